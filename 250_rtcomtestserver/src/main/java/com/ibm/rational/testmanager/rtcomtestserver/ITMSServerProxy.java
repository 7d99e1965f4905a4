/*
 * Exposes the server interface to Java by forwarding each call to a static native method on
 * ITMSServerJNI. Every method passes the inherited native_object handle first and the caller's
 * arguments after it, in the same order. When a result comes back as a long handle, it is wrapped
 * in the proxy class matching the method's return type, and a handle of 0 becomes null; strings
 * and ints are returned unchanged. Java object arguments are turned into native pointers through a
 * ComProxyLocalFrame, which is released in a finally block when the call ends. The class has no
 * fields of its own, so nothing here enforces an order between calls such as login, work and
 * logout.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;
import com.ibm.rjcb.MultithreadedComObjectProxy;

/**
 * Each method is a thin pass-through that adds only handle-to-proxy and object-to-pointer
 * conversion. Argument checks, side effects and the exceptions behind the declared IOException all
 * come from the native calls or the base class, not from code in this class.
 */
public class ITMSServerProxy extends RtcomtestserverBridgeObjectProxy  implements ITMSServer {

    /**
     * Passes both IDs to the base constructor unchanged. Because it is protected, only subclasses
     * and code in this package can choose an interface ID other than the fixed one used below.
     */
    protected ITMSServerProxy(String clsid, String iid) throws java.io.IOException { super(clsid, iid); }

    /**
     * Works like the two-ID constructor, but the interface ID is fixed to this class's own
     * constant, so the caller supplies only the class ID.
     */
    public ITMSServerProxy( String clsid, String unusedName, Object unusedObject ) throws java.io.IOException { super( clsid, "61B2FD73-E41D-11D3-82C5-000000000000" ); }
    /**
     * Wraps a native handle that already exists and needs no interface ID. The methods below build
     * their result proxies the same way, from the nonzero long a native call returns.
     */
    public ITMSServerProxy(long native_object) { super(native_object); }
    /**
     * Adapts an existing proxy object and binds it under the same fixed interface ID that the
     * public class-ID constructor uses.
     */
    public ITMSServerProxy(Object com_proxy_object) throws java.io.IOException { super(com_proxy_object, "61B2FD73-E41D-11D3-82C5-000000000000"); }
    /**
     * Variant of the previous constructor in which the caller names the interface ID instead of
     * taking the fixed one. It is protected, like the two-ID constructor.
     */
    protected ITMSServerProxy(Object com_proxy_object, String iid) throws java.io.IOException { super(com_proxy_object, iid); }

    /**
     * The two int arguments reach the native side exactly as given; this layer neither checks nor
     * converts them, and it gives no meaning of its own to zero or nonzero values.
     */
    public void Login( int bUseLoginService, String bsParamProjectPath, String bsParamUserName, String bsParamPassword, int bShowDialogOnFailure) throws java.io.IOException {
        ITMSServerJNI.Login( native_object, bUseLoginService, bsParamProjectPath, bsParamUserName, bsParamPassword, bShowDialogOnFailure );
    }
    /**
     * Only the handle is passed. This proxy keeps native_object after the call returns, and
     * nothing here clears it or marks it as logged out.
     */
    public void Logout() throws java.io.IOException {
        ITMSServerJNI.Logout( native_object );
    }
    /**
     * A second login entry point with a different set of arguments. The Java side does not track
     * which login was used, or whether any login ran before the other methods are called.
     */
    public void RSLogin( String bsCallerID, String bsProjectPath, String bsUserID, String bsPassword, int bAutoCreate, int bNoGUI, String bsExtraData) throws java.io.IOException {
        ITMSServerJNI.RSLogin( native_object, bsCallerID, bsProjectPath, bsUserID, bsPassword, bAutoCreate, bNoGUI, bsExtraData );
    }

    /**
     * Twelve values follow the handle in declared order. All of them except lUCMLevel are strings,
     * so passing two of them in swapped positions still compiles, and nothing in this method
     * detects it.
     */
    public void CreateTestDatastore( String bsDSPath, String bsUserGroupDSPath, String bsProjPath, String bsProjName, String bsDSInitPath, int lUCMLevel, String bsUserGroupDSInitPath, String bsDBType, String bsProtocols, String bsHostName, String bsPhysicalLocation, String bsServerName ) throws java.io.IOException {
        ITMSServerJNI.CreateTestDatastore( native_object, bsDSPath, bsUserGroupDSPath, bsProjPath, bsProjName, bsDSInitPath, lUCMLevel, bsUserGroupDSInitPath, bsDBType, bsProtocols, bsHostName, bsPhysicalLocation, bsServerName );
    }
    public ITMSTestPlan CreateTestPlan() throws java.io.IOException {
        // The local starts at 0 and is then overwritten by the native result. For example, a
        // returned handle of 0 yields null below, while any other value, say 42, yields a new
        // ITMSTestPlanProxy wrapping 42.
        long ppiTestPlan = 0;
        ppiTestPlan = ITMSServerJNI.CreateTestPlan( native_object );
        // Each call builds a fresh proxy. Two calls that get the same native handle back therefore
        // return two distinct Java objects, so comparing results with == does not show whether
        // they refer to the same plan.
        return ppiTestPlan == 0 ? null : new ITMSTestPlanProxy( ppiTestPlan );
    }
    /**
     * Lookup by UID string. A null result only means the native call returned handle 0, and
     * callers need to check for it before using the plan.
     */
    public ITMSTestPlan GetTestPlan( String bsUID) throws java.io.IOException {
        long ppiTestPlan = 0;
        ppiTestPlan = ITMSServerJNI.GetTestPlan( native_object, bsUID );
        return ppiTestPlan == 0 ? null : new ITMSTestPlanProxy( ppiTestPlan );
    }
    /**
     * Delete methods return nothing. The only outcomes visible in Java are a normal return or an
     * IOException, because the Java side reports no count or status.
     */
    public void DeleteTestPlan( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteTestPlan( native_object, bsUID );
    }
    /**
     * Every collection getter in this class returns the same ITMSAssetColProxy wrapper, whatever
     * kind of asset it lists. The element kind is therefore not carried by the Java return type.
     */
    public ITMSAssetCol getTestPlans() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getTestPlans( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Returns a sub-server reached through this server's handle. It gets its own proxy around the
     * handle the native call yields, and null if that handle is 0.
     */
    public ITMSTestScriptServer getTestScriptServer() throws java.io.IOException {
        long ppiTMSTestScriptServer = 0;
        ppiTMSTestScriptServer = ITMSServerJNI.getTestScriptServer( native_object );
        return ppiTMSTestScriptServer == 0 ? null : new ITMSTestScriptServerProxy( ppiTMSTestScriptServer );
    }
    /**
     * The typed create methods take no description. They return the new native object wrapped in
     * its proxy, or null when the native call returns 0.
     */
    public ITMSConfiguration CreateConfiguration() throws java.io.IOException {
        long ppiConfiguration = 0;
        ppiConfiguration = ITMSServerJNI.CreateConfiguration( native_object );
        return ppiConfiguration == 0 ? null : new ITMSConfigurationProxy( ppiConfiguration );
    }
    /**
     * Uses the same UID-lookup pattern as GetTestPlan, but the result is wrapped as an
     * ITMSConfigurationProxy.
     */
    public ITMSConfiguration GetConfiguration( String bsUID) throws java.io.IOException {
        long ppiConfiguration = 0;
        ppiConfiguration = ITMSServerJNI.GetConfiguration( native_object, bsUID );
        return ppiConfiguration == 0 ? null : new ITMSConfigurationProxy( ppiConfiguration );
    }
    /**
     * Takes the same UID string that GetConfiguration accepts. There is no Java-side check that
     * the configuration exists before the delete is forwarded.
     */
    public void DeleteConfiguration( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteConfiguration( native_object, bsUID );
    }
    public ITMSAssetCol getConfigurations() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getConfigurations( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Iterations follow the same create, get, delete and list pattern as test plans and
     * configurations. Each of the four is a separate native call with no shared Java state.
     */
    public ITMSIteration CreateIteration() throws java.io.IOException {
        long ppiIteration = 0;
        ppiIteration = ITMSServerJNI.CreateIteration( native_object );
        return ppiIteration == 0 ? null : new ITMSIterationProxy( ppiIteration );
    }
    public ITMSIteration GetIteration( String bsUID) throws java.io.IOException {
        long ppiIteration = 0;
        ppiIteration = ITMSServerJNI.GetIteration( native_object, bsUID );
        return ppiIteration == 0 ? null : new ITMSIterationProxy( ppiIteration );
    }
    public void DeleteIteration( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteIteration( native_object, bsUID );
    }
    public ITMSAssetCol getIterations() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getIterations( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Input types use the same four-method pattern. Each result is wrapped in
     * ITMSTestInputTypeProxy when nonzero.
     */
    public ITMSTestInputType CreateTestInputType() throws java.io.IOException {
        long ppiTestInputType = 0;
        ppiTestInputType = ITMSServerJNI.CreateTestInputType( native_object );
        return ppiTestInputType == 0 ? null : new ITMSTestInputTypeProxy( ppiTestInputType );
    }
    public ITMSTestInputType GetTestInputType( String bsUID) throws java.io.IOException {
        long ppiTestInputType = 0;
        ppiTestInputType = ITMSServerJNI.GetTestInputType( native_object, bsUID );
        return ppiTestInputType == 0 ? null : new ITMSTestInputTypeProxy( ppiTestInputType );
    }
    public void DeleteTestInputType( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteTestInputType( native_object, bsUID );
    }
    public ITMSAssetCol getTestInputTypes() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getTestInputTypes( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Computers follow the same create, get, delete and list pattern. A separate name-based
     * lookup, GetComputerByName, appears further down.
     */
    public ITMSComputer CreateComputer() throws java.io.IOException {
        long ppiComputer = 0;
        ppiComputer = ITMSServerJNI.CreateComputer( native_object );
        return ppiComputer == 0 ? null : new ITMSComputerProxy( ppiComputer );
    }
    public ITMSComputer GetComputer( String bsUID) throws java.io.IOException {
        long ppiComputer = 0;
        ppiComputer = ITMSServerJNI.GetComputer( native_object, bsUID );
        return ppiComputer == 0 ? null : new ITMSComputerProxy( ppiComputer );
    }
    public void DeleteComputer( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteComputer( native_object, bsUID );
    }
    public ITMSAssetCol getComputers() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getComputers( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Computer lists have their own proxy type and their own native calls, separate from the
     * single-computer methods above.
     */
    public ITMSComputerList CreateComputerList() throws java.io.IOException {
        long ppiComputerList = 0;
        ppiComputerList = ITMSServerJNI.CreateComputerList( native_object );
        return ppiComputerList == 0 ? null : new ITMSComputerListProxy( ppiComputerList );
    }
    public ITMSComputerList GetComputerList( String bsUID) throws java.io.IOException {
        long ppiComputerList = 0;
        ppiComputerList = ITMSServerJNI.GetComputerList( native_object, bsUID );
        return ppiComputerList == 0 ? null : new ITMSComputerListProxy( ppiComputerList );
    }
    public void DeleteComputerList( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteComputerList( native_object, bsUID );
    }
    public ITMSAssetCol getComputerLists() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getComputerLists( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Unlike the typed create methods, this one chooses the kind of asset through the bsTypeID
     * string. It returns a plain Object wrapped in MultithreadedComObjectProxy, so the caller must
     * convert it to the interface it expects.
     */
    public Object CreateTestAsset( String bsTypeID) throws java.io.IOException {
        long pResult = 0;
        pResult = ITMSServerJNI.CreateTestAsset( native_object, bsTypeID );
        return pResult == 0 ? null : new MultithreadedComObjectProxy( pResult );
    }
    /**
     * Deletes by UID alone, with no type string, unlike CreateTestAsset and GetTestAssets, which
     * both take bsTypeID.
     */
    public void DeleteTestAsset( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteTestAsset( native_object, bsUID );
    }
    /**
     * Lists assets of the type named by the string, using the same ITMSAssetColProxy wrapper as
     * the typed list getters.
     */
    public ITMSAssetCol GetTestAssets( String bsTypeID) throws java.io.IOException {
        long pVal = 0;
        pVal = ITMSServerJNI.GetTestAssets( native_object, bsTypeID );
        return pVal == 0 ? null : new ITMSAssetColProxy( pVal );
    }
    /**
     * The generic lookup returns an untyped MultithreadedComObjectProxy, in contrast with the
     * typed getters, which return specific proxy classes.
     */
    public Object GetTestAsset( String bsUID) throws java.io.IOException {
        long pVal = 0;
        pVal = ITMSServerJNI.GetTestAsset( native_object, bsUID );
        return pVal == 0 ? null : new MultithreadedComObjectProxy( pVal );
    }
    /**
     * Returns descriptors rather than assets. The result uses ITMSTestAssetDescriptorColProxy, not
     * the ITMSAssetColProxy used by the list getters.
     */
    public ITMSTestAssetDescriptorCol GetChildren( String bsUID, String bsTypeID) throws java.io.IOException {
        long ppiTMSAssetDescriptorCol = 0;
        ppiTMSAssetDescriptorCol = ITMSServerJNI.GetChildren( native_object, bsUID, bsTypeID );
        return ppiTMSAssetDescriptorCol == 0 ? null : new ITMSTestAssetDescriptorColProxy( ppiTMSAssetDescriptorCol );
    }
    public ITMSSchema getSchema() throws java.io.IOException {
        long pVal = 0;
        pVal = ITMSServerJNI.getSchema( native_object );
        return pVal == 0 ? null : new ITMSSchemaProxy( pVal );
    }
    public ITMSTestInputSource GetTestInputSource( String bsUID) throws java.io.IOException {
        long ppiTestInputSource = 0;
        ppiTestInputSource = ITMSServerJNI.GetTestInputSource( native_object, bsUID );
        return ppiTestInputSource == 0 ? null : new ITMSTestInputSourceProxy( ppiTestInputSource );
    }
    public void DeleteTestInputSource( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteTestInputSource( native_object, bsUID );
    }
    public ITMSAssetCol getTestInputSources() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getTestInputSources( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * The answer comes back as a raw int, not a boolean. The initial 0 is always overwritten, so
     * the returned value is exactly what the native call produced.
     */
    public int HasChildren( String bsUID, String bsTypeID) throws java.io.IOException {
        int pFlag = 0;
        pFlag = ITMSServerJNI.HasChildren( native_object, bsUID, bsTypeID );
        return pFlag;
    }
    public ITMSTestCaseFolder GetTestCaseFolder( String bsUID) throws java.io.IOException {
        long ppiTestCaseFolder = 0;
        ppiTestCaseFolder = ITMSServerJNI.GetTestCaseFolder( native_object, bsUID );
        return ppiTestCaseFolder == 0 ? null : new ITMSTestCaseFolderProxy( ppiTestCaseFolder );
    }
    public ITMSTestCase GetTestCase( String bsUID) throws java.io.IOException {
        long ppiTestCase = 0;
        ppiTestCase = ITMSServerJNI.GetTestCase( native_object, bsUID );
        return ppiTestCase == 0 ? null : new ITMSTestCaseProxy( ppiTestCase );
    }
    /**
     * hWnd is passed as an int, and pProject, an untyped Object, is converted through the frame
     * with a null class argument. A null project becomes pointer 0 without touching the frame.
     */
    public String CreateTestDatastoreUI( int hWnd, Object pProject) throws java.io.IOException {
        // The frame holds the native pointers made for this call's object arguments. It is created
        // before the try so that the finally block can release it on every exit path.
        ComProxyLocalFrame _cplf0 = new ComProxyLocalFrame();
        String pbsTDSPath;
        try
        {
            // The conditional keeps nativeObject from being called with null, so a missing project
            // reaches the native side as 0.
            pbsTDSPath = ITMSServerJNI.CreateTestDatastoreUI( native_object, hWnd, ((pProject == null) ? 0 : _cplf0.nativeObject( pProject, null )) );
        }
        finally
        {
            // Because release sits in finally, it runs whether the native method returns a path or
            // throws, so the converted pointer never outlives this call.
            _cplf0.release();
        }
        // The string is captured inside the try and returned only after release, so the value the
        // caller gets is an ordinary Java String independent of the frame.
        return pbsTDSPath;
    }
    /**
     * Script sources can be fetched, deleted and listed here, but they are created through the
     * argument-taking CreateTestScriptSource method further down.
     */
    public ITMSTestScriptSource GetTestScriptSource( String bsUID) throws java.io.IOException {
        long ppiTestScriptSource = 0;
        ppiTestScriptSource = ITMSServerJNI.GetTestScriptSource( native_object, bsUID );
        return ppiTestScriptSource == 0 ? null : new ITMSTestScriptSourceProxy( ppiTestScriptSource );
    }
    public void DeleteTestScriptSource( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteTestScriptSource( native_object, bsUID );
    }
    public ITMSAssetCol getTestScriptSources() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getTestScriptSources( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Script types follow the plain four-method pattern, with ITMSTestScriptTypeProxy as the
     * wrapper.
     */
    public ITMSTestScriptType CreateTestScriptType() throws java.io.IOException {
        long ppiTestScriptType = 0;
        ppiTestScriptType = ITMSServerJNI.CreateTestScriptType( native_object );
        return ppiTestScriptType == 0 ? null : new ITMSTestScriptTypeProxy( ppiTestScriptType );
    }
    public ITMSTestScriptType GetTestScriptType( String bsUID) throws java.io.IOException {
        long ppiTestScriptType = 0;
        ppiTestScriptType = ITMSServerJNI.GetTestScriptType( native_object, bsUID );
        return ppiTestScriptType == 0 ? null : new ITMSTestScriptTypeProxy( ppiTestScriptType );
    }
    public void DeleteTestScriptType( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteTestScriptType( native_object, bsUID );
    }
    public ITMSAssetCol getTestScriptTypes() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getTestScriptTypes( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Returns whatever user object the native side reports for this handle, or null if that handle
     * is 0. Nothing here links the result to an earlier Login or RSLogin call.
     */
    public ITMSUser getCurrentUser() throws java.io.IOException {
        long ppiUser = 0;
        ppiUser = ITMSServerJNI.getCurrentUser( native_object );
        return ppiUser == 0 ? null : new ITMSUserProxy( ppiUser );
    }
    /**
     * Input sources are created with no argument and return a proxy, whereas script sources are
     * created by passing in an existing object.
     */
    public ITMSTestInputSource CreateTestInputSource() throws java.io.IOException {
        long ppiTestInputSource = 0;
        ppiTestInputSource = ITMSServerJNI.CreateTestInputSource( native_object );
        return ppiTestInputSource == 0 ? null : new ITMSTestInputSourceProxy( ppiTestInputSource );
    }
    /**
     * Configuration variables follow the same create, get, delete and list pattern, each step
     * being a single native call.
     */
    public ITMSConfigurationVariable CreateConfigurationVariable() throws java.io.IOException {
        long ppiConfigurationVariable = 0;
        ppiConfigurationVariable = ITMSServerJNI.CreateConfigurationVariable( native_object );
        return ppiConfigurationVariable == 0 ? null : new ITMSConfigurationVariableProxy( ppiConfigurationVariable );
    }
    public ITMSConfigurationVariable GetConfigurationVariable( String bsUID) throws java.io.IOException {
        long ppiConfigurationVariable = 0;
        ppiConfigurationVariable = ITMSServerJNI.GetConfigurationVariable( native_object, bsUID );
        return ppiConfigurationVariable == 0 ? null : new ITMSConfigurationVariableProxy( ppiConfigurationVariable );
    }
    public void DeleteConfigurationVariable( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteConfigurationVariable( native_object, bsUID );
    }
    public ITMSAssetCol getConfigurationVariables() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getConfigurationVariables( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * The report kind is an int code passed through unchecked. The same kind of code is needed
     * again by getLoadTestReports and by the by-name lookup and delete methods, which take it
     * alongside the name.
     */
    public ITMSLoadTestReport CreateLoadTestReport( int lType) throws java.io.IOException {
        long ppiLoadTestReport = 0;
        ppiLoadTestReport = ITMSServerJNI.CreateLoadTestReport( native_object, lType );
        return ppiLoadTestReport == 0 ? null : new ITMSLoadTestReportProxy( ppiLoadTestReport );
    }
    public ITMSLoadTestReport GetLoadTestReport( String bsUID) throws java.io.IOException {
        long ppiLoadTestReport = 0;
        ppiLoadTestReport = ITMSServerJNI.GetLoadTestReport( native_object, bsUID );
        return ppiLoadTestReport == 0 ? null : new ITMSLoadTestReportProxy( ppiLoadTestReport );
    }
    public void DeleteLoadTestReport( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteLoadTestReport( native_object, bsUID );
    }
    /**
     * Both strings are forwarded unchanged. The method returns nothing, so which items were
     * checked in is not visible to Java.
     */
    public void CheckInAll( String bsTDSPath, String bsActivityName) throws java.io.IOException {
        ITMSServerJNI.CheckInAll( native_object, bsTDSPath, bsActivityName );
    }
    /**
     * The window handle is taken as an int and forwarded as is, as in the other UI methods that
     * take hWnd first.
     */
    public void CheckInAllUI( int hWnd, String bsTDSPath) throws java.io.IOException {
        ITMSServerJNI.CheckInAllUI( native_object, hWnd, bsTDSPath );
    }
    /**
     * Builds follow the standard pattern and also have name-based get and delete methods further
     * down.
     */
    public ITMSBuild CreateBuild() throws java.io.IOException {
        long ppiBuild = 0;
        ppiBuild = ITMSServerJNI.CreateBuild( native_object );
        return ppiBuild == 0 ? null : new ITMSBuildProxy( ppiBuild );
    }
    public ITMSBuild GetBuild( String bsUID) throws java.io.IOException {
        long ppiBuild = 0;
        ppiBuild = ITMSServerJNI.GetBuild( native_object, bsUID );
        return ppiBuild == 0 ? null : new ITMSBuildProxy( ppiBuild );
    }
    public void DeleteBuild( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteBuild( native_object, bsUID );
    }
    public ITMSAssetCol getBuilds() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getBuilds( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    public ITMSLogEventPropertyType CreateLogEventPropertyType() throws java.io.IOException {
        long ppiLogEventPropertyType = 0;
        ppiLogEventPropertyType = ITMSServerJNI.CreateLogEventPropertyType( native_object );
        return ppiLogEventPropertyType == 0 ? null : new ITMSLogEventPropertyTypeProxy( ppiLogEventPropertyType );
    }
    public ITMSLogEventPropertyType GetLogEventPropertyType( String bsUID) throws java.io.IOException {
        long ppiLogEventPropertyType = 0;
        ppiLogEventPropertyType = ITMSServerJNI.GetLogEventPropertyType( native_object, bsUID );
        return ppiLogEventPropertyType == 0 ? null : new ITMSLogEventPropertyTypeProxy( ppiLogEventPropertyType );
    }
    public void DeleteLogEventPropertyType( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteLogEventPropertyType( native_object, bsUID );
    }
    public ITMSAssetCol getLogEventPropertyTypes() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getLogEventPropertyTypes( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Returns a second sub-server through this server's handle, wrapped in
     * ITMSUserGroupServerProxy, or null if the handle is 0.
     */
    public ITMSUserGroupServer getUserGroupServer() throws java.io.IOException {
        long ppiTMSUserGroupServer = 0;
        ppiTMSUserGroupServer = ITMSServerJNI.getUserGroupServer( native_object );
        return ppiTMSUserGroupServer == 0 ? null : new ITMSUserGroupServerProxy( ppiTMSUserGroupServer );
    }
    /**
     * Even though the local is named for a plain test case, the handle is wrapped as an
     * ITMSConfiguredTestCaseProxy, matching the return type.
     */
    public ITMSConfiguredTestCase GetConfiguredTestCase( String bsUID) throws java.io.IOException {
        long ppiTestCase = 0;
        ppiTestCase = ITMSServerJNI.GetConfiguredTestCase( native_object, bsUID );
        return ppiTestCase == 0 ? null : new ITMSConfiguredTestCaseProxy( ppiTestCase );
    }
    /**
     * Uses the same frame pattern as CreateTestDatastoreUI: the project object is converted with a
     * null class, a null project is sent as 0, the frame is released in finally, and the string is
     * returned afterwards.
     */
    public String SelectTestDatastoreUI( int hWnd, Object piProject) throws java.io.IOException {
        ComProxyLocalFrame _cplf0 = new ComProxyLocalFrame();
        String pbsTDSPath;
        try
        {
            pbsTDSPath = ITMSServerJNI.SelectTestDatastoreUI( native_object, hWnd, ((piProject == null) ? 0 : _cplf0.nativeObject( piProject, null )) );
        }
        finally
        {
            _cplf0.release();
        }
        return pbsTDSPath;
    }
    /**
     * Same shape as the other UI methods that return a path: the project pointer is held by the
     * frame only for the duration of the call.
     */
    public String AddTestDatastoreToCMUI( int hWnd, Object piProject) throws java.io.IOException {
        ComProxyLocalFrame _cplf0 = new ComProxyLocalFrame();
        String pbsTDSPath;
        try
        {
            pbsTDSPath = ITMSServerJNI.AddTestDatastoreToCMUI( native_object, hWnd, ((piProject == null) ? 0 : _cplf0.nativeObject( piProject, null )) );
        }
        finally
        {
            _cplf0.release();
        }
        return pbsTDSPath;
    }
    /**
     * The removal counterpart of the previous method, with identical argument handling and release
     * order.
     */
    public String RemoveTestDatastoreFromCMUI( int hWnd, Object piProject) throws java.io.IOException {
        ComProxyLocalFrame _cplf0 = new ComProxyLocalFrame();
        String pbsTDSPath;
        try
        {
            pbsTDSPath = ITMSServerJNI.RemoveTestDatastoreFromCMUI( native_object, hWnd, ((piProject == null) ? 0 : _cplf0.nativeObject( piProject, null )) );
        }
        finally
        {
            _cplf0.release();
        }
        return pbsTDSPath;
    }
    /**
     * Although nothing is returned, the frame still has to be released, so the try and finally are
     * kept even in this void method.
     */
    public void DisplayTestDatastoreProperties( int hWnd, Object piProject, String bsTDSPath) throws java.io.IOException {
        ComProxyLocalFrame _cplf0 = new ComProxyLocalFrame();
        try
        {
            ITMSServerJNI.DisplayTestDatastoreProperties( native_object, hWnd, ((piProject == null) ? 0 : _cplf0.nativeObject( piProject, null )), bsTDSPath );
        }
        finally
        {
            _cplf0.release();
        }
    }
    /**
     * Takes both an old and a new path together with lUCMLevel. The signature is identical to
     * RemoveTestDatastoreFromCM, so the two are told apart only by name.
     */
    public void AddTestDatastoreToCM( String bsOldTDSPath, String bsNewTDSPath, String bsProjectName, int lUCMLevel) throws java.io.IOException {
        ITMSServerJNI.AddTestDatastoreToCM( native_object, bsOldTDSPath, bsNewTDSPath, bsProjectName, lUCMLevel );
    }
    public void RemoveTestDatastoreFromCM( String bsOldTDSPath, String bsNewTDSPath, String bsProjectName, int lUCMLevel) throws java.io.IOException {
        ITMSServerJNI.RemoveTestDatastoreFromCM( native_object, bsOldTDSPath, bsNewTDSPath, bsProjectName, lUCMLevel );
    }
    /**
     * The three int codes are forwarded as given, and the text is returned exactly as the native
     * call produces it.
     */
    public String GetMessageText( int cid, int sID, int mid) throws java.io.IOException {
        String pText;
        pText = ITMSServerJNI.GetMessageText( native_object, cid, sID, mid );
        return pText;
    }
    /**
     * Unlike the other list getters, this one takes a type code, so only reports of that kind come
     * back in the shared collection wrapper.
     */
    public ITMSAssetCol getLoadTestReports( int lTypeID) throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getLoadTestReports( native_object, lTypeID );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * The local is named pi rather than ppi, but the handling is the same: 0 gives null, and any
     * other handle becomes a new ITMSCoreServerProxy.
     */
    public ITMSCoreServer getCoreServer() throws java.io.IOException {
        long piTMSCoreServer = 0;
        piTMSCoreServer = ITMSServerJNI.getCoreServer( native_object );
        return piTMSCoreServer == 0 ? null : new ITMSCoreServerProxy( piTMSCoreServer );
    }
    /**
     * Suites follow the standard four methods and also have name-based get and delete methods
     * further down.
     */
    public ITMSSuite CreateSuite() throws java.io.IOException {
        long ppiSuite = 0;
        ppiSuite = ITMSServerJNI.CreateSuite( native_object );
        return ppiSuite == 0 ? null : new ITMSSuiteProxy( ppiSuite );
    }
    public ITMSSuite GetSuite( String bsUID) throws java.io.IOException {
        long ppiSuite = 0;
        ppiSuite = ITMSServerJNI.GetSuite( native_object, bsUID );
        return ppiSuite == 0 ? null : new ITMSSuiteProxy( ppiSuite );
    }
    public void DeleteSuite( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteSuite( native_object, bsUID );
    }
    public ITMSAssetCol getSuites() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getSuites( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Unlike the other create methods, this one returns nothing and takes an existing
     * ITMSTestScriptSource. The object is converted with ITMSTestScriptSource.class as its
     * interface, and null is sent as 0.
     */
    public void CreateTestScriptSource( ITMSTestScriptSource ppiTestScriptSource) throws java.io.IOException {
        ComProxyLocalFrame _cplf0 = new ComProxyLocalFrame();
        try
        {
            ITMSServerJNI.CreateTestScriptSource( native_object, ((ppiTestScriptSource == null) ? 0 : _cplf0.nativeObject( ppiTestScriptSource, ITMSTestScriptSource.class )) );
        }
        finally
        {
            _cplf0.release();
        }
    }
    /**
     * Returns the path string straight from the native call, with no Java-side caching, so each
     * call queries the native object again.
     */
    public String getProjectPath() throws java.io.IOException {
        String pbsProjectPath;
        pbsProjectPath = ITMSServerJNI.getProjectPath( native_object );
        return pbsProjectPath;
    }
    public String getProjectName() throws java.io.IOException {
        String pbsProjectName;
        pbsProjectName = ITMSServerJNI.getProjectName( native_object );
        return pbsProjectName;
    }
    /**
     * The name-based lookups mirror the UID lookups and all use a local called ppiAsset. A 0
     * handle, for example when no asset has that name on the native side, yields null.
     */
    public ITMSTestPlan GetTestPlanByName( String bsName) throws java.io.IOException {
        long ppiAsset = 0;
        ppiAsset = ITMSServerJNI.GetTestPlanByName( native_object, bsName );
        return ppiAsset == 0 ? null : new ITMSTestPlanProxy( ppiAsset );
    }
    /**
     * Deletes by name rather than UID. There is no Java-side check that the name is unique or that
     * an asset with that name exists.
     */
    public void DeleteTestPlanByName( String bsName) throws java.io.IOException {
        ITMSServerJNI.DeleteTestPlanByName( native_object, bsName );
    }
    public ITMSConfiguration GetConfigurationByName( String bsName) throws java.io.IOException {
        long ppiAsset = 0;
        ppiAsset = ITMSServerJNI.GetConfigurationByName( native_object, bsName );
        return ppiAsset == 0 ? null : new ITMSConfigurationProxy( ppiAsset );
    }
    public void DeleteConfigurationByName( String bsName) throws java.io.IOException {
        ITMSServerJNI.DeleteConfigurationByName( native_object, bsName );
    }
    public ITMSBuild GetBuildByName( String bsName) throws java.io.IOException {
        long ppiAsset = 0;
        ppiAsset = ITMSServerJNI.GetBuildByName( native_object, bsName );
        return ppiAsset == 0 ? null : new ITMSBuildProxy( ppiAsset );
    }
    public void DeleteBuildByName( String bsName) throws java.io.IOException {
        ITMSServerJNI.DeleteBuildByName( native_object, bsName );
    }
    public ITMSIteration GetIterationByName( String bsName) throws java.io.IOException {
        long ppiAsset = 0;
        ppiAsset = ITMSServerJNI.GetIterationByName( native_object, bsName );
        return ppiAsset == 0 ? null : new ITMSIterationProxy( ppiAsset );
    }
    public void DeleteIterationByName( String bsName) throws java.io.IOException {
        ITMSServerJNI.DeleteIterationByName( native_object, bsName );
    }
    /**
     * The type code comes before the name, and DeleteLoadTestReportByName uses the same order, so
     * the two must be called with matching arguments.
     */
    public ITMSLoadTestReport GetLoadTestReportByName( int lType, String bsName) throws java.io.IOException {
        long ppiAsset = 0;
        ppiAsset = ITMSServerJNI.GetLoadTestReportByName( native_object, lType, bsName );
        return ppiAsset == 0 ? null : new ITMSLoadTestReportProxy( ppiAsset );
    }
    public void DeleteLoadTestReportByName( int lType, String bsName) throws java.io.IOException {
        ITMSServerJNI.DeleteLoadTestReportByName( native_object, lType, bsName );
    }
    public ITMSSuite GetSuiteByName( String bsName) throws java.io.IOException {
        long ppiAsset = 0;
        ppiAsset = ITMSServerJNI.GetSuiteByName( native_object, bsName );
        return ppiAsset == 0 ? null : new ITMSSuiteProxy( ppiAsset );
    }
    public void DeleteSuiteByName( String bsName) throws java.io.IOException {
        ITMSServerJNI.DeleteSuiteByName( native_object, bsName );
    }
    /**
     * Both inputs are strings and the result is a UID string, so no proxy is built here.
     */
    public String GetRationalTestScriptSourceUID( String bsScriptName, String bsDatastorePath) throws java.io.IOException {
        String pbsUID;
        pbsUID = ITMSServerJNI.GetRationalTestScriptSourceUID( native_object, bsScriptName, bsDatastorePath );
        return pbsUID;
    }
    /**
     * Returns the type as a raw int code taken directly from the native call.
     */
    public int GetRationalTestScriptTypeFromSourceUID( String bsUID) throws java.io.IOException {
        int plType = 0;
        plType = ITMSServerJNI.GetRationalTestScriptTypeFromSourceUID( native_object, bsUID );
        return plType;
    }
    /**
     * Log filters use the standard four methods. A filter UID is also one of the inputs to
     * ExportTestLog below.
     */
    public ITMSLogFilter CreateLogFilter() throws java.io.IOException {
        long ppiLogFilter = 0;
        ppiLogFilter = ITMSServerJNI.CreateLogFilter( native_object );
        return ppiLogFilter == 0 ? null : new ITMSLogFilterProxy( ppiLogFilter );
    }
    public ITMSLogFilter GetLogFilter( String bsUID) throws java.io.IOException {
        long ppiLogFilter = 0;
        ppiLogFilter = ITMSServerJNI.GetLogFilter( native_object, bsUID );
        return ppiLogFilter == 0 ? null : new ITMSLogFilterProxy( ppiLogFilter );
    }
    public void DeleteLogFilter( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteLogFilter( native_object, bsUID );
    }
    public ITMSAssetCol getLogFilters() throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getLogFilters( native_object );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * As with load-test reports, creation takes a type code that is forwarded unchecked.
     */
    public ITMSTestCaseReport CreateTestCaseReport( int lType) throws java.io.IOException {
        long ppiTestCaseReport = 0;
        ppiTestCaseReport = ITMSServerJNI.CreateTestCaseReport( native_object, lType );
        return ppiTestCaseReport == 0 ? null : new ITMSTestCaseReportProxy( ppiTestCaseReport );
    }
    public ITMSTestCaseReport GetTestCaseReport( String bsUID) throws java.io.IOException {
        long ppiTestCaseReport = 0;
        ppiTestCaseReport = ITMSServerJNI.GetTestCaseReport( native_object, bsUID );
        return ppiTestCaseReport == 0 ? null : new ITMSTestCaseReportProxy( ppiTestCaseReport );
    }
    public void DeleteTestCaseReport( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DeleteTestCaseReport( native_object, bsUID );
    }
    /**
     * Lists only reports of the given type code, using the shared collection wrapper.
     */
    public ITMSAssetCol getTestCaseReports( int lTypeID) throws java.io.IOException {
        long ppiTMSAssetCol = 0;
        ppiTMSAssetCol = ITMSServerJNI.getTestCaseReports( native_object, lTypeID );
        return ppiTMSAssetCol == 0 ? null : new ITMSAssetColProxy( ppiTMSAssetCol );
    }
    /**
     * Same argument order as the load-test-report lookup by name: type code first, then name.
     */
    public ITMSTestCaseReport GetTestCaseReportByName( int lType, String bsName) throws java.io.IOException {
        long ppiAsset = 0;
        ppiAsset = ITMSServerJNI.GetTestCaseReportByName( native_object, lType, bsName );
        return ppiAsset == 0 ? null : new ITMSTestCaseReportProxy( ppiAsset );
    }
    public void DeleteTestCaseReportByName( int lType, String bsName) throws java.io.IOException {
        ITMSServerJNI.DeleteTestCaseReportByName( native_object, lType, bsName );
    }
    /**
     * Returns an untyped session object wrapped in MultithreadedComObjectProxy, like the generic
     * asset getters, so this class does not know its interface.
     */
    public Object getClearQuestSession() throws java.io.IOException {
        long pVal = 0;
        pVal = ITMSServerJNI.getClearQuestSession( native_object );
        return pVal == 0 ? null : new MultithreadedComObjectProxy( pVal );
    }
    public String getClearQuestVPDataPath() throws java.io.IOException {
        String pbsPath;
        pbsPath = ITMSServerJNI.getClearQuestVPDataPath( native_object );
        return pbsPath;
    }
    public void AssociateRequisiteProProject( String bsProjectPath) throws java.io.IOException {
        ITMSServerJNI.AssociateRequisiteProProject( native_object, bsProjectPath );
    }
    /**
     * The only name-based lookup for computers. There is no matching delete-by-name method in this
     * class.
     */
    public ITMSComputer GetComputerByName( String bsName) throws java.io.IOException {
        long ppiComputer = 0;
        ppiComputer = ITMSServerJNI.GetComputerByName( native_object, bsName );
        return ppiComputer == 0 ? null : new ITMSComputerProxy( ppiComputer );
    }
    public String GetRequisiteProTestInputSourceUID( String bsReqProDatastorePath) throws java.io.IOException {
        String pbsUID;
        pbsUID = ITMSServerJNI.GetRequisiteProTestInputSourceUID( native_object, bsReqProDatastorePath );
        return pbsUID;
    }
    /**
     * Returns an input-source proxy for the given UID through a native call separate from
     * GetTestInputSource, even though both results use the same wrapper class.
     */
    public ITMSTestInputSource GetConnectedTestInputSource( String bsUID) throws java.io.IOException {
        long ppiTestInputSource = 0;
        ppiTestInputSource = ITMSServerJNI.GetConnectedTestInputSource( native_object, bsUID );
        return ppiTestInputSource == 0 ? null : new ITMSTestInputSourceProxy( ppiTestInputSource );
    }
    /**
     * Returns the event server as a proxy, or null if the native handle is 0.
     */
    public ITMSEventServer getEventServer() throws java.io.IOException {
        long ppiEventServer = 0;
        ppiEventServer = ITMSServerJNI.getEventServer( native_object );
        return ppiEventServer == 0 ? null : new ITMSEventServerProxy( ppiEventServer );
    }
    public ITMSTestCaseReportGenerator CreateTestCaseReportGenerator() throws java.io.IOException {
        long ppiTestCaseReportGenerator = 0;
        ppiTestCaseReportGenerator = ITMSServerJNI.CreateTestCaseReportGenerator( native_object );
        return ppiTestCaseReportGenerator == 0 ? null : new ITMSTestCaseReportGeneratorProxy( ppiTestCaseReportGenerator );
    }
    public String getDatastorePath() throws java.io.IOException {
        String pbsDatastorePath;
        pbsDatastorePath = ITMSServerJNI.getDatastorePath( native_object );
        return pbsDatastorePath;
    }
    /**
     * AddLockExclusive, RemoveLock and IsLocked all key on the same path string. Nothing in Java
     * pairs an add with a remove, so releasing each lock taken here is left to the caller.
     */
    public void AddLockExclusive( String bsPath) throws java.io.IOException {
        ITMSServerJNI.AddLockExclusive( native_object, bsPath );
    }
    public void RemoveLock( String bsPath) throws java.io.IOException {
        ITMSServerJNI.RemoveLock( native_object, bsPath );
    }
    /**
     * The lock state is returned as a raw int, the same way HasChildren returns its answer.
     */
    public int IsLocked( String bsPath) throws java.io.IOException {
        int pbFlag = 0;
        pbFlag = ITMSServerJNI.IsLocked( native_object, bsPath );
        return pbFlag;
    }
    public void DetachDatastore( String bsDSPath) throws java.io.IOException {
        ITMSServerJNI.DetachDatastore( native_object, bsDSPath );
    }
    /**
     * Stores a value under a name. GetDSValue reads values back by name, but the pairing exists
     * only on the native side.
     */
    public void PutDSValue( String bsName, String bsValue) throws java.io.IOException {
        ITMSServerJNI.PutDSValue( native_object, bsName, bsValue );
    }
    /**
     * Being void, this method can hand the value back only through the pbsValue array the caller
     * passes in. It neither creates that array nor checks it.
     */
    public void GetDSValue( String bsName, String[] pbsValue) throws java.io.IOException {
        ITMSServerJNI.GetDSValue( native_object, bsName, pbsValue );
    }
    /**
     * A separate native call from HasChildren. This method does not call LoadParentChildCache
     * itself, so any loading or refresh happens only when a caller invokes that method.
     */
    public int CacheGetHasChildren( String bsUID, String bsType) throws java.io.IOException {
        int pbHasChild = 0;
        pbHasChild = ITMSServerJNI.CacheGetHasChildren( native_object, bsUID, bsType );
        return pbHasChild;
    }
    /**
     * The refresh flag is an int passed through unchanged; this method returns nothing about what
     * was loaded.
     */
    public void LoadParentChildCache( int bRefreshCache) throws java.io.IOException {
        ITMSServerJNI.LoadParentChildCache( native_object, bRefreshCache );
    }
    /**
     * Connected script sources have a get, two remove calls and a disconnect call in this class,
     * each forwarded separately.
     */
    public ITMSTestScriptSource GetConnectedTestScriptSource( String bsUID) throws java.io.IOException {
        long ppiTestScriptSource = 0;
        ppiTestScriptSource = ITMSServerJNI.GetConnectedTestScriptSource( native_object, bsUID );
        return ppiTestScriptSource == 0 ? null : new ITMSTestScriptSourceProxy( ppiTestScriptSource );
    }
    public ITMSLog GetLog( String bsUID) throws java.io.IOException {
        long ppiLog = 0;
        ppiLog = ITMSServerJNI.GetLog( native_object, bsUID );
        return ppiLog == 0 ? null : new ITMSLogProxy( ppiLog );
    }
    /**
     * The arguments are passed straight through in the native call's order. The method is void, so
     * the properties reach the caller only through the arrays that it supplies.
     */
    public void GetDatastoreProperties( String bsDatastorePath, String[] bsUserGroupDatastorePath, String[] pbsDatabaseType, String[] pbsClientProtocols, String[] pbsHostNames, String[] pbsPhysicalDBLocation, String[] pbsServerName, String[] pbsVersion) throws java.io.IOException {
        // The input path comes first and the seven output arrays follow in the same order as
        // PutDatastoreProperties. The last array, pbsVersion, has no counterpart in that setter.
        ITMSServerJNI.GetDatastoreProperties( native_object, bsDatastorePath, bsUserGroupDatastorePath, pbsDatabaseType, pbsClientProtocols, pbsHostNames, pbsPhysicalDBLocation, pbsServerName, pbsVersion );
    }
    /**
     * Mirrors GetDatastoreProperties with plain strings in the same order, but has no version
     * slot, so the version cannot be written through this method.
     */
    public void PutDatastoreProperties( String bsDatastorePath, String bsUserGroupDatastorePath, String bsDatabaseType, String bsClientProtocols, String bsHostNames, String bsPhysicalDBLocation, String bsServerName) throws java.io.IOException {
        ITMSServerJNI.PutDatastoreProperties( native_object, bsDatastorePath, bsUserGroupDatastorePath, bsDatabaseType, bsClientProtocols, bsHostNames, bsPhysicalDBLocation, bsServerName );
    }
    /**
     * Passes nothing but the handle. Any context it sets is held on the native side, not in this
     * proxy.
     */
    public void SetListingReportContext() throws java.io.IOException {
        ITMSServerJNI.SetListingReportContext( native_object );
    }
    /**
     * This method takes its parent window handle last, as hWndParent, whereas the UI methods above
     * take hWnd as their first argument.
     */
    public void ChangeDatabaseToSQLAnywhere( String bsDSPath, String bsProjectName, String bsUserGroupDSPath, String bsDBType, String bsProtocols, String bsHostName, String bsPhysicalLocation, String bsServerName, int hWndParent) throws java.io.IOException {
        ITMSServerJNI.ChangeDatabaseToSQLAnywhere( native_object, bsDSPath, bsProjectName, bsUserGroupDSPath, bsDBType, bsProtocols, bsHostName, bsPhysicalLocation, bsServerName, hWndParent );
    }
    /**
     * Returns an import object whose proxy is built from the returned handle, or null if that
     * handle is 0.
     */
    public ITMSDatastoreImport CreateDatastoreImport() throws java.io.IOException {
        long ppiDatastoreImport = 0;
        ppiDatastoreImport = ITMSServerJNI.CreateDatastoreImport( native_object );
        return ppiDatastoreImport == 0 ? null : new ITMSDatastoreImportProxy( ppiDatastoreImport );
    }
    /**
     * Three object arguments share one frame. The two UID arrays are converted with
     * ITMSVariantArray.class and the progress object with a null class. The Java code accepts null
     * for any of the three and sends 0 in its place.
     */
    public void ExportTestAssets( ITMSVariantArray pAssetUIDs, String bsAssetType, ITMSVariantArray pRelatedAssetUIDs, String bsFilePath, Object piProgress) throws java.io.IOException {
        ComProxyLocalFrame _cplf0 = new ComProxyLocalFrame();
        try
        {
            // Java evaluates arguments left to right, so all three pointers are obtained and held
            // by the frame before the native call starts, and they are released together in
            // finally.
            ITMSServerJNI.ExportTestAssets( native_object, ((pAssetUIDs == null) ? 0 : _cplf0.nativeObject( pAssetUIDs, ITMSVariantArray.class )), bsAssetType, ((pRelatedAssetUIDs == null) ? 0 : _cplf0.nativeObject( pRelatedAssetUIDs, ITMSVariantArray.class )), bsFilePath, ((piProgress == null) ? 0 : _cplf0.nativeObject( piProgress, null )) );
        }
        finally
        {
            _cplf0.release();
        }
    }
    /**
     * Only the filter-properties array and the progress object go through the frame; the UIDs, int
     * flags and file path are passed directly.
     */
    public void ExportTestLog( String bsLogUID, String bsLogFilterUID, ITMSVariantArray piEventProperties, int bExporConfigurationProperties, int bExportUserDefinedProperties, String bsFilePath, Object piProgress) throws java.io.IOException {
        ComProxyLocalFrame _cplf0 = new ComProxyLocalFrame();
        try
        {
            ITMSServerJNI.ExportTestLog( native_object, bsLogUID, bsLogFilterUID, ((piEventProperties == null) ? 0 : _cplf0.nativeObject( piEventProperties, ITMSVariantArray.class )), bExporConfigurationProperties, bExportUserDefinedProperties, bsFilePath, ((piProgress == null) ? 0 : _cplf0.nativeObject( piProgress, null )) );
        }
        finally
        {
            _cplf0.release();
        }
    }
    /**
     * Opens a package from a file path and returns its proxy, or null when the native side returns
     * handle 0.
     */
    public ITMSTestAssetPackage OpenTestAssetPackage( String bsFilePath) throws java.io.IOException {
        long ppiTestAssetPackage = 0;
        ppiTestAssetPackage = ITMSServerJNI.OpenTestAssetPackage( native_object, bsFilePath );
        return ppiTestAssetPackage == 0 ? null : new ITMSTestAssetPackageProxy( ppiTestAssetPackage );
    }
    /**
     * The credentials and parent window handle are forwarded exactly as given, and this method
     * reports no result back.
     */
    public void UpgradeTestDatastore( String bsProjectPath, String bsUserName, String bsPassword, int hWndParent) throws java.io.IOException {
        ITMSServerJNI.UpgradeTestDatastore( native_object, bsProjectPath, bsUserName, bsPassword, hWndParent );
    }
    /**
     * Returns a single descriptor, wrapped in ITMSTestAssetDescriptorProxy rather than the
     * collection proxy that GetChildren uses.
     */
    public ITMSTestAssetDescriptor GetTestAssetDescriptor( String bsUID) throws java.io.IOException {
        long pVal = 0;
        pVal = ITMSServerJNI.GetTestAssetDescriptor( native_object, bsUID );
        return pVal == 0 ? null : new ITMSTestAssetDescriptorProxy( pVal );
    }
    /**
     * Existence is reported as a raw int. The local is named pbInUse, but the returned value is
     * simply the native result.
     */
    public int GetAssetExists( String bsName, String bsType) throws java.io.IOException {
        int pbInUse = 0;
        pbInUse = ITMSServerJNI.GetAssetExists( native_object, bsName, bsType );
        return pbInUse;
    }
    /**
     * Both the input and the result are variant arrays. The input goes through the frame, and the
     * result handle is wrapped in a new ITMSVariantArrayProxy only after the frame has been
     * released.
     */
    public ITMSVariantArray GetParentsByChildType( ITMSVariantArray pTypes) throws java.io.IOException {
        ComProxyLocalFrame _cplf0 = new ComProxyLocalFrame();
        // Declared and zeroed outside the try so that it is still in scope after finally, where
        // the null check and the wrapping take place.
        long pParentUIDs = 0;
        try
        {
            pParentUIDs = ITMSServerJNI.GetParentsByChildType( native_object, ((pTypes == null) ? 0 : _cplf0.nativeObject( pTypes, ITMSVariantArray.class )) );
        }
        finally
        {
            _cplf0.release();
        }
        // Because wrapping happens after release, the frame covers only the converted argument.
        // The returned array is held solely by its new proxy.
        return pParentUIDs == 0 ? null : new ITMSVariantArrayProxy( pParentUIDs );
    }
    /**
     * Returns the setting as a raw int straight from the native call, with no caching.
     */
    public int GetIsManualTestExpectedResultSupportEnabled() throws java.io.IOException {
        int pbEnabled = 0;
        pbEnabled = ITMSServerJNI.GetIsManualTestExpectedResultSupportEnabled( native_object );
        return pbEnabled;
    }
    /**
     * The feature code is forwarded unchecked, and no feature constants are defined in this class.
     */
    public int IsFeatureSupported( int lFeature) throws java.io.IOException {
        int pbSupported = 0;
        pbSupported = ITMSServerJNI.IsFeatureSupported( native_object, lFeature );
        return pbSupported;
    }
    /**
     * Removing one source by UID, removing all sources, and disconnecting one source are three
     * independent native calls, and the Java side does not relate them to one another.
     */
    public void RemoveConnectedTestScriptSource( String bsUID) throws java.io.IOException {
        ITMSServerJNI.RemoveConnectedTestScriptSource( native_object, bsUID );
    }
    public void RemoveAllConnectedTestScriptSources() throws java.io.IOException {
        ITMSServerJNI.RemoveAllConnectedTestScriptSources( native_object );
    }
    public void DisconnectConnectedTestScriptSource( String bsUID) throws java.io.IOException {
        ITMSServerJNI.DisconnectConnectedTestScriptSource( native_object, bsUID );
    }
    /**
     * Returns the same ITMSTestInputSourceProxy wrapper as GetTestInputSource, even though it goes
     * through a separate native call.
     */
    public ITMSTestInputSource LoadTestInputSourceImage( String bsUID) throws java.io.IOException {
        long ppiTestInputSource = 0;
        ppiTestInputSource = ITMSServerJNI.LoadTestInputSourceImage( native_object, bsUID );
        return ppiTestInputSource == 0 ? null : new ITMSTestInputSourceProxy( ppiTestInputSource );
    }
    /**
     * Only the handle is passed, so the Java side supplies no old or new password value.
     */
    public void ChangeLoginPassword() throws java.io.IOException {
        ITMSServerJNI.ChangeLoginPassword( native_object );
    }
    /**
     * Returns a log folder proxy, or null when the native call returns 0, following the same
     * pattern as GetLog.
     */
    public ITMSLogFolder GetLogFolder( String bsUID) throws java.io.IOException {
        long ppiLogFolder = 0;
        ppiLogFolder = ITMSServerJNI.GetLogFolder( native_object, bsUID );
        return ppiLogFolder == 0 ? null : new ITMSLogFolderProxy( ppiLogFolder );
    }
}
