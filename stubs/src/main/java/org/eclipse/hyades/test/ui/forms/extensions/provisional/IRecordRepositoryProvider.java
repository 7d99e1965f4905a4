// Stand-in for the Hyades test log viewer's defect repository provider: a section of an event's
// details in which records of a defect repository are chosen for the event.
package org.eclipse.hyades.test.ui.forms.extensions.provisional;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;

public interface IRecordRepositoryProvider {
	void createContent(IManagedForm form, Composite parent);

	void addRecordListener(IRepositoryRecordListener listener);

	void setInput(TPFExecutionEvent event);
}
