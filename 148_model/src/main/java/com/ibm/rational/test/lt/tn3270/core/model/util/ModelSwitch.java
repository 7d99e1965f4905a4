package com.ibm.rational.test.lt.tn3270.core.model.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.CBInternational;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.lt.core.socket.model.SckAbstractVP;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ConnectedAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270DataStreamContent;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270TesterAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance hierarchy. It supports the call
 * {@link #doSwitch(EObject) doSwitch(object)} to invoke the <code>caseXXX</code> method for each class of the model, starting with
 * the actual class of the object and proceeding up the inheritance hierarchy until a non-null result is returned, which is the
 * result of the switch. <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.tn3270.core.model.ModelPackage
 * @generated
 */
public class ModelSwitch<T> {
   /**
    * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
    * @generated
    */
   protected static ModelPackage modelPackage;

   /**
    * Creates an instance of the switch. <!-- begin-user-doc --> <!-- end-user-doc -->
    * @generated
    */
   public ModelSwitch() {
      if (modelPackage == null) {
         modelPackage = ModelPackage.eINSTANCE;
      }
   }

   /**
    * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @return the first non-null result returned by a <code>caseXXX</code> call.
    * @generated
    */
   public T doSwitch(EObject theEObject) {
      return doSwitch(theEObject.eClass(), theEObject);
   }

   /**
    * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @return the first non-null result returned by a <code>caseXXX</code> call.
    * @generated
    */
   protected T doSwitch(EClass theEClass, EObject theEObject) {
      if (theEClass.eContainer() == modelPackage) {
         return doSwitch(theEClass.getClassifierID(), theEObject);
      }
      else {
         List<EClass> eSuperTypes = theEClass.getESuperTypes();
         return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
      }
   }

   /**
    * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @return the first non-null result returned by a <code>caseXXX</code> call.
    * @generated
    */
   protected T doSwitch(int classifierID, EObject theEObject) {
      switch (classifierID) {
         case 0: {
            Tn3270Connect tn3270Connect = (Tn3270Connect)theEObject;
            T result = caseTn3270Connect(tn3270Connect);
            if (result == null) result = caseSckConnect(tn3270Connect);
            if (result == null) result = caseTn3270TesterAction(tn3270Connect);
            if (result == null) result = caseSckTesterAction(tn3270Connect);
            if (result == null) result = caseSckEncodingProvider(tn3270Connect);
            if (result == null) result = caseSckTestElement(tn3270Connect);
            if (result == null) result = caseLTBlock(tn3270Connect);
            if (result == null) result = caseLTInternational(tn3270Connect);
            if (result == null) result = caseSubstituterHost(tn3270Connect);
            if (result == null) result = caseDataSourceHost(tn3270Connect);
            if (result == null) result = caseLTElementModifier(tn3270Connect);
            if (result == null) result = caseDataCorrelation(tn3270Connect);
            if (result == null) result = caseCBAttribute(tn3270Connect);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 1: {
            Tn3270Screen tn3270Screen = (Tn3270Screen)theEObject;
            T result = caseTn3270Screen(tn3270Screen);
            if (result == null) result = caseTn3270DataStreamContent(tn3270Screen);
            if (result == null) result = caseCBElementHost(tn3270Screen);
            if (result == null) result = caseCBSyncPointHost(tn3270Screen);
            if (result == null) result = caseTn3270ConnectedAction(tn3270Screen);
            if (result == null) result = caseSckConnectedAction(tn3270Screen);
            if (result == null) result = caseTn3270TesterAction(tn3270Screen);
            if (result == null) result = caseSckTesterAction(tn3270Screen);
            if (result == null) result = caseSckTestElement(tn3270Screen);
            if (result == null) result = caseLTBlock(tn3270Screen);
            if (result == null) result = caseLTInternational(tn3270Screen);
            if (result == null) result = caseSubstituterHost(tn3270Screen);
            if (result == null) result = caseDataSourceHost(tn3270Screen);
            if (result == null) result = caseLTElementModifier(tn3270Screen);
            if (result == null) result = caseDataCorrelation(tn3270Screen);
            if (result == null) result = caseCBAttribute(tn3270Screen);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 2: {
            Tn3270UserAction tn3270UserAction = (Tn3270UserAction)theEObject;
            T result = caseTn3270UserAction(tn3270UserAction);
            if (result == null) result = caseTn3270DataStreamContent(tn3270UserAction);
            if (result == null) result = caseTn3270ConnectedAction(tn3270UserAction);
            if (result == null) result = caseSckConnectedAction(tn3270UserAction);
            if (result == null) result = caseTn3270TesterAction(tn3270UserAction);
            if (result == null) result = caseSckTesterAction(tn3270UserAction);
            if (result == null) result = caseSckTestElement(tn3270UserAction);
            if (result == null) result = caseLTBlock(tn3270UserAction);
            if (result == null) result = caseLTInternational(tn3270UserAction);
            if (result == null) result = caseSubstituterHost(tn3270UserAction);
            if (result == null) result = caseDataSourceHost(tn3270UserAction);
            if (result == null) result = caseLTElementModifier(tn3270UserAction);
            if (result == null) result = caseDataCorrelation(tn3270UserAction);
            if (result == null) result = caseCBAttribute(tn3270UserAction);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 3: {
            Tn3270AbstractVP tn3270AbstractVP = (Tn3270AbstractVP)theEObject;
            T result = caseTn3270AbstractVP(tn3270AbstractVP);
            if (result == null) result = caseSckAbstractVP(tn3270AbstractVP);
            if (result == null) result = caseSckTestElement(tn3270AbstractVP);
            if (result == null) result = caseLTBlock(tn3270AbstractVP);
            if (result == null) result = caseLTInternational(tn3270AbstractVP);
            if (result == null) result = caseSubstituterHost(tn3270AbstractVP);
            if (result == null) result = caseDataSourceHost(tn3270AbstractVP);
            if (result == null) result = caseLTElementModifier(tn3270AbstractVP);
            if (result == null) result = caseDataCorrelation(tn3270AbstractVP);
            if (result == null) result = caseCBAttribute(tn3270AbstractVP);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 4: {
            Tn3270Close tn3270Close = (Tn3270Close)theEObject;
            T result = caseTn3270Close(tn3270Close);
            if (result == null) result = caseTn3270ConnectedAction(tn3270Close);
            if (result == null) result = caseSckConnectedAction(tn3270Close);
            if (result == null) result = caseTn3270TesterAction(tn3270Close);
            if (result == null) result = caseSckTesterAction(tn3270Close);
            if (result == null) result = caseSckTestElement(tn3270Close);
            if (result == null) result = caseLTBlock(tn3270Close);
            if (result == null) result = caseLTInternational(tn3270Close);
            if (result == null) result = caseSubstituterHost(tn3270Close);
            if (result == null) result = caseDataSourceHost(tn3270Close);
            if (result == null) result = caseLTElementModifier(tn3270Close);
            if (result == null) result = caseDataCorrelation(tn3270Close);
            if (result == null) result = caseCBAttribute(tn3270Close);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 5: {
            Tn3270ContentVP tn3270ContentVP = (Tn3270ContentVP)theEObject;
            T result = caseTn3270ContentVP(tn3270ContentVP);
            if (result == null) result = caseTn3270AbstractVP(tn3270ContentVP);
            if (result == null) result = caseSckAbstractVP(tn3270ContentVP);
            if (result == null) result = caseSckTestElement(tn3270ContentVP);
            if (result == null) result = caseLTBlock(tn3270ContentVP);
            if (result == null) result = caseLTInternational(tn3270ContentVP);
            if (result == null) result = caseSubstituterHost(tn3270ContentVP);
            if (result == null) result = caseDataSourceHost(tn3270ContentVP);
            if (result == null) result = caseLTElementModifier(tn3270ContentVP);
            if (result == null) result = caseDataCorrelation(tn3270ContentVP);
            if (result == null) result = caseCBAttribute(tn3270ContentVP);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 6: {
            Tn3270TesterAction tn3270TesterAction = (Tn3270TesterAction)theEObject;
            T result = caseTn3270TesterAction(tn3270TesterAction);
            if (result == null) result = caseSckTesterAction(tn3270TesterAction);
            if (result == null) result = caseSckTestElement(tn3270TesterAction);
            if (result == null) result = caseLTBlock(tn3270TesterAction);
            if (result == null) result = caseLTInternational(tn3270TesterAction);
            if (result == null) result = caseSubstituterHost(tn3270TesterAction);
            if (result == null) result = caseDataSourceHost(tn3270TesterAction);
            if (result == null) result = caseLTElementModifier(tn3270TesterAction);
            if (result == null) result = caseDataCorrelation(tn3270TesterAction);
            if (result == null) result = caseCBAttribute(tn3270TesterAction);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 7: {
            Tn3270DataStreamContent tn3270DataStreamContent = (Tn3270DataStreamContent)theEObject;
            T result = caseTn3270DataStreamContent(tn3270DataStreamContent);
            if (result == null) result = caseTn3270ConnectedAction(tn3270DataStreamContent);
            if (result == null) result = caseSckConnectedAction(tn3270DataStreamContent);
            if (result == null) result = caseTn3270TesterAction(tn3270DataStreamContent);
            if (result == null) result = caseSckTesterAction(tn3270DataStreamContent);
            if (result == null) result = caseSckTestElement(tn3270DataStreamContent);
            if (result == null) result = caseLTBlock(tn3270DataStreamContent);
            if (result == null) result = caseLTInternational(tn3270DataStreamContent);
            if (result == null) result = caseSubstituterHost(tn3270DataStreamContent);
            if (result == null) result = caseDataSourceHost(tn3270DataStreamContent);
            if (result == null) result = caseLTElementModifier(tn3270DataStreamContent);
            if (result == null) result = caseDataCorrelation(tn3270DataStreamContent);
            if (result == null) result = caseCBAttribute(tn3270DataStreamContent);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 8: {
            Tn3270ConnectedAction tn3270ConnectedAction = (Tn3270ConnectedAction)theEObject;
            T result = caseTn3270ConnectedAction(tn3270ConnectedAction);
            if (result == null) result = caseSckConnectedAction(tn3270ConnectedAction);
            if (result == null) result = caseTn3270TesterAction(tn3270ConnectedAction);
            if (result == null) result = caseSckTesterAction(tn3270ConnectedAction);
            if (result == null) result = caseSckTestElement(tn3270ConnectedAction);
            if (result == null) result = caseLTBlock(tn3270ConnectedAction);
            if (result == null) result = caseLTInternational(tn3270ConnectedAction);
            if (result == null) result = caseSubstituterHost(tn3270ConnectedAction);
            if (result == null) result = caseDataSourceHost(tn3270ConnectedAction);
            if (result == null) result = caseLTElementModifier(tn3270ConnectedAction);
            if (result == null) result = caseDataCorrelation(tn3270ConnectedAction);
            if (result == null) result = caseCBAttribute(tn3270ConnectedAction);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 9: {
            Tn3270CustomVP tn3270CustomVP = (Tn3270CustomVP)theEObject;
            T result = caseTn3270CustomVP(tn3270CustomVP);
            if (result == null) result = caseTn3270AbstractVP(tn3270CustomVP);
            if (result == null) result = caseSckAbstractVP(tn3270CustomVP);
            if (result == null) result = caseSckTestElement(tn3270CustomVP);
            if (result == null) result = caseLTBlock(tn3270CustomVP);
            if (result == null) result = caseLTInternational(tn3270CustomVP);
            if (result == null) result = caseSubstituterHost(tn3270CustomVP);
            if (result == null) result = caseDataSourceHost(tn3270CustomVP);
            if (result == null) result = caseLTElementModifier(tn3270CustomVP);
            if (result == null) result = caseDataCorrelation(tn3270CustomVP);
            if (result == null) result = caseCBAttribute(tn3270CustomVP);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 10: {
            Tn3270CorrelationHarvester tn3270CorrelationHarvester = (Tn3270CorrelationHarvester)theEObject;
            T result = caseTn3270CorrelationHarvester(tn3270CorrelationHarvester);
            if (result == null) result = caseCoreHarvester(tn3270CorrelationHarvester);
            if (result == null) result = caseDataSource(tn3270CorrelationHarvester);
            if (result == null) result = caseCBInternational(tn3270CorrelationHarvester);
            if (result == null) result = caseCBBlock(tn3270CorrelationHarvester);
            if (result == null) result = caseCBElementModifier(tn3270CorrelationHarvester);
            if (result == null) result = caseCBBlockElement(tn3270CorrelationHarvester);
            if (result == null) result = caseCBErrorHost(tn3270CorrelationHarvester);
            if (result == null) result = caseCBActionElement(tn3270CorrelationHarvester);
            if (result == null) result = caseCBEdit(tn3270CorrelationHarvester);
            if (result == null) result = caseCBNamedElement(tn3270CorrelationHarvester);
            if (result == null) result = caseCBCloneable(tn3270CorrelationHarvester);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         case 11: {
            Tn3270Substituter tn3270Substituter = (Tn3270Substituter)theEObject;
            T result = caseTn3270Substituter(tn3270Substituter);
            if (result == null) result = caseSubstituter(tn3270Substituter);
            if (result == null) result = caseCBBlock(tn3270Substituter);
            if (result == null) result = caseCBInternational(tn3270Substituter);
            if (result == null) result = caseDataSourceConsumer(tn3270Substituter);
            if (result == null) result = caseCBBlockElement(tn3270Substituter);
            if (result == null) result = caseCBErrorHost(tn3270Substituter);
            if (result == null) result = caseCBElementModifier(tn3270Substituter);
            if (result == null) result = caseCBActionElement(tn3270Substituter);
            if (result == null) result = caseCBEdit(tn3270Substituter);
            if (result == null) result = caseCBNamedElement(tn3270Substituter);
            if (result == null) result = caseCBCloneable(tn3270Substituter);
            if (result == null) result = defaultCase(theEObject);
            return result;
         }
         default:
            return defaultCase(theEObject);
      }
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Connect</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Connect</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270Connect(Tn3270Connect object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Screen</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Screen</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270Screen(Tn3270Screen object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>User Action</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>User Action</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270UserAction(Tn3270UserAction object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Abstract VP</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Abstract VP</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270AbstractVP(Tn3270AbstractVP object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Close</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Close</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270Close(Tn3270Close object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Content VP</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Content VP</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270ContentVP(Tn3270ContentVP object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Tester Action</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Tester Action</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270TesterAction(Tn3270TesterAction object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Data Stream Content</em>'. <!-- begin-user-doc -->
    * This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Data Stream Content</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270DataStreamContent(Tn3270DataStreamContent object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Connected Action</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Connected Action</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270ConnectedAction(Tn3270ConnectedAction object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Custom VP</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Custom VP</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270CustomVP(Tn3270CustomVP object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Correlation Harvester</em>'. <!-- begin-user-doc -->
    * This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Correlation Harvester</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270CorrelationHarvester(Tn3270CorrelationHarvester object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Substituter</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Substituter</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseTn3270Substituter(Tn3270Substituter object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Block</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Block</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBBlock(CBBlock object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Block</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Block</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseLTBlock(LTBlock object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Element Modifier</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Element Modifier</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseLTElementModifier(LTElementModifier object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>International</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>International</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseLTInternational(LTInternational object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Attribute</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Attribute</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBAttribute(CBAttribute object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Correlation</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Correlation</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseDataCorrelation(DataCorrelation object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Substituter Host</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseSubstituterHost(SubstituterHost object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Data Source Host</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Data Source Host</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseDataSourceHost(DataSourceHost object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Test Element</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Test Element</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseSckTestElement(SckTestElement object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Tester Action</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Tester Action</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseSckTesterAction(SckTesterAction object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Encoding Provider</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Encoding Provider</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseSckEncodingProvider(SckEncodingProvider object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Connect</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Connect</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseSckConnect(SckConnect object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Connected Action</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Connected Action</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseSckConnectedAction(SckConnectedAction object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>CB Element Host</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>CB Element Host</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBElementHost(CBElementHost object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Sync Point Host</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Sync Point Host</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBSyncPointHost(CBSyncPointHost object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Abstract VP</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Abstract VP</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseSckAbstractVP(SckAbstractVP object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Named Element</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Named Element</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBNamedElement(CBNamedElement object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Cloneable</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Cloneable</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBCloneable(CBCloneable object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Action Element</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Action Element</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBActionElement(CBActionElement object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Edit</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Edit</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBEdit(CBEdit object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Block Element</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Block Element</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBBlockElement(CBBlockElement object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Error Host</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Error Host</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBErrorHost(CBErrorHost object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Data Source</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Data Source</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseDataSource(DataSource object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Element Modifier</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Element Modifier</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBElementModifier(CBElementModifier object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>International</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>International</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCBInternational(CBInternational object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Core Harvester</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Core Harvester</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseCoreHarvester(CoreHarvester object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Data Source Consumer</em>'. <!-- begin-user-doc -->
    * This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Data Source Consumer</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseDataSourceConsumer(DataSourceConsumer object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>Substituter</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>Substituter</em>'.
    * @see #doSwitch(EObject)
    * @generated
    */
   public T caseSubstituter(Substituter object) {
      return null;
   }

   /**
    * Returns the result of interpreting the object as an instance of '<em>EObject</em>'. <!-- begin-user-doc --> This
    * implementation returns null; returning a non-null result will terminate the switch, but this is the last case anyway. <!--
    * end-user-doc -->
    * @param object the target of the switch.
    * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
    * @see #doSwitch(org.eclipse.emf.ecore.EObject)
    * @generated
    */
   public T defaultCase(EObject object) {
      return null;
   }

} //ModelSwitch
