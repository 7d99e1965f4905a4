/*
 * Restyles the label from the base loop provider so that the parts of a duration or iteration
 * count that come from substitutions are shown with the data-correlation styler. It finds the
 * count inside the label text and shifts each substituter's UI offset by that position.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StyledString;

/*
This class overrides the base label provider to highlight the substitutions in timed and iterative loops
*/
public class LoopLabelProvider extends com.ibm.rational.common.test.editor.framework.providers.LoopLabelProvider {
	public StyledString getStyledText(Object element) {
		StyledString sst = super.getStyledText(element);
		CBLoop loop = (CBLoop)element;
		CBLoopCondition lcon = loop.getLoopCondition();
		List subs = null;
		int value;
		
		if (lcon instanceof CBLoopConditionTimed){
			subs = ((CBLoopConditionTimed)lcon).getSubstituters();
			value = ((CBLoopConditionTimed)lcon).getDuration();
		} else if (lcon instanceof CBLoopConditionIterative){
			subs = ((CBLoopConditionIterative)lcon).getSubstituters();
			value = ((CBLoopConditionIterative)lcon).getIterations();
		} else return sst;
		
		// Search label
		String label = sst.getString();
		// The count is searched only after the first '(' so that a digit earlier in the label is
		// not matched. For example, with the label "Loop (25)" and value 25, '(' is at 5 and start
		// becomes 6.
		int start = label.indexOf('(');
		if (start != -1)
			start = label.indexOf(String.valueOf(value), start);
		// If there is no parenthesis, or the number does not appear after it, the inherited
		// styling is returned unchanged.
		if (start == -1) return sst; // Not found
		
		// Override style on substitutions, if any
		for(Iterator iterator = subs.iterator(); iterator.hasNext();) {
			Substituter su = (Substituter) iterator.next();
			StyledString.Styler st = null;
			st = DataCorrelationLabelProvider.getSubstitutionStyler(su);
			// Adding start maps each substituter's offset from the number's text into the whole
			// label. In the example above, offset 0 and length 2 style characters 6 and 7.
			sst.setStyle(start+su.getUIOffset(), su.getUILength(), st);
		}
		return sst;
	}
}
