/*
 * Feeds a RecyclerView with alarm rows. refresh() copies the provider's alarms into a private list
 * and notifies, so the adapter shows nothing until refresh() is first called. Each row holder
 * formats the time, scene name and active days, and writes switch changes straight back through
 * the shared AlarmProvider. Row taps go by adapter position to the static listener, and the
 * listener's owner maps that position back to an alarm with getItem.
 */
package ch.rendato.flow.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.alarm.Alarm;
import ch.rendato.flow.app.alarm.AlarmProvider;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists every alarm in time-of-day order with its scene, its days and an on/off switch.
 */
public class AlarmsAdapter extends RecyclerView.Adapter<AlarmsAdapter.AlarmObjectHolder> {

    private final AlarmProvider mAlarmProvider;
    /**
     * Private copy of the provider's alarms, refilled in place by refresh(), so a position given
     * to the listener matches getItem only until the next refresh.
     */
    private final List<Alarm> mAlarms;

    /**
     * Static, so the visible fragment sets it in onResume and clears it in onPause. Row taps are
     * dropped while it is null.
     */
    public static OnItemClickedListener mOnItemClickedListener;

    /**
     * context is not used, and the list starts empty.
     */
    public AlarmsAdapter(Context context, AlarmProvider alarmProvider) {
        mAlarmProvider = alarmProvider;
        mAlarms = new ArrayList<>();
    }

    /**
     * Reloads the alarms from the provider, so changes made in AlarmFragment show up.
     */
    public void refresh() {
        // Clearing before addAll makes a refresh replace the rows; without it every call would
        // append a second copy of each alarm.
        mAlarms.clear();
        mAlarms.addAll(mAlarmProvider.getAlarms());
        notifyDataSetChanged();
    }

    /**
     * position must lie within 0..getItemCount()-1, or List.get throws IndexOutOfBoundsException.
     */
    public Alarm getItem(int position) {
        return mAlarms.get(position);
    }

    @Override
    public AlarmObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_alarm, parent, false);
        // The holder gets the provider so its switch can save a change without going through the
        // adapter.
        return new AlarmObjectHolder(v, mAlarmProvider);
    }

    @Override
    public void onBindViewHolder(AlarmObjectHolder holder, int position) {
        // Holders are reused across positions, so setAlarmData has to reset every view, including
        // the switch.
        holder.setAlarmData(mAlarms.get(position));
    }

    @Override
    public int getItemCount() {
        return mAlarms.size();
    }

    public static class AlarmObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        TextView mTime;
        TextView mScene;
        TextView mDays;
        SwitchCompat mSwitch;
        /**
         * The alarm last bound, the same object that sits in mAlarms, so the switch listener
         * changes the listed instance too.
         */
        Alarm mAlarm;
        AlarmProvider mAlarmProvider;

        public AlarmObjectHolder(View itemView, AlarmProvider alarmProvider) {
            super(itemView);
            mAlarmProvider = alarmProvider;
            mTime = (TextView) itemView.findViewById(R.id.i_alarm_time);
            mScene = (TextView) itemView.findViewById(R.id.i_alarm_scene);
            mDays = (TextView) itemView.findViewById(R.id.i_alarm_days);
            mSwitch = (SwitchCompat) itemView.findViewById(R.id.i_alarm_switch);
            itemView.setOnClickListener(this);
        }

        public void setAlarmData(Alarm alarm) {
            mAlarm = alarm;

            // Twelve-hour clock with an AM/PM marker, e.g. 14:05 prints as "02:05 PM". Locale.US
            // keeps the marker in English whatever the device language.
            DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("hh:mm aa").withLocale(Locale.US);
            mTime.setText(timeFormatter.print(alarm.getTime()));
            mScene.setText(alarm.getScene().getName());

            // Same short names as the day squares in AlarmFragment, e.g. "Mo Tu We".
            String days = "";
            // Days follow the enum's declared order and are joined by single spaces; with no
            // active day the text stays empty.
            for (Alarm.Day day : Alarm.Day.values()) {
                if (alarm.isActiveOn(day)) {
                    if (days.length() > 0) {
                        days += " ";
                    }
                    // Upper first letter plus lower-cased second letter, e.g. MONDAY gives "Mo".
                    // Each enum name needs at least two characters, or substring throws.
                    days += day.toString().substring(0, 1) + day.toString().substring(1, 2).toLowerCase();
                }
            }
            mDays.setText(days);

            // The listener is removed while binding, so showing the stored state writes nothing.
            mSwitch.setOnCheckedChangeListener(null);
            mSwitch.setChecked(alarm.isTurnedOn());
            mSwitch.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickedListener != null) {
                // Sends the holder's current adapter position, which can differ from the position
                // it was bound at if the list changed since.
                mOnItemClickedListener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Fires only for user toggles, because setAlarmData detaches it while binding. The
            // change is saved at once, and no notify follows because the switch already shows the
            // new state.
            mAlarm.setTurnedOn(b);
            mAlarmProvider.updateAlarm(mAlarm);
        }
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }
}
