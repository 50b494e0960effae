// Stand-in for Ponder's WorldInstructions: showing sections and changing blocks of the scene, recorded.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class WorldInstructions {
    private final SceneBuilder scene;

    public WorldInstructions(SceneBuilder scene) {
        this.scene = scene;
    }

    public void showSection(Selection selection, @Nullable Direction fadeInDirection) {
        scene.record("showSection " + selection + " from " + fadeInDirection);
    }

    public void showIndependentSection(Selection selection, @Nullable Direction fadeInDirection) {
        scene.record("showIndependentSection " + selection + " from " + fadeInDirection);
    }

    public void showIndependentSectionImmediately(Selection selection) {
        scene.record("showIndependentSection " + selection + " immediately");
    }

    public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
        scene.record("setBlock " + Selection.format(pos) + " " + describe(state) + (spawnParticles ? " particles" : ""));
    }

    public void setBlocks(Selection selection, BlockState state, boolean spawnParticles) {
        scene.record("setBlocks " + selection + " " + describe(state) + (spawnParticles ? " particles" : ""));
    }

    public void destroyBlock(BlockPos pos) {
        scene.record("destroyBlock " + Selection.format(pos));
    }

    /** Records the NBT the modifier writes into the selected block entities' data. */
    public <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> beType, Consumer<CompoundTag> modifier) {
        // Ponder hands the modifier each selected block entity's saved NBT and loads the result
        // back; this stub passes one empty tag and changes no block entity, so a modifier that
        // reads existing values finds nothing.
        CompoundTag tag = new CompoundTag();
        modifier.accept(tag);
        scene.record("modifyBlockEntityNBT " + selection + " " + beType.getSimpleName() + " " + tag);
    }

    /** "namespace:block[property=value,...]". */
    private static String describe(BlockState state) {
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        String values = state.getProperties().stream().map(p -> p.getName() + "=" + value(state, p)).collect(Collectors.joining(","));
        return values.isEmpty() ? id : id + "[" + values + "]";
    }

    private static <T extends Comparable<T>> String value(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }
}
