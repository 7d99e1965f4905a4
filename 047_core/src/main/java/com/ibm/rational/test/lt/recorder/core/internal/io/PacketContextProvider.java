package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassProvider;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * Gives each packet written to a recording the context of its type at its version, so that a
 * reader loads its classes from the plug-in that declares the type ("type:version", as
 * {@link PacketContextResolver} reads it). Other objects have no context.
 */
public class PacketContextProvider implements IContextClassProvider {

	public static class VersionedPacketType {
		private final String type;
		private final int version;

		public VersionedPacketType(String type, int version) {
			this.type = type;
			this.version = version;
		}

		public String getType() {
			return type;
		}

		public int getVersion() {
			return version;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof VersionedPacketType)) return false;
			VersionedPacketType v = (VersionedPacketType) o;
			return v.version == version && v.type.equals(type);
		}

		@Override
		public int hashCode() {
			return type.hashCode() * 31 + version;
		}
	}

	@Override
	public Object getContext(Object object) {
		if (object instanceof IRecorderPacket) {
			IRecorderPacket p = (IRecorderPacket) object;
			return new VersionedPacketType(p.getPacketType(), p.getPacketVersion());
		}
		return null;
	}

	@Override
	public String toContextId(Object context) {
		VersionedPacketType vpt = (VersionedPacketType) context;
		return vpt.getType() + ':' + vpt.getVersion();
	}

}
