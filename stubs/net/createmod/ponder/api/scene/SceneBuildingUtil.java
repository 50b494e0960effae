// Stand-in for Ponder's SceneBuildingUtil: the grid/selection/vector helpers handed to a storyboard
// (the mod's storyboards use none of them).
package net.createmod.ponder.api.scene;

public class SceneBuildingUtil {
}
