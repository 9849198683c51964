/*
 * Gives each test a server over a JUnit temporary folder. loadMod runs the mod's entry points once
 * for each test class, and start builds a server and the dispatcher that the mod registers its
 * commands into. Tests first write the files the server should find, such as usercache.json or a
 * config, and then call start. After that they call tick to add play time and run to execute a
 * command as the console or as a player.
 */
package eu.zalsara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Joins the mod as the launcher does: the entry point from fabric.mod.json once a JVM, then a
 * server over a temporary folder and its dispatcher.
 */
abstract class ServerFixture {

    /**
     * JUnit injects a new, empty folder for each test, so files written in one test never reach
     * another.
     */
    @TempDir
    Path folder;
    MinecraftServer server;
    CommandDispatcher<class_2168> dispatcher;

    @BeforeAll
    static void loadMod() throws Exception {
        Main.loadMods();
    }

    /**
     * Call this only after writing the files the server should read as it starts; calling it again
     * builds a new server and dispatcher over the same folder.
     */
    void start() throws IOException {
        server = new MinecraftServer(folder);
        dispatcher = Main.start(server);
    }

    Path write(String path, String text) throws IOException {
        Path file = folder.resolve(path);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    Path stats(UUID id, long ticks) throws IOException {
        // The play-time stat counts ticks at 20 a second, so 72000 ticks is 3600 seconds, one
        // hour.
        return write("world/stats/" + id + ".json", "{\"stats\":{\"minecraft:custom\":{\"minecraft:play_time\":" + ticks + "}}}");
    }

    void lastPlayed(UUID id, long millisAgo) throws IOException {
        // The empty write only creates the folders and the file; the writer then replaces it with
        // a gzip-compressed compound whose LastPlayed is that many milliseconds before now.
        Path file = write("world/playerdata/" + id + ".dat", "");
        CompoundBinaryTag tag = CompoundBinaryTag.builder().putLong("LastPlayed", System.currentTimeMillis() - millisAgo).build();
        BinaryTagIO.writer().write(tag, file, BinaryTagIO.Compression.GZIP);
    }

    void tick(int times) {
        for (int i = 0; i < times; i++) {
            Main.tick(server);
        }
    }

    /** The messages sent to the console, or to the player given, for one command. */
    List<String> run(class_3222 player, String command, int expectedResult) {
        List<String> messages = new ArrayList<>();
        // The output collects each message as one string with its colour codes, and the assertion
        // also checks the int the command returns.
        assertEquals(expectedResult, dispatcher.execute(command, new class_2168(server, player, messages::add)));
        return messages;
    }
}
