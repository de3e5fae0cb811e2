// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): the server console.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
	/** sendFeedback: prints the text on standard output */
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		System.out.println(feedback.get().getString());
	}
}
