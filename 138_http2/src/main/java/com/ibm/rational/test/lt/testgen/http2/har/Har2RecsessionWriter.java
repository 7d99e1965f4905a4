package com.ibm.rational.test.lt.testgen.http2.har;

import com.hcl.test.lt.har.model.HarContent;
import com.hcl.test.lt.har.model.HarEntry;
import com.hcl.test.lt.har.model.HarHeader;
import com.hcl.test.lt.har.model.HarParam;
import com.hcl.test.lt.har.model.HarPostData;
import com.hcl.test.lt.har.model.HarRequest;
import com.hcl.test.lt.har.model.HarResponse;
import com.hcl.test.lt.har.util.HarReader;
import com.hcl.test.lt.har.util.IConnectionInfo;
import com.hcl.test.lt.har.util.IHarReader;
import com.hcl.test.serialization.InvalidContentException;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksConnectPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket;
import com.ibm.rational.test.lt.testgen.http2.internal.har.ChunkedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Generates a .recsession file from a HAR file.
 *
 */
public class Har2RecsessionWriter {
    /**
     * Both ids stay 0; every packet written by this class carries them.
     */
    private short recorderId = 0;
    private short componentUniqueId = 0;
    /**
     * Set only by writeProxyConnectionType, which runs once, so every open packet references type
     * number 0.
     */
    private int currentConnectionTypeNumber;
    protected int newConnectionTypeNumber;

	private IPacketOutputStream writer;

	private IRecordingSessionProducer producer;

	private IFile recsessionFile;

    /**
     * Constructor
     * @param recsessionFile The target .recsession to be written
     */
    public Har2RecsessionWriter(IFile recsessionFile) {
		this.recsessionFile = recsessionFile;
		this.newConnectionTypeNumber = 0;
	}

	/**
     * Read the given har file and write the resulting recsession file.
     * @param harFile The har file to read
     * @param monitor Progress monitor
     * @return Status, if the write process goes OK
     *  
     * @throws IOException IO error
     * @throws InvalidContentException A content error in the original HAR file
     * @throws CoreException Eclipse error
     */
    public IStatus writeRecsession(File harFile, IProgressMonitor monitor) throws IOException, InvalidContentException, CoreException {
        // Parsing and writing each get half of the progress.
        SubMonitor progress = SubMonitor.convert(monitor, 100);
        
        IHarReader reader = HarReader.parseHar(harFile, progress.split(50));
        
        return writeLog(reader, progress.split(50));
    }

	/**
	 * Generate the recsession file from the parsed HAR container.
	 * @param reader The HAR container
	 * @param monitor Progress monitor
	 * @return Status, if the write process goes OK
	 * 
	 * @throws IOException IO error
     * @throws CoreException Eclipse error
	 */
	private IStatus writeLog(IHarReader reader, IProgressMonitor monitor) throws IOException, CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 100);
		// The three setup packets go at initialTime, +1 and +2; requests start at entry time +3,
		// so the setup packets stay first.
		long initialTime = reader.getInitialTime() - 10; // Write the first packet 10 ms before the first HTTP packet

		producer = RecorderCore.INSTANCE.createRecordingSessionProducer(recsessionFile, initialTime, 1000L);
		writer = producer.getPacketWriter();
		producer.setInitialTime(initialTime);

		writeProxyConnectionType(initialTime);
		writeLocalAddresses(initialTime + 1);
		writeStartRecorder(initialTime + 2);

		// All 70 remaining units go to the loop, one per entry; an empty entry list reports no
		// loop work.
		progress.setWorkRemaining(70);

		List<HarEntry> entries = reader.getEntries();
		SubMonitor loopProgress = progress.split(70).setWorkRemaining(entries.size());
		
		try {
			for (HarEntry entry : entries) {
			    writeEntry(reader, entry);
				loopProgress.worked(1);
			}
		} finally {
			writer.close();
		}

		return Status.OK_STATUS;
	}

    /**
     * Convert one HAR entry, ie one HTTP(S) request+response, into its workspace packets
     * @param reader The HAR container
     * @param entry The HAR entry to convert
     * 
     * @throws IOException IO error
     */
    private void writeEntry(IHarReader reader, HarEntry entry) throws IOException {
        // Open packets are written only for the first entry seen on a connection; a secured
        // connection gets the plain open before the secured one.
        IConnectionInfo c = reader.getConnection(entry);
        if (c == null) {
            c = reader.createConnection(entry);
            writeOpenSimpleConnection(c);
            if (c.isSecured()) {
                writeOpenSecuredConnection(c);
            }
        }
        
        HarRequest request = entry.getRequest();
        // Checked after the connection is opened, so a CONNECT entry still produces the tunnel's
        // open packets but no request or response.
        if (request.getMethod().equals("CONNECT")) {
            // Ignore this packet which is only the temporary CONNECT request before the connection upgrades to SSL
            return;
        }
        
        ProxySendPacket sendPacket = writeRequest(c.getConnectionNumber(), reader, entry);
        ProxyReceivePacket recvPacket = writeResponse(c.getConnectionNumber(), reader, entry);

        // Set request timings
        long startReq = HarReader.dateToLong(entry) + 3; // Set startReq in entry.startDateTime
        long endReq = startReq;
        if (entry.getTimings().getSend() >= 0)
            endReq += entry.getTimings().getSend();
        if (endReq == startReq) // Leaving time must be greater than entering time
            ++endReq;

        // Set response timings
        long startResp = endReq;
        if (entry.getTimings().getWait() >= 0)
            startResp += entry.getTimings().getWait();
        if (startResp == endReq) // Response begin time must be greater than request end time
            ++startResp;
        long endResp = startResp;
        if (entry.getTime() == null) {
            // There is no "time" field in this entry, sum the timings fields themselves
            endResp += HarReader.sumTimings(entry);
        } else {
            // The whole entry time is added after the wait, not only the receive time.
            endResp += entry.getTime();
        }
        if (endResp == startResp) // Response end time must be greater than response begin time
            ++endResp;

        // Write packets
        sendPacket.setTimeEntering(startReq);
        sendPacket.setTimeLeaving(endReq);
        recvPacket.setTimeEntering(startResp);
        recvPacket.setTimeLeaving(endResp);
        // The request is written before the response, matching their times.
        writer.writePacket(sendPacket);
        writer.writePacket(recvPacket);
    }

	/**
	 * Write the request packet
	 * @param connectionNumber The workspace connection number
	 * @param reader The HAR container
	 * @param entry The HAR entry to convert
	 * @return the request packet
	 * 
	 * @throws IOException IO error
	 */
	private ProxySendPacket writeRequest(long connectionNumber, IHarReader reader, HarEntry entry) throws IOException {
		long headerSize = 0;
		HarRequest request = entry.getRequest();
		IPacketAttachment requestContent = writer.createPacketAttachment();
		OutputStream requestOs = requestContent.getOutputStream();
		PrintWriter requestPr = new PrintWriter(requestOs);
		String httpVersion = computeHttpVersion(request.getHttpVersion());
		requestPr.println(request.getMethod() + " " + request.getUrl() + " " + httpVersion);
		// Counts one byte per character plus 2 for each line end. Example: "GET /a HTTP/1.1"
		// counts 3+1+2+1+8+2 = 17.
		headerSize += request.getMethod().length() + 1 + request.getUrl().length() + 1 + httpVersion.length() + 2;
		boolean zippedContents = false;
		for (HarHeader header : request.getHeaders()) {
			requestPr.println(header.getName() + ": " + header.getValue());

			// A zip or gzip Content-Encoding makes the body bytes gzipped, so they match the
			// declared encoding.
			if (header.getName().equalsIgnoreCase("Content-Encoding") && (header.getValue().equalsIgnoreCase("zip") || header.getValue().equalsIgnoreCase("gzip")))
				zippedContents = true;

			headerSize += header.getName().length() + 2 + header.getValue().length() + 2;
		}
		requestPr.println();
		headerSize += 2;
		// Headers must be flushed before body bytes go straight to requestOs, or they would land
		// after the body.
		requestPr.flush();

		// Only POST and PUT bodies are written; post data on other methods is ignored.
		if (request.getMethod().equals("POST") || request.getMethod().equals("PUT")) {
			HarPostData postData = request.getPostData();
			if (postData != null) {
				String pData = "";
				String mimeType = postData.getMimeType();
				List<HarParam> params = postData.getParams();
				// Form params are rebuilt as name=value pairs joined by "&", each UTF-8
				// URL-encoded; the trailing "&" is cut.
				if (mimeType != null && mimeType.endsWith("x-www-form-urlencoded") && params != null) {
					for (HarParam p : params) {
						String name = URLEncoder.encode(p.getName(), StandardCharsets.UTF_8.toString());
						String value = URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8.toString());
						pData += name + "=" + value + "&";
					}
					if (pData.length() > 0)
						pData = pData.substring(0, pData.length() - 1);
				} else {
					pData = postData.getText();
				}
				// A null or empty body writes nothing after the headers.
				if (pData != null && pData.length() > 0) {
					byte[] b = pData.getBytes(StandardCharsets.UTF_8);
					requestOs.write(zippedContents ? zip(b) : b);
				}
			}
		}
		requestPr.close();
		
		ProxySendPacket sendPacket = new ProxySendPacket(connectionNumber, componentUniqueId, requestContent);
		// Size uses the declared HAR body size, not the number of bytes written.
		sendPacket.addToSize(headerSize + request.getBodySize());
		return sendPacket;
	}

	/**
	 * Write the response packet
	 * @param connectionNumber The connection number
	 * @param reader The HAR container
	 * @param entry The HAR entry to convert
	 * @return the response packet
	 * 
	 * @throws IOException IO error
	 */
	private ProxyReceivePacket writeResponse(long connectionNumber, IHarReader reader, HarEntry entry) throws IOException {
		long headerSize = 0;
		IPacketAttachment responseContent = writer.createPacketAttachment();
		OutputStream responseOs = responseContent.getOutputStream();
		PrintWriter responsePr = new PrintWriter(responseOs);
		HarResponse response = entry.getResponse();
		String httpVersion = computeHttpVersion(response.getHttpVersion());
		responsePr.println(httpVersion + " " + response.getStatus() + " " + response.getStatusText());
		headerSize += httpVersion.length() + 1 + ("" + response.getStatus()).length() + 1 + response.getStatusText().length() + 2;
		boolean zippedContents = false;
		boolean chunked = false; 
		long contentLen = 0;
		for (HarHeader header : response.getHeaders()) {
			responsePr.println(header.getName() + ": " + header.getValue());

			if (header.getName().equalsIgnoreCase("Content-Encoding") && (header.getValue().equalsIgnoreCase("zip") || header.getValue().equalsIgnoreCase("gzip")))
				zippedContents = true;

            if (header.getName().equalsIgnoreCase("Transfer-Encoding") && header.getValue().equalsIgnoreCase("chunked"))
                chunked = true;

            // A value that does not parse as an int is ignored. contentLen is used only when the
            // HAR body size is null.
            if (header.getName().equalsIgnoreCase("Content-Length")) {
                try {
                    contentLen = Integer.parseInt(header.getValue());
                } catch (NumberFormatException e) {
                    // Nothing to do
                }
            }

			headerSize += header.getName().length() + 2 + header.getValue().length() + 2;
		}
		responsePr.println();
		headerSize += 2;
		responsePr.flush();

		HarContent contents = response.getContent();
		if (contents != null) {
			String text = contents.getText();
			if (text != null && text.length() > 0) {
			    byte[] b = text.getBytes("UTF-8");
			    // Base64 content is decoded first, so zipping and chunking work on the real bytes.
			    if (contents.getEncoding() != null && contents.getEncoding().equalsIgnoreCase("base64"))
			        b = Base64.decode(b);
                // Zipped bytes get gzipped first, then chunked bytes get chunk framing.
                if (zippedContents) {
                    b = zip(b);
                }
                if (chunked) {
                    b = chunk(b);
                }
			    responseOs.write(b);
			}
		}
		responsePr.close();
		
        ProxyReceivePacket receivePacket = new ProxyReceivePacket(connectionNumber, componentUniqueId, responseContent);
        // HAR body size is preferred; Content-Length, or 0, applies only when it is null.
        receivePacket.addToSize(headerSize + (response.getBodySize() != null ? response.getBodySize() : contentLen));
        return receivePacket;
    }

	/**
	 * Generate and write a proxyConnectionType packet, which is a dummy one
	 * 
	 * @param time The time to write the packet to
	 * @throws IOException IO error
	 */
	private void writeProxyConnectionType(long time) throws IOException {
		// Post-increment: the first connection type is numbered 0.
		currentConnectionTypeNumber = newConnectionTypeNumber++;
		// A direct connection type with no proxy host and port -1.
		ProxyConnectionTypePacket p = new ProxyConnectionTypePacket(recorderId, Proxy.Type.DIRECT, null, -1, currentConnectionTypeNumber);
		p.setTime(time);
		writer.writePacket(p);
	}

	/**
	 * Write the local IP addresses of the machine
	 * 
	 * @param time The time to write the packet to
	 * @throws IOException IO error
	 */
	private void writeLocalAddresses(long time) throws IOException {
		List<String> localInetAdrs = getLocalAddresses();
		ProxyStartRecorderPacket proxyStartPacket = new ProxyStartRecorderPacket(recorderId, -1, localInetAdrs);
		proxyStartPacket.setTime(time);
		writer.writePacket(proxyStartPacket);
	}

	/**
	 * Generate and write a SOCKS startRecorder packet, which is a dummy one
	 * 
	 * @param time The time to write the packet to
	 * @throws IOException IO error
	 */
	private void writeStartRecorder(long time) throws IOException {
		// Placeholder SOCKS start packet: all numbers 0 and both strings empty.
		SocksStartRecorderPacket socksStartPacket = new SocksStartRecorderPacket(componentUniqueId, 0, "", 0, "", 0);
		socksStartPacket.setTime(time);
		writer.writePacket(socksStartPacket);
	}

	/**
	 * Get the local IP addresses of the machine
	 * 
	 * @return List<String> The IP addresses
	 */
	private List<String> getLocalAddresses() {
		List<String> ret = new ArrayList<String>();
		try {
			// On SocketException the addresses gathered so far are returned. On an Error the
			// loopback addresses are appended to them.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface x : Collections.list(interfaces)) {
				Enumeration<InetAddress> inetAddresses = x.getInetAddresses();
				for (InetAddress inetAddress : Collections.list(inetAddresses)) {
					ret.add(inetAddress.getHostAddress());
				}
			}
			return ret;
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Error e) {
			ret.add("127.0.0.1");
			ret.add("::1");
		}
		return ret;
	}

	/**
	 * Zip the contents
	 * 
	 * @param b The buffer to zip
	 * @return byte[] The zipped buffer
	 * @throws IOException IO error
	 */
	private byte[] zip(byte[] b) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(b);
		// Closing writes the gzip trailer; toByteArray before close would return incomplete data.
		gzip.close();
		return out.toByteArray();
	}

    /**
     * Chunk the contents
     * 
     * @param b The buffer to chunk
     * @return byte[] The chunked buffer
     * @throws IOException IO error
     */
    private byte[] chunk(byte[] b) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body is framed in chunks of at most 10240 bytes.
        ChunkedOutputStream os = new ChunkedOutputStream(out, 10240);
        os.write(b, 0, b.length);
        os.close();
        return out.toByteArray();
    }

	/**
	 * Write "open simple" connection packets
	 * @param connectionInfo The HAR connection added information
	 * 
   	 * @throws IOException IO error
     */
    private void writeOpenSimpleConnection(IConnectionInfo connectionInfo) throws IOException {
        // The plain connection uses the base number. The open spans startTime to
        // startTime+1+duration and the SOCKS connect, at startTime+1, is written before the open, as
        // the recorder writes them.
        long startTime = connectionInfo.getStartTime();
        long duration = connectionInfo.getDuration();
        long connectionNumber = connectionInfo.getBaseConnectionNumber();
        SocksConnectPacket socksConnectPacket = new SocksConnectPacket(connectionNumber, componentUniqueId);
        socksConnectPacket.setTime(startTime + 1);
        writer.writePacket(socksConnectPacket);
        ProxyOpenSimplePacket connectionPacket = new ProxyOpenSimplePacket(connectionNumber, currentConnectionTypeNumber, componentUniqueId, connectionInfo.getServerHost(),
                connectionInfo.getServerPort(), connectionInfo.getClientHost(), connectionInfo.getClientPort());
        connectionPacket.setStartTime(startTime);
        connectionPacket.setEndTime(startTime + 1 + duration);
        writer.writePacket(connectionPacket);
    }

    /**
     * Write "open secured" connection packets
     * @param connectionInfo The HAR connection added information
     * 
     * @throws IOException IO error
     */
    private void writeOpenSecuredConnection(IConnectionInfo connectionInfo) throws IOException {
        long startTime = connectionInfo.getStartTime();
        long duration = connectionInfo.getDuration();
        // The secured packet takes the connection's own number and points at the base number,
        // which is cast to int.
        long sslConnectionNumber = connectionInfo.getConnectionNumber();
        long baseConnectionNumber = connectionInfo.getBaseConnectionNumber();
        ProxyOpenSecuredPacket connectionPacket = new ProxyOpenSecuredPacket(
                sslConnectionNumber, 
                (int)baseConnectionNumber,
                currentConnectionTypeNumber,
                componentUniqueId, 
                connectionInfo.getServerHost(), connectionInfo.getServerPort(), 
                connectionInfo.getClientHost(), connectionInfo.getClientPort(), 
                connectionInfo.getCipherSuite(), connectionInfo.getSslProtocol(), connectionInfo.getHttpVersion(), connectionInfo.useSni());
        // Starts 1 ms after the plain open and ends 1 ms before it.
        connectionPacket.setStartTime(startTime + 2);
        connectionPacket.setEndTime(startTime + duration);
        writer.writePacket(connectionPacket);
    }
	
    /**
     * Compute the real HTTP version of the given String.
     *
     * @param harInitialVersion The original version value in the Har
     * @return String which is the real HTTP version which will be displayed in the converted recording
     */
    private String computeHttpVersion(String harInitialVersion) {
        // A version recorded as "https" becomes HTTP/1.1; any other value passes through
        // unchanged.
        if(harInitialVersion.equalsIgnoreCase("https")) {
            return "HTTP/1.1";
        } else {
            return harInitialVersion;
        }
    }
}
