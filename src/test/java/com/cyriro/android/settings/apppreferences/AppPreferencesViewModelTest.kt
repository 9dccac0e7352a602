/*
 * Checks that the app-preferences view model reads saved values from shared preferences when it is
 * constructed. It then maps its state to a two-flag view state and to an effect. One preferences
 * file backs both AppPreferences and UserDatastore, so whatever is committed before viewModel() is
 * called is what the constructor loads.
 */
package com.cyriro.android.settings.apppreferences

import viewhelper.ViewHelper
import android.content.Context
import analyticsservice.Analytics
import userdatastore.AppPreferences
import userdatastore.UserDatastore
import accountsettings.*
import model.AnswerRevealMode
import authresult.DeviceThemeUtil
import apppreferencesstate.AppPreferencesState
import apppreferencesstate.AppPreferencesViewState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import novalue.NoValue

@RunWith(RobolectricTestRunner::class)
class AppPreferencesViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    private fun viewModel() = AppPreferencesViewModel(ViewHelper(), AppPreferences(prefs), DeviceThemeUtil(), UserDatastore(prefs), Analytics())

    @Test
    fun readsSavedPreferences() {
        // commit writes synchronously, so these keys are present before construction; the stored
        // int 2 is expected to read back as SubjectOrder.WEAKEST_FIRST.
        prefs.edit().putString("AnswerRevealMode", "AT_END").putString("ThemeSetting", "DARK").putInt("SubjectOrder", 2).commit()
        val viewModel = viewModel()
        val state = viewModel.currentState() as AppPreferencesState
        assertEquals(listOf(AnswerRevealMode.AT_END, ThemeSetting.DARK, SubjectOrder.WEAKEST_FIRST),
            listOf(state.savedAnswerRevealMode, state.themeSetting, state.subjectOrder))
        // With nothing edited both flags are false. Changing the reveal mode sets both flags,
        // while changing only the subject order sets just the second.
        assertEquals(AppPreferencesViewState(false, false), viewModel.mapViewState(state))
        assertEquals(AppPreferencesViewState(true, true), viewModel.mapViewState(state.copy(answerRevealMode = AnswerRevealMode.AS_I_GO)))
        assertEquals(AppPreferencesViewState(false, true), viewModel.mapViewState(state.copy(subjectOrder = SubjectOrder.DEFAULT)))
        assertEquals(NoValue.INSTANCE, viewModel.mapEffect(state))
    }

    @Test(expected = ArrayIndexOutOfBoundsException::class)
    fun subjectOrderOutOfRangeThrows() {
        // The index 9 is past the end of the SubjectOrder values, and the test expects that lookup
        // to throw during construction.
        prefs.edit().putInt("SubjectOrder", 9).commit()
        viewModel()
    }
}
