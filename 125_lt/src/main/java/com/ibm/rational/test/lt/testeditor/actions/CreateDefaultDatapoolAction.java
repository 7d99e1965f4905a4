/*
 * Creates a datapool file next to the test open in a load test editor and attaches a matching
 * Datapool model to that test. run() first asks shouldRun(), which may read preferences and show a
 * yes/no dialog with a remember toggle. It then calls createDefaultDatapool(), which writes the
 * file through DatapoolUtil, builds the model, makes a harvester from the file's first column and
 * registers the datapool for monitoring. The column name and value are read during file creation,
 * so they must be set before run(). The created datapool and harvester are kept for the getters.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

public class CreateDefaultDatapoolAction extends Action
{
    private LoadTestEditor m_editor = null;
    private String m_datapoolName = null;
    /**
     * Holds the datapool from the last successful creation; stays null until then and keeps its
     * earlier value if a later file creation fails.
     */
    private Datapool m_datapool;
    private boolean m_prompt;
    private String m_columnName = null;
    private String m_columnValue = null;
    /**
     * Harvester built from the new datapool's first column; null until a datapool has been
     * created.
     */
    private DatapoolHarvester m_harverster;
    
    
    /**
     * Suffix that replaces the test file's extension when no explicit name is given.
     */
    public static final String DATAPOOL_DOT_EXT=".datapool"; //$NON-NLS-1$
    
    public CreateDefaultDatapoolAction(LoadTestEditor editor, String datapoolName, boolean shouldPrompt)
    {
        m_editor = editor;
        m_datapoolName = datapoolName;
        setPrompt(shouldPrompt);
    }
    
    public CreateDefaultDatapoolAction(LoadTestEditor editor, boolean shouldPrompt)
    {
    	// A null name makes getDatapoolName derive the path from the editor's test file.
    	this( editor, null, shouldPrompt );
    }
    
    public void run()
    {
        if (shouldRun())
        {
            Datapool dp = createDefaultDatapool(getDatapoolName());
            // Null only when this action has never created a datapool.
            if (dp != null)
    			ModelStateManager.setStatusNew(dp,m_editor);
        }
    }

    private String getDatapoolName() 
    {
    	if( m_datapoolName != null ) 
    		return m_datapoolName;
    	
        // Full workspace path of the edited test file, used as the base for the datapool name.
        String name = m_editor.getEditorInput().getFile().getFullPath().toString(); 
        // remove ext and add new one
        name = name.substring( 0, name.lastIndexOf('.')) + DATAPOOL_DOT_EXT;
        return name;
    }

    /**
     * Test if dialog should be prompted
     */
    protected boolean shouldRun()
    {
        // Without prompting the action always runs and the stored preferences are not read.
        if (!m_prompt)
            return true;
        IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
        boolean auto = store.getBoolean("auto.gen.def.dp"); //$NON-NLS-1$
        boolean ask = store.getBoolean("ask.gen.def.dp"); //$NON-NLS-1$
        // When ask is false, the stored auto value decides alone and no dialog is shown.
        if (ask)
        {
            PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
           MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion(
                Display.getCurrent().getActiveShell(),
                helper.getString("Dlg.Title.Def.Dp"), //$NON-NLS-1$
                helper.getString("Dlg.Msg.Def.Dp", m_editor.getLtTest().getName()), //$NON-NLS-1$
                helper.getString("Dlg.Prompt.Def.Dp"), //$NON-NLS-1$
                !ask, // default is the last store one
                null, null);
            // A checked toggle means the question should not be asked again, so the inverse is
            // stored under the ask key.
            ask = dlg.getToggleState();
            store.setValue("ask.gen.def.dp", !ask); //$NON-NLS-1$
            // if OK allow to run
            auto = dlg.getReturnCode() == IDialogConstants.YES_ID;
            store.setValue("auto.gen.def.dp", auto); //$NON-NLS-1$
        }
        return auto;
    }

    /**
     * Create a default datapool from a name
     */
    protected Datapool createDefaultDatapool(String datapoolName)
    {
        // File creation gates everything below; on failure the previously stored m_datapool is
        // returned unchanged.
        if( DatapoolUtil.createDatapoolFile( datapoolName, 
                m_editor,
                getColumnName(), getColumnValue() ) )
        {
            IPath path = DatapoolUtil.getEclipseFile(datapoolName);
            // Maps the file system location back to workspace files; the first match supplies the
            // workspace-relative path and the file read below.
            IFile[] files = ResourcesPlugin.getWorkspace().getRoot()
            .findFilesForLocation(path);
            PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
            Datapool datapool = CbdataFactory.eINSTANCE.createDatapool();
            datapool.setName(m_editor.getLtTest().getName());
            datapool.setDescription(helper.getString(
                    "Default.Datapool.Dsc", m_editor.getLtTest().getName())); //$NON-NLS-1$
            // set the path as relative to the ws root
            datapool.setPath(files[0].getFullPath().toString());
            datapool.setWrap(true);
            datapool.setAccess(DatapoolAccessMode.SHARED_PER_TEST_EXECUTION);
            
            DatapoolFastAccess fastAccess = new DatapoolFastAccess();
            // Reads the file just written to learn its columns; the first column and m_columnValue
            // feed the harvester.
            DatapoolFastAccess.DatapoolInfo info = fastAccess.gatherInfo(files[0]);
            @SuppressWarnings("rawtypes")
            ArrayList cols = info.getColumns();
            DatapoolFastAccess.ColumnInfo column = (DatapoolFastAccess.ColumnInfo) cols.get(0);
            m_harverster = DatapoolUtil.createHarvesterX(datapool, column, m_columnValue );
            // Registers the datapool path with the plugin's datapool monitor for this editor.
            LoadTestEditorPlugin.getInstance().getDatapoolMonitor()
                    .addMonitorFor(m_editor, datapool.getPath());
            // Adding the model to the test's datapool list is what attaches it to the test.
            m_editor.getLtTest().getDatapools().add(datapool);
            m_datapool = datapool;
            m_editor.setStatusLineMessage(helper.getString(
                    "Dlg.Status.Line.Def.Dp", path.toOSString()), false);  //$NON-NLS-1$
        }
        return m_datapool;
    }

    public Datapool getDatapool() 
    { 
        return m_datapool; 
    }

    /**
     * @return Returns the prompt.
     */
    public boolean isPrompt()
    {
        return m_prompt;
    }

    /**
     * @param prompt
     *            The prompt to set.
     */
    public void setPrompt(boolean prompt)
    {
        this.m_prompt = prompt;
    }

    public String getColumnName() {
        return m_columnName;
    }

    public void setColumnName(String columnName) {
        m_columnName = columnName;
    }

    public String getColumnValue() {
        return m_columnValue;
    }

    public void setColumnValue(String columnValue) {
        m_columnValue = columnValue;
    }
    
    
    public DatapoolHarvester getHarverster(){
    	return m_harverster;
    }
    

}
