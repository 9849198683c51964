// Stand-in for Minecraft's UserCache: the known profiles, read from usercache.json when there is one.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class class_3312 {

    private final List<GameProfile> profiles = new ArrayList<>();

    public class_3312(Path file) throws IOException {
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                    JsonObject entry = element.getAsJsonObject();
                    profiles.add(new GameProfile(UUID.fromString(entry.get("uuid").getAsString()), entry.get("name").getAsString()));
                }
            }
        }
    }

    /**
     * Only the cached profiles are searched here; the game's UserCache also asks the profile
     * repository for a name it has not cached.
     */
    public Optional<GameProfile> method_14515(String name) {
        return profiles.stream().filter(profile -> profile.getName().equalsIgnoreCase(name)).findFirst();
    }

    public Optional<GameProfile> method_14512(UUID id) {
        return profiles.stream().filter(profile -> profile.getId().equals(id)).findFirst();
    }

    /** Replaces any profile with the same UUID. */
    public void add(GameProfile profile) {
        profiles.removeIf(known -> known.getId().equals(profile.getId()));
        profiles.add(profile);
    }
}
