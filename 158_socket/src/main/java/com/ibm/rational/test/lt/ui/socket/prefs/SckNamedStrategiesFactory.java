/*
 * Stores the strategies model in the plug-in preference store as a single XML string. load parses
 * that string and walks the tree recursively: parseElement chooses a target object by tag name and
 * parseChilds passes that target to each child element, so every level fills the part of the model
 * its parent handed down. save builds the same tree: a root, a builtins section and a user-defined
 * section, each named strategy with its options nested inside. It then serializes and stores the
 * tree and clears the cached model so that the next getStoredModel reads it again.
 * loadOptionsFromString and saveOptionsToString do the same for a single options set held in its
 * own string.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.jface.preference.IPreferenceStore;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class SckNamedStrategiesFactory { // $codepro.audit.disable
	/**
	 * Shared by load and save; it is built once when the class initializes, with the settings that
	 * createDocumentBuilderFactory applies.
	 */
	private static DocumentBuilderFactory documentBuilderFactory = createDocumentBuilderFactory();

	/**
	 * These literals are the element names in the stored XML, and parseElement ignores any tag it
	 * does not recognize, so changing a value leaves earlier saved preferences unread.
	 */
	final static String TAG_STANDALONE_OPTIONS = "standaloneOptions";
	final static String TAG_SEND_RECEIVE_OPTIONS = "sendReceiveOptions";
	/**
	 * Must equal the value SckNamedStrategy.getTagName returns, because save writes strategies
	 * through that class and parseElement finds them by this constant.
	 */
	final static String TAG_NAMED_STRATEGY = "namedStrategy";
	final static String TAG_BUILTIN_STRATEGIES = "builtinStrategies";
	final static String TAG_USER_DEFINED_STRATEGIES = "userDefinesStrategies";
	final static String TAG_STRATEGIES = "strategies";
	
	/**
	 * The preference key is the fully qualified class name followed by NAME, so renaming or moving
	 * this class changes the key and loses earlier stored values.
	 */
	private static final String PREFIX = SckNamedStrategiesFactory.class.getName();
	private static final String NAME = ".namedStrategies";
	
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static SckNamedStrategiesFactory instance = null;
	
	/**
	 * Cached result of getStoredModel; save resets it to null.
	 */
	private SckStrategiesModel storedModel;
	
	static public SckNamedStrategiesFactory getInstance() {
		if(instance == null) instance = new  SckNamedStrategiesFactory();
		return instance;
	}
	
	// locks the constructor (singleton pattern)
	protected SckNamedStrategiesFactory() { 
		// $codepro.audit.disable emptyMethod
		// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidInstantiationsIllegalSingleton
		// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
		// $codepro.audit.disable additionalClassMethods
	}
	
	// document type declarations are refused so that no external entity gets resolved
	private static DocumentBuilderFactory createDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException pcEx) {
			// feature not supported by this parser
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}
	
	/** 
	 * @return this is stored
	 */
	public SckStrategiesModel getStoredModel() { // $codepro.audit.disable declaredOnceInALoop
		// Only the first access reads the preferences. Every later caller gets the same object, so
		// changes made to it are visible to all callers until save drops the cache.
		if(storedModel == null) {
			storedModel = new SckStrategiesModel();
			load(storedModel);
		}
		return storedModel;
	}
	
	/** 
	 * @return a newly loaded from preferences model 
	 */
	public SckStrategiesModel getWorkingCopy() {
		// A new model on each call, so callers can edit it without touching the cached stored
		// model until they pass it to save.
		SckStrategiesModel ret = new SckStrategiesModel();
		load(ret);
		return ret;
	}
	
	
	/**
	 * Fills the given model in place. If parsing fails, the error is logged and the model keeps
	 * whatever parseElement had already set before the failure.
	 */
	void load( SckStrategiesModel model ) {
		// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidInstantiationsIllegalSingleton
		DocumentBuilder documentBuilder; // $codepro.audit.disable declaredOnceInALoop
		Document document; // $codepro.audit.disable declaredOnceInALoop
		InputSource is = null;
		
		// get the stored values 
		// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		String xml = preferenceStore.getString(PREFIX + NAME);
		// getString returns the empty string when nothing is stored, and the model then keeps its
		// constructed contents.
		if(xml.isEmpty()) return;
		
		try {
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			is = new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			document = documentBuilder.parse(is);
			
			parseElement( document.getDocumentElement(), model );
		} catch (SAXException saxEx) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES,saxEx);
		} catch (IOException ex) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES,ex);
		} catch (ParserConfigurationException pcEx) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES,pcEx);
		}
	}
	
	
	/**
	 * The type of bean depends on the tag. Under strategies it is passed down unchanged; the
	 * builtin and user-defined sections cast it to the model and pass down the matching strategy
	 * list; namedStrategy casts it to that list; sendReceiveOptions casts it to options. Example:
	 * strategies > builtinStrategies > namedStrategy niceName="A" > sendReceiveOptions fills the
	 * options of builtin strategy "A". Any other tag, and all of its children, is skipped. If
	 * elements are nested in another order, a cast fails with ClassCastException, which the catch
	 * blocks in load do not handle.
	 */
	private void parseElement( Element elem, Object bean) {
		// set this element
		String tagName = elem.getTagName();
		if(tagName.equals(TAG_STRATEGIES)) {
			parseChilds( elem, bean );
		} else
		if(tagName.equals(TAG_BUILTIN_STRATEGIES)) {
			SckStrategiesModel model = (SckStrategiesModel) bean;
			parseChilds( elem, model.getBuiltinsStrategies());
		} else
		if(tagName.equals(TAG_USER_DEFINED_STRATEGIES)) {
			SckStrategiesModel model = (SckStrategiesModel) bean;
			parseChilds( elem, model.getUserDefinedStrategies());
		} else
		if(tagName.equals(TAG_NAMED_STRATEGY)) {
		   // Unchecked cast; it holds only because the two section branches pass a strategy list
		   // as bean.
		   List<SckNamedStrategy>lst = (List<SckNamedStrategy>)bean; 
		   // Matching by niceName updates strategies the model already holds instead of adding
		   // duplicates; getAttribute gives the empty string when the attribute is absent.
		   SckNamedStrategy st = findStrategy(lst, elem.getAttribute("niceName"));
		   st.load(elem);
		   // The strategy's options object becomes the target for its children, so a nested
		   // sendReceiveOptions element loads into it.
		   parseChilds(elem, st.getOptions());
		} else
		if(tagName.equals(TAG_SEND_RECEIVE_OPTIONS)) {
			SckSendReceiveOptions options = (SckSendReceiveOptions) bean;
			options.load(elem);
		}
	}
	
	/**
	 * Only element children are visited; whitespace text and comment nodes between elements are
	 * skipped.
	 */
	private void parseChilds( Element elem, Object bean) {
		NodeList lst = elem.getChildNodes();
		Node node;
		for(int i = 0; i < lst.getLength(); ++i) {
			node = lst.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				parseElement( (Element)node, bean );
			}
		}
	}
	
	/**
	 * Returns the first strategy whose name matches. If none matches, it appends a new strategy
	 * with default values, which the caller's st.load then fills from the element.
	 */
	private SckNamedStrategy findStrategy( List<SckNamedStrategy> lst, String niceName ) {
		for(SckNamedStrategy st: lst) {
			if(st.getNiceName().equals( niceName )) return st;
		}
		SckNamedStrategy ret = new SckNamedStrategy();
		lst.add(ret);
		return ret;
	}
	
	public void save( SckStrategiesModel model ) {
		try {
			// build the document
			DocumentBuilder domBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = domBuilder.newDocument();
			
			// The root is appended before any section, so that getDocumentElement() below returns
			// it.
			Element elem = document.createElement(TAG_STRATEGIES);
			document.appendChild(elem);
			
			// save builtins strategies
			elem = document.createElement(TAG_BUILTIN_STRATEGIES);
			document.getDocumentElement().appendChild(elem);
			
			for(SckNamedStrategy ns: model.getBuiltinsStrategies()) {
				// The options are saved under the returned namedStrategy element, which is where
				// parseElement looks for them when loading.
				Element e1 = ns.save(elem);	// namedStrategy
				ns.getOptions().save(e1);		// sendReceiveOptions
			}
			
			// save user defined strategies
			elem = document.createElement(TAG_USER_DEFINED_STRATEGIES);
			document.getDocumentElement().appendChild(elem);
			
			for(SckNamedStrategy ns: model.getUserDefinedStrategies()) {
				Element e1 = ns.save(elem);	// namedStrategy
				ns.getOptions().save(e1);		// sendReceiveOptions
			}
			
			
			String xml = printDocument(document);
			
			// store on preference store
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
			preferenceStore.setValue( PREFIX + NAME, xml);
			
		} catch (ParserConfigurationException pcEx) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,pcEx);
		} catch (TransformerConfigurationException e) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,e);
		} catch (TransformerFactoryConfigurationError e) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,e);
		} catch (TransformerException e) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,e);
		}
		// This runs even when saving failed; the next getStoredModel then rebuilds from whatever
		// the store still holds.
		storedModel  = null;		// force a reload on next access
	}
	
	
	/**
	 * @param parms the xml string
	 * @param options the options set from the xml string
	 */
	public void loadOptionsFromString(String parms,SckSendReceiveOptions options) {
		// Null or empty input leaves options unchanged. This pairs with saveOptionsToString, which
		// returns an empty string on failure.
		if(parms == null) return;
		if(parms.isEmpty()) return;
		DocumentBuilder documentBuilder;
		Document document; // $codepro.audit.disable declaredOnceInALoop
		InputSource is = null; // $codepro.audit.disable declaredOnceInALoop
		
		try {
			documentBuilder = createDocumentBuilderFactory().newDocumentBuilder();
			is = new InputSource(new ByteArrayInputStream(parms.getBytes("UTF-8")));
			document = documentBuilder.parse(is);
			
			// The root element is expected to be sendReceiveOptions; with any other root tag the
			// options stay unchanged or a cast fails in parseElement.
			parseElement( document.getDocumentElement(), options );
		} catch (SAXException saxEx) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES,saxEx);
		} catch (IOException ex) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES,ex);
		} catch (ParserConfigurationException pcEx) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0121E_EXCEPTION_LOADING_PREFERENCES,pcEx);
		}
	}
	
	/**
	 * @param options the options to save
	 * @return the options in string format
	 */
	public String saveOptionsToString(SckSendReceiveOptions options) {
		try {
			// build the document
			DocumentBuilder domBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder(); ;
			Document document = domBuilder.newDocument(); // $codepro.audit.disable declaredOnceInALoop
			
			// The options element becomes the document root, because nothing else has been
			// appended to the document.
			options.save(document);			// sendReceiveOptions
			
			return printDocument(document);
			
		} catch (ParserConfigurationException pcEx) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,pcEx);
		} catch (TransformerConfigurationException e) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,e);
		} catch (TransformerFactoryConfigurationError e) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,e);
		} catch (TransformerException e) {
			// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
			Log.log(Activator.getDefault(), LogConstants.RPKH0122E_EXCEPTION_SAVING_PREFERENCES,e);
		}
		// An empty string on failure, which loadOptionsFromString treats as nothing to load.
		return new String();
	}
	
	private String printDocument(Document doc) 
		throws TransformerConfigurationException, TransformerFactoryConfigurationError, 
		TransformerException {
		
		// An identity Transformer with default output settings, used only to write the DOM tree
		// out as text.
		Transformer trasform=TransformerFactory.newInstance().newTransformer();
		
		StringWriter sw=new StringWriter();
		StreamResult sr=new StreamResult(sw);
		DOMSource domSource = new DOMSource(doc);
		
		trasform.transform(domSource, sr);
		
		return sw.toString();
	}

	/** 
	 * restore defaults in the model
	 * @param model
	 */
	public void toDefault(SckStrategiesModel model) {
		// Builtin strategies stay in the model but go back to their defaults, and user-defined
		// ones are removed. Only the given model changes; nothing reaches the preference store
		// until save is called.
		for(SckNamedStrategy ns: model.getBuiltinsStrategies()) ns.toDefault();
		for(SckNamedStrategy ns: model.getUserDefinedStrategies()) model.removeUserDefinedStrategy(ns);
	}
}
