/*
 * Bundles the resources, stores and clock that the review tab reads. Its buildItems marks search
 * matches in the row texts.
 */
package reviewtab

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import userdatastore.SelectedExamStore
import userdatastore.UserDatastore
import util.CurrentDateTimeWrapper
import reviewitems.ReviewItem

/** What the review tab's view model draws on. */
class ReviewTabHelper(
    val resources: Resources,
    val questionStore: UserDatastore,
    val examSettings: SelectedExamStore,
    val clock: CurrentDateTimeWrapper,
) {
    companion object {
        /** The rows for [questions], with every match of [searchTerm] (ignoring case) in bold. */
        fun buildItems(searchTerm: String, questions: List<ReviewQuestionItem>): List<ReviewItem> {
            // An empty term returns the rows unchanged, because an empty pattern would match at
            // every position.
            if (searchTerm.isEmpty()) return questions
            // The term is escaped, so characters such as dots or brackets match literally.
            val regex = Regex(Regex.escape(searchTerm), RegexOption.IGNORE_CASE)
            return questions.map { item ->
                val text = SpannableString(item.text)
                regex.findAll(item.text).forEach {
                    // Regex ranges are inclusive while span ends are exclusive: a match at 4..5 is
                    // made bold from 4 to 6.
                    text.setSpan(StyleSpan(Typeface.BOLD), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                item.copy(text = text)
            }
        }
    }
}
