/*
 * Checks how the mod handles its config file. A partial file written before start changes only the
 * keys it sets, and the rest keep their defaults. An empty file is replaced with the defaults,
 * while a file that fails to parse is left as it is.
 */
package eu.zalsara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs in a JVM of its own, as the command keeps the first config it loads. */
class WastedConfigTest extends ServerFixture {

    @BeforeEach
    void startServer() throws IOException {
        // listHeader is set to an empty string, yet the list below still shows the default header,
        // so an empty value falls back like an unset one.
        write("config/wasted_on_server.json", "{\"selfLabel\":\"Ich\",\"wastedMessage\":\"{player} {unknown} {time} {last\",\"listHeader\":\"\"}");
        start();
    }

    @Test
    void editedMessagesAreUsedAndUnsetOnesFallBack() throws IOException {
        class_3222 steve = Main.join(server, "Steve");
        // An unknown key stays literal; a '{' with no '}' copies the rest literally.
        assertEquals(List.of("§bIch §7{unknown} §60s§7 {last"), run(steve, "wasted", 1));
        assertEquals(List.of("§cBitte einen Spielernamen angeben, wenn die Konsole den Befehl ausfuehrt."), run(null, "wasted", 0));
        assertEquals(List.of("§6Spielzeiten (absteigend):\n§bSteve§7 -> §60s§7 | last: §aonline since 0s"), run(null, "wasted list", 1));
    }

    @Test
    void emptyFileIsOverwrittenWithDefaults() throws IOException {
        // Starting again makes the mod meet the empty file, after the first start in BeforeEach
        // read the partial one.
        write("config/wasted_on_server.json", "");
        start();
        String config = Files.readString(folder.resolve("config/wasted_on_server.json"));
        assertEquals("You", JsonParser.parseString(config).getAsJsonObject().get("selfLabel").getAsString());
    }

    @Test
    void fileWithSyntaxErrorIsKept() throws IOException {
        write("config/wasted_on_server.json", "{\"selfLabel\": \"Ich\",");
        start();
        // After start the text is unchanged, trailing comma and all.
        assertEquals("{\"selfLabel\": \"Ich\",", Files.readString(folder.resolve("config/wasted_on_server.json")));
    }
}
