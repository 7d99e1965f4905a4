/*
 * Wraps one configured converter inside a PacketConverterStack. It serves both as the context that
 * converter sees and as the stream the previous converter in the stack writes into. The
 * constructor creates the converter through the extension registry and initializes it with this
 * context. Packets written here are handed to the converter, which passes its results to whatever
 * stream setOutputStream installed. Store creation, time references, recorder configurations and
 * logging are delegated to the owning stack, so every converter in a stack shares its temporary
 * storage and its fatal-error flag.
 */
package com.ibm.rational.test.lt.testgen.core.internal.conversion;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.ITestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketReferenceOutputStream;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.store.IConvertedPacketAttachment;
import com.ibm.rational.test.lt.testgen.core.store.IPacketReferenceStore;

import java.io.IOException;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public class PacketConverterContext implements IPacketConverterContext, IPacketReferenceOutputStream {
	
	private final PacketConverterStack container;
	private final PacketConverterConfiguration configuration;
	private final String name;
	private final IPacketConverter converter;
	/**
	 * Null until the stack calls setOutputStream, so a converter cannot emit packets from
	 * initialize.
	 */
	private IPacketReferenceOutputStream outputStream;

	public PacketConverterContext(PacketConverterStack container, PacketConverterConfiguration configuration)
			throws CoreException {
		super();
		this.container = container;
		this.configuration = configuration;
		TestgenExtensionRegistry registry = (TestgenExtensionRegistry)TestgenCore.INSTANCE.getExtensionRegistry();
		// Computed before the converter is created, so log messages issued during initialize
		// already carry the name.
		this.name = computeName(configuration, registry);
		this.converter = registry.createPacketConverter(configuration.getType());
		// The converter receives this object as its context. At this point getOutputStream still
		// returns null.
		this.converter.initialize(this);
		logMessage(LogMessageSeverity.DEBUG, "Conversion initialized");
	}

	private String computeName(PacketConverterConfiguration configuration, ITestgenExtensionRegistry registry) throws CoreException {
		// An explicit "name" string in the configuration wins. Otherwise the registry's name for
		// the converter type is used.
		String ret = configuration.getString("name");
		if(ret == null)
			ret = registry.getPacketConverterName(configuration.getType());
		return ret;
	}

	PacketConverterStack getContainer() {
		return this.container;
	}
	
	public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes) {
		return converter.getOutputPacketTypes(inputPacketTypes);
	}
	
	public void setOutputStream(IPacketReferenceOutputStream outputStream) {
		// The field is assigned before outputStreamReady, so a composite converter can fetch the
		// stream through getOutputStream, as ConditionalConverter does for its nested stacks.
		this.outputStream = outputStream;
		if(converter instanceof ICompositePacketConverter)
			((ICompositePacketConverter)converter).outputStreamReady();
	}
	
	
	// ========================================================================
	// IPacketConverterContext and IPacketReferenceOutputStream implementation
	// ========================================================================
	
	public PacketConverterConfiguration getConfiguration() {
		return configuration;
	}

	public IPacketReferenceOutputStream getOutputStream() {
		return outputStream;
	}

	public IRecorderPacketReference createPacketReference(IRecorderPacket packet) {
		return container.getTemporaryPacketStoreProvider().createPacketReference(packet);
	}

	public IPacketReferenceStore createPacketStore() throws IOException {
		return container.getTemporaryPacketStoreProvider().createPacketStore();
	}
	
	public IConvertedPacketAttachment createPacketAttachment() {
		return container.getTemporaryPacketStoreProvider().createPacketAttachment();
	}
	
	/**
	 * Incoming packets go to the wrapped converter, not to outputStream. The converter decides
	 * what to forward.
	 */
	public void writePacket(IRecorderPacketReference packet, long minPendingPacketTime) throws IOException {
		converter.writePacket(packet, minPendingPacketTime);
	}
	
	public void complete() throws IOException {
		converter.complete();
		logMessage(LogMessageSeverity.DEBUG, "Conversion completed");
	}

	public void dispose() {
		converter.dispose();
	}

	public void logMessage(LogMessageSeverity severity, String message) {
		// The converter's name becomes the log component. A FATAL severity also marks the whole
		// stack as failed.
		this.container.logConversionStatus(severity, message, this.name);
	}

	public ITimeReference getTimeReference() {
		return this.container.getTimeReference();
	}

	public RecorderConfiguration getRecorderConfiguration(short recorderId) {
		return this.container.getRecorderConfiguration(recorderId);
	}

}
