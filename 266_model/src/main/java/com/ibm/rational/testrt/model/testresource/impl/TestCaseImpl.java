/*
 * Implements the test case: besides the inherited symbol list it owns a diagram and lists of
 * tested stubs, parameter definitions and requirements. It also refers to a tested asset symbol
 * without owning it, and keeps three strings that default to null. Typed setters and the
 * reflective eGet, eSet, eUnset, eIsSet and eInverseRemove switches share feature IDs 4 to 11, the
 * same IDs every notification carries. A change to one numbering must be matched in the others.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;
import com.ibm.rational.testrt.model.testsuite.Requirement;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Features 4 to 11 follow the inherited symbols at 3: diagram, stubs, parameters, tested asset,
 * three text fields and the requirements.
 */
public class TestCaseImpl extends SymbolListResourceImpl implements TestCase {
	/**
	 * A single owned object whose container link is kept consistent through setDiagram and
	 * basicSetDiagram.
	 */
	protected Diagram diagram;
	protected EList<TestedStub> stubs;
	protected EList<TestCaseParameterDefinition> parameters;
	/**
	 * A non-owning reference that may hold a proxy until it is read through getTestedAsset.
	 */
	protected Symbol testedAsset;
	protected EList<Requirement> requirements;
	/**
	 * With a null default, eUnset(8) restores null and eIsSet(8) is true for any non-null text,
	 * the empty string included.
	 */
	protected static final String INTERNAL_DOCUMENTATION_EDEFAULT = null;
	protected String internalDocumentation = INTERNAL_DOCUMENTATION_EDEFAULT;
	protected static final String PUBLISHED_DOCUMENTATION_EDEFAULT = null;
	protected String publishedDocumentation = PUBLISHED_DOCUMENTATION_EDEFAULT;
	protected static final String HEADER_CODE_EDEFAULT = null;
	protected String headerCode = HEADER_CODE_EDEFAULT;
	protected TestCaseImpl() {
		super();
		// The value returned by the inherited getId is discarded; the call is made here only for
		// its effect during construction.
		getId();
	}
	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.TEST_CASE;
	}
	public EList<Requirement> getRequirements() {
		if(requirements == null)
			requirements = new EObjectContainmentEList<Requirement>(Requirement.class, this, 11);
		return requirements;
	}
	public EList<TestCaseParameterDefinition> getParameters() {
		if(parameters == null)
			parameters = new EObjectContainmentEList<TestCaseParameterDefinition>(TestCaseParameterDefinition.class, this, 6);
		return parameters;
	}
	public Symbol getTestedAsset() {
		if(testedAsset != null && testedAsset.eIsProxy()) {
			InternalEObject oldTestedAsset = (InternalEObject)testedAsset;
			// The resolved object is stored back into the field, so the proxy is resolved only
			// once. A RESOLVE notification for feature 7 goes out only if the object changed and a
			// listener is present.
			testedAsset = (Symbol)eResolveProxy(oldTestedAsset);
			if(testedAsset != oldTestedAsset && this.eNotificationRequired())
				this.eNotify(new ENotificationImpl(this, Notification.RESOLVE, 7, oldTestedAsset, testedAsset));
		}
		return testedAsset;
	}
	/**
	 * Unresolved read, used by eGet(7, false, ...).
	 */
	public Symbol basicGetTestedAsset() {
		return testedAsset;
	}
	public void setTestedAsset(Symbol newTestedAsset) {
		Symbol oldTestedAsset = testedAsset;
		testedAsset = newTestedAsset;
		if(this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 7, oldTestedAsset, testedAsset));
	}
	public String getInternalDocumentation() {
		return internalDocumentation;
	}
	public void setInternalDocumentation(String newInternalDocumentation) {
		String oldInternalDocumentation = internalDocumentation;
		internalDocumentation = newInternalDocumentation;
		// Both the old and new values go into the notification, so a change from null to "doc"
		// reaches listeners as a SET on feature 8 with those two values.
		if(this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 8, oldInternalDocumentation, internalDocumentation));
	}
	public String getPublishedDocumentation() {
		return publishedDocumentation;
	}
	public void setPublishedDocumentation(String newPublishedDocumentation) {
		String oldPublishedDocumentation = publishedDocumentation;
		publishedDocumentation = newPublishedDocumentation;
		if(this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 9, oldPublishedDocumentation, publishedDocumentation));
	}
	public String getHeaderCode() {
		return headerCode;
	}
	public void setHeaderCode(String newHeaderCode) {
		String oldHeaderCode = headerCode;
		headerCode = newHeaderCode;
		if(this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 10, oldHeaderCode, headerCode));
	}
	public IFile getSourceFile() {
				    throw new UnsupportedOperationException();
	}
	public Diagram getDiagram() {
		return diagram;
	}
	/**
	 * Changes only this side of the containment. The notification is appended to msgs, or becomes
	 * the chain when msgs is null, and the caller must dispatch it.
	 */
	public NotificationChain basicSetDiagram(Diagram newDiagram, NotificationChain msgs) {
		Diagram oldDiagram = diagram;
		diagram = newDiagram;
		if(this.eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldDiagram, newDiagram);
			if(msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}
	public void setDiagram(Diagram newDiagram) {
		// This is an identity check: passing the current diagram again skips all inverse work. It
		// only sends a touch notification whose old and new values are the same object.
		if(newDiagram != diagram) {
			NotificationChain msgs = null;
			if(diagram != null)
				msgs = ((InternalEObject)diagram).eInverseRemove(this, -5, null, msgs);
			if(newDiagram != null)
				msgs = ((InternalEObject)newDiagram).eInverseAdd(this, -5, null, msgs);
			msgs = basicSetDiagram(newDiagram, msgs);
			// Notifications from all three steps are dispatched together, after the field already
			// holds the new diagram.
			if(msgs != null)
				msgs.dispatch();
		}
		else if(this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 4, newDiagram, newDiagram));
	}
	public EList<TestedStub> getStubs() {
		if(stubs == null)
			stubs = new EObjectContainmentEList<TestedStub>(TestedStub.class, this, 5);
		return stubs;
	}
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch(featureID) {
			case 4:
				// The diagram is leaving for another container, so only the field is cleared,
				// through basicSetDiagram, without calling back into the diagram.
				return basicSetDiagram(null, msgs);
			case 5:
				return ((InternalEList<?>)getStubs()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
			case 11:
				return ((InternalEList<?>)getRequirements()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
			case 4:
				return getDiagram();
			case 5:
				return getStubs();
			case 6:
				return getParameters();
			case 7:
				// With resolve false, a proxy tested asset is returned as it is.
				if(resolve) 
					return getTestedAsset();
				return basicGetTestedAsset();
			case 8:
				return getInternalDocumentation();
			case 9:
				return getPublishedDocumentation();
			case 10:
				return getHeaderCode();
			case 11:
				return getRequirements();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
			case 4:
				// The diagram goes through setDiagram so its container link is kept. List features
				// below are replaced by clear then addAll, and newValue must be a Collection of
				// the list's element type.
				setDiagram((Diagram)newValue);
				return;
			case 5:
				getStubs().clear();
				getStubs().addAll((Collection<? extends TestedStub>)newValue);
				return;
			case 6:
				getParameters().clear();
				getParameters().addAll((Collection<? extends TestCaseParameterDefinition>)newValue);
				return;
			case 7:
				setTestedAsset((Symbol)newValue);
				return;
			case 8:
				setInternalDocumentation((String)newValue);
				return;
			case 9:
				setPublishedDocumentation((String)newValue);
				return;
			case 10:
				setHeaderCode((String)newValue);
				return;
			case 11:
				getRequirements().clear();
				getRequirements().addAll((Collection<? extends Requirement>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	public void eUnset(int featureID) {
		switch(featureID) {
			case 4:
				// Unsetting detaches the diagram through the same inverse steps as setting it to
				// null.
				setDiagram((Diagram)null);
				return;
			case 5:
				getStubs().clear();
				return;
			case 6:
				getParameters().clear();
				return;
			case 7:
				setTestedAsset((Symbol)null);
				return;
			case 8:
				// Restores the null default, after which eIsSet(8) is false.
				setInternalDocumentation(INTERNAL_DOCUMENTATION_EDEFAULT);
				return;
			case 9:
				setPublishedDocumentation(PUBLISHED_DOCUMENTATION_EDEFAULT);
				return;
			case 10:
				setHeaderCode(HEADER_CODE_EDEFAULT);
				return;
			case 11:
				getRequirements().clear();
				return;
		}
		super.eUnset(featureID);
	}
	public boolean eIsSet(int featureID) {
		switch(featureID) {
			case 4:
				// Single-valued features count as set when they are non-null.
				return diagram != null;
			case 5:
				// Fields are read directly so the check never creates a list; an empty list counts
				// as unset.
				return stubs != null && !stubs.isEmpty();
			case 6:
				return parameters != null && !parameters.isEmpty();
			case 7:
				return testedAsset != null;
			case 8:
				// With the null default this reduces to internalDocumentation != null; the equals
				// branch would apply only to a non-null default.
				return INTERNAL_DOCUMENTATION_EDEFAULT == null ? internalDocumentation != null : !INTERNAL_DOCUMENTATION_EDEFAULT.equals(internalDocumentation);
			case 9:
				return PUBLISHED_DOCUMENTATION_EDEFAULT == null ? publishedDocumentation != null : !PUBLISHED_DOCUMENTATION_EDEFAULT.equals(publishedDocumentation);
			case 10:
				return HEADER_CODE_EDEFAULT == null ? headerCode != null : !HEADER_CODE_EDEFAULT.equals(headerCode);
			case 11:
				return requirements != null && !requirements.isEmpty();
		}
		return super.eIsSet(featureID);
	}
	public String toString() {
		// A proxy prints only the inherited form, without this object's own fields.
		if(eIsProxy()) return super.toString();
		// For example, the text appended after the inherited form is " (internalDocumentation:
		// null, publishedDocumentation: Checks limits, headerCode: null)", with null fields
		// printed as null.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (internalDocumentation: ");
		result.append(internalDocumentation);
		result.append(", publishedDocumentation: ");
		result.append(publishedDocumentation);
		result.append(", headerCode: ");
		result.append(headerCode);
		result.append(')');
		return result.toString();
	}
}
