package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util.XSDReferenceResolver;
import com.ibm.rational.ttt.common.core.xmledit.SchemaAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.ui.dialogs.insertable.InsertableProvider;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.AddResourceDialog;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.IXSDCatalogLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.xsd.XSDSchema;

/**
 * A wizard page to choose a root element for building any xml document.<br>
 * The configuration options of the schema tree advisor (derived types, mode) are set based <br>
 * on the current state of the wizard page, e.g. derived types check box.
 */
public class XMLRootElementWizardPage extends WizardPage implements SelectionListener, ISelectionChangedListener {

    /**
     * Combo to select the XSD file, if set to "no schema" then the schema and insertable element will be null
     */
    private Combo xsdcombo;

    /**
     * Text to set the name space of the XSD file
     */
    private Label namespacelbl;

    /**
     * Browse button to add a new XSD file to the combo
     */
    private Button browseBouton;

    /**
     * Tree that shows root elements
     */
    private TreeViewer treeViewer;

    /**
     * The derived type check box of the page
     */
    private Button derivedTypeCheck;

    /**
     * The schema to consider for adding elements, resolved from the selected elements in the combo box
     */
    private XSDSchema schema;

    /**
     * The insertable element selected in the tree viewer
     */
    private IXmlInsertableTypedElement insertableElement;

    /**
     * The XSD catalog, loaded lazily through the catalog loader
     */
    private XSDCatalog catalog;

    /**
     * Loads and saves the XSD catalog, must be provided after the page controls are created
     */
    private IXSDCatalogLoader catalogLoader;

    //dialog settings
    private static final String DS_XSD_SCHEMA = "DS_XSD_SCHEMA"; //$NON-NLS-1$
    private static final String DS_ROOTELEMENT = "DS_ROOTELEMENT"; //$NON-NLS-1$
    private static final String DS_DERIVEDTYPE = "DS_DERIVEDTYPE"; //$NON-NLS-1$

    /**
     * Constructor
     */
    public XMLRootElementWizardPage(String pageName) {
        // The page shows no controls until createControl runs, and needs setCatalogLoader before
        // it has any catalog.
        super(pageName);
    }

    /**
     * create the various controls for this page
     */
    public void createControl(Composite parent) {
        //Parent composite
        Composite container = new Composite(parent, SWT.NONE);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "com.ibm.rational.ttt.common.ui.wunt0030"); //$NON-NLS-1$
        GridLayout layout = new GridLayout(1, false);
        container.setLayout(layout);
        container.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

        //Group: Schema files combo and browse buttons
        //Top container 
        Composite xsdcontainer = new Composite(container, SWT.NONE);
        layout = new GridLayout(3, false);
        xsdcontainer.setLayout(layout);
        xsdcontainer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        //XSD file combo
        Label lbl = new Label(xsdcontainer, SWT.NONE);
        lbl.setText(Messages.CTW_XSDFILE);
        xsdcombo = new Combo(xsdcontainer, SWT.READ_ONLY);
        xsdcombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        xsdcombo.add(Messages.CTW_NOSCHEMA);
        // Index 0 is "no schema" until catalog paths are added.
        xsdcombo.select(0); //default selection
        xsdcombo.addSelectionListener(this); //Add selection listener to update schema
        //Browse button
        browseBouton = new Button(xsdcontainer, SWT.READ_ONLY);
        browseBouton.setText(Messages.CTW_BROWSE);
        browseBouton.addSelectionListener(this); //Add selection listener to launch file dialog

        //Namespace label
        namespacelbl = new Label(xsdcontainer, SWT.NONE);
        // The namespace is empty until a schema is resolved.
        namespacelbl.setText(NLS.bind(Messages.CTW_XSDNAMESPACE, "")); //$NON-NLS-1$
        namespacelbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

        //Group: Schema Viewer and root element
        //container
        Composite treecontainer = new Composite(container, SWT.NONE);
        layout = new GridLayout();
        treecontainer.setLayout(layout);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = 400;
        gd.verticalIndent = 5;
        treecontainer.setLayoutData(gd);

        //label
        lbl = new Label(treecontainer, SWT.NONE);
        lbl.setText(Messages.CTW_ROOTELEMENT);

        //filtered tree
        FilteredTree ftree = new FilteredTree(treecontainer, SWT.SINGLE | SWT.BORDER, new PatternFilter());
        treeViewer = ftree.getViewer();

        InsertableProvider provider = new InsertableProvider(false);
        treeViewer.setLabelProvider(provider);
        treeViewer.setContentProvider(provider);
        treeViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        treeViewer.addSelectionChangedListener(this);

        //Group: Derived type check box
        //Derived type check box
        derivedTypeCheck = new Button(container, SWT.CHECK);
        derivedTypeCheck.setText(Messages.CTW_DERIVEDTYPE);
        derivedTypeCheck.addSelectionListener(this);
        setControl(container);

    }

    /**
     * @return the XSD catalog provided by the catalog loader
     */
    private XSDCatalog getXSDCatalog() {
        // The catalog is loaded on first use and cached; if loadCatalog returns null, the next
        // call tries again. A null catalogLoader fails here.
        if(catalog == null) {
            catalog = catalogLoader.loadCatalog(true);
        }
        return catalog;
    }

    /**
     * Get a list of XSD known in the catalog
     * @return an array of XSD paths contained in the XSD catalog
     */
    private String[] getKnownXSD() {
        XSDCatalog c = getXSDCatalog();
        if(c == null) {
            return new String[0];
        }

        EList<?> references = c.getReferences();
        // The array is sized from the reference list, and each entry is cast to XSDReference.
        String ret[] = new String[references.size()];
        int i = 0;
        for (Iterator<?> it = references.iterator(); it.hasNext();) {
            XSDReference ref = (XSDReference) it.next();
            ret[i] = ref.getPath();
            i++;
        }
        return ret;

    }

    /**
     * Get the schema currently selected from the combo box
     * @return the schema found from the combo selected elements
     */
    private XSDSchema getSelectedSchema() {

        String path = xsdcombo.getText();
        XSDCatalog c = getXSDCatalog();
        // Null is returned for "no schema", a missing catalog or a path with no catalog reference;
        // only a matched path triggers loading and a possible error box.
        if(path == null || c == null || path.equals(Messages.CTW_NOSCHEMA)) {
            return null;
        }

        EList<?> references = c.getReferences();

        for (Iterator<?> it = references.iterator(); it.hasNext();) {
            XSDReference ref = (XSDReference) it.next();
            if(path.equals(ref.getPath())) {
                // The first reference with an equal path wins.
                return getSchema(new SchemaTargetNamespaceRunnable(ref));

            }
        }

        return null;

    }

    /**
     * Get a schema for a given XSD reference
     */
    protected XSDSchema getSchema(final SchemaTargetNamespaceRunnable runnable) {

        try {
            // The runnable is forked and cancelable; failures and cancellation are only logged, so
            // both end with a null schema and the error box below.
            getContainer().run(true, true, runnable);
        } catch (InvocationTargetException e) {
            LoggingUtil.INSTANCE.error(this.getClass(), e);
        } catch (InterruptedException e) {
            LoggingUtil.INSTANCE.error(this.getClass(), e);
        }

        XSDSchema loadedSchema = runnable.getSchema();

        if(loadedSchema == null) {
            MessageBox box = new MessageBox(getShell());
            box.setText(Messages.XSDCP_SCHEMA_ERROR);
            box.setMessage(NLS.bind(Messages.XSDCP_LOAD_ERROR_MSG, runnable.getReference().getPath()));
            box.open();
        }
        return loadedSchema;
    }

    /**
     * Is the page control created
     */
    @Override
    protected boolean isControlCreated() {

        return super.isControlCreated();
    }

    /**
     * Validate the entered user data
     */
    public boolean isUserDataValid() {

        boolean ret = false;
        // Checking validity also clears any error message. The page is complete only when a typed
        // element is selected, so "no schema" never completes it.
        this.setErrorMessage(null);

        //A root element must be selected
        if(insertableElement != null) {
            ret = true;
        }

        return ret;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
     */
    @Override
    public boolean isPageComplete() {
        return isUserDataValid();
    }

    /**
     * Save current root element in dialog settings
     */
    private void saveRootElement() {

        if(insertableElement != null) {
            // With no selection, the previously saved id is kept, so it can be restored after the
            // tree is rebuilt.
            getWizard().getDialogSettings().put(DS_ROOTELEMENT, insertableElement.getId());

        }
    }

    /**
     * Save settings in the dialog settings
     */
    public void saveSettings() {

        getWizard().getDialogSettings().put(DS_XSD_SCHEMA, xsdcombo.getText());
        saveRootElement();
        getWizard().getDialogSettings().put(DS_DERIVEDTYPE, derivedTypeCheck.getSelection());
    }

    /**
     * Restore the settings from dialog settings
     */
    protected void setDefault() {
        //XSD Schema
        String xsd = getWizard().getDialogSettings().get(DS_XSD_SCHEMA);
        if(xsd != null) {
            // A read-only Combo takes this text only if it matches an item, so a stored path no
            // longer in the catalog leaves the selection unchanged.
            xsdcombo.setText(xsd);
        } else {
            xsdcombo.setText(Messages.CTW_NOSCHEMA);
        }

        //schema
        schema = getSelectedSchema();
        updateNamespace();

        //Derived type
        boolean derived = getWizard().getDialogSettings().getBoolean(DS_DERIVEDTYPE);
        // getBoolean yields false when the key was never stored. The checkbox is set before
        // updateSchemaInput because the advisor options read it.
        derivedTypeCheck.setSelection(derived);

        //update schema input
        updateSchemaInput();

        //Root element
        setRootElementDefault();

        // Order matters: the tree input must exist before the root element id can be searched, and
        // the restored state is written back afterwards.
        saveSettings();

        setPageComplete(isUserDataValid());
    }

    /**
     * Set the Root element default value
     */
    private void setRootElementDefault() {
        //Get the previously selected root element id
        String elt = getWizard().getDialogSettings().get(DS_ROOTELEMENT);

        if(elt != null) {
            //find the matching tree items
            InsertableProvider cp = (InsertableProvider) treeViewer.getContentProvider();
            // The whole tree is searched, not just the top level, for the saved id.
            Object[] elements = cp.getElements(treeViewer.getInput());

            //search for a item matching the previous selected id
            Object treeItem = getTreeItem(elt, elements);
            if(treeItem != null) {
                // Setting the selection notifies selectionChanged, which updates insertableElement
                // and saves the settings.
                treeViewer.setSelection(new StructuredSelection(treeItem));
            }
        }

        setPageComplete(isUserDataValid());
    }

    /**
     * Get a tree item matching the provided id
     */
    private Object getTreeItem(String id, Object[] elements) {
        InsertableProvider cp = (InsertableProvider) treeViewer.getContentProvider();

        for (int i = 0; i < elements.length; i++) {
            IXmlInsertable item = cp.getItem(elements[i]);
            if(item instanceof IXmlInsertableTypedElement) {
                if(id.equals(((IXmlInsertableTypedElement) item).getId())) {
                    return elements[i];
                }
            }
            // The search is depth-first; an element's own descendants are checked before its next
            // sibling, and the first match is returned.
            Object child = getTreeItem(id, cp.getChildren(elements[i]));
            if(child != null) {
                return child;
            }
        }

        return null;
    }

    /**
     * Not used
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        //empty
    }

    /**
     * Handle selection event
     */
    public void widgetSelected(SelectionEvent e) {

        if(e.getSource() == xsdcombo) {
            //Schema has changed            
            schema = getSelectedSchema();
            updateNamespace();
            updateSchemaInput();
            saveSettings();
        } else if(e.getSource() == browseBouton) {
            //Launch a file explorer to select a new XSD schema
            AddResourceDialog dialog = new AddResourceDialog(getShell(), WImportUtil.XSD_FILES, false);
            if(dialog.open() == Dialog.OK) {
                Object[] res = dialog.getResult();
                for (int i = 0; i < res.length; i++) {
                    if(res[i] instanceof IFile) {
                        IFile file = (IFile) res[i];
                        String path = file.getFullPath().toPortableString();
                        int index = xsdcombo.indexOf(path);
                        if(index < 0) {
                            // A new path goes to index 0 and is selected, so with several files
                            // the last new one ends up selected. An existing path is only
                            // selected.
                            xsdcombo.add(path, 0);
                            xsdcombo.select(0);

                            XSDReference ref = XsdFactory.eINSTANCE.createXSDReference();
                            ref.setPath(path);
                            ref.setPathKind(XSDPathKind.WORKSPACE_LITERAL);
                            // The reference joins the catalog only if its schema loads; the path
                            // stays in the combo either way.
                            checkAddSchemaFile(ref);
                        } else {
                            xsdcombo.select(index);
                        }
                    }

                }

                // The schema is looked up again by path, so a path whose reference was not added
                // gives a null schema.
                schema = getSelectedSchema();
                updateNamespace();
                updateSchemaInput();
                saveSettings();
            }
            //Re-validate the page
            setPageComplete(isUserDataValid());
        } else if(e.getSource() == derivedTypeCheck) {
            /*
             * Re validate the page, the derived check box has changed
             * then reset message to null
             */
            this.setMessage(null, WizardPage.INFORMATION);

            //reset the settings to reflect the new schema
            saveRootElement();
            // The root element id was saved just before, because replacing the tree input drops
            // the selection; setRootElementDefault then reselects the same id in the rebuilt tree.
            updateSchemaInput();
            setRootElementDefault();
            saveSettings();
        }

        // An information message is shown while a schema is chosen but no root element is
        // selected.
        if(getInsertableElement() != null || xsdcombo.getText().equals(Messages.CTW_NOSCHEMA))
            this.setMessage(null, WizardPage.INFORMATION);
        else
            this.setMessage(Messages.CTW_XMLROOT_ERROR_DLG_MESSAGE, WizardPage.INFORMATION);
    }

    /**
     * Update the schema tree viewer given the selected schema
     * If given schema is null then the schema tree is emptied
     */
    private void updateSchemaInput() {
        if(schema == null) {
            // A null input empties the tree, which also clears the selection.
            treeViewer.setInput(null);
            return;
        }

        //Build the root elements available for the given schema and set options
        SchemaAdvisor advisor = new SchemaAdvisor(schema, getAdvisorOptions());
        // getAdvisorOptions reads the tree selection as it stands before this new input replaces
        // it.
        treeViewer.setInput(advisor.getRootElements());
    }

    /**
     * Update the namespace label with the selected schema target namespace
     */
    private void updateNamespace() {
        if(schema != null) {
            // A non-null schema shows its target namespace; otherwise the namespace is emptied.
            namespacelbl.setText(NLS.bind(Messages.CTW_XSDNAMESPACE, schema.getTargetNamespace()));
        } else {
            namespacelbl.setText(NLS.bind(Messages.CTW_XSDNAMESPACE, "")); //$NON-NLS-1$
        }
    }

    /**
     * Check if adding the provided XSD reference is valid, otherwise display an error dialog
     * @param ref
     */
    protected void checkAddSchemaFile(XSDReference ref) {

        SchemaTargetNamespaceRunnable runnable = new SchemaTargetNamespaceRunnable(ref);
        try {
            getContainer().run(true, true, runnable);
        } catch (InvocationTargetException e) {
            LoggingUtil.INSTANCE.error(this.getClass(), e);
        } catch (InterruptedException e) {
            LoggingUtil.INSTANCE.error(this.getClass(), e);
        }

        XSDSchema loadedSchema = runnable.getSchema();
        if(loadedSchema != null) {
            // The runnable has already set the target namespace on the reference, so the saved
            // catalog holds it.
            getXSDCatalog().getReferences().add(runnable.getReference());
            saveXSDCatalog();
        } else {
            //Inform user that the schema could not load
            MessageBox box = new MessageBox(getShell());
            box.setText(Messages.XSDCP_SCHEMA_ERROR);
            box.setMessage(NLS.bind(Messages.XSDCP_LOAD_ERROR_MSG, runnable.getReference().getPath()));
            box.open();
        }

    }

    /**
     * Runnable used to load the referenced schema and set its target namespace on the reference while showing the progress bar.
     */
    protected static class SchemaTargetNamespaceRunnable implements IRunnableWithProgress {
        protected XSDReference ref;
        protected XSDSchema result;

        public SchemaTargetNamespaceRunnable(XSDReference ref) {
            this.ref = ref;
        }

        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            monitor.beginTask(Messages.XSDCP_LOADING_SCHEMA, IProgressMonitor.UNKNOWN);
            try {
                // This runs off the UI thread when forked. A null result leaves the namespace
                // untouched, and any exception is wrapped so the caller sees a null schema.
                result = XSDReferenceResolver.getInstance().resolve(ref, true);
                if(result != null) {
                    ref.setTargetNamespace(result.getTargetNamespace());
                }
            } catch (Exception e) {
                throw new InvocationTargetException(e);
            } finally {
                // done is called on success and failure alike.
                monitor.done();
            }
        }

        public XSDSchema getSchema() {
            return result;
        }

        public XSDReference getReference() {
            return ref;
        }
    }

    /**
     * Save the current state of the XSD catalog 
     */
    public void saveXSDCatalog() {
        // If the catalog was never loaded there is nothing to save, and the loader is not called.
        if(catalog != null) {
            catalogLoader.saveCatalog(catalog);
        }
    }

    /**
     * @return the insertable element selected in the tree viewer
     */
    public IXmlInsertableTypedElement getInsertableElement() {
        // The element is recomputed from the current tree selection on every call, which may also
        // save the settings.
        updateInsertableElement(treeViewer.getSelection());
        return insertableElement;
    }

    /**
     * Get the option of this page
     * @return the options of this wizard page to be propagated to the schema advisor
     */
    public TreeAdvisorOptions getAdvisorOptions() {
        final TreeAdvisorOptions options = new TreeAdvisorOptions();
        //Include derived types of root element
        options.setOption("xsd.advisor.derived_types", derivedTypeCheck.getSelection()); //$NON-NLS-1$
        // The mode value depends only on whether a typed element is selected in the tree at this
        // moment.
        if(getInsertableElement() == null) {
            options.setOption("xsd.mode", 0); //$NON-NLS-1$
        } else {
            options.setOption("xsd.mode", 2); //$NON-NLS-1$
        }

        return options;
    }

    /**
     * Handle selection events on the tree viewer
     */
    public void selectionChanged(SelectionChangedEvent e) {
        ISelection selection = e.getSelection();
        updateInsertableElement(selection);
        if(getInsertableElement() != null || xsdcombo.getText().equals(Messages.CTW_NOSCHEMA))
            this.setMessage(null, WizardPage.INFORMATION);
        else
            this.setMessage(Messages.CTW_XMLROOT_ERROR_DLG_MESSAGE, WizardPage.INFORMATION);

        setPageComplete(isUserDataValid());
    }

    private void updateInsertableElement(ISelection selection) {
        // Clearing first makes an empty or non-typed selection leave no element.
        insertableElement = null;
        if(selection instanceof IStructuredSelection) {
            Object element = ((IStructuredSelection) selection).getFirstElement();

            IXmlInsertable item = ((InsertableProvider) treeViewer.getContentProvider()).getItem(element);
            if(item instanceof IXmlInsertableTypedElement) {
                insertableElement = (IXmlInsertableTypedElement) item;
                // Settings are saved on each typed selection, so the dialog settings follow the
                // tree.
                saveSettings();
            }
        }
    }

    /**
     * Hit on set visible method to set the focus on the tree viewer
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if(visible) {
            setFocus();
        }
    }

    /**
     * Set the focus on the tree viewer
     */
    protected void setFocus() {
        treeViewer.getControl().setFocus();
    }

    /**
     * Provide the "catalog loader" used to load and save the XSD catalog
     * @param loader
     */
    public void setCatalogLoader(IXSDCatalogLoader loader) {
        //Set the catalog loader, this will be used to retrieve the known XSD files
        catalogLoader = loader;

        //Fill the xsd
        xsdcombo.setItems(getKnownXSD());
        // setItems replaces every item, so "no schema" is put back at index 0, ahead of the
        // catalog paths.
        xsdcombo.add(Messages.CTW_NOSCHEMA, 0);
        // Catalog access needs catalogLoader, so it is assigned first; this method must also run
        // after createControl, because it fills xsdcombo and treeViewer.
        treeViewer.setInput(getSelectedSchema());
        // setDefault then overrides this tree input with the restored combo text, checkbox and
        // root element.
        setDefault();

        setPageComplete(isUserDataValid());

    }

}
