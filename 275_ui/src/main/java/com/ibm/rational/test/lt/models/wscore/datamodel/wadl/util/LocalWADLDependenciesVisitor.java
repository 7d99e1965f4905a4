package com.ibm.rational.test.lt.models.wscore.datamodel.wadl.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.HRefUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Finds the workspace files that a WADL file depends on: the schemas that its grammars include,
 * and the schemas that those include or import, as far as they are local (relative references to
 * files that exist).
 */
public final class LocalWADLDependenciesVisitor {

	private LocalWADLDependenciesVisitor() {
	}

	/** @return the WADL file first, then each file that it depends on, once */
	public static List<IResource> getDependencies(IFile wadl) {
		List<IResource> found = new ArrayList<IResource>();
		visit(wadl, found);
		return found;
	}

	private static void visit(IFile file, List<IResource> found) {
		if (found.contains(file) || !file.exists())
			return;
		found.add(file);
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element root;
			InputStream in = file.getContents(true);
			try {
				root = f.newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
			// a WADL's grammars include their schemas by href, a schema its others by schemaLocation
			NodeList all = root.getElementsByTagNameNS("*", "*"); //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 0; i < all.getLength(); i++) {
				Element e = (Element) all.item(i);
				String name = e.getLocalName();
				String ref = "include".equals(name) && e.hasAttribute("href") ? e.getAttribute("href") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						: ("include".equals(name) || "import".equals(name)) && e.hasAttribute("schemaLocation") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								? e.getAttribute("schemaLocation") : null; //$NON-NLS-1$
				String uri = HRefUtils.returnUriIfExist(ref);
				if (uri != null && !uri.contains(":")) { //$NON-NLS-1$
					IResource dep = file.getParent().findMember(uri);
					if (dep instanceof IFile)
						visit((IFile) dep, found);
				}
			}
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(LocalWADLDependenciesVisitor.class, e);
		}
	}
}
