package com.ibm.rational.test.lt.runtime.sap.recorder;

import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

/**
 * Makes the messages of the SAP recorder: payload messages of protocol "SAP" (vendor "SAP", version
 * 7.0.0, by which the upgrader of recordings finds them) whose type tells what
 * was recorded (0 connection, 1 traverse, 2 screenshot file, 3 changed event, 4 start request, 5
 * end request, 6 screen, 7 PNG image). Their properties are carried as text, recorded objects as
 * serialized bytes.
 */
public class SapPacketFactory {
	public static final String PROTOCOL = "SAP"; //$NON-NLS-1$
	public static final String VENDOR = "SAP"; //$NON-NLS-1$
	public static final String VERSION = "7.0.0"; //$NON-NLS-1$

	public static final int CONNECTION = 0, TRAVERSE = 1, SCREENSHOT = 2, CHANGED_EVENT = 3, START_REQUEST = 4,
			END_REQUEST = 5, SCREEN = 6, PNG = 7;

	private static PayloadMsg create(int type, int connection, String... properties) {
		Properties values = new Properties();
		for (int i = 0; i + 1 < properties.length; i += 2) {
			if (properties[i + 1] != null) {
				values.setProperty(properties[i], properties[i + 1]);
			}
		}
		StringWriter text = new StringWriter();
		try {
			values.store(text, null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new PayloadMsg(PROTOCOL, VENDOR, VERSION, type, connection, text.toString());
	}

	public static PayloadMsg createConnectionPacket(int connection, String name, String description,
			boolean useConnectionByString) {
		// read under both sets of names: by 072's protocol handler, and by the upgrader of
		// recordings (a connection by string is type 1, by a logon entry type 0)
		return create(CONNECTION, connection, "name", name, "description", description, //$NON-NLS-1$ //$NON-NLS-2$
				"useConnectionByString", String.valueOf(useConnectionByString), //$NON-NLS-1$
				"sapConnectionString", name, "sapConnectionLogon", description, //$NON-NLS-1$ //$NON-NLS-2$
				"sapConnectionType", useConnectionByString ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static PayloadMsg createTraversePacket(int connection, byte[] traverse) {
		return new PayloadMsg(PROTOCOL, VENDOR, VERSION, TRAVERSE, connection, traverse);
	}

	public static PayloadMsg createScreenshotPacket(int connection, String fileName) {
		return create(SCREENSHOT, connection, "FILE", fileName); //$NON-NLS-1$
	}

	public static PayloadMsg createChangedEventPacket(int connection, byte[] event) {
		return new PayloadMsg(PROTOCOL, VENDOR, VERSION, CHANGED_EVENT, connection, event);
	}

	public static PayloadMsg createStartRequestPacket(int connection, String transaction, String program) {
		return create(START_REQUEST, connection, "NAME", transaction, "PROGRAM", program); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static PayloadMsg createEndRequestPacket(int connection, String transaction, String program,
			int roundTrips, int flushes, int responseTime, int interpretationTime) {
		return create(END_REQUEST, connection, "NAME", transaction, "PROGRAM", program, //$NON-NLS-1$ //$NON-NLS-2$
				"ROUNDTRIPS", String.valueOf(roundTrips), "FLUSHES", String.valueOf(flushes), //$NON-NLS-1$ //$NON-NLS-2$
				"RESPONSETIME", String.valueOf(responseTime), //$NON-NLS-1$
				"INTERPRETATIONTIME", String.valueOf(interpretationTime)); //$NON-NLS-1$
	}

	public static PayloadMsg createScreenPacket(int connection, String title) {
		return create(SCREEN, connection, "NAME", title); //$NON-NLS-1$
	}

	/** The image's name is the message's text, the image its bytes. */
	public static PayloadMsg createPngPacket(int connection, String name, byte[] png) {
		PayloadMsg msg = new PayloadMsg(PROTOCOL, VENDOR, VERSION, PNG, connection, png);
		msg.setString(name);
		return msg;
	}

	/** A property of a message made here, or null. */
	public static String getMsgProperty(PayloadMsg msg, String name) {
		if (msg.getString() == null) {
			return null;
		}
		Properties values = new Properties();
		try {
			values.load(new StringReader(msg.getString()));
		} catch (IOException e) {
			return null;
		}
		return values.getProperty(name);
	}

	public static byte[] serializeObject(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return bytes.toByteArray();
	}

	/** An object serialized by serializeObject; its class is one of the recorder's. */
	public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
		InputStream in = new ByteArrayInputStream(bytes);
		ObjectInputStream objects = new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				try {
					return Class.forName(desc.getName(), false, SapPacketFactory.class.getClassLoader());
				} catch (ClassNotFoundException e) {
					return super.resolveClass(desc);
				}
			}
		};
		try {
			return objects.readObject();
		} finally {
			objects.close();
		}
	}
}
