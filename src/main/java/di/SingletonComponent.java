package di;

import com.cyriro.android.api.SelectedExamData.ExamData;

import java.util.function.Supplier;

/** The objects the program makes once at start (CyriroApplication), served to the views that read them. */
public final class SingletonComponent {
  /** The exam the user has selected; null until one is. */
  public ExamData selectedExamData;

  public final Supplier<ExamData> selectedExamDataProvider = () -> selectedExamData;
}
