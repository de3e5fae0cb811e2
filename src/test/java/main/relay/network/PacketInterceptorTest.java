/*
 * Checks PacketInterceptor.tryCompress. A chunk packet of repetitive text comes back as a custom
 * payload whose wrapper names the packet and decompresses to the original bytes. Packets with
 * nothing to write, too few bytes or incompressible random bytes come back as the same object, as
 * does any chunk packet while chunk compression is off. CHUNK and the chunk packet record are also
 * used by the other tests.
 */
package main.relay.network;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import io.netty.buffer.Unpooled;

import main.relay.Relay;
import main.relay.config.RelayConfig;

import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2658;
import org.junit.jupiter.api.Test;

public class PacketInterceptorTest {
    /**
     * 21 characters repeated 200 times gives 4200 bytes of highly repetitive text.
     */
    public static final byte[] CHUNK = "stone dirt grass air ".repeat(200).getBytes();

    /** Stands for Minecraft's chunk packet: writes the bytes it was given. */
    public record ChunkDataS2CPacket(byte[] bytes) implements class_2596<Object> {
        public void method_11052(class_2540 buf) {
            buf.method_52983(bytes);
        }
    }

    record KeepAliveS2CPacket() implements class_2596<Object> {
    }

    @Test
    void compressesChunkPacketIntoPayload() throws IOException {
        class_2658 payload = assertInstanceOf(class_2658.class,
                PacketInterceptor.tryCompress(new ChunkDataS2CPacket(CHUNK)));
        assertEquals(Relay.COMPRESSED_PACKET_ID, payload.channel());
        CompressedPacketWrapper wrapper = CompressedPacketWrapper.fromPacketByteBuf(payload.data());
        // Expects the packet's simple class name, lowercased, after relay:packet_.
        assertEquals("relay:packet_chunkdatas2cpacket", wrapper.originalPacketId.toString());
        assertArrayEquals(CHUNK, Relay.decompressData(wrapper.compressedBytes, wrapper.originalSize));

        // A buffer whose second varint is -1 must make parsing fail with
        // IndexOutOfBoundsException.
        class_2540 negative = new class_2540(Unpooled.buffer());
        negative.method_10812(Relay.COMPRESSED_PACKET_ID);
        negative.method_10804(1);
        negative.method_10804(-1);
        assertThrows(IndexOutOfBoundsException.class, () -> CompressedPacketWrapper.fromPacketByteBuf(negative));
    }

    @Test
    void leavesOtherPacketsUnchanged() {
        byte[] noise = new byte[4096];
        // A fixed seed gives the same random bytes on every run, and deflate cannot shrink them.
        new Random(7).nextBytes(noise);
        for (class_2596<?> packet : List.of(new KeepAliveS2CPacket(), new ChunkDataS2CPacket(new byte[100]),
                new ChunkDataS2CPacket(noise))) {
            assertSame(packet, PacketInterceptor.tryCompress(packet));
        }
        RelayConfig config = RelayConfig.getInstance();
        config.compressChunkData = false;
        try {
            ChunkDataS2CPacket packet = new ChunkDataS2CPacket(CHUNK);
            assertSame(packet, PacketInterceptor.tryCompress(packet));
        } finally {
            config.compressChunkData = true;
        }
    }
}
