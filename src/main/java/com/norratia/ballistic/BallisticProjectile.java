/*
 * Models one shot at a given pitch and charge count as a tick-stepped 2D flight, where horizontal
 * speed is multiplied by drag each tick and vertical speed by drag and then reduced by gravity.
 * The constructor puts the shot at the barrel tip and solves in closed form for the ticks needed
 * to cover the horizontal distance. It then steps the vertical motion to find when the shot
 * crosses the target height and keeps the gap between the two times as delta. Every unreachable
 * case throws RuntimeException, which callers use to reject that angle. simulate2D re-runs the
 * whole flight to measure how closely the shot passes the target point.
 */
package com.norratia.ballistic;

public class BallisticProjectile
{
    /**
     * Degrees; converted with Math.toRadians wherever it is used.
     */
    private final double pitch;
    private final int charges;
    /**
     * Launch speed, equal to charges times powerPerCharge.
     */
    private final double power;

    /**
     * Index 0 is horizontal distance from the cannon and index 1 is height. Both arrays hold the
     * launch state only and are never advanced after construction, since the simulations copy them
     * into locals.
     */
    private final double[] pos = new double[2];
    private final double[] vel = new double[2];

    private final double barrelLength;
    private final float drag;
    private final float gravity;
    private final int cannonY;
    private final int targetY;
    /**
     * Ticks between timeToTarget and the nearer of the two target-height crossings found by
     * getAirTimes. Smaller values mean the shot reaches the target column closer to the moment it
     * is at target height.
     */
    private final double delta;
    private final double timeToTarget;
    private final double horizontalDist;
    /**
     * Zero or negative turns off the expiry check in the constructor.
     */
    private final double maxAirTime;

    public BallisticProjectile(double pitch, int charges, float powerPerCharge, double barrelLength,
                               float gravity, float drag, int cannonY, int targetY, double horizontalDist, double maxAirTime)
    {
        this.pitch = pitch;
        this.charges = charges;
        this.power = (double) charges * powerPerCharge;
        this.barrelLength = barrelLength;
        this.gravity = gravity;
        this.drag = drag;
        this.cannonY = cannonY;
        this.targetY = targetY;
        this.horizontalDist = horizontalDist;
        this.maxAirTime = maxAirTime;

        double pitchRadians = Math.toRadians(pitch);
        // The shot starts at the barrel tip rather than the pivot, so at 0° with a barrel of 1 it
        // starts one block ahead at cannon height.
        pos[0] = barrelLength * Math.cos(pitchRadians);
        pos[1] = cannonY + Math.sin(pitchRadians) * barrelLength;
        vel[0] = Math.cos(pitchRadians) * power;
        vel[1] = Math.sin(pitchRadians) * power;

        // Rejects targets at or behind the barrel tip, and shots with no forward speed, such as
        // zero charges.
        double distanceToGo = horizontalDist - pos[0];
        if(distanceToGo <= 0 || vel[0] <= 0)
            throw new RuntimeException("Out of range: projectile cannot reach target horizontally");

        if(drag >= 1.0f)
            // no air drag
            this.timeToTarget = distanceToGo / vel[0];
        else
        {
            // target = sum_{t=0...T-1}( 0.5 * vel[0] * (drag^t + drag^(t+1)) )
            //        = a * ( 1 - drag^T )
            // drag^T = 1 - target / a
            // T = ln(1 - target / a) / ln(drag)
            double a = (1.0 + drag) / (2.0 * (1.0 - drag)) * vel[0];
            // With drag 0.99 and vel[0] 2, a is 199, the farthest the shot can ever travel. A
            // distanceToGo of 100 gives b ≈ 0.4975 and a time of about 69.5 ticks. Any
            // distanceToGo of 199 or more makes b ≤ 0 and is rejected.
            double b = 1 - distanceToGo / a;

            if(b <= 0 || b >= 1)
                throw new RuntimeException("Out of range: projectile cannot reach target horizontally");

            // The result is a fractional tick count.
            this.timeToTarget = Math.abs(Math.log(b) / Math.log(drag));
        }

        // airTimes[1] is Double.MAX_VALUE when the shot starts above target height, so deltaB is
        // huge and the descending crossing decides delta.
        double[] airTimes = getAirTimes();
        double deltaA = Math.abs(timeToTarget - airTimes[0]);
        double deltaB = Math.abs(timeToTarget - airTimes[1]);
        this.delta = Math.min(deltaA, deltaB);

        // delta must already be assigned here because getAirtime adds it to timeToTarget.
        if(maxAirTime > 0)
        {
            double airTime = getAirtime();
            if(airTime > maxAirTime)
                throw new RuntimeException("Out of range: the projectile expires after " + maxAirTime + " ticks");
        }
    }

    /**
     * Steps the vertical motion from the launch state. t[1] gets the loop index of the tick on
     * which the shot first rises above target height. t[0] is a running tick counter that carries
     * on from that index through the descent until the shot is back at or below target height.
     * Throws if the shot can never rise to that height or does not come down within 100000 counts.
     */
    private double[] getAirTimes()
    {
        double Py = this.pos[1];
        double Vy = this.vel[1];

        double[] t = new double[2];
        t[1] = Double.MAX_VALUE;

        // rise above target height (only when starting at or below it)
        if(Py <= targetY)
        {
            for(t[0] = 0; t[0] < 100000; t[0]++)
            {
                // yAccel = drag * Vy(t) - gravity
                // t1 = t + 1

                // Vy(t1) = Vy * drag - gravity
                // Py(t1) = Py + 0.5 * (Vy + Vy(t1))
                //        = Py + 0.5 * (Vy + Vy * drag - gravity)
                //        = Py + 0.5 * Vy * (1 + drag) - 0.5 * gravity

                double newVy = (Vy * drag) - gravity;
                // With Vy 1, drag 0.99 and gravity 0.05, newVy is 0.94 and Py rises by 0.97.
                Py = Py + 0.5 * (Vy + newVy);
                Vy = newVy;

                if(Py > targetY)
                {
                    t[1] = t[0];
                    break;
                }

                // With positive gravity and drag in (0, 1], a non-positive vertical speed can only
                // stay non-positive, so a shot that is still below the target can never reach it.
                if(Vy <= 0 && gravity > 0 && drag > 0 && drag <= 1)
                    throw new RuntimeException("Out of range: projectile never rises to target height");
            }
        }

        // descend back to target height
        while(t[0] < 100000)
        {
            double newVy = (Vy * drag) - gravity;
            Py = Py + 0.5 * (Vy + newVy);
            Vy = newVy;
            // The counter continues from the ascent index, so the returned t[0] spans the whole
            // flight rather than only the descent.
            t[0]++;

            if(Py <= targetY)
                return t;
        }

        throw new RuntimeException("Out of range: projectile never descends to target height");
    }

    /**
     * Returns a one-element array holding the smallest miss seen, in blocks. The candidates are
     * the start-point distance, the height miss where the path crosses the target column, the
     * horizontal miss where it crosses target height, and each tick's straight-line distance to
     * the target point.
     */
    public double[] simulate2D()
    {
        double pitchRad = Math.toRadians(pitch);
        double vx = Math.cos(pitchRad) * power;
        double vy = Math.sin(pitchRad) * power;
        double x = barrelLength * Math.cos(pitchRad);
        double y = cannonY + Math.sin(pitchRad) * barrelLength;


        double minError = Math.sqrt(Math.pow(x - horizontalDist, 2) + Math.pow(y - targetY, 2));

        for(int tick = 0; tick < 100000; tick++)
        {
            double prevX = x;
            double prevY = y;

            double newVx = vx * drag;
            double newVy = vy * drag - gravity;
            x += 0.5 * (vx + newVx);
            y += 0.5 * (vy + newVy);
            vx = newVx;
            vy = newVy;

            // Check at horizontalDist X crossing (linear interpolation)
            if(prevX < horizontalDist && x >= horizontalDist)
            {
                if(x > prevX)
                {
                    // For example, prevX 98, x 102 and a target at 100 give t = 0.5, so interpY is
                    // the midpoint of the two heights.
                    double t = (horizontalDist - prevX) / (x - prevX);
                    double interpY = prevY + t * (y - prevY);
                    double err = Math.abs(interpY - targetY);
                    if(err < minError) minError = err;
                }
            }

            // Check at targetY Y crossing, descending or ascending (linear interpolation)
            if((prevY > targetY && y <= targetY) || (prevY < targetY && y >= targetY))
            {
                if(Math.abs(y - prevY) > 1e-12)
                {
                    double t = (targetY - prevY) / (y - prevY);
                    double interpX = prevX + t * (x - prevX);
                    double err = Math.abs(interpX - horizontalDist);
                    if(err < minError) minError = err;
                }
            }

            // Point-wise minimum distance from target center
            double error = Math.sqrt(Math.pow(x - horizontalDist, 2) + Math.pow(y - targetY, 2));
            if(error < minError) minError = error;

            // Stops once the shot is well past or well below the target while falling, below y =
            // -64, or nearly at rest. Any closer pass after these cut-offs is never counted.
            if(x > horizontalDist + 20 && vy < 0) break;
            if(y < targetY - 30 && vy < 0) break;
            if(y < -64) break;
            if(Math.abs(vx) < 0.001 && Math.abs(vy) < 0.001) break;
        }

        return new double[]{minError};
    }

    public double getPitch()
    {
        return pitch;
    }

    public int getCharges()
    {
        return charges;
    }

    public double getPower()
    {
        return power;
    }

    public double getDelta()
    {
        return delta;
    }

    public double getTimeToTarget()
    {
        return timeToTarget;
    }

    /**
     * Estimated flight time in ticks: timeToTarget plus delta.
     */
    public double getAirtime()
    {
        return timeToTarget + delta;
    }

    /**
     * Share of the airtime not taken up by delta; for example, delta 2 and airtime 40 give 0.95. A
     * NaN result, such as from 0/0, becomes 0.
     */
    public double getPrecisionEstimate()
    {
        double pe = 1 - delta / getAirtime();
        return Double.isNaN(pe) ? 0 : pe;
    }

    /**
     * Runs a full simulate2D on every call, since the result is not cached.
     */
    public double getMinError()
    {
        return simulate2D()[0];
    }

    @Override
    public String toString()
    {
        return "Pitch=" + getPitch() + ", Charges=" + getCharges() + ", delta=" + getDelta() + ", airtime=" + getAirtime() + ", precision=" + getPrecisionEstimate();
    }
}
