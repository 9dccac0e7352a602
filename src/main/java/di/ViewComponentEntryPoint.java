/*
 * Wraps the singleton component so view code can hold it as a ViewComponent; the wrapper adds no
 * state of its own.
 */
package di;

import widgetsupport.ViewComponent;

/** A view's component: the program's singleton component. */
public final class ViewComponentEntryPoint implements ViewComponent {
  public final SingletonComponent singletonComponent;

  public ViewComponentEntryPoint(SingletonComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }
}
