/*
 * Registers a /relay stats command through Fabric's command registration event. When run, it sends
 * the caller two feedback lines: first the version and compression settings, read fresh from
 * RelayConfig and Relay on each run, then the packet counters from NetworkStats.
 */
package main.relay.command;

import main.relay.Relay;
import main.relay.config.RelayConfig;
import main.relay.network.NetworkStats;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * The /relay commands.
 */
public class CompressionCommands {
	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			dispatcher.register(class_2170.method_9247("relay")
				.then(class_2170.method_9247("stats").executes(context -> {
					String settings = String.format("Relay v%s: compression %s, level %d, min size %d bytes", Relay.VERSION,
						RelayConfig.getInstance().enableCompression ? "on" : "off", Relay.getCompressionLevel(), Relay.getMinCompressionSize());
					context.getSource().method_9226(() -> class_2561.method_43470(settings), false);
					context.getSource().method_9226(() -> class_2561.method_43470(NetworkStats.summary()), false);
					// Brigadier treats the returned 1 as one success.
					return 1;
				}))));
	}
}
