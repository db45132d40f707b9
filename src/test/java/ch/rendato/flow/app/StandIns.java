package ch.rendato.flow.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.huevibes.backend.BackendStandIn;

import com.philips.lighting.model.SimulatedBridge;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the stand-ins in stubs/: binds the billing service and serves the backend on this machine. */
public final class StandIns {

    private static BackendStandIn sBackend;

    private StandIns() {
    }

    /** Binds the given billing service for the intent that the app's billing code binds. */
    public static void bindBilling(Application app, IBinder service) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "BillingService"), service);
    }

    /** Starts the backend stand-in on a free local port and points the app's setting at it. */
    public static BackendStandIn startBackend() throws IOException {
        stopBackend();
        sBackend = new BackendStandIn();
        sBackend.start();
        System.setProperty(LicenceController.BACKEND_ROOT_URL_PROPERTY, sBackend.rootUrl());
        return sBackend;
    }

    public static void stopBackend() {
        if (sBackend != null) {
            sBackend.stop();
            sBackend = null;
        }
        System.clearProperty(LicenceController.BACKEND_ROOT_URL_PROPERTY);
    }

    /** Call after each test: the bridge, the backend and their settings start anew. */
    public static void reset() {
        SimulatedBridge.reset();
        stopBackend();
    }
}
