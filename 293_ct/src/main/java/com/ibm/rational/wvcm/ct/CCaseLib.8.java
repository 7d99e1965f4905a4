package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.WvcmException;
import org.eclipse.osgi.util.NLS;

public class CCaseLib {

  // ========================================================================

  protected Map<String, String> ctInitArgs;
  protected final CommandProvider ctProvider;

  // ========================================================================

  private static final String GENERIC_HEADLINE = Messages.CCaseLib_CQ_RECORD_NAME;
  // Cached ClearQuest credentials, filled on the first successful lookup.
  private static Map<String, String> CQ_CREDS = null;
  private static String MKACT_SCRIPT = null;
  private static String DBID_SCRIPT = null;
  private static String GET_COMMENT_SCRIPT = null;
  private static String SET_COMMENT_SCRIPT = null;
  private static String PERFORM_CQ_ACTION_SCRIPT = null;
  // ========================================================================

  private static final Pattern OBJECT_ALREADY_EXISTS_PATTERN = 
      Pattern.compile("^.*?Error: Name \"(.*?)\" already exists.");

  // ========================================================================

  public static final String EMPTY_STRING = new String();

  // ========================================================================

  protected static final CommandResult.ResultBehaviorFlags IGNORE_Nothing = 
      new CommandResult.ResultBehaviorFlags();
  protected static final CommandResult.ResultBehaviorFlags IGNORE_NoViewInfo = 
      new CommandResult.ResultBehaviorFlags(
          CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);

  // ========================================================================

  private final Cache _elementTypeToMimeContentType = new Cache();
  private final Cache _elementTypeToCharacterSet = new Cache();

  // ========================================================================

  private final Cache baseCCViewInfo = new Cache();

  // ========================================================================

    public String mkLbType(String lbtypeName, String vobTag, 
        SrvcFeedback feedback) 
        throws WvcmException {
      
      String name = createExtendedTypeName("lbtype", lbtypeName,
              vobTag); //$NON-NLS-1$

      String[] args = new String[] 
      {"mklbtype", "-nc", "-global", "-shared", name};

      CommandResult r = ctProvider.executeGetResult(feedback, args);
      // The pattern is anchored with ^ and has no MULTILINE or DOTALL flag, so it only matches
      // when the "already exists" message is on the first line of stderr. The other clash messages
      // below are found anywhere in stderr.
      Matcher alreadyExists = OBJECT_ALREADY_EXISTS_PATTERN.matcher(r.getStdErr());

        // On a name clash, retry once with a uniquified type name
        if (alreadyExists.find() || (r.getStdErr().contains("would eclipse global definition of label type"))
            || r.getStdErr().contains("would be eclipsed by definition")
            || r.getStdErr().contains("Cannot define label type with the same name as a branch type")) {
            name = createExtendedTypeName("lbtype", lbtypeName + CommonUtils.uniquifier(),
                vobTag); //$NON-NLS-1$

            // The type name is the last argument, so swapping it in place reuses the same flags.
            // Example: a clash on "REL" reruns mklbtype with "REL" plus the uniquifier suffix.
            args[args.length -1] = name;

            ctProvider.execute(feedback, args);
        } else {
            r.assertSuccess(IGNORE_NoViewInfo);
        }
      // This is the name actually created, which after a clash is the uniquified one, so callers
      // must use the return value rather than the name they passed in.
      return name;
    }

    private String createExtendedTypeName(String type, String typeName, String vobTag) {
        return ObjSelUtils.formatSelector(type, typeName, vobTag);
    }

    public String validateBranchType(String brtypeSelSuffix, SrvcFeedback feedback) throws WvcmException {
        String brtypeSel = ObjSelUtils.formatSelector("brtype", brtypeSelSuffix);
        return validateAndLockType(brtypeSel, false, feedback);
      }

    public String validateAndLockLabelType(String lbtypeSelSuffix, SrvcFeedback feedback) throws WvcmException {
        String lbtypeSel = ObjSelUtils.formatSelector("lbtype", lbtypeSelSuffix);

        String lbtypeName = ObjSelUtils.getObjSelName(lbtypeSel);
        // LATEST, CHECKEDOUT and BACKSTOP are rejected with FORBIDDEN before any cleartool call,
        // so they are never validated or locked.
        if (isPredefinedLabelType(lbtypeName)) {
            throw new WvcmException(NLS.bind(Messages.CCaseLib_INVALID_PREDEFINED_LABEL_TYPE_ERROR, lbtypeSelSuffix),
                                    WvcmException.ReasonCode.FORBIDDEN);
        }
        return validateAndLockType(lbtypeSel, true, feedback);
      }

    private boolean isPredefinedLabelType(String typeName) {
        if (typeName.equals("LATEST") || typeName.equals("CHECKEDOUT") || typeName.equals("BACKSTOP")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return true;
        }
        return false;
    }

    private String validateAndLockType(String typeSel, boolean lock, SrvcFeedback feedback) throws WvcmException {
        // validate the type, then query whether or not it is locked.
        String stdout = validateTypeInternal(typeSel, feedback);
        // validateTypeInternal returns one line, "extended-name|locked-status", and the two tokens
        // are those fields in that order.
        String[] tokens = getObjInfoTokens(stdout, 2);

        String type = tokens[0];
        String lockStatus = tokens[1];
        // A lock is applied only when requested and the type is not already "locked". For branch
        // types lock is false, so they are only validated.
        if (!lockStatus.equals("locked") && lock) {
            lock(typeSel, feedback);
        }
        return type;
      
    }

    public void validateType(String typeSel) throws WvcmException {
        SrvcFeedback feedback = new CTProvider.CTFeedback(null);
        validateTypeInternal(typeSel, feedback);
      }

    /**
     * Every failure here, including an invalid VOB or a wrong line count, is rethrown as NOT_FOUND
     * naming the type selector. The original exception is kept as the cause.
     */
    private String validateTypeInternal(String typeSel, SrvcFeedback feedback) throws WvcmException {
        CommandResult r = null;

        try {
            String vobSel = ObjSelUtils.getObjSelVobSel(typeSel);
            if (!isVobValid(vobSel, feedback)) {
                throw new WvcmException(NLS.bind(Messages.CCaseLib_INVALID_ADMIN_VOB_TAG_ERROR, vobSel),
                                        WvcmException.ReasonCode.NOT_FOUND);
            }
            
            r = ctProvider.executeGetResult(feedback,
              "lstype", "-fmt", "%Xn|%[locked]p\\n", 
              typeSel);
            r.assertSuccess(IGNORE_NoViewInfo);
           
            // The format prints exactly one line per type, so any other count means the selector
            // did not resolve to a single type. The stderr lines are joined without separators
            // into the message.
            if (r.getStdOutList() == null || r.getStdOutList().size() != 1) {
                String msg = EMPTY_STRING;
                for (String s : r.getStdErrList()) {
                    msg += s;
                }
                throw new WvcmException(msg, WvcmException.ReasonCode.CONFLICT);
            }
        } catch (WvcmException e) {
            throw new WvcmException(NLS.bind(Messages.CTProvider_ERROR_TYPE_SELECTOR_NOT_FOUND, typeSel),
                                    WvcmException.ReasonCode.NOT_FOUND,
                                    e);
        }

        return r.getStdOut();
    }

  // ========================================================================

  public List<String> findNewVersions(String searchRoot, String createdSince,
      String syncBranch, SrvcFeedback feedback) 
      throws WvcmException {

    List<String> findArgs = new ArrayList<String>();
    findArgs.add("find");
    findArgs.add(searchRoot);
    findArgs.add("-all");
    findArgs.add("-version");
    //search all new versions created since created_since time and on 
    //the synchronized branch
    String timeQuery = 
      "{created_since(" + createdSince + ")"  //$NON-NLS-1$//$NON-NLS-2$
          + " && " + "version(.../" + syncBranch + "/LATEST" + ")" + "}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    findArgs.add(timeQuery);
    findArgs.add("-branch");
    String branchQuery = "brtype(" + syncBranch + ")";  //$NON-NLS-1$//$NON-NLS-2$
    findArgs.add(branchQuery);
    findArgs.add("-print");

    List<String> results = ctProvider.executeGetValues(feedback, findArgs);
    return results;
  }
  
  /**
   * The cached value is "branch<separator>label" per view tag, with a missing part stored as the
   * empty string. Example: branch "dev" and no label gives "dev<separator>".
   */
  String getBaseCCInfo(String viewTag, SrvcFeedback feedback) throws WvcmException {
      String info = baseCCViewInfo.get(null, viewTag);
      if (info == null) {
          final String configSpec = getViewConfigSpec(viewTag, feedback);

          String branch = getBrtypeFromConfigSpec(configSpec);
          if (branch == null) {
              branch = EMPTY_STRING;
          }

          String label = getLbypeFromConfigSpec(configSpec);
          if (label == null) {
              label = EMPTY_STRING;
          }

          info = new String(branch + CTLocation.INFO_SEPARATOR_STRING + label);

          // The value is cached even when both parts are empty, so the config spec is read only
          // once per view tag. The null result below is recomputed from the cached value on each
          // call.
          baseCCViewInfo.put(null, viewTag, info);
      }
      
      // Only the bare separator means neither a branch nor a label was found. In that case callers
      // get null instead of the separator.
      if (info.equals(CTLocation.INFO_SEPARATOR_STRING)) { // empty labeltype and branchtype
        info = null;
      }

      return info;
  }
  
  /**
   * The branch name is the text between the end of the first BRANCH_INFO marker and the start of
   * the last one, so the marker must appear twice. Example: "M dev M" with marker "M" yields " dev
   * ", with the spaces kept.
   */
  private static String getBrtypeFromConfigSpec(String configSpec) {
      String branch = null;
      
      if (configSpec.contains(CTBaseCCView.ConfigSpec.BRANCH_INFO)) {
          int start = configSpec.indexOf(CTBaseCCView.ConfigSpec.BRANCH_INFO) + 
                      CTBaseCCView.ConfigSpec.BRANCH_INFO.length();
          int end = configSpec.lastIndexOf(CTBaseCCView.ConfigSpec.BRANCH_INFO);
          branch = configSpec.substring(start, end);
        }
      return branch;
  }
  
  
  /**
   * This uses the same two-marker rule as getBrtypeFromConfigSpec, but with LABEL_INFO.
   */
  private static String getLbypeFromConfigSpec(String configSpec) {
      String label = null;
      
      if (configSpec.contains(CTBaseCCView.ConfigSpec.LABEL_INFO)) {
          int start = configSpec.indexOf(CTBaseCCView.ConfigSpec.LABEL_INFO) + 
                       CTBaseCCView.ConfigSpec.LABEL_INFO.length();
          int end = configSpec.lastIndexOf(CTBaseCCView.ConfigSpec.LABEL_INFO);
          label = configSpec.substring(start, end);
      }
      return label;
  }

  /**
   * Execute the cleartool setcs -current -tag viewTag command.
   * 
   * @param viewTag the tag of the view whose config spec is to be reevaluated.
   */
  public void setcsCurrent(String viewTag, SrvcFeedback feedback) 
    throws WvcmException {              
    ctProvider.execute(feedback, null, IGNORE_Nothing,
      "setcs", "-current", "-tag", viewTag);
  }


  /**
   * Simply "start" a view, using the cleartool startview command.
   */
  public void startView(String viewTag, SrvcFeedback feedback) throws WvcmException {
      ctProvider.execute(feedback, null, IGNORE_Nothing, "startview", viewTag);  //$NON-NLS-1$
  }
  
  
  public String getElementType(String elementUsel, SrvcFeedback feedback) 
      throws WvcmException {
  
      return ctProvider.execute(feedback, "describe", "-fmt", "%[type]p", elementUsel);
    }
  

  /**
   * Both type lookups are synchronized on this instance because they share the fill logic in
   * updateEltypeToStandardTypeMap.
   */
  public synchronized String elementTypeToCharacterSet(String vobSel, 
      String elementType, SrvcFeedback feedback) throws WvcmException {
    String result = _elementTypeToCharacterSet.get(null, elementType);
    if (result == null) {
      updateEltypeToStandardTypeMap(_elementTypeToCharacterSet, vobSel, 
          elementType, feedback); 
      result = _elementTypeToCharacterSet.get(null, elementType); 
     }
    return result;
  }

  

  public synchronized String elementTypeToMimeContentType(String vobSel, 
      String elementType, SrvcFeedback feedback) throws WvcmException {
    String result = _elementTypeToMimeContentType.get(null, elementType);
    if (result == null) {
      updateEltypeToStandardTypeMap(_elementTypeToMimeContentType, 
          vobSel, elementType, feedback);
      
      result = _elementTypeToMimeContentType.get(null, elementType); 
    }
    return result;
  }

  private static final Pattern SUPERTYPE_PATTERN = 
    Pattern.compile("^  supertype: (.+)");
  
  // Follows the supertype chain until a type with a cached value is found,
  // then caches that value for every element type visited on the way.
  private String updateEltypeToStandardTypeMap(Cache eltypeToStandardType,
      String vobSel, String elementType, SrvcFeedback feedback) 
      throws WvcmException {
    List<String> elementTypes = new ArrayList<String>();
    String nextType = null;
    String result = null;
    nextType = elementType;
    
    while (result == null) {
      elementTypes.add(nextType);
      String eltypeSel = ObjSelUtils.formatSelector("eltype", nextType, vobSel);
      // Only the first "  supertype:" line of the describe -long output is used. While no cached
      // value is found, the loop repeats with that supertype.
      List<String> lines = ctProvider.executeGetValues(feedback, "describe", "-long", eltypeSel);
      for (String line : lines) {
        Matcher m = SUPERTYPE_PATTERN.matcher(line);
        if (m.find()) {
          nextType = m.group(1);
          result = eltypeToStandardType.get(null, nextType);
          break;
        }
      }
    }

    for (String eltype : elementTypes)
      eltypeToStandardType.put(null, eltype, result);        
    
    return result;
  }

  // ========================================================================

  private String createAndSetCQActivity(String headline, String viewTag, String streamPvobUuid, SrvcFeedback feedback) throws WvcmException {
      // The record is created before it is set as the view's activity. The returned selector names
      // the record ID in the stream's PVOB.
      String recordID = createUCMUtilityActivityRecord(headline, feedback);
      setActivity(viewTag, recordID, feedback);

      String activitySelector = ObjSelUtils.formatSelector("activity", recordID, streamPvobUuid);

      return activitySelector;
  }
  
  private String createUCMUtilityActivityRecord(String headline, SrvcFeedback feedback) throws WvcmException {
      // Creates the activity record by running the CreateUCMActivity.pl script
      // with the cached ClearQuest credentials.
      Map<String, String> cqArgs = getCQLoginInfo(feedback);
      
      String login = cqArgs.get("-username");  //$NON-NLS-1$
      String password = cqArgs.get("-password"); //$NON-NLS-1$
      String dbset = cqArgs.get("-dbset"); //$NON-NLS-1$
      String userdb = cqArgs.get("-userdb"); //$NON-NLS-1$
      // A null or blank headline is replaced with the generic record name, so the script always
      // receives a non-empty headline.
      if (headline == null) {
          headline = GENERIC_HEADLINE;
      } else if (headline.trim().length() == 0) {
          headline = GENERIC_HEADLINE;
      }

      String script = getMkactScriptAbsolutePath();
      List<String> ratlPerlArgs = new ArrayList<String>();
      ratlPerlArgs.add(script);
      
      ratlPerlArgs.add("-username"); //$NON-NLS-1$
      ratlPerlArgs.add(login);
      ratlPerlArgs.add("-password"); //$NON-NLS-1$
      ratlPerlArgs.add(password);
      ratlPerlArgs.add("-userdb"); //$NON-NLS-1$
      ratlPerlArgs.add(userdb);
      ratlPerlArgs.add("-dbset"); //$NON-NLS-1$
      ratlPerlArgs.add(dbset);
      ratlPerlArgs.add("-headline"); //$NON-NLS-1$
      ratlPerlArgs.add(headline);

      // The script's output is returned as the record ID. It runs with the password folder, the
      // same one used for credentials.
      String recordID = ctProvider.executeRatlPerl(getPasswordFolderPath(), feedback, ratlPerlArgs);
      
      return recordID;
  }

  private File getInstalledScmConnectorsLocation() {
      String installLocation = CTInitArgUtils.getInstallLocation(ctInitArgs);
      if (installLocation == null) {
          // A missing install location fails here, before any script path is built or cached.
          throw new NullPointerException("InstalledScmConnectorsLocation");
      }
      
      return new File(installLocation, "ScmConnectors");  //$NON-NLS-1$
  }

  private String getMkactScriptAbsolutePath() {
      // The script paths are static, so the first instance's install location fixes them for every
      // later instance in the process. The same holds for the other script-path getters below.
      if (MKACT_SCRIPT == null) {
          File script = new File(getInstalledScmConnectorsLocation(), "CreateUCMActivity.pl");  //$NON-NLS-1$
          MKACT_SCRIPT = script.getAbsolutePath();
      }
      
      return MKACT_SCRIPT;
  }

  private String getDbidScriptAbsolutePath() {
      if (DBID_SCRIPT == null) {
          File script = new File(getInstalledScmConnectorsLocation(), "GetUCMActivityDBID.pl");
          DBID_SCRIPT = script.getAbsolutePath();
      }
      
      return DBID_SCRIPT;
  }

  private String getReadCommentScriptAbsolutePath() {
      if (GET_COMMENT_SCRIPT == null) {
          File script = new File(getInstalledScmConnectorsLocation(), "GetRecordComment.pl");
          GET_COMMENT_SCRIPT = script.getAbsolutePath();
      }
      
      return GET_COMMENT_SCRIPT;
  }

  private String getWriteCommentScriptAbsolutePath() {
      if (SET_COMMENT_SCRIPT == null) {
          File script = new File(getInstalledScmConnectorsLocation(), "SetRecordComment.pl");
          SET_COMMENT_SCRIPT = script.getAbsolutePath();
      }
      
      return SET_COMMENT_SCRIPT;
  }

  private String getCQActionScriptAbsolutePath() {
      if (PERFORM_CQ_ACTION_SCRIPT == null) {
          File script = new File(getInstalledScmConnectorsLocation(), "PerformCQAction.pl");
          PERFORM_CQ_ACTION_SCRIPT = script.getAbsolutePath();
      }
      
      return PERFORM_CQ_ACTION_SCRIPT;
  }

  private Map<String, String> getCQLoginInfo(SrvcFeedback feedback) 
      throws WvcmException {
      
      // The credentials are static and are shared by all instances after the first success. Each
      // failed attempt throws, so the next call retries the whole lookup.
      if (CQ_CREDS == null) {
          Map<String, String> args = new HashMap<String, String>();
          String cqLoginName = CTInitArgUtils.getCQLoginName(ctInitArgs);
          if (cqLoginName == null || cqLoginName.trim().equals(EMPTY_STRING)) {
              StringBuffer messageBuffer = new StringBuffer();

              messageBuffer.append(Messages.CCaseLib_INVALID_CQ_USERNAME);
              messageBuffer.append(NLS.bind(Messages.CommandResult_MSG_CHECK_VALUE_OF_PROVIDER_PROPERTY, 
                  CommandResult.getPropertyFriendlyName(CTInitArgUtils.getCQLoginNameKeyName())));

              throw new WvcmException(messageBuffer.toString(), WvcmException.ReasonCode.NOT_FOUND);
          }

          String dbsetName = CTInitArgUtils.getCQDbsetName(ctInitArgs);
          if (dbsetName == null || dbsetName.trim().equals(EMPTY_STRING)) {
              StringBuffer messageBuffer = new StringBuffer();

              messageBuffer.append(Messages.CCaseLib_INVALID_CQ_DBSET);
              messageBuffer.append(NLS.bind(Messages.CommandResult_MSG_CHECK_VALUE_OF_PROVIDER_PROPERTY, 
                                            CommandResult.getPropertyFriendlyName(CTInitArgUtils.getCQDbsetNameKeyName())));

              throw new WvcmException(messageBuffer.toString(), WvcmException.ReasonCode.NOT_FOUND);
          }

          String userdbName = CTInitArgUtils.getCQUserdbName(ctInitArgs);
          if (userdbName == null || userdbName.trim().equals(EMPTY_STRING)) {
              StringBuffer messageBuffer = new StringBuffer();

              messageBuffer.append(Messages.CCaseLib_INVALID_CQ_USERDB);
              messageBuffer.append(NLS.bind(Messages.CommandResult_MSG_CHECK_VALUE_OF_PROVIDER_PROPERTY, 
                                            CommandResult.getPropertyFriendlyName(CTInitArgUtils.getCQUserdbNameKeyName())));

              throw new WvcmException(messageBuffer.toString(), WvcmException.ReasonCode.NOT_FOUND);
          }

          Properties properties = new Properties();
          String passwordFolderPath = getPasswordFolderPath();
          //<login name>.cq_password
          File passwordFile = new File(passwordFolderPath, cqLoginName + ".cq_password");  //$NON-NLS-1$
          try {
              properties.load(new FileInputStream(passwordFile));
          
              // Get a value from a properties file
              String password = properties.getProperty("-password");  //$NON-NLS-1$
              if (password == null) {
                  StringBuffer messageBuffer = new StringBuffer();

                  messageBuffer.append(NLS.bind(Messages.CCaseLib_ERROR_CANNOT_GET_PWD_FOR_CQ_USER, cqLoginName));
                  messageBuffer.append(NLS.bind(Messages.CCaseLib_INVALID_CQ_PASSWORD_PROPERTY,  
                                                CommonUtils.canonicalizePathname(passwordFile.getAbsolutePath())));
                  messageBuffer.append(CommandResult.computeMsgCqPasswordFile(getPasswordFolderPath(), cqLoginName));

                  throw new WvcmException(messageBuffer.toString(), WvcmException.ReasonCode.NOT_FOUND);
              }

              args.put("-dbset", dbsetName);  //$NON-NLS-1$
              args.put("-userdb", userdbName);  //$NON-NLS-1$
              args.put("-username", cqLoginName);  //$NON-NLS-1$
              args.put("-password", password);  //$NON-NLS-1$

              // Register the ClearQuest connection with these credentials
              List<String> crmRegisterArgs = new ArrayList<String>();
              crmRegisterArgs.add("add");  //$NON-NLS-1$
              crmRegisterArgs.add("-database");  //$NON-NLS-1$
              crmRegisterArgs.add(userdbName);
              crmRegisterArgs.add("-connection");  //$NON-NLS-1$
              crmRegisterArgs.add(dbsetName);
              crmRegisterArgs.add("-username");  //$NON-NLS-1$
              crmRegisterArgs.add(cqLoginName);
              crmRegisterArgs.add("-password");  //$NON-NLS-1$
              crmRegisterArgs.add(password);

              // The connection is registered before the credentials are cached. If registration
              // throws, nothing is cached.
              ctProvider.executeCrmRegister(passwordFolderPath, feedback, crmRegisterArgs);

              // If we succeeded, set the cached versions of the credentials
              CQ_CREDS = args;
          } catch (FileNotFoundException e) {
              StringBuffer messageBuffer = new StringBuffer();

              messageBuffer.append(NLS.bind(Messages.CCaseLib_ERROR_CANNOT_GET_PWD_FOR_CQ_USER, cqLoginName));
              // An existing but unreadable file gets a permission message naming the current OS
              // user, or "sync" if user.name is unset. Any other cause is reported as a missing
              // file.
              if (passwordFile.exists() && !passwordFile.canRead()) {
                  String user = System.getProperty("user.name", "sync");  //$NON-NLS-1$
                  messageBuffer.append(NLS.bind(Messages.CCaseLib_NO_READ_PERMISSION_CQ_PWD_FILE, 
                                         user, CommonUtils.canonicalizePathname(passwordFile.getAbsolutePath())));
              } else {
                  messageBuffer.append(NLS.bind(Messages.CCaseLib_MISSING_CQ_PWD_FILE, 
                                                CommonUtils.canonicalizePathname(passwordFile.getAbsolutePath())));
                  messageBuffer.append(NLS.bind(Messages.CommandResult_MSG_CQ_PASSWORD_FILE, passwordFolderPath,  cqLoginName));
              }

              throw new WvcmException(messageBuffer.toString(), WvcmException.ReasonCode.NOT_FOUND);
          } catch (IOException e) {
              StringBuffer messageBuffer = new StringBuffer();

              messageBuffer.append(NLS.bind(Messages.CCaseLib_ERROR_CANNOT_GET_PWD_FOR_CQ_USER, cqLoginName));
              messageBuffer.append(NLS.bind(Messages.CommandResult_MSG_CQ_PASSWORD_FILE, passwordFolderPath,  cqLoginName));
              messageBuffer.append(NLS.bind(Messages.CCaseLib_ERROR_READING_PROPERTIES_FILE, cqLoginName));

              throw new WvcmException(messageBuffer.toString(), WvcmException.ReasonCode.READ_FAILED);
          }
      }
      
      return CQ_CREDS;
  }

  private String getPasswordFolderPath() {
      return CTInitArgUtils.getStreamScriptDirectory(ctInitArgs);
  }

// ========================================================================

}
