/*
 * Lists the alarms from the application's alarm provider in a vertical RecyclerView and opens
 * AlarmFragment to add or edit one. Item clicks reach this fragment through a static listener
 * field on AlarmsAdapter. That field is set on resume and cleared on pause, so only the resumed
 * instance receives clicks. The single toolbar action opens a new alarm only when the database
 * holds at least one vibe; otherwise a snackbar is shown.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.AlarmsAdapter;
import ch.rendato.flow.app.alarm.Alarm;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

/**
 * Fragment which shows a list of all existing alarms.
 */

public class AlarmsFragment extends SuperFragment implements AlarmsAdapter.OnItemClickedListener {

    private RecyclerView mRecyclerView;
    private AlarmsAdapter mAlarmsAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.f_alarms, container, false);
        mRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.f_alarms_recycler);

        mAlarmsAdapter = new AlarmsAdapter(getContext(), getApplication().getAlarmProvider());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAlarmsAdapter);

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static field is shared by every adapter, so resume claims it; refresh reloads alarms
        // that the editor may have changed.
        AlarmsAdapter.mOnItemClickedListener = this;
        mAlarmsAdapter.refresh();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so a paused fragment is no longer reached through the
        // static field.
        AlarmsAdapter.mOnItemClickedListener = null;
        super.onPause();
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.f_alarms_title);
    }

    @Override
    public int getNumberOfActions() {
        return 1;
    }

    @Override
    public int getActionResId(int position) {
        return R.drawable.ic_action_new;
    }

    @Override
    public void onActionClicked(int position) {
        // A count below 1 means no vibes, so a new alarm would have no scene to select.
        if(getApplication().getFlowDatabase().countVibes() < 1){
            Snackbar.with(getContext())
                    .type(SnackbarType.MULTI_LINE) //Set is as multi line
                    .text(R.string.f_alarm_no_scene) // text to display
                    .show(getActivity()); //show the SnackBar
        }
        else{
            // The context is cast to MainActivity, so the host must be that activity.
            MainActivity activity = (MainActivity) getContext();
            activity.push(new AlarmFragment());
        }
    }

    @Override
    public void onItemClicked(int position) {
        Alarm alarm = mAlarmsAdapter.getItem(position);

        AlarmFragment alarmFragment = new AlarmFragment();
        Bundle arguments = new Bundle();
        // Only the id is passed, and AlarmFragment loads the alarm from the provider itself.
        arguments.putLong(AlarmFragment.EXTRA_ALARM_ID, alarm.getId());
        alarmFragment.setArguments(arguments);

        MainActivity mainActivity = (MainActivity) getContext();
        mainActivity.push(alarmFragment);
    }
}
