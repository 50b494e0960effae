// Stand-in for Synaxis' physics access: the id of the physics body (Sable sub-level) holding a block, if any.
package com.verr1.synaxis.foundation.physics;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class SynaxisPhysics {
    private SynaxisPhysics() {
    }

    @Nullable
    public static UUID bodyAt(Level level, BlockPos pos) {
        SubLevel subLevel = Sable.HELPER.getContaining(level, pos);
        return subLevel == null ? null : subLevel.getUniqueId();
    }
}
