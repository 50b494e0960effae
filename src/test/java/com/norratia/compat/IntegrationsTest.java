/*
 * Tests the links to other mods: a cannon and a target on a Sable physics structure, the world
 * map's right-click entry, the Synaxis plant port, and the Ponder storyboards. Helpers build the
 * moving structure, a bound and powered computer with a running big cannon, the map menu with the
 * mod's entry added, and the expected port outputs. Each test starts its own host and ticks it so
 * the computer takes up the cannon's live state before values are read.
 */
package com.norratia.compat;

import static com.norratia.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.client.BallisticComputerScreen;
import com.norratia.client.HelmetSightKeyHandler;
import com.norratia.client.XaeroWorldMapBridge;
import com.norratia.registry.ModBlocks;
import com.verr1.synaxis.foundation.cimulink.core.component.ExecutionDomain;
import com.verr1.synaxis.foundation.cimulink.core.signal.SignalValue;
import com.verr1.synaxis.foundation.cimulink.game.body.PlantPort;
import com.verr1.synaxis.foundation.cimulink.game.body.PlantPortProviders;
import com.verr1.synaxis.foundation.cimulink.game.endpoint.EndpointId;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3d;
import host.Host;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import xaero.map.gui.GuiMap;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

class IntegrationsTest {

    @Test
    void cannonOnStructureUsesWorldPositionAndAim() {
        Host host = Host.start();
        // The structure spans local blocks up to (10, 5, 10), so the mount at (2, 1, 2) sits on
        // it.
        ship(host);
        BlockPos mountPos = new BlockPos(2, 1, 2);
        BallisticComputerBlockEntity pc = gun(host, mountPos, new BlockPos(20, 64, 20));
        host.tick(10);
        // barrel yaw 30, pitch 10 on the ship
        assertEquals(301.30, pc.getCurrentCannonYaw(), 0.01);
        assertEquals(18.61, pc.getCurrentCannonPitch(), 0.01);

        BallisticComputerScreen screen = open(host, pc.getBlockPos());
        // The screen's cannon X field still holds the mount's structure-local X, 2.
        assertEquals("2", field(screen, CANNON_X).getValue());
        type(screen, TARGET_X, "101");
        type(screen, TARGET_Y, "67");
        type(screen, TARGET_Z, "147");
        press(screen, "Calculate");
        // The structure's own yaw -90 and pitch 10 are reported separately from the world aim.
        assertEquals(-90, pc.getStructureYaw(), 1e-3);
        assertEquals(10, pc.getStructurePitch(), 1e-3);
        assertTrue(pc.isStructureValid() && pc.isWorldCannonValid());
        // The mount's world position is about (101.941, 67.389, 47.5).
        assertArrayEquals(new double[] {101.941, 67.389, 47.5},
            new double[] {pc.getWorldCannonX(), pc.getWorldCannonY(), pc.getWorldCannonZ()}, 1e-3);
        // solved from the world position (101, 67, 47): due south
        assertTrue(pc.hasTargetAngles());
        assertEquals(0, pc.getTargetYaw(), 1e-3);
    }

    @Test
    void sightedTargetOnStructureResolvesToWorldBlock() {
        Host host = Host.start();
        ship(host);
        // Target block placed in structure coordinates, directly under where the player will
        // stand.
        host.serverLevel().setBlock(new BlockPos(5, 1, 5), Blocks.TARGET.defaultBlockState(), 3);
        BallisticComputerBlockEntity pc = placeComputer(host, new BlockPos(20, 64, 20));
        wearBound(host, new ItemStack(ModBlocks.HELMET_SIGHT_ITEM.get()), pc.getBlockPos());
        host.serverPlayer().setPos(5.5, 4, 5.5);
        // XRot 90 looks straight down from above local (5, 1, 5); the sent target must be that
        // block's world position (105, 66, 44).
        host.serverPlayer().setXRot(90);
        host.pressKey(HelmetSightKeyHandler.SEND_TARGET);
        host.tick();
        assertEquals(new BlockPos(105, 66, 44), target(pc));
    }

    @Test
    void xaeroMapSendsCoordinatesToBoundComputers() {
        Host host = Host.start();
        BallisticComputerBlockEntity pc = placeComputer(host, new BlockPos(0, 64, 0));
        GuiMap map = new GuiMap();
        // With no bound sight worn, the menu keeps only its single existing option and no send
        // entry is added.
        assertEquals(1, mapMenu(map, 40, 32767, -30, Level.OVERWORLD).size());

        wearBound(host, new ItemStack(ModBlocks.HELMET_SIGHT_ITEM.get()), pc.getBlockPos());
        // Standing at Y 70.3; the overworld send below, clicked with Y 32767, stores Y 70.
        host.serverPlayer().setPos(0.5, 70.3, 0.5);
        BlockPos before = target(pc);
        // A click in another dimension still gets the entry, but it is inactive and selecting it
        // leaves the target unchanged.
        RightClickOption elsewhere = last(mapMenu(map, 40, 32767, -30,
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"))));
        assertFalse(elsewhere.isActive());
        elsewhere.onSelected(map);
        assertEquals(before, target(pc));

        RightClickOption send = last(mapMenu(map, 40, 32767, -30, Level.OVERWORLD));
        assertEquals("Send coordinates to the ballistic computers", send.getDisplayName());
        assertTrue(send.isActive());
        send.onSelected(map);
        assertEquals(new BlockPos(40, 70, -30), target(pc));
        assertTrue(pc.hasTargetAngles());
        // A click at Y 80 is stored as given.
        last(mapMenu(map, 12, 80, 7, Level.OVERWORLD)).onSelected(map);
        assertEquals(new BlockPos(12, 80, 7), target(pc));
    }

    @Test
    void synaxisPortReportsLiveComputerState() {
        Host host = Host.start();
        BlockPos mountPos = new BlockPos(0, 64, 0);
        BallisticComputerBlockEntity pc = gun(host, mountPos, new BlockPos(5, 64, 5));
        host.tick(10);
        BallisticComputerScreen screen = open(host, pc.getBlockPos());
        // Pressing "Low" switches to the high arc, which is why the port reports target_mode 1 and
        // a pitch above 45.
        press(screen, "Low");
        type(screen, TARGET_X, "0");
        type(screen, TARGET_Y, "66");
        type(screen, TARGET_Z, "100");
        type(screen, BARREL, "5");
        // The target (0, 66, 100) lies straight along +Z from the mount at (0, 64, 0), which gives
        // target yaw 0.
        press(screen, "Calculate");
        host.tick(10);

        PlantPort port = PlantPortProviders.create(pc, EndpointId.random(), "Gun").orElseThrow();
        Map<String, SignalValue> out = PlantPortProviders.readOutputs(port);
        double p = ((SignalValue.Real) out.get("target_pitch")).value();
        assertTrue(p > 45, "high arc");
        // Errors are target minus cannon: yaw 0 - 30 = -30 with absolute value 30, and pitch p -
        // 10; barrel length 5 is the typed value.
        assertEquals(Map.ofEntries(r("cannon_yaw", 30), r("cannon_pitch", 10), r("target_yaw", 0), r("target_pitch", p),
            r("yaw_error", -30), r("pitch_error", p - 10), r("yaw_error_abs", 30), r("pitch_error_abs", p - 10),
            r("charges", 6), r("barrel_length", 5), r("target_mode", 1), b("has_target", true), b("cannon_ready", true),
            b("head_aim", false)), out);
        ((CannonMountBlockEntity) host.serverLevel().getBlockEntity(mountPos)).setYaw(50);
        // After the mount turns to yaw 50 and ten more ticks, the port shows the new yaw and an
        // error of 0 - 50 = -50.
        host.tick(10);
        assertEquals(new SignalValue.Real(50), port.readOutput("cannon_yaw"));
        assertEquals(new SignalValue.Real(-50), port.readOutput("yaw_error"));
        // The port runs in the game tick domain only, not in the physics tick.
        assertTrue(port.supportsDomain(ExecutionDomain.GAME_TICK));
        assertFalse(port.supportsDomain(ExecutionDomain.PHYSICS_TICK));
    }

    @Test
    void ponderPluginRegistersAndPlaysBothStoryboards() {
        Host.start();
        // Registers every Ponder plugin, this mod's included, before the index is queried.
        PonderIndex.registerAll();
        ResourceLocation computer = ResourceLocation.parse("norratia:ballistic_computer");
        ResourceLocation tag = ResourceLocation.parse("norratia:ponderer_exported");
        List<StoryBoardEntry<ResourceLocation>> boards = PonderIndex.getStoryBoards(computer);
        // The computer has two storyboards, both from generated schematics and both carrying the
        // exported tag.
        assertEquals(List.of("norratia:generated/ponderer/basic [norratia:ponderer_exported]",
            "norratia:generated/ponderer/basic_l [norratia:ponderer_exported]"),
            boards.stream().map(b -> b.schematicLocation() + " " + b.tags()).toList());
        assertEquals("Ponderer Scenes", PonderIndex.getTags().get(tag).title());
        assertEquals(ModBlocks.BALLISTIC_COMPUTER_ITEM.get(), PonderIndex.getTags().get(tag).item());
        assertEquals(Set.of(tag), PonderIndex.getTagsOf(computer));

        // Plays each storyboard and takes its recorded entries; the first entry is the title, and
        // summary counts keyframes and texts.
        List<String> first = boards.get(0).play().entries(), second = boards.get(1).play().entries();
        // The first scene has 8 keyframes and 7 texts; its first text entry and its closing
        // indicateSuccess entry are checked word for word.
        assertEquals("title norratia.ponder.ballistic_computer_scene_1.header \"Scene 1\" 8 7", summary(first));
        assertEquals("text 30 norratia.ponder.ballistic_computer_scene_1.text_1 \"这是一个弹道计算机\" at (2.0, 2.5, 2.5) "
            + "nearTarget", first.stream().filter(e -> e.startsWith("text ")).findFirst().orElseThrow());
        assertEquals("indicateSuccess (2,2,2)", first.get(first.size() - 1));
        // The second scene has 7 keyframes and 12 texts, and its last entry is its twelfth text.
        assertEquals("title norratia.ponder.ballistic_computer_s_f227e.header \"自动控制火炮\" 7 12", summary(second));
        assertEquals("text 40 norratia.ponder.ballistic_computer_s_f227e.text_12 \"反之亦然\" at (0.0, 2.5, 2.5) "
            + "nearTarget", second.get(second.size() - 1));
    }

    /** A physics structure over the blocks (0,0,0)..(10,5,10), turned to the east and tilted 10 degrees up. */
    private static void ship(Host host) {
        // The pose places the structure's origin at (100, 64, 50), built from a 90 degree turn
        // about Y and a -10 degree turn about X.
        Sable.HELPER.addSubLevel(host.serverLevel(), BlockPos.ZERO, new BlockPos(10, 5, 10), new Pose3d(
            new Vector3d(100, 64, 50), new Quaterniond().rotateY(Math.toRadians(90)).rotateX(Math.toRadians(-10))));
    }

    /** A bound, powered computer at {@code pos} and a running big cannon (3 charges of Power 2) at yaw 30, pitch 10. */
    private static BallisticComputerBlockEntity gun(Host host, BlockPos mountPos, BlockPos pos) {
        CannonMountBlockEntity mount = mount(host, mountPos);
        mount.setYaw(30f);
        mount.setPitch(10f);
        mount.assemble(bigCannon(false, 2, 2, 2));
        BallisticComputerBlockEntity pc = bind(host, mountPos, pos);
        // Speed 64 powers the computer, so Calculate is not refused with "No rotation".
        pc.setSpeed(64);
        return pc;
    }

    /** Right-clicks the map; the mod's entry is appended as its mixin does at the return of getRightClickOptions. */
    private static ArrayList<RightClickOption> mapMenu(GuiMap map, int x, int y, int z, ResourceKey<Level> dim) {
        ArrayList<RightClickOption> options = map.rightClick(x, y, z, dim);
        XaeroWorldMapBridge.appendSendCoordinates(options, map, x, y, z, dim);
        return options;
    }

    private static RightClickOption last(List<RightClickOption> options) {
        // Expects exactly the map's own option plus the send entry, and returns the send entry.
        assertEquals(2, options.size());
        return options.get(1);
    }

    private static BlockPos target(BallisticComputerBlockEntity pc) {
        // The saved target as a block position, for comparing before and after a send.
        return new BlockPos(pc.getSavedTargetX(), pc.getSavedTargetY(), pc.getSavedTargetZ());
    }

    private static Map.Entry<String, SignalValue> r(String name, double value) {
        // Expected real-valued port output under the given name.
        return Map.entry(name, new SignalValue.Real(value));
    }

    private static Map.Entry<String, SignalValue> b(String name, boolean value) {
        // Expected boolean port output under the given name.
        return Map.entry(name, new SignalValue.Bool(value));
    }

    /** The title, then the numbers of keyframes and of texts. */
    private static String summary(List<String> entries) {
        // Keyframe entries are the bare word "keyframe", and text entries start with "text ".
        return entries.get(0) + " " + entries.stream().filter("keyframe"::equals).count() + " "
            + entries.stream().filter(e -> e.startsWith("text ")).count();
    }
}
