// Stand-in for Minecraft's StatType: known by its id.
package net.minecraft;

public final class class_3448<T> {

    private final String id;

    class_3448(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
