/*
 * Scans an import source for a project's .classpath file and collects the classpathentry elements
 * that declare libraries by relative path. process clears the earlier result and turns off path
 * stripping so entry paths keep the project prefix. It then walks every entry, parses the matching
 * file and filters each classpath entry on its kind and path attributes. Results are read
 * afterwards through getRequiredClassPathEntries.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UserLibImportProcessor {

	private ILeveledImportStructureProvider<?> importProvider;
	/**
	 * identifyUserLibs fills this list during process, which clears it first; the getter hands out
	 * this same list.
	 */
	private List<Node> requiredClassPathEntries = new ArrayList<>();
	private String projectName;

	public UserLibImportProcessor(ILeveledImportStructureProvider<?> importProvider, final String projectName){
		this.importProvider = importProvider;
		this.projectName = projectName;
	}

	public void process() throws IOException {
		requiredClassPathEntries.clear();

		// Strip level 0 makes getFullPath return paths such as "proj/.classpath" for project
		// "proj", which doProcess compares against; the finally block restores the caller's level
		// even when parsing fails.
		final int stripLevel = importProvider.getStrip();
		try {
			importProvider.setStrip(0);
			doProcess();
		} finally {
			importProvider.setStrip(stripLevel);
		}
	}

	private void doProcess() throws IOException {
		for(Object entry : importProvider.getEntries()) {
			final String fullPath = ((ILeveledImportStructureProvider) importProvider).getFullPath(entry);
			// Only a .classpath directly under the project folder matches, and XML or parser
			// errors are rethrown wrapped in IOException.
			if(fullPath.equals( projectName + "/.classpath" ) ) {
				try (InputStream in = ((ILeveledImportStructureProvider) importProvider).getContents(entry)) {
					identifyUserLibs(in);
				} catch (IOException | SAXException | ParserConfigurationException e) {
					throw new IOException(e);
				}
			}
		}
	}

	public List<Node> getRequiredClassPathEntries() {
		return requiredClassPathEntries;
	}

	private interface NodeProcessor {
		void process(Node node);
	}

	private void identifyUserLibs(InputStream classPathIn) throws SAXException, IOException, ParserConfigurationException {
		forEachClasspathEntry(classPathIn, classpathEntry -> {
			final NamedNodeMap map = classpathEntry.getAttributes();
			Node node = map.getNamedItem(KIND_ATTRIBUTE);
			// The kind comparison ignores case, so "lib" and "LIB" both qualify; entries without a
			// kind or path attribute are skipped.
			if(node != null && node.getNodeValue().compareToIgnoreCase(LIB_ATTRIBUTE) == 0) {
				node = map.getNamedItem(PATH_ATTRIBUTE);
				if(node != null && isRelativeLibPath(node.getNodeValue())) {
					requiredClassPathEntries.add(classpathEntry);
				}
			}
		});
	}

	private static final String CLASSPATHENTRY_TAG = "classpathentry";

	private static void forEachClasspathEntry(InputStream classPathIn, NodeProcessor processor) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature( XMLConstants.FEATURE_SECURE_PROCESSING, Boolean.TRUE );
		final DocumentBuilder builder = dbf.newDocumentBuilder(); 
		final Document doc = builder.parse( classPathIn );
		// The document's first child is taken as the root, and only its direct children named
		// classpathentry, compared ignoring case, reach the processor.
		final Node classpathNode = doc.getFirstChild();
		final NodeList nodeList = classpathNode.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++) {
			final Node classpathEntry = nodeList.item(i);
			if(classpathEntry.getNodeName().compareToIgnoreCase(CLASSPATHENTRY_TAG) == 0) {
				processor.process( classpathEntry );
			}
		}
	}

	private static final String KIND_ATTRIBUTE = "kind";
	private static final String PATH_ATTRIBUTE = "path";
	private static final String LIB_ATTRIBUTE = "lib";
	private static final Pattern WINDOWS_DRIVE_PATTERN = Pattern.compile("^[a-zA-Z]:");

	/**
	 * A path counts as relative unless it starts with a drive letter and colon or with a slash:
	 * "C:/x.jar" and "/other/x.jar" give false, "lib/x.jar" gives true.
	 */
	private static boolean isRelativeLibPath(String path) {
		final Matcher m = WINDOWS_DRIVE_PATTERN.matcher( path );
		if(m.find()) {
			return false;
		}

		return ! path.startsWith("/");
	}
}
