/*
 * Parses a project's asset XML from a stream into an LTWorkspace model made of a project name,
 * version, a flat list of Dependency entries and a tree of folders and files under a root
 * ProjectFolder. loadLTWorkspace reads the rpt:project element. It hands each rpt:dependencies
 * child to parseRptDependencies and each rpt:folder or rpt:file child to appendFileOrFolder, which
 * recurses through nested folders and calls buildNodeProperties for each file. Full paths are
 * built top-down from the parent's path, so a parent's path is always set before its children are
 * created.
 */
package com.ibm.rational.test.lt.testeditor.dependency;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.Dependency;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.ProjectFile;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.ProjectFolder;

public class AssetsXMLParser {

	/**
	 * Loading the assets.xml from a test project
	 * 
	 * @param projectModelEntryIn
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public LTWorkspace loadLTWorkspace(InputStream projectModelEntryIn)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		// Together with the settings below, secure processing and not loading an external DTD keep
		// the parser from reaching outside the given stream.
		builderFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
		builderFactory.setNamespaceAware(true);
		builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// external entities are never resolved
		builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		final Document document = builder.parse(projectModelEntryIn); // Get the XML file as a DOM document.
		// Loop through the top level nodes

		LTWorkspace wsModel = new LTWorkspace();
		// Only the document's direct children are scanned, so rpt:project must be the root
		// element; if nothing matches, the returned model never gets a name or project root set.
		NodeList top = document.getChildNodes();
		for (int i = 0; i < top.getLength(); i++) {
			Node node = top.item(i);
			// getNodeName returns the qualified name, so matching depends on the literal "rpt"
			// prefix, not on the namespace it is bound to.
			if (node.getNodeName().compareTo("rpt:project") == 0) {

				// attribute name
				wsModel.setName(node.getAttributes().getNamedItem("name").getNodeValue());

				// attribute version
				Node versionNode = node.getAttributes().getNamedItem("version");
				if (versionNode != null) {
					wsModel.setVersion(versionNode.getNodeValue());
				} else {
					wsModel.setVersion(null);
				}

				wsModel.setProjectRoot(new ProjectFolder());
				Node idNode = node.getAttributes().getNamedItem("id");
				if (idNode != null) {
					// A non-numeric id throws NumberFormatException, which is unchecked and
					// escapes loadLTWorkspace.
					wsModel.getProjectRoot().setId(Integer.parseInt(idNode.getNodeValue()));
				} else {
					wsModel.getProjectRoot().setId(null);
				}
				// create entire tree
				wsModel.getProjectRoot().setName(wsModel.getName());
				// Example: project "Demo" gives "/Demo", and a file "Misc" inside folder "src"
				// later becomes "/Demo/src/Misc".
				wsModel.getProjectRoot().setFullPath("/" + wsModel.getName());
				wsModel.getProjectRoot().setNodeType("folder");

				// The child list also holds whitespace text nodes; they match neither name and are
				// ignored.
				NodeList children = node.getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					Node childNode = children.item(j);
					if (childNode.getNodeName().compareTo("rpt:dependencies") == 0) {
						parseRptDependencies(wsModel, childNode.getChildNodes());
					} else if (childNode.getNodeName().compareTo("rpt:folder") == 0
							|| childNode.getNodeName().compareTo("rpt:file") == 0) {
						appendFileOrFolder(wsModel.getProjectRoot(), childNode);
					}
				}
			}
		}
		return wsModel;
	}

	/**
	 * Attribute disabled is not set or its value is not 'true' ( no value or any value
	 * that is not 'true', assume the depends is enabled
	 * @param wsModel
	 * @param dependencies
	 */
	private static void parseRptDependencies(LTWorkspace wsModel, NodeList dependencies) {
		// <rpt:dependencies>
		for (int i = 0; i < dependencies.getLength(); i++) {
			Node node = dependencies.item(i);
			if (node.getNodeName().compareTo("rpt:dependency") == 0) {
				boolean isEnabled = true;
				Node disableAttr = node.getAttributes().getNamedItem("disabled");
				if(disableAttr != null) {
					String isDisableStr = disableAttr.getNodeValue();
					if(isDisableStr != null && "true".equals(isDisableStr)) {
						isEnabled = false;
					}
				}
				if(isEnabled) {
					// The type, owner and target attributes are required: a missing one throws
					// NullPointerException, and owner must parse as an int. target stays a string
					// because it may be a node id such as "7" or a path such as
					// "/OtherProject/src/tests/startup.testsuite".
					wsModel.getDependencies().add(new Dependency(node.getAttributes().getNamedItem("type").getNodeValue(),
							Integer.parseInt(node.getAttributes().getNamedItem("owner").getNodeValue()),
							node.getAttributes().getNamedItem("target").getNodeValue()));
				}
			}
		}
	}

	/**
	 * Recursively process a structure of folder and files
	 * <rpt:folder id="6" name="src">
	 * <rpt:file id="7" name="Misc">
	 * @param parent
	 * @param child
	 */
	private static void appendFileOrFolder(ProjectFolder parent, Node child) {
		if (child.getNodeName().compareTo("rpt:folder") == 0) {
			ProjectFolder folder = new ProjectFolder();
			folder.setNodeType("folder");
			Node idNode = child.getAttributes().getNamedItem("id");
			if (idNode != null) {
				// Unlike the root, a folder without an id simply leaves its id unset.
				folder.setId(Integer.parseInt(idNode.getNodeValue()));
			}
			folder.setName(child.getAttributes().getNamedItem("name").getNodeValue());
			folder.setFullPath(parent.getFullPath() + "/" + folder.getName());
			parent.getChildren().add(folder);

			NodeList grandChildren = child.getChildNodes();
			for (int i = 0; i < grandChildren.getLength(); i++) {
				// Every child, text nodes included, is passed down; names other than rpt:folder
				// and rpt:file fall through both branches, so only those elements are added.
				appendFileOrFolder(folder, grandChildren.item(i));
			}
		} else if (child.getNodeName().compareTo("rpt:file") == 0) {
			ProjectFile file = new ProjectFile();
			file.setNodeType("file");
			Node idNode = child.getAttributes().getNamedItem("id");
			if (idNode != null) {
				file.setId(Integer.parseInt(idNode.getNodeValue()));
			}
			Node fileTypeNode = child.getAttributes().getNamedItem("type");
			if (fileTypeNode != null) {
				file.setFileType(fileTypeNode.getNodeValue());
			}
			Node versionNode = child.getAttributes().getNamedItem("version");
			if (versionNode != null) {
				file.setVersion(versionNode.getNodeValue());
			}
			file.setName(child.getAttributes().getNamedItem("name").getNodeValue());
			file.setFullPath(parent.getFullPath() + "/" + file.getName());
			// Properties are filled before the file is attached to its parent.
			buildNodeProperties(file, child);

			parent.getChildren().add(file);
		}
	}

	/**
	 * Copies each element child of every rpt:map under the file into its properties, keyed by
	 * qualified name; for example <rpt:RetainCookies>true</rpt:RetainCookies> yields key
	 * "rpt:RetainCookies" with value "true".
	 */
	private static void buildNodeProperties(ProjectFile file, Node child) {

		NodeList nodeList = child.getChildNodes();
		if (nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node n = nodeList.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					if (n.getNodeName().compareTo("rpt:map") == 0) {
						//<rpt:map>
						NodeList propNodeList = n.getChildNodes();
						for (int j = 0; j < propNodeList.getLength(); j++) {
							Node propNode = propNodeList.item(j);
							if (propNode.getNodeType() == Node.ELEMENT_NODE) {
								// e.g., <rpt:RetainCookies>true</rpt:RetainCookies>
								if (propNode.getTextContent() != null) {
									// getTextContent joins all descendant text, so any surrounding
									// whitespace in the element is kept in the value.
									file.addProperty(propNode.getNodeName(), propNode.getTextContent());
								}
							}
						}
					}
				}
			}
		}
	}
}
