/*
 * Creates a default TN3270 custom verification point, ignoring the parent; the rest of its
 * behaviour is inherited from Tn3270ActionScreenVP.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;

public class Tn3270ActionCustomVP extends Tn3270ActionScreenVP {

	public Tn3270ActionCustomVP() {
		super();
	}

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		return ModelTn3270CreationUtils.createDefaultTn3270CustomVP();
	}
}
