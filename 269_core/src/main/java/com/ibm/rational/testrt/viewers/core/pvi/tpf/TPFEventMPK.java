/*
 * Zone-bound TPFEventMIU variant selected by selector 8 alone; it can be ignored when the parent
 * rule allows it or the test's leak limit is reached.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

class TPFEventMPK extends TPFEventMIU {

  public TPFEventMPK(int _zone) { super(_zone); }  

  @Override
  public boolean isEventSelected(int key) {
    return IS_TPF_EVENT_SELECTED(key, 8);
  }

  @Override
  public int getEventCodeEnum() { return 5066827; }
  
  @Override
  public boolean canIgnorePF(TPFTest tpftest) {
    if (super.canIgnorePF(tpftest) || tpftest.leaksLimitReached()) return true;
    return false;
  }
}
