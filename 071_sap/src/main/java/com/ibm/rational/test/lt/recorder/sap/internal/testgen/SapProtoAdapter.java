/*
 * Adapts SAP test elements to the data correlator. findHarvestSites offers expected command values
 * as reference sites, and findSubs creates substituters for connection fields, JCo connection
 * properties and input command values. findSubs also edits the test model while it scans: it
 * rewrites a connection type, removes caret-position events and relabels some call methods. Every
 * substituter is registered through createSubstituter on the DataCorrelator singleton; a failure
 * there gives null, which findSubs drops before returning. canHarvest and canSubstitute limit
 * which locators the correlator works on, and encoding and decoding leave strings unchanged.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.testgen;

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
import com.ibm.rational.test.lt.datacorrelation.testgen.regex.RegexString;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;

public class SapProtoAdapter implements IProtoElementAdapter7_0 {
	public void findReference(LTTest test, Substituter sub, ArrayList<CBActionElement> elem, int index) {

	}

	/**
	 * Only command elements flagged as expected values give a site, which covers the whole
	 * sapValue from 0 to its length under the "sapValue" property type that canHarvest accepts;
	 * every other element gives an empty list.
	 */
	public List<?> findHarvestSites(IDCStringLocator strl, CBActionElement cb) {
		List<DCStringLocator> list = new ArrayList<DCStringLocator>();
		
		if (cb instanceof SapCommandElement ) {
			SapCommandElement cde = (SapCommandElement) cb;
			if ( cde.isExpectedValue() )
				list.add(new DCStringLocator(cde, 0, cde.getSapValue().length(), cde.getSapValue() , "sapValue", ".*", false));
		}
		return list;
	}

	/**
	 * Inspects only elem.get(index); the type checks below are independent ifs, so each block that
	 * applies adds its substituters or applies its model change.
	 */
	public List<Substituter> findSubs(ArrayList<CBActionElement> elem, int index) {
		List<Substituter> list = new ArrayList<Substituter>();

		Object object = elem.get(index);

		if (object instanceof SapConnection) {
			SapConnection sapConnection = (SapConnection) object;
			list.add(createSubstituter(sapConnection, sapConnection.getSapConnectionString(),"sapConnectionString" ,TestgenMessages.SapDataCorrelationFieldConnectionString));

			// Changes the model element itself: a recorded connection type of 6 is stored as 5
			// while its substituters are collected.
			if ( sapConnection.getSapConnectionType() == 6 )
				sapConnection.setSapConnectionType(5);
			
			// Shortcut filename and content get substituters only when non-empty, so no
			// zero-length locator is created.
			if (sapConnection.getSapShortcutFilename().length() != 0){
				list.add(createSubstituter(sapConnection, sapConnection.getSapShortcutFilename(), "sapShortcutFilename", TestgenMessages.SapDataCorrelationFieldShortcutFilename));				
			}

			if (sapConnection.getSapShortcutContent().length() != 0){
				Substituter sub = createSubstituter(sapConnection, sapConnection.getSapShortcutContent(), "sapShortcutContent", TestgenMessages.SapDataCorrelationFieldShortcutContent);
				list.add(sub);
				// sub is null when createSubstituter failed; otherwise the null regex set there is
				// replaced with the escaped literal content, prefixed with the DOTALL flag.
				if (sub != null) {
					RegexString restr = new RegexString();
					restr.setString(sapConnection.getSapShortcutContent());
					sub.setRegEx("(?s)" + restr.escape(restr.getString()));
				}
			}
		}
		
		if (object instanceof JcoConnection) {
			JcoConnection jcoConnection = (JcoConnection)object;
			// For JCo connections the substituter name and the property type are the same JCo
			// property key.
			list.add(createSubstituter(jcoConnection, jcoConnection.getSapClient(), "jco.client.client", "jco.client.client"));
			list.add(createSubstituter(jcoConnection, jcoConnection.getSapUser(), "jco.client.user", "jco.client.user"));
			// The substituter is built on the starified form of the password returned by the
			// model.
			list.add(createSubstituter(jcoConnection, jcoConnection.getStarifiedPassword(), "jco.client.passwd", "jco.client.passwd"));
			list.add(createSubstituter(jcoConnection, jcoConnection.getSapLanguage(), "jco.client.lang", "jco.client.lang"));
			list.add(createSubstituter(jcoConnection, jcoConnection.getSapHost(), "jco.client.ashost", "jco.client.ashost"));
			list.add(createSubstituter(jcoConnection, jcoConnection.getSapSystemNumber(), "jco.client.sysnr", "jco.client.sysnr"));
		}

	
		if (object instanceof SapCommandElement) {
			SapCommandElement sapCommandElement = (SapCommandElement) object;
			// Only input values are substituted: expected values are harvest sites instead, and
			// text elements are skipped. The name comes from the GUI label of the parent, which is
			// cast to SapCommand.
			if (!sapCommandElement.isExpectedValue() && !sapCommandElement.isSapText())
				list.add(createSubstituter(sapCommandElement, sapCommandElement.getSapValue(), "sapValue", SapCommandUtils.getGuiLabel((SapCommand)sapCommandElement.getParent())));
		}

		// Remove the recorded event that sets the caret position.

		if (object instanceof SapSetProperty) {
			SapSetProperty sapSetProperty = (SapSetProperty) object;
			// The match ignores case, and the whole enclosing SapEvent is removed from the model,
			// not only this property.
			if ("caretPosition".equalsIgnoreCase(sapSetProperty.getSapName())) {
				CBActionElement sapEvent = SapModelElementUtils.getParentOfType(SapEvent.class, sapSetProperty);
				EcoreUtil.remove(sapEvent);
			}
		}

		// Tree node selections get a generic node name; labels inside a GuiUserArea
		// take the label's own text.

		if (object instanceof SapCallMethod) {
			SapCallMethod sapCallMethod = (SapCallMethod) object;
			// Looks up the traverse element with the event's id in the traverse tree; if there is
			// none, the call method's text is left unchanged.
			CBActionElement sapEvent = SapModelElementUtils.getParentOfType(SapEvent.class, sapCallMethod);
			SapTraverseElement traverseRoot = SapCommandUtils.getTraverseElementRoot(sapEvent);	
			SapTraverseElement traverseElement = SapCommandUtils.findById(traverseRoot, ((SapEvent)sapEvent).getSapId());
			if ( traverseElement != null ) {
				if ("Tree".equalsIgnoreCase(traverseElement.getSapSubType()) &&
					("doubleClickNode".equalsIgnoreCase(sapCallMethod.getSapName()) ||
					 "selectNode".equalsIgnoreCase(sapCallMethod.getSapName())))
					sapCallMethod.setSapText(TestgenMessages.SapTestGen_TreeNodeName);
				// Runs after the tree check, so if both conditions hold, the label's text is the
				// value that remains.
				if ("GuiLabel".equalsIgnoreCase(traverseElement.getSapType())) {
					CBActionElement parent = traverseElement.getParent();
					if ( parent instanceof SapTraverseElement ) {
						SapTraverseElement traverseElementParent = (SapTraverseElement) parent;
						if ("GuiUserArea".equalsIgnoreCase(traverseElementParent.getSapType()))
							sapCallMethod.setSapText(traverseElement.getSapText());
						}
				}
			}
		}

		// Removes every null entry, one for each substituter that createSubstituter failed to
		// create.
		list.removeAll(Collections.singleton(null));
		return list;
	}

	/**
	 * Builds a locator over the whole data string with the pattern ".*", registers it, names it
	 * and clears its regex. On DCException it prints and logs the error and returns null instead
	 * of throwing.
	 */
	private Substituter createSubstituter(SapModelElement sapElement, String dataString, String propertyType, String substituterName) {
		DataCorrelator dc = DataCorrelator.getInstance();
		Substituter substituter = null;
		try {
			substituter = dc.addSubstituter(new DCStringLocator(sapElement, 0, dataString.length(), dataString, propertyType, ".*", false));
			substituter.setName(substituterName);
			substituter.setRegEx(null);
		} catch (DCException e) {
			e.printStackTrace();
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
		}

		return substituter;
	}

	public void uninit() {

	}

	public String getPropertyString(CBActionElement cb, String propertyType) {
		return cb.getStringProperty(propertyType);
	}

	public String getPropertyType(CBActionElement cb, String type) {
		// The property type is returned unchanged, whatever the element.
		return type; // sapValue, for example
	}

	public IDCStringLocator findDPColName(IDCStringLocator strl) {
		return null;
	}

	public boolean getShouldEncode(IDCStringLocator strl) {
		return false;
	}

	/**
	 * A locator qualifies only when its action is both a substituter host and an SAP model
	 * element.
	 */
	public boolean canSubstitute(IDCStringLocator strl) {
		// Only the SAP elements that can host substituters are offered for substitution: the
		// other protocols' elements are their adapters'.
		if (strl.getAction() instanceof SubstituterHost && strl.getAction() instanceof SapModelElement) {
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Only "sapValue" locators qualify, the property type used by findHarvestSites and by
	 * command-value substituters.
	 */
	public boolean canHarvest(IDCStringLocator strl) {
		String type = strl.getPropertyType();
		 if ("sapValue".equals(type)) {
			return true;
		} else {
			return false;
		}
	}

	public Substituter makeSub(IDCStringLocator strl) {
		return null;
	}

	public DataSource makeDataSource(IDCStringLocator strl) {
		return null;
	}

	/**
	 * Decoding and encoding both return the raw data string, consistent with getShouldEncode
	 * always returning false.
	 */
	public String getDecodedDataString(DCStringLocator strl) {
		return strl.getDataString();
	}

	public String getEncodedDataString(DCStringLocator strl) {
		return strl.getDataString();
	}		
}
