package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;

import java.util.List;

/**
 * Tree content for core harvesters: the parent comes from data correlation ownership, and the
 * children are the harvester's consumers.
 */
public class CHContentProvider extends ExtContentProvider
{

  public CHContentProvider() {
    super();
  }

  /**
   * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
   * @param element the child element
   * @return the parent element, or <code>null</code> if it has none 
   */
  public Object getParent(Object element) {
    // The element must be a CoreHarvester; any other type throws ClassCastException.
    CoreHarvester ch = (CoreHarvester) element;
    return DataCorrelationUtil.resolveDcOwnership(ch);
  }
  
  /**
   * Returns the child elements of the given parent element.
   * <p>
   * The difference between this method and <code>IStructuredContentProvider.getElements</code>
   * is that <code>getElements</code> is called to obtain the
   * tree viewer's root elements, whereas <code>getChildren</code> is used
   * to obtain the children of a given parent element in the tree (including a root).
   * </p>
   *
   * @param parentElement the parent element
   * @return a list of child elements
   */
  public List getChildrenAsList(Object parentElement) {
    CoreHarvester ch = (CoreHarvester) parentElement;
    return ch.getConsumers();  
  }
}
