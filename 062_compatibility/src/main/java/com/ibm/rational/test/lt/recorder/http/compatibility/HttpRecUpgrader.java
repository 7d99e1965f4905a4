/*
 * Converts elements of a legacy XML recording (connection events, HTTP/HTTPS data packets and
 * recorder info records) into proxy and annotation packets written to an IPacketOutputStream, then
 * fills in the session configuration. initializeUpgrade stores the log, convertElement is called
 * once per matching element and dispatches by element name, and completeUpgrade adds client and
 * recorder configurations from the proxy settings gathered along the way. Per-connection state in
 * connectionMap holds open packets back so that, when an in-place proxy was used, the server
 * address can be taken from the first request line before they are written. HTTPS traffic is moved
 * to a synthetic secured connection number derived from the plain one.
 */
package com.ibm.rational.test.lt.recorder.http.compatibility;

import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.recorder.compatibility.internal.IRecElementUpgrader;
import com.ibm.rational.test.lt.recorder.compatibility.legacy.xml.XElement;
import com.ibm.rational.test.lt.recorder.compatibility.legacy.xml.XElements;
import com.ibm.rational.test.lt.recorder.compatibility.legacy.xml.XText;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IRecModelUpgradeLog;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class HttpRecUpgrader implements IRecElementUpgrader
{
   /**
    * Recorder id stamped on every open, close, data and connection-type packet; annotations use
    * ANNOTATION_RECORDER_ID instead.
    */
   private static final short RECORDER_ID = 1;
   private static final short ANNOTATION_RECORDER_ID = 2;
   /**
    * Added to a legacy connection number to form its secured connection number, e.g. connection 7
    * gets 1000000007.
    */
   private static final int PLACE_HOLDER_CONNECTION_NUMBER_OFFSET = 1000000000;
   private static final int CONNECTION_TYPE_STANDARD = 0;
   private static final int CONNECTION_TYPE_HTTPS = 1;
   
   /**
    * Set from the date of a start or browser-config record; stays 0 if neither has a parseable
    * date.
    */
   private long initialTime = 0;
   /**
    * 0 means no usable recorder port was read, and completeUpgrade then adds no proxy recorder
    * configuration.
    */
   private int recorderProxyPort;
   private boolean inPlaceProxyEnabled;
   private String inPlaceProxyAddress;
   private int inPlaceProxyPort;
   private String inPlaceHttpsProxyAddress;
   private int inPlaceHttpsProxyPort;
   private int annotationIndex;
   private int anonymousTransactionIndex = 1;
   private int anonymousSplitPointIndex = 1;
   private int anonymousPageNameIndex = 1;
   /**
    * Keyed by legacy connection number; entries are created at CONNECT or OPEN and removed at
    * CLOSE.
    */
   private Map<Integer, Connection> connectionMap = new HashMap<Integer, Connection>();
   private IRecModelUpgradeLog log;
   /**
    * Holds plain connection numbers whose last HTTPS packet was a CONNECT request, so the next
    * received packet on that connection is kept on the plain number as its response.
    */
   private Set<Integer> connectionPrevPacketIsConnect = new HashSet<Integer>(); //for https which have CONNECT requests and response belonging to HTTP conn

   /**
    * Only keeps the log; convertPacket and getData call methods on it, so this must run before any
    * element is converted.
    */
   public void initializeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration, IRecModelUpgradeLog log)
   {
      this.log = log;
   }

   /**
    * The HTTPS connection type is chosen when the proxy is enabled and both an SSL proxy address
    * and a nonzero port were read.
    */
   private int getSecuredConnectionType()
   {
      if(inPlaceProxyEnabled && inPlaceHttpsProxyAddress != null && inPlaceHttpsProxyPort != 0)
      {
         return CONNECTION_TYPE_HTTPS;
      }
      return CONNECTION_TYPE_STANDARD;
   }

   /**
    * Element patterns this upgrader handles: every connection and recorder info element, and
    * packet elements of the http and https kinds.
    */
   public String[] getNodeDescriptors()
   {
      return new String[] {
            "TRCConnection/*",
            "TRCPacket/http",
            "TRCRecorderInfo/*",
            "TRCPacket/https",
      };
   }

   /**
    * Returns false for element names it does not handle; a malformed element raises
    * ElementException, which is logged as a warning and also yields false, so one bad element does
    * not abort the conversion.
    */
   public boolean convertElement(XElement element, IPacketOutputStream writer, RecordingSessionConfiguration configuration) throws IOException
   {
      try {
         String name = element.getName();
         if("TRCPacket".equals(name))
         {
            return convertPacket(element, writer, configuration);
         }
         else if("TRCConnection".equals(name))
         {
            return convertConnection(element, writer, configuration);
         }
         else if("TRCRecorderInfo".equals(name))
         {
            return convertRecorderInfo(element, writer, configuration);
         }
         else
         {
            return false;
         }
      }
      catch (ElementException e) {
         IStatus status = new Status(
               IStatus.WARNING,
               "com.ibm.rational.test.lt.recorder.http.compatibility",
               "Invalid element found while converting legacy recording",
               e);
         Activator.getDefault().getLog().log(status);
         return false;
      }
   }

   private boolean convertPacket(
         XElement element,
         IPacketOutputStream writer,
         RecordingSessionConfiguration configuration
         ) throws ElementException, IOException
   {
      // These reads throw ElementException when an attribute is missing or invalid, so a bad
      // packet is dropped before anything is written.
      long timestamp = getTimestamp(element);
      int connectionNumber = getConnectionNumber(element);
      boolean isSend = isSend(element);
      boolean isHttps = "HTTPS".equalsIgnoreCase(getType(element));

      // A packet with no prior CONNECT or OPEN is still written, but no pending open can be
      // flushed or rewritten for it.
      Connection connection = connectionMap.get(connectionNumber);
      if(connection == null)
      {
         log.logWarning("Missing CONNECT/OPEN before packet for connection " + connectionNumber);
      }

      long[] size = new long[1];
      // The data is copied before routing because isConnectRequest reads the attachment's first
      // line.
      IPacketAttachment attachment = createAttachmentFromData(element, writer, size);

      // HTTPS data goes to the synthetic secured connection number, except a CONNECT
      // request and its response, which stay on the plain connection
      if (isHttps && connection != null) 
      {
         if(connection.httpsConnectionNumber == -1)
         {
            log.logWarning("Missing secured OPEN before HTTPS packet for connection " + connectionNumber);
         }
         else 
         {
            // remove both reads and clears the flag, so it applies to exactly one following
            // packet. Trace: a CONNECT send is kept plain and flagged; the next receive sees the
            // flag, stays plain as the CONNECT response and clears it; later sends and receives
            // move to the secured number.
            boolean prevPacketIsConnect = connectionPrevPacketIsConnect.remove(connectionNumber);
            if(isSend || !prevPacketIsConnect)
            {
               if(!isConnectRequest(attachment))
               {
                  connectionNumber = connection.httpsConnectionNumber;            
               } 
               else
               {
                  connectionPrevPacketIsConnect.add(connectionNumber);
               }
            }
         }        
      }

      ProxyDataPacket packet;
      if(isSend)
         packet = new ProxySendPacket(connectionNumber, RECORDER_ID);
      else
         packet = new ProxyReceivePacket(connectionNumber, RECORDER_ID);
      packet.setTimeEntering(timestamp);
      packet.setTimeLeaving(timestamp);
      packet.setContent(attachment, size[0]);

      // Must precede writePacket so that any pending open packets, possibly with a rewritten
      // server address, reach the stream before the first data on the connection.
      if(connection != null)
      {
         replaceHostInfo(connection, attachment, writer);
      }
      writer.writePacket(packet);
      return true;
   }

   /**
    * Does nothing once the plain open has been written; otherwise it takes the server address from
    * the request line, patches both pending opens and writes them.
    */
   private void replaceHostInfo(Connection connection, IPacketAttachment data, IPacketOutputStream writer) throws IOException 
   {
      if(connection.delayedOpenPacket == null)
      {
         return;
      }
      // InputStreamReader uses the platform default charset; only the first line is read, which is
      // enough for a request line.
      BufferedReader reader = new BufferedReader(new InputStreamReader(data.createInputStream()));
      try 
      {
         String firstLine = reader.readLine();
         Address address = parseFirstLine(firstLine);
         if(address != null)
         {
            connection.replaceAddress(address);
         }
      }
      catch (EOFException e) 
      {
         //The recorded send had no data, no way to replace anything
      }
      finally
      {
         reader.close();
      }
      // Flushes even when no address could be parsed, so the first data packet always releases the
      // pending opens.
      connection.flushOpen(writer);
   }
   
   private static class Address
   {
      String server;
      int port;
   }
   
   private boolean isConnectRequest(IPacketAttachment data) throws IOException { 
      BufferedReader reader = new BufferedReader(new InputStreamReader(data.createInputStream()));
      try 
      {
         String firstLine = reader.readLine();
         // Case-sensitive match on the method, unlike parseFirstLine, which upper-cases it.
         return firstLine != null && firstLine.startsWith("CONNECT ");
      }
      catch (EOFException e)
      {
         return false;
      }
      finally
      {
         reader.close();
      }
   }
   
   private Address parseFirstLine(String firstLine)
   {
      if(firstLine == null)
      {
         return null;
      }
      // Limit 3 keeps the protocol version and any trailing text together in the third part; a
      // line with fewer than three parts is not a request line.
      String[] components = firstLine.split(" ", 3);
      if(components.length < 3)
      {
         return null;
      }
      String method = components[0].toUpperCase();
      String urlText = components[1];
      if("CONNECT".equals(method))
      {
         //CONNECT url must be in host:port format, not a real URL
         //We use https protocol to fool the URL parser and read host and port;
         urlText = "https://" + urlText; 
      }
      try 
      {
         // A relative target such as "/index.html" throws MalformedURLException and yields null,
         // leaving the open address unchanged; an absolute URL without a port gives port -1 from
         // URL.getPort.
         URL url = new URL(urlText);
         Address ret = new Address();
         ret.port = url.getPort();
         ret.server = url.getHost();
         return ret;
      }
      catch (MalformedURLException e)
      {
         return null;
      }
   }

   /**
    * Concatenates the decoded bytes of all data children in document order into one attachment;
    * the total byte count is returned through size[0] because the return value is the attachment.
    */
   private IPacketAttachment createAttachmentFromData(
         XElement element,
         IPacketOutputStream writer,
         long[] size)
   throws ElementException, IOException
   {
      IPacketAttachment attachment = writer.createPacketAttachment();
      XElements datas = element.getElements("data");
      size[0] = 0;
      for(XElement data = datas.next(); data != null; data = datas.next())
      {
         byte[] content = getData(data);
         attachment.getOutputStream().write(content);
         size[0] += content.length;
      }
      // The stream is closed even when there were no data children, leaving an empty attachment of
      // size 0.
      attachment.getOutputStream().close();
      return attachment;
   }

   private boolean convertConnection(
         XElement element,
         IPacketOutputStream writer,
         RecordingSessionConfiguration configuration
         ) throws ElementException, IOException
   {
      String type = getType(element);
      if("OPEN".equals(type))
      {
         return convertOPEN(element, writer, configuration);
      }
      else if("CLOSE".equals(type))
      {
         return convertCLOSE(element, writer, configuration);
      }
      else if("CONNECT".equals(type))
      {
         // CONNECT only records state; no packet is written until the OPEN or the first data
         // packet.
         return convertCONNECT(element);
      }
      return false;
   }

   private boolean convertCONNECT(XElement element) throws ElementException
   {
      Connection connection = new Connection();
      // Kept as the start time of the open packets built later by convertOPEN.
      connection.connectTimestamp = getTimestamp(element);
      int connectionNumber = getConnectionNumber(element);
      connectionMap.put(connectionNumber, connection);
      return true;
   }

   private boolean convertOPEN(
         XElement element,
         IPacketOutputStream writer,
         RecordingSessionConfiguration configuration
         ) throws ElementException, IOException
   {
      int connectionNumber = getConnectionNumber(element);
      long timestamp = getTimestamp(element);
      Connection connection = connectionMap.get(connectionNumber);
      // OPEN without a preceding CONNECT uses its own timestamp as the connection start time.
      if(connection == null)
      {
         connection = new Connection();
         connection.connectTimestamp = timestamp;
         connectionMap.put(connectionNumber, connection);
      }

      String serverName = getServerName(element);
      int port = getPort(element);
      String clientAddress = getClientAddress(element);
      int clientPort = getClientPort(element);

      String cipherSuite = getCipherSuite(element);
      String protocol = getProtocol(element);
      // The presence of both child elements is what counts: an empty cipherSuite or protocol
      // element gives "" rather than null and still marks the connection secured.
      boolean secured = cipherSuite != null && protocol != null;

      if(secured)
      {
         // Keeps a plain open that is still pending; one already written by flushOpen is null
         // here, so a new plain open is built.
         if(connection.delayedOpenPacket == null) {
            connection.delayedOpenPacket = new ProxyOpenSimplePacket(
                  connectionNumber, 
                  getSecuredConnectionType(), 
                  RECORDER_ID,
                  serverName, 
                  port, 
                  clientAddress, 
                  clientPort);
            connection.delayedOpenPacket.setTime(timestamp);
            connection.delayedOpenPacket.setStartTime(connection.connectTimestamp);
         }

         // The secured open refers to the plain connection number as its parent, and later HTTPS
         // packets are routed to securedConnectionNumber.
         int securedConnectionNumber = PLACE_HOLDER_CONNECTION_NUMBER_OFFSET + connectionNumber;
         connection.delayedSecuredOpenPacket = new ProxyOpenSecuredPacket(
               securedConnectionNumber,
               connectionNumber,
               getSecuredConnectionType(), 
               RECORDER_ID,
               serverName, 
               port, 
               clientAddress, 
               clientPort,
               cipherSuite,
               protocol,
               "http/1.1",
               false);
         connection.delayedSecuredOpenPacket.setStartTime(connection.connectTimestamp);
         connection.delayedSecuredOpenPacket.setTime(timestamp);
         connection.httpsConnectionNumber = securedConnectionNumber;
      }
      else
      {
         // A plain OPEN replaces any pending plain open and always uses the standard connection
         // type.
         connection.delayedOpenPacket = new ProxyOpenSimplePacket(
               connectionNumber, 
               CONNECTION_TYPE_STANDARD, 
               RECORDER_ID,
               serverName, 
               port, 
               clientAddress, 
               clientPort);
         connection.delayedOpenPacket.setStartTime(connection.connectTimestamp);
         connection.delayedOpenPacket.setTime(timestamp);
      }

      // Without an in-place proxy the recorded server address is taken as is and written now; with
      // one, writing waits for replaceHostInfo or convertCLOSE.
      if(!inPlaceProxyEnabled)
      {
         connection.flushOpen(writer);
      }

      return true;
   }

   private boolean convertCLOSE(
         XElement element,
         IPacketOutputStream writer,
         RecordingSessionConfiguration configuration
         ) throws ElementException, IOException
   {
      long timestamp = getTimestamp(element);
      int connectionNumber = getConnectionNumber(element);
      // Removing the entry means a later packet with the same number logs a missing CONNECT/OPEN
      // warning.
      Connection connection = connectionMap.remove(connectionNumber);
      if(connection != null)
      {
         // Writes any open still pending, e.g. for a connection that carried no data, so the
         // stream never has a close without its open.
         connection.flushOpen(writer);
         if(connection.httpsConnectionNumber != -1)
         {
            // The secured close is written before the plain close and shares its timestamp.
            ProxyClosePacket httpsClosePacket = new ProxyClosePacket(connection.httpsConnectionNumber, RECORDER_ID);
            httpsClosePacket.setTime(timestamp);
            writer.writePacket(httpsClosePacket);
         }
      }
      ProxyClosePacket closePacket = new ProxyClosePacket(connectionNumber, RECORDER_ID);
      closePacket.setTime(timestamp);
      writer.writePacket(closePacket);
      return true;
   }

   private boolean convertRecorderInfo(
         XElement element,
         IPacketOutputStream writer,
         RecordingSessionConfiguration configuration
         ) throws ElementException, IOException
   {
      String type = getType(element);
      if("INFORMATION".equals(type))
      {
         // INFORMATION and STOP are accepted and produce no output.
         return true;
      }
      else if("start".equalsIgnoreCase(type))
      {
         return convertStartRecorderInfo(element, writer, configuration);
      }
      else if("STOP".equals(type))
      {
         return true;
      }
      else if("WEBBROWSERCONFIG".equals(type))
      {
         return convertWebBrowserConfigInfo(element, writer, configuration);
      }
      else if("COMMENT".equals(type))
      {
         String raw = element.getString("message");
         // A missing message becomes an empty comment rather than skipping it.
         String message = raw != null ? decodeBase64UTF8String(raw) : "";
         long timestamp = getTimestamp(element);
         // getTimestamp throws when the attribute is missing, so 0 here only results from a
         // computed value of 0, and such comments are dropped.
         if(timestamp != 0)
         {
            RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment");
            annotation.setString("comment", message);
            writeAnnotation(annotation, timestamp, writer);
         }
         return true;
      }
      else if("TRANSACTION START".equals(type))
      {
         String raw = element.getString("name");
         String name;
         if(raw == null) 
         {
            // The counter advances even if the annotation is then dropped for a zero timestamp, so
            // anonymous names can skip numbers.
            name = "Transaction" + (anonymousTransactionIndex++);
         }
         else
         {
            name = decodeBase64UTF8String(raw);
         }
         long timestamp = getTimestamp(element);
         // name is null only when decodeBase64UTF8String fails.
         if(name != null && timestamp != 0) 
         {
            RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.startTransaction");
            annotation.setString("name", name);
            writeAnnotation(annotation, timestamp, writer);
         }
         return true;
      }
      else if("TRANSACTION END".equals(type))
      {
         // Unlike the other records, the end annotation is written even with a zero timestamp.
         long timestamp = getTimestamp(element);
         RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.endTransaction");
         writeAnnotation(annotation, timestamp, writer);
         return true;
      }
      else if("PAGE".equals(type))
      {
         String raw = element.getString("name");
         String name;
         if(raw == null) 
         {
            name = "Page" + (anonymousPageNameIndex ++);
         }
         else
         {
            name = decodeBase64UTF8String(raw);
         }
         long timestamp = getTimestamp(element);
         if(name != null && timestamp != 0) 
         {
            RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.http.common.ui.pageName");
            annotation.setString("name", name);
            writeAnnotation(annotation, timestamp, writer);
         }
         return true;
      }
      else if("SPLITPOINT".equals(type))
      {
         String raw = element.getString("name");
         String name;
         if(raw == null) 
         {
            name = "SplitPoint" + (anonymousSplitPointIndex ++);
         }
         else
         {
            name = decodeBase64UTF8String(raw);
         }
         long timestamp = getTimestamp(element);
         if(name != null && timestamp != 0) 
         {
            RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.splitTest");
            if (isIgnore(element)) {
               // The marker goes into the annotation name, e.g. "SplitPoint1 (Ignore)".
               name += " (Ignore)";
            }
            annotation.setString("name", name);
            writeAnnotation(annotation, timestamp, writer);
         }
         return true;
      }
      return false;
   }

   private static boolean isIgnore(XElement element) {
      // Only the exact lowercase value "true" counts.
      String ignoreValue = element.getAttributeValue("ignore");
      if (ignoreValue!=null && "true".equals(ignoreValue)) {
         return true;
      } else return false;
   }

   private void writeAnnotation(RecorderAnnotation annotation, long timestamp, IPacketOutputStream writer) throws IOException
   {
      // Entering and leaving times are both the record's timestamp; annotationIndex gives each
      // annotation a sequence number starting at 0.
      writer.writePacket(new RecorderAnnotationPacket(annotation, timestamp, timestamp, ANNOTATION_RECORDER_ID, annotationIndex++));
   }

   private static String decodeBase64UTF8String(String encoded)
   {
      // The Base64 text is decoded to bytes, which are then read as UTF-8.
      byte [] bytes = decodeBase64(encoded);
      try {
         return new String(bytes, "UTF-8");
      }
      catch(UnsupportedEncodingException e)
      {
         return null;
      }
   }

   private boolean convertStartRecorderInfo(
         XElement element,
         IPacketOutputStream writer,
         RecordingSessionConfiguration configuration) {
      // A later start or browser-config record with a parseable date overrides an earlier one.
      long date = getDate(element);
      if(date != 0)
      {
         initialTime = date;
      }
      String portText = element.getString("recorderport");
      // "NONE", a missing value or a non-numeric value leaves the previous port, 0 by default.
      if(portText != null && !"NONE".equalsIgnoreCase(portText))
      {
         try {
            recorderProxyPort = Integer.parseInt(portText);
         }
         catch(NumberFormatException e) {
         }
      }
      return true;
   }

   private boolean convertWebBrowserConfigInfo(
         XElement element,
         IPacketOutputStream writer,
         RecordingSessionConfiguration configuration
         ) throws IOException
   {
      long date = getDate(element);
      if(date != 0)
      {
         initialTime = date;
      }
      String value = element.getString("ProxyEnabled");
      // Only the exact value "TRUE" enables the in-place proxy.
      inPlaceProxyEnabled = value != null && "TRUE".equals(value);

      value = element.getString("ProxyAddress");
      // The addresses are overwritten on every such record, including with null when absent, while
      // the ports keep their previous value when absent, "NONE" or invalid.
      inPlaceProxyAddress = value;

      value = element.getString("ProxyPort");
      if(value != null && !"NONE".equalsIgnoreCase(value))
      {
         try {
            inPlaceProxyPort = Integer.parseInt(value);
         }
         catch(NumberFormatException e) {
         }
      }

      value = element.getString("SSLProxyAddress");
      inPlaceHttpsProxyAddress = value;

      value = element.getString("SSLProxyPort");
      if(value != null && !"NONE".equalsIgnoreCase(value))
      {
         try {
            inPlaceHttpsProxyPort = Integer.parseInt(value);
         }
         catch(NumberFormatException e) {
         }
      }
      // With the proxy enabled but neither address/port pair complete, no connection type packet
      // is written.
      if(inPlaceProxyEnabled)
      {
         if(inPlaceProxyAddress != null && inPlaceProxyPort != 0)
         {
            writer.writePacket(new ProxyConnectionTypePacket(RECORDER_ID, Proxy.Type.HTTP, inPlaceProxyAddress, inPlaceProxyPort, CONNECTION_TYPE_STANDARD));
         }
         if(inPlaceHttpsProxyAddress != null && inPlaceHttpsProxyPort != 0)
         {
            writer.writePacket(new ProxyConnectionTypePacket(RECORDER_ID, Proxy.Type.HTTP, inPlaceHttpsProxyAddress, inPlaceHttpsProxyPort, CONNECTION_TYPE_HTTPS));
         }
      }
      else
      {
         // Proxy disabled: a single DIRECT connection type with no host and port -1.
         writer.writePacket(new ProxyConnectionTypePacket(RECORDER_ID, Proxy.Type.DIRECT, null, -1, CONNECTION_TYPE_STANDARD));
      }

      return true;
   }

   private long getDate(XElement element)
   {
      String date = element.getString("date");
      if(date == null)
         return 0;

      // Parsed in the JVM's default time zone; a missing date or a parse failure gives 0, which
      // callers treat as no date.
      SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");  
      try {
         Date parsedDate = format.parse(date);
         return parsedDate.getTime();
      }
      catch(ParseException e)
      {
         return 0;
      }
   }

   private static String getType(XElement element) throws ElementException
   {
      String type = element.getAttributeValue("type");
      if(type == null)
         throw new ElementException(element, "Missing type");

      return type;
   }

   private static int getConnectionNumber(XElement element) throws ElementException
   {
      String text = element.getAttributeValue("connectionNumber");
      if(text != null)
      {
         try {
            return Integer.parseInt(text);
         }
         catch(NumberFormatException e) {
         }
      }
      // Reached both when the attribute is absent and when it is not an integer.
      throw new ElementException(element, "Missing or invalid connection number");
   }

   private static String getServerName(XElement element) throws ElementException
   {
      String serverName = element.getString("servername");
      if(serverName == null)
         throw new ElementException(element, "Missing server name");
      return serverName;
   }

   private static int getPort(XElement element) throws ElementException
   {
      String text = element.getString("port");
      if(text != null)
      {
         try {
            return Integer.parseInt(text);
         }
         catch(NumberFormatException e) {
         }
      }
      throw new ElementException(element, "Missing or invalid port");
   }

   private static String getClientAddress(XElement element) throws ElementException
   {
      String clientAddress = element.getString("clientInetAddress");
      if(clientAddress == null)
         throw new ElementException(element, "Missing client address");
      return clientAddress;
   }

   private static int getClientPort(XElement element) throws ElementException
   {
      String text = element.getString("clientPort");
      if(text != null)
      {
         try {
            return Integer.parseInt(text);
         }
         catch(NumberFormatException e) {
         }
      }
      throw new ElementException(element, "Missing or invalid client port");
   }

   private static String getCipherSuite(XElement element)
   {
      XElement child = element.getElement("cipherSuite");
      if(child == null)
      {
         return null;
      }
      XText text = child.getText();
      // null means the child element is absent; "" means it is present but has no text.
      return text == null ? "" : text.getString();
   }

   private static String getProtocol(XElement element)
   {
      XElement child = element.getElement("protocol");
      if(child == null)
      {
         return null;
      }
      XText text = child.getText();
      return text == null ? "" : text.getString();
   }

   private static long getTimestamp(XElement element) throws ElementException
   {
      String text = element.getAttributeValue("timestamp");
      if(text != null)
      {
         try {
            // Combines the two attributes into one value, e.g. timestamp 5 and ticket 3 give 5 *
            // 1000000 + 3 = 5000003.
            return Long.parseLong(text) * 1000000L + getTicket(element);
         }
         catch(NumberFormatException e) {
         }
      }
      throw new ElementException(element, "Missing or invalid timestamp");
   }

   private static int getTicket(XElement element) throws ElementException
   {
      String text = element.getAttributeValue("ticket");
      if(text != null)
      {
         try {
            return Integer.parseInt(text);
         }
         catch(NumberFormatException e) {
         }
      }
      // Thrown for a missing or non-integer ticket; getTimestamp does not catch it, so the whole
      // timestamp is rejected.
      throw new ElementException(element, "Missing or invalid timestamp");
   }

   private static boolean isSend(XElement element) throws ElementException
   {
      String from = element.getAttributeValue("from");
      // The direction must be exactly CLIENT or SERVER; anything else rejects the packet.
      if("CLIENT".equals(from))
         return true;
      else if("SERVER".equals(from))
         return false;
      else
         throw new ElementException(element, "Invalid value for 'from' attribute");
   }

   private static int getLength(XElement element) throws ElementException
   {
      String text = element.getAttributeValue("length");
      if(text != null)
      {
         try {
            return Integer.parseInt(text);
         }
         catch(NumberFormatException e) {
         }
      }
      throw new ElementException(element, "Missing or invalid length");
   }

   private static String getEncoding(XElement element) throws ElementException
   {
      String encoding = element.getAttributeValue("encoding");
      if(encoding == null)
         throw new ElementException(element, "Missing encoding attribute");
      return encoding;
   }

   private byte[] getData(XElement element) throws ElementException
   {
      String encoding = getEncoding(element);
      // Encoding names are compared case-insensitively.
      if(encoding.equalsIgnoreCase("ASCIIFY"))
      {
         try {
            return Asciify.deAsciify(element.getText().getString());
         } catch (Throwable e) {
            // Any failure while de-asciifying drops just this data block, which then adds 0 bytes
            // to the packet.
            log.logWarning("Unexpected ASCIIFY-decode exception. Data ignored.");
            return new byte[] {};
         }
      }
      else if(encoding.equalsIgnoreCase("BASE64"))
      {
         String content = element.getText().getString().trim();
         byte[] bytes = decodeBase64(content);
         // The length attribute picks the leading decoded bytes, e.g. length 3 keeps the first 3.
         int length = getLength(element);
         byte[] result = new byte[length];
         System.arraycopy(bytes, 0, result, 0, length);
         return result;
      }
      else if(encoding.equalsIgnoreCase("NONE"))
      {
         return getBytesFromNoneEncodedString(element.getText().getString());
      }
      else if(encoding.equalsIgnoreCase("BYTEARRAY"))
      {
         return element.getText().getByteArray();
      }
      else
      {
         throw new ElementException(element, "Unknown encoding " + encoding);
      }
   }

   private byte[] getBytesFromNoneEncodedString(String text) 
   {
      // String.getBytes uses the platform default charset.
      return text.getBytes();
   }

   private static byte[] decodeBase64(String content)
   {
      byte[] bytes = null;
      try {
         // The Base64 text is turned into UTF-8 bytes before decoding.
         bytes = Base64.decode(content.getBytes("UTF8"));
      } catch (UnsupportedEncodingException e) {
         // can't happen: UTF8 is hard-coded
      }
      return bytes;
   }

   public void completeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration)
   {
      // The client configuration is added on every upgrade, and each recorder added below is bound
      // to it.
      ClientConfiguration cc = new ClientConfiguration("com.ibm.rational.test.lt.recorder.http.common.ui.ie");
      configuration.getClientConfigurations().add(cc);

      if(recorderProxyPort != 0)
      {
         // Uses the plain HTTP proxy address and port only; the SSL proxy values read from the
         // browser config play no part here.
         boolean inPlaceProxy = inPlaceProxyEnabled && inPlaceProxyAddress != null && inPlaceProxyPort != 0;
         RecorderConfiguration rc = new RecorderConfiguration(inPlaceProxy ?
               "com.ibm.rational.test.lt.recorder.proxy.httpProxy" :
               "com.ibm.rational.test.lt.recorder.proxy.socksProxy"
               );
         rc.setInteger(IProxyOptionDefinitions.proxyRecorderPortValue, recorderProxyPort);
         if(inPlaceProxy)
         {
            rc.setString(IProxyOptionDefinitions.inPlaceHttpProxyHost, inPlaceProxyAddress);
            // The HTTPS in-place proxy is set to the same host and port as the HTTP one.
            rc.setString(IProxyOptionDefinitions.inPlaceHttpsProxyHost, inPlaceProxyAddress);
            rc.setInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort, inPlaceProxyPort);
            rc.setInteger(IProxyOptionDefinitions.inPlaceHttpsProxyPort, inPlaceProxyPort);
         }
         configuration.getRecorderConfigurations().add(rc);
         configuration.getRecorderClientBindings().add(
               new RecorderClientBindingConfiguration(cc, rc)
         );
      }
      // The annotation recorder is added unconditionally, even when no proxy recorder is
      // configured.
      RecorderConfiguration rc = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.core.annotationRecorder");
      rc.setBoolean("annotationServer", true);
      configuration.getRecorderConfigurations().add(rc);
      configuration.getRecorderClientBindings().add(
            new RecorderClientBindingConfiguration(cc, rc)
      );
   }

   public long getRecordingInitialTime()
   {
      // 0 when no start or browser-config record supplied a parseable date.
      return initialTime;
   }

   private static class ElementException extends Exception
   {
      private static final long serialVersionUID = 2675353987801238105L;

      public ElementException(XElement element, String message)
      {
         // The element name prefixes the message, e.g. "In TRCPacket: Missing type".
         super("In " + element.getName() + ": " + message);
      }
   }

   /**
    * Per-connection state between CONNECT/OPEN and CLOSE: open packets not yet written and the
    * secured connection number, which stays -1 until a secured OPEN.
    */
   private static class Connection
   {
      long connectTimestamp;
      ProxyOpenSimplePacket delayedOpenPacket;
      ProxyOpenSecuredPacket delayedSecuredOpenPacket;
      int httpsConnectionNumber = -1;

      /**
       * Writes the plain open before the secured one, since the secured open names the plain
       * connection as its parent; clearing each field ensures an open is written once.
       */
      public void flushOpen(IPacketOutputStream writer) throws IOException
      {
         if(delayedOpenPacket != null)
         {
            writer.writePacket(delayedOpenPacket);
            delayedOpenPacket = null;
         }
         if(delayedSecuredOpenPacket != null)
         {
            writer.writePacket(delayedSecuredOpenPacket);
            delayedSecuredOpenPacket = null;
         }
      }

      /**
       * Patches whichever opens are still pending; those already written keep their recorded
       * address.
       */
      public void replaceAddress(Address address)
      {
         if(delayedOpenPacket != null)
         {
            delayedOpenPacket.replaceServerAddress(address.server, address.port);
         }
         if(delayedSecuredOpenPacket != null)
         {
            delayedSecuredOpenPacket.replaceServerAddress(address.server, address.port);
         }
      }
   }

}
