package ui

import android.content.res.Resources
import java.time.format.DateTimeFormatter

/** The resources and date format the settings exam card is built with. */
class ExamCardFormatter(val resources: Resources, val scheduledExamDateFormat: DateTimeFormatter)
