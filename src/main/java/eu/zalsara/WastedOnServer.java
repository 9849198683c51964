/*
 * Hooks into Architectury events: command registration adds the wasted command, and server start
 * creates the config file if needed.
 */
package eu.zalsara;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;

public final class WastedOnServer {

    public static final String MOD_ID = "wasted_on_server";

    public static void init() {
        CommandRegistrationEvent.EVENT.register(WastedCommand::register);
        LifecycleEvent.SERVER_STARTED.register(WastedConfig::ensureGenerated);
    }

}
