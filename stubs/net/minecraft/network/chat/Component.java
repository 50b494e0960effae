// Stand-in for Minecraft's Component (net.minecraft.network.chat): chat text, literal or translated.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The text as shown: translated, arguments formatted, siblings appended. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
