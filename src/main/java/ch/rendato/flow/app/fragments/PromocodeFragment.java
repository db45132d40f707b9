/*
 * Lets the user enter a promo code to unlock the pro version, and shows the app version and
 * current licence state. The check button's onClick hides the keyboard and rejects blank input
 * with a snackbar. Otherwise it starts AsyncCheckPromo and shows a non-cancelable progress dialog
 * kept in mDialog. The task redeems the code through the licence controller off the main thread.
 * Then, on the main thread, it dismisses mDialog and shows either a success dialog whose dismissal
 * pops this screen, or a failure dialog after clearing the input.
 */
package ch.rendato.flow.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.licencebackend.LicenceController;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import java.io.IOException;

public class PromocodeFragment extends SuperFragment implements View.OnClickListener {
    /**
     * Progress dialog created in onClick and dismissed in AsyncCheckPromo.onPostExecute; it always
     * refers to the most recently shown one.
     */
    private MaterialDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.f_promocode, container, false);
        mainLayout.findViewById(R.id.f_promocode_checkbutton).setOnClickListener(this);

        TextView versionTextView = (TextView)mainLayout.findViewById(R.id.f_promocode_version_text);
        // These placeholders stay in the version text when the package lookup below fails.
        String prettyVersion = "<unknown>";
        String buildNumber = "<unknown>";

        PackageManager manager = getContext().getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 ask only for the basic package fields; versionName and versionCode are all
            // that is read.
            info = manager.getPackageInfo(
                    getContext().getPackageName(), 0);
            prettyVersion = info.versionName;
            // Concatenating with an empty string turns the integer versionCode into text, for
            // example 42 becomes "42".
            buildNumber = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the stack trace is printed and the placeholder strings are kept.
            e.printStackTrace();
        }

        LicenceController licenceController = ((FlowApplication)getContext().getApplicationContext()).getLicenceController();
        // The version text takes three format arguments: the free or pro label from the current
        // licence, the version name and the build number. It is set once here, so a successful
        // redeem does not update it on this screen.
        versionTextView.setText(this.getString(R.string.a_about_preference_text_version, licenceController.isProVersion() ? this.getString(R.string.app_version_pro) : this.getString(R.string.app_version_free), prettyVersion, buildNumber));


        // Focus on editText view to that the label has room to display
        final View view = mainLayout.findViewById(R.id.f_promocode_edittext);
        view.requestFocus();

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
        return context.getString(R.string.a_promocode_title);
    }

    @Override
    public void onClick(View v) {
        // The field is looked up from the fragment's root view on each click, so this relies on
        // the view still existing.
        final EditText promocodeEditText = (EditText) getView().findViewById(R.id.f_promocode_edittext);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token identifies which window's soft keyboard to hide before the
        // snackbar or dialog appears.
        imm.hideSoftInputFromWindow(promocodeEditText.getWindowToken(), 0);

        final String promocode = promocodeEditText.getText().toString();
        // A blank or whitespace-only code shows the snackbar and starts no task. The code itself
        // is sent untrimmed, so " ABC " is passed with its spaces.
        if(promocode.trim().equals("")) {
            Snackbar.with(getContext())
                    .type(SnackbarType.MULTI_LINE)
                    .text(R.string.a_promocode_nocode_toast)
                    .show((Activity) getContext());
        } else {
            // asynchronously check the promocode.
            new AsyncCheckPromo().execute(promocode);

            // at the same time, create and show a "Please wait" dialog
            mDialog = new MaterialDialog.Builder(getContext())
                    .title(R.string.a_promocode_dialog_title)
                    .content(R.string.a_promocode_dialog_description)
                    .progress(true, 0)
                    .positiveColor(getContext().getResources().getColor(R.color.dialog_positive))
                    .negativeColor(getContext().getResources().getColor(R.color.dialog_negative))
                    .widgetColor(getContext().getResources().getColor(R.color.dialog_negative))
                    .cancelable(false)
                    .show();
        }
    }

    /**
     * Runs doInBackground on a worker thread and onPostExecute on the UI thread; the Boolean
     * result is true only when redemption succeeded.
     */
    private class AsyncCheckPromo extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... promocodes) {
            boolean result;

            // Only the first argument is used; onClick always passes exactly one code.
            final String promocode = promocodes[0];

            LicenceController licenceController = ((FlowApplication) getContext().getApplicationContext()).getLicenceController();

            // if pro, just return.
            if(licenceController.isProVersion()) {
                // With an existing pro licence, redeemPromocode is not called and false is
                // returned, which leads to the failure dialog.
                result = false;

            } else {
                try {
                    result = licenceController.redeemPromocode(promocode);
                } catch (IOException e) {
                    // A network or I/O failure is treated the same as a rejected code.
                    result = false;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // dismiss the dialog if not already done.
            if(mDialog != null) {
                mDialog.dismiss();
            }

            // doInBackground only returns true or false, so unboxing here cannot meet null.
            if(success) {
                // show a success dialog and pops the fragment
                new MaterialDialog.Builder(getContext())
                        .title(R.string.a_promocode_dialog_success_title)
                        .content(R.string.a_promocode_dialog_success_text)
                        .positiveText(R.string.d_positive)
                        .positiveColor(getContext().getResources().getColor(R.color.dialog_positive))
                        .negativeColor(getContext().getResources().getColor(R.color.dialog_negative))
                        .widgetColor(getContext().getResources().getColor(R.color.dialog_negative))
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            // The pop runs however the success dialog is dismissed, so this screen
                            // closes once the user leaves the dialog.
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                ((MainActivity)getContext()).pop();
                            }
                        })
                        .show();

            } else {
                // show an error dialog
                EditText promocodeEditText = (EditText) getView().findViewById(R.id.f_promocode_edittext);
                // The rejected code is cleared so the user types a fresh one after closing the
                // dialog.
                promocodeEditText.setText("");
                final MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                        .title(R.string.a_promocode_dialog_failed_title)
                        .content(R.string.a_promocode_dialog_failed_text)
                        .positiveText(R.string.d_positive)
                        .positiveColor(getContext().getResources().getColor(R.color.dialog_positive))
                        .negativeColor(getContext().getResources().getColor(R.color.dialog_negative))
                        .widgetColor(getContext().getResources().getColor(R.color.dialog_negative))
                        .show();
            }
        }

    }
}
