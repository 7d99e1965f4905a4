/*
 * Records each Axis client web service call and forwards it to a separate recorder agent over a
 * socket. Three static callbacks share one thread-safe map keyed by the call's context object.
 * _enterInvoke creates a WSAxisCallData for the key and stamps the start time. _exitWriteToSocket
 * adds the request headers. _exitInvoke stamps the end time, copies the URL, proxy/SSL settings,
 * SOAP bodies, response headers and attachments, then serializes the data to the agent and waits
 * for a boolean acknowledgment. Every failure is reported as a warning on standard error instead
 * of being thrown back to the caller.
 */
package com.ibm.rational.test.lt.runtime.ws.axis;

import com.ibm.rational.test.lt.runtime.ws.data.WSAttachmentData;
import com.ibm.rational.test.lt.runtime.ws.data.WSAxisCallData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.net.SocketFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;

import org.apache.axis.attachments.AttachmentPart;

public class WSProbes{

   /**
    * Every warning printed by this class starts with this name through WARNING_PREFIX.
    */
   private final static String PRODUCT_NAME = "IBM Rational SOA Tester";
   private final static String WARNING_PREFIX = PRODUCT_NAME + " - Warning: ";

   /**
    * These three settings are read from system properties only once, at class load, so later
    * changes have no effect. The defaults are localhost, port 1092 and a 10000 ms acknowledgment
    * timeout.
    */
   private final static String  receiverHost    = System.getProperty("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentHost", "localhost");
   private final static int     receiverPort    = Integer.getInteger("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentPort", 1092).intValue();
   private final static int     timeout         = Integer.getInteger("com.ibm.rational.test.lt.recorder.ws.axis.recorderAckTimeout", 10000).intValue();

   private final static String  WEB_SERVICE_CALL_THROWING_AN_EXCEPTION = WARNING_PREFIX + "[RPWF1101] The web service call throws an exception, it is not recorded; here are the details: ";
   private final static String  WEB_SERVICE_CALL_FAILED                = WARNING_PREFIX + "[RPWF1102] The web service call failed, it is not recorded; status message is: ";
   private final static String  NACK_WARNING                           = WARNING_PREFIX + "[RPWF1111] The recorder agent has sent a nack; this web service call is probably not recorded";
   /**
    * These messages embed the port, timeout and host values as they were when the class was
    * initialised.
    */
   private final static String  RECORDER_STOPPED_WARNING               = WARNING_PREFIX + "[RPWF1112] The recorder agent is not currently listening on port " + receiverPort + "; already stopped?";
   private final static String  RECORDER_TIMEOUT_WARNING               = WARNING_PREFIX + "[RPWF1113] The recorder agent failed to send an acknowledgment in " + timeout + " milliseconds";
   private final static String  RECORDER_HOST_UNREACHABLE_WARNING      = WARNING_PREFIX + "[RPWF1114] The recorder agent cannot be reached on host " + receiverHost;
   private final static String  EXCEPTION_OCCURRED                     = WARNING_PREFIX + "[RPWF1121] An exception occurred during the recording of an Axis client call; this call is not recorded\nHere is the stack trace:";
    
   private final static String  WEB_SERVICE_MESSAGE_CONTEXT_ALREADY_IN_USE = WARNING_PREFIX + "[RPWF1131] This Axis MessageContext instance is already in use; think time may be wrong for it";
   private final static String  WEB_SERVICE_MESSAGE_CONTEXT_NOT_REGISTERED = WARNING_PREFIX + "[RPWF1132] This Axis MessageContext instance is not registered by the recorder system; think time may be wrong for it";

   /**
    * Passed to getNonMatchingMimeHeaders so that only an attachment's other headers are collected,
    * because the content id and content type are stored in their own fields.
    */
   private final static String  [] FOR_NON_MATCHING_MIME_HEADERS = new String [] {"Content-Id", "Content-Type"};
   private final static String  HTTP_STATUS_CODE_PROPERTY    = "transport.http.statusCode";
   private final static String  HTTP_STATUS_MESSAGE_PROPERTY = "transport.http.statusMessage";
   private final static String  COLON         = ":";
   private final static String  SPACE         = " ";
   /**
    * Each header written by createKeyValuePairs ends with CRLF, as in HTTP and MIME header blocks.
    */
   private final static String  EOL_MARKER    = "\r\n";
    
   private final static String  HTTPS_PROTOCOL                       = "https";
   private final static String  HTTP_PROXY_HOST_SYSTEM_PROPERTY      = "http.proxyHost";
   private final static String  HTTP_PROXY_PORT_SYSTEM_PROPERTY      = "http.proxyPort";
   private final static String  HTTPS_PROXY_HOST_SYSTEM_PROPERTY     = "https.proxyHost";
   private final static String  HTTPS_PROXY_PORT_SYSTEM_PROPERTY     = "https.proxyPort";
   private final static String  SSL_TRUST_STORE_SYSTEM_PROPERTY      = "javax.net.ssl.trustStore";
   private final static String  SSL_TRUST_STORE_PASSWORD_SYSTEM_PROPERTY = "javax.net.ssl.trustStorePassword";
   private final static String  SSL_KEY_STORE_SYSTEM_PROPERTY        = "javax.net.ssl.keyStore";
   private final static String  SSL_KEY_STORE_PASSWORD_SYSTEM_PROPERTY  = "javax.net.ssl.keyStorePassword";
     
   /**
    * A Hashtable because callbacks for different calls can run on different threads. Entries are
    * added by _enterInvoke and removed by _exitInvoke.
    */
   private static Map<Object, WSAxisCallData> messageContextToCallData = new Hashtable<Object, WSAxisCallData>();
    
   /**
    * Called when a call starts. The given object is the key that the two later callbacks must also
    * receive for their data to be found.
    */
   public static void  _enterInvoke(Object thisObject){
      Object current = messageContextToCallData.get(thisObject);
      if( current!= null){
         System.err.println(WEB_SERVICE_MESSAGE_CONTEXT_ALREADY_IN_USE);
      }
      // Creates and registers the structure that stores the call's data coming from 
      // the various callbacks (invoke and writeToSocket)
      WSAxisCallData wsAxisCallData = new WSAxisCallData();
      // If the key was already in use, the warning above is printed and the old entry is replaced.
      // Its start time and any headers it held are lost.
      messageContextToCallData.put( thisObject, wsAxisCallData);
      // place the timestamp into the data structure
      wsAxisCallData.setTimestampEntering(System.currentTimeMillis());
   }

   /**
    * Runs after the request is written. arguments[3] must be a StringBuffer holding the request
    * headers, or the cast throws ClassCastException. If the write threw an exception, nothing is
    * stored.
    */
   public static void _exitWriteToSocket(Object exceptionThrown, Object thisObject, Object [] arguments)
   {
      // Return immediately if there is an exception
      if (null!= exceptionThrown)
         return;
        
      // Find the data storage structure for this connection
      WSAxisCallData wsAxisCallData = messageContextToCallData.get(thisObject);
      // An unregistered key means _enterInvoke was not called for this object, or its entry was
      // already removed. The headers are then dropped.
      if (null == wsAxisCallData) {
         System.err.println(WEB_SERVICE_MESSAGE_CONTEXT_NOT_REGISTERED);
      }
      else {         
         // Nominal case
         wsAxisCallData.setRequestHeaders(((StringBuffer) arguments[3]).toString());
      }
   }

   /**
    * The exit time is taken first, so the serialization and socket work below is not counted in
    * the call's duration.
    */
   public static void _exitInvoke(Object exceptionThrown, Object thisObject, Object [] arguments) {
      long exitTime = System.currentTimeMillis();
      
      // A failed call is never sent. Its entry is removed so that the map does not keep growing.
      if(exceptionThrown != null) {
         if (exceptionThrown instanceof Throwable){
            System.err.println(WEB_SERVICE_CALL_THROWING_AN_EXCEPTION);
            Throwable e= (Throwable) exceptionThrown;
            e.printStackTrace();
         }
         messageContextToCallData.remove(thisObject);
         return; // stop immediately
      }
        
      // arguments[0] must be an Axis MessageContext. Every property read below comes from it.
      org.apache.axis.MessageContext mc = (org.apache.axis.MessageContext) arguments[0];
        
      // Warns when the status is not 200 (nominal case)
      Object statusCode= mc.getProperty(HTTP_STATUS_CODE_PROPERTY);
      // The call is then not recorded, as the warning says. A missing or non-Integer status
      // also triggers it.
      if (   statusCode==null 
          || !(statusCode instanceof Integer)
          || ((Integer)statusCode).intValue() != 200 ){
         // Example: if the status property holds the String "500", the warning ends with "status
         // code is: 500 class java.lang.String", and the call is dropped even though the text
         // looks like a code.
         System.err.println(WEB_SERVICE_CALL_FAILED + mc.getProperty(HTTP_STATUS_MESSAGE_PROPERTY) + " status code is: "+statusCode+" " +(statusCode!=null?statusCode.getClass().toString():""));
         messageContextToCallData.remove(thisObject);
         return;
      }
        
      // Connect to the receiver agent and forward the object
      Socket toReceiverSocket= null;
      try{
         // The socket is opened before the data is looked up. If the agent cannot be reached,
         // control goes to a catch handler, and the finally block still removes the map entry.
         toReceiverSocket = SocketFactory.getDefault().createSocket(receiverHost, receiverPort);

         // Find the data storage structure for this web service call
         WSAxisCallData wsAxisCallData = messageContextToCallData.get(thisObject);
         // A structure created here has no start or end timestamps, but it is still filled in and
         // sent.
         if (null == wsAxisCallData) {
            System.err.println(WEB_SERVICE_MESSAGE_CONTEXT_NOT_REGISTERED);
            // Create a structure so that data can be added
            wsAxisCallData= new WSAxisCallData();
         }
         else {         
            // Nominal case
            messageContextToCallData.remove(thisObject);
                    
            // place the end of call time in the data structure
            wsAxisCallData.setTimestampLeaving(exitTime);
         }
            
         // If "transport.url" is absent, getUrl returns null and startsWith throws a
         // NullPointerException. The generic handler then reports it, and the call is not sent.
         wsAxisCallData.setUrl(mc.getStrProp("transport.url"));
         wsAxisCallData.setOperationName(mc.getOperation().getName());
         wsAxisCallData.setTargetService(mc.getTargetService()); 
            
         if (wsAxisCallData.getUrl().startsWith(HTTPS_PROTOCOL))
         {
            wsAxisCallData.setProxyHost(System.getProperty(HTTPS_PROXY_HOST_SYSTEM_PROPERTY));
            // Integer.getInteger returns the default 0 when the property is missing or does not
            // parse as an integer. For example, "8080" gives 8080 and "abc" gives 0.
            wsAxisCallData.setProxyPort(Integer.getInteger(HTTPS_PROXY_PORT_SYSTEM_PROPERTY, new Integer(0)).intValue());
            wsAxisCallData.setSSLTrustStorePath(System.getProperty(SSL_TRUST_STORE_SYSTEM_PROPERTY));
            wsAxisCallData.setSSLTrustStorePassword(System.getProperty(SSL_TRUST_STORE_PASSWORD_SYSTEM_PROPERTY));
            wsAxisCallData.setSSLClientKeyStorePath(System.getProperty(SSL_KEY_STORE_SYSTEM_PROPERTY));
            wsAxisCallData.setSSLClientKeyStorePassword(System.getProperty(SSL_KEY_STORE_PASSWORD_SYSTEM_PROPERTY));
         }
         else
         {
            wsAxisCallData.setProxyHost(System.getProperty(HTTP_PROXY_HOST_SYSTEM_PROPERTY));
            wsAxisCallData.setProxyPort(Integer.getInteger(HTTP_PROXY_PORT_SYSTEM_PROPERTY, new Integer(0)).intValue());
         }
            
         // Get the SOAP request
         MimeHeaders mimeHeaders= mc.getRequestMessage().getMimeHeaders();
         // Request headers are not taken from the MIME headers here. They come from
         // _exitWriteToSocket.
         wsAxisCallData.setRequestSoap(mc.getRequestMessage().getSOAPPartAsBytes());
         
         // Get the attachments of the request
         wsAxisCallData.setRequestAttachments(buildAttachmentDatas(mc.getRequestMessage()));

         // Get the SOAP response
         mimeHeaders= mc.getResponseMessage().getMimeHeaders();
         // Response headers are flattened into one "Name: value\r\n" string by
         // createKeyValuePairs. If there are no headers, null is stored.
         wsAxisCallData.setResponseHeaders((mimeHeaders != null) ? createKeyValuePairs(mimeHeaders.getAllHeaders()): null);
         wsAxisCallData.setResponseSoap(mc.getResponseMessage().getSOAPPartAsBytes());
            
         // Getting the attachments of the response
         wsAxisCallData.setResponseAttachments(buildAttachmentDatas(mc.getResponseMessage()));
           
         // send it to the WS recorder agent
         ObjectOutputStream oos= new ObjectOutputStream(new BufferedOutputStream(toReceiverSocket.getOutputStream()));
         // writeObject needs the whole object graph to be serializable. Otherwise
         // NotSerializableException falls to the generic handler.
         oos.writeObject(wsAxisCallData);
         // The flush is required because the stream is buffered. Without it the agent might never
         // receive the data, and the wait below would time out.
         oos.flush();
            
         // wait for the agent's acknowledgment
         // This bounds the wait for the stream header and readBoolean to the configured
         // milliseconds, 10000 by default. Expiry lands in the SocketTimeoutException handler.
         toReceiverSocket.setSoTimeout(timeout);
         final ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(toReceiverSocket.getInputStream()));
         // true means the agent accepted the call. false only prints the nack warning, and a
         // closed stream ends up in the generic handler.
         boolean ack = ois.readBoolean();
         if (!ack)
            System.err.println(NACK_WARNING);
      }
      catch(UnknownHostException  ex){
         // UnknownHostException, ConnectException and SocketTimeoutException are all IOExceptions.
         // They must be caught before the generic handler to get their specific warnings.
         System.err.println(RECORDER_HOST_UNREACHABLE_WARNING);
      }
      catch(ConnectException  ex){
         System.err.println(RECORDER_STOPPED_WARNING);
      }
      catch(SocketTimeoutException ex){
         System.err.println(RECORDER_TIMEOUT_WARNING);
      }
      catch(Exception ex){
         System.err.println(EXCEPTION_OCCURRED);
         ex.printStackTrace();
      }
      finally{
         // Removing the entry here covers the paths that skip the earlier removal, such as a
         // failed connection. Removing a key that is not present does nothing.
         messageContextToCallData.remove(thisObject);
         if (null!= toReceiverSocket)
         {
            try {
               // Closing the socket also closes its streams. A failure to close is only printed.
               toReceiverSocket.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }
    
   /**
    * Copies each attachment's id, type, raw bytes and other headers. It returns null, not an empty
    * array, when there are no attachments. The array is sized from countAttachments, so the
    * iterator must not yield more items than that count.
    */
   private static WSAttachmentData [] buildAttachmentDatas(org.apache.axis.Message message)
      throws org.apache.axis.AxisFault, java.lang.Exception, java.io.IOException, java.io.UnsupportedEncodingException, javax.xml.soap.SOAPException
   {
      int count= message.countAttachments();
      if (0== count)
         return null;
        
      WSAttachmentData [] ret= new WSAttachmentData [count];
      int i=0;
      java.util.Iterator it= message.getAttachments();
      while(it.hasNext()){
         AttachmentPart attachmentPart= (AttachmentPart) it.next();
         ret[i]= new WSAttachmentData();
         ret[i].setContentId(attachmentPart.getContentId());
         ret[i].setContentType(attachmentPart.getContentType());
            
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         try
         {
            // On an IOException the trace is printed and whatever bytes were already written are
            // still stored, possibly a partial or empty array.
            attachmentPart.getDataHandler().writeTo(baos);
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
         finally{
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still works.
            baos.close();
         }
         ret[i].setObjectData(baos.toByteArray());
            
         Iterator nonMatchingMimeHeaders = attachmentPart.getNonMatchingMimeHeaders(FOR_NON_MATCHING_MIME_HEADERS);
         ret[i].setOtherAttachmentHeaders((nonMatchingMimeHeaders != null) ? createKeyValuePairs(nonMatchingMimeHeaders): null);
         i++;
           
      }
      return ret;
   }
    
   /**
    * Joins MimeHeader items into lines. Example: Content-Type=text/xml and SOAPAction="" give
    * "Content-Type: text/xml\r\nSOAPAction: \"\"\r\n". Every item must be a MimeHeader, or the
    * cast throws.
    */
   private static String createKeyValuePairs(java.util.Iterator it)
   {
      StringBuffer sb= new StringBuffer();
      while(it.hasNext()){
         MimeHeader mimeheader = (MimeHeader)it.next();
         sb.append(mimeheader.getName()).append(COLON).append(SPACE).append(mimeheader.getValue()).append(EOL_MARKER);
      }
      // An empty iterator gives null rather than an empty string, matching the null used when no
      // headers exist.
      if (sb.length()>0){
         return sb.toString();   
      }
      return null;
   }
}
