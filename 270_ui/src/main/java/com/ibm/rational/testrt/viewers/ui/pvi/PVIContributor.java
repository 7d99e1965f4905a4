/*
 * Contributes two toolbar actions and a print handler for the active editor when that editor is a
 * PVIViewer. setActiveEditor tracks that viewer, registers this object as a workbench selection
 * listener, and enables the actions from the viewer's error state and event selection mask. The
 * dropdown action keeps its own copy of the mask, toggles bits from a menu of check items, and
 * pushes each new mask to the viewer through eventStateChanged; the unfilter action resets the
 * mask to every kind. setActivePage installs the print action with the viewer as its document
 * provider.
 */
package com.ibm.rational.testrt.viewers.ui.pvi;

import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFEvent;
import com.ibm.rational.testrt.viewers.ui.utils.JScribPrintAction;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

public class
PVIContributor
   extends
      MultiPageEditorActionBarContributor
   implements
      ISelectionListener
   {
     /**
      * The active editor when it is a PVIViewer, otherwise null; every action checks it before
      * touching the viewer.
      */
     private PVIViewer pvi_viewer;
     private Action a_errwarns;
     private Action a_unfilter;
     private JScribPrintAction a_print;

     public
     PVIContributor()
        {
          // The actions must exist before setActiveEditor or contributeToToolBar runs, since both
          // use them without null checks.
          createActions();
        }
     public void
     dispose()
        {
          // The selection listener is removed only while a viewer is still attached, because the
          // viewer's site is the path to the selection service.
          super.dispose();
          if (pvi_viewer != null)
           {
             removeListeners();
           }
        }

     private void
     addListeners()
        {
          pvi_viewer.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
        }
     private void
     removeListeners()
        {
          pvi_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        }
     public void
     setActiveEditor(IEditorPart part)
        {
          if (part instanceof PVIViewer)
           {
             pvi_viewer = (PVIViewer) part;
             addListeners();
           }
          else
           {
             if (pvi_viewer != null)
              {
                removeListeners();
              }
             pvi_viewer = null;
           }
          // dis is true when there is no viewer or the viewer reports an error; because !dis is
          // tested first below, getEventSelectionKey is never called on a null viewer.
          boolean dis = (pvi_viewer == null || pvi_viewer.hasError());
          a_errwarns.setEnabled(!dis);
          // 16383: mask with every event kind selected
          a_unfilter.setEnabled(!dis && pvi_viewer.getEventSelectionKey() != 16383);
          super.setActiveEditor(part);
        }

     public void
     setActivePage(IEditorPart part)
        {
          // The page argument is ignored; the print handler is installed only for a viewer without
          // error, and otherwise the handler already in place is left untouched.
          if (pvi_viewer != null && pvi_viewer.hasError() == false)
           {
             IActionBars actionBars = getActionBars();
             if (actionBars != null)
              {
                a_print.setDocumentProvider(pvi_viewer);
                actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), a_print);
                actionBars.updateActionBars();
              }
           }
        }

   /**
    * Internal action for Error/Warning Toolbar dropdown
    */

     private class
     ErrorWarningAction
        extends
           Action
        implements
           IMenuCreator,
           SelectionListener
        {
          /**
           * Bit position of the kind last toggled from the menu, which run reuses to repeat that
           * same toggle.
           */
          private int last_choosen = -1;

        /**
         * its own event_selection_mask, NOT to be set in the viewer
         */
          private int event_selection_mask = 16383;
          private Menu menu;
          private MenuItem mi_none, mi_all;

          ErrorWarningAction()
             {
               super("ErWan", IAction.AS_DROP_DOWN_MENU);
               setMenuCreator(this);
             }
          public void
          run()
             {
               // While no kind has been picked yet (-1, the start value), run does nothing.
               if (last_choosen >= 0)
                {
                  // XOR flips one bit: with a mask of 16383 and last kind 1, 16383 ^ 2 gives
                  // 16381, clearing that kind; a second run sets it again.
                  event_selection_mask ^= 1 << last_choosen;
                  applyMask();
                }
             }
          private void
          applyMask()
             {
               if (pvi_viewer != null)
                {
                  pvi_viewer.eventStateChanged(event_selection_mask);
                  // The unfilter button is enabled whenever the mask differs from the all-kinds
                  // value 16383.
                  a_unfilter.setEnabled(event_selection_mask != 16383);
                }
             }
          public void
          dispose()
             {
               if (menu != null)
                {
                  menu.dispose();
                  menu = null;
                }
             }
          private void
          createItem(int event_sel, String text)
             {
               MenuItem mi = new MenuItem(menu, SWT.CHECK);
               mi.setText(text);
               // Each item starts checked according to whether its bit is selected in the current
               // mask, as tested by TPFEvent.IS_TPF_EVENT_SELECTED.
               mi.setSelection(TPFEvent.IS_TPF_EVENT_SELECTED(event_selection_mask, event_sel));
               mi.addSelectionListener(this);
               // The bit position travels with the item, which is how widgetSelected knows which
               // bit to flip.
               mi.setData(new Integer(event_sel));
             }
          public Menu
          getMenu(Control parent)
             {
               if (pvi_viewer != null)
                {
                  // Refreshes the local mask from the viewer each time the menu opens, so the
                  // checks show the viewer's current filter.
                  event_selection_mask = pvi_viewer.getEventSelectionKey();
                }
               // Disposes the previous menu before building a new one, so only one menu is alive
               // at a time.
               dispose();
               menu = new Menu(parent);
               // numbers are the event kinds' bit positions in the selection mask
               createItem(0,     MSG.PCR_MenuLabel_FFM);
               createItem(1,     MSG.PCR_MenuLabel_FIM);
               createItem(2,     MSG.PCR_MenuLabel_FUM);
               createItem(3,     MSG.PCR_MenuLabel_MAF);
               createItem(4,     MSG.PCR_MenuLabel_ABWL);
               createItem(5,     MSG.PCR_MenuLabel_FMWL);
               createItem(6,     MSG.PCR_MenuLabel_MIU);
               createItem(7,     MSG.PCR_MenuLabel_MLK);
               createItem(8,     MSG.PCR_MenuLabel_MPK);
               createItem(9,     MSG.PCR_MenuLabel_FIU);
               createItem(10,    MSG.PCR_MenuLabel_SIG);
               // Menu order need not follow bit order: COR (bit 12) is listed before CHK (bit 11),
               // and bit 13, although set in 16383, has no item.
               createItem(12,    MSG.PCR_MenuLabel_COR);
               createItem(11,    MSG.PCR_MenuLabel_CHK);
               new MenuItem(menu, SWT.SEPARATOR);
               mi_all = new MenuItem(menu, SWT.NONE);
               mi_all.setText(MSG.PCR_MenuLabel_CheckAll);
               mi_all.addSelectionListener(this);
               mi_none = new MenuItem(menu, SWT.NONE);
               mi_none.setText(MSG.PCR_MenuLabel_UncheckAll);
               mi_none.addSelectionListener(this);
               return menu;
             }
          public Menu
          getMenu(Menu parent)
             {
               // Returns null, so this action offers no cascading submenu form.
               return null;
             }
          public void
          widgetDefaultSelected(SelectionEvent e)
             {
             }
          public void
          widgetSelected(SelectionEvent e)
             {
               Object src = e.getSource();
               // Check All and Uncheck All set the whole mask directly and leave last_choosen
               // unchanged.
               if (src == mi_all)
                {
                  event_selection_mask = 16383;
                  applyMask();
                }
               else
               if (src == mi_none)
                {
                  event_selection_mask = 0;
                  applyMask();
                }
               else
               if (src instanceof MenuItem)
                {
                  MenuItem mi = (MenuItem) src;
                  Object data = mi.getData();
                  if (data instanceof Integer)
                   {
                     Integer event_sel = (Integer) data;
                     // Remembered so that a later click on the toolbar button repeats this same
                     // toggle through run.
                     last_choosen = event_sel.intValue();
                     event_selection_mask ^= 1 << last_choosen;
                     applyMask();
                   }
                }
               else
                {
                  // Any other source raises an Error that carries the source in its message.
                  throw new Error("unhandled source:" + src);
                }
             }
        };

     private void
     createActions()
        {
          // Created first because the unfilter action below casts this field back to
          // ErrorWarningAction to reset its mask.
          a_errwarns = new ErrorWarningAction();
          a_errwarns.setToolTipText(MSG.PCR_ErWanTooltip);
          a_errwarns.setImageDescriptor(VIMG.GetImageDescriptor("obj16/pvi_filter_event.gif"));

          a_print = new JScribPrintAction();

          a_unfilter = new Action()
             {
               @Override
               public void
               run()
                  {
                    if (pvi_viewer != null)
                     {
                       ErrorWarningAction a = (ErrorWarningAction) a_errwarns;
                       // Resets the dropdown's own mask to every kind; applyMask then pushes it to
                       // the viewer and disables this button again.
                       a.event_selection_mask = 16383;
                       a.applyMask();
                     }
                  }
             };
          a_unfilter.setToolTipText(MSG.PCR_unfilterTooltip);
          a_unfilter.setImageDescriptor(VIMG.GetImageDescriptor("obj16/pvi_all_events.gif"));
        }
     public void
     contributeToMenu(IMenuManager manager)
        {
        }
     public void
     contributeToToolBar(IToolBarManager manager)
        {
          manager.add(a_errwarns);
          manager.add(a_unfilter);
        }
     /**
      * Required by ISelectionListener; workbench selections are received but not acted on.
      */
     public void
     selectionChanged(IWorkbenchPart part, ISelection sel)
        {
        }
   };
