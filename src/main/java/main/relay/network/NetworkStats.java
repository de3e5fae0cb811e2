package main.relay.network;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counters of the packets that PacketInterceptor sees, safe across network threads.
 */
public class NetworkStats {
    private static final AtomicLong packets = new AtomicLong();
    private static final AtomicLong bytes = new AtomicLong();
    private static final AtomicLong compressedPackets = new AtomicLong();
    private static final AtomicLong compressedBytes = new AtomicLong();

    /**
     * The same size goes into both totals, so compressedBytes is always a part of bytes.
     */
    public static void recordPacket(int size, boolean compressed) {
        packets.incrementAndGet();
        bytes.addAndGet(size);
        if (compressed) {
            compressedPackets.incrementAndGet();
            compressedBytes.addAndGet(size);
        }
    }

    /** The counters as one line, for /relay stats. */
    public static String summary() {
        // Each counter is read on its own, so a packet recorded meanwhile can make the numbers
        // disagree by one.
        return String.format("Packets: %d (%d bytes), compressed: %d (%d bytes before compression)",
                packets.get(), bytes.get(), compressedPackets.get(), compressedBytes.get());
    }
}
