/*
 * Converts a stream of proxy and SOCKS recorder packets into an XML trace text file with a TRACE
 * root, stored in the project's .rec_temp folder. initialize must run first: it creates the file,
 * opens the shared PrintWriter and writes the preamble. writePacket then dispatches each packet by
 * type to a handler that appends TRCRecorderInfo, TRCConnection or TRCPacket elements, with ticket
 * numbers drawn from one shared counter. OPEN elements are held in holdDeferred, keyed by their
 * end timestamp, and flushed once a later packet's start time passes them. complete writes the
 * closing elements and then sends one MyPacketData downstream that names the session and output
 * files.
 */
package com.ibm.rational.test.lt.testgen.http2.legacycode;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.provider.util.RPTAsciify;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksBrowserConfigPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksConnectPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksMessagePacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStopRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorOutput;
import com.ibm.rational.test.lt.testgen.http.common.core.converter.MyPacketData;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Proxy;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * writePacket is overridden and never calls super, so the only packet passed downstream is the one
 * built in complete.
 */
public class RecsessionToRecConverter extends BasePacketConverter {
 
	/**
	 * Set only by handleSStRP; complete reads it so that a second STOP element is not written.
	 */
	private boolean wroteSTOP = false;
	private String theOutputFileName;
	private static final String PACKET_DELIMITER = "\n";
	 
	@Override
	public void complete() throws IOException {
		if (!wroteSTOP) {
			// A STOP element is synthesized 5000 ms after the start of the last packet seen; for
			// example, a last packet at absolute time 120000 gives timestamp 125000.
			long time = timeRef.toAbsoluteMilliseconds(currTime) + 5000;
			ticketNum++;
			pw.println("<TRCRecorderInfo type=\"STOP\" ticket=\"" + ticketNum + "\" timestamp" + "=\"" + time + "\">");
			pw.println("</TRCRecorderInfo>");
			pw.println();
		}
		// Write out end of trace
		pw.println("</TRACE>");
		super.complete();
		// The writer is closed before refreshLocal, so the workspace refresh sees the flushed file
		// contents; a CoreException from the refresh is ignored.
		pw.close();
		try {
			recIFile.refreshLocal(IFile.DEPTH_ZERO, null);
		} catch (CoreException e) {
		}
		
		// The downstream packet carries the session path, without its .recsession extension, and
		// the name of the first output file of the context.
		MyPacketData thePacket = new MyPacketData(999, (short) 666);
		thePacket.setTheRecsessionFileName(theRecessionFileName);
		TestGeneratorOutput outStream = (TestGeneratorOutput) (Object) context.getOutputStream();
		// Requires the output stream to hold at least one output file.
		IFile outFile = outStream.getOutputFiles().get(0);
		theOutputFileName = outFile.getName();

		thePacket.setTheOutputFileName(theOutputFileName);  
		IRecorderPacketReference ref = context.createPacketReference(thePacket);
		super.writePacket(ref,0);
	}
	 
	@Override
	public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes) {
		return super.getOutputPacketTypes(inputPacketTypes);

	} 

	/**
	 * Pre-incremented before each element it numbers, so tickets start at 1 and rise in the order
	 * elements are written; deferred OPEN elements take their ticket when flushed, not when
	 * queued.
	 */
	private int ticketNum = 0;
	/**
	 * Set by contentToString just before each data element is written: the number of valid ASCIIFY
	 * bytes, or -100 when the body fell back to BASE64; handlePSP and handlePRP read it straight
	 * after to choose the encoding label.
	 */
	private int encodedLength;
	private ITimeReference timeRef;
	/**
	 * Per connection id, the end timestamp of its simple open, or 0 once a secured connection has
	 * been opened on top of it; a value of 0 is what labels data on that connection HTTPS.
	 */
	private Hashtable<Long, Long> secure = new Hashtable<Long, Long>(50);
	/**
	 * Maps a recorder connection id to the connection number written in the trace. A simple open
	 * maps to itself and a secured open maps to its underlying connection, so secured data is
	 * reported under the underlying number. The entry is removed on close.
	 */
	private Hashtable<Long, Long> connMap = new Hashtable<Long, Long>(50);
	/**
	 * An OPEN element waiting to be printed: the open packet, the trace connection number, the raw
	 * end timestamp (converted to absolute time only when printed) and which printer to use.
	 */
	private class Deferred {
		Object packet;
		long connection;
		long time;
		boolean secure;
	}
	/**
	 * Keyed by end timestamp, so at most one pending OPEN exists per timestamp; queuePrintOpen
	 * decides which one wins.
	 */
	private Hashtable<Long, Deferred> holdDeferred = new Hashtable<Long, Deferred>(50);		
	/**
	 * Earliest key in holdDeferred, or 0 when nothing is pending; writePacket compares it against
	 * each packet's start time.
	 */
	private long loTime;
	private IFile recIFile;

	/**
	 * Set by a SOCKS start packet; while it is true, the open handlers skip their INFORMATION and
	 * CONNECT elements and still queue the OPEN.
	 */
	private boolean usingSocks = false;
	/**
	 * Raw start timestamp of the most recent packet, used by complete to place the synthesized
	 * STOP.
	 */
	private long currTime = 0;

	private PrintWriter pw;

	private String theRecessionFileName;

	private IPacketConverterContext context;

	/**
	 * Standard BASE64 alphabet, indexed by 6-bit values in getBase64EncodedString; filler is the
	 * padding character.
	 */
	private static final String mappings = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final String filler = "=";
	 
	@Override
	public void initialize(IPacketConverterContext context) throws CoreException {
		// Stored before super.initialize so the context is available for complete.
		this.context = context;
		super.initialize(context);
		this.timeRef = context.getTimeReference();
		this.loTime = 0;
		theRecessionFileName = context.getConfiguration().getString("packetSourcePath"); //$NON-NLS-1$
		// Strips a .recsession extension, ignoring case, so "/proj/dir/a.recsession" becomes
		// "/proj/dir/a".
		if (".recsession".
				equalsIgnoreCase(theRecessionFileName.
						substring(theRecessionFileName.lastIndexOf('.')))) {
			theRecessionFileName = 
					theRecessionFileName.substring(0,theRecessionFileName.lastIndexOf('.'));
		}
		
		try {
			// createRecFile leaves an empty file, and the stream is opened in append mode on its
			// filesystem location, bypassing the workspace API; this is why the refresh follows.
			recIFile = createRecFile(theRecessionFileName);
			IPath recPath = recIFile.getRawLocation();
			File recFile = recPath.toFile();
			FileOutputStream stream = new FileOutputStream(recFile,true);
			OutputStreamWriter oswriter = new OutputStreamWriter(stream);
			BufferedWriter bwriter = new BufferedWriter(oswriter);
			pw = new PrintWriter(bwriter);
			recIFile.refreshLocal(IFile.DEPTH_ZERO, null);
		} catch (FileNotFoundException e) {
			// A FileNotFoundException from opening the stream is rethrown as a CoreException so
			// initialize reports a single exception type.
			IStatus status = new Status(IStatus.ERROR, "OOPS", "File exists but is a directory, does not exist but cannot be created, or cannot be opened for any other reason.");
			throw new CoreException(status);
		}
		
		// Write out TRACE preamble
		pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		pw.println();
		pw.println("<TRACE>");
		pw.println();
	} 
	
	@Override
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException { 
		IRecorderPacket packet = ref.getRecorderPacket();  
		// Recorded before any handling so that complete and the deferred flush both see the latest
		// time.
		currTime = packet.getStartTimestamp();
		// A secured open is handled before the flush: its popPrintOpen can then cancel the pending
		// plain OPEN of the underlying connection before that OPEN gets printed.
		if (packet instanceof ProxyOpenSecuredPacket) {
			handlePOSSLP(ref,minPendingPacketTime, packet);
		}
		// Each processDeferred call prints the earliest pending OPEN and recomputes loTime. For
		// example, with OPENs pending at 100 and 150 and a packet at 160, both are printed in that
		// order before the packet's own elements.
		while (loTime > 0 && loTime <= currTime) {
			processDeferred();
		}
		if (packet instanceof ProxyOpenSimplePacket) {
			handlePOSP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof ProxySendPacket) { 
			handlePSP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof ProxyReceivePacket) {
			handlePRP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof ProxyClosePacket ) {
			handlePCP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof ProxyConnectionTypePacket) {
			handlePCTP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof RecorderAnnotationPacket) {
			handleAnnoP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof SocksMessagePacket) {
			handleMsgP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof ProxyStartRecorderPacket) {
			handlePSRP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof SocksStartRecorderPacket) {
			handleSSRP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof SocksBrowserConfigPacket) {
			handleSBCP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof SocksConnectPacket) {
			handleSCP(ref,minPendingPacketTime, packet);
		} else if (packet instanceof SocksStopRecorderPacket) {
			handleSStRP(ref,minPendingPacketTime, packet);
		} else if (!(packet instanceof ProxyOpenSecuredPacket)) {
			pw.println("\n");
			pw.println(packet);
			pw.println("\n");
		}
	}

		
	private void handlePOSP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		ProxyOpenSimplePacket pkt = (ProxyOpenSimplePacket) packet;
		long conID = pkt.getConnectionId();
		// Records the end time only when nothing is stored, so a 0 left by an earlier secured open
		// on this id is kept.
		if (secure.get(conID)==null) {
			secure.put(conID, pkt.getEndTimestamp()); 
		}
		connMap.put(conID, conID);
		if (!usingSocks) {
			String conn = String.valueOf(conID);
			long time = timeRef.toAbsoluteMilliseconds(pkt.getStartTimestamp());
			ticketNum++;
			pw.println("<TRCRecorderInfo type=\"INFORMATION\" ticket=\"" + ticketNum + "\" timestamp=\"" + time + "\">");
			pw.println("<message>Client Connected, connection " + conn + "</message>");
			pw.println("</TRCRecorderInfo>");
			pw.println();
			ticketNum++;
			// CONNECT uses the same converted start time as the INFORMATION element just before
			// it.
			pw.println("<TRCConnection type=\"CONNECT\" ticket=\"" + ticketNum + "\" connectionNumber=\"" + conn + "\" timestamp=\"" + time + "\">");
			int proxyNumber = pkt.getConnectionTypeId();
			pw.println("<ProxyNumber>" + proxyNumber + "</ProxyNumber>");
			pw.println("</TRCConnection>");
		}
		// The OPEN is not written now but queued at the packet's end timestamp, where a later
		// secured open on this connection can still replace it.
		queuePrintOpen(pkt,conID, pkt.getEndTimestamp(), false);
	}
	
	private void handleSCP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		SocksConnectPacket pkt = (SocksConnectPacket) packet;	
		long time = timeRef.toAbsoluteMilliseconds(pkt.getStartTimestamp());
		ticketNum++;
		// The connection number is looked up in connMap, so it is the number assigned when the
		// matching open packet was handled.
		pw.println("<TRCConnection type=\"CONNECT\" ticket=\"" + ticketNum + "\" connectionNumber=\"" + connMap.get(pkt.getConnectionId()) + "\" timestamp=\"" + time + "\"/>");	
	}

	/**
	 * A plain open is queued only if no entry exists at that timestamp, while a secured open
	 * always overwrites. loTime only moves down: with loTime 200 and a new time 150, loTime
	 * becomes 150.
	 */
	private void queuePrintOpen(Object pkt, long conn,long time, boolean secure) {
		Deferred hold = new Deferred();
		hold.packet = pkt;
		hold.connection = conn;
		hold.time = time;
		hold.secure = secure;
		Deferred holdCheck = holdDeferred.get(time);
		if (holdCheck == null || secure) {
			holdDeferred.put(time,hold);
			if (time <= loTime || loTime == 0) loTime = time;
		}
	}
	
	/**
	 * Does not recompute loTime; if loTime pointed at the removed key, the next processDeferred
	 * finds nothing there and simply recomputes it.
	 */
	private void popPrintOpen(long time) {
		holdDeferred.remove(time);
	}
	
	private void processDeferred() {
		// Removes the entry at loTime, if any, and converts its raw end time to absolute
		// milliseconds at print time.
		Deferred hold = holdDeferred.remove(loTime);
		if (hold != null) {
			if (hold.secure) {
				printOpenSecure(hold.packet,hold.connection,timeRef.toAbsoluteMilliseconds(hold.time));
			} else {
				printOpen(hold.packet,hold.connection,timeRef.toAbsoluteMilliseconds(hold.time));
			}
		}
		// Recomputes the minimum by scanning every remaining key; if the map is empty, loTime
		// stays 0, which ends the loop in writePacket.
		loTime = 0;
		Set<Long> keys = holdDeferred.keySet();
		for (Iterator<Long> i = keys.iterator();i.hasNext();) {
			hold = holdDeferred.get(i.next());
			if (hold.time <= loTime || loTime == 0) loTime = hold.time;
		}
	}
	
	private void handlePSP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		ProxySendPacket pkt = (ProxySendPacket) packet;
		// Data on a connection with no connMap entry, such as one never opened or already closed,
		// is dropped.
		if (connMap.get(pkt.getConnectionId())==null) {
			return;
		}
		// conID is the mapped trace connection number, so the secure lookup below uses the
		// underlying connection for secured traffic.
		long conID = connMap.get(pkt.getConnectionId());
		String conn = String.valueOf(conID);
		long time = timeRef.toAbsoluteMilliseconds(pkt.getStartTimestamp());
		IPacketAttachment content = pkt.getPacketAttachment();
		String thebody = contentToString(content);
		ticketNum++;
		if (0 == secure.get(conID)) {
			pw.println("<TRCPacket ticket=\"" + ticketNum + "\" connectionNumber=\"" + conn + "\" timestamp=\"" + time + "\" from=\"CLIENT\"  type=\"HTTPS\">");
		} else {
			pw.println("<TRCPacket ticket=\"" + ticketNum + "\" connectionNumber=\"" + conn + "\" timestamp=\"" + time + "\" from=\"CLIENT\"  type=\"HTTP\">");
		}
		// The label follows encodedLength from the contentToString call above: a negative value
		// means thebody is BASE64, otherwise it is ASCIIFY.
		String test = encodedLength < 0 ? "BASE64" : "ASCIIFY";
		// length is the packet's raw size, while encodedLength is the character count of the
		// encoded body inside the CDATA section.
		pw.println("<data length=\"" + pkt.getSize() + "\" encoding=\"" + test + "\" encodedLength=\"" + thebody.length() + "\"  type=\"HTTPDATA\" >" + "<![CDATA[" + thebody + "]]></data>");
		pw.println("</TRCPacket>");
		pw.println();
	}

	private void handlePRP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		ProxyReceivePacket pkt = (ProxyReceivePacket) packet;
		// -1 stands for a missing mapping, and the packet is then skipped, the same as in
		// handlePSP.
		long conID = connMap.get(pkt.getConnectionId())!= null?connMap.get(pkt.getConnectionId()):-1L;
		if (conID < 0) {
			return;
		}
		String conn = String.valueOf(conID);
		long time = timeRef.toAbsoluteMilliseconds(pkt.getStartTimestamp());
		IPacketAttachment content = pkt.getPacketAttachment();
		String thebody = contentToString(content);
		ticketNum++;
		// Uses the same rule as handlePSP: a secure value of 0 means HTTPS, and any other value
		// means HTTP.
		if (0 == secure.get(conID)) {
			pw.println("<TRCPacket ticket=\"" + ticketNum + "\" connectionNumber=\"" + conn + "\" timestamp=\"" + time + "\" from=\"SERVER\"  type=\"HTTPS\">");
		} else {
			pw.println("<TRCPacket ticket=\"" + ticketNum + "\" connectionNumber=\"" + conn + "\" timestamp=\"" + time + "\" from=\"SERVER\"  type=\"HTTP\">");
		}
		String test = encodedLength < 0 ? "BASE64" : "ASCIIFY";
		pw.println("<data length=\"" + pkt.getSize() + "\" encoding=\"" + test + "\" encodedLength=\"" + thebody.length() + "\"  type=\"HTTPDATA\" >" + "<![CDATA[" + thebody + "]]></data>");
		pw.println("</TRCPacket>");
		pw.println();
	}

	private void handlePCP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		ProxyClosePacket pkt = (ProxyClosePacket) packet;
		Long conID = pkt.getConnectionId();
		// String.valueOf of a null Long yields "null", so closing an unmapped or already closed
		// connection writes nothing. The secure entry for the id is left in place.
		String conn = String.valueOf(connMap.remove(conID));
		if (!conn.equalsIgnoreCase("null")) {
			long time = timeRef.toAbsoluteMilliseconds(pkt.getStartTimestamp());
			ticketNum++;
			pw.println("<TRCConnection type=\"CLOSE\" ticket=\"" + ticketNum + "\" connectionNumber=\"" + conn + "\" timestamp=\"" + time + "\"/>");
		}
	}

	private void handlePCTP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		ProxyConnectionTypePacket pkt = (ProxyConnectionTypePacket) packet;
		String host = pkt.getHost();
		Proxy.Type type = pkt.getProxyType();
		int port = pkt.getPort();
		int proxyNumber = pkt.getConnectionTypeId();
		ticketNum++;
		// Every connection-type packet writes a start element with timestamp 0 and a fixed
		// recorderversion, followed by the proxy details for its proxy number.
		pw.println("<TRCRecorderInfo type=\"start\" ticket=\"" + ticketNum + "\" timestamp=\"0\">");
		pw.println("<recorderversion>81.0.0.3</recorderversion>");
		pw.println("</TRCRecorderInfo>");
		pw.println();
		ticketNum++;
		pw.println("<TRCRecorderInfo type=\"New_Proxy_Info\" ticket=\"" + ticketNum + "\" timestamp=\"0\">");
		pw.println("<ProxyType>" + type.toString() + "</ProxyType>");
		pw.println("<ProxyAddress>" + host + "</ProxyAddress>");
		pw.println("<ProxyPort>" + port + "</ProxyPort>");
		pw.println("<ProxyNumber>" + proxyNumber + "</ProxyNumber>");
		pw.println("</TRCRecorderInfo>");
		pw.println();
	}

	private void handlePOSSLP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		ProxyOpenSecuredPacket pkt = (ProxyOpenSecuredPacket) packet;
		long underlyingConnID = pkt.getUnderlyingConnectionId();
		long conID = pkt.getConnectionId();
		
		// The secured connection id is mapped to its underlying connection, so later send, receive
		// and close packets on the secured layer use the underlying number.
		connMap.put(conID, underlyingConnID);
		// Looks up the underlying connection's recorded open end time to remove its pending plain
		// OPEN; otherwise two OPEN elements would be written for one connection number.
		Long motherTime = secure.get(underlyingConnID);
		if (motherTime != null) {
			 popPrintOpen(motherTime);
		}
		// Setting 0 marks the underlying connection as HTTPS for handlePSP and handlePRP, and it
		// also stops handlePOSP from overwriting the mark.
		secure.put(underlyingConnID, 0L);
		String conn = String.valueOf(underlyingConnID);
		if (!usingSocks) {
			int proxyNumber = pkt.getConnectionTypeId();
			long time = timeRef.toAbsoluteMilliseconds(pkt.getStartTimestamp());
			ticketNum++;
			pw.println("<TRCRecorderInfo type=\"INFORMATION\" ticket=\"" + ticketNum + "\" timestamp=\"" + time + "\">");
			pw.println("<message>Client Connected, connection " + conn + "</message>");
			pw.println("<ProxyNumber>" + proxyNumber + "</ProxyNumber>");
			pw.println("</TRCRecorderInfo>");
			pw.println();
			ticketNum++;
			pw.println("<TRCConnection type=\"CONNECT\" ticket=\"" + ticketNum + "\" connectionNumber=\"" + conn + "\" timestamp=\"" + time + "\">");
			pw.println("<ProxyNumber>" + proxyNumber + "</ProxyNumber>");
			pw.println("</TRCConnection>");
		}
		// Queued as secure, so it replaces any plain OPEN that happens to share the same end
		// timestamp.
		queuePrintOpen(pkt,underlyingConnID, pkt.getEndTimestamp(),true);
	}
	
	/**
	 * endtime is already in absolute milliseconds; it is converted by processDeferred.
	 */
	private void printOpen(Object packet,long conn, long endtime) {
		ProxyOpenSimplePacket pkt = (ProxyOpenSimplePacket) packet;
		ticketNum++;
		int remotePort = pkt.getRemotePort();
		// Negative ports are replaced with defaults: 80 for the server and 3333 for the client.
		if (remotePort < 0) remotePort = 80;
		int localPort = pkt.getLocalPort();
		if (localPort < 0 ) localPort = 3333;
		int proxyNumber = pkt.getConnectionTypeId();
		pw.println("<TRCConnection type=\"OPEN\" ticket=\"" + ticketNum + "\" connectionNumber=\"" + conn + "\" timestamp=\"" + endtime + "\">");
		pw.println("<servername>");
		pw.println(pkt.getRemoteHost() +"</servername>");
		pw.println("<port>" + remotePort + "</port>");
		pw.println("<clientInetAddress>" + pkt.getLocalHost() + "</clientInetAddress>");
		pw.println("<clientPort>" + localPort + "</clientPort>");
		pw.println("<ProxyNumber>" + proxyNumber + "</ProxyNumber>");
		pw.println("</TRCConnection>");
		pw.println(); 
	}

	private void handleSStRP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		SocksStopRecorderPacket pkt = (SocksStopRecorderPacket) packet;
		long time = timeRef.toAbsoluteMilliseconds(pkt.getStartTimestamp());
		ticketNum++;
		pw.println("<TRCRecorderInfo type=\"STOP\" ticket=\"" + ticketNum + "\" timestamp" + "=\"" + time + "\">");
		pw.println("</TRCRecorderInfo>");
		pw.println();
		// Tells complete that a STOP element has already been written.
		wroteSTOP = true;		
	}

	private void printOpenSecure(Object packet, long conn, long endtime) {
		ProxyOpenSecuredPacket pkt = (ProxyOpenSecuredPacket) packet;
		ticketNum++;
		int remotePort = pkt.getRemotePort();
		// Same as printOpen, except that the server port defaults to 443 and the cipher suite and
		// protocols are added.
		if ( remotePort < 0) remotePort = 443;
		int localPort = pkt.getLocalPort();
		if (localPort < 0 ) localPort = 3333;
		pw.println("<TRCConnection type=\"OPEN\" ticket=\"" + ticketNum + "\" connectionNumber=\"" + conn + "\" timestamp=\"" + endtime + "\">");
		pw.println("<servername>");
		pw.println(pkt.getRemoteHost() +"</servername>");
		pw.println("<port>" + remotePort + "</port>");
		pw.println("<clientInetAddress>" + pkt.getLocalHost() + "</clientInetAddress>");
		pw.println("<clientPort>" + localPort + "</clientPort>");
		pw.println("<cipherSuite>" + pkt.getCipherSuite() + "</cipherSuite>");
		pw.println("<protocol>" + pkt.getSSLProtocols() +"</protocol>");
		int proxyNumber = pkt.getConnectionTypeId();
		pw.println("<ProxyNumber>" + proxyNumber + "</ProxyNumber>");
		pw.println("</TRCConnection>"); 
		pw.println();
	}
	
	private void handleMsgP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		SocksMessagePacket pkt = (SocksMessagePacket) packet;
		long time = timeRef.toAbsoluteMilliseconds(pkt.getStartTimestamp());
		// The message is turned into bytes with the platform default charset and then
		// ASCIIFY-escaped by RPTAsciify for the message element.
		byte[] msg = pkt.getMessage().getBytes();
		ticketNum++;
		pw.println("<TRCRecorderInfo type=\"INFORMATION\" ticket=\""
				+ ticketNum + "\" timestamp=\"" + time + "\">");
		pw.println("<message>" + RPTAsciify.asciify(msg) + "</message>");
		pw.println("</TRCRecorderInfo>");
		pw.println();
	}

	private void handlePSRP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		ProxyStartRecorderPacket pkt = (ProxyStartRecorderPacket) packet;
	}
	
	private void handleSBCP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		SocksBrowserConfigPacket pkt = (SocksBrowserConfigPacket) packet;
	}
	
	private void handleSSRP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet) {
		SocksStartRecorderPacket pkt = (SocksStartRecorderPacket) packet;
		// Only sets the flag; from this packet on, the open handlers leave CONNECT output to SOCKS
		// connect packets.
		usingSocks = true;		
	}
	
	private void handleAnnoP(IRecorderPacketReference ref, long minPendingPacketTime, IRecorderPacket packet)
			throws IOException {
		RecorderAnnotationPacket pkt = (RecorderAnnotationPacket) packet;
		RecorderAnnotation anno = pkt.getAnnotation();
		String type = anno.getType();
		long time = timeRef.toAbsoluteMilliseconds(pkt.getStartTimestamp());
		// The annotation is dispatched on the suffix of its type. Names and messages are written
		// as unwrapped BASE64 of their bytes, and unmatched types are dumped through toString.
		if (type.endsWith(".splitTest")) {
			ticketNum++;
			String name = anno.getString("name");
			// "Unicode" is Java's alias for UTF-16, so these bytes begin with a byte-order mark;
			// the code attribute records the charset used.
			byte[] bname = name.getBytes("Unicode");
			pw.println("<TRCRecorderInfo type=\"SPLITPOINT\" ticket=\""
					+ ticketNum + "\" timestamp=\"" + time + "\" " + "ignore=\"" + "false" + "\" " + "code=\"" + "Unicode"
					+ "\">");
			pw.println("<name>" + getBase64EncodedString(bname, bname.length, false) + "</name>");
			pw.println("</TRCRecorderInfo>");
		} else if (type.endsWith(".insertComment")) {
			ticketNum++;
			String message = anno.getString("comment");
			byte[] bmessage = message.getBytes("UTF8");
			pw.println("<TRCRecorderInfo type=\"COMMENT\" ticket=\""
					+ ticketNum + "\" timestamp=\"" + time + "\">");
			pw.println("<message>" + getBase64EncodedString(bmessage, bmessage.length, false) + "</message>");
			pw.println("</TRCRecorderInfo>");
			pw.println();
		} else if (type.endsWith(".startTransaction")) {
			ticketNum++;
			String name = anno.getString("name");
			byte[] bname = name.getBytes("UTF8");
			pw.println("<TRCRecorderInfo type=\"TRANSACTION START\" ticket=\"" + ticketNum + "\" timestamp=\"" + time + "\">");
			pw.println("<name>"+getBase64EncodedString(bname,bname.length,false)+"</name>");
			pw.println("</TRCRecorderInfo>");
			pw.println();
		} else if (type.endsWith(".endTransaction")) {
			ticketNum++;
			pw.println("<TRCRecorderInfo type=\"TRANSACTION END\" ticket=\""
					+ ticketNum + "\" timestamp=\"" + time + "\">");
			pw.println("</TRCRecorderInfo>");
			pw.println();
		} else if (type.endsWith(".ignore")) {
			pw.println("\n");
			pw.println(packet);
			pw.println("\n");
		} else if (type.endsWith(".pageName")) {
			ticketNum++;
			String name = anno.getString("name");
			byte[] bname = name.getBytes("UTF8");
			pw.println("<TRCRecorderInfo type=\"PAGE\" ticket=\"" + ticketNum + "\" timestamp=\"" + time + "\">");
			pw.println("<name>"+getBase64EncodedString(bname,bname.length,false)+"</name>");
			pw.println("</TRCRecorderInfo>");
			pw.println();
		} else if (type.endsWith(".recordingState")) {
			pw.println("\n");
			pw.println(packet);
			pw.println("\n");
		} else if (type.endsWith(".sessionAmendment")) {
			pw.println("\n");
			pw.println(packet);
			pw.println("\n");
		} else if (type.endsWith(".screenshot")) {
			ticketNum++;
			String comment = anno.getString("comment");
			// An empty comment is replaced with a space, so the message element always holds some
			// encoded content.
			if (comment.length() == 0) comment = " ";
			byte[] bcomment = comment.getBytes("UTF8");
			pw.println("<TRCRecorderInfo type=\"SCREENSHOT\" ticket=\""
					+ ticketNum + "\" timestamp=\"" + time + "\">");
			pw.println("<message>" + getBase64EncodedString(bcomment, bcomment.length, false) + "</message>");
			InputStream theData = anno.getData("data");
			// The screenshot bytes are written as wrapped BASE64.
			String thebody = streamToBASE64String(theData);
			pw.println("<data>" + thebody + "</data>");
			pw.println("</TRCRecorderInfo>");
			pw.println();
		}  else if (type.endsWith(".synchroPoint")) {
			ticketNum++;
			String name = anno.getString("name");
			// An empty sync point name becomes "Unnamed", so the name element always holds some
			// encoded content.
			if (name.length() == 0) name = "Unnamed";
			byte[] bname = name.getBytes("UTF8");
			pw.println("<TRCRecorderInfo type=\"SYNCPOINT\" ticket=\""
					+ ticketNum + "\" timestamp=\"" + time + "\">");
			pw.println("<name>" + getBase64EncodedString(bname,bname.length,false) + "</name>");
			pw.println("</TRCRecorderInfo>");     
			pw.println();            
		}  else {
			pw.println("\n");
			pw.println(packet);
			pw.println("\n");
		}
	}

	public void dispose() {
		// Closes the same writer that complete closes.
		pw.close();
	}

	/**
	 * Return a BASE64 string corresponding to the stream.
	 * 
	 * @param is
	 *            Input stream
	 * @return Character string encoding
	 */
	private String streamToBASE64String(InputStream is) {
		// Reads the stream in 1024-byte chunks and formats each chunk into text with
		// RecorderProxyCore. The concatenated text is then de-asciified back to raw bytes and
		// BASE64-encoded with line wrapping. A read error ends the loop and keeps what was read so
		// far.
		String ret = "";
		int n = 0;
		int readBufferSize = 1024;
		byte b[] = new byte[readBufferSize];

		do
			try {
				n = is.read(b, 0, readBufferSize);
				if (n != -1) {
					ret += RecorderProxyCore.formatToString(b, n, false, false);
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				n = -1;
			}

		while (n != -1);
		try {
			is.close();
		} catch (IOException ioe) {
		}

		// Find the original stream length from the length
		// that was ASCIIFY encoded
		byte[] ary = RPTAsciify.deAsciify(ret);
		return getBase64EncodedString(ary, ary.length, true);
	}

	/**
	 * Return an ASCIIFY or BASE64 string corresponding to the content.
	 * 
	 * @param content
	 *            Packet attachment
	 * @return Character string encoding
	 */
	private String contentToString(IPacketAttachment content) {
		// Encodes the attachment as ASCIIFY text when possible and as wrapped BASE64 otherwise,
		// reporting which one through encodedLength.
		String ret = "";
		int readBufferSize = 1024;

		// Note that content can be null.
		encodedLength = 0;
		if (content != null) {
			InputStream is = content.createInputStream();
			int n = 0;
			byte b[] = new byte[readBufferSize];

			do
				try {
					n = is.read(b, 0, readBufferSize);
					if (n != -1) {
						ret += RecorderProxyCore.formatToString(b, n, false, false);
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
					n = -1;
				}

			while (n != -1);
			try {
				is.close();
			} catch (IOException ioe) {
			}

			// Find the original stream length from the length
			// that was ASCIIFY encoded
			byte[] ary = RPTAsciify.deAsciify(ret);
			// Called for its encodedLength side effect as well as for the buffer it returns; a
			// negative value means the ASCIIFY attempt gave up.
			byte[] temp = getASCIIFYEncodedByteArray(ary, ary.length);
			if (encodedLength < 0) {
				return getBase64EncodedString(ary, ary.length, true);
			} else {
				// Only the first encodedLength bytes are valid, since the buffer is sized 4n+4;
				// they are decoded with the platform default charset.
				return new String(temp, 0, encodedLength);
			}
		}
		return ret;
	}

	/**
	 * Copies printable bytes as they are and wraps each run of binary bytes in backticks, with two
	 * uppercase hex digits per byte. For example, the bytes A, 0x01, 0x02, B become A`0102`B, and
	 * encodedLength is set to 8.
	 */
	private byte[] getASCIIFYEncodedByteArray(byte[] buffer, int bufLength)
	{
		byte[] encodedBuf;
		byte currentByte;
		int iLoop, iLoc = 0;
		int indx;
		boolean bEncoded = false;
		boolean bNeedsEncoding = false;
		byte[] asciiRef  = {'0','1','2','3','4','5','6','7',
			                  '8','9','A','B','C','D','E','F'};
		
		int encodedNonASCIIs  = 0;
		
		encodedBuf = new byte[bufLength*4+4];
		try
		{
			for (iLoop = 0; iLoop < bufLength; iLoop++)
			{
				currentByte = buffer[iLoop];
				bNeedsEncoding = isByteBinary(currentByte);
				// Inside a run, a printable byte that is followed by a binary byte is encoded as
				// well, so the run is not closed and reopened. For example, 0x01, A, 0x02 becomes
				// `014102`.
				if(bEncoded && !bNeedsEncoding && iLoop + 1 < bufLength)
				{
					bNeedsEncoding = isByteBinary(buffer[iLoop + 1]);
				}
				if(bNeedsEncoding)
				{
					// More than 5 encoded in the first 50 means bail out and revert to BASE-64
					if (iLoop < 50 && encodedNonASCIIs > 5) {
						encodedLength = -100;
						return encodedBuf;
					}
					if(currentByte != '\r' && currentByte != '\n' &&
							   currentByte != '`')
					{
								encodedNonASCIIs ++;
					}
					if(!bEncoded)
					{
						encodedBuf[iLoc++] = '`';
					}
					// Adding 256 to negative bytes gives the range 0 to 255 before taking the high
					// nibble; for example, 0xE9 is -23, which becomes 233, whose high nibble 14
					// maps to E, and the low nibble 9 gives "E9".
					indx = (int)currentByte;
					if(indx < 0)
					{
						indx += 256;
					}
					indx >>= 4;
					if(indx < 0 || indx > 15)
					{
						indx = 0;
					}
					encodedBuf[iLoc++] = asciiRef[indx];
					indx = currentByte & 0x0F;
					if(indx < 0 || indx > 15)
					{
						indx = 0;
					} 
					encodedBuf[iLoc++] = asciiRef[indx];
					bEncoded = true;
				} 
				else
				{
					if(bEncoded)
					{
						encodedBuf[iLoc++] = '`';
						bEncoded = false;
					}
					encodedBuf[iLoc++] = buffer[iLoop];
				}
			}
			if(bEncoded)
			{
				encodedBuf[iLoc++] = '`';
			}
			// Records how many bytes of encodedBuf were used on the successful path.
			encodedLength = iLoc;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return encodedBuf;
	}
	
	/**
	 * Marks ']' so that "]]>" cannot close the CDATA section early, marks the backtick because it
	 * delimits encoded runs, and marks every byte outside 32 to 126 except LF and tab; negative
	 * values cover bytes from 0x80 up.
	 */
	private boolean isByteBinary(byte b)
	{
		boolean bRet = false;
		if (b == ']' || b == '`') {
			bRet = true;
		} else if (b < 32 || b > 126) {
			if (b != 0x0A && b != 0x09) { 
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Returns BASE64 encoded string
	 * @param contents
	 * @param bufLength
	 * @param wrap whether to break the output into lines of 76 characters
	 * @return the encoded string
	 */
	private static String getBase64EncodedString(byte[] contents, int bufLength, boolean wrap) {
		// Each group of 3 bytes yields 4 characters, padded with '=' when the input runs out. For
		// example, "Ma" gives T (19), W (22), E (4) and then '=', so "TWE=".
		final int BASE64_ENCODE_LINE_LEN = 76;
		final String CRLF = "\n\r";

		StringBuffer result = new StringBuffer();
		int index;
		int index2;
		int index3;
		int resultLen = 0;
		int i;
		for (i = 0; i < bufLength; i += 3) {
			// With wrap set, the separator is inserted before a group once the count of
			// non-padding characters reaches a multiple of 76, which is after every 19 full
			// groups.
			if (wrap && i > 0 && ((resultLen % BASE64_ENCODE_LINE_LEN) == 0)) {
				result.append(CRLF);
			}

			// 6 bits from first byte
			index = (contents[i] & 0xFC) >> 2;
			result.append(mappings.charAt(index));
			resultLen++;

			// Check if 2nd byte is present
			index2 = (contents[i] & 0x3) << 4;
			if ((i + 1) >= bufLength) {
				// 2nd byte is not present

				// 2 bits from 1st byte
				result.append(mappings.charAt(index2));

				result.append(filler);
				result.append(filler);
				break;
			}

			index2 |= (contents[i + 1] & 0xF0) >> 4;
			result.append(mappings.charAt(index2));
			resultLen++;

			// Check if 3rd byte is present
			index3 = (contents[i + 1] & 0xF) << 2;
			if ((i + 2) >= bufLength) {
				// 3rd byte is not present

				// 4 bits from 2nd byte
				result.append(mappings.charAt(index3));

				result.append(filler);
				break;
			}

			// 2 bits from third byte added to 4 bits from second byte
			index3 |= (contents[i + 2] & 0xC0) >> 6;
			result.append(mappings.charAt(index3));
			resultLen++;
			// 6 bits from 3rd byte
			result.append(mappings.charAt(contents[i + 2] & 0x3F));
			resultLen++;
		}

		return result.toString();
	}
	
	
	
	/**
	 * Turns a workspace path such as "/proj/dir/a" into an empty file a.rec_ in the .rec_temp
	 * folder of project "proj", creating it through the workspace.
	 */
	private static IFile createRecFile(String filepath) throws CoreException {
		String recFilePath = filepath;
		IFile recFile = null;
		
		try {
			// Drops a trailing ".rec_" so that the extension is not doubled when it is appended
			// below.
			if (filepath.endsWith(".rec_")) { //$NON-NLS-1$
				recFilePath = filepath.substring(0,filepath.length() - 5);
			}
			String projName = filepath.substring(1);
			// The first path segment is taken as the project name, so the path is expected to
			// begin with "/" followed by a segment that ends in '/'.
			projName = "/" + projName.substring(0, projName.indexOf('/'));
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
			IFolder tempFolder = LTCorePlugin.getProjectTempFolder(project, "/.rec_temp"); //$NON-NLS-1$

			recFilePath = recFilePath.substring(recFilePath.lastIndexOf('/') + 1);
			recFile = tempFolder.getFile(new Path(recFilePath + ".rec_")); //$NON-NLS-1$

			int num = 1;

			// An existing file is deleted and the name reused; if deletion throws, "_1", "_2" and
			// so on are appended until a free name is found.
			while (recFile.exists()) {
				boolean deletedRec = true;
				boolean deletedModel = true;

				if (recFile.exists()) {
					try {
						recFile.delete(true, true, null);
					} catch (Exception e) {
						deletedRec = false;
					}
				}

				if (!(deletedModel && deletedRec)) {
					recFilePath = recFilePath + "_" + num++; //$NON-NLS-1$
					recFile = tempFolder.getFile(new Path(recFilePath + ".rec_")); //$NON-NLS-1$
				}
			}

			recFile.create(new ByteArrayInputStream(new byte[0]), true, new NullProgressMonitor());
			return recFile;
		} catch (RuntimeException e) {
			// A RuntimeException is printed and the method falls through to return recFile, which
			// may then be null or not yet created.
			e.printStackTrace();
		}
	return recFile;
	}

}
