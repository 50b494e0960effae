// Stand-in for CBC Advanced Technology's IProjectileCartridgeBlock (com.dsvv.cbcat.cartridge): a propellant block that also carries its projectile.
package com.dsvv.cbcat.cartridge;

import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCannonPropellantBlock;

public interface IProjectileCartridgeBlock extends BigCannonPropellantBlock {

    AbstractBigCannonProjectile getProjectile(Level level, List<StructureBlockInfo> projectileBlocks);
}
