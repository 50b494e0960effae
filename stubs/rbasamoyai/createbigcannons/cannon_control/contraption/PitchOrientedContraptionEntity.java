// Stand-in for CBC's PitchOrientedContraptionEntity (rbasamoyai.createbigcannons.cannon_control.contraption): the mounted cannon, aimed by yaw and pitch.
package rbasamoyai.createbigcannons.cannon_control.contraption;

import com.simibubi.create.content.contraptions.Contraption;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class PitchOrientedContraptionEntity {

    private final Contraption contraption;
    private final Direction initialOrientation;
    /** World yaw of the barrel in degrees, Minecraft's convention (0 = south, 90 = west); set by the mount or host. */
    public float yaw;
    /** Barrel pitch in degrees, positive raises the muzzle. */
    public float pitch;

    public PitchOrientedContraptionEntity(Contraption contraption, Direction initialOrientation) {
        this.contraption = contraption;
        this.initialOrientation = initialOrientation;
    }

    public Contraption getContraption() {
        return contraption;
    }

    public Direction getInitialOrientation() {
        return initialOrientation;
    }

    /**
     * Turns a contraption-local vector to the world: undoes the assembly facing's yaw, pitches about the
     * east-west axis, then yaws (no interpolation, so partialTicks does not matter).
     */
    public Vec3 applyRotation(Vec3 local, float partialTicks) {
        float initialYaw = initialOrientation.getAxis() == Direction.Axis.Y ? 0 : initialOrientation.toYRot();
        Vec3 v = rotateY(local, -initialYaw);
        double p = Math.toRadians(pitch), cos = Math.cos(p), sin = Math.sin(p);
        v = new Vec3(v.x, v.y * cos + v.z * sin, v.z * cos - v.y * sin);
        return rotateY(v, yaw);
    }

    /** Turns by {@code degrees} of Minecraft yaw: +Z goes to (-sin, 0, cos). */
    private static Vec3 rotateY(Vec3 v, float degrees) {
        double r = Math.toRadians(degrees), cos = Math.cos(r), sin = Math.sin(r);
        return new Vec3(v.x * cos - v.z * sin, v.y, v.x * sin + v.z * cos);
    }
}
