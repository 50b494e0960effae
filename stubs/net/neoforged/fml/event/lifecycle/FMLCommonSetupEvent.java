// Stand-in for FML's FMLCommonSetupEvent (net.neoforged.fml.event.lifecycle): common setup; queued work runs at once.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
