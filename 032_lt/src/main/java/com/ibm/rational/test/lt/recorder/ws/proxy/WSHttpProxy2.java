/*
 * Acts as a recording HTTP and HTTPS proxy that handles one accepted client connection per thread.
 * It forwards each request to the target server, or to an upstream proxy chosen from the context,
 * and relays the response back to the client. Exchanges with recordable status codes are stored
 * through the context as call data. For a CONNECT request it opens TLS to the real server first,
 * then wraps the client connection in a TLS server socket using a key store named by the context,
 * so the decrypted requests can be read and recorded. Per-exchange state lives in instance fields
 * (mode, header maps, sockets), so each instance serves a single client connection. run() clears
 * the sockets when it finishes.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import com.ibm.rational.test.lt.runtime.ws.data.WSInetAdress;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class WSHttpProxy2 extends Thread {

  /**
   * Reads one complete response from an upstream proxy, either to a CONNECT or to a later request
   * on the same tunnel socket, and keeps its raw header block and body so the response can be
   * relayed to the client unchanged; readAndParse must run before any getter or writeItToClient.
   */
  private class ServerReader {

    private InputStream is;
    private String line0;
    private boolean keepAlive;
    private byte[] contents;
    private String code;
    private String headers;

    /**
     * Clears the previous response so a reused reader never reports an old code, body or
     * keep-alive flag after a new readAndParse.
     */
    private void reset() {
      line0 = null;
      keepAlive = false;
      contents = null;
      code = null;
      headers = null;
    }

    public ServerReader(InputStream is) {
      this.is = is;
      reset();
    }

    /**
     * Reads the header block (a leading blank line is tolerated), takes the status code from the
     * second space-separated token of the first line, then scans each header line; for example,
     * "HTTP/1.1 407 Proxy Authentication Required" gives code "407".
     */
    public void readAndParse() throws Exception {
      reset();
      headers = readHeaders(is, null, true);
      String parts[] = headers.split(EOL_MARKER);
      if (parts == null || parts.length == 0) {
        throw new Exception("Bad answer to CONNECT from proxy " //$NON-NLS-1$
                                + context.getUserHttpsProxyHost() + ":" + context.getUserHttpProxyPort() + ":" + " " + headers);       //$NON-NLS-1$ //$NON-NLS-2$
      }
      line0 = parts[0];
      // The limit of 3 keeps the reason phrase, which may contain spaces, in one token, so a line
      // such as "HTTP/1.0 200 Connection established" still gives exactly three parts.
      String status[] = parts[0].split(SPACE, 3);
      if (status == null || status.length != 3) {
        throw new Exception("Bad status returned by proxy " //$NON-NLS-1$
                                + context.getUserHttpsProxyHost() + ":" + context.getUserHttpProxyPort() + ":" + " " + parts[0]);       //$NON-NLS-1$ //$NON-NLS-2$
      }
      code = status[1].trim();

      // The body is read from the stream as soon as a Content-Length header is met; the header
      // block has already been consumed, so the stream is positioned at the body; with no such
      // header, contents stays null and no body is read.
      for (String h : parts) {
        String values[] = h.split(COLON, 2);
        if (values.length >= 2) {
          if (values[0].trim().equalsIgnoreCase(Connection)
                  && values[1].trim().equalsIgnoreCase(Keep_Alive)) {
            keepAlive = true;
          }
          if (values[0].trim().equalsIgnoreCase(Content_Length)) {
            contents = readContents(is, values[1].trim());
          }
        }
      }
    }

    /**
     * readHeaders drops the blank line that ends the header block, so one CRLF is written here to
     * restore it before the body; a second CRLF follows the body.
     */
    public void writeItToClient(OutputStream os) throws Exception {
      os.write(headers.getBytes(DEFAULT_HTTP_HEADER_ENCODING));
      os.write(EOL_MARKER_BYTES);
      if (contents != null) {
        os.write(contents);
      }
      os.write(EOL_MARKER_BYTES);
      os.flush();
    }

    public String getCode() {
      return code;
    }

    public boolean getKeepAlive() {
      return keepAlive;
    }

    public String getStatusLine() {
      return line0;
    }

    public String getHeaders() {
      return headers;
    }
  }

  /**
   * Extends Error rather than Exception, so it passes through the catch (Exception) blocks in this
   * class and reaches run(), which turns its message into a 500 status line for the client.
   */
  class WSHttpProxyError extends Error {
    private static final long serialVersionUID = 1L;

    public WSHttpProxyError(String m) {
      super(m);
    }
  }

  private static final String THREAD_NAME                   = "web-services-http-proxy";                                                                                        //$NON-NLS-1$
  /**
   * Header bytes are decoded and encoded as ISO-8859-1, one byte per char, so raw header octets
   * survive the round trip unchanged.
   */
  private static final String DEFAULT_HTTP_HEADER_ENCODING  = "iso-8859-1";
  /**
   * Header names are lower case because addHeaderField lowercases every key it stores in the
   * header maps.
   */
  private static final String Content_Length                = "content-length";
  private static final String SoapAction                    = "soapaction";
  private static final String Transfer_Encoding             = "transfer-encoding";
  private static final String Chunked                       = "chunked";
  private static final String Connection                    = "connection";
  private static final String Close                         = "close";
  private static final String Keep_Alive                    = "keep-alive";
  private static final String Keep_Alive_Timeout            = "timeout";
  private static final String Keep_Alive_max                = "max";
  private static final String WWW_Authenticate              = "www-authenticate";
  private static final String Proxy_Authenticate            = "proxy-authenticate";
  private static final String BAD_CHUNKED                   = "Bad chunked ";
  private static final String User_Agent                    = "user-agent";
  private static final String Proxy_Agent                   = "proxy-agent";
  private static final String THIS_USER_AGENT               = "IBM-Rational-SOA-Tester-Http-Recorder/7.0";                                                                      //$NON-NLS-1$

  private static final String STATUS_200_CONNECTION_ESTABLISHED = "200 Connection established";

  private static final String HTTP_V1_0                     = "HTTP/1.0";
  private static final String HTTP_V1_1                     = "HTTP/1.1";
  private static final String HTTP_STATUS_500_ISSUE_DETECTED_BY_RECORDER_PROXY = HTTP_V1_1 + " 500 Issue detected by recorder proxy";                      //$NON-NLS-1$

  private static final String SSL                           = "SSL";                                                                                                            //$NON-NLS-1$ //$NON-NLS-2$

  private static final String HTTPS_PROTOCOL_PREFIX         = "https://";
  private static final String METHOD_CONNECT                = "CONNECT";
  private static final String METHOD_HEAD                   = "HEAD";

  private static final char LINE_FEED_CHAR                  = (char) 0x0a;
  private static final char CARRIAGE_RETURN_CHAR            = (char) 0x0d;
  /**
   * CRLF as a string, used to split and rebuild header blocks; EOL_MARKER_BYTES holds the same two
   * bytes for direct writes to streams.
   */
  private static final String EOL_MARKER                    = "" + CARRIAGE_RETURN_CHAR + LINE_FEED_CHAR; //$NON-NLS-1$
  private static final byte[] EOL_MARKER_BYTES              = {
          0x0d, 0x0a                                                                                      };
  private static final String COLON                         = ":";                                        //$NON-NLS-1$
  private static final String SPACE                         = " ";                                          //$NON-NLS-1$

  /**
   * Bit flags that are combined into mode: bit 0 means through an upstream proxy and bit 1 means
   * TLS, so the four modes are 0, 1, 2 and 3.
   */
  private static final int THRU_PROXY                       = 1;

  private static final int SSL_MODE                         = 2;

  private static final int DIRECT_HTTP                      = 0;
  private static final int HTTP_THRU_PROXY                  = THRU_PROXY;
  private static final int DIRECT_SSL                       = SSL_MODE;
  private static final int SSL_THRU_PROXY                   = THRU_PROXY | SSL_MODE;

  /**
   * Supplies proxy settings, key store paths, timeouts, tracing and the sink for recorded calls.
   */
  private IWSHttpProxyContext context;
  /**
   * TLS socket to the real server, opened directly or through the upstream proxy tunnel; it stays
   * null for plain HTTP.
   */
  private SSLSocket           sslServerSocket;
  /**
   * The accepted connection from the client; run() sets it to null when done.
   */
  private Socket              clientSocket;
  /**
   * Server-mode TLS socket layered over clientSocket after a CONNECT; once set, all client reads
   * and writes go through it.
   */
  private SSLSocket           sslClientSocket;
  /**
   * One of the four mode values; it decides the proxy host and port and the TLS data written into
   * each recording, and whether checkForAbsoluteURI rewrites the request line.
   */
  private int                 mode;
  private String              sslShortUrl;
  private long                timestampEntering;
  /**
   * Set from the server's Keep-Alive header in seconds, -1 when absent; reset for each exchange.
   */
  private int                 keepAliveTimeout                                                                                                                                  = -1;
  private int                 keepAliveMaxLife                                                                                                                                  = -1;
  /**
   * Lowercase header name to value for the current request; cleared at the start of each
   * doRecordingProxy.
   */
  private Map<String, String> requestHeaders                                                                                                                                    = new HashMap<String, String>();
  /**
   * Lowercase header name to value for the current response; cleared before each response read in
   * sendAndReceive and read again by doRecordingProxy afterward.
   */
  private Map<String, String> responseHeaders                                                                                                                                   = new HashMap<String, String>();

  public WSHttpProxy2(IWSHttpProxyContext context, Socket clientSocket) {
    super();
    this.context = context;
    this.clientSocket = clientSocket;
    setName(THREAD_NAME);
  }

  private void proxyTrace(int level, String m) {
    context.proxyTrace(level, m);
  }

  /**
   * Returns the bytes up to a CR or LF as an ISO-8859-1 string. After a CR the next byte is
   * consumed unchecked as the LF; a bare LF ends the line too. End of stream throws EOFException,
   * so this method never returns null.
   */
  private String readLine(InputStream is) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      int c;
      for (c = is.read(); c != -1 && c != CARRIAGE_RETURN_CHAR && c != LINE_FEED_CHAR; c = is.read()) {
        baos.write(c);
      }
      // A line ended by end of stream, even one with content, is reported as EOF rather than
      // returned.
      if (c == CARRIAGE_RETURN_CHAR)
        is.read();
      else if (c == -1) {
        proxyTrace(1, "EOF Exception reading a line on the server socket");
        throw new EOFException();
      }
    } finally {
      baos.close();
    }
    return baos.toString(DEFAULT_HTTP_HEADER_ENCODING);
  }

  /**
   * Since readLine never returns null, this loops until a non-empty line arrives or the stream
   * ends with EOFException.
   */
  private String readFirstLine(InputStream is) throws IOException {
    // to handle case of bad behaving client inserting blank lines
    String ret = readLine(is);
    while (ret != null && ret.length() == 0)
      ret = readLine(is);
    return ret;
  }

  /**
   * Splits a Keep-Alive value into name and value pairs at "=" and ","; for example, "timeout=5,
   * max=100" gives {timeout=5, max=100}. A null line gives an empty map.
   */
  private Map<String, String> parseKeepAliveHeader(String line) {
    Map<String, String> map = new HashMap<String, String>();
    if (line != null) {
      int eq_index = -1;
      while ((eq_index = line.indexOf("=")) > 0) {                                             //$NON-NLS-1$
        String fieldName = line.substring(0, eq_index).trim();
        String contName = line.substring(++eq_index).trim();
        // now we have to truncate the content name if there is comma in it
        int vIndex = contName.indexOf(",");                                                    //$NON-NLS-1$
        String valueName = contName;
        if (vIndex > 0)
          valueName = contName.substring(0, vIndex);
        map.put(fieldName, valueName);
        // When no comma remains, vIndex is -1 and the whole value is kept as the rest of the line;
        // the loop then ends because that rest holds no "=".
        line = contName.substring(vIndex + 1).trim();

      }
      return map;
    }
    return map;
  }

  /**
   * Splits a request line on single spaces and returns null unless there are exactly three tokens
   * (method, target, version), so a target containing spaces, or double spaces, makes the line
   * unparsable.
   */
  private String[] parseMethod(String line) {
    String[] ret = line.split(SPACE);
    if (ret.length != 3)
      return null;
    if (ret[0] != null)
      ret[0].toUpperCase();
    return ret;
  }

  /**
   * Stores one "Name: value" line under its lowercased name and returns that name. It returns
   * null, storing nothing, when there is no colon, when the name is empty or when the value is
   * empty. A status line such as "HTTP/1.1 200 OK" has no colon and is skipped.
   */
  private String addHeaderField(String line, Map<String, String> map) {
    int colonIndex = line.indexOf(0x3a);
    if (colonIndex < 0)
      return null;
    String fieldName = line.substring(0, colonIndex).trim();
    if (fieldName == null || fieldName.length() == 0)
      return null;
    String value = line.substring(colonIndex + 1).trim();
    if (value == null || value.length() == 0)
      return null;
    fieldName = fieldName.toLowerCase();
    if (map != null)
      map.put(fieldName, value);
    return fieldName;
  }

  /**
   * Collects header lines, the request or status line included, each followed by CRLF, and stores
   * each parsed field in map when map is non-null. The blank line that ends the block is consumed
   * but not included in the result, so callers append one CRLF when they forward the block.
   */
  private String readHeaders(InputStream is, Map<String, String> map, boolean acceptFirstEmpty) throws IOException {
    StringBuffer sb = new StringBuffer();
    boolean firstEmpty = acceptFirstEmpty;
    for (String line = readLine(is); line != null; line = readLine(is)) {
      if (line.length() == 0) {
        // With acceptFirstEmpty, blank lines before the first non-empty line are skipped; after
        // any content line, the next blank line ends the block.
        if (firstEmpty == false)
          break;
      } else {
        firstEmpty = false;
        addHeaderField(line, map);
        sb.append(line);
        sb.append(EOL_MARKER);
      }
    }
    return sb.toString();
  }

  /**
   * A null length means read until end of stream; "0" returns an empty array without reading; any
   * other value reads that many bytes or fewer if the stream ends. A non-numeric length throws
   * NumberFormatException.
   */
  private byte[] readContents(InputStream is, String contentLength) throws IOException {
    int length = -1;
    if (contentLength != null)
      length = Integer.parseInt(contentLength);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      if (length != 0) {
        for (int c = is.read(); c != -1; c = is.read()) {
          baos.write(c);
          // Checking the size after each byte stops exactly at the declared length, so the stream
          // stays in place for the next message on a kept-alive connection.
          if (length > 0 && length == baos.size())
            break;
        }
      }
    } catch (IOException e) {
      baos.close();
      throw e;
    }
    baos.close();
    return baos.toByteArray();
  }

  /**
   * Copies a chunked body byte for byte, size lines and CRLFs included, so the relayed and
   * recorded bytes keep the chunked framing. Hex digits add to chunkSize; the first non-hex
   * character ends the size line, after which the chunk data and its CRLF are read. A "0" read
   * while chunkSize is zero marks the last chunk, and reading then ends at the blank line that
   * follows any trailers. Example: "1a" gives 1*16+10 = 26 data bytes. Non-IO failures are
   * rethrown as IOException.
   */
  private byte[] readChunkedContents(InputStream is) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      boolean beforeZero = true;
      int chunkSize = 0;
      int crLfCrLf = 0;
      for (int c = is.read(); c != -1; c = is.read()) {
        baos.write(c);
        // beforeZero is true while chunks are still being read; afterwards every byte goes through
        // the CRLF counter in the else branch.
        if (beforeZero) {
          int digit = -1;
          if (c >= '0' && c <= '9')
            digit = c - '0';
          else if (c >= 'A' && c <= 'F')
            digit = (c - 'A') + 10;
          else if (c >= 'a' && c <= 'f')
            digit = (c - 'a') + 10;
          // Starting crLfCrLf at 2 counts the CRLF just read, so the next CRLF (an empty trailer
          // line) reaches 4 and ends the read; a trailer header line resets the counter, so a
          // later blank line is still required.
          if (chunkSize == 0 && digit == 0) {
            c = is.read();
            baos.write(c);
            if (c != CARRIAGE_RETURN_CHAR)
              throw new Exception(BAD_CHUNKED + c);
            c = is.read();
            baos.write(c);
            if (c != LINE_FEED_CHAR)
              throw new Exception(BAD_CHUNKED + c);
            beforeZero = false;
            crLfCrLf = 2;
          } else if (digit < 0) {
            // The rest of the size line, such as a ";name=value" extension, is copied up to its
            // CR, and the LF is then required.
            while (c != CARRIAGE_RETURN_CHAR) {
              c = is.read();;
              if (c == -1)
                throw new EOFException();
              baos.write(c);
            }
            c = is.read();
            baos.write(c);
            if (c != LINE_FEED_CHAR)
              throw new Exception(BAD_CHUNKED + c);
            // chunkSize counts down to zero here, which leaves it zero for parsing the next size
            // line; these reads do not check for end of stream.
            while (chunkSize > 0) {
              c = is.read();
              baos.write(c);
              chunkSize--;
            }
            c = is.read();
            baos.write(c);
            if (c != CARRIAGE_RETURN_CHAR)
              throw new Exception(BAD_CHUNKED + c);
            c = is.read();
            baos.write(c);
            if (c != LINE_FEED_CHAR)
              throw new Exception(BAD_CHUNKED + c);
          } else
            chunkSize = chunkSize * 16 + digit;
        } else {
          // Counts CR, LF, CR, LF in order; any other byte resets the count to 0, so only an empty
          // line after the final chunk reaches 4.
          if (c == CARRIAGE_RETURN_CHAR && (crLfCrLf == 0 || crLfCrLf == 2))
            crLfCrLf++;
          else if (c == LINE_FEED_CHAR && (crLfCrLf == 1 || crLfCrLf == 3)) {
            crLfCrLf++;
            if (crLfCrLf == 4)
              break;
          } else
            crLfCrLf = 0;
        }
      }
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      throw new IOException(getMessage(e));
    } finally {
      baos.close();
    }
    return baos.toByteArray();
  }

  /**
   * Builds a key manager from the JKS file given by the context and wraps the existing client
   * connection in a TLS socket in server mode, so the client handshakes with this proxy. A null
   * password becomes an empty one. The wrapped socket closes the underlying client socket when it
   * is closed.
   */
  private void createSSLSpyServerSocket(String sslKeyFile, String password) throws NoSuchAlgorithmException,
  KeyStoreException,
  CertificateException,
  FileNotFoundException,
  IOException,
  UnrecoverableKeyException, KeyManagementException {
    SSLSocketFactory ssf = null;
    SSLContext ctx = null;
    KeyManagerFactory kmf = null;

    // The TLS protocol name and key manager algorithm depend on the JVM vendor property, since
    // those algorithm names are provider specific.
    String vendor = System.getProperty("java.vm.vendor");                                     //$NON-NLS-1$
    if (vendor.equals("IBM Corporation")) {                                                   //$NON-NLS-1$
      ctx = SSLContext.getInstance(SSL);
      kmf = KeyManagerFactory.getInstance("IbmX509");                                         //$NON-NLS-1$
    } else {
      ctx = SSLContext.getInstance("TLS"); //$NON-NLS-1$
      kmf = KeyManagerFactory.getInstance("SunX509"); //$NON-NLS-1$
    }
    KeyStore ks = KeyStore.getInstance("jks"); //$NON-NLS-1$
    if (password == null)
      password = "";
    char[] passphrase = password.toCharArray();

    FileInputStream ksIs = new FileInputStream(sslKeyFile);
    try {
      ks.load(ksIs, passphrase);
    } finally {
      ksIs.close();
    }
    kmf.init(ks, passphrase);

    ctx.init(kmf.getKeyManagers(), null, null);
    ssf = ctx.getSocketFactory();
    proxyTrace(1, "Creating SSL Socket with client");
    // The host and port given here only label the session; createSocket(Socket, ...) layers TLS
    // over the already connected clientSocket without opening a new connection.
    sslClientSocket = (SSLSocket) ssf.createSocket(clientSocket, "localhost", clientSocket.getLocalPort(), true);
    proxyTrace(1, "SSL Socket Created");
    // Server mode makes this side present the key store certificate; enabling every supported
    // suite lets the client's offer match.
    sslClientSocket.setUseClientMode(false);
    String suites[] = sslClientSocket.getSupportedCipherSuites();
    sslClientSocket.setEnabledCipherSuites(suites);

  }

  /**
   * connectHeaders comes from readHeaders or is built from it and lacks the closing blank line, so
   * the CRLF written here ends the header block.
   */
  private void writeHeadersToServer(OutputStream os, String connectHeaders) throws Exception {
    os.write(connectHeaders.getBytes(DEFAULT_HTTP_HEADER_ENCODING));
    os.write(EOL_MARKER_BYTES);
    os.flush();
  }

  /**
   * Records one exchange made while opening a tunnel, such as a 407 challenge or a final 200
   * answer to CONNECT. The call carries headers and the response body but no request body or
   * timestamps.
   */
  private void recordStuff(String url, final String clientHeaders, String serverHeaders, byte[] serverContents) {
    proxyTrace(1, "Entering recording block");
    WSRawHttpCallData callData = new WSRawHttpCallData();
    callData.setUrl(url);
    callData.setOperationName(requestHeaders.get(SoapAction));
    callData.setRequestHeaders(clientHeaders);
    callData.setResponseHeaders(serverHeaders);
    callData.setResponseContents(serverContents);
    // Proxy host and port are recorded only when the mode has the proxy bit; the HTTPS or HTTP
    // proxy settings are picked by the TLS bit.
    if ((mode & THRU_PROXY) != 0) {
      if ((mode & SSL_MODE) != 0) {
        callData.setProxyHost(context.getUserHttpsProxyHost());
        callData.setProxyPort(context.getUserHttpsProxyPort());
      } else {
        callData.setProxyHost(context.getUserHttpProxyHost());
        callData.setProxyPort(context.getUserHttpProxyPort());
      }
    }
    if ((mode & SSL_MODE) != 0) {
      String sslTrustStoreInfo[] = context.getSSLTrustStoreInfo(sslShortUrl);
      if (sslTrustStoreInfo != null) {
        callData.setSSLTrustStorePath(sslTrustStoreInfo[0]);
        callData.setSSLTrustStorePassword(sslTrustStoreInfo[1]);
      }
      String sslClientSideInfo[] = context.getSSLClientSideInfo(sslShortUrl);
      if (sslClientSideInfo != null) {
        callData.setSSLClientKeyStorePath(sslClientSideInfo[0]);
        callData.setSSLClientKeyStorePassword(sslClientSideInfo[1]);
      }
    }
    context.record(callData);
    proxyTrace(1, "Recorded");
    context.sendTranslatableControlMessage("WSCommonRecorder.CAPTURE_SUCCESS", url); //$NON-NLS-1$
  }

  /**
   * Opens a plain socket to the upstream HTTPS proxy and forwards the client's CONNECT, then reads
   * the answer. It relays and records 407 challenges while the proxy keeps the connection alive.
   * Each retried CONNECT from the client, for example one carrying Proxy-Authorization, is read
   * from the client and sent on. It returns null when a 407 comes without keep-alive, throws on
   * any final code other than 200, and on 200 records the exchange and starts TLS over the tunnel
   * to host and port.
   */
  private SSLSocket makeSecureConnectionThruProxy(String host, int port, SSLSocketFactory ssf, String connectHeaders, String url) throws Exception {
    proxyTrace(1, "Making secure connection through a proxy");
    Socket socket = SocketFactory.getDefault().createSocket(context.getUserHttpsProxyHost(), context.getUserHttpsProxyPort());
    OutputStream serverOs = new BufferedOutputStream(socket.getOutputStream());
    InputStream serverIs = new BufferedInputStream(socket.getInputStream());

    //writes out the connect headers
    proxyTrace(2, "Received Headers from client:\n" + connectHeaders + "\n");
    writeHeadersToServer(serverOs, connectHeaders);
    proxyTrace(1, "CONNECT written to server 1");

    // now we try to read the servers answer
    ServerReader serverReader = new ServerReader(serverIs);
    // Fills code, headers, body and the keep-alive flag from the proxy's first answer.
    serverReader.readAndParse();
    proxyTrace(1, "Received CONNECT response from server 1");
    proxyTrace(2, "Received Headers From server:\n" + serverReader.getHeaders() + "\n");

    // read proxy 407 until we get 200 can record
    String code = serverReader.getCode();
    // Holds the client's latest retry headers so that recordings after the first one show the
    // request that was actually sent.
    String cHeaders = null;
    // Each pass relays one 407 to the client and then waits for the client's next CONNECT on the
    // same connection; the loop ends on the first code other than 407.
    while (code.equalsIgnoreCase("407")) {

      // write and record 407 response
      OutputStream clientOs = new BufferedOutputStream(clientSocket.getOutputStream());
      serverReader.writeItToClient(clientOs);
      recordStuff(url, cHeaders == null ? connectHeaders : cHeaders, serverReader.getHeaders(), serverReader.contents);
      proxyTrace(1, "Got a 407 from server and response written to client"); //$NON-NLS-1$

      // If keep alive, continue on the same socket otherwise, return
      if (!serverReader.getKeepAlive()) {
        // Without keep-alive the proxy will not accept another CONNECT on this socket, so the
        // tunnel attempt ends; null tells makeSecureConnection that the client was already
        // answered.
        socket.close();
        return null;
      }

      // Keep-Alive, we continue on the same socket, handling next request
      proxyTrace(1, "Reading client next step on kept alive socket from client"); //$NON-NLS-1$
      InputStream clientIs = new BufferedInputStream(clientSocket.getInputStream());
      // Reads the client's next request on the raw client socket, blank lines not allowed, and
      // forwards it unchanged.
      cHeaders = readHeaders(clientIs, null, false);
      proxyTrace(2, "Received Headers from client:\n" + cHeaders + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
      writeHeadersToServer(serverOs, cHeaders);
      proxyTrace(1, "CONNECT written to server 2 on the kept alive socket"); //$NON-NLS-1$
      serverReader.readAndParse();
      proxyTrace(1, "Received CONNECT response from server 2 on the kept alive socket"); //$NON-NLS-1$
      proxyTrace(2, "Received Headers From server:\n" + serverReader.getHeaders() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
      code = serverReader.getCode();
    }
    // neither a success nor a 407
    if (!code.trim().equalsIgnoreCase("200")) {                                       //$NON-NLS-1$
      // Any final code other than 200 and 407, for example 403 or 502, closes the proxy socket and
      // fails the CONNECT.
      proxyTrace(1, "Bad status returned by proxy " + context.getUserHttpsProxyHost() + ":" + context.getUserHttpProxyPort() + ":" + " "
              + serverReader.getStatusLine());  //$NON-NLS-1$ //$NON-NLS-2$
      socket.close();
      throw new Exception("Bad status returned by proxy " + context.getUserHttpsProxyHost() + ":" + context.getUserHttpProxyPort() + ":" + " " //$NON-NLS-1$ //$NON-NLS-2$
              + serverReader.getStatusLine());
    }
    // record the successful CONNECT exchange
    recordStuff(url, cHeaders == null ? connectHeaders : cHeaders, serverReader.getHeaders(), serverReader.contents);

    // create the locally spied SSL server socket because we are thru a proxy
    proxyTrace(1, "Creating SSL Socket With Proxy intermediate"); //$NON-NLS-1$
    // True as the last argument makes closing the TLS socket also close the tunnel socket beneath
    // it.
    SSLSocket siml = (SSLSocket) ssf.createSocket(socket, host, port, true);
    proxyTrace(1, "SSL Socket With Proxy Created"); //$NON-NLS-1$
    return siml;
  }

  /**
   * Opens TLS to the server named in the CONNECT target, directly or through the upstream proxy,
   * then wraps the client connection in TLS using the server-side key store for url. It returns
   * false when a proxy 407 exchange has already been relayed to the client and no tunnel exists;
   * otherwise it returns true with mode, sslServerSocket and sslClientSocket set. The version
   * argument is not read here.
   */
  private boolean makeSecureConnection(String url, String server, String version, String connectHeaders) throws Exception {

    WSInetAdress adr = new WSInetAdress(server);
    SSLSocketFactory ssf = null;
    SSLContext ctx = null;
    KeyManagerFactory kmf = null;

    // Get server side certificates
    String sslServerSideInfo[] = context.getSSLServerSideInfo(url);
    // The server-side key store is needed to present a certificate to the client, so a CONNECT
    // without one fails before any connection is made.
    if (sslServerSideInfo == null)
      throw new Exception("No SSL server side information for url " + url); //$NON-NLS-1$

    // Create client side security context
    String sslClientSideInfo[] = context.getSSLClientSideInfo(url);
    // A client key store is optional; when present its key managers let the proxy send a client
    // certificate to the real server.
    if (sslClientSideInfo != null) {
      String vendor = System.getProperty("java.vm.vendor");                                     //$NON-NLS-1$
      if (vendor.equals("IBM Corporation")) {                                                   //$NON-NLS-1$
        ctx = SSLContext.getInstance(SSL);
        kmf = KeyManagerFactory.getInstance("IbmX509");                                         //$NON-NLS-1$
      } else {
        ctx = SSLContext.getInstance("TLS"); //$NON-NLS-1$
        kmf = KeyManagerFactory.getInstance("SunX509"); //$NON-NLS-1$
      }
      KeyStore ks = KeyStore.getInstance("jks"); //$NON-NLS-1$
      String password = sslClientSideInfo[1];
      if (password == null)
        password = "";
      char[] passphrase = password.toCharArray();
      FileInputStream ksIs = new FileInputStream(sslClientSideInfo[0]);
      try {
        ks.load(ksIs, passphrase);
      } finally {
        ksIs.close();
      }
      kmf.init(ks, passphrase);
    }

    // TrustManager array that accepts all server certificates
    TrustManager[] tm = {
      new X509TrustManager() {

        // Both checks are empty and getAcceptedIssuers returns null, so every certificate chain
        // the server presents is accepted and the handshake never fails on the server's
        // certificate.
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        public X509Certificate[] getAcceptedIssuers() {
          return null;
        }
      }
    };
    // The context is always created here with the SSL protocol name; only kmf carries over from
    // the vendor-specific block above.
    ctx = SSLContext.getInstance(SSL);
    ctx.init(kmf != null ? kmf.getKeyManagers() : null, tm, null);
    ssf = ctx.getSocketFactory();

    // choose to create the client socket directly or thru a proxy
    String userHttpsProxyHost = context.getUserHttpsProxyHost();
    String userHttpsNonProxyHosts = context.getUserHttpsNonProxyHosts();
    // The non-proxy value is matched as a Java regular expression against the whole host name;
    // with no HTTPS proxy host configured, or on a match, the server is reached directly.
    if (userHttpsProxyHost == null || userHttpsNonProxyHosts != null && adr.getHost().matches(userHttpsNonProxyHosts)) {
      mode = DIRECT_SSL;
      sslServerSocket = (SSLSocket) ssf.createSocket(adr.getHost(), adr.getPort());
    } else {
      mode = SSL_THRU_PROXY;
      sslServerSocket = makeSecureConnectionThruProxy(adr.getHost(), adr.getPort(), ssf, connectHeaders, url);
      // the proxy may require authentication
      if (sslServerSocket == null) {
        proxyTrace(1, "Probably negotiating proxy auth");
        // nothing more to do, the exchange has been recorded
        return false;
      }
    }

    // at this point sslServerSocket is set, either in direct ssl mode or through a proxy
    sslServerSocket.setSoTimeout(context.getProxyTimeout());

    // start SSL handshake 
    proxyTrace(1, "Starting SSL Handshake"); //$NON-NLS-1$
    // The handshake with the real server is completed before the client receives "200 Connection
    // established", so a failing server is reported as an error instead of an established tunnel.
    sslServerSocket.startHandshake();
    proxyTrace(1, "Handshake Done"); //$NON-NLS-1$

    // Index 0 of the server-side info is the key store path and index 1 is its password.
    createSSLSpyServerSocket(sslServerSideInfo[0], sslServerSideInfo[1]);
    return true;
  }

  /**
   * Writes the answer that tells a client its CONNECT succeeded: an HTTP/1.0 200 status line, a
   * proxy-agent header and the blank line that ends the block. After this, the client starts its
   * TLS handshake against sslClientSocket.
   */
  private void sendConnectionEstablished(OutputStream os) throws IOException, UnsupportedEncodingException {
    // write connection established
    StringBuffer httpHeader = new StringBuffer();
    httpHeader.append(HTTP_V1_0);
    httpHeader.append(" ").append(STATUS_200_CONNECTION_ESTABLISHED).append(EOL_MARKER); //$NON-NLS-1$
    httpHeader.append(Proxy_Agent).append(":").append(" ").append(THIS_USER_AGENT).append(EOL_MARKER); //$NON-NLS-1$ //$NON-NLS-2$
    // end header section
    httpHeader.append(EOL_MARKER);
    // The bytes must be flushed before the client is wrapped in TLS; otherwise the client would
    // wait for this answer while the proxy waits for its handshake.
    os.write(httpHeader.toString().getBytes(DEFAULT_HTTP_HEADER_ENCODING));
    os.flush();

  }

  /**
   * Opens the plain socket for HTTP requests, direct to the URL's host or to the configured HTTP
   * proxy, and sets mode to match.
   */
  private Socket createClientSocket(URL url) throws UnknownHostException, IOException {
    String userHttpProxyHost = context.getUserHttpProxyHost();
    String userHttpNonProxyHosts = context.getUserHttpNonProxyHosts();
    Socket socket;
    if (userHttpProxyHost == null || userHttpNonProxyHosts != null && url.getHost().matches(userHttpNonProxyHosts)) {
      mode = DIRECT_HTTP;
      int port = url.getPort();
      socket = new Socket(url.getHost(), port > 0 ? port : url.getDefaultPort());
    } else {
      mode = HTTP_THRU_PROXY;
      socket = new Socket(userHttpProxyHost, context.getUserHttpProxyPort());
    }
    return socket;
  }

  private String checkForAbsoluteURI(String firstLine) throws IOException {
    // check for http(s)://
    if (mode == DIRECT_HTTP || mode == DIRECT_SSL) {
      String[] items = firstLine.split(SPACE, 3);
      try {
        URL url = new URL(items[1]);
        // URL.getFile() returns the path together with the query string, so query parameters are
        // kept.
        firstLine = items[0] + SPACE + url.getFile() + SPACE + items[2];
      } catch (MalformedURLException e) {
        return firstLine;
      }
    }
    return firstLine;
  }

  /**
   * Sends one request to serverSocket, then reads responses until one is not 100 Continue. Each
   * 100 response is relayed to the client in turn. The result holds the header block at index 0,
   * the body at index 1 (a byte array, or null or an Integer when none was read), and at index 2
   * the status as Integer when the response should be recorded, or null.
   */
  private Object[] sendAndReceive(String url, String firstLine, String callHeaders, byte[] callContent, InputStream cis, OutputStream cos, Socket serverSocket) throws UnknownHostException,
  IOException {

    OutputStream os = new BufferedOutputStream(serverSocket.getOutputStream());

    // The rewrite happens before the write so the server receives origin form in direct modes.
    firstLine = checkForAbsoluteURI(firstLine);
    // send first line
    os.write(firstLine.getBytes(DEFAULT_HTTP_HEADER_ENCODING));
    os.write(EOL_MARKER_BYTES);
    // send headers
    os.write(callHeaders.getBytes(DEFAULT_HTTP_HEADER_ENCODING));
    os.write(EOL_MARKER_BYTES);
    // send content
    os.write(callContent);
    os.flush();

    proxyTrace(1, "Request sent to server");                              //$NON-NLS-1$
    // The read timeout from the context applies only to the server side; a slow server surfaces as
    // SocketTimeoutException, which run() treats as a plain timeout.
    serverSocket.setSoTimeout(context.getProxyTimeout());
    InputStream is = new BufferedInputStream(serverSocket.getInputStream());

    proxyTrace(1, "Going to read response from server");                  //$NON-NLS-1$
    // The array is reused across passes, so index 1 keeps any body from an earlier pass unless
    // that pass sets it again.
    Object[] answer = new Object[3];
    boolean continueResponse;
    do {
      final String[] q1 = { "200", "201", "202", "203", "205", "206", "302", "304" };                 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
      final String[] q2 = { "400", "401", "404", "407", "300", "301" };                                  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
      final List<String> okCodes = Arrays.asList(q1);
      final List<String> koCodes = Arrays.asList(q2);
      /* ERROR CODES * -- 201 & 202 -> be more subtile
       * 200 --> OK
       * 201 --> Crée
       * 202 --> Accepté
       * 203 --> Non autoritaire
       * 205 --> Pleine reception
       * 206 --> Contenu partiel
       * 
       * 300 --> Choix multiples
       * 301 --> Dépalcé en permanence
       * 302 --> Temporairement déplacé
       * 304 --> Non modifié
       * 
       * 400 --> Requête incorrecte
       * 401 --> Non Autorisé
       * 404 --> Spécifié non trouvé
       * 407 --> Autorisation du proxy
       * 
       * 500 --> Erreur simulée
       * */
      responseHeaders.clear();
      // Headers go into responseHeaders so that doRecordingProxy can later read Connection,
      // Keep-Alive and the authentication headers of the final response.
      answer[0] = readHeaders(is, responseHeaders, true);
      answer[2] = null;
      String[] statusParams = ((String) answer[0]).split(SPACE, 3);
      continueResponse = false;

      // deal with continue case
      if (statusParams[1].equals("100")) {
        // A 100 Continue has no body; its header block is relayed at once so the client can go on,
        // and the loop then reads the final response.
        cos.write(((String) answer[0]).getBytes(DEFAULT_HTTP_HEADER_ENCODING));
        cos.write(EOL_MARKER_BYTES);
        if (answer[1] != null) {
          cos.write((byte[]) answer[1]);
        }
        cos.flush();
        continueResponse = true;
      }
      // bit like 'still not there' but no "content" as expected
      else if (statusParams[1].equals("204")) {
        // 204 carries no body, so nothing is read; index 1 keeps its earlier value, null on the
        // first pass, and nothing is written as body to the client.
        ; // nada
      }
      // All the other response. May have content
      else {
        // status code not referenced
        if (!okCodes.contains(statusParams[1]) && !koCodes.contains(statusParams[1])) {
          // Codes outside both lists are still forwarded. Index 1 briefly holds the code as
          // Integer, but the body read below always replaces it.
          context.sendTranslatableControlMessage("WSHttpProxyRecorder.UNEXPECTED_STATUS_CODE", statusParams[1]); //$NON-NLS-1$
          // status code as value, replaced by the body read below
          answer[1] = new Integer(statusParams[1]);
        }
        // HEAD responses and 304 never carry a body, so reading one would block on the next
        // message.
        if (firstLine.startsWith(METHOD_HEAD) || statusParams[1].equals("304")) { //$NON-NLS-1$
          // no body expected
          answer[1] = new byte[0];
        } else {
          // reads "normal" contents of server
          String transferEncoding = responseHeaders.get(Transfer_Encoding);
          // Chunked framing takes precedence; otherwise Content-Length is used, and a missing
          // length reads the body until the server closes the connection.
          if (Chunked.equalsIgnoreCase(transferEncoding))
            answer[1] = readChunkedContents(is);
          else
            answer[1] = readContents(is, responseHeaders.get(Content_Length));
        }
      }
      // to be recorded
      if (okCodes.contains(statusParams[1]) || statusParams[1].equals("500")) { //$NON-NLS-1$
        // Only the listed success and redirect codes plus 500 are marked here; 401 and 407 may be
        // marked later by doRecordingProxy when they carry an authentication challenge.
        proxyTrace(1, "Answer will be recorded");
        answer[2] = new Integer(statusParams[1]);
      }
      proxyTrace(1, "Continuing response is " + continueResponse);

    } while (continueResponse);
    return answer;
  }

  /**
   * Prefers the localized message, then the plain message, and falls back to the exception class
   * name, so the result is never null.
   */
  private String getMessage(Exception e) {
    String reason = e.getLocalizedMessage();
    if (reason == null)
      reason = e.getMessage();
    if (reason == null)
      reason = e.getClass().getName();
    return reason;
  }

  /**
   * Handles one request and response on an open connection: it reads the request headers and body
   * from the client, routes them through sendAndReceive, relays the answer and records it when
   * marked. It then decides from the Connection and Keep-Alive headers whether the caller should
   * read another request on the same sockets. It returns true to continue, false to stop, and
   * throws WSHttpProxyError when no answer was obtained.
   */
  private boolean doRecordingProxy(InputStream is, OutputStream os, String firstLine, String url, Socket serverSocket) throws IOException, WSHttpProxyError {
    boolean forceKeepAliveNtlmHandshake = false;
    timestampEntering = System.currentTimeMillis();
    requestHeaders.clear();
    // Blank lines are not accepted here because the request line was already read by the caller,
    // so the first blank line ends the headers.
    String callHeaders = readHeaders(is, requestHeaders, false);
    proxyTrace(1, "Read some headers");                              //$NON-NLS-1$
    proxyTrace(2, "CallHeaders:\n" + callHeaders + "\n");            //$NON-NLS-1$ //$NON-NLS-2$

    byte[] callContent = new byte[0];
    // A chunked request body keeps its framing in callContent and is forwarded with it.
    String transferEncoding = requestHeaders.get(Transfer_Encoding);
    if (Chunked.equalsIgnoreCase(transferEncoding)) {
      callContent = readChunkedContents(is);
    } else {
      String lengthString = requestHeaders.get(Content_Length);
      // Without Content-Length or chunked encoding the request is taken to have no body, unlike
      // responses, which are then read until the stream ends.
      if (lengthString != null) {
        callContent = readContents(is, lengthString);
        proxyTrace(1, "Read some contents");                         //$NON-NLS-1$
        proxyTrace(3, "CallContents:\n" + new String(callContent) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
      } else {
        proxyTrace(1, "No Content Lenght header !");               //$NON-NLS-1$
      }
    }

    // Route the stuff
    proxyTrace(1, "Going to route");                                 //$NON-NLS-1$
    // A server socket is passed in, so every request in this loop reuses the connection opened for
    // the first one.
    Object[] answer = sendAndReceive(url, firstLine, callHeaders, callContent, is, os, serverSocket);
    proxyTrace(1, "Got answer");                                     //$NON-NLS-1$
    if (answer != null && answer[0] != null) {
      String answerHeaders = (String) answer[0];

      String[] statusParams = ((String) answer[0]).split(SPACE, 3);
      proxyTrace(1, "Returned code: " + statusParams[1]);
      proxyTrace(2, "Answer headers:\n" + answerHeaders + "\n");
      
      // An authentication challenge is recorded and forces keep-alive, because connection-based
      // handshakes such as NTLM need the next request on the same socket.
      if (statusParams[1].equals("401")) { //$NON-NLS-1$
        String ntlmWWW = responseHeaders.get(WWW_Authenticate);
        if (ntlmWWW != null) {
          forceKeepAliveNtlmHandshake = true;
          answer[2] = new Integer(statusParams[1]);
        }
      }
      if (statusParams[1].equals("407")) { //$NON-NLS-1$
        String ntlmProxy = responseHeaders.get(Proxy_Authenticate);
        if (ntlmProxy != null) {
          forceKeepAliveNtlmHandshake = true;
          answer[2] = new Integer(statusParams[1]);
        }
      }

      // send back the entire answer stuff
      os.write(answerHeaders.getBytes(DEFAULT_HTTP_HEADER_ENCODING));
      // The CRLF ends the header block, since answer[0] lacks the blank line; a body is written
      // only when index 1 holds bytes, so a 204 sends headers only.
      os.write(EOL_MARKER_BYTES);
      if (answer[1] instanceof byte[]) {
        os.write((byte[]) answer[1]);
        proxyTrace(3, "Answer content: \n" + new String((byte[]) answer[1]) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      os.flush();
      proxyTrace(1, "Replied to the original client");                              //$NON-NLS-1$

      // Both a byte body and a mark at index 2 are needed, so a 204, which never sets bytes on its
      // first pass, is never recorded.
      if (answer[1] instanceof byte[] && answer[2] != null) {
        proxyTrace(1, "Entering recording block");                    //$NON-NLS-1$

        // Record
        WSRawHttpCallData callData = new WSRawHttpCallData();
        // marks the client socket, used for non HTTP stuff recording
        callData.setSocketMarker(clientSocket.hashCode());
        // The socket hash code recorded above ties every call from one client connection together.
        callData.setUrl(url);
        callData.setOperationName(requestHeaders.get(SoapAction));
        callData.setRequestHeaders(firstLine + EOL_MARKER + callHeaders);
        callData.setRequestContents(callContent);
        callData.setResponseHeaders(answerHeaders);
        callData.setResponseContents((byte[]) answer[1]);
        callData.setTimestampEntering(timestampEntering);
        callData.setTimestampLeaving(System.currentTimeMillis());
        if ((mode & THRU_PROXY) != 0) {
          if ((mode & SSL_MODE) != 0) {
            callData.setProxyHost(context.getUserHttpsProxyHost());
            callData.setProxyPort(context.getUserHttpsProxyPort());
          } else {
            callData.setProxyHost(context.getUserHttpProxyHost());
            callData.setProxyPort(context.getUserHttpProxyPort());
          }
        }
        if ((mode & SSL_MODE) != 0) {
          String sslTrustStoreInfo[] = context.getSSLTrustStoreInfo(sslShortUrl);
          if (sslTrustStoreInfo != null) {
            callData.setSSLTrustStorePath(sslTrustStoreInfo[0]);
            callData.setSSLTrustStorePassword(sslTrustStoreInfo[1]);
          }
          String sslClientSideInfo[] = context.getSSLClientSideInfo(sslShortUrl);
          if (sslClientSideInfo != null) {
            callData.setSSLClientKeyStorePath(sslClientSideInfo[0]);
            callData.setSSLClientKeyStorePassword(sslClientSideInfo[1]);
          }
        }
        context.record(callData);
        proxyTrace(1, "Recorded");                                   //$NON-NLS-1$
        context.sendTranslatableControlMessage("WSCommonRecorder.CAPTURE_SUCCESS" , url); //$NON-NLS-1$
      }
      // Connection values are read from the latest exchange's maps, which are cleared and filled
      // again on each call.
      String connectionKindClient = requestHeaders.get(Connection);
      String connectionKindServer = responseHeaders.get(Connection);

      // keep alive params
      keepAliveTimeout = -1;
      // The Keep-Alive header is parsed only from the server response; for example, "timeout=5,
      // max=100" sets a 5000 ms read timeout on the client socket and a maximum of 100.
      keepAliveMaxLife = -1;
      Map<String, String> m = parseKeepAliveHeader(responseHeaders.get(Keep_Alive));
      if (m.size() != 0) {
        String toStr = m.get(Keep_Alive_Timeout);
        if (toStr != null) {
          keepAliveTimeout = Integer.parseInt(toStr);
          // The timeout is set on the raw client socket, and its SO_TIMEOUT also governs reads
          // through sslClientSocket, which is layered over it.
          clientSocket.setSoTimeout(keepAliveTimeout * 1000);
        }
        toStr = m.get(Keep_Alive_max);
        if (toStr != null)
          keepAliveMaxLife = Integer.parseInt(toStr);
      }
      proxyTrace(1, "Client Keep-Alive=" + connectionKindClient);//$NON-NLS-1$
      proxyTrace(1, "Server Keep-Alive=" + connectionKindServer);//$NON-NLS-1$
      proxyTrace(1, "Force Keep-Alive=" + forceKeepAliveNtlmHandshake);//$NON-NLS-1$
      // if response requests close, do not reuse the same socket
      if (Close.equalsIgnoreCase(connectionKindServer))
        return false;

      // if client or response requests Keep alive, then continue the same socket
      if (Keep_Alive.equalsIgnoreCase(connectionKindClient) ||
          Keep_Alive.equalsIgnoreCase(connectionKindServer) ||
          forceKeepAliveNtlmHandshake)
        return true;
    } else {
      // answer and answer[0] come from sendAndReceive; without them there is nothing to relay, and
      // the error becomes a 500 line in run().
      throw new WSHttpProxyError("WSHttpProxyRecorder.NO_SERVER_ANSWER");//$NON-NLS-1$
    }
    return false;
  }

  /**
   * Reads the first request line from the client. For CONNECT it sets up the TLS tunnel and reads
   * the real first request inside it; otherwise it takes the request target as the URL. It then
   * opens the server socket and runs doRecordingProxy while the connection stays alive. The server
   * socket is always closed on exit; client sockets are closed by run().
   */
  private void handleRequests() throws IOException, UnsupportedEncodingException, UnknownHostException, MalformedURLException {
    proxyTrace(1, "Handling Request");                               //$NON-NLS-1$
    InputStream is = new BufferedInputStream(clientSocket.getInputStream());
    OutputStream os = new BufferedOutputStream(clientSocket.getOutputStream());
    // read request line
    String firstLine = readFirstLine(is);
    // Extract method from that

    String[] methodDatas = parseMethod(firstLine);
    // parseMethod does not change the case of the method, so only an exact upper-case "CONNECT"
    // takes the TLS path.
    String method = methodDatas != null ? methodDatas[0] : null;
    String url = null;
    sslShortUrl = null;
    // CONNECT targets are "host:port"; any failure while setting up the tunnel becomes a
    // WSHttpProxyError so that run() can report it to the client.
    if (method != null && method.equals(METHOD_CONNECT)) {
      proxyTrace(1, "Connect method => SSL");                    //$NON-NLS-1$
      if (methodDatas == null || methodDatas[1] == null || methodDatas[2] == null)
        throw new WSHttpProxyError("WSHttpProxyRecorder.BAD_CONNECT_METHOD"); //$NON-NLS-1$

      // The CONNECT line is joined with its headers so that it can be sent unchanged to an
      // upstream proxy.
      String connectHeaders = firstLine + EOL_MARKER + readHeaders(is, null, false);
      try {
        // make secure connection will navigate thru a proxy if set up or direct if not
        // the connected socket will be used just to get the connected stuff
        // ex: make sure client is trusted or something else
        // It will return false if negotiating proxy auth is pending
        sslShortUrl = HTTPS_PROTOCOL_PREFIX + methodDatas[1];
        proxyTrace(1, "Make Secure Connection");                   //$NON-NLS-1$
        // When this returns false, the client has already received the upstream proxy's 407 and
        // this connection ends here without a reply.
        boolean ret = makeSecureConnection(sslShortUrl, methodDatas[1], methodDatas[2], connectHeaders);
        if (!ret)
          return;
        proxyTrace(1, "Made Secure Connection");                   //$NON-NLS-1$

        // at this point socket is connected and we can tell the client that we are connected
        proxyTrace(1, "Sending Connection Established");           //$NON-NLS-1$
        sendConnectionEstablished(os);
        proxyTrace(1, "Connection Established Sent");              //$NON-NLS-1$

        // use the spied client socket (created by makeSecureConnection)
        is = new BufferedInputStream(sslClientSocket.getInputStream());
        // From here on, the client is read and written through TLS, and os is replaced so answers
        // are encrypted too.
        os = new BufferedOutputStream(sslClientSocket.getOutputStream());
        proxyTrace(1, "Reading First Line");                    //$NON-NLS-1$ 
        firstLine = readFirstLine(is);
        proxyTrace(1, "First Line Read");                    //$NON-NLS-1$ 
        proxyTrace(1, "Parsing method");                           //$NON-NLS-1$
        methodDatas = parseMethod(firstLine);
        proxyTrace(1, "Parsed");                                   //$NON-NLS-1$
        if (methodDatas != null) {
          method = methodDatas[0];
          if (methodDatas[1] != null) {
            if (methodDatas[1].startsWith(HTTPS_PROTOCOL_PREFIX))
              url = methodDatas[1];
            else
              url = sslShortUrl + methodDatas[1];
          } else
            url = sslShortUrl;
        } else
          method = null;
      } catch (Exception e) {
        // unable to complete SSL negotiation
        throw new WSHttpProxyError(getMessage(e));
      }
    } else {
      proxyTrace(1, "No SSL");                                                 //$NON-NLS-1$
      // Clearing sslServerSocket makes the check below open a plain socket for this connection.
      sslServerSocket = null;
      url = methodDatas != null ? methodDatas[1] : null;
    }
    // A first line that does not have exactly three tokens ends the request: the line is sent to
    // the context as a message and a 500 is returned to the client.
    if (method == null) {
      context.sendTranslatableControlMessage(firstLine);
      throw new WSHttpProxyError("WSHttpProxyRecorder.NO_METHOD"); //$NON-NLS-1$

    }
    if (url == null) {
      context.sendTranslatableControlMessage(firstLine);
      throw new WSHttpProxyError("WSHttpProxyRecorder.NO_URL_IN_METHOD"); //$NON-NLS-1$
    }
    // Create spy socket to server
    // .. or to the intermediate proxy
    proxyTrace(1, "Create new server socket");                               //$NON-NLS-1$
    // TLS connections reuse the socket made during the CONNECT; plain HTTP opens one from the
    // first request's URL, and later requests on this connection go to the same socket even when
    // their URL names another host.
    Socket serverSocket = sslServerSocket != null ? sslServerSocket : createClientSocket(new URL(url));
    try {
      // doRecordingProxy consumes exactly one request and its body, so the next line read is the
      // start of the client's next request.
      while (doRecordingProxy(is, os, firstLine, url, serverSocket)) {
        // Get next request line
        try {
          // A SocketException here ends the handler without error. SocketTimeoutException is not a
          // SocketException, so a keep-alive timeout reaches run(), and a client that closes the
          // connection raises EOFException, which run() handles as an IOException.
          firstLine = readFirstLine(is);

        } catch (SocketException e) {
          // it's expected as timeout has been exceeded
          return;
        }
        methodDatas = parseMethod(firstLine);
        method = methodDatas != null ? methodDatas[0] : null;
        if (methodDatas == null)
          throw new WSHttpProxyError("WSHttpProxyRecorder.NO_METHOD"); //$NON-NLS-1$
        // Relative targets get the TLS prefix when there is one, or nothing on plain HTTP; targets
        // that start with "http" are kept as they are.
        if (methodDatas[1] != null && !methodDatas[1].startsWith("http")) //$NON-NLS-1$
          url = methodDatas != null ? (sslShortUrl != null ? sslShortUrl : new String()) + methodDatas[1] : null;
        else if (methodDatas[1] != null && methodDatas[1].startsWith("http")) //$NON-NLS-1$
          url = methodDatas[1];
        else
          url = "";
      }
    } finally {
      proxyTrace(1, "Closing server socket");                               //$NON-NLS-1$
      serverSocket.close();
    }
  }

  /**
   * Runs the whole client session and then cleans up. A timeout only resets the client socket's
   * timeout and is traced. An IOException or WSHttpProxyError queues a 500 status line for the
   * client, and the WSHttpProxyError message also goes to the context. The finally block sends
   * that line, closes both client and server TLS sockets and clears the fields.
   */
  public void run() {

    // errorCondition is set in a catch block and read in finally, which is the only place the 500
    // line is written.
    String errorCondition = null;
    try {
      handleRequests();
    } catch (SocketTimeoutException e) {
      // we think it is just a time out
      if (clientSocket != null) {
        // The client socket is closed by finally right afterwards anyway.
        try {
          clientSocket.setSoTimeout(context.getProxyTimeout());
        } catch (SocketException e1) {
        }
      }
      proxyTrace(4, "Socket timeouted");
      return;
    } catch (IOException e) {
      // Covers EOFException from readLine, server failures and chunk errors; the text after the
      // status code is the exception message.
      errorCondition = HTTP_STATUS_500_ISSUE_DETECTED_BY_RECORDER_PROXY + ", " + getMessage(e) + 
        EOL_MARKER;                                                      //$NON-NLS-1$
      return;
    } catch (WSHttpProxyError e) {
      // issue detected on SSL connection
      // we call upper message to tell user that call has failed and bring his attention on the issue
      // we also reply to the client to say it has failed
      context.sendTranslatableControlMessage("WSHttpProxyRecorder.CALL_ATTEMPT_HAS_FAILED", e.getMessage()); //$NON-NLS-1$
      // The message, often a message key such as "WSHttpProxyRecorder.NO_METHOD", is sent both to
      // the context and in the 500 line to the client.
      errorCondition = HTTP_STATUS_500_ISSUE_DETECTED_BY_RECORDER_PROXY + ", " + e.getMessage() + 
        EOL_MARKER;                                                      //$NON-NLS-1$
      return;
    } finally {
      // tell client stuff has failed / closing
      Socket socket = sslClientSocket != null ? sslClientSocket : clientSocket;
      // The error is written through sslClientSocket when one exists, so a client inside a tunnel
      // receives it encrypted; the text is encoded with the platform default charset.
      if (socket != null && !socket.isClosed()) {
        try {
          if (errorCondition != null) {
            OutputStream os = new BufferedOutputStream(socket.getOutputStream());
            os.write(errorCondition.getBytes());
            os.flush();
          }
          socket.close();
        } catch (IOException e) {
        }
      }
      // sslServerSocket is normally already closed by handleRequests; closing it again here covers
      // failures that happen before that method's finally block is reached.
      if (sslServerSocket != null) {
        if (!sslServerSocket.isClosed()) {
          try {
            sslServerSocket.close();
          } catch (IOException e) {
          }
        }
        sslServerSocket = null;
      }
      errorCondition = null;
      clientSocket = null;
      sslClientSocket = null;
    }
  }

}
