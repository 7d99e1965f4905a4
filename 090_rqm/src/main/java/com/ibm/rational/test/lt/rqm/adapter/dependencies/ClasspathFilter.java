package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Filters a project's .classpath that comes from the repository: a library entry with an absolute
 * file path (a drive letter or a network share; a path that begins with one slash is the workspace's)
 * names a file of the machine that shared the project, not of this one, and is dropped.
 */
public class ClasspathFilter extends ClassPath {

	public InputStream doFilter(InputStream classpath) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(classpath);
		NodeList entries = document.getElementsByTagName(CLASSPATHENTRY_TAG);
		List<Element> absoluteLibs = new ArrayList<Element>();
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			String path = getAttribute(entry.getAttributes(), PATH_ATTRIBUTE);
			if (testAttribute(entry.getAttributes(), KIND_ATTRIBUTE, LIB_ATTRIBUTE) && path != null
					&& (path.matches("[A-Za-z]:.*") || path.startsWith("\\\\"))) //$NON-NLS-1$ //$NON-NLS-2$
				absoluteLibs.add(entry);
		}
		for (Element entry : absoluteLibs)
			entry.getParentNode().removeChild(entry);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		return new ByteArrayInputStream(out.toByteArray());
	}
}
