/*
 * Drives the referrals screen, whose state holds a ReferralsLinkInfo that starts as
 * ReferralsDefaults. buildUiState turns that info into a joined-friends text and flags for which
 * button is busy. onActionButtonClick logs share and copy clicks, then either re-emits info that
 * is already loaded or returns a stream that first emits a ReferralsButtonClick and then the
 * mapped user data. onStateEvent produces no effect.
 */
package com.cyriro.android.settings.referrals;

import com.cyriro.android.api.common.ElkEvent;
import com.cyriro.android.api.common.ReferralInfo;
import com.cyriro.android.itcybersecurity.R;

import novalue.NoValue;

import data.ElkLogger;
import userdatastore.UserDatastore;

import reactive.Stream;

import referralstate.ReferralsButton;
import referralstate.ReferralsButtonClick;
import referralstate.ReferralsDefaults;
import referralstate.ReferralsEvent;
import referralstate.ReferralsFallback;
import referralstate.ReferralsInfoLoaded;
import referralstate.ReferralsLinkInfo;
import referralstate.ReferralsState;
import referralstate.ReferralsUiState;

import stream.MapOperator;

import transforms.ReferralsTransform;

import ui.ResourceProvider;

import viewmodel.BaseViewModel;

public final class ReferralsViewModel extends BaseViewModel {

    public final ResourceProvider context;

    public final UserDatastore datastore;


    public final ElkLogger elkLogger;


    public ReferralsViewModel(ResourceProvider context, UserDatastore datastore, ElkLogger elkLogger) {
        super();
        this.context = context;
        this.datastore = datastore;
        this.elkLogger = elkLogger;
        setState(new ReferralsState(ReferralsDefaults.INSTANCE));
    }


    @Override
    public final Object onStateEvent(Object o) {
        return NoValue.INSTANCE;
    }


    @Override
    public final Object buildUiState(Object o) {
        ReferralsState state = (ReferralsState) o;
        ResourceProvider contextWrapper = this.context;
        ReferralsLinkInfo linkInfo = state.linkInfo;
        ReferralsInfoLoaded loaded = linkInfo instanceof ReferralsInfoLoaded ? (ReferralsInfoLoaded) linkInfo : null;
        ReferralInfo info;
        // The count is 0 unless the info is loaded with non-null referral data; for example, a
        // loaded joinedCount of 3 is formatted into the string as 3.
        int joinedCount = loaded != null && (info = loaded.info) != null ? info.joinedCount : 0;
        String string = contextWrapper.resources.getString(R.string.referrals_friends_joined, joinedCount);

        ReferralsButtonClick buttonClick = linkInfo instanceof ReferralsButtonClick ? (ReferralsButtonClick) linkInfo : null;

        // A null button never equals SHARE_BUTTON, so sharing is true only while a share click is
        // pending.
        boolean sharing = (buttonClick != null ? buttonClick.button : null) == ReferralsButton.SHARE_BUTTON;


        boolean copyingLink = (buttonClick != null ? buttonClick.button : null) == ReferralsButton.COPY_LINK_BUTTON;


        // The last flag is false while a click is pending and true for loaded info, fallback or
        // defaults.
        return new ReferralsUiState(string, sharing, copyingLink, !(linkInfo instanceof ReferralsButtonClick));
    }


    public final Stream onActionButtonClick(ReferralsButton button) {
        // Buttons other than share and copy are not logged but still go through the loading path
        // below.
        if (button == ReferralsButton.SHARE_BUTTON) {
            this.elkLogger.log(new ElkEvent("Referral page share button click", "ReferralProgramV3", this.elkLogger.metadata(), null, null, null, null, 120, null));
        } else if (button == ReferralsButton.COPY_LINK_BUTTON) {
            this.elkLogger.log(new ElkEvent("Referral page copy button click", "ReferralProgramV3", this.elkLogger.metadata(), null, null, null, null, 120, null));
        }

        ReferralsLinkInfo linkInfo = ((ReferralsState) getState()).linkInfo;
        // Link info already loaded: emit it again without fetching.
        if (linkInfo instanceof ReferralsInfoLoaded) {
            return Stream.just(linkInfo);
        }
        Stream deferred = this.datastore.userSource().toStream();
        ReferralsTransform referralsTransform = ReferralsTransform.INSTANCE;
        // startWith emits the click first so the busy flag shows before data arrives.
        // onErrorReturnItem replaces a failure with ReferralsFallback, so the stream ends with an
        // item rather than an error. Each emitted item is passed to a ReferralsEvent bound to this
        // view model.
        return new MapOperator(deferred, referralsTransform, 0).onErrorReturnItem(ReferralsFallback.INSTANCE).startWith(new ReferralsButtonClick(button)).doOnNext(new ReferralsEvent(this, 1));
    }
}
