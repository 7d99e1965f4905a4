/*
 * Opens the HTTP recording-model generator's wizard on the SWT UI thread, created from the
 * generator id through the test generation UI's registry. A proxy context answers the wizard's
 * questions, the options page is built in a temporary shell, and its first control is checked and
 * fired. Finishing must write the ignore-split-points option into the configuration given to the
 * wizard.
 */
package com.ibm.rational.test.lt.testgen2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.wizards.ITestGenerationWizardContext;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;

import java.lang.reflect.Proxy;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The wizard of the recording-model HTTP generator (testgen2), made by the test generation UI for
 * its generator id: its options page, shown for a recording with split points, asks to ignore them.
 */
@Tag("eclipse")
class HttpTestGeneratorWizardTest {

	@Test
	void optionsPageTellsTheGeneratorToIgnoreTheSplitPoints() throws Throwable {
		Throwable[] failure = new Throwable[1];
		// Widgets must be made on the UI thread; a failure there is kept and rethrown afterwards
		// so the test reports the original error.
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				NewTestGeneratorWizard wizard = TestGenUIPlugin.getInstance().getExtensionRegistry()
						.createTestGeneratorWizard("com.ibm.rational.test.lt.testgen2.TestGenStarter");
				TestGeneratorConfiguration configuration = new TestGeneratorConfiguration("com.ibm.rational.test.lt.testgen2.TestGenStarter");
				// The proxy answers every call with a Boolean: true, except false for
				// getRecordingSession.
				wizard.initialize(configuration, (ITestGenerationWizardContext) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] { ITestGenerationWizardContext.class }, (proxy, method, args) -> !method.getName().equals("getRecordingSession")));
				wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				wizard.addPages();
				assertEquals(1, wizard.getPageCount());

				wizard.getPages()[0].createControl(shell);
				// The checkbox is taken as the first child of the page's top control.
				Button ignore = (Button) ((Composite) wizard.getPages()[0].getControl()).getChildren()[0];
				ignore.setSelection(true);
				// setSelection alone fires no event, so the selection listener that records the
				// choice is run by hand.
				ignore.notifyListeners(SWT.Selection, null);
				assertTrue(((HTTPTestGeneratorWizard) wizard).doPerformFinish());
				assertTrue(configuration.getBoolean(TestGenStarter.IGNORE_SPLIT_ANNOTATIONS, false));
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				// Disposed even when an assertion fails, so no shell is left open.
				shell.dispose();
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}
}
