/*
 * Shows a thank-you screen without a toolbar, whose single button asks the hosting MainActivity to
 * switch to tab 0. onCreateView inflates the layout and registers this fragment as the button's
 * click listener, and getName supplies the thank-you string as the screen's label.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;

/**
 * Fragment which thanks the user and leads back to the main tab.
 */
public class ThankYouFragment extends SuperFragment implements View.OnClickListener {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.f_thank_you, container, false);

        mainLayout.findViewById(R.id.f_go_to_main_button).setOnClickListener(this);

        return mainLayout;
    }

    @Override
    public void onClick(View v) {
        // The host is reached through getContext; the null check skips the tab change if the
        // fragment is no longer attached when the click arrives.
        MainActivity mainActivity = (MainActivity) getContext();
        if (mainActivity != null) {
            mainActivity.onTabChange(0);
        }
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.f_thank_you_thank_you);
    }
}
