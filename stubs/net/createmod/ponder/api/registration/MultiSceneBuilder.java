// Stand-in for Ponder's MultiSceneBuilder: adds storyboards to several components at once.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

public class MultiSceneBuilder {
    private final Target target;

    @FunctionalInterface
    public interface Target {
        void add(ResourceLocation schematicLocation, PonderStoryBoard storyBoard, ResourceLocation[] tags);
    }

    public MultiSceneBuilder(Target target) {
        this.target = target;
    }

    public MultiSceneBuilder addStoryBoard(ResourceLocation schematicLocation, PonderStoryBoard storyBoard,
                                          ResourceLocation... tags) {
        target.add(schematicLocation, storyBoard, tags);
        return this;
    }
}
