package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.rtw.se.models.SeBehavior.EnvironmentVariables;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JarFile;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaVMProperties;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.Source;
import com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ZipFile;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class SeBehaviorPackageImpl extends EPackageImpl implements SeBehaviorPackage {

    public static final String copyright = "***************************************************************\r\n" + //$NON-NLS-N$
        "Licensed Materials - Property of IBM\r\n" + //$NON-NLS-N$
        "com.ibm.rational.test.lt.navigator\r\n" + //$NON-NLS-N$
        "\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" + //$NON-NLS-N$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" + //$NON-NLS-N$
        "restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" + //$NON-NLS-N$
        "***************************************************************"; //$NON-NLS-N$

    private EClass seleniumTestInvocationEClass = null;

    private EClass sourceEClass = null;

    private EClass testExecutionEClass = null;

    private EClass javaExecutionEClass = null;

    private EClass javaVMPropertiesEClass = null;

    private EClass environmentVariablesEClass = null;

    private EClass junitExecutionEClass = null;

    private EClass projectSourceEClass = null;

    private EClass zipFileEClass = null;

    private EClass jarFileEClass = null;

    private SeBehaviorPackageImpl() {
        super("http://com/ibm/rational/test/rtw/se/models/behavior/SeBehavior.ecore", SeBehaviorFactory.eINSTANCE);
    }

    private static boolean isInited = false;

    public static SeBehaviorPackage init() {
        if (isInited) return (SeBehaviorPackage)EPackage.Registry.INSTANCE.getEPackage("http://com/ibm/rational/test/rtw/se/models/behavior/SeBehavior.ecore");

        // Obtain or create and register package
        SeBehaviorPackageImpl theSeBehaviorPackage = (SeBehaviorPackageImpl)(EPackage.Registry.INSTANCE.get("http://com/ibm/rational/test/rtw/se/models/behavior/SeBehavior.ecore") instanceof SeBehaviorPackageImpl ? EPackage.Registry.INSTANCE.get("http://com/ibm/rational/test/rtw/se/models/behavior/SeBehavior.ecore") : new SeBehaviorPackageImpl());

        isInited = true;

        // Obtain or create and register interdependencies
        SchedulePackage.eINSTANCE.eClass();

        // Create package meta-data objects
        theSeBehaviorPackage.createPackageContents();

        // Initialize created meta-data
        theSeBehaviorPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theSeBehaviorPackage.freeze();

        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put("http://com/ibm/rational/test/rtw/se/models/behavior/SeBehavior.ecore", theSeBehaviorPackage);
        return theSeBehaviorPackage;
    }

    @Override
    public EClass getSeleniumTestInvocation() {
        return seleniumTestInvocationEClass;
    }

    @Override
    public EReference getSeleniumTestInvocation_Source() {
        return (EReference)seleniumTestInvocationEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getSeleniumTestInvocation_TestExecution() {
        return (EReference)seleniumTestInvocationEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getSource() {
        return sourceEClass;
    }

    @Override
    public EAttribute getSource_SourcePath() {
        return (EAttribute)sourceEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getTestExecution() {
        return testExecutionEClass;
    }

    @Override
    public EClass getJavaExecution() {
        return javaExecutionEClass;
    }

    @Override
    public EAttribute getJavaExecution_MainClassName() {
        return (EAttribute)javaExecutionEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getJavaExecution_VmArgs() {
        return (EReference)javaExecutionEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getJavaExecution_WorkingDir() {
        return (EAttribute)javaExecutionEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EReference getJavaExecution_EnvironmentVars() {
        return (EReference)javaExecutionEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getJavaVMProperties() {
        return javaVMPropertiesEClass;
    }

    @Override
    public EReference getJavaVMProperties_SysProperties() {
        return (EReference)javaVMPropertiesEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getEnvironmentVariables() {
        return environmentVariablesEClass;
    }

    @Override
    public EReference getEnvironmentVariables_EnvVariables() {
        return (EReference)environmentVariablesEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getJunitExecution() {
        return junitExecutionEClass;
    }

    @Override
    public EAttribute getJunitExecution_TestMethodName() {
        return (EAttribute)junitExecutionEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getJunitExecution_JunitRunnerVersion() {
        return (EAttribute)junitExecutionEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getProjectSource() {
        return projectSourceEClass;
    }

    @Override
    public EAttribute getProjectSource_ProjectName() {
        return (EAttribute)projectSourceEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getZipFile() {
        return zipFileEClass;
    }

    @Override
    public EAttribute getZipFile_ZipType() {
        return (EAttribute)zipFileEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getJarFile() {
        return jarFileEClass;
    }

    @Override
    public SeBehaviorFactory getSeBehaviorFactory() {
        return (SeBehaviorFactory)getEFactoryInstance();
    }

    private boolean isCreated = false;

    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;

        // Create classes and their features (classifier IDs, then feature IDs including inherited ones)
        seleniumTestInvocationEClass = createEClass(0);
        createEReference(seleniumTestInvocationEClass, 9);
        createEReference(seleniumTestInvocationEClass, 10);

        sourceEClass = createEClass(1);
        createEAttribute(sourceEClass, 5);

        testExecutionEClass = createEClass(2);

        javaExecutionEClass = createEClass(3);
        createEAttribute(javaExecutionEClass, 5);
        createEReference(javaExecutionEClass, 6);
        createEAttribute(javaExecutionEClass, 7);
        createEReference(javaExecutionEClass, 8);

        javaVMPropertiesEClass = createEClass(4);
        createEReference(javaVMPropertiesEClass, 5);

        environmentVariablesEClass = createEClass(5);
        createEReference(environmentVariablesEClass, 5);

        junitExecutionEClass = createEClass(6);
        createEAttribute(junitExecutionEClass, 9);
        createEAttribute(junitExecutionEClass, 10);

        projectSourceEClass = createEClass(7);
        createEAttribute(projectSourceEClass, 6);

        zipFileEClass = createEClass(8);
        createEAttribute(zipFileEClass, 6);

        jarFileEClass = createEClass(9);
    }

    private boolean isInitialized = false;

    public void initializePackageContents() {
        if (isInitialized) return;
        isInitialized = true;

        // Initialize package
        setName("SeBehavior"); //$NON-NLS-N$
        setNsPrefix("SeleniumTestModel"); //$NON-NLS-N$
        setNsURI("http://com/ibm/rational/test/rtw/se/models/behavior/SeBehavior.ecore"); //$NON-NLS-N$

        // Obtain other dependent packages
        SchedulePackage theSchedulePackage = (SchedulePackage)EPackage.Registry.INSTANCE.getEPackage("http://com/ibm/rational/test/common/schedule.ecore"); //$NON-NLS-N$
        BehaviorPackage theBehaviorPackage = (BehaviorPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior"); //$NON-NLS-N$

        // Add supertypes to classes
        seleniumTestInvocationEClass.getESuperTypes().add(theSchedulePackage.getExternalTestInvocation());
        sourceEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
        testExecutionEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
        javaExecutionEClass.getESuperTypes().add(this.getTestExecution());
        javaVMPropertiesEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
        environmentVariablesEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
        junitExecutionEClass.getESuperTypes().add(this.getJavaExecution());
        projectSourceEClass.getESuperTypes().add(this.getSource());
        zipFileEClass.getESuperTypes().add(this.getSource());
        jarFileEClass.getESuperTypes().add(this.getSource());

        // Initialize classes and features; add operations and parameters
        initEClass(seleniumTestInvocationEClass, SeleniumTestInvocation.class, "SeleniumTestInvocation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$ //$NON-NLS-N$
        initEReference(getSeleniumTestInvocation_Source(), this.getSource(), null, "source", null, 1, 1, SeleniumTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$
        initEReference(getSeleniumTestInvocation_TestExecution(), this.getTestExecution(), null, "testExecution", null, 0, -1, SeleniumTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$

        initEClass(sourceEClass, Source.class, "Source", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$
        initEAttribute(getSource_SourcePath(), ecorePackage.getEString(), "sourcePath", null, 1, 1, Source.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$

        initEClass(testExecutionEClass, TestExecution.class, "TestExecution", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$

        initEClass(javaExecutionEClass, JavaExecution.class, "JavaExecution", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$
        initEAttribute(getJavaExecution_MainClassName(), ecorePackage.getEString(), "mainClassName", null, 1, 1, JavaExecution.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$
        initEReference(getJavaExecution_VmArgs(), this.getJavaVMProperties(), null, "vmArgs", null, 1, 1, JavaExecution.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$
        initEAttribute(getJavaExecution_WorkingDir(), ecorePackage.getEString(), "workingDir", null, 1, 1, JavaExecution.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$
        initEReference(getJavaExecution_EnvironmentVars(), this.getEnvironmentVariables(), null, "environmentVars", null, 1, 1, JavaExecution.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$

        initEClass(javaVMPropertiesEClass, JavaVMProperties.class, "JavaVMProperties", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$
        initEReference(getJavaVMProperties_SysProperties(), theBehaviorPackage.getCBNameValuePair(), null, "sysProperties", null, 0, -1, JavaVMProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$

        initEClass(environmentVariablesEClass, EnvironmentVariables.class, "EnvironmentVariables", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$
        initEReference(getEnvironmentVariables_EnvVariables(), theBehaviorPackage.getCBNameValuePair(), null, "envVariables", null, 0, -1, EnvironmentVariables.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$

        initEClass(junitExecutionEClass, JunitExecution.class, "JunitExecution", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$
        initEAttribute(getJunitExecution_TestMethodName(), ecorePackage.getEString(), "testMethodName", null, 0, -1, JunitExecution.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$
        initEAttribute(getJunitExecution_JunitRunnerVersion(), ecorePackage.getEShort(), "junitRunnerVersion", null, 1, 1, JunitExecution.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$

        initEClass(projectSourceEClass, ProjectSource.class, "ProjectSource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$
        initEAttribute(getProjectSource_ProjectName(), ecorePackage.getEString(), "projectName", null, 1, 1, ProjectSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$

        initEClass(zipFileEClass, ZipFile.class, "ZipFile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$
        initEAttribute(getZipFile_ZipType(), ecorePackage.getEString(), "zipType", null, 1, 1, ZipFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-N$ //$NON-NLS-N$

        initEClass(jarFileEClass, JarFile.class, "JarFile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-N$

        // Create resource
        createResource("http://com/ibm/rational/test/rtw/se/models/behavior/SeBehavior.ecore"); //$NON-NLS-N$
    }

} //SeBehaviorPackageImpl
