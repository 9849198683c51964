/*
 * Loads the reply templates for the wasted command from wasted_on_server.json in the server's
 * config folder, creating the folder and the file with defaults when they are missing. Gson maps
 * the file's keys onto the public fields of Strings. fillDefaults then replaces any null or empty
 * value, so every template handed out is non-empty. A file that cannot be parsed is left on disk
 * while defaults are used in memory.
 */
package eu.zalsara;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

final class WastedConfig {

    /**
     * Pretty printing writes the defaults one key per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "wasted_on_server.json";

    private final Strings strings;

    private WastedConfig(Strings strings) {
        this.strings = strings;
    }

    Strings strings() {
        return strings;
    }

    /**
     * Called on server start only for its side effect of creating the file; the loaded config is
     * discarded.
     */
    static void ensureGenerated(MinecraftServer server) {
        load(server);
    }

    static WastedConfig load(MinecraftServer server) {
        Path configDir = server.method_3758("config");
        Path file = configDir.resolve(FILE_NAME);
        if (Files.notExists(configDir)) {
            try {
                Files.createDirectories(configDir);
            } catch (IOException ignored) {
            }
        }
        Strings loaded = null;
        // A read error leaves loaded null, as does a null result from Gson, so the code below
        // writes defaults over the file in those cases.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                loaded = GSON.fromJson(reader, Strings.class);
            } catch (IOException ignored) {
            } catch (JsonParseException ex) {
                // A file that is not valid JSON is kept for its owner to mend; defaults are used
                // in memory.
                loaded = new Strings();
            }
        }
        if (loaded == null) {
            loaded = new Strings();
            // A write failure is ignored; the defaults are still used in memory.
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(loaded, writer);
            } catch (IOException ignored) {
            }
        }
        return new WastedConfig(loaded.fillDefaults());
    }

    /**
     * Field names are the JSON keys. Keys absent from the file keep these initial values, because
     * Gson builds the object through its no-argument constructor.
     */
    static final class Strings {
        public String selfLabel = "You";
        public String wastedMessage = "{player} wasted {time} Time on this Server (last: {last})";
        public String consoleNeedsName = "Bitte einen Spielernamen angeben, wenn die Konsole den Befehl ausfuehrt.";
        public String playerNotFound = "Spieler nicht gefunden: {player}";
        public String noStatsFor = "Keine gespeicherten Statistiken fuer {player} gefunden.";
        public String noStatsAny = "Keine gespeicherten Spielzeiten gefunden.";
        public String listHeader = "Spielzeiten (absteigend):";
        public String listEntry = "{player} -> {time} | last: {last}";
        public String lastOnlineNow = "online jetzt";
        public String lastOnlineUnknown = "unbekannt";
        public String lastOnlineAgo = "Last online {duration} ago";
        public String onlineSince = "online since {duration}";

        /**
         * Covers keys set to null or an empty string in the file: "listEntry": "" is reset to the
         * default entry template. Returns this so load can chain the call.
         */
        Strings fillDefaults() {
            if (selfLabel == null || selfLabel.isEmpty()) {
                selfLabel = "You";
            }
            if (wastedMessage == null || wastedMessage.isEmpty()) {
                wastedMessage = "{player} wasted {time} Time on this Server (last: {last})";
            }
            if (consoleNeedsName == null || consoleNeedsName.isEmpty()) {
                consoleNeedsName = "Bitte einen Spielernamen angeben, wenn die Konsole den Befehl ausfuehrt.";
            }
            if (playerNotFound == null || playerNotFound.isEmpty()) {
                playerNotFound = "Spieler nicht gefunden: {player}";
            }
            if (noStatsFor == null || noStatsFor.isEmpty()) {
                noStatsFor = "Keine gespeicherten Statistiken fuer {player} gefunden.";
            }
            if (noStatsAny == null || noStatsAny.isEmpty()) {
                noStatsAny = "Keine gespeicherten Spielzeiten gefunden.";
            }
            if (listHeader == null || listHeader.isEmpty()) {
                listHeader = "Spielzeiten (absteigend):";
            }
            if (listEntry == null || listEntry.isEmpty()) {
                listEntry = "{player} -> {time} | last: {last}";
            }
            if (lastOnlineNow == null || lastOnlineNow.isEmpty()) {
                lastOnlineNow = "online jetzt";
            }
            if (lastOnlineUnknown == null || lastOnlineUnknown.isEmpty()) {
                lastOnlineUnknown = "unbekannt";
            }
            if (lastOnlineAgo == null || lastOnlineAgo.isEmpty()) {
                lastOnlineAgo = "Last online {duration} ago";
            }
            if (onlineSince == null || onlineSince.isEmpty()) {
                onlineSince = "online since {duration}";
            }
            return this;
        }
    }
}
