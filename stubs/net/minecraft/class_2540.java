// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): wraps a netty ByteBuf.
package net.minecraft;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class class_2540 {
	private final ByteBuf buf;

	public class_2540(ByteBuf buf) {
		this.buf = buf;
	}

	public int readableBytes() {
		return buf.readableBytes();
	}

	public boolean release() {
		return buf.release();
	}

	/** getBytes */
	public void method_52952(int index, byte[] dst) {
		buf.getBytes(index, dst);
	}

	/** writeBytes */
	public void method_52983(byte[] src) {
		buf.writeBytes(src);
	}

	/** readBytes */
	public void method_52979(byte[] dst) {
		buf.readBytes(dst);
	}

	/** writeVarInt */
	public void method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	/** readVarInt */
	public int method_10816() {
		int value = 0;
		// Reads with no cap on length; Minecraft throws past five bytes.
		for (int shift = 0; ; shift += 7) {
			byte b = buf.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	/** writeIdentifier */
	public void method_10812(class_2960 id) {
		byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		method_52983(bytes);
	}

	/** readIdentifier */
	public class_2960 method_10810() {
		byte[] bytes = new byte[method_10816()];
		method_52979(bytes);
		// Skips Minecraft's identifier checks, and an id without a colon throws here.
		String[] id = new String(bytes, StandardCharsets.UTF_8).split(":", 2);
		return class_2960.method_60655(id[0], id[1]);
	}
}
