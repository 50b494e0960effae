// Stand-in for Ponder's InputElementBuilder: a control hint (click, item, modifiers); its entry follows each change.
package net.createmod.ponder.api.element;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class InputElementBuilder {
    private final SceneBuilder scene;
    private final int index;
    private final String head;
    private String click = "";
    private String item = "";
    private boolean sneaking;
    private boolean ctrl;

    public InputElementBuilder(SceneBuilder scene, Vec3 sceneSpace, Pointing direction, int duration) {
        this.scene = scene;
        this.head = "controls " + duration + " at (" + sceneSpace.x + ", " + sceneSpace.y + ", " + sceneSpace.z + ") pointing " + direction;
        this.index = scene.record(head);
    }

    public InputElementBuilder rightClick() {
        click = " rightClick";
        return update();
    }

    public InputElementBuilder leftClick() {
        click = " leftClick";
        return update();
    }

    public InputElementBuilder scroll() {
        click = " scroll";
        return update();
    }

    public InputElementBuilder withItem(ItemStack stack) {
        // Keeps only the item's registry id, so the stack's count and data never reach the entry;
        // Ponder instead draws the stack's icon beside the hint.
        item = " item=" + BuiltInRegistries.ITEM.getKey(stack.getItem());
        return update();
    }

    public InputElementBuilder whileSneaking() {
        sneaking = true;
        return update();
    }

    public InputElementBuilder whileCTRL() {
        ctrl = true;
        return update();
    }

    private InputElementBuilder update() {
        scene.rewrite(index, head + click + item + (sneaking ? " sneaking" : "") + (ctrl ? " ctrl" : ""));
        return this;
    }
}
