// Stand-in for Ponder's PonderInstruction: a custom scene step; the recording scene keeps its toString().
package net.createmod.ponder.foundation.instruction;

public abstract class PonderInstruction {
    @Override
    public abstract String toString();
}
