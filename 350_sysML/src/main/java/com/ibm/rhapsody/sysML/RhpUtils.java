/*
 * Static helpers for walking the model through the application API: finding the single selected
 * graph element, finding a stereotype by name, climbing owners to a package, gathering flow
 * properties by direction, listing parts and proxy ports, and finding a flow by name.
 * collectFlowProperties relies on getStereotype and getProxyportsOfBlock, and calls itself for
 * nested flow specifications, interface blocks and proxy port types. API collections are read with
 * 1-based indices, and both list-returning helpers give null rather than an empty list when
 * nothing is found.
 */
package com.ibm.rhapsody.sysML;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPRelation;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RhpUtils {
	
	/**
	 * Returns null when zero or several graph elements are selected, when the item is not a graph
	 * element, or when modelElement is given and the element shows a different model object. A
	 * null modelElement turns that last check off.
	 */
	public static IRPGraphElement getSelectedGraphicalElement(IRPModelElement modelElement)
	{
		IRPGraphElement selectedElem = null;

		IRPApplication rhapsody = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		if (rhapsody != null)
		{
			IRPCollection elems = rhapsody.getSelectedGraphElements();
			
			// Proceed only if a single element is selected
			if ((elems != null) && (elems.getCount() == 1))
			{
				Object elem = elems.getItem(1);
				
				if (elem instanceof IRPGraphElement) 
				{
					IRPGraphElement node = (IRPGraphElement)elem;
					
					if (modelElement != null)
					{
						if (node.getModelObject() != null)
						{
							if (node.getModelObject().equals(modelElement))
								selectedElem = node;
						}
					}
					else
						selectedElem = node;
				}
			}
		}

		return selectedElem;
	}
		
	/**
	 * Exact, case-sensitive name match among the element's applied stereotypes, returning the
	 * first hit. The result is null for a null element or a null or empty name.
	 */
	public static IRPStereotype getStereotype(IRPModelElement elem, String stereotypeName)
	{
		IRPStereotype stereotype = null;
		
		if ((elem == null) || (stereotypeName == null) || stereotypeName.isEmpty() ) return stereotype;
		
		IRPCollection stereotypes = elem.getStereotypes();
		
		if ((stereotypes != null) && (stereotypes.getCount() > 0))
		{
			for (int i=1; i<= stereotypes.getCount(); i++)
			{
				IRPStereotype s = (IRPStereotype)stereotypes.getItem(i); 
				
				if ( (s != null) && s.getName().equals(stereotypeName) ) 
				{
					stereotype = s;
					break;
				}
			}
		}

		return stereotype;
	}

	/**
	 * The climb starts at the block's owner, not the block itself. For a block nested in another
	 * block inside package P, it returns P; if the owner chain ends without a package, it returns
	 * null.
	 */
	public static IRPPackage getPackageOfBlock(IRPClassifier block)
	{
		IRPPackage pkg = null;
		
		if (block == null) return pkg;
	
		IRPModelElement owner = block.getOwner();
		
		while (owner != null)
		{
			if ( (owner instanceof IRPPackage))
			{
				pkg = (IRPPackage) owner;
				break;
			}
			owner = owner.getOwner();
		}
		
		return pkg;
	}
	
	/**
	 * Only blocks stereotyped flowSpecification or interfaceBlock add anything, and their
	 * attributes include inherited ones. A flow property typed by such a block is recursed into,
	 * which flattens nested properties. Other flow properties are chosen by their "direction" tag:
	 * with bIn true, In, Bidirectional, and Out when bIsReveresed is 1 are kept; with bIn false it
	 * is the mirror. A property with no tag or no value is skipped. The contains check means a
	 * property reached by two paths is listed once.
	 */
	public static void collectFlowProperties(IRPClassifier block, boolean bIn, int bIsReveresed, List<IRPAttribute> flowProperties)
	{
		if (block == null) return;

		if ((getStereotype(block, "flowSpecification") == null) 
			&& (getStereotype(block, "interfaceBlock") == null) ) 
			return;
		
		IRPCollection attrs = block.getAttributesIncludingBases();
		
		if ((attrs != null) && (attrs.getCount() > 0))
		{
			if (flowProperties == null)
				flowProperties = new LinkedList<IRPAttribute>();

			for (int i = 1; i <= attrs.getCount(); i++)
			{
				IRPAttribute attr = (IRPAttribute)attrs.getItem(i); 
				
				if (RhpUtils.getStereotype(attr, "flowProperty") != null)
				{
						IRPClassifier attrType = attr.getType();
						
						if ((attrType != null) && 
							((getStereotype(attrType, "flowSpecification") != null)
							    || (getStereotype(attrType, "interfaceBlock") != null) ))
						{
							collectFlowProperties(attrType, bIn, bIsReveresed, flowProperties);
						}
						else 
						{
							IRPTag tag = attr.getTag("direction");
							
							if (tag != null)
							{
								String direction = tag.getValue();
								
								if (direction != null)
								{
									if (bIn)
									{
										if (direction.equals("In") || 
												direction.equals("Bidirectional") 
												|| ((bIsReveresed == 1) && (direction.equals("Out")))
												)
										{
											if (!flowProperties.contains(attr))
												flowProperties.add(attr);
										}
									}
									else
									{
										if (direction.equals("Out") || 
												direction.equals("Bidirectional") 
												|| ((bIsReveresed == 1) && (direction.equals("In")))
											)
										{
											if (!flowProperties.contains(attr))
												flowProperties.add(attr);
										}
									}
								}
							}
						}
				}
			}
		}
	
		// Interface blocks also contribute the properties of their proxy ports' types, using the
		// same direction and reversal flags.
		if (RhpUtils.getStereotype(block, "interfaceBlock") != null)
		{
			List<IRPPort> proxyPorts = RhpUtils.getProxyportsOfBlock(block);
			
			if ((proxyPorts != null) && (proxyPorts.size() > 0))
			{
				Iterator<IRPPort> iter = proxyPorts.iterator(); 
				
				while (iter.hasNext())
				{
					IRPPort proxyPort = iter.next();
					IRPClassifier portType = proxyPort.getOtherClass();
					
					if (portType != null)
					{
						collectFlowProperties(portType, bIn, bIsReveresed, flowProperties);
					}

				}
			}
		}
	}
	
	/** 
	 * Get all parts as a list of type IRPInstance in the block
	 * 
	 * @param block
	 * @return List of parts
	 */
	public static List<IRPInstance> getAllPartsOfBlock(IRPClassifier block)
	{
		// Parts are the block's relations that are instances, kept in relation order. The block is
		// used without a null check, so callers must pass a non-null block.
		List<IRPInstance> parts = null;
		
		IRPCollection relations = block.getRelations();

		if ( (relations != null) && (relations.getCount() > 0) )
		{
			for(int i = 1; i <= relations.getCount(); i++)
			{
				IRPRelation rel = (IRPRelation) relations.getItem(i);
				
				if (rel instanceof IRPInstance) 
				{
					IRPInstance part = (IRPInstance)rel;
					
					if (parts == null)
					{
						parts = new LinkedList<IRPInstance>();
					}
					
					parts.add(part);
				}
			}
		}

		return parts;
	}
	
	/**
	 * Find a flow with the given name among the flows of the package
	 * 
	 * @param pkg
	 * @param flowName
	 * @return the flow, or null if none is found
	 */
	public static IRPFlow findFlow(IRPPackage pkg, String flowName)
	{
		// The first flow whose name equals flowName exactly is returned; a null package gives
		// null.
		IRPFlow flow = null;
		
		if (pkg == null) return flow;
		
		IRPCollection flows = pkg.getFlows();
		
		if ((flows != null) && (flows.getCount() > 0))
		{
			for( int i = 1; i <= flows.getCount(); i++)
			{
				IRPFlow tmpFlow = (IRPFlow) flows.getItem(i);
				
				if ((tmpFlow != null) && tmpFlow.getName().equals(flowName))
				{
					flow = tmpFlow;
					break;
				}
			}
		}
		
		return flow;
	}
	
	/**
	 * Ports count when one of their stereotypes is named exactly "proxyPort". The break after the
	 * first such stereotype adds each port only once.
	 */
	public static List<IRPPort> getProxyportsOfBlock(IRPClassifier block)
	{
		List<IRPPort> proxyports = null;
		
		if (block == null) return proxyports;
		
		IRPCollection ports = block.getPorts();
		
		if ((ports != null) && (ports.getCount() > 0))
		{
			for (int j = 1; j <= ports.getCount(); j++)
			{
				IRPPort port = (IRPPort) ports.getItem(j);
				IRPCollection stereotypes = port.getStereotypes();
				
				if ((stereotypes != null) && (stereotypes.getCount() > 0))
				{
					for (int i=1; i<= stereotypes.getCount(); i++)
					{
						IRPStereotype s = (IRPStereotype)stereotypes.getItem(i); 
						
						if ( (s != null) && s.getName().equals("proxyPort") ) 
						{
							if (proxyports == null)
								proxyports = new LinkedList<IRPPort>();
							
							proxyports.add(port);
							
							break;
						}
					}
				}
			}
		}
		
		return proxyports;
	}

}
