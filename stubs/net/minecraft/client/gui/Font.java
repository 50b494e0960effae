// Stand-in for Minecraft's Font (net.minecraft.client.gui): text metrics of a fixed-width font.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    /**
     * Every character is six wide here. The game measures each glyph.
     */
    public int width(String text) {
        return text.length() * 6;
    }
}
