/*
 * Shows the Hue lights as a RecyclerView list, one row per light, and turns row gestures into
 * light state changes. refresh() copies the light list from the application's Hue provider on the
 * UI thread, applies any pending database commands once, and redraws; a Hue cache update triggers
 * the same path. The adapter keeps selection as a set of light identifiers, so it survives list
 * rebuilds. Each BulbObjectHolder draws one light and shows only the sliders that fit its type. On
 * touch release it builds a new state object on the light and sends it through the Hue provider.
 */
package ch.rendato.flow.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.database.DBLightCommand;
import ch.rendato.flow.app.hue.HueCacheObserver;
import ch.rendato.flow.app.model.lights.BasicLight;
import ch.rendato.flow.app.model.lights.CTColorLight;
import ch.rendato.flow.app.model.lights.CTLight;
import ch.rendato.flow.app.model.lights.ColorLight;
import ch.rendato.flow.app.model.lights.DimmableLight;
import ch.rendato.flow.app.model.lights.OnOffLight;
import ch.rendato.flow.app.model.lights.states.CTState;
import ch.rendato.flow.app.model.lights.states.DimmableState;
import ch.rendato.flow.app.model.lights.states.HueSatState;
import ch.rendato.flow.app.model.lights.states.XYState;
import ch.rendato.flow.app.prefs.FlowPreferences;
import ch.rendato.flow.app.util.BulbIconProvider;
import ch.rendato.flow.app.util.Logger;
import ch.rendato.flow.app.views.BulbsFloatContainer;
import ch.rendato.flow.app.views.ColoredBackgroundCircle;
import ch.rendato.flow.app.views.ProgressControlView;

import com.philips.lighting.hue.sdk.utilities.PHUtilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Also registered as a Hue cache observer, so every cache change goes through refresh(), which may
 * be deferred while the float container forbids it.
 */
public class BulbsAdapter extends RecyclerView.Adapter<BulbsAdapter.BulbObjectHolder> implements HueCacheObserver {

    /**
     * Alpha used for text and controls of an unselected row, or for controls of a light that is
     * off.
     */
    private static final float CONTROL_ALPHA_DEACTIVATED = 0.4f;
    private static final float CONTROL_ALPHA_ACTIVATED = 1.0f;

    /**
     * Cast to Activity in refresh() to reach runOnUiThread, so the adapter must be built with an
     * Activity context.
     */
    private final Context mContext;
    /**
     * Fixed at construction; each holder hides or shows its checkbox from this flag once, when it
     * is created.
     */
    private final boolean mIsInSelectionMode;
    private BulbsFloatContainer mBulbsContainer;
    /**
     * Holds the same instances the Hue provider returned, so holders change the shared light
     * objects in place before sending them.
     */
    private List<BasicLight> mBasicLights;
    private BulbIconProvider mBulbIconProvider;

    /**
     * Selection is kept by identifier, not by position or instance, so it can be matched against a
     * freshly rebuilt light list.
     */
    private Set<String> mSelectedLightIdentifiers;

    /**
     * Read from preferences in refresh() and handed to each holder when it binds, so a preference
     * change shows only after the next refresh.
     */
    private boolean mShouldShowBulbColor;
    private boolean mIsDebugViewEnabled;
    private FlowPreferences mFlowPreferences;

    /**
     * Each adapter's holders click through their own adapter's listener.
     */
    private OnBulbClickedListener mOnBulbClickedListener;

    /**
     * Pending commands from the database, applied on the next refresh that runs and then cleared
     * to null, so they are used only once.
     */
    private List<DBLightCommand> mInitialLightCommandsFromDatabase;

    public BulbsAdapter(Context context, boolean isInSelectionMode, BulbsFloatContainer bulbsFloatContainer, FlowPreferences flowPreferences) {
        mContext = context;
        mIsInSelectionMode = isInSelectionMode;
        mBulbsContainer = bulbsFloatContainer;
        mFlowPreferences = flowPreferences;
        mBasicLights = new ArrayList<>();
        mSelectedLightIdentifiers = new HashSet<>();
        mBulbIconProvider = new BulbIconProvider();
        // Toggling on/off reads the light by adapter position, so the position must still match
        // mBasicLights at click time.
        mOnBulbClickedListener = new OnBulbClickedListener() {
            @Override
            public void onBulbClicked(int position) {
                BasicLight light = mBasicLights.get(position);

                // Unreachable lights are not toggled, and nothing is sent to the provider.
                if (!light.isReachable()) {
                    Logger.logWarning(this, "Click on an unreachable light. Aborting.");
                    return;
                }

                // The local model is flipped first, then the whole light is sent, so the provider
                // gets the new on/off value along with the rest of the light's state.
                light.setOn(!light.isOn());
                Logger.logInfo(this, "Changing state of light " + light.getName() + " to " + (light.isOn() ? "ON" : "OFF"));

                ((FlowApplication) mContext.getApplicationContext()).getHueProvider().setLight(light, null);
            }
        };
    }

    public void refresh() {
        // While the container has frozen the layout, the whole refresh is skipped rather than
        // queued, and pending database commands stay in place until a later refresh gets through.
        if (!mBulbsContainer.isRefreshForbidden()) {

            // Preferences are read on the calling thread, before the list is rebuilt on the UI
            // thread.
            mIsDebugViewEnabled = mFlowPreferences.isDebugViewEnabled();
            mShouldShowBulbColor = mFlowPreferences.shouldShowBulbColor();

            Logger.logInfo(this, "Refreshing bulbs adapter.");

            (((Activity) mContext)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is cleared and refilled inside the UI-thread runnable, so
                    // RecyclerView never sees the list change outside the main thread.
                    mBasicLights.clear();
                    mBasicLights.addAll(((FlowApplication) mContext.getApplicationContext())
                            .getHueProvider()
                            .getLights());

                    // Outside selection mode every listed light counts as selected, which keeps
                    // all rows and controls fully active. In selection mode earlier choices stay
                    // in place across refreshes.
                    if (!isInSelectionMode()) {
                        mSelectedLightIdentifiers.clear();
                        for (BasicLight light : mBasicLights) {
                            mSelectedLightIdentifiers.add(light.getIdentifier());
                        }
                    }

                    // Database commands go onto the light objects only after the list is refilled,
                    // because setBasicLightFromLightCommand searches mBasicLights by identifier.
                    if (mInitialLightCommandsFromDatabase != null) {
                        Logger.logInfo(this, "Setting light states from database.");

                        for (DBLightCommand lightCommand : mInitialLightCommandsFromDatabase) {
                            Logger.logInfo(this, "Setting light " + lightCommand.getLightIdentifier() + " from database.");
                            setBasicLightFromLightCommand(lightCommand);
                        }
                    }

                    // Cleared after use so a later cache update does not overwrite live light
                    // states with the stored commands again.
                    mInitialLightCommandsFromDatabase = null;

                    notifyDataSetChanged();
                }
            });
        } else {
            Logger.logWarning(this, "Layout is frozen. Deferring list refresh.");
        }
    }

    public void selectLight(BasicLight light) {
        selectLight(light.getIdentifier());
    }

    /**
     * Adds the identifier even if no listed light has it; the set simply ignores duplicates.
     */
    public void selectLight(String identifier) {
        mSelectedLightIdentifiers.add(identifier);
    }

    /**
     * Changes every listed light whose identifier matches, in the model only. Nothing is sent to
     * the bridge and no redraw happens here. A command whose identifier matches no light has no
     * effect.
     */
    public void setBasicLightFromLightCommand(DBLightCommand lightCommand) {
        String lightIdentifier = lightCommand.getLightIdentifier();

        for (BasicLight basicLight : mBasicLights) {
            if (basicLight.getIdentifier().equals(lightIdentifier)) {
                basicLight.setFromLightCommand(lightCommand);
            }
        }
    }

    /**
     * Removing an identifier that is not in the set leaves it unchanged; the log still reports the
     * current count.
     */
    public void unselectLight(BasicLight light) {
        mSelectedLightIdentifiers.remove(light.getIdentifier());
        Logger.logInfo(
                this,
                "Removed selected light: "
                        + light.getIdentifier()
                        + ". There are now "
                        + mSelectedLightIdentifiers.size()
                        + " selected lights."
        );
    }

    @Override
    public BulbObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_bulb, parent, false);
        // The holder keeps this adapter so checkbox changes can update the shared selection set
        // and clicks can reach its listener.
        return new BulbObjectHolder(v, mIsInSelectionMode, this);
    }

    @Override
    public void onBindViewHolder(BulbObjectHolder holder, int position) {
        // Passes the current preference flags and selection state on every bind, because holders
        // are recycled and keep the previous light's values.
        holder.setBulbData(mContext, mBasicLights.get(position), mBulbIconProvider, mBulbsContainer, mIsDebugViewEnabled, mShouldShowBulbColor, isSelected(position));
    }

    @Override
    public int getItemCount() {
        return mBasicLights.size();
    }

    @Override
    public void onHueCacheUpdate() {
        refresh();
    }

    /**
     * Draws one light row and owns its four slider controls. Each slider's touch listener shows a
     * floating selector in the shared container while the finger is down and sends a new state to
     * the bridge on release. Fields are reassigned on every bind, so listeners created in
     * setBulbData read the currently bound light.
     */
    public static class BulbObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        BasicLight mLight;
        TextView mTitle;
        TextView mSubtitle;
        ImageView mIcon;
        BulbsAdapter mAdapter;
        ColoredBackgroundCircle mBackgroundCircle;

        ProgressControlView mBrightnessControl;
        ProgressControlView mSaturationControl;
        ProgressControlView mTemperatureControl;
        ProgressControlView mColorControl;

        BulbsFloatContainer mBulbsContainer;

        /**
         * Resolved from the bulb_active color resource on each bind and used when the real bulb
         * color is not shown.
         */
        int mDefaultOnColor;
        Context mContext;

        boolean mIsInSelectionMode;
        boolean mIsDebugViewEnabled;
        CheckBox mCheckbox;

        boolean mIsSelected;
        boolean mShouldShowBulbColor;

        /**
         * Visibility of icon, background circle and checkbox is set only here, from the selection
         * mode given at creation, and never changed on rebind.
         */
        public BulbObjectHolder(View itemView, boolean isInSelectionMode, BulbsAdapter adapter) {
            super(itemView);

            mAdapter = adapter;

            mIsInSelectionMode = isInSelectionMode;

            mBackgroundCircle = (ColoredBackgroundCircle) itemView.findViewById(R.id.i_bulb_background);
            mIcon = (ImageView) itemView.findViewById(R.id.i_bulb_icon);
            mCheckbox = (CheckBox) itemView.findViewById(R.id.i_bulb_checkbox);

            if (mIsInSelectionMode) {
                mIcon.setVisibility(View.INVISIBLE);
                mBackgroundCircle.setVisibility(View.INVISIBLE);
                mCheckbox.setVisibility(View.VISIBLE);
            } else {
                mIcon.setVisibility(View.VISIBLE);
                mBackgroundCircle.setVisibility(View.VISIBLE);
                mCheckbox.setVisibility(View.INVISIBLE);
            }

            mColorControl = (ProgressControlView) itemView.findViewById(R.id.i_bulb_color);
            mColorControl.setIconResource(R.drawable.ic_color);
            // The color control starts full, and setLightControls resets it to 1 or 0 depending on
            // whether the light is on.
            mColorControl.setProgress(1.0f);

            mBrightnessControl = (ProgressControlView) itemView.findViewById(R.id.i_bulb_brightness);
            mBrightnessControl.setIconResource(R.drawable.ic_brightness);

            mSaturationControl = (ProgressControlView) itemView.findViewById(R.id.i_bulb_saturation);
            mSaturationControl.setIconResource(R.drawable.ic_saturation);

            mTemperatureControl = (ProgressControlView) itemView.findViewById(R.id.i_bulb_temperature);
            mTemperatureControl.setIconResource(R.drawable.ic_temperature);

            mTitle = (TextView) itemView.findViewById(R.id.i_bulb_title);
            mSubtitle = (TextView) itemView.findViewById(R.id.i_bulb_subtitle);

            // The whole row is clickable; onClick ignores clicks while the row is unselected.
            itemView.setOnClickListener(this);
        }

        /**
         * Dims title and subtitle for unselected rows. The circle is filled only when the light is
         * reachable and on, and is colored with the computed bulb color or the default on color,
         * depending on the preference.
         */
        private void setLightColorAndText(boolean isSelected) {

            float controlAlpha;

            if(isSelected) {
                controlAlpha = CONTROL_ALPHA_ACTIVATED;
            } else {
                controlAlpha = CONTROL_ALPHA_DEACTIVATED;
            }

            mTitle.setAlpha(controlAlpha);
            mSubtitle.setAlpha(controlAlpha);

            if (!mLight.isReachable()) {
                mSubtitle.setText("Not reachable.");
                mBackgroundCircle.setFilled(false);
            } else {
                mSubtitle.setText(mLight.isOn() ? "Turned on" : "Turned off");

                mBackgroundCircle.setFilled(mLight.isOn());

                int newColor;

                if (mShouldShowBulbColor) {
                    newColor = mLight.calculateColor(mContext);
                } else {
                    newColor = mDefaultOnColor;
                }

                mBackgroundCircle.setColor(newColor);
            }

            // In debug view the status subtitle is replaced, for example "R:ON, 3, LCT001,
            // ColorLight", showing reachability, on state, identifier, model number and class
            // name.
            if (mIsDebugViewEnabled) {
                String debugSubtitle =
                        (mLight.isReachable() ? "R" : "NR")
                                + ":"
                                + (mLight.isOn() ? "ON" : "OFF")
                                + ", "
                                + mLight.getIdentifier()
                                + ", "
                                + mLight.getModelNumber()
                                + ", "
                                + mLight.getClass().getSimpleName();

                mSubtitle.setText(debugSubtitle);
            }
        }

        /**
         * Sets the same alpha on all four controls, full only when the row is selected and the
         * light is on. This overrides the per-control alpha set in setLightControls whenever it
         * runs afterwards.
         */
        private void setControlsAlpha(boolean isSelected) {

            float alpha;

            if(isSelected && mLight.isOn()) {
                alpha = CONTROL_ALPHA_ACTIVATED;
            } else {
                alpha = CONTROL_ALPHA_DEACTIVATED;
            }

            mColorControl.setAlpha(alpha);
            mBrightnessControl.setAlpha(alpha);
            mSaturationControl.setAlpha(alpha);
            mTemperatureControl.setAlpha(alpha);
        }

        private void setLightControls() {
            // All controls are hidden first because a recycled row may still show sliders from
            // another light type. An unreachable light ends up with none visible.
            mColorControl.setVisibility(View.GONE);
            mTemperatureControl.setVisibility(View.GONE);
            mBrightnessControl.setVisibility(View.GONE);
            mSaturationControl.setVisibility(View.GONE);

            if (mLight.isReachable()) {
                // The instanceof chain tests CTColorLight before ColorLight, so a light matching
                // both gets the color-temperature-and-color branch.
                if (mLight instanceof OnOffLight) {
                    // On/off lights have no controls
                } else if (mLight instanceof DimmableLight) {
                    DimmableLight dLight = (DimmableLight) mLight;

                    mBrightnessControl.setVisibility(View.VISIBLE);

                    if (dLight.isOn()) {
                        mBrightnessControl.setAlpha(CONTROL_ALPHA_ACTIVATED);
                        // Brightness 0..255 maps to progress 0..1, for example 127 gives about
                        // 0.498.
                        mBrightnessControl.setProgress(dLight.getState().getBrightness() * (1.0f / 255.0f));
                        mBrightnessControl.setEnabled(true);
                    } else {
                        mBrightnessControl.setAlpha(CONTROL_ALPHA_DEACTIVATED);
                        mBrightnessControl.setProgress(0.0f);
                        mBrightnessControl.setEnabled(false);
                    }
                } else if (mLight instanceof CTColorLight) {
                    CTColorLight ctColorLight = (CTColorLight) mLight;

                    float brightness;

                    // The brightness comes from whichever state is set, checked as CT, then
                    // hue/sat, then XY. If the first two are null, the XY state must exist or this
                    // throws.
                    if (ctColorLight.getCTState() != null) {
                        brightness = ctColorLight.getCTState().getBrightness();
                    } else if (ctColorLight.getHueSatState() != null) {
                        brightness = ctColorLight.getHueSatState().getBrightness();
                    } else {
                        brightness = ctColorLight.getXYState().getBrightness();
                    }

                    // The computed color is stored in the color control so a later saturation or
                    // brightness release can resend it without the color slider being touched.
                    int color = ctColorLight.calculateColor(mContext);
                    mColorControl.saveColor(color);

                    float[] hsv = new float[3];
                    // Saturation progress comes from the displayed color's HSV saturation, not
                    // from a stored value, so it matches what calculateColor produces.
                    Color.colorToHSV(color, hsv);

                    float sat = hsv[1];
                    Logger.logInfo(this, "SAT OUT for " + mLight.getIdentifier() + " is " + sat);

                    mColorControl.setVisibility(View.VISIBLE);
                    mSaturationControl.setVisibility(View.VISIBLE);
                    mBrightnessControl.setVisibility(View.VISIBLE);

                    // When the light is off every slider shows zero progress and is disabled, but
                    // stays visible.
                    if (ctColorLight.isOn()) {
                        mSaturationControl.setAlpha(CONTROL_ALPHA_ACTIVATED);
                        mBrightnessControl.setAlpha(CONTROL_ALPHA_ACTIVATED);

                        mSaturationControl.setProgress(sat);
                        mBrightnessControl.setProgress(brightness * (1.0f / 255.0f));

                        mColorControl.setEnabled(true);
                        mColorControl.setProgress(1.0f);
                        mColorControl.setAlpha(CONTROL_ALPHA_ACTIVATED);

                        mSaturationControl.setEnabled(true);
                        mBrightnessControl.setEnabled(true);
                    } else {
                        mSaturationControl.setAlpha(CONTROL_ALPHA_DEACTIVATED);
                        mBrightnessControl.setAlpha(CONTROL_ALPHA_DEACTIVATED);

                        mSaturationControl.setProgress(0.0f);
                        mBrightnessControl.setProgress(0.0f);

                        mColorControl.setEnabled(false);
                        mColorControl.setProgress(0.0f);
                        mColorControl.setAlpha(CONTROL_ALPHA_DEACTIVATED);

                        mSaturationControl.setEnabled(false);
                        mBrightnessControl.setEnabled(false);
                    }
                } else if (mLight instanceof ColorLight) {

                    mSaturationControl.setVisibility(View.VISIBLE);

                    ColorLight colorLight = (ColorLight) mLight;

                    float brightness;

                    // Uses the hue/sat state if there is one, otherwise the XY state, which must
                    // then be set.
                    if (colorLight.getHueSatState() != null) {
                        brightness = colorLight.getHueSatState().getBrightness();
                    } else {
                        brightness = colorLight.getXYState().getBrightness();
                    }

                    int color = colorLight.calculateColor(mContext);
                    mColorControl.saveColor(color);

                    float[] hsv = new float[3];
                    Color.colorToHSV(color, hsv);

                    float sat = hsv[1];

                    mColorControl.setVisibility(View.VISIBLE);
                    mSaturationControl.setVisibility(View.VISIBLE);
                    mBrightnessControl.setVisibility(View.VISIBLE);

                    if (colorLight.isOn()) {
                        mSaturationControl.setAlpha(CONTROL_ALPHA_ACTIVATED);
                        mSaturationControl.setProgress(sat);

                        mBrightnessControl.setAlpha(CONTROL_ALPHA_ACTIVATED);
                        mBrightnessControl.setProgress(brightness * (1.0f / 255.0f));

                        mColorControl.setEnabled(true);
                        mColorControl.setProgress(1.0f);
                        mColorControl.setAlpha(CONTROL_ALPHA_ACTIVATED);

                        mSaturationControl.setEnabled(true);
                        mBrightnessControl.setEnabled(true);
                    } else {
                        mSaturationControl.setAlpha(CONTROL_ALPHA_DEACTIVATED);
                        mSaturationControl.setProgress(0.0f);

                        mBrightnessControl.setAlpha(CONTROL_ALPHA_DEACTIVATED);
                        mBrightnessControl.setProgress(0.0f);

                        mColorControl.setEnabled(false);
                        mColorControl.setProgress(0.0f);
                        mColorControl.setAlpha(CONTROL_ALPHA_DEACTIVATED);

                        mSaturationControl.setEnabled(false);
                        mBrightnessControl.setEnabled(false);
                    }
                } else if (mLight instanceof CTLight) {
                    CTLight ctLight = (CTLight) mLight;

                    mTemperatureControl.setVisibility(View.VISIBLE);
                    mBrightnessControl.setVisibility(View.VISIBLE);

                    float brightness = ctLight.getState().getBrightness();

                    if (ctLight.isOn()) {
                        mTemperatureControl.setAlpha(CONTROL_ALPHA_ACTIVATED);
                        // Color temperature 153..500 maps to progress 0..1. For example ct 326
                        // gives (326 - 153) / 347, which is about 0.499.
                        mTemperatureControl.setProgress((ctLight.getState().getCt() - 153) * (1.0f / (500.0f - 153.0f)));
                        mTemperatureControl.setEnabled(true);

                        mBrightnessControl.setAlpha(CONTROL_ALPHA_ACTIVATED);
                        mBrightnessControl.setProgress(brightness * (1.0f / 255.0f));
                        mBrightnessControl.setEnabled(true);
                    } else {
                        mTemperatureControl.setAlpha(CONTROL_ALPHA_DEACTIVATED);
                        mTemperatureControl.setProgress(0.0f);
                        mTemperatureControl.setEnabled(false);

                        mBrightnessControl.setAlpha(CONTROL_ALPHA_DEACTIVATED);
                        mBrightnessControl.setProgress(0.0f);
                        mBrightnessControl.setEnabled(false);
                    }
                } else {
                    Logger.logError(this, "Received unknown light type. I don't know what to do with this. :(");
                }
            }
        }

        /**
         * Takes the selection from the checkbox state, updates row looks, then updates the
         * adapter's shared identifier set. It runs for both user clicks and programmatic checks.
         */
        private void onSelectionToggle() {
            mIsSelected = mCheckbox.isChecked();

            setLightColorAndText(mIsSelected);
            setControlsAlpha(mIsSelected);

            if (mIsSelected) {
                mAdapter.selectLight(mLight);
            } else {
                mAdapter.unselectLight(mLight);
            }
        }

        /**
         * Rebinds a recycled holder to a light. The order matters: fields are assigned before any
         * listener or drawing method reads them, and onSelectionToggle runs last so its alpha
         * overrides the one set in setLightControls.
         */
        public void setBulbData(
                Context context,
                BasicLight light,
                BulbIconProvider iconProvider,
                BulbsFloatContainer floatContainer,
                boolean isDebugViewEnabled,
                boolean shouldShowBulbColor,
                boolean isLightSelected) {

            mContext = context;
            mDefaultOnColor = mContext.getResources().getColor(R.color.bulb_active);
            mBulbsContainer = floatContainer;
            mLight = light;
            mIsDebugViewEnabled = isDebugViewEnabled;
            mShouldShowBulbColor = shouldShowBulbColor;
            mIsSelected = isLightSelected;

            mTitle.setText(light.getName());
            mIcon.setImageResource(iconProvider.getIconResId(light));
            // setChecked runs while the listener from the previous bind is still attached, so it
            // may call onSelectionToggle; mLight is already the new light at this point.
            mCheckbox.setChecked(isLightSelected);

            mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onSelectionToggle();
                }
            });

            // Syncs the adapter's selection set with the checkbox right away. Outside selection
            // mode the checkbox is hidden but still checked, so the light stays selected.
            onSelectionToggle();

            setLightColorAndText(mIsSelected);

            mColorControl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // An unselected row consumes the touch and does nothing, so the sliders cannot
                    // be dragged.
                    if(!mIsSelected) {
                        return true;
                    }

                    // On press the floating color selector opens at the touch point, and its
                    // current color is stored immediately, so a tap without movement still has a
                    // color to send.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mBulbsContainer.addFloatingColorSelector(v, event.getX(), event.getY());
                        mColorControl.saveColor(mBulbsContainer.getColorFromFloatingColorSelector());
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {

                        mBulbsContainer.removeFloatingColorSelector();

                        // Only color-capable lights get a new state. The current brightness and
                        // saturation progress are sent along with the picked color.
                        if (!(mLight instanceof OnOffLight) && !(mLight instanceof DimmableLight)) {

                            if (mLight instanceof CTColorLight) {
                                setLightState((CTColorLight) mLight, mColorControl.getSavedColor(), mBrightnessControl.getProgress(), mSaturationControl.getProgress());
                            } else if (mLight instanceof ColorLight) {
                                setLightState((ColorLight) mLight, mColorControl.getSavedColor(), mBrightnessControl.getProgress(), mSaturationControl.getProgress());
                            } else if (mLight instanceof CTLight) {
                                // There is no color control for a CT light
                            } else {
                                Logger.logError(this, "Got color selected action, but light does not match.");
                            }
                        }

                        // Redraws the circle with the new color even though the row's real
                        // selection state is not read here.
                        setLightColorAndText(true);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        mBulbsContainer.sendMoveToFloatingColorSelector(event.getX(), event.getY());
                        mColorControl.saveColor(mBulbsContainer.getColorFromFloatingColorSelector());
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            mSaturationControl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(!mIsSelected) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The floating bar starts from the slider's current progress, and each
                        // move copies the bar's value back into the slider.
                        mBulbsContainer.addFloatingProgressBar(v, mSaturationControl.getProgress(), event.getX(), event.getY());
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {

                        mBulbsContainer.removeFloatingProgressBar();

                        // A saturation release resends color, brightness and saturation together,
                        // since the state objects carry all three.
                        if (!(mLight instanceof OnOffLight) && !(mLight instanceof DimmableLight)) {

                            if (mLight instanceof CTColorLight) {
                                setLightState((CTColorLight) mLight, mColorControl.getSavedColor(), mBrightnessControl.getProgress(), mSaturationControl.getProgress());
                            } else if (mLight instanceof ColorLight) {
                                setLightState((ColorLight) mLight, mColorControl.getSavedColor(), mBrightnessControl.getProgress(), mSaturationControl.getProgress());
                            } else if (mLight instanceof CTLight) {
                                // There is no saturation control for a CT light
                            } else {
                                Logger.logError(this, "Got sat selected action, but light does not match.");
                            }
                        }

                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        mBulbsContainer.sendMoveToFloatingProgressBar(event.getX(), event.getY());
                        mSaturationControl.setProgress(mBulbsContainer.getFloatingProgressProgress());
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            mTemperatureControl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(!mIsSelected) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mBulbsContainer.addFloatingProgressBar(v, mTemperatureControl.getProgress(), event.getX(), event.getY());
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {

                        mBulbsContainer.removeFloatingProgressBar();

                        // The negative checks rule out every other known type first, so only a
                        // plain CTLight sends a temperature change.
                        if (!(mLight instanceof OnOffLight) && !(mLight instanceof DimmableLight) && !(mLight instanceof CTColorLight) && !(mLight instanceof ColorLight)) {

                            if (mLight instanceof CTLight) {
                                setLightState((CTLight) mLight, mTemperatureControl.getProgress(), mBrightnessControl.getProgress());
                            } else {
                                Logger.logError(this, "Got ct selected action, but light does not match.");
                            }
                        }

                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        mBulbsContainer.sendMoveToFloatingProgressBar(event.getX(), event.getY());
                        mTemperatureControl.setProgress(mBulbsContainer.getFloatingProgressProgress());
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            mBrightnessControl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(!mIsSelected) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mBulbsContainer.addFloatingProgressBar(v, mBrightnessControl.getProgress(), event.getX(), event.getY());
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        mBulbsContainer.removeFloatingProgressBar();

                        // Brightness is the one slider that every non on/off type uses, so each
                        // type passes its other current slider values along with the new
                        // brightness.
                        if (!(mLight instanceof OnOffLight)) {

                            if (mLight instanceof DimmableLight) {
                                setLightState((DimmableLight) mLight, mBrightnessControl.getProgress());
                            } else if (mLight instanceof CTColorLight) {
                                setLightState((CTColorLight) mLight, mColorControl.getSavedColor(), mBrightnessControl.getProgress(), mSaturationControl.getProgress());
                            } else if (mLight instanceof ColorLight) {
                                setLightState((ColorLight) mLight, mColorControl.getSavedColor(), mBrightnessControl.getProgress(), mSaturationControl.getProgress());
                            } else if (mLight instanceof CTLight) {
                                setLightState((CTLight) mLight, mTemperatureControl.getProgress(), mBrightnessControl.getProgress());
                            } else {
                                Logger.logError(this, "Got color selected action, but light does not match.");
                            }
                        }

                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        mBulbsContainer.sendMoveToFloatingProgressBar(event.getX(), event.getY());
                        mBrightnessControl.setProgress(mBulbsContainer.getFloatingProgressProgress());
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            setLightControls();
            onSelectionToggle();
        }

        /**
         * Toggles the light through the adapter's listener, then redraws text and controls from
         * the changed model without waiting for a refresh.
         */
        @Override
        public void onClick(View v) {
            if(mIsSelected && mAdapter.mOnBulbClickedListener != null) {
                mAdapter.mOnBulbClickedListener.onBulbClicked(getPosition());
                setLightColorAndText(mIsSelected);
                setLightControls();
            }
        }

        /**
         * Builds a hue/sat state from the picked color with the slider saturation, and clears the
         * XY state so only the new state is used. Example: hue 180°, saturation 0.5, brightness
         * 1.0 gives hue 32760, sat 127, bri 254. Hue is scaled by 182 from degrees and saturation
         * by 254.
         */
        private void setLightState(ColorLight colorLight, int colorFromControl, float brightnessFromControl, float saturationFromControl) {
            // Brightness is capped at 254: progress 1.0 gives 254, and 0.5 gives 127.5, which is
            // cut to 127 by the int cast.
            float brightness = Math.min(255.0f * brightnessFromControl, 254.0f);

            float[] hsv = new float[3];
            Color.colorToHSV(colorFromControl, hsv);

            hsv[1] = saturationFromControl;

            HueSatState newHueSatState = new HueSatState(true, colorLight.isReachable(), (int) brightness, (int) (182 * hsv[0]), (int) (254 * hsv[1]));

            colorLight.setHueSatState(newHueSatState);
            colorLight.setXYState(null);

            ((FlowApplication) mContext.getApplicationContext()).getHueProvider().setLight(colorLight);
        }

        /**
         * Rebuilds the picked color with the slider saturation and converts it to CIE xy for the
         * bulb's model through PHUtilities. The new XY state replaces both the CT and hue/sat
         * states, which are set to null.
         */
        private void setLightState(CTColorLight ctColorLight, int colorFromControl, float brightnessFromControl, float saturationFromControl) {
            float brightness = Math.min(255.0f * brightnessFromControl, 254.0f);

            float[] hsv = new float[3];
            Color.colorToHSV(colorFromControl, hsv);

            Logger.logInfo(this, "Setting sat to " + saturationFromControl);

            float sat = saturationFromControl;
            hsv[1] = sat;

            int color = Color.HSVToColor(hsv);

            // The xy result depends on the model number, because the conversion uses each model's
            // color gamut.
            float[] xy = PHUtilities.calculateXY(color, ctColorLight.getModelNumber());
            XYState newXYState = new XYState(true, ctColorLight.isReachable(), (int) brightness, xy[0], xy[1]);

            ctColorLight.setCTState(null);
            ctColorLight.setHueSatState(null);
            ctColorLight.setXYState(newXYState);

            Logger.logInfo(this, "SAT IN for " + ctColorLight.getIdentifier() + " is " + sat);

            ((FlowApplication) mContext.getApplicationContext()).getHueProvider().setLight(ctColorLight);
        }

        private void setLightState(CTLight ctLight, float temperatureFromControl, float brightnessFromControl) {
            // Maps the control's 0..1 progress onto the 153..500 color temperature range
            float ct = Math.min(153.0f + (500.0f - 153.0f) * temperatureFromControl, 500.0f);
            // Example: temperature progress 0.5 gives ct 153 + 173.5 = 326.5, sent as 326;
            // brightness progress 0.8 gives 204.
            float brightness = Math.min(255.0f * brightnessFromControl, 254.0f);

            CTState newCTState = new CTState(true, ctLight.isReachable(), (int) brightness, (int) ct);

            ctLight.setState(newCTState);

            ((FlowApplication) mContext.getApplicationContext()).getHueProvider().setLight(ctLight);
        }

        /**
         * The new state always has on set to true, so dragging brightness on a light also keeps it
         * marked on.
         */
        private void setLightState(DimmableLight dimmableLight, float brightnessFromControl) {
            float brightness = Math.min(255.0f * brightnessFromControl, 254.0f);

            DimmableState newDimmableState = new DimmableState(true, dimmableLight.isReachable(), (int) brightness);

            dimmableLight.setState(newDimmableState);

            ((FlowApplication) mContext.getApplicationContext()).getHueProvider().setLight(dimmableLight);
        }
    }

    /**
     * Private single-method callback; the adapter creates the only instance, in its constructor.
     */
    private interface OnBulbClickedListener {
        void onBulbClicked(int position);
    }

    /**
     * Switches every listed light off in the local model only and redraws; nothing here sends the
     * change to the Hue provider.
     */
    public void setAllOff() {
        for(BasicLight basicLight : mBasicLights) {
            basicLight.setOn(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the list by reference; it is read and dropped on the next refresh that is not frozen.
     */
    public void setInitialLightCommandsFromDatabase(List<DBLightCommand> commands) {
        mInitialLightCommandsFromDatabase = commands;
    }

    public boolean isInSelectionMode() {
        return mIsInSelectionMode;
    }

    /**
     * Counts stored identifiers, including any added through selectLight(String) that match no
     * listed light.
     */
    public boolean hasAtLeastOneSelectedLight() {
        return mSelectedLightIdentifiers.size() > 0;
    }

    /**
     * Returns selected lights in list order; selected identifiers with no matching light in the
     * current list are left out.
     */
    public List<BasicLight> getSelectedLights() {
        List<BasicLight> selectedLights = new ArrayList<>();

        for (BasicLight light : mBasicLights) {
            if (mSelectedLightIdentifiers.contains(light.getIdentifier())) {
                selectedLights.add(light);
            }
        }

        return selectedLights;
    }

    /**
     * Position must be within the current list, or List.get throws.
     */
    public boolean isSelected(int position) {
        return mSelectedLightIdentifiers.contains(mBasicLights.get(position).getIdentifier());
    }
}
