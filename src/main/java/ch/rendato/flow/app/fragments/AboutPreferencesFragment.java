/*
 * Shows the app's edition (pro or free), version name, build number, any promo comment and a
 * theme-dependent logo, rebuilding these texts on every resume. Taps on the logo are counted, and
 * at the fifth tap the counter resets. Then either a snackbar says the app is already pro, or the
 * promocode screen is pushed onto MainActivity. The click count lives in the fragment instance, so
 * it carries across resumes but starts again at zero in a new fragment.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.flow.app.prefs.FlowPreferences;
import ch.rendato.flow.app.util.GraphicsResidProvider;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

/**
 * Fragment which shows the app version and opens the promocode screen after repeated clicks on the logo.
 */
public class AboutPreferencesFragment extends SuperFragment implements View.OnClickListener {

    /**
     * Number of logo taps needed; reaching it resets the counter to zero and fires the action.
     */
    private static final int REQUIRED_CLICKS = 5;
    private int mCurrentClickCount = 0;
    private static final int REQUEST_CODE_PROMO = 12345;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.a_about_preference, container, false);
        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTexts();
    }

    private void setTexts() {
        // getView() is the LinearLayout returned by onCreateView; setTexts runs from onResume,
        // after that view exists.
        LinearLayout mainLayout = (LinearLayout) getView();
        TextView versionTextView = (TextView) mainLayout.findViewById(R.id.a_about_preference_version);
        // These placeholders are shown if the package lookup below fails.
        String prettyVersion = "<unknown>";
        String buildNumber = "<unknown>";
        PackageManager manager = getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    getContext().getPackageName(), 0);
            prettyVersion = info.versionName;
            // Turns the int versionCode into a String for the format arguments.
            buildNumber = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LicenceController licenceController = ((FlowApplication)(getContext().getApplicationContext())).getLicenceController();
        // Format arguments in order: edition label chosen by isProVersion, version name, build
        // number.
        String versionString = getString(R.string.a_about_preference_text_version, licenceController.isProVersion() ? getString(R.string.app_version_pro) : getString(R.string.app_version_free), prettyVersion, buildNumber);
        // A promo comment, when present, goes on its own line under the version text.
        if(licenceController.hasPromoComment()){
            versionString += "\n" + licenceController.getPromoComment();
        }
        versionTextView.setText(versionString);

        FlowPreferences preferences = ((FlowApplication)(getContext().getApplicationContext())).getFlowPreferences();
        ImageView logoImageView = (ImageView)  mainLayout.findViewById(R.id.a_about_preference_icon);
        logoImageView.setImageResource(GraphicsResidProvider.getThemeSensitiveLogo(licenceController, preferences, GraphicsResidProvider.ColorType.BRIGHT));
        // The listener is reattached on each resume; onClick filters by the logo's id.
        logoImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.a_about_preference_icon){
            // The counter is not reset on pause, so taps add up across visits, e.g. 3 taps, leave,
            // return, 2 more taps reach 5.
            ++mCurrentClickCount;
            if(mCurrentClickCount >= REQUIRED_CLICKS){
                mCurrentClickCount = 0;
                LicenceController licenceController = ((FlowApplication)(getContext().getApplicationContext())).getLicenceController();
                if(licenceController.isProVersion()){
                    Snackbar.with(getContext()).type(SnackbarType.MULTI_LINE).text(R.string.a_about_preference_alreadypro).show(getActivity());
                }
                else{
                    showPromocodeOptions();
                }
            }
        }
    }

    /**
     * Opens the promocode fragment.
     */
    private void showPromocodeOptions(){
        // Casts the host activity to MainActivity, so this fragment must be hosted by that
        // activity.
        MainActivity activity = (MainActivity)getActivity();
        activity.push(new PromocodeFragment());
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.i_preference_about_title);
    }
}
