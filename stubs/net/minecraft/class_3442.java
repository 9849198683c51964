// Stand-in for Minecraft's ServerStatHandler: a player's live stats, loaded from its stats file as on joining.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_3442 {

    /** Keyed by "type stat", as "minecraft:custom minecraft:play_time". */
    private final Map<String, Integer> values = new HashMap<>();

    /**
     * A stats file that fails to parse throws here, whereas the game's ServerStatHandler logs the
     * error and starts from empty stats.
     */
    public class_3442(Path file) throws IOException {
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                Map<String, JsonElement> types = class_3518.method_15296(JsonParser.parseReader(reader).getAsJsonObject(), "stats").asMap();
                types.forEach((type, stats) -> stats.getAsJsonObject().asMap()
                    .forEach((stat, value) -> values.put(type + " " + stat, value.getAsInt())));
            }
        }
    }

    public <T> int method_15024(class_3448<T> type, T stat) {
        return values.getOrDefault(type + " " + stat, 0);
    }

    public <T> void increase(class_3448<T> type, T stat, int amount) {
        values.merge(type + " " + stat, amount, Integer::sum);
    }
}
