/*
 * Writes a relay.json with out-of-range values and one changed flag. It checks that loading reads
 * the flag and that validate clamps level 12 to 9 and size -5 to 0, then deletes the file.
 */
package main.relay.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class RelayConfigTest {
	@Test
	void readsFileAndCorrectsOutOfRangeValues() throws IOException {
		Path file = Path.of("config", "relay.json");
		Files.createDirectories(file.getParent());
		Files.writeString(file, "{\"compressionLevel\": 12, \"minCompressionSize\": -5, \"compressEntityData\": false}");
		try {
			RelayConfig config = RelayConfig.getInstance();
			assertFalse(config.compressEntityData);
			config.validate();
			assertEquals(9, config.compressionLevel);
			assertEquals(0, config.minCompressionSize);
		} finally {
			Files.delete(file);
		}
	}
}
