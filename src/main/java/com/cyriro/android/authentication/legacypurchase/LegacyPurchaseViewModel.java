/*
 * Builds the screen describing a legacy purchase from navigation params read out of the saved
 * state, and maps purchase-flow status to one-off effects. toEffect handles authentication results
 * the same way as account creation (cancel, error, choose plan, home) and also turns a PROCEEDING
 * status into a PROCEED effect. toUiState formats a subtitle from the subject-name count and the
 * purchase and exam names, builds a partly bold summary line from the question and subject counts,
 * and joins the subject names into a readable list for the description.
 */
package com.cyriro.android.authentication.legacypurchase;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import androidx.lifecycle.SavedStateHandle;

import com.cyriro.android.authentication.common.LegacyPurchaseFragmentParams;
import com.cyriro.android.itcybersecurity.R;

import java.util.List;
import java.util.Objects;

import authresult.AuthError;
import authresult.AuthResult;
import authresult.AuthSuccess;
import authresult.Cancelled;
import authresult.Unknown;

import legacypurchasestate.BasicEffect;
import legacypurchasestate.BasicStatus;
import legacypurchasestate.LegacyPurchaseEffect;
import legacypurchasestate.LegacyPurchaseState;
import legacypurchasestate.LegacyPurchaseStatus;
import legacypurchasestate.LegacyPurchaseUiState;
import legacypurchasestate.NavigateToChoosePlan;
import legacypurchasestate.ResultReceived;
import legacypurchasestate.ShowError;

import effectviewmodel.StateViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class LegacyPurchaseViewModel extends StateViewModel {
    public final LegacyPurchaseResourceHolder resourceHolder;

    public LegacyPurchaseViewModel(SavedStateHandle savedStateHandle, LegacyPurchaseResourceHolder resourceHolder) {
        super();
        this.resourceHolder = resourceHolder;
        // Params are mandatory; if they are absent, the constructor throws at once instead of
        // building a state whose params are null.
        LegacyPurchaseFragmentParams params = (LegacyPurchaseFragmentParams) savedStateHandle.get("params");
        if (params == null) {
            throw new IllegalStateException("LegacyPurchaseFragment requires params argument.");
        }
        setState(new LegacyPurchaseState(params, BasicStatus.IDLE));
    }

    @Override
    public final Object toEffect(Object o) {
        LegacyPurchaseState state = (LegacyPurchaseState) o;
        LegacyPurchaseStatus status = state.status;
        boolean isResult = status instanceof ResultReceived;
        // NONE covers IDLE and any result that matches none of the branches.
        LegacyPurchaseEffect effect = BasicEffect.NONE;
        if (isResult) {
            AuthResult result = ((ResultReceived) status).result;
            if (Objects.equals(result, Cancelled.INSTANCE)) {
                effect = BasicEffect.CANCELLED;
            } else if (result instanceof AuthError) {
                AuthError error = (AuthError) result;
                effect = new ShowError(error.message, error.analyticsError);
            } else if (result instanceof AuthSuccess) {
                effect = new NavigateToChoosePlan(((AuthSuccess) result).renewsAnnually);
            } else if (Objects.equals(result, Unknown.INSTANCE)) {
                effect = BasicEffect.NAVIGATE_HOME;
            }
        } else if (Objects.equals(status, BasicStatus.PROCEEDING)) {
            effect = BasicEffect.PROCEED;
        }
        return effect;
    }

    @Override
    public final Object toUiState(Object o) {
        Object[] subjectsArgs = new Object[3];
        Object[] subtitleArgs = new Object[3];
        LegacyPurchaseState state = (LegacyPurchaseState) o;
        LegacyPurchaseFragmentParams params = state.params;
        // The subtitle's count is the length of subjectNames, whereas the summary below uses the
        // separate subjectCount field.
        int size = params.subjectNames.size();
        Resources resources = resourceHolder.resources;
        subtitleArgs[0] = size;
        subtitleArgs[1] = params.purchaseName;
        subtitleArgs[2] = params.examName;
        String subtitle = resources.getString(R.string.legacy_purchase_subtitle, subtitleArgs);
        String examTitle = params.examTitle;
        String examDescription = params.examDescription;
        int subjectCount = params.subjectCount;
        // The plural form of the word for subjects is chosen by subjectCount and passed as the
        // third format argument.
        String quantityString = resources.getQuantityString(R.plurals.subjects, subjectCount);
        subjectsArgs[0] = params.questionCount;
        subjectsArgs[1] = subjectCount;
        subjectsArgs[2] = quantityString;
        String subjectsText = resources.getString(R.string.select_exam_questions_subjects, subjectsArgs);
        // Splits on single spaces with no limit. The builder reads words 0 to 3, so the formatted
        // text needs at least four words or get throws, and any words after the fourth are
        // dropped. StyleSpan(1) is bold, and flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
        List words = StringsKt.split(subjectsText, new char[]{' '}, false, 0);
        // Bold the first and third words of the text.
        SpannableStringBuilder builder = new SpannableStringBuilder()
                .append((CharSequence) words.get(0), new StyleSpan(1), 17).append(' ').append((CharSequence) words.get(1))
                .append(' ').append((CharSequence) words.get(2), new StyleSpan(1), 17).append(' ')
                .append((CharSequence) words.get(3));
        List subjectNames = params.subjectNames;
        String subjects;
        // A single name is used as is. For several names, [A, B, C] becomes "A, B and C" using the
        // localized conjunction, and [A, B] becomes "A and B". An empty list takes the else
        // branch, where last throws.
        if (subjectNames.size() == 1) {
            subjects = (String) CollectionsKt.first(subjectNames);
        } else {
            String and = resources.getString(R.string.and);
            // A limit of -1 means no truncation, so the "..." marker is never appended.
            subjects = CollectionsKt.joinToString(CollectionsKt.dropLast(subjectNames, 1), ", ", "", "", -1, "...", null) + " " + and + " " + CollectionsKt.last(subjectNames);
        }
        String description = resources.getString(R.string.legacy_purchase_desc, subjects);
        return new LegacyPurchaseUiState(subtitle, examTitle, examDescription, builder, description);
    }
}
