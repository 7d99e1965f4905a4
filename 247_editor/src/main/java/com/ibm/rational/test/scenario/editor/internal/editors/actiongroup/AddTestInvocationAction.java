/*
 * Adds one test invocation per chosen test file to the scenario, taking the files from a drop on
 * the editor or from a multi-select dialog. startDropOperation stores the validated dropped files.
 * run then fixes the file list, lets the inherited action create the children, refreshes the
 * invoked-tests provider and starts error checking. For each file, createChildren resolves the
 * file's invocation handler and stores it in currentActionHandler before calling createChild;
 * createNewModelObject reads that field to build the element.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.actiongroup;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IActionHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.extensibility.ITestInvocationActionHandler;
import com.ibm.rational.test.scenario.editor.internal.ScenarioEditorPlugin;
import com.ibm.rational.test.scenario.editor.internal.extensibility.TestInvocationFileDescriptor;
import com.ibm.rational.test.scenario.editor.util.TestSelectionDialogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;

public class AddTestInvocationAction extends NewModelElementAction {

    /**
     * Holds the files to invoke for the current run, set by selectTests either from
     * droppedElements or from the dialog.
     */
    private Collection<IFile> selectedTests;
    
    /**
     * Holds the handler for the file being processed in createChildren; createNewModelObject
     * depends on it, so it must be set before each createChild call.
     */
    private ITestInvocationActionHandler currentActionHandler;

    /**
     * Holds the files accepted by startDropOperation. While it is null, run opens the selection
     * dialog instead; cancelDropOperation resets it to null.
     */
    private List<IFile> droppedElements;

    @Override
	public AbstractScenarioEditor getTestEditor() {
		return (AbstractScenarioEditor) super.getTestEditor();
	}

    /**
     * A drop that is not a structured selection leaves droppedElements unchanged and returns
     * false; a structured one that fails validation sets it to null.
     */
    protected boolean startDropOperation(CBActionElement target, ISelection droppedElements) {
        if (droppedElements instanceof IStructuredSelection) {
            Object[] resources = ((IStructuredSelection) droppedElements).toArray();
            this.droppedElements = validateDropFiles(resources);
            if (this.droppedElements != null)
                return true;
        }
        return false;
    }

    /**
     * Validation is all-or-nothing: it returns null for an empty array or when any element fails
     * to adapt to an IFile with an invocation handler; otherwise it returns every file in drop
     * order. For example, dropping two test files and a folder yields null.
     */
    private List<IFile> validateDropFiles(Object[] resources) {
        if (resources.length == 0)
            return null;

        IAdapterManager adapterManager = Platform.getAdapterManager();
        ArrayList<IFile> ret = null;
        for (Object res : resources) {
            Object adapted = adapterManager.getAdapter(res, IResource.class);

            if (!(adapted instanceof IFile))
                return null;

            if (getCreateActionHandler((IFile) adapted) == null)
                return null;

            if (ret == null)
                ret = new ArrayList<IFile>();
                    
            ret.add((IFile) adapted);
        }

        return ret;
    }

    public void cancelDropOperation() {
        droppedElements = null;
    }
    
    @Override
    public void run() {
        // Returning here when no tests were chosen means super.run() is never reached and the
        // scenario is left unchanged.
        if (!selectTests())
            return;
        super.run();
        
        // The refresh comes after super.run() so that the provider covers the invocations just
        // added; error checking on the editor follows.
        getTestEditor().getInvokedTestsProvider().refresh();
                
        TestEditorPlugin.getInstance().runErrorCheckingJob(getTestEditor());
    }

    /**
     * Builds one element per selected file, in selection order. Files without a handler are
     * skipped, so the list can be shorter than the selection or even empty.
     */
    protected List<CBActionElement> createChildren(IAddChangeContext context ) {
        ArrayList<CBActionElement> ret = new ArrayList<CBActionElement>();

        for (IFile test : selectedTests ) {
            currentActionHandler = getCreateActionHandler(test);
            if (currentActionHandler == null) {
                // TODO: add error here?
                continue;
            }
            
            // createChild goes through createNewModelObject, which uses the handler assigned just
            // above.
            IAbstractTestInvocation ati =  (IAbstractTestInvocation) createChild(context);
            currentActionHandler.setInvokedTestFile(ati, test);
            
            ret.add(ati);
        }
        return ret;
    }

    @Override
    protected CBActionElement createNewModelObject(IAddChangeContext context) {
        return currentActionHandler.createNew( context );
    }

    /**
     * Resolves the handler in a chain: workspace test file, then its resource type, then the
     * registered invocation descriptor, then the editor's providers for that model element type,
     * then their action handler. A missing link gives null; a missing provider or an unsuitable
     * handler is also logged.
     */
    private ITestInvocationActionHandler getCreateActionHandler(IFile test) {
        ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(test.getFullPath());
        if (testFile == null) {
            return null;
        }
	    TestInvocationFileDescriptor testInvocationFileDescriptor = ScenarioEditorPlugin.getDefault().getExtensionRegistry().getTestInvocationFileDescriptor(testFile.getResourceType());
	    if (testInvocationFileDescriptor == null) {
	        return null;
	    }
        ITestEditorExtensionContext objectExt = getTestEditor().getProviders(testInvocationFileDescriptor.getModelElementType());
	    if (objectExt == null) {
	        ScenarioEditorPlugin.getDefault().logError(NLS.bind("No modelObjectDescriptor defined for object type {0} in extension {1}", testInvocationFileDescriptor.getModelElementType(), testInvocationFileDescriptor));
	        return null;
	    }
	    IActionHandler actionHandler = objectExt.getActionHandler();
	    // A null handler is logged here and then also fails the instanceof test below, which logs
	    // a second message and returns null.
	    if (actionHandler == null) {
	        ScenarioEditorPlugin.getDefault().logError(NLS.bind("No actionHandler defined for object type {0} in extension {1}", testInvocationFileDescriptor.getModelElementType(), testInvocationFileDescriptor));
	    }
	    if (!(actionHandler instanceof ITestInvocationActionHandler)) {
	        ScenarioEditorPlugin.getDefault().logError(NLS.bind("actionHandler defined for object type {0} in extension {1} must implement interface ITestInvocationActionHandler", testInvocationFileDescriptor.getModelElementType(), testInvocationFileDescriptor));
	        return null;
	    }
	    return (ITestInvocationActionHandler) actionHandler;
    }

    /**
     * Dropped files take precedence over the dialog; a null or empty dialog result makes run stop.
     */
    private boolean selectTests() {
        if (droppedElements != null) {
            selectedTests = droppedElements;
            return true;
        }
        selectedTests = TestSelectionDialogUtils.selectMultipleTests(getTestEditor().getSite().getShell(), getSelectableTypes(), null );
        if (selectedTests == null || selectedTests.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Offers only the resource types whose model element type has providers with an action handler
     * in this editor; the set keeps each type once even if several descriptors share it.
     */
    private Set<String> getSelectableTypes() {
        HashSet<String> ret = new HashSet<String>();
        final AbstractScenarioEditor testEditor = getTestEditor();
        Collection<TestInvocationFileDescriptor> descriptors = ScenarioEditorPlugin.getDefault().getExtensionRegistry().getInvokableFileDescriptors();
        for (TestInvocationFileDescriptor desc : descriptors) {
            ITestEditorExtensionContext objectExt = testEditor.getProviders(desc.getModelElementType(), false);
            if (objectExt == null || !objectExt.hasActionHandler()) { 
                continue;
            }
            ret.add(desc.getTestResourceType());
        }
        return ret;
    }
}
