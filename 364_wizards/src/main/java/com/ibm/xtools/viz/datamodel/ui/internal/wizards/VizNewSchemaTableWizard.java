/*
 * Drives a wizard that first creates a schema in a given database and then defines a new table in
 * it, using the name, column, primary key and foreign key pages of the table wizard. init reads
 * the workbench selection to pick a starting folder. addPages builds the pages around one fresh
 * table object. getNextPage copies the schema and database into the name page when the user leaves
 * the schema page. On finish, the schema is named, attached and saved with the database resource
 * before the table wizard finishes; on cancel, the schema is removed from the database.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rsc.RSCPlugin;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.sqlmodel.SQLModelPlugin;
import com.ibm.etools.sqlmodel.providers.misc.RSCResource;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.NewTableWizard;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.NewTableWizard_ColsPage;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.NewTableWizard_FKPage;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.NewTableWizard_NamePage;
import com.ibm.xtools.viz.datamodel.ui.internal.rsc.wizard.NewTableWizard_PKPage;

import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;

/**
 * This is the wizard for creating a new table, allowing the user to do
 * initial table definition, columns, and key definition.
 */
public class VizNewSchemaTableWizard extends NewTableWizard {
	/**
	 * Workspace path of the selected container, handed to the schema and name pages. It stays
	 * empty (the root) when nothing is selected, when several items are selected, or when the
	 * single selection is a file.
	 */
	private String iFolder = ""; //$NON-NLS-1$
	/**
	 * Set once by the constructor and used by the schema page, getNextPage, saveSchema and
	 * performCancel.
	 */
	private RDBDatabase database = null;
	private VizNewSchemaWizardPage fSchemaPage;
	
	/**
	 * Constructor: stores the database the new schema and table belong to.
	 */
	public VizNewSchemaTableWizard(RDBDatabase db) {
		super();
		database = db;
	}


	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		// The schema page is added first, so a schema exists before any table page needs it.
		fSchemaPage = new VizNewSchemaWizardPage(VizNewDataWizard.SCHEMA_WIZARD_PAGE, iFolder, database);
		addPage(fSchemaPage);

		RDBSchemaFactory iFactory = RSCPlugin.getRSCPlugin().getRDBSchemaFactory();
		// One new table object is registered with both the wizard and the name page, so every
		// later page edits the same instance.
		RDBTable iTable = RSCPlugin.getRSCPlugin().getRDBSchemaFactory().createRDBTable();		
		this.setTable(iTable);
		NewTableWizard_NamePage pge1;
		pge1 = new NewTableWizard_NamePage(VizNewDataWizard.TABLE_NAME_WIZARD_PAGE,iFactory,null,null,iFolder);
		addPage(pge1); 
		pge1.setTable(iTable);
		// These super setters register each page, so getters such as getNamePage return the
		// instances created here.
		super.setnamePage(pge1);

	
		NewTableWizard_ColsPage pge2;
		pge2 = new NewTableWizard_ColsPage(VizNewDataWizard.TABLE_COLS_WIZARD_PAGE,iFactory);
		addPage(pge2);
		super.setColsPage(pge2);

		NewTableWizard_PKPage pge3;
		pge3 = new NewTableWizard_PKPage(VizNewDataWizard.TABLE_FP_WIZARD_PAGE,iFactory); 
		addPage(pge3);
		super.setPKPage(pge3);

		NewTableWizard_FKPage pge4;
		pge4 = new NewTableWizard_FKPage(VizNewDataWizard.TABLE_PK_WIZARD_PAGE,iFactory);
		addPage(pge4);
		super.setFKPage(pge4);
	}
	
	/**
	 * shovel the name of the database this new table will reside in into the
	 * name page for user information if we're going to there.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		// This runs only when leaving the schema page, so the name page shows the chosen schema
		// and the database name.
		if (page instanceof VizNewSchemaWizardPage) {
			getNamePage().setSchema(fSchemaPage.getSchema());
			getNamePage().setDatabase(database, database.getName());
		}
		return super.getNextPage(page);
	}
	

	public boolean performFinish() {
		// The schema must be saved before the table. If saving fails, returning false keeps the
		// wizard open.
		if (!saveSchema(fSchemaPage.getSchema(), database))
			return false;
		return super.performFinish();
	}

	/**
	 * Remove the new schema if the user cancels
	 */
	public boolean performCancel() {
		// The schema can be null if the schema page never produced one, so only a real schema is
		// removed from the database's schemata.
		RDBSchema schema = fSchemaPage.getSchema();
		if (schema != null)
			database.getSchemata().remove(schema);
		return super.performCancel();
	}

	/**
	 * Saves the new schema and the database it belongs to.
	 * @param schema The new schema to save.
	 */
	protected boolean saveSchema(RDBSchema schema, RDBDatabase db) {
		schema.setName(fSchemaPage.getSchemaName());
		schema.setDatabase(db);
		// The schema gets its own resource under the container path typed on the schema page.
		Resource r = SQLModelPlugin.getHelper().makeSchemaResource(schema, new Path(fSchemaPage.getContainerName()), false);
		// Save order is database resource first, then the schema resource.
		Resource resources[] = new Resource[]{db.eResource(), r};

		// The index is declared outside the loop so the catch can name the resource that failed.
		// For example, if the database saves but the schema save throws, i is 1 and the message
		// shows the schema resource URI.
		int i = 0;
		try {
			for (i = 0;i<resources.length;i ++) {
					RSCPlugin.save(resources[i]);
			}
		}
		catch (Exception e) {
			String msg = RSCCoreUIPlugin.getString("CUI_RESOURCESAVE_UI_")+" "+resources[i].getURI().toString(); //$NON-NLS-1$ //$NON-NLS-2$
			msg += RSCCoreUIPlugin.getString("CUI_SAVEERROR_UI_"); //$NON-NLS-1$
			MessageDialog.openError(Display.getCurrent().getActiveShell(), RSCCoreUIPlugin.getString("CUI_RESOURCESAVE_ERROR_"), msg); //$NON-NLS-1$
			return false;
		}

		// If the schema has become a proxy after saving, the schema in the database with the same
		// name (ignoring case, so "Sales" matches "SALES") replaces it in both pages.
		if (schema.eIsProxy()) {
			for (Object eachSchema : db.getSchemata()) {
				RDBSchema realSchema = (RDBSchema)eachSchema;
				if (realSchema.getName().compareToIgnoreCase(schema.getName()) == 0) {
					fSchemaPage.setSchema(realSchema);
					getNamePage().setSchema(realSchema);
				}
			}
			return true;
		}
		return true;
	}
	
	public String initialFolder() {
		return iFolder;
	}

	public void init(IWorkbench aWb, IStructuredSelection sel) {
		// Default to root
		Iterator iterator = sel.iterator();
		// Only a single selection sets the folder; a multiple selection keeps the root.
		if (iterator.hasNext()) {
			Object selected = iterator.next();
			if (iterator.hasNext()) {
				iFolder = ""; //$NON-NLS-1$			
			} else {
				IResource resource = null;
				if(selected instanceof RSCResource) {
					resource = ((RSCResource)selected).getResource();
				} else if(selected instanceof IResource) {
					resource = (IResource)selected;
				}
				// A file selection is ignored, so only a folder or project path becomes the
				// starting folder.
				if(resource != null && resource.getType() != IResource.FILE) {
					iFolder = resource.getFullPath().toString();
				}
				
			}
		}
		
		setDefaultPageImageDescriptor(RSCPlugin.getRSCPlugin().getImageDescriptor("NewRDBDatabaseWiz")); //$NON-NLS-1$
		setWindowTitle(RSCPlugin.getString("RSC_NEW_WIZARD_WINDOWTITLE_UI_")); //$NON-NLS-1$		
	}

}
