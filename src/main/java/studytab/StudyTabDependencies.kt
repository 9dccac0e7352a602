package studytab

import android.content.res.Resources
import userdatastore.AppPreferences
import userdatastore.SelectedExamStore
import userdatastore.UserDatastore
import util.CurrentDateTimeWrapper
import java.time.format.DateTimeFormatter

/** What the study tab's view model draws on. */
class StudyTabDependencies(
    val resources: Resources,
    val currentDateTimeWrapper: CurrentDateTimeWrapper,
    val calendarDates: CalendarDates,
    val dateFormatter: DateTimeFormatter,
    val selectedExamData: SelectedExamStore,
    val subjectSettings: UserDatastore,
    val missedQuestionsUtil: MissedQuestionsUtil,
    val quizSettings: AppPreferences,
    val subjectScoreMapper: SubjectScoreMapper,
)
