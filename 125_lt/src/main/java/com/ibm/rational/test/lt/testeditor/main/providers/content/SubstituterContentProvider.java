package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;

/**
 * A substituter's parent is resolved through data correlation ownership, the same way as for core
 * harvesters.
 */
public class SubstituterContentProvider extends ExtContentProvider {
  
	public SubstituterContentProvider() {
	  super();
	}


	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 * @param element the child element
	 * @return the parent element, or <code>null</code> if it has none 
	 */
	public Object getParent(Object element) {
	  // The element must be a Substituter; any other type throws ClassCastException.
	  Substituter su = (Substituter) element;
	  return DataCorrelationUtil.resolveDcOwnership(su);
	}
}
