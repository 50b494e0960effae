// Stand-in for Ponder's PonderIndex: the plugins, and the storyboards and tags they registered.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.minecraft.resources.ResourceLocation;

public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Map<ResourceLocation, List<StoryBoardEntry<ResourceLocation>>> STORY_BOARDS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, PonderTag> TAGS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Set<ResourceLocation>> COMPONENT_TAGS = new LinkedHashMap<>();

    private PonderIndex() {
    }

    /** Adds a mod's plugin (one per mod id: a later one replaces it). */
    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.removeIf(p -> p.getModId().equals(plugin.getModId()));
        PLUGINS.add(plugin);
    }

    /** Registers every plugin's scenes and tags afresh, as Ponder does when the client loads its resources. */
    public static void registerAll() {
        STORY_BOARDS.clear();
        TAGS.clear();
        COMPONENT_TAGS.clear();
        for (PonderPlugin plugin : PLUGINS) {
            plugin.registerScenes(new PonderSceneRegistrationHelper<>(plugin.getModId(), STORY_BOARDS));
            plugin.registerTags(new PonderTagRegistrationHelper<>(TAGS, COMPONENT_TAGS));
        }
    }

    public static List<StoryBoardEntry<ResourceLocation>> getStoryBoards(ResourceLocation component) {
        return STORY_BOARDS.getOrDefault(component, List.of());
    }

    public static Map<ResourceLocation, PonderTag> getTags() {
        return TAGS;
    }

    public static Set<ResourceLocation> getTagsOf(ResourceLocation component) {
        return COMPONENT_TAGS.getOrDefault(component, Set.of());
    }
}
