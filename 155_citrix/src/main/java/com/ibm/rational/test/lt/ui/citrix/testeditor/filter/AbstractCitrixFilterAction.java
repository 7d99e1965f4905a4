/*
 * Toggles a filter on the load test editor's main tree each time the editor action runs.
 * setActiveEditor keeps the editor and enables the action only for a load test editor holding an
 * LTTest. run then hands the current tree selection to the subclass through setSelection, and
 * either creates and installs the subclass filter or removes the installed one. Afterwards the
 * selection is trimmed to elements still shown, and the action's checked state follows whether a
 * filter is installed.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.filter;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public abstract class AbstractCitrixFilterAction implements IEditorActionDelegate
{
  /**
   * Null while no filter is installed; otherwise it is the filter added to the tree, which the
   * next run removes.
   */
  protected ViewerFilter  m_filter = null;
  protected LoadTestEditor m_editor;


  protected abstract void setSelection( StructuredSelection ss );
  protected abstract ViewerFilter createFilter();

  public AbstractCitrixFilterAction()
  {
    super();
  }

  public void selectionChanged( IAction action, ISelection selection )
  {

  }

  public void setActiveEditor( IAction action, IEditorPart targetEditor )
  {
   
    
        CBTest test = null;
        if(targetEditor instanceof LoadTestEditor)
        {
             m_editor = (LoadTestEditor)targetEditor;
            if(m_editor != null)
            {
                test = m_editor.getTest();
            }
        }else{
          m_editor = null;
        }
        
        action.setEnabled( (m_editor != null) && test != null && (test instanceof LTTest));
  
  }

  public void run( IAction action )
  {
    if(getTestEditor() == null)
    {
        return;
    }
    TreeViewer t = getTestEditor().getForm().getMainSection().getTreeView();
    StructuredSelection ssel = ( StructuredSelection ) t.getSelection();

    // Called before createFilter, so subclasses that build their filter from the selection see the
    // current one.
    setSelection(ssel);

    if( m_filter == null )
    {
      m_filter = createFilter();

      getTestEditor().getForm().getTreeSection().filterActivated(m_filter, false);
      t.addFilter( m_filter );

    }
    else{

      t.removeFilter( m_filter );
      getTestEditor().getForm().getTreeSection().filterActivated(m_filter, false);
      
      m_filter = null;
      
    }

    // The filter may have removed elements from the original selection:
    // only the selected elements still shown in the tree are selected again,
    // and the test itself is selected when none of them remains.
    
    Object[] selectedElements = ssel.toArray( );
    ArrayList newSelection = new ArrayList();
    
    for (int i = 0; i < selectedElements.length; i++) {
      if (t.testFindItem(selectedElements[i]) != null)
        newSelection.add(selectedElements[i]);
    }
    
    // Example: if the only selected element is hidden by the new filter, the list is empty and the
    // host test is selected instead.
    if (newSelection.isEmpty())
        newSelection.add(getTestEditor().getForm().getHostTestEditor().getTest());       

    t.setSelection(new StructuredSelection(newSelection));
    action.setChecked( m_filter != null );

  }

  private TestEditor getTestEditor( )
  {
    return m_editor;
  }
}
