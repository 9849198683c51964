// Stand-in for Minecraft's ServerCommandSource: the console's or a player's, with its messages sent to an output.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {

    private final MinecraftServer server;
    private final class_3222 player;
    private final Consumer<String> output;

    /** A player's source at permission level 0, or the console's at level 4 when player is null. */
    public class_2168(MinecraftServer server, class_3222 player, Consumer<String> output) {
        this.server = server;
        this.player = player;
        this.output = output;
    }

    public boolean method_9259(int level) {
        return (player == null ? 4 : 0) >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_44023() {
        return player;
    }

    /** Errors are shown in red. */
    public void method_9213(class_2561 message) {
        output.accept(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061).toString());
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get().toString());
    }
}
