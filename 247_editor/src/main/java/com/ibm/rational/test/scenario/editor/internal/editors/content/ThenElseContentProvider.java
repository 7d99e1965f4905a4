/*
 * Supplies the elements held by the then and else containers of an if. It also maps a hidden then
 * container to its if, both for parent lookup and for translation to a visible parent.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;

import java.util.List;

public class ThenElseContentProvider extends IfContentProvider  {
	
	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		return ((CBContainer) parentElement).getElements();
	}
	
	@Override
	public Object getParent(Object element) {
		// A true container whose if has no else is not shown by IfContentProvider, so its parent
		// is reported as the if's parent; all other cases use the inherited lookup.
		if ( element instanceof CBFalseContainer )
			return super.getParent( element );
		else if ( element instanceof CBTrueContainer )
		{
			CBIf theIf = (CBIf) ((CBTrueContainer ) element).getParent();
			if ( theIf.getFalseContainer() == null )
				return super.getParent( theIf );
		}
		return super.getParent( element );
	}
	
	/**
	 * Maps a true container whose if has no else to the if itself; any other element is returned
	 * unchanged.
	 */
	public Object translateToPublicParent( Object element )
	{
		if ( element instanceof CBTrueContainer )
		{
			CBIf theIf = (CBIf) ((CBTrueContainer ) element).getParent();
			if ( theIf.getFalseContainer() == null )
				return theIf;
		}
		return element;
	}

}
