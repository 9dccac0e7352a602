/*
 * Shows an exam question's image, loaded with Glide from the selected exam's base URL joined to
 * the image path, plus an optional HTML description that a caret toggle shows and hides. The
 * constructor gets the exam data from the view component, reads the base URL, inflates the layout
 * and binds the image, toggle and description views, failing if any is missing. bindImage fills
 * these views for one image. onToggleClicked flips the shared textDescriptionVisible flag and
 * moves accessibility focus to the text when it opens.
 */
package com.cyriro.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import html.HtmlParser;

import databinding.QuestionImageBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cyriro.android.api.common.ExamQuestionImage;
import com.cyriro.android.itcybersecurity.R;

import di.ViewComponentEntryPoint;
import di.ViewComponentManager;

import clicklisteners.ViewClickListener;

import com.cyriro.android.api.SelectedExamData.ExamData;

import viewcompat.AccessibilityHelper;
import viewcompat.ViewCompatHelper;

import kotlin.UninitializedPropertyAccessException;

import text.TextExtensions;

import widgetsupport.ViewComponent;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import viewlookup.ViewLookup;

import components.ComponentHolder;

import java.util.WeakHashMap;

/**
 * UI to display a {@link ExamQuestionImage} as an image and optional
 * descriptive text.
 */
public final class QuestionImageView extends LinearLayout
    implements ComponentHolder {

  public final String baseUrl;

  public ExamData selectedExamData;

  public final QuestionImageBinding binding;

  public boolean injected;
    public ViewComponentManager componentManager;

  public boolean textDescriptionVisible;

  public QuestionImageView(
    Context context,
    AttributeSet attrs
  ) {
        super(context, attrs, 0);
        // The exam data is fetched from the component only once per instance.
        if (!injected) {
          injected = true;
          selectedExamData =
            (ExamData) ((ViewComponentEntryPoint) (ViewComponent)
              component()).singletonComponent.selectedExamDataProvider.get();
        }
      // Throws if the exam data was not supplied, so construction cannot finish without a base
      // URL.
      baseUrl = getSelectedExamData().getBaseUrl();
      setOrientation(LinearLayout.VERTICAL);
      LayoutInflater.from(context)
        .inflate(R.layout.question_image, this);
      int id;
      View view;
      // Lookups run in order and id keeps the last one tried, so the thrown message names the
      // first missing view.
      if ((view = ViewLookup.findChildViewById(this, id = com.leanplum.fcm.R.id.image)) != null) {
        ImageView imageView = (ImageView) view;
        if ((view = ViewLookup.findChildViewById(this, id = R.id.showTextDescription)) != null) {
          TextWithCaretToggle toggle = (TextWithCaretToggle) view;
          if ((view = ViewLookup.findChildViewById(this, id = R.id.textDescription)) != null) {
            QuestionImageBinding binding = new QuestionImageBinding(
                this,
                imageView,
                toggle,
                (TextView) view
            );
            TextWithCaretToggle tmp = toggle;
            // The toggle's listener receives this view and the new binding.
            tmp.setOnClickListener(
                    new ViewClickListener(
                            this,
                            14,
                            binding)
            );
            this.binding = binding;
            return;
          }
        }
      }

      // Reached only when one of the three lookups returns null.
      throw new NullPointerException("Missing required view with ID: ".concat(
              getResources().getResourceName(id)));

  }

  /**
   * Keeps the flag, the description's visibility and the caret's expanded state in step.
   */
  private final void setTextDescriptionIsVisible(boolean isVisible) {
    textDescriptionVisible = isVisible;
    QuestionImageBinding binding
        = this.binding;
    View textDescription = binding.textDescription;
    textDescription.setVisibility(isVisible ? (View.VISIBLE) : (View.GONE));
    TextWithCaretToggle showTextDescription = (TextWithCaretToggle) binding.showTextDescription;
    showTextDescription.setExpanded(isVisible);
  }

  public final void bindImage(ExamQuestionImage questionImage,
        View.OnClickListener clickListener) {
    String descriptionText = questionImage.description;
    // A null or blank description hides the toggle and selects the alt text without a description.
    boolean showTextDescription = descriptionText != null
        && !TextExtensions.isBlank(descriptionText);
    int imageDescriptionResId =
        showTextDescription ? R.string
            .quiz_question_image_alt_text
            : R.string.quiz_question_image_alt_text_no_description;
    // The URL is plain concatenation, so any separator must already sit at the end of the base URL
    // or the start of the path.
    RequestBuilder<Drawable> builder =
        Glide.with(
            this.getContext()
        ).load(baseUrl +
                questionImage.path);
    builder.downsample(DownsampleStrategy.DEFAULT).transform(new FitCenter())
      .into(binding.image);
    ImageView image = (ImageView) binding.image;
    image.setContentDescription(getResources().getString(imageDescriptionResId
        , questionImage.name));
    image.setOnClickListener(clickListener);

    CharSequence text;
    // The description is parsed as HTML and trimmed; a null description clears the text.
    if (descriptionText != null) {
      Spanned fromHtmlStr =
          HtmlParser.fromHtml(descriptionText, 0);
      text = TextExtensions.trim(fromHtmlStr);
    } else {
      text = null;
    }

    binding.textDescription.setText(text);
    View showTextDescriptionView = (TextWithCaretToggle) binding.showTextDescription;
    // The description's own visibility is left as setTextDescriptionIsVisible last set it.
    showTextDescriptionView.setVisibility(showTextDescription ? View.VISIBLE : View.GONE);
  }

  @Override
  public final Object component() {
      // Created lazily on first use and reused afterwards.
      if (componentManager == null) {
          componentManager = new ViewComponentManager(this);
      }

      return componentManager.component();
  }

  public final ExamData getSelectedExamData() {
      ExamData examData = selectedExamData;
      if (examData == null) {
          // A missing value raises UninitializedPropertyAccessException instead of returning null.
          throw new UninitializedPropertyAccessException(
              "lateinit property selectedExamData has not been initialized");
      } else {
          return examData;
      }
  }

  public final void setSelectedExamData(ExamData selectedExamData) {
      this.selectedExamData = selectedExamData;
  }

  public static void onToggleClicked(QuestionImageView questionImageView, QuestionImageBinding questionImageBinding) {
      // Focus moves only when the description opens, not when it closes.
      questionImageView.setTextDescriptionIsVisible(!questionImageView.textDescriptionVisible);
      if (questionImageView.textDescriptionVisible) {
          TextView textDescription = questionImageBinding.textDescription;
          WeakHashMap viewStateMap = ViewCompatHelper.viewStateMap;
          // 64: accessibility focus action
          AccessibilityHelper.performAccessibilityAction(textDescription, 64, null);
      }
  }
}
