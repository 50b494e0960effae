/*
 * Integration tests that start the host with the mod loaded and check its startup wiring. They
 * cover registry entries, the exact set of network payload types, the menu screen, key mapping
 * order and creative tab contents. Further tests place a computer through the Game helpers and
 * check its facing under rotation and mirroring, shaft sides and stress. They also check the
 * values its screen opens with, and that fallback physics read the server config.
 */
package com.norratia;

import static com.norratia.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norratia.block.BallisticComputerBlock;
import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.cannon.CannonPhysics;
import com.norratia.client.BallisticComputerScreen;
import com.norratia.client.HelmetSightKeyHandler;
import com.norratia.config.ModConfig;
import com.norratia.network.*;
import com.norratia.registry.*;
import com.simibubi.create.content.kinetics.base.KineticBlock;

import host.Host;
import host.ModLoader;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Shared placement position; each test starts its own host.
     */
    static final BlockPos POS = new BlockPos(5, 64, 5);

    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("norratia", path); }

    /**
     * Reads all ten edit boxes in screen order, CANNON_X (0) through MIN_SIGNAL (9), as their
     * shown text.
     */
    static List<String> fields(BallisticComputerScreen screen) {
        return IntStream.rangeClosed(CANNON_X, MIN_SIGNAL).mapToObj(i -> field(screen, i).getValue()).toList();
    }

    @Test
    void loadRegistersEverything() {
        // Starting the host runs the mod constructor, so the deferred registers have fired before
        // the lookups.
        Host.start();
        assertSame(ModBlocks.BALLISTIC_COMPUTER.get(), ModLoader.entries(Registries.BLOCK).get(id("ballistic_computer")));
        assertSame(ModBlocks.BALLISTIC_COMPUTER_ITEM.get(), ModLoader.entries(Registries.ITEM).get(id("ballistic_computer")));
        assertSame(ModBlocks.HELMET_SIGHT_ITEM.get(), ModLoader.entries(Registries.ITEM).get(id("helmet_sight")));
        assertSame(ModBlockEntities.BALLISTIC_COMPUTER.get(), ModLoader.entries(Registries.BLOCK_ENTITY_TYPE).get(id("ballistic_computer")));
        assertSame(ModMenuTypes.BALLISTIC_COMPUTER.get(), ModLoader.entries(Registries.MENU).get(id("ballistic_computer")));
        assertSame(ModCreativeTabs.BALLISTIC_COMPUTER_TAB.get(), ModLoader.entries(Registries.CREATIVE_MODE_TAB).get(id("ballistic_computer_tab")));
        // Exact set equality: adding or dropping a payload type fails this until the set is
        // updated.
        assertEquals(Set.of(UpdateBallisticDataPayload.TYPE, SetTargetAnglesPayload.TYPE, CannonActionPayload.TYPE,
            HelmetTargetPayload.TYPE, HelmetModePayload.TYPE, HelmetFollowPayload.TYPE, CannonStatusPayload.TYPE,
            ServerResultPayload.TYPE, HelmetCalcPayload.TYPE), ModLoader.payloads().keySet());
        assertNotNull(ModLoader.screenFor(ModMenuTypes.BALLISTIC_COMPUTER.get()));
        // Compared as a list, so the key mappings must be registered in exactly this order.
        assertEquals(List.of(HelmetSightKeyHandler.TOGGLE_MODE, HelmetSightKeyHandler.SEND_TARGET,
            HelmetSightKeyHandler.TOGGLE_FOLLOW), ModLoader.keyMappings());
        // Tab contents are checked in order: computer item first, then helmet sight.
        assertEquals(List.of(ModBlocks.BALLISTIC_COMPUTER_ITEM.get(), ModBlocks.HELMET_SIGHT_ITEM.get()),
            ModCreativeTabs.BALLISTIC_COMPUTER_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void placedComputerFacesThePlayerTurnsAndIsKinetic() {
        Host host = Host.start();
        // Yaw 90 makes the player look west, and the placed computer's FACING is expected to be
        // WEST.
        host.serverPlayer().setYRot(90);
        BallisticComputerBlockEntity be = placeComputer(host, POS);
        BlockState state = host.serverLevel().getBlockState(POS);
        assertEquals(Direction.WEST, state.getValue(BallisticComputerBlock.FACING));
        // Rotating WEST clockwise by 90 gives NORTH, and mirroring front to back turns WEST into
        // EAST.
        assertEquals(Direction.NORTH, state.rotate(Rotation.CLOCKWISE_90).getValue(BallisticComputerBlock.FACING));
        assertEquals(Direction.EAST, state.mirror(Mirror.FRONT_BACK).getValue(BallisticComputerBlock.FACING));
        KineticBlock block = (KineticBlock) state.getBlock();
        // The shaft is only on the bottom face, not the top.
        assertTrue(block.hasShaftTowards(host.serverLevel(), POS, state, Direction.DOWN));
        assertFalse(block.hasShaftTowards(host.serverLevel(), POS, state, Direction.UP));
        assertEquals(4.0f, be.calculateStressApplied());
    }

    @Test
    void rightClickOpensTheScreenWithTheSavedValues() {
        Host host = Host.start();
        BallisticComputerBlockEntity be = placeComputer(host, POS);
        // First open shows the defaults: cannon 0,64,0, target 10,64,0, charges 5, barrel 1, max
        // signal 45.0, min 0.0; the cannon fields are not the placed position (5,64,5).
        assertEquals(List.of("0", "64", "0", "10", "64", "0", "5", "1", "45.0", "0.0"), fields(open(host, POS)));
        be.updateParameters(-7, 70, 12, 300, 80, -40, 8, 3);
        // setSignalAngles(2, 30) shows as max 30.0 and min 2.0, so its first argument is the
        // minimum while the screen lists max first.
        be.setSignalAngles(2, 30);
        // The second open shows the updated values, so the screen is refilled from the block
        // entity on each open.
        assertEquals(List.of("-7", "70", "12", "300", "80", "-40", "8", "3", "30.0", "2.0"), fields(open(host, POS)));
    }

    @Test
    void fallbackPhysicsFollowTheServerConfig() {
        Host.start();
        // Values set just before fallback() are the ones it reports.
        ModConfig.GRAVITY.set(0.08);
        ModConfig.DRAG.set(0.95);
        CannonPhysics physics = CannonPhysics.fallback();
        assertEquals(0.08f, physics.gravity());
        assertEquals(0.95f, physics.drag());
    }
}
