/*
 * Tests how the computer reads a cannon on a mount. They cover binding through the item, then
 * charges, power per charge, shell physics, yaw, pitch and loaded ammo for a big cannon, an
 * autocannon and a fixed mount, plus the defaults used when no contraption can be read. Each test
 * gets a new host from the instance field and places a mount at MOUNT, usually with a bound
 * computer at PC. It then ticks once so the computer picks up the readings, before the static
 * reader methods are checked against the same mount.
 */
package com.norratia.cannon;

import static com.norratia.cannon.CannonMountIntegration.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dsvv.cbcat.config.CBCATConfigs;
import com.norratia.Game;
import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.registry.ModBlocks;
import host.Host;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedAutocannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlock;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.breech.AbstractAutocannonBreechBlockEntity;
import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionProperties;
import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionPropertiesHandler;

class CannonMountTest {
    static final BlockPos MOUNT = new BlockPos(0, 64, 0), PC = new BlockPos(4, 64, 0);
    /**
     * JUnit creates a new test instance per test method by default, so every test starts its own
     * host.
     */
    final Host host = Host.start();

    /**
     * Returns a new reference on every call; the tests call it again after each change instead of
     * holding one.
     */
    CannonMountRef ref() {
        return CannonMountRef.at(host.serverLevel(), MOUNT);
    }

    /**
     * The breech is the block entity at the contraption-local origin; the cast throws if a
     * different block entity sits there.
     */
    static AbstractAutocannonBreechBlockEntity breech(MountedAutocannonContraption cannon) {
        return (AbstractAutocannonBreechBlockEntity) cannon.presentBlockEntities.get(BlockPos.ZERO);
    }

    /**
     * Compares the four readings as one array, in the order power per charge, gravity, drag,
     * maximum air time, within 1e-5.
     */
    static void assertPhysics(CannonPhysics p, float powerPerCharge, float gravity, float drag, float life) {
        assertArrayEquals(new float[] {powerPerCharge, gravity, drag, life},
            new float[] {p.powerPerCharge(), p.gravity(), p.drag(), p.maxAirTime()}, 1e-5f);
    }

    @Test
    void usingTheItemOnAMountBindsItAndPlacingItBindsTheComputer() {
        Game.mount(host, MOUNT);
        // Two items are held so one is still in hand after placing, which lets the test check that
        // its binding data was removed.
        ItemStack stack = new ItemStack(ModBlocks.BALLISTIC_COMPUTER_ITEM.get());
        stack.setCount(2);
        Game.hold(host, stack);
        host.useItemOn(MOUNT, Direction.UP);
        assertEquals("Cannon bound at 0, 64, 0", host.messages().get(0).text().getString());
        // The binding is kept on the item as the mount position packed by BlockPos.asLong under
        // the BoundCannonPos key.
        assertEquals(MOUNT.asLong(), stack.get(DataComponents.CUSTOM_DATA).copyTag().getLong("BoundCannonPos"));
        host.place(PC, Direction.UP);
        assertEquals(MOUNT, ((BallisticComputerBlockEntity) host.serverLevel().getBlockEntity(PC)).getBoundCannonPos());
        assertEquals(1, stack.getCount());
        assertFalse(stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains("BoundCannonPos"));
    }

    @Test
    void bigCannonReadsChargeUnitsPowerPerChargeShellPhysicsAndSafeCharges() {
        Game.mount(host, MOUNT).assemble(Game.bigCannon(false, 2, 0, 3));
        BallisticComputerBlockEntity be = Game.bind(host, MOUNT, PC);
        host.tick();
        assertEquals(6, be.getSavedCharges());
        // Worked value: 1 + 0.5 + 0.3333 + 0.25 + 0.2 = 2.2833, times 0.8 × 12 × 0.5 = 4.8 gives
        // 10.96, so velocity = 13 + 10.96 - 0.25 = 23.71, and per charge 23.71 / 6 ≈ 3.952.
        float velocity = 13 + 0.8f * 12 * 0.5f * (1 + 1 / 2f + 1 / 3f + 1 / 4f + 1 / 5f) - 5 * 0.05f;
        assertPhysics(readCannonPhysics(ref()), velocity / 6, 0.04f, 0.98f, 0);
        assertEquals(6, getMaxSafeCharges(ref()));
        try {
            // The config flag and the overworld munition properties are global, so the finally
            // block resets both to keep later tests on the defaults.
            CBCATConfigs.SERVER.bigCannons.disablePhysicRework.set(true);
            DimensionMunitionPropertiesHandler.setProperties(Level.OVERWORLD, new DimensionMunitionProperties(2, 0.5));
            // With the flag set and properties (2, 0.5), the reading drops to 13 / 6 ≈ 2.167 per
            // charge, with gravity 0.08 and drag 0.99.
            assertPhysics(readCannonPhysics(ref()), 13 / 6f, 0.08f, 0.99f, 0);
        } finally {
            CBCATConfigs.SERVER.bigCannons.disablePhysicRework.set(false);
            DimensionMunitionPropertiesHandler.setProperties(Level.OVERWORLD, null);
        }
        // A second mount 9 blocks east carries a big cannon built with true as its first argument;
        // its ammo reads as NO_AMMO_READING rather than a count.
        Game.mount(host, MOUNT.offset(9, 0, 0)).assemble(Game.bigCannon(true, 2));
        assertEquals(NO_AMMO_READING, readLoadedAmmo(CannonMountRef.at(host.serverLevel(), MOUNT.offset(9, 0, 0))));
    }

    @Test
    void autocannonReadsRoundsSpeedPerRoundNextRoundAndLifetime() {
        MountedAutocannonContraption cannon = Game.autocannon(5, 10);
        Game.mount(host, MOUNT).assemble(cannon);
        BallisticComputerBlockEntity be = Game.bind(host, MOUNT, PC);
        host.tick();
        assertEquals(11, be.getSavedCharges());
        // The autocannon reports 11 as its charges, and the per-round speed is 5 / 11 ≈ 0.4545.
        assertPhysics(readCannonPhysics(ref()), 5 / 11f, 0.025f, 0.995f, 60);
        // Emptying the breech's input buffer leaves 10 loaded rounds and moves the readings to 5 /
        // 10 per round, with gravity 0.03 and drag 0.99.
        breech(cannon).getInputBuffer().clear();
        assertEquals(10, readLoadedAmmo(ref()));
        assertPhysics(readCannonPhysics(ref()), 5 / 10f, 0.03f, 0.99f, 60);
    }

    @Test
    void fixedMountBindsRunsAndReadsWithItsAnchorAndRestYawFromItsFacing() {
        // Flag 3 on setBlock is the usual neighbour-update plus client-notify combination.
        host.serverLevel().setBlock(MOUNT, new FixedCannonMountBlock(Properties.of()).defaultBlockState()
            .setValue(BlockStateProperties.FACING, Direction.WEST), 3);
        FixedCannonMountBlockEntity fixed = (FixedCannonMountBlockEntity) host.serverLevel().getBlockEntity(MOUNT);
        fixed.assemble(Game.bigCannon(false, 3));
        BallisticComputerBlockEntity be = Game.bind(host, MOUNT, PC);
        host.tick();
        assertTrue(be.isCannonReady());
        assertEquals(3, be.getSavedCharges());
        // A fixed mount facing west reads yaw 90 and pitch 0, and for a mount at (0, 64, 0) the
        // cannon's world position comes out as (-0.5, 64, 0.5).
        assertArrayEquals(new float[] {90, 0}, new float[] {be.getCurrentCannonYaw(), be.getCurrentCannonPitch()}, 1e-4f);
        assertArrayEquals(new double[] {-0.5, 64, 0.5},
            new double[] {be.getWorldCannonX(), be.getWorldCannonY(), be.getWorldCannonZ()});
        assertEquals(0.04f, readCannonPhysics(ref()).gravity(), 1e-6f);
        fixed.disassemble();
        host.tick();
        // After disassembly the computer is no longer ready, yet the yaw still reads 90 from the
        // block's facing.
        assertFalse(be.isCannonReady());
        assertEquals(90, getCannonYaw(ref()));
    }

    @Test
    void fallsBackWhenTheContraptionCannotBeRead() {
        CannonMountBlockEntity mount = Game.mount(host, MOUNT);
        mount.setYaw(-30);
        mount.setPitch(10);
        // Yaw -30 is reported as 330, in the 0 to 360 range, while pitch 10 passes through
        // unchanged.
        assertArrayEquals(new float[] {330, 10}, new float[] {getCannonYaw(ref()), getCannonPitch(ref())}, 1e-4f);
        assertEquals(0, readLoadedAmmo(ref()));
        // With no contraption, ammo reads 0 and the physics fall back to power 2, gravity 0.05,
        // drag 0.99 and air time 0; a null reference gives the same defaults.
        assertPhysics(readCannonPhysics(ref()), 2, 0.05f, 0.99f, 0);
        assertPhysics(readCannonPhysics(null), 2, 0.05f, 0.99f, 0);
        // Freshly built contraptions of either kind must read exactly like no contraption; each
        // one is disassembled before the next is assembled.
        for (var empty : List.of(new MountedBigCannonContraption(Direction.SOUTH, false),
                new MountedAutocannonContraption(Direction.SOUTH))) {
            mount.assemble(empty);
            assertEquals(0, readLoadedAmmo(ref()));
            assertPhysics(readCannonPhysics(ref()), 2, 0.05f, 0.99f, 0);
            mount.disassemble();
        }
        // An autocannon built with 0 as its second argument and an emptied input buffer reads
        // power 3 and air time 60 instead of the plain defaults.
        MountedAutocannonContraption dry = Game.autocannon(2, 0);
        breech(dry).getInputBuffer().clear();
        mount.assemble(dry);
        assertPhysics(readCannonPhysics(ref()), 3, 0.05f, 0.99f, 60);
    }
}
