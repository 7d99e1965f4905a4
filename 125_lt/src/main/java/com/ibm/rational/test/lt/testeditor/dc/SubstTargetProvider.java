/*
 * Abstract field substitution target built from a substituter and a decoder; it keeps no editor
 * reference, so setTestEditor does nothing.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.AbstractFieldSubstTarget;

public abstract class SubstTargetProvider extends  AbstractFieldSubstTarget {

	public SubstTargetProvider(Substituter su, IDcDecoder decoder) {
		super(su, decoder);
	}
	
	public void setTestEditor(LoadTestEditor editor) {
		// Nothing to save
	}
}
