/*
 * Turns a RIT asset file from the workspace into a RITAsset. load(IFile) maps the file extension
 * to a RIT type and parses the contents as XML, with external entities and external DTD loading
 * disabled. It then adds the IFile, the full path and a name derived from the file or folder name.
 * The type chooses the parser branch: editable types read an editableResource root element, and
 * Project, the only type built as non-editable, reads a "_c" root element. Each check that fails
 * returns null instead of throwing.
 */
package com.ibm.rational.test.rit.core.resources;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The AssetLoader will load the content of a file as an RITAsset.
 *
 */
public class RITAssetLoader {

	private static final String E_EDITABLE_DOCUMENT = "editableResource";
	private static final String E_DESCRIPTION = "description";
	private static final String A_ID = "id";
	private static final String A_CREATED_TIMESTAMP = "createdTimestamp";
	private static final String A_CREATED_USER = "createdUser";
	private static final String A_VALUE = "value";
	
	/**
	 * Keeps no state, so one instance can load many files.
	 */
	public RITAssetLoader() {
		
	}

	/**
	 * This method will load an asset into memory.
	 *
	 * Returns null if the file does not exist, is not accessible or is not a RIT resource.
	 */
	public RITAsset load(IFile file) throws ParserConfigurationException, SAXException, IOException, CoreException {

		// A missing or inaccessible file returns null before any parsing.
		if (!file.exists() || !file.isAccessible()) return null;
		
		RIT type = RIT.fromFilename(file.getName());
		if (type == null) return null; // not RIT resource or invalid resource

		RITAsset asset = null;
		// force=true reads the contents even when the workspace is out of sync with the file
		// system.
		InputStream fis = file.getContents(true); 
		BufferedInputStream bis = new BufferedInputStream(fis,50000);
		try {
			asset = load(bis, type);
		} finally {
			// The finally block closes both streams even when parsing throws.
			bis.close();
			fis.close();
		}

		// Null here means the root element did not match the expected type.
		if (asset == null) return null;

		asset.set(RITAsset.F_IFILE , file);
		asset.set(RITAsset.F_FULL_PATH , file.getFullPath().toPortableString());

		// Overwrites any name read from the file. Example: a Test "Login.tsq" is named "Login",
		// while an asset file inside folder "Billing.wsc" is named "Billing".
		guessAssetName( asset, type, file.getName(), file.getParent().getName());
		
		return asset;
	}
	/**
	 * Find Asset's Name from file name, or parent's names
	 */
	private void guessAssetName(RITAsset asset, RIT type, String file_name, String parent_name) {
		String basename = file_name;
		if (type !=RIT.Project && type !=RIT.Environment && type !=RIT.Test) basename = parent_name;
		int idx =basename.lastIndexOf('.');
		// idx > 0 keeps a leading-dot name such as ".ghp" whole.
		if (idx > 0) 
			asset.set( RITAsset.F_NAME , basename.substring(0, idx));
		else
			asset.set(RITAsset.F_NAME, basename);
	}

	/**
	 * Low level API to load RITAsset from an inpuststream.
	 */
	public RITAsset load(InputStream is, RIT type) throws ParserConfigurationException, SAXException, IOException {

		// A new factory per call keeps the feature settings local to this parse.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
		disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		DocumentBuilder builder = factory.newDocumentBuilder();

		Document document = builder.parse(is);
		
		RITAsset asset = new RITAsset();
		asset.set(RITAsset.F_TYPE, type);
		if (type.isEditableResource()) {
			// A null from the branch propagates to the caller.
			asset = loadEditableResource(asset, document, type);
		} else if (RIT.Project == type) {
			asset = loadProject(asset, document, type);
		} else {
			System.err.println( ">> NO CODE TO LOAD RESOURCE: " + type);
			return null;
		}
		return asset;
	}

	private static void disableFeature(DocumentBuilderFactory factory, String feature) {
		try {
			// A parser that rejects a feature keeps its own setting for it, and parsing still goes
			// ahead.
			factory.setFeature(feature, false);
		} catch (ParserConfigurationException x) {
			// feature not supported by this parser
		}
	}

	private RITAsset loadEditableResource(RITAsset asset, Document document, RIT type) {
		// The document's last child must be the root element; any other node type there makes the
		// load return null.
		Node node = document.getLastChild();
		if (node.getNodeType() != Node.ELEMENT_NODE) return null; 
		if (! E_EDITABLE_DOCUMENT.equals(node.getNodeName()) ) return null;
		
		Element elm = (Element) node;
		
		Node att = elm.getAttributes().getNamedItem(A_ID);
		// The id attribute is a precondition: without it, getNamedItem returns null and this call
		// throws a NullPointerException.
		asset.set(RITAsset.F_ID, att.getNodeValue());

		att = elm.getAttributes().getNamedItem(A_CREATED_TIMESTAMP);
		if (att != null) {
			try {
				// Stored as a Long; a non-numeric value leaves the field unset.
				asset.set(RITAsset.F_CREATED_TIMESTAMP, Long.parseLong(att.getNodeValue()));
			} catch (NumberFormatException x) {
				// invalid attribute value, ignored
			}
		}

		att = elm.getAttributes().getNamedItem(A_CREATED_USER);
		if (att != null) {
			asset.set(RITAsset.F_CREATED_USER, elm.getAttributes().getNamedItem(A_CREATED_USER).getNodeValue());
		}

		// Only Test assets get a description and a tag store.
		if (RIT.Test == type) {
			loadDescription(asset, elm, type);
			loadTagDataStore(asset, elm, type);
		}
		
		return asset;
	}

	private void loadTagDataStore(RITAsset asset, Element parent, RIT type) {
		RITTagDataStore store = RITTagDataStore.loadTagDataStore( parent);
		if (store != null) asset.set(RITAsset.F_TAG_DATA_STORE, store);
	}

	private void loadDescription(RITAsset asset, Element parent, RIT type) {
		NodeList nl = parent.getElementsByTagName(E_DESCRIPTION);
		// getElementsByTagName searches all descendants, so the description is read only when
		// exactly one such element exists anywhere below the root.
		if (nl == null || nl.getLength() != 1) return;
		Node node = nl.item(0);
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element elm = (Element) node;
			// The value attribute is required here, just as id is above.
			asset.set(RITAsset.F_DESCRIPTION, elm.getAttributes().getNamedItem(A_VALUE).getNodeValue());
		}
	}
	
	/**
	 * These attribute names match the RITAsset field names except uuid, which maps to F_ID.
	 */
	private static final String F_UUID = "uuid";
	private static final String F_NAME = "name";
	private static final String F_COMMENTS = "comments";
	private static final String F_OWNER = "owner";
	private static final String F_DOMAIN = "domain";
	private static final String F_CREATION_VERSION = "creationVersion";
	
	private RITAsset loadProject(RITAsset asset, Document document, RIT type) {
		Node node = document.getLastChild();
		if (node.getNodeType() != Node.ELEMENT_NODE) return null; 
		if (! "_c".equals(node.getNodeName()) ) return null;
		Element elm = (Element) node;
		
		// uuid, name, comments, owner and creationVersion are all required; only domain is checked
		// for absence.
		asset.set(RITAsset.F_ID, elm.getAttributes().getNamedItem(F_UUID).getNodeValue());
		asset.set(RITAsset.F_NAME, elm.getAttributes().getNamedItem(F_NAME).getNodeValue());
		asset.set(RITAsset.F_COMMENTS, elm.getAttributes().getNamedItem(F_COMMENTS).getNodeValue());
		asset.set(RITAsset.F_OWNER, elm.getAttributes().getNamedItem(F_OWNER).getNodeValue());
		if (elm.getAttributes().getNamedItem(F_DOMAIN) != null) {
			asset.set(RITAsset.F_DOMAIN, elm.getAttributes().getNamedItem(F_DOMAIN).getNodeValue());
		}
		asset.set(RITAsset.F_CREATION_VERSION, elm.getAttributes().getNamedItem(F_CREATION_VERSION).getNodeValue());
		return asset;
	}

}
