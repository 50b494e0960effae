// Stand-in for Minecraft's Level (net.minecraft.world.level): a world of blocks and block entities.
package net.minecraft.world.level;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores blocks in maps where any position never set reads as air. Of setBlock's flags only bit 1
 * does anything, and unlike Minecraft, setBlock calls neither onRemove nor onPlace. registryAccess
 * is always empty.
 */
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final Map<Class<?>, Optional<Method>> TICKERS = new HashMap<>();

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    // One store of blocks and block entities; a client level shares its server level's.
    private final Map<BlockPos, BlockState> blocks;
    private final Map<BlockPos, BlockEntity> blockEntities;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, Level shareWith) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
        this.blocks = shareWith != null ? shareWith.blocks : new HashMap<>();
        this.blockEntities = shareWith != null ? shareWith.blockEntities : new LinkedHashMap<>();
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    // Sets the state; a new block gets a fresh block entity from its EntityBlock; flag 1 notifies the neighbours.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity removed = blockEntities.remove(pos);
            if (removed != null) removed.setRemoved();
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) {
                    be.setLevel(this);
                    blockEntities.put(pos, be);
                }
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState s = getBlockState(n);
            s.handleNeighborChanged(this, n, block, pos, false);
        }
    }

    // The signal the block at pos gives out on its given side.
    public int getSignal(BlockPos pos, Direction direction) { return getBlockState(pos).getSignal(this, pos, direction); }

    // Calls tick() on every block entity that has a public one.
    public void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            // Finds a public no-argument tick() by reflection and caches that lookup for each
            // class, unlike Minecraft, which ticks through the ticker an EntityBlock returns from
            // getTicker.
            Optional<Method> tick = TICKERS.computeIfAbsent(be.getClass(), c -> {
                try { return Optional.of(c.getMethod("tick")); } catch (NoSuchMethodException e) { return Optional.empty(); }
            });
            if (tick.isEmpty()) continue;
            try {
                tick.get().invoke(be);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Ticking " + be.getClass().getName() + " failed", e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}
