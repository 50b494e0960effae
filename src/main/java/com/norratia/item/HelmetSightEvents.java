/*
 * Routes helmet sight right-clicks into the binding list kept by HelmetSightItem. Both handlers
 * cancel the event before checking the side, so client and server both report SUCCESS and stop
 * normal handling. Only the server then edits the stack and sends chat feedback. Both handlers
 * send sneak-clicks to clearBindings.
 */
package com.norratia.item;

import com.norratia.block.BallisticComputerBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Intercepts right-clicks with the helmet sight: clicking a ballistic computer toggles its binding,
 * and sneak-clicking (on a computer or in the air) clears all bindings.
 */
@EventBusSubscriber(modid = "norratia")
public final class HelmetSightEvents {

    private HelmetSightEvents() {}

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof HelmetSightItem)) return;
        // Clicks on any other block are left alone and get normal handling.
        if (!(event.getLevel().getBlockState(event.getPos()).getBlock() instanceof BallisticComputerBlock)) return;

        // Claim the click on both sides.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // Past this point the code runs only on the server, which owns the stack data.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Sneaking wipes every binding instead of toggling the clicked computer.
        if (player.isShiftKeyDown()) {
            clearBindings(player, stack);
            return;
        }
        BlockPos computer = event.getPos();
        // The computer is toggled by trying removal first and adding only if it was not bound.
        // Because the position is then known to be absent, a failed add can only mean the list is
        // full, so the last branch reports the limit. The count shown is the size after the
        // change: binding a third computer shows 3.
        if (HelmetSightItem.removeBoundComputer(stack, computer)) {
            player.displayClientMessage(Component.translatable(
                "item.norratia.helmet_sight.unbound",
                computer.getX(), computer.getY(), computer.getZ(),
                HelmetSightItem.getBoundComputers(stack).size()), false);
        } else if (HelmetSightItem.addBoundComputer(stack, computer)) {
            player.displayClientMessage(Component.translatable(
                "item.norratia.helmet_sight.bound",
                computer.getX(), computer.getY(), computer.getZ(),
                HelmetSightItem.getBoundComputers(stack).size()), false);
        } else {
            player.displayClientMessage(Component.translatable(
                "item.norratia.helmet_sight.limit",
                HelmetSightItem.MAX_BOUND_COMPUTERS), false);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // A plain air click is not intercepted and goes to the item's normal use.
        if (!player.isShiftKeyDown()) return;
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof HelmetSightItem)) return;

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (event.getLevel().isClientSide()) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        clearBindings(serverPlayer, stack);
    }

    private static void clearBindings(ServerPlayer player, ItemStack stack) {
        // The count is read before clearing so the message can say how many were removed. With
        // zero, the stack is not written at all.
        int cleared = HelmetSightItem.getBoundComputers(stack).size();
        if (cleared == 0) {
            player.displayClientMessage(Component.translatable("item.norratia.helmet_sight.none_to_clear"), false);
        } else {
            HelmetSightItem.clearBoundComputers(stack);
            player.displayClientMessage(Component.translatable(
                "item.norratia.helmet_sight.cleared", cleared), false);
        }
    }
}
