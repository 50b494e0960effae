// Stand-in for CBC's CannonMountBlockEntity (rbasamoyai.createbigcannons.cannon_control.cannon_mount): a swivel mount that carries an assembled cannon.
package rbasamoyai.createbigcannons.cannon_control.cannon_mount;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

public class CannonMountBlockEntity extends KineticBlockEntity {

    @Nullable
    private PitchOrientedContraptionEntity mountedContraption;
    private float cannonYaw;
    private float cannonPitch;

    public CannonMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Puts {@code cannon} on the mount at the mount's current angles and starts running. */
    public void assemble(AbstractMountedCannonContraption cannon) {
        mountedContraption = new PitchOrientedContraptionEntity(cannon, cannon.initialOrientation());
        mountedContraption.yaw = cannonYaw;
        mountedContraption.pitch = cannonPitch;
        setChanged();
    }

    /** Stops the mount: the cannon comes off, the mount keeps its last angles. */
    public void disassemble() {
        if (mountedContraption == null) return;
        cannonYaw = mountedContraption.yaw;
        cannonPitch = mountedContraption.pitch;
        mountedContraption = null;
        setChanged();
    }

    public boolean isRunning() {
        return mountedContraption != null;
    }

    @Nullable
    public PitchOrientedContraptionEntity getContraption() {
        return mountedContraption;
    }

    public void setYaw(float yaw) {
        cannonYaw = yaw;
        if (mountedContraption != null) mountedContraption.yaw = yaw;
    }

    public void setPitch(float pitch) {
        cannonPitch = pitch;
        if (mountedContraption != null) mountedContraption.pitch = pitch;
    }

    /** The mount's yaw in degrees (no interpolation, so partialTicks does not matter). */
    public float getYawOffset(float partialTicks) {
        return mountedContraption != null ? mountedContraption.yaw : cannonYaw;
    }

    public float getDisplayPitch() {
        return mountedContraption != null ? mountedContraption.pitch : cannonPitch;
    }
}
