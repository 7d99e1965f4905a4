package com.ibm.rational.test.lt.testgen.core.internal.conversion;

import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverter;

/**
 * Implemented by a packet converter that contains other packet converters.
 */
public interface ICompositePacketConverter extends IPacketConverter {

	/**
	 * Called after the packet output stream has been set with one of calls to <code>setOutputStream()</code>
	 * and before any packet converter registered in this context have received any call to
	 * <code>setOutputStream()</code>.
	 * <p><b>Warning</b>: do not use this method to call <code>setOutputStream()</code> on the converter
	 * implementing this interface directly in the implementation. This could result in an infinite recursion.
	 */
	void outputStreamReady();

}
