/*
 * Checks the wasted command end to end. Each test writes a user cache that names three fixed UUIDs
 * and then starts a server. It sets up online players through join and tick, and offline ones
 * through stats and playerdata files. Online players are reported with their live play time and
 * how long they have been on, offline ones with their saved play time and how long ago they last
 * played. The list subcommand covers both kinds, largest play time first.
 */
package eu.zalsara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs with the default messages. Times that are checked to the second get half a second's slack. */
class WastedCommandTest extends ServerFixture {

    private static final UUID ALEX = new UUID(0, 1);
    private static final UUID STEVE = new UUID(0, 2);
    private static final UUID GHOST = new UUID(0, 3);

    /**
     * The cache is written before start so that the server's user cache reads it and names such as
     * Alex resolve to these UUIDs.
     */
    @BeforeEach
    void startServer() throws IOException {
        write("usercache.json", "[{\"name\":\"Alex\",\"uuid\":\"" + ALEX + "\"},{\"name\":\"Steve\",\"uuid\":\"" + STEVE
            + "\"},{\"name\":\"Ghost\",\"uuid\":\"" + GHOST + "\"}]");
        start();
    }

    @Test
    void startRegistersWastedAndWritesDefaultConfig() throws IOException {
        String config = Files.readString(folder.resolve("config/wasted_on_server.json"));
        assertEquals("You", JsonParser.parseString(config).getAsJsonObject().get("selfLabel").getAsString());
        // With no stats files and nobody online, the list has nothing to show and returns 0.
        assertEquals(List.of("§cKeine gespeicherten Spielzeiten gefunden."), run(null, "wasted list", 0));
    }

    @Test
    void playerSeesOwnLivePlaytime() throws IOException {
        class_3222 steve = Main.join(server, "Steve");
        // 73220 ticks at 20 a second is 3661 seconds, shown as 1h 1m 1s; the same ticks raise the
        // player's age, which gives the online-since time of 1h 1m.
        tick(73220);
        assertEquals(List.of("§bYou§7 wasted §61h 1m 1s§7 Time on this Server (last: §aonline since 1h 1m§7)"), run(steve, "wasted", 1));
    }

    @Test
    void consoleWithoutNameGetsHint() {
        assertEquals(List.of("§cBitte einen Spielernamen angeben, wenn die Konsole den Befehl ausfuehrt."), run(null, "wasted", 0));
    }

    @Test
    void onlineTargetShowsLivePlaytimeNotStatsFile() throws IOException {
        // Steve's live stat starts from the file's 72000 ticks when he joins, and 20 more ticks
        // make 72020, which is 1h 0m 1s.
        stats(STEVE, 72000);
        Main.join(server, "Steve");
        tick(20);
        assertEquals(List.of("§bSteve§7 wasted §61h 0m 1s§7 Time on this Server (last: §aonline since 1s§7)"), run(null, "wasted Steve", 1));
    }

    @Test
    void offlineTargetShowsStatsFileAndLastPlayed() throws IOException {
        stats(ALEX, 73220);
        // 90061500 ms is 1 day, 1 hour, 1 minute and 1.5 seconds, and only the two largest units
        // are shown, 1d 1h; the name typed in lower case still finds Alex, and the cached spelling
        // is shown.
        lastPlayed(ALEX, 90061500);
        assertEquals(List.of("§bAlex§7 wasted §61h 1m 1s§7 Time on this Server (last: §cLast online 1d 1h ago§7)"), run(null, "wasted alex", 1));
    }

    @Test
    void listShowsEveryoneMostPlaytimeFirst() throws IOException {
        stats(ALEX, 73220);
        // 61500 ms ago prints as 1m 1s, and Alex's 73220 offline ticks rank above Steve's 20 live
        // ones.
        lastPlayed(ALEX, 61500);
        Main.join(server, "Steve");
        tick(20);
        assertEquals(List.of("§6Spielzeiten (absteigend):\n§bAlex§7 -> §61h 1m 1s§7 | last: §cLast online 1m 1s ago\n"
            + "§bSteve§7 -> §61s§7 | last: §aonline since 1s"), run(null, "wasted list", 1));
    }

    @Test
    void offlineTargetRules() throws IOException {
        // Nobody is not in the user cache at all, while Ghost is cached but has no stats file.
        assertEquals(List.of("§cSpieler nicht gefunden: Nobody"), run(null, "wasted Nobody", 0));
        assertEquals(List.of("§cKeine gespeicherten Statistiken fuer Ghost gefunden."), run(null, "wasted Ghost", 0));
        // These files either fail to parse, have the wrong shape or lack the play_time entry, and
        // each must give the same message as a missing file; the third argument names the input
        // that failed.
        for (String broken : List.of("[]", "{}", "{\"stats\":", "{\"stats\":[]}", "{\"stats\":{}}", "{\"stats\":{\"minecraft:custom\":{}}}")) {
            write("world/stats/" + GHOST + ".json", broken);
            assertEquals(List.of("§cKeine gespeicherten Statistiken fuer Ghost gefunden."), run(null, "wasted Ghost", 0), broken);
        }
        // Without LastPlayed, the stats file's modification time stands in.
        Files.setLastModifiedTime(stats(GHOST, 0), FileTime.fromMillis(System.currentTimeMillis() - 120500));
        assertEquals(List.of("§bGhost§7 wasted §60s§7 Time on this Server (last: §cLast online 2m 0s ago§7)"), run(null, "wasted Ghost", 1));
    }

    @Test
    void listRules() throws IOException {
        Main.join(server, "Steve");
        tick(20);
        // Steve's file is written after he joined, so it holds 72000 while his live stat holds 20;
        // the expected list shows the file's 1h 0m 0s with online since 1s.
        stats(STEVE, 72000);
        UUID unknown = UUID.randomUUID();
        // This UUID is not in the cache, so it is shown as the UUID itself; 1800000 ticks is 90000
        // seconds, 1d 1h 0m 0s, and with no playerdata file the newly written stats file gives 0s
        // ago.
        stats(unknown, 1800000);
        // Ghost's broken file is left out of the list instead of failing the whole command.
        write("world/stats/" + GHOST + ".json", "{\"stats\":");
        // The file name is not a UUID, so this entry is left out despite its larger play time.
        write("world/stats/notes.json", "{\"stats\":{\"minecraft:custom\":{\"minecraft:play_time\":9999999}}}");
        // The command is run by a player named list, so wasted list must still give the listing
        // and not that player's own report.
        class_3222 list = Main.join(server, "list");
        assertEquals(List.of("§6Spielzeiten (absteigend):\n§b" + unknown + "§7 -> §61d 1h 0m 0s§7 | last: §cLast online 0s ago\n"
            + "§bSteve§7 -> §61h 0m 0s§7 | last: §aonline since 1s\n§blist§7 -> §60s§7 | last: §aonline since 0s"), run(list, "wasted list", 1));
    }
}
