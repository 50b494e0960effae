// Stand-in for Minecraft's Items (net.minecraft.world.item): the vanilla items used here.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item COPPER_INGOT = new Item(new Item.Properties());

    private Items() {}
}
