package com.ibm.rational.test.lt.models.behavior.data.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;
import com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.DataCorrelation;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance hierarchy. It supports the call
 * {@link #doSwitch(EObject) doSwitch(object)} to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the inheritance hierarchy until a non-null result is
 * returned, which is the result of the switch. <!-- end-user-doc -->
 * 
 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage
 * @generated
 */
public class DataSwitch {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static DataPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public DataSwitch() {
		if (modelPackage == null) {
			modelPackage = DataPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that
	 * result. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that
	 * result. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that
	 * result. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case 0: {
			CorrelationHarvester correlationHarvester = (CorrelationHarvester) theEObject;
			Object result = caseCorrelationHarvester(correlationHarvester);
			if (result == null)
				result = caseDataSource(correlationHarvester);
			if (result == null)
				result = caseLTInternational(correlationHarvester);
			if (result == null)
				result = caseLTBlock(correlationHarvester);
			if (result == null)
				result = caseCBBlock(correlationHarvester);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			DatapoolHarvester datapoolHarvester = (DatapoolHarvester) theEObject;
			Object result = caseDatapoolHarvester(datapoolHarvester);
			if (result == null)
				result = caseDataSource(datapoolHarvester);
			if (result == null)
				result = caseLTBlock(datapoolHarvester);
			if (result == null)
				result = caseCBBlock(datapoolHarvester);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 7: {
			Substituter substituter = (Substituter) theEObject;
			Object result = caseSubstituter(substituter);
			if (result == null)
				result = caseLTBlock(substituter);
			if (result == null)
				result = caseDataSourceConsumer(substituter);
			if (result == null)
				result = caseLTInternational(substituter);
			if (result == null)
				result = caseCBBlock(substituter);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			Arbitrary arbitrary = (Arbitrary) theEObject;
			Object result = caseArbitrary(arbitrary);
			if (result == null)
				result = caseDataSource(arbitrary);
			if (result == null)
				result = caseDataSourceConsumer(arbitrary);
			if (result == null)
				result = caseLTBlock(arbitrary);
			if (result == null)
				result = caseCBBlock(arbitrary);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			SubstituterProxy substituterProxy = (SubstituterProxy) theEObject;
			Object result = caseSubstituterProxy(substituterProxy);
			if (result == null)
				result = caseProxyElement(substituterProxy);
			if (result == null)
				result = caseCBAction(substituterProxy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			DataSourceProxy dataSourceProxy = (DataSourceProxy) theEObject;
			Object result = caseDataSourceProxy(dataSourceProxy);
			if (result == null)
				result = caseProxyElement(dataSourceProxy);
			if (result == null)
				result = caseCBAction(dataSourceProxy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			ArbitraryInputProxy arbitraryInputProxy = (ArbitraryInputProxy) theEObject;
			Object result = caseArbitraryInputProxy(arbitraryInputProxy);
			if (result == null)
				result = caseProxyElement(arbitraryInputProxy);
			if (result == null)
				result = caseCBAction(arbitraryInputProxy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			DataSourceHost dataSourceHost = (DataSourceHost) theEObject;
			Object result = caseDataSourceHost(dataSourceHost);
			if (result == null)
				result = caseDataCorrelation(dataSourceHost);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 13: {
			SubstituterHost substituterHost = (SubstituterHost) theEObject;
			Object result = caseSubstituterHost(substituterHost);
			if (result == null)
				result = caseDataCorrelation(substituterHost);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			DataSourceConsumer dataSourceConsumer = (DataSourceConsumer) theEObject;
			Object result = caseDataSourceConsumer(dataSourceConsumer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 3: {
			DataSourceConsumerProxy dataSourceConsumerProxy = (DataSourceConsumerProxy) theEObject;
			Object result = caseDataSourceConsumerProxy(dataSourceConsumerProxy);
			if (result == null)
				result = caseProxyElement(dataSourceConsumerProxy);
			if (result == null)
				result = caseCBAction(dataSourceConsumerProxy);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			BuiltInDataSource builtInDataSource = (BuiltInDataSource) theEObject;
			Object result = caseBuiltInDataSource(builtInDataSource);
			if (result == null)
				result = caseDataSource(builtInDataSource);
			if (result == null)
				result = caseLTBlock(builtInDataSource);
			if (result == null)
				result = caseCBBlock(builtInDataSource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 14: {
			BuiltInSubstituter builtInSubstituter = (BuiltInSubstituter) theEObject;
			Object result = caseBuiltInSubstituter(builtInSubstituter);
			if (result == null)
				result = caseSubstituter(builtInSubstituter);
			if (result == null)
				result = caseLTBlock(builtInSubstituter);
			if (result == null)
				result = caseDataSourceConsumer(builtInSubstituter);
			if (result == null)
				result = caseLTInternational(builtInSubstituter);
			if (result == null)
				result = caseCBBlock(builtInSubstituter);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Correlation Harvester</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Correlation Harvester</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseCorrelationHarvester(CorrelationHarvester object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Correlation</em>'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Correlation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDataCorrelation(DataCorrelation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Datapool Harvester</em>'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Datapool Harvester</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDatapoolHarvester(DatapoolHarvester object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Substituter</em>'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Substituter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseSubstituter(Substituter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Arbitrary</em>'. <!-- begin-user-doc -->
	 * This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Arbitrary</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseArbitrary(Arbitrary object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Source</em>'. <!-- begin-user-doc -->
	 * This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDataSource(DataSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Substituter Proxy</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Substituter Proxy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseSubstituterProxy(SubstituterProxy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Source Proxy</em>'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Source Proxy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDataSourceProxy(DataSourceProxy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Arbitrary Input Proxy</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Arbitrary Input Proxy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseArbitraryInputProxy(ArbitraryInputProxy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Source Host</em>'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Source Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDataSourceHost(DataSourceHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Substituter Host</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseSubstituterHost(SubstituterHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Source Consumer</em>'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Source Consumer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDataSourceConsumer(DataSourceConsumer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Source Consumer Proxy</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Source Consumer Proxy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDataSourceConsumerProxy(DataSourceConsumerProxy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Built In Source</em>'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Built In Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseBuiltInDataSource(BuiltInDataSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Built In Substituter</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Built In Substituter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseBuiltInSubstituter(BuiltInSubstituter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block</em>'. <!-- begin-user-doc -->
	 * This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseCBBlock(CBBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Block</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTBlock(LTBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT International</em>'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT International</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTInternational(LTInternational object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Action</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Action</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseCBAction(CBAction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Proxy Element</em>'. <!-- begin-user-doc
	 * --> This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc
	 * -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Proxy Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseProxyElement(ProxyElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch, but this is the last
	 * case anyway. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object defaultCase(EObject object) {
		return null;
	}

}
