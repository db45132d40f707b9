package ch.rendato.flow.app.fragments.connector;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.views.AuthAnimationView;

/**
 * Fragment displayed when the connection attempt to the bridge has
 * been made and we're waiting for the user to press the button.
 */
public class AuthenticatingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
        ViewGroup container, @Nullable
        Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // layout root must be a RelativeLayout.
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(
            R.layout.f_connector_authenticating, container, false);
        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The countdown restarts on every resume, not only on first display. The check covers a
        // fragment that returned no view.
        if (getView() != null) {
            AuthAnimationView animationView = (AuthAnimationView) getView().findViewById(
                R.id.f_connector_authenticating_anim);
            animationView.startCountdown();
        }
    }
}
