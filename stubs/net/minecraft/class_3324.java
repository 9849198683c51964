// Stand-in for Minecraft's PlayerManager: the online players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Online players, found by name ignoring case, else null.
 */
public class class_3324 {

    private final List<class_3222> players = new ArrayList<>();

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public List<class_3222> method_14571() {
        return players;
    }
}
