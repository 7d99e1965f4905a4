package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;

import org.eclipse.emf.common.util.EList;

/**
 * How the users of a schedule start: its stages, in order, and whether the last stage runs until its
 * users finish (else the run duration ends it).
 */
public interface RampProfile extends CBBlock {
	EList<RampStage> getRampStages();

	boolean isRunLastStageUntilFinished();

	void setRunLastStageUntilFinished(boolean value);
}
