// Stand-in for Minecraft's MutableText: parts that keep their own formatting, shown as one string.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5250 implements class_2561 {

    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 formatting;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Each coloured part with its colour code before it, but a blank one; a part without one takes its parent's. */
    private String render(class_124 parentFormatting) {
        class_124 own = formatting != null ? formatting : parentFormatting;
        StringBuilder out = new StringBuilder(own == null || text.isBlank() ? "" : own.toString()).append(text);
        for (class_2561 sibling : siblings) {
            out.append(((class_5250) sibling).render(own));
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return render(null);
    }
}
