/*
 * An action element, editable through CBEdit, holding one CBRequirementTarget that can be read and
 * replaced.
 */
package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;

public interface CBBlockElement extends CBActionElement, CBEdit {
	CBRequirementTarget getCBRequirementTarget();
	void setCBRequirementTarget(CBRequirementTarget value);
}
