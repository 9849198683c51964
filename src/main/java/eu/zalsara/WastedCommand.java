/*
 * Serves the "wasted" command, which reports how long players have played: with no argument for
 * the calling player, with a word for a named player, and as "list" for a ranking of every player
 * found. Online players are read from their live stat counter and an estimated session start.
 * Offline players are looked up by name in the server's profile cache, then read by UUID from the
 * world's stats JSON and player data files. Each reply fills config templates through
 * renderTemplate with {player}, {time} and {last} tokens, and the config is loaded once into a
 * static field on first use.
 */
package eu.zalsara;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_3468;
import net.minecraft.class_3518;
import net.minecraft.class_5218;
import net.minecraft.class_5250;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

final class WastedCommand {

    /**
     * Filled by getConfig on the first command run and never cleared here, so edits to the file
     * after that are not read.
     */
    private static WastedConfig cachedConfig;

    private WastedCommand() {
    }

    static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 selection) {
        // Requires only permission level 0. The bare literal runs executeSelf, "list" runs
        // executeList, and any other single word becomes the target name.
        dispatcher.register(class_2170.method_9247("wasted").requires(source -> source.method_9259(0))
            .executes(WastedCommand::executeSelf)
            .then(class_2170.method_9247("list").executes(WastedCommand::executeList))
            .then(class_2170.method_9244("target", StringArgumentType.word())
                .executes(ctx -> executeTarget(ctx, StringArgumentType.getString(ctx, "target")))));
    }

    private static int executeSelf(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        WastedConfig config = getConfig(source.method_9211());
        // A source without a player has no playtime of its own, so it gets the consoleNeedsName
        // text and result 0.
        if (source.method_44023() != null) {
            class_3222 player = source.method_44023();
            return sendPlaytimeMessage(source, player.method_7334().getName(), true, getOnlinePlaytime(player), getOnlineSinceMillis(player), true, config.strings());
        }
        source.method_9213(class_2561.method_43470(config.strings().consoleNeedsName));
        return 0;
    }

    private static int executeTarget(CommandContext<class_2168> context, String targetName) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        WastedConfig config = getConfig(server);
        // Online players are matched first by exact name, so their live stats are used instead of
        // saved files.
        class_3222 online = server.method_3760().method_14566(targetName);
        if (online != null) {
            return sendPlaytimeMessage(source, online.method_7334().getName(), false, getOnlinePlaytime(online), getOnlineSinceMillis(online), true, config.strings());
        }
        // Offline lookup goes through the profile cache to get a UUID; a name the cache does not
        // know ends here with playerNotFound.
        Optional<GameProfile> profile = resolveProfile(server, targetName);
        if (profile.isEmpty()) {
            source.method_9213(class_2561.method_43470(config.strings().playerNotFound.replace("{player}", targetName)));
            return 0;
        }
        Optional<Long> playtime = loadOfflinePlaytime(server, profile.get().getId());
        OptionalLong lastSeen = loadOfflineLastPlayed(server, profile.get().getId());
        // Missing playtime fails the query even when a last-seen time was found. A missing
        // last-seen time alone only becomes null, which is shown as the unknown text.
        if (playtime.isEmpty()) {
            source.method_9213(class_2561.method_43470(config.strings().noStatsFor.replace("{player}", targetName)));
            return 0;
        }
        // The cached profile name is shown rather than the typed argument. Online is false, so the
        // last-seen text uses lastOnlineAgo or lastOnlineUnknown.
        return sendPlaytimeMessage(source, profile.get().getName(), false, playtime.get(), lastSeen.isPresent() ? lastSeen.getAsLong() : null, false, config.strings());
    }

    private static int executeList(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        WastedConfig config = getConfig(server);
        Map<String, PlayerEntry> entries = collectAllEntries(server);
        if (entries.isEmpty()) {
            source.method_9213(class_2561.method_43470(config.strings().noStatsAny));
            return 0;
        }
        List<PlayerEntry> sorted = new ArrayList<>(entries.values());
        // Highest playtime first: entries of 72000, 1200 and 36000 ticks are listed as 72000,
        // 36000, 1200. Equal values keep whatever order the HashMap gave.
        sorted.sort(Comparator.comparingLong((PlayerEntry e) -> e.playtimeTicks).reversed());
        class_5250 message = class_2561.method_43470(config.strings().listHeader).method_27692(class_124.field_1065);
        for (PlayerEntry entry : sorted) {
            Map<String, class_2561> tokens = new HashMap<>();
            tokens.put("player", class_2561.method_43470(entry.name).method_27692(class_124.field_1075));
            tokens.put("time", class_2561.method_43470(formatPlaytime(entry.playtimeTicks)).method_27692(class_124.field_1065));
            // One colour marks online players and another marks offline ones, matching
            // sendPlaytimeMessage.
            class_124 statusColor = entry.online ? class_124.field_1060 : class_124.field_1061;
            tokens.put("last", class_2561.method_43470(formatLastSeen(entry.lastSeenMillis, entry.online, config.strings())).method_27692(statusColor));
            class_5250 line = renderTemplate(config.strings().listEntry, tokens, class_124.field_1080);
            // Each entry is appended on its own line under the header, so the whole ranking goes
            // out as a single message.
            message.method_10852(class_2561.method_43470("\n")).method_10852(line);
        }
        source.method_9226(() -> message, false);
        return 1;
    }

    /**
     * Shared by the self and target paths. Self swaps the name for selfLabel. Online decides both
     * the colour and whether lastSeenMillis is read as a session start or as a last-seen time.
     * Returns 1 as the command's success value.
     */
    private static int sendPlaytimeMessage(class_2168 source, String targetName, boolean self, long ticksPlayed, Long lastSeenMillis, boolean online, WastedConfig.Strings strings) {
        String playerLabel = self ? strings.selfLabel : targetName;
        Map<String, class_2561> tokens = new HashMap<>();
        tokens.put("player", class_2561.method_43470(playerLabel).method_27692(class_124.field_1075));
        tokens.put("time", class_2561.method_43470(formatPlaytime(ticksPlayed)).method_27692(class_124.field_1065));
        class_124 statusColor = online ? class_124.field_1060 : class_124.field_1061;
        tokens.put("last", class_2561.method_43470(formatLastSeen(lastSeenMillis, online, strings)).method_27692(statusColor));
        class_5250 message = renderTemplate(strings.wastedMessage, tokens, class_124.field_1080);
        source.method_9226(() -> message, false);
        return 1;
    }

    private static long getOnlinePlaytime(class_3222 player) {
        // Reads the play-time entry of the custom stat type from the player's live stat handler;
        // the value is in ticks, as formatPlaytime expects.
        return player.method_14248().method_15024(class_3468.field_15419, class_3468.field_15417);
    }

    /**
     * Builds one entry per player name: online players first from live values, then one per stats
     * file in the world's stats folder. A file whose player is already listed online only raises
     * that entry's playtime to the larger of the two values; otherwise the file creates or
     * replaces an offline entry. If the folder is missing or cannot be listed, only the online
     * entries are returned.
     */
    private static Map<String, PlayerEntry> collectAllEntries(MinecraftServer server) {
        Map<String, PlayerEntry> totals = new HashMap<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            String name = player.method_7334().getName();
            totals.put(name, new PlayerEntry(name, getOnlinePlaytime(player), getOnlineSinceMillis(player), true));
        }
        Path statsDir = server.method_27050(class_5218.field_24181);
        if (Files.isDirectory(statsDir)) {
            try (Stream<Path> files = Files.list(statsDir)) {
                files.filter(path -> path.getFileName().toString().endsWith(".json"))
                    .forEach(path -> {
                        String fileName = path.getFileName().toString();
                        // Strips the ".json" suffix. A name that is not a UUID makes
                        // UUID.fromString throw, and the catch below skips the file.
                        String uuidPart = fileName.substring(0, fileName.length() - ".json".length());
                        try {
                            UUID uuid = UUID.fromString(uuidPart);
                            Optional<Long> playtime = loadOfflinePlaytime(server, uuid);
                            OptionalLong lastSeen = loadOfflineLastPlayed(server, uuid);
                            if (playtime.isPresent()) {
                                // Falls back to the UUID text as the name when the profile cache
                                // has no entry, so such players still appear in the list.
                                String name = resolveProfile(server, uuid).map(GameProfile::getName).orElse(uuid.toString());
                                PlayerEntry current = totals.get(name);
                                // Within this branch the new entry is always offline, since
                                // current is either null or already offline. A second file
                                // resolving to the same name keeps the larger playtime and takes
                                // this file's last-seen time.
                                if (current == null || !current.online) {
                                    totals.put(name, new PlayerEntry(name,
                                        current != null ? Math.max(current.playtimeTicks, playtime.get()) : playtime.get(),
                                        lastSeen.isPresent() ? lastSeen.getAsLong() : null,
                                        current != null && current.online));
                                } else {
                                    // Updates the online entry in place, which is why
                                    // playtimeTicks is not final; its online flag and session
                                    // start stay as they were.
                                    current.playtimeTicks = Math.max(current.playtimeTicks, playtime.get());
                                }
                            }
                        } catch (IllegalArgumentException ignored) {
                        }
                    });
            } catch (IOException ignored) {
            }
        }
        return totals;
    }

    /**
     * Both lookups return empty when the server has no profile cache, instead of failing.
     */
    private static Optional<GameProfile> resolveProfile(MinecraftServer server, String name) {
        class_3312 cache = server.method_3793();
        return cache != null ? cache.method_14515(name) : Optional.empty();
    }

    private static Optional<GameProfile> resolveProfile(MinecraftServer server, UUID id) {
        class_3312 cache = server.method_3793();
        return cache != null ? cache.method_14512(id) : Optional.empty();
    }

    /**
     * Loads only once. WastedConfig.ensureGenerated at startup does not fill this field, so the
     * file is read again on the first command.
     */
    private static WastedConfig getConfig(MinecraftServer server) {
        if (cachedConfig == null) {
            cachedConfig = WastedConfig.load(server);
        }
        return cachedConfig;
    }

    private static OptionalLong loadOfflineLastPlayed(MinecraftServer server, UUID playerId) {
        // The player data file's LastPlayed value is tried first. A missing key or a read error
        // falls through to the stats file.
        Path dataFile = server.method_27050(class_5218.field_24182).resolve(playerId.toString() + ".dat");
        if (Files.exists(dataFile)) {
            try {
                class_2487 tag = class_2507.method_30613(dataFile, class_2505.method_53898());
                if (tag != null && tag.method_10545("LastPlayed")) {
                    return OptionalLong.of(tag.method_10537("LastPlayed"));
                }
            } catch (IOException ignored) {
            }
        }
        Path statsFile = server.method_27050(class_5218.field_24181).resolve(playerId.toString() + ".json");
        if (Files.exists(statsFile)) {
            try {
                // As a fallback, the stats file's modification time stands in for the last-seen
                // time.
                return OptionalLong.of(Files.getLastModifiedTime(statsFile).toMillis());
            } catch (IOException ignored) {
            }
        }
        return OptionalLong.empty();
    }

    /**
     * Empty when the file is absent, the root is not an object, or the "stats", "minecraft:custom"
     * or playtime key is missing, and on read or JSON syntax errors.
     */
    private static Optional<Long> loadOfflinePlaytime(MinecraftServer server, UUID playerId) {
        Path statsDir = server.method_27050(class_5218.field_24181);
        Path statsFile = statsDir.resolve(playerId.toString() + ".json");
        if (!Files.exists(statsFile)) {
            return Optional.empty();
        }
        try (Reader reader = Files.newBufferedReader(statsFile, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (!parsed.isJsonObject()) {
                return Optional.empty();
            }
            JsonObject root = parsed.getAsJsonObject();
            if (!root.has("stats")) {
                return Optional.empty();
            }
            JsonObject statsObject = class_3518.method_15296(root, "stats");
            if (!statsObject.has("minecraft:custom")) {
                return Optional.empty();
            }
            JsonObject custom = class_3518.method_15296(statsObject, "minecraft:custom");
            // Uses the same stat as getOnlinePlaytime, so saved and live values count the same
            // thing in ticks.
            String key = class_3468.field_15417.toString();
            if (!custom.has(key)) {
                return Optional.empty();
            }
            return Optional.of(custom.get(key).getAsLong());
        } catch (IOException | IllegalStateException | JsonParseException ex) {
            return Optional.empty();
        }
    }

    /**
     * For online players lastSeenMillis is the session start, and the text says how long they have
     * been on. For offline players it is the last-seen time, and the text says how long ago.
     * Negative differences from future timestamps are clamped to zero: a time 5 s ahead shows as
     * 0s.
     */
    private static String formatLastSeen(Long lastSeenMillis, boolean online, WastedConfig.Strings strings) {
        if (online) {
            if (lastSeenMillis == null) {
                return strings.lastOnlineNow;
            }
            long duration = Math.max(0L, System.currentTimeMillis() - lastSeenMillis);
            return strings.onlineSince.replace("{duration}", formatRelativeDuration(duration));
        }
        if (lastSeenMillis == null) {
            return strings.lastOnlineUnknown;
        }
        long duration = Math.max(0L, System.currentTimeMillis() - lastSeenMillis);
        return strings.lastOnlineAgo.replace("{duration}", formatRelativeDuration(duration));
    }

    /**
     * Drops leading zero units but keeps every unit below the first non-zero one: 90000 ticks are
     * 4500 s, giving 1h 15m 0s, while 900 ticks give 45s. Integer division discards leftover ticks
     * under one second.
     */
    private static String formatPlaytime(long ticks) {
        long seconds = ticks / 20L;
        long days = seconds / 86400L;
        seconds -= days * 86400L;
        long hours = seconds / 3600L;
        seconds -= hours * 3600L;
        long minutes = seconds / 60L;
        seconds -= minutes * 60L;
        StringBuilder builder = new StringBuilder();
        if (days > 0L) {
            builder.append(days).append("d ");
        }
        if (hours > 0L || days > 0L) {
            builder.append(hours).append("h ");
        }
        if (minutes > 0L || hours > 0L || days > 0L) {
            builder.append(minutes).append("m ");
        }
        builder.append(seconds).append("s");
        return builder.toString().trim();
    }

    /**
     * Shows only the two largest units and drops the rest: 3725000 ms is 3725 s, giving 1h 2m, and
     * 90061 s gives 1d 1h.
     */
    private static String formatRelativeDuration(long millis) {
        long totalSeconds = Math.max(0L, millis / 1000L);
        long days = totalSeconds / 86400L;
        long hours = (totalSeconds % 86400L) / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        StringBuilder builder = new StringBuilder();
        if (days > 0L) {
            builder.append(days).append("d ");
            builder.append(hours).append("h");
        } else if (hours > 0L) {
            builder.append(hours).append("h ");
            builder.append(minutes).append("m");
        } else if (minutes > 0L) {
            builder.append(minutes).append("m ");
            builder.append(seconds).append("s");
        } else {
            builder.append(seconds).append("s");
        }
        return builder.toString().trim();
    }

    /**
     * Estimates the session start from the tick counter field_6012 at 50 ms per tick: 72000 ticks
     * give 3600000 ms, so one hour before now. A negative result falls back to now.
     */
    private static long getOnlineSinceMillis(class_3222 player) {
        long sessionMillis = player.field_6012 * 50L;
        long now = System.currentTimeMillis();
        long since = now - sessionMillis;
        return since < 0L ? now : since;
    }

    /**
     * Scans left to right for {key} pairs. Known keys are replaced by their pre-styled token,
     * unknown ones such as {x} stay as literal text, and plain text between them gets baseColor. A
     * '{' with no later '}' sends the rest of the template as plain text. Keys run up to the first
     * '}', so "{a{b}" looks up the key a{b and is kept as text.
     */
    private static class_5250 renderTemplate(String template, Map<String, class_2561> tokens, class_124 baseColor) {
        class_5250 out = class_2561.method_43470("");
        int index = 0;
        while (index < template.length()) {
            int start = template.indexOf('{', index);
            if (start < 0) {
                out.method_10852(class_2561.method_43470(template.substring(index)).method_27692(baseColor));
                break;
            }
            int end = template.indexOf('}', start);
            if (end < 0) {
                out.method_10852(class_2561.method_43470(template.substring(index)).method_27692(baseColor));
                break;
            }

            if (start > index) {
                out.method_10852(class_2561.method_43470(template.substring(index, start)).method_27692(baseColor));
            }

            String key = template.substring(start + 1, end);
            class_2561 token = tokens.get(key);
            if (token != null) {
                out.method_10852(token);
            } else {
                out.method_10852(class_2561.method_43470(template.substring(start, end + 1)).method_27692(baseColor));
            }
            index = end + 1;
        }
        return out;
    }

    /**
     * Mutable row for the list. lastSeenMillis is a session start for online players, a last-seen
     * time for offline ones, and null when unknown.
     */
    private static final class PlayerEntry {
        final String name;
        long playtimeTicks;
        final Long lastSeenMillis;
        final boolean online;

        PlayerEntry(String name, long playtimeTicks, Long lastSeenMillis, boolean online) {
            this.name = name;
            this.playtimeTicks = playtimeTicks;
            this.lastSeenMillis = lastSeenMillis;
            this.online = online;
        }
    }

}
