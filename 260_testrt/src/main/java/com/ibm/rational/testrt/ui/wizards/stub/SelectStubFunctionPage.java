/*
 * Lets the user pick the C function declaration that a new stub behavior will target, and finds
 * the existing stub file that already stubs that function. Selection events from the search widget
 * store the chosen declaration, pass its project to the enclosing NewStubBehaviorWizard and
 * recompute page completion. The project must be set before createControl, because only
 * createControl hands it to the widget. The map from functions to stub files is built by scanning
 * the project's stub files the first time getTestAssetStubFile is called, and is then reused.
 */
package com.ibm.rational.testrt.ui.wizards.stub;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.widgets.TestAssetSearchWidget;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * The page to select the function for which we want to create
 * a new stub behaviour.
 */
public class SelectStubFunctionPage extends WizardPage
implements ISelectionChangedListener, IDoubleClickListener
{
	/**
	 * Search tree created in createControl; it is null before then, which is why setFunction and
	 * loadBehaviors check it.
	 */
	private TestAssetSearchWidget selector;

	/**
	 * Chosen function; it may be set through setFunction before the control exists, and
	 * createControl then applies it to the widget.
	 */
	private IFunctionDeclaration selection;
	private ICProject project;
    
    /**
     * Maps each function stubbed by a stub file of the project to that file; null until
     * loadBehaviors runs, and never rebuilt afterwards.
     */
    private HashMap<IFunctionDeclaration, IFile> behaviors; 

	public SelectStubFunctionPage(String pageName) {
		super(pageName);
	}

	public TestAssetSearchWidget getSelector() { return selector; }
	
	public void createControl(Composite parent)
	{
		selector = new TestAssetSearchWidget(parent, false, SWT.NONE);
		// The viewer filter lets only function declarations through, shown under the function-only
		// label.
		selector.addFilter(
			new int[]{
			    73, 
			    74
			}, 
			WIZARDMSG.TESTCASE_ONLY_FUNC_LABEL, 
			new ViewerFilter() 
			{
				public boolean select(Viewer viewer, Object parentElement, Object element) 
				{
					return element instanceof IFunctionDeclaration; 
				}
			}
		);
		setControl(selector);
		selector.getViewer().addDoubleClickListener(this);
		selector.getViewer().addSelectionChangedListener(this);
		// The project is only forwarded here, so a setProject call after this point does not reach
		// the widget.
		selector.setProject(this.project);
			
		setPageComplete(false);
		
		// Applies a function given through setFunction before the widget existed.
		if (selection != null){
			setSelection(selection);
		}

		PlatformUI.getWorkbench().getHelpSystem().setHelp(selector, "com.ibm.rational.testrt.test.ui.wuwb0010");
	}
	
	public void setSelection(IDeclaration asset) { selector.setDeclaration(asset); }
	
	private void loadBehaviors()
	{
	    // The map is built at most once; if the project was null on the first call, the map stays
	    // empty for the life of the page.
	    if (behaviors != null) return;	    
        behaviors = new HashMap<IFunctionDeclaration, IFile>();
        DeferredProgressMonitorDialog dlg = new DeferredProgressMonitorDialog(
    			(selector == null) 
    			?	PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell() 
    			:	selector.getShell(),
    			1000
    	);
        if (project != null) {
            try {
                // Read all the stub files to map each stubbed function to its file
                List<IFile> stubs = new ArrayList<IFile>(); 
                // The visitor fills the list with the files to parse, and the progress total is
                // their count.
                project.getProject().accept(new FilesByExtensionVisitor("stub", stubs));
                dlg.beginTask(WIZARDMSG.NSW_PARSE_TASK_NAME, stubs.size()); 
                for (IFile file : stubs) {
                    try {
                        // An IOException skips this file, logged by name, and the scan goes on
                        // with the next one.
                        Stub stub = (Stub)ModelAccess.reload(file);
                        Symbol symbol = stub.getStubbedFunction();
                        // Files whose stubbed symbol does not resolve to a declaration are left
                        // out of the map; when two files stub the same function, the later one in
                        // the list wins.
                        IFunctionDeclaration stub_assets = 
                            TestAssetAccess.getFunction(symbol, project, dlg);
                        if (stub_assets != null) {
                            IFunctionDeclaration stub_function = stub_assets;
                            behaviors.put(stub_function, file);
                        }
                    }
                    catch (IOException x) { Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, file.getFullPath().toPortableString()); }
                    // The file is counted even when it failed to load, so progress still reaches
                    // the total.
                    dlg.worked(1);
                }
                dlg.done();
            } 
            catch (CoreException x) { Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x); }
        }

    	if (selection != null && selector != null){
			setSelection(selection);
		}
	}

	public boolean canFlipToNextPage()
	{
		return isPageComplete();
	}
	
	public IWizardPage getNextPage()
	{
		saveSettings();
		return super.getNextPage();
	}

	public boolean isPageComplete()
	{
		return validate();
	}
	
	private boolean validate()
	{
		// A null or empty widget selection leaves the page incomplete and shows an error; any
		// selection clears the message.
		if (selector.getSelection() == null || selector.getSelection().isEmpty()){
			setErrorMessage(WIZARDMSG.NSW_NO_FUNCTION_SELECTED_ERROR);
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	public IDialogSettings getDialogSettings() { return getWizard().getDialogSettings(); }
	
	public void saveSettings() {
	}
	
	public IFunctionDeclaration getFunction() { return selection; }
    
    /**
     * Returns the stub file that already stubs the chosen function, or null when none does or
     * nothing is chosen; the first call triggers the project scan.
     */
    public IFile getTestAssetStubFile() {
        loadBehaviors();
        IDeclaration asset = (IDeclaration)selection;
        return behaviors.get(asset);
    }

	protected void setFocus() {
		selector.setFocus();
	}

	public void setProject(ICProject _project) {
		this.project = _project;
	}
	
	/**
	 * Stores the function and shows it in the widget if the control already exists; otherwise
	 * createControl applies it later.
	 */
	public void setFunction(IFunctionDeclaration fct) {
		selection = fct;
		if (selector != null) {
			setSelection(fct);
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent event) {
		// Double-clicking advances to the next page only once validation passes.
		if (isPageComplete())
			getWizard().getContainer().showPage(getNextPage());
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) 
	{
	   // The finally block recomputes completion on every path, including the early returns for a
	   // missing widget or an empty selection.
	   try {
		    if(selector == null){
				return;
			}
			
			List<IDeclaration> decs = selector.getSelection();
			
			if(decs == null || decs.size() == 0){
				return;
			}
			
			// IFunction is tested first, but both branches store the declaration and give its
			// project to the wizard; any other element type keeps the previous selection. The cast
			// needs the page to be hosted in a NewStubBehaviorWizard.
			if (decs.get(0) instanceof IFunction)
			{
				this.selection = (IFunction)decs.get(0);
				NewStubBehaviorWizard wiz = ((NewStubBehaviorWizard)getWizard());
				wiz.setProject(selection.getCProject());
			}
			else if (decs.get(0) instanceof IFunctionDeclaration)
			{
				this.selection = (IFunctionDeclaration)decs.get(0);
				NewStubBehaviorWizard wiz = ((NewStubBehaviorWizard)getWizard());
				wiz.setProject(selection.getCProject());
			}
	    }
	    finally {
	        setPageComplete(validate());
	    }
	}
}
