/*
 * Builds the rows of the settings menu. Each row pairs an icon, a title and a subtitle with the
 * fragment to open and a pro-only flag. Rows exist only after refresh(), which also reads the
 * licence state once into mIsProVersion. getView then shows the PRO marker on pro-only rows while
 * that flag is false. The caller opens the fragment of the PreferenceModel that getItem returns,
 * so positions follow the order in which refresh adds the rows.
 */
package ch.rendato.flow.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.fragments.AboutPreferencesFragment;
import ch.rendato.flow.app.fragments.CyclePreferencesFragment;
import ch.rendato.flow.app.fragments.DevelopmentPreferencesFragment;
import ch.rendato.flow.app.fragments.DisplayPreferencesFragment;
import ch.rendato.flow.app.fragments.ScenesPreferencesFragment;
import ch.rendato.flow.app.fragments.ThemesPreferencesFragment;
import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.flow.app.prefs.PreferenceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the settings menu. Pro-only rows carry a PRO marker while the licence is free; the
 * caller sends a free user who taps one to the go pro screen.
 */
public class PreferencesAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    /**
     * Read only in refresh(), so a licence change shows after the next refresh.
     */
    private final LicenceController mLicenceController;

    private final List<PreferenceModel> mPreferenceModels;
    /**
     * Cached licence state; it is false until the first refresh.
     */
    private boolean mIsProVersion;

    public PreferencesAdapter(Context context, LicenceController licenceController) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLicenceController = licenceController;
        // Empty until refresh(), so getCount is 0 before then.
        mPreferenceModels = new ArrayList<>();
    }

    /**
     * Re-reads the licence and rebuilds the rows, each with a new target fragment.
     */
    public void refresh() {
        mIsProVersion = mLicenceController.isProVersion();

        // Clearing first keeps the list at six rows however often refresh runs.
        mPreferenceModels.clear();
        // The last argument marks pro-only rows; among the six, only the cycle row and the themes
        // row pass true.
        mPreferenceModels.add(new PreferenceModel(R.drawable.ic_pref_cycles, R.string.i_preference_cycle_title, R.string.i_preference_cycle_subtitle, new CyclePreferencesFragment(), true));
        mPreferenceModels.add(new PreferenceModel(R.drawable.ic_pref_scenes, R.string.i_preference_scenes_title, R.string.i_preference_scenes_subtitle, new ScenesPreferencesFragment(), false));
        mPreferenceModels.add(new PreferenceModel(R.drawable.ic_pref_themes, R.string.i_preference_themes_title, R.string.i_preference_themes_subtitle, new ThemesPreferencesFragment(), true));
        mPreferenceModels.add(new PreferenceModel(R.drawable.ic_pref_display, R.string.i_preference_display_title, R.string.i_preference_display_subtitle, new DisplayPreferencesFragment(), false));
        mPreferenceModels.add(new PreferenceModel(R.drawable.ic_pref_dev, R.string.i_preference_dev_title, R.string.i_preference_dev_subtitle, new DevelopmentPreferencesFragment(), false));
        mPreferenceModels.add(new PreferenceModel(R.drawable.ic_pref_about, R.string.i_preference_about_title, R.string.i_preference_about_subtitle, new AboutPreferencesFragment(), false));

        // Redraws the visible rows so the PRO markers follow the licence state just read.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPreferenceModels.size();
    }

    @Override
    public PreferenceModel getItem(int position) {
        return mPreferenceModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are fully reset below, including the marker's visibility in both
        // directions.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.i_preference, parent, false);
        }

        PreferenceModel preferenceModel = mPreferenceModels.get(position);
        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.i_preference_icon);
        iconImageView.setImageResource(preferenceModel.getIconResource());
        TextView titleTextView = (TextView) convertView.findViewById(R.id.i_preference_title);
        titleTextView.setText(preferenceModel.getTitleResource());
        TextView subtitleTextView = (TextView) convertView.findViewById(R.id.i_preference_subtitle);
        subtitleTextView.setText(preferenceModel.getSubtitleResource());

        View proMarker = convertView.findViewById(R.id.i_preference_pro);
        // Visible only for a pro-only row under a free licence. For example, the themes row shows
        // it while mIsProVersion is false and hides it once that is true, and rows that are not
        // pro-only always hide it. GONE also frees the marker's space.
        proMarker.setVisibility(preferenceModel.isProOnly() && !mIsProVersion ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
