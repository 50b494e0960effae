// Stand-in for Ponder's TextElementBuilder: a text box being configured; its recorded entry follows each change.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.minecraft.world.phys.Vec3;

public class TextElementBuilder {
    private final SceneBuilder scene;
    private final int index;
    private final int duration;
    private final String key;
    private String text = "";
    private Vec3 point;
    private boolean nearTarget;
    private PonderPalette color;

    public TextElementBuilder(SceneBuilder scene, int duration) {
        this.scene = scene;
        this.duration = duration;
        this.key = scene.nextTextKey();
        this.index = scene.record("");
        update();
    }

    public TextElementBuilder text(String defaultText) {
        text = defaultText;
        return update();
    }

    public TextElementBuilder pointAt(Vec3 point) {
        this.point = point;
        return update();
    }

    public TextElementBuilder placeNearTarget() {
        nearTarget = true;
        return update();
    }

    public TextElementBuilder colored(PonderPalette color) {
        this.color = color;
        return update();
    }

    private TextElementBuilder update() {
        // Ponder shows this text box in the scene for the given ticks; this stub draws nothing and
        // only overwrites its one recorded entry.
        scene.rewrite(index, "text " + duration + " " + key + " \"" + text + "\"" + (point == null ? "" : " at (" + point.x + ", " + point.y + ", " + point.z + ")")
                + (nearTarget ? " nearTarget" : "") + (color == null ? "" : " " + color));
        return this;
    }
}
