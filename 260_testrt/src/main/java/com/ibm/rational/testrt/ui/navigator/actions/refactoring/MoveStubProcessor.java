package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Shell;

/**
 * Moves stubs (.stub): their editors follow the files, and the test cases that use them use them
 * at their new paths.
 */
public class MoveStubProcessor extends TestResourceMoveProcessor {
	private TestCaseUsage usage;

	public MoveStubProcessor(MoveResourcesData data, Shell shell) {
		super(data, shell);
		usage = new TestCaseUsage(data.getResources(), StubBehaviorEditor.class.getName(), false);
	}

	protected void pause(TestResourceChange c) {
		usage.pause(c);
	}

	protected void moved() {
		for (IFile file : data.getResources())
			usage.renamed(file, data.getNewPath(file));
	}
}
