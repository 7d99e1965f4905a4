/*
 * Contract for one stage of a converter chain: it receives packets as an output stream and reports
 * which packet types it emits.
 */
package com.ibm.rational.test.lt.testgen.core.conversion;

import java.io.IOException;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public interface IPacketConverter extends IPacketReferenceOutputStream {

	public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes);

	public void initialize(IPacketConverterContext context) throws CoreException;
	public void complete() throws IOException;
	public void dispose();

}
