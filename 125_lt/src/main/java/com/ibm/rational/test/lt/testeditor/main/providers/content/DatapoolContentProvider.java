/*
 * Shows a datapool's harvesters as its tree children. Any other element gets the inherited child
 * list.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;

import java.util.List;

public class DatapoolContentProvider extends ExtContentProvider {

	@Override
	public List getChildrenAsList(Object parentElement) {
		if (parentElement instanceof Datapool) {
			return ((Datapool)parentElement).getHarvesters();
		}
		return super.getChildrenAsList(parentElement);
	}
	
}
