package com.norratia.cannon;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.SubLevel;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Quaterniondc;
import org.joml.Vector3d;

public class SableCompat {

    /**
     * Transforms a local block coordinate on a physics structure to world coordinates.
     * Returns {@code null} if the block is not part of a physics structure.
     */
    @Nullable
    public static double[] transformToWorldCoords(Level level, BlockPos pos, @Nullable BlockEntity be,
                                                  double offX, double offY, double offZ) {
        SubLevel subLevel = null;
        if (be != null) {
            // The block-entity lookup is tried first, and the position lookup is used only when it
            // finds nothing.
            subLevel = Sable.HELPER.getContaining(be);
        }
        if (subLevel == null) {
            subLevel = Sable.HELPER.getContaining(level, pos);
        }
        if (subLevel == null) return null;

        Pose3dc pose = subLevel.logicalPose();
        // The offsets are in the structure's local block space, so they are applied before the
        // pose, e.g. 0.5 centres the point on the block.
        Vector3d localVec = new Vector3d(pos.getX() + offX, pos.getY() + offY, pos.getZ() + offZ);
        pose.transformPosition(localVec);
        // The transformed point is read back from localVec.
        return new double[]{localVec.x(), localVec.y(), localVec.z()};
    }

    /**
     * Transforms a block center to world coordinates.
     * Returns {@code null} if the block is not part of a physics structure.
     */
    @Nullable
    public static double[] transformBlockCenterToWorld(Level level, BlockPos pos) {
        SubLevel subLevel = Sable.HELPER.getContaining(level, pos);
        if (subLevel == null) return null;

        Pose3dc pose = subLevel.logicalPose();
        Vector3d localVec = new Vector3d(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        pose.transformPosition(localVec);
        return new double[]{localVec.x(), localVec.y(), localVec.z()};
    }

    /**
     * Gets the yaw of a position on a physics structure, in Minecraft convention
     * (0 = +Z south).
     * Returns 0 if not on a physics structure.
     */
    public static float getStructureYaw(Level level, BlockPos pos) {
        SubLevel subLevel = Sable.HELPER.getContaining(level, pos);
        if (subLevel == null) return 0;

        Pose3dc pose = subLevel.logicalPose();
        Quaterniondc quat = pose.orientation();
        Vector3d forward = new Vector3d(0, 0, 1); // Minecraft South
        quat.transform(forward);

        // Minecraft yaw has forward = (-sin yaw, cos yaw) in x/z. So (0,0,1) gives 0 and (-1,0,0)
        // gives 90.
        return (float) Math.toDegrees(Math.atan2(-forward.x(), forward.z()));
    }

    /**
     * Converts a barrel-local aim (Minecraft yaw/pitch) on a physics structure to world
     * yaw/pitch.
     * Returns {@code null} if the block is not part of a physics structure.
     *
     * @return {@code double[]{worldYaw, worldPitch}} in degrees, or {@code null}.
     */
    @Nullable
    public static double[] getWorldAim(Level level, BlockPos pos, float cannonYaw, float cannonPitch) {
        SubLevel subLevel = Sable.HELPER.getContaining(level, pos);
        if (subLevel == null) return null;

        Pose3dc pose = subLevel.logicalPose();
        double yawRad = Math.toRadians(cannonYaw);
        double pitchRad = Math.toRadians(cannonPitch);
        double cosPitch = Math.cos(pitchRad);

        // Positive pitch maps to +y here. Yaw 0 with pitch 0 gives (0,0,1).
        Vector3d local = new Vector3d(-Math.sin(yawRad) * cosPitch, Math.sin(pitchRad), Math.cos(yawRad) * cosPitch);
        // This is a direction, so only the rotation applies and no translation.
        Vector3d world = pose.transformNormal(local, new Vector3d());

        double xz = Math.sqrt(world.x() * world.x() + world.z() * world.z());
        double worldYaw = Math.toDegrees(Math.atan2(-world.x(), world.z()));
        // atan2 against the horizontal length keeps pitch within -90..90. A straight-up aim gives
        // pitch 90 and yaw 0.
        double worldPitch = Math.toDegrees(Math.atan2(world.y(), xz));
        return new double[]{worldYaw, worldPitch};
    }

    /**
     * Gets the pitch of a position on a physics structure in degrees.
     * Positive = tilted up (nose up), negative = tilted down.
     * Returns 0 if not on a physics structure.
     */
    public static float getStructurePitch(Level level, BlockPos pos) {
        SubLevel subLevel = Sable.HELPER.getContaining(level, pos);
        if (subLevel == null) return 0;

        Pose3dc pose = subLevel.logicalPose();
        Quaterniondc quat = pose.orientation();
        Vector3d forward = new Vector3d(0, 0, 1); // Minecraft South
        quat.transform(forward);

        // This is the elevation of the structure's rotated south axis. Roll around that axis does
        // not affect it.
        double xz = Math.sqrt(forward.x() * forward.x() + forward.z() * forward.z());
        return (float) Math.toDegrees(Math.atan2(forward.y(), xz));
    }

    /**
     * Returns true if the block is inside a physics structure.
     */
    public static boolean isOnPhysicsStructure(Level level, BlockPos pos, @Nullable BlockEntity be) {
        // This uses the same lookup order as transformToWorldCoords: block entity first, then
        // position.
        SubLevel subLevel = null;
        if (be != null) {
            subLevel = Sable.HELPER.getContaining(be);
        }
        if (subLevel == null) {
            subLevel = Sable.HELPER.getContaining(level, pos);
        }
        return subLevel != null;
    }
}
