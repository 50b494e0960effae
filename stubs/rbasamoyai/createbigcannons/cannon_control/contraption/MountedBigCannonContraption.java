// Stand-in for CBC's MountedBigCannonContraption (rbasamoyai.createbigcannons.cannon_control.contraption): a mounted big cannon or drop mortar.
package rbasamoyai.createbigcannons.cannon_control.contraption;

import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonTubeBlock;

public class MountedBigCannonContraption extends AbstractMountedCannonContraption {

    private final boolean dropMortar;

    public MountedBigCannonContraption(Direction orientation, boolean dropMortar) {
        super(orientation);
        this.dropMortar = dropMortar;
    }

    public boolean isDropMortar() {
        return dropMortar;
    }

    /** The weakest tube's strength: the most charges the whole cannon holds safely (0 with no tubes). */
    public int getMaxSafeCharges() {
        int max = Integer.MAX_VALUE;
        for (StructureBlockInfo info : blocks.values())
            if (info.state().getBlock() instanceof BigCannonTubeBlock tube) max = Math.min(max, tube.getStrength());
        return max == Integer.MAX_VALUE ? 0 : max;
    }
}
