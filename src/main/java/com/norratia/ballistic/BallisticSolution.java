/*
 * Holds one firing solution: pitch, rounded and exact flight time, miss distance, hit flag, charge
 * count and precision estimate. It can be built from raw values, as an empty placeholder, or from
 * a BallisticProjectile. It writes itself to NBT under a caller-chosen key prefix and to a ByteBuf
 * in a fixed field order, and reads itself back from both.
 */
package com.norratia.ballistic;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;

public class BallisticSolution
{
    public final double pitch;
    /**
     * Whole ticks; airTime keeps the unrounded value when built from a projectile.
     */
    public final int flightTime;
    public final double minError;
    public final boolean hit;
    public final int charges;
    public final double precisionEstimate;
    public final double airTime;

    public BallisticSolution(double pitch, int flightTime, double minError, boolean hit, int charges, double precisionEstimate, double airTime)
    {
        this.pitch = pitch;
        this.flightTime = flightTime;
        this.minError = minError;
        this.hit = hit;
        this.charges = charges;
        this.precisionEstimate = precisionEstimate;
        this.airTime = airTime;
    }

    /**
     * A minError of Double.MAX_VALUE together with hit false marks a solution that has no usable
     * shot.
     */
    public BallisticSolution()
    {
        this.pitch = 0;
        this.flightTime = 0;
        this.minError = Double.MAX_VALUE;
        this.hit = false;
        this.charges = 0;
        this.precisionEstimate = 0;
        this.airTime = 0;
    }

    /**
     * Copies the results of a solved projectile. minError comes from a fresh flight simulation,
     * and the shot counts as a hit when that miss is at most 1.0 block, so 0.7 is a hit and 1.2 is
     * not.
     */
    public BallisticSolution(BallisticProjectile projectile)
    {
        this.pitch = projectile.getPitch();
        this.airTime = projectile.getAirtime();
        this.flightTime = (int) Math.round(projectile.getAirtime());
        this.charges = projectile.getCharges();
        this.minError = projectile.getMinError();
        this.precisionEstimate = projectile.getPrecisionEstimate();
        this.hit = this.minError <= 1.0; // Hit if error is small enough
    }

    /**
     * Short form used for trivial results: charges and precision are zero, and airTime equals
     * flightTime.
     */
    public BallisticSolution(double pitch, int flightTime, double minError, boolean hit)
    {
        this.pitch = pitch;
        this.flightTime = flightTime;
        this.minError = minError;
        this.hit = hit;
        this.charges = 0;
        this.precisionEstimate = 0;
        this.airTime = flightTime;
    }

    public void write(CompoundTag tag, String prefix)
    {
        tag.putDouble(prefix + "Pitch", pitch);
        tag.putInt(prefix + "FlightTime", flightTime);
        tag.putDouble(prefix + "MinError", minError);
        tag.putBoolean(prefix + "Hit", hit);
        tag.putInt(prefix + "Charges", charges);
        tag.putDouble(prefix + "Precision", precisionEstimate);
        tag.putDouble(prefix + "AirTime", airTime);
    }

    /**
     * Returns null when the prefix has no Pitch key, which is how BallisticResult stores an absent
     * solution.
     */
    public static BallisticSolution read(CompoundTag tag, String prefix)
    {
        if (!tag.contains(prefix + "Pitch"))
        {
            return null;
        }
        return new BallisticSolution(
                tag.getDouble(prefix + "Pitch"),
                tag.getInt(prefix + "FlightTime"),
                tag.getDouble(prefix + "MinError"),
                tag.getBoolean(prefix + "Hit"),
                tag.getInt(prefix + "Charges"),
                tag.getDouble(prefix + "Precision"),
                tag.getDouble(prefix + "AirTime")
        );
    }

    public void write(ByteBuf buf)
    {
        buf.writeDouble(pitch);
        buf.writeInt(flightTime);
        buf.writeDouble(minError);
        buf.writeBoolean(hit);
        buf.writeInt(charges);
        buf.writeDouble(precisionEstimate);
        buf.writeDouble(airTime);
    }

    public static BallisticSolution read(ByteBuf buf)
    {
        // Java evaluates arguments left to right, so these reads follow the order used by
        // write(ByteBuf): double, int, double, boolean, int, double, double.
        return new BallisticSolution(
                buf.readDouble(),
                buf.readInt(),
                buf.readDouble(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readDouble(),
                buf.readDouble()
        );
    }
}
