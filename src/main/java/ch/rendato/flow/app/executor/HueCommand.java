/*
 * Base for queued bridge actions; CommandExecutor calls execute once connected.
 */
package ch.rendato.flow.app.executor;

import ch.rendato.flow.app.hue.HueProvider;

public abstract class HueCommand {

    public abstract void execute(HueProvider hueProvider);
}
