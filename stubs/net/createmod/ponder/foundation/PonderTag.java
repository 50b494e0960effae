// Stand-in for Ponder's PonderTag: a registered tag; its texts are the defaults of the lang keys
// "<namespace>.ponder.tag.<path>" and "<namespace>.ponder.tag.<path>.description".
package net.createmod.ponder.foundation;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public record PonderTag(ResourceLocation id, String title, String description, @Nullable Item item, boolean inIndex) {
}
