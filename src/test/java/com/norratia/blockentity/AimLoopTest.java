/*
 * Tests the aiming loop. A computer bound to a cannon mount gets target angles over
 * SetTargetAnglesPayload and drives redstone on four sides from the gap between those angles and
 * the mount's. Pitch error drives front and back, yaw error left and right. The tests cover update
 * timing at two speeds, outputs clearing when target, cannon or binding go away, the linear map
 * between the signal angles, and yaw wrapping the short way.
 */
package com.norratia.blockentity;

import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norratia.Game;
import com.norratia.network.SetTargetAnglesPayload;
import host.Host;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;

class AimLoopTest {
    static final BlockPos MOUNT = new BlockPos(0, 64, 0), PC = new BlockPos(4, 64, 0), PC2 = new BlockPos(4, 64, 2);
    /**
     * A fresh host per test instance, and JUnit makes a new instance for each test method by
     * default.
     */
    final Host host = Host.start();
    CannonMountBlockEntity mount;

    /** A mount at the angles running a big cannon of 2 + 4 charges; a computer facing west bound to it, screen open. */
    BallisticComputerBlockEntity setUp(float yaw, float pitch, float rpm, BlockPos pc) {
        // The mount is built only on the first call in a test, so later calls bind more computers
        // to the same mount.
        if (mount == null) {
            mount = Game.mount(host, MOUNT);
            mount.setYaw(yaw);
            mount.setPitch(pitch);
            mount.assemble(Game.bigCannon(false, 2, 4));
        }
        // Yaw 90 makes the placed computer face west, the layout signals() assumes.
        host.serverPlayer().setYRot(90);
        BallisticComputerBlockEntity be = Game.bind(host, MOUNT, pc);
        be.setSpeed(rpm);
        Game.open(host, pc);
        return be;
    }

    static void aim(BlockPos pc, float yaw, float pitch) {
        PacketDistributor.sendToServer(new SetTargetAnglesPayload(List.of(pc), yaw, pitch, false));
    }

    /** Front, back, left, right: the world sides west, east, south, north of a computer facing west. */
    List<Integer> signals(BlockPos pc) {
        return Stream.of(WEST, EAST, SOUTH, NORTH)
            .map(d -> host.serverLevel().getBlockState(pc).getSignal(host.serverLevel(), pc, d)).toList();
    }

    List<Integer> after(float yaw, float pitch) {
        aim(PC, yaw, pitch);
        host.tick();
        return signals(PC);
    }

    @Test
    void drivesEachSideFromTheAimErrorAtThePollRateOfTheRpm() {
        // At 0 rpm eight ticks leave every side at 0 and the ninth sets them; at 256 rpm a single
        // tick is enough.
        BallisticComputerBlockEntity be = setUp(30, 10, 0, PC);
        aim(PC, 50, 25);
        host.tick(8);
        assertEquals(List.of(0, 0, 0, 0), signals(PC));
        host.tick();
        // Mount 30/10 against target 50/25: pitch error 15 gives front 5 and yaw error 20 gives
        // left 7, matching 15 × error / 45 rounded up (5 and 6.67 → 7).
        assertEquals(List.of(5, 0, 7, 0), signals(PC));
        // Built with two charges of Power 2 and 4, the bound cannon gives 6 saved charges.
        assertEquals(6, be.getSavedCharges());
        be.setSpeed(256);
        // Target 10/0 from the same mount: yaw -20 gives right 7 and pitch -10 gives back 4 (3.33
        // rounded up).
        assertEquals(List.of(0, 4, 0, 7), after(10, 0));
    }

    @Test
    void outputsClearWithNoTargetAStoppedMountOrNoBindingAndAGoneMountUnbinds() {
        // Both computers bind to the same mount; PC2 outputs nothing until it is given a target.
        BallisticComputerBlockEntity a = setUp(30, 10, 256, PC), b = setUp(30, 10, 256, PC2);
        host.tick();
        assertEquals(List.of(0, 0, 0, 0), signals(PC2));
        aim(PC2, 50, 25);
        Game.open(host, PC);
        aim(PC, 50, 25);
        host.tick();
        assertEquals(List.of(5, 0, 7, 0), signals(PC));
        // Disassembling clears PC's outputs; reassembling with one charge restores PC2's, so the
        // binding survives the cannon being taken down.
        mount.disassemble();
        host.tick();
        assertEquals(List.of(0, 0, 0, 0), signals(PC));
        mount.assemble(Game.bigCannon(false, 2));
        host.tick();
        assertEquals(List.of(5, 0, 7, 0), signals(PC2));
        // The Unbind button clears PC2; removing the mount block clears PC and leaves neither
        // computer bound.
        Game.press(Game.open(host, PC2), "Unbind");
        host.tick();
        assertEquals(List.of(0, 0, 0, 0), signals(PC2));
        host.serverLevel().setBlock(MOUNT, Blocks.AIR.defaultBlockState(), 3);
        host.tick();
        assertEquals(List.of(0, 0, 0, 0), signals(PC));
        assertFalse(a.hasBoundCannon() || b.hasBoundCannon());
    }

    @Test
    void signalIsZeroBelowTheMinAngleFifteenAboveTheMaxAndLinearBetween() {
        setUp(0, 0, 256, PC);
        // With the default range 0..45, 0.01° still gives 0 while 0.05° already gives 1.
        assertEquals(0, after(0, 0.01f).get(0));
        assertEquals(1, after(0, 0.05f).get(0));
        var s = Game.open(host, PC);
        Game.type(s, Game.MIN_SIGNAL, "5");
        Game.type(s, Game.MAX_SIGNAL, "20");
        Game.press(s, "Calculate");
        // With the range 5..20: 4.9 gives 0, 5.5 is 0.5 of 15 levels above min giving 1, 12.5 is
        // 7.5 giving 8, and 20 gives 15.
        assertEquals(0, after(0, 4.9f).get(0));
        assertEquals(1, after(0, 5.5f).get(0));
        assertEquals(8, after(0, 12.5f).get(0));
        assertEquals(15, after(0, 20f).get(0));
        // A pitch error of -60, past the max angle, drives the back side to 15.
        assertEquals(List.of(0, 15, 0, 0), after(0, -60f));
    }

    @Test
    void yawErrorWrapsTheShortWayRound() {
        setUp(-10, 0, 256, PC);
        // Mount -10 to target 10 is +20 of yaw on the left (7); mount 10 to target 350 is -20 on
        // the right, not +340.
        assertEquals(List.of(0, 0, 7, 0), after(10, 0));
        mount.setYaw(10);
        assertEquals(List.of(0, 0, 0, 7), after(350, 0));
        // From 10 to 200 is 190 one way or -170 the other; the shorter -170 exceeds the 45 max, so
        // the right side reads 15.
        assertEquals(List.of(0, 0, 0, 15), after(200, 0));
    }
}
