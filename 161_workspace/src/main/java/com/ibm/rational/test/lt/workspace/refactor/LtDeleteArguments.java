package com.ibm.rational.test.lt.workspace.refactor;

import org.eclipse.ltk.core.refactoring.participants.DeleteArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

/**
 * The delete arguments of a test resource deletion, read from its processor. A deletion run by any
 * other processor neither updates references nor deletes unused resources.
 */
public class LtDeleteArguments extends DeleteArguments {

	private final boolean updateReferences;
	private final boolean deleteUnusedResources;

	public LtDeleteArguments(RefactoringProcessor processor) {
		super(processor instanceof LtDeleteProcessor && ((LtDeleteProcessor) processor).isDeleteContents());
		if (processor instanceof LtDeleteProcessor) {
			LtDeleteProcessor p = (LtDeleteProcessor) processor;
			this.updateReferences = p.isUpdateReferences();
			this.deleteUnusedResources = p.isDeleteUnusedResources();
		} else {
			this.updateReferences = false;
			this.deleteUnusedResources = false;
		}
	}

	/** @return true to remove the references to the deleted test files */
	public boolean isUpdateReferences() {
		return updateReferences;
	}

	/** @return true to also delete the resources that only the deleted test files used */
	public boolean isDeleteUnusedResources() {
		return deleteUnusedResources;
	}
}
