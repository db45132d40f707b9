package ch.rendato.flow.app;

import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.model.lights.DimmableLight;
import ch.rendato.flow.app.model.lights.states.DimmableState;
import ch.rendato.flow.app.model.vibe.Vibe;
import ch.rendato.flow.app.prefs.FlowPreferences;

import com.android.vending.billing.BillingServiceStandIn;
import com.philips.lighting.model.PHLightState;
import com.philips.lighting.model.SimulatedBridge;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Steps the app's tests share: a fixed clock, the app connected to the simulated bridge, the main screen. */
public final class FlowSteps {

    public static final String USER = "flowtester";

    /** The lifecycle of the MainActivity that main() started last. */
    public static ActivityController<MainActivity> mainLifecycle;

    private FlowSteps() {
    }

    public static FlowApplication app() {
        return (FlowApplication) RuntimeEnvironment.getApplication();
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Sets the app's clock to h:m (of a winter day) and keeps it there. */
    public static void at(int hour, int minute) {
        DateTimeUtils.setCurrentMillisFixed(new LocalDateTime(2024, 1, 15, hour, minute).toDateTime().getMillis());
    }

    /** Stores the credentials a former push-link left, for a user the bridge knows. */
    public static void storeCredentials() {
        System.setProperty(SimulatedBridge.PROP_USERS, USER);
        FlowPreferences prefs = app().getFlowPreferences();
        prefs.setBridgeIp("127.0.0.1");
        prefs.setUsername(USER);
        prefs.setBridgeMacAddress(SimulatedBridge.MAC_ADDRESS);
    }

    /** MainActivity on a connected bridge, with the given billing service; AsyncTasks run at once. */
    public static MainActivity main(IBinder billing) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StandIns.bindBilling(app(), billing);
        storeCredentials();
        app().getHueProvider().connect();
        idle(100);
        mainLifecycle = Robolectric.buildActivity(MainActivity.class).setup().visible();
        idle(1000);
        return mainLifecycle.get();
    }

    public static MainActivity main() {
        return main(new BillingServiceStandIn(app()));
    }

    /** A scene that dims the kitchen (light 2) to the given brightness. */
    public static Vibe kitchenScene(String name, int brightness) {
        return app().getFlowDatabase().createVibe(new Vibe(name), Collections.singletonList(
                new DimmableLight("2", "Kitchen", "LWB004", "1", new DimmableState(true, true, brightness))));
    }

    /** The light's state on the bridge itself. */
    public static PHLightState light(String id) {
        return SimulatedBridge.getInstance().newBridge().getResourceCache().getLights().get(id).getLastKnownLightState();
    }

    /** The shown TextView below root whose text is the given one, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void reset() {
        StandIns.reset();
        DateTimeUtils.setCurrentMillisSystem();
    }
}
