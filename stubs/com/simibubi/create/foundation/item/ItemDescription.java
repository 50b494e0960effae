// Stand-in for Create's ItemDescription (com.simibubi.create.foundation.item): an item's summary lines for its tooltip.
package com.simibubi.create.foundation.item;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.lang.FontHelper.Palette;
import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public record ItemDescription(List<Component> lines) {

    public List<Component> getCurrentLines() {
        return lines;
    }

    public static class Builder {

        private final List<Component> lines = new ArrayList<>();

        /** The palette's colours are not drawn here: the lines come out gray. */
        public Builder(Palette palette) {
        }

        /** One line per text line of the summary. */
        public Builder addSummary(String summary) {
            for (String line : summary.split("\n"))
                lines.add(Component.literal(line).withStyle(ChatFormatting.GRAY));
            return this;
        }

        public ItemDescription build() {
            return new ItemDescription(List.copyOf(lines));
        }
    }

    /** Adds the item's {@code <description id>.tooltip.summary} lines, when that key has a translation. */
    public static class Modifier implements TooltipModifier {

        private final Item item;
        private final Palette palette;

        public Modifier(Item item, Palette palette) {
            this.item = item;
            this.palette = palette;
        }

        @Override
        public void modify(ItemTooltipEvent context) {
            String key = item.getDescriptionId() + ".tooltip.summary";
            if (!I18n.exists(key)) return;
            List<Component> tooltip = context.getToolTip();
            tooltip.addAll(Math.min(1, tooltip.size()), new Builder(palette).addSummary(I18n.get(key)).build().getCurrentLines());
        }
    }
}
