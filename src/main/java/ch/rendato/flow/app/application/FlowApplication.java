/*
 * Android application object that sets the US locale when the process starts, initialises DBFlow,
 * and then builds one shared instance of each app service. The database and preferences are
 * created first because the later services take them as constructor arguments. Other components
 * reach these instances through the getters. All fields stay null until onCreate has run.
 */
package ch.rendato.flow.app.application;

import android.app.Application;
import android.content.res.Configuration;

import ch.rendato.flow.app.alarm.AlarmProvider;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.executor.CommandExecutor;
import ch.rendato.flow.app.hue.ConcreteHueProvider;
import ch.rendato.flow.app.hue.HueProvider;
import ch.rendato.flow.app.licencebackend.LicenceController;
import ch.rendato.flow.app.prefs.FlowPreferences;
import ch.rendato.flow.app.time.CycleProvider;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Locale;

public class FlowApplication extends Application {


    private FlowPreferences mFlowPreferences;

    private HueProvider mHueProvider;

    private CycleProvider mCycleProvider;

    private FlowDatabase mFlowDatabase;

    private AlarmProvider mAlarmProvider;

    private LicenceController mLicenceController;

    private CommandExecutor mCommandExecutor;


    @Override
    public void onCreate() {
        super.onCreate();

        // Sets both the JVM default locale and the resource configuration's locale to US, so
        // formatting and resources follow US conventions whatever the device setting.
        Locale.setDefault(Locale.US);
        final Configuration config = getResources().getConfiguration();
        config.locale = Locale.US;

        // DBFlow has to be initialised before any of its models, adapters or queries are used, so
        // this runs ahead of the service construction below.
        FlowManager.init(new FlowConfig.Builder(this).build());

        // Order matters: the constructors of the hue, cycle, alarm, licence and command services
        // receive these two instances and would otherwise get null.
        mFlowDatabase = new FlowDatabase(this);
        mFlowPreferences = new FlowPreferences(this);
        mHueProvider = new ConcreteHueProvider(mFlowPreferences, mFlowDatabase);
        mCycleProvider = new CycleProvider(this, mFlowDatabase);
        mAlarmProvider = new AlarmProvider(this, mFlowDatabase);
        mLicenceController = new LicenceController(mFlowPreferences);
        mCommandExecutor = new CommandExecutor(this, mHueProvider, mFlowDatabase);

    }

    /**
     * Each getter returns the single instance built in onCreate, not a new one per call.
     */
    public FlowPreferences getFlowPreferences() {
        return mFlowPreferences;
    }

    public HueProvider getHueProvider() {
        return mHueProvider;
    }

    public CycleProvider getCycleProvider() {
        return mCycleProvider;
    }

    public FlowDatabase getFlowDatabase() {
        return mFlowDatabase;
    }

    public AlarmProvider getAlarmProvider() {
        return mAlarmProvider;
    }

    public LicenceController getLicenceController() {
        return mLicenceController;
    }

    public CommandExecutor getCommandExecutor() {
        return mCommandExecutor;
    }
}
