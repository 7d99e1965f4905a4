package com.ibm.rational.test.lt.models.behavior.moeb.accessors;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

/**
 * This interface generate for a given widget Identification extends TestStep
 *
 */
public interface IStepsGenerator {

	/**
	 *
	 * @param currentTestStep top element under this step will a widget fully identified steps (container) ex: LocateObjectById , PerformActionOnLocatedObjectElements ...
	 * @param objectId object id ( when identifiedBy = id )
	 * @param identifiedBy identification property ( textValue | id )
	 * @param identifiedByOperator equals contains matches
	 * @param location absolute location description
	 * @param secondaryLocation related location description (widget on top...)
	 * @param grammarId current grammar id
	 * @param grammarInfo general grammar information
	 * @return
	 */
	public DeviceUIObject translateObjectWithIdAndLocation(TestStep currentTestStep, String objectId, TestProperty identifiedBy, TestOperator identifiedByOperator, TestLocation location, TestLocation secondaryLocation, String grammarId, UIGrammarInfo grammarInfo);

}
