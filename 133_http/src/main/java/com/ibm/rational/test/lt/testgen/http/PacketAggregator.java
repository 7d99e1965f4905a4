/*
 * Folds the packets of a recorded HTTP conversation, read through an IRecModelReader, into one
 * request element and one response element per exchange. aggregateRequest and aggregateResponse
 * each first call convertToNONEEncoding, which decodes every content child of a packet to raw
 * bytes and joins them into its first content child. They then walk forward on the same
 * connectionNumber and call mergeContent, which uses appendContentOntoMain and setNewByteArray to
 * append each later packet's bytes and bypass that packet. Packets with no partner, 100 responses,
 * responses without an HTTP/ status line and requests with an unknown method are bypassed. The
 * ignoredConnections set is shared across calls on one instance, so the order in which packets are
 * handed in matters: a foreign-protocol request adds its connection, and later requests and
 * responses on that connection are then bypassed.
 */
package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.testgen.core.ITestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.core.xml.XElements;

import java.io.IOException;
import java.util.HashSet;

import org.eclipse.hyades.test.core.testgen.TestgenException;

public class PacketAggregator
{
	/**
	 * Passed to appendContentOntoMain to choose whether a merged packet's timestamp goes to setLCS
	 * (request) or to setLCR (response).
	 */
	private static final int packetTypeRequest   = 0;
	private static final int packetTypeResponse  = 1;

    private IPDLog   pdLog     = PDLog.INSTANCE;
    private ILTPlugin httpPlugin = HttpPlugin.getDefault();
    
      /**
       * Walks the recording to neighbouring unbypassed elements, and is handed to each
       * PacketPreAggregator built here to bypass whole request/response pairs.
       */
      private IRecModelReader rmr = null;
      
      // connections carrying a foreign (non-HTTP) protocol; their packets are bypassed
     private HashSet<String> ignoredConnections = new HashSet<String>();
       
      
      /**
       * Only the reader is kept; the statusReporter argument is not stored.
       */
      public PacketAggregator(IRecModelReader recModelReader,
    		  ITestgenStatusReporter statusReporter)
      {
    	  rmr = recModelReader;
      }
      
      /**
       * Concatenates the two arrays and stores the result as the data node's byte array. For
       * example, baCurr of 3 bytes and baNext of 2 bytes give a new 5-byte array, with baNext
       * starting at offset 3.
       */
      private void setNewByteArray(XElement dataNode, byte[] baCurr, byte[] baNext)
      {
    	  // combine the byte arrays (into a new byte array)
          //
          byte[] baNew = new byte[baCurr.length + baNext.length];
          
          System.arraycopy(baCurr, 0, baNew, 0, baCurr.length);
          System.arraycopy(baNext, 0, baNew, baCurr.length, baNext.length);
          
          // replace the singleton byte array with the concatenated one
          //
          dataNode.getText().setByteArray(baNew);          
      }

      // scans the next packet for datanodes of type HTTPCONTENT|HTTPDATA; for each
      // applicable datanode the call decodes its byte-array and appends it directly
      // onto the given datanode of the current packet...
      //
      private void appendContentOntoMain(int packetType, 
    		  							 XElement element, 
    		  							 XElement nextElement,
    		  							 XElement dataNode ) throws TestgenException 
      {
    	  
          // A next packet without a timestamp attribute counts as time 0; a non-numeric value
          // makes parseInt throw NumberFormatException.
          int timestamp = 0;
          String timestampString = nextElement.getAttributeValue("timestamp");
          if (timestampString != null)
              timestamp = Integer.parseInt(timestampString);
          
          // The element's last timestamp moves to the merged packet's time, so after several
          // merges it holds the time of the last packet folded in.
          if (packetType == packetTypeRequest)
          {
              element.setLCS(timestamp);
          }
          else if (packetType == packetTypeResponse)
          {
              element.setLCR(timestamp);
          }

          // append the byte-array content
          XElements childrenNext = nextElement.getElements();
          while (childrenNext.hasMoreElements()) 
          {
              XElement dataNodeNext = childrenNext.next();

              // Bypassed children of the next packet contribute nothing.
              if (dataNodeNext.getBypassFlag())
                  continue;
              
              String typeNext = dataNodeNext.getAttributeValue("type");
              if (typeNext.equals("HTTPMESSAGE"))
              {
                  // Do nothing
              }
              else if (typeNext.equals("HTTPCONTENT") || typeNext.equals("HTTPDATA"))
              {
                  String sEncodingNext =  dataNodeNext.getAttributeValue("encoding");

                  // baCurr is re-read on each pass, so several content children of the next packet
                  // are appended one after another in document order.
                  byte[] baCurr = dataNode.getText().getByteArray();
                  
                  if (sEncodingNext.equalsIgnoreCase("BYTEARRAY"))
                  {
                      byte[] baNext = dataNodeNext.getText().getByteArray();
                      setNewByteArray(dataNode,baCurr,baNext);
                  }
                  else if (sEncodingNext.equalsIgnoreCase("NONE"))
                  {
                      // getBytes() with no argument encodes the text in the platform default
                      // charset.
                      byte[] baNext = dataNodeNext.getText().getString().getBytes();
                      setNewByteArray(dataNode,baCurr,baNext);
                  }
                  else if (sEncodingNext.equalsIgnoreCase("ASCIIFY"))
                  {
                      byte[] baNext = (byte[]) null;
                      try {
                          // A decode failure is not rethrown. Instead, the whole exchange is
                          // bypassed, starting from the response side when the current packet came
                          // from the SERVER and from the request side otherwise, and the loop goes
                          // on to the remaining children.
                          baNext = Asciify.deAsciify(dataNodeNext.getText().getString());
                          
                          setNewByteArray(dataNode,baCurr,baNext);
                      } catch (Throwable e) {
                          PacketPreAggregator ppa = new PacketPreAggregator(rmr);
                          String s = " Unexpected ASCIIFY-decode exception on packet "+ element.getAttributeValue("ticket") + ": "+ e.getMessage();
                          if (element.getAttributeValue("from").equalsIgnoreCase("SERVER"))
                          {
                              ppa.bypassEntireRespAndReq(element,s);
                          }
                          else
                          {
                              ppa.bypassEntireReqAndResp(element,s);
                          }
                      }
                  }
                  else if (sEncodingNext.equalsIgnoreCase("BASE64"))
                  {
                      // Surrounding whitespace is trimmed so that it does not reach the Base64
                      // decoder.
                      String content = dataNodeNext.getText().getString().trim();
                      
                      // decode the base64 text
                      byte[] baNext = (byte[]) null;
                      try
                      {
                          // The Base64 text is turned into UTF-8 bytes before decoding. An
                          // IOException from either step is printed and then rethrown as a
                          // TestgenException, which aborts the merge.
                          baNext = Base64.decode(content.getBytes("UTF8"));
                      }
                      catch (IOException e)
                      {
                          e.printStackTrace();
                          throw new TestgenException(e.getMessage());
                      }
                      
                      // we may need to truncate
                      String sLength = dataNodeNext.getAttributeValue("length");
                      // The length attribute gives the number of decoded bytes to keep. For
                      // example, 12 decoded bytes with length 10 keep the first 10. A length
                      // larger than the decoded size makes arraycopy throw, and a missing
                      // attribute makes parseInt throw.
                      int iLength = Integer.parseInt(sLength);
                      byte[] baFinal = new byte[iLength];
                      System.arraycopy(baNext, 0, baFinal, 0, iLength);
                      setNewByteArray(dataNode,baCurr,baFinal);
                  }                  			    
              }
          }			
      }


      // decodes all HTTPCONTENT|HTTPDATA data-array fields in the given next packet,
      // appends them onto the content datanodes of the original packet (creating one if
      // none exists), updates the last-contig timestamp and bypasses the next packet...
      //
      private void mergeContent(int packetType, XElement element, XElement nextElement)
      									throws TestgenException
      {
          // Records whether any existing content node of the current packet received the next
          // packet's bytes; if none did, a fresh node is created below.
          boolean didAppend = false;
          // Callers run convertToNONEEncoding first, which leaves at most one unbypassed content
          // node here; otherwise the next packet's bytes would be appended to each such node.
          XElements childrenCurr = element.getElements();
          if (childrenCurr.size() != 0)
          {
              while (childrenCurr.hasMoreElements()) 
              {
                  XElement dataNode = childrenCurr.next();
                  
                  // skip datanodes that have been bypassed...
                  //
                  if (dataNode.getBypassFlag())
                      continue;
                  
                  String type = dataNode.getAttributeValue("type");
                  if (type.equals("HTTPMESSAGE"))
                  {
                      // Ignore
                  }
                  else if (type.equals("HTTPCONTENT") || type.equals("HTTPDATA"))
                  {
                      // found one !!!  append the content of the next packet onto it
                      //
                      XElements childrenNext = nextElement.getElements();
                      // When the next packet has no children, didAppend stays false and the
                      // fallback below still runs, creating an empty content node and updating the
                      // timestamp.
                      if(childrenNext.size() > 0)
                      {
                          appendContentOntoMain(packetType, element,  nextElement, dataNode);
                          didAppend = true;
                      }
                  }
              }
          }
          if (!didAppend)
          {
              // no content datanode received the content; create one to receive it
              //
              XElement dataNode = element.addElement("data");
              
              dataNode.setAttribute("type","HTTPCONTENT");
              dataNode.setAttribute("encoding","NONE");
              dataNode.addText("");
              dataNode.getText().setByteArray(new byte[0]);
              
              appendContentOntoMain(packetType, element,  nextElement, dataNode);
          }
          
          // Bypassing the merged packet hides it from later
          // getNextUnBypassed/getPreviousUnBypassed walks and keeps it from being aggregated on
          // its own.
          nextElement.setBypassFlag();
          pdLog.log(httpPlugin,"RPHG1033I_RESP_MERGE",11,new String[]{nextElement.getAttributeValue("ticket"),element.getAttributeValue("ticket")});
      }
      
      
      /**
       * Works in two passes. First, every unbypassed HTTPCONTENT/HTTPDATA child is decoded into a
       * byte array and, except for BYTEARRAY children, re-tagged NONE. Then, if the element is
       * still unbypassed, all those children are concatenated into the first one and the rest are
       * bypassed. For example, children of 3, 2 and 4 bytes leave the first child with 9 bytes and
       * the other two bypassed.
       */
      public void convertToNONEEncoding(XElement element) throws TestgenException
      {
          XElements childrenCurr = element.getElements();
          if (childrenCurr.size() != 0)
          {
              while (childrenCurr.hasMoreElements()) 
              {
                  XElement dataNode = childrenCurr.next();
                  
                  // skip datanodes that have been bypassed...
                  //
                  if (dataNode.getBypassFlag())
                  {
                      continue;
                  }
                  
                  String type = dataNode.getAttributeValue("type");
                  if (type.equals("HTTPMESSAGE"))
                  {
                      // Ignore
                  }
                  else if (type.equals("HTTPCONTENT") || type.equals("HTTPDATA"))
                  {
                      // found one !!!  decode its content into a plain byte-array
                      //
                      String sEncoding = dataNode.getAttributeValue("encoding");
                      // A BYTEARRAY child already holds raw bytes and keeps its encoding
                      // attribute.
                      if (sEncoding.equalsIgnoreCase("BYTEARRAY"))
                      {
                          // Do nothing
                      }
                      else if (sEncoding.equalsIgnoreCase("NONE"))
                      {
                          // The text is encoded with the platform default charset and stored back
                          // as the byte array on the same node.
                          byte[] ba = dataNode.getText().getString().getBytes();
                          dataNode.getText().setByteArray(ba);
                      }
                      else if (sEncoding.equalsIgnoreCase("ASCIIFY"))
                      {
                          try {
                              // On failure the exchange is bypassed in the same way as in
                              // appendContentOntoMain, and the encoding attribute is still set to
                              // NONE below.
                              dataNode.getText().setByteArray(Asciify.deAsciify(dataNode.getText().getString()));
                          } catch (Throwable e) { 
                              PacketPreAggregator ppa = new PacketPreAggregator(rmr);
                              String s = " Unexpected ASCIIFY-decode exception on packet "+ element.getAttributeValue("ticket") + ": "+ e.getMessage();
                              if (element.getAttributeValue("from").equalsIgnoreCase("SERVER"))
                              {
                                  ppa.bypassEntireRespAndReq(element,s);
                              }
                              else
                              {
                                  ppa.bypassEntireReqAndResp(element,s);
                              }
                              
                          }
                          dataNode.setAttribute("encoding","NONE");
                      }
                      else if (sEncoding.equalsIgnoreCase("BASE64"))
                      {
                          String content = dataNode.getText().getString().trim();
                          
                          // decode the base64 text
                          byte[] ba = (byte[]) null;
                          try
                          {
                              ba = Base64.decode(content.getBytes("UTF8"));
                          }
                          catch (IOException e)
                          {
                              e.printStackTrace();
                              throw new TestgenException(e.getMessage());
                          }
                          
                          // we may need to truncate
                          String sLength = dataNode.getAttributeValue("length");
                          // Truncates to the length attribute exactly as the BASE64 branch of
                          // appendContentOntoMain does, with the same exception for a length
                          // larger than the decoded size.
                          int iLength = Integer.parseInt(sLength);

                          byte[] baFinal = new byte[iLength];
                          System.arraycopy(ba, 0, baFinal, 0, iLength);

                          dataNode.getText().setByteArray(baFinal);
                          dataNode.setAttribute("encoding","NONE");
                      }
                  }
              }
              
              // now combine them...
              //
              if (!element.getBypassFlag())
              {
                  // A fresh iterator is needed because the first pass used up the previous one.
                  childrenCurr = element.getElements();
                  XElement dataNodeFirst  = null;
                  
                  while (childrenCurr.hasMoreElements())
                  {
                      XElement dataNode = childrenCurr.next();
                      
                      // skip datanodes that have been bypassed...
                      //
                      if (dataNode.getBypassFlag())
                      {
                          continue;
                      }
                      
                      String type = dataNode.getAttributeValue("type");
                      // Only HTTPCONTENT/HTTPDATA children take part in the join; HTTPMESSAGE and
                      // other types stay as they are.
                      if ((!type.equals("HTTPCONTENT")) && (!type.equals("HTTPDATA")))   // got to be HTTPCONTENT/HTTPDATA
                          continue;
                      
                      if (dataNodeFirst == null)   // first content field found
                      {
                          dataNodeFirst = dataNode;
                      }
                      else
                      {
                          // combine the byte arrays (into a new byte array)
                          //
                          byte[] baCurr = dataNodeFirst.getText().getByteArray();
                          byte[] baNext = dataNode.getText().getByteArray();

                          setNewByteArray(dataNodeFirst, baCurr, baNext);                          
                          // Each child folded into dataNodeFirst is bypassed so that its bytes are
                          // not counted twice.
                          dataNode.setBypassFlag();
                      }
                  }
              }
          }
      }
          
      
      // aggregate resp FORWARD...
      // merge the server packets AFTER this packet on the same connection until we find a close-connection
      // pkt -or- another REQUEST pkt from the same client --or-- the end of the stream...
      //
      // aggregate resp BACKWARD...
      // if we see a request packet before us with same conn-no, then we are a part of that packet;
      // an earlier response or a connection-open on the same connection bypasses this response
      
      public void aggregateResponse(XElement element) throws TestgenException
      {
		  // A response on a connection that an earlier foreign-protocol request added to
		  // ignoredConnections is dropped before any parsing.
		  String conNumber = element.getAttributeValue("connectionNumber");
          
          if( conNumber != null && ignoredConnections.contains(conNumber))
          {
        	  element.setBypassFlag();
        	  return;
          }
          
		  // Leaves dataNode at the first child whose bypass flag is clear; if every child is
		  // bypassed, it ends up holding the last child.
		  XElements children = element.getElements();
          XElement dataNode = null;
          while (children.hasMoreElements())
          {
              dataNode = children.next();
              if (dataNode.getBypassFlag())
            	  continue;
              break;
          }
          if (dataNode.getText() == null)
              throw new TestgenException(HttpPlugin.getResourceString("RPHG0013E_DATA_NO_CONTENT"),null);

          // Status code: -1 means no usable status line, 100 means an interim response, and any
          // other value lets the response be aggregated.
          int isc = -1;
          String sc = null;
          String cdata = dataNode.getText().getString(150);
            /*
             * look at the first line of the response content to see if a valid
             * response status code can be found
             */
          
            try{
            	// if the content data begins with "HTTP/.." we are most likely looking
            	// at what should be the first line of a response header
            	//
            	if(cdata.startsWith("HTTP/"))
            	{
	            	// Two tokenizers are used. The first isolates the first line by splitting on
	            	// CR/LF; the second splits that line on whitespace. For example, "HTTP/1.1 404
	            	// Not Found" gives the tokens HTTP/1.1 and then 404, so isc becomes 404.
	            	StringTokenizer  tokenizer = new StringTokenizer(cdata);
	            	String resp = tokenizer.nextToken("\r\n");
	                StringTokenizer  token2 = new StringTokenizer(resp);
	                
	            	token2.nextToken(); //HTTP/1.0 or HTTP/1.1
	            	
	            	try{
	                	sc = token2.nextToken();
	                	isc = Integer.parseInt(sc);
	                }catch(Throwable e){
	                	  pdLog.log(httpPlugin,"RPHG1139W_RESP_NO_STATUS",49,new String[]{element.getAttributeValue("ticket")});
	                      // A status line with a missing or non-numeric code, such as "HTTP/1.1
	                      // OK", is treated as 200 so the response is still generated, and a
	                      // warning is logged.
	                      isc = 200; // GEN WITHOUT STATUS CODE
	                      TestgenStatusReporter.setWarnUser(false);
	                }
            	}
            	else
            	{
            		  // Content that does not start with "HTTP/" cannot be a response header, so
            		  // the packet is marked for bypass below.
            		  isc = -1;  // NOT A HEADER...
                      pdLog.log(httpPlugin,"RPHG1239W_RESP_NO_STATUS",49,new String[]{element.getAttributeValue("ticket")});
                      TestgenStatusReporter.setWarnUser(false);
            	}
            }catch(Throwable e){
                  // Any other failure while reading the first line, such as a null string from
                  // getString, is handled like a missing header.
                  isc = -1;  // NOT A HEADER...
                  pdLog.log(httpPlugin,"RPHG1139W_RESP_NO_STATUS",49,new String[]{element.getAttributeValue("ticket")});
                  TestgenStatusReporter.setWarnUser(false);
            }
            
            // A 100 response returns as soon as it is flagged, without touching the request, so
            // that the request can still pair with the final response. A -1 response continues so
            // that its whole exchange is bypassed below.
            if (isc == 100 || isc == -1)  // bypass 100 continue AND bad-headers !!!
            {
            	element.setBypassFlag();
            	if (isc == 100)
            		return;
            }
            
            // Decoding and joining the content first leaves this packet with a single NONE content
            // node, which mergeContent then appends onto.
            convertToNONEEncoding(element);
            if (element.getBypassFlag())
            {
                // bypassed as a bad header or due to an ASCIIFY-related exception;
                // bypass the entire pkt...
                //
                PacketPreAggregator ppa = new PacketPreAggregator(rmr);
                ppa.bypassEntireRespAndReq(element,"reason");
                return;
            }

            String sConnection = element.getAttributeValue("connectionNumber");
            int timestamp = 0;
            String timestampString = element.getAttributeValue("timestamp");
            if (timestampString != null)
                timestamp = Integer.parseInt(timestampString);
        
            // The first timestamp is this packet's own. The last timestamp is set only if nothing
            // has set it yet, and each merge in the loop below moves it later.
            element.setFCR(timestamp);
            if (element.getLCR() == 0)
                element.setLCR(timestamp);

            // Forward walk. Server packets on the same connection are merged into this response.
            // The walk stops at the next client packet on that connection, at that connection's
            // CLOSE, or at the end; elements on other connections are stepped over.
            XElement nextElement = (XElement) rmr.getNextUnBypassed(element);
            while (nextElement != null)
            {
                // Elements that are neither TRCPacket nor TRCConnection are stepped over.
                if (nextElement.hasName("TRCPacket"))
                {
                    String sNextConnection = nextElement.getAttributeValue("connectionNumber");
    
                    if (nextElement.getAttributeValue("from").equalsIgnoreCase("SERVER"))
                    {
                        if (sConnection.equalsIgnoreCase(sNextConnection))
                            mergeContent(packetTypeResponse,element, nextElement);
                    }
                    else if (nextElement.getAttributeValue("from").equalsIgnoreCase("CLIENT"))
                    {
                        // a new request on the same connection ends this response
                        //
                        if (sConnection.equalsIgnoreCase(sNextConnection))
                            break;
                    }
                }
                else if (nextElement.hasName("TRCConnection"))
                {
                    // terminate the search when this connection is closed...
                    //
                    String sNextConnection = nextElement.getAttributeValue("connectionNumber");
                    if (sConnection.equalsIgnoreCase(sNextConnection))
                        if (nextElement.getAttributeValue("type").equalsIgnoreCase("CLOSE"))
                            break;				
                }
                
                // Stepping from nextElement works even after mergeContent has bypassed it, since
                // the reader is asked for the element after it.
                nextElement = (XElement) rmr.getNextUnBypassed(nextElement);
            }

            
            // search backwards for the request this response belongs to
            //

            XElement prevElement = (XElement) rmr.getPreviousUnBypassed(element);
            // Backward walk. The first client packet found on the same connection is this
            // response's request, so the method returns with the response kept. An earlier server
            // packet or an OPEN on the same connection sets the bypass flag first, which ends the
            // loop. For example, OPEN(c1), REQ(c1), RESP(c1) keeps RESP, while OPEN(c1), RESP(c1)
            // bypasses it.
            while (prevElement != null && !element.getBypassFlag())
            {
                if (prevElement.hasName("TRCPacket"))  
                {
                    String sPrevConnection = prevElement.getAttributeValue("connectionNumber");

                    if (prevElement.getAttributeValue("from").equalsIgnoreCase("CLIENT"))
                    {
                        if (sConnection.equalsIgnoreCase(sPrevConnection))
                            return;
                    }
                    else if (prevElement.getAttributeValue("from").equalsIgnoreCase("SERVER"))
                    {
                        if (sConnection.equalsIgnoreCase(sPrevConnection)) 
                            element.setBypassFlag(); 
                    }
                }
                else if (prevElement.hasName("TRCConnection"))
                {
                    String sPrevConnection = prevElement.getAttributeValue("connectionNumber");
             
                    if (sConnection.equalsIgnoreCase(sPrevConnection))
                    	if (prevElement.getAttributeValue("type").equalsIgnoreCase("OPEN"))
                    		element.setBypassFlag();
                }

                prevElement = (XElement) rmr.getPreviousUnBypassed(prevElement);
            }            
      }
      
      public void aggregateRequest(XElement element,boolean hasConnectResponses) throws TestgenException
      {
          // Decoding runs before the method check, so the content is converted even for requests
          // that are later bypassed.
          convertToNONEEncoding(element);

          String sMethod = CommonPacketAggregator.getRequestMethod(element);
          
          // Wrapping the method in "!" delimiters allows only whole-word matches against the list.
          // For example, "GET" matches via "!GET!", while "GE" or "GETX" do not. The test is
          // case-sensitive.
          if (sMethod != null && "!GET!POST!CONNECT!HEAD!PUT!DELETE!TRACE!OPTIONS!PATCH!".indexOf("!" + sMethod + "!") != -1)
          {
              // without connect responses a CONNECT request is left as it is
              // (not aggregated and not bypassed)...
              //
              if (!hasConnectResponses)
              {
                  // Without connect responses, a CONNECT request returns at once and is neither
                  // aggregated nor bypassed.
                  if (sMethod.equalsIgnoreCase("CONNECT"))
                  {
                      return;  // do not bypass this packet !!!
                  }
              }
                  
              String sConnection = element.getAttributeValue("connectionNumber");
              int timestamp = 0;
              String timestampString = element.getAttributeValue("timestamp");
              if (timestampString != null)
                  timestamp = Integer.parseInt(timestampString);

              // Both timestamps start at the request's own time; each mergeContent call moves the
              // last one to the merged packet's time.
              element.setFCS(timestamp);
              element.setLCS(timestamp);

              // Forward walk. The first server packet on the same connection (the start of the
              // response), or that connection's CLOSE, ends it; client packets on the same
              // connection are appended into this request.
              XElement nextElement = (XElement) rmr.getNextUnBypassed(element);
              while (nextElement != null)
              {
                  if (nextElement.hasName("TRCPacket"))
                  {
                      String sNextConnection = nextElement.getAttributeValue("connectionNumber");
      
                      if (nextElement.getAttributeValue("from").equalsIgnoreCase("SERVER"))
                      {
                          if (sConnection.equalsIgnoreCase(sNextConnection))	
                          {
                              break;
                          }
                      }
                      else if (nextElement.getAttributeValue("from").equalsIgnoreCase("CLIENT"))
                      {
                          // further client packets on the same connection are merged into this request
                          //
                          if (sConnection.equalsIgnoreCase(sNextConnection))	
                          {
                              String sNextMethod = CommonPacketAggregator.getRequestMethod(nextElement);
                              
                              // A CONNECT request followed on its connection by a client packet
                              // that has a request method of its own is bypassed instead of
                              // merged. The bypass flag also makes the matching pass below be
                              // skipped.
                              if (sMethod != null && sMethod.equalsIgnoreCase("CONNECT") &&
                                      sNextMethod != null)
                              {
                                  element.setBypassFlag(); // this preempts us from searching for and next-content...
                                  break;
                              }
                              
                              mergeContent(packetTypeRequest, element, nextElement);
                          }
                      }
                  }
                  else if (nextElement.hasName("TRCConnection"))
                  {
                      // terminate the search when this connection is closed...
                      //
                      String sNextConnection = nextElement.getAttributeValue("connectionNumber");
                      if (sConnection.equalsIgnoreCase(sNextConnection))
                          if (nextElement.getAttributeValue("type").equalsIgnoreCase("CLOSE"))
                              break;				
                  }

                  nextElement = (XElement) rmr.getNextUnBypassed(nextElement);
              }
              
              // search forward for a response matching this request; bypass the
              // request if none is found
              //
              if (!element.getBypassFlag())
              {
                  // Because the loop above bypassed every client packet it merged, the first
                  // same-connection element this pass meets is normally the server packet or CLOSE
                  // where that loop stopped.
                  nextElement = (XElement) rmr.getNextUnBypassed(element);
                  while (nextElement != null)
                  {
                      if (nextElement.hasName("TRCPacket"))  	
                      {
                          String sNextConnection = nextElement.getAttributeValue("connectionNumber");

                          if (nextElement.getAttributeValue("from").equalsIgnoreCase("SERVER"))
                          {
                              // Once a server packet on the same connection is reached, the
                              // request has a response and is kept.
                              if (sConnection.equalsIgnoreCase(sNextConnection))
                                  return;                 // a response matches this request !!!
                          }
                          else if (nextElement.getAttributeValue("from").equalsIgnoreCase("CLIENT"))
                          {
                              // A same-connection client packet or a CLOSE met before any server
                              // packet sets the bypass flag; if no same-connection element follows
                              // at all, the request keeps its flag clear.
                              if (sConnection.equalsIgnoreCase(sNextConnection)) 
                                  element.setBypassFlag();
                          }
                      }
                      else if (nextElement.hasName("TRCConnection"))
                      {
                          String sNextConnection = nextElement.getAttributeValue("connectionNumber");
                             
                          if (sConnection.equalsIgnoreCase(sNextConnection))
                              if (nextElement.getAttributeValue("type").equalsIgnoreCase("CLOSE"))
                                  element.setBypassFlag(); 
                      }

                      nextElement = (XElement) rmr.getNextUnBypassed(nextElement);
                  }            				
              }
          }
          else
          {
        	  // REQUEST WITHOUT A KNOWN HTTP METHOD
        	  //
        	  String conNumber = element.getAttributeValue("connectionNumber");
        	  // Unknown-method requests on a connection already marked as foreign are bypassed
        	  // without any further checks or logging.
        	  if( conNumber != null && ignoredConnections.contains(conNumber))
        	  {
        		  element.setBypassFlag();
        		  return;
        	  }
        	  
        	  // The test matches when "CGP" begins at index 1 of the method, or when "`CGP" begins
        	  // at index 3, the two shapes named in the trailing comment.
        	  boolean isForeignProtocol = (sMethod != null &&
        			                              (sMethod.indexOf("CGP", 1)==1 ||sMethod.indexOf("`CGP") == 3)); // !CGP! or NULL!CGP!
        	  if(isForeignProtocol)
        	  {
        		  if(conNumber!=null)
        		  {
        			  // Recording the connection makes later requests (here) and responses (in
        			  // aggregateResponse) on it be bypassed at once; a null connection number is
        			  // not recorded.
        			  ignoredConnections.add(conNumber);
        		  }
        		  
        		  element.setBypassFlag();
        		  return;
        	  }
        	  
            StringTokenizer t;
            // The NUL-delimited tokenizer logs only the method text before the first NUL
            // character. A method made only of NULs yields no token and falls through to the
            // generic message.
            if (sMethod != null && (t = new StringTokenizer(sMethod,"\0")).hasMoreTokens()) 
            {
                pdLog.log(httpPlugin,"RPHG1339W_REQ_UNEX_METHOD",49,new String[]{element.getAttributeValue("ticket"),t.nextToken()});
            }
            else
              pdLog.log(httpPlugin,"RPHG1039W_REQ_UNEX_METHOD",49,new String[]{element.getAttributeValue("ticket")});

            // Every request with an unrecognised method that reaches this point is bypassed after
            // its warning is logged.
            element.setBypassFlag();
            TestgenStatusReporter.setWarnUser(false);

          }
      }
      
}
