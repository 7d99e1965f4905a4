/*
 * Stand-in for the SIP tools' (a host's) SIP 1.1 deployment descriptor model: a project's sip.xml
 * (<sip-app>), read whole: its servlets, servlet selections (main servlet, mappings) and the elements
 * of its references, security roles and constraints and listeners. It adapts to its project.
 */
package com.ibm.siptools.v11.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jst.javaee.web.Servlet;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SipApp implements IAdaptable {

	private final IProject project;
	private final Element root;

	public SipApp(IProject project, Element root) {
		this.project = project;
		this.root = root;
	}

	/** The child elements of the element with that name. */
	static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && name.equals(((Element) node).getTagName()))
				children.add((Element) node);
		return children;
	}

	static String text(Element parent, String name) {
		List<Element> children = children(parent, name);
		return children.isEmpty() ? null : children.get(0).getTextContent().trim();
	}

	public List<Servlet> getServlet() {
		List<Servlet> servlets = new ArrayList<Servlet>();
		for (final Element servlet : children(root, "servlet")) //$NON-NLS-1$
			servlets.add(new Servlet() {
				public String getServletName() {
					return text(servlet, "servlet-name"); //$NON-NLS-1$
				}

				public List<?> getInitParams() {
					return children(servlet, "init-param"); //$NON-NLS-1$
				}

				public String toString() {
					return getServletName();
				}
			});
		return servlets;
	}

	public List<ServletSelection> getServletSelection() {
		List<ServletSelection> selections = new ArrayList<ServletSelection>();
		for (Element selection : children(root, "servlet-selection")) { //$NON-NLS-1$
			List<ServletMapping> mappings = new ArrayList<ServletMapping>();
			for (Element mapping : children(selection, "servlet-mapping")) { //$NON-NLS-1$
				List<Element> pattern = children(mapping, "pattern"); //$NON-NLS-1$
				mappings.add(new ServletMapping(text(mapping, "servlet-name"), pattern.isEmpty() ? null : pattern.get(0))); //$NON-NLS-1$
			}
			selections.add(new ServletSelection(text(selection, "main-servlet"), mappings)); //$NON-NLS-1$
		}
		return selections;
	}

	public List<Element> getEjbRefs() {
		return children(root, "ejb-ref"); //$NON-NLS-1$
	}

	public List<Element> getEjbLocalRefs() {
		return children(root, "ejb-local-ref"); //$NON-NLS-1$
	}

	public List<Element> getResourceRefs() {
		return children(root, "resource-ref"); //$NON-NLS-1$
	}

	public List<Element> getResourceEnvRefs() {
		return children(root, "resource-env-ref"); //$NON-NLS-1$
	}

	public List<Element> getMessageDestinationRefs() {
		return children(root, "message-destination-ref"); //$NON-NLS-1$
	}

	public List<Element> getServiceRefs() {
		return children(root, "service-ref"); //$NON-NLS-1$
	}

	public List<Element> getSecurityRole() {
		return children(root, "security-role"); //$NON-NLS-1$
	}

	public List<Element> getSecurityConstraint() {
		return children(root, "security-constraint"); //$NON-NLS-1$
	}

	public List<Element> getListener() {
		return children(root, "listener"); //$NON-NLS-1$
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(project) ? (T) project : null;
	}
}
