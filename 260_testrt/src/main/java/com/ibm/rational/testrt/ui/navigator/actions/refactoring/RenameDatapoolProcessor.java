package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.ui.editors.datapool.DatapoolEditor;

import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Shell;

/**
 * Renames a data pool (.testrt_datapool): its editor follows the file, and the test cases that use it use it
 * under its new path.
 */
public class RenameDatapoolProcessor extends TestResourceRenameProcessor {
	private TestCaseUsage usage;

	public RenameDatapoolProcessor(RenameFileData data, Shell shell) {
		super(data, shell);
		usage = new TestCaseUsage(Collections.singletonList((IFile) data.getResource()), DatapoolEditor.class.getName(), true);
	}

	protected void pause(TestResourceChange c) {
		usage.pause(c);
	}

	protected void renamed(IPath new_path) {
		usage.renamed(data.getResource(), new_path);
	}
}
