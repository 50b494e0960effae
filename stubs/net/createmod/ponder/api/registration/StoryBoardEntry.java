// Stand-in for Ponder's StoryBoardEntry: a registered storyboard (component, schematic, program, tags).
package net.createmod.ponder.api.registration;

import java.util.List;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public record StoryBoardEntry<T>(String namespace, T component, ResourceLocation schematicLocation,
                                 PonderStoryBoard board, List<ResourceLocation> tags) {
    /** Runs the storyboard against a recording scene and returns it, with the instructions it gave. */
    public SceneBuilder play() {
        SceneBuilder scene = new SceneBuilder(namespace);
        board.program(scene, new SceneBuildingUtil());
        return scene;
    }
}
