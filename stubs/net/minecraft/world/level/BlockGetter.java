// Stand-in for Minecraft's BlockGetter (net.minecraft.world.level): read access to blocks, and the block raycast.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    // Walks the cells the segment crosses and hits the first non-air block (full-cube shapes).
    default BlockHitResult clip(ClipContext ctx) {
        // Ignores the context's block and fluid modes, unlike Minecraft, which applies them.
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.subtract(from);
        BlockPos pos = BlockPos.containing(from);
        int[] cell = {pos.getX(), pos.getY(), pos.getZ()};
        double[] o = {from.x, from.y, from.z}, v = {d.x, d.y, d.z}, next = new double[3], step = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = v[a] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / v[a]);
            next[a] = v[a] == 0 ? Double.POSITIVE_INFINITY : (v[a] > 0 ? cell[a] + 1 - o[a] : o[a] - cell[a]) * step[a];
        }
        Direction face = null;
        double t = 0;
        while (t <= 1) {
            BlockPos p = new BlockPos(cell[0], cell[1], cell[2]);
            if (!getBlockState(p).isAir())
                return new BlockHitResult(from.add(d.scale(t)), face == null ? Direction.getNearest(-d.x, -d.y, -d.z) : face, p, face == null);
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[a];
            next[a] += step[a];
            cell[a] += v[a] > 0 ? 1 : -1;
            face = a == 0 ? (v[a] > 0 ? Direction.WEST : Direction.EAST) : a == 1 ? (v[a] > 0 ? Direction.DOWN : Direction.UP)
                : (v[a] > 0 ? Direction.NORTH : Direction.SOUTH);
        }
        // The miss face points along the ray in this stub, unlike Minecraft, where it points back
        // toward the start.
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to));
    }
}
