/*
 * A container that registers its RPTEventStructure when it runs and appears in the test log as a
 * Test Flow Control event whose text comes from the structure's behavior. execute registers the
 * structure before the container body runs, executeAction creates a log API element under the
 * parent's element when one is wanted, and postFinish ends that element before the parent's own
 * finish handling.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.services.RPTEventStructure;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class TestFlowControlAction extends Container {
   RPTEventStructure struct;
   public TestFlowControlAction(IContainer parent, String id, RPTEventStructure struct) {
      super(parent, "", id);
      this.struct = struct;
   }
   @Override
   public  TypedEvent getStartEvent() {
      TypedEvent event = new TypedEvent();
      String name = getName();

      event.setParentId(getParentHistoryId());
      event.setId(getId());
      event.setEventType("TestFlowControl");
      if (name.length()>0) {
         event.setName(name);
      } else {
         // An unnamed action takes its display name from the "TestFlowControl" message.
         event.setName(Messages.getString("TestFlowControl"));
      }
		event.setText("Test Flow Control\n" + struct.getBehavior().getLogText());
      return event;
   }
   @Override
   public void execute() {
      // The structure is registered before the parent's execute, so it is in place while the
      // children run.
      super.registerEvent(struct);
      super.execute();
   }
   @Override
   public void executeAction() {
      if( shouldCreateLogApiElement()) {
            setLogApiElement(RPTCisternaFluentFactory.getInstance().createTestFlowControl(getParentLogApiElement()));
      }
      super.executeAction();
   }

   @Override
	public void postFinish() {
		if (hasLogApiElement()){
			CisternaAction elt = getLogApiElement();
			elt.end();
			
		}
		super.postFinish();
	}
}
