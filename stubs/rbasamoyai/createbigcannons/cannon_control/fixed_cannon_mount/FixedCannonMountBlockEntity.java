// Stand-in for CBC's FixedCannonMountBlockEntity (rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount): holds an assembled cannon at its facing.
package rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

public class FixedCannonMountBlockEntity extends BlockEntity {

    @Nullable
    private PitchOrientedContraptionEntity mountedContraption;

    public FixedCannonMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Holds {@code cannon} aimed along the mount's facing (level; yaw 0 when the facing is vertical). */
    public void assemble(AbstractMountedCannonContraption cannon) {
        Direction facing = getBlockState().getValue(BlockStateProperties.FACING);
        mountedContraption = new PitchOrientedContraptionEntity(cannon, cannon.initialOrientation());
        mountedContraption.yaw = facing.getAxis() == Direction.Axis.Y ? 0 : facing.toYRot();
        setChanged();
    }

    public void disassemble() {
        mountedContraption = null;
        setChanged();
    }

    @Nullable
    public PitchOrientedContraptionEntity getContraption() {
        return mountedContraption;
    }
}
