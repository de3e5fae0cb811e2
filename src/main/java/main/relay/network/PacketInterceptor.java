/*
 * Decides for each outgoing class_2596 packet whether to send it as a compressed custom-payload
 * packet instead. tryCompress gates on the config and the packet's simple class name, writes the
 * packet into a temporary buffer by calling method_11052 reflectively, and passes the bytes to
 * CompressionHandler.analyzeCompression. If that reports compression, it wraps the result in a
 * CompressedPacketWrapper and builds a payload packet under Relay.COMPRESSED_PACKET_ID by trying
 * candidate class names. Outcomes go to NetworkStats.recordPacket, whose flag is true only just
 * before a replacement is returned. Failures in the reflective write, the analysis or the payload
 * construction fall back to the original packet.
 */
package main.relay.network;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import main.relay.Relay;
import main.relay.config.RelayConfig;

import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2960;

public class PacketInterceptor {

    /**
     * Returns either the same packet instance or a replacement; when compression is disabled it
     * returns at once and records nothing.
     */
    public static class_2596<?> tryCompress(class_2596<?> originalPacket) {
        RelayConfig config = RelayConfig.getInstance();
        if (!config.enableCompression) return originalPacket;

        // The unqualified class name is the only key for both the category switch and the size
        // estimate, so an unlisted or renamed class falls to the default cases.
        String packetName = originalPacket.getClass().getSimpleName();
        if (!shouldCompressPacket(packetName, config)) {
            // No bytes exist yet, so the recorded size is the fixed estimate, for example 2048 for
            // ChunkDataS2CPacket.
            NetworkStats.recordPacket(estimatePacketSize(packetName), false);
            return originalPacket;
        }

        // Serialize packet into byte[] via PacketByteBuf
        class_2540 tempBuf = new class_2540(Unpooled.buffer());
        byte[] originalData;
        try {
            try {
                Method writeMethod = originalPacket.getClass().getMethod("method_11052", class_2540.class);
                writeMethod.invoke(originalPacket, tempBuf);
            } catch (NoSuchMethodException nsme) {
                NetworkStats.recordPacket(estimatePacketSize(packetName), false);
                Relay.LOGGER.debug("Packet {} has no write(PacketByteBuf) method - skipping serialization", packetName);
                return originalPacket;
            } catch (Exception e) {
                Relay.LOGGER.debug("Reflection serialization failed for {}: {}", packetName, e.getMessage());
                NetworkStats.recordPacket(estimatePacketSize(packetName), false);
                return originalPacket;
            }

            int readable = tempBuf.readableBytes();
            originalData = new byte[readable];
            tempBuf.method_52952(0, originalData);
        } finally {
            // Release happens in finally, so the temporary buffer is freed on every path out of
            // this block, including the early returns in the catch blocks; originalData is a
            // separately allocated array.
            try {
                tempBuf.release();
            } catch (Exception ignored) {}
        }

        // Decide whether to attempt compression (quick local check)
        if (originalData.length < config.minCompressionSize) {
            // A payload below the minimum skips analysis, so a 40-byte payload with
            // minCompressionSize 64 is recorded as 40 uncompressed bytes.
            NetworkStats.recordPacket(originalData.length, false);
            return originalPacket;
        }

        CompressionHandler.CompressionResult result;
        try {
            result = CompressionHandler.analyzeCompression(originalData);
        } catch (Exception e) {
            Relay.LOGGER.warn("Compression analysis failed for {}: {}", packetName, e.getMessage());
            NetworkStats.recordPacket(originalData.length, false);
            return originalPacket;
        }

        if (!result.wasCompressed) {
            NetworkStats.recordPacket(originalData.length, false);
            return originalPacket;
        }

        // Build the compressed payload using reflection
        try {
            // The inner identifier comes from the lowercased simple name, so ChatMessageS2CPacket
            // becomes relay:packet_chatmessages2cpacket.
            class_2960 packetId = getPacketId(packetName);
            // result.originalLength is carried along because Relay.decompressData needs it as
            // originalSize to allocate its output array.
            CompressedPacketWrapper wrapper = new CompressedPacketWrapper(packetId, result.originalLength, result.data);
            class_2540 wrapperBuf = wrapper.toPacketByteBuf();

            // The candidates are tried in order, and the first one that loads and has a public
            // (class_2960, class_2540) constructor is used.
            String[] candidateClassNames = new String[] {
                "net.minecraft.class_2658",
                "net.minecraft.network.packet.s2c.play.CustomPayloadPacket",
                "net.minecraft.network.packet.s2c.play.CustomPayload"
            };

            for (String clsName : candidateClassNames) {
                try {
                    Class<?> payloadClass = Class.forName(clsName);
                    Constructor<?> ctor = payloadClass.getConstructor(class_2960.class, class_2540.class);
                    Object packetObj = ctor.newInstance(Relay.COMPRESSED_PACKET_ID, wrapperBuf);
                    NetworkStats.recordPacket(originalData.length, true);
                    return (class_2596<?>) packetObj;
                } catch (ClassNotFoundException cnf) {
                    // A class that is missing moves on to the next name; one that loads but cannot
                    // be constructed is logged, and the loop continues as well.
                    continue;
                } catch (ReflectiveOperationException roe) {
                    Relay.LOGGER.debug("Found class {} but failed to instantiate: {}", clsName, roe.getMessage());
                }
            }

            Relay.LOGGER.debug("No compatible CustomPayload class found by reflection; skipping compression for packet {}", packetName);
            NetworkStats.recordPacket(originalData.length, false);
            return originalPacket;

        } catch (Exception e) {
            Relay.LOGGER.warn("Failed to build compressed payload for {}: {}", packetName, e.getMessage());
            NetworkStats.recordPacket(originalData.length, false);
            return originalPacket;
        }
    }

    private static class_2960 getPacketId(String packetName) {
        return Relay.id("packet_" + packetName.toLowerCase());
    }

    /**
     * Chunk, entity and inventory names follow their config flags, while KeepAliveS2CPacket and
     * PlayerPositionLookS2CPacket are always excluded; any other name, listed or not, is
     * compressed.
     */
    private static boolean shouldCompressPacket(String packetName, RelayConfig config) {
        return switch (packetName) {
            case "ChunkDataS2CPacket", "ChunkDeltaUpdateS2CPacket", "LightUpdateS2CPacket" -> config.compressChunkData;
            case "EntityPositionS2CPacket", "EntityVelocityUpdateS2CPacket", "EntitySetHeadYawS2CPacket" -> config.compressEntityData;
            case "InventoryS2CPacket", "ScreenHandlerSlotUpdateS2CPacket", "SynchronizeRecipesS2CPacket" -> config.compressInventoryData;
            case "ChatMessageS2CPacket", "BlockUpdateS2CPacket", "PlayerListS2CPacket" -> true;
            case "KeepAliveS2CPacket", "PlayerPositionLookS2CPacket" -> false;
            default -> true;
        };
    }

    /**
     * Used only where no serialized bytes exist; any unlisted name counts as 64 bytes.
     */
    private static int estimatePacketSize(String packetName) {
        return switch (packetName) {
            case "ChunkDataS2CPacket" -> 2048;
            case "LightUpdateS2CPacket" -> 1024;
            case "InventoryS2CPacket" -> 512;
            case "ChatMessageS2CPacket" -> 256;
            case "BlockUpdateS2CPacket" -> 128;
            default -> 64;
        };
    }
}
