/*
 * Implements CallsDefinition as an EMF object that owns its parameter list, match, return value
 * and return override type by containment, while the return type is a plain reference that may be
 * a proxy resolved on read. Each typed setter updates its field and, when listeners are attached,
 * emits a SET notification. The contained-object setters first detach the old child and attach the
 * new one, then queue the notifications in one chain and dispatch it at the end. The reflective
 * eGet, eSet, eUnset and eIsSet switch on StubPackage feature IDs and hand any other ID to
 * EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.stub.impl;

import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ICallMatch;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubPackage;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class CallsDefinitionImpl extends EObjectWithIDImpl implements CallsDefinition {
    /**
     * Created lazily by getParameters, so it stays null until first read; eIsSet treats null and
     * empty alike.
     */
    protected EList<ParameterCall> parameters;

    /**
     * Default used by eUnset and eIsSet; because it is null, any non-null sourceSet counts as set.
     */
    protected static final String SOURCE_SET_EDEFAULT = null;

    protected String sourceSet = SOURCE_SET_EDEFAULT;

    /**
     * Default for useSourceSet; eIsSet reports the flag as set only when it is true.
     */
    protected static final boolean USE_SOURCE_SET_EDEFAULT = false;

    protected boolean useSourceSet = USE_SOURCE_SET_EDEFAULT;

    /**
     * Match, return value and return override type are contained: their setters make this object
     * the new child's container and clear that link on the previous child.
     */
    protected ICallMatch match;

    /**
     * Non-containment reference that may hold an unresolved proxy; getReturnType resolves it and
     * basicGetReturnType does not.
     */
    protected Symbol returnType;

    protected TestedVariable returnValue;

    protected Symbol returnOverrideType;

    /**
     * Protected, so code outside this package and its subclasses cannot call it; StubFactory
     * declares createCallsDefinition for making instances.
     */
    protected CallsDefinitionImpl() {
        super();
    }

    /**
     * Tells EMF the instance's class; reading Literals first builds the package if needed.
     */
    @Override
    protected EClass eStaticClass() {
        return StubPackage.Literals.CALLS_DEFINITION;
    }

    @Override
    public EList<ParameterCall> getParameters() {
        // Built on first access. The list is bound to this object and
        // CALLS_DEFINITION__PARAMETERS, so an added ParameterCall gets this object as its
        // container and a removed one loses it.
        if (parameters == null) {
            parameters = (new EObjectContainmentEList(ParameterCall.class, this, StubPackage.CALLS_DEFINITION__PARAMETERS));
        }
        return parameters;
    }

    @Override
    public TestedVariable getReturnValue() {
        return returnValue;
    }

    /**
     * Swaps the field without touching the child's container link, which the caller handles. With
     * listeners attached, the SET notification starts a chain when msgs is null or is appended to
     * msgs. The chain is returned for the caller to dispatch; with no listeners, msgs comes back
     * unchanged.
     */
    public NotificationChain basicSetReturnValue(TestedVariable newReturnValue, NotificationChain msgs) {
        Object chain = msgs;
        TestedVariable oldReturnValue = returnValue;
        returnValue = newReturnValue;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, StubPackage.CALLS_DEFINITION__RETURN_VALUE, oldReturnValue, newReturnValue);
            // ENotificationImpl is itself a NotificationChain, so a single notification can serve
            // as the chain.
            if (chain == null) {
                chain = notification;
            } else {
                ((NotificationChain) chain).add(notification);
            }
        }
        return (NotificationChain) chain;
    }

    @Override
    public void setReturnValue(TestedVariable newReturnValue) {
        // Only a different object triggers the containment work; passing the current value again
        // just sends a SET whose old and new values are equal.
        if (newReturnValue != returnValue) {
            NotificationChain msgs = null;
            if (returnValue != null) {
                // The negative ID EOPPOSITE_FEATURE_BASE minus the feature ID tells the child it
                // is held by containment with no opposite feature on its side; for the return
                // value that is EOPPOSITE_FEATURE_BASE - 6.
                msgs = ((InternalEObject) returnValue).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - StubPackage.CALLS_DEFINITION__RETURN_VALUE, null, msgs);
            }
            if (newReturnValue != null) {
                // Attaching the new child also removes it from any container it had, which can add
                // more notifications to msgs.
                msgs = ((InternalEObject) newReturnValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - StubPackage.CALLS_DEFINITION__RETURN_VALUE, null, msgs);
            }
            // The field changes only after both container links are updated, and all queued
            // notifications go out together, so listeners see the finished state.
            msgs = basicSetReturnValue(newReturnValue, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else {
            if (eNotificationRequired()) {
                eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.CALLS_DEFINITION__RETURN_VALUE, newReturnValue, newReturnValue));
            }
        }
    }

    @Override
    public Symbol getReturnOverrideType() {
        return returnOverrideType;
    }

    /**
     * Same chain-building pattern as basicSetReturnValue, for feature 7.
     */
    public NotificationChain basicSetReturnOverrideType(Symbol newReturnOverrideType, NotificationChain msgs) {
        Object chain = msgs;
        Symbol oldReturnOverrideType = returnOverrideType;
        returnOverrideType = newReturnOverrideType;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, StubPackage.CALLS_DEFINITION__RETURN_OVERRIDE_TYPE, oldReturnOverrideType,
                    newReturnOverrideType);
            if (chain == null) {
                chain = notification;
            } else {
                ((NotificationChain) chain).add(notification);
            }
        }
        return (NotificationChain) chain;
    }

    @Override
    public void setReturnOverrideType(Symbol newReturnOverrideType) {
        // Mirrors setReturnValue: detach the old override type, attach the new one, set the field,
        // then dispatch once.
        if (newReturnOverrideType != returnOverrideType) {
            NotificationChain msgs = null;
            if (returnOverrideType != null) {
                msgs = ((InternalEObject) returnOverrideType).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - StubPackage.CALLS_DEFINITION__RETURN_OVERRIDE_TYPE, null, msgs);
            }
            if (newReturnOverrideType != null) {
                msgs = ((InternalEObject) newReturnOverrideType).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - StubPackage.CALLS_DEFINITION__RETURN_OVERRIDE_TYPE, null, msgs);
            }
            msgs = basicSetReturnOverrideType(newReturnOverrideType, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else {
            if (eNotificationRequired()) {
                eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.CALLS_DEFINITION__RETURN_OVERRIDE_TYPE, newReturnOverrideType, newReturnOverrideType));
            }
        }
    }

    @Override
    public ICallMatch getMatch() {
        return match;
    }

    /**
     * Used by setMatch and by eInverseRemove, which passes null when the match object leaves this
     * container.
     */
    public NotificationChain basicSetMatch(ICallMatch newMatch, NotificationChain msgs) {
        Object chain = msgs;
        ICallMatch oldMatch = match;
        match = newMatch;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, StubPackage.CALLS_DEFINITION__MATCH, oldMatch, newMatch);
            if (chain == null) {
                chain = notification;
            } else {
                ((NotificationChain) chain).add(notification);
            }
        }
        return (NotificationChain) chain;
    }

    @Override
    public void setMatch(ICallMatch newMatch) {
        // Replacing a CallRange with a CallOthers, for example, detaches the range and makes this
        // object the new match's container before one batched dispatch.
        if (newMatch != match) {
            NotificationChain msgs = null;
            if (match != null) {
                msgs = ((InternalEObject) match).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - StubPackage.CALLS_DEFINITION__MATCH, null, msgs);
            }
            if (newMatch != null) {
                msgs = ((InternalEObject) newMatch).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - StubPackage.CALLS_DEFINITION__MATCH, null, msgs);
            }
            msgs = basicSetMatch(newMatch, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else {
            if (eNotificationRequired()) {
                eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.CALLS_DEFINITION__MATCH, newMatch, newMatch));
            }
        }
    }

    @Override
    public Symbol getReturnType() {
        // When the stored reference is a proxy, eResolveProxy tries to load the target. A
        // different result replaces the field and sends a RESOLVE notification; an unresolved
        // proxy comes back as itself, leaving the field as it is and sending nothing.
        if (returnType != null && returnType.eIsProxy()) {
            InternalEObject oldReturnType = (InternalEObject) returnType;
            returnType = (Symbol) eResolveProxy(oldReturnType);
            if (returnType != oldReturnType) {
                if (eNotificationRequired()) {
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, StubPackage.CALLS_DEFINITION__RETURN_TYPE, oldReturnType, returnType));
                }
            }
        }
        return returnType;
    }

    /**
     * Returns the stored value without resolving a proxy; eGet uses it when resolve is false.
     */
    public Symbol basicGetReturnType() {
        return returnType;
    }

    /**
     * Plain reference: no container changes, and a SET is sent even when the new value equals the
     * old.
     */
    @Override
    public void setReturnType(Symbol newReturnType) {
        Symbol oldReturnType = returnType;
        returnType = newReturnType;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.CALLS_DEFINITION__RETURN_TYPE, oldReturnType, returnType));
        }
    }

    @Override
    public String getSourceSet() {
        return sourceSet;
    }

    /**
     * Stores any string, null included; null equals the default, so eIsSet then reports the
     * feature as unset.
     */
    @Override
    public void setSourceSet(String newSourceSet) {
        String oldSourceSet = sourceSet;
        sourceSet = newSourceSet;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.CALLS_DEFINITION__SOURCE_SET, oldSourceSet, sourceSet));
        }
    }

    @Override
    public boolean isUseSourceSet() {
        return useSourceSet;
    }

    @Override
    public void setUseSourceSet(boolean newUseSourceSet) {
        boolean oldUseSourceSet = useSourceSet;
        useSourceSet = newUseSourceSet;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.CALLS_DEFINITION__USE_SOURCE_SET, oldUseSourceSet, useSourceSet));
        }
    }

    /**
     * Called on this container when a contained child is detached from it elsewhere, for example
     * when the child is moved to another container. Single-valued children clear the field through
     * basicSet, so no further inverse calls run. The return type has no case because it is not
     * contained.
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case StubPackage.CALLS_DEFINITION__PARAMETERS:
                // basicRemove removes the child without calling back into it.
                return ((InternalEList) getParameters()).basicRemove(otherEnd, msgs);
            case StubPackage.CALLS_DEFINITION__MATCH:
                return basicSetMatch(null, msgs);
            case StubPackage.CALLS_DEFINITION__RETURN_VALUE:
                return basicSetReturnValue(null, msgs);
            case StubPackage.CALLS_DEFINITION__RETURN_OVERRIDE_TYPE:
                return basicSetReturnOverrideType(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * Reflective read by feature ID. Only the return type honors resolve, and parameters returns
     * the live list itself.
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case StubPackage.CALLS_DEFINITION__PARAMETERS:
                return getParameters();
            case StubPackage.CALLS_DEFINITION__SOURCE_SET:
                return getSourceSet();
            case StubPackage.CALLS_DEFINITION__USE_SOURCE_SET:
                // The boolean is boxed to Boolean here.
                return isUseSourceSet();
            case StubPackage.CALLS_DEFINITION__MATCH:
                return getMatch();
            case StubPackage.CALLS_DEFINITION__RETURN_TYPE:
                if (resolve) {
                    return getReturnType();
                }
                return basicGetReturnType();
            case StubPackage.CALLS_DEFINITION__RETURN_VALUE:
                return getReturnValue();
            case StubPackage.CALLS_DEFINITION__RETURN_OVERRIDE_TYPE:
                return getReturnOverrideType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Reflective write by feature ID; each case goes through the typed setter, so notifications
     * and containment match a direct call.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            // Replaces the whole list by clearing it and then adding, so newValue must be a
            // Collection of ParameterCall.
            case StubPackage.CALLS_DEFINITION__PARAMETERS:
                getParameters().clear();
                getParameters().addAll((Collection<? extends ParameterCall>) newValue);
                return;
            case StubPackage.CALLS_DEFINITION__SOURCE_SET:
                setSourceSet((String) newValue);
                return;
            case StubPackage.CALLS_DEFINITION__USE_SOURCE_SET:
                // Unboxing means newValue must be a non-null Boolean.
                setUseSourceSet((Boolean) newValue);
                return;
            case StubPackage.CALLS_DEFINITION__MATCH:
                setMatch((ICallMatch) newValue);
                return;
            case StubPackage.CALLS_DEFINITION__RETURN_TYPE:
                setReturnType((Symbol) newValue);
                return;
            case StubPackage.CALLS_DEFINITION__RETURN_VALUE:
                setReturnValue((TestedVariable) newValue);
                return;
            case StubPackage.CALLS_DEFINITION__RETURN_OVERRIDE_TYPE:
                setReturnOverrideType((Symbol) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Restores each feature's default through the typed setters: null for the references and the
     * source set, false for the flag.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case StubPackage.CALLS_DEFINITION__PARAMETERS:
                // The list is emptied rather than dropped, and eIsSet still counts an empty list
                // as unset.
                getParameters().clear();
                return;
            case StubPackage.CALLS_DEFINITION__SOURCE_SET:
                setSourceSet(SOURCE_SET_EDEFAULT);
                return;
            case StubPackage.CALLS_DEFINITION__USE_SOURCE_SET:
                setUseSourceSet(USE_SOURCE_SET_EDEFAULT);
                return;
            case StubPackage.CALLS_DEFINITION__MATCH:
                setMatch((ICallMatch) null);
                return;
            case StubPackage.CALLS_DEFINITION__RETURN_TYPE:
                setReturnType((Symbol) null);
                return;
            case StubPackage.CALLS_DEFINITION__RETURN_VALUE:
                setReturnValue((TestedVariable) null);
                return;
            case StubPackage.CALLS_DEFINITION__RETURN_OVERRIDE_TYPE:
                setReturnOverrideType((Symbol) null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Reports whether a feature differs from its default; a parameters list that getParameters
     * created but left empty counts as unset.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case StubPackage.CALLS_DEFINITION__PARAMETERS:
                return parameters != null && !parameters.isEmpty();
            case StubPackage.CALLS_DEFINITION__SOURCE_SET:
                // Generic form of the default check; since SOURCE_SET_EDEFAULT is null, it reduces
                // to sourceSet != null.
                return SOURCE_SET_EDEFAULT == null ? sourceSet != null : !SOURCE_SET_EDEFAULT.equals(sourceSet);
            case StubPackage.CALLS_DEFINITION__USE_SOURCE_SET:
                return useSourceSet != USE_SOURCE_SET_EDEFAULT;
            case StubPackage.CALLS_DEFINITION__MATCH:
                return match != null;
            case StubPackage.CALLS_DEFINITION__RETURN_TYPE:
                return returnType != null;
            case StubPackage.CALLS_DEFINITION__RETURN_VALUE:
                return returnValue != null;
            case StubPackage.CALLS_DEFINITION__RETURN_OVERRIDE_TYPE:
                return returnOverrideType != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * Adds the two plain attributes to the superclass text, so a fresh object ends in "
     * (sourceSet: null, useSourceSet: false)". A proxy prints only the superclass text.
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (sourceSet: ");
        result.append(sourceSet);
        result.append(", useSourceSet: ");
        result.append(useSourceSet);
        result.append(')');
        return result.toString();
    }

}
