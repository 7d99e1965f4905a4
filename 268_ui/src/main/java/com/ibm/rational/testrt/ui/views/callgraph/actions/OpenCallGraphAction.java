/*
 * Menu action for object contributions and editors that opens the call graph view and hands it the
 * latest structured selection. The workbench calls setActivePart or setActiveEditor and
 * selectionChanged before run; run dereferences part, so a setter must have run first, while
 * selection may still be null.
 */
package com.ibm.rational.testrt.ui.views.callgraph.actions;

import com.ibm.rational.testrt.ui.views.callgraph.CallgraphView;
import com.ibm.rational.testrt.ui.views.callgraph.Log;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.part.ShowInContext;

/**
 * A basic call graph menu action delegate. Extend for your own specialized actions delegates 
 */
public class OpenCallGraphAction extends ActionDelegate implements IObjectActionDelegate, IEditorActionDelegate {
  /**
   * Keeps the last structured selection; any other kind of selection leaves the previous value in
   * place.
   */
  private IStructuredSelection selection;
  protected IWorkbenchPart    part;


  public void run(IAction action) {
    try {
      // showView opens the view or brings it to the front and returns it; the cast expects the
      // view with this id to be a CallgraphView.
      CallgraphView viewPart = (CallgraphView) part.getSite().getPage().showView("com.ibm.rational.testrt.ui.views.callgraph.CallgraphView"); //$NON-NLS-1$
      viewPart.show(new ShowInContext(this, selection));
    }
    catch (PartInitException e) {
      // A view that fails to open is passed to the log with its exception, and run then returns
      // normally.
      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION,e);
    }
  }

  public void selectionChanged(IAction action,  ISelection a_selection) {
    if (a_selection instanceof IStructuredSelection) {
      this.selection = (IStructuredSelection) a_selection;
    }
  }

  public void setActivePart(IAction action, IWorkbenchPart workbenchPart) {
    part = workbenchPart;
  }

  public void setActiveEditor(IAction action, IEditorPart targetEditor) {
    part = targetEditor;
  }
}
