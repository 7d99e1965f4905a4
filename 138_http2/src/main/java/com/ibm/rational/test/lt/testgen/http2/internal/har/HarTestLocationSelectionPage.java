/*
 * Extends the test location page so that validation also parses the HAR file being converted.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.har;

import com.hcl.test.lt.har.util.HarReader;
import com.hcl.test.lt.har.util.IHarReader;
import com.ibm.rational.test.lt.testgen.http2.internal.TestgenHttpPlugin;
import com.ibm.rational.test.lt.testgen.ui.wizards.TestLocationSelectionPage;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;

public class HarTestLocationSelectionPage extends TestLocationSelectionPage {

	private final IFile harFile;
	
	public HarTestLocationSelectionPage(IStructuredSelection currentSelection,IFile harFile, boolean showCustomDCPropertyPage, boolean showEncryptionLevel) {
		super(currentSelection, showCustomDCPropertyPage, showEncryptionLevel);
		this.harFile = harFile;
	}

	@Override
	protected boolean validateOptions(boolean callBySetPageComplete) {
		if (!super.validateOptions(callBySetPageComplete))
			return false;
		try {
			IHarReader reader = HarReader.parseHar(harFile.getLocation().toFile(), new NullProgressMonitor());
			int harConfidenceLevel = reader.getHarConfidenceLevel();
			if (harConfidenceLevel != 5) {
				setMessage(Messages.UNCONFIDENT_HAR_CONTENTS, IMessageProvider.WARNING);
			}
		} catch (Throwable t) {
			setErrorMessage(Messages.BAD_HAR_CONTENTS);
			TestgenHttpPlugin.getDefault().logError(t);
			return false;
		}
		return true;
	}

}
