/*
 * Checks how the server validates computer-data updates, and the stream codecs of the mod's
 * payloads. The first test opens one computer and sends a series of updates, each breaking one
 * rule, and confirms that none changes the saved data or the screen until a valid one does. The
 * second encodes and decodes each payload type and requires the whole buffer to be consumed. It
 * also checks that position and entry lists are cut to eight on write and refused above eight on
 * read.
 */
package com.norratia.network;

import static org.junit.jupiter.api.Assertions.*;

import com.norratia.Game;
import com.norratia.blockentity.BallisticComputerBlockEntity;
import com.norratia.cannon.CannonPhysics;
import host.Host;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class PayloadRulesTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Fixes the remaining fields at cannon y 64 and z 0, target x 100 and y 64, and mode 1. The
     * accepted case below shows target x 100 and mode 1 being stored.
     */
    static UpdateBallisticDataPayload data(BlockPos pos, int cx, int tz, int charges, int barrel, float max, float min) {
        return new UpdateBallisticDataPayload(pos, cx, 64, 0, 100, 64, tz, charges, barrel, max, min, 1);
    }

    @SuppressWarnings("unchecked")
    static <T> T trip(StreamCodec<ByteBuf, ? super T> codec, T value) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, value);
        T copy = (T) codec.decode(buf);
        assertFalse(buf.isReadable());
        return copy;
    }

    @Test
    void serverRefusesInputsOutOfBoundsOrForAComputerNotOpen() {
        Host host = Host.start();
        BallisticComputerBlockEntity be = Game.placeComputer(host, POS);
        BallisticComputerBlockEntity other = Game.placeComputer(host, new BlockPos(5, 64, 0));
        Game.open(host, POS);
        // Each payload differs from the accepted one (4 charges, barrel 3, angles 30 and 2) in a
        // single field. The changed fields are charges 0 or 1001, barrel 0 or 101, cannon x or
        // target z beyond 30,000,000 in size, a NaN max angle, a min angle of -1 or equal to the
        // max, or a computer whose screen is not open.
        for (UpdateBallisticDataPayload p : List.of(data(POS, 0, 0, 0, 3, 30, 2), data(POS, 0, 0, 1001, 3, 30, 2),
                data(POS, 0, 0, 4, 0, 30, 2), data(POS, 0, 0, 4, 101, 30, 2), data(POS, 30_000_001, 0, 4, 3, 30, 2),
                data(POS, 0, -30_000_001, 4, 3, 30, 2), data(POS, 0, 0, 4, 3, Float.NaN, 2),
                data(POS, 0, 0, 4, 3, 30, -1), data(POS, 0, 0, 4, 3, 30, 30), data(other.getBlockPos(), 0, 0, 4, 3, 30, 2))) {
            PacketDistributor.sendToServer(p);
            // 10, 45 and 0 are the untouched defaults, and the payload's toString names the
            // failing case.
            assertEquals(List.of(10, 10, 45f, 0), List.of(be.getSavedTargetX(), other.getSavedTargetX(),
                be.getMaxSignalAngle(), be.getTargetMode()), p.toString());
        }
        // After all the refusals the screen still shows nothing calculated.
        assertNotNull(host.render().find("Not calculated"));
        PacketDistributor.sendToServer(data(POS, 0, 0, 4, 3, 30, 2));
        assertEquals(List.of(100, 4, 3, 30f, 2f, 1), List.of(be.getSavedTargetX(), be.getSavedCharges(),
            be.getSavedBarrelLength(), be.getMaxSignalAngle(), be.getMinSignalAngle(), be.getTargetMode()));
        assertNotNull(host.render().find("Distance"));
    }

    @Test
    void codecsRoundTripAndCapPositionLists() {
        CannonPhysics physics = new CannonPhysics(2.5f, 0.05f, 0.01f, 60f);
        // Nine items, one more than the codecs keep.
        List<BlockPos> nine = IntStream.range(0, 9).mapToObj(i -> new BlockPos(i, -i, 7 * i)).toList();
        List<HelmetCalcPayload.Entry> entries = nine.stream().map(p -> new HelmetCalcPayload.Entry(p, 1.5, -2.25, 3.75,
            true, 1, 2, 3, 4, 5, physics)).toList();
        for (Object p : List.of(data(POS, -7, 9, 4, 3, 30.5f, 2.5f), new CannonActionPayload(POS, 2),
                new ServerResultPayload(POS, 1.5, 2.5, -3.5, 10f, -5f, true, false),
                new CannonStatusPayload(POS, true, new BlockPos(4, 5, 6), true, 12f, -3f, 7, 6, false, true, physics, true),
                new HelmetModePayload(1), new HelmetFollowPayload(true),
                new SetTargetAnglesPayload(nine.subList(0, 8), 270f, 12.5f, true),
                new HelmetTargetPayload(nine.subList(0, 8), 100, -64, 30_000_000, 1),
                new HelmetCalcPayload(entries.subList(0, 8), 100, 64, -100, 1)))
            assertEquals(p, trip(codec(p), p));
        // Encoding a list of nine writes only the first eight.
        assertEquals(nine.subList(0, 8), trip(SetTargetAnglesPayload.STREAM_CODEC,
            new SetTargetAnglesPayload(nine, 0f, 0f, false)).positions());
        assertEquals(nine.subList(0, 8), trip(HelmetTargetPayload.STREAM_CODEC,
            new HelmetTargetPayload(nine, 0, 0, 0, 0)).positions());
        assertEquals(entries.subList(0, 8), trip(HelmetCalcPayload.STREAM_CODEC,
            new HelmetCalcPayload(entries, 0, 0, 0, 0)).entries());
        for (StreamCodec<ByteBuf, ?> c : List.of(SetTargetAnglesPayload.STREAM_CODEC, HelmetTargetPayload.STREAM_CODEC,
                HelmetCalcPayload.STREAM_CODEC))
            assertThrows(DecoderException.class, () -> c.decode(Unpooled.buffer().writeByte(9)));
    }

    @SuppressWarnings("unchecked")
    static StreamCodec<ByteBuf, Object> codec(Object payload) {
        try {
            // get(null) works because STREAM_CODEC is static. A missing field fails the test as an
            // AssertionError.
            return (StreamCodec<ByteBuf, Object>) payload.getClass().getField("STREAM_CODEC").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
