// Stand-in for Ponder's OverlayInstructions: text boxes and control hints shown over the scene, recorded.
package net.createmod.ponder.api.scene;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.minecraft.world.phys.Vec3;

public class OverlayInstructions {
    private final SceneBuilder scene;

    public OverlayInstructions(SceneBuilder scene) {
        this.scene = scene;
    }

    public TextElementBuilder showText(int duration) {
        return new TextElementBuilder(scene, duration);
    }

    public InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration) {
        return new InputElementBuilder(scene, sceneSpace, direction, duration);
    }
}
