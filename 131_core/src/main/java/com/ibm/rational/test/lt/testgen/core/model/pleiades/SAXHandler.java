/*
 * Builds an XTrace tree from SAX events, using a current parent that startElement pushes and
 * endElement pops, and copies each element's attributes and text into XElement nodes. As elements
 * are placed, it records "name/type" descriptors into the caller's collection and checks that
 * ticket attributes rise by one. It also keeps per-connection lengths for server HTTPDATA records
 * in lenList. The reader creates one handler per load and calls parse, which registers this object
 * as both content handler and error handler.
 */
package com.ibm.rational.test.lt.testgen.core.model.pleiades;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReaderStatusReporter;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.core.xml.XParent;
import com.ibm.rational.test.lt.testgen.core.xml.XText;
import com.ibm.rational.test.lt.testgen.core.xml.XTrace;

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

public class SAXHandler
    extends DefaultHandler
{

    /**
     * Points at this instance; parse registers it as the content handler and the error handler.
     */
    private SAXHandler handler;
    private XMLReader xmlReader;
    private XParent currentParent = null;
    private XElement currentElement = null;
    private Collection<String> nodeTypes;
    private IPDLog pdLog = PDLog.INSTANCE;
    private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();
    /**
     * Last ticket number seen; it starts at 0, so the first ticket is expected to be 1.
     */
    private int lastTicket = 0;



    /**
     * Holds at most one LengthKeeper per connection number: one is added only when none matches,
     * and it is removed on CLOSE or on client-side traffic for that connection.
     */
    private List<LengthKeeper> lenList   =  new ArrayList<LengthKeeper>();

    /**
     * Keeps the "HTTPDATA" response length for a connection.
     */
    final class LengthKeeper {
        int connNumber;  // connection # to match.
        int respLength; // Total length of data for the connection.

        protected LengthKeeper(int conn) {
            connNumber = conn;
            respLength = 0;
        }
        protected LengthKeeper(int conn, int leng ) {
            connNumber = conn;
            respLength = leng;
        }

        /**
         * Adds to the running total and returns it, so a keeper holding 100 returns 150 after
         * incLength(50).
         */
        protected int incLength(int length) {
            respLength +=  length;
            return(respLength);
        }

        protected boolean matchConn(int conn) {
            if (connNumber == conn)
                return(true);
            return (false);
        }
        protected int getLength() {
            return(respLength);
        }
    }

    // Constructors
    public SAXHandler(
        XTrace trace,
        Collection<String> nodeTypes,
        IRecModelReaderStatusReporter statusReporter)
    {
        this.handler = this;
        this.nodeTypes = nodeTypes;
        this.currentParent = trace;
    }

    /**
     * Creates a Xerces SAX reader by class name and parses the stream into the tree. IOException
     * and SAXException are rethrown as RecModelReaderException with a resource prefix and the
     * original message but without the cause. Returns true once parsing completes.
     */
    protected boolean parse(InputStream inputStream) throws RecModelReaderException
    {
        try
        {
            // Create the parser
            xmlReader = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
            if (xmlReader == null) {
                throw new RecModelReaderException(TestgenPlugin.getResourceString("RPTO0023I_EXCEP_SAX_DRIVER"));
            }

            // Do not resolve external entities or load external DTDs
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            // Set the event handlers
            xmlReader.setContentHandler(handler);
            xmlReader.setErrorHandler(handler);

            // Parse the file
            InputSource inputSource = new InputSource(inputStream);
            xmlReader.parse(inputSource);
        }

        catch (IOException e){
            throw new RecModelReaderException(
                TestgenPlugin.getResourceString("RPTO0024I_EXCEP_SAX_IO") + e.getMessage()
                );
        }
        catch (SAXException e){
            throw new RecModelReaderException(
                TestgenPlugin.getResourceString("RPTO0025I_EXCEP_SAX") + e.getMessage()
                );
        }
        return true;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // The descriptor starts as "name/" and gains the value of a type attribute (matched
        // ignoring case) if present. So <Packet type="HTTPDATA"> gives "Packet/HTTPDATA", and an
        // element without a type gives "Packet/".
        String nodeType = qName + "/";
        XElement element = new XElement(qName);
        if (currentParent instanceof XTrace){
            // Elements directly under the trace root are prepared with addSkipList before any
            // children are added to them.
            element.addSkipList(new Integer(1999999999), 1999999999, 0.6f);
        }
        for (int i = 0; i < attributes.getLength(); ++i)
        {
            String myQName = attributes.getQName(i);
            element.setAttribute(myQName, attributes.getValue(i));
            if(myQName.equalsIgnoreCase("type"))
            {
                nodeType = nodeType + attributes.getValue(i);
            }
            else if (myQName.equalsIgnoreCase("ticket"))
            {
                String tik = attributes.getValue(i);
                // Example: after tickets 1 and 2, a ticket of 5 raises lastTicket to 3, which
                // differs, so 5 is logged as a gap and lastTicket becomes 5; a following 6 then
                // matches. A non-numeric ticket makes parseInt throw NumberFormatException.
                int itik = Integer.parseInt(tik);
                if (++lastTicket!=itik)
{
                    pdLog.log(testgenPlugin, "RPTO1018I_MISSING_TIK", 15,
                    new String[]{tik});
                    lastTicket = itik;
                }
            }
        }

        String tempString;
        // The connection bookkeeping applies only to nested elements; top-level elements have the
        // XTrace as their parent and skip it.
        if (currentParent instanceof XElement) {
            // Look for the "CLOSE" to remove them from the list
            if ((tempString = element.getAttributeValue("type")) != null) {
                // A CLOSE child drops the keeper for the connection number named on the child
                // itself.
                if (tempString.equalsIgnoreCase("CLOSE")) {
                    if ((tempString = element.getAttributeValue("connectionNumber")) != null) {
                        int conInt = Integer.parseInt(tempString);
                        for (int i = 0; i < lenList.size(); i++) {
                            if (lenList.get(i).matchConn(conInt)) {
                                lenList.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            // Look for the "HTTPDATA" record in "SERVER" side to record the length
            if ((tempString = ((XElement)currentParent).getAttributeValue("from")) != null) {
                // For CLIENT parents the connection number is read from the parent, and any keeper
                // for it is dropped, so the next server HTTPDATA on that connection starts a new
                // entry.
                if (tempString.equalsIgnoreCase("CLIENT")) {
                    String conString;
                    // Remove any "connectionNumber" from the list
                    if ((conString = ((XElement)currentParent).getAttributeValue("connectionNumber")) != null) {
                        int conInt = Integer.parseInt(conString);
                        for (int i = 0; i < lenList.size(); i++) {
                            if (lenList.get(i).matchConn(conInt)) {
                                lenList.remove(i);
                                break;
                            }
                        }
                    }
                }
                else if (tempString.equalsIgnoreCase("SERVER")) {
                    if ((tempString = element.getAttributeValue("type")) != null) {
                        if (tempString.equalsIgnoreCase("HTTPDATA")) {
                            String conString;
                            if ((conString = ((XElement)currentParent).getAttributeValue("connectionNumber")) != null) {
                                int conInt = Integer.parseInt(conString);
                                if ((tempString = element.getAttributeValue("length")) != null) {
                                    // Only the first HTTPDATA length per connection is stored;
                                    // while a keeper exists, later records leave its length
                                    // unchanged.
                                    int pLength = Integer.parseInt(tempString);
                                    // Add a Length-Keeper for this connection if there is none yet
                                    boolean found = false;
                                    for (int i = 0; i < lenList.size(); i++) {
                                        if (lenList.get(i).matchConn(conInt)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        // First "HTTPDATA" for this connection
                                        lenList.add(new LengthKeeper(conInt, pLength));
                                   }
                                }
                            }
                        }
                    }
                }

            }
        }

        // The element is always linked as a child. It is also added through addSLChild, and its
        // descriptor recorded, only when the parent reports isSLActive.
        currentParent.addChild(element);
        if (currentParent.isSLActive())
        {
            currentParent.addSLChild(element);
            nodeTypes.add(nodeType);
        }
        // The new element becomes the parent for nested elements and the target for the character
        // data that follows.
        currentParent = element;
        currentElement = element;

    }

    /**
     * Sets the complete flag on currentElement, the most recently started element, and moves
     * currentParent up one level.
     */
    public void endElement(String uri, String localName, String qName)
    {
        currentElement.setCompleteFlag();
        currentParent = currentParent.getParent();
    }

    public void characters(char[] ch, int start, int length)
    {
        // Once currentElement is complete, text is ignored. Because endElement does not move
        // currentElement back to the parent, text that follows a closed child inside its parent is
        // dropped.
        if (currentElement.getCompleteFlag()) {
            return;
        }
        // These characters should be added to this element
        XText xt = currentElement.getText();
        // A SAX parser may deliver one text run over several calls, so later chunks are appended
        // to the existing text rather than replacing it.
        if (xt == null) {
            String ns = new String (ch, start, length);
            currentElement.addText(ns);
        }
        else {
            String s = xt.getString();
            String ns = new String (ch, start, length);
            xt.setString(s.concat(ns));
        }
    }

}
