/*
 * Edits a new QATrigger built from the given one; getTrigger returns that new trigger. Three radio
 * buttons choose when it fires: always, which is labeled beginning or end depending on whether it
 * is a start trigger, at a spinner-set time, or on events edited in a filter list. Each widget
 * change is written straight into the trigger. The time choice is enabled only when the TDF has
 * time data.
 */
package com.ibm.rational.testrt.viewers.ui.trace.dialogs;

import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.ui.trace.QATrigger;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilterManager;
import com.ibm.rational.testrt.viewers.ui.utils.EditFilterListComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

public class TriggerComposite extends Composite implements SelectionListener, FocusListener {

   private QATrigger trigger;
   private boolean is_start;
   private Button rb_always;
   private Button rb_time;
   private Button rb_event;
   private Spinner sp_time;
   private EditFilterListComposite cmp_events;

   public TriggerComposite(QATrigger t, TRCFilterManager mgr, TDF tdf, Composite parent, int style) {
      super(parent, style);
      this.trigger = new QATrigger(t);
      this.is_start = trigger.type() == QATrigger.Type.T_START;

      setLayout(new GridLayout(2, false));

      rb_always = new Button(this, SWT.RADIO);
      if (is_start) {
         rb_always.setText(MSG.TRIGGER_AtTheBeginning);
      } else {
         rb_always.setText(MSG.TRIGGER_AtTheEnd);
      }
      rb_always.setSelection(trigger.what() == QATrigger.What.W_ALWAYS);
      rb_always.addSelectionListener(this);
      rb_always.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));

      rb_time = new Button(this, SWT.RADIO);
      rb_time.setText(MSG.TRIGGER_OnTime);
      rb_time.setSelection(trigger.what() == QATrigger.What.W_TIME);
      rb_time.setEnabled(tdf.hasTime());
      rb_time.addSelectionListener(this);
      sp_time = new Spinner(this, SWT.NONE);
      // The initial value comes from the trigger, with a range of 0 to 1000000, no decimal digits,
      // a step of 1 and a page step of 100.
      sp_time.setValues(trigger.time(), 0, 1000000, 0, 1, 100);
      sp_time.setEnabled(rb_time.isEnabled());
      sp_time.addSelectionListener(this);
      sp_time.addFocusListener(this);
      
      rb_event = new Button(this, SWT.RADIO);
      rb_event.setText(MSG.TRIGGER_OnEvent);
      rb_event.setSelection(trigger.what() == QATrigger.What.W_EVENT);
      rb_event.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));
      rb_event.addSelectionListener(this);

      // After building the event editor, the trigger takes the list the editor reports through
      // getFilterList.
      cmp_events = new TRCEditFilterDialog.EditFilterList(trigger.eventList(), mgr, this, SWT.NONE);
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1);
      gd.horizontalIndent = 16;
      cmp_events.setLayoutData(gd);
      cmp_events.getSection().setText(MSG.TRIGGER_Events);
      cmp_events.getSection().setDescription(MSG.TRIGGER_EventDescr);
      trigger.setEventList(cmp_events.getFilterList());
   }
   
   public QATrigger getTrigger() {
      return trigger;
   }

   public void widgetDefaultSelected(SelectionEvent e) {
   }

   /**
    * Radio buttons also fire when they are deselected, so the getSelection checks keep only the
    * newly chosen option. Any unknown source throws an Error.
    */
   public void widgetSelected(SelectionEvent e) {
      Object src = e.getSource();
      if (src == rb_always) {
         if (rb_always.getSelection()) {
            trigger.setWhat(QATrigger.What.W_ALWAYS);
         }
      } else if (src == rb_time) {
         if (rb_time.getSelection()) {
            trigger.setWhat(QATrigger.What.W_TIME);
         }
      } else if (src == rb_event) {
         if (rb_event.getSelection()) {
            trigger.setWhat(QATrigger.What.W_EVENT);
         }
      } else if (src == sp_time) {
         // The time is stored even when another option is selected.
         trigger.setTime(sp_time.getSelection());
      } else {
         throw new Error("unhandled source: " + src);
      }
   }

   /**
    * Giving focus to the spinner switches the trigger to time mode. The other radios are cleared
    * by hand because a programmatic setSelection does not deselect the rest of the group.
    */
   public void focusGained(FocusEvent e) {
      if (e.getSource() == sp_time) {
         trigger.setWhat(QATrigger.What.W_TIME);
         rb_time.setSelection(true);
         rb_always.setSelection(false);
         rb_event.setSelection(false);
      }
   }

   public void focusLost(FocusEvent e) {
   }

}
