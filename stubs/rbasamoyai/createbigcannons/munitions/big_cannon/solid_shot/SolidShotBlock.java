// Stand-in for CBC's SolidShotBlock (rbasamoyai.createbigcannons.munitions.big_cannon.solid_shot): a one-block shell of given ballistics and added charge power.
package rbasamoyai.createbigcannons.munitions.big_cannon.solid_shot;

import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ProjectileBlock;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

public class SolidShotBlock extends ProjectileBlock<AbstractBigCannonProjectile> {

    private final BallisticPropertiesComponent ballistics;
    private final float addedChargePower;

    public SolidShotBlock(Properties properties, BallisticPropertiesComponent ballistics, float addedChargePower) {
        super(properties);
        this.ballistics = ballistics;
        this.addedChargePower = addedChargePower;
    }

    @Override
    public AbstractBigCannonProjectile getProjectile(Level level, List<StructureBlockInfo> projectileBlocks) {
        // Ignores the level and the blocks given and returns a bare object, whereas CBC creates a
        // solid shot entity.
        return new AbstractBigCannonProjectile(ballistics, addedChargePower) { };
    }
}
