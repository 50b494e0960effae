// Stand-in for Ponder's PonderSceneRegistrationHelper: registers storyboards for components (item ids).
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

public class PonderSceneRegistrationHelper<T> {
    private final String namespace;
    private final Map<T, List<StoryBoardEntry<T>>> storyBoards;

    public PonderSceneRegistrationHelper(String namespace, Map<T, List<StoryBoardEntry<T>>> storyBoards) {
        this.namespace = namespace;
        this.storyBoards = storyBoards;
    }

    public void addStoryBoard(T component, ResourceLocation schematicLocation, PonderStoryBoard storyBoard,
                              ResourceLocation... tags) {
        storyBoards.computeIfAbsent(component, k -> new ArrayList<>())
                .add(new StoryBoardEntry<>(namespace, component, schematicLocation, storyBoard, List.of(tags)));
    }

    /** Registers each following storyboard for every one of the components. */
    public MultiSceneBuilder forComponents(Iterable<? extends T> components) {
        return new MultiSceneBuilder((schematic, board, tags) -> {
            for (T component : components) addStoryBoard(component, schematic, board, tags);
        });
    }
}
