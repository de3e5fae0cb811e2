package main.relay.network;

import java.io.IOException;

import main.relay.Relay;

/**
 * Decides whether a packet's bytes are worth sending compressed.
 */
public class CompressionHandler {

    /** The compressed bytes, or the input when compressing did not make it smaller. */
    public static class CompressionResult {
        public final boolean wasCompressed;
        /**
         * Length before compression; decompressData takes it as the exact expected size.
         */
        public final int originalLength;
        public final byte[] data;

        CompressionResult(boolean wasCompressed, int originalLength, byte[] data) {
            this.wasCompressed = wasCompressed;
            this.originalLength = originalLength;
            this.data = data;
        }
    }

    /**
     * Equal length counts as not smaller, so wasCompressed is false and data is the input array
     * itself.
     */
    public static CompressionResult analyzeCompression(byte[] data) throws IOException {
        byte[] compressed = Relay.compressData(data);
        boolean smaller = compressed.length < data.length;
        return new CompressionResult(smaller, data.length, smaller ? compressed : data);
    }
}
