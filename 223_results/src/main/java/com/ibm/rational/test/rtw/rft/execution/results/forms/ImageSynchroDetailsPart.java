/*
 * Opens the bitmap synchronization view whenever this details part is given a verdict event to
 * show. setInput passes the input to the base class first, then calls openSynchView. openSynchView
 * finds the view by id on the active page of the active workbench window, opens it if it is not
 * there, and brings it to the top. A PartInitException is logged through PDLog instead of being
 * thrown.
 */
package com.ibm.rational.test.rtw.rft.execution.results.forms;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.logviewer.forms.base.VerdictEventDetailsPart;
import com.ibm.rational.test.rtw.rft.execution.results.RtwRftResultsPlugin;

import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.editor.FormPage;

public class ImageSynchroDetailsPart extends VerdictEventDetailsPart
{
  public ImageSynchroDetailsPart() {
      super();
  }
  
  public ImageSynchroDetailsPart( FormPage page ) {
      super(page) ;
  }
  
  protected void setInput( Object input) {
      super.setInput(input) ; 
      // Only verdict events open the view; any other input is handled by the base class alone.
      if (input instanceof TPFVerdictEvent)
          openSynchView() ;
  }
  
  public static void openSynchView ()
  {
      IViewPart view ;
      
      IWorkbenchWindow wb_win = PlatformUI.getWorkbench ().getActiveWorkbenchWindow () ;
      
      // findView returns null when the view is not open on the active page, and only that case
      // makes showView run below.
      view = wb_win.getActivePage ().findView ("com.ibm.rational.test.rtw.rft.execution.results.view.BitmapSyncView") ;
     
      try {
          if (view == null) 
              wb_win.getActivePage ().showView("com.ibm.rational.test.rtw.rft.execution.results.view.BitmapSyncView") ;
          
          wb_win.getActivePage ().bringToTop(view) ; }
       catch (PartInitException e) {
           PDLog.INSTANCE.log(RtwRftResultsPlugin.getDefault(), "CRRTWF0301E_EXECRESULT_EXCEPTION", 69, e);
       }
   }
   
   public void selectionChanged( IFormPart part, ISelection selection ) {
       super.selectionChanged( part, selection) ;
   }
}
