/*
 * Lists the elements inside a then or else container and works out which tree node stands for that
 * container. A then container is hidden when its if has no else branch.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;

import java.util.List;

public class ThenElseContentProvider extends IfContentProvider {

	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		return ((CBContainer)parentElement).getElements();
	}
	
	@Override
	public Object getParent(Object element) {
		if( element instanceof CBFalseContainer )
		{
			return super.getParent(element);
		}
		// For a hidden then container, the inherited lookup is asked for the if's parent instead
		// of the container's, matching the if provider that lists then elements straight under the
		// if.
		if( element instanceof CBTrueContainer )
		{
			CBIf theIf = (CBIf) ((CBTrueContainer)element).getParent();
			if( theIf.getFalseContainer() == null ){
				return super.getParent(theIf);
			}
		}
		return super.getParent(element);
	}

	/**
	 * Maps a hidden then container to its if, so callers get the node that is actually shown.
	 * Everything else is returned unchanged.
	 */
	public Object translateToPublicParent( Object element)
	{
		if( element instanceof CBTrueContainer ) {
			CBIf theIf = (CBIf) ((CBTrueContainer)element).getParent();
			if( theIf.getFalseContainer() == null ){
				return theIf;
			}
		}
		return element;
	}
}
