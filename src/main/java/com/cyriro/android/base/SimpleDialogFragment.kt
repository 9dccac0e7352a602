/*
 * Builds an AlertDialog in code from properties the caller sets before it is shown: a message
 * view, then one button per ButtonConfig in array order. A click passes the button's id to
 * onButtonClick; the listener itself does not dismiss the dialog. onDismissed runs after the
 * framework's own dismissal handling.
 */
package com.cyriro.android.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A dialog with an optional title, a message and buttons; it reports button clicks and its dismissal. */
class SimpleDialogFragment : DialogFragment() {
    /** A button: its view id, text, style and text colour. */
    data class ButtonConfig(val id: Int, val textRes: Int, val styleRes: Int, val colorRes: Int)

    var titleRes: Int? = null
    var message: String = ""
    var buttons: Array<ButtonConfig> = emptyArray()
    var onButtonClick: (Int) -> Unit = {}
    var onDismissed: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        content.addView(TextView(context).apply { text = message })
        for (config in buttons) {
            // The four-argument constructor applies config.styleRes as the default style resource,
            // with no default style attribute.
            content.addView(Button(context, null, 0, config.styleRes).apply {
                id = config.id
                setText(config.textRes)
                setTextColor(context.getColor(config.colorRes))
                setOnClickListener { onButtonClick(config.id) }
            })
        }
        // A title is set only when titleRes is non-null; the message and buttons go in as the
        // dialog's custom view.
        return AlertDialog.Builder(context).apply { titleRes?.let { setTitle(it) } }.setView(content).create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed()
    }
}
