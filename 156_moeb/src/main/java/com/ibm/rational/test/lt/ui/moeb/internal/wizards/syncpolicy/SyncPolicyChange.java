package com.ibm.rational.test.lt.ui.moeb.internal.wizards.syncpolicy;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Model refactoring change.
 */
public class SyncPolicyChange extends Change
{
	private ISynchPolicyHost host;
	private String new_sync_policy;
	private String sync_policy_name;
	private String node_text;
	private LoadTestEditor editor;
	private String redo_sync_policy;
	private String redo_sp_name;

	public SyncPolicyChange(ISynchPolicyHost _host, String _new_sp, String _sp_name, LoadTestEditor ed)
	{
		editor = ed;
		host = _host;
		new_sync_policy = _new_sp;
		sync_policy_name = _sp_name;
		CBActionElement elm = (CBActionElement) host;
		// The node label is captured at construction, so getName does not need to query the editor
		// later.
		node_text = ed.getProviders(elm).getLabelProvider().getText(elm);
	}

	public Change perform(IProgressMonitor pm) throws CoreException
	{
		host.setSynchPolicy(new_sync_policy);
		CBActionElement elm = (CBActionElement) host;
		ModelStateManager.setStatusModified(elm, null, editor);

		// The returned undo change carries a null policy. Performing it sets the policy back to
		// null, which the engine requires of every host it collects, and its null policy selects
		// the undo label. Performing the undo change returns a change that applies the policy again.
		if (new_sync_policy == null)
			return new SyncPolicyChange(host, redo_sync_policy, redo_sp_name, editor);
		SyncPolicyChange undo = new SyncPolicyChange(host, null, null, editor);
		undo.redo_sync_policy = new_sync_policy;
		undo.redo_sp_name = sync_policy_name;
		return undo;
	}

	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException
	{
		// No validation data is kept, so the change always reports an empty, valid status.
		return new RefactoringStatus();
	}

	public void initializeValidationData(IProgressMonitor pm)
	{
	}

	public String getName()
	{
		String name;
		if (new_sync_policy == null)
     		name = NLS.bind(MSG.SPC_undo_label, node_text);
		else
     		name = NLS.bind(MSG.SPC_do_label, sync_policy_name, node_text);
		return name;
	}

	public Object getModifiedElement()
	{
		return host;
	}
}
