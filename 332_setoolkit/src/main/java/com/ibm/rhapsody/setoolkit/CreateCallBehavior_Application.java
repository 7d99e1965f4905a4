package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPActivityDiagram;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPConnector;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPGraphNode;
import com.torlavex.rhapsody.core.IRPGraphicalProperty;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPin;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPUseCase;

import javax.swing.JOptionPane;

/**
 * Replaces the selected action state with a call behavior that references an activity diagram
 * named after the state's entry action. The new node is drawn beside the old one, and the
 * description, tags, dependencies and pins are copied onto it.
 */
public class CreateCallBehavior_Application {
	IRPApplication rpApp;
	IRPProject rpy;
	/**
	 * Gap added beyond the old node's right and bottom edges when placing the new node.
	 */
	Integer OFFSET = 10;
	/**
	 * When false, pins are rebuilt through cloneActorPin, and their "inverted" and "actor" tags
	 * are copied apart from the other tags. When true, pins are cloned whole into the flowchart
	 * and every tag is copied as is.
	 */
	Boolean FORZVIKA = false;
	
	public CreateCallBehavior_Application(IRPApplication app) {
		rpApp = app;
		rpy = rpApp.activeProject();
				
	}
	
	public void go() {
		// get the currently selected activity/state
		IRPModelElement elt = rpApp.getSelectedElement();
		if (!(elt instanceof IRPState)) { return; }
		
		// cast the element to a state
		IRPState st = (IRPState) elt;
		
		// read the entry action. We'll try to find an activity diagram with the name of the entry action.
		// if not found we'll create a new one.
		// find the owner (UC or Package) that owns the selected activity diagram. Can that be improved? 
		
		// get the activity diagram owning this state, if none, do nothing
		IRPModelElement  e = RPBasicTools.getOwner(st, "ActivityDiagram");
		if (e == null) {
			JOptionPane.showMessageDialog(null, "Couldn't find Activity Diagram of: " + st.getEntryAction());
			return;
		}
		
		// prepare variables for later on 
		IRPModelElement efl = null;
		IRPUseCase ucOwner = null;
		IRPPackage pkgOwner = null;
		
		// get the owner of the activity diagram, this will allow us to search for the diagram by the name of the ent. act.
		IRPModelElement owner = RPBasicTools.getOwner(e, "UseCase");
		// A use case owner takes precedence; the package is searched only when no use case owns
		// the diagram. With neither owner, no diagram is found or created.
		if (owner != null) {
			ucOwner = (IRPUseCase) owner;
			efl = ucOwner.findNestedElement(st.getEntryAction(), "ActivityDiagram");
			
		} else {
			owner = RPBasicTools.getOwner(e, "Package");
			if (owner != null) {
				pkgOwner = (IRPPackage) owner;
				efl = pkgOwner.findNestedElement(st.getEntryAction(), "ActivityDiagram");
			}
		}
		
		// if no activity diagram found, create one
		IRPFlowchart fl = null;
		if (efl == null) {
			
			// create an activity diagram owned by the same UC/Pkg as the current activity diagram (which owns the state we're looking at).
			if (ucOwner != null) {
				fl = ucOwner.addActivityDiagram();
			} else if (pkgOwner != null) {
				fl = pkgOwner.addActivityDiagram();
			}
			
			if (fl == null) { return; }
			
			// TODO: if more control is neened over the drawing of this flowchart, then we can retrieve the resulting diagram and update it.
			fl.createGraphics();
			
			// set the name of the newly created activity diagram. 
			fl.setName(st.getEntryAction());
		} else {
			// reuse the existing activity diagram
			fl = (IRPFlowchart) efl;
		}
	
		// find the activity diagram that the selected state lives in 
		IRPFlowchart ad = (IRPFlowchart) RPBasicTools.getOwner(st, "ActivityDiagram");
				
		IRPFlowchart fc = ad;
		// The call behavior is added to the flowchart owning the selected state and calls fl.
		IRPState cb = fc.addCallBehavior(fl);
		IRPActivityDiagram ftd = fc.getFlowchartDiagram();
		fl.setIsAnalysisOnly(1);
		IRPCollection col = ftd.getCorrespondingGraphicElements(st);
		// The call behavior already exists at this point; only its symbol and the copied
		// properties are skipped when the state has no symbol or more than one.
		if (col.getCount() != 1) { return; }
		IRPGraphElement oldGraphElt = (IRPGraphElement) col.getItem(1);

		// copy the old position
		IRPGraphicalProperty gPos = oldGraphElt.getGraphicalProperty("Position");
		// Position is read as "x,y". For example, Position "100,50", Width 80 and Height 40 give a
		// new node at 190,100 with size 80 by 40.
		String pos[] = gPos.getValue().split(",");
		String x = pos[0];
		String y = pos[1];
		
		// copy height
		IRPGraphicalProperty gHeight = oldGraphElt.getGraphicalProperty("Height");
		String h = gHeight.getValue();
		
		// copy width
		IRPGraphicalProperty gWid = oldGraphElt.getGraphicalProperty("Width");
		String w = gWid.getValue();
		
		// place the new node in the original diagram in: x + w + OFFSET, y + h + OFFSET, with the same width and height
		IRPGraphNode gn = ftd.addNewNodeForElement(cb, Integer.parseInt(x) + Integer.parseInt(w) + OFFSET, Integer.parseInt(y) + Integer.parseInt(h) + OFFSET, Integer.parseInt(w), Integer.parseInt(h));
		
		// set to show: name handles both the action and the invoke node
		gn.setGraphicalProperty("ShowName", "Name");
		
		copyActionProperties(st, cb, fc, gn, oldGraphElt);
	}
	
	private void copyActionProperties( IRPState src, IRPState tgt, IRPFlowchart fc, IRPGraphNode newActionNode, IRPGraphElement oldNode) {
		
		IRPActivityDiagram ftd = fc.getFlowchartDiagram();
		
		// copy description
		tgt.setDescription(src.getDescription());
		
		// copy tags
		for (Object o : src.getAllTags().toList()) {		
			IRPTag srcTag = (IRPTag) o;
			srcTag.clone(srcTag.getName(), tgt);
		}

		// copy dependencies
		for  (Object d : src.getDependencies().toList()) {
			IRPDependency dep = (IRPDependency) d;
			dep.clone(dep.getName(), tgt);
		}

		// copy pins and draw them next to the new node
		for (Object p : src.getSubStateVertices().toList()) {		
			IRPModelElement e = (IRPModelElement) p;
			// Only pin sub-vertices are copied; other sub-vertices are ignored.
			if (!e.getMetaClass().equals("Pin")) { continue; }
			IRPConnector pin = null;
			if (FORZVIKA == false) {
				pin = cloneActorPin((IRPPin) e, fc, tgt);
			} else {
				pin = (IRPConnector) e.clone(e.getName(), fc);
			}
			if (pin != null) {
				createPinSymbol(fc, ftd, pin, newActionNode, e, oldNode);
			}
		}	
	}

	/**
	 * Returns null unless the element has exactly one symbol in the diagram.
	 */
	private IRPGraphElement findElementInDiagram(IRPModelElement elt, IRPDiagram d) {
		IRPCollection col = d.getCorrespondingGraphicElements(elt);
		if (col.getCount() != 1) { return null; }
		return (IRPGraphElement) col.getItem(1);
	}
	
	private void createPinSymbol(IRPFlowchart fc, IRPActivityDiagram ftd, IRPConnector pin, IRPGraphNode newActionNode, IRPModelElement oldPin, IRPGraphElement oldNode) {

		// get the position of the new action node
		IRPGraphicalProperty newNodePos = newActionNode.getGraphicalProperty("Position");
		String pos[] = newNodePos.getValue().split(",");
		String strNewX = pos[0];
		String strNewY = pos[1];
		int xPos;
		int yPos;
		int newX = Integer.parseInt(strNewX);
		int newY = Integer.parseInt(strNewY);

		// find the ABSOLUTE position of the old node
		IRPGraphicalProperty oldNodePos = oldNode.getGraphicalProperty("Position");
		String oldPos[] = oldNodePos.getValue().split(",");
		String strOldNodeX = oldPos[0];
		String strOldNodeY = oldPos[1];
		int oldNodeX = Integer.parseInt(strOldNodeX);
		int oldNodeY = Integer.parseInt(strOldNodeY);
		
		// find the graphic node of the old pin in the old diagram
		IRPGraphElement oldPinNode = findElementInDiagram(oldPin, ftd);
		if (oldPinNode == null) { return; }
		
		// find the physical size of the old pin
		IRPGraphicalProperty gHeight = oldPinNode.getGraphicalProperty("Height");
		IRPGraphicalProperty gWidth = oldPinNode.getGraphicalProperty("Width");
		String sh = gHeight.getValue();
		String sw = gWidth.getValue();
		int h = Integer.parseInt(sh);
		int w = Integer.parseInt(sw);
		
		// find the position of the pin
		IRPGraphicalProperty oldPinPos = oldPinNode.getGraphicalProperty("Position");
		String OldPinPosXY[] = oldPinPos.getValue().split(",");
		String strOldPinX = OldPinPosXY[0];
		String strOldPinY = OldPinPosXY[1];
		int oldPinX = Integer.parseInt(strOldPinX);
		int oldPinY = Integer.parseInt(strOldPinY);
		
		int xOffset;
		// Only the distance is kept, not the direction, so the pin is placed right of and below
		// the new node's position. For example, old node 100,50 and old pin 90,70 give offsets
		// 10,20.
		if (oldPinX > oldNodeX) {
			xOffset = oldPinX - oldNodeX;
		} else {
			xOffset = oldNodeX - oldPinX;
		}
		
		int yOffset;
		if (oldPinY > oldNodeY) {
			yOffset = oldPinY - oldNodeY;
		} else {
			yOffset = oldNodeY - oldPinY; 
		}
		
		xPos = newX + xOffset;
		yPos = newY + yOffset;
		
		fc.addNewNodeForElement(pin, xPos, yPos, w, h);
	}

	private IRPConnector cloneActorPin(IRPPin oldPin, IRPFlowchart fc, IRPState newParent) {
		IRPPin pin = (IRPPin) newParent.addConnector(oldPin.getConnectorType());

		// copy the old pin's properties onto the new pin
		pin.setName(oldPin.getName());
		IRPStereotype st = oldPin.getStereotype();
		if (st != null) { pin.setStereotype(st); }

		pin.setDescription(oldPin.getDescription());
		pin.setPinType(oldPin.getPinType());
		
		copyTags(oldPin, pin);
		
		// Tag values are copied only onto "inverted" and "actor" tags the new pin already has;
		// these tags are not cloned.
		if (! FORZVIKA) {

			IRPTag tagInverted = oldPin.getTag("inverted");
			if (tagInverted != null) {
				IRPTag t = pin.getTag("inverted");
				if (t != null) {
					String s = tagInverted.getValue();
					pin.setTagValue(t, s);
				}
			}
			
			IRPTag tagActor = oldPin.getTag("actor");
			if (tagActor != null) { 
				IRPTag t = pin.getTag("actor");
				if (t != null) {
					IRPCollection col = tagActor.getValueSpecifications();
					if (col != null) {
						// Each value is set in turn on the same tag.
						for (Object o : col.toList()) {
							IRPInstanceValue v = (IRPInstanceValue) o;
							pin.setTagElementValue(t, v.getValue());
						}
					}
					
				}
			}

		}
		
		return pin;

	}

	private void copyTags(IRPModelElement src, IRPModelElement tgt) {
		for (Object o : src.getAllTags().toList()) {
			IRPTag oldTag = (IRPTag) o;
			
			// handle these first class Rhapsody tags later and separately.
			if (! FORZVIKA) {
				// Skipped here because cloneActorPin copies these values onto the new pin's own
				// tags.
				if (oldTag.getName().equals("inverted")) { continue; }
				if (oldTag.getName().equals("actor")) { continue; }
			}
		
			
			// clone the tag into the target
			oldTag.clone(oldTag.getName(), tgt);
			
		}		
	}
}
