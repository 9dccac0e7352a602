/*
 * Forwards HTML and flags straight to HtmlCompat.fromHtml and returns its styled result.
 */
package html;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public final class HtmlParser {
  /** Styled text from HTML; flags as HtmlCompat's (0 = legacy mode). */
  public static Spanned fromHtml(String html, int flags) {
    return HtmlCompat.fromHtml(html, flags);
  }
}
