// Stand-in for Minecraft's Direction (net.minecraft.core): the six block faces and their axes.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int x, y, z, horizontal;

    Direction(int x, int y, int z, int horizontal) { this.x = x; this.y = y; this.z = z; this.horizontal = horizontal; }

    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    public Axis getAxis() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    public Direction getClockWise() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("No clockwise direction for " + this); };
    }
    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }

    // South is yaw 0, west 90, north 180, east 270.
    public float toYRot() { return (horizontal & 3) * 90f; }
    public static Direction from2DDataValue(int i) {
        // Negative values wrap with floorMod here, so -1 gives EAST; Minecraft's takes the
        // absolute remainder and gives WEST.
        return switch (Math.floorMod(i, 4)) { case 0 -> SOUTH; case 1 -> WEST; case 2 -> NORTH; default -> EAST; };
    }
    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5)); }

    /**
     * For a zero vector this stub returns DOWN, while Minecraft's starts from Float.MIN_VALUE and
     * keeps NORTH.
     */
    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        double max = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.x + y * d.y + z * d.z;
            if (dot > max) { max = dot; best = d; }
        }
        return best;
    }

    public enum Axis { X, Y, Z }
}
