/*
 * A wizard page for choosing a datapool in a tree, then a column of it in a list, or a placeholder
 * that proposes a new column. The tree has two modes, switched by a check-box menu action. With
 * categories on, it shows two category nodes: the datapools the test already uses and the
 * workspace projects. With categories off, it shows the workspace root, and files the test uses
 * are sorted first and shown bold. Selecting a tree element fills the column list, and selecting a
 * column sets page completion and an information message. fillMenu must run before setInput,
 * because setInput reads the action it creates.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.InvalidDatapoolFilter;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class MainColumnSelectionPage extends MainDatapoolSelectionPage {
    /**
     * Static, so shared by every instance: ShowCategoriesAction takes it as its initial checked
     * state and writes it back after each toggle, so the next page opens in the last chosen mode.
     */
    public static boolean ms_showCategories = true;
    
    /**
     * Category node at the top of the tree in category mode; the constructor resolves the name as
     * a resource key, and the base getData and getImage return null, so the anonymous subclasses
     * in setInput supply both.
     */
    class DatapoolHive {
        private String m_name;
        protected Object m_data;
        
        public DatapoolHive(String name, Object data) {
            m_name = LoadTestEditorPlugin.getResourceString(name);
            m_data = data;
        }
        
        public Object[] getData() {
            return null;
        }
        
        String getName() { 
            return m_name; 
        }
        Image getImage() { 
            return null; 
        }
    }
    
    /**
     * In category mode the input is an ArrayList of hives, which is kept so getParent can map
     * elements back to them; any other input clears it and is handled by the base provider.
     */
    class ColumnContentProvider extends ContentProvider {
        Object[] hives;
        ColumnContentProvider() {
            super();
        }
        
        public Object[] getElements(Object inputElement) {
            if (inputElement instanceof ArrayList) {
                hives = ((ArrayList)inputElement).toArray();
                return hives;
            }
            hives = null;
            return super.getElements(inputElement);
        }
        public boolean hasChildren(Object element) {
            if (element instanceof DatapoolHive) {
                return true;
            }
            if (element instanceof IResource) {
                return super.hasChildren(element);
            }
            return false;
        }
        public Object[] getChildren(Object parentElement) {
            if (parentElement instanceof DatapoolHive) {
                DatapoolHive dh = (DatapoolHive)parentElement;
                return dh.getData();
            }
            if (parentElement instanceof Datapool) {
                // A Datapool is a leaf in the tree; its columns appear in the separate column list
                // instead.
                return Collections.EMPTY_LIST.toArray();
            }
            return super.getChildren(parentElement);
        }
        public Object getParent(Object element) {
            if (element instanceof DatapoolHive) {
                return null;
            }
            // Relies on setInput adding the in-test hive first and the workspace hive second:
            // datapools map to index 0 and projects to index 1.
            if (hives != null && element instanceof Datapool) {
                return hives[0];
            }
            if (hives != null && element instanceof IProject) {
                return hives[1];
            }
            return super.getParent(element);
        }
    }
    class ColumnTreeLabelProvider extends DatapoolLabelProvider {
        ColumnTreeLabelProvider() {
            super();
        }
        public String getText(final Object element) {
            if (element instanceof DatapoolHive) {
                return ((DatapoolHive)element).getName();
            }
            if (element instanceof Datapool) {
                Datapool dp = (Datapool)element;
                // When the view action is checked, the datapool is labelled by the last segment of
                // its path (its file name); otherwise by its model name.
                String text = getViewAction().isChecked() ? new Path(dp.getPath()).lastSegment() : dp.getName();
                
                return text;
            }
            return super.getText(element);
        }
        public Image getImage(final Object element) {
            if (element instanceof DatapoolHive) {
                return ((DatapoolHive)element).getImage();
            }
            if (element instanceof Datapool) {
                return getTestEditor().getImageFor(element);
            }
            return super.getImage(element);
        }
        public Font getFont(Object element) {
            if (element instanceof DatapoolHive) {
                return getBoldFont();
            }
            // Only in plain workspace mode are files used by the test set bold, matching
            // FileSorter, which puts them first.
            if (element instanceof IFile && !m_action.isChecked()) {
                if (isInTest((IFile)element)) {
                    return getBoldFont();
                }
            }
            return super.getFont(element);
        }
    }
    
    class ColumnListLabelProvider extends MainDatapoolSelectionPage.ColumnListLabelProvider {
        ColumnListLabelProvider() {
            super();
        }
        public String getText(Object element) {
            if (element instanceof DatapoolHarvester) {
                DatapoolHarvester dph = (DatapoolHarvester)element;
                // Encrypted columns are labelled through the "EncryptedDatapoolColumn" message
                // with the column name as its argument, rather than the bare name.
                if (dph.isEncrypted()) {
                    return LoadTestEditorPlugin.getPluginHelper().getString("EncryptedDatapoolColumn", dph.getColumnName());
                }
                return ((DatapoolHarvester)element).getColumnName();
            }
            return super.getText(element);
        }
        public Font getFont(Object element) {
            if (element instanceof DatapoolHarvester) {
                return getBoldFont();
            }
            return super.getFont(element);
        }
        public Image getImage(Object element) {
            if (element instanceof DatapoolHarvester) {
                return getTestEditor().getImageFor(element);
            }
            return super.getImage(element);
        }
    }
    private ShowCategoriesAction m_action;
    private Image m_workspaceImage;
    
    FileSorter m_sorter;

    /**
     * Files the test uses get category 0 and other files 1; ViewerSorter compares categories
     * before labels, so those files come first, and non-file elements share category 0.
     */
    class FileSorter extends ViewerSorter {
        public int category(Object element) {
            if (element instanceof IFile) {
                return isInTest((IFile)element) ? 0 : 1;
            }
            return 0;
        }
    }
    class ShowCategoriesAction extends Action {
        ShowCategoriesAction() {
            super(LoadTestEditorPlugin.getResourceString("Menu.ShowCategories"), IAction.AS_CHECK_BOX);
            setChecked(ms_showCategories);
        }
        public void run() {
            // The selection is cleared, without reveal, before the input is rebuilt, so it never
            // refers to elements of the previous input. The new mode is stored only after setInput
            // has run.
            m_treeViewer.setSelection(new StructuredSelection(), false);
            setInput();
            ms_showCategories = isChecked();
        }
    }
    
    class NewColumn extends ColumnPlaceholder {
        NewColumn() {
            super();
        }
        public NewColumn(String columnName, String selectedText) {
            super();
            // The given name becomes the proposed column name only if isValid accepts it;
            // otherwise the placeholder keeps the base default.
            if (isValid(columnName)==null)
                setProposedColumnName(columnName);
        }
        
        // appends "1" to the proposed name until it matches none of the existing names
        boolean updateName(Object[] existingNames) {
            // A null list means there is nothing to clash with, so the name is kept.
            if (existingNames == null) {
                return true;
            }
            // Each clash appends "1" and restarts the scan. Example: proposed "col" with existing
            // "col" and "col1" becomes "col1" on the first pass, then "col11" on the second, and
            // the third pass finds no match. The method always returns true.
            for (int i = 0; i < existingNames.length; i++) {
                String theName = null; 
                Object object = existingNames[i];
                if (object instanceof DatapoolHarvester) {
                    theName = ((DatapoolHarvester)object).getColumnName();
                } else if (object instanceof DatapoolFastAccess.ColumnInfo) {
                    theName = ((DatapoolFastAccess.ColumnInfo)object).colName;
                } else if (object instanceof String) {
                    theName = (String) object;
                } else {
                    // Elements of any other type are ignored, including the NewColumn placeholder
                    // that is itself in the list input.
                    continue;
                }
                if (m_proposedColumnName.equals(theName)) {
                    m_proposedColumnName += "1";
                    // found an existing name, so start over
                    return updateName(existingNames);
                }
            }
            return true;
        }
        
        public String isValid(String newText) {
            String msg = super.isValid(newText);
            if(msg == null && m_listColumns!=null){
                // Runs updateName on a temporary copy of the candidate and then restores the
                // original proposed name, so validation has no side effect. If updateName had to
                // change the candidate, it collides with an existing column and the Error2 message
                // is returned.
                String originalString = getProposedColumnName(); 
                String newTextCopy= new String(newText);
                setProposedColumnName(newTextCopy);
                updateName((Object[]) m_listColumns.getInput()); // this also updates the proposed name
                String changedName = getProposedColumnName();
                setProposedColumnName(originalString);
                if(!changedName.equals(newText))
                    return LoadTestEditorPlugin.getPluginHelper().getString("Invalid.ColumnName.Error2", newText);
            }
            return msg;
        }    
    }
    public MainColumnSelectionPage(String selectedText, String columnName) {
        super("Dlg.UseColumn.Title");
        // The page stays incomplete until a column is selected in the list (see
        // updateColumnsAndDescription and columnSelected).
        setPageComplete(false);
        m_newColumn = new NewColumn(columnName, selectedText);
        setSelectedText(selectedText);
        
        m_sorter = new FileSorter();
    }

   @Override
   protected ImageDescriptor getPageImageDescriptor() {
       return LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("select_dpcol_wiz.gif");
   }
   
   @Override
   protected String getDefaultMessage() {
       return LoadTestEditorPlugin.getResourceString("Dlg.UseColumn.Msg.1");
   }

    @Override
    protected String loadMainLabel() {
       return LoadTestEditorPlugin.getResourceString("Available.Dp.Label");
    }

    public void createControl(Composite parent) {
        super.createControl(parent);
        // The find controls go into the first child composite that the base createControl built,
        // not directly into the given parent.
        parent = (Composite) parent.getChildren()[0];
        
        createFindControls(parent);
    }

    protected void initTreeViewer() {
        super.initTreeViewer();
        // -1 equals AbstractTreeViewer.ALL_LEVELS, so every level expands whenever a new input is
        // set; the filter applies to each input set later.
        m_treeViewer.setAutoExpandLevel(-1);
        m_treeViewer.addFilter(new InvalidDatapoolFilter());
    }
    private void createFindControls(Composite parent) {
    }

    protected LabelProvider getColumnListLabelProvider() {
        return new ColumnListLabelProvider();
    }
    
    protected IBaseLabelProvider getTreeLabelProvider() {
        return new ColumnTreeLabelProvider();
    }
    
    protected IContentProvider getTreeContentProvider() {
        return new ColumnContentProvider();
    }
    
    protected void fillMenu(MenuManager menu) {
        // m_action must exist before setInput runs, since setInput and the label provider read its
        // checked state.
        m_action = new ShowCategoriesAction();
        menu.add(m_action);
        super.fillMenu(menu);
    }
    
	protected void setInput() {
	    if (m_action.isChecked()) {
	        ArrayList<DatapoolHive> input = new ArrayList<DatapoolHive>();
            // This hive must stay first, because ColumnContentProvider.getParent maps datapools to
            // index 0.
            input.add(new DatapoolHive("Category.InTest", getTestEditor().getLtTest().getDatapools()) {            	
                Image getImage() { 
                    return LoadTestEditorPlugin.getInstance().getImageManager().getImage("performancetest.gif");
                }
                public Object[] getData() {
                    @SuppressWarnings("unchecked")
					List<Datapool> list = (List<Datapool>) m_data;
                    return list.toArray();
                }
            });
            input.add(new DatapoolHive("Category.InWorkspace", ResourcesPlugin.getWorkspace().getRoot()) {
                public Object[] getData() {
                    IWorkspaceRoot root = (IWorkspaceRoot) m_data;
                    return root.getProjects();
                }
                Image getImage() {
                    // The workspace image is created once from the test project's workbench
                    // adapter and cached; dispose releases it because this page created it.
                    if (m_workspaceImage != null) {
                        return m_workspaceImage;
                    }
                    IProject project = getDatapoolSelectionWizard().getTestProject();
                    IWorkbenchAdapter workbenchAdapter = Platform.getAdapterManager().getAdapter(project, IWorkbenchAdapter.class);
                    if (workbenchAdapter != null) {
                        m_workspaceImage = workbenchAdapter.getImageDescriptor(project).createImage();
                        return m_workspaceImage;
                    }
                    return super.getImage();
                }
            });
            // The sorter is removed in category mode so the two hives keep the order they were
            // added in.
            m_treeViewer.setSorter(null);
            m_treeViewer.setInput(input);
	    } else {
	        m_treeViewer.setSorter(m_sorter);
	        m_treeViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
	    }
	    // The selection is deferred with asyncExec so it runs after the viewer has taken the new
	    // input.
	    Display.getDefault().asyncExec(new Runnable() {
	        public void run() {
	            final DatapoolHarvester dh = getTestEditor().getLastDatapool();
	            if (dh != null) {
	                // The last used column's parent datapool is selected and revealed first.
	                final Datapool datapool = (Datapool) dh.getParent();
	                m_treeViewer.setSelection(new StructuredSelection(datapool), true);
	                // select the last used column
	                Display.getDefault().asyncExec(new Runnable () {
	                    public void run () {
	                        m_listColumns.setSelection(new StructuredSelection(dh), true);
	                    }
	                });
	                return;
	            }
	            
	            final IProject project = getDatapoolSelectionWizard().getTestProject();
	            // A default datapool is fetched only when some datapool exists; the project is
	            // refreshed so the default appears, and it then takes the place of
	            // m_firstDatapool.
	            boolean shouldAddDefault = hasAnyDatapools();
	            if (shouldAddDefault) {
	                m_defaultDatapool = getDatapoolSelectionWizard().getDefault();
	                if (m_defaultDatapool!=null) {
	                    m_treeViewer.refresh(project);
	                    m_firstDatapool = m_defaultDatapool;
	                }
	            }
	            if (m_firstDatapool!=null) {
                    m_treeViewer.expandToLevel(m_firstDatapool, 1);
	                m_treeViewer.setSelection(new StructuredSelection(m_firstDatapool), true);
	            }
	        }
	    });
	}

    LoadTestEditor getTestEditor() {
        return getDatapoolSelectionWizard().getEditor();
    }

    public void dispose() {
        super.dispose();
        if (m_workspaceImage != null) {
            m_workspaceImage.dispose();
            m_workspaceImage = null;
        }
    }
    
	protected void updateColumnsAndDescription(IStructuredSelection selection) {
	    Object element = selection.getFirstElement();
        ColumnSelectionWizard w = (ColumnSelectionWizard)getDatapoolSelectionWizard();

        Datapool datapool = null;
        boolean inthetest = false;
        if (element instanceof Datapool) {
            datapool = (Datapool)element;
        }
        if (datapool == null && element instanceof IFile) {
            datapool = getDatapool((IFile)element);
            inthetest = datapool != null;
        }
        if (datapool!=null) {
            ArrayList<Object> list = new ArrayList<Object>(datapool.getHarvesters());
            // The new-column placeholder is always the last list entry, after the datapool's own
            // columns.
            list.add(m_newColumn);
            setDatapoolInfo(list.toArray(), datapool.getDescription());
        } else {
            super.updateColumnsAndDescription(selection);
            // For an unresolved file, the placeholder is added only when it is not the default
            // datapool.
            if (element instanceof IFile && !isDefault(element)) {
                m_listColumns.add(m_newColumn);
            }
        }
        setPageComplete(!m_listColumns.getSelection().isEmpty());
        // The options page is shown only for a file element that getDatapool could not resolve.
        w.showOptionsPage(element instanceof IFile && !inthetest);
	}
	
    protected void createColumnList(Composite parent) {
        super.createColumnList(parent);
        m_listColumns.getTable().setBackground(null);
        // The list content provider accepts arrays or collections. Whenever the input changes, it
        // renames the placeholder so the name does not clash with the new columns.
        m_listColumns.setContentProvider(new IStructuredContentProvider(){
            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
                if (newInput != null) {
                    ((NewColumn)m_newColumn).updateName((Object[])newInput);
                }
            }
            public Object[] getElements(Object inputElement) {
                if (inputElement instanceof Object[]) {
                    return (Object[])inputElement;
                }
                if (inputElement instanceof Collection) {
                    return ((Collection)inputElement).toArray();
                }
                return new Object[0];
            }
            public void dispose() {
            }
        });
        // Every list selection change goes through columnSelected, which controls page completion
        // and the message.
        m_listColumns.addSelectionChangedListener(new ISelectionChangedListener () {
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection selection = (IStructuredSelection)event.getSelection();
                columnSelected(selection.getFirstElement());
            }
        });
    }
    
    protected void columnSelected(Object firstElement) {
        setPageComplete(firstElement != null); 
        if( firstElement == null){
            setMessage(getDefaultMessage());
            return;
        }

        String[] args = null;
        String key = "" ;
        // Both casts depend on the viewers using the providers from getTreeLabelProvider and
        // getColumnListLabelProvider; dpName is the tree label of the selected datapool.
        ColumnTreeLabelProvider lp = (ColumnTreeLabelProvider)m_treeViewer.getLabelProvider();
        IStructuredSelection sel = (IStructuredSelection)m_treeViewer.getSelection();
        final String dpName = lp.getText(sel.getFirstElement());
        String selectedText = getSelectedText();
        // Long selected text is shortened for the message: for example, 50 characters become the
        // first 15 plus "..." plus the last 10, giving 28 characters.
        if (selectedText!=null && selectedText.length()>40) {
            selectedText = getSelectedText().substring(0, 15) + "..." + getSelectedText().substring(getSelectedText().length() - 10);
        }
        if (firstElement instanceof NewColumn) {
            // With no selected text, the message names only the proposed column and the datapool;
            // otherwise "New.Col.Label.2" adds the shortened text that will be replaced.
            if (getSelectedText() == null)
            {// there is no selected text
                key = "New.Col.Label";
                args = new String [] {getProposedColumnName(), dpName };
            }
            else
            {// there is selected text, so replace with the new column name
                key = "New.Col.Label.2" ;
                args = new String [] {getProposedColumnName(), dpName, selectedText};
            }
        } else {
            // An existing column with no selected text leaves the page complete but shows only the
            // default message.
            if (getSelectedText() == null) {
                setMessage(getDefaultMessage());
                return;
            }
            // there is selected text, so replace with the existing column
            final ColumnListLabelProvider listLabelProvider = (ColumnListLabelProvider)m_listColumns.getLabelProvider();
            // The existing column is named by its list label, so an encrypted column appears with
            // its encrypted wording.
            key = "Old.Col.Label";
            args = new String [] {listLabelProvider.getText(firstElement), dpName, selectedText};
        }
        
        setMessage(LoadTestEditorPlugin.getPluginHelper().getString(key, args), DialogPage.INFORMATION);
    }
	public boolean existsInTest(IFile file) {
	    // The base answer is returned only in category mode; in plain workspace mode this always
	    // reports false. isInTest below always gives the base answer.
	    boolean b = super.existsInTest(file);
	    
	    if (m_action.isChecked()) {
	        return b;
	    }
	    return false;
	}
    protected boolean isInTest(IFile file) {
        boolean inTest = super.existsInTest(file);
        return inTest;
    }
    void tptpWizardDatapool(IFile file) {
        // Resets the message, clears m_btnUseHyades, and re-enables and focuses the column table
        // so a column can be picked.
        setMessage(getDefaultMessage(), DialogPage.INFORMATION);
        m_btnUseHyades.setSelection(false);
        m_listColumns.getTable().setEnabled(true);
        m_listColumns.getTable().setFocus();
    }
}
