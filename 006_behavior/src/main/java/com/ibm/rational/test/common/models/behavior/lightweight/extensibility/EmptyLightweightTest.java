package com.ibm.rational.test.common.models.behavior.lightweight.extensibility;

import com.ibm.rational.test.common.models.behavior.lightweight.rategen.IRateGen;
import com.ibm.rational.test.common.models.behavior.lightweight.requirements.ILightWeightRequirement;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * The lightweight view of a test file whose content is another tool's: its name is the file's,
 * and it has no variables, requirements, rate generators or invoked tests; subclasses add what
 * their kind of test has.
 */
public class EmptyLightweightTest implements ILightweightTest {

	private final IFile file;

	public EmptyLightweightTest(IFile file) {
		this.file = file;
	}

	public boolean isValid() {
		return file != null && file.exists();
	}

	public String getName() {
		return file.getFullPath().removeFileExtension().lastSegment();
	}

	public String getDescription() {
		return ""; //$NON-NLS-1$
	}

	public List<IVarObject> getVariables() {
		return Collections.emptyList();
	}

	public boolean hasVariables() {
		return false;
	}

	public VariableUseStatus getVariableUse(String name) {
		return VariableUseStatus.UNUSED;
	}

	public Collection<String> getFeatures(boolean ordered) {
		return Collections.emptyList();
	}

	public List<ILightWeightRequirement> getRequirements() {
		return Collections.emptyList();
	}

	public Collection<IRateGen> getRateGenerators() {
		return Collections.emptyList();
	}

	public boolean isUpgradeRequired() {
		return false;
	}

	public boolean hasInvokedTests() {
		return false;
	}

	public void dispose() {
	}
}
