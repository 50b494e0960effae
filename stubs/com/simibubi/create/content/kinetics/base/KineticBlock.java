// Stand-in for Create's KineticBlock (com.simibubi.create.content.kinetics.base): a block on a rotation network.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlock extends Block {

    public KineticBlock(Properties properties) {
        super(properties);
    }

    /** True when a shaft can connect on {@code face}. */
    public abstract boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face);

    public abstract Direction.Axis getRotationAxis(BlockState state);
}
