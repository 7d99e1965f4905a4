/*
 * Builds the settings page of a test suite editor: a property table that edits a configuration
 * object and, when link support is on, controls that tie the suite to a configuration of a
 * workspace project. The edited configuration gets a parent: a default configuration filled from a
 * target package, or a configuration loaded from the chosen project and file. createFormContent
 * creates every widget, so the browse, switch and update methods need it to have run first, with
 * link support on. The read-only text fields are changed only by the browse dialogs, and their
 * modify listeners write project and configuration names back to the suite model and mark the
 * editor dirty.
 */
package com.ibm.rational.testrealtime.test.ui.editor;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAConfigurationSerializer;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;
import com.ibm.rational.testrt.properties.ui.QAPropertyEditor;
import com.ibm.rational.testrt.properties.ui.QAPropertyTable;
import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.common.TestCommon;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrealtime.tools.ConfigurationSelectorDialog;
import com.ibm.rational.testrealtime.tools.QAProjectLabelProvider;
import com.ibm.rational.testrealtime.ui.help.TestRTHelpCenter;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.ui.internal.util.GridDataUtil;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.ide.IDE;
import org.eclipse.xsd.util.XSDParser;
import org.xml.sax.InputSource;

/**
 * This class is the settings part of the test suite editor. User can edit
 * here the configuration settings and optionally link them with the
 * configuration of a project.
 * 
 * 
 */
public class BasicSettingsForm extends BasicTestSuiteForm {
    /**
     * Property table widget; it stays null if the property map could not be loaded, since
     * createFormContent returns before creating it.
     */
    private QAPropertyEditor settingsEditor;

    /**
     * When false, createFormContent stops after the property table, so the link widgets stay null
     * and updateStateButton cannot be used.
     */
    private boolean activateLink;

    /**
     * Configuration whose values the table reads and writes; editSettingsContent fills it from
     * XML.
     */
    private QAConfiguration editedConfiguration;

    /**
     * Parent used while the link is off, filled with default values for the current or default
     * target.
     */
    private QAConfiguration defaultParentConf = new QAConfiguration();

    /**
     * Property group from TestRTActions; null means loading failed, and only an error label is
     * shown.
     */
    private QAPropertyMapGroup settingsMap;

    /**
     * Linked project, resolved from the stored name at creation and replaced by the project browse
     * dialog; it can be null, which disables configuration browsing.
     */
    private IProject project;

    private Button browseProject;

    private Button browseConfiguration;

    private Button editConfiguration;

    private Button link;

    private Text tproject;

    private Text tconfig;

    private Label lproject;

    private Label lconfig;

    /**
     * Optional text shown above the table; null shows no label.
     */
    private String description;

    /**
     * Suite model that stores the link flag and the linked project and configuration names.
     */
    TestRTTestSuite testsuite;

    /**
     * constructor
     * 
     * @param editor
     * @param id
     * @param title
     */
    public BasicSettingsForm(TestSuiteEditorExtension editor, String editorTitle, String description, String id,
            String title, boolean activateLink) {
        super(editor, editorTitle, id, title);
        editedConfiguration = new QAConfiguration();
        // Can yield null; createFormContent and setActive check for that.
        settingsMap = TestRTActions.getProperties();
        this.activateLink = activateLink;
        this.description = description;
        testsuite = editor.getTestRTTestSuite();
    }

    /**
     * @see org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
     */
    protected void createFormContent(IManagedForm managedForm) {
        ScrolledForm form = managedForm.getForm();
        form.setText(getEditorTitle());
        final Composite parent = form.getBody();
        GridLayout gridLayout = new GridLayout(1, true);
        parent.setLayout(gridLayout);
        GridData gd = GridDataUtil.createFill();
        parent.setLayoutData(gd);
        FormToolkit toolKit = getEditor().getToolkit();
        // Without properties the page shows only a failure label, and every widget field stays
        // null.
        if (settingsMap == null) {
            toolKit.createLabel(parent, WSNTSMSG.INITIALISATION_FAILED);
            return;
        }
        // Binds the shared property group to this page's configuration, so table edits land in
        // editedConfiguration; setActive repeats this each time the page becomes active.
        settingsMap.setPropertyStore(editedConfiguration);
        if (description != null)
            toolKit.createLabel(parent, description);
        settingsEditor = new QAPropertyEditor(true, parent, SWT.BORDER | SWT.FULL_SELECTION, message -> message);
        gd = GridDataUtil.createFill();
        settingsEditor.setLayoutData(gd);
        settingsEditor.setMask(1073741827);

        settingsEditor.table().addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent evt) {
                // Any cell edit marks the editor dirty, whether or not it changes the target.
                markEditorDirty();
                // a change of the target updates the target package
                if (evt.data instanceof QAPropertyTable.QAPropertyTableItem) {
                    QAPropertyTable.QAPropertyTableItem ti = (QAPropertyTable.QAPropertyTableItem) evt.data;
                    // Only the targetName row triggers a lookup: its value is used as a package
                    // name and the result is stored as the configuration's TDP. If the lookup
                    // throws, an error dialog appears and the edited value stays in the table.
                    if (ti.property() != null && ti.property().tag().equals("targetName")) {
                        try {
                            QATargetPackage tdp = TestRTActions.getTargetPackageByName((String) ti.property().value());
                            editedConfiguration.setTDP(tdp);
                        } catch (Exception e) {
                            ErrorDialog.openError(getSite().getShell(), getTitle(), null, new Status(IStatus.ERROR,
                                    "com.ibm.rational.testrealtime.testtool", 0, e.getMessage(), e));
                        }
                    }
                }
                // Tells the form editor framework to re-query the dirty state after each edit.
                firePropertyChange(PROP_DIRTY);
            }
        });
        // set default values from the current target
        String targetName = (String) editedConfiguration.property("targetName");
        // Defaults come from the target named in the edited configuration if one is set, otherwise
        // from the default target package. A failure is only reported, leaving defaultParentConf
        // with whatever it held.
        try {
            if (targetName == null)
                defaultParentConf.defaultValues(TestRTActions.getDefaultTDP(), TestRTActions.getProperties());
            else
                defaultParentConf.defaultValues(TestRTActions.getTargetPackageByName(targetName), TestRTActions.getProperties());
        } catch (Exception e) {
            ErrorDialog.openError(getSite().getShell(), getTitle(), null, new Status(IStatus.ERROR,
                    "com.ibm.rational.testrealtime.testtool", 0, e.getMessage(), e));
        }
        settingsEditor.addHelpListener(new HelpListener() {
            public void helpRequested(HelpEvent e) {
                TestRTHelpCenter.showSettingHelp(settingsEditor.getDisplay());
            }
        });
        // The parent is attached before setPropertyGroup, so the table is built against a
        // configuration that already has its parent.
        editedConfiguration.setParent(defaultParentConf);
        settingsEditor.setPropertyGroup(settingsMap);
        // add the button link here
        if (!activateLink)
            return;
        // Create the checkbox
        link = toolKit.createButton(parent, WSNTSMSG.LINK_WITH_CONF, SWT.CHECK);
        // The checkbox starts from the link flag stored in the suite model.
        link.setSelection(testsuite.isLinkWithConfiguration());
        // Create a group for project/conf
        Composite sectionClient = toolKit.createComposite(parent);
        // Four columns: the first row holds the project label, text and browse button plus an
        // empty filler label; the second holds the configuration label, text, browse button and
        // edit button.
        gridLayout = new GridLayout(4, false);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 300;
        sectionClient.setLayoutData(data);
        sectionClient.setLayout(gridLayout);
        // first line
        lproject = toolKit.createLabel(sectionClient, WSNTSMSG.PROJECT);
        tproject = toolKit.createText(sectionClient, "");
        tproject.setText(testsuite.getLinkProject());
        // Read-only so that names change only through the dialogs, whose setText calls fire the
        // listener below.
        tproject.setEditable(false);
        // Must follow setText, since getLinkProject resolves the project from this field's text.
        project = getLinkProject();
        tproject.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Writes the shown project name back into the suite model.
                testsuite.setLinkProject(((Text) e.widget).getText());
                markEditorDirty();
            }
        });
        tproject.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        browseProject = toolKit.createButton(sectionClient, WSNTSMSG.BROWSE, 0);
        browseProject.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleBrowseProject(parent.getShell());
                // Refreshes enabled states, because the dialog may have changed the project and
                // configuration.
                updateStateButton();
            }
        });
        // second line
        toolKit.createLabel(sectionClient, "");
        lconfig = toolKit.createLabel(sectionClient, WSNTSMSG.CONFIGURATION);
        tconfig = toolKit.createText(sectionClient, "");
        tconfig.setText(testsuite.getLinkConfiguration());
        tconfig.setEditable(false);
        tconfig.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                testsuite.setLinkConfiguration(((Text) e.widget).getText());
                markEditorDirty();
            }
        });
        tconfig.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        browseConfiguration = toolKit.createButton(sectionClient, WSNTSMSG.BROWSE, 0);
        browseConfiguration.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleBrowseConfiguration(parent.getShell());
                updateStateButton();
            }
        });
        editConfiguration = toolKit.createButton(sectionClient, WSNTSMSG.EDIT_BUTTON, 0);
        editConfiguration.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleEditConfiguration(parent.getShell());
                updateStateButton();
            }
        });
        link.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // update enable state of items
                updateStateButton();
                // updateStateButton runs first and reads the checkbox itself; then the model flag
                // is stored and the parent is switched between the project configuration and the
                // defaults.
                testsuite.setLinkWithConfiguration(((Button) e.widget).getSelection());
                switchParentConfiguration(((Button) e.widget).getSelection());
                markEditorDirty();
            }
        });
        // Applies the stored link state when the page opens, so a linked suite starts with the
        // project configuration as its parent.
        switchParentConfiguration(testsuite.isLinkWithConfiguration());
        updateStateButton();
    }

    /**
     * update look of button
     */
    protected void updateStateButton() {
        // Every link control follows the checkbox; the two browse and edit buttons also need extra
        // conditions below.
        browseProject.setEnabled(link.getSelection());
        String[] configs = null;
        if (project != null)
            configs = TestCommon.getOthersConfig(project, tconfig.getText());
        // Configuration browsing needs a resolved project and a non-empty result from
        // TestCommon.getOthersConfig for that project and the current name; a null or empty array
        // disables it.
        browseConfiguration.setEnabled(link.getSelection() && project != null && (configs != null) && (configs.length > 0));
        // Editing needs a non-empty configuration name; the project is not checked here.
        editConfiguration.setEnabled(link.getSelection() && tconfig.getText() != null && tconfig.getText().length() > 0);
        tproject.setEnabled(link.getSelection());
        tconfig.setEnabled(link.getSelection());
        lproject.setEnabled(link.getSelection());
        lconfig.setEnabled(link.getSelection());
    }

    protected void handleBrowseProject(Shell shell) {
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new QAProjectLabelProvider());
        List<IProject> cprojects = new LinkedList<IProject>();
        IProject[] prjs = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (int i = 0; i < prjs.length; i++) {
            // Only projects that TestRTActions reports as C projects with at least one
            // configuration are offered.
            if (TestRTActions.isCProject(prjs[i]) && TestRTActions.getConfigurationCount(prjs[i]) > 0) {
                cprojects.add(prjs[i]);
            }
        }
        dialog.setElements(cprojects.toArray());
        dialog.setTitle(WSNTSMSG.SELECT_PROJECT);
        dialog.setMultipleSelection(false);
        dialog.setEmptyListMessage(WSNTSMSG.NO_PROJECT_FOUND);
        dialog.setMessage(WSNTSMSG.SELECT_PROJECT);
        if (dialog.open() == ElementListSelectionDialog.OK) {
            Object[] result = dialog.getResult();
            // Multiple selection is off, so an OK result normally holds one project; any other
            // count is ignored.
            if (result.length == 1) {
                project = (IProject) result[0];
                tproject.setText(project.getName());
                String cfname = TestRTActions.getActiveConfigurationName(project);
                // Changing the project resets the configuration field to that project's active
                // configuration, or to empty when there is none.
                tconfig.setText(cfname != null ? cfname : "");
                // Reloads the parent from the new project and configuration if the suite is
                // currently linked.
                switchParentConfiguration(testsuite.isLinkWithConfiguration());
                updateStateButton();
            }
        }
    }

    protected void handleBrowseConfiguration(Shell shell) {
        // Assumes project is non-null; the browse button is only enabled when it is.
        String[] confs = TestCommon.getOthersConfig(project, tconfig.getText());
        ElementListSelectionDialog dialog = new ConfigurationSelectorDialog(shell);
        dialog.setElements(confs);
        dialog.setTitle(WSNTSMSG.SELECT_CONF);
        dialog.setMultipleSelection(false);
        dialog.setEmptyListMessage(WSNTSMSG.NO_CONF_FOUND);
        dialog.setMessage(WSNTSMSG.SELECT_CONF);
        if (dialog.open() == ElementListSelectionDialog.OK) {
            Object[] result = dialog.getResult();
            if (result.length == 1) {
                String cfname = (String) result[0];
                tconfig.setText(cfname);
                // Reloads the parent for the newly chosen configuration when linking is on.
                switchParentConfiguration(testsuite.isLinkWithConfiguration());
            }
        }
    }

    private IProject getLinkProject() {
        // Looks the project up by the name shown in the project field.
        return TestRTActions.getProjectByName(tproject.getText());
    }

    /**
     * Switch parent configuration
     * 
     * @param val
     */
    private void switchParentConfiguration(boolean val) {
        if (val) {
            // With linking on but no project, the parent is left as it was.
            if (project != null) {
                IFile file = TestRTActions.getConfigurationFile(project, tconfig.getText());
                QAConfiguration pconf = TestRTActions.getConfiguration(project, file);
                // If the configuration cannot be loaded, an error names the configuration and
                // project, and the current parent is kept.
                if (pconf != null)
                    setParentConfiguration(pconf);
                else
                    MessageDialog.openError(getSite().getShell(), getTitle(),
                            WSNTSMSG.bind(WSNTSMSG.UNABLE_OPEN_CONF, new Object[] { tconfig.getText(),
                                    tproject.getText() }));
            }
        } else {
            // Unlinking always returns to the default parent built in createFormContent.
            setParentConfiguration(defaultParentConf);
        }
    }

    protected void handleEditConfiguration(Shell shell) {
        String cfname = tconfig.getText();
        IFile file = TestRTActions.getConfigurationFile(project, cfname);
        try {
            // A missing configuration file does nothing; an editor that fails to open is only
            // logged.
            if (file != null)
                IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
        } catch (PartInitException e) {
            Activator.log(e);
        }
    }

    /**
     * @see org.eclipse.ui.forms.editor.FormPage#setActive(boolean)
     */
    @Override
    public void setActive(boolean val) {
        super.setActive(val);
        // Rebinds the property group to this page's configuration each time the page is shown.
        if (val && settingsMap != null) {
            settingsMap.setPropertyStore(editedConfiguration);
        }
    }

    /**
     * @return Returns the settingsEditor.
     */
    public QAPropertyEditor getSettingsEditor() {
        return settingsEditor;
    }

    /**
     * Reads the settings from the given XML content into the edited configuration.
     * 
     * @param content
     */
    public void editSettingsContent(InputStream content) {
        // read the conf
        QAConfigurationSerializer sc = new QAConfigurationSerializer();
        XSDParser parser = new XSDParser(null);
        try {
            // Parses the stream as XML, then reads the root element into editedConfiguration. Any
            // failure, from parsing or reading, is shown in an error dialog with the exception
            // message.
            parser.parse(new InputSource(content));
            sc.read(parser.getDocument().getDocumentElement(), editedConfiguration);
        } catch (Exception e) {
            MessageDialog.openError(Display.getCurrent().getActiveShell(), WSNTSMSG.ERROR, WSNTSMSG
                    .bind(WSNTSMSG.UNABLE_EDIT_SETTINGS, new Object[] { e.getMessage() }));
        }
    }

    /**
     * @return Returns the editedConfiguration.
     */
    public QAConfiguration getEditedConfiguration() {
        return editedConfiguration;
    }

    /**
     * @return Returns the parent of the edited configuration.
     */
    public QAConfiguration getParentConfiguration() {
        // Returns the defaults or the linked project configuration, depending on the link state.
        return editedConfiguration.getParent();
    }

    /**
     * @param conf the new parent of the edited configuration
     */
    public void setParentConfiguration(QAConfiguration conf) {
        editedConfiguration.setParent(conf);
        // Resets the property group after changing the parent so the table is rebuilt against it;
        // settingsEditor must already exist, so this needs createFormContent to have built the
        // table.
        settingsEditor.setPropertyGroup(settingsMap);
    }
}
