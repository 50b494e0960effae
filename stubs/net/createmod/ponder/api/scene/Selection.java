// Stand-in for Ponder's Selection: a set of scene blocks (everything, one block, or a box).
package net.createmod.ponder.api.scene;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

public final class Selection {
    @Nullable
    private final BlockPos from;
    @Nullable
    private final BlockPos to;

    private Selection(@Nullable BlockPos from, @Nullable BlockPos to) {
        this.from = from;
        this.to = to;
    }

    public static Selection everywhere() {
        return new Selection(null, null);
    }

    public static Selection position(BlockPos pos) {
        return new Selection(pos, pos);
    }

    public static Selection fromTo(BlockPos from, BlockPos to) {
        return new Selection(from, to);
    }

    public boolean test(BlockPos pos) {
        return from == null || between(pos.getX(), from.getX(), to.getX()) && between(pos.getY(), from.getY(), to.getY())
                && between(pos.getZ(), from.getZ(), to.getZ());
    }

    private static boolean between(int v, int a, int b) {
        return v >= Math.min(a, b) && v <= Math.max(a, b);
    }

    public static String format(BlockPos pos) {
        return "(" + pos.getX() + "," + pos.getY() + "," + pos.getZ() + ")";
    }

    @Override
    public String toString() {
        return from == null ? "everywhere" : from.equals(to) ? format(from) : format(from) + ".." + format(to);
    }
}
