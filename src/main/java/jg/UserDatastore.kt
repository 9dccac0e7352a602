package jg

import android.content.SharedPreferences
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/** The signed-in user's data, kept in the app's preferences. */
class UserDatastore(private val preferences: SharedPreferences) {
    /** The app's exams, as last loaded; null before they have loaded. */
    @JvmField
    var appBundle: AppBundle? = null

    /** The metadata of the user's exam: the app bundle's entry for the stored "examId". */
    fun examMetadata(): ExamMetadata? {
        val examId = preferences.getString("examId", null) ?: return null
        return appBundle?.examMetadatas?.find { it.examData.examId == examId }
    }

    private val premium = BehaviorSubject.createDefault(false)
    private val bundles = PublishSubject.create<AppBundle>()

    /** Whether the user has premium access: a purchase was made. */
    val premiumAccess: Yb.e_2<Boolean> = Yb.e_2(premium)

    /** The app's exams: the loaded ones first, then each new load. */
    val examUpdates: Yb.e_2<AppBundle>
        get() = Yb.e_2(Observable.defer { Observable.fromIterable(listOfNotNull(appBundle)) }.concatWith(bundles))

    /** The exam link the user came with ("examUrl"), if any. */
    val examUrl: String?
        get() = preferences.getString("examUrl", null)

    fun updateExams(bundle: AppBundle) {
        appBundle = bundle
        bundles.onNext(bundle)
    }

    fun updatePurchases(purchases: List<Purchase>) = premium.onNext(purchases.isNotEmpty())
}
