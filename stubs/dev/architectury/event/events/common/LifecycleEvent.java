// Stand-in for Architectury API's LifecycleEvent: SERVER_STARTED is fired once the server has started.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {

    Event<ServerState> SERVER_STARTED = new Event<>(ServerState.class);

    @FunctionalInterface
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
