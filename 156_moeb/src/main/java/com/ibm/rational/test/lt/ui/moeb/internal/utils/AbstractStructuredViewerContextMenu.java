/*
 * Context menu for a JFace StructuredViewer that is rebuilt on every right-click from the current
 * selection. menuDetected takes a snapshot of the selected elements, disposes the previous menu,
 * and calls createMenu. createMenu fills fixed groups in order (add, open, edit, move, delete,
 * miscellaneous) with deferred separators between them, and subclasses override the group hooks.
 * The snapshot stays in object_selected, so a click passes through the final doAction to the
 * three-argument doAction with the same elements the menu was built for.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

public class AbstractStructuredViewerContextMenu extends AbstractContextMenu 
{
    private StructuredViewer viewer;
    private IEditorBlock block;
    private Object[] object_selected;
    
    public AbstractStructuredViewerContextMenu(IEditorBlock parent, StructuredViewer tv) 
    {
        super(parent, tv.getControl());
        viewer = tv;
        block = parent;
    }
    
    public StructuredViewer getViewer() 
    {
        return viewer;
    }
    
    public IEditorBlock getEditor() 
    {
        return block;
    }
    
    @Override
	public Control getControl()
    {
        return getViewer().getControl();
    }
    
    /**
     * @see com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractContextMenu#menuDetected(org.eclipse.swt.events.MenuDetectEvent)
     */
    public void menuDetected(MenuDetectEvent e) 
    {
        // A null selection leaves the old menu and the old snapshot as they are and shows nothing.
        ISelection sel = viewer.getSelection();
        if (sel == null) return;
        object_selected = null;
        // Any ISelection type other than these two raises an Error.
        if (sel instanceof StructuredSelection) 
        {
            StructuredSelection ss = (StructuredSelection)sel; 
            object_selected = ss.toArray();
        } else if (sel instanceof TreeSelection) 
        {
            TreeSelection ts = (TreeSelection)sel;
            object_selected = ts.toArray();
        } else 
        {
            throw new Error("unhandled selection: " + sel);
        }
        // Dropping the old menu and resetting need_separator makes the new menu start empty, so
        // the first group gets no leading separator.
        if (menu != null) menu.dispose();
        menu = null;
        need_separator = false;
        
        createMenu(object_selected);
        
        // If no group added an item, menu is still null and nothing is shown.
        if (menu != null) 
        {
            menu.setLocation(e.x, e.y);
            menu.setVisible(true);
        }
    }
    
    protected void createAddGroup(Object[] selected) 
    {
        // Should be overridden.
    }
    
    protected void createOpenGroup(Object[] selected) 
    {
        // Should be overridden.
    }
    
    protected void createEditGroup(Object[] selected) 
    {
        // Should be overridden.
    }
    
    protected void createMoveGroup(Object[] select) 
    {
        // Should be overridden.
    }
    
    /**
     * The default delete group adds the editor block's global Delete handler from its IActionBars,
     * but only if that handler exists and is enabled.
     */
    protected void createDeleteGroup(Object[] selected) 
    {
        IActionBars bars = (IActionBars)block.getAdapter(IActionBars.class);
        if (bars != null) 
        {
            IAction action = bars.getGlobalActionHandler(ActionFactory.DELETE.getId());
            if (action != null &&  action.isEnabled()) 
            {
                createItem(action);
            }
        }
    }
    
    protected void createMiscellaneousGroup(Object[] selected) 
    {
        // Should be overridden.
    }
    
    /**
     * Each separator request only sets a flag, so a separator appears only where a later group
     * adds an item, and empty groups leave no doubled separators.
     */
    protected void createMenu(Object[] selected) 
    {
        createAddGroup(selected);
        createSeparator();
        createOpenGroup(selected);
        createSeparator();
        createEditGroup(selected);
        createSeparator();
        createMoveGroup(selected);
        createSeparator();
        createSeparator();
        createDeleteGroup(selected);
        createSeparator();
        createMiscellaneousGroup(selected);
    }
    
    protected Object adaptToViewer(Object obj) 
    {
        return obj;
    }

    @Override
	protected final void doAction(String actionId, MenuItem item) 
    {
        doAction(actionId, item, object_selected);
    }

    /**
     * Overridable dispatch that receives the selection; the default runs the stored IAction for
     * A_ACTION and raises an Error for any other id.
     */
    protected void doAction(String actionId, MenuItem item, Object[] selection) 
    {
        if (A_ACTION.equals(actionId)) 
        {
            IAction action = (IAction)item.getData(D_ACTION);
            action.run();
        } else 
        {
            throw new Error("Unhandled actionId: " + actionId);
        }
    }
}
