/*
 * Validates the class name typed into a property page's name widget as a Java type name and shows
 * any problem as a page message. On OK, a valid name is stored on the custom-code element and the
 * editor is marked dirty and modified.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestElementPropertyExtension;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Composite;

public class CustomCodeNameChecker extends DefaultTestElementPropertyExtension {

	public CustomCodeNameChecker() {
		super();
	}

	public Composite createContents(Composite parent) {
		return null;
	}

	/**
	 * An empty name is invalid and shows no message. A status code of 0 is valid. Warnings and
	 * other non-error statuses show a message but stay valid. Only an ERROR status makes the name
	 * invalid, and an exception leaves it valid.
	 */
	public boolean isValid() {
		boolean rval = true;
		String name = m_page.getNameWidget().getText();
		if (name.length() == 0) {
			return false;
		}
		try {
			IStatus stat =
				JavaConventions.validateJavaTypeName(name);
			if (stat.getCode() == 0) {
				return true;
			}
			switch (stat.getSeverity()) {
				case IStatus.WARNING:
					m_page.setMessage(stat.getMessage(),IMessageProvider.WARNING);
					break;
				case IStatus.ERROR:
					m_page.setMessage(stat.getMessage(),IMessageProvider.ERROR);
					rval = false;
					break;
				default:
					m_page.setMessage(stat.getMessage(),IMessageProvider.INFORMATION);
			}
		} catch (Exception e) {
	
		}
		return rval;
	}

	public boolean onOkPressed() {
		if (isValid()) {
			((Arbitrary)m_page.getActionElement()).setClassName(m_page.getNameWidget().getText());
   		 	m_page.getEditor().markDirty();
			ModelStateManager.setStatusModified(m_page.getActionElement(), null,m_page.getEditor());
			return true;
  	}
		return false;
	}

}
