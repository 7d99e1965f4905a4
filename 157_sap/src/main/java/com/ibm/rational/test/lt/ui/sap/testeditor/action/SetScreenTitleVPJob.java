/*
 * Runs a background job that turns the screen-title verification point on or off for each
 * SapScreen the base job passes to handleObject, following the job's enable flag. A screen with no
 * verification point gets one only when enabling. Each changed screen is marked modified in the
 * model state manager. refreshElement then updates the screen's layout provider so its detail
 * controls, selection and other views show the new state.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPScreenTitle;
import com.ibm.rational.test.lt.testeditor.jobs.VpSettingJob;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.SapLayoutScreen;

import org.eclipse.swt.widgets.Display;

public class SetScreenTitleVPJob extends VpSettingJob {

  public SetScreenTitleVPJob(TestEditor editor, Display jobDisplay) {
    super(editor, jobDisplay, TestEditorActionMessages.WINDOW_TITLE_VP_JOB_LABEL, SapUiPlugin.getDefault().getHelper());
    // Select-all is switched off for this job.
    setSelectAll( false);
  }

  @Override
  protected String getCompletionKey() {
    // The key is only a prefix, which the base job completes itself.
    return "WINDOW_TITLE_VP_JOB_COMPLETION_"; //$NON-NLS-1$
  }

  @Override
  public boolean handleObject(CBActionElement object) {
    // The cast assumes the job only ever hands SapScreen elements to this method.
    SapScreen win = (SapScreen) object;
    SapVPScreenTitle vp = win.getSapVPScreenTitle();
    boolean modified = false;
    // An existing verification point is changed only when its enabled state differs from the job's
    // flag, so repeated runs report no change.
    if (vp != null) {
      if (vp.isEnabled() != isEnable()) {
        win.setSapVPScreenTitle( isEnable() );
        modified = true;
      }
    }
    else {
      // With no verification point, disabling is a no-op; enabling creates one and re-reads it so
      // vp is not null for the state update below.
      if (isEnable()) {
        win.setSapVPScreenTitle( true );
        vp = win.getSapVPScreenTitle();
        modified = true;
      }
    }

    if ( modified) {
      // Marks both the screen and its verification point as modified in the editor so the change
      // is tracked.
      ModelStateManager.setStatusModified( win, vp, getEditor() );
    }

    return modified;
  }

  @Override
  protected void refreshElement(CBActionElement element) {
    super.refreshElement( element);
    ITestEditorExtensionContext ctxt= getEditor().getProviders( element);
    // The cast assumes screens always use a SapLayoutScreen layout provider.
    SapLayoutScreen phandler= (SapLayoutScreen)ctxt.getLayoutProvider();
    // Controls are rebuilt only when this element is the one shown and its details panel is
    // visible; selection and change notice happen in every case.
    if( phandler.getCurrentElement()==element && phandler.getDetails().isVisible())
      phandler.refreshControls(element);
    phandler.setSelection( element);
    phandler.objectChanged( null);  // refresh this element in other view
  }
}
