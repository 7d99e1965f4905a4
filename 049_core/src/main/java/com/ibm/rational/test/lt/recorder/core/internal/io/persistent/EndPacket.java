package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import java.io.Serializable;

/**
End loading point marker packet.
*/
public class EndPacket implements Serializable {

	/**
	 * There are no fields; the packet's type alone marks where loading stops.
	 */
	private static final long serialVersionUID = -4015219879457996144L;

}
