package text;

import kotlin.text.StringsKt;

/** Kotlin's text functions, for Java callers. */
public final class TextExtensions {
  public static boolean isBlank(CharSequence text) {
    return StringsKt.isBlank(text);
  }

  /** The text without leading and trailing whitespace, spans kept. */
  public static CharSequence trim(CharSequence text) {
    return StringsKt.trim(text);
  }
}
