/*
 * Converts recorded packets by passing HTTP messages through a pluggable IHTTPTransformer.
 * initialize builds the transformer from a class name in the converter configuration, loading it
 * from a named bundle when one is given. writePacket rebuilds each HTTP packet, sending the
 * request through the transformer in send mode and the response in reception mode when each is
 * supported, and copying each side unchanged otherwise. processTransformer writes a message as
 * HTTP text into the transformer, then parses the output back into a first line, headers and body.
 * Packets that are not HTTP, or any packet when no transformer is usable, go through unchanged.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.IHTTPTransformer;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.store.ConvertedAttachmentOutputStream;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IBasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpHeader;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.BasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.NotHttpException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class WsPacketTransformer extends BasePacketConverter {

	public static final String ID = Activator.PLUGIN_ID + ".packetTransformer"; //$NON-NLS-1$

	/**
	 * Configuration key naming the OSGi bundle that holds the transformer class.
	 */
	public static final String PLUGIN_NAME = "pluginName"; //$NON-NLS-1$

	/**
	 * Null when loading failed or the transformer supports neither mode. In that case writePacket
	 * passes every packet through.
	 */
	private IHTTPTransformer transformer = null;

	@Override
	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);

		String transformerClassName = context.getConfiguration().getString(
				ISoaTestgenOptionDefinitions.transformationClassName);
		String pluginName = context.getConfiguration().getString(PLUGIN_NAME);
		try {
			Class<?> cl;
			// Without a bundle name, Class.forName resolves the class through this class's own
			// loader.
			if (pluginName != null) {
				Bundle b = Platform.getBundle(pluginName);
				cl = b.loadClass(transformerClassName);
			} else {
				cl = Class.forName(transformerClassName);
			}
			// Instantiation needs a public no-argument constructor. Failures are only logged, so
			// initialize does not throw for them and transformer stays null.
			transformer = (IHTTPTransformer) cl.newInstance();
		} catch (Exception e) {
			context.logMessage(LogMessageSeverity.ERROR, e.getMessage());
			LoggingUtil.INSTANCE.error(WsPacketTransformer.class, e);
		}
		if (transformer != null && !transformer.supportSendMode() && !transformer.supportReceptionMode()) {
			transformer = null;
		}
	}

	@Override
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		try {
			IRecorderPacket packet = ref.getRecorderPacket();
			if (transformer != null && packet instanceof IHttpPacket) {
				IHttpPacket inputPacket = (IHttpPacket) packet;
				// The new packet keeps the original recorder, domain and connection ids, so it
				// stays tied to the same connection.
				HttpPacket newHttpPacket = new HttpPacket(inputPacket.getRecorderId(), inputPacket.getDomainId(),
						inputPacket.getConnectionId());
				if (transformer.supportSendMode()) {
					transformer.setSendMode();
					try {
						processTransformer(inputPacket.getRequest(), newHttpPacket.getRequest());
					} catch (NotHttpException e) {
						getContext().logMessage(LogMessageSeverity.ERROR, e.getMessage());
						processNullTransformer(inputPacket.getRequest(), newHttpPacket.getRequest());
					}
				} else {
					processNullTransformer(inputPacket.getRequest(), newHttpPacket.getRequest());
				}
				if (transformer.supportReceptionMode()) {
					transformer.setReceptionMode();
					try {
						processTransformer(inputPacket.getResponse(), newHttpPacket.getResponse());
					} catch (NotHttpException e) {
						getContext().logMessage(LogMessageSeverity.ERROR, e.getMessage());
						processNullTransformer(inputPacket.getResponse(), newHttpPacket.getResponse());
					}
				} else {
					processNullTransformer(inputPacket.getResponse(), newHttpPacket.getResponse());
				}
				// The rebuilt packet is written in place of the original reference.
				super.writePacket(getContext().createPacketReference(newHttpPacket), minPendingPacketTime);
			} else {
				super.writePacket(ref, minPendingPacketTime);
			}
		} catch (Exception e) {
			getContext().logMessage(LogMessageSeverity.ERROR, e.getMessage());
			LoggingUtil.INSTANCE.error(WsPacketTransformer.class, e);
		}
	}

	/**
	 * Feeds the first line, one "key:value" line per header and a blank line, all CRLF-terminated,
	 * followed by the raw body in 8192-byte chunks. After process() it reads the transformed
	 * stream back. Both timestamps are copied unchanged.
	 */
	private void processTransformer(IBasicHttpMessage inHttpMessage, BasicHttpMessage newHttpMessage) throws Exception {
		newHttpMessage.setStartTimestamp(inHttpMessage.getStartTimestamp());
		newHttpMessage.setEndTimestamp(inHttpMessage.getEndTimestamp());
		OutputStream stream = transformer.getStreamToWriteDataIn();
		writeln(stream, inHttpMessage.getFirstLine());
		for (IHttpHeader header : inHttpMessage.getHeaders()) {
			write(stream, header.getKey());
			write(stream, ":"); //$NON-NLS-1$
			writeln(stream, header.getValue());
		}
		writeln(stream, ""); //$NON-NLS-1$
		InputStream contentStream = inHttpMessage.getContent().createInputStream();
		try {
			byte[] buffer = new byte[8192];
			int l;
			while ((l = contentStream.read(buffer)) >= 0) {
				stream.write(buffer, 0, l);
			}
		} finally {
			contentStream.close();
		}
		transformer.process();
		InputStream streamTransformed = transformer.getStreamToReadTransformedDataFrom();

		// Reads the header block one byte at a time until an empty line, ignoring CR. The first
		// line becomes the request or status line. Each later line is split at its first colon and
		// both parts trimmed, so "Content-Type: text/xml; a=b:c" gives key "Content-Type" and
		// value "text/xml; a=b:c".
		boolean headerMode = true;
		boolean firstLine = true;
		StringBuilder headerAccumulation = new StringBuilder();
		List<String[]> headers = new ArrayList<String[]>();
		int x;
		while (headerMode && (x = streamTransformed.read()) != -1) {
			if (x == '\n') {
				if (headerAccumulation.length() == 0) {
					headerMode = false;
				} else {
					// Chars were appended one per byte, so re-encoding as ISO-8859-1 recovers the
					// original bytes exactly before UTF-8 decoding. For example, the bytes C3 A9
					// end up as 'é'.
					String line = new String(headerAccumulation.toString().getBytes("ISO-8859-1"), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
					if (firstLine) {
						newHttpMessage.setFirstLine(line);
						firstLine = false;
					} else {
						String[] head = line.split(":", 2); //$NON-NLS-1$
						// A header line without a colon leaves head with one element, and the
						// access to head[1] throws.
						headers.add(new String[] { head[0].trim(), head[1].trim() });
					}
					headerAccumulation = new StringBuilder();
				}
			} else if (x != '\r') {
				// Each byte becomes one char; the complete line is decoded as UTF-8 above.
				headerAccumulation.append((char) x);
			}
		}

		// Reaching the blank line leaves the stream positioned at the body, which is copied whole
		// into a new packet attachment.
		if (!headerMode) {
			for (String[] h : headers) {
				newHttpMessage.addHeader(h[0], h[1]);
			}
			newHttpMessage.setContent(getContext().createPacketAttachment());
			ConvertedAttachmentOutputStream os = (ConvertedAttachmentOutputStream) newHttpMessage.getContent()
					.getOutputStream();
			os.write(null, streamTransformed);
			os.close();
		} else {
			// The stream ended before any blank line, so the output is rejected, naming the
			// transformer class. writePacket then falls back to copying the original message.
			String[] params = new String[] { transformer.getClass().getName() };
			throw new NotHttpException(Activator.getResourceString("WsHttpProxyRecorder.ERROR_IN_TRANSFORMER", params)); //$NON-NLS-1$
		}
	}

	private void writeln(OutputStream stream, String line) throws IOException {
		stream.write(line.getBytes("UTF-8")); //$NON-NLS-1$
		stream.write("\r\n".getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void write(OutputStream stream, String line) throws IOException {
		stream.write(line.getBytes("UTF-8")); //$NON-NLS-1$
	}

	/**
	 * Copies the first line, timestamps and headers, and reuses the input's content object instead
	 * of building a new attachment.
	 */
	private void processNullTransformer(IBasicHttpMessage inHttpMessage, BasicHttpMessage newHttpMessage)
			throws NotHttpException, IOException, NotHttpException {
		newHttpMessage.setFirstLine(inHttpMessage.getFirstLine());
		newHttpMessage.setStartTimestamp(inHttpMessage.getStartTimestamp());
		newHttpMessage.setEndTimestamp(inHttpMessage.getEndTimestamp());
		for (IHttpHeader header : inHttpMessage.getHeaders()) {
			newHttpMessage.addHeader(header.getKey(), header.getValue());
		}
		newHttpMessage.setContent(inHttpMessage.getContent());
	}

}
