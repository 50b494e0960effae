package com.norratia.cannon;

import com.norratia.compat.CbcAtCompat;
import com.norratia.mixin.AbstractCannonProjectileInvoker;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedAutocannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.MountedBigCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBehavior;
import rbasamoyai.createbigcannons.cannons.big_cannons.IBigCannonBlockEntity;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.ProjectileBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCannonPropellantBlock;
import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionProperties;
import rbasamoyai.createbigcannons.munitions.config.DimensionMunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;

/**
 * Single integration layer for CBC cannon mounts. The narrow accessors needed from a cannon mount
 * live here so the rest of the addon never touches CBC internals directly. Sable calls are guarded
 * and degrade to a safe fallback when unavailable.
 *
 * <p>WARNING: keep free of direct CBC references in method signatures.
 */
public class CannonMountIntegration {

    /**
     * Sentinel meaning "do not show an ammo reading" (e.g. a drop mortar, or a contraption that
     * can't be inspected).
     */
    public static final int NO_AMMO_READING = -1;

    /** Anchor Y offset used when no mount is available to supply its own anchor offset. */
    private static final double FALLBACK_ANCHOR_Y = 2.0;

    // ── Sable ──────────────────────────────────────────────────────────────────────

    private static boolean sableCompatChecked = false;
    /**
     * The first call decides the result. A failed load stays false for the rest of the run.
     */
    private static boolean sableCompatAvailable = false;

    /** Checks whether SableCompat can be loaded (cached result). */
    private static boolean isSableAvailable() {
        if (sableCompatChecked) return sableCompatAvailable;
        sableCompatChecked = true;
        try {
            // Loading by name makes any error in loading or initializing the class appear here,
            // not at a later call.
            Class.forName("com.norratia.cannon.SableCompat");
            sableCompatAvailable = true;
        } catch (Throwable t) {
            sableCompatAvailable = false;
        }
        return sableCompatAvailable;
    }

    /**
     * False whenever Sable is unavailable or the call fails.
     */
    public static boolean isOnPhysicsStructure(Level level, BlockPos pos) {
        if (!isSableAvailable()) return false;
        try {
            return SableCompat.isOnPhysicsStructure(level, pos, null);
        } catch (LinkageError | Exception ignored) {
            return false;
        }
    }

    @Nullable
    public static double[] getBlockWorldPosition(Level level, BlockPos pos) {
        // Null means Sable is unavailable or the transform failed, so callers must use plain block
        // coordinates.
        if (!isSableAvailable()) return null;
        try {
            return SableCompat.transformBlockCenterToWorld(level, pos);
        } catch (LinkageError | Exception ignored) {
            return null;
        }
    }

    /**
     * Returns the yaw of the physics structure containing {@code pos}, in degrees, or 0 if not on one.
     */
    public static float getStructureYaw(Level level, BlockPos pos) {
        if (!isSableAvailable()) return 0f;
        try {
            return SableCompat.getStructureYaw(level, pos);
        } catch (LinkageError | Exception ignored) {
            return 0f;
        }
    }

    /**
     * Returns the pitch (tilt) of the physics structure containing {@code pos}, in degrees, or 0 if not on one.
     */
    public static float getStructurePitch(Level level, BlockPos pos) {
        if (!isSableAvailable()) return 0f;
        try {
            return SableCompat.getStructurePitch(level, pos);
        } catch (LinkageError | Exception ignored) {
            return 0f;
        }
    }

    // ── Cannon mount state ─────────────────────────────────────────────────────────

    /** True when the cannon mount at {@code pos} is running. */
    public static boolean isCannonMountRunning(Level level, BlockPos pos) {
        CannonMountRef mount = CannonMountRef.at(level, pos);
        return mount != null && mount.isRunning();
    }

    @Nullable
    public static CannonMountRef getCannonMount(Level level, BlockPos pos) {
        return CannonMountRef.at(level, pos);
    }

    public static float getCannonYaw(CannonMountRef mount) {
        // The contraption rotates with the ship, so the local yaw must be transformed to world space.
        double[] local = getLocalAim(mount);
        // Null from Sable means off a ship or unavailable, and the local yaw is used unchanged.
        double[] world = getWorldAim(mount, (float) local[0], (float) local[1]);
        float yaw = world != null ? (float) world[0] : (float) local[0];
        // Normalizes to [0, 360). For example, -90 becomes 270 and 450 becomes 90.
        return ((yaw % 360f) + 360f) % 360f;
    }

    /** Transforms a local mount aim to world [yaw, pitch] via Sable, or null if off a ship/unavailable. */
    @Nullable
    private static double[] getWorldAim(CannonMountRef mount, float localYaw, float localPitch) {
        Level level = mount.level();
        if (level == null) return null;
        if (!isSableAvailable()) return null;
        try {
            return SableCompat.getWorldAim(level, mount.pos(), localYaw, localPitch);
        } catch (LinkageError | Exception ignored) {
            return null;
        }
    }

    public static float getCannonPitch(CannonMountRef mount) {
        // The live contraption-orientation vector is the source of the pitch.
        double[] local = getLocalAim(mount);
        double[] world = getWorldAim(mount, (float) local[0], (float) local[1]);
        // Pitch follows the same rule: world value when Sable gives one, local value otherwise.
        return world != null ? (float) world[1] : (float) local[1];
    }

    /**
     * Reads the mount's current aim from the rendered contraption's live
     * orientation basis ({@link PitchOrientedContraptionEntity#getInitialOrientation}
     * {@code .applyRotation}), returning {@code [yaw, pitch]} in degrees
     * (yaw = atan2(-x, z), pitch = atan2(y, horizontal)). Falls back to
     * {@code [restYaw, restPitch]} only when the contraption can't be read.
     * When the barrel points straight up or down, the yaw is taken from a
     * rotated tangent vector instead.
     */
    private static double[] getLocalAim(CannonMountRef mount) {
        PitchOrientedContraptionEntity poce = mount.contraption();
        if (poce == null) {
            // Without a contraption the mount's rest aim is reported, not a live reading.
            return new double[] { mount.restYaw(), mount.restPitch() };
        }
        Direction initial = poce.getInitialOrientation();
        Vec3 dir = poce.applyRotation(new Vec3(initial.getStepX(), initial.getStepY(), initial.getStepZ()), 1f);
        double dx = dir.x, dz = dir.z;
        // A horizontal length below 0.001 (squared below 1e-6) means the barrel is near vertical,
        // where atan2 gives no useful yaw.
        if (dx * dx + dz * dz < 1e-6) {
            // The tangent must be perpendicular to the barrel axis. A vertical initial axis
            // therefore uses -Z, and a horizontal one uses +Y.
            Vec3 tangentLocal = initial.getAxis() == Direction.Axis.Y
                ? new Vec3(0, 0, -1)
                : new Vec3(0, 1, 0);
            Vec3 tangent = poce.applyRotation(tangentLocal, 1f);
            dx = tangent.x;
            dz = tangent.z;
        }
        // Pitch always uses the barrel vector, never the tangent, so a vertical barrel reads ±90.
        double pitch = Math.toDegrees(Math.atan2(dir.y, Math.sqrt(dir.x * dir.x + dir.z * dir.z)));
        // With yaw = atan2(-x, z), +Z gives 0, -X gives 90 and +X gives -90. getCannonYaw later
        // wraps -90 to 270.
        double yaw = Math.toDegrees(Math.atan2(-dx, dz));
        return new double[] { yaw, pitch };
    }

    /**
     * Computes the world-space position of the cannon's anchor point.
     * The anchor offset comes from the mount descriptor, or a default offset when there is no mount.
     */
    public static double[] getCannonWorldPosition(Level level, BlockPos cannonPos, @Nullable CannonMountRef mount) {
        // With no mount the anchor is centred on the block in X and Z, raised FALLBACK_ANCHOR_Y
        // blocks.
        double[] offset = mount != null ? mount.cannonAnchorOffset() : new double[] { 0.5, FALLBACK_ANCHOR_Y, 0.5 };

        // If in a Sable physics sublevel, use its transform
        if (isSableAvailable()) {
            try {
                double[] worldPos = SableCompat.transformToWorldCoords(level, cannonPos, mount != null ? mount.blockEntity() : null, offset[0], offset[1], offset[2]);
                // Null means the position is not in a physics sublevel, so the plain offset below
                // is used.
                if (worldPos != null) {
                    return worldPos;
                }
            } catch (LinkageError | Exception ignored) {
                // Fall back to relative coords if Sable transform fails
            }
        }

        // Fall back to relative coordinates if not in sublevel or transform failed.
        return new double[] { cannonPos.getX() + offset[0], cannonPos.getY() + offset[1], cannonPos.getZ() + offset[2] };
    }

    // ── Cannon readings ────────────────────────────────────────────────────────────

    /**
     * Counts the units of powder fed. Each loaded propellant block contributes its
     * {@code Power} NBT value, or 1 when it has none.
     */
    public static int countPropellantCharges(CannonMountRef mount) {
        PitchOrientedContraptionEntity poce = mount.contraption();
        if (poce == null) return 0;
        if (!(poce.getContraption() instanceof AbstractMountedCannonContraption cannon)) return 0;

        // Walk the barrel from breech toward muzzle, summing per-block charge units.
        BlockPos currentPos = cannon.getStartPos().immutable();
        Direction orientation = cannon.initialOrientation();
        int totalCharges = 0;
        // The walk runs from the start position toward the muzzle. It stops at the first position
        // without a big-cannon block entity, or at an empty (air) slot.
        while (cannon.presentBlockEntities.get(currentPos) instanceof IBigCannonBlockEntity cbe) {
            BigCannonBehavior behavior = cbe.cannonBehavior();
            StructureTemplate.StructureBlockInfo containedInfo = behavior.block();
            if (containedInfo.state().isAir()) break;
            // Only propellant with positive charge power counts. Other loaded blocks are skipped
            // without ending the walk.
            if (isLoadedCharge(containedInfo)) totalCharges += chargeUnitsOf(containedInfo);
            currentPos = currentPos.relative(orientation);
        }
        return totalCharges;
    }

    /** True when a placed barrel block contributes propellant power. */
    private static boolean isLoadedCharge(StructureTemplate.StructureBlockInfo containedInfo) {
        return containedInfo.state().getBlock() instanceof BigCannonPropellantBlock prop
            && prop.getChargePower(containedInfo) > 0f;
    }

    /**
     * Charge units a block contributes: the integer {@code Power} NBT value if present, otherwise 1.
     */
    private static int chargeUnitsOf(StructureTemplate.StructureBlockInfo containedInfo) {
        // Only an integer Power tag is read. A missing tag or another tag type counts as 1 unit.
        // For example, Power 3 gives 3 units.
        return containedInfo.nbt() != null && containedInfo.nbt().contains("Power", Tag.TAG_INT)
            ? containedInfo.nbt().getInt("Power")
            : 1;
    }

    /**
     * Builds a {@link CannonPhysics} reading from the mounted contraption. Two paths:
     *
     * <ul>
     *   <li>{@link MountedBigCannonContraption}: sums the propellant charge
     *       power plus the projectile's added charge power, applies the
     *       projectile's ballistic gravity/drag, and encodes
     *       {@code totalChargePower / chargeUnits} as {@code powerPerCharge}.
     *       A muzzle speed from {@link CbcAtCompat} takes precedence when
     *       available.</li>
     *   <li>{@link MountedAutocannonContraption}: delegated to
     *       {@link AutocannonAmmoReader#readPhysics}.</li>
     * </ul>
     */
    public static CannonPhysics readCannonPhysics(@Nullable CannonMountRef mount) {
        CannonPhysics fallback = CannonPhysics.fallback();
        if (mount == null) return fallback;

        PitchOrientedContraptionEntity poce = mount.contraption();
        if (poce == null) return fallback;
        Level level = mount.level();
        if (level == null) return fallback;

        // Autocannons use their own reader. Everything below applies only to big cannons.
        if (poce.getContraption() instanceof MountedAutocannonContraption autocannon) {
            return AutocannonAmmoReader.readPhysics(level, autocannon);
        }

        if (!(poce.getContraption() instanceof MountedBigCannonContraption contraption)) {
            return fallback;
        }

        float chargePower = 0f;
        int chargeUnits = 0;
        ProjectileBlock<?> projectileBlock = null;
        List<StructureTemplate.StructureBlockInfo> projectileBlocks = new ArrayList<>();
        BlockPos currentPos = contraption.getStartPos().immutable();
        Direction orientation = contraption.initialOrientation();
        // Unlike the charge counters, this walk also stops at the first block that is neither
        // projectile nor propellant. Charges beyond such a block are ignored.
        while (contraption.presentBlockEntities.get(currentPos) instanceof IBigCannonBlockEntity cbe) {
            BigCannonBehavior cannonBehavior = cbe.cannonBehavior();
            StructureTemplate.StructureBlockInfo containedInfo = cannonBehavior.block();
            if (containedInfo.state().isAir()) break;
            Block block = containedInfo.state().getBlock();
            boolean isProjectile = block instanceof ProjectileBlock;
            boolean isPropellant = block instanceof BigCannonPropellantBlock;
            if (isProjectile) {
                ProjectileBlock<?> projectile = (ProjectileBlock<?>) block;
                // The first projectile block fixes the projectile type. Every projectile block is
                // kept, because completeness and the built projectile need the whole set.
                if (projectileBlock == null) projectileBlock = projectile;
                projectileBlocks.add(containedInfo);
            }
            if (isPropellant) {
                BigCannonPropellantBlock propellant = (BigCannonPropellantBlock) block;
                // Context-aware getter, reading the placed block's own data.
                float power = Math.max(0f, propellant.getChargePower(containedInfo));
                chargePower += power;
                // Raw power and Power units are summed separately. For two blocks of power 2.0,
                // one tagged Power 3, this gives power 4 and units 4, so powerPerCharge is 1.0.
                if (power > 0f) chargeUnits += chargeUnitsOf(containedInfo);
            }
            if (!isProjectile && !isPropellant) break;
            currentPos = currentPos.relative(orientation);
        }

        // Defaults if the contraption has no charges or is missing projectile state.
        float powerPerCharge = fallback.powerPerCharge();
        float gravity = fallback.gravity();
        float drag = fallback.drag();

        // An incomplete projectile adds no power and leaves fallback gravity and drag.
        if (projectileBlock != null && projectileBlock.isComplete(projectileBlocks, orientation)) {
            AbstractBigCannonProjectile projectile = null;
            try {
                projectile = projectileBlock.getProjectile(level, projectileBlocks);
            } catch (Throwable ignored) {
                // Projectile-derived values unavailable; leave the powder-only fallback.
            }
            if (projectile != null) {
                // Add the projectile's own added charge power on top of the propellant sum.
                chargePower += Math.max(0f, projectile.addedChargePower());
                try {
                    BallisticPropertiesComponent ballistics = ((AbstractCannonProjectileInvoker) projectile).norratia$getBallisticProperties();
                    DimensionMunitionProperties dimension = DimensionMunitionPropertiesHandler.getProperties(level);
                    gravity = (float) Math.abs(ballistics.gravity() * dimension.gravityMultiplier());
                    drag = (float) (1.0 - Math.min(ballistics.drag() * dimension.dragMultiplier(), 1.0));
                } catch (Throwable ignored) {
                    // Both values are reset so that a half-applied reading never mixes with
                    // fallback values.
                    gravity = fallback.gravity();
                    drag = fallback.drag();
                }
            }
        }

        // With no units or no power, powerPerCharge keeps the fallback value.
        if (chargeUnits > 0 && chargePower > 0f) {
            powerPerCharge = chargePower / chargeUnits;
        }

        // A muzzle speed reported by the compat layer overrides the summed charge power.
        float advancedSpeed = CbcAtCompat.muzzleSpeed(level, contraption);
        // NaN means the compat layer has no speed. Zero charge units also keep the earlier value.
        // With a speed of 12 and 4 units the result is 3, so 3 * 4 = 12.
        if (!Float.isNaN(advancedSpeed) && chargeUnits > 0) {
            powerPerCharge = advancedSpeed / chargeUnits;
        }

        // Big cannons pass no fixed projectile lifetime.
        return new CannonPhysics(powerPerCharge, gravity, drag, 0f).sanitized();
    }

    /**
     * @return rounds/charges at the loader, 0 when the mount isn't running or has no contraption,
     * or {@link #NO_AMMO_READING}. For autocannons counts magazine + buffer rounds.
     */
    public static int readLoadedAmmo(CannonMountRef mount) {
        // A stopped mount reports 0, not NO_AMMO_READING.
        if (!mount.isRunning()) return 0;
        PitchOrientedContraptionEntity poce = mount.contraption();
        if (poce == null) return 0;
        if (poce.getContraption() instanceof MountedBigCannonContraption bigCannon) {
            // Drop mortars report the NO_AMMO_READING sentinel.
            return bigCannon.isDropMortar() ? NO_AMMO_READING : countPropellantCharges(mount);
        }
        if (poce.getContraption() instanceof MountedAutocannonContraption autocannon) {
            return AutocannonAmmoReader.countRounds(autocannon);
        }
        // Any other contraption type reports the sentinel.
        return NO_AMMO_READING;
    }

    public static boolean isAutocannon(CannonMountRef mount) {
        PitchOrientedContraptionEntity poce = mount.contraption();
        return poce != null && poce.getContraption() instanceof MountedAutocannonContraption;
    }

    /** Total magazine + buffer rounds; 0 for non-autocannons. */
    public static int countAutocannonRounds(CannonMountRef mount) {
        PitchOrientedContraptionEntity poce = mount.contraption();
        if (poce == null) return 0;
        if (poce.getContraption() instanceof MountedAutocannonContraption autocannon) {
            return AutocannonAmmoReader.countRounds(autocannon);
        }
        return 0;
    }

    /**
     * Counts the number of placed propellant BLOCKS — distinct from
     * {@link #countPropellantCharges(CannonMountRef)} which sums
     * Power units.
     */
    public static int countPropellantBlocks(CannonMountRef mount) {
        PitchOrientedContraptionEntity poce = mount.contraption();
        if (poce == null) return 0;
        if (!(poce.getContraption() instanceof AbstractMountedCannonContraption cannon)) return 0;
        BlockPos currentPos = cannon.getStartPos().immutable();
        Direction orientation = cannon.initialOrientation();
        int count = 0;
        while (cannon.presentBlockEntities.get(currentPos) instanceof IBigCannonBlockEntity cbe) {
            BigCannonBehavior behavior = cbe.cannonBehavior();
            StructureTemplate.StructureBlockInfo containedInfo = behavior.block();
            if (containedInfo.state().isAir()) break;
            // Each loaded propellant block counts once, whatever its Power value.
            if (isLoadedCharge(containedInfo)) count++;
            currentPos = currentPos.relative(orientation);
        }
        return count;
    }

    public static BlockPos getCannonWorldPos(CannonMountRef mount) {
        return mount.pos();
    }

    @Nullable
    public static Direction getCannonOrientation(CannonMountRef mount) {
        PitchOrientedContraptionEntity poce = mount.contraption();
        if (poce == null) return null;
        if (poce.getContraption() instanceof AbstractMountedCannonContraption cannon) {
            // The initial orientation is the barrel's fixed direction from the start position. It
            // is the same direction the charge walks follow, not the live aim.
            return cannon.initialOrientation();
        }
        return null;
    }

    /** True for big cannons (drop mortar included), false for autocannons. */
    public static boolean isBigCannon(CannonMountRef mount) {
        PitchOrientedContraptionEntity poce = mount.contraption();
        if (poce == null) return false;
        return poce.getContraption() instanceof MountedBigCannonContraption;
    }

    /** Max safe propellant charges of the mounted big cannon; 0 for non-big-cannons. */
    public static int getMaxSafeCharges(CannonMountRef mount) {
        PitchOrientedContraptionEntity poce = mount.contraption();
        if (poce == null) return 0;
        if (poce.getContraption() instanceof MountedBigCannonContraption contraption) {
            // Drop mortars are big-cannon contraptions too, so they also report a value here.
            return contraption.getMaxSafeCharges();
        }
        return 0;
    }

    public static Direction getVerticalDirection(CannonMountRef mount) {
        Direction vertical = mount.verticalDirection();
        // DOWN is used when the mount reports no vertical direction.
        return vertical != null ? vertical : Direction.DOWN;
    }

}
