/*
 * Routes each packet to one of two nested converter stacks, chosen by a configured packet
 * condition, so one pipeline step can convert matching and non-matching packets differently. Both
 * nested stacks are built during initialize from the parent stack. Once outputStreamReady runs,
 * both write into this converter's own output stream, so their results merge back into the
 * enclosing pipeline. A branch with no configured converters has no stack, and its packets pass
 * straight through the base class. Completion and disposal are relayed to whichever stacks exist.
 */
package com.ibm.rational.test.lt.testgen.core.internal.conversion;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;
import com.ibm.rational.test.lt.testgen.core.configuration.ConditionalConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public class ConditionalConverter extends BasePacketConverter implements ICompositePacketConverter {
	
	public static final String SIMPLE_ID = "condition";
	public static final String ID = "com.ibm.rational.test.lt.testgen.core3.condition";
	
	private PacketTesterContext tester;
	/**
	 * Null when the matching branch has no converters configured. The same holds for
	 * falseConverterStack.
	 */
	private PacketConverterStack trueConverterStack;
	private PacketConverterStack falseConverterStack;
	
	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
		ConditionalConverterConfiguration configuration = (ConditionalConverterConfiguration)context.getConfiguration();
		this.tester = new PacketTesterContext(configuration.getConditionTesterConfiguration());
		// The cast assumes the context is a PacketConverterContext. Its container supplies the
		// temporary storage, recording session and log that the nested stack shares with its
		// parent.
		if(!configuration.getTrueConverterConfigurations().isEmpty())
			this.trueConverterStack = new PacketConverterStack(configuration.getTrueConverterConfigurations(), ((PacketConverterContext)context).getContainer());
		if(!configuration.getFalseConverterConfigurations().isEmpty())
			this.falseConverterStack = new PacketConverterStack(configuration.getFalseConverterConfigurations(), ((PacketConverterContext)context).getContainer());
	}

	
	/**
	 * This is the union of the output types of both branches; a branch without a stack passes the
	 * input types through.
	 */
	public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes) {
		Set<String> ret = new HashSet<String>();
		if(trueConverterStack != null)
			ret.addAll(trueConverterStack.getOutputPacketTypes(inputPacketTypes));
		else
			ret.addAll(inputPacketTypes);
		if(falseConverterStack != null)
			ret.addAll(falseConverterStack.getOutputPacketTypes(inputPacketTypes));
		else
			ret.addAll(inputPacketTypes);
		return ret;
	}
	
	@Override
	public void outputStreamReady() {
		// Both nested stacks emit into the same stream as this converter, so their outputs
		// interleave in the order packets arrive. This must run after the context's stream is
		// assigned, which PacketConverterContext.setOutputStream does before calling here.
		if(trueConverterStack != null)
			trueConverterStack.setPacketOutputStream(getContext().getOutputStream());
		if(falseConverterStack != null)
			falseConverterStack.setPacketOutputStream(getContext().getOutputStream());
	}
	
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		// Find out which converter stack
		PacketConverterStack converterStack = getConverterStack(ref.getRecorderPacket());
		
		// Use it
		if(converterStack != null)
			converterStack.writePacket(ref, minPendingPacketTime);
		else
			super.writePacket(ref, minPendingPacketTime);
	}
	
	/**
	 * Returns null for a branch without converters, which writePacket treats as pass-through.
	 */
	private PacketConverterStack getConverterStack(IRecorderPacket packet) {
		if(tester.evaluate(packet))
			return trueConverterStack;
		else
			return falseConverterStack;
	}
	
	public void complete() throws IOException {
		if(trueConverterStack != null)
			trueConverterStack.complete();
		if(falseConverterStack != null)
			falseConverterStack.complete();
	}
	
	public void dispose() {
		if(trueConverterStack != null)
			try {
				trueConverterStack.dispose();
			} catch(Throwable t) {
				TestgenPlugin.getDefault().logError(t);
			}
		if(falseConverterStack != null)
			try {
				falseConverterStack.dispose();
			} catch(Throwable t) {
				TestgenPlugin.getDefault().logError(t);
			}
	}
}
