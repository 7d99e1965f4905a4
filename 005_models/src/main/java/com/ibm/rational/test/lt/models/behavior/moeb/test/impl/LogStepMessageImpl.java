/*
 * Implements a test step that carries a log message string plus two lazily created containment
 * lists, substituters and data sources. Reflective EMF calls reach them through feature IDs 19
 * (substituters), 20 (data sources) and 21 (message), and any other ID goes to TestStepImpl.
 * InWindowContainerImpl also extends TestStepImpl and numbers its own features from 19, so these
 * IDs mean something only within each class. SubstituterHost and DataSourceHost feature IDs are
 * mapped onto 19 and 20 for generic host code. Most display and attribute queries throw
 * UnsupportedOperationException, while text modification is ignored.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.moeb.test.LogStepMessage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Log Step Message</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.LogStepMessageImpl#getSubstituters <em>Substituters</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.LogStepMessageImpl#getDataSources <em>Data Sources</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.LogStepMessageImpl#getLogStepMessage <em>Log Step Message</em>}</li>
 * </ul>
 * </p>
 */
public class LogStepMessageImpl extends TestStepImpl implements LogStepMessage {
	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * @see #getSubstituters()
	 */
	protected EList<Substituter> substituters;

	/**
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
	 * @see #getDataSources()
	 */
	protected EList<DataSource> dataSources;

	/**
	 * The default value of the '{@link #getLogStepMessage() <em>Log Step Message</em>}' attribute.
	 * @see #getLogStepMessage()
	 */
	protected static final String LOG_STEP_MESSAGE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLogStepMessage() <em>Log Step Message</em>}' attribute.
	 * @see #getLogStepMessage()
	 */
	protected String logStepMessage = LOG_STEP_MESSAGE_EDEFAULT;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.LOG_STEP_MESSAGE;
	}

	/**
	 * Built on first request; until then the field stays null, which eIsSet reads as unset. The ID
	 * 19 tied to the list is how eInverseRemove finds it when a substituter is detached.
	 */
	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 19);
		}
		return substituters;
	}

	/**
	 * Same lazy pattern for data sources, under ID 20.
	 */
	public EList<DataSource> getDataSources() {
		if (dataSources == null) {
			dataSources = new EObjectContainmentEList<DataSource>(DataSource.class, this, 20);
		}
		return dataSources;
	}

	public String getLogStepMessage() {
		return logStepMessage;
	}

	public void setLogStepMessage(String newLogStepMessage) {
		String oldLogStepMessage = logStepMessage;
		logStepMessage = newLogStepMessage;
		// Sends a SET notification with the old and new text only when listeners exist. Null is
		// accepted and is also the default.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldLogStepMessage, logStepMessage));
	}

	/**
	 * Requests to display data sources or substituters are not served and throw.
	 */
	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}

	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Accepts and ignores text edits; nothing in this object changes.
	 */
	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
	}

	/**
	 * Attribute and charset lookups throw instead of returning a value.
	 */
	public String getAttributeValue(String attribute) {
		throw new UnsupportedOperationException();
	}

	public String getCharset(String attribute) {
		throw new UnsupportedOperationException();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// A detached child is removed from whichever list owns it. The message (ID 21) has no
		// children, so it falls through to the superclass.
		switch (featureID) {
			case 19:
				return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
			case 20:
				return ((InternalEList<?>)getDataSources()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// ID 21 reads the message, while 19 and 20 return the live lists, created if needed, so
		// callers can edit them in place.
		switch (featureID) {
			case 19:
				return getSubstituters();
			case 20:
				return getDataSources();
			case 21:
				return getLogStepMessage();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// Lists are replaced wholesale by clear then addAll, so newValue must be a Collection of
		// the matching element type. The message goes through its setter so listeners hear of the
		// change.
		switch (featureID) {
			case 19:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>)newValue);
				return;
			case 20:
				getDataSources().clear();
				getDataSources().addAll((Collection<? extends DataSource>)newValue);
				return;
			case 21:
				setLogStepMessage((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Lists are emptied rather than dropped, and the message returns to null.
		switch (featureID) {
			case 19:
				getSubstituters().clear();
				return;
			case 20:
				getDataSources().clear();
				return;
			case 21:
				setLogStepMessage(LOG_STEP_MESSAGE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// A list counts as set only if it exists and is non-empty. The message counts as set when
		// non-null, so an empty string is still set.
		switch (featureID) {
			case 19:
				return substituters != null && !substituters.isEmpty();
			case 20:
				return dataSources != null && !dataSources.isEmpty();
			case 21:
				return LOG_STEP_MESSAGE_EDEFAULT == null ? logStepMessage != null : !LOG_STEP_MESSAGE_EDEFAULT.equals(logStepMessage);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Only SubstituterHost and DataSourceHost have a feature here, each numbered 0 within its
		// interface: IDs 19 and 20 map to it. Everything else asked of these listed interfaces
		// gives -1.
		if (baseClass == CBAttribute.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 19: return 0;
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (derivedFeatureID) {
				case 20: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Reverse lookup: SubstituterHost feature 0 gives 19 and DataSourceHost feature 0 gives
		// 20.
		if (baseClass == CBAttribute.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0: return 19;
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (baseFeatureID) {
				case 0: return 20;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy gets only the superclass text. Otherwise the message is appended, for example "
		// (logStepMessage: null)" when it was never set.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (logStepMessage: ");
		result.append(logStepMessage);
		result.append(')');
		return result.toString();
	}

} //LogStepMessageImpl
