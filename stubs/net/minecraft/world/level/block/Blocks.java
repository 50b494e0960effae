// Stand-in for Minecraft's Blocks (net.minecraft.world.level.block): the vanilla blocks used here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of().replaceable());
    public static final Block TARGET = new Block(BlockBehaviour.Properties.of());

    private Blocks() {}
}
