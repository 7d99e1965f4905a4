/*
 * Tree content provider that shows variables drawn from a lightweight scope. In synthetic mode the
 * scope's own variables are the top level. Otherwise the scope's invoked tests are the top level,
 * and its variables are shown only when no tests are invoked. Variable containers expand into
 * their content. When the input changes, the scope listener moves from the old live scope to the
 * new one, and scope changes schedule a viewer refresh on the UI thread.
 */
package com.ibm.rational.test.scenario.editor.internal.dialogs;

import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScopeListener;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTest;
import com.ibm.rational.test.common.models.behavior.lightweight.ILiveLightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarContainer;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class TestVariablesProvider implements ITreeContentProvider
{
  /**
   * Shared empty result for elements that have no children.
   */
  private static final Object[] NO_CHILDREN = new Object[0];

  private Viewer viewer;
  private ILightweightScope root;
  private final boolean synthetic;
  
  public TestVariablesProvider(boolean synthetic){
	  this.synthetic= synthetic;
  }

  public void dispose() {}

  public Object[] getElements(Object inputElement) 
  {
    return getChildren(inputElement);
  }

  public Object[] getChildren(Object parentElement) 
  {
    if ( parentElement instanceof ILightweightScope ) {
    	ILightweightScope scope = (ILightweightScope)parentElement;
    	// Synthetic mode ignores invoked tests entirely.
    	if(synthetic)
    		return scope.getVariables().toArray();    		    	
    	else{
    		Collection<ILightweightTest> invokedTests = scope.getInvokedTests();
    		if (invokedTests.isEmpty())
    			return scope.getVariables().toArray();
    		return invokedTests.toArray();
    	}
    }
    else if ( parentElement instanceof IVarContainer )
      return ((IVarContainer)parentElement).getContent().toArray();
    else
      return NO_CHILDREN;
  }

  public Object getParent(Object element) 
  {
    // Every test hangs directly under the current input scope; the input itself, when it is a
    // test, is a root and has no parent.
    if ( element instanceof ILightweightTest ) {
        if (element == root)
          return null;
        return root;
    } else if ( element instanceof IVarObject ) {
      return ((IVarObject)element).getParent();
    }
    return null;
  }

  public boolean hasChildren(Object element) 
  {
    // Tests report children according to their variables; other elements without content, or of
    // other types, report none.
    if ( element instanceof ILightweightTest ) {
      ILightweightTest test = (ILightweightTest)element;
      return test.hasVariables();
      
    } else if ( element instanceof IVarContainer )
      return ((IVarContainer)element).hasContent();
    else
      return false;
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
  {
    // Detach from the previous live scope first, so its later changes no longer refresh this
    // viewer.
    if ( root instanceof ILiveLightweightScope ) {
    	((ILiveLightweightScope)root).removeListener(invokedTestsListener);
    }

    // The new input must be a scope or null; any other type fails this cast.
    root = (ILightweightScope)newInput;

    if ( root instanceof ILiveLightweightScope ) {
	    ((ILiveLightweightScope)root).addListener(invokedTestsListener);
    }
    
    this.viewer = viewer;
  }
  
  private final ILightweightScopeListener invokedTestsListener = new ILightweightScopeListener(){
	  public void testsChanged(final ILiveLightweightScope scope) {
		  // Scope notifications may arrive off the UI thread, so the refresh is posted
		  // asynchronously to the display thread.
		  Display.getDefault().asyncExec(new Runnable() {		
			  public void run() {
				  viewer.refresh();		  
			  }
		  });
	  }	  
  };
}
