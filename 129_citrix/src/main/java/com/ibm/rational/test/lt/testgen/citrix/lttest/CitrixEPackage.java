/*
 * Builds and registers the EMF metamodel for the Citrix test elements: nine EClasses and their
 * containment references, typed against classifiers from four dependent behaviour packages. init()
 * runs once, from the static eINSTANCE field. It fetches or constructs every package through the
 * global registry. It then runs createPackageContents on all of them before any
 * initializePackageContents, because the Citrix supertypes and reference types come from the other
 * packages. createPackageContents appends references in a fixed order, and each reference getter
 * reads its reference back by that list position, so the two must change together. The finished
 * package is frozen and returned.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.CbdataPackageImpl;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * EMF metamodel for the Citrix test elements. It defines eight classes, all subtypes of LTBlock,
 * the test's Citrix options (a subtype of LTOptions) and their containment references, and is
 * built once through init().
 */
public class CitrixEPackage
    extends EPackageImpl
{
    // Package informations;

    public static String eNAME      = "citrix";
    /**
     * Static fields are initialised in textual order, so these must stay above eINSTANCE: init()
     * and the constructor read them while eINSTANCE is being assigned.
     */
    public static String eNS_URI    = "http:///com/ibm/rational/test/lt/testgen/citrix/lttest/citrix.ecore";
    public static String eNS_PREFIX = "com.ibm.rational.test.lt.testgen.citrix.lttest";


    /**
     * Assigned during class initialisation, so the first use of CitrixEPackage builds the whole
     * metamodel, dependent packages included.
     */
    public static CitrixEPackage eINSTANCE = init();
    
    // Classifers;
    
    private EClass cxSession = null;
    /**
     * Each EClass field stays null until createPackageContents runs. Before then the class getters
     * return null and the reference getters throw NullPointerException.
     */
    private EClass cxSessionLogin = null;
    private EClass cxResponseTime = null;
    private EClass cxWindow       = null;
    private EClass cxMouseSequence = null;
    private EClass cxText         = null;
    private EClass cxSyncScreenshot = null;
    private EClass cxSyncStrings  = null;
    private EClass cxOptions      = null;
    
    /**
     * Classifier IDs passed to createEClass; they run 1 to 9 in the same order the classes are
     * created.
     */
    public static final int CX_SESSION                              = 1;
    /**
     * A class's feature IDs start at 5 and rise by one per reference, and FEATURE_COUNT is one
     * past the last. For CitrixSession that gives ELEMENTS 5, RESPONSE_TIME 6, SUBSTITUTERS 7 and
     * FEATURE_COUNT 8.
     */
    public static final int CX_SESSION__ELEMENTS    = 5;
    public static final int CX_SESSION__RESPONSE_TIME = CX_SESSION__ELEMENTS + 1;
    public static final int CX_SESSION__SUBSTITUTERS = CX_SESSION__RESPONSE_TIME + 1;
    public static final int CX_SESSION_FEATURE_COUNT = CX_SESSION__SUBSTITUTERS + 1;
  
    public static final int CX_RESPONSE_TIME                        = 2;
 
    public static final int CX_WINDOW                               = 3;
    public static final int CX_WINDOW__ELEMENTS      = 5;
    public static final int CX_WINDOW__VP_TITLE = CX_WINDOW__ELEMENTS +1;
    public static final int CX_WINDOW_FEATURE_COUNT = CX_WINDOW__VP_TITLE + 1;
    
    public static final int CX_MOUSE_SEQUENCE                       = 4;
    public static final int CX_MOUSE_SEQUENCE__ELEMENTS  = 5;
    public static final int CX_MOUSE_SEQUENCE_FEATURE_COUNT = CX_MOUSE_SEQUENCE__ELEMENTS +1;
    
    public static final int CX_TEXT                                 = 5;
    public static final int CX_TEXT__DATA_SOURCES = 5;
    public static final int CX_TEXT__SUBSTITUTERS = CX_TEXT__DATA_SOURCES + 1;
    public static final int CX_TEXT_FEATURE_COUNT = CX_TEXT__SUBSTITUTERS + 1;
        
    public static final int CX_SYNCSCREENSHOT                       = 6;
    public static final int CX_SYNCSCREENSHOT__ELEMENTS      = 5;     // _SynchStrings
    public static final int CX_SYNCSCREENSHOT__DATA_SOURCES = CX_SYNCSCREENSHOT__ELEMENTS +1;
    public static final int CX_SYNCSCREENSHOT__SUBSTITUTERS = CX_SYNCSCREENSHOT__DATA_SOURCES + 1;
    public static final int CX_SYNCSCREENSHOT__VP_SYNCH      = CX_SYNCSCREENSHOT__SUBSTITUTERS + 1;
    public static final int CX_SYNCSCREENSHOT__ANNOTATIONS    =  CX_SYNCSCREENSHOT__VP_SYNCH + 1;
    /**
     * Evaluates to 10: ELEMENTS 5, DATA_SOURCES 6, SUBSTITUTERS 7, VP_SYNCH 8, ANNOTATIONS 9.
     */
    public static final int CX_SYNCSCREENSHOT_FEATURE_COUNT = CX_SYNCSCREENSHOT__ANNOTATIONS+1;
    
    public static final int CX_SYNCSTRINGS                          = 7;
    public static final int CX_SYNCSTRINGS__ANNOTATIONS = 5;
    public static final int CX_SYNCSTRINGS_FEATURE_COUNT = CX_SYNCSTRINGS__ANNOTATIONS+1;
    
    public static final int CX_SESSION_LOGIN                                = 8;
    public static final int CX_SESSION_LOGIN_SUBSTITUTERS = 5;
    public static final int CX_SESSION_LOGIN_FEATURE_COUNT = CX_SESSION_LOGIN_SUBSTITUTERS +1;

    public static final int CX_OPTIONS                                      = 9;
    public static final int CX_OPTIONS__RESPONSE_TIMES = 5;
    
    /**
     * Create the package implementation (must not call).
     *
     */
    private CitrixEPackage() {
        // EPackageImpl's (String, EFactory) constructor registers this instance in
        // EPackage.Registry.INSTANCE under eNS_URI and attaches CitrixEFactory.eINSTANCE as its
        // factory. Being private, it is reached only through init().
        super(eNS_URI, CitrixEFactory.eINSTANCE);
    }
    
    /**
     * getters of ecore classifers.
     * 
     */
    
       public EClass getCXSession() {
            return cxSession;
        }
    
    /**
     * Reference getters index the class's feature list by creation position, not by feature ID:
     * elements sits at 0 here although its ID is 5. Reordering the createEReference calls silently
     * changes what every getter of that class returns.
     */
    public EReference getCXSession_Elements() {
        return (EReference) cxSession.getEStructuralFeatures().get(0);
    }
    
    public EReference getCXSession_ResponseTimes() {
           return (EReference) cxSession.getEStructuralFeatures().get(1);
       }
    
    public EReference getCXSession_Substituters() {
           return (EReference) cxSession.getEStructuralFeatures().get(2);
       }  
    
        public EClass getCXSessionLogin() {
            return cxSessionLogin;
        }

        public EReference getCXSession_Login_Substituters() {
               return (EReference) cxSessionLogin.getEStructuralFeatures().get(0);
           }  

    public EClass getCXResponseTime() {
        return cxResponseTime;
    }
    
    public EClass getCXWindow() {
        return cxWindow;
    }
    
    public EReference getCXWindow_Elements() {
        return (EReference) cxWindow.getEStructuralFeatures().get(0);
    }
    
    public EReference getCXWindow_VpTitle() {
        return (EReference) cxWindow.getEStructuralFeatures().get(1);
    }
       
    public EClass getCXMouseSequence() {
        return cxMouseSequence;
    }
    
    public EReference getCXMouseSequence_Elements() {
        return (EReference) cxMouseSequence.getEStructuralFeatures().get(0);
    }
    
    public EClass getCXText() {
        return cxText;
    }
    
    public EReference getCXText_DataSources() {
        return (EReference) cxText.getEStructuralFeatures().get(0);
    }
    
    public EReference getCXText_Substituters() {
        return (EReference) cxText.getEStructuralFeatures().get(1);
    }
    
    public EClass getCXSyncScreenshot() {
        return cxSyncScreenshot;
    }
    
    public EReference getCXSyncScreenshot_Elements() {
        return (EReference) cxSyncScreenshot.getEStructuralFeatures().get(0);
    }
    
    public EReference getCXSyncScreenshot_DataSources() {
        return (EReference) cxSyncScreenshot.getEStructuralFeatures().get(1);
    }
    
    public EReference getCXSyncScreenshot_Substituters() {
        return (EReference) cxSyncScreenshot.getEStructuralFeatures().get(2);
    }
    
    /**
     * Index 3 is the only single-valued reference of this class (upper bound 1); positions 0, 1, 2
     * and 4 are unbounded lists.
     */
    public EReference getCXSyncScreenshot_VpSynch() {
        return (EReference) cxSyncScreenshot.getEStructuralFeatures().get(3);
    }
    
    public EReference getCXSyncScreenshot_Annotations() {
        return (EReference) cxSyncScreenshot.getEStructuralFeatures().get(4);
    }
    
    public EClass getCXSyncStrings() {
            return cxSyncStrings;
        }
    
    public EReference getCXSyncStrings_Annotations() {
          return (EReference) cxSyncStrings.getEStructuralFeatures().get(0);
      }
    
    public EClass getCXOptions() {
        return cxOptions;
    }

    public EReference getCXOptions_ResponseTimes() {
        return (EReference) cxOptions.getEStructuralFeatures().get(0);
    }

    /**
     * Makes createPackageContents run its body once per instance; later calls return at once.
     */
    private boolean isCreated = false;

    /**
     * Phase one creates the empty classes and references, each appended in call order. Within a
     * class, the order of createEReference calls fixes the positions the getters read. For
     * example, cxSyncScreenshot gets elements 0, data sources 1, substituters 2, vpSynch 3 and
     * annotations 4. Names, types and supertypes are filled in later by initializePackageContents.
     */
    public void createPackageContents() {
        if (isCreated) {
            return;
        }
        isCreated = true;
        
        // Create classes
        cxSession = createEClass(CX_SESSION);
        createEReference(cxSession, CX_SESSION__ELEMENTS);
        createEReference(cxSession, CX_SESSION__RESPONSE_TIME);
        createEReference(cxSession, CX_SESSION__SUBSTITUTERS);
        
        cxResponseTime = createEClass(CX_RESPONSE_TIME);
        
        cxWindow = createEClass(CX_WINDOW);
        createEReference(cxWindow, CX_WINDOW__ELEMENTS);
        createEReference(cxWindow, CX_WINDOW__VP_TITLE);
        
        cxMouseSequence = createEClass(CX_MOUSE_SEQUENCE);
        createEReference(cxMouseSequence, CX_MOUSE_SEQUENCE__ELEMENTS);
        
        cxText = createEClass(CX_TEXT);
        createEReference(cxText, CX_TEXT__DATA_SOURCES);
        createEReference(cxText, CX_TEXT__SUBSTITUTERS);
        
        cxSyncScreenshot = createEClass(CX_SYNCSCREENSHOT);
        createEReference(cxSyncScreenshot, CX_SYNCSCREENSHOT__ELEMENTS);
        createEReference(cxSyncScreenshot, CX_SYNCSCREENSHOT__DATA_SOURCES);
        createEReference(cxSyncScreenshot, CX_SYNCSCREENSHOT__SUBSTITUTERS);
        createEReference(cxSyncScreenshot, CX_SYNCSCREENSHOT__VP_SYNCH);
        createEReference(cxSyncScreenshot, CX_SYNCSCREENSHOT__ANNOTATIONS);
        
        cxSyncStrings = createEClass(CX_SYNCSTRINGS);
        createEReference(cxSyncStrings, CX_SYNCSTRINGS__ANNOTATIONS);
        
        cxSessionLogin = createEClass(CX_SESSION_LOGIN);
        createEReference(cxSessionLogin, CX_SESSION_LOGIN_SUBSTITUTERS);

        cxOptions = createEClass(CX_OPTIONS);
        createEReference(cxOptions, CX_OPTIONS__RESPONSE_TIMES);
    }
    
    /**
     * The same run-once guard as isCreated, applied to initializePackageContents.
     */
    private boolean isInitialized = false;

    /**
     * Phase two requires createPackageContents to have run, since it reads the EClass fields and
     * reference getters. It names the package and links each class to its supertype. It then gives
     * each class its Java instance class and name, and each reference its type, name and bounds.
     */
    public void initializePackageContents() {
        if (isInitialized) {
            return;
        }
        isInitialized = true;

        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);
        
        // Obtain other dependent packages by their NS_URI
        BehaviorPackageImpl theBehaviorPackage = 
            (BehaviorPackageImpl) EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior");
        // Dependent packages are looked up again in the global registry, where init() has already
        // placed them. An absent key yields null, and the later getter calls on it throw
        // NullPointerException; an entry of another type fails the cast.
        CommonPackageImpl theCommonPackage = 
            (CommonPackageImpl) EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore");
        CbdataPackageImpl theDataPackage = 
            (CbdataPackageImpl) EPackage.Registry.INSTANCE.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore");
        LttestPackageImpl theLTTestPackage =
        	(LttestPackageImpl) EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore");

        // Create parents 
        cxSession.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
        cxResponseTime.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
        cxWindow.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
        cxMouseSequence.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
        cxText.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
        cxSyncScreenshot.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
        cxSyncStrings.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
        cxSessionLogin.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
        // cxOptions alone takes LTOptions from the lttest package; the other eight classes extend
        // LTBlock.
        cxOptions.getESuperTypes().add(theLTTestPackage.getLTOptions());
        
        // Create classes features
        initEClass(cxSession, CitrixSession.class, "CitrixSession", false, false, false);
        // After the container class, the boolean arguments follow EMF's order: transient,
        // volatile, changeable, containment, resolveProxies, unsettable, unique, derived, ordered.
        // Every reference here is therefore a changeable, unique, ordered containment that does
        // not resolve proxies. Bounds 0 and -1 make this one an optional list of any length.
        initEReference(getCXSession_Elements(), theBehaviorPackage.getCBActionElement(), null,
                "elements", null, 0, -1, CitrixSession.class, false, false, true, true, false, false, true, false, true);

        initEReference(getCXSession_ResponseTimes(), getCXResponseTime(), null,
                "responseTimes", null, 0, -1, CitrixSession.class, false, false, true, true, false, false, true, false, true);
        
        // EMF serialisation uses feature names as element names, so renaming a feature such as
        // substituters_ changes how models are written and read.
        initEReference(getCXSession_Substituters(), theDataPackage.getSubstituter(), null,
                "substituters_", null, 0, -1, CitrixSession.class, false, false, true, true, false, false, true, false, true);
        
        // CitrixResponseTime gets no features of its own. The three false flags on each initEClass
        // make a class concrete, not an interface and not generated.
        initEClass(cxResponseTime, CitrixResponseTime.class, "CitrixResponseTime", false, false, false);
        
        
        initEClass(cxWindow, CitrixWindow.class, "CitrixWindow", false, false, false);
        initEReference(getCXWindow_Elements(), theBehaviorPackage.getCBActionElement(), null,
                "elements", null, 0, -1, CitrixWindow.class, false, false, true, true, false, false, true, false, true);
        // Upper bound 1 means vpTitle holds at most one verification point rather than a list.
        initEReference(getCXWindow_VpTitle(), theLTTestPackage.getVerificationPoint(), null,
                "vpTitle", null, 0, 1, CitrixWindow.class, false, false, true, true, false, false, true, false, true);
        
        initEClass(cxMouseSequence, CitrixMouseSequence.class, "CitrixMouseSequence", false, false, false);
        initEReference(getCXMouseSequence_Elements(), theBehaviorPackage.getCBActionElement(), null,
                "elements", null, 0, -1, CitrixMouseSequence.class, false, false, true, true, false, false, true, false, true);
        
        initEClass(cxText, CitrixText.class, "CitrixText", false, false, false);
        initEReference(getCXText_DataSources(), theDataPackage.getDataSource(), null,
                "datasources_", null, 0, -1, CitrixText.class, false, false, true, true, false, false, true, false, true);
        initEReference(getCXText_Substituters(), theDataPackage.getSubstituter(), null,
                "substituters_", null, 0, -1, CitrixText.class, false, false, true, true, false, false, true, false, true);
        
        initEClass(cxSyncScreenshot, CitrixSynchScreenshot.class, "CitrixSyncScreenshot", false, false, false);
        // Typed LTBlock rather than CBActionElement, so this list can contain any LTBlock subtype,
        // CitrixSynchStrings included.
        initEReference(getCXSyncScreenshot_Elements(), theCommonPackage.getLTBlock(), null,
                "_SynchStrings", null, 0, -1, CitrixSynchScreenshot.class, false, false, true, true, false, false, true, false, true);
        initEReference(getCXSyncScreenshot_DataSources(), theDataPackage.getDataSource(), null,
                "datasources_", null, 0, -1, CitrixSynchScreenshot.class, false, false, true, true, false, false, true, false, true);
        initEReference(getCXSyncScreenshot_Substituters(), theDataPackage.getSubstituter(), null,
                "substituters_", null, 0, -1, CitrixSynchScreenshot.class, false, false, true, true, false, false, true, false, true);
        initEReference(getCXSyncScreenshot_VpSynch(), theLTTestPackage.getVerificationPoint(), null,
                "vpSynch", null, 0, 1, CitrixSynchScreenshot.class, false, false, true, true, false, false, true, false, true);
        initEReference(getCXSyncScreenshot_Annotations(), theCommonPackage.getLTAnnotation(), null,
                "annotation", null, 0, -1, CitrixSynchScreenshot.class, false, false, true, true, false, false, true, false, true);
        
        initEClass(cxSyncStrings, CitrixSynchStrings.class, "CitrixSyncStrings", false, false, false);
        initEReference(getCXSyncStrings_Annotations(), theCommonPackage.getLTAnnotation(), null,
                "annotation", null, 0, -1, CitrixSynchStrings.class, false, false, true, true, false, false, true, false, true);
        

        initEClass(cxSessionLogin, CitrixSessionLogin.class, "CitrixSessionLogin", false, false, false);
        initEReference(getCXSession_Login_Substituters(), theDataPackage.getSubstituter(), null,
                "substituters_", null, 0, -1, CitrixSessionLogin.class, false, false, true, true, false, false, true, false, true);
        
        initEClass(cxOptions, CitrixOptions.class, "CitrixOptions", false, false, false);
        initEReference(getCXOptions_ResponseTimes(), getCXResponseTime(), null,
                "responseTimes", null, 0, -1, CitrixOptions.class, false, false, true, true, false, false, true, false, true);

        // Places the package in a new resource whose URI is eNS_URI; EMF uses that URI when
        // building references to its classifiers from other models.
        createResource(eNS_URI);
    }
    
    private static boolean isInited = false;
    
    public static CitrixEPackage init() {
        // A repeat call skips all building and returns the registry entry, cast to CitrixEPackage.
        if (isInited) return (CitrixEPackage) EPackage.Registry.INSTANCE.getEPackage(CitrixEPackage.eNS_URI);
        
        // Obtain or create and register package
        CitrixEPackage theCitrixPackage = (CitrixEPackage) (EPackage.Registry.INSTANCE.getEPackage(CitrixEPackage.eNS_URI) instanceof CitrixEPackage ? EPackage.Registry.INSTANCE.getEPackage(CitrixEPackage.eNS_URI) : new CitrixEPackage());
        
        // Set before the dependent packages are built, so a nested init() reached during the rest
        // of this method returns the registry entry instead of starting over.
        isInited = true;

        // Obtain or create and register package
        BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior") instanceof BehaviorPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior") : BehaviorPackage.eINSTANCE);
        // Each dependency is the registry's instance when that instance has the expected Impl
        // type, and otherwise the package's own eINSTANCE.
        CommonPackageImpl theCommonPackage = (CommonPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore") instanceof CommonPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore") : CommonPackage.eINSTANCE);
        CbdataPackageImpl theDataPackage = (CbdataPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore") instanceof CbdataPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore") : CbdataPackage.eINSTANCE);
        LttestPackageImpl theLTTestPacakge = (LttestPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore") instanceof LttestPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore") :  LttestPackage.eINSTANCE);
        
        // Create package meta-data object
        theBehaviorPackage.createPackageContents();
        // All five packages create their classes before any is initialised. Citrix initialisation
        // reads classifiers such as LTBlock, CBActionElement and Substituter from the others,
        // which must exist by then.
        theCommonPackage.createPackageContents();
        theDataPackage.createPackageContents();
        theLTTestPacakge.createPackageContents();
        theCitrixPackage.createPackageContents();
        
        // Initialize created meta-data
        theBehaviorPackage.initializePackageContents();
        // Dependencies are initialised before Citrix, so the supertypes and reference types it
        // links to are already complete.
        theCommonPackage.initializePackageContents();
        theDataPackage.initializePackageContents();
        theLTTestPacakge.initializePackageContents();
        theCitrixPackage.initializePackageContents();
        
        // Freeze the package and return it
        theCitrixPackage.freeze();
              
        // The returned package was either registered by its constructor or taken from the
        // registry, and it is now frozen.
        return theCitrixPackage;
    }
    
}
