// Stand-in for Sable's sub-level helper: finds the sub-level (physics structure) holding a block; runs add them.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;
import host.Host;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class SableHelper {
    private final List<SubLevel> subLevels = new ArrayList<>();

    /** Adds a sub-level in {@code level} covering the block box min..max (inclusive) with the given pose. */
    public SubLevel addSubLevel(Level level, BlockPos min, BlockPos max, Pose3d pose) {
        SubLevel subLevel = new SubLevel(serverSide(level), min, max, pose);
        subLevels.add(subLevel);
        return subLevel;
    }

    @Nullable
    public SubLevel getContaining(Level level, BlockPos pos) {
        for (SubLevel subLevel : subLevels) {
            if (subLevel.level() == serverSide(level) && subLevel.contains(pos)) return subLevel;
        }
        return null;
    }

    /** The client's level shows the server level's structures: both resolve to the server level. */
    private static Level serverSide(Level level) {
        Host host = Host.get();
        return host != null && level == host.clientLevel() ? host.serverLevel() : level;
    }

    @Nullable
    public SubLevel getContaining(BlockEntity blockEntity) {
        Level level = blockEntity.getLevel();
        return level == null ? null : getContaining(level, blockEntity.getBlockPos());
    }
}
