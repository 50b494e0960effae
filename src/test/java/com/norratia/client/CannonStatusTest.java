/*
 * Checks the computer screen's cannon status line and how it refreshes. With no binding the screen
 * shows hints. Once bound, it shows the mount position and fills the cannon fields from the mount,
 * and after a cannon is assembled it updates only on a 40-tick poll. A big cannon and then an
 * autocannon are placed on the same mount, and for each the test checks the status text, the
 * filled values and whether the charges field can be edited.
 */
package com.norratia.client;

import static com.norratia.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;

class CannonStatusTest {
    static final BlockPos MOUNT = new BlockPos(3, 64, -7), PC = new BlockPos(0, 64, 0), LONE = new BlockPos(0, 64, 5);

    /**
     * Reads the cannon X, Y, Z and charges fields, in that order, as the screen currently shows
     * them.
     */
    static List<String> values(BallisticComputerScreen s) {
        return List.of(field(s, CANNON_X).getValue(), field(s, CANNON_Y).getValue(), field(s, CANNON_Z).getValue(),
            field(s, CHARGES).getValue());
    }

    @Test
    void screenPollsTheBoundCannonEveryTwoSeconds() {
        Host host = Host.start();
        placeComputer(host, LONE);
        open(host, LONE);
        GuiGraphics g = host.render();
        assertNotNull(g.find("No cannon bound"));
        assertNotNull(g.find("Right-click a cannon mount with the computer item to bind"));

        CannonMountBlockEntity mount = mount(host, MOUNT);
        mount.setYaw(30);
        mount.setPitch(10);
        bind(host, MOUNT, PC);
        BallisticComputerScreen s = open(host, PC);
        assertNotNull(host.render().find("Cannon bound at 3, 64, -7"));
        assertNotNull(host.render().find("Cannon not assembled"));
        // Before any cannon is assembled, the fields hold the mount position and a charge count of
        // 5.
        assertEquals(List.of("3", "64", "-7", "5"), values(s));

        mount.assemble(bigCannon(false, 2, 2));
        // 39 ticks are one short of the 40-tick poll, so the old status still shows; the next
        // single tick brings the refresh.
        host.tick(39);
        assertNotNull(host.render().find("Cannon not assembled"));
        host.tick();
        g = host.render();
        assertNotNull(g.find("Big Cannon  Yaw:30.00  Pitch:10.00"));
        // Worked value: 9 + 3.2 × 2.0833 - 0.2 ≈ 15.467, and 15.467 / 4 ≈ 3.87 per charge, which
        // is what the status line prints.
        float velocity = 9 + 0.8f * 8 * 0.5f * (1 + 1 / 2f + 1 / 3f + 1 / 4f) - 4 * 0.05f;
        assertNotNull(g.find(String.format("Power/charge: %.2f  Gravity: 0.040  Drag: 0.020", velocity / 4)));
        assertEquals(List.of("3", "64", "-7", "4"), values(s));
        assertTrue(field(s, CHARGES).isEditable());

        mount.disassemble();
        mount.assemble(autocannon(3, 10));
        host.tick(40);
        g = host.render();
        assertNotNull(g.find("Autocannon  Yaw:30.00  Pitch:10.00"));
        assertNotNull(g.find("Speed: 4.50  Gravity: 0.025  Drag: 0.005  Life: 60t"));
        assertNotNull(g.find("Rounds:"));
        assertEquals("11", field(s, CHARGES).getValue());
        // For an autocannon the charges field shows the round count 11 and cannot be edited.
        assertFalse(field(s, CHARGES).isEditable());
    }
}
