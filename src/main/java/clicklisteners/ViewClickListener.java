/*
 * One listener class serves several actions, chosen by an int kind fixed at construction. onClick
 * casts target and argument to the types that kind expects.
 */
package clicklisteners;

import android.view.View;

import com.cyriro.android.widget.QuestionImageView;

import databinding.QuestionImageBinding;

/** A click listener; kind picks what a click does with the target and its argument. */
public final class ViewClickListener implements View.OnClickListener {
  private final Object target;
  private final int kind;
  private final Object argument;

  public ViewClickListener(Object target, int kind, Object argument) {
    this.target = target;
    this.kind = kind;
    this.argument = argument;
  }

  @Override public void onClick(View view) {
    // Any kind other than 14 makes the click do nothing. With kind 14, the casts throw
    // ClassCastException if target or argument has another type.
    switch (kind) {
      case 14: // a QuestionImageView's description toggle
        QuestionImageView.onToggleClicked((QuestionImageView) target, (QuestionImageBinding) argument);
        break;
    }
  }
}
