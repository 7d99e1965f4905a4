package com.ibm.rational.wvcm.ct;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;

/**
 * 
 * The CCaseLib class contains methods related to: labels, attributes, info.
 */
public class CCaseLib 
{
  /**  Initial arguments **/
  protected Map<String, String> ctInitArgs;
  protected final CommandProvider ctProvider;
  private boolean cachingEnabled;
  private static final String CONFIG_SPEC = CommonUtils.FWDSLASH + "config_spec";
  
  /**
   * Per-instance caches. Each CCaseLib keeps its own lookups, unlike the static fields, which
   * every instance shares.
   */
  private final Cache _elementTypeToMimeContentType = new Cache();
  private final Cache _elementTypeToCharacterSet = new Cache();
  
  public static final String APPLICATION_HTML = "application/html"; //NON-NLS-1
  public static final String APPLICATION_MSWORD = "application/msword"; //NON-NLS-1
  public static final String APPLICATION_UNKNOWN = "application/unknown"; //NON-NLS-1
  public static final String APPLICATION_XML = "application/xml"; //NON-NLS-1
  public static final String TEXT_PLAIN = "text/plain"; //NON-NLS-1  

  /**
   * Static and shared by every instance, and null until set. DEFAULT_MVFSROOT holds "M:" on
   * Windows and "/view" elsewhere.
   */
  private static String mvfsRoot = null; 
  private static String defaultViewDir = null;

  // ClearQuest script names
  private static final String MKACT_SCRIPT_NAME = "CreateUCMActivity.pl"; //NON-NLS-1
  private static final String DBID_SCRIPT_NAME = "GetUCMActivityDBID.pl"; //NON-NLS-1
  private static final String GET_COMMENT_SCRIPT_NAME = "GetRecordComment.pl"; //NON-NLS-1
  private static final String SET_COMMENT_SCRIPT_NAME = "SetRecordComment.pl"; //NON-NLS-1
  private static final String PERFORM_CQ_ACTION_SCRIPT_NAME = "PerformCQAction.pl"; //NON-NLS-1
  private static final String CQ_PROP_FILE_EXT = ".cq_password"; //NON-NLS-1
  private static final String GENERIC_HEADLINE = Messages.CCaseLib_CQ_RECORD_NAME;
  private static final String RECORD_TYPE_KEY = "Record_Type"; //NON-NLS-1
  private static final String RECORD_ID_KEY = "Record_ID"; //NON-NLS-1
  private static final String QUERY_PREFIX = "CQ:cq.repo.cq-record:"; //NON-NLS-1
  
  // CQ connection properties
  private static Map<String, String> CQ_CREDS = null;
  
  // default script names
  private static String MKACT_SCRIPT = null;
  /**
   * The script names are static, so all instances share them. They stay null until assigned.
   */
  private static String DBID_SCRIPT = null;
  private static String GET_COMMENT_SCRIPT = null;
  private static String SET_COMMENT_SCRIPT = null;
  private static String PERFORM_CQ_ACTION_SCRIPT = null;
  
  /**
   * Both NOT_FOUND fields start as this text. Until they are assigned, a regex match against them
   * finds only this literal sentence.
   */
  protected static final String UNINITIALIZED_NOT_FOUND = "Uninitialized IGNORE_NOT_FOUND pattern"; //NON-NLS-1

  // General "not found" search form:
  // ^cleartool: Error: Unable to get <Anything> "<Something>" : (.+?)\.?$
  private static String NOT_FOUND_PATTERN = UNINITIALIZED_NOT_FOUND; 
  /**
   * Shared by all instances. It holds UNINITIALIZED_NOT_FOUND until assigned.
   */
  protected static String NOT_FOUND = UNINITIALIZED_NOT_FOUND; 

  private static final String DOES_NOT_EXIST = "THIS_THING_DOES_NOT_EXIST"; //NON-NLS-1
  /**
   * Anchored at the start of the line. The quoted object may be followed by an optional space and
   * then a colon or a dash, so both "foo": x and "foo" - x forms match. The quoted part stops at
   * the first closing quote that is followed by that separator.
   */
  private static final String NF_PREFIX = 
    "^cleartool: Error: Unable to .+? \".+?\" ?[:-] ";
  private static final String NF_PATTERN = "(.+?)";
  private static final String NF_SUFFIX = "\\.?$"; //NON-NLS-1
  /**
   * Full not-found regex. For the line cleartool: Error: Unable to access "foo": No such file or
   * directory. group 1 is "No such file or directory". The lazy group leaves the trailing period
   * to the suffix, so the period is not captured.
   */
  private static final String NF_SEARCH = NF_PREFIX + NF_PATTERN + NF_SUFFIX;
  
  final static String DEFAULT_CQ_ACTION = "";
  
  /**
   * Represents the default comment for a checkin operation 
   */
  final static String DEFAULT_CI_COMMENT = "";
  
  /**
   * Used in searching cleartool stderr output for a pattern that
   * identifies a read only file
   */
  protected static final String READ_ONLY_PATTERN = "read only"; //NON-NLS-1
 
  /** <i> A semicolon </i> */
  public static final String SEMICOLON = String.valueOf(';');
  /** <i> An AtSign </i> */
  public static final String ATSIGN = String.valueOf('@');
  
  //
  // Names of the ClearCase commands.
  //
  protected static final String CATCS = "catcs"; //NON-NLS-1
  protected static final String CHBL = "chbl"; //NON-NLS-1
  protected static final String CHECKIN = "checkin"; //NON-NLS-1
  protected static final String CHECKOUT = "checkout"; //NON-NLS-1
  protected static final String CHEVENT = "chevent"; //NON-NLS-1
  protected static final String CHPROJECT = "chproject"; //NON-NLS-1
  protected static final String CHTYPE = "chtype"; //NON-NLS-1
  protected static final String DELIVER = "deliver"; //NON-NLS-1
  protected static final String DESCRIBE = "describe"; //NON-NLS-1
  protected static final String DIFFBL = "diffbl"; //NON-NLS-1
  protected static final String DUMP = "dump"; //NON-NLS-1
  protected static final String FIND = "find"; //NON-NLS-1
  protected static final String LN = "ln"; //NON-NLS-1
  protected static final String LOCK = "lock"; //NON-NLS-1
  protected static final String LS = "ls"; //NON-NLS-1
  protected static final String LSACTIVITY = "lsactivity"; //NON-NLS-1
  protected static final String LSBL = "lsbl"; //NON-NLS-1
  protected static final String LSCO = "lsco"; //NON-NLS-1
  protected static final String LSFOLDER = "lsfolder"; //NON-NLS-1
  protected static final String LSHISTORY = "lshistory"; //NON-NLS-1
  protected static final String LSPRIVATE = "lsprivate"; //NON-NLS-1
  protected static final String LSPROJECT = "lsproject"; //NON-NLS-1
  protected static final String LSSTREAM = "lsstream"; //NON-NLS-1
  protected static final String LSTYPE = "lstype"; //NON-NLS-1
  protected static final String LSVIEW = "lsview"; //NON-NLS-1
  protected static final String LSVTREE = "lsvtree"; //NON-NLS-1
  protected static final String LSVOB = "lsvob"; //NON-NLS-1
  protected static final String MKACT = "mkact"; //NON-NLS-1
  protected static final String MKATTR = "mkattr"; //NON-NLS-1
  protected static final String MKBL = "mkbl"; //NON-NLS-1
  protected static final String MKBRTYPE = "mkbrtype"; //NON-NLS-1
  protected static final String MKCOMP = "mkcomp"; //NON-NLS-1
  protected static final String MKDIR = "mkdir"; //NON-NLS-1
  protected static final String MKELEM = "mkelem"; //NON-NLS-1
  protected static final String MKHLINK = "mkhlink"; //NON-NLS-1
  protected static final String MKLBTYPE = "mklbtype"; //NON-NLS-1
  protected static final String MKPROJECT = "mkproject"; //NON-NLS-1
  protected static final String MKSTREAM = "mkstream"; //NON-NLS-1
  protected static final String MKVIEW = "mkview"; //NON-NLS-1
  protected static final String MOVE = "move"; //NON-NLS-1
  protected static final String PROTECT = "protect"; //NON-NLS-1
  static final String PWV = "pwv"; //NON-NLS-1
  protected static final String REBASE = "rebase"; //NON-NLS-1
  protected static final String RMATTR = "rmattr"; //NON-NLS-1
  protected static final String RMBRANCH = "rmbranch"; //NON-NLS-1
  protected static final String RMNAME = "rmname"; //NON-NLS-1
  protected static final String RMSTREAM = "rmstream"; //NON-NLS-1
  protected static final String RMTYPE = "rmtype"; //NON-NLS-1
  protected static final String RMVIEW = "rmview"; //NON-NLS-1
  protected static final String SETACT= "setact"; //NON-NLS-1
  protected static final String SETCS = "setcs"; //NON-NLS-1
  protected static final String STARTVIEW = "startview"; //NON-NLS-1
  protected static final String UNCHECKOUT = "uncheckout"; //NON-NLS-1
  protected static final String UNLOCK = "unlock"; //NON-NLS-1
  
  // mkbrtype, mklbtype, mkattype, mketype, mkcatype, mkeltype, mkhltype
  protected static final String MKTYPE_PREFIX = "mk"; //NON-NLS-1
  
  // 
  // ClearCase command parameters used by multiple command impls
  // 
  protected static final String _ABORT = "-abort"; //NON-NLS-1
  protected static final String _ACTIVITY = "-activity"; //NON-NLS-1
  protected static final String _ACTIVITIES = "-activities"; //NON-NLS-1
  protected static final String _ADEPENDS_ON = "-adepends_on"; //NON-NLS-1
  protected static final String _ALL = "-all"; //NON-NLS-1
  protected static final String _AMODCOMP = "-amodcomp"; //NON-NLS-1
  protected static final String _ANCESTOR = "-ancestor"; //NON-NLS-1
  protected static final String _BASELINE = "-baseline"; //NON-NLS-1
  protected static final String _BRANCH = "-branch"; //NON-NLS-1
  protected static final String _CACT = "-cact"; //NON-NLS-1
  protected static final String _CANCEL = "-cancel"; //NON-NLS-1
  protected static final String _CHMOD = "-chmod"; //NON-NLS-1
  protected static final String _CI = "-ci"; //NON-NLS-1
  protected static final String _CO = "-co"; //NON-NLS-1
  protected static final String _COMMENT = "-comment"; //NON-NLS-1
  protected static final String _COMPLETE = "-complete"; //NON-NLS-1
  protected static final String _COMPONENT = "-component"; //NON-NLS-1
  protected static final String _CURRENT = "-current"; //NON-NLS-1
  protected static final String _CVIEW = "-cview"; //NON-NLS-1
  protected static final String _DDEPENDS_ON = "-ddepends_on"; //NON-NLS-1
  protected static final String _DEPTH = "-depth"; //NON-NLS-1
  protected static final String _DUMP = "-dump"; //NON-NLS-1
  protected static final String _ELEMENT = "-element"; //NON-NLS-1
  protected static final String _ELEMENTS = "-elements"; //NON-NLS-1
  protected static final String _FAMILY = "-family"; //NON-NLS-1
  protected static final String _FIRST_ONLY = "-first_only"; //NON-NLS-1
  protected static final String _FMT = "-fmt"; //NON-NLS-1
  protected static final String _FORCE = "-force"; //NON-NLS-1
  protected static final String _GLOBAL = "-global"; //NON-NLS-1
  protected static final String _GPATH = "-gpath"; //NON-NLS-1
  protected static final String _HEADLINE = "-headline"; //NON-NLS-1
  protected static final String _HOST = "-host"; //NON-NLS-1
  protected static final String _HPATH = "-hpath"; //NON-NLS-1
  protected static final String _IDENTICAL = "-identical"; //NON-NLS-1
  protected static final String _IN = "-in"; //NON-NLS-1
  protected static final String _INCREMENTAL = "-incremental"; //NON-NLS-1
  protected static final String _INTEGRATION = "-integration"; //NON-NLS-1
  protected static final String _INVOB = "-invob"; //NON-NLS-1
  protected static final String _KIND = "-kind"; //NON-NLS-1
  protected static final String _LONG = "-long"; //NON-NLS-1
  protected static final String _MASTER = "-master"; //NON-NLS-1
  protected static final String _MODEL = "-model"; //NON-NLS-1
  protected static final String _MODCOMP = "-modcomp"; //NON-NLS-1
  static final String _MVFSROOT = "-mvfsroot"; //NON-NLS-1
  protected static final String _NC = "-nc"; //NON-NLS-1
  protected static final String _NCO = "-nco"; //NON-NLS-1
  static final String _NONE = "-none"; //NON-NLS-1
  protected static final String _NSET = "-nset"; //NON-NLS-1
  protected static final String _NUSERS = "-nusers"; //NON-NLS-1
  protected static final String _NWARN = "-nwarn"; //NON-NLS-1
  protected static final String _OBSOLETE = "-obsolete"; //NON-NLS-1
  protected static final String _PNAME = "-pname"; //NON-NLS-1
  protected static final String _PRINT = "-print"; //NON-NLS-1
  protected static final String _READONLY = "-readonly"; //NON-NLS-1
  protected static final String _RECURSE = "-recurse"; //NON-NLS-1
  protected static final String _REPLACE = "-replace"; //NON-NLS-1
  protected static final String _RM = "-rm"; //NON-NLS-1
  protected static final String _RMALL = "-rmall"; //NON-NLS-1
  protected static final String _ROOT = "-root"; //NON-NLS-1
  protected static final String _S = "-s"; //NON-NLS-1
  protected static final String _SHARED = "-shared"; //NON-NLS-1
  protected static final String _SHORT = "-short"; //NON-NLS-1
  protected static final String _SINCE = "-since"; //NON-NLS-1
  protected static final String _STREAM = "-stream"; //NON-NLS-1
  protected static final String _TAG = "-tag"; //NON-NLS-1
  protected static final String _TMODE = "-tmode"; //NON-NLS-1
  protected static final String _TO = "-to"; //NON-NLS-1
  protected static final String _VERSION = "-version"; //NON-NLS-1
  protected static final String _VERSIONS = "-versions"; //NON-NLS-1
  protected static final String _VIEW = "-view"; //NON-NLS-1
  protected static final String _VISIBLE = "-visible"; //NON-NLS-1
  
  protected static final String COMPRESSED_FILE = "compressed_file"; //NON-NLS-1

  // 
  // ClearCase argument ("vertical bar") format strings
  // 
  protected static final String FMT_BAR = "|"; //NON-NLS-1
  /**
   * Followed by a hyperlink type name and then FMT_SUFFIX or FMT_SUFFIX_COMMA. FMT_HLINK_PREFIX +
   * "Merge" + FMT_SUFFIX is "%[hlink:Merge]p", the same shape as FMT_HLINK_FOUNDATION_P.
   */
  protected static final String FMT_HLINK_PREFIX = 
    "%[hlink:"; //NON-NLS-1
  /**
   * This is a backslash and an n as two characters, not a line break. The escape stays in the
   * format string for cleartool to expand.
   */
  protected static final String FMT_NEWLINE = "\\n"; //NON-NLS-1
  protected static final String FMT_SUFFIX = "]p"; //NON-NLS-1
  protected static final String FMT_SUFFIX_COMMA = "]Cp"; //NON-NLS-1
  /**
   * Starts with FMT_BAR so each attribute value lands in its own bar-separated field.
   * FMT_ATTRIBUTE_PREFIX + "Owner" + FMT_ATTRIBUTE_SUFFIX is "|%NS[Owner]a".
   */
  protected static final String FMT_ATTRIBUTE_PREFIX = 
    FMT_BAR + "%NS["; //NON-NLS-1
  protected static final String FMT_ATTRIBUTE_SUFFIX = "]a"; //NON-NLS-1
  
  protected static final String PLUS_X = "+x"; //NON-NLS-1
  protected static final String MINUS_X = "-x"; //NON-NLS-1
  
  //
  // ClearCase native fmt strings ("CT")
  //
  protected static final String FMT_ACTIVITY_P = "%[activity]Xp"; //NON-NLS-1
  protected static final String FMT_ACTIVITY_SHORT_P = "%[activity]p"; //NON-NLS-1
  /**
   * Yields "%[activity]Xp\n", so the output for each object ends its own line.
   */
  protected static final String FMT_ACTIVITY_P_NEWLINE =
  	FMT_ACTIVITY_P + FMT_NEWLINE;
  // "%a"
  protected static final String FMT_ATTRIBUTES = "%a"; //NON-NLS-1
  // "%Sa"
  protected static final String FMT_ATTRIBUTES_VALUE_ONLY = "%Sa"; //NON-NLS-1
  // "%[bl_stream]p"
  protected static final String FMT_BL_STREAM = "%[bl_stream]p"; //NON-NLS-1
  // "%Rf"
  protected static final String FMT_CO = "%Rf"; //NON-NLS-1
  // "%[components]CXp"
  protected static final String FMT_COMPONENTS_CXP = "%[components]CXp"; //NON-NLS-1
  // "%[component]Xp"
  protected static final String FMT_COMPONENT_XP = "%[component]Xp"; //NON-NLS-1
  // "%[contains_projects]CXp"
  protected static final String FMT_CONTAINS_PROJECTS_CXP = "%[contains_projects]CXp"; //NON-NLS-1
  protected static final String FMT_CONTAINS_FOLDERS_CXP = "%[contains_folders]CXp"; //NON-NLS-1
  // "%[crm_record_type]p"
  protected static final String FMT_CRM_RECORD_TYPE_P = "%[crm_record_type]p"; //NON-NLS-1
  // "%[crm_record_id]p"
  protected static final String FMT_CRM_RECORD_ID_P = "%[crm_record_id]p"; //NON-NLS-1
  // "%[depends_on_closure]CXp\\n"
  protected static final String FMT_DEPENDS_ON_CLOSURE_CXP_NEWLINE = "%[depends_on_closure]CXp\\n"; //NON-NLS-1
  // "%[depends_on]CXp\\n"
  protected static final String FMT_DEPENDS_ON_CXP ="%[depends_on]CXp\\n"; //NON-NLS-1
  // "%[dstreams]CXp"
  protected static final String FMT_DSTREAMS_CXP = "%[dstreams]CXp"; //NON-NLS-1
  // "%[type]p"
  protected static final String FMT_ELEMENT_TYPE = "%[type]p"; //NON-NLS-1
  // "%En"
  protected static final String FMT_EN = "%En"; //NON-NLS-1
  // "%[found_bls]CXp"
  protected static final String FMT_FOUND_BLS_CXP = "%[found_bls]CXp"; //NON-NLS-1
  // "%[group]p"
  protected static final String FMT_GROUP = "%[group]p"; //NON-NLS-1
  // "%[hlink:Foundation]p"
  protected static final String FMT_HLINK_FOUNDATION_P = "%[hlink:Foundation]p"; //NON-NLS-1
  // "%[initial_bl]Xp"
  protected static final String FMT_INITIAL_BL_XP = "%[initial_bl]Xp"; //NON-NLS-1
  // "%[istream]CXp"
  protected static final String FMT_ISSTREAM_CXP = "%[istream]CXp"; //NON-NLS-1
  // "%[label_status]p"
  protected static final String FMT_LABEL_STATUS_P = "%[label_status]p"; //NON-NLS-1
  // "%[latest_bls]CXp"
  protected static final String FMT_LATEST_BLS_CXP = "%[latest_bls]CXp"; //NON-NLS-1
  // "%[locked]p"
  protected static final String FMT_LOCKED_P = "%[locked]p"; //NON-NLS-1
  // "%[model]p"
  protected static final String FMT_MODEL_P = "%[model]p"; //NON-NLS-1
  // "%[mod_comps]CXp"
  protected static final String FMT_MOD_COMPONENTS_CXP = "%[mod_comps]CXp"; //NON-NLS-1
  // "%m"
  protected static final String FMT_MTYPE = "%m"; //NON-NLS-1
  // "%Nc"
  protected static final String FMT_NC = "%Nc"; //NON-NLS-1
  // "%n"
  protected static final String FMT_N = "%n"; //NON-NLS-1
  // "%Nd"
  protected static final String FMT_NUMERIC_DATE = "%Nd"; //NON-NLS-1
  // "%[group]p/%u"
  protected static final String FMT_OWNER = "%[group]p/%u"; //NON-NLS-1
  // "%[permissions]p"
  protected static final String FMT_PERMISSIONS_P = "%[permissions]p"; //NON-NLS-1
  // "%PVn"
  protected static final String FMT_PRED_VERSION_NAME = "%PVn"; //NON-NLS-1
  // "%[predecessor]Xp"
  protected static final String FMT_PREDECESSOR_XP = "%[predecessor]Xp"; //NON-NLS-1
  // "%[project]Xp"
  protected static final String FMT_PROJECT_XP = "%[project]Xp"; //NON-NLS-1
  // "%[locked]p"
  protected static final String FMT_OBSOLETE = FMT_LOCKED_P;
  // "%[read_only]p"
  protected static final String FMT_READ_ONLY = "%[read_only]p"; //NON-NLS-1
  // "%[root_dir]p"
  protected static final String FMT_ROOT_DIR = "%[root_dir]p"; //NON-NLS-1
  // "%[slink_text]p"
  protected static final String FMT_SLINK_TEXT_P = "%[slink_text]p"; //NON-NLS-1
  // "%[type]p"
  protected static final String FMT_TYPE_P = "%[type]p"; //NON-NLS-1
  // "%[universal_selector]p"
  protected static final String FMT_UNIVERSAL_SELECTOR_P = "%[universal_selector]p"; //NON-NLS-1
  // "%[universal_selector]%Xp"
  protected static final String FMT_UNIVERSAL_SELECTOR_XP = "%[universal_selector]%Xp"; //NON-NLS-1
  // "%u"
  protected static final String FMT_USER = "%u"; //NON-NLS-1
  // "%Vn"
  protected static final String FMT_VERSION_NAME = "%Vn"; //NON-NLS-1
  // "%Xn"
  protected static final String FMT_XN = "%Xn"; //NON-NLS-1

  
// ============================================================================
//
// Other Static helper data
// 
// ============================================================================  	  
  
  /** <i> AdminVOB </i> */
  public static final String ADMIN_VOB = "AdminVOB"; //NON-NLS-1
  /** attribute */
  protected static final String ATTRIBUTE = "attribute"; //NON-NLS-1
  /** <i> BaselineLbtype </i> */
  protected static final String BASELINE_LBTYPE = "BaselineLbtype"; //NON-NLS-1
  /** Value to check out the latest version on a branch **/
  protected static final String BRANCH_LATEST = "/LATEST";
  /** <i> ComponentRootDir </i> */
  protected static final String COMPONENT_ROOT_DIR_HLTYPE = "ComponentRootDir";
  /** <i> hyperlink </i> */
  protected static final String HYPERLINK = "hyperlink"; //NON-NLS-1
  
  /** <i> IndependentGuard </i> */
  protected static final String INDEPENDENT_GUARD = "IndependentGuard";
  /** <i> locked </i> */
  protected static final String LOCKED = "locked"; //NON-NLS-1
  /** <i> lost+found </i> */
  protected static final String LOST_AND_FOUND_NAME = "lost+found"; //NON-NLS-1
  /** <i> mtype=symbolic link </i> */
  protected static final String MTYPE_EQUALS_SYMBOLIC_LINK =
    "mtype=symbolic link"; //NON-NLS-1
  /** <i> brtype( </i> */
  protected static final String QUERY_BRTYPE_PREFIX =
    "brtype("; //NON-NLS-1
  /** <i> created_since( </i> */
  protected static final String QUERY_CREATED_SINCE_PREFIX =
    "created_since("; //NON-NLS-1
  /** <i> lbtype( </i> */
  protected static final String QUERY_LABEL_TYPE =
  	"lbtype("; //NON-NLS-1
  /** <i> !lbtype( </i> */
  protected static final String QUERY_NOT_LABEL_TYPE =
  	"!" + QUERY_LABEL_TYPE; //NON-NLS-1
  /** <i> ) </i> */
  protected static final char QUERY_SUFFIX_CHAR =
  	')';
  /* <i> version(.../ </i> */
  protected static final String QUERY_VERSION_PREFIX =
    "version(.../";  //NON-NLS-1
  /** <i> RootFolder </i> */
  protected static final String ROOT_FOLDER = "RootFolder"; //NON-NLS-1  
  /** <i> UCM_REBASE </i> */
  protected static final String UCM_REBASE_PVAR = "UCM_REBASE"; //NON-NLS-1
  /** <i> Not Labeled </i> */
  protected static final String NOT_LABELED = "Not Labeled"; //NON-NLS-1
  protected static final String _UNAVAILABLE_ = "<unavailable>"; //NON-NLS-1
  static final String LATEST = "LATEST"; //NON-NLS-1
  static final String CHECKEDOUT = "CHECKEDOUT"; //NON-NLS-1
  protected static final String BACKSTOP = "BACKSTOP"; //NON-NLS-1
  
  /**
   *  A pattern use to find errors returned from ClearCase operations.
   */
  private static final String CLEARTOOL_ERROR_PATTERN = 
  	"cleartool: Error: .*";
  
  /**
   * A private pattern use to find "Object Already Exists" errors returned from ClearCase operations.
   */
  private static final Pattern OBJECT_ALREADY_EXISTS_PATTERN =
      Pattern.compile("^.*?Error: Name \"(.*?)\" already exists.");

  /**
   * The default MVFSROOT
   */
  private static final String DEFAULT_MVFSROOT = CommandProvider.IS_WINDOWS ? "M:" : "/view";
  
// ============================================================================
//
// "Common Store"-specific Static data
// 
// ============================================================================    
  
  // Other characters/strings
  /** <i> Two at signs (@@) </i> */
  public static final String AT_AT = "@@";
  public static final String AT = "@";
  /** <i> Two ampersands </i> */
  private static final String AMPAMP = " && ";
  /** <i> A space character </i> */
  public static final String SPACE = " ";
  /** <i> A double quote </i> */
  public static final String DOUBLE_QUOTE = "\"";
  /** <i> An empty string </i> */
  public static final String EMPTY_STRING = new String();
  /** <i> 2 </i> */
  private static final String DEPTH_LIMIT = "2";
  public static final String OBSOLETE = "obsolete";
  public static final String OPEN_PAREN = String.valueOf('(');
  public static final String CLOSE_PAREN = String.valueOf(')');

  public static final String MERGE_HLTYPE_NAME = "Merge";
  public static final String BASE_CC_SUBVOB_COMPONENT_ATTYPE = "com.ibm.rational.interop.ClearCase.subVOB_Component";
  /**
   * Wraps an attribute type name. ATT_TYPE_OPEN + "Owner" + ATT_TYPE_CLOSE is "{attype(Owner)}",
   * so the two constants must be used as a pair.
   */
  private static final String ATT_TYPE_OPEN = "{attype(";
  private static final String ATT_TYPE_CLOSE = ")}";
  
  // ClearCase command parameter strings
  private static final String ADD = "add"; //NON-NLS-1
    
  private static final String _DATABASE = "-database";
  private static final String _CONNECTION = "-connection";
  private static final String _USERNAME = "-username"; //NON-NLS-1
  static final String _PASSWORD = "-password"; //NON-NLS-1
  private static final String _USERDB = "-userdb";
  private static final String _DBSET = "-dbset";
  private static final String _TYPE = "-type";
  private static final String _ID = "-id";
  private static final String _ACTION = "-action";
 
  
  private static final String COVOB_ATTR_NAMESPACE = "com.ibm.team.interop";
  private static final String COVOB_ATTR_NAME = "CoVOB";
  
  /**  com.ibm.team.interop_CoVOB */
  private static final String COVOB_ATTR = COVOB_ATTR_NAMESPACE + "_" + COVOB_ATTR_NAME;
  
  // 
  // MVFS case modes
  // 
  private static final String MVFS_CASE_PRESERVING_MODE = "Case PRESERVING mode";
  private static final String MVFS_DOWNCASING_MODE = "Downcasing mode";
  
  /** <i> \\. </i> */
  static final String DOT_REGEXP = "\\.";
  /** <i> \\: </i> */
  static final String COLON_REGEXP = "\\:";
  
  /** 
   *  CommandResult behavior that ignores nothing
   */  
  protected static final CommandResult.ResultBehaviorFlags IGNORE_Nothing = 
    new CommandResult.ResultBehaviorFlags();
  /**
   * CommandResult behavior that ignores "no view information" error messages
   */
  protected static final CommandResult.ResultBehaviorFlags IGNORE_NoViewInfo =
    new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
  /**
   * CommandResult behavior that ignores "not found" and "no view information"
   * error messages
   */
  protected static final CommandResult.ResultBehaviorFlags IGNORE_NotFound_NoViewInfo =
    new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NOT_FOUND,
      CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);

  Log log = null;

  public static final String DIRECTORY_CONTENT_TYPE = "text/directory"; //NON-NLS-1

  private static final String NO_BRANCH_CHECKED_OUT = "Error: No branch of element is checked out to view"; //NON-NLS-1
  private static final String UNABLE_TO_FIND_CHECKED_OUT_VERSION = "Error: Unable to find checked out version for"; //NON-NLS-1
  /**
   * Any prefix is allowed before "Error:". For cleartool: Error: Unable to check in "src/a.c".
   * group 1 is src/a.c.
   */
  private static final Pattern NOT_CHECKED_IN_PATTERN =
      Pattern.compile("^.*?Error: Unable to check in \"(.*?)\"\\.");
  /**
   * Any prefix is allowed before the message. The final dot is unescaped, so any one character may
   * close the line.
   */
  private static final Pattern CHECKIN_IDENTICAL_ERR_PATTERN =
      Pattern.compile("^.*?By default, won't create version with data identical to predecessor.$");
  private static final String TRACE_TRIGGER_PATTERN = "^.*\\(cleartool\\): Firing.*";
  private static final String TRIGGER_WARNING_PATTERN = "cleartool: Warning: Trigger.*";
  /**
   * Matches lsvob lines starting with "*" or a space. For "* /vobs/p /srv/p.vbs public
   * (ucmvob,replicated)" group 1 is "/vobs/p". Lines whose parenthesized part lacks "ucmvob" do
   * not match.
   */
  private static final Pattern LS_VOB_OUT_PATTERN = Pattern.compile("^[ \\*] (.*?) .*? .*? \\(.*ucmvob.*\\)");
  /**
   * The group is lazy with nothing after it. Under matches() it takes all the text after "vob:".
   * Under find() it stops after one character.
   */
  private static final Pattern VOB_SEL_PATTERN = Pattern.compile("vob:(.+?)");
  // Delimiters around a comment
  private static final String COMMENT_START_DELIM = "!#$";
  /**
   * Mirror of COMMENT_START_DELIM. Both delimiters contain "$", a regex anchor, so they need
   * Pattern.quote before use in a regular expression.
   */
  private static final String COMMENT_END_DELIM = "$#!";
  private final Cache describeOutputByName = new Cache();
  private static final String UTF_8 = "UTF-8";
  /**
   * Matches a line such as attribute type "Owner" and captures Owner. The group is greedy, so it
   * runs to the last quote on the line.
   */
  private static final Pattern ATTRIBUTE_TYPE_PATTERN = Pattern.compile("^attribute type \"(.+)\"");
  /**
   * Requires exactly two leading spaces. For "  value type: string" group 1 is "string". \w+ stops
   * at the first non-word character.
   */
  private static final Pattern VALUE_TYPE_PATTERN = Pattern.compile("^  value type: (\\w+)");
  /**
   * Plain HashMap, not wrapped like the static sets. An instance used from several threads needs
   * outside locking around it.
   */
  protected Map<String, Map<String, String>> vobTag2attrMap = new HashMap<>();
  private final Cache componentByBaseline = new Cache();
  private static final String KEY_OBJSEL = "objSel";
  private static final String KEY_UUID = "uuid";
  // Patterns for parsing dump output
  private static final Pattern NAME_PATTERN = Pattern.compile("===> name: \"(.*?)\", ino: .*");
  /**
   * Expects exactly five leading spaces, as in dump output. For "     cataloged oid: 1f.2a:3b
   * (mtype 2)" group 1 is "1f.2a:3b". Only hex digits, dots and colons are accepted in the oid.
   */
  private static final Pattern OID_PATTERN = Pattern.compile("     cataloged oid: ([0-9a-f.:]+) \\(mtype .*");
  /**
   * Two spaces separate the number from "branch=". For "elem=4711  branch=..." group 1 is "4711".
   */
  private static final Pattern ELEM_DBID_PATTERN = Pattern.compile("^elem=([0-9]+)  branch=.*");
  /**
   * The group may be empty, so "oid= x" yields an empty string. The capture stops at the first
   * space.
   */
  private static final Pattern DUMP_OID_PATTERN = Pattern.compile("^oid=([^ ]*)");
  /**
   * Reads the same line as OID_PATTERN. For the example there, group 1 is the text "2", which is
   * the form the DUMP_MTYPE_ strings below are written in.
   */
  private static final Pattern MTYPE_PATTERN = Pattern.compile("     cataloged oid: [0-9a-f.:]+ \\(mtype ([0-9]+)\\)");
  /**
   * These are strings, not numbers, matching the digit text MTYPE_PATTERN captures. A padded value
   * such as "02" would not be equal.
   */
  public static final String DUMP_MTYPE_DIRECTORY = "2";
  public static final String DUMP_MTYPE_SYMLINK = "7";
  public static final String DUMP_MTYPE_VIEW_PRIVATE = "19";
  /**
   * Escaped form of FMT_BAR, for regex use such as String.split. "a|b".split("\\|") gives [a, b],
   * while an unescaped "|" is an empty alternation and gives [a, |, b].
   */
  protected static final String LITERAL_VERTICAL_BAR_PATTERN = "\\|";
  /**
   * Also an unsynchronized HashMap, with the same locking rule as vobTag2attrMap.
   */
  private final HashMap<String, String> vobFamily2VobTag = new HashMap<>();
  private final Cache streamByView = new Cache();
  private final Cache projectByStream = new Cache();
  private final Cache labeltypeByBaseline = new Cache();
  /**
   * These sets are shared by every instance and every thread. Each single call is synchronized.
   * Iterating, or a contains followed by an add, needs a lock on the set itself to be atomic.
   */
  private static Set<String> viewsOnUCMCQStreams = Collections.synchronizedSet(new HashSet<>());
  private static Set<String> activityOnNonCQEnabledProject = Collections.synchronizedSet(new HashSet<>());
  private static Set<String> activityOnCQEnabledProject = Collections.synchronizedSet(new HashSet<>());
  /**
   * The type manager name must consist of word characters only. The final dot matches any single
   * character.
   */
  public static final Pattern TFD_CREATE_VERSION_FAILED =
      Pattern.compile("^cleartool: Error: Type manager \"\\w+\" failed create_version operation.$");
  private final Cache mtypeByObject = new Cache();
  /**
   * Not anchored. For Created baseline "bl_1" in component "c". group 1 is bl_1. Under matches()
   * the text must begin with "Created baseline".
   */
  private static final Pattern CREATED_BASELINE_PATTERN = Pattern.compile("Created baseline \"(.+?)\" in component.+");
  /**
   * The message spans several lines joined by \n, so it only matches text that keeps those line
   * breaks. Group 1 is the stream name. Without DOTALL the trailing lazy group never crosses a
   * line break.
   */
  private static final Pattern UNLABELED_BASELINE_PATTERN = Pattern.compile("cleartool: Warning: Some of stream \"(.+?)\"'s latest baselines are not labeled\nUnlabeled baselines can't be recommended and can't be rebased to.\nUse \"cleartool chbl -incremental <baseline-selector>\" to label these baselines:\n(.+?)");
}
