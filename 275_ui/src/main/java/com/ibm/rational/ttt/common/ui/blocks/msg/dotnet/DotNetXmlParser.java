package com.ibm.rational.ttt.common.ui.blocks.msg.dotnet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Wrapper used by C# generation editor to parse the application configuration
 * file and fix the informations in the special editor form to manage IBM
 * application configuration file
 * 
 */
public class DotNetXmlParser {
	// Property key used to tag DOM nodes with their line number
	private static final String LINE_NUMBER_KEY = "#"; //$NON-NLS-1$

	// Document being created from the parse
	private Document document;

	/*
	 * DefaultHandler instance to notify SAX parser events.
	 */
	private class DotNetXmlHandler extends DefaultHandler {

	    // Stack used to keep track of the parent element
	    private final Stack<Element> elementStack = new Stack<Element>();

	    // Locator to extract location information
	    private Locator documentLocator;

	    /**
	     * startElement reads this locator for line numbers, so parsing depends on the parser
	     * supplying one before the first element.
	     */
	    @Override
	    public void setDocumentLocator(final Locator locator) {
	        this.documentLocator = locator;
	    } // setDocumentLocator()

	    /**
	     * Elements are created without a namespace under their qualified name. That is the name
	     * the configuration parser's lookups compare against. With namespace awareness on, xmlns
	     * declarations are not reported as attributes by default.
	     */
	    @Override
	    public void startElement(
	        final String uri,
	        final String localName,
	        final String qName,
	        final Attributes attributes)
	    {
	        // create the element
	        final Element element = document.createElement(qName);
	        // push the element on the stack
	        this.elementStack.push(element);
	        for (int index = 0; index < attributes.getLength(); index++)  {
	            element.setAttribute(attributes.getQName(index), attributes.getValue(index));
	        }

	        // add the node position in the node properties
	        element.setUserData(LINE_NUMBER_KEY, new Integer(documentLocator.getLineNumber()), null);
	    } // startElement()

	    /**
	     * An element is attached to its parent only when it closes. Siblings still end up in
	     * document order, and the root is added once the stack empties. Text content is not kept;
	     * only elements and attributes are.
	     */
	    @Override
	    public void endElement(final String uri, final String localName, final String qName) {
	        final Element element = this.elementStack.pop();
	        if (this.elementStack.isEmpty()) {
	            // elementStack is empty, document is complete
	            document.appendChild(element);
	        }
	        else {
	            // not there yet, continue....
	            final Element parent = this.elementStack.peek();
	            parent.appendChild(element);
	        }
	    } // endElement()

	} // DotNetXmlHandler


	/** SAX parser factory */
	private static final SAXParserFactory saxParserFactory;
    static {
        // Create the SAX parser factory
        saxParserFactory = SAXParserFactory.newInstance();
        // Namespace awareness means the qName passed to startElement keeps its prefix.
        saxParserFactory.setNamespaceAware(true);
        // do not resolve external entities or DTDs
        try {
            // External entities and external DTDs are not loaded while parsing.
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
        } catch (final Exception e) {
            // feature not supported by this parser implementation
        }
    }

    /** Document Builder factory used to generate an empty DOM document */
    private static final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();


    /**
     * Constructor
     */
    public DotNetXmlParser() {
        super();
    } // Ctor()

    /**
     * Build a DOM document from the specified text.
     * @param inputStream Input stream to use to build the document
     * @return A DOM document build from the input stream
     * @throws ParserConfigurationException
     *             If a DocumentBuilder cannot be created which satisfies the
     *             configuration requested
     * @throws SAXException
     *             - If any parse errors occur.
     * @throws java.io.IOException
     *             - If any IO errors occur.
     */
    public Document parse(final InputStream inputStream)
        throws ParserConfigurationException, SAXException, IOException
    {
        // Parse the specified xml
        this.document = documentBuilderFactory.newDocumentBuilder().newDocument();
        // Each call builds a fresh parser and replaces document. The handler writes into that
        // shared field, so one instance must not run two parses at once.
        saxParserFactory.newSAXParser().parse(inputStream, new DotNetXmlHandler());
        return this.document;
    } // parse()

    /**
     * Return the line number of the node in the original input stream
     * @param element Element to retrieve the position
     * @return Line number of the element in the input stream or -1 if the line number cannot be retrieved
     */
    public static int getLineNumber(final Element element) {
        // Returns -1 for null or for an element not built by this parser. Callers pass the value
        // straight to markers.
        if (element != null) {
            // retreive the line number
            final Object userData = element.getUserData(LINE_NUMBER_KEY);
            if ((userData instanceof Integer)) {
                return ((Integer) userData).intValue();
            }
        }
        return -1;
    } // getLineNumber()

} // DotNetXmlParser
