package di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import analytics.Session;
import analytics.SessionHolder;

import app.stats.ExamDateActionFactory;
import app.stats.PurchaseManager;
import app.stats.StatsAdapter;
import app.stats.StatsFragment;
import app.stats.StatsNavigator;
import app.stats.StatsPresenter;
import app.stats.StatsViewModel;
import app.stats.UserDataManager;

import com.cyriro.android.api.SelectedExamData.ExamData;

import data.SelectedExamRepository;
import data.UserPreferences;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.function.Supplier;

import model.ExamState;
import remote.ApiClient;
import remote.QuestionServer;
import upgrade.ChoosePlanSheetUtil;
import util.BrowserUtil;
import util.CollapsibleCardStateUtil;
import util.CurrentDateTimeWrapper;
import util.DatePickerDialogUtil;
import util.SimpleDialogUtil;
import util.SpanClickHandler;

/** The objects the program makes once at start (CyriroApplication), served to the views that read them. */
public final class SingletonComponent {
  /** The exam the user has selected; null until one is. */
  public ExamData selectedExamData;

  public final Supplier<ExamData> selectedExamDataProvider = () -> selectedExamData;

  public final SelectedExamRepository selectedExamRepository = new SelectedExamRepository();
  public SharedPreferences preferences;
  public CurrentDateTimeWrapper clock;
  public ExamState examState;
  public QuestionServer questionServer;
  public ApiClient apiClient;
  public SessionHolder sessionHolder;
  public UserDataManager userDataManager;
  public PurchaseManager purchaseManager;
  public UserPreferences userPreferences;
  public SpanClickHandler spanClickHandler;
  public CollapsibleCardStateUtil collapsibleCardStateUtil;

  /** Makes the program's stores and utils; the application calls it once. */
  public void start(Context context) {
    preferences = context.getSharedPreferences("cyriro", Context.MODE_PRIVATE);
    clock = new CurrentDateTimeWrapper();
    examState = new ExamState(null);
    questionServer = new QuestionServer(Collections.emptyMap());
    apiClient = new ApiClient(questionServer);
    sessionHolder = new SessionHolder(new Session(null, examState));
    userDataManager = new UserDataManager(apiClient, examState, Schedulers.io(), error -> { });
    purchaseManager = new PurchaseManager();
    userPreferences = new UserPreferences(preferences);
    spanClickHandler = new SpanClickHandler();
    collapsibleCardStateUtil = new CollapsibleCardStateUtil(preferences);
  }

  /** Makes the screens' view models from the program's objects. */
  public final ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
      if (modelClass == StatsViewModel.class) {
        return (T) new StatsViewModel(purchaseManager, userDataManager, new ExamDateActionFactory(userPreferences), clock,
            spanClickHandler);
      }
      throw new IllegalArgumentException("No view model " + modelClass);
    }
  };

  /** Fills a screen's injected fields. */
  public void inject(Fragment fragment) {
    if (fragment instanceof StatsFragment) {
      StatsFragment stats = (StatsFragment) fragment;
      Context context = stats.requireContext();
      stats.setAdapter(new StatsAdapter(spanClickHandler));
      stats.setCollapsibleCardStateUtil(collapsibleCardStateUtil);
      stats.setPresenter(new StatsPresenter(stats, (StatsNavigator) stats.requireActivity(), sessionHolder,
          context.getResources(), new DatePickerDialogUtil(stats::requireContext, clock),
          new SimpleDialogUtil(stats::getChildFragmentManager),
          new ChoosePlanSheetUtil(stats::requireContext),
          new BrowserUtil(context)));
    }
  }
}
