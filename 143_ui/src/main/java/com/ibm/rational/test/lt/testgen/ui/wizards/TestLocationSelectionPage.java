/*
 * A wizard page where the user picks the file location of a generated test, with an optional
 * encryption level selector and an optional custom DC selector. The constructor flags decide which
 * selectors exist; an absent one stays null, so control creation, settings load and save, and
 * validation all skip it. Content changes reach a TestGenerationWizard only while the page is
 * complete.
 */
package com.ibm.rational.test.lt.testgen.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.EncryptionLevelSelector;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.CustomDCSelector;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.TestGenerationWizard;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.lt.ui.wizards.ISelector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class TestLocationSelectionPage extends FileLocationSelectionWizardPage {

    /**
     * Null unless the constructor was asked to show it, so every use checks for null first.
     */
    private EncryptionLevelSelector encryptionLevelSelector;
    private CustomDCSelector customDCSelector;

    public TestLocationSelectionPage(IStructuredSelection selection, boolean showCustomDCSelector,
            boolean showEncryptionLevelSelector) {
        super(selection);
        // Limits the chosen file to this resource type, and the next line lets an existing file of
        // that type be picked.
        setResourceType("com.ibm.rational.test.lt.test");
        setAllowExistingResource(true);
        setTitle(Messages.TST_LOC_TITLE);
        setDescription(Messages.TST_LOC_DESCR);
        if (showEncryptionLevelSelector) {
            encryptionLevelSelector = new EncryptionLevelSelector(this, Messages.RECSESSION_PAGE_ENC_LEVEL);
        }
        if (showCustomDCSelector) {
            customDCSelector = new CustomDCSelector(this);
        }
    }

    protected String getHelpId() {
        return "com.ibm.rational.test.lt.testgen.ui.RecLocationWizardPage";
    }

    public String getFileNameLabel() {
        return Messages.TST_LOC_NAME;
    }

    /**
     * The name comes from the file that getNonExistingFile returns for the recording session file,
     * and the container is the recording's own parent folder.
     */
    public void setTestLocationFrom(IFile recordingSessionFile) {
        setFileName(getNonExistingFile(recordingSessionFile).getName());
        setContainer(recordingSessionFile.getParent());
    }

    protected void createAdditionalControls(Composite parent) {
        if (encryptionLevelSelector != null) {
            Composite c = encryptionLevelSelector.createControl(parent, null);
            c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        }
        // When both selectors are shown, the custom DC control goes below the encryption control.
        if (customDCSelector != null) {
            Composite c = customDCSelector.createControl(parent, null);
            GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
            // The 5-pixel indent applies only when the encryption control sits above, to space the
            // two apart.
            if (encryptionLevelSelector != null) {
                gd.verticalIndent = 5;
            }
            c.setLayoutData(gd);
        }
    }
    
    /**
     * Throws IllegalStateException when the page was built with showCustomDCSelector false, rather
     * than returning a default.
     */
    public boolean getCustomDc() {
        if (customDCSelector == null) { throw new IllegalStateException(); }
        return customDCSelector.getCustomDc();
    }

    /**
     * Throws IllegalStateException when the page was built without the encryption level selector.
     */
    public EncryptionLevel getSelectedEncryptionLevel() {
        if (encryptionLevelSelector == null) { throw new IllegalStateException(); }
        return encryptionLevelSelector.getEncryptionLevel();
    }
    
    @Override
    protected void loadDialogSettings(IDialogSettings ds) {
        if (encryptionLevelSelector != null) {
            encryptionLevelSelector.loadDialogSettings(ds);
        }
        if (customDCSelector != null) {
            customDCSelector.loadDialogSettings(ds);
        }
        // Each present selector loads its settings from the same IDialogSettings before the base
        // page loads its own.
        super.loadDialogSettings(ds);
    }

    @Override
    protected void saveDialogSettings(IDialogSettings ds) {
        if (encryptionLevelSelector != null) {
            encryptionLevelSelector.saveDialogSettings(ds);
        }
        if (customDCSelector != null) {
            customDCSelector.saveDialogSettings(ds);
        }
        super.saveDialogSettings(ds);
    }
    
    /**
     * The base page handles the change first, so its page-complete state is current when the
     * wizard is notified.
     */
    @Override
    public void contentChanged(ISelector selector, boolean updateMessage) {
        super.contentChanged(selector,updateMessage);
        if (selector == customDCSelector) { notifyPathOrCustomDcChanged();  }
        notifyPathOrCustomDcChanged();
    }
	

	public Composite getOverallContainer() {
		return (Composite)this.getControl();
	}

	@Override
	public void mainContentDoubleClicked(ISelector sel) {
	}

	// notification of a path or custom DC selection change 
	private void notifyPathOrCustomDcChanged() {
        // Only a TestGenerationWizard is notified, and only when the page is complete; under any
        // other wizard the call does nothing.
        if (isPageComplete() && getWizard() instanceof TestGenerationWizard) {
            ((TestGenerationWizard)getWizard()).testPathOrCustomDcChanged();
        }
	}
	
	@Override
    protected boolean validateOptions(boolean printError) {
        // The base page's checks run first. After them only the encryption selector is validated;
        // the custom DC selector is not checked here.
        if (!super.validateOptions(printError)) return false;
        if (encryptionLevelSelector != null) {
            if (!encryptionLevelSelector.validate(printError)) {
                return false;
            }
        }
        return true;
    }
	
    
}
