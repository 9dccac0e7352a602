/*
 * Builds the program's shared objects once from a context and hands them out in four ways: as
 * public fields, through a view model factory, through inject methods that fill fragments, and
 * through a presenter factory. Field initialisers run first. The constructor then builds the
 * stores, most of them over one preferences file and one user data store, so they all see the same
 * state. The factory and the inject methods read the fields only when they are called.
 * loadExamQuestions fills the user data store with the stored exam's questions over the API
 * client.
 */
package di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import analytics.Session;

import billing.AppStore;
import analytics.SessionHolder;

import app.lanvolor.ConfigureLanvoLorFragment;
import app.lanvolor.ConfigureLanvoLorPresenter;
import app.lanvolor.ConfigureLanvoLorViewModel;
import app.selectexam.SelectExamNavigator;
import app.selectexam.SelectExamPresenter;
import app.stats.ExamDateActionFactory;
import app.stats.PurchaseManager;
import app.stats.StatsAdapter;
import app.stats.StatsFragment;
import app.stats.StatsNavigator;
import app.stats.StatsPresenter;
import app.stats.StatsViewModel;
import app.stats.UserDataManager;

import com.cyriro.android.api.SelectedExamData;
import com.cyriro.android.api.SelectedExamData.ExamData;
import com.cyriro.android.api.common.ExamMetadata;
import com.cyriro.android.authentication.selectexam.SelectExamFragment;
import com.cyriro.android.authentication.selectexam.SelectExamViewModel;

import data.UserPreferences;

import analyticsservice.Analytics;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.function.Supplier;

import userdatastore.AppPreferences;
import userdatastore.OnboardingStore;
import userdatastore.SelectedExamStore;
import userdatastore.UserDatastore;

import model.ExamState;

import onboarding.ExamSelectionPathHelper;

import remote.ApiClient;
import remote.QuestionServer;

import selectexammapping.SelectExamStateMapper;

import studytab.SubjectScoreMapper;

import upgrade.ChoosePlanSheetUtil;

import util.BrowserUtil;
import util.CollapsibleCardStateUtil;
import util.CurrentDateTimeWrapper;
import util.DatePickerDialogUtil;
import util.SimpleDialogUtil;
import util.SpanClickHandler;

/** The objects the program makes once at start (CyriroApplication), served to the views that read them. */
public final class SingletonComponent {
  /** The exam the user has selected; none until one is. */
  public final SelectedExamStore selectedExam;

  /**
   * A method reference bound to selectedExam, so each get reads the current selection rather than
   * a copy taken at start.
   */
  public final Supplier<ExamData> selectedExamDataProvider;

  /**
   * Used by the subject repository, the score mapper and the select exam presenter.
   */
  private final Resources resources;
  public final SharedPreferences preferences;
  /** The app store: unpaid unless a test's own call makes a purchase. */
  public final AppStore appStore = new AppStore();
  public final UserDatastore userDatastore;
  public final AppPreferences appPreferences;
  public final OnboardingStore onboardingStore;
  public final SelectedExamData selectedExamStore;
  public final repository.SubjectRepository subjectRepository;
  public final Analytics analytics = Analytics.client;
  public final ExamSelectionPathHelper examSelectionPathHelper = new ExamSelectionPathHelper();
  public final CurrentDateTimeWrapper clock = new CurrentDateTimeWrapper();
  public final ExamState examState;
  /**
   * Must stay above apiClient: field initialisers run in textual order, and the API client is
   * built over this instance.
   */
  public final QuestionServer questionServer = new QuestionServer(Collections.emptyMap());
  public final ApiClient apiClient = new ApiClient(questionServer);
  public final SessionHolder sessionHolder;
  public final UserDataManager userDataManager;
  /**
   * Shares the same appStore instance that the constructor also hands to the user data store.
   */
  public final PurchaseManager purchaseManager = new PurchaseManager(appStore);
  public final analyticsservice.LeanplumVars leanplumVars = new analyticsservice.LeanplumVars();
  public final SpanClickHandler spanClickHandler = new SpanClickHandler();
  public final UserPreferences userPreferences;
  public final CollapsibleCardStateUtil collapsibleCardStateUtil;

  /** Makes the screens' view models from the objects here. */
  public final ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      // Matches exact classes with ==, so a subclass of a listed view model falls through to the
      // exception below.
      if (modelClass == ConfigureLanvoLorViewModel.class) {
        // Each call builds a new view model; whether one is reused is up to the provider that uses
        // this factory.
        return modelClass.cast(new ConfigureLanvoLorViewModel(subjectRepository, userDatastore, selectedExamStore));
      }
      if (modelClass == SelectExamViewModel.class) {
        return modelClass.cast(new SelectExamViewModel(new SelectExamStateMapper(), userDatastore));
      }
      if (modelClass == StatsViewModel.class) {
        return modelClass.cast(new StatsViewModel(purchaseManager, userDataManager, new ExamDateActionFactory(userPreferences),
            clock, spanClickHandler));
      }
      // Any class not listed fails here rather than getting a null.
      throw new IllegalArgumentException("No view model " + modelClass.getName());
    }
  };

  public SingletonComponent(Context context) {
    // This one preferences file backs the user data store, app preferences, onboarding store, user
    // preferences and card state util.
    preferences = context.getSharedPreferences("cyriro", Context.MODE_PRIVATE);
    resources = context.getResources();
    // Built first in the body because the repository, exam stores, exam state and data manager
    // below all take it; appStore is already set by its initialiser.
    userDatastore = new UserDatastore(preferences, appStore);
    subjectRepository = new repository.SubjectRepository(userDatastore, new SubjectScoreMapper(resources), resources);
    appPreferences = new AppPreferences(preferences);
    onboardingStore = new OnboardingStore(preferences);
    selectedExamStore = new SelectedExamData(userDatastore);
    selectedExam = new SelectedExamStore(userDatastore);
    selectedExamDataProvider = selectedExam::getSelectedExam;
    examState = new ExamState(userDatastore);
    sessionHolder = new SessionHolder(new Session(null, examState));
    userPreferences = new UserPreferences(preferences);
    // Comes after examState and the user data store, both of which it takes, along with the IO
    // scheduler.
    userDataManager = new UserDataManager(userDatastore, apiClient, examState, Schedulers.io(), error -> { }, userDatastore.getPremiumAccess());
    collapsibleCardStateUtil = new CollapsibleCardStateUtil(preferences);
  }

  /** Loads the questions of the user's exam, once it is known, through the API client into the user data store. */
  public void loadExamQuestions() {
    ExamMetadata exam = userDatastore.examMetadata();
    // With no stored exam, nothing is fetched.
    if (exam != null) {
      // Fetches by the exam's guid through apiClient.call, and passes what the returned stream
      // emits to setQuestions.
      apiClient.call(() -> apiClient.fetchExamQuestions(exam.compositeKey.examGuid)).subscribe(userDatastore::setQuestions);
    }
  }

  /** Fills the fragment's @Inject fields. */
  public void inject(app.lanvolor.BaseFragment<?> fragment) {
    // Only ConfigureLanvoLorFragment is filled; other fragments are left untouched.
    if (fragment instanceof ConfigureLanvoLorFragment) {
      ConfigureLanvoLorFragment screen = (ConfigureLanvoLorFragment) fragment;
      screen.setPresenter(new ConfigureLanvoLorPresenter(screen));
      screen.setAnalytics(analytics);
      screen.setPreferences(appPreferences);
    }
  }

  /** Fills the stats screen's presenter, adapter and card-state util. */
  public void inject(StatsFragment stats) {
    // requireContext throws unless the fragment is attached, so this must be called after
    // attachment.
    Context context = stats.requireContext();
    stats.setAdapter(new StatsAdapter(spanClickHandler));
    stats.setCollapsibleCardStateUtil(collapsibleCardStateUtil);
    // The host activity is cast to StatsNavigator, which throws if the activity does not implement
    // it. The dialog and sheet utils get method references, so they fetch the context and fragment
    // manager when used, not now.
    stats.setPresenter(new StatsPresenter(stats, (StatsNavigator) stats.requireActivity(), sessionHolder,
        context.getResources(), new DatePickerDialogUtil(stats::requireContext, clock),
        new SimpleDialogUtil(stats::getChildFragmentManager), new ChoosePlanSheetUtil(stats::requireContext),
        new BrowserUtil(context)));
  }

  /**
   * Builds a new presenter on each call, and hands the navigator this component.
   */
  public SelectExamPresenter selectExamPresenter(SelectExamFragment fragment) {
    return new SelectExamPresenter(fragment, new SelectExamNavigator(fragment, this),
        new SimpleDialogUtil(fragment::getChildFragmentManager), analytics, onboardingStore, resources,
        examSelectionPathHelper);
  }
}
