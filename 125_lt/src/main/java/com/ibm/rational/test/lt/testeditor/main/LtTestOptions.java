/*
 * Builds and runs the datapool options panel of the load test editor. The panel has a label, a
 * tree viewer of the test's datapools built by DatapoolUtil, Add and Delete buttons, and a context
 * menu on the tree. Selection changes set whether Delete is enabled. A double-click, or the menu's
 * first item, goes through dispatch. That opens an edit dialog for a datapool (a harvester is sent
 * on to its parent datapool) or shows any other element in the editor. Deleting removes datapools
 * or clears a substituter's data source, then reloads the viewer and reselects by row index. The
 * constructor builds the widgets through setParent, and dispose clears the fields so isInitialized
 * turns false.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IOptionsHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestIconManager;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.common.EditDatapoolDialogOptions;
import com.ibm.rational.test.lt.testeditor.navigation.TableElementTarget;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.List;

import org.eclipse.hyades.ui.internal.util.GridDataUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;

/**
 * One instance owns the composite m_details and the tree viewer, buttons and menu created inside
 * it; every handler below reads these fields, so they must be built before any event arrives.
 */
public class LtTestOptions implements IOptionsHandler {
    

    /**
     * Labels for the buttons and menu items are resolved once, from plugin resource strings, when
     * the class loads; the menu listener tells items apart by position, not by these labels.
     */
    public static final String ADD_DATAPOOL     = 
        LoadTestEditorPlugin.getPluginHelper().getString("Menu.Add.Datapool");  //$NON-NLS-1$
    
    public static final String ADD_DP_HARVESTER = 
        LoadTestEditorPlugin.getPluginHelper().getString("Menu.Add.Harvester"); //$NON-NLS-1$
    
    public static final String DELETE_OBJECT    = 
        LoadTestEditorPlugin.getPluginHelper().getString("Menu.Delete.Datapool"); //$NON-NLS-1$
    
    
    public static final String GOTO_OBJECT      = 
        LoadTestEditorPlugin.getPluginHelper().getString("Menu.GoTo"); //$NON-NLS-1$
    
    public static final String EDIT_DATAPOOL    = 
        LoadTestEditorPlugin.getPluginHelper().getString("Menu.Edit.Datapool"); //$NON-NLS-1$
    
    public static final String EDIT_HARVESTER   = 
        LoadTestEditorPlugin.getPluginHelper().getString("Menu.Edit.Harvester"); //$NON-NLS-1$


	/**
	 * Returned by both getTitle and getOptionsBlockTitle.
	 */
	public static final String TITLE                = LoadTestEditorPlugin.getPluginHelper().getString("Options.Title"); //$NON-NLS-1$

    /**
     * Null before setParent runs and again after dispose; isInitialized reads exactly this field.
     */
    Composite   m_details = null;
    LtTestLayoutProvider m_provider;
    LoadTestEditor m_Editor;
    PluginHelper m_helper = LoadTestEditorPlugin.getPluginHelper();
    TreeViewer m_TableTreeViewer;

    /**
     * Both buttons are created in createdButtons, and enableButtons writes to them without a null
     * check, so the buttons must exist before any selection event.
     */
    Button m_btnAddDp;
    Button m_btnDelete;
    
    
    public static String getTitle(){
        return TITLE;
    }
    /**
     * The provider's section form must be a LoadTestEditorForm hosted by a LoadTestEditor, or the
     * casts throw ClassCastException; widgets are then built at once through setParent.
     */
    public LtTestOptions(Composite parent,LtTestLayoutProvider provider){
        m_provider = provider;
        LoadTestEditorForm form = (LoadTestEditorForm)provider.getSection().getForm();
        m_Editor = (LoadTestEditor)form.getHostTestEditor();
        setParent(parent);
    }
    
    /**
     * createContents runs on every call, even with the same parent, so each call adds a new label,
     * viewer and button row to m_details.
     */
    public void setParent(Composite parent){
        if ( parent != m_details ){
            m_details = parent;
        }//fi
        createContents();
    }

    private void createContents(){
        m_details.setLayout(new GridLayout());
        Label label = m_provider.getFactory().createLabel(m_details, m_helper.getString("Label.Datapools"));
        label.setLayoutData(GridDataUtil.createHorizontalFill());
        
        m_TableTreeViewer = DatapoolUtil.createDatapoolUi(m_Editor, m_details, m_provider);
        
        Tree t = m_TableTreeViewer.getTree();
        Accessible a = t.getAccessible();
        // The accessible name is computed when it is queried, so it always reports the current
        // number of datapools in the test.
        a.addAccessibleListener( new AccessibleListener(){

            public void getName(AccessibleEvent e) {
               Accessible a = (Accessible)e.getSource();
               e.result = LoadTestEditorPlugin.getPluginHelper().getString("Acs.Datapool.Table", String.valueOf(m_Editor.getLtTest().getDatapools().size()));
            }

            public void getHelp(AccessibleEvent e) {
                // Do Nothing.
            }

            public void getKeyboardShortcut(AccessibleEvent e) {
                //Do Nothing.
            }

            public void getDescription(AccessibleEvent e) {
                //Do Nothing.
            }
        });
        
        // Post-selection events drive the buttons, so the Delete state follows the selection the
        // viewer reports after each change.
        m_TableTreeViewer.addPostSelectionChangedListener(new ISelectionChangedListener(){
            public void selectionChanged(SelectionChangedEvent event) {
                enableButtons(event.getSelection());
            }
            
        });

        // Buttons are created after the viewer, so the single-column grid places them below the
        // tree; the popup menu is then attached to the tree itself.
        createdButtons();
        createPopupMenu(m_TableTreeViewer.getTree());

        m_TableTreeViewer.addDoubleClickListener(new IDoubleClickListener(){
            public void doubleClick(DoubleClickEvent event) {
                doDoubleClick(event);
            }});
        // ARM controls are laid out only when the test implements LTArmEnabled; displayOptions
        // refreshes them under the same test.
        if ( m_Editor.getTest() instanceof LTArmEnabled ){
            LoadTestEditorPlugin
            .getInstance()
            .getArmTagHandler(m_Editor)
            .layoutControls(m_provider,m_details, 
                            (LTArmEnabled)m_Editor.getTest());
        }//fi
    }
    
    protected void doDoubleClick(DoubleClickEvent event) {
        StructuredSelection ss = (StructuredSelection)event.getSelection();
        Object od = ss.getFirstElement();
        dispatch(od);
    }
    
    /**
     * Handles three cases. A Datapool opens the edit dialog. A DatapoolHarvester recurses once
     * with its parent cast to Datapool, so it also ends in the dialog. Anything else is turned
     * into a target descriptor and shown by the editor.
     */
    private void dispatch(Object od) {
        if( od instanceof Datapool){
            EditDatapoolDialogOptions d = new EditDatapoolDialogOptions(
                    m_TableTreeViewer.getTree().getShell(), 
                    (Datapool)od);
            int ret = d.open();
            // Only OK refreshes the node and its subtree and marks the editor dirty; a cancelled
            // dialog leaves both viewer and editor state untouched.
            if ( ret == EditDatapoolDialogOptions.OK ){
                m_TableTreeViewer.refresh(od,true);
                m_Editor.markDirty();
            }//fi
        }else if( od instanceof DatapoolHarvester ){
            DatapoolHarvester dh = (DatapoolHarvester)od;
            Datapool dp = (Datapool) dh.getParent();
            dispatch(dp);
        }else{
            ITargetDescriptor targetDescriptor = 
                TargetDescriptorFactory.create(od, m_Editor);
            m_Editor.displayObject(targetDescriptor);
        }//fi        
    }
    
    /**
     * Delete follows enableDelete for the first selected element, or is disabled when nothing is
     * selected; Add is re-enabled on every selection change.
     */
    protected void enableButtons(ISelection iSelection) {
        StructuredSelection s = (StructuredSelection)iSelection;
        Object selection = s == null ? null : s.getFirstElement();
        if ( selection == null ){
            m_btnDelete.setEnabled(false);
        }else{
            m_btnDelete.setEnabled(enableDelete(selection));
        }//fi
        m_btnAddDp.setEnabled(true);
    }
    
    /**
     * A datapool can be deleted only if none of its harvesters has a consumer. For example, with
     * two harvesters where the second has one consumer, the loop returns false at the second. A
     * Substituter is always deletable, and every other type, harvesters included, is not.
     */
    public static boolean enableDelete(Object selection){
        if ( selection instanceof Datapool ){
            Datapool dp = (Datapool)selection;
            List harvs = dp.getHarvesters();
            for ( int i = 0 ; i < harvs.size() ; i++ ){
                DatapoolHarvester dh = (DatapoolHarvester)harvs.get(i);
                int consumers = dh.getConsumers().size();
                if ( consumers > 0 ){
                    return false;
                }//fi
            }//rof
            return true;
        }else if ( selection instanceof Substituter ){
            Substituter subst = (Substituter)selection;
            return true;
        }//fi
         return false;
    }

    /**
     * The two buttons sit in two equal-width columns of a composite aligned to the end of the row.
     */
    private void createdButtons() {
        Composite butts = m_provider.getFactory().createComposite(m_details);
        butts.setLayout(new GridLayout(2,true));
        butts.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
        
        m_btnAddDp = m_provider.getFactory().createButton(butts,ADD_DATAPOOL,SWT.PUSH | SWT.FLAT);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        m_btnAddDp.setLayoutData(gd);
        m_btnAddDp.addSelectionListener(new SelectionListener(){
            public void widgetSelected(SelectionEvent e) {
                addDatapool();
            }
            public void widgetDefaultSelected(SelectionEvent e) {/*Do Nothing*/}
            
        });
        m_btnAddDp.setEnabled(true);
        
        m_btnDelete = m_provider.getFactory().createButton(butts,DELETE_OBJECT,SWT.PUSH | SWT.FLAT);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        gd.grabExcessHorizontalSpace = true;
        m_btnDelete.setLayoutData(gd);
        
        
        // Both buttons get the same width value, two more than the longer label's length, so the
        // pair lines up even when translations differ in length.
        int l = 2 + Math.max(m_btnAddDp.getText().length(), m_btnDelete.getText().length());
        LoadTestWidgetFactory.setCtrlWidth(m_btnAddDp, l, -1);
        LoadTestWidgetFactory.setCtrlWidth(m_btnDelete, l, -1);
        m_btnDelete.addSelectionListener(new SelectionListener(){
            public void widgetSelected(SelectionEvent e) {
                doDelete();
            }
            public void widgetDefaultSelected(SelectionEvent e) {/*Do Nothing*/}
        });
        // Delete starts disabled until a selection event runs enableButtons.
        m_btnDelete.setEnabled(false);
        
    }
    
    /**
     * Item order is a contract with the menuShown listener below. Index 0 is edit/go-to, index 1
     * is add, index 2 is the separator, and delete is the last item, found as itemCount-1 (3
     * here).
     */
    private void createPopupMenu(Tree tableTree) {
        final Menu menu = new Menu(tableTree);
        
        MenuItem mi= new MenuItem(menu,SWT.CASCADE);
        mi.setText(EDIT_DATAPOOL);
        mi.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                doAction(e);
            }
        });
        // The edit item is the default, so it matches the double-click action that also goes
        // through dispatch.
        menu.setDefaultItem(mi);

        mi = new MenuItem(menu,SWT.CASCADE);
        mi.setText(ADD_DATAPOOL);
        mi.setImage(
           LoadTestIconManager.INSTANCE.getImage("datapool_variable.gif")); //$NON-NLS-1$
        mi.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                addDatapool();
            }
        });
        
        mi= new MenuItem(menu,SWT.SEPARATOR);
        
        mi= new MenuItem(menu,SWT.CASCADE);
        mi.setText(DELETE_OBJECT);
        mi.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                doDelete();
            }
        });
    
        menu.addMenuListener(new MenuAdapter(){
            public void menuShown(MenuEvent e) {
                Tree tableTree = m_TableTreeViewer.getTree();
                Menu menu = tableTree.getMenu();
                
                MenuItem itemDoProperties = menu.getItem(0);
                MenuItem itemAddNew = menu.getItem(1);
                MenuItem itemDelete = menu.getItem(menu.getItemCount()-1);

                // With nothing selected the first item stays enabled while add and delete are
                // disabled; with a selection the first item is relabelled for the element type.
                if (tableTree.getSelectionCount() == 0) {
                
                    itemDoProperties.setEnabled(true);
                    itemAddNew.setEnabled(false);
                    itemDelete.setEnabled(false);
                } else {
                    StructuredSelection ss = (StructuredSelection)m_TableTreeViewer.getSelection();
                    Object firstElement = ss.getFirstElement();
                    updateMenuItem(firstElement,itemDoProperties);
                    itemAddNew.setEnabled(true);
                    itemDelete.setEnabled(enableDelete(firstElement));
                }//fi
            }});
        tableTree.setMenu(menu);
    }

    /**
     * Acts only when exactly one element is selected; multi-selection or an empty selection makes
     * the edit/go-to item a no-op.
     */
    protected void doAction(SelectionEvent e) {
        StructuredSelection ss = (StructuredSelection)m_TableTreeViewer.getSelection();
        if (ss.size() != 1) return;
        Object od = ss.getFirstElement();
        dispatch(od);
    }
    
    /**
     * Datapools and harvesters both get the edit label because dispatch sends a harvester to its
     * parent datapool's dialog; every other element gets the go-to label.
     */
    protected void updateMenuItem(Object firstElement, MenuItem a) {
        a.setEnabled(true);
        if ( firstElement instanceof Datapool ){
            a.setText(EDIT_DATAPOOL);
        }else if ( firstElement instanceof DatapoolHarvester ){
            a.setText(EDIT_DATAPOOL);
        }else{
            a.setText(GOTO_OBJECT);
        }
         
        
    }
    /**
     * The type of the first selected element picks the branch. In the datapool branch every
     * selected element is cast to Datapool, so the selection must hold only datapools there.
     */
    protected void doDelete() {
     StructuredSelection ss = (StructuredSelection)m_TableTreeViewer.getSelection();
     if ( ss.size() == 0 ){
         return;
     }//fi
     boolean changed = false;
     Object first = ss.getFirstElement();
     // The row index is captured before removal, so the tree can reselect the same position after
     // it is rebuilt.
     int selectionIndex = getSelectionIndex();
     if ( first instanceof Datapool ){
         Object  [] dpools = ss.toArray();
         changed = DatapoolUtil.removeDatapoolsEx(m_Editor.getLtTest(), dpools);
         String[] paths = new String[dpools.length];
         for ( int i = 0 ; i < paths.length ; i ++ ){
             paths[i] = ((Datapool)dpools[i]).getPath();
         }//rof
         // File paths of every selected datapool are passed to the datapool monitor whatever
         // removeDatapoolsEx returned.
         LoadTestEditorPlugin.getInstance().getDatapoolMonitor().dropDatapoolFiles(paths, m_Editor);
     }else if (first instanceof DatapoolHarvester){
         // Can't delete this!
     }else if ( first instanceof Substituter ){
         // A substituter is detached by setting its data source to null, after confirmation when
         // it has one.
         if ( okToRemove((Substituter)first) ){
             ((Substituter)first).setDataSource(null);
             changed = true;
         }//fi 
     }//fi
     // Reloading the input rebuilds the whole tree, so the selection is restored by index rather
     // than by element, and the editor is marked dirty.
     if ( changed ){
         m_TableTreeViewer.setInput(m_Editor.getLtTest());
         m_TableTreeViewer.getTree().setFocus();
         this.setSelection(selectionIndex);
         m_Editor.markDirty();
     }//fi        
    }

    /**
     * With no data source it returns true without asking. Otherwise a yes/no question naming the
     * data source's editor label decides, and a "no" leaves the substituter unchanged.
     */
    private boolean okToRemove(Substituter substituter) {
        DataSource dataSource = substituter.getDataSource();
        
        if  ( dataSource != null ){
            Object sourceOwner = dataSource.getParent();
            String label = m_Editor.getLabelFor(dataSource);
            String title = m_Editor.getEditorName();
            String message = LoadTestEditorPlugin.getPluginHelper().getString("Msg.DC.Removing.Prompt.1",label); //$NON-NLS-1$
            return MessageDialog.openQuestion(m_btnDelete.getShell(),title,message);
        }else{
            return true;
        }
    }
    /**
     * The saved index is clamped to the last top-level row. For example, index 3 in a tree now
     * holding 3 rows becomes min(3, 2) = 2. An empty tree gives -1 and nothing is selected.
     * enableButtons then syncs the buttons with the new selection.
     */
    private void setSelection(int selectionIndex) {
        Tree tree = m_TableTreeViewer.getTree();
        int index = Math.min(selectionIndex, tree.getItemCount() - 1);
        if ( index >= 0 ){
            tree.setSelection(tree.getItem(index));
        }//fi
        enableButtons(m_TableTreeViewer.getSelection());
    }

    /**
     * SWT Tree.indexOf gives the index among top-level items and -1 for an item that is not one,
     * so a selected child row yields -1 and no row is reselected after deletion.
     */
    private int getSelectionIndex() {
        Tree tree = m_TableTreeViewer.getTree();
        return tree.getSelectionCount() == 0 ? -1 : tree.indexOf(tree.getSelection()[0]);
    }

    /**
     * The editor's addDatapool returns null when nothing was added; otherwise only the first
     * returned datapool is selected, after the viewer input is reloaded so it can be found.
     */
    public void addDatapool() {
        boolean b;
        b = false;
        StructuredSelection ss = (StructuredSelection)m_TableTreeViewer.getSelection();
        Object selection = ss.getFirstElement();
        Datapool dp = null;
        Datapool [] dps = m_Editor.addDatapool();
        if ( dps != null ){
            dp = dps[0];
            b  = true;
            m_Editor.setStatusLineMessage(m_helper.getString("StatusLine.Datapool.Created"), false); //$NON-NLS-1$
        }//fi
            
        if ( b ){
            m_TableTreeViewer.setInput(m_Editor.getLtTest());
        }//fi
        if ( dp!= null ){
            StructuredSelection ssNew = new StructuredSelection(dp);
            // Passing true to setSelection reveals the new datapool, expanding the tree as needed.
            m_TableTreeViewer.setSelection(ssNew,true);// auto expand...
        }//fi
    }

    /**
     * Does nothing before setParent or after dispose; otherwise it reloads the viewer from the
     * test and refreshes the ARM controls for ARM-enabled tests.
     */
    public void displayOptions() {
        if ( isInitialized() == false ) return;
        m_TableTreeViewer.setInput(m_Editor.getLtTest());
        if ( m_Editor.getTest() instanceof LTArmEnabled ){
            LoadTestEditorPlugin
            .getInstance()
            .getArmTagHandler(m_Editor)
                .refreshControls(m_provider,m_details, 
                                    (LTArmEnabled)m_Editor.getTest());
        }
    }

    /**
     * The block is always reported as visible.
     */
    public boolean isVisible() {
        return true;
    }

    public boolean isInitialized() {
        return m_details != null;
    }

    public String getOptionsBlockTitle() {
        return getTitle();
    }

    /**
     * m_details is dereferenced before it is cleared, so this must run once, after initialization;
     * afterwards isInitialized is false and displayOptions does nothing.
     */
    public void dispose() {
        if (!m_details.isDisposed()) m_details.dispose();
        m_details = null;
        m_provider = null;
        m_TableTreeViewer = null;
    }

    /**
     * Handles only a TableElementTarget whose primary target is the LTTest. Its secondary target
     * is expanded two levels, then selected and revealed, and true is returned. Any other target
     * returns false and leaves the tree unchanged.
     */
    public boolean navigateTo(ITargetDescriptor target) {
        if (target instanceof TableElementTarget ){
            TableElementTarget tet = (TableElementTarget)target;
            Object primaryTarget = tet.getPrimaryTarget();
            Object secondaryTarget = tet.getSecondaryTarget();
            if ( primaryTarget instanceof LTTest ){
                m_TableTreeViewer.getTree().setFocus();
                boolean f = m_TableTreeViewer.getTree().forceFocus();
                
                m_TableTreeViewer.expandToLevel(secondaryTarget,2);
                StructuredSelection ss = new StructuredSelection(secondaryTarget);
                m_TableTreeViewer.setSelection(ss, true);
                return true;
            }//fi
        }//fi
        
        return false;
    }

}
