/*
 * Replaces the workbench delete with a refactoring. The selected resources are gathered from the
 * selection provider and wrapped in DeleteResourceData. That data goes to a delete processor, a
 * DeleteRefactoring and a wizard opened through RefactoringWizardOpenOperation. The constructor
 * subscribes the action to the provider, so its enablement follows the selection.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.DeleteResourceData;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.DeleteResourceWizard;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.DeleteTestResourceProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.ltk.core.refactoring.participants.DeleteRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.ui.actions.DeleteResourceAction;

public class TestRTDeleteResourceAction extends DeleteResourceAction
	{
	private IShellProvider shell;

	private ISelectionProvider selection_provider;

	public TestRTDeleteResourceAction(IShellProvider _shell, ISelectionProvider sp)
		{
		super(_shell);
		shell	= _shell;
		selection_provider	= sp;
		sp.addSelectionChangedListener(this);
		}

	/**
	 * Adaptable elements are first turned into resources, and other objects are skipped. The first
	 * resource fixes the project and type. Later resources from the same project are added only if
	 * that first type was non-null. For example, two files in project A give both files; a file in
	 * A followed by one in B gives an empty list, so run does nothing.
	 */
	public List<IResource> getSelectedResources()
		{
		ArrayList<IResource> list	= new ArrayList<IResource>();
		
		ISelection selection	= selection_provider.getSelection();
		if (selection instanceof IStructuredSelection)
			{
			IStructuredSelection ss	= (IStructuredSelection) selection;
			ModelAccess.TestResourceType kind	= null;
			boolean has_kind		= false;
			IProject prj			= null;
			for (Iterator<?> I=ss.iterator(); I.hasNext(); )
				{
				Object obj	= I.next();
				if (obj instanceof IAdaptable)
					obj	= ((IAdaptable) obj).getAdapter(IResource.class);
				
				if (obj instanceof IResource)
					{
					IResource f	= (IResource) obj;
					ModelAccess.TestResourceType type	= ModelAccess.getResourceType(f);
					if (!has_kind)
						{
						kind		= type;
						has_kind	= true;
						prj			= f.getProject();
						list.add(f);
						}
					else if (prj!=null && prj.equals(f.getProject()))
						{
						if (kind!=null)
							list.add(f);
						}
					else
						{
						// resources from different projects are not deleted together
						list.clear();
						return list;
						}
					}
				}
			}
		
		return list;
		}
	
	@Override
	public void run()
		{
		List<IResource> res	= getSelectedResources();
		if (res!=null && res.size()>0)
			{
			DeleteResourceData data				= new DeleteResourceData(res);
			DeleteTestResourceProcessor processor	= new DeleteTestResourceProcessor(data, shell.getShell());
			DeleteRefactoring ref		= new DeleteRefactoring(processor);

			DeleteResourceWizard wizard	= new DeleteResourceWizard(ref, data);
			RefactoringWizardOpenOperation op	= new RefactoringWizardOpenOperation(wizard);
			try
				{
				op.run(shell.getShell(), MSG.DialogTitle_for_FailedTestSuiteDeleteAction);
				// Listeners are restored only when the wizard operation returns normally. An
				// InterruptedException skips this call.
				processor.restoreResourceChangeListeners();
				} 
			catch (InterruptedException e)
				{
				// Do nothing. Operation has been canceled by user.
				}
			}
		}
	}
