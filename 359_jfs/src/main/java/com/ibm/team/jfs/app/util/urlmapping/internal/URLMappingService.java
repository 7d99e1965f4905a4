/*
 * Builds a list of URL mapping events from an Atom feed and offers static checks of whether every
 * rename in such a feed has finished. The feed comes either from a string or from an HTTP GET.
 * Both constructors then call obtainMappingEvents, which parses each entry's first content as its
 * own XML document, turns its Mapping elements into source/target pairs and reads its
 * RenameStatus. All HTTP calls share one static client, and each call retries up to ten times on
 * 503 with a three-second pause. The events list is filled once in a constructor and only read
 * afterwards.
 */
package com.ibm.team.jfs.app.util.urlmapping.internal;

import com.ibm.team.jfs.app.http.client.JazzHttpClient;
import com.ibm.team.jfs.app.http.util.HttpResponseUtil;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.jfs.app.util.jpimapping.internal.TemporaryMappingException;
import com.ibm.team.jfs.app.util.nls.NLS;
import com.ibm.team.jfs.app.util.urlmapping.IURLMappingEvent;
import com.ibm.team.jfs.app.util.urlmapping.IURLMappingService;
import com.ibm.team.jfs.app.util.urlmapping.URLMappingException;
import com.ibm.team.jfs.internal.app.util.nls.Messages;
import com.sun.syndication.feed.atom.Content;
import com.sun.syndication.feed.atom.Entry;
import com.sun.syndication.feed.atom.Feed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.WireFeedInput;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class URLMappingService implements IURLMappingService {

    /**
     * Message keys, resolved through Messages.getServerString and sometimes filled in with
     * NLS.bind, for the error texts thrown as URLMappingException.
     */
    private static final String ATOM_ENTRY_HAS_NO_ID = "URLMappingService.AtomEntryHasNoId";
    private static final String ATOM_ENTRY_HAS_NO_MODIFICATION_DATE = "URLMappingService.AtomEntryHasNoModificationDate";
    private static final String ATOM_ENTRY_MAPPING_HAS_NO_SOURCE = "URLMappingService.AtomEntryMappingHasNoSource";
    private static final String ATOM_ENTRY_MAPPING_HAS_NO_TARGET = "URLMappingService.AtomEntryMappingHasNoTarget";
    private static final String ATOM_ENTRY_HAS_NO_URL_MAPPINGS = "URLMappingService.AtomEntryHasNoUrlMappings";
    private static final String UNEXPECTED_RESPONSE_CONTENT_TYPE1 = "URLMappingService.UnexpectedResponseContentType1";
    private static final String UNEXPECTED_RESPONSE_CONTENT_TYPE2 = "URLMappingService.UnexpectedResponseContentType2";
    private static final String FEED_NOT_REACHABLE = "URLMappingService.FeedNotReachable";

    /**
     * One client shared by every instance fetch and by the static completeness check.
     */
    private static final JazzHttpClient httpClient = new JazzHttpClient();

    /**
     * Name suffixes matched by getFirstChildElement and getNextSiblingElement, so prefixed element
     * names match as well.
     */
    private static final String MAPPING_SOURCE = "MappingSource";
    private static final String MAPPING_TARGET = "MappingTarget";
    private static final String MAPPING = "Mapping";
    private static final String MAPPING_RENAME_STATUS = "RenameStatus";
    /**
     * Exact status texts. obtainMappingEvents compares them after trimming, while the static
     * completeness check compares the raw text node value.
     */
    private static final String RENAME_COMPLETED="COMPLETED";
    private static final String RENAME_ERROR="ERROR";
    private static final String RENAME_INPROGRESS="IN_PROGRESS";
    private static final String RENAME_NOTSTARTED="NOT_STARTED";
    
    /**
     * Set once by whichever constructor runs, in reverse feed order, and handed out as is by
     * getAllUrlMappingEvents.
     */
    private final List<IURLMappingEvent> urlMappingEvents;

    /**
     * Compared with startsWith, so a header such as "application/atom+xml;charset=UTF-8" is also
     * accepted.
     */
    public static final String ATOM_FEED_CONTENT_TYPE = "application/atom+xml";

    /**
     * Constructor which parses the AtompubFeed and constructs the List necessary
     * to construct a URLMappingService object.
     * 
     * @param atomFeedAsString
     * @throws URLMappingException 
     */
    public URLMappingService(String atomFeedAsString) throws URLMappingException {

	StringReader stringReader = new StringReader(atomFeedAsString);
		WireFeedInput feedInput;
		// Feed syntax errors, XML errors in entry content and IllegalArgumentException are all
		// wrapped in URLMappingException. A URLMappingException raised by obtainMappingEvents for
		// a malformed entry passes through unwrapped.
		try {
			feedInput = new WireFeedInput();
			Feed urlMappingFeed = (Feed)feedInput.build(stringReader);
			urlMappingEvents = obtainMappingEvents(urlMappingFeed);
		} catch (IllegalArgumentException e) {
			throw new URLMappingException(e);
		} catch (FeedException e) {
			throw new URLMappingException(e);
		} catch (SAXException e) {
			throw new URLMappingException(e);
		} catch (IOException e) {
			throw new URLMappingException(e);
		} catch (ParserConfigurationException e) {
			throw new URLMappingException(e);
		}
    }

    /**
     * Constructor which reads the UrlMappingEventsFeed and constructs the List necessary to
     * construct a URLMappingService object.
     * 
     * @param absoluteUrlMappingServiceUrl
     * @param mappingEvent mapping event ID sent as If-Match precondition, or null
     * 
     * @throws URLMappingException
     */
    public URLMappingService(URI absoluteUrlMappingServiceUrl, String mappingEvent) throws URLMappingException {

	// obtainAtomFeedFromUrlMappingService already wraps its own HTTP and feed errors, so only the
	// entry-content parsing errors are caught here.
	try {
	    Feed urlMappingFeed = obtainAtomFeedFromUrlMappingService(absoluteUrlMappingServiceUrl, mappingEvent);
            urlMappingEvents = obtainMappingEvents(urlMappingFeed);

	} catch (SAXException e) {
	    throw new URLMappingException(e);
	} catch (IOException e) {
	    throw new URLMappingException(e);
	} catch (ParserConfigurationException e) {
	    throw new URLMappingException(e);
	}
    }
    
    /**
     * Scans only direct children, in document order, and returns the first element whose qualified
     * name ends with localName, or null. Because the parser is not namespace-aware, both "Mapping"
     * and "jfs:Mapping" match.
     */
    private Element getFirstChildElement(Element element, String localName) {
    	NodeList nodeList = element.getChildNodes();
    	for (int i = 0; i < nodeList.getLength(); i++) {
    		Node node = nodeList.item(i);
    		if (node instanceof Element) {
    			Element childElement = (Element)node;
    			if (childElement.getNodeName().endsWith(localName)) {
    				return childElement;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Walks forward through later siblings at the same level, skipping text and comment nodes.
     * Together with getFirstChildElement this lets the caller step through every Mapping element
     * in turn.
     */
    private Element getNextSiblingElement(Element element, String localName) {
    	Node sibling = element.getNextSibling();
    	while (sibling != null) {
    		if (sibling instanceof Element && sibling.getNodeName().endsWith(localName)) {
    			return (Element)sibling;
    		}
    		sibling = sibling.getNextSibling();
    	}
    	return null;
    }

    /**
     * Converts each feed entry into one event. A missing id, missing modified date, missing
     * content, or a Mapping without source or target aborts the whole feed with a
     * URLMappingException, so no partial list is ever returned.
     */
    private List<IURLMappingEvent> obtainMappingEvents(Feed feed) throws URLMappingException,
	    SAXException, IOException, ParserConfigurationException {
	
	List<Entry> entries = feed.getEntries();
	List<IURLMappingEvent> urlMappingEvents = new ArrayList<IURLMappingEvent>();

	// One builder is reused for every entry. It is not namespace-aware, so getNodeName returns
	// prefixed names, which is why the child lookups match by suffix.
	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	// Do not resolve external entities in the entry content
	documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	documentBuilderFactory.setExpandEntityReferences(false);
	DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
	Document contentAsXml;
	for (Entry entry : entries) {

	    String mappingEventId = entry.getId();
	    if (mappingEventId == null) {
		throw new URLMappingException(
			Messages.getServerString(ATOM_ENTRY_HAS_NO_ID));
	    }

	    Date modifiedDate = entry.getModified();
	    if (modifiedDate == null) {
		throw new URLMappingException(Messages.getServerString(
			ATOM_ENTRY_HAS_NO_MODIFICATION_DATE));
	    }

	    if (entry.getContents().isEmpty()) {
		throw new URLMappingException(Messages.getServerString(
			ATOM_ENTRY_HAS_NO_URL_MAPPINGS));
	    }
	    // Only the first content element of an entry is read; any further contents are ignored.
	    Content content = (Content)entry.getContents().get(0);
        // The content text is encoded to UTF-8 bytes and parsed as a standalone document whose
        // root holds RenameStatus and Mapping children.
        InputStream contentAsIs = new ByteArrayInputStream(content.getValue().getBytes("UTF-8"));
        contentAsXml = documentBuilder.parse(contentAsIs);
		Element documentElement = contentAsXml.getDocumentElement();
		// Get the rename status from the document.  If there isn't one
		// then assign the "COMPLETED" status.
		Element renameStatusElement = getFirstChildElement(documentElement, MAPPING_RENAME_STATUS);
		IURLMappingEvent.RenameStatus renameStatus;
		if (renameStatusElement == null) {
			// Set the rename status to indicate that all mappings are complete.
			renameStatus = IURLMappingEvent.RenameStatus.COMPLETED;
		}
		else {
			// Get the rename status from the xml element
			String renameStatusString = renameStatusElement.getTextContent().trim();
			// Matching is case-sensitive on the trimmed text. For example, " IN_PROGRESS " becomes
			// IN_PROGRESS, while "completed" falls through to the default branch.
			if (RENAME_COMPLETED.equals(renameStatusString)) {
				renameStatus = IURLMappingEvent.RenameStatus.COMPLETED;
			}
			else if (RENAME_ERROR.equals(renameStatusString)) {
				renameStatus = IURLMappingEvent.RenameStatus.ERROR;
			}
			else if (RENAME_INPROGRESS.equals(renameStatusString)) {
				renameStatus = IURLMappingEvent.RenameStatus.IN_PROGRESS;
			}
			else if (RENAME_NOTSTARTED.equals(renameStatusString)) {
				renameStatus = IURLMappingEvent.RenameStatus.NOT_STARTED;
			}
			else {
				// Unknown states default to COMPLETED.
				renameStatus = IURLMappingEvent.RenameStatus.COMPLETED;
			}
		}

	    List<URIPair> urlMappings = new ArrayList<URIPair>();

		// The event is built with the mapping list while the list is still empty. The Mapping loop
		// and the empty check below then run against that same list.
		urlMappingEvents.add(new URLMappingEvent(mappingEventId, urlMappings, modifiedDate.getTime(), renameStatus));
		// Visits each Mapping child of the root in order. Each pair is added in that order, and a
		// duplicate pair is added again.
		for (Element mapping = getFirstChildElement(documentElement, MAPPING);
				mapping != null;
				mapping = getNextSiblingElement(mapping, MAPPING)) {
			Element mappingSourceElement = getFirstChildElement(mapping, MAPPING_SOURCE);
			
			if (mappingSourceElement == null) {
				throw new URLMappingException(
					Messages.getServerString(ATOM_ENTRY_MAPPING_HAS_NO_SOURCE));
			}
			// Source and target text is taken untrimmed, so surrounding whitespace in the content
			// reaches URIPair unchanged.
			String sourceUrl = mappingSourceElement.getTextContent();
			
			Element mappingTargetElement = getFirstChildElement(mapping, MAPPING_TARGET);
			if (mappingTargetElement == null) {
				throw new URLMappingException(
					Messages.getServerString(ATOM_ENTRY_MAPPING_HAS_NO_TARGET));
			}
			String targetUrl = mappingTargetElement.getTextContent();

			urlMappings.add(new URIPair(sourceUrl, targetUrl));
		}

		// An entry whose content has no Mapping children is rejected with the same message as an
		// entry that has no content at all.
		if (urlMappings.isEmpty()) {
		    throw new URLMappingException(Messages.getServerString(
			    ATOM_ENTRY_HAS_NO_URL_MAPPINGS));
		}

	}

    // Entries are collected in feed order and then reversed. Feed entries A, B, C come back as C,
    // B, A.
    Collections.reverse(urlMappingEvents);
	return urlMappingEvents;
    }

    /**
     * Issues up to ten GETs and returns the parsed feed from the first 200 response. A 412 fails
     * at once, and a 503 is retried. Any other status ends the loop and is reported after it.
     */
    private Feed obtainAtomFeedFromUrlMappingService(URI absoluteUrlMappingServiceUrl, String mappingEventId)
	    throws URLMappingException {
	String prefixesUrl = absoluteUrlMappingServiceUrl.toString();
	
	Feed feed = null;
	boolean retry = true;
	int retryAttempts = 10;
	int statusCode = 0;
	// Each pass clears retry, so only the 503 branch causes another request. A loop that never
	// sets retry makes exactly one request.
	while (retry && retryAttempts > 0) {

	    retry = false;
	    retryAttempts--;
		HttpGet request = new HttpGet(prefixesUrl);
		// Send the mapping event ID as If-Match precondition.
		if (mappingEventId != null) {
		    // The ID is sent in quoted entity-tag form: an ID of abc produces the header value
		    // "abc" including the quotes.
		    request.setHeader("If-Match", new StringBuilder()
			    .append("\"").append(mappingEventId).append("\"")
			    .toString());
		}
	    HttpResponse response = null;
	    try {
		response = httpClient.execute(request);
		statusCode = response.getStatusLine().getStatusCode();
		// After a 503 the thread sleeps three seconds and tries again; an interrupted sleep still
		// counts as a retry. Ten straight 503s mean about thirty seconds of waiting.
		if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
		    try {
			Thread.sleep(3000);
			retry = true;
			continue;
		    } catch (InterruptedException e) {
			retry = true;
			continue;
		    }
		} else if (statusCode == HttpStatus.SC_PRECONDITION_FAILED) {
		    // A failed If-Match precondition is not retried. It is reported by building the
		    // exception with true.
		    throw new URLMappingException(true);
		} else if (statusCode == HttpStatus.SC_OK) {
		    // A 200 response without an Atom content type is rejected. The message names only the
		    // URL when the header is absent, and also the received type when the type is wrong.
		    Header contentTypeHeader = response
			    .getFirstHeader("Content-Type"); //$NON-NLS-1$
		    if (contentTypeHeader == null
			    || contentTypeHeader.getValue() == null
			    || !contentTypeHeader.getValue().startsWith(
				    ATOM_FEED_CONTENT_TYPE)) {
			if (contentTypeHeader == null
				|| contentTypeHeader.getValue() == null) {
			    throw new URLMappingException(
				    NLS.bind(
	    					    Messages.getServerString(
	    						    UNEXPECTED_RESPONSE_CONTENT_TYPE1),
	    					    prefixesUrl));
			} else {
			    throw new URLMappingException(
				    NLS.bind(
	    					    Messages.getServerString(
	    						    UNEXPECTED_RESPONSE_CONTENT_TYPE2),
	    					    prefixesUrl,
	    					    contentTypeHeader.getValue()));
			}
		    }

	    	    // The raw bytes are handed to the parser so it detects the feed's declared encoding.
	    	    InputSource source = new InputSource(response.getEntity().getContent());
		    // The entity stream is passed straight to the parser.
		    WireFeedInput feedInput = new WireFeedInput();
		    feed = (Feed)feedInput.build(source);

		}
	    } catch (IllegalStateException e) {
		// Each runtime, protocol, I/O and feed error ends the method at once, wrapped in
		// URLMappingException, with no further retries.
		throw new URLMappingException(e);
	    } catch (IllegalArgumentException e) {
		throw new URLMappingException(e);
	    } catch (FeedException e) {
		throw new URLMappingException(e);
	    } catch (ClientProtocolException e) {
		throw new URLMappingException(e);
	    } catch (IOException e) {
		throw new URLMappingException(e);
	    } finally {
	    	// Runs after every attempt, including ones that continue or throw, with a null
	    	// response when execute threw.
	    	HttpResponseUtil.finalize(response);
	    }
	}

	// The feed is still null after the loop only when the last status was not 200. Ten 503s
	// produce a URLMappingException wrapping a TemporaryMappingException, and any other code, such
	// as 404, produces a plain URLMappingException; both carry the URL and the status.
	if (feed == null && statusCode != 0) {
		if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
			throw new URLMappingException(new TemporaryMappingException(
					NLS.bind(Messages.getServerString(FEED_NOT_REACHABLE),
							absoluteUrlMappingServiceUrl, Integer.valueOf(statusCode))));
		}
		throw new URLMappingException(NLS.bind(Messages.getServerString(FEED_NOT_REACHABLE), absoluteUrlMappingServiceUrl, Integer.valueOf(statusCode)));
	}
	
	return feed;
    }

    @Override
    public List<IURLMappingEvent> getAllUrlMappingEvents()
	    throws URLMappingException {
	// Returns the field itself, not a copy made here.
	return urlMappingEvents;
    }

    @Override
    public String toString() {
	// Events are appended one after another with no separator, each through its own toString.
	StringBuilder sb = new StringBuilder();
	for (IURLMappingEvent mappingEvent : urlMappingEvents) {
	    sb.append(mappingEvent);
	}
	return sb.toString();
    }

    /**
     * Fetches the feed with the same retry rules as the instance fetch and reports whether every
     * RenameStatus in it reads COMPLETED. This method sends no If-Match header.
     */
    public static boolean isUrlMappingEventFeedComplete(URI absoluteUrlMappingServiceUrl)
    throws URLMappingException {
    	String prefixesUrl = absoluteUrlMappingServiceUrl.toString();
    	
    	boolean isComplete = false;
    	boolean retry = true;
    	int retryAttempts = 10;		// About 30 seconds with a 3 second wait per attempt.
    	while (retry && retryAttempts > 0) {

    	    retry = false;
    	    retryAttempts --;

    		HttpGet request = new HttpGet(prefixesUrl);
    	    HttpResponse response = null;
    	    try {
	    		response = httpClient.execute(request);
    		    int statusCode = response.getStatusLine().getStatusCode();
    			if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
	    		    try {
	    				Thread.sleep(3000);
	    				retry = true;
	   				    continue;
	   				} catch (InterruptedException e) {
	   				    retry = true;
	   				    continue;
	   				}
    			} else if (statusCode == HttpStatus.SC_PRECONDITION_FAILED) {
   				    throw new URLMappingException(true);
    			} else if (statusCode != HttpStatus.SC_OK) {
    				// Unlike the instance fetch, any status other than 200, 412 or 503 fails
    				// immediately, with the server's reason phrase as the message.
    				throw new URLMappingException(response.getStatusLine().getReasonPhrase());
    			}
    		    Header contentTypeHeader = response
		    .getFirstHeader("Content-Type"); //$NON-NLS-1$
			if (contentTypeHeader == null
				|| contentTypeHeader.getValue() == null
				|| !contentTypeHeader.getValue().startsWith(
				    ATOM_FEED_CONTENT_TYPE)) {
				if (contentTypeHeader == null
					|| contentTypeHeader.getValue() == null) {
				    throw new URLMappingException(
					    NLS.bind(
		    					    Messages.getServerString(
		    						    UNEXPECTED_RESPONSE_CONTENT_TYPE1),
		    					    prefixesUrl));
				} else {
				    throw new URLMappingException(
					    NLS.bind(
		    					    Messages.getServerString(
		    						    UNEXPECTED_RESPONSE_CONTENT_TYPE2),
		    					    prefixesUrl,
		    					    contentTypeHeader.getValue()));
				}
		    }

    		    InputStream atomFeed = response.getEntity().getContent();
    		    // The response stream is parsed directly into a DOM by the private overload,
    		    // without building a Feed object.
    		    isComplete = isUrlMappingEventFeedComplete(atomFeed);

    	    } catch (IllegalStateException e) {
    			// The catches also cover the XPath evaluation and DOM parsing done by the private
    			// overload, wrapping each error in URLMappingException.
    			throw new URLMappingException(e);
    	    } catch (IllegalArgumentException e) {
    			throw new URLMappingException(e);
    	    } catch (ClientProtocolException e) {
    			throw new URLMappingException(e);
    	    } catch (IOException e) {
    			throw new URLMappingException(e);
    	    } catch (SAXException e) {
    	    	throw new URLMappingException(e);
    	    } catch (ParserConfigurationException e) {
    	    	throw new URLMappingException(e);
    	    } catch (XPathExpressionException e) {
    	    	throw new URLMappingException(e);
    	    } finally {
    	    	HttpResponseUtil.finalize(response);
    	    }
    	}
    	
    	// Stays false when all ten attempts got 503, so a feed that never answers reads as not
    	// complete rather than as an error.
    	return isComplete;
    }
    
    public static boolean isUrlMappingEventFeedComplete(String atomFeed)
    throws URLMappingException, ParserConfigurationException, SAXException, IOException, XPathExpressionException {
    	// Convenience form for a feed already held as text; it is encoded as UTF-8 bytes before
    	// parsing.
    	InputStream is = new ByteArrayInputStream(atomFeed.getBytes("UTF-8"));
    	return isUrlMappingEventFeedComplete(is);
    }
    
    /**
     * Returns true only when every RenameStatus text node equals COMPLETED exactly. A feed with no
     * RenameStatus elements at all also yields true.
     */
    private static boolean isUrlMappingEventFeedComplete(InputStream atomFeed)
    throws URLMappingException, ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed so the jfs prefix in the XPath below can match elements by
		// their namespace.
		documentBuilderFactory.setNamespaceAware(true);
		// Do not resolve external entities in the feed
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		documentBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.parse(atomFeed);
        
		XPathFactory xpathFactory = XPathFactory.newInstance();
		XPath xpath = xpathFactory.newXPath();
		// Resolves only the jfs prefix; any other prefix resolves to null, and reverse lookups
		// throw UnsupportedOperationException.
		xpath.setNamespaceContext(new NamespaceContext() {
			@Override
			public String getNamespaceURI(String prefix) {
				if ("jfs".equals(prefix)) {
					return "http://galbenia.net/xmlns/foundation/1.0/";
				}
				return null;
			}

			@Override
			@SuppressWarnings("rawtypes")
			public Iterator getPrefixes(String val){
				throw new UnsupportedOperationException();
			}
			
			@Override
			public String getPrefix(String uri){
				throw new UnsupportedOperationException();
			}
		});
		
		// Selects the text nodes of RenameStatus elements in the jfs namespace anywhere in the
		// document, whatever their depth or parent entry.
		String expression = "//jfs:RenameStatus/text()";
		NodeList nodeList = (NodeList)xpath.evaluate(expression, document, XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i ++) {
			Node statusNode = nodeList.item(i);
			String status = statusNode.getNodeValue();
			// The node value is compared untrimmed, so " COMPLETED" with leading whitespace counts
			// as unfinished. The first non-matching node returns false without checking the rest.
			if (!RENAME_COMPLETED.equals(status)) {
				return false;
			}
		}
		return true;
    }
}
