/*
 * Radio-button action that puts a trace viewer into one numeric mode; modes 0, 1 and 3 each get
 * their own label, and any other value leaves the text unset.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;

import org.eclipse.jface.action.Action;

public class ChangeTraceModeAction extends Action {
  private TRCViewer tracer;
  private int mode;

  public ChangeTraceModeAction(TRCViewer _v, int _mode) {
    super(null, Action.AS_RADIO_BUTTON);
    tracer = _v;
    mode = _mode;
    switch (mode)  {
    case 0: setText(MSG.CTM_mode_All); break;
    case 1: setText(MSG.CTM_mode_OnTheFly); break;
    case 3: setText(MSG.CTM_mode_StepByStep); break;
    default: break;
    }
    // The checked and enabled states are read from the viewer once, when the action is built, and
    // are not refreshed here afterwards.
    setChecked(tracer.mode() == _mode);
    setEnabled(tracer.isModeAvailable(_mode));
  }
  
  public void run() {
    if (!isChecked()) tracer.setMode(mode);
  }

}
