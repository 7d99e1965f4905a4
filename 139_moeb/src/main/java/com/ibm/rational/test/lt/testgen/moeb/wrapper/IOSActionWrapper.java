/*
 * Fills the wrapped step's parameters from a recorded JSON action, choosing the grammar action by
 * class, then by HTML tag, then from a generic object. Each grammar parameter's value is read from
 * the JSON and converted when its type is a widget identifier or an enumeration. The value is then
 * added as a TestParameter, with a substituter for auto data-pool candidates. Widget conversion
 * reads the packet hierarchy saved in the superclass and the step's snapshot, so both must be
 * available when a parameter is a widget. computeSyncPolicy separately passes the same step to
 * SyncPolicyHelper.
 */
package com.ibm.rational.test.lt.testgen.moeb.wrapper;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumeration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumerationValue;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;
import com.ibm.rational.test.lt.core.moeb.grammar.disambiguator.MoebDisambiguator;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IElementHierarchyProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ImageDataImageProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.MoebElementHierarchy;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.testgen.moeb.log.Log;
import com.ibm.rational.test.lt.testgen.moeb.testgenerator.SyncPolicyHelper;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * IOSActionWrapper creates a new MoebApplicationStub and wraps it.
 *
 */
public class IOSActionWrapper extends TestActionWithHierarchyWrapper {

	public IOSActionWrapper(IStepsContainer appNode, String grammar,
			UIGrammarInfo grammarInfo) {
		super(appNode, grammar, grammarInfo);
	}

	public void computeActionParameters(Object json, String aid) {
		JSONObject jsonObj = (JSONObject) json;

		IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(this.getGrammarId());
		UIGrammar grammar = grammarProvider.getUIGrammar(UIGrammarRegistry.getLocale(), getGrammarInfo());
		UIAction action = grammar.getAction((String) jsonObj.get("class"), //$NON-NLS-1$
				aid);
		// Lookup order: the JSON "class", then "html." plus the tag name, then the action of the
		// generic HW action object in this wrapper's own grammar. If all three fail, no parameters
		// are added.
		if (action == null) {
			action = grammar.getAction(
					"html." + (String) jsonObj.get("tagName"), aid); //$NON-NLS-1$ //$NON-NLS-2$
			if (action == null) {
				// search generic object
				UIGrammar uiGrammar = this.getUIGrammar();
				if (uiGrammar != null) {
					UIObject object = uiGrammar
							.getObject(GrammarWebConstants.HW_ACTION_OBJ_ID);
					if (object != null) {
						action = object.getAction(aid);
					}
				}
			}
		}
		if (action != null) {
			UIParameter[] parameters = action.getParameters();
			for (int i = 0; i < parameters.length; i++) {
				UIParameter param = parameters[i];
				Object value = null;
				// Web grammar values sit in a nested "parameters" object; other grammars keep them
				// at the top level of the JSON.
				if (grammar.getUID().equals(GrammarWebConstants.ID)) {
					JSONObject parametersJSONObject = (JSONObject) jsonObj.get("parameters"); //$NON-NLS-1$
					value = getParameterValue(param, parametersJSONObject, grammar);
					// jsbutton becomes TRUE only for the exact string "OK". When its type is Void,
					// it is turned back into the text "true" or "false".
					if (param.getUID().equals("jsbutton") && (value instanceof String)) { //$NON-NLS-1$
						// override value, js button parameters is boolean (true if ok) but hw_action jsbutton value has been threated like string type
						value = "OK".equals(value)?Boolean.TRUE:Boolean.FALSE; //$NON-NLS-1$
						// Void GUI parameter type, click etc... value is given as string!
						if ("Void".equals(param.getTypes()[0])) //$NON-NLS-1$
							value = value.toString();
					}
				} else {
					value = getParameterValue(param, jsonObj, grammar);
				}
				// Null values, including widgets not found in the hierarchy, add no parameter.
				if (value != null) {
					TestParameter testParam = TestFactory.eINSTANCE
							.createTestParameter(param.getTypes()[0],
									param.getUID(), value);
					if (isAutoDataPoolCandidate(testParam)) {
						// The substituter name comes from attributes.name and stays null when the
						// JSON has none.
						String name = null;
						JSONObject attributes = (JSONObject) jsonObj
								.get("attributes"); //$NON-NLS-1$
						if (attributes != null) {
							name = (String) attributes.get("name"); //$NON-NLS-1$
						}
						Substituter sub = createSubstituter(name, testParam);
						// add substituter to test parameter
						testParam.getSubstituters().add(sub);
					}
					step.getParameters().add(testParam);
				}
			}
			// Grouping is set whenever an action was found, even if no parameter got a value.
			setParameterGroup(action);
		}
	}
	
	private Object getParameterValue(UIParameter param, JSONObject parametersJSONObject, UIGrammar grammar) {
		
		// A missing key returns null at once, skipping all conversion.
		Object value = parametersJSONObject.get(param.getUID());
		if (value != null) {
			String type = param.getTypes()[0];
			if (Type.isWidgetIdentifier(type)) {

				WidgetIdentifier widgetId = TestFactory.eINSTANCE.createWidgetIdentifier();
				widgetId.setGrammarID(step.getGrammarID());
				widgetId.setEditorConfigurationId(step.getEditorConfigurationId());
				IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(step.getGrammarID());
				IElementHierarchyProvider elementProvider = grammarProvider.getElementHierarchyProvider(getGrammarInfo());
				// The stream is closed in finally even if the hierarchy lookup throws; a failure
				// to close is only logged.
				InputStream his = savedPacketHierarchy.createInputStream();
				MoebElementHierarchy hier;
				try {
					hier = elementProvider.getElementHierarchy(his, value);
				} finally {
					try {
						his.close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, e);
					}
				}
				if (hier.getElement() == null) {
					value = null;
				} else {
					MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(new ImageDataImageProvider(step.getSnapshot()));
					MoebDisambiguator disambiguator = new MoebDisambiguator(hier.getElement().getParent(),mpic);
					disambiguator.setPreferredOperators(grammarProvider.getPreferredLocationOperators());
					disambiguator.setUseReachable(grammarProvider.useReachablePreferrablyToVisible());
					// The element is located relative to its parent. Annotations are added to the
					// step whether or not a result comes back.
					MoebDisambiguator.MoebDisambiguatorResult disambiguatorResult = disambiguator.disambiguateIn(hier.getElement());
					mpic.insertAnnotations(step);
					// With no result, the identifier still replaces the value, carrying only the
					// grammar and editor configuration IDs.
					if (disambiguatorResult != null) {
						disambiguator.propagateEditorConfigurationId(disambiguatorResult.location,step);
						widgetId.setObjectID(disambiguatorResult.targetElement.getKind());
						widgetId.setIdentifiedBy(disambiguatorResult.identifiedBy);
						widgetId.setLocation(disambiguatorResult.location);
					}
					value = widgetId;
				}

			} else if (Type.isEnumOrEnumSet(type)) {
				String strVal = ""; //$NON-NLS-1$
				// Enumeration values arrive as a Long index; any other type fails this cast.
				int valIndex = ((Long)value).intValue();
				UIEnumeration e = grammar.getEnumeration(type);
				UIEnumerationValue[] evals = e.getValues();
				for (int i = 0 ; i < evals.length; i++) {
					// For a single enum, the first entry with that value wins. No match leaves an
					// empty string, which still becomes a parameter.
					if (Type.isEnum(type)) {
						if (evals[i].getValue() == valIndex) {
							strVal = evals[i].getUID();
							break;
						}
					} else {
						// For an enum set, every entry whose bits all lie in the index is joined
						// with commas. With A=1, B=2, C=4 and index 5, the result is "A,C". An
						// entry whose value is 0 always matches.
						if((evals[i].getValue() == valIndex) || ((valIndex & evals[i].getValue()) == evals[i].getValue())) {
							strVal += ((strVal.length()>0)?",":"") + evals[i].getUID(); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
				value = strVal;
			}
		}
		return value;
	}

	public void computeSyncPolicy(MoebPacket packet) {
		SyncPolicyHelper.computeSyncPolicy(packet,step, UIGrammarRegistry.getUIGrammarProvider(this.getGrammarId()));
	}

}
