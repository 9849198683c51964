// Stand-in for Minecraft's Formatting: the colours that the mod uses, each shown as its code.
package net.minecraft;

public enum class_124 {
    field_1065('6'), field_1075('b'), field_1060('a'), field_1061('c'), field_1080('7');

    private final char code;

    class_124(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
