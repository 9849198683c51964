// Stand-in for Minecraft's Stats: the play-time stat, an Identifier in the game and its text here.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<String> field_15419 = new class_3448<>("minecraft:custom");
    public static final String field_15417 = "minecraft:play_time";
}
