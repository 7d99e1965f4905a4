package com.ibm.rational.test.lt.testeditor.common;

import com.hcl.products.onetest.datasets.DataSet;
import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetFactory;
import com.hcl.products.onetest.datasets.DataSetMetadata;
import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.products.onetest.datasets.util.DataSetUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.TableHelper;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess.ColumnInfo;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestLoggingConstants;
import com.ibm.rational.test.lt.testeditor.main.providers.content.DatapoolContentProvider;
import com.ibm.rational.test.lt.testeditor.navigation.TableElementTarget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.actions.RefreshAction;

/**
 * Datapool utility with some static helper methods and constants 
 * If Datapool stuff (support for datapool harvesting) should be 
 * supported by all editors (LG, LT, DP*), this class can be used
 * as a central datapool utility class.
 *
 */
public class DatapoolUtil implements LoadTestLoggingConstants {
	
	private DatapoolUtil ms_DatapoolUtil = null;
	
	private static String ms_ErrorMsg = null;

	public static String KEY_LAST_MODIFIED = "LAST_MODIFIED";

	//
	// construct
	//
	private DatapoolUtil() {
		super();
	}

	public DatapoolUtil getInstance() {

		if (ms_DatapoolUtil == null)
			ms_DatapoolUtil = new DatapoolUtil();
		
		return ms_DatapoolUtil;		
	}

	/**
	 * Removes a list of selected data pools from the test script ON CB CONSUMERS
	 * @param editor
	 * @param objects - The data pools to be removed
	 * @return true if the data pool was removed successfully
	 */
	static public boolean removeDatapoolsEx(LoadTestEditor editor, Object[] objects)
	{
		LTTest  test = editor.getLtTest();
		ArrayList<Datapool> removedList = new ArrayList<Datapool>(objects.length);
		ArrayList<CBActionElement> affectedList = new ArrayList<CBActionElement>();
		DatapoolContentProvider dpcp = (DatapoolContentProvider) editor.getProviders("com.ibm.rational.test.common.models.behavior.cbdata.Datapool").getContentProvider(); //$NON-NLS-1$

		for (int i = 0; i < objects.length; i++)
		{
			if (objects[i] instanceof Datapool)
			{
				Datapool datapool = (Datapool)objects[i];
				
				for (DatapoolHarvester dh : datapool.getHarvesters())
				{
					// Iterate over a snapshot of the consumers, because the loop body edits the
					// model and must not disturb the traversal.
					Object[] consumers = dh.getConsumers().toArray();
					
					for (int n = 0; n < consumers.length; n++)
					{
						DataSourceConsumer dsc = (DataSourceConsumer) consumers[n];
						if (dsc instanceof CBValueDataSource)
						{
							CBActionElement element = ((CBValueDataSource) dsc)
									.getParent();

							// Variables and variable sets that read from the harvester are reset
							// to a null value, so nothing still points at the removed datapool.
							if (element instanceof CBVar) {
								CBVar var = (CBVar) element;
								var.setInitialValue(ValueFactory.eINSTANCE
										.createCBValueNull());
							} else if (element instanceof CBVarSet) {
								CBVarSet vset = (CBVarSet) element;
								vset.setCBValue(ValueFactory.eINSTANCE
										.createCBValueNull());
							}

							affectedList.add(element);
							ModelStateManager.setStatusModified(element, dsc,
									editor);
						} else if (dsc instanceof Arbitrary)
						{
							// Just remove that entry from the inputs
							Arbitrary ar = (Arbitrary)dsc;
							// An Arbitrary consumer keeps its other inputs; only this harvester is
							// taken out of its input list.
							ar.getInputs().remove(dh); // make me remove the harvester
							affectedList.add(ar);
							ModelStateManager.setStatusModified(ar, dh, editor);
						}
						else if (dsc instanceof CBOperand)
						{
							// dp statistics
							CBOperand op = (CBOperand)dsc;
							// Operands are cleared to an empty string and, unlike the other
							// consumers, are not added to the list of tree elements to refresh.
							op.setValue(""); //$NON-NLS-1$
							ModelStateManager.setStatusModified(op.getParent(), (Object) dsc, (TestEditor) editor);
						}
					}
				}
				
				// Error markers and cached tree objects are cleared only when the datapool was
				// really in the test's list; otherwise it is not counted as removed.
				if (test.getDatapools().remove(datapool))
				{
					Object[] errors = ModelStateManager.getErrors(datapool);
					for (int j = 0; j < errors.length; j++)
					{
						IMarker m = (IMarker) errors[j];
						ModelStateManager.unsetError(datapool, editor, m);
					}
				
					// remove any cached treeviewer objects to free up memory
					List vars = dpcp.getChildrenAsList(datapool);
					Iterator iter = vars.iterator();
					while(iter.hasNext())
					{
						DatapoolHarvester dh = (DatapoolHarvester)iter.next();
						editor.removeFromCache(dh);
						errors = ModelStateManager.getErrors(dh);
						for (int j = 0; j < errors.length; j++)
						{
							IMarker m = (IMarker) errors[j];
							ModelStateManager.unsetError(dh, editor, m);
						}
					}					
					removedList.add(datapool);
				}
			}
		}
		// The monitor is told to drop the files, and the editor is marked dirty, only when at
		// least one datapool was removed.
		if( !removedList.isEmpty() ){
			// tell the monitor that we are no longer concerned with the datapool
			String[] names = new String[removedList.size()];
			for(int i = 0; i < names.length; i++){
				names[i] = new String(removedList.get(i).getPath());
			}
			LoadTestEditorPlugin.getInstance().getDatapoolMonitor().dropDatapoolFiles(names, editor);
			editor.markDirty();
		}
		if( !affectedList.isEmpty() ){
			// update layout that some harvesters or operands disappeared
			editor.getForm().getTreeSection().getTreeView().update(affectedList.toArray(), null);
		}

		// True when at least one datapool was removed, even if some of the given objects were not
		// datapools and were skipped.
		return !removedList.isEmpty();

	}

	/**
	 * Returns false when no load test editor is open for the test.
	 */
	static public boolean removeDatapoolsEx(LTTest test, Object[] objects) {
		LoadTestEditor editor = (LoadTestEditor) TestEditorPlugin.getDefault().getEditorFor(test);
		if( editor != null ){ 
			return removeDatapoolsEx( editor, objects );
		}
		return false;		
	}

	/**
	 * Open the Wizard for choosing a datapool.
	 * If OK is clicked, the datapool is displayed in the editor.
	 * @return the chosen datapool or null if Cancel clicked
	 */
	public static Datapool[] addDatapool701(LoadTestEditor editor) {
		return addDatapool811( editor, true );
	}

	public static Datapool[] addDatapool811(LoadTestEditor editor, boolean display) {
		DatapoolSelectionWizardDialog d = new DatapoolSelectionWizardDialog(
				Display.getCurrent().getActiveShell(), editor);
		d.setBlockOnOpen(true);
		d.create();
		
		// Cancel gives null; OK gives a one-element array.
		if (d.open() == IDialogConstants.OK_ID) {
			Datapool dp = d.getDatapool();
			if( display )
				editor.displayObject(new TableElementTarget( editor.getTest(), dp));
			return new Datapool[] { dp };
		}
		return null;
	}
	
	/**
	 * The arguments other than the editor have no effect here.
	 */
	public static Datapool[] addDatapool(LoadTestEditor editor, boolean promptForDefault, String varData, String colName) {
		// promptForDefault, varData and colName are ignored
		return addDatapool701( editor );
	}
	
	/**
	 * Create the DataPools TreeViewer.
	 */
	public static TreeViewer createDatapoolUi(LoadTestEditor editor, Composite parent, ExtLayoutProvider provider) {
		// ignore the layout provider. we only do "big" mode at the moment
		return createDatapoolUi( editor, parent, 6, true );
	}

	public static TreeViewer createDatapoolUi(LoadTestEditor editor, Composite parent, int heightHint, boolean includeDatapools) {
		Tree ttree = new Tree(parent, 8456964);
		ttree.setFont(parent.getFont());
		
		GridData data = GridDataUtil.createFill();
		data.widthHint = 50;
		// The height is a number of rows, e.g. a hint of 6 with 18-pixel items gives 108 pixels.
		data.heightHint = ttree.getItemHeight() * heightHint;
        ttree.setLayoutData(data);

        DatapoolViewDataProvider.getColumns(ttree, includeDatapools, editor.getEditorState());
        
		ttree.setHeaderVisible(true);
		ttree.setLinesVisible(true);
		ttree.setLayoutData(data);
		int[] nColumnWeights = { 5, 2, 3 };
		TableHelper.setTableColumnAutoResizeWeights(ttree, nColumnWeights);

		TreeViewer ttViewer = new TreeViewer(ttree);
		// Level 2 shows the top-level items already expanded with their children visible.
		ttViewer.setAutoExpandLevel(2);

		DatapoolViewDataProvider d = new DatapoolViewDataProvider(editor, includeDatapools);
		ttViewer.setContentProvider(d);
		ttViewer.setLabelProvider(d);
		return ttViewer;
	}

	/*
	 * Given the name of a system file, return the java.io.File Object for the system file
	 */
	static public File getSystemFile(String path) {
		
		IPath fullPath = getEclipseFile(path);

		if( fullPath != null )
			return fullPath.toFile();
		
		return null;
	}
	
	/*
	 * Given the name of an eclipse resource, return the IPath Object for the file
	 */
	static public IPath getEclipseFile(String path) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
		IPath fpath = new Path(path);
		IFile ffile = root.getFile(fpath);
		// getLocation can return null, for example when the project does not exist, and then
		// getSystemFile also returns null.
		fpath = ffile.getLocation();

		return fpath;
	}
	
	/*
	 * Given the name of an eclipse resource, return the IFile Object for the file
	 */
	static public IFile getEclipseFile2(String path) {
		return LTCorePlugin.getEclipseFile(path);
	}
	
	public static List<String> getDatapoolColumns(Datapool myDatapool) {
		IFile file = ResourcesPlugin.getWorkspace().
				getRoot().getFile(new Path(myDatapool.getPath()));
		// The column headers come from the data set file at the datapool's local file system
		// location.
		DataSet ds = DataSetFactory.getDataSet(file.getLocation().toOSString());
		DataSetMetadata dsm = ds.getMetaData();
		return dsm.getColHdrs();
	}
	
	public static List<DatapoolHarvester> getDatapoolHarvesters(LTTest test) {
		ArrayList<DatapoolHarvester> result = new ArrayList<DatapoolHarvester>();
		for( Datapool dp : test.getDatapools()) {
			result.addAll(dp.getHarvesters());
		}
		return result;
	}

	/**
	 * @return the error message
	 */
	public static String getErrorMsg() {
		return ms_ErrorMsg;
	}

	/**
	 * @param errorMsg the error message to set
	 */
	public static void setErrorMsg(String errorMsg) {
		DatapoolUtil.ms_ErrorMsg = errorMsg;
	}

	static String getDatapoolAttributeKey(String fsName) {
		// The hash is widened to long before abs, so Integer.MIN_VALUE gives "file2147483648"
		// rather than a negative number. Names whose hashes are equal or differ only in sign share
		// one key, e.g. -5 and 5 both give "file5".
		String key = "file" + Math.abs((long) fsName.hashCode()); //$NON-NLS-1$
		return key;
	}

	public static List<DataSourceConsumer> getDependentSubstituters(Datapool dp) {
		
		ArrayList<DataSourceConsumer> subst = new ArrayList<DataSourceConsumer>();
		if (dp == null)
		{
			return subst;
		}

		for (DatapoolHarvester harvester : dp.getHarvesters()) {
			// Null harvesters and harvesters with no consumers add nothing; a null datapool gives
			// an empty list.
			if (harvester != null && harvester.getConsumers().size() != 0) {
				subst.addAll(harvester.getConsumers());
			}
		}
		return subst;
	}
	
	/**
	 * Create a data pool file.
	 * If the data pool is already available, prompt to overwrite the existing file.	 
	 */
	static public boolean createDatapoolFile( String path, LoadTestEditor editor, String varName, String varData )
	{
		File file = getSystemFile(path);

		if (file.exists())
		{
			MessageDialog dialog = new MessageDialog(Display.getCurrent().getActiveShell(),
					editor.getEditorName(), null,
					LoadTestEditorPlugin.getPluginHelper().getString("Overwrite.file", path), //$NON-NLS-1$
					MessageDialog.WARNING, new String[]{IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 1);

			dialog.setBlockOnOpen(true);
			// Index 1 is the No button, which is also the default. Choosing it leaves the file
			// untouched and returns the "import.def.datapool" preference instead of the file's
			// existence.
			if (dialog.open() == 1)
				return LoadTestEditorPlugin.getInstance().getPreferenceStore().getBoolean("import.def.datapool"); //$NON-NLS-1$
		}

		try {
			// An IOException is printed and reported to the caller as a failure.
			DataSetUtil.createDataSet(file.getCanonicalPath(), varName, varData);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
 
		/** FORCE A REFRESH OF THE FILE SYSTEM **/		
		Shell shell = Display.getDefault().getActiveShell();
		if( shell == null )
			shell = editor.getForm().getMainSection().getTreeView().getTree().getShell();
		
		if( shell != null ){
			RefreshAction ra = new RefreshAction(shell);
			ra.run();
		}

		// Reports whether the file is on disk, whether or not this call created it.
		return file.exists();		
	}

	/**
	 * Create a harvester for the given column of a given data pool
	 * without modifying the data pool file itself.
	 * @param dp A data pool to which the harvester should be added.
	 * @param columnInfo The column the harvester reads from.
	 * @return the existing harvester for the column, otherwise the new harvester.
	 */
	public static DatapoolHarvester createHarvesterX( Datapool dp, ColumnInfo columnInfo, String name ) {
		
		// Exit if the column already exists...
		for( Iterator iterator = dp.getHarvesters().iterator(); iterator.hasNext(); ){
			DatapoolHarvester dph = (DatapoolHarvester) iterator.next();
			String curColName = dph.getColumnName();
			// Column names match exactly and case-sensitively. An existing harvester is returned
			// unchanged, so the name and encrypted flag given here are not applied to it.
			if( curColName.equals(columnInfo.colName) )
				return dph; // Exit
		}
		 	
		// Create the harvester
		DatapoolHarvester dph = CbdataFactory.eINSTANCE.createDatapoolHarvester();
		dph.setColumnName(columnInfo.colName);
		dph.setEncrypted(columnInfo.encrypted);
		// A null or empty name falls back to the column name.
		if( name == null || name.length() == 0 ){
			name = columnInfo.colName;
		}
		dph.setName(name);
		dp.getHarvesters().add(dph);

		return dph;
	}
	
	/**
	 * Add a column to a datapool
	 * @param datapool The datapool to which the new column is added.
	 * @param colName Name of the column
	 * @return Return the new harvester object if a column was created. Otherwise null.
	 */
	public static DatapoolHarvester createColumn(Datapool datapool, String colName, String selectedText, LoadTestEditor editor) {

		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(datapool.getPath()));
		
		try {
			// The column is written to the data set file first; on failure an error dialog is
			// shown and no harvester is created.
			DataSetUtil.addColumn(file.getLocation().toString(), colName, selectedText);
		} catch (DataSetException e) {
			MessageDialog.openError(Display.getCurrent().getActiveShell(), e.errorMessage, e.getMessage());
			return null; // bail
		}

		ColumnInfo colInfo = DatapoolFastAccess.convert(-1, colName);

		return createHarvesterX( datapool, colInfo, colName );
		
	}
	
	public static String getCell(Datapool datapool, String columnName) {

		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(datapool.getPath()));
		DataSetRow row;
		try {
			// Any data set error is reported to the caller as a null cell, the same as a missing
			// row.
			row = DataSetUtil.getRow(file.getLocation().toString());
		}
		catch( DataSetException e )
		{
			return null;
		}

		if( row != null )
			return row.getValue(columnName);
		else
			return null;
	}
	
	public static void setCell(Datapool datapool, String columnName, String selectedText) {

		// A null value leaves the file unchanged; write errors are only printed.
		if( selectedText == null )
			return;
		
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(datapool.getPath()));
		try {
			DataSetUtil.setColumnValue(file.getLocation().toString(), 1, columnName, selectedText);
		} catch (DataSetException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Add a column to a datapool
	 * @param datapool The datapool to which the new column is added.
	 * @param colName Name of the column
	 * @return Return the new harvester object if a column was created. Otherwise null.
	 */
	public static DatapoolHarvester createHarvesterX(Datapool datapool, String colName, String selectedText, LoadTestEditor editor ) {

		// tell the monitor to ignore this file because we are causing the update
		LoadTestEditorPlugin.getInstance().getDatapoolMonitor().dropDatapoolFiles(new String[] {datapool.getPath()}, editor);
		// The monitor stops watching this file while the editor writes the new column itself. It
		// is watched again afterwards even when createColumn failed and returned null.
		DatapoolHarvester dph = createColumn(datapool, colName, selectedText, editor);
		LoadTestEditorPlugin.getInstance().getDatapoolMonitor().addMonitorFor(editor, datapool.getPath());

		return dph;
		
	}

}
