/*
 * Shows bulbs in a vertical RecyclerView backed by BulbsAdapter, with a BulbsFloatContainer wired
 * to both the list and the adapter. While the fragment is resumed, the adapter is registered as a
 * cache observer on the application's HueProvider and refreshed. On pause it is removed again, so
 * cache updates stop reaching the hidden list. Two toolbar actions either push SceneFragment or
 * turn every light off through the provider and the adapter.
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
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.adapters.BulbsAdapter;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.hue.HueProvider;
import ch.rendato.flow.app.util.Logger;
import ch.rendato.flow.app.views.BulbsFloatContainer;

/**
 * Shows a list of all connected bulbs together with buttons to control the bulbs.
 */

public class BulbsFragment extends SuperFragment {

    private RecyclerView mRecyclerView;
    private BulbsAdapter mBulbsAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.f_bulbs, container, false);
        Logger.logInfo(this, "Creating bulb fragment view.");
        mRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.f_bulbs_recycler);

        BulbsFloatContainer bulbsFloatContainer = (BulbsFloatContainer) mainLayout.findViewById(R.id.f_bulbs_float_container);
        // The float container is handed to the adapter here and then given the list and adapter
        // next, linking the three.
        mBulbsAdapter = new BulbsAdapter(getContext(), false, bulbsFloatContainer, ((FlowApplication)(getContext().getApplicationContext())).getFlowPreferences());
        bulbsFloatContainer.setBulbsComponents(mRecyclerView, mBulbsAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBulbsAdapter);

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        FlowApplication flowApplication = (FlowApplication)getContext().getApplicationContext();
        HueProvider hueProvider = flowApplication.getHueProvider();
        // This registration must pair with the removal in onPause, or the provider keeps notifying
        // a paused adapter.
        hueProvider.addHueCacheObserver(mBulbsAdapter);

        // Refresh picks up any state that changed while the adapter was not observing.
        mBulbsAdapter.refresh();
    }

    @Override
    public void onPause() {
        FlowApplication flowApplication = (FlowApplication)getContext().getApplicationContext();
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
        return context.getString(R.string.v_bulbs_list_title);
    }

    @Override
    public int getNumberOfActions() {
        return 2;
    }

    @Override
    public int getActionResId(int position) {
        // Position 0 is the add action; any other position is the power action.
        return position == 0 ? R.drawable.ic_action_new : R.drawable.ic_power;
    }

    @Override
    public void onActionClicked(int position) {
        if(position == 0){
            MainActivity activity = (MainActivity)getContext();
            activity.push(new SceneFragment());
        }
        else{
            // setAllOff updates the adapter's shown state alongside the provider call that
            // switches the lights off.
            getApplication().getHueProvider().turnOffAllLights();
            mBulbsAdapter.setAllOff();
        }
    }
}
