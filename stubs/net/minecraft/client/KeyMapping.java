// Stand-in for Minecraft's KeyMapping (net.minecraft.client): a key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private int clickCount;

    /**
     * The arguments are ignored here. The game's mapping keeps its name, key and category.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {}

    // A press of the key (what the game's keyboard handler does for a key-down).
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
