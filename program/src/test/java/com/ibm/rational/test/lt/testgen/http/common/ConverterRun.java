/*
 * Runs one packet converter by standing in as both its context and its output stream. The
 * constructor builds a TemporaryPacketStorage over an optional recording and then calls
 * initialize(this), so the converter gets its context before any packet. convert() wraps each
 * packet in a reference from that storage and passes it to the converter, then calls complete().
 * Everything the converter writes comes back through writePacket into output, and its log lines go
 * into messages. Attachments are written and read in ISO-8859-1, so each character is one byte
 * both ways.
 */
package com.ibm.rational.test.lt.testgen.http.common;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketReferenceOutputStream;
import com.ibm.rational.test.lt.testgen.core.internal.store.TemporaryPacketStorage;
import com.ibm.rational.test.lt.testgen.core.store.IConvertedPacketAttachment;
import com.ibm.rational.test.lt.testgen.core.store.IPacketReferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one converter as a converter of the test generation core runs: its context hands out the
 * core's temporary packet storage (stores, attachments, references), and what it writes is
 * collected in order.
 */
public class ConverterRun implements IPacketConverterContext, IPacketReferenceOutputStream {

	/**
	 * The one storage behind every packet reference, store and attachment that this run hands out,
	 * whether through convert() or through the context methods.
	 */
	public final TemporaryPacketStorage storage;
	public final PacketConverterConfiguration configuration;
	public final IPacketConverter converter;
	/**
	 * Packets in the order the converter wrote them, not in time order; callers that need time
	 * order sort a copy.
	 */
	public final List<IRecorderPacket> output = new ArrayList<>();
	/**
	 * Each entry is the severity, a space, then the message.
	 */
	public final List<String> messages = new ArrayList<>();
	private final ITimeReference time;

	public ConverterRun(IPacketConverter converter, PacketConverterConfiguration configuration, IPacketReferenceInputStream recording,
			ITimeReference time) throws Exception {
		// The recording may be null, as the one-argument constructor passes.
		this.storage = new TemporaryPacketStorage(recording);
		this.configuration = configuration;
		this.converter = converter;
		this.time = time;
		// Called last, so that configuration, time reference and storage are already set when the
		// converter asks this context for them.
		converter.initialize(this);
	}

	public ConverterRun(IPacketConverter converter) throws Exception {
		// Passes no recording, a configuration named "test" and TimeReference(0, 1000).
		this(converter, new PacketConverterConfiguration("test"), null, new TimeReference(0, 1000));
	}

	/** Writes the packets, each at its start time, completes the conversion and gives its output. */
	public List<IRecorderPacket> convert(List<? extends IRecorderPacket> packets) throws IOException {
		// Each packet gets its own reference, and its own start timestamp is passed as the pending
		// time.
		for (IRecorderPacket p : packets)
			converter.writePacket(storage.createPacketReference(p), p.getStartTimestamp());
		// complete() runs once, after the last packet, and output is returned only after it, so
		// what the converter writes during complete() is included.
		converter.complete();
		return output;
	}

	/** An attachment holding the text. */
	public IPacketAttachment attachment(String text) throws IOException {
		IConvertedPacketAttachment a = createPacketAttachment();
		try (OutputStream out = a.getOutputStream()) {
			// ISO-8859-1 maps each char from 0 to 255 to one byte, so text.length() equals the
			// byte count; a char above 255 would be written as '?'.
			out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		}
		return a;
	}

	public static String text(IPacketAttachment attachment) throws IOException {
		try (InputStream in = attachment.createInputStream()) {
			// Decodes byte for byte, so binary content such as gzip or HTTP/2 frames that was
			// stored through attachment() reads back as the same chars.
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	@Override
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		// The pending time is ignored, and the packet is appended as it is.
		output.add(ref.getRecorderPacket());
	}

	@Override
	public PacketConverterConfiguration getConfiguration() {
		return configuration;
	}

	@Override
	public ITimeReference getTimeReference() {
		return time;
	}

	@Override
	public IPacketReferenceOutputStream getOutputStream() {
		// The run is its own output stream, so every write by the converter lands in writePacket
		// above.
		return this;
	}

	@Override
	public IPacketReferenceStore createPacketStore() throws IOException {
		return storage.createPacketStore();
	}

	@Override
	public IRecorderPacketReference createPacketReference(IRecorderPacket packet) {
		return storage.createPacketReference(packet);
	}

	@Override
	public IConvertedPacketAttachment createPacketAttachment() {
		return storage.createPacketAttachment();
	}

	@Override
	public void logMessage(LogMessageSeverity severity, String message) {
		messages.add(severity + " " + message);
	}

	@Override
	public RecorderConfiguration getRecorderConfiguration(short recorderId) {
		// Gives null for any recorder id.
		return null;
	}
}
