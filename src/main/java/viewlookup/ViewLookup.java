/*
 * Finds a view by id from a root, either including the root or searching only below it.
 */
package viewlookup;

import android.view.View;
import android.view.ViewGroup;

public final class ViewLookup {
  /** The view with id among the root's children and their descendants, or null; the root itself is not matched. */
  public static View findChildViewById(View root, int id) {
    // A view that is not a group has no children, so there is nothing to find.
    if (!(root instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) root;
    for (int i = 0; i < group.getChildCount(); i++) {
      // Each child's own findViewById checks the child and then its subtree, so the first match in
      // child order wins.
      View view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }

  /** The view with id: the root itself or one of its descendants, or null. */
  public static View findViewById(View root, int id) {
    return root.findViewById(id);
  }
}
