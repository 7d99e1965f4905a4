package com.ibm.rqm.adapter.rtc.common.internal.nucleus.util;

import com.ibm.rqm.adapter.rtc.common.IDefectCollectionReport;
import com.ibm.rqm.adapter.rtc.common.IDefectCollectionReportHandle;
import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnectionHandle;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.DefectCollectionReport;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.DefectCollectionReportHandle;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.TeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.TeamConcertConnectionHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IManagedItem;
import com.ibm.team.repository.common.IManagedItemHandle;
import com.ibm.team.repository.common.ISimpleItem;
import com.ibm.team.repository.common.ISimpleItemHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.ManagedItemHandle;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.model.SimpleItemHandle;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.rqm.adapter.rtc.common.internal.nucleus.NucleusPackage
 * @generated
 */
public class NucleusSwitch {

	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static NucleusPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NucleusSwitch() {
		if (modelPackage == null) {
			modelPackage = NucleusPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			List eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch((EClass)eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				TeamConcertConnection teamConcertConnection = (TeamConcertConnection)theEObject;
				Object result = caseTeamConcertConnection(teamConcertConnection);
				if (result == null) result = caseSimpleItem(teamConcertConnection);
				if (result == null) result = caseTeamConcertConnectionHandle(teamConcertConnection);
				if (result == null) result = caseTeamConcertConnectionFacade(teamConcertConnection);
				if (result == null) result = caseManagedItem(teamConcertConnection);
				if (result == null) result = caseSimpleItemHandle(teamConcertConnection);
				if (result == null) result = caseSimpleItemFacade(teamConcertConnection);
				if (result == null) result = caseTeamConcertConnectionHandleFacade(teamConcertConnection);
				if (result == null) result = caseItem(teamConcertConnection);
				if (result == null) result = caseManagedItemHandle(teamConcertConnection);
				if (result == null) result = caseManagedItemFacade(teamConcertConnection);
				if (result == null) result = caseSimpleItemHandleFacade(teamConcertConnection);
				if (result == null) result = caseItemHandle(teamConcertConnection);
				if (result == null) result = caseItemFacade(teamConcertConnection);
				if (result == null) result = caseManagedItemHandleFacade(teamConcertConnection);
				if (result == null) result = caseItemHandleFacade(teamConcertConnection);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				TeamConcertConnectionHandle teamConcertConnectionHandle = (TeamConcertConnectionHandle)theEObject;
				Object result = caseTeamConcertConnectionHandle(teamConcertConnectionHandle);
				if (result == null) result = caseSimpleItemHandle(teamConcertConnectionHandle);
				if (result == null) result = caseTeamConcertConnectionHandleFacade(teamConcertConnectionHandle);
				if (result == null) result = caseManagedItemHandle(teamConcertConnectionHandle);
				if (result == null) result = caseSimpleItemHandleFacade(teamConcertConnectionHandle);
				if (result == null) result = caseItemHandle(teamConcertConnectionHandle);
				if (result == null) result = caseManagedItemHandleFacade(teamConcertConnectionHandle);
				if (result == null) result = caseItemHandleFacade(teamConcertConnectionHandle);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				DefectCollectionReport defectCollectionReport = (DefectCollectionReport)theEObject;
				Object result = caseDefectCollectionReport(defectCollectionReport);
				if (result == null) result = caseSimpleItem(defectCollectionReport);
				if (result == null) result = caseDefectCollectionReportHandle(defectCollectionReport);
				if (result == null) result = caseDefectCollectionReportFacade(defectCollectionReport);
				if (result == null) result = caseManagedItem(defectCollectionReport);
				if (result == null) result = caseSimpleItemHandle(defectCollectionReport);
				if (result == null) result = caseSimpleItemFacade(defectCollectionReport);
				if (result == null) result = caseDefectCollectionReportHandleFacade(defectCollectionReport);
				if (result == null) result = caseItem(defectCollectionReport);
				if (result == null) result = caseManagedItemHandle(defectCollectionReport);
				if (result == null) result = caseManagedItemFacade(defectCollectionReport);
				if (result == null) result = caseSimpleItemHandleFacade(defectCollectionReport);
				if (result == null) result = caseItemHandle(defectCollectionReport);
				if (result == null) result = caseItemFacade(defectCollectionReport);
				if (result == null) result = caseManagedItemHandleFacade(defectCollectionReport);
				if (result == null) result = caseItemHandleFacade(defectCollectionReport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				DefectCollectionReportHandle defectCollectionReportHandle = (DefectCollectionReportHandle)theEObject;
				Object result = caseDefectCollectionReportHandle(defectCollectionReportHandle);
				if (result == null) result = caseSimpleItemHandle(defectCollectionReportHandle);
				if (result == null) result = caseDefectCollectionReportHandleFacade(defectCollectionReportHandle);
				if (result == null) result = caseManagedItemHandle(defectCollectionReportHandle);
				if (result == null) result = caseSimpleItemHandleFacade(defectCollectionReportHandle);
				if (result == null) result = caseItemHandle(defectCollectionReportHandle);
				if (result == null) result = caseManagedItemHandleFacade(defectCollectionReportHandle);
				if (result == null) result = caseItemHandleFacade(defectCollectionReportHandle);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Team Concert Connection</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Team Concert Connection</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseTeamConcertConnection(TeamConcertConnection object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Team Concert Connection Handle</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Team Concert Connection Handle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseTeamConcertConnectionHandle(TeamConcertConnectionHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Team Concert Connection Handle Facade</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Team Concert Connection Handle Facade</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseTeamConcertConnectionHandleFacade(ITeamConcertConnectionHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Team Concert Connection Facade</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Team Concert Connection Facade</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseTeamConcertConnectionFacade(ITeamConcertConnection object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Defect Collection Report</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Defect Collection Report</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDefectCollectionReport(DefectCollectionReport object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Defect Collection Report Handle</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Defect Collection Report Handle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDefectCollectionReportHandle(DefectCollectionReportHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Defect Collection Report Handle Facade</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Defect Collection Report Handle Facade</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDefectCollectionReportHandleFacade(IDefectCollectionReportHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Defect Collection Report Facade</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Defect Collection Report Facade</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDefectCollectionReportFacade(IDefectCollectionReport object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>IItem Handle</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>IItem Handle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseItemHandleFacade(IItemHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Item Handle</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Item Handle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseItemHandle(ItemHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>IItem</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>IItem</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseItemFacade(IItem object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Item</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Item</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseItem(Item object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>IManaged Item Handle</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>IManaged Item Handle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseManagedItemHandleFacade(IManagedItemHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Managed Item Handle</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Managed Item Handle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseManagedItemHandle(ManagedItemHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>IManaged Item</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>IManaged Item</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseManagedItemFacade(IManagedItem object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Managed Item</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Managed Item</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseManagedItem(ManagedItem object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>ISimple Item Handle</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>ISimple Item Handle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseSimpleItemHandleFacade(ISimpleItemHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Simple Item Handle</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Simple Item Handle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseSimpleItemHandle(SimpleItemHandle object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>ISimple Item</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>ISimple Item</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseSimpleItemFacade(ISimpleItem object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>Simple Item</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>Simple Item</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseSimpleItem(SimpleItem object) {
		return null;
	}

	/**
	 * Returns the result of interpretting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpretting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object defaultCase(EObject object) {
		return null;
	}

}
