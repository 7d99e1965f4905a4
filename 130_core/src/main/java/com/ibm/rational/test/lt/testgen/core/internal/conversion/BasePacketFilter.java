/*
 * Drops or keeps packets by a subclass's isFiltered test. The "reverse" setting flips the rule so
 * that only matching packets are kept. Type-level hooks let getOutputPacketTypes remove the packet
 * types whose fate the test settles without seeing a packet, so the declared output matches what
 * writePacket forwards.
 */
package com.ibm.rational.test.lt.testgen.core.internal.conversion;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public abstract class BasePacketFilter extends BasePacketConverter {
	
	public static final String REVERSE = "reverse";
	
	/**
	 * Read once in initialize. It defaults to false when the setting is absent.
	 */
	private boolean reverse;

	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
		this.reverse = context.getConfiguration().getBoolean(REVERSE, false);
	}
	
	public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes) {
		Set<String> ret = super.getOutputPacketTypes(inputPacketTypes);
		
		// In normal mode a type is removed when every packet of it would be filtered. In reverse
		// mode a type is removed when every packet of it would be kept, since then none would be
		// forwarded.
		for(Iterator<String> i = ret.iterator(); i.hasNext();) {
			String packetType = i.next();
			
			if(reverse) {
				if(isPacketTypeKept(packetType))
					i.remove();
			} else {
				if(isPacketTypeFiltered(packetType))
					i.remove();
			}
		}
		
		return ret;
	}
	
	public final void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		IRecorderPacket p = ref.getRecorderPacket();
		// Normal mode forwards packets the test does not match (false == false). Reverse mode
		// forwards only matched packets (true == true).
		if(reverse == isFiltered(p))
			super.writePacket(ref, minPendingPacketTime);
	}
	
	protected boolean isPacketTypeFiltered(String packetType) {
		return false;
	}
	
	protected boolean isPacketTypeKept(String packetType) {
		return false;
	}
	
	protected abstract boolean isFiltered(IRecorderPacket packet);

}
