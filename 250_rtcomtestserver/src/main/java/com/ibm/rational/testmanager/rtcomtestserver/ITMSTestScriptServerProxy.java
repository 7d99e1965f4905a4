/*
 * Wraps a native test script server object so Java code can call it through the
 * ITMSTestScriptServer interface. Each method forwards to a static native method of the same name
 * in ITMSTestScriptServerJNI, passing the inherited native_object handle first. Calls that return
 * an interface get back a long native pointer and wrap it in the matching proxy class, with zero
 * becoming null. String results, ints and void calls pass straight through. setTMSServer works the
 * other way, turning a Java proxy into a native pointer inside a temporary frame that is released
 * afterwards.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSTestScriptServerProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestScriptServer
{

  /**
   * Lets a subclass bind to a different interface ID on the same CLSID, where the public CLSID
   * constructor always uses this interface's fixed ID.
   */
  protected ITMSTestScriptServerProxy(String clsid, String iid)
  throws IOException
  {
    super(clsid, iid);
  }
  /**
   * Constructor for a proxy of the server object identified by the given CLSID.
   * The unused parameters only tell this constructor apart from the
   * (clsid, iid) one.
   */
  public ITMSTestScriptServerProxy (String clsid, String dumb1, Object dumb2)
  throws IOException
  {
    super(clsid, "C70B1DBD-2AC4-11D4-8370-000000000000");
  }
  /**
   * Adopts an existing native pointer directly with no lookup; each object-returning method below
   * uses this form to wrap what the native call returns.
   */
  public ITMSTestScriptServerProxy (long native_object)
  {
    super(native_object);
  }
  /**
   * Attaches to an object the caller already holds and requests this interface's fixed ID on it.
   */
  public ITMSTestScriptServerProxy(Object com_proxy_object)
  throws IOException
  {
    super(com_proxy_object, "C70B1DBD-2AC4-11D4-8370-000000000000");
  }
  /**
   * Same as the single-argument form but with a caller-chosen interface ID, for subclasses that
   * expose a derived interface.
   */
  protected ITMSTestScriptServerProxy(Object com_proxy_object, String iid)
  throws IOException
  {
    super(com_proxy_object, iid);
  }



  public ITMSSession CreateSession()
  throws IOException
  {
    // The native call yields a raw pointer; zero means no object came back, so the method returns
    // null and callers must check for it.
    long nativePpiSession = ITMSTestScriptServerJNI.CreateSession(native_object);

    // A new proxy is built on every call, so two calls that return the same native object still
    // give two distinct Java objects.
    return nativePpiSession == 0L ? null : new ITMSSessionProxy(nativePpiSession);
  }



  public ITMSSession GetSession(String bsUID)
  throws IOException
  {
    long nativePpiSession = ITMSTestScriptServerJNI.GetSession(native_object, bsUID);
    return nativePpiSession == 0L ? null : new ITMSSessionProxy(nativePpiSession);
  }
  public void DeleteSession(String bsUID, int bDeleteScripts)
  throws IOException
  {
    // bDeleteScripts is an int and is passed unchanged; no boolean conversion happens on the Java
    // side.
    ITMSTestScriptServerJNI.DeleteSession(native_object, bsUID, bDeleteScripts);
  }

  /**
   * @return A value of type 'ITMSAssetCol'.
   */

  public ITMSAssetCol getSessions()
  throws IOException
  {
    // Collection getters follow the same zero-to-null rule, so an empty result can be null rather
    // than an empty ITMSAssetColProxy.
    long nativePpiTMSAssetCol = ITMSTestScriptServerJNI.getSessions(native_object);
    return nativePpiTMSAssetCol == 0L ? null : new ITMSAssetColProxy(nativePpiTMSAssetCol);
  }



  public ITMSDatapool CreateDatapool()
  throws IOException
  {
    long nativePpiDatapool = ITMSTestScriptServerJNI.CreateDatapool(native_object);

    return nativePpiDatapool == 0L ? null : new ITMSDatapoolProxy(nativePpiDatapool);
  }



  public ITMSDatapool GetDatapool(String bsUID)
  throws IOException
  {
    long nativePpiDatapool = ITMSTestScriptServerJNI.GetDatapool(native_object, bsUID);
    return nativePpiDatapool == 0L ? null : new ITMSDatapoolProxy(nativePpiDatapool);
  }
  public void DeleteDatapool(String bsUID)
  throws IOException
  {
    ITMSTestScriptServerJNI.DeleteDatapool(native_object, bsUID);
  }

  /**
   * @return A value of type 'ITMSAssetCol'.
   */

  public ITMSAssetCol getDatapools()
  throws IOException
  {
    long nativePpiTMSAssetCol = ITMSTestScriptServerJNI.getDatapools(native_object);
    return nativePpiTMSAssetCol == 0L ? null : new ITMSAssetColProxy(nativePpiTMSAssetCol);
  }



  public ITMSDataType CreateDataType()
  throws IOException
  {
    long nativePpiDataType = ITMSTestScriptServerJNI.CreateDataType(native_object);

    return nativePpiDataType == 0L ? null : new ITMSDataTypeProxy(nativePpiDataType);
  }



  public ITMSDataType GetDataType(String bsUID)
  throws IOException
  {
    long nativePpiDataType = ITMSTestScriptServerJNI.GetDataType(native_object, bsUID);
    return nativePpiDataType == 0L ? null : new ITMSDataTypeProxy(nativePpiDataType);
  }
  public void DeleteDataType(String bsUID)
  throws IOException
  {
    ITMSTestScriptServerJNI.DeleteDataType(native_object, bsUID);
  }

  /**
   * @return A value of type 'ITMSAssetCol'.
   */

  public ITMSAssetCol getDataTypes()
  throws IOException
  {
    long nativePpiTMSAssetCol = ITMSTestScriptServerJNI.getDataTypes(native_object);
    return nativePpiTMSAssetCol == 0L ? null : new ITMSAssetColProxy(nativePpiTMSAssetCol);
  }


  public ITMSSchema getSchema()
  throws IOException
  {
    // Wrapped in ITMSSchemaProxy only when nonzero; for example a returned pointer of 0 gives
    // null, any other value a fresh proxy.
    long nativePVal = ITMSTestScriptServerJNI.getSchema(native_object);
    return nativePVal == 0L ? null : new ITMSSchemaProxy(nativePVal);
  }

  /**
   * @return A value of type 'ITMSScript'.
   */
  public ITMSScript CreateScript()
  throws IOException
  {
    long nativePpiScript = ITMSTestScriptServerJNI.CreateScript(native_object);

    return nativePpiScript == 0L ? null : new ITMSScriptProxy(nativePpiScript);
  }



  public ITMSScript GetScript(String bsUID)
  throws IOException
  {
    long nativePpiScript = ITMSTestScriptServerJNI.GetScript(native_object, bsUID);
    return nativePpiScript == 0L ? null : new ITMSScriptProxy(nativePpiScript);
  }
  public void DeleteScript(String bsUID)
  throws IOException
  {
    ITMSTestScriptServerJNI.DeleteScript(native_object, bsUID);
  }

  /**
   * @return A value of type 'ITMSAssetCol'.
   */
  public ITMSAssetCol getScripts()
  throws IOException
  {
    long nativePpiTMSAssetCol = ITMSTestScriptServerJNI.getScripts(native_object);
    return nativePpiTMSAssetCol == 0L ? null : new ITMSAssetColProxy(nativePpiTMSAssetCol);
  }
  /**
   * All four arguments, including the int level, reach native code unchanged; nothing is returned,
   * and failures can only surface as the declared IOException.
   */
  public void CreateTestScriptDatastore(String bsDSPath, String bsTMSDatastore, String bsDSInitPath, int lUCMLevel)
  throws IOException
  {
    ITMSTestScriptServerJNI.CreateTestScriptDatastore(native_object, bsDSPath, bsTMSDatastore, bsDSInitPath, lUCMLevel);
  }

  /**
   * @return A value of type 'ITMSCoreServer'.
   */

  public ITMSCoreServer getCoreServer()
  throws IOException
  {
    long nativePiTMSCoreServer = ITMSTestScriptServerJNI.getCoreServer(native_object);
    return nativePiTMSCoreServer == 0L ? null : new ITMSCoreServerProxy(nativePiTMSCoreServer);
  }



  public ITMSScript GetScriptByName(String bsName)
  throws IOException
  {
    // Lookup by name returns the same proxy types as lookup by UID, so callers can treat both
    // results alike.
    long nativePpiAsset = ITMSTestScriptServerJNI.GetScriptByName(native_object, bsName);
    return nativePpiAsset == 0L ? null : new ITMSScriptProxy(nativePpiAsset);
  }
  public void DeleteScriptByName(String bsName)
  throws IOException
  {
    ITMSTestScriptServerJNI.DeleteScriptByName(native_object, bsName);
  }



  public ITMSSession GetSessionByName(String bsName)
  throws IOException
  {
    long nativePpiAsset = ITMSTestScriptServerJNI.GetSessionByName(native_object, bsName);
    return nativePpiAsset == 0L ? null : new ITMSSessionProxy(nativePpiAsset);
  }
  /**
   * Mirrors DeleteSession but selects the session by name; the int flag is forwarded as given.
   */
  public void DeleteSessionByName(String bsName, int bDeleteScripts)
  throws IOException
  {
    ITMSTestScriptServerJNI.DeleteSessionByName(native_object, bsName, bDeleteScripts);
  }



  public ITMSDatapool GetDatapoolByName(String bsName)
  throws IOException
  {
    long nativePpiAsset = ITMSTestScriptServerJNI.GetDatapoolByName(native_object, bsName);
    return nativePpiAsset == 0L ? null : new ITMSDatapoolProxy(nativePpiAsset);
  }
  public void DeleteDatapoolByName(String bsName)
  throws IOException
  {
    ITMSTestScriptServerJNI.DeleteDatapoolByName(native_object, bsName);
  }



  public ITMSDataType GetDataTypeByName(String bsName)
  throws IOException
  {
    long nativePpiAsset = ITMSTestScriptServerJNI.GetDataTypeByName(native_object, bsName);
    return nativePpiAsset == 0L ? null : new ITMSDataTypeProxy(nativePpiAsset);
  }
  public void DeleteDataTypeByName(String bsName)
  throws IOException
  {
    ITMSTestScriptServerJNI.DeleteDataTypeByName(native_object, bsName);
  }

  /**
   * @return A value of type 'ITMSUser'.
   */

  public ITMSUser getCurrentUser()
  throws IOException
  {
    long nativePpiUser = ITMSTestScriptServerJNI.getCurrentUser(native_object);
    return nativePpiUser == 0L ? null : new ITMSUserProxy(nativePpiUser);
  }

  /**
   * @return A value of type 'String'.
   */

  public String getProjectPath()
  throws IOException
  {
    // The string comes back from native code untouched, so a null or empty value reaches the
    // caller as is.
    String pbsProjectPath = ITMSTestScriptServerJNI.getProjectPath(native_object);
    return
    pbsProjectPath;
  }

  /**
   * @return A value of type 'String'.
   */

  public String getProjectName()
  throws IOException
  {
    String pbsProjectName = ITMSTestScriptServerJNI.getProjectName(native_object);
    return
    pbsProjectName;
  }

  /**
   * @return A value of type 'String'.
   */

  public String getODBCConnectionString()
  throws IOException
  {
    String pbsConnectionString = ITMSTestScriptServerJNI.getODBCConnectionString(native_object);
    return
    pbsConnectionString;
  }
  /**
   * The directory, user name and password are handed to native code as plain strings with no
   * checks on this side.
   */
  public void Login(String bsDatastoreParentDir, String bsParamUserName, String bsParamPassword)
  throws IOException
  {
    ITMSTestScriptServerJNI.Login(native_object, bsDatastoreParentDir, bsParamUserName, bsParamPassword);
  }
  public void Logout()
  throws IOException
  {
    ITMSTestScriptServerJNI.Logout(native_object);
  }

  /**
   * @return A value of type 'String'.
   */

  public String GetScriptTypeName(short nType)
  throws IOException
  {
    // The short type code is forwarded without range checks; whatever text the native side returns
    // is passed back.
    String pbsText = ITMSTestScriptServerJNI.GetScriptTypeName(native_object, nType);
    return
    pbsText;
  }

  /**
   * @return A value of type 'String'.
   */

  public String getDatastorePath()
  throws IOException
  {
    String pbsDatastorePath = ITMSTestScriptServerJNI.getDatastorePath(native_object);
    return
    pbsDatastorePath;
  }

  /**
   * @return A value of type 'ITMSServer'.
   */

  public ITMSServer getTMSServer()
  throws IOException
  {
    long nativePpiTMSServer = ITMSTestScriptServerJNI.getTMSServer(native_object);
    return nativePpiTMSServer == 0L ? null : new ITMSServerProxy(nativePpiTMSServer);
  }






  /**
   * Converts the Java argument into a native pointer for the call, the reverse of the getters
   * above.
   */
  public void setTMSServer( ITMSServer ppiTMSServer)
  throws IOException
  {
      // The frame holds any native references made while converting the argument, so they can be
      // dropped in one step once the call is done.
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      try {
      // A null argument is sent as 0L and never reaches the frame; otherwise the frame produces
      // the pointer for the ITMSServer interface of the given proxy.
      ITMSTestScriptServerJNI.setTMSServer(native_object,
          ppiTMSServer == null ? 0L : com_proxy_locals.nativeObject(ppiTMSServer,
                                                 ITMSServer.class));
      } finally {
    // Runs in finally so the frame is released even when the native call throws.
    com_proxy_locals.release();
      }
  }



}
