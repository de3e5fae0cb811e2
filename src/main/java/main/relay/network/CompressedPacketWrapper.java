/*
 * Carries a packet identifier, an uncompressed size and a compressed byte array, and converts them
 * to and from a class_2540 buffer. toPacketByteBuf writes the identifier, the original size, the
 * compressed length and then the bytes, and fromPacketByteBuf reads them back in that same order,
 * so the two methods must always change together.
 */
package main.relay.network;

import io.netty.buffer.Unpooled;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Wrapper class to carry compressed packet data over the network.
 */
public class CompressedPacketWrapper {
    public final class_2960 originalPacketId;
    public final int originalSize;
    public final byte[] compressedBytes;

    public CompressedPacketWrapper(class_2960 originalPacketId, int originalSize, byte[] compressedBytes) {
        this.originalPacketId = originalPacketId;
        this.originalSize = originalSize;
        this.compressedBytes = compressedBytes;
    }

    /**
     * Serialize this wrapper into a PacketByteBuf for transit.
     */
    public class_2540 toPacketByteBuf() {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10812(originalPacketId);
        buf.method_10804(originalSize);
        buf.method_10804(compressedBytes.length);
        buf.method_52983(compressedBytes);
        return buf;
    }

    /**
     * Deserialize a wrapper from a PacketByteBuf received from the network.
     */
    public static CompressedPacketWrapper fromPacketByteBuf(class_2540 buf) {
        class_2960 id = buf.method_10810();
        int originalSize = buf.method_10816();
        int compressedSize = buf.method_10816();
        // The declared length is checked against the bytes still readable before allocating, so a
        // negative or oversized count, such as 5000 when only 300 bytes remain, fails with
        // IndexOutOfBoundsException instead of allocating or over-reading.
        if (compressedSize < 0 || compressedSize > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid compressed size: " + compressedSize);
        }
        byte[] compressed = new byte[compressedSize];
        buf.method_52979(compressed);
        return new CompressedPacketWrapper(id, originalSize, compressed);
    }
}
