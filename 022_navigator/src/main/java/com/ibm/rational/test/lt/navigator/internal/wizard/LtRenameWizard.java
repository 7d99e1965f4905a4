/*
 * Builds a refactoring wizard that renames one workspace resource through a RenameRefactoring
 * driven by LtRenameProcessor. At construction it picks an ITestFileRenameSupport strategy. A
 * typed test file gets its category's rename support, or a fixed-extension strategy when the
 * category offers none; anything else gets a default strategy. The strategy supplies the title,
 * the initial name text and selection, name checks, and the mapping from typed text to the final
 * resource name. The single input page revalidates on each edit, then on next or finish pushes the
 * mapped name, the update-references choice and any additional change into the processor. The
 * update-references choice persists in a dialog-settings section of the navigator plugin.
 */
package com.ibm.rational.test.lt.navigator.internal.wizard;

import com.ibm.rational.test.lt.navigator.ITestFileRenameSupport;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.refactor.LtRenameProcessor;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard for renaming LTFS elements. The wizard contains the refactoring
 * user input page.
 */
@SuppressWarnings("restriction")
public class LtRenameWizard extends RefactoringWizard {

    /**
     * Name of the dialog-settings section shared by every instance of this wizard;
     * initDialogSettings creates it on first use.
     */
    private static final String DS_SECTION= "LtRenameWizard"; //$NON-NLS-1$
    /**
     * Key remembering the update-references check-box; when it is absent, the box starts checked.
     */
    private static final String DS_UPDATE_REFERENCES= "updateReferences"; //$NON-NLS-1$
    /**
     * Strategy chosen in the constructor and handed to the input page, so the title and the page
     * behave consistently.
     */
    private ITestFileRenameSupport renameSupport;

    /**
     * Create the wizard for the given LTFS element.
     * @param resource The LTFS resource to rename
     * @param showFileExtensions true if the file extensions are currently shown
     */
    public LtRenameWizard(IResource resource, boolean showFileExtensions) {
        super(new RenameRefactoring(new LtRenameProcessor(resource)), 132);
        // init must run before any other strategy call, because the strategies read the resource
        // and flag that init stores; the title is taken only after it.
        renameSupport= getRenameSupport(resource);
        renameSupport.init(resource, showFileExtensions);
        String windowTitle= renameSupport.getRenameDialogTitle();
        setDefaultPageTitle(windowTitle);
        setWindowTitle(windowTitle);
        // Settings must be bound before pages are added, because the page reads and writes them.
        initDialogSettings();
    }

    private void initDialogSettings() {
        IDialogSettings pluginSettings= LtNavigatorPlugin.getDefault().getDialogSettings();
        IDialogSettings ds= pluginSettings.getSection(DS_SECTION);
        if (ds == null)
            ds= pluginSettings.addNewSection(DS_SECTION);
        setDialogSettings(ds);
    }

    @Override
    protected void addUserInputPages() {
        // Gets back the processor passed to the constructor, so the page configures the object the
        // refactoring will run.
        LtRenameProcessor processor= 
                getRefactoring().getAdapter(LtRenameProcessor.class);
        addPage(new RenameRefactoringConfigurationPage(processor, renameSupport));
    }

    /**
     * Get the right rename capabilities for the current resource.
     * 
     * @param resource A resource being renamed.
     * @return An object implementing ITestFileRenameSupport with the right
     *          behavior for the given resource.
     */
    private static ITestFileRenameSupport getRenameSupport(IResource resource) {
        // Only a file that LtWorkspace knows and that has a resource type can get a type-specific
        // strategy; folders, projects, unknown files and untyped files fall through to
        // DefaultRenameSupport.
        if (resource.getType() == IResource.FILE) {
            ITestFile testFile= LtWorkspace.INSTANCE.getRoot().findFile(resource.getFullPath());
            if (testFile != null) {
                String resourceType= testFile.getResourceType();
                if (resourceType != null) {
                    TestNavigatorExtensionRegistry registry= LtNavigatorPlugin.getDefault().getExtensionRegistry();
                    TestResourceCategoryDescriptor category= registry.getTestResourceCategoryForResourceType(resourceType);
                    if (category != null) {
                        ITestFileRenameSupport ret= category.createRenameSupport();
                        if (ret != null)
                            return ret;
                    }
                    return new FixedExtensionRenameSupport();
                }
            }
        }
        return new DefaultRenameSupport();
    }

    /**
     * Default rename support uses the full file name.
     * This code is used for folders, projects, and as a fall-back.
     */
    private static class DefaultRenameSupport implements ITestFileRenameSupport {

        /**
         * Set by init; every other method depends on init having run first.
         */
        private IResource resource;

        public DefaultRenameSupport() {
            // Do nothing
        }

        @Override
        public void init(IResource resource, boolean showFileExtensions) {
            this.resource= resource;
        }

        @Override
        public String getUserName() {
            // The full name, extension included, is the initial text, so getNewResourceName can
            // return the typed text unchanged.
            return resource.getName();
        }

        @Override
        public Point getSelectedRangeInUserName() {
            // Initially select the full name
            return null;
        }

        @Override
        public RefactoringStatus isValidUserName(String userName) {
            // No additional validation
            return new RefactoringStatus();
        }

        @Override
        public String getNewResourceName(String userName) {
            // Just the new name as entered by the user
            return userName;
        }

        @Override
        public String getRenameDialogTitle() {
            // A generic title for any kind of resource
            return Messages.RENWIZ_RESOURCE;
        }

        @Override
        public Change getAdditionalChange(String userName) {
            // No additional changes
            return null;
        }

    }

    /**
     * Fixed extension rename support uses only the base file name
     * to get the new file name. Translation from base name to full
     * file name depends on whether file extensions are shown.
     */
    private static class FixedExtensionRenameSupport implements ITestFileRenameSupport {

        /**
         * State captured by init and read by the name, selection and validation methods.
         */
        private IResource resource;
        private boolean showFileExtensions;
        private String baseName;

        public FixedExtensionRenameSupport() {
            // Do nothing
        }

        @Override
        public void init(IResource resource, boolean showFileExtensions) {
            this.resource= resource;
            this.showFileExtensions= showFileExtensions;
            // Drops the last extension from the path's last segment; for example, "Login.test"
            // gives "Login".
            baseName= resource.getFullPath().removeFileExtension().lastSegment();
        }

        @Override
        public String getUserName() {
            // Full name if enabled, base name otherwise
            if (showFileExtensions)
                return resource.getName();
            return baseName;
        }

        @Override
        public Point getSelectedRangeInUserName() {
            // Select the base name if the full name is visible
            if (showFileExtensions)
                return new Point(0, baseName.length());
            return null;
        }

        @Override
        public RefactoringStatus isValidUserName(String userName) {
            // Worked cases with extension "test": "a." is fatal; "a.b" is fatal when extensions
            // are shown and only a warning when hidden; "a.test" passes; "a" warns when extensions
            // are shown and passes when hidden.
            RefactoringStatus ret= new RefactoringStatus();
            if (userName.endsWith(".")) { //$NON-NLS-1$
                // Invalid: name ends with a dot
                ret.addFatalError(Messages.RENWIZ_INVALID_DOT);
            } else if (userName.contains(".")) { //$NON-NLS-1$
                // The user may do it, possibly not intended
                String suffix= "." + resource.getFileExtension(); //$NON-NLS-1$
                if (!userName.endsWith(suffix)) {
                    if (showFileExtensions) {
                        // Non-matching full name, invalid
                        ret.addFatalError(NLS.bind(Messages.RENWIZ_INVALID_SUFFIX, suffix));
                    } else {
                        // Non-matching base name, warn
                        ret.addWarning(NLS.bind(Messages.RENWIZ_EXT_WARN, suffix));
                    }
                }
            } else if (showFileExtensions) {
                // The user may have forgotten a dot - allow it, add a warning
                String suffix= "." + resource.getFileExtension(); //$NON-NLS-1$
                ret.addWarning(NLS.bind(Messages.RENWIZ_EXT_WARN, suffix));
            }
            return ret;
        }

        @Override
        public String getNewResourceName(String userName) {
            // An empty name is returned as is, so the processor's validation sees an empty name
            // rather than only the suffix.
            if (userName.isEmpty()) {
                // Don't do anything on empty file name
                return userName;
            }
            String suffix= "." + resource.getFileExtension(); //$NON-NLS-1$
            // For example, "Login.test" is kept, "Login" becomes "Login.test" and "Login.bak"
            // becomes "Login.bak.test".
            if (userName.endsWith(suffix)) {
                // Looks like a full name already
                return userName;
            }
            return userName + suffix;
        }

        @Override
        public String getRenameDialogTitle() {
            // Generic title for files
            return Messages.RENWIZ_ELEMENT;
        }

        @Override
        public Change getAdditionalChange(String userName) {
            // No additional changes
            return null;
        }

    }

    /**
     * The rename refactoring configuration page contains
     * the new name field and the update references
     * check-box.
     */
    static class RenameRefactoringConfigurationPage extends UserInputWizardPage {

        private final LtRenameProcessor refactoringProcessor;
        private final ITestFileRenameSupport renameSupport;
        /**
         * Holds the user's text, which may be a base name or a full name; the strategy maps it
         * before the processor sees it.
         */
        private Text nameField;
        private Button updateReferencesButton;

        public RenameRefactoringConfigurationPage(LtRenameProcessor processor, ITestFileRenameSupport renameSupport) {
            super("RenameResourceRefactoringInputPage"); //$NON-NLS-1$
            refactoringProcessor= processor;
            this.renameSupport= renameSupport;
        }

        @Override
        public void createControl(Composite parent) {
            Composite composite= new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout());
            composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
            composite.setFont(parent.getFont());

            Control nameControl= createNameControl(composite);
            nameControl.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));

            updateReferencesButton= new Button(composite, SWT.CHECK);
            updateReferencesButton.setText(Messages.RENWIZ_UPDATE_REFS);
            updateReferencesButton.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));

            initSettings();
            // The page starts incomplete; the modify listener is attached after the initial text
            // is set, so only a user edit runs validatePage and can complete the page.
            setPageComplete(false);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.rational.test.lt.navigator.deleteWizard"); //$NON-NLS-1$

            setControl(composite);
        }

        private Control createNameControl(Composite parent) {
            Composite composite= new Composite(parent, SWT.NONE);
            GridLayout layout= new GridLayout(2, false);
            layout.marginWidth= 0;
            composite.setLayout(layout);
            composite.setFont(parent.getFont());

            Label label= new Label(composite, SWT.NONE);
            label.setText(Messages.RENWIZ_NEW_NAME);
            label.setLayoutData(new GridData());

            nameField= new Text(composite, SWT.BORDER);
            nameField.setText(renameSupport.getUserName());
            nameField.setFont(composite.getFont());
            nameField.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
            // Each edit revalidates, so the page's completeness and message track the current
            // text.
            nameField.addModifyListener(new ModifyListener() {
                @Override
                public void modifyText(ModifyEvent e) {
                    validatePage();
                }
            });

            // A null range means select the whole name; otherwise the strategy's range is
            // selected.
            Point range= renameSupport.getSelectedRangeInUserName();
            if (range == null) {
                nameField.selectAll();
            } else {
                nameField.setSelection(range);
            }
            return composite;
        }

        @Override
        public void setVisible(boolean visible) {
            // Puts the caret in the name field whenever the page is shown, so the user can type at
            // once.
            if (visible){
                nameField.setFocus();
            }
            super.setVisible(visible);
        }

        /**
         * Runs the strategy's checks first and consults the processor, with the mapped full name,
         * only when there is no fatal error; warnings from both are merged. setPageComplete then
         * shows the status and decides completeness from its severity.
         */
        protected final void validatePage() {
            String text= nameField.getText();
            RefactoringStatus status= renameSupport.isValidUserName(text);
            if (!status.hasFatalError()) {
                String newResourceName= renameSupport.getNewResourceName(text);
                status.merge(refactoringProcessor.validateNewElementName(newResourceName));
            }
            setPageComplete(status);
        }

        @Override
       protected boolean performFinish() {
            // Pushes the current input into the processor before the refactoring finishes and
            // saves the settings; getNextPage does the same.
            initializeRefactoring();
            storeSettings();
            return super.performFinish();
        }

        @Override
        public IWizardPage getNextPage() {
            initializeRefactoring();
            storeSettings();
            // Clears any warning left by validatePage before moving to the next page.
            setMessage(null, IMessageProvider.NONE);
            return super.getNextPage();
        }

        private void initSettings() {
            String updateRef= getDialogSettings().get(DS_UPDATE_REFERENCES);
            // An absent setting starts the box checked; any stored value other than "true" in any
            // case unchecks it.
            updateReferencesButton.setSelection(updateRef == null || Boolean.valueOf(updateRef));
        }

        private void storeSettings() {
            // Update references setting
            getDialogSettings().put(DS_UPDATE_REFERENCES, updateReferencesButton.getSelection());
        }

        /**
         * The resource name is the mapped text, while getAdditionalChange receives the raw typed
         * text; both strategies defined here return no additional change.
         */
        private void initializeRefactoring() {
            String newResourceName= renameSupport.getNewResourceName(nameField.getText());
            refactoringProcessor.setNewResourceName(newResourceName);
            refactoringProcessor.setUpdateReferences(updateReferencesButton.getSelection());
            refactoringProcessor.setAdditionalChange(renameSupport.getAdditionalChange(nameField.getText()));
        }

    }

}
