// Stand-in for Create's SyncedBlockEntity (com.simibubi.create.foundation.blockEntity): a block entity that syncs to clients.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SyncedBlockEntity extends BlockEntity {

    public SyncedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Server side: marks the data changed. Client and server share one store here, so nothing is sent. */
    public void sendData() {
        if (level != null && !level.isClientSide) setChanged();
    }
}
