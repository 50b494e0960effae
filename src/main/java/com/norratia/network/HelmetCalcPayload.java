/*
 * Carries the cannons linked to a helmet sight, with the target and mode, from server to client,
 * where each cannon is solved locally. The codec allows at most eight entries: encode writes only
 * the first eight, and decode rejects any larger count. For each entry the handler picks a start
 * position, runs BallisticSolver, stores the result with BallisticComputerScreen.rememberResult
 * and collects a feedback line. It then sends that cannon's chosen yaw and pitch to the server in
 * its own SetTargetAnglesPayload. At the end, all collected lines are shown together in the action
 * bar.
 */
package com.norratia.network;

import com.norratia.ballistic.BallisticResult;
import com.norratia.ballistic.BallisticSolver;
import com.norratia.cannon.CannonPhysics;
import com.norratia.client.BallisticComputerScreen;
import com.norratia.client.BallisticFeedback;
import com.norratia.item.HelmetSightItem;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → Client: the helmet sight's cannons with their positions, charges and physics,
 * plus the target and mode. The client solves each cannon, shows the result in the action
 * bar and sends the resulting angles back with a {@link SetTargetAnglesPayload}.
 */
public record HelmetCalcPayload(List<Entry> entries, int targetX, int targetY, int targetZ, int mode)
        implements CustomPacketPayload {

    /**
     * @param worldCx/Cy/Cz the cannon's world position (may be fractional)
     * @param worldValid    false when no world position is available — the integer
     *                      cannonX/Y/Z position is used instead
     * @param cannonX/Y/Z   the cannon's block position
     * @param charges       propellant charges passed to the solver
     * @param barrelLength  passed through to the solver
     * @param physics       the cannon's projectile-physics constants
     */
    public record Entry(BlockPos pos, double worldCx, double worldCy, double worldCz, boolean worldValid,
                        int cannonX, int cannonY, int cannonZ, int charges, int barrelLength,
                        CannonPhysics physics) {}

    public static final Type<HelmetCalcPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("norratia", "helmet_calc"));

    /**
     * Both codecs use this limit. It must stay at or below 255, because the count is sent as one
     * unsigned byte.
     */
    private static final int MAX_ENTRIES = 8;

    /**
     * Per-entry layout: the block position, three doubles, the world-valid flag, five ints, then
     * the physics block. Decode reads fields in exactly the order encode writes them.
     */
    private static final StreamCodec<ByteBuf, Entry> ENTRY_CODEC = new StreamCodec<>() {
        @Override
        public Entry decode(ByteBuf buf) {
            BlockPos pos = BlockPos.STREAM_CODEC.decode(buf);
            double wx = buf.readDouble();
            double wy = buf.readDouble();
            double wz = buf.readDouble();
            boolean valid = buf.readBoolean();
            int cx = buf.readInt();
            int cy = buf.readInt();
            int cz = buf.readInt();
            int charges = buf.readInt();
            int barrelLength = buf.readInt();
            CannonPhysics physics = CannonPhysics.read(buf);
            return new Entry(pos, wx, wy, wz, valid, cx, cy, cz, charges, barrelLength, physics);
        }

        @Override
        public void encode(ByteBuf buf, Entry entry) {
            BlockPos.STREAM_CODEC.encode(buf, entry.pos());
            buf.writeDouble(entry.worldCx());
            buf.writeDouble(entry.worldCy());
            buf.writeDouble(entry.worldCz());
            buf.writeBoolean(entry.worldValid());
            buf.writeInt(entry.cannonX());
            buf.writeInt(entry.cannonY());
            buf.writeInt(entry.cannonZ());
            buf.writeInt(entry.charges());
            buf.writeInt(entry.barrelLength());
            entry.physics().write(buf);
        }
    };

    public static final StreamCodec<ByteBuf, HelmetCalcPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public HelmetCalcPayload decode(ByteBuf buf) {
                    // readUnsignedByte gives 0 to 255. A count above eight throws before the list
                    // is allocated, so a bad count never sizes the list.
                    int count = buf.readUnsignedByte();
                    if (count > MAX_ENTRIES)
                        throw new DecoderException("HelmetCalcPayload carries " + count + " entries");
                    List<Entry> list = new ArrayList<>(count);
                    for (int i = 0; i < count; i++)
                        list.add(ENTRY_CODEC.decode(buf));
                    // Java evaluates arguments left to right, so the four ints are read as
                    // targetX, targetY, targetZ and then mode, matching encode.
                    return new HelmetCalcPayload(list, buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
                }

                @Override
                public void encode(ByteBuf buf, HelmetCalcPayload payload) {
                    List<Entry> list = payload.entries();
                    // A list longer than eight is cut to its first eight entries, so the count
                    // byte and the entries written agree with what decode accepts.
                    int count = Math.min(list.size(), MAX_ENTRIES);
                    buf.writeByte(count);
                    for (int i = 0; i < count; i++)
                        ENTRY_CODEC.encode(buf, list.get(i));
                    buf.writeInt(payload.targetX());
                    buf.writeInt(payload.targetY());
                    buf.writeInt(payload.targetZ());
                    buf.writeInt(payload.mode());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Client side: solve each cannon, show the feedback and send the angles to the server. */
    public static void handle(HelmetCalcPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The capacity is only a hint: entries whose solve throws add no line.
            List<BallisticFeedback.Line> lines = new ArrayList<>(payload.entries().size());

            for (Entry entry : payload.entries()) {
                // An entry with no propellant gets a feedback line but is not solved and sends no
                // angles.
                if (entry.charges() <= 0) {
                    lines.add(BallisticFeedback.noPropellant());
                    continue;
                }

                int wx, wy, wz;
                // The world position is floored rather than cast, so negative values round
                // downward: -3.5 becomes -4, where a cast would give -3.
                if (entry.worldValid()) {
                    wx = (int) Math.floor(entry.worldCx());
                    wy = (int) Math.floor(entry.worldCy());
                    wz = (int) Math.floor(entry.worldCz());
                } else {
                    wx = entry.cannonX();
                    wy = entry.cannonY();
                    wz = entry.cannonZ();
                }

                BallisticResult result;
                // If the solver throws, this entry is skipped entirely: no remembered result, no
                // feedback line and no angles sent. The loop then moves on to the next cannon.
                try {
                    result = BallisticSolver.solve(
                            wx, wy, wz,
                            payload.targetX(), payload.targetY(), payload.targetZ(),
                            entry.charges(), entry.charges(),
                            entry.physics().powerPerCharge(),
                            entry.barrelLength(),
                            entry.physics().gravity(), entry.physics().drag(),
                            entry.physics().maxAirTime()
                    );
                } catch (RuntimeException e) {
                    continue;
                }
                // The result is stored before the range check, so out-of-range results are
                // remembered too.
                BallisticComputerScreen.rememberResult(entry.pos(), result);
                lines.add(BallisticFeedback.modeAngle(result, payload.mode()));

                // An out-of-range result still adds its feedback line but sends no angles to the
                // server.
                if (!result.outOfRange) {
                    float targetYaw = (float) result.yaw;
                    // Low mode uses the direct solution's pitch and any other mode uses the
                    // indirect one; if the chosen solution is null, pitch 0 is sent.
                    float targetPitch = payload.mode() == HelmetSightItem.MODE_LOW
                            ? (result.direct    != null ? (float) result.direct.pitch    : 0f)
                            : (result.indirect  != null ? (float) result.indirect.pitch  : 0f);

                    // Send server the yaw/pitch for this cannon
                    PacketDistributor.sendToServer(new SetTargetAnglesPayload(
                            List.of(entry.pos()), targetYaw, targetPitch, false));
                }
            }

            // The list is empty when there were no entries or every solve threw, and then nothing
            // is shown.
            if (!lines.isEmpty())
                BallisticFeedback.showInActionBar(lines, payload.mode());
        });
    }
}
