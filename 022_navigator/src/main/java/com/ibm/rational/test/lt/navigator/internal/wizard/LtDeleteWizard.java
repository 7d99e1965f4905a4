/*
 * Builds a refactoring wizard that deletes a set of workspace resources through a
 * DeleteRefactoring driven by LtDeleteProcessor, with one input page that asks for confirmation
 * and offers options. The wizard binds a dialog-settings section in the navigator plugin's
 * settings. The page reads that section when its controls are built and writes it when the user
 * moves on or finishes. The page builds its question text and check-boxes from the processor's
 * resource list. It copies the check-box states into the processor in both getNextPage and
 * performFinish, so the processor is configured whichever way the page is left. Checking the
 * option to delete unused resources forces the preview page to be reviewed.
 */
package com.ibm.rational.test.lt.navigator.internal.wizard;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.workspace.internal.refactor.ProcessorUtil;
import com.ibm.rational.test.lt.workspace.refactor.LtDeleteProcessor;

import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.LayoutConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ltk.core.refactoring.participants.DeleteRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard for deleting files. The wizard contains the refactoring
 * user input pages if necessary, then shows the change wizard pages.
 */
@SuppressWarnings("restriction")
public class LtDeleteWizard extends RefactoringWizard {

    /**
     * Name of the dialog-settings section shared by every instance of this wizard;
     * initDialogSettings creates it on first use.
     */
    private static final String DS_SECTION= "LtDeleteWizard"; //$NON-NLS-1$
    /**
     * Key remembering the remove-references check-box; when it is absent, initSettings starts the
     * box checked.
     */
    private static final String DS_REMOVE_REFERENCES= "removeReferences"; //$NON-NLS-1$
    /**
     * Key remembering the delete-contents check-box shown for projects; when it is absent, the box
     * starts unchecked.
     */
    private static final String DS_DELETE_CONTENT= "deleteContent"; //$NON-NLS-1$

    /**
     * Create the wizard for the given LTFS elements.
     * @param resources An array of LTFS files to delete.
     */
    public LtDeleteWizard(IResource[] resources) {
        // The processor holds the resources and is wrapped in the refactoring; addUserInputPages
        // later recovers that same processor from the refactoring through getAdapter.
        super(new DeleteRefactoring(new LtDeleteProcessor(resources)), 132);
        String title= Messages.DELWIZ_TITLE;
        setDefaultPageTitle(title);
        setWindowTitle(title);
        // Settings must be bound here, before pages are added, because the page's initSettings and
        // storeSettings call getDialogSettings.
        initDialogSettings();
    }

    /**
     * Reuses the existing plugin-level section so choices persist across wizard runs, and adds the
     * section only when it is missing, as on the first run.
     */
    private void initDialogSettings() {
        IDialogSettings pluginSettings= LtNavigatorPlugin.getDefault().getDialogSettings();
        IDialogSettings ds= pluginSettings.getSection(DS_SECTION);
        if (ds == null)
            ds= pluginSettings.addNewSection(DS_SECTION);
        setDialogSettings(ds);
    }

    @Override
    protected void addUserInputPages() {
        // Gets back the processor passed to the constructor, so the page configures the same
        // object the refactoring will run.
        LtDeleteProcessor processor= 
                getRefactoring().getAdapter(LtDeleteProcessor.class);
        addPage(new DeleteResourcesRefactoringConfigurationPage(processor));
    }

    /**
     * The delete refactoring configuration page offers to delete
     * files if necessary.
     */
    static class DeleteResourcesRefactoringConfigurationPage extends UserInputWizardPage {

        /**
         * Receives the chosen options; its resource list also decides the labels and which
         * controls exist.
         */
        private LtDeleteProcessor refactoringProcessor;
        private Button removeReferencesButton;
        private Button deleteUnusedResourcesButton;
        /**
         * Stays null unless every resource is a project, so every use of it checks for null.
         */
        private Button deleteContentsButton;

        public DeleteResourcesRefactoringConfigurationPage(LtDeleteProcessor processor) {
            super("DeleteResourcesRefactoringConfigurationPage"); //$NON-NLS-1$
            refactoringProcessor= processor;
        }

        @Override
        public void createControl(Composite parent) {
            // Must come before convertHorizontalDLUsToPixels and convertHeightInCharsToPixels,
            // which depend on the parent's font metrics.
            initializeDialogUnits(parent);
            Point defaultSpacing= LayoutConstants.getSpacing();

            Composite composite= new Composite(parent, SWT.NONE);
            // Two columns, the question icon and the question text; the support area below spans
            // both.
            GridLayout gridLayout= new GridLayout(2, false);
            gridLayout.horizontalSpacing= defaultSpacing.x * 2;
            gridLayout.verticalSpacing= defaultSpacing.y;
            composite.setLayout(gridLayout);
            composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
            composite.setFont(parent.getFont());

            Image image= parent.getDisplay().getSystemImage(SWT.ICON_QUESTION);
            Label imageLabel= new Label(composite, SWT.NONE);
            imageLabel.setBackground(image.getBackground());
            imageLabel.setImage(image);
            imageLabel.setLayoutData(new GridData(GridData.CENTER, GridData.BEGINNING, false, false));
            IResource[] resources= refactoringProcessor.getResourcesToDelete();
            // One flag drives both the question wording and whether the delete-contents box and
            // the location list appear.
            boolean onlyProjects= ProcessorUtil.containsOnlyProjects(resources);

            Label label= new Label(composite, SWT.WRAP);
            label.setFont(composite.getFont());
            label.setText(getQuestion(resources, onlyProjects));
            GridData gridData= new GridData(GridData.FILL, GridData.FILL, true, false);
            // Caps the preferred width at 300 dialog units so the wrapped question breaks into
            // lines instead of widening the dialog.
            gridData.widthHint= convertHorizontalDLUsToPixels(300);
            label.setLayoutData(gridData);

            Control supportArea= createSupportArea(composite, defaultSpacing, resources, onlyProjects);
            supportArea.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));

            // Must run after createSupportArea, because it sets the selection of the buttons
            // created there.
            initSettings();
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.rational.test.lt.navigator.deleteWizard"); //$NON-NLS-1$

            setControl(composite);
        }

        protected Control createSupportArea(Composite parent, Point defaultSpacing, IResource[] resources, boolean onlyProjects) {
            Composite supportArea= new Composite(parent, SWT.NONE);
            GridLayout gridLayout= new GridLayout(1, false);
            gridLayout.horizontalSpacing= defaultSpacing.x * 2;
            gridLayout.verticalSpacing= defaultSpacing.y;
            supportArea.setLayout(gridLayout);
            // Only a single plain file gets labels that name it; a single folder or project, or
            // several resources, get the plural text.
            boolean singleFile= (resources.length == 1 && resources[0] instanceof IFile);

            removeReferencesButton= new Button(supportArea, SWT.CHECK);
            removeReferencesButton.setFont(parent.getFont());
            removeReferencesButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
            removeReferencesButton.setText(singleFile
                    ? NLS.bind(Messages.DELWIZ_REMOVE_REFS, resources[0].getName())
                    : Messages.DELWIZ_REMOVE_REFS_PLURAL);
            removeReferencesButton.setFocus();

            deleteUnusedResourcesButton= new Button(supportArea, SWT.CHECK);
            deleteUnusedResourcesButton.setFont(parent.getFont());
            deleteUnusedResourcesButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
            deleteUnusedResourcesButton.setText(singleFile
                    ? NLS.bind(Messages.DELWIZ_DELETE_UNUSED, resources[0].getName())
                    : Messages.DELWIZ_DELETE_UNUSED_PLURAL);
            // Recomputes the forced preview each time the unused-resources box is toggled.
            deleteUnusedResourcesButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    updateForcePreview();
                }
            });

            if (onlyProjects) {
                deleteContentsButton= new Button(supportArea, SWT.CHECK);
                deleteContentsButton.setFont(parent.getFont());
                deleteContentsButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
                deleteContentsButton.setText(Messages.DELWIZ_DELETE_CONTENTS);

                Label projectLocationsLabel= new Label(supportArea, SWT.NONE);
                GridData labelData= new GridData(GridData.FILL, GridData.FILL, true, false);
                labelData.verticalIndent= 5;
                projectLocationsLabel.setLayoutData(labelData);
                projectLocationsLabel.setText(
                        resources.length == 1
                                ? Messages.DELWIZ_PROJECT_LOCATION_SINGLE
                                : Messages.DELWIZ_PROJECT_LOCATION_PLURAL);

                int style= SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL;
                // A single location is drawn without a border, like a label; a list of several
                // gets a border.
                if (resources.length != 1) {
                    style |= SWT.BORDER;
                }
                StyledText projectLocationsList= new StyledText(supportArea, style);
                projectLocationsList.setAlwaysShowScrollBars(false);
                // Indents the caption by the text widget's left margin so the caption lines up
                // with the location text; labelData is already attached, so the change applies at
                // layout.
                labelData.horizontalIndent= projectLocationsList.getLeftMargin();
                GridData gridData= new GridData(GridData.FILL, GridData.FILL, true, true);
                projectLocationsList.setLayoutData(gridData);
                projectLocationsList.setBackground(projectLocationsList.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
                StringBuffer buf= new StringBuffer();
                // Joins the locations with a newline only between entries, so the text has no
                // leading or trailing blank line.
                for (int i= 0; i < resources.length; i++) {
                    String location= getLocation(resources[i]);
                    if (location != null) {
                        if (buf.length() > 0)
                            buf.append('\n');
                        buf.append(location);
                    }
                }
                projectLocationsList.setText(buf.toString());
                // Limits the height to five lines. For example, two locations keep their natural
                // two-line height, while twenty show five lines and scroll.
                gridData.heightHint= Math.min(convertHeightInCharsToPixels(5), projectLocationsList.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
            }
            return supportArea;
        }

        /**
         * Chooses the message in precedence order: all projects, then any linked resource, then
         * the general case. The singular form names the resource, and the plural form inserts the
         * count; for example, two files where one is linked give the plural link message with 2.
         */
        private static String getQuestion(IResource[] resources, boolean onlyProjects) {
            if (onlyProjects) {
                if (resources.length == 1)
                    return NLS.bind(Messages.DELWIZ_CONFIRM_PROJECT_SINGLE, ProcessorUtil.getResourceName(resources[0]));
                return NLS.bind(Messages.DELWIZ_CONFIRM_PROJECT_PLURAL, resources.length);
            }
            if (containsLinkedResource(resources)) {
                if (resources.length == 1)
                    return NLS.bind(Messages.DELWIZ_CONFIRM_LINK_SINGLE, ProcessorUtil.getResourceName(resources[0]));
                return NLS.bind(Messages.DELWIZ_CONFIRM_LINK_PLURAL, resources.length);
            }
            if (resources.length == 1)
                return NLS.bind(Messages.DELWIZ_CONFIRM_RESOURCE_SINGLE, ProcessorUtil.getResourceName(resources[0]));
            return NLS.bind(Messages.DELWIZ_CONFIRM_RESOURCE_PLURAL, resources.length);
        }

        /**
         * Falls back from the local file-system path to the resolved location URI, then the raw
         * location URI, then the name from ProcessorUtil.
         */
        private static String getLocation(IResource resource) {
            // location may be null if resource does not exist - in that case,
            // return the result of getLocationURI
            IPath location= resource.getLocation();
            if (location != null) {
                return getPathLabel(location);
            }
            URI uri= resource.getLocationURI();
            if (uri != null) {
                return getURLPart(uri.toString());
            }
            uri= resource.getRawLocationURI();
            if (uri != null) {
                return getURLPart(uri.toString());
            }
            return ProcessorUtil.getResourceName(resource);
        }

        private static String getPathLabel(IPath path) {
            String label= path.toOSString();
            // TextProcessor.process with these delimiters keeps path segments in their logical
            // order when shown in bidirectional locales.
            return TextProcessor.process(label, "/\\:."); //$NON-NLS-1$
        }

        private static String getURLPart(String name) {
            return TextProcessor.process(name, ":@?-#/\\:."); //$NON-NLS-1$
        }

        /**
         * Skips null entries and returns true at the first linked resource; an empty array gives
         * false.
         */
        private static boolean containsLinkedResource(IResource[] resources) {
            for (int i= 0; i < resources.length; i++) {
                IResource resource= resources[i];
                if (resource != null && resource.isLinked())
                    return true;
            }
            return false;
        }

        @Override
        protected boolean performFinish() {
            // Pushes the current options into the processor before the refactoring finishes, and
            // saves them; getNextPage does the same, so both exits see the latest choices.
            initializeRefactoring();
            storeSettings();
            return super.performFinish();
        }

        @Override
        public IWizardPage getNextPage() {
            initializeRefactoring();
            storeSettings();
            return super.getNextPage();
        }

        private void initializeRefactoring() {
            // A button that was never created counts as unchecked.
            refactoringProcessor.setUpdateReferences(removeReferencesButton == null
                    ? false
                    : removeReferencesButton.getSelection());
            refactoringProcessor.setDeleteUnusedResources(deleteUnusedResourcesButton == null
                    ? false
                    : deleteUnusedResourcesButton.getSelection());
            refactoringProcessor.setDeleteContents(deleteContentsButton == null
                    ? false
                    : deleteContentsButton.getSelection());
        }

        private void initSettings() {
            String removeRef= getDialogSettings().get(DS_REMOVE_REFERENCES);
            // An absent setting starts the box checked; Boolean.valueOf gives false for any stored
            // value other than "true" in any case.
            removeReferencesButton.setSelection(removeRef == null || Boolean.valueOf(removeRef));
            // The unused-resources choice is never stored, so it starts unchecked on every run.
            deleteUnusedResourcesButton.setSelection(false);
            if (deleteContentsButton != null) {
                String deleteContent= getDialogSettings().get(DS_DELETE_CONTENT);
                deleteContentsButton.setSelection(deleteContent != null && Boolean.valueOf(deleteContent));
            }
            // Syncs the wizard's forced-preview flag with the initial, unchecked state of the
            // unused-resources box.
            updateForcePreview();
        }

        private void storeSettings() {
            // Only remove-references and, for projects, delete-contents are remembered;
            // unused-resources is not written.
            getDialogSettings().put(DS_REMOVE_REFERENCES, removeReferencesButton.getSelection());
            if (deleteContentsButton != null)
                getDialogSettings().put(DS_DELETE_CONTENT, deleteContentsButton.getSelection());
        }

        /*
         * Deleting unused resources forces the preview page to be reviewed.
         */
        protected void updateForcePreview() {
            // Reads the button directly, so it may run only after createSupportArea has created
            // it.
            getRefactoringWizard().setForcePreviewReview(deleteUnusedResourcesButton.getSelection());
        }

    }

}
