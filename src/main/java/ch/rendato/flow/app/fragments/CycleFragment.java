/*
 * Edits one cycle's name, start time and theme, or creates a new one, depending on whether the
 * arguments hold EXTRA_CYCLE_ID. In edit mode the cycle is loaded from the database by that id and
 * the form is prefilled. Otherwise the form starts on the first theme at 10:00. Toolbar action 0
 * saves and action 1 deletes. After any database change the cycle provider is force-refreshed, and
 * then the fragment pops itself off MainActivity.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.ThemeSpinnerAdapter;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.util.Logger;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import org.joda.time.LocalTime;

public class CycleFragment extends SuperFragment {

    /**
     * Bundle key for a long cycle id. Its presence alone decides between edit and create mode in
     * every method that calls hasCycleInArguments.
     */
    public final static String EXTRA_CYCLE_ID = "extra_cycle_id";

    private TimePicker mTimePicker;
    private EditText mCycleNameEditText;
    private Spinner mThemeSpinner;
    private ThemeSpinnerAdapter mThemeSpinnerAdapter;

    public CycleFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout)inflater.inflate(R.layout.f_cycle, container, false);

        mCycleNameEditText = (EditText)mainLayout.findViewById(R.id.f_cycle_name);
        mTimePicker = (TimePicker)mainLayout.findViewById(R.id.f_cycle_timepicker);
        mThemeSpinner = (Spinner)mainLayout.findViewById(R.id.f_cycle_theme_spinner);

        mThemeSpinnerAdapter = new ThemeSpinnerAdapter(getContext());
        mThemeSpinner.setAdapter(mThemeSpinnerAdapter);

        // Edit mode re-reads the cycle from the database on each call, because only its id travels
        // in the arguments.
        if(hasCycleInArguments()) {
            Cycle cycle = getCycleFromArguments();

            mCycleNameEditText.setText(cycle.getName());

            // A stored theme id that the adapter does not list gives -1, so the spinner falls back
            // to the first theme.
            int themeIndex = mThemeSpinnerAdapter.getIndexForTheme(cycle.getTheme().getId());
            if(themeIndex != -1) mThemeSpinner.setSelection(themeIndex);
            else mThemeSpinner.setSelection(0);

            LocalTime localTime = cycle.getStartsAt();
            mTimePicker.setCurrentHour(localTime.getHourOfDay());
            mTimePicker.setCurrentMinute(localTime.getMinuteOfHour());
        }
        else {
            mThemeSpinner.setSelection(0);
            // A new cycle starts at 10:00.
            mTimePicker.setCurrentHour(10);
            mTimePicker.setCurrentMinute(0);
        }

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        // The toolbar title follows the mode: the edit title when an id is present, otherwise the
        // new-cycle title.
        return hasCycleInArguments() ? context.getString(R.string.f_cycle_title_edit) : context.getString(R.string.f_cycle_title_new);
    }

    private boolean hasCycleInArguments() {
        return getArguments() != null && getArguments().containsKey(EXTRA_CYCLE_ID);
    }

    private Cycle getCycleFromArguments() {
        Cycle cycle = null;
        if(hasCycleInArguments()) {
            long cycleId = getArguments().getLong(EXTRA_CYCLE_ID);
            cycle = getApplication().getFlowDatabase().getCycle(cycleId);
        }
        return cycle;
    }

    @Override
    public int getNumberOfActions() {
        // Edit mode shows save plus delete, and create mode only save. That means index 1, which
        // is delete in getActionResId and onActionClicked, can only be reached when editing.
        return hasCycleInArguments() ? 2 : 1;
    }

    @Override
    public int getActionResId(int index) {
        switch (index) {
            case 0:
                return R.drawable.ic_action_save;
            default:
                return R.drawable.ic_action_delete;
        }
    }

    @Override
    public void onActionClicked(int index) {
        if(index == 0) {
            saveCycle();
        }
        else {
            Cycle cycle = getCycleFromArguments();

            if(cycle != null) {
                // Deletion is refused while fewer than two cycles are stored. For example, with
                // one stored cycle it shows a message instead of deleting, so the last cycle
                // cannot be removed.
                if(getApplication().getFlowDatabase().countCycles() < 2) {
                    Snackbar.with(getContext())
                            .type(SnackbarType.MULTI_LINE)
                            .text(R.string.a_cycle_preference_cantdelete)
                            .show(getActivity());
                }
                else {
                    getApplication().getFlowDatabase().deleteCycle(cycle);
                    getApplication().getCycleProvider().forceRefresh();

                    MainActivity mainActivity = (MainActivity)getActivity();
                    mainActivity.pop();
                }
            }
        }
    }

    private boolean isNameSet() {
        // The name is trimmed before testing, so a name of only spaces, such as "   ", counts as
        // unset.
        return !"".equals(mCycleNameEditText.getText().toString().trim());
    }

    private String getName() {
        return mCycleNameEditText.getText().toString().trim();
    }

    private void saveCycle() {
        if(!isNameSet()) {
            Snackbar.with(getContext())
                    .type(SnackbarType.MULTI_LINE)
                    .text(R.string.f_cycle_no_name)
                    .show(getActivity());

            Logger.logError(this, "No name is set.");
        }
        else {
            String name = getName();

            if(hasCycleInArguments()) {
                Cycle cycle = getCycleFromArguments();
                // The start time is built from the picker's hour and minute. For example, 7 and 30
                // give 07:30.
                LocalTime startsAt = new LocalTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());

                // Reusing the existing cycle's id lets editCycle target that stored cycle, while
                // the name, start time and theme come from the form.
                Cycle newCycle = new Cycle(cycle.getId(), name, startsAt, mThemeSpinnerAdapter.getItem(mThemeSpinner.getSelectedItemPosition()));
                getApplication().getFlowDatabase().editCycle(newCycle);
            }
            else {
                LocalTime startsAt = new LocalTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());

                // This constructor takes no id, and the cycle is handed to createCycle as a new
                // entry.
                Cycle cycle = new Cycle(name, startsAt, mThemeSpinnerAdapter.getItem(mThemeSpinner.getSelectedItemPosition()));
                getApplication().getFlowDatabase().createCycle(cycle);
            }

            // Refresh the provider after the write and before leaving, so the next screen reads
            // the changed cycles.
            getApplication().getCycleProvider().forceRefresh();
            MainActivity mainActivity = (MainActivity)getActivity();
            mainActivity.pop();
        }
    }
}
