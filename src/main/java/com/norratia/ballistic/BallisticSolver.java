/*
 * Finds a low-angle and a high-angle pitch for hitting a target block from a cannon block under
 * drag and gravity. For each charge count it sweeps whole-degree pitches, treating a
 * BallisticProjectile constructor that throws as unreachable. It then takes the first local
 * minimum of delta from each end of the sweep and narrows it with refine. Across charge counts it
 * keeps the best precision estimate for each side, adjusts each pick by simulated miss distance,
 * and packs both into a BallisticResult. If no charge count yields a pair, the result is flagged
 * out of range.
 */
package com.norratia.ballistic;

import java.util.ArrayList;

public class BallisticSolver
{
    /**
     * Fallbacks used by the short solve overload. The two pitch limits also bound the coarse sweep
     * in the full overload.
     */
    public static final float DEFAULT_DRAG = 0.99f;
    public static final float DEFAULT_GRAVITY = 0.05f;
    public static final int DEFAULT_BARREL_LENGTH = 1;
    public static final float DEFAULT_POWER_PER_CHARGE = 2.0f;
    public static final float DEFAULT_MIN_PITCH = -89.0f;
    public static final float DEFAULT_MAX_PITCH = 89.0f;

    public static BallisticResult solve(double cannonX, double cannonY, double cannonZ,
                                         double targetX, double targetY, double targetZ,
                                         int charges)
    {
        // Uses a single charge count and a maxAirTime of 0, which turns off the projectile's
        // expiry check.
        return solve(cannonX, cannonY, cannonZ, targetX, targetY, targetZ,
                     charges, charges, DEFAULT_POWER_PER_CHARGE, DEFAULT_BARREL_LENGTH,
                     DEFAULT_GRAVITY, DEFAULT_DRAG, 0.0);
    }

    public static BallisticResult solve(double cannonX, double cannonY, double cannonZ,
                                         double targetX, double targetY, double targetZ,
                                         int minCharge, int maxCharge,
                                         float powerPerCharge, double barrelLength,
                                         float gravity, float drag, double maxAirTime)
    {
        // Positions are floored to block coordinates, so any two points in the same block give the
        // same result.
        int cannonXi = (int) Math.floor(cannonX);
        int cannonYi = (int) Math.floor(cannonY);
        int cannonZi = (int) Math.floor(cannonZ);
        int targetXi = (int) Math.floor(targetX);
        int targetYi = (int) Math.floor(targetY);
        int targetZi = (int) Math.floor(targetZ);

        float yaw = calculateYaw(cannonXi, cannonZi, targetXi, targetZi);
        // For example, a target 3 blocks along X and 4 along Z is 5 blocks away.
        double horizontalDist = Math.sqrt(Math.pow(cannonXi - targetXi, 2) + Math.pow(cannonZi - targetZi, 2));

        // A target in the same block gets two zero-pitch hits without any simulation.
        if(horizontalDist == 0 && cannonYi == targetYi)
        {
            return new BallisticResult(yaw, 0, new BallisticSolution(0, 0, 0, true),
                    new BallisticSolution(0, 0, 0, true), false);
        }

        ArrayList<BallisticProjectile> lowerSolutions = new ArrayList<>();
        ArrayList<BallisticProjectile> upperSolutions = new ArrayList<>();

        // A charge count adds entries only if both of its picks refine without throwing. The two
        // lists therefore stay the same size, pair up by index and follow increasing charge.
        for(int charge = minCharge; charge <= maxCharge; charge++)
        {
            try
            {
                ArrayList<BallisticProjectile> angles = new ArrayList<>();

                // Whole degrees from -89 to 89. angles stays in ascending pitch order, with gaps
                // where the constructor threw.
                for(int pitch = (int) Math.floor(DEFAULT_MIN_PITCH); pitch <= (int) Math.ceil(DEFAULT_MAX_PITCH); pitch++)
                {
                    try
                    {
                        BallisticProjectile projectile = new BallisticProjectile(pitch, charge, powerPerCharge,
                                barrelLength, gravity, drag, cannonYi, targetYi, horizontalDist, maxAirTime);
                        angles.add(projectile);
                    }
                    catch(RuntimeException e)
                    {
                        // Skip angles that don't reach
                    }
                }

                if(!angles.isEmpty())
                {
                    BallisticProjectile lowerEstimate = getLowerAngle(angles);
                    BallisticProjectile upperEstimate = getUpperAngle(angles);

                    // If refine throws, the catch below drops this charge count entirely.
                    BallisticProjectile refinedLower = refine(lowerEstimate, charge, powerPerCharge, barrelLength,
                            gravity, drag, maxAirTime, cannonYi, targetYi, horizontalDist);
                    BallisticProjectile refinedUpper = refine(upperEstimate, charge, powerPerCharge, barrelLength,
                            gravity, drag, maxAirTime, cannonYi, targetYi, horizontalDist);

                    lowerSolutions.add(refinedLower);
                    upperSolutions.add(refinedUpper);
                }
            }
            catch(RuntimeException e)
            {
                // Skip charges that fail entirely
            }
        }

        // An out-of-range result carries placeholder solutions with minError Double.MAX_VALUE and
        // hit false.
        if(lowerSolutions.isEmpty() || upperSolutions.isEmpty())
        {
            return new BallisticResult(yaw, horizontalDist, new BallisticSolution(), new BallisticSolution(), true);
        }

        // Scanning down with >= makes ties go to the lowest charge count. The upper scan below
        // runs upward, so its ties go to the highest.
        BallisticProjectile bestLower = lowerSolutions.get(lowerSolutions.size() - 1);
        for(int i = lowerSolutions.size() - 1; i >= 0; i--)
        {
            if(lowerSolutions.get(i).getPrecisionEstimate() >= bestLower.getPrecisionEstimate())
            {
                bestLower = lowerSolutions.get(i);
            }
        }

        BallisticProjectile bestUpper = upperSolutions.get(0);
        for(int i = 1; i < upperSolutions.size(); i++)
        {
            if(upperSolutions.get(i).getPrecisionEstimate() >= bestUpper.getPrecisionEstimate())
            {
                bestUpper = upperSolutions.get(i);
            }
        }

        // Final refinement: optimize by actual minimum error
        BallisticProjectile optimizedLower = optimizeByActualError(bestLower, bestLower.getCharges(),
                powerPerCharge, barrelLength, gravity, drag, maxAirTime, cannonYi, targetYi, horizontalDist);
        BallisticProjectile optimizedUpper = optimizeByActualError(bestUpper, bestUpper.getCharges(),
                powerPerCharge, barrelLength, gravity, drag, maxAirTime, cannonYi, targetYi, horizontalDist);

        // Each BallisticSolution constructor runs one more flight simulation to fill in minError.
        return new BallisticResult(yaw, horizontalDist, new BallisticSolution(optimizedLower),
                new BallisticSolution(optimizedUpper), false);
    }

    /**
     * Walks up from the lowest pitch and returns the last entry before delta first rises; for
     * example, deltas 5, 3, 1, 2 return the third entry. If delta never rises, the lowest-pitch
     * entry is returned.
     */
    private static BallisticProjectile getLowerAngle(ArrayList<BallisticProjectile> array)
    {
        for(int i = 1; i < array.size(); i++)
        {
            if(array.get(i - 1).getDelta() < array.get(i).getDelta())
            {
                return array.get(i - 1);
            }
        }
        return array.get(0);
    }

    /**
     * Walks down from the highest pitch and returns the entry just above the point where delta
     * first rises. If delta never rises, the highest-pitch entry is returned.
     */
    private static BallisticProjectile getUpperAngle(ArrayList<BallisticProjectile> array)
    {
        for(int i = array.size() - 2; i >= 0; i--)
        {
            if(array.get(i).getDelta() > array.get(i + 1).getDelta())
            {
                return array.get(i + 1);
            }
        }
        return array.get(array.size() - 1);
    }

    /**
     * Runs six passes around the current best pitch. Pass i samples ±10^-i degrees in steps of one
     * twenty-first of the window and keeps the sample with the smallest delta, the first one on
     * ties. Pass 0 covers ±1° in steps of about 0.095°, and pass 5 covers ±0.00001°. Throws when a
     * pass has no reachable sample.
     */
    private static BallisticProjectile refine(BallisticProjectile projectile, int charge,
                                               float powerPerCharge, double barrelLength,
                                               float gravity, float drag, double maxAirTime,
                                               int cannonY, int targetY, double horizontalDist)
    {
        for(int i = 0; i <= 5; i++)
        {
            double lowerPitch = projectile.getPitch() - Math.pow(10, -i);
            double upperPitch = projectile.getPitch() + Math.pow(10, -i);
            // Split the range into 21 equal steps
            double iter = (upperPitch - lowerPitch) / 21.0;

            ArrayList<BallisticProjectile> angles = new ArrayList<>();

            // The bound is checked against an accumulated sum, so floating-point drift decides
            // whether the upper endpoint itself gets sampled.
            for(double pitch = lowerPitch; pitch <= upperPitch; pitch += iter)
            {
                try
                {
                    BallisticProjectile newProjectile = new BallisticProjectile(pitch, charge, powerPerCharge,
                            barrelLength, gravity, drag, cannonY, targetY, horizontalDist, maxAirTime);
                    angles.add(newProjectile);
                }
                catch(RuntimeException e)
                {
                    // Skip invalid pitches
                }
            }

            if(angles.isEmpty())
            {
                throw new RuntimeException("no refined angles for charge=" + charge +
                    " aroundPitch=" + projectile.getPitch() + " iteration=" + i);
            }

            projectile = angles.get(0);
            for(int j = 1; j < angles.size(); j++)
            {
                if(projectile.getDelta() > angles.get(j).getDelta())
                {
                    projectile = angles.get(j);
                }
            }
        }

        return projectile;
    }

    /**
     * Unlike refine, which minimises delta, this ranks candidates by simulated miss distance. The
     * base is kept unless a candidate is strictly better, and each of the roughly 21 candidates
     * costs a full simulation.
     */
    private static BallisticProjectile optimizeByActualError(BallisticProjectile base, int charge,
                                                               float powerPerCharge, double barrelLength,
                                                               float gravity, float drag, double maxAirTime,
                                                               int cannonY, int targetY, double horizontalDist)
    {
        // Try pitches near the base solution to find actual minimum error
        double basePitch = base.getPitch();
        BallisticProjectile best = base;
        double bestError = base.getMinError();

        // Sample pitches within ±0.1 degrees in 0.01 steps
        for(double pitch = basePitch - 0.1; pitch <= basePitch + 0.1 + 1e-9; pitch += 0.01)
        {
            // The 1e-9 slack in the loop bound stops drift from skipping the final +0.1 sample.
            try
            {
                // Round to nearest 0.0001 to remove accumulated floating-point drift
                double roundedPitch = Math.round(pitch * 10000.0) / 10000.0;
                BallisticProjectile candidate = new BallisticProjectile(roundedPitch, charge, powerPerCharge,
                        barrelLength, gravity, drag, cannonY, targetY, horizontalDist, maxAirTime);
                double error = candidate.getMinError();
                if(error < bestError)
                {
                    bestError = error;
                    best = candidate;
                }
            }
            catch(RuntimeException e)
            {
                // Skip invalid pitches
            }
        }

        return best;
    }

    /**
     * Returns degrees in [0, 360): 0 toward +Z, 90 toward -X, 180 toward -Z and 270 toward +X. For
     * example, a target 10 blocks along +X gives atan(0) = 0 and no 180 offset, since xDistance is
     * negative, so the result is (0 + 270) % 360 = 270.
     */
    private static float calculateYaw(int cannonX, int cannonZ, int targetX, int targetZ)
    {
        double xDistance = cannonX - targetX;
        if(xDistance == 0)
        {
            // In the same X column the atan form would divide by zero, so the direction is chosen
            // directly; equal Z gives 0.
            return targetZ > cannonZ ? 0 : targetZ < cannonZ ? 180.0f : 0;
        }
        else
        {
            float rawYaw = (float) Math.toDegrees(Math.atan((cannonZ - targetZ) / xDistance));
            if(xDistance >= 0)
            {
                rawYaw += 180.0f;
            }
            return (rawYaw + 270.0f) % 360.0f;
        }
    }
}
