/*
 * Opens the rules-based data-correlation wizard for a load test editor. Before the wizard opens,
 * an editor with unsaved changes must be saved or reloaded, as the user chooses in a three-button
 * question dialog. Saving runs in a progress dialog and is logged if it fails; reloading always
 * counts as success. The wizard dialog is then made at least 500 pixels wide and high.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.wizard.RulesDataCorrelationWizard;
import com.ibm.rational.test.lt.testeditor.wizard.WMSG;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Action for rules data correlation.
 */
public class RuleDataCorrelationAction extends Action {

  public static final String RULE_ACTION_DEFINITION_ID = "com.ibm.rational.test.lt.testeditor.ruleCorrelation"; //$NON-NLS-1$

  /**
   * A null editor disables the action and makes run do nothing.
   */
  private LoadTestEditor m_editor;

  public RuleDataCorrelationAction(LoadTestEditor testEditor) {
    super(LoadTestEditorPlugin.getResourceString("rpcDatacorrCommand"), //$NON-NLS-1$
        LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "rulesdc.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    setActionDefinitionId(RULE_ACTION_DEFINITION_ID);
    setId(RULE_ACTION_DEFINITION_ID);
    setTestEditor(testEditor);
  }

  public void setTestEditor(final LoadTestEditor testEditor) {
    m_editor = testEditor;
    setEnabled(m_editor != null);
  }

  public void run() {
    if (m_editor == null) {
      return;
    }
    final IEditorPart editorPart = m_editor;
    if (canProceed(editorPart)) {
      final RulesDataCorrelationWizard wizard = new RulesDataCorrelationWizard(m_editor);
      wizard.setNeedsProgressMonitor(true);
      IWorkbenchWindow w = editorPart.getSite().getWorkbenchWindow();
      // The wizard gets an empty selection because it works from the editor passed to its
      // constructor.
      wizard.init(w.getWorkbench(), new StructuredSelection());
      final WizardDialog dialog = new WizardDialog(w.getShell(), wizard);
      dialog.create();
      // The size is read after create(), once the dialog has its preferred size. For example, a
      // default of 420x600 becomes 500x600.
      Point defaultSize = dialog.getShell().getSize();
      // Ensure minimum size of 500x500
      dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
      dialog.open();
    }
  }

  /**
   * If the editor is not dirty (unsaved), we can go ; otherwise ask the user.
   */
  private boolean canProceed(final IEditorPart editorPart) {
    // Returns true only when the editor is clean, is saved successfully, or is reloaded.
    if (!editorPart.isDirty()) {
      return true;
    }
    int action = agreeToSave(editorPart.getSite().getWorkbenchWindow());
    // The value is the index of the pressed button in the array below: 0 is save and 1 is reload.
    // Cancel, or any other return such as closing the dialog, stops the action.
    if (action == 0) {
      return saveEditor(editorPart);
    } else if (action == 1) {
      return reloadEditor(editorPart);
    } else {
      return false;
    }
  }

  /**
   * @param w
   * @return [ SAVE, RELOAD, CANCEL ]
   */
  private int agreeToSave(IWorkbenchWindow w) {
    // The last argument makes save, index 0, the default button.
    final MessageDialog dialog = new MessageDialog(w.getShell(), //
        WMSG.DC_wizard_title, null, //
        WMSG.DC_recorrelate_unsaved_question, //
        MessageDialog.QUESTION, //
        new String[] { //
        AMSG.RDC_recorrelate_unsaved_save_response,//
            AMSG.RDC_recorrelate_unsaved_reload_response,//
            IDialogConstants.CANCEL_LABEL }, //
        0);
    return dialog.open();
  }

  private boolean saveEditor(final IEditorPart editorPart) {
    // When the editor refuses to save, the wizard is not opened.
    if (!m_editor.isOkToSave()) {
      return false;
    }
    ProgressMonitorDialog dialog = new ProgressMonitorDialog(editorPart.getSite().getShell());
    try {
      // The save runs in the UI thread (fork false) and cannot be cancelled. Any exception from
      // doSave is wrapped so that it reaches the catch blocks below.
      dialog.run(false, false, new IRunnableWithProgress() {
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
          try {
            editorPart.doSave(monitor);
          } catch (Exception e) {
            throw new InvocationTargetException(e);
          }
        }
      });
      return true;
    } catch (InvocationTargetException e) {
      LoadTestEditorPlugin.getLogger().logError("E0032_RULES_DC_FAILED", e);
      return false;
    } catch (InterruptedException e) {
      LoadTestEditorPlugin.getLogger().logError("E0032_RULES_DC_FAILED", e);
      return false;
    }
  }

  private boolean reloadEditor(final IEditorPart editorPart) {
    // Reloading discards the unsaved changes, so the wizard works on the last saved content.
    m_editor.reload();
    return true;
  }
}
