// Stand-in for Catnip's FontHelper (net.createmod.catnip.lang): the tooltip colour palettes.
package net.createmod.catnip.lang;

public final class FontHelper {
    private FontHelper() {
    }

    /** A tooltip palette: the plain text colour and the highlight colour (RGB). */
    public record Palette(int primary, int highlight) {
        public static final Palette STANDARD_CREATE = new Palette(0xC9974C, 0xF1DD79);
    }
}
