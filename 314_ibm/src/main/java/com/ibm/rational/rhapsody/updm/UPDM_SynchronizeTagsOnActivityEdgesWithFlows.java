/*
 * For the selected activity diagram, reads three names from a per-project XML profile, then finds
 * each diagram element of the configured edge metaclass, follows its flow tag to a flow, and
 * writes the flow's conveyed items into a target tag when the two differ. go drives the sequence:
 * it picks the diagram, setDiagramTypes loads the settings through readXML, then
 * processActivityDiagram walks the elements. The fields theDiagram, edgeMetaclass, tagToPopulate,
 * flowTagName and debugVersion carry state between these steps, so they must run in that order.
 */
package com.ibm.rational.rhapsody.updm;

import com.ibm.rhapsody.andyl.CommonUPDMTools;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.XML_Reader;
import com.torlavex.rhapsody.core.IRPActivityDiagram;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPTransition;

import org.w3c.dom.Element;

public class UPDM_SynchronizeTagsOnActivityEdgesWithFlows
{
	IRPApplication rpApp;
	IRPProject rpy;
	IRPActivityDiagram theDiagram;
	String edgeMetaclass = "";
	String tagToPopulate = "";
	String flowTagName = "";
	Boolean debugVersion = false;


	private String pathToXML;

	public UPDM_SynchronizeTagsOnActivityEdgesWithFlows( IRPApplication app )
	{
		rpApp = app;
		rpy = rpApp.activeProject();
		setXMLPath();
	}
	
	/**
	 * Built once in the constructor from OMROOT and the project's user-defined metaclass, so a
	 * project of metaclass X reads OMROOT/Profiles/UPDM20/X.xml; a later change of project type is
	 * not picked up.
	 */
	private void setXMLPath ()
	{
		String projectType =rpy.getUserDefinedMetaClass();
		String path = rpApp.getOMROOT()+"/Profiles/UPDM20/" + projectType + ".xml";
		pathToXML =  path;
	}

	
	public void go ()
	{
		debugVersion = CommonUPDMTools.getDebugMode(rpy);
		
		if (debugVersion)
		{
			RPBasicTools.reportInRhapsody("--- Synchronization of Tags Started ---");
		}
		if ( debugVersion )
			RPBasicTools.reportInRhapsody("-- Debugging Mode Enabled --");
			
		
		IRPModelElement elt = rpApp.getSelectedElement();
		// Two selections are accepted: a flowchart element yields its diagram through
		// getFlowchartDiagram, while a diagram graphic element is cast directly; anything else,
		// including no selection, aborts.
		if ( elt != null && elt.getMetaClass().equals("ActivityDiagram") )
		{
			IRPFlowchart f = (IRPFlowchart) elt;
			theDiagram = f.getFlowchartDiagram();
		
			if (setDiagramTypes())
				processActivityDiagram();
		}
		else if ( elt != null && elt.getMetaClass().equals("ActivityDiagramGE") )
		{
			theDiagram = (IRPActivityDiagram) elt;
			if(setDiagramTypes())
				processActivityDiagram();
		}
		else
			RPBasicTools.reportInRhapsody("Current Diagram is not an Activity Diagram - Aborting");
	}
	
	private boolean setDiagramTypes ()
	{
		// The short form of the owning flowchart's user-defined metaclass selects which XML
		// section supplies the settings.
		IRPModelElement elt = theDiagram.getFlowchart();
		String udm = elt.getUserDefinedMetaClass();
		udm = CommonUPDMTools.getShortName(udm);
		
		if (debugVersion)
		{
			RPBasicTools.reportInRhapsody("  - Checking XML for "+ udm);
		}
		
		XML_Reader reader = CommonUPDMTools.getXMLReader(pathToXML, rpApp);
		if (reader == null)
		{
			RPBasicTools.reportInRhapsody("Unable to Locate XML File: "+ pathToXML + " -- Aborting");
			return false;
		}
		
		// Settings are read afresh on every run, so edits to the XML take effect without
		// restarting.
		readXML(reader, udm);
		return true;
	}
	
    public void readXML(XML_Reader reader, String udm)
    {
		// Looks in the SyncTagsOnActivityEdges section for the child matching the short name; its
		// three values decide which edges are handled, which tag names the flow and which tag is
		// written.
		Element root = reader.getNodeByName("SyncTagsOnActivityEdges");
		Element e = reader.getNodeByShortName(udm, root);
		
		edgeMetaclass = reader.getXMLValue("edgeMetaclass", e);
		tagToPopulate = reader.getXMLValue("tagToPopulate", e);
		flowTagName = reader.getXMLValue("flowTagName", e);				
    }


	private void processActivityDiagram()
	{
		IRPActivityDiagram act = theDiagram;
		IRPCollection allElts = act.getElementsInDiagram();

		if ( debugVersion )
			RPBasicTools.reportInRhapsody("-- Processing Diagram --");
		
		for ( Object o: allElts.toList() )
		{
			IRPModelElement elt = (IRPModelElement) o;
			
			if ( elt.getUserDefinedMetaClass().equals(edgeMetaclass) )
			{
				// The cast assumes every element of the configured edge metaclass is a transition.
				IRPTransition t = (IRPTransition) elt;

				if ( debugVersion )
					RPBasicTools.reportInRhapsody("  - Checking: " + RPBasicTools.getFullRhapsodyModelElementName(t) );
				
				IRPFlow flow = getFlow(t);
				
				if ( flow != null )
					processFlow(t, flow);
				else
				{
					if ( debugVersion )
						RPBasicTools.reportInRhapsody("   - No Flow Found");
				}	
			}	
		}
	}


	public void processFlow (IRPTransition t, IRPFlow infoFlow)
	{
		if ( debugVersion )
			RPBasicTools.reportInRhapsody("    - Processing: " , infoFlow , "");
		
		IRPTag tag = t.getTag(tagToPopulate);
		// Edges without the target tag are skipped silently.
		if ( tag == null )
			return;
		
		if ( !tagMatchesInfoElements(tag, infoFlow) )
		{
			syncInfoFlowWithTag(tag, infoFlow, t);
		}
		else
		{
			if ( debugVersion )
				RPBasicTools.reportInRhapsody("     - Tags already match");
		}		
	}
	
	private void syncInfoFlowWithTag( IRPTag tag, IRPFlow flow, IRPTransition t )
	{
		if ( debugVersion )
		{
			String msg = "     - Syncing " 
							+ RPBasicTools.getFullRhapsodyModelElementName(flow) 
								+ " with tag " + tag.getName();
			
			RPBasicTools.reportInRhapsody(msg);
		}	
		
		IRPCollection flowItems = flow.getConveyed();	

		// The conveyed items are passed with the edge itself so the helper can write them into the
		// tag.
		RPBasicTools.
		addRPCollectionToTagWithMultiplicity(flowItems, tag, t);
	}
	
	private boolean tagMatchesInfoElements ( IRPTag tag, IRPFlow f )
	{
		IRPCollection col = tag.getValueSpecifications();
		IRPCollection flowItems = f.getConveyed();

		// Equal counts plus each conveyed item being found among the tag values means a match; for
		// example two conveyed items against two tag values pass only if both items' GUIDs appear
		// among those values.
		if ( flowItems.getCount() != col.getCount() )
			return false;
		
		for ( Object o : flowItems.toList() )
		{
			if ( !itemIsInValueSpecifications(col, (IRPModelElement) o ) )
				return false;
		}

		return true;
	}


	private boolean itemIsInValueSpecifications (IRPCollection col, IRPModelElement elt )
	{
		for ( Object o : col.toList() )
		{
			IRPInstanceValue iv = (IRPInstanceValue) o;
			IRPModelElement v = iv.getValue();
			// Elements are matched by GUID rather than by wrapper object.
			if (v.getGUID().equals(elt.getGUID()))
				return true;		
		}
		return false;
	}


	private IRPFlow getFlow ( IRPTransition flow )
	{
		IRPTag tag = flow.getTag(flowTagName);
		if ( tag == null )
			return null;
		
		IRPCollection col = tag.getValueSpecifications();
		if ( col.getCount() == 0 )
			return null;
		
		// Only the first value of the flow tag is used, and the collection is indexed from 1; a
		// missing tag or an empty value list returns null, which the caller reports as no flow.
		IRPInstanceValue v = (IRPInstanceValue) col.getItem(1);
		return (IRPFlow) v.getValue();
	}
}
