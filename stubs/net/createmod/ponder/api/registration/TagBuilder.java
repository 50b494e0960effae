// Stand-in for Ponder's TagBuilder: the title, description and item of a tag being registered.
package net.createmod.ponder.api.registration;

import java.util.function.Consumer;

import net.createmod.ponder.foundation.PonderTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class TagBuilder {
    private final ResourceLocation id;
    private final Consumer<PonderTag> sink;
    private String title = "";
    private String description = "";
    private Item item;
    private boolean inIndex;

    public TagBuilder(ResourceLocation id, Consumer<PonderTag> sink) {
        this.id = id;
        this.sink = sink;
    }

    public TagBuilder title(String title) {
        this.title = title;
        return this;
    }

    public TagBuilder description(String description) {
        this.description = description;
        return this;
    }

    public TagBuilder addToIndex() {
        inIndex = true;
        return this;
    }

    public TagBuilder item(ItemLike item) {
        this.item = item.asItem();
        return this;
    }

    public void register() {
        sink.accept(new PonderTag(id, title, description, item, inIndex));
    }
}
