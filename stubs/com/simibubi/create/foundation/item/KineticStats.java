// Stand-in for Create's KineticStats (com.simibubi.create.foundation.item): the stress impact line of a kinetic block's item.
package com.simibubi.create.foundation.item;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class KineticStats implements TooltipModifier {

    private final Block block;

    private KineticStats(Block block) {
        this.block = block;
    }

    @Nullable
    public static KineticStats create(Item item) {
        return item instanceof BlockItem blockItem && blockItem.getBlock() instanceof KineticBlock block
                ? new KineticStats(block) : null;
    }

    /** Adds "Stress Impact: Nx", N being what a fresh block entity of the block applies. */
    @Override
    public void modify(ItemTooltipEvent context) {
        if (!(block instanceof EntityBlock entityBlock)) return;
        if (!(entityBlock.newBlockEntity(BlockPos.ZERO, block.defaultBlockState()) instanceof KineticBlockEntity be)) return;
        // This stub takes the impact from a fresh block entity computing its own stress, whereas
        // Create reads the block's registered stress value and adds further lines.
        float impact = be.calculateStressApplied();
        if (impact > 0)
            context.getToolTip().add(Component.literal("Stress Impact: " + impact + "x").withStyle(ChatFormatting.GRAY));
    }
}
