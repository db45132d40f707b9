package ch.rendato.flow.app.executor;

import android.content.Context;

import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.hue.HueProvider;
import ch.rendato.flow.app.hue.OnConnectionListeners;
import ch.rendato.flow.app.util.Logger;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Class which handles the queueing of hue commands and executes them once the bridge is connected.
 */

public class CommandExecutor implements OnConnectionListeners {

    private Context mContext;
    private Queue<HueCommand> mCommands;
    private HueProvider mHueProvider;
    private FlowDatabase mFlowDatabase;

    public CommandExecutor(Context context, HueProvider hueProvider, FlowDatabase flowDatabase) {
        mContext = context;
        mHueProvider = hueProvider;
        mFlowDatabase = flowDatabase;
        mCommands = new LinkedList<>();

        mHueProvider.addOnConnectionListener(this);
    }

    /**
     * Adds a new command to the command queue and connects to the bridge if it is the only queued command.
     */
    public void enqueuCommand(HueCommand command) {
        // A command is added even when no bridge is reachable; it stays queued until a connection
        // report drains it or a failure report clears it.
        Logger.logInfo(this, "Enqueueing new command.");
        mCommands.add(command);
        // Only the first queued command starts a connection. Later ones wait for that same
        // attempt. After a clear, the next command is first again and reconnects.
        if (mCommands.size() == 1) {
            connect();
        }
    }

    private void connect() {
        mHueProvider.connect();
    }

    @Override
    public void onConnected() {
        Logger.logInfo(this, "Bridge reports connected.");
        // Drains the whole queue in insertion order. A command enqueued during execute() runs in
        // this same loop and does not trigger another connect.
        while (mCommands.size() > 0) {
            Logger.logInfo(this, "Executing command at position " + mCommands.size() + ".");
            // The head is removed only after execute() returns, so a command that throws stays at
            // the front of the queue.
            HueCommand command = mCommands.peek();
            command.execute(mHueProvider);
            mCommands.poll(); // Remove the executed command from the queue.
        }
    }

    @Override
    public void onSearchingBridge() {
        Logger.logInfo(this, "onSearchingBridge");
        // Nothing to do here.
    }

    @Override
    public void onNoBridgeFound() {
        Logger.logInfo(this, "noBridgeFound. Clearing commands.");
        // Dropping queued commands here and in the other failure callbacks means they never run on
        // a later connection.
        mCommands.clear();
    }

    @Override
    public void onAuthenticationRequired() {
        Logger.logInfo(this, "onAuthenticationRequired. Clearing commands.");
        mCommands.clear();
    }

    @Override
    public void onAuthenticationFailed() {
        Logger.logInfo(this, "onAuthenticationFailed. Clearing commands.");
        mCommands.clear();
    }

    @Override
    public void onError() {
        Logger.logInfo(this, "onError. Clearing commands.");
        mCommands.clear();
    }
}
