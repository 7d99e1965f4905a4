// Stand-in for the Hyades/TPTP test generator, which the recorder framework hands a recording
// (a recording model file) and the name of the test to write; the generator reports its progress.
package org.eclipse.hyades.test.core.testgen;

import org.eclipse.core.resources.IFile;

public abstract class TestGenerator {
	protected IFile recModelFile;
	protected String outputFileName;

	/** Hands the generator the recording model and the test to write. */
	public void initialize(IFile recModelFile, String outputFileName) {
		this.recModelFile = recModelFile;
		this.outputFileName = outputFileName;
	}

	/** Generates the test; true when it was written. */
	public abstract boolean runTestGen() throws TestgenException;

	public boolean showProgress() {
		return false;
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	public String[] getOutputFiles() {
		return new String[] { outputFileName };
	}

	// The host's progress dialog: no host shows one here.
	protected void setProgress(int percent) {
	}

	protected void setMessage(String message) {
	}

	protected void closeProgressDialog() {
	}
}
