/*
 * Factory interface that creates the objects of the lttest model, creates or loads an LTTest from
 * a resource, resource name, URI or test suite, and exposes its package.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestFactoryImpl;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public interface LttestFactory extends EFactory {
    /**
     * Shared instance built when the interface is first initialized; interface fields are
     * implicitly public, static and final.
     */
    static LttestFactory eINSTANCE = new LttestFactoryImpl();


    public LTTest createLTTest();


    public LTTest createLTTest(Resource resource);


    public LTTest createLTTest(ITestSuite iTestSuite);


    public LTTransaction createLTTransaction();


    public Datapool createDatapool();


    public LTOptions createLTOptions();


    /**
     * Returns the common CBVersion type, not LTVersion.
     */
    public CBVersion createLTVersion();


    public LTProperties createLTProperties();


    public LTLoop createLTLoop();


    public LTResources createLTResources();


    public LTFeature createLTFeature();


    public LTTest createLTTest(String resourceName);


    public LttestPackage getLttestPackage();


    public LTTest loadLTTest(String uri);


    public LTTest loadLTTest(ITestSuite iTestSuite);

}
