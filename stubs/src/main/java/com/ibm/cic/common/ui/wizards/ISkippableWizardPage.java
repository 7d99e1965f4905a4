// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// a wizard page that the installer may pass over.
package com.ibm.cic.common.ui.wizards;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface ISkippableWizardPage {

	/** What a page answers on entry: the installer moves on (EVAL_CONTINUE) or shows it (EVAL_STOP). */
	enum EvalStatus {
		EVAL_CONTINUE, EVAL_STOP
	}

	boolean shouldSkip();

	EvalStatus evalPageEntry();

	/** Called when the installer's wizard finishes. */
	IStatus performFinish(IProgressMonitor monitor);
}
