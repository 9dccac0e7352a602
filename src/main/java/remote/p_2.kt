package remote

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.response.QuestionsResponse

/** The questions of the mock exam (H), level-up (G) and quiz (J) responses. */
object p_2 {
    @JvmField
    val H = bc.g_2<QuestionsResponse, List<Question>> { it.questions }

    @JvmField
    val G = bc.g_2<QuestionsResponse, List<Question>> { it.questions }

    @JvmField
    val J = bc.g_2<QuestionsResponse, List<Question>> { it.questions }
}
