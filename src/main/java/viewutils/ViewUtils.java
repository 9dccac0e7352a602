/*
 * Reads a colour resource through the view's own context, so that context's theme applies.
 */
package viewutils;

import android.view.View;

import androidx.core.content.ContextCompat;

public final class ViewUtils {
  /** The colour of a colour resource in the view's context. */
  public static int resolveColor(View view, int colorRes) {
    return ContextCompat.getColor(view.getContext(), colorRes);
  }
}
