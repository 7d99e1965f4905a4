/*
 * Builds the change tree for the environment-replacement wizard from per-project data: a root
 * composite, then one composite per project, one per environment entry, and one ReplaceEnvChange
 * per invocation whose id differs from the target. Project and environment nodes are created only
 * when the first real change under them appears, so empty nodes never show. Performing the root
 * runs all children, then refreshes the editor on the UI thread.
 */
package com.ibm.rational.test.rit.editor.wizards.setenv;

import com.ibm.rational.test.rit.editor.utils.Util;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

public class ReplaceEnvChangeEngine
{
	public CompositeChange create(ReplaceEnvironmentWizardPage.ProjectData[] datas, AbstractScenarioEditor editor, IProgressMonitor pm)
	{
		pm.beginTask(MSG.RECE_task_name, datas.length) ;
		
		CompositeChange root = null ;
		
		// nothing to change: report a single composite without children
		if ( datas.length == 0 )
		{
			// With no project data the root has no children. With data where nothing differs, the
			// other root is returned, also childless.
			root = new CompositeChange( MSG.RECE_noChangesComposite_name) ;
		}
		else
		{
			// After the child changes run, the editor is marked dirty and refreshed synchronously
			// on the display thread.
			root = new CompositeChange( MSG.RECE_changesComposite_name) {
					@Override
					public Change perform(final IProgressMonitor pm) throws CoreException {
						Change c = super.perform(pm);
						editor.getSite().getShell().getDisplay().syncExec(new Runnable(){
							public void run() {
								// Skips the refresh when the editor's shell is gone or disposed.
								if(editor.getSite().getShell() == null || editor.getSite().getShell().isDisposed()) return;
								editor.markDirty();
								editor.refresh();
								
							}
						});
						return c;
						
					}
			};
		
			for( ReplaceEnvironmentWizardPage.ProjectData p : datas )
			{
				CompositeChange c_prj = null ;
				for ( ReplaceEnvironmentWizardPage.EnvironmentData e : p.envs )
				{	
					// A null target id means no replacement was chosen for this environment, so
					// its invocations are left alone.
					if ( e.new_environment_id != null )
					{
						CompositeChange c_env = null  ;
						for ( RITTestInvocation inv : e.invocations )
						{
							// Invocations already on the target are skipped. Example: ids X and Y
							// with target Y produce a change only for the X invocation.
							if ( ! Util.equals( inv.getEnvironmentId(), e.new_environment_id ) )
							{
								if ( c_prj == null )
								{
									c_prj = new CompositeChange( MSG.bind(MSG.RECE_project_name, p.project.getName()));
									root.add(c_prj) ;
								}	
								
								// Names are resolved per invocation but depend only on the entry,
								// so every change in one group carries the same pair.
								String old_env_name = p.getEnvName( e.old_environment_id ) ;
								String new_env_name = p.getEnvName( e.new_environment_id ) ;
								
								if ( c_env == null )
								{
									c_env = new CompositeChange( MSG.bind( MSG.RECE_environment_name, old_env_name, new_env_name ) ) ;
									c_prj.add(c_env) ;
								}		
								ReplaceEnvChange chg = new ReplaceEnvChange(inv, e.new_environment_id, new_env_name, old_env_name, editor) ;
								c_env.add( chg ) ;
							}
						}
					}
				}
				
				// One progress unit per project, counted whether or not it produced changes.
				pm.worked(1) ;
			}
		}	
		return root ;
	}
}
