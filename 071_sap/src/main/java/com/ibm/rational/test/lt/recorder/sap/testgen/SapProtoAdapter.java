/*
 * Provides the SAP side of data correlation: it decides which values in SAP model elements can be
 * substituted or harvested, and it adjusts some elements along the way. findSubs does most of the
 * work. For the element at the given index it registers substituters with the DataCorrelator
 * singleton, and it may also rewrite or remove model elements. findHarvestSites, canSubstitute and
 * canHarvest limit harvesting to expected values held in the sapValue property, and substitution
 * to actions that host substituters. Most of the other interface methods pass values through
 * unchanged or return null or false.
 */
package com.ibm.rational.test.lt.recorder.sap.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.proto.IProtoElementAdapter7_0;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.utils.SapShortcutVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple adapter for protocol elements of the given type.
 */
public class SapProtoAdapter implements IProtoElementAdapter7_0 {

	public SapProtoAdapter() {
		super();
	}

	// Implementation of IProtoElementAdapter7_0 method
	public void findReference(LTTest test, Substituter sub, ArrayList elem, int i) {
	}

	// Implementation of IProtoElementAdapter7_0 method
	public List findSubs(ArrayList elem, int begin) {
		// Returns substituters for the element at index begin, and can also change the model.
		// A substituter that createSubstituter fails to make is left out.
		List list = new ArrayList();
		// Only the element at index begin is examined; an element that matches none of the types
		// below gives an empty list.
		Object object = elem.get(begin);
        if(object instanceof SapConnection) {
    		SapConnection sapConnection = (SapConnection)object;
    		// Connection String
    		list.add(createSubstituter(sapConnection, sapConnection.getSapConnectionString(), "sapConnectionString", TestgenMessages.SapDataCorrelationFieldConnectionString));
    		// Connection Type SAPPortal
    		if(sapConnection.getSapConnectionType() == 6){
    			// A type 6 connection is stored as type 5 before SapShortcutVariable is applied,
    			// so a second pass over the same connection skips this step.
    			sapConnection.setSapConnectionType(5);
    			SapShortcutVariable.setSapShortcutVariable(sapConnection);
    			}
    		// Shortcut Filename
    		if (sapConnection.getSapShortcutFilename().length() != 0)
    			list.add(createSubstituter(sapConnection, sapConnection.getSapShortcutFilename(), "sapShortcutFilename", TestgenMessages.SapDataCorrelationFieldShortcutFilename));
    		// The shortcut filename and content must be non-null, since their length is read
    		// directly; empty values get no substituter.
    		if (sapConnection.getSapShortcutContent().length() != 0)
    		// Shortcut Content
    			list.add(createSubstituter(sapConnection, sapConnection.getSapShortcutContent(), "sapShortcutContent", TestgenMessages.SapDataCorrelationFieldShortcutContent));
        }
        // A JcoConnection gets six substituters, each named by its jco.client key; the password
        // one uses the value from getStarifiedPassword.
        if(object instanceof JcoConnection) {
        	JcoConnection jcoConnection = (JcoConnection)object;
        	// JCO Parameters : jco.client.client
        	list.add(createSubstituter(jcoConnection, jcoConnection.getSapClient(), "jco.client.client", "jco.client.client"));
        	// JCO Parameters : jco.client.user
        	list.add(createSubstituter(jcoConnection, jcoConnection.getSapUser(), "jco.client.user", "jco.client.user"));
        	// JCO Parameters : jco.client.passwd
        	list.add(createSubstituter(jcoConnection, jcoConnection.getStarifiedPassword(), "jco.client.passwd", "jco.client.passwd"));
        	// JCO Parameters : jco.client.lang
        	list.add(createSubstituter(jcoConnection, jcoConnection.getSapLanguage(), "jco.client.lang", "jco.client.lang"));
        	// JCO Parameters : jco.client.ashost
        	list.add(createSubstituter(jcoConnection, jcoConnection.getSapHost(), "jco.client.ashost", "jco.client.ashost"));
        	// JCO Parameters : jco.client.sysnr
        	list.add(createSubstituter(jcoConnection, jcoConnection.getSapSystemNumber(), "jco.client.sysnr", "jco.client.sysnr"));
        }
        if(object instanceof SapCommandElement) {
    		SapCommandElement sapCommandElement=(SapCommandElement)object;
    		// Only values that are neither expected values nor text become substitutable; expected
    		// values are used as harvest sites in findHarvestSites instead. The name comes from
    		// the GUI label of the owning command, which must be a SapCommand.
    		if((!sapCommandElement.isExpectedValue()) && ( ! sapCommandElement.isSapText())) {        			
    			list.add(createSubstituter(sapCommandElement, sapCommandElement.getSapValue(), "sapValue", SapCommandUtils.getGuiLabel((SapCommand)sapCommandElement.getParent())));  
    		}
        }
        // treat caretPosition set property as caller method
        if(object instanceof SapSetProperty) {
    		SapSetProperty sapSetProperty = (SapSetProperty) object;
    		if("caretPosition".equalsIgnoreCase(sapSetProperty.getSapName())) {
    			//remove this item (sapsetproperty and the sapevent above it) from behaviour
    			CBActionElement sapEvent = SapModelElementUtils.getParentOfType(SapEvent.class, sapSetProperty);
    			// An enclosing SapEvent must exist here, or the next line fails. No substituter is
    			// created for this element.
    			CBActionElement parent = sapEvent.getParent();
    			parent.eContents().remove(sapEvent);
    		}
    	}
        
        if(object instanceof SapCallMethod) {
	       	SapCallMethod sapCallMethod=(SapCallMethod) object;       	
	       	// Finds the control the call acted on by matching the event's id against the traverse
	       	// tree recorded for that event.
	       	CBActionElement sapEvent = SapModelElementUtils.getParentOfType(SapEvent.class, sapCallMethod);
       		SapTraverseElement traverseRoot = SapCommandUtils.getTraverseElementRoot(sapEvent);
       		SapTraverseElement traverseElement = SapCommandUtils.findById(traverseRoot, ((SapEvent)sapEvent).getSapId());
       		if (traverseElement!=null) {
	       		// Selecting or double-clicking a node in a Tree control gives the call a fixed
	       		// tree-node label as its text.
	       		if ("Tree".equalsIgnoreCase(traverseElement.getSapSubType()) &&
	       				("doubleClickNode".equalsIgnoreCase(sapCallMethod.getSapName())||
	       				"selectNode".equalsIgnoreCase(sapCallMethod.getSapName())))
	       			sapCallMethod.setSapText(TestgenMessages.SapTestGen_TreeNodeName);
	       		// A GuiLabel directly inside a GuiUserArea passes its own text to the call.
	       		if ("GuiLabel".equalsIgnoreCase(traverseElement.getSapType())) {
	       			CBActionElement parent = traverseElement.getParent();
	       			if (parent instanceof SapTraverseElement) {
	       				SapTraverseElement traverseElementParent = (SapTraverseElement) parent;
	       				if ("GuiUserArea".equalsIgnoreCase(traverseElementParent.getSapType()))
	       					sapCallMethod.setSapText(traverseElement.getSapText());
	       			}
	       		}
       		}
    	}
    
		// Removes the nulls that createSubstituter returns on failure, so callers only get
		// substituters that were registered.
		list.removeAll(Collections.singleton(null));
		return list;
	}

	// Implementation of IProtoElementAdapter7_0 method
	public void uninit() {
	}

	// Implementation of IProtoElementAdapter7_0 method
	public List findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		// SapCommandElement concerned by caption
		List list = new ArrayList();
		// Each expected-value command element becomes one harvest site covering its whole
		// sapValue, matched by .*; other elements give an empty list.
		if (cb instanceof SapCommandElement) {
			SapCommandElement cde = (SapCommandElement)cb;
			if (cde.isExpectedValue())
				list.add(new DCStringLocator(cde, 0, cde.getSapValue().length(), cde.getSapValue(), "sapValue", ".*", false));
		}
		return list;
	}

	// Implementation of IProtoElementAdapter7_0 method
	public boolean canSubstitute(IDCStringLocator strl) {
			// Substitution is allowed only when the locator's action can host substituters.
			if (strl.getAction() instanceof SubstituterHost)
				return true;
		return false;
	}

	// Implementation of IProtoElementAdapter7_0 method
	public boolean canHarvest(IDCStringLocator strl) {
		// Harvesting is allowed only for the sapValue property, the one findHarvestSites produces.
		if ("sapValue".equals(strl.getPropertyType()))
			return true;
		return false;
	}

	// Implementation of IProtoElementAdapter7_0 method
	public String getPropertyString(CBActionElement cb, String propertyType) {
		// Reads the property named by propertyType straight from the element; getPropertyType
		// returns the type unchanged, so the two agree.
		return cb.getStringProperty(propertyType);
	}

	// Implementation of IProtoElementAdapter7_0 method
	public DataSource makeDataSource(IDCStringLocator strl) {
		return null;
	}

	// Implementation of IProtoElementAdapter7_0 method
	public boolean getShouldEncode(IDCStringLocator strl) {
		return false;
	}

	// Implementation of IProtoElementAdapter7_0 method
	public String getPropertyType(CBActionElement cb, String type) {
		return type;
	}

	// Implementation of IProtoElementAdapter7_0 method
	public String getDecodedDataString(DCStringLocator strl) {
		// No encoding is applied: the decoded and encoded strings are both the locator's data
		// string as it is.
		return strl.getDataString();
	}

	// Implementation of IProtoElementAdapter7_0 method
	public String getEncodedDataString(DCStringLocator strl) {
		return strl.getDataString();
	}

	// Implementation of IProtoElementAdapter7_0 method
	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		return null;
	}

	// Implementation of IProtoElementAdapter7_0 method
	public Substituter makeSub(IDCStringLocator strl) {
		return null;
	}

	/**
	 * Registers a substituter that covers all of dataString, from 0 to its length, on the
	 * element's propertyType property with the pattern .*, and gives it a name. dataString must be
	 * non-null. On DCException it logs and returns null, which findSubs filters out.
	 */
	private Substituter createSubstituter(SapModelElement sapElement, String dataString, String propertyType, String substituterName) {
		DataCorrelator dc = DataCorrelator.getInstance();
		Substituter substituter = null;
		try {
			substituter = dc.addSubstituter(new DCStringLocator(sapElement, 0, dataString.length(), dataString, propertyType, ".*", false));
			substituter.setName(substituterName);
		} catch (DCException e) {
			e.printStackTrace();
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);  //$NON-NLS-1$
		}
		return substituter;
	}

}
