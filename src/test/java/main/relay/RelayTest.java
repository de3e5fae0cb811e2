/*
 * Tests Relay's compression helpers directly: a round trip of the repetitive CHUNK data, rejection
 * of a wrong or negative expected length, and pass-through of data that is too small or arrives
 * while compression is disabled.
 */
package main.relay;

import static main.relay.network.PacketInterceptorTest.CHUNK;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;

import main.relay.config.RelayConfig;

import org.junit.jupiter.api.Test;

class RelayTest {
	@Test
	void roundTripsAndShrinksRepetitiveData() throws IOException {
		byte[] compressed = Relay.compressData(CHUNK);
		assertArrayEquals(CHUNK, Relay.decompressData(compressed, CHUNK.length));
		assertTrue(Relay.getCompressionRatio(CHUNK) < 0.5);
		assertThrows(IOException.class, () -> Relay.decompressData(compressed, CHUNK.length + 1));
		assertThrows(IOException.class, () -> Relay.decompressData(compressed, -1));
	}

	@Test
	void passesThroughWhenTooSmallOrDisabled() throws IOException {
		// 100 bytes is under the default 256-byte minimum, so the same array comes back.
		byte[] small = new byte[100];
		assertSame(small, Relay.compressData(small));
		assertEquals(1.0, Relay.getCompressionRatio(small));
		assertEquals(1.0, Relay.getCompressionRatio(null));
		RelayConfig config = RelayConfig.getInstance();
		config.enableCompression = false;
		try {
			assertSame(CHUNK, Relay.compressData(CHUNK));
			assertEquals(1.0, Relay.getCompressionRatio(CHUNK));
		} finally {
			// Restored because the other tests share the config singleton.
			config.enableCompression = true;
		}
	}
}
