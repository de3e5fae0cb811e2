/*
 * Runs the mod's startup with no config file and checks that the defaults get written. It then
 * sends one chunk packet through PacketInterceptor, registers the commands into a fresh
 * dispatcher, and runs relay stats with a source that captures feedback, expecting both lines
 * exactly.
 */
package main.relay.command;

import static main.relay.network.PacketInterceptorTest.CHUNK;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import com.mojang.brigadier.CommandDispatcher;

import main.relay.Relay;
import main.relay.network.PacketInterceptor;
import main.relay.network.PacketInterceptorTest.ChunkDataS2CPacket;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

class CompressionCommandsTest {
	@Test
	void startWritesDefaultsAndStatsShowSettingsAndCounters() throws IOException {
		Path file = Path.of("config", "relay.json");
		Files.deleteIfExists(file);
		new Relay().onInitialize();
		assertTrue(Files.readString(file).contains("\"minCompressionSize\": 256"));
		int size = CHUNK.length;
		PacketInterceptor.tryCompress(new ChunkDataS2CPacket(CHUNK));

		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
			callback.register(dispatcher, null, null);
		}
		StringBuilder feedback = new StringBuilder();
		// Overrides sendFeedback so the text lands in the builder instead of on standard output.
		class_2168 source = new class_2168() {
			@Override
			public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) {
				feedback.append(text.get().getString()).append('\n');
			}
		};
		dispatcher.execute("relay stats", source);
		// The counters expect exactly one packet recorded, the chunk sent above, counted at its
		// uncompressed length of 21 × 200 = 4200 bytes.
		assertEquals("Relay v" + Relay.VERSION + ": compression on, level 6, min size 256 bytes\n"
			+ "Packets: 1 (" + size + " bytes), compressed: 1 (" + size + " bytes before compression)\n", feedback.toString());
	}
}
