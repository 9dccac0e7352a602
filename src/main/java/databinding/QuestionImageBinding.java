/*
 * Holds four views of the question image layout in final fields, set once by the constructor from
 * views found elsewhere. The toggle is typed as TextWithCaretToggle, so callers can call
 * setExpanded on it.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyriro.android.widget.TextWithCaretToggle;

/** The views of layout question_image. */
public final class QuestionImageBinding {
  public final View root;
  public final ImageView image;
  public final TextWithCaretToggle showTextDescription;
  public final TextView textDescription;

  public QuestionImageBinding(View root, ImageView image, TextWithCaretToggle showTextDescription,
      TextView textDescription) {
    this.root = root;
    this.image = image;
    this.showTextDescription = showTextDescription;
    this.textDescription = textDescription;
  }
}
