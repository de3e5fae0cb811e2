package main.relay;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import main.relay.command.CompressionCommands;
import main.relay.config.RelayConfig;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relay - Network Optimization Mod
 */
public class Relay implements ModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("relay");
	public static final String MOD_ID = "relay";
	public static final String VERSION = /*$ mod_version*/ "0.0.2.5-FIX-ALPHA";

	// Unique identifier for compressed packet channel
	public static final class_2960 COMPRESSED_PACKET_ID = id(MOD_ID, "compressed_packet");

	// Unique identifier for compression handshake
	public static final class_2960 COMPRESSION_HANDSHAKE_ID = id(MOD_ID, "compression_handshake");

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Relay Network Optimizer v{}", VERSION);

		// Register commands
		CompressionCommands.register();

		// Initialize config (loads & validates)
		RelayConfig config = RelayConfig.getInstance();
		// Validation runs before the settings are logged and read below, so the log shows the
		// values compression will actually use.
		config.validate();
		LOGGER.info("Compression enabled: {}", config.enableCompression);
		LOGGER.info("Compression level: {}", config.compressionLevel);
		LOGGER.info("Min compression size: {} bytes", config.minCompressionSize);

		LOGGER.info("Compression system initialized successfully");
	}

	/**
	 * Compress a byte array using zlib (Deflater).
	 * Validates inputs and always frees native resources.
	 *
	 * @param data raw bytes to compress
	 * @return compressed bytes (or original bytes if compression disabled or too small)
	 * @throws IOException on IO errors
	 */
	public static byte[] compressData(byte[] data) throws IOException {
		RelayConfig cfg = RelayConfig.getInstance();

		if (data == null) {
			throw new IllegalArgumentException("data is null");
		}

		if (!cfg.enableCompression) return data; // noop if disabled
		// When compression is skipped, the same input array is returned. Callers cannot tell from
		// the result alone whether it was compressed.
		if (data.length < cfg.minCompressionSize) return data; // too small, skip

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The Deflater is created outside the try so the finally can end it. A
		// DeflaterOutputStream given its own Deflater does not end it on close.
		Deflater def = new Deflater(cfg.compressionLevel);
		try (DeflaterOutputStream dos = new DeflaterOutputStream(baos, def)) {
			dos.write(data);
			// finish() writes remaining compressed data
			dos.finish();
		} finally {
			// always end the deflater to free native resources
			try { def.end(); } catch (Exception ignored) {}
		}
		// The stream is closed and finished by now, so the buffer holds the complete zlib stream.
		return baos.toByteArray();
	}

	/**
	 * originalSize must equal the inflated length exactly. A size of 0 returns an empty array
	 * without reading anything.
	 */
	public static byte[] decompressData(byte[] compressedData, int originalSize) throws IOException {

		if (compressedData == null) {
			throw new IllegalArgumentException("compressedData is null");
		}
		if (originalSize < 0) {
			throw new IOException("Invalid original size: " + originalSize);
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(compressedData);
		try (InflaterInputStream iis = new InflaterInputStream(bais)) {
			byte[] result = new byte[originalSize];
			int totalRead = 0;
			int bytesRead;
			// A single read may return fewer bytes than requested, so the loop keeps filling until
			// originalSize bytes are read or the stream ends.
			while (totalRead < originalSize &&
				(bytesRead = iis.read(result, totalRead, originalSize - totalRead)) != -1) {
				totalRead += bytesRead;
			}

			// If the stream ends early, totalRead falls short and the call fails instead of
			// returning a partly zero array.
			if (totalRead != originalSize) {
				throw new IOException("Decompressed size mismatch: expected " + originalSize + ", got " + totalRead);
			}

			return result;
		}
	}

	public static int getCompressionLevel() {
		return RelayConfig.getInstance().compressionLevel;
	}

	public static int getMinCompressionSize() {
		return RelayConfig.getInstance().minCompressionSize;
	}

	// ===== Identifier helpers =====

	public static class_2960 id(String namespace, String path) {
		return class_2960.method_60655(namespace, path);
	}

	public static class_2960 id(String path) {
		return id(MOD_ID, path);
	}

	// ===== Utility methods for compression testing =====
	public static double getCompressionRatio(byte[] data) {
		// The result is 1.0 whenever nothing is compressed or compression fails. Below 1.0 the
		// data shrank, so 1000 bytes compressed to 250 gives 0.25.
		try {
			RelayConfig cfg = RelayConfig.getInstance();
			if (!cfg.enableCompression) return 1.0;
			if (data == null) return 1.0;
			if (data.length < cfg.minCompressionSize) return 1.0;
			byte[] compressed = compressData(data);
			if (compressed.length <= 0) return 1.0;
			return (double) compressed.length / data.length;
		} catch (IOException e) {
			LOGGER.warn("Failed to test compression ratio: {}", e.getMessage());
			return 1.0;
		}
	}
}
