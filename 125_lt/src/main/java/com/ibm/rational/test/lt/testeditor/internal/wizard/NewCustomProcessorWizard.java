/*
 * Wizard that generates a Java class for a custom pre- or post-processor. The constructor picks
 * the processor interface from the participant according to the pre flag and hands it to a single
 * class page. init passes the selection to that page and records the workbench page where the
 * result is opened. On finish, ArbitraryService writes the class into the chosen package, and the
 * new compilation unit is then opened in an editor.
 */
package com.ibm.rational.test.lt.testeditor.internal.wizard;

import com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant;
import com.ibm.rational.test.lt.codegen.core.arbitrary.ArbitraryService;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.IDE;

public class NewCustomProcessorWizard extends Wizard {

	private final NewCustomProcessorClassWizardPage page;
	private final boolean pre;
	private final ICustomProcessorParticipant participant;
	private IWorkbenchPage workbenchPage;

	public NewCustomProcessorWizard(boolean pre,
			ICustomProcessorParticipant participant) {
		this.pre = pre;
		this.participant = participant;
		// performFinish repeats the same pre-flag choice of interface, so the page and the
		// generated class refer to the same processor interface.
		this.page = new NewCustomProcessorClassWizardPage(pre, pre ? participant.getPreProcessorInterface() : participant.getPostProcessorInterface());
		setWindowTitle(page.getTitle());
	}
	
	public void init(IWorkbenchPage workbenchPage, IStructuredSelection selection) {
		page.init(selection);
		this.workbenchPage = workbenchPage; 
	}

	public void addPages() {
		addPage(page);
	}
	
	/**
	 * Returns true only when the generated compilation unit exists afterwards. A failure to open
	 * the editor is only logged and still counts as success. A missing unit returns false, which
	 * keeps the wizard open.
	 */
	public boolean performFinish() {
		ArbitraryService srv = new ArbitraryService();
		srv.createProcessor(getFullyQualifiedName(), (IContainer)page.getPackageFragment().getResource(),
				pre ? participant.getPreProcessorInterface() : participant.getPostProcessorInterface(),
				pre ? participant.getPreProcessorArgumentString() : participant.getPostProcessorArgumentString());
        
		ICompilationUnit unit = page.getPackageFragment().getCompilationUnit(page.getTypeName()+".java");
     
        if(unit != null)
        {
        	if (unit.exists())
        	{
	            if(workbenchPage != null)
	            {
	            	try
					{
						IDE.openEditor(workbenchPage, (IFile) unit.getCorrespondingResource());
					}
					catch(Exception e)
					{
						LoadTestEditorPlugin.getInstance().logError(e);
					}
	            }
	            return true;
	        }
        }
        return false;
	}
	
	public String getFullyQualifiedName()
	{
		// Joins package and type with a dot; for example, package "a.b" and type "Proc" give
		// "a.b.Proc".
		return page.getPackageText() + "." + page.getTypeName(); //$NON-NLS-1$
	}
	
	public boolean open(Shell shell)
	{
		WizardDialog d = new WizardDialog(shell, this); 
		d.create();
		Point defaultSize = d.getShell().getSize();
		// Grows the dialog to at least 500 by 500 pixels and keeps any larger default dimension;
		// for example, a default of 420x600 becomes 500x600.
		d.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
		
		int r = d.open();
		// Only OK counts as success; cancel or any other return code gives false.
		if(r == WizardDialog.OK)
		{
			return true;
		}
		return false;
	}

}
