/*
 * Creates a new scene (vibe) or edits a stored one, choosing which lights it uses, their commands,
 * and the cycles it is available on. Edit mode depends only on whether the arguments contain
 * EXTRA_SCENE_ID; hasPassedVibe drives the title, the number of toolbar actions and the save path.
 * In edit mode onCreateView applies the stored vibe to the lights, fills in the name, selects the
 * vibe's lights and cycles, and loads its light commands into BulbsAdapter. While resumed, the
 * bulbs adapter observes the Hue cache. Saving checks the name and light selection, writes the
 * vibe and its cycle links through FlowDatabase, and pops the screen; deleting removes the stored
 * vibe and pops.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.AvailableOnAdapter;
import ch.rendato.flow.app.adapters.BulbsAdapter;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.hue.HueProvider;
import ch.rendato.flow.app.model.cycle.Cycle;
import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.util.Logger;
import ch.rendato.flow.app.views.BulbsFloatContainer;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import java.util.Collection;
import java.util.List;

public class SceneFragment extends SuperFragment {

    /**
     * Argument key for the long id of the vibe to edit; ScenesPreferencesFragment sets it, and a
     * new scene is opened without it.
     */
    public static final String EXTRA_SCENE_ID = "extra_scene_id";

    /**
     * Set in onCreateView; isNameSet and getName read it at save time.
     */
    private EditText mSceneNameEditText;
    private BulbsAdapter mBulbsAdapter;
    private AvailableOnAdapter mAvailableOnAdapter;

    private RecyclerView mRecyclerView;
    private RecyclerView mAvailableOnRecycler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for the fragment
        final RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.f_scene, container, false);

        mSceneNameEditText = (EditText) mainLayout.findViewById(R.id.f_scene_name);

        mAvailableOnRecycler = (RecyclerView) mainLayout.findViewById(R.id.f_scene_available_on_recycler);

        // instantiate the available on adapter
        FlowApplication flowApplication =((FlowApplication)getContext().getApplicationContext());
        // The available-on adapter lists the cycles from the application's cycle provider, laid
        // out horizontally below.
        mAvailableOnAdapter = new AvailableOnAdapter(getContext(), flowApplication.getCycleProvider());

        // setup the adapter
        mAvailableOnRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAvailableOnRecycler.setAdapter(mAvailableOnAdapter);

        // Create and bind the adapter, which manages the list of room's bulbs.
        mRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.f_scene_recycler);

        BulbsFloatContainer bulbsFloatContainer = (BulbsFloatContainer) mainLayout.findViewById(R.id.f_scene_float_container);
        mBulbsAdapter = new BulbsAdapter(getContext(), true, bulbsFloatContainer, ((FlowApplication) getContext().getApplicationContext()).getFlowPreferences());

        // The float container receives the same recycler and adapter that the vertical bulb list
        // is wired to.
        bulbsFloatContainer.setBulbsComponents(mRecyclerView, mBulbsAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBulbsAdapter);

        // if we have a vibe, just sets all the items from the vibe.
        if(hasPassedVibe()) {
            // applies the vibe to the lights
            final Vibe passedVibe = getPassedVibe();
            // Applying the vibe sets the physical lights to the stored state before the user edits
            // it.
            getApplication().getHueProvider().applyVibe(passedVibe);

            mSceneNameEditText.setText(passedVibe.getName());

            // select the lights used by the vibe
            List<DBLightCommand> dbLightCommands = getLightCommandsForVibe(passedVibe);
            // Each stored light command selects the light it refers to, so the selection matches
            // the saved scene.
            for (DBLightCommand dbLightCommand : dbLightCommands) {
                mBulbsAdapter.selectLight(dbLightCommand.getLightIdentifier());
            }

            // select the cycles of the vibe
            mAvailableOnAdapter.unselectAll();
            for (Cycle cycle : getCyclesForVibe(passedVibe)) {
                mAvailableOnAdapter.selectCycle(cycle);
            }

            // A single notify after the bulk selection redraws all cycle items at once.
            mAvailableOnAdapter.notifyDataSetChanged();

            // we set all the light commands for that vibe into the bulbsadapter
            mBulbsAdapter.setInitialLightCommandsFromDatabase(getLightCommandsForVibe(passedVibe));

        }

        return mainLayout;
    }

    private boolean hasPassedVibe(){
        // Checked afresh on each call, and true only when arguments exist and contain the key.
        // Every caller of getPassedVibe checks this first, so the arguments bundle there is
        // non-null.
        return getArguments() != null && getArguments().containsKey(EXTRA_SCENE_ID);
    }

    private Vibe getPassedVibe() {
        final Bundle arguments = getArguments();
        final long vibeId = arguments.getLong(EXTRA_SCENE_ID);
        final FlowApplication flowApplication = (FlowApplication)getContext().getApplicationContext();
        final FlowDatabase flowDatabase = flowApplication.getFlowDatabase();
        // The vibe is loaded from the database on every call rather than cached in a field.
        return flowDatabase.getVibe(vibeId);
    }

    private List<Cycle> getCyclesForVibe(Vibe vibe) {
        final FlowApplication flowApplication = (FlowApplication)getContext().getApplicationContext();
        final FlowDatabase flowDatabase = flowApplication.getFlowDatabase();
        return flowDatabase.getCycles(vibe);
    }

    private List<DBLightCommand> getLightCommandsForVibe(Vibe vibe) {
        final FlowApplication flowApplication = (FlowApplication)getContext().getApplicationContext();
        final FlowDatabase flowDatabase = flowApplication.getFlowDatabase();
        return flowDatabase.getLightCommandsForVibe(vibe);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlowApplication flowApplication = ((FlowApplication) getContext().getApplicationContext());
        HueProvider hueProvider = flowApplication.getHueProvider();
        // Registering in onResume and removing in onPause means the adapter gets cache updates
        // only while visible; refresh then brings it up to date with changes missed while paused.
        hueProvider.addHueCacheObserver(mBulbsAdapter);

        mBulbsAdapter.refresh();
    }

    @Override
    public void onPause() {
        FlowApplication flowApplication = ((FlowApplication) getContext().getApplicationContext());
        HueProvider hueProvider = flowApplication.getHueProvider();
        hueProvider.removeHueCacheObserver(mBulbsAdapter);

        super.onPause();
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        return hasPassedVibe() ? context.getString(R.string.f_scene_title_edit) : context.getString(R.string.f_scene_title);
    }

    @Override
    public int getNumberOfActions() {
        // Edit mode shows save and delete actions, and a new scene shows only save; index 0 is
        // always save.
        return hasPassedVibe() ? 2 : 1;
    }

    @Override
    public int getActionResId(int index) {
        // Index 0 maps to the save icon, and any other index to delete, matching onActionClicked.
        return (index == 0) ? (R.drawable.ic_action_save) : R.drawable.ic_action_delete;
    }

    @Override
    public void onActionClicked(int actionIndex) {
        if(actionIndex == 0) {
            saveScene();
        } else {
            // deleteScene returns early when no vibe was passed, so any non-zero index is harmless
            // in create mode.
            deleteScene();
        }
    }

    private boolean isNameSet() {
        // Trimming makes a whitespace-only name count as unset.
        return ! "".equals(mSceneNameEditText.getText().toString().trim());
    }

    private String getName() {
        return mSceneNameEditText.getText().toString().trim();
    }

    private void saveScene() {
        // The name is checked before the light selection, so with both missing only the no-name
        // snackbar is shown.
        if(!isNameSet()) {
            Logger.logError(this, "No name is set.");
            Snackbar.with(getContext())
                    .type(SnackbarType.MULTI_LINE)
                    .text(R.string.f_scene_no_name)
                    .show(getActivity());
        } else if(!mBulbsAdapter.hasAtLeastOneSelectedLight()) {
            Snackbar.with(getContext())
                    .type(SnackbarType.MULTI_LINE)
                    .text(R.string.f_scene_no_lights)
                    .show(getActivity());
            Logger.logError(this, "No light are selected.");
        } else {
            final FlowDatabase flowDatabase = getApplication().getFlowDatabase();

            // if it already has a vibe, do work to change that vibe. Else creates a new one.
            final String vibeName = getName();
            Vibe vibe;
            if(hasPassedVibe()) {
                final Vibe passedVibe = getPassedVibe();
                // The passed vibe is reloaded by its id and then renamed, so the update works on
                // the stored record.
                vibe = flowDatabase.getVibe(passedVibe.getId());
                vibe.setName(vibeName);
            } else {
                vibe = new Vibe(vibeName);
            }

            Collection<Cycle> selectedCycles = mAvailableOnAdapter.getSelectedCycles();
            List<BasicLight> selectedLights = mBulbsAdapter.getSelectedLights();

            // An id of -1 takes the create path; any other id is treated as an existing row to
            // modify.
            if(vibe.getId() != -1L) {
                // updates the vibe
                vibe = flowDatabase.modifyVibe(vibe, selectedLights);

                // updates the cycles
                flowDatabase.disassociateVibeFromAllCycles(vibe);
                for (Cycle selectedCycle : selectedCycles) {
                    flowDatabase.associateVibeToCycle(vibe, selectedCycle);
                }

            } else {
                // creates the vibe
                vibe = flowDatabase.createVibe(vibe, selectedLights);

                // adds the vibes to the cycles
                for (Cycle selectedCycle : selectedCycles) {
                    flowDatabase.associateVibeToCycle(vibe, selectedCycle);
                }
            }

            final MainActivity activity = ((MainActivity) getActivity());
            activity.pop();
        }
    }

    private void deleteScene() {
        // if has not vibe, return.
        if(!hasPassedVibe()) {
            return;
        }

        final FlowDatabase flowDatabase = getApplication().getFlowDatabase();

        // deletes the vibe
        flowDatabase.deleteVibe(getPassedVibe());

        final MainActivity activity = ((MainActivity) getActivity());
        activity.pop();

    }
}
