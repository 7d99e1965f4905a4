/*
 * For a selected connector between two ports, works out which flow properties can pass in each
 * direction and records them as two named flows, "_In" and "_Out", in the package of the from
 * port's type. The selection must be a single graph edge whose model element is a link. Port types
 * come from SysML flow ports or standard ports, and RhpUtils.collectFlowProperties gathers the in
 * and out properties of each end, taking port reversal into account. findMatchingFlowProperties
 * pairs the from end's in properties with the to end's out properties, and the from end's out
 * properties with the to end's in properties. Each flow found by name is reused, and finally the
 * diagram completes relations between the edge's two nodes.
 */
package com.ibm.rhapsody.sysML;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAssociationClass;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPGraphEdge;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CreateUpdateDirectionFlows {
	/**
	 * Set by the constructor; when it is null, CreateUpdateFlows does nothing.
	 */
	private IRPApplication rhapsody = null;
	
	public CreateUpdateDirectionFlows(IRPApplication rhapsody)
	{
		this.rhapsody = rhapsody;
	}
	
	public void CreateUpdateFlows()
	{
		if (rhapsody == null) return;
		
		// Get the selected graphical element
		IRPGraphEdge selectedGraphLink = null;
		// Passing null accepts whatever single graph element is selected, without tying it to a
		// model element. The result is null unless exactly one graph element is selected.
		IRPGraphElement selectedGraphElem = RhpUtils.getSelectedGraphicalElement(null);
		
		if (selectedGraphElem instanceof IRPGraphEdge)
		{
			selectedGraphLink = (IRPGraphEdge) selectedGraphElem;
		}
		
		// Now get the selected model element
		IRPModelElement selectedElem = rhapsody.getSelectedElement();

		// Proceed only if a graphical edge is selected and the selected
		// model element is a connector
		if ((selectedGraphLink != null) && (selectedElem != null) && (selectedElem instanceof IRPLink))
		{
			// The edge's diagram is kept for the relation completion at the end.
			IRPDiagram diagram = selectedGraphElem.getDiagram();
			IRPLink link = (IRPLink) selectedElem;
			
			// A connector may run between SysML flow ports or between standard ports, so both
			// pairs are read here and the port pair that is set on both ends is used.
			IRPSysMLPort fromFlowPort = link.getFromSysMLPort();
			IRPSysMLPort toFlowPort = link.getToSysMLPort();
			
			IRPPort fromPort = link.getFromPort();
			IRPPort toPort = link.getToPort();
			
			IRPInstance fromPart = link.getFrom();
			IRPInstance toPart = link.getTo();
			
			IRPClassifier fromPortType = null;
			IRPClassifier toPortType = null;
			
			String fromPortName = null;
			String toPortName = null;

			// Flow ports win when both ends have one. A connector with one kind of port at each
			// end leaves both types null and returns below.
			if ((fromFlowPort != null) && (toFlowPort != null))
			{
				fromPortType = fromFlowPort.getOtherClass();
				toPortType = toFlowPort.getOtherClass();
				
				fromPortName = fromFlowPort.getName();
				toPortName = toFlowPort.getName();
			}
			else if ((fromPort != null) && (toPort != null))
			{
				fromPortType = fromPort.getOtherClass();
				toPortType = toPort.getOtherClass();
				
				fromPortName = fromPort.getName();
				toPortName = toPort.getName();
			}
			
			if ((fromPortType == null) || (toPortType == null)) return;
			
			// Here the standard-port pair is checked first, the reverse of the order used for
			// types. collectFlowProperties treats a value of 1 as reversed, which swaps In and Out
			// for that port. For example, an Out property on a reversed from port lands in
			// fromPortInFlowProperties.
			int bFromPortReversed = 0, bToPortReversed = 0;

			if ((fromPort != null) && (toPort != null))
			{
				bFromPortReversed = fromPort.getIsReversed();
				bToPortReversed = toPort.getIsReversed();
			}
			else if ((fromFlowPort != null) && (toFlowPort != null))
			{
				bFromPortReversed = fromFlowPort.getIsReversed();
				bToPortReversed = toFlowPort.getIsReversed();
			}
			
			List<IRPAttribute> fromPortInFlowProperties = new LinkedList<IRPAttribute>();
			RhpUtils.collectFlowProperties(fromPortType, true, bFromPortReversed, fromPortInFlowProperties);

			List<IRPAttribute> fromPortOutFlowProperties = new LinkedList<IRPAttribute>();
			RhpUtils.collectFlowProperties(fromPortType, false, bFromPortReversed, fromPortOutFlowProperties);

			List<IRPAttribute> toPortInFlowProperties = new LinkedList<IRPAttribute>();
			RhpUtils.collectFlowProperties(toPortType, true, bToPortReversed, toPortInFlowProperties);

			List<IRPAttribute> toPortOutFlowProperties = new LinkedList<IRPAttribute>();
			RhpUtils.collectFlowProperties(toPortType, false, bToPortReversed, toPortOutFlowProperties);
			
			// Both flows live in the nearest package above the from port's type. Without one, no
			// flow is made, but relations are still completed.
			IRPPackage pkg = RhpUtils.getPackageOfBlock(fromPortType);
			
			// Properties that the from port receives and the to port sends; the result is null
			// when nothing matches, so the block below is skipped.
			List<IRPAttribute> matchingInFlowProp = findMatchingFlowProperties(fromPortInFlowProperties,
													toPortOutFlowProperties); 
			
			// Create flow item flow for In Flow Properties
			if ((pkg != null) && (matchingInFlowProp != null) && (matchingInFlowProp.size() > 0))
			{
				// Ports p1 and p2 give "p1_p2_In". Looking the name up first means a rerun updates
				// this flow instead of adding another one.
				String flowName = fromPortName + "_" + toPortName + "_In";
				IRPFlow flow = RhpUtils.findFlow(pkg, flowName);
				
				if (flow == null) flow = pkg.addFlows(flowName);

				if (flow != null)
				{
					
					// The to part is end1 and the from part is end2, so this flow runs from the to
					// end toward the from end, which matches the In direction. The ends are set
					// again even on a reused flow.
					if ((fromPort != null) && (toPort != null))
					{
						flow.setEnd1ViaPort(toPart, toPort);
						flow.setEnd2ViaPort(fromPart, fromPort);
					}
					else if ((fromFlowPort != null) && (toFlowPort != null))
					{
						flow.setEnd1ViaSysMLPort(toPart, toFlowPort);
						flow.setEnd2ViaSysMLPort(fromPart, fromFlowPort);
					}
					
					// The "realization" tag holds the connector as its value. When the tag is
					// already there, the flow's conveyed items are removed first so the current
					// matches replace them. A flow without the tag gets the tag, and the matches
					// are added to whatever it already conveys.
					IRPTag tag = flow.getTag("realization");
					
					if (tag == null)
					{
						tag = (IRPTag) flow.addNewAggr("Tag", "realization");
						tag.addElementDefaultValue(link);
					}
					else
					{
						// Remove the conveyed items from the flow
						IRPCollection conveyeds = flow.getConveyed();
						
						if (conveyeds != null)
						{
							for(int i = 1; i <= conveyeds.getCount(); i++)
							{
								IRPModelElement conveyed = (IRPModelElement) conveyeds.getItem(i);
								flow.removeConveyed(conveyed);
							}
						}
					}

					// Add the new set of conveyed items
					
					Iterator<IRPAttribute> iter = matchingInFlowProp.iterator();
					
					while (iter.hasNext())
					{
						IRPAttribute attr = iter.next(); 
						flow.addConveyed(attr);
					}
				}
			}
			
			// Mirror of the In case: properties the from port sends and the to port receives. Ends
			// are set from → to and the name ends in "_Out".
			List<IRPAttribute> matchingOutFlowProp = findMatchingFlowProperties(fromPortOutFlowProperties,
					toPortInFlowProperties); 
			
			if ((pkg != null) && (matchingOutFlowProp != null) && (matchingOutFlowProp.size() > 0))
			{
				String flowName = fromPortName + "_" + toPortName + "_Out";
				IRPFlow flow = RhpUtils.findFlow(pkg, flowName);
				
				if (flow == null) flow = pkg.addFlows(flowName);

				if (flow != null)
				{
					if ((fromPort != null) && (toPort != null))
					{
						flow.setEnd1ViaPort(fromPart, fromPort);
						flow.setEnd2ViaPort(toPart, toPort);
					}
					else if ((fromFlowPort != null) && (toFlowPort != null))
					{
						flow.setEnd1ViaSysMLPort(fromPart, fromFlowPort);
						flow.setEnd2ViaSysMLPort(toPart, toFlowPort);
					}
					
					IRPTag tag = flow.getTag("realization");
					
					if (tag == null)
					{
						tag = (IRPTag) flow.addNewAggr("Tag", "realization");
						tag.addElementDefaultValue(link);
					}
					else
					{
						// Remove the conveyed items from the flow
						IRPCollection conveyeds = flow.getConveyed();
						
						if (conveyeds != null)
						{
							for(int i = 1; i <= conveyeds.getCount(); i++)
							{
								IRPModelElement conveyed = (IRPModelElement) conveyeds.getItem(i);
								flow.removeConveyed(conveyed);
							}
						}
					}

					// Add the new set of conveyed items
					Iterator<IRPAttribute> iter = matchingOutFlowProp.iterator();
					
					while (iter.hasNext())
					{
						IRPAttribute attr = iter.next(); 
						flow.addConveyed(attr);
					}
				}
			}
			
			// Complete the relation using the Complete Relation feature
			if (diagram != null)
			{
				// The source and target nodes of the selected edge go into one collection so the
				// diagram can complete relations between exactly those two nodes. The views are
				// then refreshed so the result is drawn.
				IRPCollection graphElements = rhapsody.createNewCollection();
				
				// Get the source and target elements of the selected graphical element.
				IRPGraphElement srcNode = selectedGraphLink.getSource();
				IRPGraphElement trgNode = selectedGraphLink.getTarget();
				
				if ((srcNode != null) && (trgNode != null))
				{
					graphElements.addGraphicalItem(srcNode);
					graphElements.addGraphicalItem(trgNode);
					diagram.completeRelations(graphElements, 0);
					rhapsody.refreshAllViews();
				}
			}
		}
	}
	
	/**
	 * Returns the elements of the from list that match any element of the to list, in from-list
	 * order, or null rather than an empty list when none match. A pair matches when it is the same
	 * element, or when the names are equal and both have the same non-null type. Only when the
	 * names differ is a binding-connector flow owned by an association class checked, with the two
	 * properties as its ends in either order. So a same-named pair of different types never
	 * reaches that check.
	 */
	private List<IRPAttribute> findMatchingFlowProperties(List<IRPAttribute> fromFlowProperties, List<IRPAttribute> toFlowProperties)
	{
		List<IRPAttribute> matchingFlowProp = null;
		
		if (fromFlowProperties == null || fromFlowProperties.size() < 1) return matchingFlowProp;

		Iterator<IRPAttribute> iterFrom = fromFlowProperties.iterator();	
		
		while (iterFrom.hasNext())
		{
			IRPAttribute fromFlowProp = iterFrom.next(); 
			Iterator<IRPAttribute> iterTo = toFlowProperties.iterator();
			// Reset for each to element so that a verdict from an earlier pair does not carry
			// over.
			boolean bMatch = false;
			
			while (iterTo.hasNext())
			{
				bMatch = false;
				IRPAttribute toFlowProp = iterTo.next(); 

				// Match the from and to flow properties
				if (fromFlowProp.equals(toFlowProp))
				{
					bMatch = true;
				}
				else if (fromFlowProp.getName().equals(toFlowProp.getName()))
				{
					IRPClassifier fromType = fromFlowProp.getType();
					IRPClassifier toType = toFlowProp.getType();
					
					if ( (fromType != null) && (toType != null) && fromType.equals(toType))
					{
						bMatch = true;
					}
				}
				else 
				{
					// Check if the from flow property is involved as
					// one of the end points of the binding connector
					// which points to the to flow property on the other port

					IRPCollection references = fromFlowProp.getReferences();
					
					if ( (references != null) && (references.getCount() > 0))
					{
						for( int i = 1; i <= references.getCount(); i++)
						{
							IRPModelElement elem = (IRPModelElement) references.getItem(i);  
							if (elem instanceof IRPFlow)
							{
								if (RhpUtils.getStereotype(elem, "BindingConnector") != null)
								{
									IRPFlow flow = (IRPFlow)elem;
									IRPModelElement owner =  flow.getOwner();
									
									if ( (owner != null) && (owner instanceof IRPAssociationClass))
									{
										IRPModelElement end1 = flow.getEnd1();
										IRPModelElement end2 = flow.getEnd2();
										
										if ((end1 != null) && end1.equals(fromFlowProp))
										{
											// verify the other end point
											if ((end2 != null) && end2.equals(toFlowProp))
											{
												bMatch = true;
												// This break leaves only the references loop; the
												// check that follows then stops the scan of the to
												// list.
												break;
											}
										}
										
										if ((end2 != null) && end2.equals(fromFlowProp))
										{
											// verify the other end point
											if ((end1 != null) && end1.equals(toFlowProp))
											{
												bMatch = true;
												break;
											}
										}
									}
								}
							}
						}
					}
				}	
				
				if (bMatch == true) break;
			}
			
			if (bMatch)
			{
				// The list is created on the first match, which is why callers test for null
				// before size.
				if (matchingFlowProp == null) matchingFlowProp = new LinkedList<IRPAttribute>();
				matchingFlowProp.add(fromFlowProp);
			}
		}
		
		return matchingFlowProp;
	}
	public static void main(String[] args) {
		IRPApplication rhapsody = RhapsodyAppServer.getActiveRhapsodyApplication();
		CreateUpdateDirectionFlows createFlows = new CreateUpdateDirectionFlows(rhapsody);
		createFlows.CreateUpdateFlows();
	}

}
