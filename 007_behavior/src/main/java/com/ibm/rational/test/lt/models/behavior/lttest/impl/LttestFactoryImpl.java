package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBNotifier;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTAnnotationChangeListener;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import java.net.URL;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

public class LttestFactoryImpl extends EFactoryImpl implements LttestFactory {
   public LttestFactoryImpl() {
      super();
   }

   public LTOptions createLTOptions()
   {
      return new LTOptionsImpl();
   }
   public CBVersion createLTVersion()
   {
      return BehaviorFactory.eINSTANCE.createCBVersion();
   }
   public LTProperties createLTProperties()
   {
      return new LTPropertiesImpl();
   }
   public LTLoop createLTLoop()
   {
      return new LTLoopImpl();
   }
   public LTResources createLTResources()
   {
      return new LTResourcesImpl();
   }
   public LTFeature createLTFeature()
   {
      return new LTFeatureImpl();
   }
   public LTAnnotationFile createLTAnnotationFile()
   {
      return new LTAnnotationFileImpl();
   }
   public EObject create(EClass eClass) {
      switch (eClass.getClassifierID()) {
         case 0: return createLTTest();
         case 1: return createDatapool();
         case 10: return createLTOptions();
         case 3: return createLTProperties();
         case 4: return createLTResources();
         case 5: return createLTFeature();
         case 8: return createLTAnnotationFile();
         case 9: return createLTTransaction();
         case 11: return createLTLoop();
         default:
            throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
      }
   }

   public Object createFromString(EDataType eDataType, String initialValue) {
      switch (eDataType.getClassifierID()) {
         case 12: // DatapoolAccessMode
         {
            DatapoolAccessMode result = DatapoolAccessMode.get(initialValue);
            if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
            return result;
         }
         default:
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
      }
   }

   public String convertToString(EDataType eDataType, Object instanceValue) {
      switch (eDataType.getClassifierID()) {
         case 12: // DatapoolAccessMode
            return instanceValue == null ? null : instanceValue.toString();
         default:
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
      }
   }

   public LTTest createLTTest() { return(null); }
   public LTTransaction createLTTransaction() {return new LTTransactionImpl();}

   public Datapool createDatapool() {return new DatapoolImpl();}

   public LttestPackage getLttestPackage() {
      return (LttestPackage)getEPackage();
   }

   public static LttestPackage getPackage() {
      return LttestPackage.eINSTANCE;
   }


   public LTTest createLTTest(ITestSuite suite)
   {
      LTTest newTest= new LTTestImpl();
      if (suite.getImplementor() == null)
         HyadesFactory.INSTANCE.createImplementor(suite, false);
      newTest.setTest(suite);

      URI implResourceURI = null;
      Resource implResource = null;
      String fileName = null;

      Resource modelResource = ((TPFTestSuite)suite).eResource();

      if (modelResource == null)
      { //This is not a resource. We still need to set the name
         fileName = "TemporaryName";
      }
      else
      {
         String modelResourceURIPath =  modelResource.getURI().path();
         int RN = modelResourceURIPath.lastIndexOf('/');
         int LN = modelResourceURIPath.lastIndexOf('.');
         fileName = modelResourceURIPath.substring(RN + 1, LN < RN + 1 ? modelResourceURIPath.length() : LN);
      }

      //Use the file name for the name attributes when they are not set yet.

      if((newTest.getName() == null) || newTest.getName().equalsIgnoreCase(""))
      {
         newTest.setName(fileName); //Set the name for the CBATestElement.
      }

      newTest.setType("com.ibm.rational.test.lt.lttest");
      newTest.setVersion(BehaviorFactory.eINSTANCE.createCBVersion());
      newTest.getVersion().setMajor(6);
      newTest.getVersion().setMinor(1);
      newTest.getVersion().setRevision(2);
      newTest.getVersion().setDelta(0);

      //Be sure to name the behavior when it is created.
      if((newTest.getBehaviorName() == null) || newTest.getBehaviorName().equalsIgnoreCase(""))
      {
         newTest.setBehaviorName(fileName + "_behavior");
      }
      if(newTest.getResources() == null)
      {
         newTest.setResources(LttestFactory.eINSTANCE.createLTResources());
         LTFeature newFeature= LttestFactory.eINSTANCE.createLTFeature();
         newFeature.setValue("com.ibm.rational.test.lt.feature.lt");
         newTest.getResources().getFeatures().add(newFeature);
      }

      LTAnnotationFile annotationFile = LttestFactory.eINSTANCE.createLTAnnotationFile();
      newTest.getResources().setAnnotationFile(annotationFile);

      ((CBNotifier)newTest).addListener((CBListener)newTest.getResources());

      ((CBNotifier)newTest).addListener(new LTAnnotationChangeListener(newTest));

      return newTest;
   }

   public LTTest createLTTest(Resource testResource)
   {
     ITestSuite suite= HyadesFactory.INSTANCE.createTestSuite(testResource);
     return createLTTest(suite);
   }

  /*
   * Create an LTTest for the test file at the specified workspace path.
   */
   public LTTest createLTTest(String fullPathAndFileName)
   {
          URI filePathURI = URI.createPlatformResourceURI(new Path(fullPathAndFileName).toString() );
          Resource testResource = (new FacadeResourceFactoryImpl()).createResource(filePathURI);
          return createLTTest(testResource);
   }
   /**
    * Wraps a loaded test suite in an LTTest and validates its datapools.
    *
    * @param suite the loaded test suite
    * @generated NOT
    * @return LTTest
    */
   public LTTest loadLTTest(ITestSuite suite) throws LTModelException
   {
      LTTest newTest= new LTTestImpl();
      newTest.setTest(suite);
      ((EObject)suite).eResource().setModified(false);
      if (newTest.getResources().getAnnotationFile() == null)
      {
         LTAnnotationFile annotationFile = LttestFactory.eINSTANCE.createLTAnnotationFile();
         newTest.getResources().setAnnotationFile(annotationFile);
      }
      ((CBNotifier)newTest).addListener((CBListener)newTest.getResources());
      ((CBNotifier)newTest).addListener(new LTAnnotationChangeListener(newTest));
      for (int i=0; i< newTest.getDatapools().size(); i++){
    	  Datapool datapool = (Datapool)newTest.getDatapools().get(i);
    	  datapool.getValidator().validate();
      }

      return newTest;
   }



   public LTTest loadLTTest(String testResourceString)
   {
      try {
         URI thisTestUri = URI.createPlatformResourceURI(testResourceString);
         // Parse the URI as Java URL and convert platform URLs
         URL thisUrl = Platform.resolve(new URL(thisTestUri.toString()));

         ITestSuite suite= HyadesFactory.INSTANCE.loadTestSuite(thisUrl.getFile());
         return loadLTTest(suite);
      }
      catch (Exception e) {
         PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0006W_ERROR_BAD_FILE_PATH", 49, new String[]{testResourceString}, e);
         throw new LTModelException(1002, testResourceString, e);
      }
   }

} // LttestFactoryImpl
