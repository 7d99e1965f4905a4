/*
 * Details page for selections without data correlation: only the shared event and test links are
 * shown, above an empty label used as the main content.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.page;

import com.ibm.rational.test.lt.logviewer.forms.dc.EventDataCorrelationContext;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.TestElement;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IFormPart;

public class ContainerDetailsPage extends AbstractDetailsPage {

	public ContainerDetailsPage(EventDataCorrelationContext context) {
		super(context);
	}

	@Override
	protected Control createMainContent(Composite parent) {
		return getForm().getToolkit().createLabel(parent, "");
	}

	@Override
	protected void selectionChanged(IFormPart part, Object selectedElement) {
		super.selectionChanged(part, selectedElement);
	}

	/**
	 * A TestElement is reduced to its primary event; any other element is taken to be an event
	 * itself, and null passes through as null.
	 */
	@Override
	protected TPFExecutionEvent getLinkEvent(Object object) {
		if (object instanceof TestElement) {
			return ((TestElement)object).getPrimary();
		}
		return (TPFExecutionEvent)object;
	}

}
