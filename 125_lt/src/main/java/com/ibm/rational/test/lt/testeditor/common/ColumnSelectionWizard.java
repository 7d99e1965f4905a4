/*
 * Defines the wizard for choosing a single datapool column and records the choice as a harvester
 * that callers read later. The main page is a column-selection page seeded with the selected text
 * and a column name. On finish, the wizard finds the datapool from the tree selection. If no
 * datapool is selected, it runs the parent's finish and uses the harvester's parent instead. It
 * then resolves `m_harverster` from the column list: an existing harvester, a newly created
 * column, or a match by column name. `showOptionsPage` only works when the wizard's container is a
 * `ColumnSelectionWizardDialog`.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolValidator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * A wizard to select just a column 
 */
class ColumnSelectionWizard extends DatapoolSelectionWizard
{
    /**
     * Seeds the main page and becomes the initial data of any new column created on finish.
     */
    private String m_selection;
    private String m_colName;

    public ColumnSelectionWizard(LoadTestEditor editor, String selection, String colName)
    {
        // The cast picks the validator overload of the parent constructor, passing no validator.
        super(editor, (DatapoolValidator)null);
        this.m_selection = selection;
        this.m_colName = colName;
    }
    
    public ColumnSelectionWizard(LoadTestEditor editor, String selection, String colName, boolean asSubstitutionOnly, String[] datapoolFilenameList, String[] subDatapoolID)
    {
        super(editor, asSubstitutionOnly, datapoolFilenameList, subDatapoolID);
        this.m_selection = selection;

        this.m_colName = colName;
    }
    

    @Override
    protected String loadWindowTitle() 
    {
        return LoadTestEditorPlugin.getResourceString("Dlg.UseColumn.Title");
    }

    @Override
    protected MainDatapoolSelectionPage getMainPage() {
        return new MainColumnSelectionPage(m_selection,m_colName);
    }
    
    public void showOptionsPage(boolean show){
        // Hides or shows the options page, then recomputes button enablement before toggling Back
        // and Next to match.
        getPage(DatapoolOptionsPage.ID).setVisible(show);
        this.getContainer().updateButtons();
        
        // Throws `ClassCastException` if the wizard is hosted by any other dialog type.
        ColumnSelectionWizardDialog dialog = ((ColumnSelectionWizardDialog)this.getContainer());
        dialog.getButton(IDialogConstants.BACK_ID).setVisible(show);
        dialog.getButton(IDialogConstants.NEXT_ID).setVisible(show);
    }

  
    @Override
    public boolean performFinish() {
        Datapool modelDatapool = null; 
        MainDatapoolSelectionPage mainPage = ((MainDatapoolSelectionPage)getPage(MainDatapoolSelectionPage.ID));
        // Only the first selected tree element is considered. It may be a loaded datapool or a
        // file that the page loads.
        StructuredSelection selection = (StructuredSelection) mainPage.m_treeViewer.getSelection();
        Object container = selection.getFirstElement();
        if(container instanceof Datapool) {
            modelDatapool = (Datapool)container;
        } else if(container instanceof IFile) {
            modelDatapool = mainPage.getDatapool((IFile) container);
        }
        // Perform the "perform finish" of the parent class if the datapool has not been chosen
        // (it happens when the user selects the wizard and doesn't choose a datapool)
        if(modelDatapool == null) {
            // A failed parent finish keeps the wizard open. On success, the datapool is taken from
            // the parent of the harvester that the parent's finish stored.
            if(!super.performFinish()) {
                return false;
            }
            modelDatapool = (Datapool)getHarverster().getParent();
        }
       
        selection = (StructuredSelection) mainPage.m_listColumns.getSelection();
        Object columnInfo = selection.getFirstElement();
        
        if (columnInfo instanceof DatapoolHarvester) {
            m_harverster = (DatapoolHarvester)columnInfo;
            
        } else if (columnInfo instanceof MainDatapoolSelectionPage.ColumnPlaceholder) {
            // new column
            if (m_harverster == null || ! m_harverster.getColumnName().equalsIgnoreCase(mainPage.getProposedColumnName())) {
                m_harverster = DatapoolUtil.createHarvesterX(modelDatapool, mainPage.getProposedColumnName(), m_selection, getEditor());         
            }
        } else {
            // Any other element is treated as a `ColumnInfo` and matched by name among the
            // datapool's harvesters.
            com.ibm.rational.test.lt.core.utils.DatapoolFastAccess.ColumnInfo ci = (com.ibm.rational.test.lt.core.utils.DatapoolFastAccess.ColumnInfo)columnInfo;
            
            for (Iterator iter = modelDatapool.getHarvesters().iterator(); iter.hasNext();) {
                DatapoolHarvester dph = (DatapoolHarvester) iter.next();
                // The match is case-sensitive and the first hit wins. With no hit, `m_harverster`
                // keeps whatever value it already had.
                if (dph.getColumnName().equals(ci.colName)) {
                    m_harverster = dph;
                    break;
                }
            }
        }
        // Once this point is reached, finish always succeeds, whichever harvester was resolved.
        return true;
    }
    
    @Override
    protected IFile createUsingWizard(MainDatapoolSelectionPage mainPage){
        // A newly created datapool file is passed to the column page. This method returns null
        // whether or not a file was created.
        IFile file = super.createUsingWizard(mainPage);    
        if(file != null) {
            MainColumnSelectionPage page = (MainColumnSelectionPage) getPage(MainColumnSelectionPage.ID);
            page.tptpWizardDatapool(file);
        }
        return null;
    }
}
