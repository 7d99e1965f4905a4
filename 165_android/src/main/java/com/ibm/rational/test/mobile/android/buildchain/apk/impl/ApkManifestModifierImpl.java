/*
 * Edits AndroidManifest.xml inside an unpacked package directory in place. Each public method
 * parses the file into a DOM, finds nodes with XPath expressions compiled from the shared
 * ApkManifestImpl.xPath, changes them, and writes the whole document back through saveToFile. The
 * uid, upload time and recording readiness edits all go through one add-update-remove helper for
 * meta-data entries. Each public method reports success as a boolean, logging parse, XPath and
 * other errors through AndroidBuildChain.log instead of throwing, and no state is kept between
 * calls.
 */
package com.ibm.rational.test.mobile.android.buildchain.apk.impl;

import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;
import com.ibm.rational.test.mobile.android.buildchain.apk.ApkIntentFilter;

import java.io.File;
import java.io.IOException;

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
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ApkManifestModifierImpl {

	private static final boolean debug = false;

	/**
	 * Prefixed attribute names for direct DOM get and set calls on meta-data elements.
	 */
	private final static String ATTRIBUTE_NAME = "android:name";
	private final static String ATTRIBUTE_VALUE = "android:value";

	/**
	 * Serializes the whole document over the file with an identity Transformer, preferring the
	 * Xalan factory when it can be loaded and otherwise the JDK default. Returns false, after
	 * printing the stack trace, when configuring or running the transform fails.
	 */
	static boolean saveToFile(Document doc, File file) {
		try {
			TransformerFactory transformerFactory = null;
			try {
				// newInstance with an explicit class name throws
				// TransformerFactoryConfigurationError when that class cannot be loaded, which the
				// catch below turns into the fallback.
				transformerFactory = TransformerFactory.newInstance("org.apache.xalan.processor.TransformerFactoryImpl", null);
			} catch (TransformerFactoryConfigurationError e) {
				// Fall back to Java default transformerFactory
				transformerFactory = TransformerFactory.newInstance();
			}

			Transformer transformer = transformerFactory.newTransformer();

			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);
			return true;
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Change the AndroidPackage
	 * 
	 * @deprecated : TAM specific implementation.
	 * 
	 * @return true if the transformation completed successfully
	 */
	@Deprecated
	public static boolean renamePackage(File packageDirectory, String newPackageName) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// The manifest never needs a DOCTYPE; refusing it blocks external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			// The manifest is read from and written back to the same path, so its previous content
			// is replaced.
			File file = new File(packageDirectory, "AndroidManifest.xml");
			Document doc = docBuilder.parse(file);

			// Selects the root manifest element; the package attribute is then set on it without a
			// namespace prefix.
			XPathExpression exprMetaDataElement = ApkManifestImpl.xPath.compile("/" + AndroidConstants.NODE_MANIFEST);
			Element manifestElement = (Element) exprMetaDataElement.evaluate(doc, XPathConstants.NODE);
			if (manifestElement == null) {
				return true;
			}
			manifestElement.setAttribute(AndroidConstants.ATTRIBUTE_PACKAGE, newPackageName);

			return saveToFile(doc, file);
		} catch (ParserConfigurationException e) {
			AndroidBuildChain.log(e);
		} catch (SAXException e) {
			AndroidBuildChain.log(e);
		} catch (IOException e) {
			AndroidBuildChain.log(e);
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		} catch (Throwable e) {
			// This last clause turns any other error, unchecked ones included, into a logged false
			// result.
			AndroidBuildChain.log(e);
		}
		return false;
	}

	/**
	 * Removes all Android Launcher Categories
	 * 
	 * @deprecated : TAM specific implementation.
	 * 
	 * @return true if the transformation completed successfully
	 */
	@Deprecated
	public static boolean removeLauncherCategories(File packageDirectory) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			File file = new File(packageDirectory, "AndroidManifest.xml");
			Document doc = docBuilder.parse(file);

			// Matches every category element anywhere in the document whose name is the launcher
			// category, in any intent filter of any activity or alias.
			XPathExpression exprMetaDataElement = ApkManifestImpl.xPath.compile("//" + AndroidConstants.NODE_CATEGORY + "[@"
					+ AndroidConstants.ATTRIBUTE_NAME + "='" + ApkIntentFilter.ANDROIDLAUNCHER + "']");
			NodeList list = (NodeList) exprMetaDataElement.evaluate(doc, XPathConstants.NODESET);
			if (list != null) {
				for (int i = 0; i < list.getLength(); i++) {
					Node node = list.item(i);
					// Each match is detached from its own parent, leaving siblings such as action
					// elements in place.
					node.getParentNode().removeChild(node);
				}
				return saveToFile(doc, file);
			}
			return true;
		} catch (ParserConfigurationException e) {
			AndroidBuildChain.log(e);
		} catch (SAXException e) {
			AndroidBuildChain.log(e);
		} catch (IOException e) {
			AndroidBuildChain.log(e);
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		} catch (Throwable e) {
			AndroidBuildChain.log(e);
		}
		return false;
	}

	/**
	 * Add or remove {@link Object} to the Android Manifest metaData
	 * 
	 * @param packageDirectory
	 * @param metaDataName
	 * @param metaDataValue
	 *            : if null the metadata is removed
	 */
	private static boolean modifyMetaData(File packageDirectory, String metaDataName, Object metaDataValue) {
		// An existing entry is removed when the value is null, or updated when its string differs;
		// a missing entry is created under application unless the value is null. Two cases return
		// true without touching the file: the same value is already present, or there is nothing
		// to remove.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			File file = new File(packageDirectory, "AndroidManifest.xml");
			Document doc = docBuilder.parse(file);

			// Finds the application's meta-data child with the given name, for example
			// /manifest/application/meta-data[@name='rmot-uid'].
			XPathExpression exprMetaDataElement = ApkManifestImpl.xPath.compile("/" + AndroidConstants.NODE_MANIFEST + "/" + AndroidConstants.NODE_APPLICATION
					+ "/" + "meta-data" + "[@" + AndroidConstants.ATTRIBUTE_NAME + "='" + metaDataName + "']");
			Element metaDataElement = (Element) exprMetaDataElement.evaluate(doc, XPathConstants.NODE);
			if (metaDataElement != null) {
				if (metaDataValue == null) {
					metaDataElement.getParentNode().removeChild(metaDataElement);
				} else {
					String value = metaDataElement.getAttribute(ATTRIBUTE_VALUE);
					// Values are compared as strings, so Boolean.TRUE matches a stored "true".
					if (metaDataValue.toString().equals(value))
						return true;
					else
						metaDataElement.setAttribute(ATTRIBUTE_VALUE, metaDataValue.toString());

				}
			} else {
				if (metaDataValue == null)
					return true;
				else {
					XPathExpression exprApplicationElement = ApkManifestImpl.xPath.compile("/" + AndroidConstants.NODE_MANIFEST + "/" + AndroidConstants.NODE_APPLICATION);
					Element applicationElement = (Element) exprApplicationElement.evaluate(doc, XPathConstants.NODE);
					// The new element is appended last under application, with android:name and
					// android:value taken from the arguments.
					Element metaDataUid = doc.createElement("meta-data");
					metaDataUid.setAttribute(ATTRIBUTE_NAME, metaDataName);
					metaDataUid.setAttribute(ATTRIBUTE_VALUE, metaDataValue.toString());
					applicationElement.appendChild(metaDataUid);
				}
			}

			return saveToFile(doc, file);
		} catch (ParserConfigurationException e) {
			AndroidBuildChain.log(e);
		} catch (SAXException e) {
			AndroidBuildChain.log(e);
		} catch (IOException e) {
			AndroidBuildChain.log(e);
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		} catch (Throwable e) {
			AndroidBuildChain.log(e);
		}
		return false;
	}

	/**
	 * TAM instrumentation: Adds RMotUid to the Android Manifest
	 * 
	 * @deprecated : TAM specific implementation.
	 * 
	 * @return true if the transformation completed successfully
	 */
	@Deprecated
	public static boolean addUidMetaData(File packageDirectory, String uid) {
		return modifyMetaData(packageDirectory, "rmot-uid", uid);
	}

	/**
	 * TAM instrumentation: adds RMotUploadTime to the Android Manifest
	 * 
	 * @deprecated : TAM specific implementation.
	 * 
	 * @return true if the transformation completed successfully
	 */
	@Deprecated
	public static boolean addUploadTimeMetaData(File packageDirectory, long uploadTime) {
		// Stored with an L before the digits, so an uploadTime of 1500 is written as L1500;
		// passing the same time again leaves the file unchanged.
		return modifyMetaData(packageDirectory, "rmot-upload-time", "L" + uploadTime);
	}

	/**
	 * TAM instrumentation: adds RMotRecordingReady to the Android Manifest
	 * 
	 * @deprecated : TAM specific implementation.
	 * 
	 * @return true if the transformation completed successfully
	 */
	@Deprecated
	public static boolean setRecordingReadyMetaData(File packageDirectory, Boolean isRecordingReady) {
		// A null Boolean removes the rmot-recording-ready entry instead of writing a value; TRUE
		// or FALSE are written as "true" or "false".
		return modifyMetaData(packageDirectory, "rmot-recording-ready", isRecordingReady);
	}

	/**
	 * TAM instrumentation: Change the Debug to true. Change the
	 * android:debuggable attribute value to "true" for debug mode if
	 * -DRMOT_INSTR_DEBUG_USER_APP is defined.
	 * 
	 * @deprecated : TAM specific implementation.
	 * 
	 * @return true if the operation was successful
	 * 
	 */
	@Deprecated
	public static boolean changeDebugvalue(File packageDirectory) {
		// Does nothing and reports success unless the RMOT_INSTR_DEBUG_USER_APP system property is
		// set; its value is not checked, so any -D setting enables the change.
		if (null == System.getProperty("RMOT_INSTR_DEBUG_USER_APP")) {
			return true;
		}

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			File file = new File(packageDirectory, "AndroidManifest.xml");
			Document doc = docBuilder.parse(file);

			XPathExpression exprApplicationLabel = ApkManifestImpl.xPath.compile("/" + AndroidConstants.NODE_MANIFEST + "/" + AndroidConstants.NODE_APPLICATION + "/@"
					+ AndroidConstants.ATTRIBUTE_DEBUGGABLE);
			// Reads the debuggable attribute of application; when it already holds "true" the
			// method returns without rewriting the file.
			Attr val = (Attr) exprApplicationLabel.evaluate(doc, XPathConstants.NODE);
			if (val != null) {
				if ("true".equals(val.getValue())) {
					return true;
				}
				// Any other value, such as "false", is overwritten in place.
				val.setValue("true");
			} else { // Debuggable not defined
				XPathExpression exprApplicationNode = ApkManifestImpl.xPath.compile("/" + AndroidConstants.NODE_MANIFEST + "/" + AndroidConstants.NODE_APPLICATION);
				Element applicationElement = (Element) exprApplicationNode.evaluate(doc, XPathConstants.NODE);
				// Adds the attribute under the unprefixed name from AndroidConstants.
				applicationElement.setAttribute(AndroidConstants.ATTRIBUTE_DEBUGGABLE, "true");
			}

			return saveToFile(doc, file);
		} catch (ParserConfigurationException e) {
			AndroidBuildChain.log(e);
		} catch (SAXException e) {
			AndroidBuildChain.log(e);
		} catch (IOException e) {
			AndroidBuildChain.log(e);
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		} catch (Throwable e) {
			AndroidBuildChain.log(e);
		}
		return false;
	}

}
