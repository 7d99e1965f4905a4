/*
 * Feeds an array of Application models to a JFace viewer by wrapping it in a private Input holder.
 * getInputFor builds the holder, and getElements, getChildren and hasChildren unwrap it. Any other
 * element falls through to ListContentProvider.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ListContentProvider;

public class ApplicationContentProvider extends ListContentProvider {
	
	private static class Input {
		Application [] model;
	}
	public static Object getInputFor(Application [] model)
	{
		// A null or empty array gives a null input instead of an empty holder, so every Input
		// created here holds at least one application.
		if(null == model || 0 == model.length)
			return null;
		Input i = new Input();
		i.model = model;
		return i;
	}

	@Override
	public boolean hasChildren(Object element) {
		if(element instanceof Input) {
			Input i = (Input) element;
			// This reports true only when the wrapped array is non-empty.
			if(i.model.length > 0 )
				return true;
			return false;
		}
		return super.hasChildren(element);
	}

	@Override
	public Object[] getChildren(Object element) {
		if(element instanceof Input) {
			Input i = (Input) element;
			return i.model;
		}
		return super.getChildren(element);
	}

	@Override
	public Object getParent(Object element) {
		return super.getParent(element);
	}

	@Override
	public Object[] getElements(Object input) {
		if(input instanceof Input) {
			Input i = (Input) input;
			return i.model;
		}
		return super.getElements(input);
	}
}
