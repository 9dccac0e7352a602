/*
 * Holds resource ids for the study tab's header drawable, its subtitle array and every colour, and
 * offers a day theme and a night theme. Both themes come from one private helper that spreads six
 * inputs over all the fields by position, so adding a field means editing that argument list.
 */
package common

import com.cyriro.android.itcybersecurity.R

/** The study tab's art, subtitles and colours for a time of day. */
class StudyTabTheme(
    val headerImage: Int,
    val subtitles: Int,
    val headerBackgroundColor: Int,
    val headerTitleColor: Int,
    val subtitleTextColor: Int,
    val subtitleLinkColor: Int,
    val examNameTextColor: Int,
    val calendarBackgroundColor: Int,
    val calendarTitleColor: Int,
    val calendarIconColor: Int,
    val streakTextColor: Int,
    val streakIconColor: Int,
    val modeTextColor: Int,
    val modeBackgroundColor: Int,
    val selectedModeTextColor: Int,
    val selectedModeBackgroundColor: Int,
    val studiedColor: Int,
    val correctColor: Int,
    val incorrectColor: Int,
    val disabledDayColor: Int,
    val emptyDayColor: Int,
    val studiedDayColor: Int,
    val correctDayColor: Int,
    val incorrectDayColor: Int,
    val quizButtonColor: Int,
) {
    companion object {
        /**
         * By position, text fills the header title, subtitle, exam name, calendar title, streak,
         * mode and empty-day colours. Accent fills the link, calendar icon, streak icon,
         * selected-mode background and quiz button. Calendar fills the calendar and mode
         * backgrounds. The rest, such as the studied, correct and incorrect day colours, are the
         * same in every theme.
         */
        private fun of(image: Int, subtitles: Int, background: Int, text: Int, accent: Int, calendar: Int) =
            StudyTabTheme(
                image, subtitles, background, text, text, accent, text, calendar, text, accent, text,
                accent, text, calendar, R.color.study_marker_text, accent, R.color.study_studied,
                R.color.study_correct, R.color.study_incorrect, R.color.study_disabled_day, text,
                R.color.study_marker_text, R.color.study_marker_text, R.color.study_marker_text, accent
            )

        @JvmField
        val DAY = of(
            R.drawable.study_tab_header_day, R.array.study_tab_subtitles_day, R.color.study_day_background,
            R.color.study_day_text, R.color.study_day_accent, R.color.study_day_calendar
        )

        @JvmField
        val NIGHT = of(
            R.drawable.study_tab_header_night, R.array.study_tab_subtitles_night, R.color.study_night_background,
            R.color.study_night_text, R.color.study_night_accent, R.color.study_night_calendar
        )
    }
}
