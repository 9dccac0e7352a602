package upgrade

import android.content.Context
import android.widget.TextView
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.itcybersecurity.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Opens the choose-plan sheet over the screen whose context [context] gives. */
class ChoosePlanSheetUtil(private val context: () -> Context) {
    fun show(params: ChoosePlanParams) {
        val context = context()
        BottomSheetDialog(context).apply {
            setContentView(TextView(context).apply { setText(R.string.upgrade_plans) })
        }.show()
    }
}
