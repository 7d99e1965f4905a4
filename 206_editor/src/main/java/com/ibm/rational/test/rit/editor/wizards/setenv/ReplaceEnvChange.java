/*
 * A refactoring change that switches one RIT test invocation to another environment id and records
 * the invocation as modified in the editor. ReplaceEnvChangeEngine builds one for each invocation
 * shown as a leaf in the preview tree. perform returns a change with the old and new values
 * swapped, which serves as its undo.
 */
package com.ibm.rational.test.rit.editor.wizards.setenv;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;

	/**
	 * This class is used to display each element that is changed in the refactoring preview
	 */
	public class ReplaceEnvChange 
		extends Change
	{
		private AbstractScenarioEditor	editor ;
		private RITTestInvocation invoke ;
		private String new_environment_id ;
		private String invoke_name ;
		private String new_env_name ;
		private String old_env_name ;

		public ReplaceEnvChange(RITTestInvocation inv, String new_env_id, String new_env_name, String old_env_name, AbstractScenarioEditor editor)
		{
			this.invoke = inv ;
			this.new_environment_id = new_env_id ;
			this.editor = editor ;
			// The invocation label is computed once here, so getName keeps showing the text taken
			// at construction.
			invoke_name = editor.getProviders(invoke).getLabelProvider().getText(invoke);
			this.new_env_name = new_env_name ;
			this.old_env_name = old_env_name ;
		}

		@Override
		public Change perform(IProgressMonitor pm) throws CoreException {
			// The current id is read at perform time, so the returned undo restores the id the
			// invocation actually held. Example: id A replaced by B yields a change back to A
			// whose names are swapped.
			String old_env_id = invoke.getEnvironmentId() ;
			invoke.setEnvironmentId( new_environment_id ) ;
			ModelStateManager.setStatusModified(invoke, null, editor) ;
			return new ReplaceEnvChange(invoke, old_env_id, old_env_name, new_env_name, editor) ;
		}

		@Override
		public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
			// No checks are made: the change is always reported valid, and
			// initializeValidationData gathers nothing.
			RefactoringStatus status = new RefactoringStatus() ;
			return status ;
		}

		@Override
		public void initializeValidationData(IProgressMonitor pm) {
		}

		@Override
		public String getName() {
			return NLS.bind(MSG.REC_label, new_env_name, invoke_name ) ;
		}

		@Override
		public Object getModifiedElement() {
			return invoke;
		}
	}
