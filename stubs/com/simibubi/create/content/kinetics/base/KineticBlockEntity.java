// Stand-in for Create's KineticBlockEntity (com.simibubi.create.content.kinetics.base): speed and stress of a kinetic block.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity {

    protected float speed;
    /** Set by the host, which plays the stress network (protected in Create). */
    public boolean overStressed;
    protected float lastStressApplied;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // A plain kinetic block entity brings no behaviours of its own.
    }

    /** The stress this block puts on its network; subclasses compute their own. */
    public float calculateStressApplied() {
        return lastStressApplied;
    }

    /** Effective speed: none while the network is overstressed. */
    public float getSpeed() {
        return overStressed ? 0 : speed;
    }

    public float getTheoreticalSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        setChanged();
    }

    public boolean isOverStressed() {
        return overStressed;
    }

    /**
     * Only the speed is saved. Create's KineticBlockEntity also writes its network and source
     * data.
     */
    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("Speed", speed);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        speed = tag.getFloat("Speed");
    }
}
