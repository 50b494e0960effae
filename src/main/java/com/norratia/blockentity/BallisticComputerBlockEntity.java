/*
 * Holds the ballistic computer's state: saved menu parameters, target angles, a bound cannon mount
 * and four redstone output strengths. Each server tick first expires the head-aim lease. It then
 * resolves the bound mount through CannonMountIntegration and copies the mount's loaded ammo and
 * world position. Finally tickControlLoop runs, at a rate set by rotation speed, and turns the gap
 * between target and live cannon angles into 0..15 strengths. Each strength goes on one face of
 * the pitch pair and one of the yaw pair. The block reads those strengths through
 * getRedstoneSignal, and the menu is filled from the getters. write and read store everything in
 * full saves, but client packets carry only target angles, head-aim and redstone levels.
 */
package com.norratia.blockentity;

import com.norratia.cannon.CannonMountIntegration;
import com.norratia.cannon.CannonMountRef;
import com.norratia.registry.ModBlockEntities;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BallisticComputerBlockEntity extends KineticBlockEntity {

    // ==================== STORED GUI VALUES ====================
    private int savedCannonX = 0;
    private int savedCannonY = 64;
    private int savedCannonZ = 0;
    private int savedTargetX = 10;
    private int savedTargetY = 64;
    private int savedTargetZ = 0;
    /**
     * Charges are clamped to 0..1000 and barrel length to 1..100 when read from NBT. Charges are
     * also clamped when synced from the mount's ammo.
     */
    private int savedCharges = 5;
    private int savedBarrelLength = 1;
    /**
     * Degree bounds of the deviation range that maps onto strengths 1..15. Max is kept in 1..180,
     * and min in 0..max minus MIN_SIGNAL_SPAN.
     */
    private float maxSignalAngle = 45.0f;
    private float minSignalAngle = 0.0f;
    /**
     * The smallest gap enforced between min and max, so the span used by signalFromDeviation stays
     * positive after sanitizing.
     */
    private static final float MIN_SIGNAL_SPAN = 0.1f;

    /**
     * setTargetMode only ever stores 0 or 1, while read takes the stored int as it is.
     */
    private int targetMode = 0;
    private float targetYaw = 0.0f;
    private float targetPitch = 0.0f;
    /**
     * While this is false, the control loop clears all outputs and both deviation getters return
     * 0.
     */
    private boolean hasTargetAngles = false;

    // ==================== HEAD-AIM OVERRIDE STATE ====================
    // Set while renewHeadAim keeps being called; expires once the lease runs out.
    private boolean headAim = false;
    // Server ticks since the last renewal.
    private int headAimLease = 0;
    /**
     * An override not renewed for more than this many server ticks is cleared in tick.
     */
    private static final int HEAD_AIM_LEASE_TICKS = 20;

    // Live cannon angles read from the bound mount.
    private float currentCannonYaw = 0.0f;
    private float currentCannonPitch = 0.0f;
    /**
     * Copied from the mount's running state each tick that a mount resolves. It gates the
     * deviation getters.
     */
    private boolean cannonReady = false;
    
    // Cannon world position
    private double worldCannonX = 0;
    private double worldCannonY = 0;
    private double worldCannonZ = 0;
    /**
     * tick sets this from the mount each tick the mount resolves, and setWorldCannonPosition sets
     * it too. It is false when no position could be computed.
     */
    private boolean worldCannonValid = false;
    
    // Structure offset
    private float structureYaw = 0.0f;
    private float structurePitch = 0.0f;
    /**
     * Set by setStructureOffset and persisted. This class itself reads them back only through the
     * getters.
     */
    private boolean structureValid = false;

    /**
     * Strengths 0..15 per local side: front is SOUTH, back is NORTH, left is EAST and right is
     * WEST, as mapped in getRedstoneSignal.
     */
    private int redstoneFront = 0; 
    private int redstoneBack = 0;  
    private int redstoneLeft = 0;  
    private int redstoneRight = 0; 

    // Control-loop poll counter (not persisted). See tickControlLoop.
    private int cannonPollCounter = 0;

    /**
     * Null means unbound. tick resets it to null when no mount can be resolved at this position.
     */
    @Nullable private BlockPos boundCannonPos = null;

    public BallisticComputerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BALLISTIC_COMPUTER.get(), pos, state);
    }

    @Override
    public float calculateStressApplied() {
        // A fixed stress impact of 4 regardless of speed. It is stored in lastStressApplied so the
        // network sees the same figure.
        this.lastStressApplied = 4.0f;
        return this.lastStressApplied;
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // No behaviours; standalone block.
    }

    @Override
    public void tick() {
        super.tick();
        
        // All control logic runs on the server; clients only receive the synced fields.
        if (level == null || level.isClientSide) return;

        // Expire the head-aim override once the lease runs out.
        if (headAim && ++headAimLease > HEAD_AIM_LEASE_TICKS) {
            // The counter is incremented before the comparison. After the last renewal the
            // override therefore survives 20 ticks and is cleared on the 21st.
            headAim = false;
            headAimLease = 0;
            setChanged();
            sendData(); // sync the cleared flag
        }

        if (boundCannonPos == null) {
            cannonReady = false;
            clearRedstoneOutput(); // nothing to aim at — don't leave a stale signal latched
            return;
        }

        // Resolve the bound cannon mount.
        float yaw = 0f, pitch = 0f;
        // Yaw and pitch stay 0 unless the mount is running. In that case tickControlLoop clears
        // the outputs anyway, because running is false.
        boolean running = false;
        CannonMountRef bound = CannonMountIntegration.getCannonMount(level, boundCannonPos);
        if (bound == null) {
            // Mount gone: drop the binding and clear the outputs.
            cannonReady = false;
            // Unbinding also marks the entity dirty, so the next save no longer contains
            // BoundCannonPos.
            setBoundCannonPos(null);
            clearRedstoneOutput();
            return;
        }
        running = bound.isRunning();
        // Angles are only read while the mount is running; they stay zero otherwise.
        if (running) {
            yaw = CannonMountIntegration.getCannonYaw(bound);
            pitch = CannonMountIntegration.getCannonPitch(bound);
        }
        // Sync the charges from the loaded ammo; negative reads are ignored.
        int loaded = CannonMountIntegration.readLoadedAmmo(bound);
        // Example: a mount reporting 12 loaded rounds replaces 5 with 12, and a reading of -1
        // leaves the value untouched. A reading of 1500 is stored as 1000.
        if (loaded >= 0 && loaded != this.savedCharges) {
            this.savedCharges = sanitizeCharges(loaded);
            setChanged();
        }

        double[] cannonWorldPos = CannonMountIntegration.getCannonWorldPosition(level, boundCannonPos, bound);
        // A null result means no position was available. The old coordinates are kept but flagged
        // invalid.
        if (cannonWorldPos != null) {
            this.worldCannonX = cannonWorldPos[0];
            this.worldCannonY = cannonWorldPos[1];
            this.worldCannonZ = cannonWorldPos[2];
            this.worldCannonValid = true;
        } else {
            this.worldCannonValid = false;
        }

        // This runs on every tick that a mount resolves, even a stopped one, so a stopped cannon's
        // outputs get cleared here.
        tickControlLoop(yaw, pitch, running);
    }

    // Idle = no signal: clear all four faces and push a neighbor update so downstream
    // redstone drops. Early-outs without dirtying when nothing is latched, so a steadily
    // idle desk isn't saving NBT every tick.
    private void clearRedstoneOutput() {
        if (redstoneFront == 0 && redstoneBack == 0 && redstoneLeft == 0 && redstoneRight == 0) return;
        redstoneFront = redstoneBack = redstoneLeft = redstoneRight = 0;
        setChanged();
        // Notify neighbours so adjacent redstone re-reads getSignal and drops to zero.
        if (level != null && !level.isClientSide) {
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        }
    }

    // ==================== GETTERS / SETTERS FOR GUI ====================
    public int getSavedCannonX() { return savedCannonX; }
    public int getSavedCannonY() { return savedCannonY; }
    public int getSavedCannonZ() { return savedCannonZ; }
    public int getSavedTargetX() { return savedTargetX; }
    public int getSavedTargetY() { return savedTargetY; }
    public int getSavedTargetZ() { return savedTargetZ; }
    public int getSavedCharges() { return savedCharges; }
    public int getSavedBarrelLength() { return savedBarrelLength; }
    public float getMaxSignalAngle() { return maxSignalAngle; }
    public float getMinSignalAngle() { return minSignalAngle; }

    public void setSignalAngles(float minAngle, float maxAngle) {
        // Max is cleaned first because min's upper bound depends on it. Example:
        // setSignalAngles(50, 30) yields max 30 and min 29.9.
        float cleanMax = sanitizeMaxSignalAngle(maxAngle);
        this.maxSignalAngle = cleanMax;
        this.minSignalAngle = sanitizeMinSignalAngle(minAngle, cleanMax);
        setChanged();
    }

    private static float sanitizeMaxSignalAngle(float angle) {
        if (!Float.isFinite(angle)) return 45.0f;
        // NaN or infinity falls back to 45. Finite values clamp to 1..180, so 200 becomes 180 and
        // 0.5 becomes 1.
        return Math.max(1.0f, Math.min(180.0f, angle));
    }

    private static float sanitizeMinSignalAngle(float angle, float maxAngle) {
        if (!Float.isFinite(angle)) return 0.0f;
        // Example: -3 with max 45 gives 0, and 60 with max 45 gives 44.9. NaN or infinity gives 0.
        return Math.max(0.0f, Math.min(angle, maxAngle - MIN_SIGNAL_SPAN));
    }

    private static int sanitizeCharges(int charges) {
        // Clamps to 0..1000; for example -4 becomes 0 and 1500 becomes 1000.
        return Math.max(0, Math.min(1000, charges));
    }

    private static int sanitizeBarrelLength(int barrelLength) {
        // Clamps to 1..100, so a missing key (read as 0) becomes 1.
        return Math.max(1, Math.min(100, barrelLength));
    }

    public float getTargetYaw() { return targetYaw; }
    public float getTargetPitch() { return targetPitch; }
    public int getTargetMode() { return targetMode; }
    public boolean hasTargetAngles() { return hasTargetAngles; }

    public void setTargetAngles(float yaw, float pitch) {
        // The angles are stored as given. Setting hasTargetAngles lets the next poll start
        // emitting signals.
        this.targetYaw = yaw;
        this.targetPitch = pitch;
        this.hasTargetAngles = true;
        setChanged();
    }

    // ==================== HEAD-AIM OVERRIDE ====================
    public boolean isHeadAim() { return headAim; }

    /**
     * Arms (or re-arms) the head-aim override and resets the lease. Only marks dirty and
     * syncs when the override was not active yet; a renewal just resets the lease.
     */
    public void renewHeadAim() {
        headAimLease = 0;
        if (headAim) return;
        headAim = true;
        setChanged();
        // sendData pushes the new HeadAim flag, which write includes in client packets as well.
        if (level != null && !level.isClientSide) {
            sendData();
        }
    }

    public void setTargetMode(int mode) {
        // Any value other than 1 is stored as 0.
        this.targetMode = mode == 1 ? 1 : 0;
        setChanged();
    }

    public void setStructureOffset(float yaw, float pitch, boolean isOnShip, boolean valid) {
        this.structureYaw = yaw;
        this.structurePitch = pitch;
        this.structureValid = valid;
        setChanged();
    }

    public void setWorldCannonPosition(double wx, double wy, double wz, boolean valid) {
        // The next server tick with a bound mount replaces these values or marks them invalid.
        this.worldCannonX = wx; this.worldCannonY = wy; this.worldCannonZ = wz; this.worldCannonValid = valid;
        setChanged();
    }

    // ==================== STRUCTURE OFFSET ====================
    public float getStructureYaw() { return structureYaw; }
    public float getStructurePitch() { return structurePitch; }
    public boolean isStructureValid() { return structureValid; }

    /**
     * Records the current cannon angles and, at a poll rate set by the rotation speed,
     * drives the four redstone outputs from the pitch and yaw deviation.
     */
    private void tickControlLoop(float cannonYaw, float cannonPitch, boolean cannonRunning) {
        // These are recorded on every tick, not just on poll ticks. The getters and deviations
        // therefore reflect the latest mount angles even between signal updates.
        currentCannonYaw = cannonYaw;
        currentCannonPitch = cannonPitch;
        cannonReady = cannonRunning;

        // Faster rotation polls more often: every 9 ticks at standstill, down to every tick.
        float rpm = Math.abs(this.getSpeed());
        // Examples: at 0 RPM the interval is ceil(9) = 9 ticks, and at 100 RPM it is ceil(5.875) =
        // 6. At 256 RPM and above the result is at most 1. The max with 1 keeps it at 1 once the
        // formula reaches zero or below.
        int pollInterval = Math.max(1, (int) Math.ceil(9.0F - rpm / 32.0F));
        cannonPollCounter++;
        // Outputs change only on the poll tick; between polls they keep their previous strengths.
        if (cannonPollCounter < pollInterval) return;
        cannonPollCounter = 0;

        // No target or cannon not running: no signal.
        if (!hasTargetAngles || !cannonRunning) {
            clearRedstoneOutput();
            return;
        }

        // Front/back carry the pitch deviation, left/right the yaw deviation, one sign per side.
        float pitchDiff = getPitchDeviation();
        float yawDiff = getYawDeviation();
        // Only one face of each pair can be non-zero, because the negated deviation falls in the
        // dead zone and gives 0. A positive pitch error drives the front, and a positive yaw error
        // drives the left.
        redstoneFront = signalFromDeviation(pitchDiff);
        redstoneBack = signalFromDeviation(-pitchDiff);
        redstoneLeft = signalFromDeviation(yawDiff);
        redstoneRight = signalFromDeviation(-yawDiff);
        // The entity is marked dirty and neighbours are notified on every poll, even when the
        // strengths are unchanged.
        setChanged();
        if (level != null && !level.isClientSide) {
            level.updateNeighborsAt(worldPosition, this.getBlockState().getBlock());
        }
    }

    // Deviation → redstone strength: 0 below the min angle, 15 above the max angle,
    // linear in between.
    private int signalFromDeviation(float diff) {
        // Dead zone: deviations of 0.02 degrees or less, and all negative ones, give no signal.
        if (diff <= 0.02f) return 0;
        
        float lower = minSignalAngle;
        float span = maxSignalAngle - lower;
        // If min is not below max, the mapping runs from 0 to max instead.
        if (span <= 0.0f) {
            lower = 0.0f;
            span = maxSignalAngle;
        }
        
        if (diff < lower) return 0;
        if (diff > maxSignalAngle) return 15;
        
        // Example with min 5 and max 45: a diff of 25 gives (20 / 40) * 15 = 7.5, which becomes 8.
        // A diff of exactly 5 gives 0, and a diff of 46 already returned 15 above.
        return Math.max(0, Math.min(15, (int) Math.ceil((diff - lower) / span * 15.0f)));
    }
    
    public int getRedstoneSignal(Direction direction) {
        // Keys are the local sides produced by the block's getSignal mapping. UP and DOWN have no
        // output.
        return switch(direction) {
            case SOUTH -> redstoneFront;
            case NORTH -> redstoneBack;
            case EAST -> redstoneLeft;
            case WEST -> redstoneRight;
            default -> 0;
        };
    }

    // Lets UIs gate their own affordances on the same conditions the signal path uses.
    public boolean isCannonReady() { return cannonReady; }

    // ==================== CANNON ANGLES ====================
    public float getCurrentCannonYaw() { return currentCannonYaw; }
    public float getCurrentCannonPitch() { return currentCannonPitch; }

    // Yaw error, wrapped to -180..180.
    public float getYawDeviation() {
        // Returns 0 when there is no target or the cannon is not running, the same conditions
        // tickControlLoop checks before emitting.
        if (!hasTargetAngles || !cannonReady) return 0.0f;
        // Wrapping picks the shorter turn. A target of 170 with current -170 gives 340, which
        // wraps to -20, so the right face fires instead of the left.
        float diff = targetYaw - currentCannonYaw;
        while (diff > 180.0f) diff -= 360.0f;
        while (diff < -180.0f) diff += 360.0f;
        return diff;
    }

    public float getPitchDeviation() {
        if (!hasTargetAngles || !cannonReady) return 0.0f;
        // Pitch error is a plain difference with no wrapping.
        return targetPitch - currentCannonPitch;
    }

    // ==================== BOUND CANNON ====================
    @Nullable public BlockPos getBoundCannonPos() { return boundCannonPos; }
    /**
     * Marks dirty so that the binding, or its removal, is saved.
     */
    public void setBoundCannonPos(@Nullable BlockPos pos) { this.boundCannonPos = pos; setChanged(); }
    public boolean hasBoundCannon() { return boundCannonPos != null; }

    // ==================== PARAMETER UPDATE ====================
    public void updateParameters(int cx, int cy, int cz, int tx, int ty, int tz, int charges, int barrelLength) {
        // Values are stored as passed. The shown code clamps charges and barrel length only when
        // reading NBT. Charges are also replaced by the ammo sync whenever the bound mount reports
        // a different non-negative count.
        this.savedCannonX = cx; this.savedCannonY = cy; this.savedCannonZ = cz;
        this.savedTargetX = tx; this.savedTargetY = ty; this.savedTargetZ = tz;
        this.savedCharges = charges; this.savedBarrelLength = barrelLength;
        setChanged();
    }
    
    public void updateTargetOnly(int tx, int ty, int tz) {
        // Cannon coordinates, charges and barrel length are left unchanged.
        this.savedTargetX = tx; this.savedTargetY = ty; this.savedTargetZ = tz;
        setChanged();
    }

    // ==================== SERIALIZATION ====================
    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Full saves only; client packets skip this block.
        if (!clientPacket) {
            tag.putInt("CannonX", savedCannonX);
            tag.putInt("CannonY", savedCannonY);
            tag.putInt("CannonZ", savedCannonZ);
            tag.putInt("TargetX", savedTargetX);
            tag.putInt("TargetY", savedTargetY);
            tag.putInt("TargetZ", savedTargetZ);
            tag.putInt("Charges", savedCharges);
            tag.putInt("BarrelLength", savedBarrelLength);
            tag.putFloat("MaxSignalAngle", maxSignalAngle);
            tag.putFloat("MinSignalAngle", minSignalAngle);
            if (boundCannonPos != null) tag.putLong("BoundCannonPos", boundCannonPos.asLong());
            tag.putBoolean("HasTargetAngles", hasTargetAngles);
            tag.putInt("TargetMode", targetMode);
            tag.putFloat("CannonYaw", currentCannonYaw);
            tag.putFloat("CannonPitch", currentCannonPitch);
            tag.putDouble("WorldCannonX", worldCannonX);
            tag.putDouble("WorldCannonY", worldCannonY);
            tag.putDouble("WorldCannonZ", worldCannonZ);
            tag.putBoolean("WorldCannonValid", worldCannonValid);
            tag.putFloat("StructureYaw", structureYaw);
            tag.putFloat("StructurePitch", structurePitch);
            tag.putBoolean("StructureValid", structureValid);
        }
        
        // These are written in both saves and client packets, so the client sees target angles,
        // head-aim state and redstone levels.
        tag.putFloat("TargetYaw", targetYaw);
        tag.putFloat("TargetPitch", targetPitch);
        tag.putBoolean("HeadAim", headAim);
        tag.putInt("RedstoneFront", redstoneFront);
        tag.putInt("RedstoneBack", redstoneBack);
        tag.putInt("RedstoneLeft", redstoneLeft);
        tag.putInt("RedstoneRight", redstoneRight);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Client packets carry only the keys write() sends them; the rest keeps its value.
        if (!clientPacket) {
            this.savedCannonX = tag.getInt("CannonX");
            this.savedCannonY = tag.getInt("CannonY");
            this.savedCannonZ = tag.getInt("CannonZ");
            this.savedTargetX = tag.getInt("TargetX");
            this.savedTargetY = tag.getInt("TargetY");
            this.savedTargetZ = tag.getInt("TargetZ");
            this.savedCharges = sanitizeCharges(tag.getInt("Charges"));
            this.savedBarrelLength = sanitizeBarrelLength(tag.getInt("BarrelLength"));
            // Max is read and cleaned before min, because min is clamped against it.
            this.maxSignalAngle = sanitizeMaxSignalAngle(tag.getFloat("MaxSignalAngle"));
            this.minSignalAngle = sanitizeMinSignalAngle(tag.getFloat("MinSignalAngle"), this.maxSignalAngle);
            // A missing key means unbound.
            this.boundCannonPos = tag.contains("BoundCannonPos") ? BlockPos.of(tag.getLong("BoundCannonPos")) : null;
            this.hasTargetAngles = tag.getBoolean("HasTargetAngles");
            // A missing TargetMode defaults to 0; a present value is taken as stored.
            this.targetMode = tag.contains("TargetMode") ? tag.getInt("TargetMode") : 0;
            this.currentCannonYaw = tag.getFloat("CannonYaw");
            this.currentCannonPitch = tag.getFloat("CannonPitch");
            this.structureYaw = tag.getFloat("StructureYaw");
            this.structurePitch = tag.getFloat("StructurePitch");
            this.structureValid = tag.getBoolean("StructureValid");
        }

        this.targetYaw = tag.getFloat("TargetYaw");
        this.targetPitch = tag.getFloat("TargetPitch");
        this.headAim = tag.getBoolean("HeadAim");

        this.redstoneFront = tag.getInt("RedstoneFront");
        this.redstoneBack = tag.getInt("RedstoneBack");
        this.redstoneLeft = tag.getInt("RedstoneLeft");
        this.redstoneRight = tag.getInt("RedstoneRight");
        
        // The world cannon keys are written only in full saves. A client packet lacking them
        // leaves the current position untouched.
        if (tag.contains("WorldCannonX")) {
            this.worldCannonX = tag.getDouble("WorldCannonX");
            this.worldCannonY = tag.getDouble("WorldCannonY");
            this.worldCannonZ = tag.getDouble("WorldCannonZ");
            this.worldCannonValid = tag.getBoolean("WorldCannonValid");
        }
    }
    
    // ==================== GETTERS FOR WORLD CANNON POSITION ====================
    public double getWorldCannonX() { return worldCannonX; }
    public double getWorldCannonY() { return worldCannonY; }
    public double getWorldCannonZ() { return worldCannonZ; }
    public boolean isWorldCannonValid() { return worldCannonValid; }
}
