package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterWidgetId;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Parameter Widget Id</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestParameterWidgetIdImpl#getWidget <em>Widget</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class TestParameterWidgetIdImpl extends TestParameterImpl implements TestParameterWidgetId {
	/**
	 * The cached value of the '{@link #getWidget() <em>Widget</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWidget()
	 * @generated
	 * @ordered
	 */
	protected WidgetIdentifier widget;

	public static final String WIDGETID = "Object";

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.TEST_PARAMETER_WIDGET_ID;
	}

	public boolean isValidParamType(){
		if (WIDGETID.equals(this.paramType)){
			return true;
		}
		return false;
	}
	
	/**
	 * @return the widget in the form of WIDGETID
	 */
	@Override
	public Object getVal() {
		if (this.getParamType() != null){
			if (this.isValidParamType()){
				return this.getWidget();
			}
		}
		throw new UnsupportedOperationException();
	}

	@Override
	public void setVal(Object newVal){
		if (newVal == null) return;
		if (newVal instanceof WidgetIdentifier){
			if (this.getParamType() != null){
				if (this.isValidParamType()){
					this.setWidget((WidgetIdentifier)newVal);
					return;
				}
			}
		}
		throw new UnsupportedOperationException();
	}
	
	@Override
	public WidgetIdentifier getWidget() {
		return widget;
	}

	public NotificationChain basicSetWidget(WidgetIdentifier newWidget, NotificationChain msgs) {
		WidgetIdentifier oldWidget = widget;
		widget = newWidget;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					12, oldWidget, newWidget);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setWidget(WidgetIdentifier newWidget) {
		if (newWidget != widget) {
			NotificationChain msgs = null;
			if (widget != null)
				msgs = ((InternalEObject)widget).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			if (newWidget != null)
				msgs = ((InternalEObject)newWidget).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 12, null, msgs);
			msgs = basicSetWidget(newWidget, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, newWidget, newWidget));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 12:
				return basicSetWidget(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 12:
				return getWidget();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 12:
				setWidget((WidgetIdentifier)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 12:
				setWidget((WidgetIdentifier)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 12:
				return widget != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public TestParameterWidgetId doClone(){
		TestParameterWidgetIdImpl clone = (TestParameterWidgetIdImpl) super.doClone();
		
		if (this.widget != null){
			clone.setWidget((WidgetIdentifier) this.widget.doClone());
		}
		return clone;
	}
	
} // TestParameterWidgetIdImpl
