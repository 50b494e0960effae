/*
 * Static helpers that generated Ponder scenes call, one per exported step, turning nullable
 * exported fields into SceneBuilder calls. A Context per storyboard records the selections shown
 * so far, so a smart-display setBlock can skip showing blocks that are already visible. setBlock
 * and showExtraStructure share fadeDirection to choose between an instant show and a fade-in from
 * a direction. Block ids and property values are resolved through the built-in registries. Extra
 * structures only add a described instruction that is complete at once.
 */
package com.norratia.ponder.generated;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.instruction.PonderInstruction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/**
 * Turns the steps Ponderer exported into Ponder scene instructions. Direction and
 * animation names are lower-case ("down", "none"); {@code null} means "not set".
 */
public final class GeneratedPonderSupport {

    private GeneratedPonderSupport() {
    }

    /** What one storyboard has shown so far. */
    public static final class Context {
        /**
         * Set once the whole schematic is shown; after that every position counts as shown,
         * whatever the list holds.
         */
        private boolean everything;
        private final List<Selection> shown = new ArrayList<>();

        /**
         * Linear scan of every selection shown so far; a position counts as shown once any
         * selection contains it.
         */
        boolean isShown(BlockPos pos) {
            return everything || shown.stream().anyMatch(selection -> selection.test(pos));
        }
    }

    /** The scene's extent: the base plate under the blocks from min to max. */
    public static void preScanBounds(SceneBuilder scene, BlockPos min, BlockPos max) {
        // The +1 makes the bounds inclusive; e.g. min (2,0,3) and max (6,0,5) give spans 4 and 2,
        // so a square plate of size 5 starting at x 2, z 3.
        int size = Math.max(max.getX() - min.getX(), max.getZ() - min.getZ()) + 1;
        scene.configureBasePlate(min.getX(), min.getZ(), size);
    }

    /** Shows the schematic, or the part between pos1 and pos2, with an optional zoom and camera turn. */
    public static void showStructure(SceneBuilder scene, Context context, @Nullable BlockPos pos1, @Nullable BlockPos pos2,
                                     @Nullable Float scale, @Nullable Integer rotation) {
        // Zoom and camera turn are applied before the section is shown, so it appears in the
        // adjusted view.
        if (scale != null) scene.scaleSceneView(scale);
        if (rotation != null) scene.rotateCameraY(rotation);
        // A null pos1 shows everything; a pos1 with null pos2 shows just that block as a one-block
        // range.
        Selection selection = pos1 == null ? Selection.everywhere() : Selection.fromTo(pos1, pos2 == null ? pos1 : pos2);
        scene.world().showSection(selection, Direction.DOWN);
        // Recording the shown area lets later smart-display setBlock calls treat blocks inside it
        // as already visible.
        if (pos1 == null) context.everything = true;
        else context.shown.add(selection);
    }

    /**
     * Sets one block or a box of blocks to the parsed state, optionally merges NBT into their
     * block entities, then shows them unless smart display finds pos already visible.
     */
    public static void setBlock(SceneBuilder scene, Context context, String block, @Nullable Map<String, String> blockProperties,
                                BlockPos pos, @Nullable BlockPos pos2, @Nullable CompoundTag nbt,
                                @Nullable Boolean immediateDisplay, @Nullable Boolean spawnParticles,
                                @Nullable String entranceAnimation, @Nullable Integer entranceDuration,
                                @Nullable Integer entranceInterval, @Nullable Boolean smartDisplay,
                                @Nullable String linkId, @Nullable String direction) {
        BlockState state = blockState(block, blockProperties);
        // Null and false both mean no particles.
        boolean particles = Boolean.TRUE.equals(spawnParticles);
        // A pos2 equal to pos counts as a single block, so it goes through setBlock rather than
        // setBlocks.
        boolean single = pos2 == null || pos2.equals(pos);
        Selection selection = single ? Selection.position(pos) : Selection.fromTo(pos, pos2);
        if (single) scene.world().setBlock(pos, state, particles);
        else scene.world().setBlocks(selection, state, particles);
        // merge overlays the exported keys on each block entity's existing tag, so keys the export
        // lacks keep their values; BlockEntity.class matches any block entity.
        if (nbt != null) scene.world().modifyBlockEntityNBT(selection, BlockEntity.class, tag -> tag.merge(nbt));
        // A block set where the scene already shows blocks appears in place; smart display shows nothing more.
        if (Boolean.TRUE.equals(smartDisplay) && context.isShown(pos)) return;
        // Reached when smart display is off or pos lies outside everything shown; only pos itself,
        // not the rest of a range, is tested.
        display(scene, context, selection, immediateDisplay, entranceAnimation, linkId, direction);
    }

    /** Places one of the exported extra structures (scene data beside the schematic) and shows it. */
    public static void showExtraStructure(SceneBuilder scene, Context context, ResourceLocation structure, BlockPos pos,
                                          int rotationDegrees, boolean replaceAir, @Nullable Boolean immediateDisplay,
                                          @Nullable Boolean spawnParticles, @Nullable String entranceAnimation,
                                          @Nullable Integer entranceDuration, @Nullable Integer entranceInterval,
                                          @Nullable Boolean smartDisplay, @Nullable String linkId, @Nullable String direction) {
        // Resolved first so the text can say "immediately" when there is no fade and omit duration
        // and interval, which only describe a fade.
        Direction from = fadeDirection(immediateDisplay, entranceAnimation, direction);
        // floorMod keeps the angle in 0..359 even for negatives, e.g. -90 is written "rotated
        // 270"; this text becomes the instruction's toString.
        scene.addInstruction(new ExtraStructure("showStructure " + structure + " at " + Selection.format(pos)
                + " rotated " + Math.floorMod(rotationDegrees, 360) + (replaceAir ? " replaceAir" : "")
                + (Boolean.TRUE.equals(spawnParticles) ? " particles" : "") + (from == null ? " immediately" : " from " + from)
                + (from == null || entranceDuration == null ? "" : " over " + entranceDuration + " ticks")
                + (from == null || entranceInterval == null ? "" : " interval " + entranceInterval)
                + (Boolean.TRUE.equals(smartDisplay) ? " smart" : "") + (linkId == null ? "" : " link " + linkId)));
    }

    public static void showText(SceneBuilder scene, String text, Vec3 point, int duration, @Nullable String color,
                                boolean placeNearTarget) {
        // The text box stays for duration ticks, pointing at point.
        TextElementBuilder builder = scene.overlay().showText(duration).text(text).pointAt(point);
        // The color name is upper-cased with the root locale to match a PonderPalette constant,
        // e.g. "green" to GREEN; valueOf throws IllegalArgumentException for a name with no
        // constant.
        if (color != null) builder.colored(PonderPalette.valueOf(color.toUpperCase(Locale.ROOT)));
        if (placeNearTarget) builder.placeNearTarget();
    }

    /** A control hint; action is "right", "left" or "scroll"; item is an item id, nbt its custom data. */
    public static void showControls(SceneBuilder scene, Vec3 point, String direction, int duration, @Nullable String action,
                                    @Nullable String item, @Nullable CompoundTag nbt, boolean whileSneaking, boolean whileCTRL) {
        // direction is a Pointing name upper-cased the same way; an action of null, or anything
        // but the three names, leaves the hint with no mouse action.
        InputElementBuilder builder = scene.overlay().showControls(point, Pointing.valueOf(direction.toUpperCase(Locale.ROOT)), duration);
        if ("right".equals(action)) builder.rightClick();
        else if ("left".equals(action)) builder.leftClick();
        else if ("scroll".equals(action)) builder.scroll();
        if (item != null) {
            // item is parsed as a namespaced id, and nbt, when given, becomes the stack's custom
            // data component.
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item)));
            if (nbt != null) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
            builder.withItem(stack);
        }
        if (whileSneaking) builder.whileSneaking();
        if (whileCTRL) builder.whileCTRL();
    }

    /** Removes the block at pos (or the blocks from pos to pos2), with break particles unless told not to. */
    public static void destroyBlock(SceneBuilder scene, Context context, BlockPos pos, @Nullable BlockPos pos2,
                                    @Nullable Boolean destroyParticles) {
        // Particles default to on; only an explicit false turns them off.
        boolean particles = !Boolean.FALSE.equals(destroyParticles);
        BlockState air = Blocks.AIR.defaultBlockState();
        // A range is cleared to air with setBlocks; a single block breaks through destroyBlock
        // with particles, or is set to air silently without them.
        if (pos2 != null) scene.world().setBlocks(Selection.fromTo(pos, pos2), air, particles);
        else if (particles) scene.world().destroyBlock(pos);
        else scene.world().setBlock(pos, air, false);
    }

    public static void indicateSuccess(SceneBuilder scene, BlockPos pos) {
        scene.effects().indicateSuccess(pos);
    }

    private static void display(SceneBuilder scene, Context context, Selection selection, @Nullable Boolean immediateDisplay,
                                @Nullable String entranceAnimation, @Nullable String linkId, @Nullable String direction) {
        Direction from = fadeDirection(immediateDisplay, entranceAnimation, direction);
        // With no fade the blocks appear at once as an independent section; a link id makes them
        // fade in as an independent section; otherwise showSection fades them in.
        if (from == null) scene.world().showIndependentSectionImmediately(selection);
        else if (linkId != null) scene.world().showIndependentSection(selection, from);
        else scene.world().showSection(selection, from);
        // Recorded whichever way they were shown, so later smart-display calls see them as
        // visible.
        context.shown.add(selection);
    }

    /** The direction blocks fade in from, or null to show them at once (immediate, or no animation). */
    @Nullable
    private static Direction fadeDirection(@Nullable Boolean immediateDisplay, @Nullable String entranceAnimation,
                                           @Nullable String direction) {
        // Immediate display overrides any animation; a null or "none" animation also means no
        // fade.
        if (Boolean.TRUE.equals(immediateDisplay) || entranceAnimation == null || entranceAnimation.equals("none")) return null;
        // An explicit direction wins; otherwise the animation name doubles as the direction, e.g.
        // animation "up" fades from UP. A name matching no Direction makes valueOf throw.
        return Direction.valueOf((direction != null ? direction : entranceAnimation).toUpperCase(Locale.ROOT));
    }

    private static BlockState blockState(String block, @Nullable Map<String, String> properties) {
        // Starts from the default state, so any property the map leaves out keeps its default
        // value.
        BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block)).defaultBlockState();
        if (properties == null) return state;
        // Only properties the block has are looked up, so map keys that match none of them are
        // ignored.
        for (Property<?> property : state.getProperties()) {
            String value = properties.get(property.getName());
            if (value != null) state = withValue(state, property, value);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        // A value the property cannot parse leaves the state unchanged instead of failing.
        Optional<T> parsed = property.getValue(value);
        return parsed.isPresent() ? state.setValue(property, parsed.get()) : state;
    }

    /** Ponderer's own step that places an exported structure file into the scene and shows it. */
    private static final class ExtraStructure extends PonderInstruction {
        /**
         * Full text built by showExtraStructure, returned by toString.
         */
        private final String description;

        ExtraStructure(String description) {
            this.description = description;
        }

        /**
         * Complete from the start, so the scene does not wait on this step.
         */
        @Override
        public boolean isComplete() {
            return true;
        }

        // The structure files are scene data that the mod does not ship, so one tick has nothing to place.
        @Override
        public void tick(PonderScene scene) {
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
