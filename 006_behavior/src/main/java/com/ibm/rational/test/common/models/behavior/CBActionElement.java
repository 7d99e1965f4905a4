package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBRemoveHandler;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBNotifier;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.facades.behavioral.INamedElement;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;

public interface CBActionElement extends CBNamedElement, CBCloneable, CBNotifier, CBRemoveHandler {
	int getDisabledCount();
	void setDisabledCount(int value);
	String getTransformID();
	void setTransformID(String value);
	boolean isAlwaysLog();
	void setAlwaysLog(boolean value);
	/** @return the type of the element: its interface name unless set otherwise */
	String getType();

	void setType(String type);

	/** @return the element that contains this one, or null */
	CBActionElement getParent();

	/** @return the elements contained in this one, in order */
	List<CBActionElement> getChildren();

	/** @return whether the element is enabled: neither it nor a container of it is disabled */
	boolean isEnabled();

	/** Disables or enables the element and its contents. */
	void setEnabled(boolean enabled);

	/** @return whether the element declares errors (verification points, authentications...) that the test may handle */
	boolean isErrorGenerator();

	/** Moves the element into the elements of the new parent at the index. */
	void move(CBActionElement newParent, int index);

	/** @return whether the element is being moved to another parent */
	boolean isMoving();

	/** @return the value kept under the key while the model is in memory, or null */
	Object getTempAttribute(String key);

	void setTempAttribute(String key, Object value);

	void unsetTempAttribute(String key);

	Map<String, Object> getTempAttributes();

	/** @return the test model action that stands for this element in the saved test */
	IAction getAction();

	void setAction(IAction action);

	/** @return the test model element (test or action) that holds the name, description and id */
	Object getNamedElement();

	void setNamedElement(Object namedElement);

	/** @return a new element of the type (an element interface name) */
	EObject createActionObject(String type);

	/** @return the status of the check of the element */
	org.eclipse.core.runtime.IStatus validate();

	/** Sets the property of the element's action. */
	void setProperty(String key, String value);

	/** Sets a boolean property of the element's action. */
	default void setProperty(String key, boolean value) {
		setProperty(key, String.valueOf(value));
	}

	/** @return the value of the property of the element's action; IllegalArgumentException when missing */
	String getStringProperty(String key);

	/** @return the int value of the property of the element's action */
	int getIntProperty(String key);

	/** @return the long value of the property of the element's action */
	long getLongProperty(String key);

	/** @return the lists of the elements that the element holds, one a list of its containment references */
	@SuppressWarnings("rawtypes")
	default List[] getInheritedCBActionElements() {
		List<List> lists = new ArrayList<List>();
		for (EReference r : eClass().getEAllContainments())
			if (r.isMany() && CBActionElement.class.isAssignableFrom(r.getEReferenceType().getInstanceClass()))
				lists.add((List) eGet(r));
		return lists.toArray(new List[lists.size()]);
	}
}
