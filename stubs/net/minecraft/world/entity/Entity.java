// Stand-in for Minecraft's Entity (net.minecraft.world.entity): something in a level with a position and rotation.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    // Position, rotation and sneaking; a client player's copy shares its server player's.
    private final Body body;

    protected Entity(Level level, Entity twin) {
        this.level = level;
        this.body = twin != null ? twin.body : new Body();
    }

    public Level level() { return level; }

    public double getX() { return body.x; }
    public double getY() { return body.y; }
    public double getZ() { return body.z; }
    public int getBlockY() { return (int) Math.floor(body.y); }
    public Vec3 position() { return new Vec3(body.x, body.y, body.z); }
    public BlockPos blockPosition() { return BlockPos.containing(body.x, body.y, body.z); }
    public void setPos(double x, double y, double z) { body.x = x; body.y = y; body.z = z; }

    // Yaw 0 looks to +Z (south), 90 to -X (west); positive pitch looks down.
    public float getYRot() { return body.yRot; }
    public float getXRot() { return body.xRot; }
    public void setYRot(float yRot) { body.yRot = yRot; }
    public void setXRot(float xRot) { body.xRot = xRot; }
    public Direction getDirection() { return Direction.fromYRot(getYRot()); }

    public float getEyeHeight() { return 0f; }
    public Vec3 getEyePosition() { return new Vec3(body.x, body.y + getEyeHeight(), body.z); }
    /**
     * partialTick is ignored here, while Minecraft interpolates from the previous tick's position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(getXRot(), getYRot()); }

    public boolean isShiftKeyDown() { return body.shift; }
    public void setShiftKeyDown(boolean shift) { body.shift = shift; }

    private static final class Body {
        double x, y, z;
        float yRot, xRot;
        boolean shift;
    }
}
