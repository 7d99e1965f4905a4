// Stand-in for the Hyades test log viewer's listener of the defect records chosen for an event.
package org.eclipse.hyades.test.ui.forms.extensions.provisional;

import org.eclipse.hyades.models.common.testprofile.TPFRepositoryRecord;

public interface IRepositoryRecordListener {
	void recordAdded(TPFRepositoryRecord record);

	void recordRemoved(TPFRepositoryRecord record);
}
