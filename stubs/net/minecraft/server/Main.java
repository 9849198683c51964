// Stand-in for the host: does for the mod what Fabric Loader and the dedicated server do, and no more.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_3442;
import net.minecraft.class_3468;
import net.minecraft.class_5218;

public final class Main {

    private static final Pattern PLAYER_LINE = Pattern.compile("(\\S+): /?(.*)");

    /**
     * Starts on the server folder given, else "run", then ticks 20 times a second and runs the
     * lines typed, one at a time with the ticks, until "stop" or the end of input.
     */
    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"));
        CommandDispatcher<class_2168> dispatcher = start(server);
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.scheduleAtFixedRate(() -> tick(server), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
            String typed = line;
            thread.submit(() -> handle(server, dispatcher, typed)).get();
        }
        thread.shutdownNow();
    }

    /** As Fabric Loader does: creates each class under entrypoints.main in fabric.mod.json and calls it. */
    public static void loadMods() throws Exception {
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entry : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    /** Builds the dispatcher with the mods' commands, then tells the mods that the server has started. */
    public static CommandDispatcher<class_2168> start(MinecraftServer server) {
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        // The mod's listener reads neither the registry access nor the environment.
        CommandRegistrationEvent.EVENT.invoker().register(dispatcher, null, null);
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
        return dispatcher;
    }

    /** One game tick: each online player's age and play time go up by one. */
    public static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            player.field_6012++;
            player.method_14248().increase(class_3468.field_15419, class_3468.field_15417, 1);
        }
    }

    /** NAME comes online with its cached UUID, else the offline-mode one, and its saved stats. */
    public static class_3222 join(MinecraftServer server, String name) throws IOException {
        GameProfile profile = server.method_3793().method_14515(name)
            .orElseGet(() -> new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        server.method_3793().add(profile);
        class_3222 player = new class_3222(profile, new class_3442(server.method_27050(class_5218.field_24181).resolve(profile.getId() + ".json")));
        server.method_3760().method_14571().add(player);
        return player;
    }

    /** "join NAME", "NAME: /COMMAND" as that player, or a console command. */
    private static void handle(MinecraftServer server, CommandDispatcher<class_2168> dispatcher, String line) {
        try {
            if (line.startsWith("join ")) {
                System.out.println(join(server, line.substring(5).trim()).method_7334().getName() + " joined the game");
                return;
            }
            Matcher playerLine = PLAYER_LINE.matcher(line);
            boolean asPlayer = playerLine.matches();
            class_3222 player = asPlayer ? server.method_3760().method_14566(playerLine.group(1)) : null;
            if (asPlayer && player == null) {
                System.out.println(playerLine.group(1) + " is not online");
                return;
            }
            String to = player == null ? "console" : player.method_7334().getName();
            dispatcher.execute(asPlayer ? playerLine.group(2) : line, new class_2168(server, player, message -> System.out.println("[to " + to + "] " + message)));
        } catch (IOException | RuntimeException e) {
            System.out.println("[refused] " + e.getMessage());
        }
    }
}
