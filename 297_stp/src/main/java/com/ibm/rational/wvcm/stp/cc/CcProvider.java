package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpLocation;
import com.ibm.rational.wvcm.stp.StpProvider;

import java.util.List;
import java.util.Map;

import javax.wvcm.PropertyRequestItem;
import javax.wvcm.ProviderFactory;
import javax.wvcm.ResourceList;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

/**
 * Provider for CC resources.
 * 
 */
public interface CcProvider extends StpProvider, WorkspaceProvider {
   
   /** Class name of the network provider. */
   public static final String NETWORK_PROVIDER_CLASS = "com.ibm.rational.stp.client.internal.cc.CcNetworkProviderImpl";
   
   /** Class name of the local provider. */
   public static final String LOCAL_PROVIDER_CLASS = "com.ibm.rational.stp.client.internal.cc.CcLocalProviderImpl";
   
   /** Class name of the REST provider. */
   public static final String REST_PROVIDER_CLASS = "com.ibm.rational.stp.client.internal.cc.CcRestProviderImpl";

    /** Returns true if this is the local provider. */
    boolean isLocalProvider();
    
    /** Returns true if this is the REST provider. */
    boolean isRestProvider();
    
    /** Returns true if dynamic views are installed. */
    boolean areDynamicViewsInstalled();
    
    /** Gets the list of supported view types */
    List<CcViewTag.ViewType> getSupportedViewTypeList()
          throws WvcmException;
    
    /** Gets the default registry region. */
    CcRegistryRegion doGetDefaultCcRegistryRegion(PropertyRequestItem.PropertyRequest request)
                              throws WvcmException;

    /** Gets the server version string. */
    String doGetServerVersionString()
                              throws WvcmException;

    /** Read the view text mode property */
    CcView.TextMode doGetDefaultViewTextMode()
                              throws WvcmException;
    
    /** Gets a <code>ResourceList</code> of <code>CcView</code> objects that 
     * represent the views that exist on the local host.
     * 
     * @param request
     *          <code>PropertyRequest</code> for this operation.
     * @throws WvcmException
     */
    public ResourceList<CcView> getClientViewList(PropertyRequestItem.PropertyRequest request)
                       throws WvcmException;


    /** Gets a <code>ResourceList</code> of <code>CcViewTag</code> objects that 
     * represent the automatic views that exist on the local host.
     * @param request
     *          <code>PropertyRequest</code> for this operation.
     * @throws WvcmException
     * @return <code>ResourceList</code> that is the view-tag list.
     */
    public ResourceList<CcViewTag> getClientAutomaticViewTagList(PropertyRequestItem.PropertyRequest request)
    throws WvcmException;


    /** Gets a <code>ResourceList</code> of <code>CcView</code> 
     * objects that represent the views held by the current user on the current host.
     * @param request
     * @throws WvcmException
     * @return <code>ResourceList</code> that is the view list.
     */
    public ResourceList<CcView> getCurrentUserClientViewList(PropertyRequestItem.PropertyRequest request)
          throws WvcmException;


    /** Gets the list of proxy types which support ACLs. */
    List<String> doGetProxyTypesSupportingAcls()
          throws WvcmException;

    /** Gets the proxy type privileges, indexed by proxy type */
    Map<String, CcProxyTypePrivilege> doGetProxyTypePrivilegeMap()
          throws WvcmException;

    /** Create a CcActivity instance. */
    public CcActivity ccActivity( StpLocation absoluteActivityLocation );

    /** Create a CcBranch instance. */
   public CcBranch ccBranch( StpLocation absoluteActivityLocation );

    /** Create a CcBaseline instance. */
   public CcBaseline ccBaseline( StpLocation absoluteActivityLocation );

    /** Create a CcComponent instance. */
   public CcComponent ccComponent( StpLocation absoluteActivityLocation );

    /** Create a CcProject instance. */
   public CcProject ccProject( StpLocation absoluteActivityLocation );

    /** Create a CcProjectFolder instance. */
   public CcProjectFolder ccProjectFolder( StpLocation absoluteActivityLocation );

    /** Create a CcStream instance. */
   public CcStream ccStream( StpLocation absoluteActivityLocation );

   /** Create a CcDirectory instance. */
   public CcDirectory ccDirectory( StpLocation absoluteActivityLocation );

    /** Create a CcFile instance. */
   public CcFile ccFile( StpLocation absoluteActivityLocation );

   /** Create a CcDirectoryVersion instance. */
   public CcDirectoryVersion ccDirectoryVersion( StpLocation absoluteActivityLocation );

    /** Create a CcVersion instance. */
   public CcVersion ccVersion( StpLocation absoluteActivityLocation );

    /** Create a CcElement instance. */
   public CcElement ccElement( StpLocation absoluteActivityLocation );

    /** Create a CcRegistryRegion instance. */
   public CcRegistryRegion ccRegistryRegion( StpLocation absoluteActivityLocation );

    /** Create a CcVob instance. */
   public CcVob ccVob( StpLocation absoluteActivityLocation );

    /** Create a CcVobTag instance. */
   public CcVobTag ccVobTag( StpLocation absoluteActivityLocation );

    /** Create a CcView instance. */
   public CcView ccView( StpLocation absoluteActivityLocation );

    /** Create a CcViewTag instance. */
   public CcViewTag ccViewTag( StpLocation absoluteActivityLocation );

    /** Create a CcStorageLocation instance. */
   public CcStorageLocation ccStorageLocation( StpLocation absoluteActivityLocation );

    /** Create a CcAttributeType instance. */
   public CcAttributeType ccAttributeType( StpLocation absoluteActivityLocation );

    /** Create a CcBranchType instance. */
   public CcBranchType ccBranchType( StpLocation absoluteActivityLocation );

    /** Create a CcElementType instance. */
   public CcElementType ccElementType( StpLocation absoluteActivityLocation );

    /** Creates a CcEventInfo instance. */
   public CcEventInfo ccEventInfo( String instigator, String operation, 
                                   String actor, String actorExec, 
                                   String timestamp );

   /** Creates a CcEventInfo instance. */
  public CcEventInfo ccEventInfo();

  /** Creates a CcEventInfo instance. */
  public CcEventInfo ccEventInfo( String instigator, String operation, 
                                  String actor, String actorExec, 
                                  String timestamp,
                                  String server, String machine, 
                                  String event, String status, 
                                  String description, String subsystem );

  /** Create a CcHyperlinkType instance. */
  public CcHyperlinkType ccHyperlinkType( StpLocation absoluteActivityLocation );

  /** Create a CcLabelType instance. */
  public CcLabelType ccLabelType( StpLocation absoluteActivityLocation );

  /** Gets a CcLockInfo instance. */
 public CcLockInfo CcLockInfo();

  /** Create a CcPolicy instance. */
  public CcPolicy ccPolicy( StpLocation absoluteActivityLocation );

  /** Create a CcRolemap instance. */
  public CcRolemap ccRolemap( StpLocation absoluteActivityLocation );
  
  /** Create a CcReplica instance. */
  public CcReplica ccReplica( StpLocation absoluteActivityLocation );

  /** Create a CcSymlink instance. */
  public CcSymlink ccSymlink( StpLocation absoluteActivityLocation );

  /** Create a CcTask instance.
   * @see #ccTask(StpLocation)
   */
  @Deprecated
  public CcTask ccTask( String id );

  /** Create a CcTask instance. */
  public CcTask ccTask( StpLocation absoluteActivityLocation );

  /** Create a CcTriggerType instance. */
  public CcTriggerType ccTriggerType( StpLocation absoluteActivityLocation );

  /**
   * Registers a CcProviderManagerCallback instance.
   * @param callback
   * @return CcProviderManagerCallback
   */
  public CcProviderManagerCallback registerProviderManagerCallback(CcProviderManagerCallback callback);


  /**
   * Registers a CcClearPromptCallback instance.
   * @param callback
   */
  public void registerClearPromptCallback(CcClearPromptCallback callback);

  
  /**
   * Registers a CcTrustManagerCallback instance.
   * @param callback
   */
  public void registerTrustManagerCallback(CcTrustManagerCallback callback) 
                                                             throws WvcmException;

  /**
   * Registers a CcFileAreaLockedCallback instance.
   * @param callback
   */
  public CcFileAreaLockedCallback registerCcFileAreaLockedCallback(CcFileAreaLockedCallback callback) 
                                                               throws WvcmException;

  /**
   * Registers a CcMergeHandlingCallback instance.
   * @param callback
   */
  public CcMergeHandlingCallback registerMergeHandlingCallback(CcMergeHandlingCallback callback) 
                                                               throws WvcmException;
  

  /**
   * Registers a CqRecordAutoTransitionCallback instance.
   * @param callback
   */
  public CqRecordAutoTransitionCallback registerCqRecordAutoTransitionCallback(CqRecordAutoTransitionCallback callback) 
                                                                            throws WvcmException;

  /** Registers a CcRemoteViewAgentCallback instance. */
  public void registerCcRemoteViewAgentCallback(CcRemoteViewAgentCallback callback) 
                                                                     throws WvcmException;

   /**
    * Provides the merge handling for a given file.
    * @param element
    * @param sourceVersion
    * @param destVersion
    * @return
    * @throws WvcmException
    */
   public CcMergeHandlingCallback.CheckinMergeHandling handleManualMerge(CcFile element, CcVersion sourceVersion, CcVersion destVersion)
         throws WvcmException;
   
   /**
    * Adds no members to CcAuthentication. Its only role is as a distinct type, so a callback or
    * provider can recognise certificate-based authentication by type, for example with instanceof.
    * Java allows it to appear before the interface it extends.
    */
   public interface CertificateAuthentication extends CcAuthentication { }	
   /**
    * Extends the standard WVCM authentication callback with the caller's group membership.
    * getPrimaryGroupName returns one group. getGroupList returns every group the caller belongs
    * to, as a List of plain names; this interface does not say whether the primary group also
    * appears in that list.
    */
   public interface CcAuthentication extends ProviderFactory.Callback.Authentication {
      /**
       * Gets the primary group of the caller.
       * 
       * @return The primary group of the caller.
       */
      String getPrimaryGroupName();
      
      /**
       * Gets the list of groups that the caller is a member of.
       * 
       * @return The list of groups that the caller is a member of.
       */
      List<String> getGroupList();
   }
   
    /** Logout logic for the provider. */
   public void doLogout() throws WvcmException;

}
