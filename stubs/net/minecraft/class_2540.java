// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// PacketByteBuf: a netty buffer with the game's var-int, string, UUID and position encodings.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ForwardingByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 extends ForwardingByteBuf {
	public class_2540(ByteBuf buf) {
		super(buf);
	}

	public class_2540 method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
			byte b = readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public class_2540 method_10791(long value) {
		while ((value & ~0x7FL) != 0) {
			writeByte((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		writeByte((int) value);
		return this;
	}

	public long method_10792() {
		long value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 70) throw new IllegalArgumentException("VarLong too big");
			byte b = readByte();
			value |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public class_2540 method_10788(String value, int maxLength) {
		// Throws IllegalArgumentException where the game throws netty's EncoderException, and
		// checks only the character count, not the encoded byte count.
		if (value.length() > maxLength) throw new IllegalArgumentException("String too big (" + value.length() + " > " + maxLength + ")");
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		writeBytes(bytes);
		return this;
	}

	public class_2540 method_10814(String value) { return method_10788(value, 32767); }

	public String method_10800(int maxLength) {
		int length = method_10816();
		// Bad input throws IllegalArgumentException here, where the game's readers throw netty's
		// DecoderException.
		if (length < 0 || length > maxLength * 3 || length > readableBytes()) throw new IllegalArgumentException("Bad string length " + length);
		String value = toString(readerIndex(), length, StandardCharsets.UTF_8);
		skipBytes(length);
		if (value.length() > maxLength) throw new IllegalArgumentException("String too long");
		return value;
	}

	public String method_19772() { return method_10800(32767); }

	public class_2540 method_10797(UUID value) {
		writeLong(value.getMostSignificantBits());
		writeLong(value.getLeastSignificantBits());
		return this;
	}

	public UUID method_10790() { return new UUID(readLong(), readLong()); }

	public class_2540 method_10817(Enum<?> value) { return method_10804(value.ordinal()); }

	public <T extends Enum<T>> T method_10818(Class<T> type) {
		int index = method_10816();
		T[] values = type.getEnumConstants();
		if (index < 0 || index >= values.length) throw new IllegalArgumentException("Bad enum index " + index);
		return values[index];
	}

	public class_2540 method_10812(class_2960 id) { return method_10814(id.toString()); }

	public class_2960 method_10810() { return class_2960.method_60654(method_19772()); }

	public class_2540 method_10807(class_2338 pos) { writeLong(pos.method_10063()); return this; }

	public class_2338 method_10811() { return class_2338.method_10092(readLong()); }

	public class_2540 method_10813(byte[] bytes) {
		method_10804(bytes.length);
		writeBytes(bytes);
		return this;
	}

	public byte[] method_10803(int maxLength) {
		int length = method_10816();
		if (length < 0 || length > maxLength || length > readableBytes()) throw new IllegalArgumentException("Bad byte array length " + length);
		byte[] bytes = new byte[length];
		readBytes(bytes);
		return bytes;
	}

	public class_2540 method_52964(boolean value) { writeBoolean(value); return this; }

	public class_2540 method_52974(long value) { writeLong(value); return this; }

	public class_2540 method_52979(byte[] bytes) { readBytes(bytes); return this; }
}
