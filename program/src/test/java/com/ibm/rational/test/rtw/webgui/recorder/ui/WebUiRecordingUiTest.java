/*
 * Tests the web UI recorder's workbench screens through the recorder UI extension registry. Two
 * preference pages are opened by id. The browser, browser-instance and mobile-app recording
 * wizards are each created, given client and recorder configurations, opened without blocking and
 * finished. onDisplay runs each check synchronously on the SWT display thread with a fresh shell
 * that it disposes afterward, and turns any throwable into an AssertionError on the test thread.
 * Two tests set IGNORE_HTTP_TRAFFIC in the recorder UI store before finishing the Chrome wizard;
 * the assertions tie that flag to whether a proxy recorder joins the Web UI recorder.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;
import com.ibm.rational.test.rtw.webgui.recorder.preference.IWebGuiRecorderConstants;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.BrowserInstanceRecorderClientWizard;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.NewWebGuiRecorderClientWizard;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.mobileapp.MobileAppRecorderClientWizard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The web UI recorder's screens in the workbench: its preference pages, and the recording wizards
 * that the New Recording wizard offers for a browser (the Web UI recorder on the browser, driven by
 * Selenium) and for a browser that is already open.
 */
@Tag("eclipse")
class WebUiRecordingUiTest {

	/**
	 * Type id of the Web UI recorder, expected as the only or the first recorder configuration of
	 * the browser wizards.
	 */
	private static final String WEBGUI_RECORDER = "com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder"; //$NON-NLS-1$
	/**
	 * Client type of the HTTP recorder's Chrome entry, under which the Web UI Chrome wizard is
	 * registered.
	 */
	private static final String CHROME = "com.ibm.rational.test.lt.recorder.http.common.ui.chrome"; //$NON-NLS-1$

	/**
	 * Like Runnable, but it takes the shell and may throw checked exceptions, which onDisplay
	 * collects.
	 */
	private interface UiWork {
		void run(Shell shell) throws Exception;
	}

	/**
	 * syncExec returns only once the work is done on the display thread, so the failure reference
	 * is set before it is read.
	 */
	private static void onDisplay(UiWork work) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				work.run(shell);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// Disposing the shell also disposes any child shells the work opened on it.
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void theRecorderAndExtensibilityPreferencePagesOpen() {
		onDisplay(shell -> {
			for (String id : List.of("com.ibm.rational.test.rtw.webgui.recorder.ui.commonUiPreferencePage", //$NON-NLS-1$
					"com.ibm.rational.test.rtw.webgui.extensibility.ui.ExtensibilityPreferencePage")) { //$NON-NLS-1$
				IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(), id);
				// Fails with the page id when no page of that id is registered in the workbench.
				assertNotNull(node, id);
				try {
					node.createPage();
					IPreferencePage page = node.getPage();
					// Each page gets its own child shell of the test shell.
					page.createControl(new Shell(shell));
					assertNotNull(page.getControl(), id);
					assertTrue(page.performOk(), id);
				} finally {
					// Releases the page's resources even when an assertion fails.
					node.disposeResources();
				}
			}
		});
	}

	/** The Web UI wizard of a browser, as the New Recording wizard makes it, opened and finished. */
	private static NewRecorderClientWizard finishChromeWizard(Shell shell, ClientConfiguration client) throws Exception {
		RecorderUIExtensionRegistry registry = RecorderUi.INSTANCE.getExtensionRegistry();
		String wizardId = "com.ibm.rational.test.rtw.webgui.recorder.ui.chromeWebGuiWizard"; //$NON-NLS-1$
		// The wizard must be registered for the Chrome client and configured with the Web UI
		// recorder alone.
		assertTrue(registry.getRecorderClientWizardIds(CHROME, false).contains(wizardId));
		assertEquals(List.of(WEBGUI_RECORDER), registry.getConfiguredRecorders(wizardId));
		NewRecorderClientWizard wizard = registry.createRecorderClientWizard(wizardId);
		assertInstanceOf(NewWebGuiRecorderClientWizard.class, wizard);
		// The wizard works on the caller's client configuration, and the Chrome test later reads
		// the changed type from that same object.
		wizard.initialize(client, new RecorderConfiguration(WEBGUI_RECORDER));
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
		} finally {
			// the page's layouts that the dialog queued run before it closes
			while (shell.getDisplay().readAndDispatch()) {
			}
			dialog.close();
		}
		return wizard;
	}

	/**
	 * Collects each configuration's type id in order, for comparisons and failure messages.
	 */
	private static List<String> types(RecorderConfiguration[] configurations) {
		List<String> ret = new ArrayList<String>();
		for (RecorderConfiguration c : configurations)
			ret.add(c.getType());
		return ret;
	}

	@Test
	void theChromeWizardRecordsTheUserActionsOnTheSeleniumChromeClient() throws Exception {
		// the Web UI recorder records the HTTP recorder's Chrome, and the Selenium Chrome that the wizard sets
		assertTrue(RecorderCore.INSTANCE.getExtensionRegistry().getRecorderIds(CHROME).contains(WEBGUI_RECORDER));
		assertTrue(RecorderCore.INSTANCE.getExtensionRegistry().getRecorderIds("com.ibm.rational.test.rtw.webgui.recorder.selChrome").contains(WEBGUI_RECORDER)); //$NON-NLS-1$
		IPreferenceStore store = RecorderUiActivator.getDefault().getPreferenceStore();
		onDisplay(shell -> {
			// With HTTP traffic ignored, the wizard is expected to give a single recorder
			// configuration.
			store.setValue(IWebGuiRecorderConstants.IGNORE_HTTP_TRAFFIC, true);
			ClientConfiguration client = new ClientConfiguration(CHROME);
			NewRecorderClientWizard wizard = finishChromeWizard(shell, client);
			// Finishing switched the client from the HTTP Chrome type to the Selenium Chrome type.
			assertEquals("com.ibm.rational.test.rtw.webgui.recorder.selChrome", client.getType()); //$NON-NLS-1$
			assertEquals(List.of(WEBGUI_RECORDER), types(wizard.getRecorderConfigurations()));
			// The default passed is the opposite of the stored preference, so this holds only if
			// webui.highlight is actually set and equal to the preference.
			assertEquals(store.getBoolean(IWebGuiRecorderConstants.REC_PREFERENCE_HIGHLIGHT),
					wizard.getRecorderConfigurations()[0].getBoolean("webui.highlight", !store.getBoolean(IWebGuiRecorderConstants.REC_PREFERENCE_HIGHLIGHT))); //$NON-NLS-1$
		});
	}

	@Test
	void recordingTheHttpTrafficTooAddsTheProxyRecorderWithTheWebUiBouncers() throws Exception {
		IPreferenceStore store = RecorderUiActivator.getDefault().getPreferenceStore();
		onDisplay(shell -> {
			store.setValue(IWebGuiRecorderConstants.IGNORE_HTTP_TRAFFIC, false);
			try {
				NewRecorderClientWizard wizard = finishChromeWizard(shell, new ClientConfiguration(CHROME));
				RecorderConfiguration[] configurations = wizard.getRecorderConfigurations();
				// With HTTP traffic recorded there are two configurations, the Web UI recorder
				// first and a proxy recorder second; the type list is the failure message.
				assertEquals(2, configurations.length, types(configurations).toString());
				assertEquals(WEBGUI_RECORDER, configurations[0].getType());
				assertTrue(configurations[1].getType().startsWith("com.ibm.rational.test.lt.recorder.proxy."), configurations[1].getType()); //$NON-NLS-1$
				// The proxy recorder's request bouncers must include the Web UI XHR bouncer.
				List<String> bouncers = configurations[1].getList(IProxyOptionDefinitions.requestBouncers);
				assertTrue(bouncers.contains("com.ibm.rational.test.rtw.webgui.recorder.wgXhrBouncer"), String.valueOf(bouncers)); //$NON-NLS-1$
			} finally {
				// Restores the default so later tests do not inherit false.
				store.setToDefault(IWebGuiRecorderConstants.IGNORE_HTTP_TRAFFIC);
			}
		});
	}

	@Test
	void theBrowserInstanceWizardNeedsAnOpenBrowser() {
		onDisplay(shell -> {
			RecorderUIExtensionRegistry registry = RecorderUi.INSTANCE.getExtensionRegistry();
			NewRecorderClientWizard wizard = registry.createRecorderClientWizard("com.ibm.rational.test.rtw.webgui.recorder.ui.browserInstanceWizard"); //$NON-NLS-1$
			assertInstanceOf(BrowserInstanceRecorderClientWizard.class, wizard);
			// The browser-instance client is paired with the Web UI recorder.
			wizard.initialize(new ClientConfiguration("com.ibm.rational.test.rtw.webgui.recorder.browserInstance"), new RecorderConfiguration(WEBGUI_RECORDER)); //$NON-NLS-1$
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				// no browser polls the recorder's service: none to record
				assertEquals(false, wizard.performFinish());
			} finally {
				// Pending UI events are handled before the dialog closes.
				while (shell.getDisplay().readAndDispatch()) {
				}
				dialog.close();
			}
		});
	}

	@Test
	void theMobileApplicationWizardNeedsAMobileApplication() {
		onDisplay(shell -> {
			RecorderUIExtensionRegistry registry = RecorderUi.INSTANCE.getExtensionRegistry();
			NewRecorderClientWizard wizard = registry.createRecorderClientWizard("com.ibm.rational.test.rtw.webgui.recorder.ui.mobileAppWizard"); //$NON-NLS-1$
			// The registry gives the mobile-app wizard class for this id.
			assertInstanceOf(MobileAppRecorderClientWizard.class, wizard);
			// The mobile client is paired with its own recorder type, not WEBGUI_RECORDER.
			wizard.initialize(new ClientConfiguration("com.ibm.rational.test.rtw.webgui.recorder.mobileapp"), //$NON-NLS-1$
					new RecorderConfiguration("com.ibm.rational.test.rtw.webgui.recorder.MobileRecorder")); //$NON-NLS-1$
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				// the workbench has no Android or iOS application: none to record
				assertEquals(com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.mobileapp.Messages.CONFIFURE_SUPPORTED_MOBILEAPPLICATIONS,
						((WizardPage) wizard.getPages()[0]).getErrorMessage());
				assertEquals(false, wizard.performFinish());
			} finally {
				while (shell.getDisplay().readAndDispatch()) {
				}
				dialog.close();
			}
		});
	}
}
