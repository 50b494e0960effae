package com.norratia.client;

import com.norratia.ballistic.BallisticResult;
import com.norratia.ballistic.BallisticSolution;
import com.norratia.item.HelmetSightItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class BallisticFeedback {

    private BallisticFeedback() {}

    /** Solution found and the shell was estimated to land on the target. */
    public static final ChatFormatting COLOR_HIT = ChatFormatting.GREEN;

    /** Solution found but the shell was estimated to land off target. */
    public static final ChatFormatting COLOR_IMPRECISE = ChatFormatting.GOLD;

    /** No usable firing solution. */
    public static final ChatFormatting COLOR_MISS = ChatFormatting.RED;

    private static final String KEY_LOW_ANGLE = "gui.norratia.low_angle";
    private static final String KEY_HIGH_ANGLE = "gui.norratia.high_angle";
    private static final String KEY_FLIGHT_TIME = "gui.norratia.flight_time";
    private static final String KEY_NO_SOLUTION = "gui.norratia.no_solution";
    private static final String KEY_NO_CHARGES = "gui.norratia.no_charges";
    private static final String KEY_PREFIX = "gui.norratia.mode_angle_prefix";
    private static final String KEY_SEPARATOR = "gui.norratia.angle_separator";

    /** A coloured piece of computer output. */
    public record Line(String text, ChatFormatting colour) {
        public int argb() {
            // getColor() is null for formats with no colour such as BOLD, and those fall back to
            // white.
            Integer rgb = colour.getColor();
            return rgb == null ? 0xFFFFFF : rgb;
        }
    }

    /** Low-arc (direct) solution line. */
    public static Line lowAngle(BallisticResult result) {
        return solutionLine(result.direct, KEY_LOW_ANGLE);
    }

    /** High-arc (indirect) solution line. */
    public static Line highAngle(BallisticResult result) {
        return solutionLine(result.indirect, KEY_HIGH_ANGLE);
    }

    private static Line solutionLine(BallisticSolution solution, String labelKey) {
        // The label is resolved on each call, so it follows the current client language.
        String label = Component.translatable(labelKey).getString();

        // No solution exists for this arc
        if (solution == null) {
            String none = Component.translatable(KEY_NO_SOLUTION).getString();
            return new Line(label + ": " + none, COLOR_MISS);
        }

        // String.format uses the default locale, so the decimal separator may be a comma. 12.3456
        // shows as "12.35".
        String angles = label + String.format(": %.2f", solution.pitch);

        if (solution.hit) {
            // The shell is estimated to hit; show the flight time
            String air = Component.translatable(KEY_FLIGHT_TIME).getString() + String.format(": %.1ft", solution.airTime);
            return new Line(angles + "  " + air, COLOR_HIT);
        }
        // Solution found but the shell lands off target; show the error
        String err = "  (err:" + String.format("%.2f", solution.minError) + ")";
        return new Line(angles + err, COLOR_IMPRECISE);
    }

    /** Publishes solution lines to the action bar as one coloured line. */
    public static void showInActionBar(List<Line> lines, int mode) {
        MutableComponent line = actionBarLine(lines, mode);
        LocalPlayer player = Minecraft.getInstance().player;
        // The player is null outside a world, and then nothing is shown. true sends the text to
        // the action bar instead of chat.
        if (player != null) player.displayClientMessage(line, true);
    }

    /**
     * The single action-bar line: the mode's prefix, then each entry in its own colour,
     * separated by the angle separator.
     */
    public static MutableComponent actionBarLine(List<Line> lines, int mode) {
        // Any mode other than MODE_HIGH is labelled as low angle.
        String label = Component.translatable(mode == HelmetSightItem.MODE_HIGH ? KEY_HIGH_ANGLE : KEY_LOW_ANGLE).getString();
        String separator = Component.translatable(KEY_SEPARATOR).getString();

        // The prefix is flattened to a plain string, so its translation is fixed when the line is
        // built.
        MutableComponent line = Component.literal(Component.translatable(KEY_PREFIX, label).getString())
            .withStyle(ChatFormatting.GRAY);

        for (int i = 0; i < lines.size(); i++) {
            // A separator goes only between entries. An empty list leaves just the grey prefix.
            if (i > 0) line.append(Component.literal(separator).withStyle(ChatFormatting.DARK_GRAY));
            Line entry = lines.get(i);
            line.append(Component.literal(entry.text()).withStyle(entry.colour()));
        }
        return line;
    }

    /** Line shown when there are no propellant charges. */
    public static Line noPropellant() {
        return new Line(Component.translatable(KEY_NO_CHARGES).getString(), COLOR_MISS);
    }

    /** Just the active mode's angle, or why there is none. */
    public static Line modeAngle(BallisticResult result, int mode) {
        // Out of range takes priority over any solution that may be present.
        if (result.outOfRange) {
            return new Line(Component.translatable("gui.norratia.out_of_range").getString(), COLOR_MISS);
        }

        // choose the solution based on the mode and say so if none exists
        BallisticSolution solution = (mode == HelmetSightItem.MODE_HIGH) ? result.indirect : result.direct;

        if (solution == null) {
            return new Line(Component.translatable(KEY_NO_SOLUTION).getString(), COLOR_MISS);
        }
        // There is no label here, only the pitch to two decimals, coloured by whether it hits.
        return new Line(String.format("%.2f", solution.pitch), solution.hit ? COLOR_HIT : COLOR_IMPRECISE);
    }
}
