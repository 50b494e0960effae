/*
 * Estimates a mounted cannon's muzzle velocity the way CBC Advanced Technology would. The walk
 * goes block by block along the barrel and sorts each loaded block into cartridge, loose
 * propellant or projectile. Each kind adds its share to one shared context. The cannon block at
 * each step also adds its own barrel physics. Every helper writes into that same context object,
 * and the velocity is read from it only after the walk ends.
 */
package com.norratia.compat;

import com.dsvv.cbcat.base.CustomPropellantContext;
import com.dsvv.cbcat.base.IBigCannonBlockPhysics;
import com.dsvv.cbcat.cartridge.IProjectileCartridgeBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannons.big_cannons.IBigCannonBlockEntity;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ProjectileBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCannonPropellantBlock;

/**
 * Computes muzzle velocity with CBC Advanced Technology's custom-propellant
 * rules: walks the cannon from its start position, feeds propellant charge
 * power, projectile added charge and barrel physics into a
 * {@link CustomPropellantContext}, and returns
 * {@link CustomPropellantContext#getVelocity()}. Only ever run through
 * {@link CbcAtCompat}, which checks the mod's presence first.
 */
final class CbcAtPhysics {

    /**
     * Fraction of each propellant charge that also counts as explosion gas; a charge power of 2
     * adds 2 to chargesUsed and 1.6 to explosionGas.
     */
    private static final float EXPLOSION_GAS_RATIO = 0.8F;

    private CbcAtPhysics() {
    }

    /**
     * Called through CbcAtCompat, which catches anything this throws and turns it into NaN.
     */
    static float muzzleSpeed(Level level, AbstractMountedCannonContraption mount) {
        CustomPropellantContext context = new CustomPropellantContext();

        Map<BlockPos, StructureBlockInfo> blocks = mount.getBlocks();
        BlockPos pos = mount.getStartPos().immutable();
        Direction direction = mount.initialOrientation();
        List<StructureBlockInfo> projectileBlocks = new ArrayList<>();
        boolean projectileAdded = false;

        // The walk runs from the start position along the initial orientation and stops at the
        // first position without a big-cannon block entity, which is normally just past the
        // muzzle.
        while (mount.presentBlockEntities.get(pos) instanceof IBigCannonBlockEntity cannonBE) {
            StructureBlockInfo cannonInfo = blocks.get(pos);
            // A cannon block entity with no matching structure entry ends the walk, because its
            // barrel physics cannot be read.
            if (cannonInfo == null) {
                break;
            }
            // This is the block loaded inside the cannon block, which is a different block from
            // the cannon block itself at cannonInfo.
            StructureBlockInfo blockInfo = cannonBE.cannonBehavior().block();
            Block block = blockInfo.state().getBlock();

            if (!blockInfo.state().isAir()) {
                // Cartridges carry both propellant and a projectile, so both are counted and the
                // projectile flag is set. This branch does not check the flag, so each cartridge
                // on the walk adds its own projectile charge.
                if (block instanceof IProjectileCartridgeBlock cartridge) {
                    addCartridge(level, context, cartridge, blockInfo, projectileBlocks);
                    projectileAdded = true;
                } else if (block instanceof BigCannonPropellantBlock propellant
                        && !(block instanceof ProjectileBlock)) {
                    addPropellant(context, propellant, blockInfo);
                } else if (block instanceof ProjectileBlock<?> projectile && !projectileAdded) {
                    projectileBlocks.add(blockInfo);
                    projectileAdded = true;
                    context.chargesUsed += addedChargePower(
                            getProjectile(level, projectile::getProjectile, projectileBlocks));
                }
            }

            // Barrel physics comes from the cannon block's own state, so empty barrel sections
            // still count.
            if (cannonInfo.state().getBlock() instanceof IBigCannonBlockPhysics physics) {
                context.addBarrel(physics);
            }

            pos = pos.relative(direction);
        }
        return context.getVelocity();
    }

    private static void addCartridge(Level level, CustomPropellantContext context,
                                     IProjectileCartridgeBlock cartridge, StructureBlockInfo blockInfo,
                                     List<StructureBlockInfo> projectileBlocks) {
        addPropellant(context, cartridge, blockInfo);
        projectileBlocks.add(blockInfo);
        AbstractBigCannonProjectile projectile =
                getProjectile(level, cartridge::getProjectile, projectileBlocks);
        context.chargesUsed += addedChargePower(projectile);
    }

    private static void addPropellant(CustomPropellantContext context,
                                      BigCannonPropellantBlock propellant, StructureBlockInfo blockInfo) {
        // Negative charge power is clamped to zero so it cannot reduce the totals.
        float charges = Math.max(0, propellant.getChargePower(blockInfo));
        context.chargesUsed += charges;
        context.explosionGas += EXPLOSION_GAS_RATIO * charges;
    }

    // A projectile that fails to be created counts as none.
    private static @Nullable AbstractBigCannonProjectile getProjectile(Level level,
                                                                       ProjectileFactory factory, List<StructureBlockInfo> blocks) {
        try {
            // The factory gets an unmodifiable copy of the blocks collected so far. Any failure,
            // such as an invalid block list, counts as no projectile.
            return factory.create(level, List.copyOf(blocks));
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * A missing projectile adds no charge power.
     */
    private static float addedChargePower(@Nullable AbstractBigCannonProjectile projectile) {
        return projectile == null ? 0 : projectile.addedChargePower();
    }

    /**
     * Lets cartridge::getProjectile and projectile::getProjectile share the same failure handling.
     */
    @FunctionalInterface
    private interface ProjectileFactory {
        AbstractBigCannonProjectile create(Level level, List<StructureBlockInfo> blocks);
    }
}
