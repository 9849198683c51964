/*
 * Fabric entry point: when Fabric loads the mod, it hands startup to the loader-independent
 * WastedOnServer initializer.
 */
package eu.zalsara.fabric;

import eu.zalsara.WastedOnServer;

import net.fabricmc.api.ModInitializer;

public final class WastedOnServerFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        WastedOnServer.init();
    }
}
