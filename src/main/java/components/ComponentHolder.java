/*
 * ViewComponentManager casts the application context to this type to reach the singleton
 * component.
 */
package components;

/** Something that holds a component of the program's objects (the application, a view). */
public interface ComponentHolder {
  Object component();
}
