// Stand-in for Minecraft's GuiGraphics (net.minecraft.client.gui): records every drawn string and fill so a run can read the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;

public class GuiGraphics {
    /** A drawn string: its text, position and colour. */
    public record Text(String text, int x, int y, int color) {}

    /** A filled rectangle. */
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    private final List<Text> texts = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();

    /**
     * This only records the string. Nothing is drawn, and the shadow flag is ignored, which the
     * game honours.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text, x, y, color));
        return x + font.width(text);
    }

    /** A component drawn in its own style colour when it has one, else in {@code color}. */
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        TextColor own = text.getStyle().getColor();
        return drawString(font, text.getString(), x, y, own != null ? own.getValue() : color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text.getString()) / 2, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    public List<Text> texts() {
        return texts;
    }

    public List<Fill> fills() {
        return fills;
    }

    /** The drawn texts, in drawing order. */
    public List<String> strings() {
        return texts.stream().map(Text::text).toList();
    }

    /** The first drawn string equal to {@code text}, else the first containing it; null when none. */
    public Text find(String text) {
        for (Text t : texts) if (t.text().equals(text)) return t;
        for (Text t : texts) if (t.text().contains(text)) return t;
        return null;
    }

    /** The colour {@code text} was drawn in (as {@link #find}); null when it was not drawn. */
    public Integer colorOf(String text) {
        Text t = find(text);
        return t == null ? null : t.color();
    }
}
