// Stand-in for Ponder's SceneBuilder: a recording scene; every instruction a storyboard gives is kept as a
// readable entry (e.g. "idle 35", "keyframe", "text 30 <lang key> \"...\" at (2.0, 2.5, 2.5) nearTarget").
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.createmod.ponder.foundation.instruction.PonderInstruction;

public class SceneBuilder {
    private final String namespace;
    private final List<String> entries = new ArrayList<>();
    private final WorldInstructions world = new WorldInstructions(this);
    private final OverlayInstructions overlay = new OverlayInstructions(this);
    private final EffectInstructions effects = new EffectInstructions(this);
    private String sceneId = "";
    private int texts;

    public SceneBuilder(String namespace) {
        this.namespace = namespace;
    }

    /** The recorded instructions, in order. */
    public List<String> entries() {
        return Collections.unmodifiableList(entries);
    }

    /** Adds an entry and returns its index (builders rewrite their entry as they are configured). */
    public int record(String entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public void rewrite(int index, String entry) {
        entries.set(index, entry);
    }

    /** The lang key of the scene's next text line: "<namespace>.ponder.<scene id>.text_<n>". */
    public String nextTextKey() {
        return namespace + ".ponder." + sceneId + ".text_" + ++texts;
    }

    public void title(String sceneId, String title) {
        this.sceneId = sceneId;
        record("title " + namespace + ".ponder." + sceneId + ".header \"" + title + "\"");
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        record("basePlate x=" + xOffset + " z=" + zOffset + " size=" + basePlateSize);
    }

    public void scaleSceneView(float factor) {
        record("scale " + factor);
    }

    public void rotateCameraY(float degrees) {
        record("rotateCamera " + degrees);
    }

    public void idle(int ticks) {
        record("idle " + ticks);
    }

    public void addKeyframe() {
        record("keyframe");
    }

    public void addInstruction(PonderInstruction instruction) {
        record(instruction.toString());
    }

    public WorldInstructions world() {
        return world;
    }

    public OverlayInstructions overlay() {
        return overlay;
    }

    public EffectInstructions effects() {
        return effects;
    }
}
