// Stand-in for Create's ClientEvents (com.simibubi.create.foundation.events): its tooltip handler on NeoForge's ItemTooltipEvent.
package com.simibubi.create.foundation.events;

import com.simibubi.create.foundation.item.TooltipModifier;

import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ClientEvents {

    private ClientEvents() {
    }

    /** Applies the hovered item's registered modifier, as Create does for a player's tooltip. */
    public static void addToItemTooltip(ItemTooltipEvent event) {
        if (event.getEntity() == null) return;
        TooltipModifier modifier = TooltipModifier.REGISTRY.get(event.getItemStack().getItem());
        if (modifier != null) modifier.modify(event);
    }
}
