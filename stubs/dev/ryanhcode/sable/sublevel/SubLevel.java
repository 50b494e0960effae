// Stand-in for Sable's SubLevel: a physics structure covering a block box, placed in the world by a pose.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class SubLevel {
    private final UUID id = UUID.randomUUID();
    private final Level level;
    private final BlockPos min;
    private final BlockPos max;
    private final Pose3d pose;

    public SubLevel(Level level, BlockPos min, BlockPos max, Pose3d pose) {
        this.level = level;
        this.min = min;
        this.max = max;
        this.pose = pose;
    }

    public UUID getUniqueId() {
        return id;
    }

    /** The pose mapping the structure's block coordinates to world coordinates (mutable: runs may move it). */
    public Pose3d logicalPose() {
        return pose;
    }

    public boolean contains(BlockPos pos) {
        return pos.getX() >= min.getX() && pos.getX() <= max.getX()
                && pos.getY() >= min.getY() && pos.getY() <= max.getY()
                && pos.getZ() >= min.getZ() && pos.getZ() <= max.getZ();
    }

    public Level level() {
        return level;
    }
}
