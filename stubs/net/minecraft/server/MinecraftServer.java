// Stand-in for Minecraft's MinecraftServer: a server over one folder, with its players and user cache.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {

    private final Path folder;
    private final class_3324 playerManager = new class_3324();
    private final class_3312 userCache;

    public MinecraftServer(Path folder) throws IOException {
        this.folder = folder;
        this.userCache = new class_3312(folder.resolve("usercache.json"));
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3312 method_3793() {
        return userCache;
    }

    /** A folder of the world, which lies in "world". */
    public Path method_27050(class_5218 path) {
        return folder.resolve("world").resolve(path.getRelativePath());
    }

    public Path method_3758(String name) {
        return folder.resolve(name);
    }
}
