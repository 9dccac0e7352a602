/*
 * Holds the app-preferences editor state. The constructor reads the saved answer reveal mode,
 * theme, subject order and display setting from AppPreferences, and stores each twice, as a saved
 * value and as an editable copy. mapViewState reports whether reveal is AS_I_GO and whether any
 * copy differs from its saved value. mapEffect always yields NoValue.INSTANCE.
 */
package com.cyriro.android.settings.apppreferences;

import viewhelper.ViewHelper;

import dispatching.DispatchingFunction;

import analyticsservice.Analytics;

import userdatastore.AppPreferences;
import userdatastore.UserDatastore;

import model.AnswerRevealMode;
import accountsettings.DisplaySetting;
import accountsettings.SubjectOrder;
import accountsettings.ThemeSetting;

import authresult.DeviceThemeUtil;

import apppreferencesstate.AppPreferencesState;
import apppreferencesstate.AppPreferencesViewState;

import scopedtasks.TaskScope;

import scopedtasks.ScopedTask;

import effectviewmodel.BaseViewModel;

import novalue.NoValue;

public final class AppPreferencesViewModel extends BaseViewModel {
    public final ViewHelper viewHelper;
    public final AppPreferences appPreferences;
    public final DeviceThemeUtil deviceThemeUtil;
    public final UserDatastore datastore;
    public final Analytics analytics;
    public final ScopedTask scopedTask;

    public AppPreferencesViewModel(ViewHelper viewHelper, AppPreferences appPreferences, DeviceThemeUtil deviceThemeUtil, UserDatastore datastore, Analytics analytics) {
        this.viewHelper = viewHelper;
        this.appPreferences = appPreferences;
        this.deviceThemeUtil = deviceThemeUtil;
        this.datastore = datastore;
        this.analytics = analytics;
        // The task scope comes from the shared ScopeProvider, and the ScopedTask built from it is
        // kept in a final field for the life of this view model.
        TaskScope taskScope = ScopeProvider.getInstance().getTaskScope();
        DispatchingFunction callback = new DispatchingFunction(10, viewHelper);
        this.scopedTask = new ScopedTask(taskScope, callback, 1);
        AnswerRevealMode answerRevealMode = appPreferences.getAnswerRevealMode();
        ThemeSetting themeSetting = appPreferences.getThemeSetting();
        // Subject order is stored as an enum ordinal under "SubjectOrder", and the default 0
        // selects the first SubjectOrder constant. An index outside values() throws
        // ArrayIndexOutOfBoundsException here.
        int subjectOrderIndex = appPreferences.sharedPreferences.getInt("SubjectOrder", 0);
        SubjectOrder subjectOrder = SubjectOrder.values()[subjectOrderIndex];
        DisplaySetting displaySetting = appPreferences.getDisplaySetting();
        // Saved values first, then the editable copies
        setState(new AppPreferencesState(answerRevealMode, themeSetting, subjectOrder, displaySetting, answerRevealMode, themeSetting, subjectOrder, displaySetting));
    }

    @Override
    public final Object mapViewState(Object state) {
        AppPreferencesState preferencesState = (AppPreferencesState) state;
        AnswerRevealMode answerRevealMode = preferencesState.answerRevealMode;
        boolean revealAsIGo = answerRevealMode == AnswerRevealMode.AS_I_GO;
        // Enums are compared by identity. Changing any one of the four settings away from its
        // saved value makes hasChanges true, and changing it back makes it false again.
        boolean hasChanges = preferencesState.savedAnswerRevealMode != answerRevealMode || preferencesState.savedThemeSetting != preferencesState.themeSetting || preferencesState.savedSubjectOrder != preferencesState.subjectOrder || preferencesState.savedDisplaySetting != preferencesState.displaySetting;
        return new AppPreferencesViewState(revealAsIGo, hasChanges);
    }

    @Override
    public final Object mapEffect(Object state) {
        return NoValue.INSTANCE;
    }
}
