/*
 * Base class for actions on the keyword library view itself; it only keeps the view for its
 * subclasses.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.views.KeywordLibraryView;

import org.eclipse.jface.action.Action;

public class BaseKeywordViewAction extends Action {

	protected KeywordLibraryView theView;
	
	public BaseKeywordViewAction(KeywordLibraryView theView) {
		this.theView = theView;
	}
}
