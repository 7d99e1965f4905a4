/*
 * Debug action that walks the whole test tree containing the selected element, checks Citrix
 * window structure and prints counts to standard output. selectionChanged keeps the first action
 * element of the current selection. runWithEvent climbs from it to the root, resets all counters
 * and starts the recursive check. check visits elements depth first and checks that split window
 * parts link back to each other. It also records destroyed windows by first-part uid and flags
 * blocks found under a window whose first part was destroyed earlier in the traversal. The counter
 * fields are shared by these calls and are only meaningful after a full run.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;

import java.util.HashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionDelegate2;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class CheckCitrixWindowDebugAction implements IEditorActionDelegate, IActionDelegate2
   {
      /**
       * First action element of the latest selection, or null when the selection held none;
       * runWithEvent refuses to run while it is null.
       */
      private CBActionElement sel_element;
      /**
       * Counts only blocks found under destroyed windows; part-link mismatches are printed but not
       * added here.
       */
      private int errors;
      /**
       * Window create and destroy tallies; root_win_create_count counts only creates whose window
       * has no parent window.
       */
      private int win_create_count, win_destroy_count, root_win_create_count;
      private int keyboard_count, mouse_count, mouse_move, mouse_down,
      mouse_up, mouse_click, mouse_double, mouse_sequence_count;
      private int text_count;
      /**
       * all_scs_ counts every CitrixScreenshot visited; both are zeroed at the start of each run.
       */
      private int filtered_scs_removed_, all_scs_;

      public CheckCitrixWindowDebugAction()
         {
         }

         public void setActiveEditor(IAction action,
                        IEditorPart targetEditor)
         {
         }

         public void selectionChanged(IAction action, ISelection selection)
          {
            // Cleared first so that a non-structured or non-element selection leaves nothing stale
            // to check.
            sel_element = null;
            if (!(selection instanceof IStructuredSelection))
               return;

            IStructuredSelection ssel = (IStructuredSelection)selection;
            Object obj = ssel.getFirstElement();
            if (obj instanceof CBActionElement)
               {
                  sel_element = (CBActionElement)obj;
               }
          }

         public void init(IAction action) {}

         public void dispose()
          {
            sel_element = null;
          }

         /**
          * Eclipse invokes IActionDelegate2 delegates through runWithEvent, so the work lives
          * there.
          */
         public void run(IAction action)
         {
         }

         public void runWithEvent(IAction action, Event event)
          {
            if (sel_element == null)
               {
                  MessageDialog.openInformation(null, "Check Window Event Consistency", "No valid selection to run check");
                  return;
               }

            // Climb to the top-level element so the whole test is checked, not just the selected
            // subtree; destroy records must come from the full tree.
            CBActionElement root = sel_element;
            while (root.getParent() != null)
               root = root.getParent();

            // Maps the first-part unique id (boxed Integer) to TRUE for each window destroyed so
            // far; a new map per run keeps earlier runs out.
            HashMap destroyed_win_by_fp_uid = new HashMap();
            // Counters are fields reused across runs, so every one must be zeroed before check
            // starts.
            errors = 0;
            win_create_count = 0;
            win_destroy_count = 0;
            root_win_create_count = 0;
            keyboard_count = 0;
            mouse_count = 0;
            mouse_move = 0;
            mouse_down = 0;
            mouse_up = 0;
            mouse_click = 0;
            mouse_double = 0;
            mouse_sequence_count = 0;
            text_count = 0;
            filtered_scs_removed_ = 0;
            all_scs_ = 0;

            check(root, destroyed_win_by_fp_uid);

            System.out.println("Check DONE, "+errors+" errors found.");
            System.out.println(" "+win_create_count+" window create events ("+root_win_create_count+" top level window)");
            // Undestroyed count is creates minus destroys, e.g. 12 creates and 9 destroys print 3;
            // it goes negative if destroys outnumber creates.
            System.out.println(" "+win_destroy_count+" window destroy events ("+(win_create_count - win_destroy_count)+" undestroyed window)");
            System.out.println(" "+keyboard_count+" keyboard events");
            System.out.println(" "+text_count+" texts");
            System.out.println(" "+mouse_count+" mouse events");
            System.out.println("   "+mouse_move+" mouse move events");
            System.out.println("   "+mouse_down+" mouse down events");
            System.out.println("   "+mouse_up+" mouse up events");
            System.out.println("   "+mouse_click+" mouse click events");
            System.out.println("   "+mouse_double+" mouse double click events");
            System.out.println(" "+mouse_sequence_count+" mouse sequence events");
            System.out.println(" "+filtered_scs_removed_+"/"+all_scs_+" Filtered Screenshot removed.");
          }

         /**
          * Visits e, then its contents in order. Destroy events are recorded as they are met, so
          * only blocks visited after the destroy event are reported.
          */
         private void check(CBActionElement e, HashMap dwbfpuid)
          {
            // Set only when e is a window, then consumed by the first qualifying block child in
            // the loop below.
            CitrixWindow window = null;
            if (e instanceof CitrixSession)
               {
               CitrixSession ses = (CitrixSession)e;
               System.out.println("Checking Session uid="+ses.getUniqueId()+" title=["+ses.getSessionTitle()+"]");
               }
            else if (e instanceof CitrixWindow)
               {
               window = (CitrixWindow)e;

               // Window parts form a doubly linked chain; each neighbour must point back to this
               // part, otherwise a message is printed without counting an error.
               CitrixWindow prev = window.getWinPrevPart();
               if (prev != null)
                  {
                  if (prev.getWinNextPart() != window)
                     {
                        System.out.println("*** Previous part window is not linked to me: "+StrWin(window));
                     }
                  }

               CitrixWindow next = window.getWinNextPart();
               if (next != null)
                  {
                  if (next.getWinPrevPart() != window)
                     {
                        System.out.println("*** Next part window is not linked to me: "+StrWin(window));
                     }
                  }
               }
            else if (e instanceof CitrixWindowEvent)
               {
               CitrixWindowEvent evt = (CitrixWindowEvent)e;
               // 0: window create, 3: window destroy
               switch (evt.getKindOfEvent())
                  {
                  case 3 :
                        {
                        CitrixWindow win = evt.getParentWindow();
                        // Recorded under the first part's uid so every part of the same split
                        // window maps to one key.
                        win = win.getWinFirstPart();
                        dwbfpuid.put(new Integer(win.getUniqueId()), Boolean.TRUE);
                        win_destroy_count++;
                        }
                     break;
                  case 0 :
                        {
                        CitrixWindow w = evt.getParentWindow();
                        // A window with no parent window counts as top level.
                        if (w.getParentWindow() == null)
                           root_win_create_count++;
                        win_create_count++;
                        }
                     break;
               }

               }
            else if (e instanceof CitrixKeyboard)
               {
               keyboard_count++;
               }
            else if (e instanceof CitrixMouse)
               {
               mouse_count++;
               // Type codes 0 to 4 map to move, down, up, double click and click; any other code
               // only raises mouse_count.
               switch(((CitrixMouse)e).getEventType())
                  {
                  case 0:
                     mouse_move++;
                     break;
                  case 1:
                     mouse_down++;
                     break;
                  case 2:
                     mouse_up++;
                     break;
                  case 3:
                     mouse_double++;
                     break;
                  case 4:
                     mouse_click++;
                     break;
                  }
               }
            else if (e instanceof CitrixMouseSequence)
               {
               mouse_sequence_count++;
               }
            else if (e instanceof CitrixText)
               {
               text_count++;
               }
            else if (e instanceof CitrixScreenshot)
               {
               all_scs_++;
               }

            // Returning on null contents ends the recursion for this element.
            EList children = e.eContents();
            if (children == null)
               return;

            // Children are walked in order, so events under one child are recorded before later
            // siblings are checked.
            Object [] c = children.toArray();
            for (int i=0; i<c.length; i++)
               {
               Object child = c[i];

               // Only the first non-window block child triggers the destroyed check; nested window
               // children neither trigger nor consume it.
               if (window != null && child instanceof CitrixBlock && !(child instanceof CitrixWindow))
                  {
                     // Looking up by first part makes a destroy under any part apply to all parts.
                     // Example: a destroy event under part A records A's uid, and a later block
                     // under part B finds that uid and counts one error.
                     CitrixWindow fp = window.getWinFirstPart();
                     boolean destroyed = dwbfpuid.containsKey(new Integer(fp.getUniqueId()));

                     if (destroyed)
                        {
                           System.out.println(" *** Window is DESTROYED: "+StrWin(window));
                           System.out.println("     on object: "+child);
                           errors++;
                        }
                     // Cleared so later children of this window are neither checked nor counted
                     // again.
                     window = null;
                  }

               // Non-action children are not recursed into, though they may still have triggered
               // the block check above.
               if (child instanceof CBActionElement)
                  check((CBActionElement)child, dwbfpuid);
               }
          }

         /**
          * Formats a window for messages: null prints as "null", otherwise winId, uid, first-part
          * uid and label.
          */
         private static String StrWin(CitrixWindow win)
          {
            if (win == null)
               return "null";
            return "[winId="+win.getWinId()+" uid="+win.getUniqueId()+" first-part-uid="+win.getWinFirstPart().getUniqueId()+" title='"+win.getCitrixLabel()+"']";
          }

   }
