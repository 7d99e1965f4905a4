package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Legacy serialized form; resolves to the persistent end packet when
 * deserialized.
 */
public class EndPacket implements Serializable {

	private static final long serialVersionUID = -4015219879457996144L;

	/**
	 * Each deserialized instance is replaced by a new persistent EndPacket, so readers never
	 * receive this class.
	 */
	private Object readResolve() throws ObjectStreamException {
		return new com.ibm.rational.test.lt.recorder.core.internal.io.persistent.EndPacket();
	}

}
