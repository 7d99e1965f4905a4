/*
 * Contributes the report editor's toolbar: previous and next failed test, a failed-only check box,
 * a drop-down type filter, and a print handler. setActiveEditor keeps track of the active
 * XRDViewer, registers this object as its data listener and refreshes which actions are enabled.
 * The dataAvailable callback repeats that refresh when the viewer's data changes. The actions call
 * the tracked viewer with no null check, so updateActions keeps them disabled whenever there is no
 * viewer or the viewer has no data.
 */
package com.ibm.rational.testrt.viewers.ui.xrd;

import com.ibm.rational.testrt.viewers.ui.utils.JScribPrintAction;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class XRDContributor extends MultiPageEditorActionBarContributor
                            implements XRDViewer.IDataListener {
    public XRDContributor() {
        super();
        // The actions are created once, before any editor is active, and reused for every editor
        // this contributor serves.
        createActions();
    }
    
    public void dispose() {
        super.dispose();
        // Guarded because removeListeners dereferences the viewer.
        if (xrd_viewer != null){
            removeListeners();
        }
    }
    
    private void addListeners(){
        xrd_viewer.setDataListener(this);
    }
    
    private void removeListeners(){
        xrd_viewer.setDataListener(null);
    }

    public void setActiveEditor(IEditorPart part){
        // An XRDViewer gets this object as its data listener; any other part, or null, detaches
        // the previous viewer, and updateActions then disables every action.
        if (part instanceof XRDViewer){
            xrd_viewer = (XRDViewer) part;
            addListeners();
        } else {
            if (xrd_viewer != null){
                removeListeners();
            }
            xrd_viewer = null;
        }
        updateActions();
        super.setActiveEditor(part);
    }
    
    /**
     * The part argument is not read: print is bound to the tracked viewer as its document
     * provider, or cleared when there is none, and updateActionBars applies the change.
     */
    public void setActivePage(IEditorPart part) {
        IActionBars actionBars = getActionBars();
        if (actionBars != null) {
            if ( xrd_viewer != null ) {
                a_print.setDocumentProvider( xrd_viewer );
                actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), a_print);
            } else {
                actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), null);
            }
            actionBars.updateActionBars();
        }
    }  
    
    final private void createActions() {
        a_print = new JScribPrintAction();

        a_prev_error = new Action() {
            public void run() {
                xrd_viewer.doPrevFailedTest();
            }
        };
        a_prev_error.setToolTipText(MSG.CTR_prevFailedTooltip);
        a_prev_error.setImageDescriptor(VIMG.GetImageDescriptor("obj16/prev_ko.gif"));     //$NON-NLS-1$


        a_next_error = new Action() {
            public void run() {
                xrd_viewer.doNextFailedTest();
            }
        };
        a_next_error.setToolTipText(MSG.CTR_nextFailedTooltip);
        a_next_error.setImageDescriptor(VIMG.GetImageDescriptor("obj16/next_ko.gif"));     //$NON-NLS-1$
        
        // A check-box action: run receives the state after the toggle and passes it on as the
        // failed-only flag.
        a_filter_failed = new Action(null, IAction.AS_CHECK_BOX) {
            public void run() {
                xrd_viewer.setDisplayFailedTestOnly(isChecked());
            }
        };
        a_filter_failed.setToolTipText(MSG.CTR_displayFailedTooltip);
        a_filter_failed.setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_failed.gif"));         //$NON-NLS-1$
    
        a_filter_type = new FilterTypeAction();
        a_filter_type.setToolTipText(MSG.CTR_filterTypeTooltip); 
        a_filter_type.setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_disabled.gif"));         //$NON-NLS-1$

    }
    
    /**
     * Enables the actions only for a viewer that reports data; the check box and the filter icon
     * are synced from the viewer only then, so while disabled they keep their last state.
     */
    private void updateActions(){
        if (xrd_viewer != null && xrd_viewer.hasDataAvailable()){
            a_prev_error.setEnabled(true);
            a_next_error.setEnabled(true);
            a_filter_type.setEnabled(true);
            a_filter_failed.setEnabled(true);
            a_filter_failed.setChecked(xrd_viewer.isDisplayFailedTestOnly());
            a_filter_type.updateImage();
        } else {
            a_prev_error.setEnabled(false);
            a_next_error.setEnabled(false);
            a_filter_type.setEnabled(false);
            a_filter_failed.setEnabled(false);
        }
    }
    
    /**
     * A drop-down action with an empty run; its effect comes from the menu built in getMenu.
     */
    private class FilterTypeAction extends Action 
                                   implements IMenuCreator {
        FilterTypeAction() {
            super(null, IAction.AS_DROP_DOWN_MENU);
            setMenuCreator(this);
        }
        
        /**
         * The icon shows whether the viewer currently filters any type.
         */
        void updateImage() {
            if (xrd_viewer.isTypeFiltered()) {
                setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_active.gif"));     //$NON-NLS-1$
            } else {
                setImageDescriptor(VIMG.GetImageDescriptor("obj16/filter_disabled.gif"));     //$NON-NLS-1$
            }
        }

        public void run() {
        }
        
        public void dispose() {
            if (menu != null) {
                menu.dispose();
                menu = null;
            }
        }

        private Menu menu;

        /**
         * Rebuilds the menu every time it opens: the previous menu is disposed, then one check
         * item is made per entry in the data's type list, checked as the viewer currently shows
         * it; toggling an item updates the viewer and the icon.
         */
        public Menu getMenu(Control parent) {
            dispose();
            menu = new Menu(parent);
            for (String type : xrd_viewer.getReporterData()._typeslist) {
                final MenuItem mi = new MenuItem(menu, SWT.CHECK);
                mi.setText(type);
                mi.setSelection(xrd_viewer.isDisplayType(type));
                final String f_type = type;
                mi.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        xrd_viewer.setDisplayType(f_type, mi.getSelection());
                        updateImage();
                    }
                });
            }
            return menu;
        }

        public Menu getMenu(Menu parent) {
            return null;
        }
    }
    
    /**
     * Adds no menu entries; every action goes to the toolbar.
     */
    public void contributeToMenu(IMenuManager manager) {
        
    }

    public void contributeToToolBar(IToolBarManager manager) {
        manager.add(a_prev_error);
        manager.add(a_next_error);
        manager.add(a_filter_failed);
        manager.add(a_filter_type);

    }
    
    // IDataListener

    public void dataAvailable(boolean available) {
        // The availability flag is not read; updateActions asks the viewer directly.
        updateActions();
    }

    private XRDViewer xrd_viewer;

    private Action a_prev_error;
    private Action a_next_error;
    private Action a_filter_failed;
    private FilterTypeAction a_filter_type;
    private JScribPrintAction a_print;
}
