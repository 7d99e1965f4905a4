/*
 * Generates the .testdata file for a stub test into its project's temp folder and returns that
 * file's filesystem path; StubServerLink uses this path as the local file it copies to the server.
 * Both public overloads resolve the temp folder from the test's project and delegate to one
 * private method. That method builds a codegen request with stub preferences, serializes the test
 * through a script definition, then finds the output by the test's id.
 */
package com.ibm.rational.test.lt.ws.stubs.core.manager;

import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.lttest.control.LTTestCodegenRequest;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.ws.stubs.core.codegen.StubsExtensionPreferences;
import com.ibm.rational.test.lt.ws.stubs.core.codegen.WsStubsScriptDefinition;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * Contains a few utility methods for test data generations.
 */
public class TestDataUtils {
    
    /* Methods to generate the test data of a test in the project temp folder.
     * The location of the generated testdata file is returned.
     */
    public static String generateTestData(LTTest input) throws Exception {
        IContainer tmpFolder = LTCorePlugin.getProjectTempFolder(LTestUtils.getResource(input).getProject(), null);
        return internalGenerateTestData(input, tmpFolder);
    }

    public static String generateTestData(IFile input) throws Exception {

        // Loads the test model from the file's workspace path before generating.
        LTTest stub = LttestFactory.eINSTANCE.loadLTTest(input.getFullPath().toPortableString());
        IContainer tmpFolder = LTCorePlugin.getProjectTempFolder(input.getProject(), null);
        return internalGenerateTestData(stub, tmpFolder);
    }

    private static String internalGenerateTestData(LTTest input, IContainer tmpFolder) throws Exception {
        
        EclipseCodegenConfiguration ecc = new EclipseCodegenConfiguration(new StubsExtensionPreferences());
        LTTestCodegenRequest cr = new LTTestCodegenRequest(ecc, (ITestSuite) input.getTest(), tmpFolder);

        WsStubsScriptDefinition sd = new WsStubsScriptDefinition();
        // The script definition must be initialized with the request before serialize runs.
        sd.init(new Object[] {cr});
        sd.setInternalMode(true);
        sd.serialize(input);
        // Called after serialize, once generation is finished.
        sd.hackToCloseZipFileHandle();

        // The output name is the test id plus ".testdata", e.g. id abc gives abc.testdata in the
        // temp folder.
        IResource tesdataRes = tmpFolder.findMember(input.getId() + ".testdata");
        return tesdataRes.getLocation().toPortableString();
    }
}
