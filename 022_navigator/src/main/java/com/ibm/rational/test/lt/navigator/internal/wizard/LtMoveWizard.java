/*
 * Builds the user-input page of a move refactoring. The page offers a tree of the workspace's open
 * projects and folders and a check box for updating references. Choosing a folder sets it as the
 * LtMoveProcessor's destination and runs the processor's initial checks, whose status decides
 * whether the page can complete. Leaving the page, by Next or Finish, copies the check box to the
 * processor and saves it in the dialog settings for next time.
 */
package com.ibm.rational.test.lt.navigator.internal.wizard;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.util.ContextHelpIDs;
import com.ibm.rational.test.lt.workspace.refactor.LtMoveProcessor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.MoveRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * Wizard for moving resources: its page lets the user choose the destination folder and whether
 * references to the moved resources are updated, then the refactoring shows its changes.
 */
public class LtMoveWizard extends RefactoringWizard {

    /** Keys in the plug-in's dialog settings, so that the last choice is the next default. */
    private static final String DS_SECTION= "LtMoveWizard"; //$NON-NLS-1$
    /**
     * The stored value is the text "true" or "false"; it is absent until the page has been left
     * once.
     */
    private static final String DS_UPDATE_REFERENCES= "updateReferences"; //$NON-NLS-1$

    /**
     * The resources being moved; the page uses them for its label only.
     */
    private final IResource[] resources;

    /**
     * @param resources the resources to move; the destination is chosen in the wizard.
     */
    public LtMoveWizard(IResource[] resources) {
        // The processor starts with no destination; validatePage sets it once the user picks a
        // folder.
        super(new MoveRefactoring(new LtMoveProcessor(resources, null)), 132);
        this.resources= resources;
        setDefaultPageTitle(Messages.MOVWIZ_TITLE);
        setWindowTitle(Messages.MOVWIZ_TITLE);
        // The section is reused if it exists and added on first use, so the stored check-box value
        // survives between wizard runs.
        IDialogSettings pluginSettings= LtNavigatorPlugin.getDefault().getDialogSettings();
        IDialogSettings ds= pluginSettings.getSection(DS_SECTION);
        if (ds == null)
            ds= pluginSettings.addNewSection(DS_SECTION);
        setDialogSettings(ds);
    }

    @Override
    protected void addUserInputPages() {
        // The processor is taken back from the refactoring so the page works on the same instance
        // the wizard runs.
        LtMoveProcessor processor= getRefactoring().getAdapter(LtMoveProcessor.class);
        addPage(new MoveRefactoringConfigurationPage(processor, resources));
    }

    /** The destination tree (open projects and folders) and the update references check-box. */
    static class MoveRefactoringConfigurationPage extends UserInputWizardPage {

        private final LtMoveProcessor processor;
        private final IResource[] resources;
        private TreeViewer destinationViewer;
        private Button updateReferencesButton;

        MoveRefactoringConfigurationPage(LtMoveProcessor processor, IResource[] resources) {
            super("MoveResourceRefactoringInputPage"); //$NON-NLS-1$
            this.processor= processor;
            this.resources= resources;
        }

        @Override
        public void createControl(Composite parent) {
            Composite composite= new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout());
            composite.setFont(parent.getFont());

            Label label= new Label(composite, SWT.WRAP);
            // One resource is named; several are counted, for example "3" for three resources.
            label.setText(resources.length == 1 ? NLS.bind(Messages.MOVWIZ_DEST_SINGULAR, resources[0].getName())
                                                : NLS.bind(Messages.MOVWIZ_DEST_PLURAL, Integer.toString(resources.length)));
            label.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

            destinationViewer= new TreeViewer(composite, SWT.SINGLE | SWT.BORDER);
            GridData gd= new GridData(SWT.FILL, SWT.FILL, true, true);
            // Only a hint for the preferred height; the tree still grows with the page.
            gd.heightHint= 250;
            destinationViewer.getTree().setLayoutData(gd);
            destinationViewer.setContentProvider(new WorkbenchContentProvider());
            destinationViewer.setLabelProvider(new WorkbenchLabelProvider());
            // Sorts the destination tree by resource name.
            destinationViewer.setComparator(new ResourceComparator(ResourceComparator.NAME));
            destinationViewer.addFilter(new ViewerFilter() {
                @Override
                public boolean select(Viewer viewer, Object parentElement, Object element) {
                    // Only containers can be destinations. Files are hidden and so are closed
                    // projects, but open projects and folders show.
                    return element instanceof IContainer && (!(element instanceof IProject) || ((IProject) element).isOpen());
                }
            });
            // Starting at the workspace root puts every project at the top level of the tree.
            destinationViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
            // Each new selection, including an emptied one, re-runs the checks.
            destinationViewer.addSelectionChangedListener(e -> validatePage());

            updateReferencesButton= new Button(composite, SWT.CHECK);
            updateReferencesButton.setText(Messages.MOVWIZ_UPDATE_REFS);
            String updateRef= getDialogSettings().get(DS_UPDATE_REFERENCES);
            // Checked on first use.
            updateReferencesButton.setSelection(updateRef == null || Boolean.valueOf(updateRef));

            // Nothing is selected yet, so the user cannot go on until validatePage accepts a
            // destination.
            setPageComplete(false);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, ContextHelpIDs.MOVE_WIZARD);
            setControl(composite);
        }

        /** The chosen destination must pass the processor's checks. */
        void validatePage() {
            IStructuredSelection sel= (IStructuredSelection) destinationViewer.getSelection();
            if (sel.isEmpty()) {
                // A fatal status keeps the page incomplete and shows the message.
                setPageComplete(RefactoringStatus.createFatalErrorStatus(Messages.MOVWIZ_NO_SELECTION));
                return;
            }
            // The destination must be set before checkInitialConditions, which checks the
            // processor's current destination.
            processor.setDestination((IContainer) sel.getFirstElement());
            try {
                // A fatal status keeps the page incomplete; a milder status lets it complete and
                // shows its message.
                setPageComplete(processor.checkInitialConditions(new NullProgressMonitor()));
            } catch (CoreException e) {
                // A failing check becomes the page status instead of an exception.
                setPageComplete(RefactoringStatus.create(e.getStatus()));
            }
        }

        @Override
        protected boolean performFinish() {
            // Finish can be pressed without visiting the next page, so the settings are stored on
            // this path as well.
            storeSettings();
            return super.performFinish();
        }

        @Override
        public org.eclipse.jface.wizard.IWizardPage getNextPage() {
            // The next page shows the refactoring's changes, so the processor has to know the
            // update-references choice before moving on.
            storeSettings();
            return super.getNextPage();
        }

        private void storeSettings() {
            // The same check-box value goes to the processor for this run and to the dialog
            // settings for the next one.
            processor.setUpdateReferences(updateReferencesButton.getSelection());
            getDialogSettings().put(DS_UPDATE_REFERENCES, updateReferencesButton.getSelection());
        }
    }
}
