/*
 * Chains an ordered list of packet converters into a pipeline. Each configuration becomes a
 * PacketConverterContext, and setPacketOutputStream links each context to the next, so packets
 * entering the first flow through every converter to the final stream. Calls go in this order:
 * build, set the output stream, write packets, complete, dispose. The stack also tracks whether
 * any converter has logged a fatal message, which writePacket and complete report as false so the
 * caller can stop. Nested stacks share the parent's storage, session and log.
 */
package com.ibm.rational.test.lt.testgen.core.internal.conversion;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketReferenceOutputStream;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.internal.store.TemporaryPacketStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public class PacketConverterStack {
	
	// Packet Stores Factory
	private final TemporaryPacketStorage temporaryPacketStorage;
	
	// Converters
	private final List<PacketConverterContext> converters;
	
	// Context
	private final IRecordingSession recordingSession;

	// Output stream
	private IPacketReferenceOutputStream firstOutput;
	
	// Error encountered
	private boolean fatalErrorEncountered;
	private ITestGeneratorLog log;
	
	public PacketConverterStack(List<PacketConverterConfiguration> configurations,
			TemporaryPacketStorage packetStoreProvider,
			IRecordingSession recordingSession,
			ITestGeneratorLog log) throws CoreException {
		super();
		
		this.temporaryPacketStorage = packetStoreProvider;
		this.recordingSession = recordingSession;
		this.log = log;
		
		this.converters = new ArrayList<PacketConverterContext>(configurations.size());
		// If creating any context throws, the contexts already added are disposed before the
		// exception propagates.
		boolean completed = false;
		try {
			for(PacketConverterConfiguration config : configurations)
				converters.add(new PacketConverterContext(this, config));
			completed = true;
		} finally{
			if(!completed)
				dispose();
		}
	}
	
	public PacketConverterStack(List<PacketConverterConfiguration> configurations,
			PacketConverterStack superStack) throws CoreException{
		this(configurations, superStack.temporaryPacketStorage, superStack.recordingSession, superStack.log);
	}
	
	public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes) {
		// Works on a copy, so the caller's set is left as passed while each converter's output
		// becomes the next one's input.
		inputPacketTypes = new HashSet<String>(inputPacketTypes);
		for(PacketConverterContext context : converters)
			inputPacketTypes = context.getOutputPacketTypes(inputPacketTypes);
		return inputPacketTypes;
	}
	
	public void setPacketOutputStream(IPacketReferenceOutputStream outputStream) {
		IPacketReferenceOutputStream spos = outputStream;
		// Walks back from the last converter. For [A, B], B writes to outputStream, A writes to
		// B's context, and firstOutput becomes A's context. With no converters, firstOutput is
		// outputStream itself.
		ListIterator<PacketConverterContext> it = converters.listIterator(converters.size());
		while(it.hasPrevious()){
			PacketConverterContext converter = it.previous();
			converter.setOutputStream(spos);
			spos = converter;
		}
		
		this.firstOutput = spos;
	}
	
	public boolean writePacket(IRecorderPacketReference packet, long minPendingPacketTime) throws IOException{
		// Requires setPacketOutputStream to have been called first, since firstOutput is null
		// before that.
		this.firstOutput.writePacket(packet, minPendingPacketTime);
		// Fatal errors must be dispatched by the packet converter stack in order to interrupt
		// the generator immediately: the return value false should interrupt it immediately.
		return !fatalErrorEncountered;
	}

	public boolean complete() throws IOException {
		// Converters complete in pipeline order, so packets an earlier one emits while completing
		// still reach later ones before they complete. The loop stops as soon as the fatal flag is
		// set.
		for(PacketConverterContext context : converters) {
			context.complete();
			if(fatalErrorEncountered)
				return false;
		}
		return true;
	}
	
	public void dispose(){
		for(PacketConverterContext context : converters)
			try{
				context.dispose();
			}catch(Throwable t){
				TestgenPlugin.getDefault().logError(t);
			}
	}
	
	TemporaryPacketStorage getTemporaryPacketStoreProvider() {
		return this.temporaryPacketStorage;
	}
	
	public void logConversionStatus(LogMessageSeverity severity, String message, String component){
		if(severity == LogMessageSeverity.FATAL)
			fatalErrorEncountered = true;
		this.log.logMessage(severity, message, component);
	}

	public ITimeReference getTimeReference() {
		return this.recordingSession.getTimeReference();
	}

	public RecorderConfiguration getRecorderConfiguration(short recorderId) {
		return this.recordingSession.getRecorder(recorderId).getRecorderConfiguration();
	}

}
