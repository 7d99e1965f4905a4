package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.List;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.requirements.IRequirementsCandidateChangeListener;
import com.ibm.rational.test.lt.requirements.RequirementsCore;
import com.ibm.rational.test.lt.requirements.model.IRequirementCandidate;
import com.ibm.rational.test.lt.requirements.model.IRequirementsManager;

/**
 * The requirements of the element that a layout provider shows (ExtLayoutProvider's
 * createRequirementsUi): the candidates that the requirements manager knows for the element's
 * type.
 */
public abstract class RequirementsUI extends AbstractRequirementsUI {

	public RequirementsUI(TestEditor testEditor) {
		super(testEditor);
	}

	@Override
	protected Object createInput() {
		IRequirementsManager manager = RequirementsCore.getManager();
		CBBlock block = getBlockElement();
		if (manager == null || block == null)
			return new RootGroup(this);
		List<IRequirementCandidate> candidates = manager.getDefaultRequirementCandidatesForTestElementType(block.getType());
		return new RootGroup(this, candidates.toArray(new IRequirementCandidate[0]));
	}

	/** The candidates changed (the default percentiles): they show again. */
	public void notifyChanged(IRequirementsCandidateChangeListener.Event e) {
		refresh();
	}
}
