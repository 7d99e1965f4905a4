package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor;

import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Shell;

/**
 * Renames a stub (.stub): its editor follows the file, and the test cases that use it use it
 * under its new path.
 */
public class RenameStubProcessor extends TestResourceRenameProcessor {
	private TestCaseUsage usage;

	public RenameStubProcessor(RenameFileData data, Shell shell) {
		super(data, shell);
		usage = new TestCaseUsage(Collections.singletonList((IFile) data.getResource()), StubBehaviorEditor.class.getName(), false);
	}

	protected void pause(TestResourceChange c) {
		usage.pause(c);
	}

	protected void renamed(IPath new_path) {
		usage.renamed(data.getResource(), new_path);
	}
}
