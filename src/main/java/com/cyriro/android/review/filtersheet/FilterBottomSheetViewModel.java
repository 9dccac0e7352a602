/*
 * Drives a filter bottom sheet. The constructor seeds state from the fragment's Params;
 * mapViewState derives the question count text and colour, the filter list and several enabled
 * flags; mapEffect decides between dismissing the sheet and applying the selection. The
 * confirmRequired flag splits every method into two modes. With it set, the only effect is DISMISS
 * once the status is FINISHED. Without it, a SelectionChanged event emits the current selection as
 * an ApplySelectionEffect.
 */
package com.cyriro.android.review.filtersheet;

import android.content.res.Resources;

import androidx.lifecycle.SavedStateHandle;

import com.cyriro.android.itcybersecurity.R;

import filtersheetstate.ApplySelectionEffect;
import filtersheetstate.FilterSheetEffect;
import filtersheetstate.FilterSheetState;
import filtersheetstate.FilterSheetViewState;
import filtersheetstate.SelectionChanged;
import filtersheetstate.SelectionEvent;
import filtersheetstate.SelectionUnchanged;
import filtersheetstate.SheetStatusValue;
import filtersheetstate.SimpleFilterSheetEffect;

import filterlist.FilterListBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import userdatastore.UserDatastore;

import kotlin.NoWhenBranchMatchedException;

import filterlist.FilterList;

import filtersheetcontext.FilterSheetContext;

import effectviewmodel.BaseViewModel;

import collectionhelpers.CollectionExtensions;
import collectionhelpers.NoItems;

public final class FilterBottomSheetViewModel extends BaseViewModel {
    public final FilterSheetContext sheetContext;
    public final UserDatastore datastore;

    public FilterBottomSheetViewModel(SavedStateHandle savedStateHandle, FilterSheetContext sheetContext, UserDatastore datastore) {
        this.sheetContext = sheetContext;
        this.datastore = datastore;
        FilterBottomSheetFragment.Params params = (FilterBottomSheetFragment.Params) savedStateHandle.get("Params");
        if (params == null) {
            throw new IllegalArgumentException("Params must be proved when showing a FilterBottomSheetFragment.");
        }
        // The selected items, as a set, fill two selection slots of the state. The state starts
        // with SelectionUnchanged and IDLE, so mapEffect yields NONE in both modes until something
        // changes.
        Set set = CollectionExtensions.toSet((Iterable) params.selectedItems);
        setState(new FilterSheetState(set, params.questionCounts, params.confirmRequired, set, NoItems.INSTANCE, SelectionUnchanged.INSTANCE, SheetStatusValue.IDLE));
    }

    @Override
    public final Object mapEffect(Object state) {
        FilterSheetState sheetState = (FilterSheetState) state;
        // NONE is the fallback for both modes, for example confirm mode while the status is
        // IN_PROGRESS.
        FilterSheetEffect effect = SimpleFilterSheetEffect.NONE;
        if (sheetState.confirmRequired) {
            if (Objects.equals(sheetState.status, SheetStatusValue.FINISHED)) {
                effect = SimpleFilterSheetEffect.DISMISS;
            }
        }
        else {
            SelectionEvent selectionEvent = sheetState.selectionEvent;
            if (Objects.equals(selectionEvent, SelectionChanged.INSTANCE)) {
                effect = new ApplySelectionEffect(sheetState.selection);
            }
            else if (!Objects.equals(selectionEvent, SelectionUnchanged.INSTANCE)) {
                // A selection event other than the two known ones is rejected with an exception
                // rather than ignored.
                throw new NoWhenBranchMatchedException();
            }
        }

        return effect;
    }

    @Override
    public final Object mapViewState(Object state) {
        FilterSheetState sheetState = (FilterSheetState) state;
        FilterSheetContext sheetContext = this.sheetContext;
        SheetStatusValue inProgress = SheetStatusValue.IN_PROGRESS;
        boolean isEnabled = !Objects.equals(sheetState.status, inProgress);
        // Counted keys: the selection, or the defaults when nothing is selected and no confirmation is required
        Collection keys = sheetState.confirmRequired ? sheetState.selection : sheetState.selection.isEmpty() ? sheetState.defaultSelection : sheetState.selection;
        // Keeps only the question counts whose key is among the counted keys, in the map's
        // iteration order. For example, counts {A=3, B=5} with keys {B} give {B=5}.
        LinkedHashMap selectedCounts = new LinkedHashMap();
        for (Object entry : sheetState.questionCounts.entrySet()) {
            if (keys.contains(((Map.Entry) entry).getKey())) {
                selectedCounts.put(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
            }
        }

        // Sums the kept counts, so the example above gives 5. An empty selection in confirm mode
        // gives 0, because there is no fallback to the defaults there.
        int questionCount = 0;
        for (Object count : selectedCounts.values()) {
            questionCount += ((Number) count).intValue();
        }

        // The filter list is rebuilt on every mapping, and isEnabled is passed in so it follows
        // the IN_PROGRESS status.
        FilterList filterList = ((FilterListBuilder) sheetContext.filterListBuilder).build(sheetState.defaultSelection, sheetState.selection, false, true, isEnabled);
        String questionCountText = ((Resources) sheetContext.resources).getString(R.string.review_tab_filter_sheet_question_count, Integer.valueOf(questionCount));
        // In confirm mode a zero count switches to the detrimental colour. The enabled flag after
        // the filter list then needs three things: not in progress, a selection that differs from
        // the initial one, and at least one counted question. Without confirmation that flag
        // depends only on not being in progress.
        return new FilterSheetViewState(sheetState.defaultSelection, sheetState.selection, questionCountText, questionCount == 0 && sheetState.confirmRequired ? R.color.actionDetrimentalTextColor : R.color.reviewTabFilterSheetQuestionCountText, filterList, isEnabled && (!sheetState.confirmRequired || !Objects.equals(sheetState.initialSelection, sheetState.selection) && questionCount > 0), Objects.equals(sheetState.status, inProgress), Objects.equals(sheetState.status, SheetStatusValue.FAILED), isEnabled);
    }
}
