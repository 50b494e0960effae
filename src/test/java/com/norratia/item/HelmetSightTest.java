/*
 * Drives the helmet sight end to end through a test host: binding computers by right-click, the
 * mode, follow and target keys, and the server's checks on the angle and target payloads. Each
 * test starts its own host and places computers with the Game helpers. It then either presses a
 * key and ticks once, or sends a payload directly, and reads the block entities back. Outcomes are
 * checked through the last chat or action-bar message and the computers' saved fields.
 */
package com.norratia.item;

import static com.norratia.client.HelmetSightKeyHandler.SEND_TARGET;
import static com.norratia.client.HelmetSightKeyHandler.TOGGLE_FOLLOW;
import static com.norratia.client.HelmetSightKeyHandler.TOGGLE_MODE;
import static com.norratia.item.HelmetSightItem.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norratia.Game;
import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.network.HelmetTargetPayload;
import com.norratia.network.SetTargetAnglesPayload;
import com.norratia.registry.ModBlocks;
import host.Host;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class HelmetSightTest {

    /**
     * A, B and C sit two blocks apart on x. TARGET lies 10 along x and 40 along z from the origin.
     */
    static final BlockPos A = new BlockPos(2, 64, 0), B = new BlockPos(4, 64, 0), C = new BlockPos(6, 64, 0),
        TARGET = new BlockPos(10, 64, 40);

    static ItemStack sight() { return new ItemStack(ModBlocks.HELMET_SIGHT_ITEM.get()); }

    /**
     * The tick lets the key handler act on the press before anything is asserted.
     */
    static void key(Host host, KeyMapping key) { host.pressKey(key); host.tick(); }

    /**
     * Needs at least one message: an empty list throws IndexOutOfBoundsException.
     */
    static String last(Host host) { return host.messages().get(host.messages().size() - 1).text().getString(); }

    /**
     * True when the last message went to the action-bar overlay rather than chat.
     */
    static boolean lastOverlay(Host host) { return host.messages().get(host.messages().size() - 1).overlay(); }

    /** A target block ahead of the player, looked at straight along the view. */
    static void lookAtTarget(Host host) {
        // Flag 3 is Block.UPDATE_ALL, so neighbours update and clients are told. In Minecraft yaw
        // 0 faces +z. A player at z 30.5 with pitch 0 therefore looks straight at the block 9.5
        // blocks ahead, and eye height lifts the view from y 63 into the block at y 64.
        host.serverLevel().setBlock(TARGET, Blocks.TARGET.defaultBlockState(), 3);
        host.serverPlayer().setPos(10.5, 63, 30.5);
        host.serverPlayer().setYRot(0);
        host.serverPlayer().setXRot(0);
    }

    @Test
    void bindingTogglesLimitsAndClears() {
        Host host = Host.start();
        // Nine computers at x = 0, 2, ..., 16; the ninth is one past the sight's limit of eight.
        List<BlockPos> pcs = IntStream.range(0, 9).mapToObj(i -> new BlockPos(2 * i, 64, 0)).toList();
        pcs.forEach(p -> Game.placeComputer(host, p));
        ItemStack sight = sight();
        Game.hold(host, sight);
        pcs.subList(0, 8).forEach(host::rightClickBlock);
        assertEquals("Bound computer at 14, 64, 0 (8 bound)", last(host));
        // Binding by right-click opens no computer screen.
        assertNull(Minecraft.getInstance().screen);
        host.rightClickBlock(pcs.get(8));
        assertEquals("A sight binds at most 8 computers", last(host));
        // Right-clicking an already bound computer unbinds it, which frees a slot for the ninth.
        host.rightClickBlock(pcs.get(0));
        assertEquals("Unbound computer at 0, 64, 0 (7 bound)", last(host));
        host.rightClickBlock(pcs.get(8));
        assertEquals("Bound computer at 16, 64, 0 (8 bound)", last(host));
        // The unbound first entry drops out and the newly bound one is appended, so the order is
        // pcs 1 to 8.
        assertEquals(pcs.subList(1, 9), getBoundComputers(sight));
        // While sneaking, a right-click clears every binding whatever block is clicked. With none
        // left, even a click on air only reports that nothing was cleared.
        host.serverPlayer().setShiftKeyDown(true);
        host.rightClickBlock(pcs.get(0));
        assertEquals("Cleared 8 bound computers", last(host));
        assertEquals(List.of(), getBoundComputers(sight));
        host.rightClickAir();
        assertEquals("No computers to clear", last(host));
        // None of these clicks consumes or replaces the held stack.
        assertSame(sight, host.serverPlayer().getMainHandItem());
    }

    @Test
    void modeKeyFlipsModeAndOnlyHintsWhileFollowing() {
        Host host = Host.start();
        ItemStack sight = Game.wearBound(host, sight());
        assertSame(sight, host.serverPlayer().getItemBySlot(EquipmentSlot.HEAD));
        // The mode starts low, so one press gives high, reported on the action bar.
        key(host, TOGGLE_MODE);
        assertEquals(MODE_HIGH, getSightMode(sight));
        assertEquals("Sight mode: High", last(host));
        assertTrue(lastOverlay(host));
        key(host, TOGGLE_MODE);
        assertEquals(MODE_LOW, getSightMode(sight));
        assertEquals("Sight mode: Low", last(host));
        key(host, TOGGLE_FOLLOW);
        // Counted after the follow message, so the next check sees exactly the one message the
        // mode key adds.
        int before = host.messages().size();
        // While following, the mode key leaves the mode alone and posts one message reading
        // Follow: On.
        key(host, TOGGLE_MODE);
        assertEquals(MODE_LOW, getSightMode(sight));
        assertEquals(before + 1, host.messages().size());
        assertEquals("Follow: On", last(host));
    }

    @Test
    void targetKeySightsBlockForEveryBoundComputer() {
        Host host = Host.start();
        Game.mount(host, new BlockPos(0, 64, 0)).assemble(Game.bigCannon(false, 0, 0, 0, 0, 0));
        Game.mount(host, new BlockPos(8, 64, 0)).assemble(Game.bigCannon(false));
        // onMount is bound to the origin mount, free to none and empty to the mount at x 8. The
        // sight is bound to them in A, B, C order, which is the order of the message parts.
        BallisticComputerBlockEntity onMount = Game.bind(host, new BlockPos(0, 64, 0), A);
        BallisticComputerBlockEntity free = Game.placeComputer(host, B);
        BallisticComputerBlockEntity empty = Game.bind(host, new BlockPos(8, 64, 0), C);
        Game.wearBound(host, sight(), A, B, C);
        lookAtTarget(host);
        key(host, SEND_TARGET);

        // One part per bound computer, joined by " | ", with the mode label only on the first.
        String[] line = last(host).split(" \\| ");
        assertTrue(lastOverlay(host));
        assertEquals(3, line.length);
        assertTrue(line[0].startsWith("Low angle: "));
        assertEquals(String.format("%.2f", onMount.getTargetPitch()), line[0].substring("Low angle: ".length()));
        assertEquals(String.format("%.2f", free.getTargetPitch()), line[1]);
        assertEquals("No charges", line[2]);
        // Same cannon position and charges: only the mount's physics tells the two apart.
        assertNotEquals(line[0].substring(11), line[1]);
        for (BallisticComputerBlockEntity be : List.of(onMount, free, empty))
            assertEquals(List.of(10, 64, 40), List.of(be.getSavedTargetX(), be.getSavedTargetY(), be.getSavedTargetZ()));
        assertTrue(onMount.hasTargetAngles() && free.hasTargetAngles());
        // empty still gets the target but no angles, matching its "No charges" part.
        assertFalse(empty.hasTargetAngles());
        // 345.96 = 360 − 14.04, where 14.04° is atan(10/40). Aiming from a cannon at x 0 to a
        // target 10 along x and 40 along z turns toward +x, which is a negative Minecraft yaw
        // wrapped into 0..360.
        assertEquals(345.96f, onMount.getTargetYaw(), 0.01f);
        assertEquals(345.96f, free.getTargetYaw(), 0.01f);
        // The free computer, tied to no mount, still stores the cannon position (0, 64, 0); empty
        // stores its own mount's position.
        assertEquals(List.of(0, 64, 0), List.of(free.getSavedCannonX(), free.getSavedCannonY(), free.getSavedCannonZ()));
        assertEquals(List.of(8, 64, 0), List.of(empty.getSavedCannonX(), empty.getSavedCannonY(), empty.getSavedCannonZ()));
    }

    @Test
    void targetKeyMessages() {
        Host host = Host.start();
        ItemStack sight = Game.wearBound(host, sight());
        lookAtTarget(host);
        key(host, SEND_TARGET);
        assertEquals("The sight is not bound to a computer", last(host));
        Game.placeComputer(host, A);
        Game.hold(host, sight);
        host.rightClickBlock(A);
        Game.hold(host, ItemStack.EMPTY);
        // Looking straight up (pitch -90) finds no block within reach.
        host.serverPlayer().setXRot(-90);
        key(host, SEND_TARGET);
        assertEquals("No block in sight", last(host));
        host.serverPlayer().setXRot(0);
        // With the computer block gone, the binding stays but finds no computer.
        host.serverLevel().setBlock(A, Blocks.AIR.defaultBlockState(), 3);
        key(host, SEND_TARGET);
        assertEquals("No bound computer found", last(host));
        assertTrue(lastOverlay(host));
    }

    @Test
    void followStreamsViewAsHeadAimUntilTheLeaseLapses() {
        Host host = Host.start();
        BallisticComputerBlockEntity be = Game.placeComputer(host, A);
        ItemStack sight = Game.wearBound(host, sight(), A);
        // Yaw -30 wraps to 330, and pitch -10 (looking up in Minecraft) becomes +10 on the
        // computer.
        host.serverPlayer().setYRot(-30);
        host.serverPlayer().setXRot(-10);
        key(host, TOGGLE_FOLLOW);
        assertTrue(isFollowing(sight));
        assertEquals("Follow: On", last(host));
        assertEquals(330f, be.getTargetYaw(), 1e-3);
        assertEquals(10f, be.getTargetPitch(), 1e-3);
        // Forty ticks later head aim still holds, because follow keeps sending the view.
        host.tick(40);
        assertTrue(be.isHeadAim());
        Game.open(host, A);
        assertTrue(host.render().strings().containsAll(List.of("Head aim", "Yaw: 330.00", "Pitch: 10.00")));
        Minecraft.getInstance().screen.onClose();
        key(host, TOGGLE_FOLLOW);
        assertEquals("Follow: Off", last(host));
        // Counting the tick inside key(), head aim holds for 20 ticks after follow is turned off
        // and lapses on the 21st.
        host.tick(19);
        assertTrue(be.isHeadAim());
        host.tick();
        assertFalse(be.isHeadAim());
    }

    @Test
    void curiosSlotCountsAsWorn() {
        Host host = Host.start();
        BallisticComputerBlockEntity be = Game.placeComputer(host, A);
        ItemStack sight = sight();
        Game.hold(host, sight);
        host.rightClickBlock(A);
        Game.hold(host, ItemStack.EMPTY);
        // The sight now sits only in the Curios head slot, not in hand.
        CuriosApi.getCuriosInventory(host.serverPlayer()).orElseThrow().setStackInSlot("head", 0, sight);
        lookAtTarget(host);
        key(host, SEND_TARGET);
        assertEquals(40, be.getSavedTargetZ());
        assertTrue(be.hasTargetAngles());
        key(host, TOGGLE_MODE);
        assertEquals(MODE_HIGH, getSightMode(sight));
        key(host, TOGGLE_FOLLOW);
        assertTrue(isFollowing(sight) && be.isHeadAim());
    }

    @Test
    void serverSetsAnglesOnlyWithAccessAndSanitizesThem() {
        Host host = Host.start();
        BallisticComputerBlockEntity a = Game.placeComputer(host, A), b = Game.placeComputer(host, B);
        Game.hold(host, sight());
        host.rightClickBlock(A);
        // The sight is bound to A but only held, so the server ignores these angles.
        PacketDistributor.sendToServer(new SetTargetAnglesPayload(List.of(A), 10, 5, true));
        assertFalse(a.hasTargetAngles(), "bound but held, not worn");
        // After this non-sneaking air click the same kind of payload is accepted, so the click
        // puts the sight on the head.
        host.rightClickAir();
        PacketDistributor.sendToServer(new SetTargetAnglesPayload(List.of(A, B), 370, 120, true));
        // Yaw 370 wraps to 10 and pitch 120 clamps to 90. B is not bound, so it is left alone.
        assertEquals(List.of(10f, 90f), List.of(a.getTargetYaw(), a.getTargetPitch()));
        assertTrue(a.isHeadAim());
        assertFalse(b.hasTargetAngles());
        PacketDistributor.sendToServer(new SetTargetAnglesPayload(List.of(A), Float.NaN, -200, false));
        // A NaN yaw becomes 0; pitch -200 clamps to -90.
        assertEquals(List.of(0f, -90f), List.of(a.getTargetYaw(), a.getTargetPitch()));
        PacketDistributor.sendToServer(new SetTargetAnglesPayload(List.of(A), -90, Float.POSITIVE_INFINITY, false));
        // Yaw -90 wraps to 270. An infinite pitch becomes 0, not 90, so non-finite values reset
        // instead of clamping.
        assertEquals(List.of(270f, 0f), List.of(a.getTargetYaw(), a.getTargetPitch()));
        Game.open(host, B);
        PacketDistributor.sendToServer(new SetTargetAnglesPayload(List.of(B), 20, 30, true));
        assertEquals(List.of(20f, 30f), List.of(b.getTargetYaw(), b.getTargetPitch()));
        assertFalse(b.isHeadAim(), "the open screen gives access, not head-aim");
        PacketDistributor.sendToServer(new HelmetTargetPayload(List.of(B), 5, 6, 7, 0));
        // 10 is the untouched default target x, as PayloadRulesTest also shows. The open screen
        // reaches B, but the worn sight's binding does not.
        assertEquals(10, b.getSavedTargetX(), "a sighted target needs the worn sight's binding");
    }
}
