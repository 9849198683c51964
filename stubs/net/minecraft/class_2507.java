// Stand-in for Minecraft's NbtIo: reads a gzip-compressed NBT file through adventure-nbt.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;

public final class class_2507 {

    /** The only tracker there is sets no limit. */
    public static class_2487 method_30613(Path file, class_2505 tracker) throws IOException {
        return new class_2487(BinaryTagIO.unlimitedReader().read(file, BinaryTagIO.Compression.GZIP));
    }
}
