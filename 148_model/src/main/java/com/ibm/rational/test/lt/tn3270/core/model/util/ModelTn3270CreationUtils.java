package com.ibm.rational.test.lt.tn3270.core.model.util;

import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.tn3270.core.model.ModelFactory;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270DataStreamContent;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270TesterAction;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;

import org.eclipse.emf.common.util.EList;

/**
 * Utility class used to create tests and models.
 * 
 * This class provides methods to create a test suite associated with the 3270 protocol.
 * It also provides methods to create model objects with default values and specifics for
 * 3270 tests.
 * 
 */
public final class ModelTn3270CreationUtils {
  
  /**
   * Creates a test with 3270 features.
   * 
   * This method creates a LT test and adds a TN3270 feature to
   * make possible the use of 3270 protocol.
   *  
   * @param fullPath File path for the test
   * @return LTTest a new instance of an LTTest with 3270 features
   */
  public static LTTest createTn3270Test(String fullPath) {
    // This feature value is the same string isRPTTn3270TestSuite looks for, so a test created here
    // is recognised as a TN3270 test; the two literals must stay identical.
    LTTest test = LttestFactory.eINSTANCE.createLTTest(fullPath);
    LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
    feature.setValue("com.ibm.rational.test.lt.feature.tn3270"); //$NON-NLS-1$
    test.getResources().getFeatures().add(feature);
    return test;
  }

  /**
   * Creates default values Tn3270Connect.
   * 
   * @return Tn3270Connect an instance of Tn3270Connect with default values.
   */
  public static Tn3270Connect createDefaultTn3270Connection() {
    return ModelFactory.eINSTANCE.createTn3270Connect();
  }

  /**
   * Creates default values Tn3270Screen.
   * 
   * @return Tn3270Screen an instance of Tn3270Screen with default values.
   */
  public static Tn3270Screen createDefaultTn3270Screen() {
    return ModelFactory.eINSTANCE.createTn3270Screen();
  }
  
  /**
   * Creates default values Tn3270CorrelationHarvester.
   * 
   * @return Tn3270CorrelationHarvester an instance of Tn3270CorrelationHarvester with default values.
   */
  public static Tn3270CorrelationHarvester createDefaultTn3270CorrelationHarvester() {
    return ModelFactory.eINSTANCE.createTn3270CorrelationHarvester();
  }
  
  /**
   * Creates default values Tn3270ContentVP.
   * 
   * @return Tn3270ContentVP an instance of Tn3270ContentVP with default values.
   */
  public static Tn3270ContentVP createDefaultTn3270ContentVP() {
    return ModelFactory.eINSTANCE.createTn3270ContentVP();
  }

  /**
   * Creates default values Tn3270CustomVP.
   * 
   * @return Tn3270CustomVP an instance of Tn3270CustomVP with default values.
   */
  public static Tn3270CustomVP createDefaultTn3270CustomVP() {
    return ModelFactory.eINSTANCE.createTn3270CustomVP();
  }

  /**
   * Creates default values Tn3270UserAction.
   * 
   * @return Tn3270UserAction an instance of Tn3270UserAction with default values.
   */
  public static Tn3270UserAction createDefaultTn3270UserAction() {
    Tn3270UserAction t = ModelFactory.eINSTANCE.createTn3270UserAction();
    // The user action starts with one annotation because the name provider reads the AID key from
    // the first byte of the first data annotation.
    t.getDatas().add(ModelCreationUtils.createDefaultLTAnnotation());
    return t;
  }
  
  /**
   * Creates default values Tn3270Substituter.
   * 
   * @return Tn3270Substituter An instance of Tn3270Substituter with default values.
   */
  public static Tn3270Substituter createDefaultTn3270Substituter() {
    return ModelFactory.eINSTANCE.createTn3270Substituter();
  }

  /**
   * Creates default values Tn3270Close.
   * 
   * @return Tn3270Close an instance of Tn3270Close with default values.
   */
  public static Tn3270Close createDefaultTn3270Close() {
    return ModelFactory.eINSTANCE.createTn3270Close();
  }
  
  
  /**
   * Checks if the Tn3270Connect has been copied and needs to be modified.
   * 
   * @param connection The connection that has just been copied.
   */
  public static void checkCopy(Tn3270Connect connection) {
    // JUST_COPIED marks a fresh copy; without it the method does nothing, and because the marker
    // is removed below, a second call is a no-op.
    Boolean copied = (Boolean) connection.getTempAttribute("JUST_COPIED"); //$NON-NLS-1$
    if(copied!=null) {
      LTTest test = (LTTest)connection.getTempAttribute("ORIGINAL_TEST_SUITE");//$NON-NLS-1$
      // Rank, handle and name are reassigned only when the copy now sits in a different test than
      // the one recorded as its origin; a copy inside the same test keeps them.
      if(test!=ModelLookupUtils.getLTTestFromElement(connection)) {
        int rank = ModelLookupUtils.getAvailableConnectionRank(connection);
        connection.setRank(rank);
        Long handle = (Long) connection.getTempAttribute("ORIGINAL_HANDLE");//$NON-NLS-1$
        // When no ORIGINAL_HANDLE was recorded the handle falls back to 0.
        connection.setHandle((handle!=null?handle.longValue():0));
        // The name is rebuilt after rank and handle are set, so it reflects the new values.
        connection.setName( ModelTn3270PresentationUtils.getModelObjectName(connection) );
      }
      
      // All three markers are cleared whether or not the connection was reassigned, so later calls
      // treat it as an ordinary element.
      connection.getTempAttributes().remove("JUST_COPIED");//$NON-NLS-1$
      connection.getTempAttributes().remove("ORIGINAL_TEST_SUITE");//$NON-NLS-1$
      connection.getTempAttributes().remove("ORIGINAL_HANDLE");//$NON-NLS-1$
    }
    
    
  }

  /**
   * Copy information's dataStreamContent (particularly annotations)
   * 
   * @param from The element that will get the already configured information.
   * @param to The element that will recieve the information.
   */
  public static void copy(Tn3270DataStreamContent from, Tn3270DataStreamContent to) {
    
    // Each annotation goes into a newly created annotation object, and these are appended after
    // any data the target already holds rather than replacing it.
    for(LTAnnotation ann : from.getDatas()) {
      LTAnnotation nAnn = ModelCreationUtils.createDefaultLTAnnotation();
      ModelCreationUtils.copy(ann, nAnn);
      to.getDatas().add(nAnn);
    }
    
    // mark the element to check for copy.
    checkCopy(to);
    
  }
  
  /**
   * Check if the Tn3270DataStreamContent has been copied and needs to be modified
   * to propagate changes in LTTest (dirty flag in AnnotationFile)
   * 
   * @param dataStreamContent The element that has just been copied.
   */
  public static void checkCopy(Tn3270DataStreamContent dataStreamContent) {
    
    // update dataStreamContent Annotation File
    LTTest test = ModelLookupUtils.getLTTestFromElement(dataStreamContent);
    
    // An element that is not yet inside a test has no annotation file to flag, so nothing is
    // marked.
    if(test != null) {
      test.getResources().getAnnotationFile().setDirty(true);
    }
    
  }

  /**
   * Copy information's Screen (particularly VPs and UserAction)
   * 
   * @param from The element that will get the already configured information.
   * @param to The element that will recieve the information.
   */
  public static void copy(Tn3270Screen from, Tn3270Screen to) {

    // Clones are appended to the target's existing verification points; nothing already in the
    // target is removed.
    EList<Tn3270AbstractVP> vpList = to.getVerificationPoints();
    // Copy every object in the verification point list.
    for( Tn3270AbstractVP vp : from.getVerificationPoints() )
    {
      vpList.add((Tn3270AbstractVP) vp.doClone());
    }
    
    // Copy the user action
    Tn3270UserAction userAction =from.getUserAction();
    if (userAction!=null)
    {
      // When the source has no user action, the target keeps whatever user action it already had.
      to.setUserAction((Tn3270UserAction) userAction.doClone());
    }
    
  }
  
  /**
   * Check if the Tn3270TesterAction has been copied and needs to be modified.
   * 
   * @param testerAction The element that has just been copied.
   */
  public static void checkCopy(Tn3270TesterAction testerAction) {
    
    // Only tester actions that are also SckConnectedAction carry a handle to relink; any other
    // tester action is left untouched.
    if(testerAction instanceof SckConnectedAction) {
      SckConnectedAction action = (SckConnectedAction) testerAction;
      
      Boolean copied = (Boolean) action.getTempAttribute("JUST_COPIED"); //$NON-NLS-1$
      if(copied != null) {
        // link the handle with its copied connection handle.
        action.setConnection( ModelLookupUtils.getConnectionFromHandle(action, action.getHandle()));
        // update the name to proper handle.
        action.setName( ModelTn3270PresentationUtils.getModelObjectName(action) );
        
        // Only JUST_COPIED is used by this overload, so it is the only marker removed here.
        action.getTempAttributes().remove("JUST_COPIED");//$NON-NLS-1$
        
        // if we have a Tn3270DataStreamContent (Screen, UserAction, VP) we have to mark the annotation file dirty.
        if(action instanceof Tn3270DataStreamContent) {
          // The cast relies on the action also being a data stream content; that overload flags
          // the test's annotation file as dirty.
          ModelTn3270CreationUtils.checkCopy((Tn3270DataStreamContent) action);
        }
        
      }
    }
  }
  
}
