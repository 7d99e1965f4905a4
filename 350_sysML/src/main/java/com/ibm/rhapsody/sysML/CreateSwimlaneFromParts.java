/*
 * Adds a swimlane for each part of the block that owns a selected activity, and links each lane to
 * its part, but only when the activity has no swimlanes yet. The entry point gets the running
 * application, builds the object and calls createSwimlanes. That method works out both the
 * activity and its diagram from the selection. It then draws a frame and the lanes on the diagram,
 * re-reads the activity's swimlanes and assigns parts to them by position.
 */
package com.ibm.rhapsody.sysML;

import com.torlavex.rhapsody.core.IRPActivityDiagram;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPSwimlane;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import java.util.List;

public class CreateSwimlaneFromParts {
	
	private IRPApplication rhapsody = null;
	
	public CreateSwimlaneFromParts(IRPApplication rhapsody)
	{
		this.rhapsody = rhapsody;
	}
	
	public void createSwimlanes()
	{
		if (rhapsody == null) return;
		
		IRPFlowchart activity = null;
		IRPActivityDiagram activityDiagram = null;

		IRPModelElement selectedElem = rhapsody.getSelectedElement();
		
		// Either the activity or its diagram may be selected, and each branch derives the other
		// one. Later steps need both: the activity owns the swimlanes, and the diagram is where
		// nodes are drawn.
		if ((selectedElem != null) && (selectedElem instanceof IRPFlowchart)) 
		{
			activity = (IRPFlowchart)selectedElem;
			activityDiagram = activity.getFlowchartDiagram();
		}
		else if ((selectedElem != null) && (selectedElem instanceof IRPActivityDiagram)) {
			activityDiagram = (IRPActivityDiagram)selectedElem;
			activity = activityDiagram.getFlowchart();
		}
		
		if ((activity == null) || (activityDiagram == null)) return;

		IRPCollection swimlanes = activity.getSwimlanes();
		
		// if there are already swimlanes in the activity then bail out
		if ((swimlanes != null) && (swimlanes.getCount() > 0)) return;
		
		IRPClassifier classOwner = activity.getItsClass();
		
		if (classOwner == null) return;
		List<IRPInstance> parts = RhpUtils.getAllPartsOfBlock(classOwner);
		
		if ((parts == null) || (parts.size() < 1)) return;
		
		// The frame width grows with the part count, so 3 parts give a 450-wide frame that holds
		// three 150-wide lanes.
		int xPos = 100, yPos = 100, height = 250, width = 150 * parts.size();
		// Create swimlane frame
		activityDiagram.addNewNodeByType("Swimlane Frame", xPos, yPos, width, height);
		activityDiagram.setPropertyValue("Activity_diagram.Swimlane.ShowName", "Represents");

		// Lanes are 150 wide and start at x 100. With 3 parts they sit at 100, 250 and 400.
		for(int i = 1; i <= parts.size(); i++)
		{
			xPos = 100 + 150 * (i - 1);
			yPos = 150;
			activityDiagram.addNewNodeByType("Swimlane", xPos, yPos, 150, height);
		}
		
		// The swimlanes are read again so the lanes just drawn are included. Lane i of the 1-based
		// collection gets part i-1 of the 0-based list, and only when the counts agree; otherwise
		// the lanes stay unlinked.
		swimlanes = activity.getSwimlanes();
		
		if ((swimlanes != null) && (swimlanes.getCount() > 0)) {
			if (parts.size() == swimlanes.getCount()) {
				
				for(int i = 1; i <= swimlanes.getCount(); i++)
				{
					IRPSwimlane swimlane = (IRPSwimlane) swimlanes.getItem(i);
					swimlane.setRepresents(parts.get(i-1));
				}
			}
		}
	}

	public static void main(String[] args) {
		IRPApplication rhapsody = RhapsodyAppServer.getActiveRhapsodyApplication();
		CreateSwimlaneFromParts createSwimlaneFromParts = new CreateSwimlaneFromParts(rhapsody);
		
		createSwimlaneFromParts.createSwimlanes();
	}

}
