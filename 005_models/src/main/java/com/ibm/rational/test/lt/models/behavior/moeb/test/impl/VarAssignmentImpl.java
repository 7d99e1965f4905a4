package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.common.models.behavior.variables.util.VarUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Var Assignment</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.VarAssignmentImpl#getCBValue <em>CB Value</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.VarAssignmentImpl#getCBVar <em>CB Var</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.VarAssignmentImpl#getCBVarProxy <em>CB Var Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.VarAssignmentImpl#isTrimValue <em>Trim Value</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.VarAssignmentImpl#getTrimValueRegex <em>Trim Value Regex</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class VarAssignmentImpl extends TestStepImpl implements VarAssignment {
    /**
     * The cached value of the '{@link #getCBValue() <em>CB Value</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCBValue()
     * @generated
     * @ordered
     */
    protected CBValue cbValue;

    /**
     * The cached value of the '{@link #getCBVar() <em>CB Var</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCBVar()
     * @generated
     * @ordered
     */
    protected CBVar cbVar;

    /**
     * The cached value of the '{@link #getCBVarProxy() <em>CB Var Proxy</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCBVarProxy()
     * @generated
     * @ordered
     */
    protected CBListElementProxy cbVarProxy;

    /**
     * The default value of the '{@link #isTrimValue() <em>Trim Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isTrimValue()
     * @generated
     * @ordered
     */
    protected static final boolean TRIM_VALUE_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isTrimValue() <em>Trim Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isTrimValue()
     * @generated
     * @ordered
     */
    protected boolean trimValue = TRIM_VALUE_EDEFAULT;

    /**
     * The default value of the '{@link #getTrimValueRegex() <em>Trim Value Regex</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTrimValueRegex()
     * @generated
     * @ordered
     */
    protected static final String TRIM_VALUE_REGEX_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTrimValueRegex() <em>Trim Value Regex</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTrimValueRegex()
     * @generated
     * @ordered
     */
    protected String trimValueRegex = TRIM_VALUE_REGEX_EDEFAULT;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return TestPackage.Literals.VAR_ASSIGNMENT;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public CBValue getCBValue() {
        return cbValue;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NotificationChain basicSetCBValue(CBValue newCBValue, NotificationChain msgs) {
        CBValue oldCBValue = cbValue;
        cbValue = newCBValue;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 19, oldCBValue, newCBValue);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated not
     */
    @Override
    public void setCBValue(CBValue newCBValue) {
        if (newCBValue != cbValue) {
            NotificationChain msgs = null;
            if (cbValue != null) {
                CBTest test = BehaviorUtil.getTest(this);
                if(test!=null)  cbValue.processRemoval(test);
                    msgs = ((InternalEObject)cbValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 19, null, msgs);
            }
            if (newCBValue != null)
                msgs = ((InternalEObject)newCBValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 19, null, msgs);
            msgs = basicSetCBValue(newCBValue, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 19, newCBValue, newCBValue));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    public CBVar getCBVar() {
        if (cbVar == null && getCBVarProxy()!=null) {
            // Resolve the variable from the proxy id within the test.
            String id = cbVarProxy.getHref();
            // it must be a variable
            cbVar = (CBVar)BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);
        }
        return cbVar;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public CBVar basicGetCBVar() {
        return cbVar;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public void processRemoval(CBTest fromTest) {
        if( isMoving() ) return;
        // Remove the var, the value and the element
        getCBVar();
        setCBVar(null);
        setCBValue(null);
        if( getParent()!=null )((CBElementHost)getParent()).getElements().remove(this);
    }

	public void unlink() {
		getCBVar();
		setCBVar(null);
	}


    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated not
     */
    @Override
    public void setCBVar(CBVar newCBVar) {
        if( newCBVar == cbVar ) {
            // Avoid useless stuffs.
            // Remove proxy if any for this null CBVar
            if( newCBVar == null ) {
                getCBVarProxy();
                setCBVarProxy(null);
            }
            return;
        }

        /* If the current selected target var is not null, unregister in it */
        if( getCBVar() != null ) {
            CBVar oldcbVar = getCBVar();
            CBListElementProxy adaptorProxy = BehaviorUtil.findProxy(this, oldcbVar.getCBVarSetsProxy());
            if( adaptorProxy != null )	    oldcbVar.getCBVarSetsProxy().remove( adaptorProxy );
            oldcbVar.getCBVarSets().remove(this);
        }

        /* Affect the new state variable to backup */
        if( newCBVar == null ) {
            cbVar = null;
            getCBVarProxy();
            setCBVarProxy( null );
            return;
        }

        cbVar = newCBVar;
        /* Register to the variable */
        if( getCBVarProxy() == null ) setCBVarProxy(BehaviorFactory.eINSTANCE.createCBListElementProxy());
        getCBVarProxy().setHref(newCBVar.getId());
        cbVar.getCBVarSets().add(this);
    }

    @Override
	public VarAssignment doClone() {
        VarAssignment clone = (VarAssignment)super.doClone();

        clone.setCBVar(cbVar);
        if( getCBValue() != null ) clone.setCBValue((CBValue) getCBValue().doClone());
        doCloneImageAnnotationsAndUpdateClonedModel(clone);
        ((VarAssignmentImpl)clone).updateFieldId();
        return clone;
    }

    @Override
    public IStatus validate(){
        CBVarContainer cont = VarUtil.getInstance().getCBVarContainer(BehaviorUtil.getTest(this));
        if( cbVar!=null ) {
            // Check if the variable is already registered in the list of vars by searching with the name.
            // If found, change the reference of the var assignment to point to the validated var. Otherwise add it to the list of vars.
            CBVar var = VarUtil.getInstance().findExistingVariableFor(cont, cbVar.getName());
            if( var == null ) {
                var = (CBVar)cbVar.doClone();
                // Not yet defined, register this variable.
                cont.getElements().add(var);
                // Clear the reference.
                setCBVar(null);
            }
            // And update the reference
            setCBVar(var);
        }
        // Validate sub-children.
        if(getCBValue()!=null) getCBValue().validate();
        return Status.OK_STATUS;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public CBListElementProxy getCBVarProxy() {
        return cbVarProxy;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NotificationChain basicSetCBVarProxy(CBListElementProxy newCBVarProxy, NotificationChain msgs) {
        CBListElementProxy oldCBVarProxy = cbVarProxy;
        cbVarProxy = newCBVarProxy;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 21, oldCBVarProxy, newCBVarProxy);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setCBVarProxy(CBListElementProxy newCBVarProxy) {
        if (newCBVarProxy != cbVarProxy) {
            NotificationChain msgs = null;
            if (cbVarProxy != null)
                msgs = ((InternalEObject)cbVarProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 21, null, msgs);
            if (newCBVarProxy != null)
                msgs = ((InternalEObject)newCBVarProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 21, null, msgs);
            msgs = basicSetCBVarProxy(newCBVarProxy, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 21, newCBVarProxy, newCBVarProxy));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isTrimValue() {
        return trimValue;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setTrimValue(boolean newTrimValue) {
        boolean oldTrimValue = trimValue;
        trimValue = newTrimValue;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 22, oldTrimValue, trimValue));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getTrimValueRegex() {
        return trimValueRegex;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setTrimValueRegex(String newTrimValueRegex) {
        String oldTrimValueRegex = trimValueRegex;
        trimValueRegex = newTrimValueRegex;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 23, oldTrimValueRegex, trimValueRegex));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 19:
                return basicSetCBValue(null, msgs);
            case 21:
                return basicSetCBVarProxy(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 19:
                return getCBValue();
            case 20:
                if (resolve) return getCBVar();
                return basicGetCBVar();
            case 21:
                return getCBVarProxy();
            case 22:
                return isTrimValue() ? Boolean.TRUE : Boolean.FALSE;
            case 23:
                return getTrimValueRegex();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 19:
                setCBValue((CBValue)newValue);
                return;
            case 20:
                setCBVar((CBVar)newValue);
                return;
            case 21:
                setCBVarProxy((CBListElementProxy)newValue);
                return;
            case 22:
                setTrimValue(((Boolean)newValue).booleanValue());
                return;
            case 23:
                setTrimValueRegex((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public void eUnset(int featureID) {
        switch (featureID) {
            case 19:
                setCBValue((CBValue)null);
                return;
            case 20:
                setCBVar((CBVar)null);
                return;
            case 21:
                setCBVarProxy((CBListElementProxy)null);
                return;
            case 22:
                setTrimValue(TRIM_VALUE_EDEFAULT);
                return;
            case 23:
                setTrimValueRegex(TRIM_VALUE_REGEX_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 19:
                return cbValue != null;
            case 20:
                return cbVar != null;
            case 21:
                return cbVarProxy != null;
            case 22:
                return trimValue != TRIM_VALUE_EDEFAULT;
            case 23:
                return TRIM_VALUE_REGEX_EDEFAULT == null ? trimValueRegex != null : !TRIM_VALUE_REGEX_EDEFAULT.equals(trimValueRegex);
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        if (baseClass == CBListElement.class) {
            switch (derivedFeatureID) {
                default: return -1;
            }
        }
        if (baseClass == CBVarSet.class) {
            switch (derivedFeatureID) {
                case 19: return 5;
                case 20: return 6;
                case 21: return 7;
                default: return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        if (baseClass == CBListElement.class) {
            switch (baseFeatureID) {
                default: return -1;
            }
        }
        if (baseClass == CBVarSet.class) {
            switch (baseFeatureID) {
                case 5: return 19;
                case 6: return 20;
                case 7: return 21;
                default: return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (trimValue: ");
        result.append(trimValue);
        result.append(", trimValueRegex: ");
        result.append(trimValueRegex);
        result.append(')');
        return result.toString();
    }

} //VarAssignmentImpl
