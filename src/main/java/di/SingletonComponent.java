package di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.lanvolor.ConfigureLanvoLorFragment;
import app.lanvolor.ConfigureLanvoLorPresenter;
import app.lanvolor.ConfigureLanvoLorViewModel;
import app.selectexam.SelectExamNavigator;
import app.selectexam.SelectExamPresenter;

import com.cyriro.android.api.SelectedExamData;
import com.cyriro.android.api.SelectedExamData.ExamData;
import com.cyriro.android.authentication.selectexam.SelectExamFragment;
import com.cyriro.android.authentication.selectexam.SelectExamViewModel;

import hg.Analytics;

import java.util.function.Supplier;

import jg.AppPreferences;
import jg.OnboardingStore;
import jg.UserDatastore;

import onboarding.ExamSelectionPathHelper;

import selectexammapping.SelectExamStateMapper;

import util.SimpleDialogUtil;

/** The objects the program makes once at start (CyriroApplication), served to the views that read them. */
public final class SingletonComponent {
  /** The exam the user has selected; null until one is. */
  public ExamData selectedExamData;

  public final Supplier<ExamData> selectedExamDataProvider = () -> selectedExamData;

  private final Resources resources;
  public final UserDatastore userDatastore;
  public final AppPreferences appPreferences;
  public final OnboardingStore onboardingStore;
  public final SelectedExamData selectedExamStore;
  public final com.google.firebase.messaging.r subjectRepository = new com.google.firebase.messaging.r();
  public final Analytics analytics = Analytics.client;
  public final ExamSelectionPathHelper examSelectionPathHelper = new ExamSelectionPathHelper();

  /** Makes the screens' view models from the objects here. */
  public final ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      if (modelClass == ConfigureLanvoLorViewModel.class) {
        return modelClass.cast(new ConfigureLanvoLorViewModel(subjectRepository, userDatastore, selectedExamStore));
      }
      if (modelClass == SelectExamViewModel.class) {
        return modelClass.cast(new SelectExamViewModel(new SelectExamStateMapper(), userDatastore));
      }
      throw new IllegalArgumentException("No view model " + modelClass.getName());
    }
  };

  public SingletonComponent(Context context) {
    SharedPreferences preferences = context.getSharedPreferences("cyriro", Context.MODE_PRIVATE);
    resources = context.getResources();
    userDatastore = new UserDatastore(preferences);
    appPreferences = new AppPreferences(preferences);
    onboardingStore = new OnboardingStore(preferences);
    selectedExamStore = new SelectedExamData(preferences);
  }

  /** Fills the fragment's @Inject fields. */
  public void inject(app.lanvolor.BaseFragment<?> fragment) {
    if (fragment instanceof ConfigureLanvoLorFragment) {
      ConfigureLanvoLorFragment screen = (ConfigureLanvoLorFragment) fragment;
      screen.setPresenter(new ConfigureLanvoLorPresenter(screen));
      screen.setAnalytics(analytics);
      screen.setPreferences(appPreferences);
    }
  }

  public SelectExamPresenter selectExamPresenter(SelectExamFragment fragment) {
    return new SelectExamPresenter(fragment, new SelectExamNavigator(fragment),
        new SimpleDialogUtil(fragment::getChildFragmentManager), analytics, onboardingStore, resources,
        examSelectionPathHelper);
  }
}
