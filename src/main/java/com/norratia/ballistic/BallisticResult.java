/*
 * Bundles one aiming result: yaw and horizontal distance to the target, a low-angle and a
 * high-angle solution, and an out-of-range flag. It can be written to an NBT compound under fixed
 * keys or to a Netty ByteBuf, and each format has a matching static read. Either solution may be
 * null, and a null solution survives both round trips as null.
 */
package com.norratia.ballistic;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;

public class BallisticResult
{
    public final double yaw;
    public final double distance;
    public final BallisticSolution direct;
    public final BallisticSolution indirect;
    public final boolean outOfRange;

    public BallisticResult(double yaw, double distance, BallisticSolution direct, BallisticSolution indirect, boolean outOfRange)
    {
        this.yaw = yaw;
        this.distance = distance;
        this.direct = direct;
        this.indirect = indirect;
        this.outOfRange = outOfRange;
    }

    public BallisticSolution getLowAngle()
    {
        return direct;
    }

    public BallisticSolution getHighAngle()
    {
        return indirect;
    }

    public void write(CompoundTag tag)
    {
        tag.putDouble("ResultYaw", yaw);
        tag.putDouble("ResultDistance", distance);
        tag.putBoolean("ResultOutOfRange", outOfRange);
        // A null solution writes no keys, so BallisticSolution.read finds no Pitch key for that
        // prefix and returns null.
        if (direct != null)
        {
            direct.write(tag, "Direct");
        }
        if (indirect != null)
        {
            indirect.write(tag, "Indirect");
        }
    }

    public static BallisticResult read(CompoundTag tag)
    {
        // A missing ResultYaw key means no result was stored, so callers get null rather than a
        // zero-filled result.
        if (!tag.contains("ResultYaw"))
        {
            return null;
        }
        double yaw = tag.getDouble("ResultYaw");
        double distance = tag.getDouble("ResultDistance");
        boolean outOfRange = tag.getBoolean("ResultOutOfRange");
        BallisticSolution direct = BallisticSolution.read(tag, "Direct");
        BallisticSolution indirect = BallisticSolution.read(tag, "Indirect");
        return new BallisticResult(yaw, distance, direct, indirect, outOfRange);
    }

    public void write(ByteBuf buf)
    {
        buf.writeDouble(yaw);
        buf.writeDouble(distance);
        buf.writeBoolean(outOfRange);
        // A presence flag comes before each solution. read(ByteBuf) consumes the same fields in
        // exactly this order, so any change here must be made there too.
        buf.writeBoolean(direct != null);
        if (direct != null)
        {
            direct.write(buf);
        }
        buf.writeBoolean(indirect != null);
        if (indirect != null)
        {
            indirect.write(buf);
        }
    }

    public static BallisticResult read(ByteBuf buf)
    {
        double yaw = buf.readDouble();
        double distance = buf.readDouble();
        boolean outOfRange = buf.readBoolean();
        BallisticSolution direct = buf.readBoolean() ? BallisticSolution.read(buf) : null;
        BallisticSolution indirect = buf.readBoolean() ? BallisticSolution.read(buf) : null;
        return new BallisticResult(yaw, distance, direct, indirect, outOfRange);
    }
}
