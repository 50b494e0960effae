/*
 * Drives the ballistic computer screen through the test host by typing into fields, pressing
 * buttons by label, and reading back the drawn strings and colours. Each test gets a new host with
 * a computer at POS; open() shows and renders the screen, and calc() types a target X and Y and
 * presses Calculate. The tests check what a calculation stores on the block entity, how the arc
 * mode button flips, and how unbinding clears the binding. They also check that each bad input or
 * power problem draws a red error and stores nothing.
 */
package com.norratia.client;

import static com.norratia.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norratia.Game;
import com.norratia.blockentity.BallisticComputerBlockEntity;
import host.Host;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlock;

class ComputerScreenTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * RGB values of drawn text: RED for out-of-range and error lines, GOLD for an arc shown with
     * an error figure, GREEN for arcs that hit.
     */
    static final int RED = 0xFF5555, GOLD = 0xFFAA00, GREEN = 0x55FF55;
    final Host host = Host.start();
    /**
     * Initialised after host in field order, so the computer is placed in this test's own world.
     */
    final BallisticComputerBlockEntity be = Game.placeComputer(host, POS);
    /**
     * Set by open() and used by the other helpers until the screen is opened again.
     */
    BallisticComputerScreen s;

    GuiGraphics open() {
        s = Game.open(host, POS);
        return host.render();
    }

    GuiGraphics calc(String x, String y) {
        type(s, TARGET_X, x);
        type(s, TARGET_Y, y);
        press(s, "Calculate");
        return host.render();
    }

    static float angle(GuiGraphics g, String label) {
        // Cuts out the number after "label: " on the drawn line, e.g. "Yaw: 12.34 ..." gives
        // 12.34; if no line has the label, find gives null and this throws.
        return Float.parseFloat(g.find(label).text().replaceAll(label + ": (-?[\\d.]+).*", "$1"));
    }

    static List<String> results(GuiGraphics g) {
        List<String> all = g.strings();
        // Keeps everything from the "Results" heading to the end, so two renders can be compared
        // on their results alone.
        return all.subList(all.indexOf("Results"), all.size());
    }

    @Test
    void calculateStoresInputsDrawsBothArcsAndTargetsTheLowArc() {
        be.setSpeed(64);
        open();
        type(s, MIN_SIGNAL, "2");
        type(s, MAX_SIGNAL, "30");
        // A target 5000 away draws a red "Out of range" line, and no target angles are set.
        assertEquals(RED, calc("5000", "64").colorOf("Out of range"));
        assertFalse(be.hasTargetAngles());
        GuiGraphics g = calc("40", "90");
        assertEquals(GOLD, g.colorOf("Low angle"));
        assertTrue(g.find("Low angle").text().contains("(err:"));
        // Target Z is left at 0, so the stored target is (300, 64, 0), along with the signal range
        // 2 to 30 typed above.
        g = calc("300", "64");
        assertEquals(List.of(300, 64, 0, 2f, 30f), List.of(be.getSavedTargetX(), be.getSavedTargetY(),
            be.getSavedTargetZ(), be.getMinSignalAngle(), be.getMaxSignalAngle()));
        assertNotNull(g.find("Distance: 300.0"));
        assertEquals(GREEN, g.colorOf("Low angle"));
        assertEquals(GREEN, g.colorOf("High angle"));
        assertTrue(g.find("Low angle").text().contains("Flight time"));
        assertTrue(be.hasTargetAngles());
        assertEquals(angle(g, "Yaw"), be.getTargetYaw(), 0.005);
        // In the default mode the stored pitch is the low arc, within 0.005 of the printed value.
        assertEquals(angle(g, "Low angle"), be.getTargetPitch(), 0.005);
        // A newly opened screen shows the same results as the last calculation.
        assertEquals(results(g), results(open()));
    }

    @Test
    void modeButtonPicksTheArcAndIsStored() {
        be.setSpeed(64);
        open();
        // The button shows the current mode, so pressing "Low" switches to the high arc and the
        // label then reads "High".
        press(s, "Low");
        GuiGraphics g = calc("300", "64");
        assertTrue(g.strings().contains("High"));
        assertEquals(angle(g, "High angle"), be.getTargetPitch(), 0.005);
        assertEquals(1, be.getTargetMode());
        assertTrue(open().strings().contains("High"));
        press(s, "High");
        g = calc("300", "64");
        assertTrue(g.strings().contains("Low"));
        assertEquals(angle(g, "Low angle"), be.getTargetPitch(), 0.005);
        assertEquals(0, be.getTargetMode());
    }

    @Test
    void unbindClearsTheBindingAndTheScreenSaysNoneBound() {
        BlockPos mount = new BlockPos(4, 64, 0);
        // A bare mount block is enough for the binding line; no cannon is assembled on it.
        host.serverLevel().setBlock(mount, new CannonMountBlock(BlockBehaviour.Properties.of()).defaultBlockState(), 3);
        be.setBoundCannonPos(mount);
        assertNotNull(open().find("Cannon bound at 4, 64, 0"));
        press(s, "Unbind");
        assertFalse(be.hasBoundCannon());
        assertTrue(host.messages().stream().anyMatch(m -> m.text().getString().equals("Cannon unbound")));
        GuiGraphics g = host.render();
        assertNotNull(g.find("No cannon bound"));
        assertNull(g.find("Cannon bound at"));
    }

    /**
     * Presses Calculate, then checks that the last drawn line is the message in red, that saved
     * target X is still 10 although 300 was typed, and that no target angles exist.
     */
    void refused(String message) {
        press(s, "Calculate");
        List<GuiGraphics.Text> drawn = host.render().texts();
        GuiGraphics.Text last = drawn.get(drawn.size() - 1);
        assertEquals(message, last.text());
        assertEquals(RED, last.color());
        assertEquals(10, be.getSavedTargetX());
        assertFalse(be.hasTargetAngles());
    }

    @Test
    void badInputsOrNoPowerDrawARedErrorAndSendNothing() {
        be.setSpeed(64);
        open();
        type(s, TARGET_X, "300");
        Object[][] cases = {{TARGET_Y, "", "Target Y cannot be empty"},
            {CANNON_Z, "30000001", "Cannon Z must be within 30000000"},
            {BARREL, "101", "Barrel Length must be 1-100"},
            {CHARGES, "0", "No propellant: set at least 1 charge"},
            {MIN_SIGNAL, "45", "Min Signal Angle must be less than Max Signal Angle"}};
        for (Object[] c : cases) {
            int f = (int) c[0];
            // The field's current value is saved and typed back afterwards, so each case fails for
            // its own reason only.
            String good = field(s, f).getValue();
            type(s, f, (String) c[1]);
            refused((String) c[2]);
            type(s, f, good);
        }
        // With all inputs valid, speed 0 and then the overstressed flag are each refused with
        // their own message.
        be.setSpeed(0);
        refused("No rotation");
        be.setSpeed(64);
        be.overStressed = true;
        refused("Overstressed!");
    }
}
