/*
 * Reads a mounted autocannon contraption to report how many rounds sit at its breech and a rough
 * muzzle-speed, gravity and drag estimate. The breech block entity is looked up at the
 * contraption's start position, and countRounds and nextRound both read its input buffer and
 * magazine. readPhysics combines the material at that position, the barrel length counted for the
 * next round and the round count. Failures while reading the material, building the projectile or
 * reading its ballistics fall back to CannonPhysics.fallback values.
 */
package com.norratia.cannon;

import com.norratia.mixin.AbstractCannonProjectileInvoker;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import rbasamoyai.createbigcannons.cannon_control.contraption.MountedAutocannonContraption;
import rbasamoyai.createbigcannons.cannons.ItemCannonBehavior;
import rbasamoyai.createbigcannons.cannons.autocannon.AutocannonBlock;
import rbasamoyai.createbigcannons.cannons.autocannon.IAutocannonBlockEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.breech.AbstractAutocannonBreechBlockEntity;
import rbasamoyai.createbigcannons.cannons.autocannon.material.AutocannonMaterialProperties;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonAmmoItem;
import rbasamoyai.createbigcannons.munitions.autocannon.ammo_container.AutocannonAmmoContainerItem;
import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionProperties;
import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

/**
 * Best-effort auto-cannon readings: total rounds currently at the loader (magazine + buffer)
 * and a rough physics estimate (barrel speed per round + the next round's gravity/drag).
 * Autocannons have no propellant blocks, so the breech is the only ammo source read here.
 */
final class AutocannonAmmoReader {

    private AutocannonAmmoReader() {}

    /** Total rounds at the loader: input buffer rounds + the magazine's stacks. */
    static int countRounds(MountedAutocannonContraption contraption) {
        AbstractAutocannonBreechBlockEntity breech = breech(contraption);
        // Without a breech block entity at the start position there is nothing to count, so the
        // reading is zero.
        if (breech == null) {
            return 0;
        }
        // Each buffered entry counts as one round.
        int total = breech.getInputBuffer().size();
        ItemStack magazine = breech.getMagazine();
        if (!magazine.isEmpty()) {
            // Clamped so a negative container count never lowers the buffer total.
            total += Math.max(0, AutocannonAmmoContainerItem.getTotalAmmoCount(magazine));
        }
        return total;
    }

    /**
     * Rough physics for a rapid-fire barrel. Speed = base + a small increase per barrel block up to the
     * material's cap; gravity/drag come from the config of the projectile the breech loads next,
     * read through {@link AbstractCannonProjectileInvoker}.
     */
    static CannonPhysics readPhysics(Level level, MountedAutocannonContraption contraption) {
        CannonPhysics fallback = CannonPhysics.fallback();
        AutocannonMaterialProperties material = materialProperties(contraption);
        // Without material properties there is no speed basis, so the full fallback is returned
        // and the ammo is ignored.
        if (material == null) {
            return fallback;
        }

        ItemStack round = nextRound(contraption);
        // The next round is passed so that only barrel blocks able to load that round add speed.
        int barrelBlocks = countBarrelBlocks(contraption, round);
        // Example: base 2, increase 0.5 and cap 4 with 6 barrel blocks gives 2 + 0.5 * min(6, 4) =
        // 4.
        float speed = material.baseSpeed() + material.speedIncreasePerBarrel() * Math.min(barrelBlocks, material.maxSpeedIncreases());

        float gravity = fallback.gravity();
        float drag = fallback.drag();
        // An empty breech keeps the fallback gravity and drag, but the speed still comes from the
        // barrel.
        if (!round.isEmpty()) {
            AbstractAutocannonProjectile projectile = null;
            try {
                if (round.getItem() instanceof AutocannonAmmoItem ammoItem) {
                    projectile = ammoItem.getAutocannonProjectile(round, level);
                }
            } catch (Throwable ignored) {
            }
            if (projectile != null) {
                try {
                    BallisticPropertiesComponent ballistics = ((AbstractCannonProjectileInvoker) projectile).norratia$getBallisticProperties();
                    DimensionMunitionProperties dimension = DimensionMunitionPropertiesHandler.getProperties(level);
                    gravity = (float) Math.abs(ballistics.gravity() * dimension.gravityMultiplier());
                    // Drag is stored as the fraction kept: config drag 0.01 with multiplier 2
                    // gives 1 - 0.02 = 0.98, and a product of 1 or more clamps to 0.
                    drag = (float) (1.0 - Math.min(ballistics.drag() * dimension.dragMultiplier(), 1.0));
                } catch (Throwable ignored) {
                    // Both values are reset because gravity may already be overwritten when the
                    // drag read throws.
                    gravity = fallback.gravity();
                    drag = fallback.drag();
                }
            }
        }

        // Normalize over the loaded rounds so power_per_charge * rounds == per-round muzzle speed.
        int rounds = countRounds(contraption);
        // Example: speed 4 with 8 rounds gives 0.5 per charge. With no rounds the divisor is 1, so
        // the full speed is kept and no division by zero occurs.
        float powerPerCharge = speed / Math.max(1, rounds);
        return new CannonPhysics(powerPerCharge, gravity, drag, material.projectileLifetime()).sanitized();
    }

    /** Next round a pulse would consume — the input-buffer head first, else the top of the magazine. */
    static ItemStack nextRound(MountedAutocannonContraption contraption) {
        AbstractAutocannonBreechBlockEntity breech = breech(contraption);
        if (breech == null) {
            return ItemStack.EMPTY;
        }
        ItemStack queued = breech.getInputBuffer().peek();
        // Both a null head and an empty head count as no queued round, so the magazine is checked
        // next.
        if (queued != null && !queued.isEmpty()) {
            return queued;
        }
        ItemStack magazine = breech.getMagazine();
        if (magazine.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack main = AutocannonAmmoContainerItem.getMainAmmoStack(magazine);
        // The main ammo stack is preferred, and the tracer stack is used only when the main stack
        // is empty.
        return main.isEmpty() ? AutocannonAmmoContainerItem.getTracerAmmoStack(magazine) : main;
    }

    private static @Nullable AutocannonMaterialProperties materialProperties(MountedAutocannonContraption contraption) {
        // The material is taken only from the block at the start position. A missing block or a
        // non-autocannon block yields null.
        StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(contraption.getStartPos());
        if (info == null) {
            return null;
        }
        if (info.state().getBlock() instanceof AutocannonBlock autocannonBlock) {
            try {
                return autocannonBlock.getAutocannonMaterial().properties();
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    private static int countBarrelBlocks(MountedAutocannonContraption contraption, ItemStack round) {
        // Counting starts one step past the start position, so the breech block itself is never
        // counted.
        BlockPos currentPos = contraption.getStartPos().relative(contraption.initialOrientation());
        Direction orientation = contraption.initialOrientation();
        int count = 0;
        // The walk stops at the first position without an autocannon block entity or whose
        // behavior refuses the round, so a gap ends the barrel.
        while (contraption.presentBlockEntities.get(currentPos) instanceof IAutocannonBlockEntity be
            && ((ItemCannonBehavior) be.cannonBehavior()).canLoadItem(round)) {
            count++;
            currentPos = currentPos.relative(orientation);
        }
        return count;
    }

    private static @Nullable AbstractAutocannonBreechBlockEntity breech(MountedAutocannonContraption contraption) {
        // Null when the block entity at the start position is missing or is not an autocannon
        // breech.
        return contraption.presentBlockEntities.get(contraption.getStartPos())
            instanceof AbstractAutocannonBreechBlockEntity breech ? breech : null;
    }
}
