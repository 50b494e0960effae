// Stand-in for CBC's BigCannonPropellantBlock (rbasamoyai.createbigcannons.munitions.big_cannon.propellant): a block that pushes the shot when fired.
package rbasamoyai.createbigcannons.munitions.big_cannon.propellant;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public interface BigCannonPropellantBlock {

    /** The charge power the placed block gives. */
    float getChargePower(StructureBlockInfo data);
}
