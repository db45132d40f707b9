/*
 * Inflates the authentication-failed layout as this fragment's entire view; the fragment keeps no
 * state and has no logic of its own.
 */
package ch.rendato.flow.app.fragments.connector;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;

/**
 * Fragment for when the auth fails
 */
public class AuthenticationFailedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(
            R.layout.f_connector_auth_failed, container, false);
        return mainLayout;
    }
}
