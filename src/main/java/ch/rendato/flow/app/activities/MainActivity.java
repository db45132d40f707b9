package ch.rendato.flow.app.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.fragments.AlarmsFragment;
import ch.rendato.flow.app.fragments.BulbsFragment;
import ch.rendato.flow.app.fragments.FlowFragment;
import ch.rendato.flow.app.fragments.PreferencesFragment;
import ch.rendato.flow.app.fragments.SuperFragment;
import ch.rendato.flow.app.hue.HueProvider;
import ch.rendato.flow.app.iap.IabHelper;
import ch.rendato.flow.app.iap.IabResult;
import ch.rendato.flow.app.iap.Inventory;
import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.flow.app.time.CycleProvider;
import ch.rendato.flow.app.util.Logger;
import ch.rendato.flow.app.views.BackgroundView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Hosts four main tabs and a stack of fragments pushed on top of the current tab. It sends the
 * user back to ConnectorActivity when the bridge connection is lost, and checks for a pro purchase
 * when the licence is not yet pro.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    // Alpha of the tab views that are not selected.
    private static final float UNSELECTED_TAB_ALPHA = 0.4f;
    /* The tab views. */
    private View mTabView1;
    private View mTabView2;
    private View mTabView3;
    private View mTabView4;
    /* The toolbar overlay, it is translated. */
    private RelativeLayout mToolbarOverlay;
    /* The toolbar elements. */
    private TextView mToolbarTitle;
    private ImageView mToolbarBackIcon;
    private ImageView mToolbarActionIconOne;
    private ImageView mToolbarActionIconTwo;
    /* The main fragments. */
    private List<SuperFragment> mMainFragments;
    /* The current fragment index, -1 if not yet chosen a main tab. */
    private int mCurrentTabIndex = -1;
    /* The main background view. */
    private BackgroundView mBackgroundView;
    /* The fragment stack. */
    private Stack<SuperFragment> mFragmentStack;
    /* The current fragment. */
    private SuperFragment mCurrentFragment;
    /* The IAP helper we use to get the information about our user's purchase status. */
    private IabHelper mHelper;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** Prepare the main layout */
        setContentView(R.layout.a_main);

        /** Prepare the background. */
        mBackgroundView = (BackgroundView) findViewById(R.id.a_main_backgroundview);

        /** Prepare the toolbar. */
        mToolbarOverlay = (RelativeLayout) findViewById(R.id.toolbar_overlay);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_overlay_title);
        mToolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_icon);
        mToolbarActionIconOne = (ImageView) findViewById(R.id.toolbar_action_icon_one);
        mToolbarActionIconTwo = (ImageView) findViewById(R.id.toolbar_action_icon_two);
        // Register for button presses.
        mToolbarBackIcon.setOnClickListener(this);
        mToolbarActionIconOne.setOnClickListener(this);
        mToolbarActionIconTwo.setOnClickListener(this);

        /** Prepare the render views for the tabs. */
        mTabView1 = findViewById(R.id.a_main_tab_one);
        mTabView2 = findViewById(R.id.a_main_tab_two);
        mTabView3 = findViewById(R.id.a_main_tab_three);
        mTabView4 = findViewById(R.id.a_main_tab_four);

        /** The fragments. */
        mMainFragments = new ArrayList<>();
        // List order is the tab index used by onTabChange and onTabClicked: 0 is mTabView1 through
        // 3 is mTabView4.
        mMainFragments.add(new FlowFragment());
        mMainFragments.add(new BulbsFragment());
        mMainFragments.add(new AlarmsFragment());
        mMainFragments.add(new PreferencesFragment());

        /** The fragment stack. */
        mFragmentStack = new Stack<>();

        // Show the first tab.
        onTabChange(0);

        // Check the purchase state through the IAP service if the pro version is not yet set.
        final FlowApplication application = (FlowApplication) getApplicationContext();

        // The licence controller will tell us if the user has the pro version.
        final LicenceController licenceController = application.getLicenceController();
        // The purchase check runs only while not pro. Otherwise mHelper stays null, which is why
        // onDestroy checks it.
        if (!licenceController.isProVersion()) {

            mHelper = new IabHelper(this, licenceController.getIAPLicenceKey());

            // This opens the connection to the IAP service. Once it is
            // opened, it comes back as an event and will check for previous purchases.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    // On setup failure the licence state is left unchanged.
                    if (!result.isSuccess()) {
                        Logger.logError(this, "Can't connect to IAP service helper.");
                    } else {

                        // Once we're connected to the pay service, we restore purchases and check them.
                        Logger.logInfo(this, "Connected to IAP service helper, now performing purchase state check.");
                        // The inventory can only be queried once setup has succeeded, so the query
                        // is nested in this callback.
                        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                if (result.isFailure()) {
                                    Logger.logError(this, "Failed to check for purchase status.");
                                } else {

                                    // If the pro upgrade was purchased, make sure it is set.
                                    if (inv.hasPurchase(licenceController.getProUpgradeId())) {
                                        Logger.logInfo(this, "User has pro upgrade. Ensuring it is correctly set.");
                                        // This only ever grants pro. A missing purchase does not
                                        // revoke a pro state set elsewhere.
                                        licenceController.setProVersionPurchased();
                                    } else {
                                        Logger.logInfo(this, "User does not have pro upgrade.");
                                    }
                                }
                            }
                        });
                    }
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.logInfo(this, "Performing connection status test.");

        /** Perform a connection test. If the bridge is no longer
         * connected, redirect the user to the connector activity. */
        FlowApplication application = (FlowApplication) getApplication();
        HueProvider provider = application.getHueProvider();

        // CLEAR_TASK with NEW_TASK removes this activity's task, so this activity is not finished
        // here. The rest of onResume still runs.
        if (!provider.isStillConnected()) {
            final Intent goToConnectorIntent = new Intent(this, ConnectorActivity.class);
            goToConnectorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToConnectorIntent);
        }

        /** Register the background view for receiving events. */
        CycleProvider cycleProvider = application.getCycleProvider();
        // Register first, then notify and apply the current cycle, so the background is correct
        // right away instead of waiting for the next cycle change.
        cycleProvider.registerCycleObserver(mBackgroundView);
        cycleProvider.notifyTimeChanged();
        mBackgroundView.onCycleChanged(cycleProvider.getCurrentCycle());

    }

    @Override
    protected void onPause() {
        super.onPause();

        /** Unregister the background view from the application. */
        FlowApplication application = (FlowApplication) getApplication();
        CycleProvider cycleProvider = application.getCycleProvider();
        // This pairs with the registration in onResume, so the view gets no cycle events while
        // paused.
        cycleProvider.unregisterCycleObserver(mBackgroundView);
    }

    /*****************************************************
     * Main methods, those are required to manage fragments
     ****************************************************/


    /**
     * This function will replace the current fragment.
     *
     * @param fragment The fragment to show
     */
    public void replaceFragment(SuperFragment fragment) {
        // Set before the commit. The toolbar, onClick and onActivityResult all act on this field.
        mCurrentFragment = fragment;
        // No back stack entry is added. Back navigation is handled by mFragmentStack in pop() and
        // onBackPressed().
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.a_main_fragment_container, fragment).
                setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();

        // Hide the toolbar if the fragment tells me so.
        if (mCurrentFragment.showToolbar()) {
            showToolbar(mCurrentFragment);
        } else {
            hideToolbar();
        }

        // Show the back button only if there is something on the stack.
        if (mFragmentStack.size() > 0) {
            mToolbarBackIcon.setVisibility(View.VISIBLE);
        } else {
            mToolbarBackIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Animates the toolbar in.
     *
     * @param superFragment The fragment that owns the current toolbar expression.
     */
    private void showToolbar(SuperFragment superFragment) {
        // Set the title.
        mToolbarTitle.setText(superFragment.getName(this));

        // Is it showing a single button? Make sure we align everything.
        if (superFragment.getNumberOfActions() == 1) {
            // 0 to 2 actions are allowed. More than 2 throws, and 0 or a negative count hides both
            // icons.
            mToolbarActionIconOne.setVisibility(View.VISIBLE);
            mToolbarActionIconOne.setImageResource(superFragment.getActionResId(0));

            mToolbarActionIconTwo.setVisibility(View.INVISIBLE);
        } else if (superFragment.getNumberOfActions() == 2) {

            mToolbarActionIconOne.setVisibility(View.VISIBLE);
            mToolbarActionIconOne.setImageResource(superFragment.getActionResId(0));
            mToolbarActionIconTwo.setVisibility(View.VISIBLE);
            mToolbarActionIconTwo.setImageResource(superFragment.getActionResId(1));
        } else if (superFragment.getNumberOfActions() > 2) {
            throw new UnsupportedOperationException("Number of actions must be 0..2");
        } else {

            // Note, set invisible not gone for allowing proper centering of the title.
            // Given that we allow for two buttons, we must keep the alignment to the
            // other side.
            mToolbarActionIconOne.setVisibility(View.INVISIBLE);
            mToolbarActionIconTwo.setVisibility(View.INVISIBLE);
        }

        // The toolbar is hidden, it must animate in. This requires us to translate the view into
        // the view state.
        if (mToolbarOverlay.getVisibility() != View.VISIBLE) {
            // Slides the overlay down from one toolbar height above its place to y 0. For example,
            // a 56 px toolbar starts at y -56. This runs only when the overlay is hidden, so
            // moving between two fragments that both show the toolbar does not animate again.
            ObjectAnimator posAnim =
                    ObjectAnimator.ofFloat(
                            mToolbarOverlay,
                            "y",
                            -getResources().getDimensionPixelSize(R.dimen.toolbar_height_normal),
                            0
                    );

            // 150 ms with constant speed.
            posAnim.setDuration(150);
            posAnim.setInterpolator(new LinearInterpolator());
            posAnim.start();

            // Make it visible, otherwise it will not be shown.
            mToolbarOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the toolbar. No animation what so ever..
     */
    private void hideToolbar() {
        // INVISIBLE keeps the overlay's layout space, so hiding and showing does not shift the
        // content.
        mToolbarOverlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Pushes a new fragment onto the lifo stack and shows it.
     *
     * @param superFragment The fragment to push onto the stack.
     */
    public void push(SuperFragment superFragment) {
        // Push first so that replaceFragment shows the back icon.
        mFragmentStack.push(superFragment);
        replaceFragment(superFragment);
    }

    /**
     * Restores the previous fragment from stack.
     */
    public void pop() {
        // On an empty stack nothing is popped, and the current tab root is shown again.
        // mCurrentTabIndex must already be 0..3, which onCreate ensures by calling onTabChange(0).
        if (mFragmentStack.size() > 0) {
            mFragmentStack.pop();
        }

        // If the stack is still not empty, the top view is the next.
        // If not, show current main fragment.
        if (mFragmentStack.size() > 0) {
            replaceFragment(mFragmentStack.peek());
        } else {
            // Example: on tab 1 with one pushed fragment, pop empties the stack and shows
            // mMainFragments.get(1).
            replaceFragment(mMainFragments.get(mCurrentTabIndex));
        }
    }

    /*****************************************************
     * Event handlers
     ****************************************************/

    /**
     * Switches the tab.
     *
     * @param index The index of the tab, 0..3.
     */
    public void onTabChange(int index) {
        // Only act if the tab changes or there is something on the stack.
        if (mCurrentTabIndex != index || mFragmentStack.size() != 0) {
            /** Kill the stack. */
            mFragmentStack.clear();
            // Hidden directly as well. replaceFragment below sets it again from the now empty
            // stack.
            mToolbarBackIcon.setVisibility(View.INVISIBLE);

            /** Hide all tabs. */
            mTabView1.setAlpha(UNSELECTED_TAB_ALPHA);
            mTabView2.setAlpha(UNSELECTED_TAB_ALPHA);
            mTabView3.setAlpha(UNSELECTED_TAB_ALPHA);
            mTabView4.setAlpha(UNSELECTED_TAB_ALPHA);

            /** Show the selected one. */
            switch (index) {
                case 0:
                    // index must be 0..3. Any other value leaves all tabs dimmed, and
                    // mMainFragments.get(index) then throws IndexOutOfBoundsException.
                    mTabView1.setAlpha(1);
                    break;
                case 1:
                    mTabView2.setAlpha(1);
                    break;
                case 2:
                    mTabView3.setAlpha(1);
                    break;
                case 3:
                    mTabView4.setAlpha(1);
                    break;

                default:
                    break;
            }

            /** Save the selected tab. */
            mCurrentTabIndex = index;

            /** Replace the fragment. */
            replaceFragment(mMainFragments.get(index));

        }
    }

    /**
     * Our onclick handler for all the main tabs we have.
     *
     * @param view The view we clicked upon.
     */
    public void onTabClicked(View view) {
        // View ids map to the same indices as mMainFragments.
        switch (view.getId()) {
            case R.id.a_main_tab_one:
                onTabChange(0);
                break;

            case R.id.a_main_tab_two:
                onTabChange(1);
                break;

            case R.id.a_main_tab_three:
                onTabChange(2);
                break;

            case R.id.a_main_tab_four:
                onTabChange(3);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with request code 99912 go only to the current fragment and are not passed to
        // the base class.
        if (requestCode == 99912) {

            // Forward the event, do not let the base class proceed.
            if (mCurrentFragment != null) {
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Let the base class handle it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Unbind from service.
        Logger.logInfo(this, "Unbinding from IAP Service helper.");
        // mHelper is null when the licence was already pro in onCreate.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
        super.onDestroy();
    }

    /*****************************************************
     * Action bar listener
     ****************************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_icon:
                // The keyboard is hidden before the fragment changes or the action runs, so it
                // does not stay over the next screen.
                hideKeyboard(v);
                pop();
                break;

            case R.id.toolbar_action_icon_one:
                hideKeyboard(v);
                // mCurrentFragment is non-null here because onCreate shows tab 0 before any click
                // can arrive.
                mCurrentFragment.onActionClicked(0);
                break;

            case R.id.toolbar_action_icon_two:
                hideKeyboard(v);
                mCurrentFragment.onActionClicked(1);
                break;

            default:
                break;
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Back first unwinds pushed fragments one at a time. Only at a tab root does it fall
        // through to the default behaviour.
        if (mFragmentStack.size() > 0) {
            pop();
        } else {
            super.onBackPressed();
        }
    }
}
