/*
 * Base for one workflow step: it holds the step's work state, starting at NONE, and reports each
 * change to the parent WorkFlow so the canvas repaints. Its parent must be a WorkFlow, because
 * getWorkFlow casts to it.
 */
package com.ibm.rational.ttt.ustc.ui.widgets;

import org.eclipse.swt.widgets.Canvas;

public abstract class WorkFlowItem extends Canvas {

   private WorkFlow.State           work_state = WorkFlow.State.NONE;
   
   public WorkFlowItem(WorkFlow parent, int style) {
      super(parent, style);
   }

   protected void itemSelectionChanged(boolean sel) {
   }
   
   public WorkFlow getWorkFlow() {
      return (WorkFlow)getParent();
   }
   
   public WorkFlow.State getWorkState() {
      return work_state;
   }
   
   public void setWorkState(WorkFlow.State state) {
      // Setting the same state again returns early, avoiding a needless relayout.
      if(this.work_state==state) return;
      this.work_state = state;
      getWorkFlow().itemWorkStateChanged(this);
   }
   
   public void setVisible(boolean visible) {
      // Recorded as data because WorkFlow's layout and painting read this flag; the WorkFlow's own
      // parent is re-laid because the row width changes.
      setData("ITEM_VISIBLE", visible);
      super.setVisible(visible);
      getParent().getParent().layout(true);
   }

}
