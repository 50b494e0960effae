// Stand-in for FML's FMLClientSetupEvent (net.neoforged.fml.event.lifecycle): client setup; queued work runs at once.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
