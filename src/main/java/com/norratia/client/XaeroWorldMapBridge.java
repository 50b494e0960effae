package com.norratia.client;

import com.norratia.item.HelmetSightItem;
import com.norratia.network.HelmetTargetPayload;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

/**
 * Optional Xaero's World Map integration: adds a "send coordinates" entry to
 * map elements' right-click menu. The {@link IRightClickableElement} and
 * {@link RightClickOption} classes must never be loaded on a server or
 * without the mod installed.
 */
public final class XaeroWorldMapBridge {

    /** Translation key of the menu entry. */
    public static final String OPTION_KEY = "norratia.xaero.send_coordinates";

    /** Height value marking that the map has no specific height. */
    private static final int UNKNOWN_HEIGHT = 32767;

    private XaeroWorldMapBridge() {}

    /**
     * Appends the entry to {@code options} when the player has a bound
     * ballistic computer; the option is greyed out when {@code dim} is not
     * the player's current dimension.
     */
    public static void appendSendCoordinates(List<RightClickOption> options, IRightClickableElement target,
                                             int x, int y, int z, @Nullable ResourceKey<Level> dim) {
        // No entry is added when there is no player or the worn sight has no bound computer.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !hasBoundComputer(player)) {
            return;
        }
        // The current list size is used as the option's index, so it matches the position the
        // option takes when it is added below.
        RightClickOption option = new RightClickOption(OPTION_KEY, options.size(), target) {
            @Override
            public void onAction(Screen screen) {
                // The coordinates are fixed when the menu is built, but bindings and sight mode
                // are read again when the option is clicked.
                sendCoordinates(x, y, z);
            }
        };
        // In another dimension the entry still appears but is disabled; a null dimension counts as
        // the current one.
        if (!isCurrentDimension(player, dim)) {
            option.setActive(false);
        }
        options.add(option);
    }

    /**
     * Sends the coordinates as a target to every bound computer. Re-checks
     * the bindings at click time; an unknown height resolves to the
     * player's block y.
     */
    private static void sendCoordinates(int x, int y, int z) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        ItemStack stack = HelmetSightItem.getWornSight(player);
        List<BlockPos> bound = HelmetSightItem.getBoundComputers(stack);
        if (bound.isEmpty()) {
            return;
        }
        // A map point without a height is sent at the player's block y, for example y 64 if the
        // player stands at y 64.
        if (y == UNKNOWN_HEIGHT) {
            y = player.getBlockY();
        }
        PacketDistributor.sendToServer(
                new HelmetTargetPayload(bound, x, y, z, HelmetSightItem.getSightMode(stack)));
    }

    private static boolean hasBoundComputer(LocalPlayer player) {
        return !HelmetSightItem.getBoundComputers(HelmetSightItem.getWornSight(player)).isEmpty();
    }

    private static boolean isCurrentDimension(LocalPlayer player, @Nullable ResourceKey<Level> dim) {
        // A null dimension or null level counts as a match, so the option stays active.
        return dim == null || player.level() == null || dim.equals(player.level().dimension());
    }
}
