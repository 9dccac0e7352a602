/*
 * A single process-wide map of per-view state whose weak keys let views be garbage-collected.
 */
package viewcompat;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompatHelper {
  /** State kept per view, dropped with the view. */
  public static final WeakHashMap<View, Object> viewStateMap = new WeakHashMap<>();
}
