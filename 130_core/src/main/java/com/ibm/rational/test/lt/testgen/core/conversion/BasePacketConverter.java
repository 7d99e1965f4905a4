/*
 * Default converter behaviour: it keeps the context given at initialization and forwards each
 * written packet unchanged to that context's output stream, while complete and dispose do nothing.
 */
package com.ibm.rational.test.lt.testgen.core.conversion;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;

import java.io.IOException;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public abstract class BasePacketConverter implements IPacketConverter {

	private IPacketConverterContext context;

	public BasePacketConverter()
	{
		// NOP
	}

	@Override
	public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes) {
		// We assume that by default the packets are not modified
		return inputPacketTypes;
	}

	@Override
	public void initialize(IPacketConverterContext context) throws CoreException
	{
		this.context = context;
	}

	protected final IPacketConverterContext getContext()
	{
		return context;
	}

	@Override
	public void complete() throws IOException {
		// NOP
	}

	@Override
	public void writePacket(IRecorderPacketReference packet, long minPendingPacketTime)
			throws IOException
	{
		// Needs initialize to have run first, since context is otherwise null; subclasses emit
		// packets through this via super.
		context.getOutputStream().writePacket(packet, minPendingPacketTime);
	}

	@Override
	public void dispose() {
		// NOP
	}

}
