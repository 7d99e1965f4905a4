/*
 * Builds the web-service generator's wizard on stub recording sessions and checks its pages and
 * options on the UI thread. The helper chains three dynamic proxies: every method of the wizard
 * context returns the session, every session method returns the statistics, and every statistics
 * method returns a one-element set holding the given packet type. The wizard is then initialized
 * with the configuration, inited with the workbench and given its pages, in that order. The test
 * body runs inside syncExec and carries any failure out through a one-slot array, rethrowing it
 * after syncExec returns.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.ws.testgen.ISoaTestgenOptionDefinitions;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.wizards.ITestGenerationWizardContext;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;

import java.lang.reflect.Proxy;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The web-service test generation's page of the Generate Test wizard, made by the test generation
 * UI for the generator's id: shown for a recording of HTTP packets (its options go into the
 * generator's configuration), not for one of the generic service client's calls alone.
 */
@Tag("eclipse")
class WsTestGeneratorWizardTest {

	private static final String GENERATOR = "com.ibm.rational.test.lt.recorder.ws.testgen"; //$NON-NLS-1$

	/** The wizard of the generator, on a recording of packets of those types. */
	private static NewTestGeneratorWizard wizard(TestGeneratorConfiguration configuration, String packetType) throws Exception {
		// The handlers ignore the method and its arguments, so any call on the statistics yields
		// Set.of(packetType), for example a set holding only the HTTP packet type; a proxied
		// method declaring an incompatible return type would throw ClassCastException.
		ClassLoader loader = WsTestGeneratorWizardTest.class.getClassLoader();
		IRecordingSessionStatistics statistics = (IRecordingSessionStatistics) Proxy.newProxyInstance(loader,
				new Class<?>[] { IRecordingSessionStatistics.class }, (proxy, method, args) -> Set.of(packetType));
		IRecordingSession session = (IRecordingSession) Proxy.newProxyInstance(loader, new Class<?>[] { IRecordingSession.class },
				(proxy, method, args) -> statistics);
		ITestGenerationWizardContext context = (ITestGenerationWizardContext) Proxy.newProxyInstance(loader,
				new Class<?>[] { ITestGenerationWizardContext.class }, (proxy, method, args) -> session);
		// The wizard comes from the test generation UI's registry for the generator id rather than
		// being constructed here.
		NewTestGeneratorWizard wizard = TestGenUIPlugin.getInstance().getExtensionRegistry().createTestGeneratorWizard(GENERATOR);
		// The configuration passed here is the object that finishing writes options into, so the
		// test reads them back from the same instance.
		wizard.initialize(configuration, context);
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		wizard.addPages();
		return wizard;
	}

	/**
	 * Depth-first search for the first button whose text equals the given text, or null when none
	 * matches; a matching child subtree is searched twice, once to test and once to return.
	 */
	private static Button button(Control control, String text) {
		if (control instanceof Button b && text.equals(b.getText()))
			return b;
		if (control instanceof Composite c)
			for (Control child : c.getChildren())
				if (button(child, text) != null)
					return button(child, text);
		return null;
	}

	@Test
	void theWebServicePageSetsTheGeneratorsOptionsForARecordingOfHttpPackets() throws Throwable {
		Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				// With only gsc packets in the statistics, the wizard adds no page.
				assertEquals(0, wizard(new TestGeneratorConfiguration(GENERATOR), "com.ibm.rational.test.lt.recorder.ws.gscPacket").getPageCount()); //$NON-NLS-1$

				TestGeneratorConfiguration configuration = new TestGeneratorConfiguration(GENERATOR);
				NewTestGeneratorWizard wizard = wizard(configuration, "com.ibm.rational.test.lt.testgen.http.common.core.httpPacket"); //$NON-NLS-1$
				assertEquals(1, wizard.getPageCount());
				// The page's control must exist on a shell before its buttons can be searched.
				wizard.getPages()[0].createControl(shell);
				Button binary = button(wizard.getPages()[0].getControl(), Messages.DO_NOT_GENERATE_BINARY_CALLS);
				// Changing the selection by code fires no SWT.Selection event, so the listener is
				// notified by hand for the page to see the new state.
				binary.setSelection(!binary.getSelection());
				binary.notifyListeners(SWT.Selection, null);
				boolean doNotGenerateBinaryCalls = binary.getSelection();
				assertTrue(wizard.doPerformFinish());
				// The default passed is the opposite of the expected value, so the assertion holds
				// only if finishing actually stored the option.
				assertEquals(doNotGenerateBinaryCalls, configuration.getBoolean(ISoaTestgenOptionDefinitions.doNotGenerateBinaryCalls, !doNotGenerateBinaryCalls));
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				shell.dispose();
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}
}
