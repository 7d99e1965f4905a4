/*
 * Runs test generation for web service recordings. init binds the wizard to a settings section
 * named after its class, creating the section on first use. addPages adds the WSDL and XSD page
 * unless the recording holds only GSC packets. On finish, the page applies its options to the
 * generator configuration and saves its settings.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.wizard;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;

import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class WsTestGeneratorWizard extends NewTestGeneratorWizard {

	protected WsdlAndXsdSelectionPage wsdlAndXsdSelectionPage;

    @Override
    public boolean doPerformFinish() {
        // The page is null when addPages skipped it, and finishing then applies no page options.
        if(wsdlAndXsdSelectionPage != null) {
            wsdlAndXsdSelectionPage.applyOptionsTo(getTestGeneratorConfiguration(), getAdditionalPacketConverters(false));
            wsdlAndXsdSelectionPage.saveDialogSettings();
        }
        return true;
    }
	
    @Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
    	IDialogSettings pluginSettings = Activator.getDefault().getDialogSettings();
		IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
		if (section == null)
			section = pluginSettings.addNewSection(getClass().getSimpleName());
		setDialogSettings(section);
	}
	
	@Override
	public void addPages() {
		if (!isOnlyGscRecording()) {
			wsdlAndXsdSelectionPage = new WsdlAndXsdSelectionPage();
			addPage(wsdlAndXsdSelectionPage);
			wsdlAndXsdSelectionPage.loadDialogSettings();
		}
	}

	/**
	 * True only when the GSC packet type is present and no recorded type extends the connection
	 * packet type. For example, only GSC packets gives true; GSC plus a type that extends the
	 * connection packet gives false; no GSC type gives false.
	 */
	private boolean isOnlyGscRecording() {
		Set<String> packetsTypes = getContext().getRecordingSession().getStatistics().packetsTypes();

		if (!packetsTypes.contains("com.ibm.rational.test.lt.recorder.ws.gscPacket")) //$NON-NLS-1$
			return false;
		
		for (String pt : packetsTypes) {
			if (RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(pt, "com.ibm.rational.test.lt.recorder.core.connectionPacket")) //$NON-NLS-1$
				return false;
		}
		return true;
	}
}
