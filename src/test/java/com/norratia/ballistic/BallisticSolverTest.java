/*
 * Checks BallisticSolver.solve on a level target 100 blocks along +x, expecting yaw 270, distance
 * 100 and hits on both arcs, the direct arc being the flatter one. A target 5000 blocks away must
 * be reported out of range.
 */
package com.norratia.ballistic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BallisticSolverTest {

    @Test
    void solvesBothArcsOfAReachableShot() {
        // Only x differs between cannon and target, so the distance is the x gap of 100 and there
        // is no height difference.
        BallisticResult result = BallisticSolver.solve(0, 64, 0, 100, 64, 0, 4, 4, 2.0f, 1, 0.05f, 0.99f, 0);

        assertEquals(270.0, result.yaw, 1e-6);
        assertEquals(100.0, result.distance, 1e-6);
        assertFalse(result.outOfRange);
        assertTrue(result.direct.hit && result.indirect.hit);
        assertTrue(result.direct.pitch < result.indirect.pitch);
    }

    @Test
    void reportsAnUnreachableTargetOutOfRange() {
        BallisticResult result = BallisticSolver.solve(0, 64, 0, 5000, 64, 0, 1, 1, 2.0f, 1, 0.05f, 0.99f, 0);

        assertTrue(result.outOfRange);
    }
}
