/*
 * Base for proxy packets that keeps the recorder id and one timestamp, used as both start and end
 * time. Packet type and version are fixed, and size, connection id and domain id are zero unless
 * subclasses override them. toString is final and builds its text from toFields, so subclasses add
 * lines by extending toFields. contentToString reads a packet attachment in 1024-byte chunks and
 * appends each chunk as formatted by RecorderProxyCore.
 */
package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class ProxyBasicPacket implements IProxyBasicPacket {
	private static final long	serialVersionUID	= -1251586883758784521L;
	protected final short recorderId;

	private long time;

	public ProxyBasicPacket(short recorderId) {
		this.recorderId = recorderId;
	}

	/**
	 * Sets the one value returned by both getStartTimestamp and getEndTimestamp; until it is
	 * called, both return 0.
	 */
	public void setTime(long timeNow) {
		this.time = timeNow;
	}
	public long getEndTimestamp() {
		return time;
	}


	public String getPacketType() {
		return "com.ibm.rational.test.lt.recorder.proxy.proxyPacket";
	}
	public int getPacketVersion() {
		return 3;
	}
	public long getSize() {
		return 0;
	}
	public long getStartTimestamp() {
		return this.time;
	}
	public short getRecorderId() {
		return recorderId;
	}
	public long getConnectionId() {
		return 0;
	}
	public int getDomainId() {
		return 0;
	}

	@Override
	public final String toString() {
		// Output is the simple class name followed by one tab-indented "name: value" line per
		// field, in the order toFields added them.
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName());
		for (Field entry : toFields()) {
			sb.append("\n\t");
			sb.append(entry.getName());
			sb.append(": ");
			sb.append(entry.getValue());
		}
		return sb.toString();
	}


	protected static class Field {
        private final String name;
        private final Object value;

		public Field(String name, Object value) {
			this.name = name;
			this.value = value;
		}

        public String getName() { return name; }
        public Object getValue() { return value; }
    }

	/**
	 * Keeps fields in insertion order and allows duplicate names, so toString prints every entry
	 * in the order put was called.
	 */
	protected static class Fields implements Iterable<Field> {
		private ArrayList<Field> fields = new ArrayList<Field>();

		public void put(String name, Object value) {
			fields.add(new Field(name, value));
		}

        @Override
        public Iterator<Field> iterator() {
            return fields.iterator();
        }
	}

	/**
	 * Subclasses can call this and then append their own entries to the returned Fields.
	 */
	protected Fields toFields() {
        Fields ret = new Fields();
        ret.put("recorderId", recorderId);
        ret.put("startTimestamp", getStartTimestamp());
        ret.put("endTimestamp", getEndTimestamp());
        ret.put("size", getSize());
        return ret;
    }

	/**
	 * Returns an empty string for null content; otherwise a newline followed by the formatted
	 * chunks.
	 */
	protected String contentToString(IPacketAttachment content) {

		StringBuilder sb = new StringBuilder();
		final int readBufferSize = 1024;


		if (content != null) {
			sb.append('\n');

			InputStream is = content.createInputStream();
			long l = 0;
			int n = 0;
			byte[] b = new byte[readBufferSize];
			// A read error is printed and treated like end of stream, so the text holds only what
			// was read before it.
			while(n != -1) {
				try {
					n = is.read(b, 0, readBufferSize);
				} catch (IOException e1) {
					e1.printStackTrace();
					n = -1;

				}
				if(n != -1) {
					l += n;
					sb.append(RecorderProxyCore.formatToString(b, n));
				}

			}
			// Closing runs after the loop whether reading ended normally or by error, and a
			// failure to close is ignored.
			try {
				is.close();
			} catch (IOException e) {
				// ignored
			}
		}

		return sb.toString();
	}

}
