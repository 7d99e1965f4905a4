package com.ibm.rational.testrt.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The selection dialogs that the editors open: they are accepted only with a valid selection. */
@Tag("eclipse")
class SelectionDialogsTest {

	/** A double-click while nothing is selected and the error is shown leaves the dialog open. */
	@Test
	void aDoubleClickWithNothingSelectedDoesNotAcceptTheDialog() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			VariableSelectionDialog dialog = new VariableSelectionDialog(new ArrayList<IVariableDeclaration>(), shell);
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				dialog.doubleClick(null);
				assertNotNull(dialog.getShell(), "the dialog stays open");
				assertNull(dialog.getVariable());
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				dialog.close();
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}
