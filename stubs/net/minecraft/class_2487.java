// Stand-in for Minecraft's NbtCompound, over adventure-nbt's compound tag.
package net.minecraft;

import net.kyori.adventure.nbt.CompoundBinaryTag;

public final class class_2487 {

    private final CompoundBinaryTag tag;

    class_2487(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    public boolean method_10545(String key) {
        return tag.get(key) != null;
    }

    /** 0 when the key is missing or not a number. */
    public long method_10537(String key) {
        return tag.getLong(key);
    }
}
