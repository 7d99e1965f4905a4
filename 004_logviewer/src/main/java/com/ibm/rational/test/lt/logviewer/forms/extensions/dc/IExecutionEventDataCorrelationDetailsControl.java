/*
 * A data-correlation details view. createControl builds its SWT widget with a form toolkit, and
 * setInput supplies the execution event to show.
 */
package com.ibm.rational.test.lt.logviewer.forms.extensions.dc;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public interface IExecutionEventDataCorrelationDetailsControl {

	Control createControl(Composite parent, FormToolkit toolkit);
	
	void setInput(TPFExecutionEvent event);
}
