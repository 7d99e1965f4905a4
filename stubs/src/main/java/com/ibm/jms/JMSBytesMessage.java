// Stand-in for the MQ client's bytes message (com.ibm.jms.JMSBytesMessage): an MQ queue manager is
// a server that can't be had here. The message holds its headers, properties and body, and makes
// the two folders of the MQ header that carry them: "mcd" (the kind of body) and "usr" (the
// application's properties).
package com.ibm.jms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageEOFException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotReadableException;
import javax.jms.MessageNotWriteableException;

public class JMSBytesMessage implements BytesMessage, Serializable {

	private static final long serialVersionUID = 1L;

	private final JMSStringResources resources;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
	private transient ByteArrayOutputStream written = new ByteArrayOutputStream();
	private transient DataOutputStream out = new DataOutputStream(written);
	private transient DataInputStream in;
	private byte[] body;
	private String messageID, correlationID, type;
	private Destination replyTo, destination;
	private long timestamp, expiration, deliveryTime;
	private int deliveryMode = DEFAULT_DELIVERY_MODE, priority = DEFAULT_PRIORITY;
	private boolean redelivered;

	public JMSBytesMessage(JMSStringResources resources) throws JMSException {
		this.resources = resources;
	}

	/** The "mcd" folder: the message's body is bytes. */
	public String _getMcdFolder() throws JMSException {
		return "<mcd><Msd>jms_bytes</Msd></mcd>";
	}

	/** The "usr" folder: one element a property of the application, null when there is none. */
	public String _getUsrFolder() throws JMSException {
		StringBuilder folder = new StringBuilder();
		for (Map.Entry<String, Object> property : properties.entrySet()) {
			if (property.getKey().startsWith("JMS")) continue;
			Object value = property.getValue();
			folder.append('<').append(property.getKey());
			if (!(value instanceof String)) folder.append(" dt='").append(dataType(value)).append('\'');
			folder.append('>').append(escape(String.valueOf(value))).append("</").append(property.getKey()).append('>');
		}
		return folder.length() == 0 ? null : "<usr>" + folder + "</usr>";
	}

	private static String dataType(Object value) {
		if (value instanceof Boolean) return "boolean";
		if (value instanceof Byte) return "i1";
		if (value instanceof Short) return "i2";
		if (value instanceof Integer) return "i4";
		if (value instanceof Long) return "i8";
		if (value instanceof Float) return "r4";
		if (value instanceof Double) return "r8";
		return "string";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// the body

	private DataOutputStream writer() throws JMSException {
		if (in != null) throw new MessageNotWriteableException(resources.getString("MSG_NOT_WRITEABLE"));
		return out;
	}

	private DataInputStream reader() throws JMSException {
		if (in == null) throw new MessageNotReadableException(resources.getString("MSG_NOT_READABLE"));
		return in;
	}

	private JMSException failed(IOException e) {
		JMSException ex = e instanceof EOFException ? new MessageEOFException(resources.getString("END_OF_MESSAGE")) : new JMSException(e.getMessage());
		ex.setLinkedException(e);
		return ex;
	}

	public void reset() throws JMSException {
		if (in == null) body = written.toByteArray();
		in = new DataInputStream(new ByteArrayInputStream(body));
	}

	public long getBodyLength() throws JMSException {
		reader();
		return body.length;
	}

	public void clearBody() throws JMSException {
		written = new ByteArrayOutputStream();
		out = new DataOutputStream(written);
		in = null;
		body = null;
	}

	public boolean readBoolean() throws JMSException { try { return reader().readBoolean(); } catch (IOException e) { throw failed(e); } }
	public byte readByte() throws JMSException { try { return reader().readByte(); } catch (IOException e) { throw failed(e); } }
	public int readUnsignedByte() throws JMSException { try { return reader().readUnsignedByte(); } catch (IOException e) { throw failed(e); } }
	public short readShort() throws JMSException { try { return reader().readShort(); } catch (IOException e) { throw failed(e); } }
	public int readUnsignedShort() throws JMSException { try { return reader().readUnsignedShort(); } catch (IOException e) { throw failed(e); } }
	public char readChar() throws JMSException { try { return reader().readChar(); } catch (IOException e) { throw failed(e); } }
	public int readInt() throws JMSException { try { return reader().readInt(); } catch (IOException e) { throw failed(e); } }
	public long readLong() throws JMSException { try { return reader().readLong(); } catch (IOException e) { throw failed(e); } }
	public float readFloat() throws JMSException { try { return reader().readFloat(); } catch (IOException e) { throw failed(e); } }
	public double readDouble() throws JMSException { try { return reader().readDouble(); } catch (IOException e) { throw failed(e); } }
	public String readUTF() throws JMSException { try { return reader().readUTF(); } catch (IOException e) { throw failed(e); } }
	public int readBytes(byte[] value) throws JMSException { return readBytes(value, value.length); }
	public int readBytes(byte[] value, int length) throws JMSException {
		try { return reader().read(value, 0, length); } catch (IOException e) { throw failed(e); }
	}

	public void writeBoolean(boolean value) throws JMSException { try { writer().writeBoolean(value); } catch (IOException e) { throw failed(e); } }
	public void writeByte(byte value) throws JMSException { try { writer().writeByte(value); } catch (IOException e) { throw failed(e); } }
	public void writeShort(short value) throws JMSException { try { writer().writeShort(value); } catch (IOException e) { throw failed(e); } }
	public void writeChar(char value) throws JMSException { try { writer().writeChar(value); } catch (IOException e) { throw failed(e); } }
	public void writeInt(int value) throws JMSException { try { writer().writeInt(value); } catch (IOException e) { throw failed(e); } }
	public void writeLong(long value) throws JMSException { try { writer().writeLong(value); } catch (IOException e) { throw failed(e); } }
	public void writeFloat(float value) throws JMSException { try { writer().writeFloat(value); } catch (IOException e) { throw failed(e); } }
	public void writeDouble(double value) throws JMSException { try { writer().writeDouble(value); } catch (IOException e) { throw failed(e); } }
	public void writeUTF(String value) throws JMSException { try { writer().writeUTF(value); } catch (IOException e) { throw failed(e); } }
	public void writeBytes(byte[] value) throws JMSException { writeBytes(value, 0, value.length); }
	public void writeBytes(byte[] value, int offset, int length) throws JMSException {
		try { writer().write(value, offset, length); } catch (IOException e) { throw failed(e); }
	}
	/**
	 * A null value ends up in the final branch and throws MessageFormatException("null") here,
	 * whereas the JMS BytesMessage.writeObject throws NullPointerException for null.
	 */
	public void writeObject(Object value) throws JMSException {
		if (value instanceof Boolean) writeBoolean((Boolean) value);
		else if (value instanceof Byte) writeByte((Byte) value);
		else if (value instanceof Short) writeShort((Short) value);
		else if (value instanceof Character) writeChar((Character) value);
		else if (value instanceof Integer) writeInt((Integer) value);
		else if (value instanceof Long) writeLong((Long) value);
		else if (value instanceof Float) writeFloat((Float) value);
		else if (value instanceof Double) writeDouble((Double) value);
		else if (value instanceof String) writeUTF((String) value);
		else if (value instanceof byte[]) writeBytes((byte[]) value);
		else throw new MessageFormatException(String.valueOf(value));
	}

	@SuppressWarnings("unchecked")
	public <T> T getBody(Class<T> c) throws JMSException {
		if (!c.isAssignableFrom(byte[].class)) throw new MessageFormatException(c.getName());
		return (T) (in != null ? body : written.toByteArray());
	}

	@SuppressWarnings("rawtypes")
	public boolean isBodyAssignableTo(Class c) throws JMSException {
		return c.isAssignableFrom(byte[].class);
	}

	// the properties

	public void clearProperties() throws JMSException { properties.clear(); }
	public boolean propertyExists(String name) throws JMSException { return properties.containsKey(name); }
	@SuppressWarnings("rawtypes")
	public Enumeration getPropertyNames() throws JMSException { return Collections.enumeration(properties.keySet()); }
	public Object getObjectProperty(String name) throws JMSException { return properties.get(name); }
	/**
	 * This setter and the typed ones below store without any check, unlike JMS. JMS throws
	 * MessageNotWriteableException while a message's properties are read-only, and
	 * IllegalArgumentException for a null or empty name. Its setObjectProperty also throws
	 * MessageFormatException for a value that is not a String or a primitive wrapper.
	 */
	public void setObjectProperty(String name, Object value) throws JMSException { properties.put(name, value); }
	public void setBooleanProperty(String name, boolean value) throws JMSException { properties.put(name, value); }
	public void setByteProperty(String name, byte value) throws JMSException { properties.put(name, value); }
	public void setShortProperty(String name, short value) throws JMSException { properties.put(name, value); }
	public void setIntProperty(String name, int value) throws JMSException { properties.put(name, value); }
	public void setLongProperty(String name, long value) throws JMSException { properties.put(name, value); }
	public void setFloatProperty(String name, float value) throws JMSException { properties.put(name, value); }
	public void setDoubleProperty(String name, double value) throws JMSException { properties.put(name, value); }
	public void setStringProperty(String name, String value) throws JMSException { properties.put(name, value); }
	/**
	 * The typed getters below convert by parsing this string, unlike the JMS conversion table. For
	 * example, a long property 5 read with getIntProperty gives 5 here, where JMS throws
	 * MessageFormatException. A boolean read with getIntProperty throws NumberFormatException
	 * here, also a MessageFormatException in JMS.
	 */
	public String getStringProperty(String name) throws JMSException { Object v = properties.get(name); return v == null ? null : v.toString(); }
	public boolean getBooleanProperty(String name) throws JMSException { return Boolean.parseBoolean(getStringProperty(name)); }
	public byte getByteProperty(String name) throws JMSException { return Byte.parseByte(getStringProperty(name)); }
	public short getShortProperty(String name) throws JMSException { return Short.parseShort(getStringProperty(name)); }
	public int getIntProperty(String name) throws JMSException { return Integer.parseInt(getStringProperty(name)); }
	public long getLongProperty(String name) throws JMSException { return Long.parseLong(getStringProperty(name)); }
	public float getFloatProperty(String name) throws JMSException { return Float.parseFloat(getStringProperty(name)); }
	public double getDoubleProperty(String name) throws JMSException { return Double.parseDouble(getStringProperty(name)); }

	// the headers

	public String getJMSMessageID() throws JMSException { return messageID; }
	public void setJMSMessageID(String id) throws JMSException { messageID = id; }
	public long getJMSTimestamp() throws JMSException { return timestamp; }
	public void setJMSTimestamp(long value) throws JMSException { timestamp = value; }
	public byte[] getJMSCorrelationIDAsBytes() throws JMSException { return correlationID == null ? null : correlationID.getBytes(); }
	public void setJMSCorrelationIDAsBytes(byte[] id) throws JMSException { correlationID = id == null ? null : new String(id); }
	public String getJMSCorrelationID() throws JMSException { return correlationID; }
	public void setJMSCorrelationID(String id) throws JMSException { correlationID = id; }
	public Destination getJMSReplyTo() throws JMSException { return replyTo; }
	public void setJMSReplyTo(Destination value) throws JMSException { replyTo = value; }
	public Destination getJMSDestination() throws JMSException { return destination; }
	public void setJMSDestination(Destination value) throws JMSException { destination = value; }
	public int getJMSDeliveryMode() throws JMSException { return deliveryMode; }
	public void setJMSDeliveryMode(int value) throws JMSException { deliveryMode = value; }
	public boolean getJMSRedelivered() throws JMSException { return redelivered; }
	public void setJMSRedelivered(boolean value) throws JMSException { redelivered = value; }
	public String getJMSType() throws JMSException { return type; }
	public void setJMSType(String value) throws JMSException { type = value; }
	public long getJMSExpiration() throws JMSException { return expiration; }
	public void setJMSExpiration(long value) throws JMSException { expiration = value; }
	public long getJMSDeliveryTime() throws JMSException { return deliveryTime; }
	public void setJMSDeliveryTime(long value) throws JMSException { deliveryTime = value; }
	public int getJMSPriority() throws JMSException { return priority; }
	public void setJMSPriority(int value) throws JMSException { priority = value; }

	/**
	 * The empty body acknowledges nothing. In JMS under CLIENT_ACKNOWLEDGE, this call acknowledges
	 * every message the session has consumed.
	 */
	public void acknowledge() throws JMSException {
	}
}
