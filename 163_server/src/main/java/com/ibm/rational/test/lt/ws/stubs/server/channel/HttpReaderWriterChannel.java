/*
 * Handles one HTTP connection of a stub server, from request to reply. processRequest reads the
 * socket, plain or wrapped in SSLByteChannel, until RequestParser reports a complete request.
 * processResponse then routes it: control commands go to the agent, SOAP calls to the matching
 * Stub's configured response, GET requests to WSDL or resource files, and the rest to fixed
 * default, fault, not-found or unsupported-verb replies. initTime, set when the connection is
 * accepted, drives both the 60 s read limit and the response delay. The SOAP and command paths
 * close the channel themselves after replying.
 */
package com.ibm.rational.test.lt.ws.stubs.server.channel;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ws.stubs.server.channel.ssl.SSLByteChannel;
import com.ibm.rational.test.lt.ws.stubs.server.model.Part;
import com.ibm.rational.test.lt.ws.stubs.server.model.ResponseContents;
import com.ibm.rational.test.lt.ws.stubs.server.model.Stub;
import com.ibm.rational.test.lt.ws.stubs.server.request.HttpRequestHandler;
import com.ibm.rational.test.lt.ws.stubs.server.request.SOAPCall;
import com.ibm.rational.test.lt.ws.stubs.server.request.parser.RequestParser;
import com.ibm.rational.test.lt.ws.stubs.server.response.AbstractStubResponse;
import com.ibm.rational.test.lt.ws.stubs.server.response.DefaultResponse;
import com.ibm.rational.test.lt.ws.stubs.server.response.FileNotFoundResponse;
import com.ibm.rational.test.lt.ws.stubs.server.response.GetFileResponse;
import com.ibm.rational.test.lt.ws.stubs.server.response.MultipartResponseChannel;
import com.ibm.rational.test.lt.ws.stubs.server.response.SOAPFaultResponse;
import com.ibm.rational.test.lt.ws.stubs.server.response.UnsupportedVerbResponse;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLEngine;

public class HttpReaderWriterChannel {
    private AbstractStubServer server;
    private ByteChannel channel;
    /**
     * Replaced by the parser's result on each non-empty read; processResponse uses whatever was
     * set last.
     */
    protected HttpRequestHandler httpRequest = new HttpRequestHandler();
    private long initTime;
    private RequestParser reh = new RequestParser();

    public HttpReaderWriterChannel(final AbstractStubServer server, final SocketChannel channel) {
        super();
        this.channel = channel;
        this.server = server;
        this.initTime = System.currentTimeMillis();
    }

    public HttpReaderWriterChannel(final AbstractStubServer server, final SocketChannel wrappedChannel, final SSLEngine engine) {
        super();
        // All reads and writes go through the SSL wrapper, so the rest of the class works the same
        // for HTTP and HTTPS.
        this.channel = new SSLByteChannel(wrappedChannel, engine);
        this.server = server;
        this.initTime = System.currentTimeMillis();
    }

    public boolean processRequest() throws Exception {
        // Reads up to 256 KB at a time; a larger request takes several loop passes.
        ByteBuffer bb = ByteBuffer.allocate(256 * 1024);
        int count = 0;

        try {
            do {
                bb.clear();
                bb.mark();
                if (!channel.isOpen()) {
                    throw new Exception("Unexpected exception"); //$NON-NLS-1$
                }

                // On a non-blocking socket this may return 0. In that case nothing is parsed and
                // the loop tries again.
                count = channel.read(bb);

                // A result of -1 means the peer closed before a full request arrived.
                if (count < 0) {
                    channel.close();
                    return false;
                }

                // Gives up 60 s after the connection was accepted, not 60 s after the last byte,
                // so a slow sender is cut off even while it is still sending.
                if ((System.currentTimeMillis() - initTime) > 60 * 1000) {
                    channel.close();
                    return false;
                }
                if (count > 0) {
                    bb.flip();
                    byte[] data = new byte[count];
                    bb.get(data, 0, count);
                    // Each chunk goes to the same parser along with the configured maximum size.
                    // The loop exits only once the parser reports a valid request.
                    this.httpRequest = this.reh.parse(data, server.getServerProperties().getMAX_DATA_SIZE());
                }

            } while (!this.reh.isValid());

            return true;

        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            channel.close();
            return false;
        } catch (EOFException eof) {
            eof.printStackTrace();
            channel.close();
            return false;
        }

        catch (Exception e) {
            e.printStackTrace();
            // Other failures are rethrown so the selector loop cancels this connection's key.
            throw new Exception("Unexpected exception "); //$NON-NLS-1$
        }
    }

    // Reponse processing
    public void processResponse() {

        // The verb check comes first, so an unsupported method never reaches the routing below.
        if (!this.httpRequest.isSupportedVerb()) {
            AbstractStubResponse res = new UnsupportedVerbResponse(channel);
            res.makeResponse();
            return;
        }
        String path = this.httpRequest.getPath(false);
        String fileNameRequest;

        // The reserved rtsqStubs path carries control commands rather than stub traffic.
        if ("rtsqStubs".equals(path)) { //$NON-NLS-1$
            this.processCommand(this.httpRequest.getSoapCall());
        } else {

            if (this.httpRequest.isDefaultRequest()) {
                this.printDefaultResponse();
            } else if (this.httpRequest.getSoapCall() != null) {
                SOAPCall soapCall = this.httpRequest.getSoapCall();
                fileNameRequest = this.httpRequest.getFileNameRequest();

                // Looks up the stub by URL path, using the requested file name to break ties when
                // several stubs share the path. No stub, or no response for the operation, gives a
                // SOAP fault.
                Stub stub = this.getStub(path, fileNameRequest);
                if (stub == null) {
                    this.printSoapFault();
                    return;
                }

                try {
                    final ResponseContents response = stub.getResponseForOperation(soapCall.getEnveloppe());
                    if (response == null) { // an operation that the stub lacks
                        this.printSoapFault();
                        return;
                    }
                    // Parts are resolved against the resources location before the delay. A
                    // failure there lands in the catch below, which closes the channel.
                    final Part[] parts = response.getParts(this.server.getServerProperties().getResourcesLocation());

                    long now = System.currentTimeMillis();
                    // The configured delay counts from when the connection was accepted, so time
                    // already spent reading is deducted. For example, a delay of 2000 ms with 300
                    // ms elapsed schedules the reply 1700 ms later; 5 ms or less is sent at once.
                    long remainingDelay = response.delay - (now - initTime);
                    if (remainingDelay > 5) {
                        // Each delayed reply gets its own Timer; cancelling it after the send ends
                        // its thread.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            public void run() {
                                try {
                                    sendResponse(stub, response, parts);
                                } finally {
                                    timer.cancel();
                                }
                            }
                        }, remainingDelay);
                    } else {
                        sendResponse(stub, response, parts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        channel.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            else if (this.httpRequest.isGETRequest()) {
                fileNameRequest = this.httpRequest.getFileNameRequest();
                Stub stub = this.getStub(path, fileNameRequest);
                if (stub == null)
                    this.printFile(this.httpRequest.getPath(true));
                else {
                    // A request for the stub's own pattern serves its WSDL; any other name is
                    // treated as a file beside the WSDL.
                    if (stub.getPattern().equals(fileNameRequest))
                        this.printWsdl(stub);
                    else
                        // file response

                        this.printFile(stub);
                }
            }
        }

    }

    /**
     * Logs the exchange, then replies using the request's content type. The channel is closed in
     * all cases, including when logging or building the reply fails.
     */
    private void sendResponse(final Stub stub, final ResponseContents response, final Part[] parts) {
        try {
            stub.getLogger().log(httpRequest, response);
            String contentType = this.httpRequest.getRequestContainer().getHeaderContainer().getContentType();
            new MultipartResponseChannel(channel, response.response, response.getHeaders(), parts, contentType);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void processCommand(final SOAPCall soapCall) {
        // uses server & httpRequest to generate soapResponse

        try {
            String cmdName = soapCall.getOperationName();
            XmlElement content = soapCall.getEnveloppe();
            String soapResponse = server.processCommand(cmdName, content);
            // currently no multipart response support
            new MultipartResponseChannel(channel, soapResponse, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                channel.close();
            } catch (Exception e) {
            }
        }
    }

    private void printWsdl(final Stub stub) {
        AbstractStubResponse res = new GetFileResponse(stub.getWsdlFile(), channel);
        res.makeResponse();
    }

    private void printDefaultResponse() {
        AbstractStubResponse res = new DefaultResponse(server, channel);
        res.makeResponse();
    }

    private void printSoapFault() {
        AbstractStubResponse res = new SOAPFaultResponse(server, channel);
        res.makeResponse();

    }

    /**
     * Folder of the last WSDL served through ?wsdl, shared by every connection. printFile(String)
     * falls back to it for paths missing from the resources location.
     */
    private static String heuristicCurrentFolder = null;

    private void printFile(final Stub stub) {
        try {
            String url = this.httpRequest.getRequestContainer().getHeaderContainer().getURLRequest();
            File f = null;
            String base = null;
            // A ?wsdl URL serves the WSDL itself with no containment check, since base stays null.
            if (url.endsWith("?wsdl")) { //$NON-NLS-1$
                f = stub.getWsdlFile();
                if (f.getParentFile() != null)
                    heuristicCurrentFolder = f.getParentFile().getAbsolutePath();
            } else {
                String filePath = stub.getWsdlFile().getAbsolutePath();
                filePath = filePath.substring(0, filePath.lastIndexOf(stub.getWsdlFile().getName()));
                // Strips the leading slash, the stub path and the next slash: with stub path svc
                // and URL /svc/types.xsd this gives types.xsd, resolved in the WSDL's folder.
                String fileSuffix = url.substring(stub.getPath().length() + 2);
                f = new File(filePath + fileSuffix);
                base = filePath;
            }
            if (f.exists() && (base == null || isInside(base, f))) {
                AbstractStubResponse res = new GetFileResponse(f, channel);
                res.makeResponse();
            } else {
                this.printFileNotFound();
            }
        } catch (Exception e) {
            this.printFileNotFound();
        }
    }

    private void printFile(final String path) {
        String home = server.getServerProperties().getResourcesLocation();
        String base = home;
        File f = new File(home + path);

        // The file is not under the resources location, so try the last WSDL folder. If no folder
        // was recorded, base is null and the reply is not found.
        if (!f.exists()) {
            base = heuristicCurrentFolder;
            f = new File(heuristicCurrentFolder + path);
        }

        boolean inside;
        try {
            inside = base != null && isInside(base, f);
        } catch (IOException e) {
            inside = false;
        }

        if (f.exists() && inside) {
            AbstractStubResponse res = new GetFileResponse(f, channel);
            res.makeResponse();
        } else
            this.printFileNotFound();
    }

    private static boolean isInside(final String base, final File f) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String filePath = f.getCanonicalPath();
        // The separator is added so a sibling with a common prefix is rejected: with base /a/b,
        // /a/bc/x fails while /a/b/x passes. Canonical paths resolve .. segments before the
        // comparison.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    private void printFileNotFound() {
        AbstractStubResponse res = new FileNotFoundResponse(channel);
        res.makeResponse();
    }

    private Stub getStub(final String path, final String name) {
        List<Stub> found = new ArrayList<Stub>();
        for (Stub stub : server.getStubs()) {

            if (stub.getPath().equals(path))
                found.add(stub);
        }
        if (found.isEmpty())
            return null;
        // Several stubs on one path are told apart by name. If no name matches, the first one
        // found in getStubs order is used.
        if (found.size() > 1) {
            Iterator<Stub> iter = found.iterator();
            while (iter.hasNext()) {
                Stub current = iter.next();
                if (name.equals(current.getName()))
                    return current;
            }
            return found.get(0);
        } else
            return found.get(0);
    }
}
