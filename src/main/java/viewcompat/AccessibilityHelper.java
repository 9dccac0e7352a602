/*
 * Forwards accessibility actions to ViewCompat for Java callers and returns whether the view
 * handled the action.
 */
package viewcompat;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class AccessibilityHelper {
  /** Performs an accessibility action (such as 64, take accessibility focus) on the view. */
  public static boolean performAccessibilityAction(View view, int action, Bundle arguments) {
    return ViewCompat.performAccessibilityAction(view, action, arguments);
  }
}
