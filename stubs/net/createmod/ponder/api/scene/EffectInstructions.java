// Stand-in for Ponder's EffectInstructions: particle effects in the scene, recorded.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;

public class EffectInstructions {
    private final SceneBuilder scene;

    public EffectInstructions(SceneBuilder scene) {
        this.scene = scene;
    }

    public void indicateSuccess(BlockPos pos) {
        scene.record("indicateSuccess " + Selection.format(pos));
    }
}
