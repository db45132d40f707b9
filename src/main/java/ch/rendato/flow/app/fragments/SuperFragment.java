package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import ch.rendato.flow.app.application.FlowApplication;

/**
 * Super Class for all Fragments.
 */
public abstract class SuperFragment extends Fragment {

    /**
     * Returns true if the Application is available and false otherwise.
     *
     * @return True if app. is available.
     */
    public boolean hasApplication() {
        // Check this before calling getApplication(), which dereferences getContext() without a
        // null check and would throw while the fragment is detached.
        return this.getContext() != null && this.getContext().getApplicationContext() != null;
    }

    /**
     * Returns the app.
     *
     * @return The Application.
     */
    public FlowApplication getApplication() {
        // Assumes the application class is FlowApplication; any other application class makes this
        // cast fail.
        return (FlowApplication) this.getContext().getApplicationContext();
    }

    /**
     * Hide or show the toolbar of this fragment.
     *
     * @return True if the toolbar of this fragment should be visible, false otherwise.
     */
    public abstract boolean showToolbar();

    /**
     * Returns a String which identifies this fragment to the user.
     *
     * @param context Android Context.
     * @return Label of this fragment.
     */
    public abstract String getName(Context context);

    /**
     * Returns the number of actions this class supports
     * @return Number of actions.
     */
    public int getNumberOfActions() {
        // Zero means the fragment offers no toolbar actions, so getActionResId and onActionClicked
        // are only meaningful for subclasses that override this.
        return 0;
    }

    /**
     * Returns the id of the actions resource.
     * @param index 0..[getNumberOfActions() - 1]
     * @return Resource id.
     */
    public int getActionResId(int index) {
        return 0;
    }

    public void onActionClicked(int index) {

    }
}
