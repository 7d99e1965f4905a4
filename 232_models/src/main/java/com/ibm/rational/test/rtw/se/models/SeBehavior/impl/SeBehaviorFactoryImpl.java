package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.rtw.se.models.SeBehavior.EnvironmentVariables;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JarFile;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaVMProperties;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ZipFile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class SeBehaviorFactoryImpl extends EFactoryImpl implements SeBehaviorFactory {

    public static final String copyright = "***************************************************************\r\n" + //$NON-NLS-N$
        "Licensed Materials - Property of IBM\r\n" + //$NON-NLS-N$
        "com.ibm.rational.test.lt.navigator\r\n" + //$NON-NLS-N$
        "\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n" + //$NON-NLS-N$
        "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n" + //$NON-NLS-N$
        "restricted by GSA ADP Schedule Contract with IBM Corp. \r\n" + //$NON-NLS-N$
        "***************************************************************"; //$NON-NLS-N$

    public static SeBehaviorFactory init() {
        try {
            SeBehaviorFactory theSeBehaviorFactory = (SeBehaviorFactory)EPackage.Registry.INSTANCE.getEFactory("http://com/ibm/rational/test/rtw/se/models/behavior/SeBehavior.ecore");
            if (theSeBehaviorFactory != null) {
                return theSeBehaviorFactory;
            }
        }
        catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new SeBehaviorFactoryImpl();
    }

    public SeBehaviorFactoryImpl() {
        super();
    }

    public EObject create(EClass eClass) {
        // classifier IDs as assigned in SeBehaviorPackageImpl.createPackageContents()
        switch (eClass.getClassifierID()) {
            case 0: return createSeleniumTestInvocation();
            case 2: return createTestExecution();
            case 3: return createJavaExecution();
            case 4: return createJavaVMProperties();
            case 5: return createEnvironmentVariables();
            case 6: return createJunitExecution();
            case 7: return createProjectSource();
            case 8: return createZipFile();
            case 9: return createJarFile();
            default:
                throw new IllegalArgumentException(new StringBuilder().append("The class '") //$NON-NLS-N$
                    .append(eClass.getName()).append("' is not a valid classifier").toString()); //$NON-NLS-N$
        }
    }

    @Override
    public SeleniumTestInvocation createSeleniumTestInvocation() {
        SeleniumTestInvocationImpl seleniumTestInvocation = new SeleniumTestInvocationImpl();
        return seleniumTestInvocation;
    }

    @Override
    public TestExecution createTestExecution() {
        TestExecutionImpl testExecution = new TestExecutionImpl();
        return testExecution;
    }

    @Override
    public JavaExecution createJavaExecution() {
        JavaExecutionImpl javaExecution = new JavaExecutionImpl();
        return javaExecution;
    }

    @Override
    public JavaVMProperties createJavaVMProperties() {
        JavaVMPropertiesImpl javaVMProperties = new JavaVMPropertiesImpl();
        return javaVMProperties;
    }

    @Override
    public EnvironmentVariables createEnvironmentVariables() {
        EnvironmentVariablesImpl environmentVariables = new EnvironmentVariablesImpl();
        return environmentVariables;
    }

    @Override
    public JunitExecution createJunitExecution() {
        JunitExecutionImpl junitExecution = new JunitExecutionImpl();
        return junitExecution;
    }

    @Override
    public ProjectSource createProjectSource() {
        ProjectSourceImpl projectSource = new ProjectSourceImpl();
        return projectSource;
    }

    @Override
    public ZipFile createZipFile() {
        ZipFileImpl zipFile = new ZipFileImpl();
        return zipFile;
    }

    @Override
    public JarFile createJarFile() {
        JarFileImpl jarFile = new JarFileImpl();
        return jarFile;
    }

    @Override
    public SeBehaviorPackage getSeBehaviorPackage() {
        return (SeBehaviorPackage)getEPackage();
    }

    public static SeBehaviorPackage getPackage() {
        return SeBehaviorPackage.eINSTANCE;
    }

} //SeBehaviorFactoryImpl
