/*
 * Turns one XML-encoded recorder fragment, given as bytes, into a RecorderFragment subclass. The
 * constructor configures one SAX parser that every call reuses. newRecorderFragment parses the
 * bytes through a RecorderFragmentHandler, whose startElement calls createRecorderFragment to pick
 * the subclass from the element name and then fills it from the attributes. The returned fragment
 * then has its size and recorder id set before the parser is reset for the next call.
 */
package com.ibm.rational.test.lt.recorder.socket.testgen;

import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAcceptPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAddrInfoPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckCopyFilePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckExitPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckNotRecordedPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckProcessPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * <code>RecorderFragmentFactory</code> is a factory of recorders fragment <code>Object</code>.
 * <p>
 *
 *
 */
public class RecorderFragmentFactory {
	
	/**
	 * Created once per factory and shared by every call on that factory; it is reset after each
	 * successful parse.
	 */
	private SAXParser saxParser;

	public RecorderFragmentFactory() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// External entities and DTDs are never resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		this.saxParser = factory.newSAXParser();			
	}

	/**
	 * Construct a fragment object from a fragment xml byte[] array
	 * @param byteArray the fragment byte array
	 * @return the newly built fragment object
	 * @throws Exception thrown if a problem occurs
	 */
	public RecorderFragment newRecorderFragment(byte[] byteArray, short recorderId) throws Exception {
		RecorderFragmentHandler recordFragmentHandler = new RecorderFragmentHandler();
		// A fresh handler per call, so the result never comes from an earlier parse.
		return newRecorderFragment(byteArray, recordFragmentHandler, recorderId);
	}

	/**
	 * Lets callers pass a handler subclass, for example one overriding setAttributes; the handler
	 * keeps the last fragment it built.
	 */
	public RecorderFragment newRecorderFragment(byte[] byteArray, RecorderFragmentHandler recordFragmentHandler, short recorderId) throws Exception {
		saxParser.parse(new ByteArrayInputStream(byteArray), recordFragmentHandler);
		RecorderFragment f = recordFragmentHandler.getFragment();
		// Size is the length of the raw XML in bytes, not of any payload inside it; a 120-byte
		// document gives size 120.
		f.setSize(byteArray.length);
		// The recorder id comes from the argument, not from the XML, and overwrites whatever the
		// handler left.
		f.setRecorderId(recorderId);
		// If parse throws, this reset is not reached and the exception propagates to the caller.
		saxParser.reset();
		return f;
	}	
	
	/**
	 * Maps an element name to a fresh, empty fragment subclass; matching is case-sensitive, and
	 * any unlisted name, such as "Send", raises IllegalStateException carrying that name.
	 */
	static RecorderFragment createRecorderFragment(String qName) {
		if ("send".equals(qName)) //$NON-NLS-1$
			return new SckSendPacket();
		if ("receive".equals(qName)) //$NON-NLS-1$
			return new SckReceivePacket();
		if ("connect".equals(qName)) //$NON-NLS-1$
			return new SckConnectPacket();
		if ("close".equals(qName)) //$NON-NLS-1$
			return new SckClosePacket();
		if ("addrinfo".equals(qName)) //$NON-NLS-1$
			return new SckAddrInfoPacket();
		if ("accept".equals(qName)) //$NON-NLS-1$
			return new SckAcceptPacket();
		if ("process".equals(qName)) //$NON-NLS-1$
			return new SckProcessPacket();	
		if ("copyfile".equals(qName)) //$NON-NLS-1$
			return new SckCopyFilePacket();	
		if ("exit".equals(qName)) //$NON-NLS-1$
			return new SckExitPacket();	
		if ("notrecorded".equals(qName)) //$NON-NLS-1$
			return new SckNotRecordedPacket();	
		throw new IllegalStateException(qName);
	}
}
