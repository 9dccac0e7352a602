/*
 * Makes a view's component on the first request, then returns the cached one after that.
 */
package di;

import android.view.View;

import components.ComponentHolder;

/** Makes a view's component from the singleton component of the application the view runs in. */
public final class ViewComponentManager {
  private final View view;
  private ViewComponentEntryPoint component;

  public ViewComponentManager(View view) {
    this.view = view;
  }

  public Object component() {
    if (component == null) {
      // Throws ClassCastException unless the application implements ComponentHolder and its
      // component is a SingletonComponent.
      ComponentHolder application = (ComponentHolder) view.getContext().getApplicationContext();
      component = new ViewComponentEntryPoint((SingletonComponent) application.component());
    }
    return component;
  }
}
