/*
 * Collects options before HTTP test generation and turns them into test generator and packet
 * converter configurations. init binds a dialog-settings section and, when the recording holds
 * packets extending the web GUI packet type and the functional annotation generator is installed,
 * prepares a content sub-wizard. addPages then adds an optional domain-filter page and, for
 * existing sessions with such packets, a page asking whether to annotate with user actions.
 * doPerformFinish copies HTTP preferences into the configuration, merges the sub-wizard's
 * configurations, adds WebSocket generation when that bundle is present, and saves page settings.
 * init must run before addPages, because addPages reads the packet count that init stores.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.wizard;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.http2.internal.TestgenHttpPlugin;
import com.ibm.rational.test.lt.testgen.http2.internal.pages.AddFunctionalActionWizardPage;
import com.ibm.rational.test.lt.testgen.http2.preferences.HttpTestgenPreferences;
import com.ibm.rational.test.lt.testgen.ui.wizards.DomainSelectionWizardPage;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;
import com.ibm.rational.test.lt.testgen.ui.wizards.TestGenerationContentWizard;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.osgi.framework.Bundle;

/**
 * A wizard to ask for detail before the start of a test generation.
 */

public class Http2TestGeneratorWizard extends NewTestGeneratorWizard {
	
	/**
	 * Created only when the recording has web GUI packets and the functional annotation generator
	 * is installed; otherwise it stays null, which doPerformFinish checks before using it.
	 */
	private TestGenerationContentWizard subWizard;
	/**
	 * Null unless addPages created it; doPerformFinish treats null as meaning the user-action
	 * question was never asked.
	 */
	private AddFunctionalActionWizardPage addFunctionalActionPage;
	private DomainSelectionWizardPage domainSelectionWizardPage;

	/**
	 * Packet count from recSessionContainsFunctionalPacket, set in initSubWizard; zero keeps both
	 * the sub-wizard and the user-action page from being created.
	 */
	private long size;

	private static final String FUNCTIONAL_MOEB_TEST_GENERATOR_ID = "com.ibm.rational.test.rtw.webgui.testgen.functionalAnnotationTestGenerator"; //$NON-NLS-1$
    private static final String WEB_GUI_PACKET_ID = "com.ibm.rational.test.rtw.webgui.wgpacket"; //$NON-NLS-1$
    private static final String ANNOTATE_WITH_SCREENSHOTS = "annotateWithScreenshots"; //$NON-NLS-1$
	private static final String WEBSOCKET_TEST_GENERATOR_ID = "com.ibm.rational.test.lt.testgen.websocket.webSocketTestGenerator";	//$NON-NLS-1$
	private static final String WEBSOCKET_CONVERTER_ID = "com.ibm.rational.test.lt.testgen.websocket.webSocketConverter";			//$NON-NLS-1$
	private static final String WEBSOCKET_TESTGEN_BUNDLE = "com.ibm.rational.test.lt.testgen.websocket";							//$NON-NLS-1$

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        IDialogSettings pluginSettings = TestgenHttpPlugin.getDefault().getDialogSettings();
        // The section is keyed by the simple name of the runtime class and is created on first
        // use, since getSection returns null when it is absent.
        IDialogSettings section = pluginSettings.getSection(this.getClass().getSimpleName());
        if ( section == null ) {
            section = pluginSettings.addNewSection(this.getClass().getSimpleName());
        }
        setDialogSettings(section);

        // Must come after the dialog settings are set and before addPages, which relies on size.
        initSubWizard(workbench, selection);
    }

    @Override
    public void addPages() {
		// Create domain page if preference is enabled
  		boolean filterDomainsEnabled = HttpTestgenPreferences.getStore().getBoolean("filterDomains"); //$NON-NLS-1$
  		if (filterDomainsEnabled) {
  			domainSelectionWizardPage = new DomainSelectionWizardPage(getContext().getRecordingSession(), Messages.HTTP_TESTGEN_PREF_PAGE);
  	    	addPage(domainSelectionWizardPage);
  	    	// Restores previous choices from the dialog settings; doPerformFinish saves them back.
  	    	domainSelectionWizardPage.loadDialogSettings();
  		}

    	// Add the page asking if there are user actions
        if ( getContext().isGeneratingFromExistingSession() && size > 0 ) {
	    	addFunctionalActionPage = new AddFunctionalActionWizardPage(size);
	    	addPage(addFunctionalActionPage);
	    	addFunctionalActionPage.loadDialogSettings();
        } else {
        	// Set explicitly to null so the checks in doPerformFinish see that the question was
        	// not asked.
        	addFunctionalActionPage = null;
        }
    }

    @Override
    public boolean doPerformFinish() {
        final TestGeneratorConfiguration config = getTestGeneratorConfiguration();

        // Preferences go into the main configuration before any sub-wizard configurations are
        // appended.
        HttpTestgenPreferences.copyPrefsToTestGeneratorConfiguration(config);

        // && binds tighter than ||, so the sub-wizard runs when it exists and either the user
        // chose to annotate with user actions or this is not a regeneration from an existing
        // session. Example: existing session, page shown, box unchecked gives false, so no
        // functional configurations are added.
        if ( subWizard != null && ( addFunctionalActionPage != null && addFunctionalActionPage.doAnnotateWithUserActions() || !getContext().isGeneratingFromExistingSession() ) ) {
            // A failed sub-wizard finish aborts the whole finish before anything else is added or
            // saved.
            if ( !subWizard.doPerformFinish() ) {
                return false;
            }
            applySubWizardAdditionalPacketConverters(subWizard);
            List<TestGeneratorConfiguration> configs = subWizard.getTestGeneratorConfigurations();
            for (TestGeneratorConfiguration c: configs) {
            	if ( c.getType().equals(FUNCTIONAL_MOEB_TEST_GENERATOR_ID)) {
            		// Without the page, which is the fresh-recording case, screenshots default to
            		// true; otherwise the page's choice is used.
            		c.setBoolean(ANNOTATE_WITH_SCREENSHOTS, addFunctionalActionPage != null ? addFunctionalActionPage.doAnnotateWithScreenshots() : true);
            	}
            }
            getTestGeneratorConfigurations().addAll(configs);
        }
        // WebSocket generation is added whenever that bundle is installed, independent of the
        // sub-wizard branch.
        if ( isWebSocketActive() ) {
            TestGeneratorConfiguration c = new TestGeneratorConfiguration(WEBSOCKET_TEST_GENERATOR_ID);
            getTestGeneratorConfigurations().add(c);
            
            PacketConverterConfiguration e = new PacketConverterConfiguration(WEBSOCKET_CONVERTER_ID);
            getAdditionalPacketConverters(false).add(e);
        }

        // Settings are saved only on a successful finish, because the early return above skips
        // this step.
        if ( addFunctionalActionPage != null ) {
            addFunctionalActionPage.saveDialogSettings();
        }

        if (domainSelectionWizardPage != null) {
        	if (domainSelectionWizardPage.hasFilteredDomain()) {
        		// A connection filter converter is registered only when at least one domain is
        		// filtered.
        		domainSelectionWizardPage.addConnectionFilterConfiguration(getAdditionalPacketConverters(true));
        	}
        	if (domainSelectionWizardPage.isDisabledNextTime()) {
        		// Turning off filterDomains makes addPages skip the domain page on the next run.
        		HttpTestgenPreferences.getStore().setValue("filterDomains", false); //$NON-NLS-1$
        	}
        	domainSelectionWizardPage.saveDialogSettings();
        }
        return true;
    }

    private void initSubWizard(IWorkbench workbench, IStructuredSelection selection) {
		size = recSessionContainsFunctionalPacket();
		if ( size > 0 ) {
            Set<String> installedTestGenerators = TestgenCore.INSTANCE.getExtensionRegistry().getTestGenerators();
            // Launch the Moeb wizard only if there is a Moeb test generator.
            if ( installedTestGenerators.contains(FUNCTIONAL_MOEB_TEST_GENERATOR_ID) ) {
                subWizard = new TestGenerationContentWizard();
                subWizard.init(workbench, selection, getContext());
                // Restricts the sub-wizard to the functional annotation generator.
                subWizard.setTestGeneratorIds(Collections.singletonList(FUNCTIONAL_MOEB_TEST_GENERATOR_ID));
                subWizard.setParentWizard(this);
            }
        }
    }

    // Returns number of generic functional actions (i.e. not HTTP requests) in the current recording.
    private long recSessionContainsFunctionalPacket() {
        // Only the first packet type that extends the web GUI packet type is counted; its
        // packetSize is returned without adding the sizes of other matching types.
        for ( String s : getContext().getRecordingSession().getStatistics().packetsTypes() ) {
            if ( RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(s, WEB_GUI_PACKET_ID) ) {
                return getContext().getRecordingSession().getStatistics().packetSize(s);
            }
        }
        return 0;
    }

    /**
     * Judged only by Platform.getBundle returning a bundle; the bundle's state is not checked.
     */
    private boolean isWebSocketActive() {
    	Bundle b = Platform.getBundle(WEBSOCKET_TESTGEN_BUNDLE);
    	if ( b!=null ) {
    		return true;
    	}
    	return false;
    }
}
