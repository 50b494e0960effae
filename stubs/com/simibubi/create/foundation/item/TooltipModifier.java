// Stand-in for Create's TooltipModifier (com.simibubi.create.foundation.item): per-item additions to a tooltip.
package com.simibubi.create.foundation.item;

import com.simibubi.create.api.registry.SimpleRegistry;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Whoever posts an {@link ItemTooltipEvent} applies {@code REGISTRY.get(item)} to it, as Create's client handler does. */
@FunctionalInterface
public interface TooltipModifier {

    SimpleRegistry<Item, TooltipModifier> REGISTRY = SimpleRegistry.create();

    TooltipModifier EMPTY = context -> { };

    void modify(ItemTooltipEvent context);

    default TooltipModifier andThen(TooltipModifier after) {
        if (after == EMPTY) return this;
        return context -> {
            modify(context);
            after.modify(context);
        };
    }

    static TooltipModifier mapNull(@Nullable TooltipModifier modifier) {
        return modifier == null ? EMPTY : modifier;
    }
}
