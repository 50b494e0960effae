/*
 * Adds client tooltip text to two items when the item registry is populated. The ballistic
 * computer gets a summary built from whichever translation keys exist, followed by its kinetic
 * stats. The helmet sight gets Create's standard description, then its live state read from the
 * stack. Each modifier inserts at index 1, so its lines go right under the item name. Because the
 * sight's status is inserted after its description, it ends up above it.
 */
package com.norratia.client;

import com.norratia.item.HelmetSightItem;
import com.norratia.registry.ModBlocks;
import com.simibubi.create.foundation.item.ItemDescription;
import com.simibubi.create.foundation.item.KineticStats;
import com.simibubi.create.foundation.item.TooltipModifier;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "norratia", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BlockTooltips {

    private BlockTooltips() {}

    /** Description lines, in order. Keys without a translation are skipped. */
    private static final String[] SUMMARY_KEYS = {
        "block.norratia.ballistic_computer.tooltip.line1",
        "block.norratia.ballistic_computer.tooltip.line2",
        "block.norratia.ballistic_computer.tooltip.line3",
        "block.norratia.ballistic_computer.tooltip.line4",
        "block.norratia.ballistic_computer.tooltip.line5",
        "block.norratia.ballistic_computer.tooltip.line6",
        "block.norratia.ballistic_computer.tooltip.line7",
    };

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry, so returning early for every registry except
        // items keeps both modifiers from being registered more than once.
        if (!event.getRegistryKey().equals(Registries.ITEM)) return;

        Item item = ModBlocks.BALLISTIC_COMPUTER_ITEM.get(); // The item the tooltip is added to
        // Registering the description followed by the kinetic stats
        TooltipModifier.REGISTRY.register(item,
            new DeferredDescription(item, SUMMARY_KEYS).andThen(TooltipModifier.mapNull(KineticStats.create(item)))
        );

        // Registering Helmet Sight item
        Item sight = ModBlocks.HELMET_SIGHT_ITEM.get();
        // andThen runs addSightStatus after the description modifier, and both insert at index 1,
        // so the status lines come out above the description lines.
        TooltipModifier.REGISTRY.register(sight,
            new ItemDescription.Modifier(sight, FontHelper.Palette.STANDARD_CREATE)
                .andThen(BlockTooltips::addSightStatus));
    }

    /**
     * Puts the sight's live state at the top of its tooltip: the targeting mode, the
     * follow toggle, and which computers it is bound to, as stored on the item.
     */
    private static void addSightStatus(ItemTooltipEvent context) {
        ItemStack stack = context.getItemStack();
        // Returns without touching the tooltip for any other item.
        if (!(stack.getItem() instanceof HelmetSightItem)) return;

        List<Component> status = new ArrayList<>(11);
        status.add(HelmetSightItem.modeMessage(HelmetSightItem.getSightMode(stack)).withStyle(ChatFormatting.GRAY));

        boolean following = HelmetSightItem.isFollowing(stack);
        status.add(HelmetSightItem.followMessage(following)
            .withStyle(following ? ChatFormatting.GREEN : ChatFormatting.GRAY));

        List<BlockPos> bound = HelmetSightItem.getBoundComputers(stack);
        // An empty list gives the single unbound line; one computer gives one line with its x, y
        // and z. For three computers, the tooltip gets a count line and then three entry lines,
        // five status lines in total with mode and follow.
        if (bound.isEmpty()) {
            status.add(Component.translatable("item.norratia.helmet_sight.tooltip.unbound")
                .withStyle(ChatFormatting.DARK_GRAY));
        } else if (bound.size() == 1) {
            status.add(boundLine("item.norratia.helmet_sight.tooltip.bound",
                bound.get(0), ChatFormatting.GRAY));
        } else {
            status.add(Component.translatable("item.norratia.helmet_sight.tooltip.bound_count", bound.size())
                .withStyle(ChatFormatting.GRAY));
            for (BlockPos computer : bound) {
                status.add(boundLine("item.norratia.helmet_sight.tooltip.bound_entry",
                    computer, ChatFormatting.DARK_GRAY));
            }
        }
        // Index 0 is the item name, so inserting at 1 keeps the name first.
        context.getToolTip().addAll(1, status);
    }

    private static Component boundLine(String key, BlockPos computer, ChatFormatting colour) {
        return Component.translatable(key, computer.getX(), computer.getY(), computer.getZ()).withStyle(colour);
    }

    /**
     * Builds the description once per client language and reuses it for every hover.
     */
    private static final class DeferredDescription implements TooltipModifier {

        private final Item item;
        private final String[] keys;
        /**
         * The cached language and description both start as null, so the first hover always
         * builds.
         */
        private String cachedLanguage;
        private ItemDescription description;

        private DeferredDescription(Item item, String[] keys) {
            this.item = item;
            this.keys = keys;
        }

        @Override
        public void modify(ItemTooltipEvent context) {
            // The check keeps the lines off any stack that is not this modifier's item.
            if (!context.getItemStack().is(item)) return;

            String language = Minecraft.getInstance().getLanguageManager().getSelected();
            // Rebuilds when the selected language changes, since the summary text is resolved when
            // it is built. If build returns null, description stays null and the build runs again
            // on every hover.
            if (description == null || !language.equals(cachedLanguage)) {
                cachedLanguage = language;
                description = build();
            }
            if (description != null) {
                context.getToolTip().addAll(1, description.getCurrentLines());
            }
        }

        // Builds the description from the keys that have translations; null when none do
        private ItemDescription build() {
            ItemDescription.Builder builder = new ItemDescription.Builder(FontHelper.Palette.STANDARD_CREATE);
            boolean any = false;
            for (String key : keys) {
                // Keys with no translation are skipped, so raw key strings never show in the
                // tooltip.
                if (I18n.exists(key)) {
                    builder.addSummary(I18n.get(key));
                    any = true;
                }
            }
            // With no translated key there is nothing to show; modify then adds no lines.
            return any ? builder.build() : null;
        }
    }
}
