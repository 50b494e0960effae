package com.norratia.cannon;

import com.norratia.ballistic.BallisticSolver;
import com.norratia.config.ModConfig;

import io.netty.buffer.ByteBuf;

/**
 * Per-barrel shell flight model. By default gravity/drag come from server config
 * and the expiry lifetime is disabled.
 *
 * @param powerPerCharge muzzle speed added per charge,
 *                       {@code v = charges * powerPerCharge}.
 * @param gravity        gravity applied to the shell.
 * @param drag           drag factor applied to the shell.
 * @param maxAirTime     ticks a shell survives in the air;
 *                       {@code <= 0} disables expiry.
 */
public record CannonPhysics(float powerPerCharge,
                            float gravity,
                            float drag,
                            float maxAirTime) {
    /**
     * With the default, 3 charges give a muzzle speed of 6.
     */
    public static final float DEFAULT_POWER_PER_CHARGE = 2f;

    /** Upper bound for {@code maxAirTime}, in ticks. */
    public static final float MAX_AIR_TIME_LIMIT = 144000f;

    /** The global behaviour a barrel gets with no override: current config values, no expiry. */
    public static CannonPhysics fallback() {
        return new CannonPhysics(DEFAULT_POWER_PER_CHARGE,
                ModConfig.GRAVITY.get().floatValue(),
                ModConfig.DRAG.get().floatValue(), 0f);
    }

    /** Clamps every component to its valid range; non-finite components become defaults. */
    public CannonPhysics sanitized() {
        // Ranges are 0.01..100 for power per charge, 0..10 for gravity and 0..1 for drag. NaN or
        // infinite gravity or drag falls back to the solver defaults, not the config values that
        // fallback() uses.
        float ppc = Float.isFinite(powerPerCharge) ? Math.max(0.01f, Math.min(100f, powerPerCharge))
                : DEFAULT_POWER_PER_CHARGE;
        float g = Float.isFinite(gravity) ? Math.max(0f, Math.min(10f, gravity))
                : BallisticSolver.DEFAULT_GRAVITY;
        float d = Float.isFinite(drag) ? Math.max(0f, Math.min(1f, drag))
                : BallisticSolver.DEFAULT_DRAG;
        // 144000 ticks is 2 hours at 20 ticks per second. Negative values clamp to 0, which turns
        // expiry off.
        float t = Float.isFinite(maxAirTime) ? Math.max(0f, Math.min(MAX_AIR_TIME_LIMIT, maxAirTime))
                : 0f;
        return new CannonPhysics(ppc, g, d, t);
    }

    /** @return the firing speed for {@code charges} charges. */
    public float muzzleSpeed(int charges) {
        // The result is not clamped: 4 charges at 2.5 give 10.
        return charges * powerPerCharge;
    }

    public boolean expires() {
        return maxAirTime > 0f;
    }

    public void write(ByteBuf buf) {
        // This field order is the wire format, so read() must consume the floats in the same
        // order.
        buf.writeFloat(powerPerCharge);
        buf.writeFloat(gravity);
        buf.writeFloat(drag);
        buf.writeFloat(maxAirTime);
    }

    public static CannonPhysics read(ByteBuf buf) {
        // Java evaluates arguments left to right, so the reads match write(). Values from the
        // buffer are clamped before use.
        return new CannonPhysics(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()).sanitized();
    }
}
