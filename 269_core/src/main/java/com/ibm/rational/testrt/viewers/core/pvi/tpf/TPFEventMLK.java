package com.ibm.rational.testrt.viewers.core.pvi.tpf;

class TPFEventMLK extends TPFEventMEM_Base {

  @Override
  public boolean isEventSelected(int key) {
    // Selected only when flag 7 is on and either flag 13 is on or the block carries a non-empty
    // stack; a null block counts as having no stack.
    if ( IS_TPF_EVENT_SELECTED(key, 7) &&
         ( IS_TPF_EVENT_SELECTED(key, 13) ||
           ( (getBlock() != null) && (getBlock().getStack().size() > 0) ) ) ) {
      // needs the alloc stack selection or a block that has an alloc stack
      return true;
    } else {
      return false;
    }
  }

  @Override
  public int getEventCodeEnum() { return 5065803; }
  
  /**
   * Ignored whenever the base rule says so, or once the test's leak limit is reached.
   */
  @Override
  public boolean canIgnorePF(TPFTest tpftest) {
    if (super.canIgnorePF(tpftest) || tpftest.leaksLimitReached()) return true;
    return false;
  }
}
