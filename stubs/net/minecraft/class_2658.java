// Stand-in for Minecraft's CustomPayloadS2CPacket (intermediary class_2658): data sent to a client on a channel.
package net.minecraft;

public record class_2658(class_2960 channel, class_2540 data) implements class_2596<class_2658> {
}
