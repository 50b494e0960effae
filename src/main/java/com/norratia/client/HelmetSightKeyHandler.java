package com.norratia.client;

import com.norratia.item.HelmetSightItem;
import com.norratia.network.HelmetFollowPayload;
import com.norratia.network.HelmetModePayload;
import com.norratia.network.HelmetTargetPayload;
import com.norratia.network.SetTargetAnglesPayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side key handling for the ballistic helmet sight.
 * <ul>
 *   <li>{@link #TOGGLE_MODE} (N, rebindable) asks the server to flip the
 *       sight between its two modes.</li>
 *   <li>{@link #SEND_TARGET} (V, rebindable) picks the block under the
 *       crosshair and sends it, together with the current sight mode, to
 *       every bound ballistic computer.</li>
 *   <li>{@link #TOGGLE_FOLLOW} (C, rebindable) flips "follow my aim": while
 *       on, each client tick sends the player's view yaw/pitch to every
 *       bound computer.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "norratia", value = Dist.CLIENT)
public final class HelmetSightKeyHandler {

    private HelmetSightKeyHandler() {}

    public static final KeyMapping TOGGLE_MODE = new KeyMapping(
            "key.norratia.helmet_sight_mode",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_N,
            "key.categories.norratia");

    public static final KeyMapping SEND_TARGET = new KeyMapping(
            "key.norratia.helmet_sight",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            "key.categories.norratia");

    public static final KeyMapping TOGGLE_FOLLOW = new KeyMapping(
            "key.norratia.helmet_sight_follow",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_C,
            "key.categories.norratia");

    /** Long-range cap for the client-side ray. */
    private static final double MAX_RAY_BLOCKS = 512.0;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Each key's clicks are always drained, even when the guard fails, so presses made while a
        // screen is open or with no player are dropped rather than replayed later.
        while (TOGGLE_MODE.consumeClick()) {
            if (mc.player != null && mc.level != null && mc.screen == null) {
                toggleMode(mc);
            }
        }
        while (SEND_TARGET.consumeClick()) {
            if (mc.player != null && mc.level != null && mc.screen == null) {
                sendSightedTarget(mc);
            }
        }
        while (TOGGLE_FOLLOW.consumeClick()) {
            if (mc.player != null && mc.level != null && mc.screen == null) {
                toggleFollow(mc);
            }
        }
        // Runs every tick, not only on key presses, and sits outside the guards above, so it does
        // its own null and pause checks.
        streamAim(mc);
    }

    private static void toggleMode(Minecraft mc) {
        LocalPlayer player = mc.player;
        ItemStack stack = HelmetSightItem.getWornSight(player);
        if (!(stack.getItem() instanceof HelmetSightItem)) {
            return;
        }
        // While following, a mode change is refused and the follow hint is shown instead of
        // sending a request.
        if (HelmetSightItem.isFollowing(stack)) {
            player.displayClientMessage(HelmetSightItem.followMessage(true), true);
            return;
        }
        // Request the other of the two sight modes.
        int newMode = HelmetSightItem.getSightMode(stack) == HelmetSightItem.MODE_LOW
                ? HelmetSightItem.MODE_HIGH : HelmetSightItem.MODE_LOW;
        // Any stored mode other than MODE_LOW, including an unexpected value, requests MODE_LOW.
        PacketDistributor.sendToServer(new HelmetModePayload(newMode));
    }

    private static void toggleFollow(Minecraft mc) {
        ItemStack stack = HelmetSightItem.getWornSight(mc.player);
        if (!(stack.getItem() instanceof HelmetSightItem)) {
            return;
        }
        // Requests the opposite of the flag read from the stack; the client does not flip the flag
        // itself.
        PacketDistributor.sendToServer(new HelmetFollowPayload(!HelmetSightItem.isFollowing(stack)));
    }

    /**
     * Streams the player's raw view yaw and (negated) pitch with
     * {@code headAim=true} to every bound ballistic computer, while follow
     * mode is on and the sight is worn.
     */
    private static void streamAim(Minecraft mc) {
        LocalPlayer player = mc.player;
        // Player and connection are checked here because this runs on every tick, including when
        // no world is loaded.
        if (player == null || mc.getConnection() == null) {
            return;
        }
        // Don't stream while the game is paused.
        if (mc.isPaused()) {
            return;
        }
        ItemStack stack = HelmetSightItem.getWornSight(player);
        if (!(stack.getItem() instanceof HelmetSightItem) || !HelmetSightItem.isFollowing(stack)) {
            return;
        }
        List<BlockPos> bound = HelmetSightItem.getBoundComputers(stack);
        if (bound.isEmpty()) {
            return;
        }
        // One packet per client tick while following. Pitch is negated because Minecraft's X
        // rotation is positive when looking down, so the sent pitch is positive when looking up.
        PacketDistributor.sendToServer(
                new SetTargetAnglesPayload(bound, player.getYRot(), -player.getXRot(), true));
    }

    private static void sendSightedTarget(Minecraft mc) {
        LocalPlayer player = mc.player;
        ItemStack stack = HelmetSightItem.getWornSight(player);
        if (!(stack.getItem() instanceof HelmetSightItem)) {
            return;
        }
        if (HelmetSightItem.isFollowing(stack)) {
            // While following there is no target block; show a hint instead.
            player.displayClientMessage(HelmetSightItem.followMessage(true), true);
            return;
        }
        List<BlockPos> boundComputers = HelmetSightItem.getBoundComputers(stack);
        // Bindings are checked before the raycast, so no ray is cast when there is nowhere to send
        // the result.
        if (boundComputers.isEmpty()) {
            player.displayClientMessage(Component.translatable("item.norratia.helmet_sight.not_bound"), true);
            return;
        }
        BlockHitResult hit = pickBlock(mc, player);
        if (hit == null) {
            player.displayClientMessage(Component.translatable("item.norratia.helmet_sight.no_block"), true);
            return;
        }
        BlockPos pos = hit.getBlockPos();
        PacketDistributor.sendToServer(new HelmetTargetPayload(boundComputers,
                pos.getX(), pos.getY(), pos.getZ(), HelmetSightItem.getSightMode(stack)));
    }

    /** Raycast along the view within the render distance (capped). */
    @Nullable
    private static BlockHitResult pickBlock(Minecraft mc, LocalPlayer player) {
        // Render distance in chunks times 16 blocks, at least 16 and at most 512; for example 12
        // chunks gives 192 blocks and 40 chunks gives 640, which is capped to 512.
        double range = Math.min(MAX_RAY_BLOCKS,
                Math.max(16.0, mc.options.getEffectiveRenderDistance() * 16.0));
        Vec3 eye = player.getEyePosition(1.0F);
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(range));
        // Fluids are ignored, so the ray passes through water and lava to the block behind them.
        HitResult result = mc.level.clip(new ClipContext(
                eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        // Returns null when the ray hits no block within range.
        return result.getType() == HitResult.Type.BLOCK ? (BlockHitResult) result : null;
    }
}
