/*
 * Extends the SQL stored procedure creation wizard so that finishing also saves the model files
 * the procedure touches, and keeps the procedure for callers of getStoredProc. performFinish first
 * flushes the current page settings and syncs parameters and language. It turns off the build when
 * no connection is found, then runs the generator. Finally it collects up to four resources, asks
 * the workspace to allow editing their files, and saves the procedure.
 */
package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rsc.RSCPlugin;
import com.ibm.etools.subuilder.SUBuilderPersistence;
import com.ibm.etools.subuilder.ui.wizard.SpCreateWizardSQL;
import com.ibm.etools.subuilder.util.SUBuilderUtility;
import com.ibm.wtp.emf.resource.ReferencedXMIResourceImpl;
import com.ibm.wtp.emf.workbench.WorkbenchResourceHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * The wizard for creating a new Stored Proc in the Data Diagram
 *
 */
public class VizStoredProcWizard extends SpCreateWizardSQL {
	
	private RLStoredProcedure SP;

	public VizStoredProcWizard(RDBSchema parent) {
		super(parent);
	}
	
	/**
	 * Complete the creation process by saving our model.
	 */
	public boolean performFinish() {
		// The procedure is captured first, so getStoredProc returns it even when finishing fails.
		SP = super.sp;
		if (fragmentsPage.isCurrent()) {
			fragmentsPage.saveCodeFragmentSettings();
		}
		if (optionsPage != null && optionsPage.isCurrent()) {
			optionsPage.updateOptions();
		}

		if (!sqlstatementsPage.finishSQLStatements()) {
			return false;
		}

		// Sync'up SP parameter information with and SP settings before generation and build
		if ( getSP().getParms()!=null) 
			getSP().getParms().clear();
		getSP().setModelResultSets(namePage.isModelResultSets());
		// Parameters are rebuilt from the page data after the old list has been cleared, which
		// avoids duplicates.
		getParameter().createParameters(sp);
		boolean isSql = true;
		String lang = (String) getAssist().getDetail("sLanguage");
		if (lang.equals("SQL")) {
		    isSql = true;
		} else {
		    isSql = false;
		}			
		// Languages other than SQL need a source file set before generation.
		if (!isSql) {
		    getAssist().setSourceFile();
		}

		boolean build = ((Boolean) getAssist().getDetail("bBuild")).booleanValue();
		if (build) {
			RLDBConnection dbconn = SUBuilderUtility.getRLDBConnection(
				getSP().getSchema().getDatabase());
			// Without a live connection the build flag is switched off, so done() generates
			// without building.
			if (SUBuilderUtility.getRDBConnection(dbconn, getSP().getSchema().getDatabase()) == null)
				getAssist().putDetail("bBuild", Boolean.FALSE);
		}
		boolean success = getAssist().done();
		if (success) {
			// Save generated SP in model
			Resource resources[] = new Resource[4];
			// Starting at -1 and pre-incrementing fills the array without gaps. For example, with
			// only the database and schema resources present, i ends at 1 and two files are
			// checked.
			int i = -1;
			RDBSchema schema = getSP().getSchema();
			RDBDatabase database = schema.getDatabase();
			if (database != null && database.eResource() != null)
				resources[++i] = database.eResource();
			if (schema != null && schema.eResource() != null)
				resources[++i] = schema.eResource();
			RLDBConnection dbconn = SUBuilderUtility.getRLDBConnection(database);
			if (dbconn != null && dbconn.eResource() != null)
				resources[++i] = dbconn.eResource();
			RDBConnection conn = dbconn != null ? dbconn.getRDBConnection() : null;
			if (conn != null && conn.eResource() != null)
				resources[++i] = conn.eResource();
			
			// only the resources actually collected above are validated
			IFile [] files = new IFile[i + 1];
			for (int j = 0; j <= i; j++) {
				files[j] = WorkbenchResourceHelper.getFile((ReferencedXMIResourceImpl)resources[j]);
			}
			// Any non-OK status (severity other than 0) means the edit was refused. The cursor is
			// reset and the wizard stays open.
			if (RSCPlugin.getWorkspace().validateEdit(files, getShell()).getSeverity() != 0) {
				getShell().setCursor(null);
				return false;
			}

			SUBuilderPersistence p = new SUBuilderPersistence();
			try {
				p.save(getSP());
				return true;
				}
			catch (Exception savex){
				// A failed save returns false, which keeps the wizard open.
				return false;
				}
		}
		// Reached only when generation failed, so this returns false.
		return success;
	}
	
	public RLStoredProcedure getStoredProc() {
	    return SP;
	}
}
