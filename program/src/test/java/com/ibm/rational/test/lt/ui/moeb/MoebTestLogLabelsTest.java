package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.logviewer.forms.util.ExecutionHistoryExtensionsManager;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.test.ui.editor.form.util.IEventLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The mobile and web UI steps' events in the test log, labelled by the label provider that the
 * plug-in gives the log viewer for their types: an event shows its name, a failed step's event its
 * icon with the error overlay.
 */
@Tag("eclipse")
class MoebTestLogLabelsTest {

	private static final String STEP = "com.ibm.rational.test.lt.history.moeb.Step"; //$NON-NLS-1$

	@Test
	void aStepsEventShowsItsNameAndAFailedOneTheErrorOverlay() {
		Common_TestprofileFactory f = Common_TestprofileFactory.eINSTANCE;
		TPFExecutionEvent passed = f.createTPFExecutionEvent();
		passed.setEventType(STEP);
		passed.setName("Tap Buy"); //$NON-NLS-1$
		TPFExecutionEvent failed = f.createTPFExecutionEvent();
		failed.setEventType(STEP + ".failure"); //$NON-NLS-1$
		failed.setName("Tap Pay"); //$NON-NLS-1$
		Display.getDefault().syncExec(() -> {
			IEventLabelProvider step = (IEventLabelProvider) ExecutionHistoryExtensionsManager.getInstance().getEventLabelProvider(STEP);
			IEventLabelProvider failure = (IEventLabelProvider) ExecutionHistoryExtensionsManager.getInstance().getEventLabelProvider(STEP + ".failure"); //$NON-NLS-1$
			assertNotNull(step);
			assertEquals("Tap Buy", step.getText(passed)); //$NON-NLS-1$
			assertEquals("Tap Pay", failure.getText(failed)); //$NON-NLS-1$
			Image plain = step.getImage(passed);
			assertNotNull(plain);
			assertSame(plain, step.getImage(passed));
			assertNotSame(plain, failure.getImage(failed));
		});
	}
}
