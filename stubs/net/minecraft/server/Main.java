// Stand-in for a Fabric dedicated server: loads the main entrypoint of fabric.mod.json, registers the commands,
// then runs each line of standard input as a console command.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;

public class Main {
	public static void main(String[] args) throws Exception {
		String mod = new String(Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
		for (JsonElement entrypoint : JsonParser.parseString(mod).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
			((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
		}
		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
			// Both extra arguments are null here, while a real Fabric server passes the registry
			// access and the environment.
			callback.register(dispatcher, null, null);
		}
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null; ) {
			try {
				dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new class_2168());
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			}
		}
	}
}
