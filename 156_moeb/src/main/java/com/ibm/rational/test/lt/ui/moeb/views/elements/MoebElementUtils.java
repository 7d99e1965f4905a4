/*
 * Static helpers that link the recorded element model to test authoring. They gather the
 * properties of an element that can be verified, build a TestExpression that checks one property,
 * and rebuild an element hierarchy from a step's serialized annotation. readElementHierarchy
 * deserializes the container and lets the grammar provider synthesize properties against the
 * application's UI grammar. patchHierarchy then fills in reachability for Android hierarchies that
 * were recorded without it.
 */
package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.core.moeb.grammar.UIAttribute;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.HierarchyVisitorHelper;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IPropertyInformationProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GrammarUtil;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("nls")
public class MoebElementUtils {

	/**
	 * Collects the verifiable properties of the given element in the given ArrayList.
	 * 
	 * @param obj
	 *            the UIObject corresponding to the element.
	 * @param element
	 *            the element whose verifiable properties should get collected
	 * @param property
	 *            the property to inspect; group properties are walked recursively
	 * @param pip
	 *            a property information provider
	 * @param props
	 *            the ArrayList to fill with verifiable properties
	 * 
	 *            Only leaf properties that have a corresponding UIAttribute and which can be verified are collected.
	 */
	public static void collectVerifiableProperties(UIObject obj, IMoebElement element, IMoebProperty property, IPropertyInformationProvider pip, ArrayList<IMoebProperty> props) {
		// A null UIObject collects nothing and leaves props unchanged.
		if (obj == null)
			return;
		// Group properties are never added themselves. The provider's children of a group are
		// walked depth-first, so the leaves keep that order.
		if (pip.isGroupProperty(property)) {
			Collection<IMoebProperty> children = pip.getChildren(element, property);
			for (IMoebProperty child : children) {
				collectVerifiableProperties(obj, element, child, pip, props);
			}
		} else {
			UIAttribute att = obj.getAttribute(property.getIdentifier());
			boolean cbv = pip.canBeVerified(element, property);
			// A leaf is kept only when both tests pass: the UIObject declares an attribute with
			// the property's identifier, and the provider says the property can be verified.
			if (att != null && cbv) {
				props.add(property);
			}
		}
	}

	/**
	 * Builds an expression with one operand: a TestParameter of the attribute's first declared
	 * type, identified by the attribute UID and filled with defaults from the property's value.
	 * The UIObject must have an attribute for the property's identifier, with at least one type.
	 */
	public static TestExpression createTestExpresssionFromMoebProperty(IMoebProperty prop, UIObject o, WidgetIdentifier container, UIGrammarInfo ginfo, MoebPropertyImageConverter mpic) {
		UIAttribute att = o.getAttribute(prop.getIdentifier());
		String type_id = att.getTypes()[0];
		TestParameter p = GrammarUtil.createTestParameterForType(type_id);
		p.setIdentifier(att.getUID());
		Object value = prop.getValue();
		// For Image attributes, the raw value is replaced by the converter's result before
		// defaults are set.
		if ("Image".equals(type_id)) {
			value = mpic.convertValue(prop, null);
		}
		GrammarUtil.setDefaults(p, type_id, container, ginfo, att, value);

		TestExpression e = TestFactory.eINSTANCE.createTestExpression();
		// The operator is the default for the same type id as the parameter.
		e.setOperator(GrammarUtil.getDefaultOperator(type_id));
		e.getOperands().add(p);
		return e;
	}
	
	public static IMoebContainer readElementHierarchy(LTAnnotation hierarchyAnnotation, IUIGrammarProvider grammarProvider, String appUID) {
		// Returns null when the application UID is unknown or reading fails. Stream and
		// class-loading failures are logged, not thrown.
		Application app = ApplicationManager.getApplication(appUID);
		if (app != null) {
			IMoebContainer container = null;
			ObjectInputStream ois = null;
			try {
				InputStream is = hierarchyAnnotation.getByteStream();
				// An annotation without a byte stream returns a null container without error.
				if (is != null) {
					ois = new ObjectInputStream(is);
					container = (IMoebContainer) ois.readObject();
					ois.close();
					// Properties are synthesized with the UI grammar that the provider's grammar
					// id gives for this application, before reachability is patched.
					grammarProvider.synthesizeProperties(container, UIGrammarRegistry.getUIGrammar(grammarProvider.getUIGrammarId(), app));
					patchHierarchy(container);
				}
				return container;
			} catch (InvalidClassException e) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
			} catch (IOException e) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
			} catch (ClassNotFoundException e) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Null and non-element objects are ignored.
	 */
	private static void patchHierarchy(Object obj) {
		if (obj == null) return;
		if (!(obj instanceof IMoebElement)) return;
		IMoebElement elem = (IMoebElement) obj;
		// if the reachability status of an Android hierarchy is not set, re compute it from visibility
		if (!elem.isReachable() && GrammarAndroidConstants.ID.equals(elem.getGrammarId())){
			HierarchyVisitorHelper helper = new HierarchyVisitorHelper(); 
			helper.accept(elem, new HierarchyVisitorHelper.IHierarchyVisitor() {				
				@Override
				public void visit(IMoebElement element) {
					((MoebElement)element).setReachable(element.isVisible());
				}
			});
		}
		
	}
}
