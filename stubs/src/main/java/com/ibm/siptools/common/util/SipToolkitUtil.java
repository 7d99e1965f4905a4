/*
 * Stand-in for the SIP tools' (a host's) toolkit: a project's SIP model provider, whose model is the
 * project's WebContent/WEB-INF/sip.xml (else WEB-INF/sip.xml), read when asked; none without one or
 * when it does not parse.
 */
package com.ibm.siptools.common.util;

import com.ibm.siptools.v11.core.SipApp;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public final class SipToolkitUtil {

	/** A project's SIP model. */
	public static final class ModelProvider {

		private final IProject project;

		ModelProvider(IProject project) {
			this.project = project;
		}

		/** The project's SipApp, or null. */
		public Object getModelObject() {
			for (String path : new String[] { "WebContent/WEB-INF/sip.xml", "WEB-INF/sip.xml" }) { //$NON-NLS-1$ //$NON-NLS-2$
				IFile file = project.getFile(path);
				if (file.exists()) {
					try (InputStream in = file.getContents(true)) {
						return new SipApp(project, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
					} catch (Exception e) {
						return null;
					}
				}
			}
			return null;
		}
	}

	private SipToolkitUtil() {
	}

	public static ModelProvider getSIPModelProvider(IProject project) {
		return new ModelProvider(project);
	}
}
