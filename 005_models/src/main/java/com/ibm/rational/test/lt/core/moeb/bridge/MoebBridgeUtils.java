package com.ibm.rational.test.lt.core.moeb.bridge;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The encoding of the bridge between the workbench's USB controller and the client on a device
 * (through an adb forwarded port): each request starts with a magic marker and a command number,
 * followed by its arguments. Integers are 4 bytes, big-endian; booleans one byte; strings their
 * UTF-8 length then their bytes; string arrays their count then their strings. A read that meets
 * the end of the stream throws {@link java.io.EOFException}.
 */
public final class MoebBridgeUtils {

	/** "MOEB". */
	public static final int MAGIC = 0x4D4F4542;

	private MoebBridgeUtils() {
	}

	public static void writeMagic(OutputStream out) throws IOException {
		writeInt(out, MAGIC);
	}

	/**
	 * @return whether the next 4 bytes are the magic marker
	 */
	public static boolean readMagic(InputStream in) throws IOException {
		return readInt(in) == MAGIC;
	}

	public static void writeCommand(OutputStream out, int command) throws IOException {
		writeInt(out, command);
	}

	public static int readCommand(InputStream in) throws IOException {
		return readInt(in);
	}

	public static void writeInt(OutputStream out, int value) throws IOException {
		new DataOutputStream(out).writeInt(value);
		out.flush();
	}

	public static int readInt(InputStream in) throws IOException {
		return new DataInputStream(in).readInt();
	}

	public static void writeBoolean(OutputStream out, boolean value) throws IOException {
		out.write(value ? 1 : 0);
		out.flush();
	}

	public static boolean readBoolean(InputStream in) throws IOException {
		return new DataInputStream(in).readBoolean();
	}

	public static void writeString(OutputStream out, String value) throws IOException {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(bytes.length);
		data.write(bytes);
		data.flush();
	}

	public static String readString(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		byte[] bytes = new byte[data.readInt()];
		data.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public static void writeStringArray(OutputStream out, String[] values) throws IOException {
		writeInt(out, values.length);
		for (String value : values) {
			writeString(out, value);
		}
	}

	public static String[] readStringArray(InputStream in) throws IOException {
		String[] values = new String[readInt(in)];
		for (int i = 0; i < values.length; i++) {
			values[i] = readString(in);
		}
		return values;
	}
}
