/*
 * Builds an in-memory tree from a SAX parse. Each start tag becomes an XElement appended under the
 * current parent and then becomes the parent itself; each end tag marks it complete and climbs
 * back to its parent. Character data is gathered into the element's text node. Children of a
 * parent with an active skip list are also added to that list, and their 'name/type' key goes into
 * the shared nodeTypes set. Along the way, a per-connection response-length table is kept from
 * packet attributes.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class SAXHandler extends DefaultHandler
{

  /**
   * Refers to this instance; parse registers it as both the content handler and the error handler.
   */
  private SAXHandler handler;
  private XMLReader xmlReader;
  private XParent currentParent = null;
  private XElement currentElement = null;
  private Collection<String> nodeTypes;                 // Used to do filtering.
  /**
   * Moves up by one for each ticket attribute and jumps to the parsed value when the sequence
   * breaks.
   */
  private int lastTicket = 0;

  /**
   * Length keeper class.
   * Used to maintain the instantaneous number of response bytes.
   */
  final class LengthKeeper{
      /**
       * Identifies the connection; the list keeps at most one entry per connection because an
       * entry is added only when none matches.
       */
      int    connNumber;
      int    respLength;

      protected LengthKeeper(int conn){
              connNumber = conn;
              respLength = 0;
      }
      protected LengthKeeper(int conn, int leng){
              connNumber = conn;
              respLength = leng;
      }
      /**
       * Adds to the running total and returns it: 100 followed by 50 gives 150.
       */
      protected int incLength(int length){
          respLength += length;
          return respLength;
      }
      protected boolean matchConn(int conn){
          if(connNumber == conn)
              return true;
          else
              return false;
      }
      protected int getLength(){
          return respLength;
      }

  };

  /**
   * Entries are removed by a CLOSE child or a client packet for that connection, and created by
   * the first server HTTPDATA child.
   */
  private List<LengthKeeper> lenList = new ArrayList<LengthKeeper>();

  public SAXHandler(XTrace xtrace, Collection<String> nodeTypes){

    handler = this;
    this.nodeTypes = nodeTypes;
    // Top-level elements are added directly to the trace, which holds the skip list.
    currentParent = xtrace;  // Assume the tracefile has only one root, called xtrace.
  }

  /**
   * Returns true on completion; parse errors arrive as SAXException and read failures as
   * IOException.
   */
  public boolean parse(java.io.InputStream inputStream) throws SAXException, java.io.IOException  {

    // Parser class is system specific.
	  xmlReader =
		  XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");

    // Do not resolve external entities
    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    xmlReader.setContentHandler(this.handler);
    xmlReader.setErrorHandler(this.handler);
    
    InputSource inputSource = new InputSource(inputStream);
    // The parse calls startElement, characters and endElement synchronously, so the tree is
    // complete when this returns.
    xmlReader.parse(inputSource);
	 
    return true;
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes){

    // With a type attribute this key becomes, for example, 'packet/HTTPDATA'; an untyped element
    // keeps the trailing slash, as 'packet/'.
    String nodeType = qName + "/";				// Form of name/type => used for filtering
        
    XElement element = new XElement(qName);
    
    // skip list creation
	if(this.currentParent instanceof XTrace)
		element.addSkipList(new Integer(1999999999), 1999999999, (float)0.6);
    
    // Walk through all attributes of element and recognize common attributes
    // common to all elements like: type and ticket
    
    for(int i=0; i<attributes.getLength(); i++)
    { 
      // Every attribute is copied onto the element; type and ticket, matched ignoring case, are
      // also handled here.
      String myQName = attributes.getQName(i);
      
      element.setAttribute(myQName, attributes.getValue(i));
      
      if(myQName.equalsIgnoreCase("type")){
        nodeType += attributes.getValue(i);
      }else if(myQName.equalsIgnoreCase("ticket")){
        
        // Resynchronize when the ticket is not a proper increment
        String tik = attributes.getValue(i);
        // Non-numeric tickets throw NumberFormatException. After ticket 4, ticket 5 leaves
        // lastTicket at 5; ticket 9 first raises it to 5, then resets it to 9.
        int itik = java.lang.Integer.parseInt(tik);
        if(++lastTicket != itik)
          lastTicket = itik;
      }
    }

	// Track server response lengths per connection.
    if(this.currentParent instanceof XElement)
    {
    	String tempString;

    	// A CLOSE child drops its connection's entry; connectionNumber must be numeric or parsing
    	// fails.
    	if((tempString = element.getAttributeValue("type")) != null && tempString.equalsIgnoreCase("CLOSE")){
    		// Clean up the connection length table.
    		if((tempString = element.getAttributeValue("connectionNumber")) != null){
                int conInt = java.lang.Integer.parseInt(tempString);
                int i=0;
                for(i=0; i< lenList.size(); i++)
                    if(lenList.get(i).matchConn(conInt)){
                        lenList.remove(i);
                        break;
                    }
            }
    	}
    	
    	String fromString;
    	// Test whether this packet is interesting.
    	if((fromString = ((XElement)currentParent).getAttributeValue("from")) != null){

    		// A client packet also clears its connection's entry, so the next server data child
    		// creates a new one.
    		if(fromString.equalsIgnoreCase("CLIENT")){
    			if((tempString = ((XElement)currentParent).getAttributeValue("connectionNumber")) != null){
    				int conInt = java.lang.Integer.parseInt(tempString);
    				int i=0;
    				for(i=0; i< lenList.size(); i++)
    					if(lenList.get(i).matchConn(conInt)){
    						lenList.remove(i);
    						break;
    					}
    			}
    		}else if(fromString.equalsIgnoreCase("SERVER")){
    			// Then only take notice if it is a Data Packet.

    			if((tempString = element.getAttributeValue("type")) != null && tempString.equalsIgnoreCase("HTTPDATA")){
    				// The connection number comes from the parent packet and the length from the
    				// HTTPDATA child. Only the first such child creates an entry; later ones leave
    				// it as it is.
    				if((tempString = ((XElement)currentParent).getAttributeValue("connectionNumber")) != null){
                        int conInt = java.lang.Integer.parseInt(tempString);
                        if((tempString = element.getAttributeValue("length")) != null){
                            //Not taking chunk lengths into account
                            int pLength = java.lang.Integer.parseInt(tempString);
                            boolean found = false;

                            for(int i=0; i< lenList.size(); i++)
                                if(lenList.get(i).matchConn(conInt)){
                                    found = true;
                                    break;
                                }
                            if(found == false)
                                lenList.add(new LengthKeeper(conInt, pLength));
                        }
                    }
    			}
    		}

    	}
    }
        
    // The element is attached before the skip-list check, so it is an ordinary child whether or
    // not the parent keeps a skip list.
    this.currentParent.addChild(element);
    
    if(this.currentParent.isSLActive())
    {
      this.currentParent.addSLChild(element);
      nodeTypes.add(nodeType);
    }

    // Later start tags nest inside this element until endElement climbs back out.
    this.currentParent = element;
    this.currentElement = element;
  }

  public void endElement(String uri, String localName, String qName){

    // currentElement is not moved to the parent. After a nested end tag, it still names the closed
    // child, whose complete flag makes characters ignore the text that follows in the parent.
    this.currentElement.setCompleteFlag();
    this.currentParent = this.currentParent.getParent();
  }

  public void characters(char[] ch, int start, int length){

    if(this.currentElement.getCompleteFlag())return;
    
    // A text run can arrive in several calls, so later pieces are concatenated onto the first text
    // node: 'ab' then 'cd' gives 'abcd'.
    XText xt = this.currentElement.getText();
    if(xt == null)
    {
      String ns = new String(ch, start, length);
      this.currentElement.addText(ns);
    }else
    {
      String s = xt.getString();
      String ns = new String(ch, start, length);
      xt.setString(s.concat(ns));
    }
  }
}
