package com.ibm.rhapsody.sysML.proxyportWizards;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAssociationClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPGraphEdge;
import com.torlavex.rhapsody.core.IRPGraphNode;
import com.torlavex.rhapsody.core.IRPGraphicalProperty;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPValueSpecification;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Point;

/**
 * Creates graphics for elaborating mapping association class as internal block diagram.
 */
public class MappingGraphicsCreator {

	// Mapping association class
	private IRPAssociationClass mappingAssocClass = null;
	// Rhapsody application
	private IRPApplication rhapsody = null;
	// Width of the widest source parent part drawn on the current diagram
	private int sourcePartsWidth = 0;
	
	/**
	 * Constructor
	 * 
	 * @param assocClass
	 * @param rhapsody
	 */
	public MappingGraphicsCreator(IRPAssociationClass assocClass, IRPApplication rhapsody) {

		// Remember the given values
		mappingAssocClass = assocClass;
		this.rhapsody = rhapsody;
	}

	/**
	 * Create graphical elements
	 */
	public void createGraphics() {

		// For graphical creation we need mapping association class and Rhapsody application
		if (mappingAssocClass == null || rhapsody == null) {
			return;
		}
		
		// Get the mapping flows and make sure there is at least 1 flow
		// If no mapping flows exist we cannot create graphics since we have no input data
		IRPCollection flows = mappingAssocClass.getFlows();
		if (flows == null || flows.getCount() <= 0) {
			return;
		}
		
		// Get unique IBD name
		String ibdName = Utils.getUniqueName(mappingAssocClass, "Mapping", "Internal Block Diagram");
		// If no unique name can be produced, nothing is added to the model.
		if (ibdName == null) {
			return;
		}
		
		// Create IBD
		IRPDiagram ibd = (IRPDiagram)mappingAssocClass.addNewAggr("Internal Block Diagram", ibdName);
		if (ibd == null) {
			return;
		}
		
		// Setting IBD properties to show ports as boxes and other settings
		ibd.setPropertyValue("ObjectModelGe.Class.ShowPorts", "False");
		ibd.setPropertyValue("ObjectModelGe.Interface.ShowPorts", "False");
		ibd.setPropertyValue("ObjectModelGe.Object.ShowPorts", "False");
		ibd.setPropertyValue("General.Graphics.ContextByTopology", "Attribute,FlowProperty");
		ibd.setPropertyValue("ObjectModelGe.Flow.flowKeyword", "False");
		ibd.addProperty("ObjectModelGe.Port.CreatePortAsBox", "Bool", "True");
		
		// Creating parent and children parts based on their context (to represent port usage)
		// First do so for the source (End1) model elements and then for the target (End2) model elements
		// First for the source elements
		sourcePartsWidth = 0;
		createMappingGraphicalElements(ibd, flows, true);
		// Next for the target elements
		createMappingGraphicalElements(ibd, flows, false);
		
		// Go over all flows and represent them in the main diagram
		if (flows != null && flows.getCount() > 0) {
			// Rhapsody collections are read from index 1 through getCount() inclusive, the same as
			// in every other loop here.
			for (int i = 1; i <= flows.getCount(); i++) {
				// Get the flow
				IRPFlow flow = (IRPFlow)flows.getItem(i);
				// Get End1 (Source) model element
				IRPModelElement end1 = flow.getEnd1();
				// A flow that ends on a port is drawn to the port. Otherwise it is drawn to the
				// part itself. The size and children maps use the same choice, so the leaf nodes
				// created earlier match these ends.
				if (flow.getEnd1Port() != null) {
					end1 = flow.getEnd1Port();
				}
				// Get End2 (Target) model element
				IRPModelElement end2 = flow.getEnd2();
				if (flow.getEnd2Port() != null) {
					end2 = flow.getEnd2Port();
				}
				if (end1 == null || end2 == null) {
					continue;
				}
				// Get the source context of the first end element and the related graphical node
				IRPTag contextTag = flow.getTag("SourceContext");
				IRPCollection context = null;
				if (contextTag != null){
					context = contextTag.getValueSpecifications();
				}
				// The lookup is scoped by the flow's context. The same element shown under
				// different parents therefore resolves to the node inside the right parent.
				IRPGraphNode end1Node = Utils.getGraphicalNode(ibd, end1, context);
				// Get the target context of the second end element and the related graphical node
				contextTag = flow.getTag("TargetContext");
				context = null;
				if (contextTag != null){
					context = contextTag.getValueSpecifications();
				}
				IRPGraphNode end2Node = Utils.getGraphicalNode(ibd, end2, context);
				if (end1Node == null || end2Node == null) {
					continue;
				}
				// Get the calculated connection points for source and target
				Point ptNewSrc = Utils.getMiddlePointOfGraphicalNode(end1Node, false);
				Point ptNewTrg = Utils.getMiddlePointOfGraphicalNode(end2Node, false);
				// Add the connection to the IBD model
				if (ptNewSrc != null && ptNewTrg != null) {
					// Add new edge (representing the connection between the source and the target)
					// After creation, set the LineStyle graphical property to "Straight" for best appearance
					IRPGraphEdge edge = ibd.addNewEdgeForElement(flow, end1Node, ptNewSrc.x, ptNewSrc.y, end2Node, ptNewTrg.x, ptNewTrg.y);
					if (edge != null) {
						edge.setGraphicalProperty("LineStyle", "Straight");
					}					
				}
			}
		}
		
		// Remove the port creation property for future elaboration processes
		ibd.removeProperty("ObjectModelGe.Port.CreatePortAsBox");
	}
	
	/**
	 * Create mapping graphical elements (part hierarchy based on the mapping context)
	 * 
	 * @param ibd
	 * @param flows
	 * @param bSourceSide
	 */
	private void createMappingGraphicalElements(IRPDiagram ibd, IRPCollection flows, boolean bSourceSide) {
		
		if (ibd == null || flows == null) {
			return;
		}
		
		// Build parents-children map (of source or target part hierarchy)
		Map<IRPModelElement, List<IRPModelElement>> childrenMap = buildChildrenMapFromMapping(flows, bSourceSide);
		// Build size map (of source or target part hierarchy)
		Map<String, Point> sizeMap = buildSizeMap(flows, childrenMap, bSourceSide);
		
		// Both maps are null when no flow carries a context tag on this side. Then nothing is
		// drawn.
		if (childrenMap == null || sizeMap == null) {
			return;
		}
		
		// Go over all flows of the mapping class
		if (flows != null && flows.getCount() > 0) {
			for (int i = 1; i <= flows.getCount(); i++) {
				// Get the current flow
				IRPFlow flow = (IRPFlow)flows.getItem(i);
				// Get the source (End1) or target (End2) context according to the bSourceSide flag
				IRPTag contextTag = null;
				if (bSourceSide) {
					contextTag = flow.getTag("SourceContext");
				}
				else {
					contextTag = flow.getTag("TargetContext");
				}
				
				if (contextTag != null) {
					// Go over the context elements
					IRPCollection context = contextTag.getValueSpecifications();
					if (context != null && context.getCount() > 0) {
						// Context entries are walked in list order. A parent is therefore drawn,
						// or found, before the children placed inside it.
						for (int j = 1; j <= context.getCount(); j++) {
							// Get the context element as the order in the context list (not the element's order in the model tree)
							IRPValueSpecification vs = (IRPValueSpecification)context.getItem(j);
							if (vs instanceof IRPInstanceValue) {
								// Get the current context element
								IRPInstanceValue iv = (IRPInstanceValue)vs;
								IRPModelElement elem = iv.getValue();
								// Check if the context element is represented as a parent part
								IRPGraphNode parentNode = Utils.getGraphicalNode(ibd, elem, null, null);
								// Only ParticipantProperty elements become top-level nodes. Any
								// other context element must already exist as a node, created as a
								// child earlier in this loop or by a previous flow.
								if (Utils.getStereotype(elem, "ParticipantProperty") != null) {
									// A participant part that is already shown is skipped
									if (parentNode != null) {
										continue;
									}
									// The first context element has no ancestors, so its size key
									// is just its name. This matches what getFullContextName
									// returns for it.
									Point size = sizeMap.get(elem.getName());
									if (size != null) {
										int width = size.x;
										int height = size.y;
										// Define the position of the parent (the parts should be ordered such that
										// source parts and target parts will be at the left and right sides of the IBD, respectively)
										int xPosition = 50;
										int yPosition = 50;
										if (!bSourceSide) {
											// Example: with a widest source parent 110 wide, a target
											// parent is placed at x = 50 + 110 + 150 = 310.
											xPosition += (sourcePartsWidth + 150);		// moving the target parent parts to the right side
										}
										else {
											sourcePartsWidth = Math.max(sourcePartsWidth, width);
										}
										// Add parent part to the IBD diagram
										parentNode = ibd.addNewNodeForElement(elem, xPosition, yPosition, width, height);
										// Setting the graphical properties to present the part in structure view style
										parentNode.setGraphicalProperty("StructureView", "True");
									}
								}
								
								// Check if an ordered list of children of the context element exists in the children map
								List<IRPModelElement> childrenList = childrenMap.get(elem);
								if (parentNode != null && childrenList != null && childrenList.size() > 0) {
									Point ptParentTopLeft = null;
									int parentWidth = 0;
									int parentHeight = 0;
									// Get the parent part position and size
									IRPGraphicalProperty prp = parentNode.getGraphicalProperty("Position");
									if (prp != null) {
										ptParentTopLeft = Utils.extractPoint(prp.getValue());
									}
									prp = parentNode.getGraphicalProperty("Width");
									if (prp != null && prp.getValue() != null) {
										// A non-numeric value makes parseInt throw
										// NumberFormatException, which leaves this method.
										parentWidth = Integer.parseInt(prp.getValue());
									}
									prp = parentNode.getGraphicalProperty("Height");
									if (prp != null && prp.getValue() != null) {
										parentHeight = Integer.parseInt(prp.getValue());
									}
									
									if (ptParentTopLeft != null && parentWidth > 0 && parentHeight > 0) {
										int xMargin = 20;
										int yMargin = 20;
										// Place each child part inside the parent part according to the size and order from all the 
										// children of the context element according to the order in the children map
										// Calculate the top left corner of the child 
										int lastYPosition = ptParentTopLeft.y + yMargin;
										// Every child shares one x, so children stack vertically
										// and xMargin is the left inset.
										int childXPosition = (ptParentTopLeft.x + xMargin);
										// Go over all children of the context element
										for (IRPModelElement child : childrenList) {
											// Get the child's graphical node
											IRPGraphNode childNode = Utils.getGraphicalNode(ibd, child, parentNode, null);
											if (childNode == null) {
												// If the size is known add the child as a part in the child's position and size
												Point size = sizeMap.get(getFullContextName(child, context, elem));
												if (size != null) {
													int childWidth = size.x;
													int childHeight = size.y;
													// Calculate the child position
													int childYPosition = (lastYPosition + yMargin);
													// Add child part to the IBD diagram as a child inside the its parent part
													childNode = ibd.addNewNodeForElement(child, childXPosition, childYPosition, childWidth, childHeight);
													// Setting the graphical properties to present the part in structure view style
													childNode.setGraphicalProperty("StructureView", "True");
													
													// Update last child position for future placement
													lastYPosition = (childYPosition + childHeight);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Build parent-children relation from mapping context (using linked list to keep the children order).
	 * In additional, keep (with no duplication) for each last mapping context element all the mapping elements
	 * that are mapped to it (as part of its children).
	 * 
	 * @param flows
	 * @param bSourceContext
	 * @return Map of parent - children 
	 */
	private Map<IRPModelElement, List<IRPModelElement>> buildChildrenMapFromMapping(IRPCollection flows, boolean bSourceContext) {

		Map<IRPModelElement, List<IRPModelElement>> childrenMap = null;
		if (flows != null && flows.getCount() > 0) {
			// Go over all flows of the mapping class
			for (int i = 1; i <= flows.getCount(); i++) {
				// Get the current flow
				IRPFlow flow = (IRPFlow)flows.getItem(i);
				// Get the source (End1) or target (End2) context according to the bSourceContext flag
				IRPTag contextTag = null;
				if (bSourceContext) {
					contextTag = flow.getTag("SourceContext");
				}
				else {
					contextTag = flow.getTag("TargetContext");
				}
				
				if (contextTag != null) {
					// Go over the context elements
					IRPCollection context = contextTag.getValueSpecifications();
					if (context != null && context.getCount() > 0) {
						if (childrenMap == null) {
							childrenMap = new HashMap<IRPModelElement, List<IRPModelElement>>();
						}
						// The chain restarts for every flow. Context [A, B, C] with end p links A
						// to B, B to C and C to p.
						IRPModelElement previousParent = null;
						for (int j = 1; j <= context.getCount(); j++) {
							// Get the context element as the order in the context list (not the element's order in the model tree)
							IRPValueSpecification vs = (IRPValueSpecification)context.getItem(j);
							if (vs instanceof IRPInstanceValue) {
								// Get the current context element
								IRPInstanceValue iv = (IRPInstanceValue)vs;
								IRPModelElement elem = iv.getValue();
								if (elem != null) {
									// Add current context element as the child of the previous parent (if exists)
									if (previousParent != null) { 
										List<IRPModelElement> childrenList = childrenMap.get(previousParent);
										// The list for previousParent always exists, because it
										// was put in the map in the previous iteration. contains()
										// keeps one entry per element across flows, and the
										// LinkedList keeps first-seen order.
										if (childrenList != null && !childrenList.contains(elem)) {
											// In additional, make sure to avoid duplications
											childrenList.add(elem);
										}
									}
									// Make sure current context element also appears in the children map
									if (childrenMap.get(elem) == null) {
										List<IRPModelElement> childrenList = new LinkedList<IRPModelElement>();
										childrenMap.put(elem, childrenList);
									}
									// Set current context element as the new parent
									previousParent = elem;
									// Only the last context element receives the flow's end. A
									// flow with an empty context adds no end to any list.
									if (j == context.getCount()) {
										// If current element is the last one in the context list, add
										// the mapping element itself as its child
										IRPModelElement mappingElement;
										if (bSourceContext) {
											mappingElement = flow.getEnd1();
											if (flow.getEnd1Port() != null) {
												mappingElement = flow.getEnd1Port();
											}
										}
										else {
											mappingElement = flow.getEnd2();
											if (flow.getEnd2Port() != null) {
												mappingElement = flow.getEnd2Port();
											}
										}
										List<IRPModelElement> childrenList = childrenMap.get(elem);
										if (childrenList != null && mappingElement != null && !childrenList.contains(mappingElement)) {
											// In additional, make sure to avoid duplications
											childrenList.add(mappingElement);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return childrenMap;
	}
	
	/**
	 * Build size map of the elaborated source or target parts using 2 steps:<br>
	 * 1. Set minimal size for all leaf context elements<br>
	 * 2. For each parent context element set size from the children sizes (summed height)<br>
	 * The size of a context element is stored with its full context name as key.
	 * 
	 * @param flows
	 * @param childrenMap
	 * @param bSourceContext
	 * @return Size map
	 */
	private Map<String, Point> buildSizeMap(IRPCollection flows, Map<IRPModelElement, List<IRPModelElement>> childrenMap, boolean bSourceContext) {
		
		// Build size map
		Map<String, Point> sizeMap = null;
		if (flows != null && flows.getCount() > 0 && childrenMap != null) {
			int i = 0;
			int leafWidth = 70;
			int leafHeight = 50;
			int xMargin = 20;
			int yMargin = 20;
			// Count context depth to find maximal context
			int nContextDpeth = 0;
			// First set minimal size for all leafs in context
			for (i = 1; i <= flows.getCount(); i++) {
				// Get the current flow
				IRPFlow flow = (IRPFlow)flows.getItem(i);
				// Get the last model element (End1 or End2 according to bSourceContext parameter)
				IRPModelElement end = null;
				if (bSourceContext) {
					end = flow.getEnd1();
					if (flow.getEnd1Port() != null) {
						end = flow.getEnd1Port();
					}
				}
				else {
					end = flow.getEnd2();
					if (flow.getEnd2Port() != null) {
						end = flow.getEnd2Port();
					}
				}
				// Get source (End1) or target (End2) context according to the bSourceContext flag
				IRPTag contextTag = null;
				if (bSourceContext) {
					contextTag = flow.getTag("SourceContext");
				}
				else {
					contextTag = flow.getTag("TargetContext");
				}
				if (contextTag != null) {
					IRPCollection context = contextTag.getValueSpecifications();
					if (context != null && context.getCount() > nContextDpeth) {
						// Update maximal context depth
						nContextDpeth = context.getCount();
					}
					if (sizeMap == null) {
						sizeMap = new HashMap<String, Point>();
					}
					// Update size map of the leaf (minimal size)
					String leafFullContextName = getFullContextName(end, context, null);
					sizeMap.put(leafFullContextName, new Point(leafWidth, leafHeight));
				}
			}
			// Based on the size of leafs, update each parent with its direct children height summation
			for (int j = 0; j < nContextDpeth; j++) {
				// Go over all flows
				for (i = 1; i <= flows.getCount(); i++) {
					// Get the current flow
					IRPFlow flow = (IRPFlow)flows.getItem(i);
					// Get source (End1) or target (End2) context according to the bSourceContext parameter
					IRPTag contextTag = null;
					if (bSourceContext) {
						contextTag = flow.getTag("SourceContext");
					}
					else {
						contextTag = flow.getTag("TargetContext");
					}
					if (contextTag != null) {
						IRPCollection context = contextTag.getValueSpecifications();
						if (context != null && context.getCount() >= j + 1) {
							// Get the parent element which is j (0 to N) elements before the last one in the context 
							IRPModelElement parent = null;
							// j = 0 selects the last item, at index getCount(), because indexing
							// starts at 1.
							IRPValueSpecification vs = (IRPValueSpecification)context.getItem(context.getCount() - j);
							if (vs instanceof IRPInstanceValue) {
								IRPInstanceValue iv = (IRPInstanceValue)vs;
								parent = iv.getValue();
							}
							// Get fully qualified name of the parent taking into account the context elements
							String fullParentName = getFullContextName(parent, context, null);
							// The first flow that sizes a given path wins. Later flows sharing
							// that path do not resize it.
							if (parent != null && sizeMap.get(fullParentName) == null) {
								// Get parent's direct children
								List<IRPModelElement> childrenList = childrenMap.get(parent);
								if (childrenList != null && childrenList.size() > 0) {
									// Summarize vertical size of the direct children, taking the width of a child
									int xSize = 0;
									int ySize = 0;
									for (IRPModelElement child : childrenList) {
										String fullChildName = getFullContextName(child, context, parent);
										Point childSize = sizeMap.get(fullChildName);
										if (childSize != null) {
											// xSize ends as the width of the widest child that has a
											// size.
											xSize = Math.max(xSize, childSize.x);
											ySize += childSize.y;
										}
									}
									if (xSize > 0 && ySize > 0) {
										// Increase parent's size to allow room for children placement 
										// on top of the children summation
										xSize += (2 * xMargin);
										ySize += ((childrenList.size() + 2) * yMargin);
										// Add parent's size to the size map
										sizeMap.put(getFullContextName(parent, context, null), new Point(xSize, ySize));
									}
								}
							}
						}
					}
				}
			}
		}

		return sizeMap;
	}
	
	/**
	 * Get fully qualified name of a model element using the context list (and the leaf element).<br> 
	 * For to execlude leaf elements the parent can be provided (and check of stereotype ParticipantProperty is applied).
	 * 
	 * @param elem - model element
	 * @param context - context list
	 * @param parent
	 * @return Dot delimited full context name, or null if elem or context is missing
	 */
	String getFullContextName(IRPModelElement elem, IRPCollection context, IRPModelElement parent) {
		
		String fullContextName = null;
		if (elem != null && context != null) {
			String elemName = elem.getName();
			String contextStr = null;
			// Under a ParticipantProperty parent only that parent's name prefixes the element,
			// whatever the context list holds.
			if (parent != null && Utils.getStereotype(parent, "ParticipantProperty") != null) {
				contextStr = parent.getName();
			}
			else {
				// Build context list delimited by dot "."
				if (context != null && context.getCount() > 0) {
					for (int j = 1; j <= context.getCount(); j++) {
						// Get the context element as the order in the context list (not the element's order in the model tree)
						IRPValueSpecification vs = (IRPValueSpecification)context.getItem(j);
						if (vs instanceof IRPInstanceValue) {
							// Get the current context element
							IRPInstanceValue iv = (IRPInstanceValue)vs;
							IRPModelElement contextElem = iv.getValue();
							if (contextElem != null) {
								// Execlude the leaf element from context
								if (elem.equals(contextElem)) {
									break;
								}
								if (contextStr == null) {
									contextStr = contextElem.getName();
								}
								else {
									contextStr = contextStr + "." + contextElem.getName();
								}
							}
						}
					}
				}
			}
			// Build fully qualified name
			if (contextStr != null) {
				fullContextName = contextStr + "." + elemName;
			}
			else {
				fullContextName = elemName;
			}
		}
		
		return fullContextName;
	}

}
