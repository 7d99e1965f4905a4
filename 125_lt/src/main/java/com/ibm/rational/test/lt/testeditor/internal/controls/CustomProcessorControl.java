/*
 * Builds a form section where the user names a custom pre-processor and post-processor class for
 * an ICustomProcessorParticipant, and writes each edit back into that participant. createControl
 * lays out one row for each processor kind the participant declares an interface for.
 * ModifyListeners on the text fields turn the text into CustomPreProcessor or CustomPostProcessor
 * model objects and then call modelChanged. setInput swaps the participant and reloads the fields
 * with the listeners detached, so loading text is not echoed back as a model edit. Subclasses
 * supply the workbench page and selection that the type dialog and the creation wizard need.
 */
package com.ibm.rational.test.lt.testeditor.internal.controls;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPostProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPreProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.internal.wizard.NewCustomProcessorWizard;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class CustomProcessorControl {

    /**
     * Model object the fields read from and write to. setInput replaces it, and the listeners read
     * it when an event fires, so later edits go to the new participant.
     */
    private ICustomProcessorParticipant  participant;
    /**
     * Stays null when the participant reports no pre-processor interface, so every use checks for
     * null first.
     */
    private Text                         preprocessor;
    private Text                         postprocessor;
    /**
     * Created lazily once and then reused, so uninstallModifyListeners removes the same instance
     * that installModifyListeners added.
     */
    private ModifyListener               preListener;
    private ModifyListener               postListener;


    public CustomProcessorControl(ICustomProcessorParticipant template) {
        super();
        participant = template;
    }

    public Control createControl(Composite parent, FormToolkit toolkit) {
        Composite ret = toolkit.createComposite(parent);
        // Four columns match the four widgets createClassField adds for each row: label, text
        // field, Browse button and Create button.
        ret.setLayout(new GridLayout(4,false));

        // A null interface name means the participant takes no processor of this kind, so no row
        // is built and the field stays null.
        String interfaceName = participant.getPreProcessorInterface();
        if(interfaceName != null) {
            preprocessor = createClassField(Messages.PROCESSORS_PRE, interfaceName, true, ret, toolkit);
        }
        interfaceName = participant.getPostProcessorInterface();
        if(interfaceName != null) {
            postprocessor = createClassField(Messages.PROCESSORS_POST, interfaceName, false, ret, toolkit);
        }
        installModifyListeners();
        return ret;
    }

    private void installModifyListeners() {
        if(preprocessor != null) {
            if(preListener == null) {
                preListener = new ModifyListener() {
                    @Override
                    public void modifyText(ModifyEvent e) {
                        // Empty text clears the processor. Any other text, even blanks, replaces
                        // it with a new processor object holding that class name, and this happens
                        // on every keystroke.
                        String name = preprocessor.getText();
                        if(name.isEmpty())
                            participant.setPreProcessor(null);
                        else {
                            CustomPreProcessor proc = CbdataFactory.eINSTANCE.createCustomPreProcessor();
                            proc.setClassName(name);
                            participant.setPreProcessor(proc);
                        }
                        modelChanged();
                    }
                };
            }
            preprocessor.addModifyListener(preListener);
        }
        if(postprocessor != null) {
            if(postListener == null) {
                postListener = new ModifyListener() {
                    @Override
                    public void modifyText(ModifyEvent e) {
                        String name = postprocessor.getText();
                        if(name.isEmpty())
                            participant.setPostProcessor(null);
                        else {
                            CustomPostProcessor proc = CbdataFactory.eINSTANCE.createCustomPostProcessor();
                            proc.setClassName(name);
                            participant.setPostProcessor(proc);
                        }
                        modelChanged();
                    }
                };
            }
            postprocessor.addModifyListener(postListener);
        }
    }
    /**
     * Needs no field checks, because a listener is only ever created inside the non-null check on
     * its text field.
     */
    private void uninstallModifyListeners() {
        if(preListener != null) {
            preprocessor.removeModifyListener(preListener);
        }
        if(postListener != null) {
            postprocessor.removeModifyListener(postListener);
        }
    }
    /**
     * Returns the first Java project in the workspace, in getJavaProjects order, that resolves the
     * name to a type with known structure. Returns null when none does, or when a
     * JavaModelException is thrown, which is logged.
     */
    private static  IType findType(String qualifiedName) {
        try {
            IJavaModel model = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot());
            for (IJavaProject project : model.getJavaProjects()) {
                IType type = project.findType(qualifiedName);
                if(type != null && type.isStructureKnown()) {
                    return type;
                }
            }
        } catch (JavaModelException e) {
            LoadTestEditorPlugin.getInstance().logError(e);
        }
        return null;
    }

    /**
     * When the interface cannot be resolved, the whole workspace is searched so Browse still
     * opens. Otherwise the scope holds only subtypes of the interface, across the workspace (null
     * project), without the interface itself.
     */
    private static IJavaSearchScope getSearchScope(String interfaceName) throws JavaModelException {
        IType type = findType(interfaceName);
        if(type == null) {
            return SearchEngine.createWorkspaceScope();
        } else {
            return SearchEngine.createStrictHierarchyScope(null, type, true, false, null);
        }
    }

    /**
     * Adds four widgets to the parent in grid order and returns the text field. Browse and Create
     * only set that text; the ModifyListener installed afterwards turns it into the model change.
     */
    private Text createClassField(String label, final String interfaceName, final boolean pre, Composite parent, FormToolkit toolkit) {
        Label labelControl = toolkit.createLabel(parent, label);
        labelControl.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

        final Text text = toolkit.createText(parent, "");
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        Button browse = toolkit.createButton(parent, Messages.PROCESSORS_BROWSE, SWT.PUSH);
        browse.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // getCurrentPage is called at click time, so the subclass must be able to answer
                // whenever the button is pressed.
                IWorkbenchWindow window = getCurrentPage().getWorkbenchWindow();
                try {
                    IJavaSearchScope scope = getSearchScope(interfaceName);
                    // 2: search style flag passed to the type selection dialog
                    SelectionDialog dialog = JavaUI.createTypeDialog(text.getShell(), window, scope, 2,
                            false, "?"); //$NON-NLS-1$
                    dialog.setTitle(pre?Messages.PROCESSORS_SELECT_PRE:Messages.PROCESSORS_SELECT_POST);
                    if(dialog.open() == Window.OK) {
                        // The dialog allows a single selection, so the first result is the chosen
                        // type.
                        IType type = (IType) dialog.getResult()[0];
                        text.setText(type.getFullyQualifiedName());
                    }
                } catch (JavaModelException exc) {
                    LoadTestEditorPlugin.getInstance().logError(exc);
                }
            }
        });
        Button create = toolkit.createButton(parent, Messages.PROCESSORS_CREATE, SWT.PUSH);
        create.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The wizard gets the pre flag and the current participant, so it creates the
                // matching processor kind; on success its class name goes into the field.
                NewCustomProcessorWizard wizard = new NewCustomProcessorWizard(pre, participant);
                wizard.init(getCurrentPage(), getCurrentSelection());
                if(wizard.open(text.getShell())) {
                    text.setText(wizard.getFullyQualifiedName());
                }
            }
        });

        return text;
    }

    /**
     * Listeners are removed before setText, so showing the stored class names does not call
     * setPreProcessor or modelChanged. A missing processor shows as an empty field.
     */
    public void setInput(ICustomProcessorParticipant participant) {
        this.participant = participant;

        uninstallModifyListeners();
        if(preprocessor != null) {
            CustomPreProcessor proc = participant.getPreProcessor();
            preprocessor.setText(proc!=null ? proc.getClassName() : ""); //$NON-NLS-1$
        }
        if(postprocessor != null) {
            CustomPostProcessor proc = participant.getPostProcessor();
            postprocessor.setText(proc!=null ? proc.getClassName() : ""); //$NON-NLS-1$
        }
        installModifyListeners();
    }

    /**
     * Empty hook run after each field edit has been written to the participant.
     */
    protected void modelChanged() {

    }

    /**
     * Passed with getCurrentPage to the creation wizard's init.
     */
    protected abstract IStructuredSelection getCurrentSelection();
    protected abstract IWorkbenchPage getCurrentPage();
}
