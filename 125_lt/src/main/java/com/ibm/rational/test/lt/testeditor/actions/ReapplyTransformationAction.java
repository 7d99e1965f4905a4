package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.datatransform.testgen.DataTransformer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.SelectTransformDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

// define a set of actions to apply or remove a data transformation (data set)
public class ReapplyTransformationAction extends Action {		
		
	// the progress dialog
	class RetransformDlg extends ProgressMonitorDialog {
		
		// Constructor
		public RetransformDlg(Shell parent) {
			super(parent);
			// Cancelable so the monitor's isCanceled() can become true and the transformer can
			// stop early.
			setCancelable(true);
			setOpenOnRun(true);
			
			// set the action image
			ImageDescriptor id = AbstractUIPlugin.imageDescriptorFromPlugin(
					"com.ibm.rational.test.lt.testeditor", "/icons/wizban/recorrdcw_wiz.gif"); //$NON-NLS-1$ //$NON-NLS-2$
			// This sets the image on the enclosing action, not on the dialog.
			ReapplyTransformationAction.this.setImageDescriptor(id);		
		}
		
	
		@Override
		protected void finishedRun() {			
			super.finishedRun();						
		}		
		
		@Override
		protected void cancelPressed() {			
			super.cancelPressed();
		}

		// compute the contents and enable the Cancel button
		@Override
		protected Control createContents(Composite parent) {
			Control control = super.createContents(parent);
			setOperationCancelButtonEnabled(true);
			return control;
		}
	};
	
	// The ProgressMonitor Operation	
	class RetransformOp implements IRunnableWithProgress {
		
		private IStatus m_status;
		private List<CBActionElement> m_result;
		
		List<CBActionElement> getResult() {	return m_result; }
		IStatus getStatus() { return m_status; }
		
		// Constructor
		public RetransformOp() { }
		
		// The ProgressMonitor Operation
		public void run(IProgressMonitor mon)
			throws InvocationTargetException, InterruptedException 
		{
			LTTest test = m_editor.getLtTest();

			// The transformer fills this list with the elements it changed; run() marks each one
			// as modified afterwards.
			m_result = new ArrayList<CBActionElement>();
			
			// got a string => untransform
			if (m_arg instanceof String)
				m_status = DataTransformer.getInstance().unTransformData(
						test, mon, m_result);
			else // got an IDataTransform interface 
				m_status = DataTransformer.getInstance().transformData(
						test, (IDataTransform) m_arg, mon, m_result);					
			
			// The cancel entry is added only when the transformer returned a MultiStatus; a plain
			// status leaves a cancelled run unreported in the error dialog.
			if (mon.isCanceled() && m_status.isMultiStatus()) {
				((MultiStatus)m_status).add(new Status(IStatus.CANCEL, 
						"com.ibm.rational.test.lt.testeditor", //$NON-NLS-1$
						TestEditorPlugin.getString("User.Cancel"))); // $NON-NLS-1$
			}
		}				
	}	
	
	// The action ID
	public static final String ACTION_DEFINITION_ID = "com.ibm.rational.test.lt.testeditor.Transfroms"; //$NON-NLS-1$
	
	// the Load Test Editor to which this action belongs
	private LoadTestEditor m_editor;
	
	// the ProgressMonitor Op argument 
	// (set by warn())
	private Object m_arg;	
		
	// Constructor
	public ReapplyTransformationAction(LoadTestEditor editor)
	{
		super();		
		
		// The definition ID and the action ID are the same string.
		setActionDefinitionId(ACTION_DEFINITION_ID);
		setId(ACTION_DEFINITION_ID);
		
		setTestEditor(editor);
	}
	
	
	// set the Action Target (test editor, typically)
	public void setTestEditor(LoadTestEditor editor)
	{
		m_editor = editor;
	}
		

	// execute the action
	public void run()
	{							
		// cancel any pending cut operation
		m_editor.cancelCutOperation();			

		// issue the (one) warning message and return if we don't want to continue
		if (!warn())
			return;
		
		// run the ProgressMonitor Operation
		RetransformDlg dlg = new RetransformDlg(Display.getDefault().getActiveShell());
		RetransformOp op = new RetransformOp();
		try {
			// Blocks the UI until the operation ends; any exception is reported and execution
			// still continues to the refresh below.
			PlatformUI.getWorkbench().getProgressService().runInUI(dlg, op, null);
		}
		catch (InvocationTargetException e) {
			MessageDialog.openError(Display.getCurrent().getActiveShell(), 
					m_editor.getEditorName(), e.getLocalizedMessage());

			TestEditorPlugin.getDefault().getLogger().logError("0108E_GENERAL_ERROR", e);	
		}
		catch (InterruptedException e) {
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), 
					m_editor.getEditorName(), LoadTestEditorPlugin
					    .getResourceString("Op.Cancelled.Msg")); //$NON-NLS-1$
		}

		// mark the new CBActionElements as modified in the editor
		for (CBActionElement element : op.getResult())
			ModelStateManager.setStatusModified(element, null, m_editor);
		
		// refresh the editor display in any case
		m_editor.refresh();
		// The editor is refreshed and marked dirty even after a cancel or failure, since elements
		// may already have been changed.
		m_editor.markDirty();
		
		// was our mission a failure ?
		if (op.getStatus() != null && !op.getStatus().isOK()) {
			// The mask lets cancel, error and warning children of the status appear in the dialog.
			ErrorDialog.openError(Display.getCurrent().getActiveShell(), 
					m_editor.getEditorName(), LoadTestEditorPlugin
						.getResourceString("Retransf.Fails"), 
					op.getStatus(),	IStatus.CANCEL | IStatus.ERROR | IStatus.WARNING); 
		}
		
	}  // end of run()

	// issue one warning, and returns false if we want to cancel
	// the run() action
	private boolean warn() {
		boolean res;

		// issue a one-time generic confirmation message
		res = MessageDialog.openConfirm(Display.getDefault().getActiveShell(), 
				m_editor.getEditorName(), LoadTestEditorPlugin.getPluginHelper()
				   .getString("Transfrom.Dc.Wrn", m_editor.getProviders(
				        			(CBActionElement) m_editor.getTest())
							.getLabelProvider().getDisplayName()));
		
		// Declining the confirmation skips the transform selection dialog.
		if (!res)
			return false;

		// now push the Dialog
		List choices = new ArrayList();
		choices.addAll(AdapterHandler.getInstance().getIDataTransformList());	
		// "None" goes last, after every registered transform, and selecting it removes the
		// transformation.
		choices.add(LoadTestEditorPlugin.getResourceString("None")); //$NON-NLS-1$
		
		SelectTransformDialog dlg = new SelectTransformDialog(
				Display.getDefault().getActiveShell(), choices);
		
		// 0 is the OK return code
		if (dlg.open() == 0) {			
			// The first result is either an IDataTransform or the "None" string; RetransformOp
			// untransforms for any String and casts anything else to IDataTransform.
			m_arg = dlg.getFirstResult();
			return true;
		}
		
		// Cleared so a cancelled selection leaves no argument from an earlier run.
		m_arg = null;
		return false;	
	}
}
