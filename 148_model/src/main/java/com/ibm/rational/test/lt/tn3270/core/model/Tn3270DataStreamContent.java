package com.ibm.rational.test.lt.tn3270.core.model;

import org.eclipse.emf.common.util.EList;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

/**
 * A part of the 3270 data stream: its recorded records, each an annotation.
 */
public interface Tn3270DataStreamContent extends Tn3270ConnectedAction {

	EList<LTAnnotation> getDatas();

	/** True when the data goes from the host to the terminal. */
	boolean isOutbound();
}
