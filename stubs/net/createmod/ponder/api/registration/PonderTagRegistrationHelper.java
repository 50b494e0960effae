// Stand-in for Ponder's PonderTagRegistrationHelper: registers tags and puts components in them.
package net.createmod.ponder.api.registration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.createmod.ponder.foundation.PonderTag;
import net.minecraft.resources.ResourceLocation;

public class PonderTagRegistrationHelper<T> {
    private final Map<ResourceLocation, PonderTag> tags;
    private final Map<T, Set<ResourceLocation>> componentTags;

    public PonderTagRegistrationHelper(Map<ResourceLocation, PonderTag> tags, Map<T, Set<ResourceLocation>> componentTags) {
        this.tags = tags;
        this.componentTags = componentTags;
    }

    public TagBuilder registerTag(ResourceLocation location) {
        return new TagBuilder(location, tag -> tags.put(tag.id(), tag));
    }

    public void addTagToComponent(T component, ResourceLocation tag) {
        componentTags.computeIfAbsent(component, k -> new LinkedHashSet<>()).add(tag);
    }
}
