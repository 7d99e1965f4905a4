/*
 * Brings a tag on activity-diagram edges into line with the items conveyed by a flow that each
 * edge points to. go takes the selected diagram and reads the configuration for the owning
 * activity's user-defined metaclass. That configuration names the edge metaclass, the tag to fill
 * and the tag that points at the flow. It then walks every matching edge. Where the edge's tag
 * values differ from the flow's conveyed items, it rewrites them. The configuration fields are
 * shared state, so setDiagramTypes has to run before processActivityDiagram.
 */
package com.ibm.rhapsody.andyl;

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

import java.util.Iterator;

import org.w3c.dom.Element;

public class UPDM_SynchronizeTagsOnActivityEdgesWithFlows {
	IRPApplication rpApp;
	IRPProject rpy;
	IRPActivityDiagram theDiagram;
	/**
	 * These three names stay empty until readXML sets them from the configuration.
	 */
	String edgeMetaclass = "";
	String tagToPopulate = "";
	String flowTagName = "";
	Boolean debugVersion = false;

	public UPDM_SynchronizeTagsOnActivityEdgesWithFlows(IRPApplication app) {
		rpApp = app;
		rpy = rpApp.activeProject();
	}

	public void go() {
		debugVersion = CommonUPDMTools.getDebugMode(rpy);

		if (debugVersion)
			RPBasicTools.reportInRhapsody("--- Synchronization of Tags Started ---");

		// if in debug mode -- report that debugging is enabled
		if (debugVersion) {
			RPBasicTools.reportInRhapsody("-- Debugging Mode Enabled --");
		}

		IRPModelElement elt = rpApp.getSelectedElement();
		// The selection may be the activity itself, whose diagram is then fetched, or the diagram
		// element directly; any other selection aborts with a message.
		if (elt != null && elt.getMetaClass().equals("ActivityDiagram")) {
			IRPFlowchart f = (IRPFlowchart) elt;
			theDiagram = f.getFlowchartDiagram();
			setDiagramTypes();

			processActivityDiagram();
		} else if (elt != null && elt.getMetaClass().equals("ActivityDiagramGE")) {
			theDiagram = (IRPActivityDiagram) elt;
			setDiagramTypes();
			processActivityDiagram();
		} else
			RPBasicTools.reportInRhapsody("Current Diagram is not an Activity Diagram - Aborting");
	}

	private void setDiagramTypes() {
		IRPModelElement elt = theDiagram.getFlowchart();
		String udm = elt.getUserDefinedMetaClass();
		if (debugVersion) {
			RPBasicTools.reportInRhapsody("  - Checking XML for " + udm);
		}
		XML_Reader reader = CommonUPDMTools.getXMLReader(rpApp);
		readXML(reader, udm);
	}
	/**
	 * Read the core constructs from XML
	 * 
	 * @param reader
	 *            the XML reader object
	 * @param udm
	 *            the user defined metaclass of the activity
	 */
	public void readXML(XML_Reader reader, String udm) {
		// The activity's user-defined metaclass names the child section, so each kind of activity
		// can use its own edge metaclass and tag names.
		Element root = reader.getNodeByName("SyncTagsOnActivityEdges");
		// read the edge descriptions
		Element e = reader.getNodeByName(udm, root);
		edgeMetaclass = reader.getXMLValue("edgeMetaclass", e);
		tagToPopulate = reader.getXMLValue("tagToPopulate", e);
		flowTagName = reader.getXMLValue("flowTagName",e);
	}

	private void processActivityDiagram() {
		IRPActivityDiagram act = theDiagram;
		IRPCollection allElts = act.getElementsInDiagram();
		if(debugVersion)
			RPBasicTools.reportInRhapsody("-- Processing Diagram --");
		for (Object o : allElts.toList()) {
			IRPModelElement elt = (IRPModelElement) o;
			// The cast assumes that every element of the configured edge metaclass is a
			// transition.
			if (elt.getUserDefinedMetaClass().equals(edgeMetaclass)) {
				IRPTransition t = (IRPTransition) elt;
				if (debugVersion) {
					String u = RPBasicTools.getFullRhapsodyModelElementName(t);
					RPBasicTools.reportInRhapsody("  - Checking: " + u);
				}
				IRPFlow flow = this.getFlow(t);
				if(flow!= null)
					processFlow( t, flow);				
				else if(debugVersion)
					RPBasicTools.reportInRhapsody("   - No Flow Found");
			}

		}

	}

	public void processFlow(IRPTransition t, IRPFlow infoFlow) {
		if (debugVersion) {
			RPBasicTools.reportInRhapsody("    - Processing: ", infoFlow, "");
		}
		// Edges without the tag to populate are skipped without any message.
		IRPTag tag = t.getTag(tagToPopulate);
		if (tag == null)
			return;
		if(!tagMatchesInfoElements(tag,infoFlow))
			syncInfoFlowWithTag(tag,infoFlow,t);
		else if(debugVersion)
			RPBasicTools.reportInRhapsody("     - Tags already match");
	}

	private void syncInfoFlowWithTag(IRPTag tag, IRPFlow flow, IRPTransition t) {
		if(debugVersion) {
			String msg = "     - Syncing "+RPBasicTools.getFullRhapsodyModelElementName(flow);
			msg += " with tag "+tag.getName();
			RPBasicTools.reportInRhapsody(msg);
		}
		IRPCollection flowItems = flow.getConveyed();
		// The conveyed items and the edge go to the shared helper, which writes them into the tag.
		RPBasicTools.addRPCollectionToTagWithMultiplicity(flowItems,tag,t);
	}

	/**
	 * The tag and flow match when the counts agree and each conveyed item appears among the tag
	 * values. For example, conveyed {A,B} against tag values {A,A} gives equal counts of 2. A is
	 * found but B is not, so the result is false.
	 */
	private boolean tagMatchesInfoElements(IRPTag tag, IRPFlow f) {
		IRPCollection col = tag.getValueSpecifications();
		int numberTaggedValueSpecs = col.getCount();
		IRPCollection flowItems = f.getConveyed();
		int numberOfFlowItems = flowItems.getCount();
		if(numberTaggedValueSpecs!=numberOfFlowItems)
			return(false);
		for(Object o:flowItems.toList()) {
			IRPModelElement elt = (IRPModelElement)o;
			if(!itemIsInValueSpecifications(col,elt))
				return(false);
		}
		return(true);
	}

	private boolean itemIsInValueSpecifications(IRPCollection col,
			IRPModelElement elt) {
		for(Object o:col.toList()) {
			IRPInstanceValue iv = (IRPInstanceValue)o;
			IRPModelElement v = iv.getValue();
			// Elements are compared by GUID, not by object reference.
			if(v.getGUID().equals(elt.getGUID()))
				return(true);
		}
		
		return false;
	}

	private IRPFlow getFlow(IRPTransition flow) {
		IRPTag tag = flow.getTag(flowTagName);
		if(tag==null)
			return null;
		IRPCollection col = tag.getValueSpecifications();
		if(col.getCount()==0)
			return null;
		// Item 1 is the first entry, because Rhapsody collections are 1-based. Any further values
		// in the flow tag are ignored.
		IRPInstanceValue v = (IRPInstanceValue) col.getItem(1);
		return (IRPFlow) v.getValue();
	}

}
