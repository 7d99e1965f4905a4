package com.ibm.rhapsody.setoolkit.allocationConsistencyCheck;

import com.ibm.rhapsody.andyl.ActivityDiagramWrapper;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPState;

import java.util.HashMap;

/**
 * One activity of the check. It registers the activity as processed and hands each activity that
 * its call behaviors (reference activities) reach to the check, once per activity.
 */
public class ACC_ActivityProcessor {
	public String key;
	public ActivityDiagramWrapper dw;
	private final AllocationConsistencyCheck_Gui gui;
	private final HashMap<String, ACC_ActivityProcessor> processors;

	public ACC_ActivityProcessor(String key, AllocationConsistencyCheck_Gui gui, ActivityDiagramWrapper dw, HashMap<String, ACC_ActivityProcessor> processors) {
		this.key = key;
		this.gui = gui;
		this.dw = dw;
		this.processors = processors;
	}

	public void processActivityForCallBehaviors() {
		gui.addFlowchartToList(dw.activity);
		for (Object o : dw.activity.getElementsInDiagram().toList()) {
			IRPModelElement e = (IRPModelElement) o;
			if (!e.getMetaClass().equals("ReferenceActivity")) {
				continue;
			}
			IRPModelElement ref = ((IRPState) e).getReferenceToActivity();
			if (ref == null) {
				gui.logError(e, "Call Behavior References No Activity");
				continue;
			}
			ActivityDiagramWrapper refDw = new ActivityDiagramWrapper(ref);
			if (refDw.activity != null && !processors.containsKey(refDw.activity.getGUID())) {
				gui.processActivityDiagramForActions(refDw);
			}
		}
	}
}
