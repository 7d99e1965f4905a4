/*
 * Removes weighted blocks from a random selector while offering to keep the blocks' children.
 * canRemove validates the selection and fills three working lists: candidate targets, their
 * parallel insert positions, and every child of the selected blocks. doRemove reads those lists,
 * so it depends on canRemove having just run on the same selection. With no recorded target,
 * removal falls back to the framework handler. Otherwise a preference, a yes/no prompt and, with
 * several targets, a list dialog decide where the children go before the blocks are detached.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.providers.WeightedBlockActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ListDialog;

public class TestWeightedBlockActionHandler extends WeightedBlockActionHandler {

    /** Possible targets for the children of the removed blocks */
    private List<CBActionElement> m_moveTargets;
    /**
     * Insert position for the target at the same index in m_moveTargets: an index within the
     * selector's parent, -1 for the preceding block, or 0 for the following block.
     */
    private List<Integer>  m_movePositions;
    /**
     * Children of all selected blocks, in selection order and then child order; these are what
     * doRemove relocates.
     */
    private List<CBActionElement> m_allGrandChildren;
    
    @Override
    public boolean canRemove(IStructuredSelection ssel)
    {
        // The lists are rebuilt on every call before any check, so no targets from a previous call
        // survive into this one.
        m_moveTargets = new ArrayList<CBActionElement>();
        m_movePositions = new ArrayList<Integer>();
        m_allGrandChildren = new ArrayList<CBActionElement>();
        
        if (!super.canRemove(ssel)) return false; 

        CBActionElement parent = null;
        Object selected[] = ssel.toArray();
        CBRandomSelector rs = null;
        
        for (int i=0; i < selected.length; i++)  
        {                
            if (selected[i] instanceof CBWeightedBlock) 
            {
                CBWeightedBlock wb = (CBWeightedBlock)selected[i];
                // Empty blocks carry no children to move, so they neither set nor constrain the
                // owning selector.
                if (wb.getElements().isEmpty()) continue;
                
                rs = (CBRandomSelector)wb.getParent(); 
                // All non-empty selected blocks must share one selector; a block under a second
                // selector rejects the removal.
                if ((parent != null) && (parent != rs)) 
                {
                    return false;
                }
                parent = rs;
            }
        }
        
        // Only empty blocks, or no blocks at all, were selected, so no targets are recorded and
        // doRemove takes the superclass path.
        if (rs == null) return true;
        
        // For multiple selections only:
        if ((selected.length > 1) &&
            !ActionHandlerUtil.isContiniousSelection(getTestEditor(), (StructuredSelection)ssel))  
        {
            return false;
        }
        
        List allBlocks = rs.getWeightedBlocks();

        // From here on, parent is the selector's own parent, the element the children could move
        // up into.
        parent = rs.getParent();
        // allSelected compares counts only, so selecting every block of the selector, empty ones
        // included, makes it true.
        boolean allSelected   = (allBlocks.size() == selected.length);
        boolean firstSelected = allSelected ? true : ActionHandlerUtil.isFirstChildItemSelected(getTestEditor(), ssel);
        boolean lastSelected  = allSelected ? true : ActionHandlerUtil.isLastChildItemSelected(getTestEditor(), ssel);

        // The selector's parent is a target when the selection reaches either end
        if (allSelected || firstSelected || lastSelected) 
        {
            m_moveTargets.add(parent);
            // Position is the selector's index among its parent's children.
            int position = getTestEditor().getProviders(parent).getContentProvider().
                                      getChildrenAsList(parent).indexOf(rs);
            // Removing only the trailing blocks puts the position one past the selector: a
            // selector at index 3 gives 3 for a leading selection and 4 for a trailing one.
            if (lastSelected && !allSelected) position++;
            m_movePositions.add(new Integer(position));
        }
        
        // The selector's parent handler decides which child types it accepts; each grandchild's
        // own handler must also accept that parent, so the check runs both ways.
        ExtActionHandler h = getTestEditor().getProviders(parent).getActionHandler();

        // For all elements to remove see their children
        for (int i=0; i < selected.length; i++)  
        {
            CBWeightedBlock wb = (CBWeightedBlock)selected[i];
    
            for (Iterator iter = wb.getElements().iterator(); iter.hasNext();) 
            {
                CBActionElement element = (CBActionElement)iter.next();      
                // A single child that the parent cannot hold blocks the whole removal, even if the
                // other children could move.
                if (!h.isValidChild(element.getType())) return false;
                if (!getTestEditor().getProviders(element).getActionHandler().isValidParent(parent)) 
                {
                    return false;
                }
                m_allGrandChildren.add(element);
            }
        }
        
        // With every block removed there are no sibling blocks left to receive children, so the
        // selector's parent stays the only target.
        if (allSelected) 
        {
            return true;
        }

        // Neighbouring blocks become extra targets: the block before the first selected one gets
        // position -1, and the block after the last selected one gets 0. With blocks A B C D and B
        // C selected, A gets -1 and D gets 0.
        int index = allBlocks.indexOf(selected[0]);
        if (index != 0)
        {
            CBWeightedBlock wb = (CBWeightedBlock)allBlocks.get(index-1);
            m_moveTargets.add(wb);
            m_movePositions.add(new Integer(-1));
        }
        // ssel.size()-1 is the last index of selected, since both come from the same selection.
        index = allBlocks.indexOf(selected[ssel.size()-1]);
        if (index < allBlocks.size()-1)
        {
            CBWeightedBlock wb = (CBWeightedBlock)allBlocks.get(index+1);
            m_moveTargets.add(wb);
            m_movePositions.add(new Integer(0));
        }

        return true;
    }
    
    @Override
    public boolean doRemove(List ssel)
    {
        // Targets exist only when canRemove found non-empty blocks; without them the superclass
        // removes as usual.
        if (m_moveTargets != null && !m_moveTargets.isEmpty()) 
        {
            // A value of never returns false with every block still in place. Prompt asks the
            // user, and any other value keeps the children without asking.
            String value = LoadTestEditorPlugin.getStringProp("keep.children.on.del"); //$NON-NLS-1$
            if (value.equals("never")) return false; //$NON-NLS-1$

            boolean keepChidlren = false;
            if (value.equals("prompt")) //$NON-NLS-1$
            {
                LoadTestEditor editor = (LoadTestEditor)getTestEditor();
                String editorName = editor.getEditorName();
                String objectName = editor.getLabelFor(ssel.get(0));
                String[] args = {editorName, objectName};
                MessageDialogWithToggle dlg = 
                    MessageDialogWithToggle.openYesNoQuestion(Display.getCurrent().getActiveShell(),
                                                LoadTestEditorPlugin.getPluginHelper().getString("MsgBox.Remove.Title", args),  //$NON-NLS-1$
                                                LoadTestEditorPlugin.getPluginHelper().getString("MsgBox.Remove.Msg"),            //$NON-NLS-1$
                                                LoadTestEditorPlugin.getPluginHelper().getString("MsgBox.Always.Prompt"),         //$NON-NLS-1$
                                                true, LoadTestEditorPlugin.getInstance().getPreferenceStore(),
                                                "keep.children.on.del"); //$NON-NLS-1$

                // Yes keeps the children; No lets them go with their blocks.
                keepChidlren = (dlg.getReturnCode() == IDialogConstants.YES_ID);
                // A checked toggle stores prompt, so the question returns next time. An unchecked
                // toggle stores the answer as always or never, and a stored never then cancels
                // later removals at the check above.
                if (dlg.getToggleState()) 
                {
                    LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("keep.children.on.del", "prompt"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                else 
                {
                    LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("keep.children.on.del", //$NON-NLS-1$
                        keepChidlren ? "always" : "never"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            else keepChidlren = true;


            // The first target's position is used directly when only one target exists.
            int position = m_movePositions.get(0); // First target (can be next or previous)
            
            // If multiple targets prompt user where to put all the guys
            if (keepChidlren && m_moveTargets.size() > 1) 
            {
                // The anonymous ListDialog adds a help context to its area and ties the OK button
                // to the table selection.
                ListDialog dlg = new ListDialog(Display.getCurrent().getActiveShell())
                {
                    @Override
                    protected Control createDialogArea(Composite parent) 
                    {
                        Control ctrl = super.createDialogArea(parent);
                        LT_HelpListener.addHelpListener(ctrl, "RemoveWeightedBlockDlg", true);
                        return ctrl;
                    }

                    @Override
                    protected void createButtonsForButtonBar(Composite parent)
                    {
                        super.createButtonsForButtonBar(parent);
                        
                        // OK stays disabled until a target is selected
                        getButton(0).setEnabled(false);
                        // getButton(0) is the OK button, since IDialogConstants.OK_ID is 0. The
                        // listener enables it once any row is selected, which guarantees that
                        // result[0] exists after OK.
                        getTableViewer().addSelectionChangedListener(new ISelectionChangedListener()
                        {
                            public void selectionChanged(SelectionChangedEvent event)
                            {
                                getButton(0).setEnabled(!event.getSelection().isEmpty());                                
                            }
                        });
                    }
                    
                };

                dlg.setContentProvider(new ArrayContentProvider());
                dlg.setLabelProvider(getTestEditor().getForm().getLabelProvider(true));
                dlg.setInput(m_moveTargets.toArray());
                dlg.setMessage(LoadTestEditorPlugin.getResourceString("RandSel.KeepChildren.Msg")); //$NON-NLS-1$
                dlg.setTitle(getTestEditor().getEditorName());
                // An empty initial selection forces the user to pick a target before OK is
                // enabled.
                dlg.setInitialSelections(new Object[0]);
                
                // Cancelling the choice aborts the whole removal, leaving blocks and children
                // untouched.
                if (dlg.open() != IDialogConstants.OK_ID) return false;

                // User selected his position
                Object result[] = dlg.getResult();
                CBActionElement target = (CBActionElement)result[0];
                // The chosen target's position is found by its index, relying on m_movePositions
                // staying parallel to m_moveTargets.
                position = m_movePositions.get(m_moveTargets.indexOf(target));

                // The list is narrowed to the chosen element so the relocation below can use index
                // 0.
                m_moveTargets.clear();
                m_moveTargets.add(target);
            }
                
            if (keepChidlren) 
            {
                // Children are relocated while their blocks are still attached to the selector;
                // the blocks are detached only afterwards.
                relocateChildren2(m_moveTargets.get(0), m_allGrandChildren, position);
            }

            // Remove all selected blocks from their selector
            for (Iterator iter = ssel.iterator(); iter.hasNext();) 
            {
                CBWeightedBlock wb = (CBWeightedBlock)iter.next();
                // Each block is removed from its own selector's list; when canRemove passed, the
                // non-empty blocks all share one selector.
                CBRandomSelector rs = ((CBRandomSelector)wb.getParent()); 
                rs.getWeightedBlocks().remove(wb);
            }
            
            ssel.clear();
            return true;

        }
        else return super.doRemove(ssel);

    }
}
