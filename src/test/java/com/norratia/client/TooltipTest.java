/*
 * Checks item tooltips as plain strings through the test host. The computer item shows its name,
 * seven translated description lines and its stress impact. The helmet sight shows its mode, its
 * follow state and the computers it is bound to, and the test changes these by right-clicking
 * computers and pressing the sight keys.
 */
package com.norratia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norratia.Game;
import com.norratia.registry.ModBlocks;
import host.Host;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class TooltipTest {

    static List<String> tooltip(Host host, ItemStack stack) {
        return host.tooltip(stack).stream().map(Component::getString).toList();
    }

    @Test
    void computerTooltipCarriesDescriptionAndStress() {
        Host host = Host.start();
        List<String> expected = new ArrayList<>(List.of("Ballistic Computer"));
        // Description lines are looked up through I18n, so the expected text follows the language
        // file.
        for (int i = 1; i <= 7; i++) expected.add(I18n.get("block.norratia.ballistic_computer.tooltip.line" + i));
        expected.add("Stress Impact: 4.0x");
        assertEquals(expected, tooltip(host, new ItemStack(ModBlocks.BALLISTIC_COMPUTER_ITEM.get())));
    }

    @Test
    void sightTooltipShowsModeFollowAndBoundComputers() {
        Host host = Host.start();
        String summary = I18n.get("item.norratia.helmet_sight.tooltip.summary");
        ItemStack sight = new ItemStack(ModBlocks.HELMET_SIGHT_ITEM.get());
        assertEquals(List.of("Helmet Sight", "Sight mode: Low", "Follow: Off", "Not bound", summary), tooltip(host, sight));
        Game.placeComputer(host, new BlockPos(2, 64, 0));
        Game.placeComputer(host, new BlockPos(4, 64, 0));
        Game.hold(host, sight);
        // Right-clicking a computer while holding the sight binds it, shown as a single "Bound to"
        // line.
        host.rightClickBlock(new BlockPos(2, 64, 0));
        assertEquals(List.of("Helmet Sight", "Sight mode: Low", "Follow: Off", "Bound to 2, 64, 0", summary),
            tooltip(host, sight));
        host.rightClickBlock(new BlockPos(4, 64, 0));
        host.rightClickAir();
        host.pressKey(HelmetSightKeyHandler.TOGGLE_MODE);
        host.pressKey(HelmetSightKeyHandler.TOGGLE_FOLLOW);
        // A tick runs after the key presses; with two bindings, the tooltip switches to a header
        // plus one space-indented line per computer, in the order they were bound.
        host.tick();
        assertEquals(List.of("Helmet Sight", "Sight mode: High", "Follow: On", "Bound to 2 computers:", " 2, 64, 0",
            " 4, 64, 0", summary), tooltip(host, sight));
    }
}
