/*
 * Edits an existing alarm when the arguments carry EXTRA_ALARM_ID, or builds a new one otherwise.
 * onCreateView binds a time picker, a scene spinner and seven day squares, then fills them from
 * the stored alarm or from defaults. Save reads the widgets back into an Alarm and passes it to
 * the application's alarm provider to update or create. Delete removes the stored alarm and is
 * offered only in edit mode. Both actions then call pop on MainActivity.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.SceneSpinnerAdapter;
import ch.rendato.flow.app.alarm.Alarm;
import ch.rendato.flow.app.views.AlarmDaySquare;

import org.joda.time.LocalTime;

/**
 * Fragment which allows the editing or creation of an alarm object.
 */

public class AlarmFragment extends SuperFragment {

    private TimePicker mTimePicker;
    private Spinner mSceneSpinner;
    private AlarmDaySquare mSunday;
    private AlarmDaySquare mMonday;
    private AlarmDaySquare mTuesday;
    private AlarmDaySquare mWednesday;
    private AlarmDaySquare mThursday;
    private AlarmDaySquare mFriday;
    private AlarmDaySquare mSaturday;
    private SceneSpinnerAdapter mSceneSpinnerAdapter;
    /**
     * Bundle key for the long id of the alarm to edit; its presence alone switches the fragment
     * into edit mode.
     */
    public static final String EXTRA_ALARM_ID = "extra_alarm_id";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.f_alarm, container, false);

        mTimePicker = (TimePicker) mainLayout.findViewById(R.id.f_alarm_timepicker);
        mSceneSpinner = (Spinner) mainLayout.findViewById(R.id.f_alarm_scene_spinner);
        mSceneSpinnerAdapter = new SceneSpinnerAdapter(getContext());
        mSceneSpinner.setAdapter(mSceneSpinnerAdapter);
        // Each square is given its Alarm.Day so it stands for one weekday.
        mSunday = (AlarmDaySquare) mainLayout.findViewById(R.id.f_alarm_day_sunday);
        mSunday.setDay(Alarm.Day.SUNDAY);
        mMonday = (AlarmDaySquare) mainLayout.findViewById(R.id.f_alarm_day_monday);
        mMonday.setDay(Alarm.Day.MONDAY);
        mTuesday = (AlarmDaySquare) mainLayout.findViewById(R.id.f_alarm_day_tuesday);
        mTuesday.setDay(Alarm.Day.TUESDAY);
        mWednesday = (AlarmDaySquare) mainLayout.findViewById(R.id.f_alarm_day_wednesday);
        mWednesday.setDay(Alarm.Day.WEDNESDAY);
        mThursday = (AlarmDaySquare) mainLayout.findViewById(R.id.f_alarm_day_thursday);
        mThursday.setDay(Alarm.Day.THURSDAY);
        mFriday = (AlarmDaySquare) mainLayout.findViewById(R.id.f_alarm_day_friday);
        mFriday.setDay(Alarm.Day.FRIDAY);
        mSaturday = (AlarmDaySquare) mainLayout.findViewById(R.id.f_alarm_day_saturday);
        mSaturday.setDay(Alarm.Day.SATURDAY);

        if(hasAlarmInArguments()){
            // The alarm is fetched from the provider by id; save and delete call
            // getAlarmFromArguments again, so each of them fetches it anew.
            Alarm alarm = getAlarmFromArguments();
            // getIndexForScene returns -1 when the alarm's scene is not in the adapter; the
            // spinner then falls back to the first entry.
            int position = mSceneSpinnerAdapter.getIndexForScene(alarm.getScene().getId());
            if(position != -1){
                mSceneSpinner.setSelection(position);
            }
            else{
                mSceneSpinner.setSelection(0);
            }
            // Only the days the alarm is active on are switched on here; the other squares are not
            // explicitly cleared.
            if (alarm.isActiveOn(Alarm.Day.SUNDAY)) {
                mSunday.setActive(true);
            }
            if (alarm.isActiveOn(Alarm.Day.MONDAY)) {
                mMonday.setActive(true);
            }
            if (alarm.isActiveOn(Alarm.Day.TUESDAY)) {
                mTuesday.setActive(true);
            }
            if (alarm.isActiveOn(Alarm.Day.WEDNESDAY)) {
                mWednesday.setActive(true);
            }
            if (alarm.isActiveOn(Alarm.Day.THURSDAY)) {
                mThursday.setActive(true);
            }
            if (alarm.isActiveOn(Alarm.Day.FRIDAY)) {
                mFriday.setActive(true);
            }
            if (alarm.isActiveOn(Alarm.Day.SATURDAY)) {
                mSaturday.setActive(true);
            }
            LocalTime localTime = alarm.getTime();
            // LocalTime gives the hour as 0 to 23, e.g. 07:30 sets hour 7 and minute 30.
            mTimePicker.setCurrentHour(localTime.getHourOfDay());
            mTimePicker.setCurrentMinute(localTime.getMinuteOfHour());
        }
        else{
            // Start a new alarm on every day with the default scene (first one in the list) and time 10:00
            mSunday.setActive(true);
            mMonday.setActive(true);
            mTuesday.setActive(true);
            mWednesday.setActive(true);
            mThursday.setActive(true);
            mFriday.setActive(true);
            mSaturday.setActive(true);
            mSceneSpinner.setSelection(0);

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
        // The title follows the mode: edit when an alarm id is in the arguments, new otherwise.
        return hasAlarmInArguments() ? context.getString(R.string.f_alarm_title_edit) : context.getString(R.string.f_alarm_title_new);
    }

    /**
     * Checks with the arguments has an alarm for this fragment
     * @return True if the arguments have an alarm reference for this fragment. False otherwise.
     */
    private boolean hasAlarmInArguments(){
        // Checks only that the key is present, not that the id matches a stored alarm.
        return getArguments() != null && getArguments().containsKey(EXTRA_ALARM_ID);
    }

    /**
     * Returns the alarm for this fragment which was part of the arguments.
     * @return The alarm referenced in the arguments or null if none.
     */
    private Alarm getAlarmFromArguments(){
        // Stays null when the arguments have no alarm id.
        Alarm alarm = null;
        if(hasAlarmInArguments()){
            long alarmId = getArguments().getLong(EXTRA_ALARM_ID);
            alarm = getApplication().getAlarmProvider().getAlarm(alarmId);
        }
        return alarm;
    }

    @Override
    public int getNumberOfActions() {
        // Edit mode shows save and delete; new mode shows only save at position 0.
        return hasAlarmInArguments() ? 2 : 1;
    }

    @Override
    public int getActionResId(int position) {
        // Any position other than 0 maps to the delete icon, matching onActionClicked.
        switch (position){
            case 0: return R.drawable.ic_action_save;
            default: return R.drawable.ic_action_delete;
        }
    }

    @Override
    public void onActionClicked(int position) {
        if(position == 0){
            saveAlarm();
        }
        else{
            deleteAlarm();
        }
    }

    /**
     * If the alarm of this fragment was an existing one then it will be updated. If the alarm was a new one then a new Alarm is created
     */
    private void saveAlarm(){
        if(hasAlarmInArguments()){
            Alarm alarm = getAlarmFromArguments();
            // The picker values become a LocalTime, e.g. 22 and 5 give 22:05.
            LocalTime alarmTime = new LocalTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
            alarm.setTime(alarmTime);

            alarm.setIsActiveOn(Alarm.Day.SUNDAY, mSunday.getActive());
            alarm.setIsActiveOn(Alarm.Day.MONDAY, mMonday.getActive());
            alarm.setIsActiveOn(Alarm.Day.TUESDAY, mTuesday.getActive());
            alarm.setIsActiveOn(Alarm.Day.WEDNESDAY, mWednesday.getActive());
            alarm.setIsActiveOn(Alarm.Day.THURSDAY, mThursday.getActive());
            alarm.setIsActiveOn(Alarm.Day.FRIDAY, mFriday.getActive());
            alarm.setIsActiveOn(Alarm.Day.SATURDAY, mSaturday.getActive());

            // The scene is taken from the adapter at the spinner's current position.
            alarm.setScene(mSceneSpinnerAdapter.getItem(mSceneSpinner.getSelectedItemPosition()));
            // Saving always switches the alarm on, even if it had been turned off.
            alarm.setTurnedOn(true);

            getApplication().getAlarmProvider().updateAlarm(alarm);
        }
        else{
            // The constructor gets a -1 id, a seven-entry day array with every entry false and two
            // nulls; time, days and scene are then set from the widgets before createAlarm
            // receives it.
            Alarm alarm = new Alarm(-1L, null, new boolean[7], null, true);
            LocalTime alarmTime = new LocalTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
            alarm.setTime(alarmTime);

            alarm.setIsActiveOn(Alarm.Day.SUNDAY, mSunday.getActive());
            alarm.setIsActiveOn(Alarm.Day.MONDAY, mMonday.getActive());
            alarm.setIsActiveOn(Alarm.Day.TUESDAY, mTuesday.getActive());
            alarm.setIsActiveOn(Alarm.Day.WEDNESDAY, mWednesday.getActive());
            alarm.setIsActiveOn(Alarm.Day.THURSDAY, mThursday.getActive());
            alarm.setIsActiveOn(Alarm.Day.FRIDAY, mFriday.getActive());
            alarm.setIsActiveOn(Alarm.Day.SATURDAY, mSaturday.getActive());

            alarm.setScene(mSceneSpinnerAdapter.getItem(mSceneSpinner.getSelectedItemPosition()));
            alarm.setTurnedOn(true);

            getApplication().getAlarmProvider().createAlarm(alarm);
        }
        // Both branches leave the editor by calling pop on MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.pop();
    }

    private void deleteAlarm(){
        // The guard makes delete do nothing in new mode, where getNumberOfActions does not offer
        // it.
        if(hasAlarmInArguments()){
            Alarm alarm = getAlarmFromArguments();
            getApplication().getAlarmProvider().deleteAlarm(alarm);

            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.pop();
        }
    }
}
