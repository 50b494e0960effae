// Stand-in for Xaero's World Map RightClickOption: one entry of a right-click menu (name key, index, target, action).
package xaero.map.gui.dropdown.rightclick;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;

import xaero.map.gui.IRightClickableElement;

public abstract class RightClickOption {
    protected final String name;
    protected final int index;
    protected final IRightClickableElement target;
    protected boolean active = true;

    public RightClickOption(String name, int index, IRightClickableElement target) {
        this.name = name;
        this.index = index;
        this.target = target;
    }

    public abstract void onAction(Screen screen);

    /** Clicking the entry: runs its action only if it is active and its target still accepts right-clicks. */
    public void onSelected(Screen screen) {
        if (active && target.isRightClickValid()) onAction(screen);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return I18n.get(name);
    }

    public boolean isActive() {
        return active;
    }

    public RightClickOption setActive(boolean active) {
        this.active = active;
        return this;
    }
}
