// Stand-in for Ponder's PonderScene: the scene an instruction is ticked in; the recording scene plays none.
package net.createmod.ponder.foundation;

public class PonderScene {
}
