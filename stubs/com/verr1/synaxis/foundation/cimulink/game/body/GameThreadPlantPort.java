// Stand-in for Synaxis' GameThreadPlantPort: a plant port that is read and written on the game thread.
package com.verr1.synaxis.foundation.cimulink.game.body;

public interface GameThreadPlantPort extends PlantPort {
}
