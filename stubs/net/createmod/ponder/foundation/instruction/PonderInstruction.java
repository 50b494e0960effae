// Stand-in for Ponder's PonderInstruction: a custom scene step; the recording scene keeps its toString().
package net.createmod.ponder.foundation.instruction;

import net.createmod.ponder.foundation.PonderScene;

public abstract class PonderInstruction {
    public abstract boolean isComplete();

    public abstract void tick(PonderScene scene);

    @Override
    public abstract String toString();
}
