/*
 * Shows and edits a Citrix session logoff element. When do_layout is true the first pass builds a
 * hyperlink to the session title, a read-only choice between disconnect and logoff, and think
 * time, response time and breakpoint widgets. Every call then refreshes all of them from the given
 * element. Clicking the title selects the owning test in the tree, and choosing a different kind
 * in the combo changes the element and reports the edit.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class CitrixLayoutSessionLogoff extends AbstractCitrixLayout
{
   private CitrixSessionLogoff curr_logoff_;
   private CCombo cb_type;
   private Hyperlink lbl_sessionTitle;
   private ThinkTimeEditor think_time_;
   private CitrixResponseTimeWidget response_time_;
   private CitrixBreakpointWidget breakpoint_;

   
   @Override
   protected void doLayoutOrRefresh(Object obj, boolean do_layout)
   {
      CitrixSessionLogoff lf = (CitrixSessionLogoff)obj;
      // Cleared during refresh, so the combo and hyperlink handlers do nothing until the new
      // element is fully shown.
      curr_logoff_ = null;
      Composite parent = getDetails();
      LoadTestWidgetFactory factory = getFactory();

      if (do_layout)
      {
         factory.createHeadingLabel(parent, RES("LAY_SESSIONLOGOFF_HEADING")); //$NON-NLS-1$

         // Session title
         Composite attrs = factory.createComposite(parent);
         attrs.setLayout(new GridLayout(2, false));
         attrs.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
         factory.paintBordersFor(attrs);
         
         factory.createLabel(attrs, RES("LAY_SESSIONLOGOFF_TITLE")); //$NON-NLS-1$
    		IHyperlinkListener hl = new IHyperlinkListener()
				{
    			public void linkActivated(HyperlinkEvent e)
    			{
    				// Acts only when a logoff is shown and it still has a parent.
    				if (curr_logoff_ != null && curr_logoff_.getParent() != null)
    					SelectNodeInTree(CitrixBlock.GetLTTest(curr_logoff_));
    			}
    			
    			public void linkEntered(HyperlinkEvent e) {}
    			public void linkExited(HyperlinkEvent e) {}
				};
         lbl_sessionTitle = factory.createHyperlink(attrs, "", false, hl); //$NON-NLS-1$
         lbl_sessionTitle.setLayoutData(newGridDataGFH());

         // Type
         factory.createLabel(attrs, RES("LAY_SESSIONLOGOFF_TYPE")); //$NON-NLS-1$
         
         cb_type = factory.createCCombo(attrs, SWT.READ_ONLY);
         // Item order matters: index 0 must be disconnect and 1 logoff, because the listener
         // compares the selection index with getKindOfEvent.
         cb_type.add(RES("LAY_SESSIONLOGOFF_DISCONNECT")); //$NON-NLS-1$
         cb_type.add(RES("LAY_SESSIONLOGOFF_LOGOFF")); //$NON-NLS-1$
         cb_type.addSelectionListener(new SelectionAdapter()
         {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
               if (curr_logoff_ == null)
                  return;
               
               int currentKind = curr_logoff_.getKindOfEvent(); 
               int sel = cb_type.getSelectionIndex();
               switch (sel)
               {
                  case 0: curr_logoff_.setDisconnect();
                          break;
                  case 1: curr_logoff_.setLogoff();
                          break;
                  default:
                     throw new Error("Unhandled event type: " + sel); //$NON-NLS-1$
               }
               // Reports a change only when the index differs from the kind before the setter ran;
               // e.g. kind 0 with index 1 selected marks the test changed, while picking the same
               // item again does not.
               if (sel != currentKind)
                  objectChanged(null);
            };  
         });
         
         // An empty label goes before each of the three embedded widgets.
         factory.createLabel(parent, ""); //$NON-NLS-1$
         // Built with the first element, but each refresh below points them at the element being
         // shown.
         think_time_ = new ThinkTimeEditor(lf, this, parent);
         factory.createLabel(parent, ""); //$NON-NLS-1$
         response_time_ = new CitrixResponseTimeWidget(lf, this, parent);
         factory.createLabel(parent, ""); //$NON-NLS-1$
         breakpoint_ = new CitrixBreakpointWidget(lf, this, parent);
      }

      String key = null;
      // Kinds 0 and 1 are the only ones handled; any other value throws rather than leaving the
      // combo blank.
      switch (lf.getKindOfEvent())
      {
         case 0:
            key = RES("LAY_SESSIONLOGOFF_DISCONNECT"); //$NON-NLS-1$
            break;
         case 1:
            key = RES("LAY_SESSIONLOGOFF_LOGOFF"); //$NON-NLS-1$
            break;
         default:
            throw new Error("Unhandled CitrixSessionLogoff type #" + lf.getKindOfEvent()); //$NON-NLS-1$
      }
      
      // The item is selected through its text, so it must match the strings added to the combo.
      cb_type.setText(key);
      
      lbl_sessionTitle.setText(CitrixBlock.GetTestName(lf));
      lbl_sessionTitle.redraw();

      think_time_.refresh(lf);
      response_time_.refresh(lf);
      breakpoint_.refresh(lf);
      
      // Set last, enabling the handlers only once every widget shows this element.
      curr_logoff_ = lf;

   }
}
