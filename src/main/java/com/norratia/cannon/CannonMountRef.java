package com.norratia.cannon;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlock;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlock;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;

/**
 * Wraps either a swivel cannon mount or the optional fixed cannon mount behind one interface.
 * Both kinds expose their cannon as a {@link PitchOrientedContraptionEntity}.
 */
public final class CannonMountRef {

    /**
     * Vertical distance in blocks from a swivel mount to its cannon anchor.
     */
    private static final double SWIVEL_ANCHOR_DISTANCE = 2d;

    /**
     * The probe runs at most once per process, and both flags keep their values from then on.
     */
    private static boolean fixedMountChecked;
    private static boolean fixedMountSupported;

    /**
     * Whether the optional fixed-mount CBC type is present.
     */
    public static boolean fixedMountSupported() {
        if (!fixedMountChecked) {
            fixedMountChecked = true;
            try {
                // initialize=false only looks the optional class up without running its static
                // setup. Catching Throwable also covers linkage errors as well as
                // ClassNotFoundException.
                Class.forName("rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount"
                        + ".FixedCannonMountBlockEntity", false, CannonMountRef.class.getClassLoader());
                fixedMountSupported = true;
            } catch (Throwable ignored) {
                fixedMountSupported = false;
            }
        }
        return fixedMountSupported;
    }

    private final @Nullable CannonMountBlockEntity swivel;
    private final @Nullable BlockEntity fixed;

    private CannonMountRef(@Nullable CannonMountBlockEntity swivel, @Nullable BlockEntity fixed) {
        this.swivel = swivel;
        this.fixed = fixed;
    }

    /** @return the mount referenced by the block entity at {@code pos}, or {@code null} for any other type. */
    public static @Nullable CannonMountRef at(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof CannonMountBlockEntity cm) return new CannonMountRef(cm, null);
        // fixedMountSupported() must be checked first. isFixedMount names the optional class, and
        // the probe keeps it from being touched when that class is absent.
        if (fixedMountSupported() && isFixedMount(be)) return new CannonMountRef(null, be);
        return null;
    }

    /**
     * Block-state-only check; the fixed-mount class is only touched when it is present.
     */
    public static boolean isMountBlock(BlockState state) {
        if (state.getBlock() instanceof CannonMountBlock) return true;
        return fixedMountSupported() && isFixedMountBlock(state);
    }

    /**
     * Keeping the reference to the optional class in its own method limits it to callers that have
     * already passed fixedMountSupported().
     */
    private static boolean isFixedMount(BlockEntity be) {
        return be instanceof FixedCannonMountBlockEntity;
    }

    private static boolean isFixedMountBlock(BlockState state) {
        return state.getBlock() instanceof FixedCannonMountBlock;
    }

    /**
     * Exactly one of swivel and fixed is non-null, because at() only ever passes one of them. The
     * result is therefore never null.
     */
    public BlockEntity blockEntity() { return swivel != null ? swivel : fixed; }

    public BlockPos pos() { return blockEntity().getBlockPos(); }

    public @Nullable Level level() { return blockEntity().getLevel(); }

    public BlockState state() { return blockEntity().getBlockState(); }

    public boolean isRunning() {
        if (swivel != null) return swivel.isRunning();
        // A fixed mount has no separate running flag here, so an assembled contraption counts as
        // running.
        return ((FixedCannonMountBlockEntity)fixed).getContraption() != null;
    }

    public @Nullable PitchOrientedContraptionEntity contraption() {
        if (swivel != null) return swivel.getContraption();
        return ((FixedCannonMountBlockEntity)fixed).getContraption();
    }

    /** @return the mount's rest yaw in degrees (the ring's yaw offset for swivels, the facing for fixed mounts). */
    public float restYaw() {
        if (swivel != null) return swivel.getYawOffset(0f);
        BlockState state = state();
        // If the block has no FACING, the rest yaw is 0.
        return state.hasProperty(BlockStateProperties.FACING)
                ? state.getValue(BlockStateProperties.FACING).toYRot() : 0f;
    }

    /** @return the mount's rest pitch in degrees (0 for fixed mounts). */
    public float restPitch() {
        return swivel != null ? swivel.getDisplayPitch() : 0f;
    }

    /**
     * Offset added to the mount position to reach the cannon anchor: two blocks along the
     * vertical direction for swivel mounts, one block along the facing for fixed mounts.
     */
    public double[] cannonAnchorOffset() {
        if (swivel != null) {
            BlockState state = state();
            // With no VERTICAL_DIRECTION, DOWN is assumed.
            Direction vertical = state.hasProperty(BlockStateProperties.VERTICAL_DIRECTION)
                    ? state.getValue(BlockStateProperties.VERTICAL_DIRECTION) : Direction.DOWN;
            // The anchor lies opposite the vertical direction. DOWN (stepY -1) gives (0.5, 2, 0.5)
            // and UP gives (0.5, -2, 0.5).
            return new double[]{0.5d, -SWIVEL_ANCHOR_DISTANCE * vertical.getStepY(), 0.5d};
        }
        BlockState state = state();
        Direction facing = state.hasProperty(BlockStateProperties.FACING)
                ? state.getValue(BlockStateProperties.FACING) : Direction.UP;
        // Only x and z are centred. NORTH gives (0.5, 0, -0.5), and the UP default gives (0.5, 1,
        // 0.5).
        return new double[]{0.5d + facing.getStepX(), facing.getStepY(), 0.5d + facing.getStepZ()};
    }

    /** @return the mount's vertical direction, or {@code null} when the block has none. */
    public @Nullable Direction verticalDirection() {
        BlockState state = state();
        return state.hasProperty(BlockStateProperties.VERTICAL_DIRECTION)
                ? state.getValue(BlockStateProperties.VERTICAL_DIRECTION) : null;
    }
}
