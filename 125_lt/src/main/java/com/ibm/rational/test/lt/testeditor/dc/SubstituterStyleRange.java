/*
 * Style range that colours a substituter in text views. Cloning goes through the copy constructor.
 * Unless candidate colours apply, the colours come from the label provider for the target.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;

public class SubstituterStyleRange extends DataTargetStyleRange {

	public SubstituterStyleRange(DataTargetStyleRange dtsr) {
		super(dtsr);
	}

	public SubstituterStyleRange(Substituter subst) {
		super(subst);
		setTarget(subst);

	}

	public SubstituterStyleRange(boolean candidate) {
		super(candidate);
	}
	
	public Object clone() {
		DataTargetStyleRange style = new SubstituterStyleRange(this);
        return style;
    }

	/**
	 * The current mark is cleared while base colours are taken from the label provider, then set
	 * again afterwards; the border is updated in every case.
	 */
	protected void updateColors(){
		if(!setCandidateColors()) {
			boolean current = isCurrent();
			if(current) {
				markAsCurrent(false);
			}
			background = DataCorrelationLabelProvider.getBackground(getTarget());
			foreground = DataCorrelationLabelProvider.getInlineForeground(getTarget());
			if(current) {
				markAsCurrent(true);
			}
		}
		updateBorder();
	}
}
