/*
 * Shows the state picker dialog through TipsDialogManager with an "air_or_ski" argument, taps a
 * state from the matching string array, and waits for the test server's answer to fill the list.
 * The airport test then narrows the list with the search field and clears the field again. The ski
 * test checks one state's resorts. The third test checks that a state with no airports ends with
 * the progress bar gone and no rows. show must run before pick and rows, because it sets the
 * dialog and list fields they use.
 */
package com.torvalio.weather.view.dialog.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torvalio.weather.R;
import com.torvalio.weather.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The picker shown the way the ski and airport card of a US page shows it, through
 * TipsDialogManager with the arguments it reads.
 */
public class CheckStateDialogFragmentTest extends ServerTest {

    /**
     * Both fields are set by show and read by pick and rows.
     */
    private CheckStateDialogFragment dialog;
    private RecyclerView list;

    private static void idle() {
        // Runs pending main-looper tasks, which is where the dialog's views and the list's updates
        // get applied under Robolectric.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String mode) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putString("air_or_ski", mode);
        TipsDialogManager.showDialog(host.getSupportFragmentManager(), CheckStateDialogFragment.class, arguments);
        idle();
        // The new dialog is taken to be the host's only fragment, at index 0.
        dialog = (CheckStateDialogFragment) host.getSupportFragmentManager().getFragments().get(0);
        list = dialog.getView().findViewById(R.id.recyclerview1);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only attached child views are read, so rows scrolled off-screen are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_state)).getText().toString());
        }
        return rows;
    }

    /** Taps the state and waits, up to 5 s, for the answer of the local server. */
    private void pick(String state) throws InterruptedException {
        // The row index comes from the same string array the dialog shows: ski_mask picks the ski
        // array, and any other mode picks the airport array. indexOf returns -1 for a missing
        // state, and the scroll and click then fail.
        int index = Arrays.asList(dialog.getResources().getStringArray(
                "ski_mask".equals(dialog.getArguments().getString("air_or_ski"))
                        ? R.array.array_state_ski : R.array.array_state_airport)).indexOf(state);
        // Scrolling to the row and idling give it a view holder before the click.
        list.scrollToPosition(index);
        idle();
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        View progress = dialog.getView().findViewById(R.id.progressbar);
        // Polls at most 100 times at 50 ms, which is 5 s, and stops early once the progress bar is
        // no longer visible. The final idle applies whatever the last answer posted.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }

    @Test
    public void pickingAStateListsItsAirportsAndAnEmptySearchListsAll() throws Exception {
        show("airport_mark");
        pick("colorado");
        assertEquals(Arrays.asList("Denver International Airport", "Denver Regional Airport"), rows());

        EditText search = dialog.getView().findViewById(R.id.et_airport);
        search.setText("Regional");
        // The search runs when the search icon is clicked, not while typing. The loop then waits
        // up to 5 s for exactly one match.
        dialog.getView().findViewById(R.id.iv_search).performClick();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        assertEquals(Arrays.asList("Denver Regional Airport"), rows());

        // Clearing the text, with only an idle and no click, must bring back the full list.
        search.setText("");
        idle();
        assertEquals(Arrays.asList("Denver International Airport", "Denver Regional Airport"), rows());
    }

    @Test
    public void pickingAStateListsItsSkiResorts() throws Exception {
        show("ski_mask");
        pick("new york");
        assertEquals(Arrays.asList("New York Mountain Resort"), rows());
    }

    @Test
    public void aStateWithoutAirportsStopsLoading() throws Exception {
        show("airport_mark");
        pick("alabama");
        // Loading must end with the progress bar GONE even when the answer is empty.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.progressbar).getVisibility());
        assertTrue(rows().isEmpty());
    }
}
