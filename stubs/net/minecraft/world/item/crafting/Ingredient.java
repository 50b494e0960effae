// Stand-in for Minecraft's Ingredient (net.minecraft.world.item.crafting): a test for which items match.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<ItemLike> items;

    private Ingredient(List<ItemLike> items) { this.items = items; }

    public static Ingredient of(ItemLike... items) { return new Ingredient(List.of(items)); }

    public boolean test(ItemStack stack) {
        // With no items this matches nothing, unlike Minecraft's empty ingredient, which matches
        // empty stacks.
        return stack != null && items.stream().anyMatch(i -> stack.is(i.asItem()));
    }
}
