package main.relay.network;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import main.relay.Relay;
import main.relay.config.RelayConfig;

import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.network.packet.s2c.play.CustomPayloadS2CPacket;
import org.junit.jupiter.api.Test;

public class PacketInterceptorTest {
    public static final byte[] CHUNK = "stone dirt grass air ".repeat(200).getBytes();

    /** Stands for Minecraft's chunk packet: writes the bytes it was given. */
    public record ChunkDataS2CPacket(byte[] bytes) implements class_2596<Object> {
        public void write(class_2540 buf) {
            buf.method_52983(bytes);
        }
    }

    record KeepAliveS2CPacket() implements class_2596<Object> {
    }

    @Test
    void compressesChunkPacketIntoPayload() throws IOException {
        CustomPayloadS2CPacket payload = assertInstanceOf(CustomPayloadS2CPacket.class,
                PacketInterceptor.tryCompress(new ChunkDataS2CPacket(CHUNK)));
        assertEquals(Relay.COMPRESSED_PACKET_ID, payload.channel());
        CompressedPacketWrapper wrapper = CompressedPacketWrapper.fromPacketByteBuf(payload.data());
        assertEquals("relay:packet_chunkdatas2cpacket", wrapper.originalPacketId.toString());
        assertArrayEquals(CHUNK, Relay.decompressData(wrapper.compressedBytes, wrapper.originalSize));
    }

    @Test
    void leavesOtherPacketsUnchanged() {
        byte[] noise = new byte[4096];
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
