/*
 * A copper-tier helmet that keeps its state in the stack's custom data: up to eight bound computer
 * positions, a sight mode and a follow flag. The static helpers each copy the tag, change it and
 * set it back, so they work on any stack without an instance. Finding the worn sight checks the
 * head slot first and then Curios. hasComputerAccess combines that lookup with the bindings so the
 * server can decide whether a player may act on a given computer.
 */
package com.norratia.item;

import com.norratia.menu.BallisticComputerMenu;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.Ingredient;

public class HelmetSightItem extends ArmorItem {

    /**
     * Bound computers are stored as a long array of packed BlockPos values.
     */
    private static final String KEY_COMPUTERS = "HelmetSightComputers";
    /**
     * This holds a single packed position. It is read only when the list key is absent and removed
     * on every write, so such a stack switches to the list form after its first change.
     */
    private static final String KEY_COMPUTER = "HelmetSightComputer";
    private static final String KEY_MODE = "HelmetSightMode";
    private static final String KEY_FOLLOW = "HelmetSightFollow";

    /**
     * The cap is enforced both when adding and when reading, so extra stored entries are never
     * returned.
     */
    public static final int MAX_BOUND_COMPUTERS = 8;

    /**
     * HELMET.getDurability multiplies the helmet base of 11 by this factor, giving 121 uses.
     */
    private static final int COPPER_DURABILITY_FACTOR = 11;
    /**
     * The material is wrapped directly in a Holder instead of being looked up from a registry. It
     * sets per-slot defense, enchantability 8, the iron equip sound, copper-ingot repair, the
     * norratia:helmet_sight armor texture layer, and zero toughness and knockback resistance.
     */
    private static final Holder<ArmorMaterial> COPPER = Holder.direct(new ArmorMaterial(
        Util.make(new EnumMap<>(ArmorItem.Type.class), defense -> {
            defense.put(ArmorItem.Type.HELMET, 2);
            defense.put(ArmorItem.Type.CHESTPLATE, 4);
            defense.put(ArmorItem.Type.LEGGINGS, 3);
            defense.put(ArmorItem.Type.BOOTS, 2);
            defense.put(ArmorItem.Type.BODY, 4);
        }),
        8,
        SoundEvents.ARMOR_EQUIP_IRON,
        () -> Ingredient.of(Items.COPPER_INGOT),
        List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("norratia", "helmet_sight"))),
        0.0F, 0.0F
    ));

    /**
     * Any stored mode value other than MODE_HIGH reads back as MODE_LOW.
     */
    public static final int MODE_LOW = 0;
    public static final int MODE_HIGH = 1;

    public HelmetSightItem() {
        super(COPPER, ArmorItem.Type.HELMET, new Item.Properties()
            .durability(ArmorItem.Type.HELMET.getDurability(COPPER_DURABILITY_FACTOR)));
    }

    /**
     * Stacks of other items return an empty list, so a non-sight worn item counts as bound to
     * nothing.
     */
    public static List<BlockPos> getBoundComputers(ItemStack stack) {
        if (!(stack.getItem() instanceof HelmetSightItem)) return List.of();
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return List.of();

        CompoundTag tag = data.copyTag();
        long[] packed;
        if (tag.contains(KEY_COMPUTERS)) {
            packed = tag.getLongArray(KEY_COMPUTERS);
        } else if (tag.contains(KEY_COMPUTER)) {
            packed = new long[] { tag.getLong(KEY_COMPUTER) };
        } else {
            return List.of();
        }

        // An array of 10 entries yields only the first 8.
        int count = Math.min(packed.length, MAX_BOUND_COMPUTERS);
        List<BlockPos> computers = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            computers.add(BlockPos.of(packed[i]));
        }
        // The returned list is immutable, so add and remove build a mutable copy before writing.
        return List.copyOf(computers);
    }

    public static boolean isBoundTo(ItemStack stack, BlockPos pos) {
        return getBoundComputers(stack).contains(pos);
    }

    public static boolean addBoundComputer(ItemStack stack, BlockPos pos) {
        List<BlockPos> current = getBoundComputers(stack);
        // Duplicates and a full list both return false without touching the stack.
        if (current.contains(pos) || current.size() >= MAX_BOUND_COMPUTERS) {
            return false;
        }

        List<BlockPos> next = new ArrayList<>(current);
        next.add(pos);
        setBoundComputers(stack, next);
        return true;
    }

    public static boolean removeBoundComputer(ItemStack stack, BlockPos pos) {
        List<BlockPos> current = getBoundComputers(stack);
        if (!current.contains(pos)) {
            return false;
        }

        List<BlockPos> next = new ArrayList<>(current);
        // remove(Object) drops the entry equal by coordinates, not by identity.
        next.remove(pos);
        setBoundComputers(stack, next);
        return true;
    }

    public static void clearBoundComputers(ItemStack stack) {
        setBoundComputers(stack, List.of());
    }

    /**
     * The single-position key is always dropped. An empty list removes the array key entirely
     * rather than storing an empty array.
     */
    private static void setBoundComputers(ItemStack stack, List<BlockPos> computers) {
        CompoundTag tag = customTag(stack);
        tag.remove(KEY_COMPUTER);
        if (computers.isEmpty()) {
            tag.remove(KEY_COMPUTERS);
        } else {
            long[] packed = new long[computers.size()];
            for (int i = 0; i < packed.length; i++) {
                packed[i] = computers.get(i).asLong();
            }
            tag.putLongArray(KEY_COMPUTERS, packed);
        }
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static int getSightMode(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return MODE_LOW;
        CompoundTag tag = data.copyTag();
        // Only an exact stored 1 gives MODE_HIGH; a missing key or any other number gives
        // MODE_LOW.
        return tag.contains(KEY_MODE) && tag.getInt(KEY_MODE) == MODE_HIGH ? MODE_HIGH : MODE_LOW;
    }

    public static void setSightMode(ItemStack stack, int mode) {
        CompoundTag tag = customTag(stack);
        // Out-of-range modes are normalised before storing, so the stored value is always 0 or 1.
        tag.putInt(KEY_MODE, mode == MODE_HIGH ? MODE_HIGH : MODE_LOW);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static String modeKey(int mode) {
        return mode == MODE_HIGH ? "item.norratia.helmet_sight.mode_high" : "item.norratia.helmet_sight.mode_low";
    }

    public static String modeLabelKey() {
        return "item.norratia.helmet_sight.mode_label";
    }

    public static String followLabelKey() {
        return "item.norratia.helmet_sight.follow_label";
    }

    public static MutableComponent modeMessage(int mode) {
        return Component.translatable(modeLabelKey(), Component.translatable(modeKey(mode)));
    }

    public static MutableComponent followMessage(boolean following) {
        return Component.translatable(followLabelKey(), Component.translatable(followKey(following)));
    }

    /**
     * The head slot wins; Curios is only searched when the head item is not a sight.
     */
    public static ItemStack getWornSight(LivingEntity entity) {
        ItemStack head = entity.getItemBySlot(EquipmentSlot.HEAD);
        if (head.getItem() instanceof HelmetSightItem) return head;
        // Fall back to a sight worn in a Curios slot.
        return CuriosSightCompat.findWornSight(entity);
    }

    public static boolean isFollowing(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return false;
        // A missing key reads as false, so following is off by default.
        return data.copyTag().getBoolean(KEY_FOLLOW);
    }

    public static void setFollowing(ItemStack stack, boolean following) {
        CompoundTag tag = customTag(stack);
        tag.putBoolean(KEY_FOLLOW, following);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static String followKey(boolean following) {
        return following ? "item.norratia.helmet_sight.follow_on" : "item.norratia.helmet_sight.follow_off";
    }

    public static boolean isWearingFollowing(LivingEntity entity) {
        ItemStack sight = getWornSight(entity);
        return sight.getItem() instanceof HelmetSightItem && isFollowing(sight);
    }

    private static CompoundTag customTag(ItemStack stack) {
        // The copy lets callers edit freely; a stack without data starts from an empty tag.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /**
     * Access is granted when the player has this computer's menu open, or otherwise when the sight
     * they wear is bound to this exact position.
     */
    public static boolean hasComputerAccess(ServerPlayer player, BlockPos computerPos) {
        if (player.containerMenu instanceof BallisticComputerMenu menu
                && menu.getBlockPos().equals(computerPos)) {
            return true;
        }
        return isWearingBoundTo(player, computerPos);
    }

    public static boolean isWearingBoundTo(ServerPlayer player, BlockPos computerPos) {
        // When nothing is worn, getWornSight returns an empty stack, which the type check in
        // getBoundComputers turns into false.
        return isBoundTo(getWornSight(player), computerPos);
    }
}
