// Stand-in for Minecraft's Inventory (net.minecraft.world.entity.player): a player's items, reached through its player.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return player.getMainHandItem(); }
}
