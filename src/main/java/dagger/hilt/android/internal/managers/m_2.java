package dagger.hilt.android.internal.managers;

import android.view.View;

import components.ComponentHolder;

import di.SingletonComponent;
import di.ViewComponentEntryPoint;

/** Makes a view's component from the singleton component of the application the view runs in. */
public final class m_2 {
  private final View view;
  private ViewComponentEntryPoint component;

  public m_2(View view) {
    this.view = view;
  }

  public Object b() {
    if (component == null) {
      ComponentHolder application = (ComponentHolder) view.getContext().getApplicationContext();
      component = new ViewComponentEntryPoint((SingletonComponent) application.component());
    }
    return component;
  }
}
