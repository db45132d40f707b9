package ch.rendato.flow.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.fragments.connector.AuthenticatingFragment;
import ch.rendato.flow.app.fragments.connector.AuthenticationFailedFragment;
import ch.rendato.flow.app.fragments.connector.BridgeNotFoundFragment;
import ch.rendato.flow.app.fragments.connector.InitFragment;
import ch.rendato.flow.app.fragments.connector.SearchBridgeFragment;
import ch.rendato.flow.app.hue.OnConnectionListeners;
import ch.rendato.flow.app.util.Logger;

/**
 * This activity leads the user to the MainActivity.
 * It shows the bridge search and the general connection process
 * and finally hands control over to the MainActivity.
 */
public class ConnectorActivity
        extends ActionBarActivity
        implements OnConnectionListeners {

    /*****************************************************
     * Activity lifecycle methods
     ****************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The container is emptied and refilled on every call, so any fragment the system restores
        // from savedInstanceState is replaced by a new InitFragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_connector);

        // Display the InitFragment first.
        setFragment(new InitFragment());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Connect to the onConnection events.
        FlowApplication app = (FlowApplication) getApplication();
        // Connection events arrive only between onResume and onPause. Every callback below commits
        // a fragment transaction, so events are not handled while the activity is paused.
        app.getHueProvider().addOnConnectionListener(this);
    }

    @Override
    public void onPause() {
        // Disconnect from the event.
        FlowApplication app = (FlowApplication) getApplication();
        // This undoes the registration made in onResume, so the listener count stays balanced
        // across pause and resume cycles.
        app.getHueProvider().removeOnConnectionListener(this);

        super.onPause();
    }

    /*****************************************************
     * Util methods
     ****************************************************/

    /**
     * Lets the argument be shown in the UI, replacing the current fragment
     * with an 'open' transition.
     *
     * @param fragment The fragment to use.
     */
    private void setFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace, not add, keeps exactly one fragment in the container. Nothing is put on the
        // back stack, so back leaves the activity instead of stepping through connection screens.
        transaction.replace(R.id.a_connector_fragment_container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Starts the main activity in a fresh task and closes this one.
     */
    public void startMainActivity() {
        final Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task before MainActivity starts,
        // so back from MainActivity cannot return to the connection screens.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Logger.logInfo(this, "Now switching to MainActivity.");
        startActivity(mainActivityIntent);

        // finish() also covers the case where the flags above do not end this activity.
        finish();
    }

    /*****************************************************
     * OnConnection event receiver
     ****************************************************/

    @Override
    public void onConnected() {
        // Redirect the user.
        startMainActivity();
    }

    @Override
    public void onSearchingBridge() {
        // Show the searching fragment.
        setFragment(new SearchBridgeFragment());
    }

    @Override
    public void onNoBridgeFound() {
        // Show the failing message.
        setFragment(new BridgeNotFoundFragment());
    }

    @Override
    public void onAuthenticationRequired() {
        // Show the authentication step of the setup process.
        setFragment(new AuthenticatingFragment());
    }

    @Override
    public void onAuthenticationFailed() {
        // Show the authentication failure screen.
        setFragment(new AuthenticationFailedFragment());
    }

    /**
     * Errors reuse the not-found screen so the same retry button restarts the connection.
     */
    @Override
    public void onError() {
        // Just let the user retry.
        setFragment(new BridgeNotFoundFragment());
    }

    /*****************************************************
     * Public event receiver
     ****************************************************/

    /**
     * Called once the intro animation is done; starts connecting to the bridge.
     */
    public void onIntroAnimationDone() {
        // Start connecting the user.
        Logger.logInfo(this, "Animation is done.Trying to connect to bridge.");
        FlowApplication app = (FlowApplication) getApplication();
        // The outcome is reported only through the OnConnectionListeners callbacks registered in
        // onResume.
        app.getHueProvider().connect();
    }

    /**
     * Called by the retry button. Shows the search screen again
     * and restarts the connection process.
     *
     * @param view The view.
     */
    @SuppressWarnings("UnusedParameters")
    public void onRetryButtonClicked(View view) {
        // Reset the screen.
        setFragment(new SearchBridgeFragment());

        // Actually reconnect.
        FlowApplication app = (FlowApplication) getApplication();
        // The search screen is set before connecting. A callback from connect() then replaces it,
        // instead of being overwritten by it afterwards.
        app.getHueProvider().connect();
    }
}
