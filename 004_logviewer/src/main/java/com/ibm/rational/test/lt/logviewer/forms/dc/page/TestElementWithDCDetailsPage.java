/*
 * Details page for a TestElement whose primary event has data correlation: the shared links follow
 * the primary event above an empty label; getLinkEvent expects every selected element to be a
 * TestElement.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.page;

import com.ibm.rational.test.lt.logviewer.forms.dc.EventDataCorrelationContext;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.TestElement;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TestElementWithDCDetailsPage extends AbstractDetailsPage {

	public TestElementWithDCDetailsPage(EventDataCorrelationContext context) {
		super(context);
	}

	@Override
	protected Control createMainContent(Composite parent) {
		return getForm().getToolkit().createLabel(parent, "");
	}

	@Override
	protected TPFExecutionEvent getLinkEvent(Object object) {
		return ((TestElement)object).getPrimary();
	}

}
