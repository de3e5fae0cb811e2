/*
 * Holds the compression settings as a lazily loaded singleton that Gson reads from
 * config/relay.json, with each public field mapped to a JSON key. getInstance loads once and then
 * hands every caller the same object, so a field changed at runtime is seen everywhere. Loading
 * does not call validate, so out-of-range values stay until validate is called.
 */
package main.relay.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.Deflater;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import main.relay.Relay;

/**
 * Relay settings, kept in config/relay.json in the game folder.
 */
public class RelayConfig {
	/**
	 * This path is relative, so it resolves against the process's working directory.
	 */
	private static final Path FILE = Path.of("config", "relay.json");
	private static RelayConfig instance;

	public boolean enableCompression = true;
	public int compressionLevel = 6;
	public int minCompressionSize = 256;
	public boolean compressChunkData = true;
	public boolean compressEntityData = true;
	public boolean compressInventoryData = true;

	/** Loads the settings on the first call, writing a missing file with the defaults. */
	public static synchronized RelayConfig getInstance() {
		if (instance == null) {
			instance = load();
		}
		return instance;
	}

	private static RelayConfig load() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		RelayConfig config = new RelayConfig();
		try {
			if (Files.exists(FILE)) {
				// Gson builds the object through the no-argument constructor, so any key missing
				// from the file keeps its default, as in the config test's partial file.
				RelayConfig read = gson.fromJson(Files.readString(FILE), RelayConfig.class);
				// An empty file makes fromJson return null, which gives the defaults without
				// rewriting the file.
				return read != null ? read : config;
			}
			Files.createDirectories(FILE.getParent());
			Files.writeString(FILE, gson.toJson(config));
		} catch (IOException | RuntimeException e) {
			Relay.LOGGER.warn("Could not load {}, using defaults: {}", FILE, e.getMessage());
		}
		return config;
	}

	/** Brings out-of-range values back into range, with a warning for each. */
	public void validate() {
		// Clamps to the Deflater range 0 to 9, so 12 becomes min(9, 12) = 9, and -3 becomes max(0,
		// -3) = 0.
		int level = Math.max(Deflater.NO_COMPRESSION, Math.min(Deflater.BEST_COMPRESSION, compressionLevel));
		if (level != compressionLevel) {
			Relay.LOGGER.warn("compressionLevel {} is out of range 0-9, using {}", compressionLevel, level);
			compressionLevel = level;
		}
		if (minCompressionSize < 0) {
			Relay.LOGGER.warn("minCompressionSize {} is negative, using 0", minCompressionSize);
			minCompressionSize = 0;
		}
	}
}
