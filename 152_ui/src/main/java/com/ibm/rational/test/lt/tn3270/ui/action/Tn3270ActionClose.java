/*
 * Creates a default TN3270 close element for the editor; the parent is not used, and the placement
 * and removal rules come from AbstractTn3270Action.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;

public class Tn3270ActionClose extends AbstractTn3270Action {
	@Override
	public CBActionElement createNew(CBActionElement parent) {
		Tn3270Close close = ModelTn3270CreationUtils.createDefaultTn3270Close();
		return close;
	}
}
