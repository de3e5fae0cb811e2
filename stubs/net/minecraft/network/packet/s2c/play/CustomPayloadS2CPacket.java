// Stand-in for Minecraft's custom payload packet: data sent to a client on a channel.
package net.minecraft.network.packet.s2c.play;

import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2960;

public record CustomPayloadS2CPacket(class_2960 channel, class_2540 data) implements class_2596<CustomPayloadS2CPacket> {
}
