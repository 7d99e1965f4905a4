package com.ibm.rational.wvcm.ct;
import com.ibm.rational.wvcm.ct.CommandResult.ResultBehaviorFlags;
import com.ibm.rational.wvcm.interop.InteropUtilities;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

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


	public final String getTextMode()
	{
		// Enum valueOf throws if the key is missing (null) or holds an unknown name.
		InteropUtilities.LineSeparator ls = InteropUtilities.LineSeparator.valueOf(ctInitArgs.get("com.ibm.team.connector.scm.LINE_DELIMITER"));
		InteropUtilities.LineSeparator wls = InteropUtilities.LineSeparator.valueOf(getActualWorkspaceLineSeparator());
		// Stored text uses LINE_DELIMITER and the workspace uses the resolved separator. Example:
		// LF stored with a CRLF workspace needs carriage returns inserted.
		if (ls.equals(InteropUtilities.LineSeparator.LF) && wls.equals(InteropUtilities.LineSeparator.CRLF))
		{
			return "insert_cr";
		}
		else if (ls.equals(InteropUtilities.LineSeparator.CRLF) && wls.equals(InteropUtilities.LineSeparator.LF))
		{
			return "strip_cr";
		}
		else if (ls.equals(wls))
		{
			return "transparent";
		}
		
		// getActualWorkspaceLineSeparator resolves PLATFORM but LINE_DELIMITER is not resolved, so
		// a PLATFORM value there falls through to here.
		throw new RuntimeException("Unexpected LINE_SEPARATOR and WINDOWS_LINE_SEPARATOR values");
	}

	
	/**
	 * Unlike getActualWorkspaceLineSeparator, this returns the configured name unresolved,
	 * possibly PLATFORM. The valueOf round trip still rejects unknown names.
	 */
	public String getWorkspaceLineSeparator()
	{
		InteropUtilities.LineSeparator ls = InteropUtilities.LineSeparator.valueOf(ctInitArgs.get("com.ibm.team.connector.scm.LINE_DELIMITER_WORKSPACE"));
		return ls.name();
	}


	public String getActualWorkspaceLineSeparator()
	{
		InteropUtilities.LineSeparator ls = InteropUtilities.LineSeparator.valueOf(ctInitArgs.get("com.ibm.team.connector.scm.LINE_DELIMITER_WORKSPACE"));
		// PLATFORM becomes CRLF on Windows and LF elsewhere, so callers never see PLATFORM from
		// this method.
		if (InteropUtilities.LineSeparator.PLATFORM.equals(ls)) {
			return CommandProvider.IS_WINDOWS ? InteropUtilities.LineSeparator.CRLF.name() : InteropUtilities.LineSeparator.LF.name();
        }
        return ls.name();
    }


    public String getWorkspaceLineDelimiterText() {
        switch (InteropUtilities.LineSeparator.valueOf(getActualWorkspaceLineSeparator())) {
        case LF:
            return "\n";
        case CRLF:
            return "\r\n";
        // Only LF and CRLF can reach the switch, because PLATFORM is resolved first. Other enum
        // values end here.
        default:
            throw new RuntimeException("Unexpected LineSeparator value");
        }
    }


	static final String getDefaultViewDir()
	{
		return defaultViewDir;
	}


	/**
	 * Static, so this changes the default view for every instance. It depends on mvfsRoot, so it
	 * should follow the first construction.
	 */
	public static void setDefaultViewTag(String viewTag)
	{
		defaultViewDir = getPathIntoView(viewTag);
	}

	
	/**
	 * @return the pattern of the error message returned by <code>describe</code> when an entry isn't found.
	 * @throws WvcmException if the pattern has not been initialized yet
	 */
	final static String getNotFoundPattern() throws WvcmException
	{
		// The sentinel must match the initial value of NOT_FOUND_PATTERN exactly. It changes only
		// after the constructor probe matches a not-found error.
		if (CCaseLib.NOT_FOUND_PATTERN.equals("Uninitialized IGNORE_NOT_FOUND pattern"))//@keep string literal is error message, not token
		{
			throw new WvcmException("Uninitialized IGNORE_NOT_FOUND pattern", WvcmException.ReasonCode.FORBIDDEN);//@keep string literal is error message, not token
		}
		else 
		{
			return CCaseLib.NOT_FOUND_PATTERN;
		}
	}

	
	// Logging 
	void logDebug(String s)
	{
		if (log == null)
		{
			log = LogFactory.getLog(CCaseLib.class.getName());
		}
		log.debug(s);
	}

	
	/**
	 * Writes to standard output, not to the commons-logging Log used by logDebug.
	 */
	void logInfo(String s)
	{
		System.out.println(s);
	}


	void logIgnoredExceptionAsNotAlwaysVisible(String method,  String actionBeingAttemptedByIgnoredExceptionBlock, Exception ex)
	{
		logDebug("Ignored Exception: method: "+method +" in an attempt to " + 
				actionBeingAttemptedByIgnoredExceptionBlock + " is ignoring exception: " + ex.getMessage());
	}

	void logIgnoredExceptionAsNotAlwaysVisible(String method,  String actionBeingAttemptedByIgnoredExceptionBlock, Exception ex, 
			String additionalDescription)
	{
		logDebug("Ignored Exception: method: "+method +" in an attempt to " + 
				actionBeingAttemptedByIgnoredExceptionBlock + " is ignoring exception: " + ex.getMessage() + 
				" with additional description: " + additionalDescription);
	}

	/**
	 * The message is bound with {0} as the method and {1} as the exception message; the
	 * four-argument form adds {2}.
	 */
	void logIgnoredExceptionAsAlwaysVisible(String method, String nonLocalizableLogMsg, Exception ex)
	{
		String[] params = new String[2];
		params[0] = method;
		params[1] = ex.getMessage();
		logInfo(NLS.bind(nonLocalizableLogMsg, params));
	}

	void logIgnoredExceptionAsAlwaysVisible(String method, String nonLocalizableLogMsg, Exception ex, 
			String additionalDescription)
	{
		String[] params = new String[3];
		params[0] = method;
		params[1] = ex.getMessage();
		params[2] = additionalDescription;
		logInfo(NLS.bind(nonLocalizableLogMsg, params));
	}


	/**
	 * Constructor.
	 * 
	 * @param ctProvider The {@link CommandProvider} used to spawn ClearCase commands and parse their
	 * output.
	 * @param ctInitArgs Miscellaneous initialization arguments supplied to the bluprint provider. This may be
	 * {@code null}.
	 * @param cachingEnabled Whether {@link CCaseLib} should cache information.
	 */
	public CCaseLib(CommandProvider ctProvider, Map<String, String> ctInitArgs, boolean cachingEnabled)
	{
		this.ctProvider = ctProvider;
		// A null map becomes an empty one, so later ctInitArgs lookups need no null checks.
		this.ctInitArgs = ctInitArgs == null ? new HashMap<String, String>() : ctInitArgs;
		this.cachingEnabled = cachingEnabled;
		
		// The MVFS root is queried once and shared by all instances.
		SrvcFeedback feedback = new CTProvider.CTFeedback(null); 
		
		// mvfsRoot is static and queried only by the first construction. Later instances reuse it
		// even if built with another provider.
		if (mvfsRoot == null)
		{
		    try {
		        mvfsRoot = this.ctProvider.execute(feedback, "pwv", "-mvfsroot");
            } catch (WvcmException e) {
                // After a failed query the platform default is kept, so mvfsRoot is never null
                // once any constructor has run.
                mvfsRoot = DEFAULT_MVFSROOT;
				// Fall back to the platform default.
				logIgnoredExceptionAsAlwaysVisible("CCaseLib.CCaseLib", 
				        Messages.CCaseLib_IGNORED_EXCEPTION_GET_MVFS_ROOT, e);
			}
		}
		final String defaultViewTag = CTInitArgUtils.getViewTag(this.ctInitArgs);
		// Static and overwritten by every construction, even to null when this instance's init
		// args carry no view tag.
		defaultViewDir = (defaultViewTag == null) ? null : getPathIntoView(defaultViewTag);

		
		_elementTypeToMimeContentType.put(null, "binary_delta_file", "application/unknown");
		_elementTypeToMimeContentType.put(null, "compressed_file", "application/unknown");
		_elementTypeToMimeContentType.put(null, "compressed_text_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "directory", "text/directory");
		_elementTypeToMimeContentType.put(null, "file", "application/unknown");
		_elementTypeToMimeContentType.put(null, "file_system_object", "application/unknown");
		_elementTypeToMimeContentType.put(null, "html", "application/html");
		_elementTypeToMimeContentType.put(null, "ms_word", "application/msword");
		_elementTypeToMimeContentType.put(null, "process_def_object", "application/unknown");
		_elementTypeToMimeContentType.put(null, "rose", "application/unknown");
		_elementTypeToMimeContentType.put(null, "rosert", "application/unknown");
		_elementTypeToMimeContentType.put(null, "text_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "xde", "application/unknown");
		_elementTypeToMimeContentType.put(null, "xml", "application/xml");
		_elementTypeToMimeContentType.put(null, "utf16be_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "utf16le_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "utf32be_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "utf32le_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "utf8_file", "text/plain");
		_elementTypeToMimeContentType.put(null, new String(), "application/unknown");

		_elementTypeToCharacterSet.put(null, "binary_delta_file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "compressed_file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "compressed_text_file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "directory", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "file_system_object", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "html", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "ms_word", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "process_def_object", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "rose", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "rosert", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "text_file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "xde", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "xml", EMPTY_STRING);
		// Only the utf* element types name a character set; all others map to the empty string.
		_elementTypeToCharacterSet.put(null, "utf16be_file", "UTF-16BE");
		_elementTypeToCharacterSet.put(null, "utf16le_file", "UTF-16LE");
		_elementTypeToCharacterSet.put(null, "utf32be_file", "UTF-32BE");
		_elementTypeToCharacterSet.put(null, "utf32le_file", "UTF-32LE");
		_elementTypeToCharacterSet.put(null, "utf8_file", "UTF-8");
		_elementTypeToCharacterSet.put(null, EMPTY_STRING, EMPTY_STRING);
		
		// Each instance fills its own type caches above before this early return; only the probe
		// below is shared. Once any instance has learned the pattern, the probe is skipped.
		if (!CCaseLib.NOT_FOUND_PATTERN.equals("Uninitialized IGNORE_NOT_FOUND pattern")) //@keep string literal is error message, not token
		{
			return;
		}

		try
		{
			// Describing a name that should not exist makes cleartool print its own not-found
			// wording, so the wording is learned at run time. On no match, both statics keep the
			// sentinel and the next construction retries.
			CommandResult notThere =
				ctProvider.executeGetResult(feedback, "describe", "-short", "THIS_THING_DOES_NOT_EXIST");
			String err = notThere.getStdErr();
			// Without MULTILINE, ^ and $ span the whole stderr, so it must be a single line (an
			// optional trailing line break is allowed). For `cleartool: Error: Unable to access
			// "x": Some reason.` group 1 is "Some reason", without the final period.
			Pattern notFound = Pattern.compile("^cleartool: Error: Unable to .+? \".+?\" ?[:-] (.+?)\\.?$");
			Matcher m = notFound.matcher(err);
			if (m.find())
			{
				CCaseLib.NOT_FOUND = m.group(1);
				CCaseLib.NOT_FOUND_PATTERN = "^cleartool: Error: Unable to .+? \".+?\" ?[:-] " //@keep string literal is found cleartool output, not token
						 + CCaseLib.NOT_FOUND + "\\.?$";//@keep string literal is unenumeratable suffix, not token
			}
		} 
		catch (WvcmException e)
		{
			// nothing else to try
			logIgnoredExceptionAsAlwaysVisible("CCaseLib.CCaseLib", 
					com.ibm.rational.wvcm.ct.Messages.CCaseLib_IGNORED_EXCEPTION_MATCH_NOT_FOUND_MSG, e);
		}
	}


	/**
	 * @return The path to the <code>mvfsroot</code>.
	 * @throws IllegalStateException if no CCaseLib instance has been constructed yet
	 */
	public static final String getMvfsRoot()
	{
		// Never null after the first construction, because the constructor falls back to
		// DEFAULT_MVFSROOT.
		if (mvfsRoot != null)
		{
			return CCaseLib.mvfsRoot;
		}
		else 
		{
			throw new IllegalStateException("CCaseLib has not been initialized");//@keep
		}	
	}


	/**
	 * @param viewTag The tag of the view whose path should be returned.
	 * @return The absolute path to the <code>viewTag</code> view.
	 */
	public static final String getPathIntoView(String viewTag)
	{
		// Example: mvfsRoot "/view" and tag "v1" give "/view/v1"; on Windows "M:" gives "M:\v1".
		// Before any construction the prefix is the text "null".
		return String.format("%s%s%s", mvfsRoot, File.separator, viewTag);
	}

	
	/**
	 * @param viewPrefix1 a string to be compared with viewPrefix2.
	 * @param viewPrefix2 a string to be compared with viewPrefix1.
	 * @return for Windows, whether the two parameters are the same after lowercasing them and converting
	 * their file separators. Otherwise, whether the two strings are equal.
	 */
	public static boolean compareViewPrefix(String viewPrefix1, String viewPrefix2){
		String prefix1 = viewPrefix1;
		String prefix2 = viewPrefix2;
		// Only Windows comparisons ignore case and separator style. A null argument throws on
		// Windows, and a null first argument throws on every platform.
		if (CommandProvider.IS_WINDOWS) {
			prefix1 = prefix1.toLowerCase().replace(File.separator, CTLocation.PATHNAME_SEPARATOR_STRING);
			prefix2 = prefix2.toLowerCase().replace(File.separator, CTLocation.PATHNAME_SEPARATOR_STRING);
			
		} 
		return prefix1.equals(prefix2);
	}

	
	/**
	 * Check in the specified objects using the specified arguments.
	 *
	 * @param fThrowIfIdentical Whether <code>-identical</code> is passed, allowing content identical to the
	 * predecessor version to be checked in.
	 * @param ciComment The user-supplied check-in comment. Specify {@code null} to use the default. In either
	 * case, the default check-in comment from the init arguments is prepended.
	 * @param checkouts String objects denoting the checked-out objects which should be checked in.
	 * @param feedback The SDK-provided instance which receives feedback from the command.
	 */
	public void checkin(final boolean fThrowIfIdentical, final String ciComment, final List<String> checkouts,
			SrvcFeedback feedback) throws WvcmException
	{
		final List<String> cleartoolArgs = new ArrayList<String>(7);
		cleartoolArgs.add("checkin"); //@keep string literal is command name, not token
		cleartoolArgs.add("-nwarn");//@keep string literal is command parameter, not token
		if (fThrowIfIdentical)
		{
			cleartoolArgs.add("-identical");//@keep string literal is command parameter, not token
		}
		addCommentArg(cleartoolArgs, ciComment);
		for (final CommandResult checkoutResult : executeBatched(feedback, null, cleartoolArgs, checkouts))
		{
			// Successful results, and failures without a stderr list, are left untouched.
			if (checkoutResult.getStat() != 0 &&	// if unsuccessful, and the stderr list is defined
				checkoutResult.getStdErrList() != null)
			{
				// Without -identical, the paths getPathsToUnco extracts from the failure are
				// unchecked out quietly before stderr is filtered.
				if (!fThrowIfIdentical)				// if -identical was not passed:
				{
					final List<String> pathsToUnco = getPathsToUnco(checkouts.size(), checkoutResult);
					if (pathsToUnco.size() > 0)
					{
						System.out.printf("** Duplicate content write to ClearCase\n");//@keep invariant log terminology, not NLS
						uncheckoutSilently(pathsToUnco, feedback);
					}
				}

				final List<String> newStdErr = new ArrayList<String>(checkoutResult.getStdErrList().size());
				for (final String line : checkoutResult.getStdErrList())
				{
					// These two errors become warnings and are dropped from stderr, so they alone
					// never fail the check-in.
					if (line.contains("Error: No branch of element is checked out to view") || //@keep string literal is cleartool output, not token
						line.contains("Error: Unable to find checked out version for"))		//@keep string literal is cleartool output, not token
					{
						feedback.notifyWarning(NLS.bind(Messages.CCaseLib_WARNING_IGNORE_CLEARTOOL_ERROR,line));
					}
					else
					{
						newStdErr.add(line);
					}
				}
				// The status stays non-zero. Only stderr is replaced, and the success check below
				// runs only if other error lines remain.
				checkoutResult.updateResults(
						checkoutResult.getStat(), newStdErr, checkoutResult.getStdOutList(), checkoutResult.getDurationMillis());
				if (!checkoutResult.getStdErrList().isEmpty())
				{
					// Not-found and no-view-info errors are tolerated even among the remaining
					// lines.
					checkoutResult.assertSuccess(IGNORE_NotFound_NoViewInfo);
				}
			}
		}
	}


	/**
	 * Example: default "A" with comment "B" gives "-comment" "A\nB". With no default and a null
	 * comment the command gets "-nc". An empty comment is still passed via -comment.
	 */
	private void addCommentArg(List<String> cleartoolArgs, String comment) {
		final String defaultCIComment = CTInitArgUtils.getCheckinComment(ctInitArgs);
		if (defaultCIComment != null && defaultCIComment.length() > 0) {
			if (comment == null) {
				comment = defaultCIComment;
			} else {
				comment = new StringBuilder(defaultCIComment).append("\n").append(comment).toString();//@keep
			}
		}
		if (comment == null)
		{
			cleartoolArgs.add("-nc");//@keep string literal is command parameter, not token
		}
		else
		{
			cleartoolArgs.add("-comment");//@keep string literal is command parameter, not token
			cleartoolArgs.add(comment);
		}
	}

	
	
	/**
	 * Pattern matching the first line which describe ordinarily prints for a component.
	 */
	private static final Pattern COMPONENT_LINE_PATTERN = Pattern.compile("(.+?) \\(component (.+?)\\)");

	
	/**
	 * Cache of component root directories by component and view.
	 */
	private final Cache rootDirByComponentAndView = new Cache();


	/**
	 * Pattern matching a hyperlink to an empty target.
	 */
	private static final Pattern HLINK_TO_EMPTY_PATTERN =
		Pattern.compile("\"(.+?)\" -> \"\"");


	/**
	 * Pattern capturing the version-extended root directory of a component.
	 */
	private static final Pattern COMP_ROOT_DIR_PATTERN = Pattern.compile(".+ -> \"(.+)@@(.*)\"");


	private static final String HLINK_COLON = "hlink:";


	/**
	 * Pattern capturing the object on the far side of a <code>&lt;-</code> hyperlink line.
	 */
	private static final Pattern HLINK_TARGET_LEFT_ARROW_PATTERN = Pattern.compile("\".+?\" <- \"(.+?)\" ");


	/**
	 * Pattern matching the error reported when a view tag is already registered.
	 */
	private final Pattern ERROR_VIEW_TAG_EXISTS = Pattern.compile("View tag registry entry for tag '(.*)' already exists.");


	/**
	 * The first column is an optional one-character marker, and group 1 is the third
	 * space-separated field.
	 */
	private static final Pattern LS_VOBVIEW_PATTERN = Pattern.compile("^.? +.+? +([^ ]+)");


	/**
	 * Cache of main branch names by VOB tag.
	 */
	private final Cache mainBranchNameByVobTag = new Cache();


	String cachedVobTagValue = null;

	IPath cachedVobTagPath = null;


    /**
	 * Cache of extended names by universal selector.
	 */
	private final Cache extendedNameByUSel = new Cache();


	/**
	 * Table keyed to stream selector string containing the selector parent.
	 */
	private final Cache parentByStreamSel = new Cache();


	/**
	 * Pattern matching the error thrown when no albd_server is installed and operational.
	 */
	private static final Pattern CANT_CONTACT_ALBD_PATTERN =
		Pattern.compile("^cleartool: Error: Unable to contact albd_server on host '(.*?)'");


	/**
	 * Cached base ClearCase view information.
	 */
	private final Cache baseCCViewInfo = new Cache();


	/**
	 * Pattern matching the supertype line of a describe output.
	 */
	private static final Pattern SUPERTYPE_PATTERN = Pattern.compile("^  supertype: (.+)");


	/**
	 * Cache of query strings by activity.
	 */
	private final Cache queryStringForActivity = new Cache();


	/**
	 * Cache of UCM activity pvar values.
	 */
	private final Cache ucmActivityPvar = new Cache();


	/**
	 * Cache of record dbids.
	 */
	private final Cache recordDbids = new Cache();


	/**
	 * Table mapping vob tag to Boolean indicating whether that vob is a UCM vob.
	 */
	private final Map<String, Boolean> cachedIsVOBUCM = new HashMap<>();

	/**
	 * Pattern matching a line containing the record dbid (<code>crde=</code>).
	 */
	private static final Pattern CRDE_PATTERN = Pattern.compile("^crde=(\\d+) *$");


	private final Cache intstreamByStream = new Cache();


	private final Cache intstreamByProject = new Cache();

   
    private final Set<String> isBaseCCView = Collections.synchronizedSet(new HashSet<String>());

    private final Set<String> isUCMView = Collections.synchronizedSet(new HashSet<String>());

   
    /**
     * Static and shared by every instance; Hashtable synchronizes each single call.
     */
    private static Map<String, List<String>> checkoutVobs = new  Hashtable<String, List<String>>();


    /**
     * Octal permission digits 1, 3, 5 and 7 have the execute bit set; 'x' covers symbolic modes.
     */
    private static List<Character> executableValues = Arrays.asList('1', '3', '5', '7', 'x');


    /**
     * Pattern matching the kernel logfile line.
     */
    private static final Pattern LOGFILE_PATTERN = Pattern.compile("^\\s*Kernel logfile:\\s+\"(.+)\"$");


    
    private static final String EITHER_SLASH = ".*[/\\\\]";

    private static final String EOS_OR_EITHER_SLASH = "($|.*[/\\\\].+)";

    private static final String OPTIONAL_ATAT = "(@@)?";


    /**
     * Matches, for example, "/vobs/a/lost+found" and "/vobs/a/lost+found@@/main/1". At least one
     * slash of either kind must precede the name.
     */
    private static final String lAndFPattern = EITHER_SLASH + "lost\\+found" + OPTIONAL_ATAT + EOS_OR_EITHER_SLASH;


    /**
 * Pattern capturing the mtype value.
 */
private static final Pattern MTYPE_STREAM_PATTERN = Pattern.compile("^mtype=(\\S+)");


/**
 * Header preceding the child activities.
 */
private static final String CHILD_ACTIVITIES_HEADER = "child activities:";


/**
 * Header preceding the timelines.
 */
private static final String TIMELINES_HEADER = "timelines:";


/**
 * Pattern for extracting a dbid.
 */
private static final Pattern DBID_PATTERN = Pattern.compile("(\\d+) ");


/**
 * The mtype of a stream.
 */
private static final String FLEVEL7_MTYPE = "stream";


/**
 * Pattern capturing a foundation baseline.
 */
private static final Pattern FOUNDATION_BL_PATTERN = Pattern.compile("<-\\s+\"(\\S+)\"");


/**
 * Initial foundation baselines by stream.
 */
protected Map<String, Map<String, String>> streamInitialFoundationMap = new HashMap<String, Map<String, String>>();


/**
 * Baselines of a stream by component.
 */
private final HashMap<String, List<String>> allBaselinesForStreamByComponent = new HashMap<String, List<String>>();


private final HashMap<String, List<String>> allObjectsWithAttribute = new HashMap<String, List<String>>();


/**
 * Foundation baselines by stream.
 */
protected HashMap<String, Map<String, String>> streamFoundationMap = new HashMap<String, Map<String, String>>();



/**
 * Members by baseline.
 */
private final HashMap<String, List<String>> baselineMemberMap = new HashMap<String, List<String>>();


	/**
	 * Pattern matching consecutive line breaks.
	 */
	static final Pattern CONSECUTIVE_LINE_BREAKS = Pattern.compile("\n[\t\n ]*\n");


	/**
	 * Fields are separated by '|'. The format ends with "!#$" and VERSION_HISTORY_FMT_LAST_PART
	 * starts with "$#!", so whatever is placed between them is bracketed by those markers.
	 */
	public static final String VERSION_HISTORY_FMT_FIRST_PART =
			"%m|%[universal_selector]p|%Vn|%PVn|%Nd|%[group]p"
					+ CommonUtils.FWDSLASH + "%u" + '|' + "%[locked]p" + '|' + "%[hlink:" + "Merge"
					+ "]p" + '|' + "!#$" ;



	/**
	 * Same as VERSION_HISTORY_FMT_FIRST_PART except for %[activity]p after the user field, which
	 * shifts each later field one position right.
	 */
	public static final String VERSION_HISTORY_FMT_W_ACT_FIRST_PART =
			"%m|%[universal_selector]p|%Vn|%PVn|%Nd|%[group]p"
					+ CommonUtils.FWDSLASH + "%u" + '|' + "%[activity]p" + '|' + "%[locked]p" + '|' + "%[hlink:" + "Merge"
					+ "]p" + '|' + "!#$" ;


	public static final String VERSION_HISTORY_FMT_LAST_PART = "$#!\\n";


	public static final String BRANCH_TYPE_FMT = "%n|%[universal_selector]p|%[locked]p\\n";

	
	public static final String DIGITS_PATTERN = "\\d+";

	public static final String START_GROUPING_PATTERN = OPEN_PAREN;

	public static final String END_GROUPING_PATTERN = CLOSE_PAREN;

	public static final String EITHER_WAY_ARROW_PATTERN = " (?:(?:<-)|(?:->)) ";

	public static final String ANYTHING_BUT_DOUBLE_QUOTE_PATTERN = "[^\"]+?";

	public static final String OPTIONAL_WHITE_SPACE = "\\s*";

	/**
	 * Group 1 is the arrow including its surrounding spaces, such as " <- ". Group 2 is the quoted
	 * object on the far side without quotes.
	 */
	public static final Pattern MERGE_PATTERN =  
			Pattern.compile( '"' + "Merge" + ATSIGN + DIGITS_PATTERN + ATSIGN + ANYTHING_BUT_DOUBLE_QUOTE_PATTERN + '"' +
					START_GROUPING_PATTERN + EITHER_WAY_ARROW_PATTERN + END_GROUPING_PATTERN + 
					'"' + START_GROUPING_PATTERN + ANYTHING_BUT_DOUBLE_QUOTE_PATTERN + END_GROUPING_PATTERN + '"' + 
					OPTIONAL_WHITE_SPACE );

	/**
	 * Compare this with group 1 of MERGE_PATTERN only after trimming, because the group keeps the
	 * surrounding spaces.
	 */
	public static final String MERGE_INTO_ARROW = "<-";


	private static Pattern brTypePtn = Pattern.compile("^branch type \"(.+)\"$");

	private static Pattern streamPtn = Pattern.compile("Guarded by: (.+)$");


	private final HashMap<String, Boolean> _branchTypeAllCache = new HashMap<String, Boolean>();

    
    /**
     * Get the paths that could not be checked in because their data is
     * identical to the predecessor, so that they can be unchecked out.
     * Those errors are removed from the standard error of the result; other
     * errors and trigger messages are kept.
     * 
     * @param size number of paths names searched for
     * @param checkoutResult The result for the checkin command 
     * @return paths whose checkin was refused for identical data
     * @throws WvcmException
     */
    public static List<String> getPathsToUnco(final int size, final CommandResult checkoutResult) 
        throws WvcmException {
        // size only sets the initial capacity; the list may end up holding fewer or more paths.
        final List<String> pathsToUnco = new ArrayList<String>(size);
        final List<String> stdErr = checkoutResult.getStdErrList();
        final List<String> newStdErr = new ArrayList<String>(stdErr.size());
        boolean getNotCheckedInName = false;
        // Lines that are neither cleartool errors nor trigger messages are dropped from standard
        // error.
        for(final String line : stdErr){
            if( line.matches("cleartool: Error: .*") ){
                if( getNotCheckedInName ){
                    // got "cleartool: Error: Unable to check in"
                    // get the name, and ignore this line
                    final Matcher notCheckedIn = NOT_CHECKED_IN_PATTERN.matcher(line);
                    if( notCheckedIn.find() ){
                        final String uncheckout = notCheckedIn.replaceAll("$1");
                        pathsToUnco.add(uncheckout);
                    }
                    getNotCheckedInName = false;
                } else {
                    // not got "cleartool: Error: Unable to check in"
                    final Matcher m = CHECKIN_IDENTICAL_ERR_PATTERN.matcher(line);
                    // The identical-data error comes just before the "Unable to check in" error
                    // for the same path. Both lines are dropped, and the next error line is read
                    // as the one naming the path. If that next error does not match, it is dropped
                    // too and no path is added.
                    getNotCheckedInName = m.find(); // keep this line if this is false
                    if( ! getNotCheckedInName ) newStdErr.add(line);
                }
            } else if( line.matches("^.*\\(cleartool\\): Firing.*") 
                    || line.matches("cleartool: Warning: Trigger.*") ) {
                newStdErr.add(line);
            }
        }
        // Only standard error changes; the status, standard output and duration are kept.
        checkoutResult.updateResults( checkoutResult.getStat(),
                                      newStdErr, // changed
                                      checkoutResult.getStdOutList(),
                                      checkoutResult.getDurationMillis());
        return pathsToUnco;
    }


    /**
     * Uncheckout all the objects in the given list, silently removing any local changes.
     * 
     * @param checkouts The list of the Object names to be uncheckout.
     * @param feedback The feedback mechanism
     * 
     * @throws WvcmException
     */
    private void uncheckoutSilently(final List<String> checkouts, SrvcFeedback feedback) 
    	throws WvcmException {
        // Long lists are split over several command lines by executeBatched; each one discards
        // local changes.
        final List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("uncheckout", "-rm"));
        executeBatched(feedback, cleartoolArgs, checkouts);
    }

    
    /**
     * Get the checkouts of the view under the given component roots,
     * without duplicates.
     * 
     * @param componentRoots List of all the component roots to search.
     * @param viewTag the workspace view tag
     * @return the list of checkout lines.
     * @throws WvcmException for any other problem
     */
    public List<String> getCheckouts( final List<String> componentRoots, 
                                      final String viewTag, SrvcFeedback feedback) 
        throws WvcmException {
        List<String> checkouts = new ArrayList<String>();
        // With no component roots, no cleartool command runs and an empty list is returned.
        if( ! componentRoots.isEmpty() ){
            final String pathIntoView = getPathIntoView(viewTag);
            final List<String> cleartoolArgs = 
                new ArrayList<String>(Arrays.asList("lsco", "-cview", "-short", "-all"));
            checkouts = 
                executeBatched(feedback, pathIntoView, IGNORE_NoViewInfo, cleartoolArgs, componentRoots);
            if( checkouts.size() > 1 ){
                // remove duplicates
                final Set<String> fixedCheckouts = new HashSet<String>(checkouts.size()); 
                fixedCheckouts.addAll( checkouts );
                // The list is only rebuilt when duplicates existed, so without duplicates
                // cleartool's order is kept. After removal, the order is that of the HashSet.
                if( fixedCheckouts.size() < checkouts.size() ){
                    // there were duplicates removed by the set.
                    // so return it as a list
                    checkouts = new ArrayList<String>(fixedCheckouts.size());
                    checkouts.addAll( fixedCheckouts );
                }
            }
        }
        return checkouts;
    }


    /**
     * Executes the given command on the object names in batches, putting as many
     * names on each command line as the maximum command length allows.
     * A name is always put on a command line of its own when it alone exceeds the limit.
     *  
     * @param feedback The SrvcFeedback call back
     * @param cwd The working directory.
     * @param cleartoolArgs argList for cleartool
     * @param objNames an object selects
     * @return a list of CommandResult, one per batch.
     */
    private List<CommandResult> executeBatched(SrvcFeedback feedback, String cwd, 
                                               List<String> cleartoolArgs, List<String> objNames)
        throws WvcmException {
        final List<CommandResult> result = new ArrayList<CommandResult>(objNames.size());
        final List<String> args = new ArrayList<String>(cleartoolArgs);
        final int maxCmdLen = CTInitArgUtils.getMaxCmdLen(ctInitArgs);
        int cleartoolArgLen = 0;
        for( String cleartoolArg : cleartoolArgs ) {
            cleartoolArgLen += cleartoolArg.length() + 1;
        }
        int cmdLen = cleartoolArgLen;
        for( String objName : objNames ) {
            // Each argument costs its length plus one separator. Example: with a limit of 20 and
            // the prefix "describe" (9), a 6-character name brings the length to 16. A following
            // 4-character name would make 21, so the first line runs and the new line starts at 9
            // + 5 = 14.
            final int newLen = cmdLen + objName.length() + 1;
            // The second test keeps an over-long name from flushing an empty batch. Such a name
            // goes onto a line of its own, even though that line exceeds the limit.
            if( ( newLen > maxCmdLen ) 
             && ( cmdLen != cleartoolArgLen ) ){
                result.add( ctProvider.executeGetResult(feedback, cwd, args) );
                args.clear();
                args.addAll(cleartoolArgs);
                cmdLen = cleartoolArgLen + objName.length() + 1;
            } else {
                cmdLen = newLen;
            }
            args.add(objName);
        }
        // The last batch always runs, so an empty name list still runs the command once with only
        // the prefix arguments. Callers that must avoid that check for empty input first.
        result.add( ctProvider.executeGetResult(feedback, cwd, args) );
        return result;
    }

    
    private List<String> executeBatched(
        SrvcFeedback feedback, String cwd, ResultBehaviorFlags flags, 
        List<String> cleartoolArgs, List<String> objNames)
    throws WvcmException {
        final List<CommandResult> commandResults = executeBatched(feedback, cwd, cleartoolArgs, objNames);
        final List<String> result = new ArrayList<String>(objNames.size());
        for( CommandResult r : commandResults ){
            ResultBehaviorFlags successFlags = flags;
            if( CommandProvider.IS_WINDOWS ){
                // a not-found error is only put down to backslashes when a name has one
                boolean hasBackslash = hasBackSlash(r.getCommand()
                        .subList(cleartoolArgs.size()+1, r.getCommand().size()));
                if( ! hasBackslash ){
                    // When no name in the batch has a backslash, a not-found error is not put down
                    // to backslashes and is judged by the remaining flags.
                    successFlags = successFlags.subtract(ResultBehaviorFlags.Kind.NOT_FOUND_IMPLIES_BACKSLASH_IN_NAME_ON_WINDOWS);
                }
            }
            r.assertSuccess(successFlags);
            result.addAll(r.getStdOutList());
        }
        return result;
    }


    private boolean hasBackSlash(final List<String> paths){
    	for( final String path : paths ){
    	    if( path.indexOf(CommonUtils.BACKSLASH) >= 0 ){
    	        return true;
    	    }
    	}
    	return false;
    }

    
    private List<String> executeBatched(SrvcFeedback feedback, List<String> cleartoolArgs, List<String> objNames)
        throws WvcmException {
        // Runs with no working directory and ignores no-view-info errors.
        return executeBatched( feedback, null, IGNORE_NoViewInfo, cleartoolArgs, objNames );
    }

    
    /**
     * Lists the checkouts of the given view in the given VOB.
     * 
     * @param viewTag The tag of the view.
     * @param path The path of the VOB in which to list the checkouts.
     * @param feedback The feedback mechanism.
     * @return the checkouts, one per line.
     * @throws WvcmException
     */
    public String getCheckouts(String viewTag, String path, SrvcFeedback feedback) 
        throws WvcmException {
        return ctProvider.execute(feedback, "lsprivate", "-co", "-short", "-tag", viewTag, "-invob", path);
    }

    
    /**
     * Get the list of streams.
     * 
     * @param pvobTag The PVOB in which the streams are defined.
     * @param filter the object whose streams are listed; all streams of the PVOB if empty.
     * @param all to also list the streams below the filter object.
     * @param feedback The SrvcFeedback call back
     * @return a List of stream selectors.
     * @throws WvcmException
     */
    public List<String> findStreams(final String pvobTag, final String filter, final boolean all, SrvcFeedback feedback) 
    	throws WvcmException {
        final List<String> cleartoolArgs = 
            new ArrayList<String>(Arrays.asList("lsstream","-fmt","%Xn\\n")); 
        // A null or empty filter lists every stream in the PVOB; all only has an effect together
        // with a filter.
        if( filter == null || filter.length() == 0 ){
            cleartoolArgs.add("-invob");
            cleartoolArgs.add(pvobTag);
        } else {
            if( all ){ 
                cleartoolArgs.add("-recurse");
            }
            cleartoolArgs.add("-in");
            cleartoolArgs.add(filter + '@' + pvobTag);
        }
        return ctProvider.executeGetValues(feedback, cleartoolArgs);    
    }

    
    public List<String> getPvobSelectors(final boolean all, SrvcFeedback feedback)  
        throws WvcmException {
        final CommandResult r = ctProvider.executeGetResult(feedback, "lsvob");
        r.assertSuccess(IGNORE_NoViewInfo);
        // A non-zero status that assertSuccess let through, or an empty output, is reported as no
        // VOBs found.
        if( r.getStat() == 0 && r.getStdOutList() != null && r.getStdOutList().size() != 0 ){
            final List<String> pvobs = new ArrayList<String>();
            for( int i = 0; i < r.getStdOutList().size(); i++ ) {
                // Only UCM VOB lines, those with "ucmvob" in parentheses, match. With all false,
                // the first match ends the scan. If no line matches, an empty list is returned
                // rather than an exception.
                final Matcher m = LS_VOB_OUT_PATTERN.matcher(r.getStdOutList().get(i));
                if( m.find() ){
                    pvobs.add(ObjSelUtils.formatSelector( "vob", m.group(1) ));
                    if( !all ){
                        break;
                    }
                }
            }
            return pvobs;
        } else {
            throw new WvcmException( Messages.CCaseLib_NO_VOBS_FOUND, 
                                     WvcmException.ReasonCode.NOT_FOUND );
        }
    }

    
    /**
     * Find the selectors of the UCM objects related to a folder, project or stream.
     * The children of a folder are its folders and projects, the child of a
     * project is its integration stream; streams have no children.
     * The sources of a stream are its default delivery streams; folders and
     * projects have no sources. A VOB selector stands for its root folder.
     * 
     * @param childrenWanted true for the children, false for the sources
     * @param ucmObjSel UCM Object Selector
     * @param feedback SrvcFeedback
     * @return Object Selectors of the objects found.
     * @throws WvcmException
     */
    List<String> findUcmObjSels(final String ucmObjSel, final boolean childrenWanted, 
            SrvcFeedback feedback) 
    throws WvcmException {
        // The reluctant group matches one character, so only "vob:" and the next character are
        // replaced and the rest is kept. Example: "vob:\pvob" becomes "folder:RootFolder@\pvob".
        final Matcher m = VOB_SEL_PATTERN.matcher(ucmObjSel);
        if(m.find()){
        	return findUcmObjSels(m.replaceFirst(String.format("folder:%s@$1", 
        			"RootFolder")), childrenWanted, feedback);
        }
        // A selector without a kind prefix costs an extra cleartool call to find its kind.
        String objKind = ObjSelUtils.getObjSelKind( ucmObjSel );
        if( objKind == null ){
        	objKind = getUcmObjKind( ucmObjSel, feedback );
        }
        
        final List<String> sourceCmd;
        final List<String> childCmd;
        if( objKind.equals("folder") ){
            sourceCmd = null;
            childCmd = Arrays.asList( "lsfolder", "-fmt", 
            		"%[contains_folders]CXp\\n%[contains_projects]CXp",
                    ucmObjSel );
        } else if( objKind.equals("project") ){
            sourceCmd = null;
            childCmd = Arrays.asList( "lsproject", "-fmt", "%[istream]CXp", ucmObjSel );
        } else if( objKind.equals("stream") ){
            sourceCmd = Arrays.asList( "lsstream", "-fmt", "%[dstreams]CXp", ucmObjSel );
            childCmd = null;
        } else { 
            throw new WvcmException( NLS.bind(
                Messages.CCaseLib_FIND_UCM_OBJ_LOCATIONS_BAD_OBJECT_KIND_ERROR, 
            		objKind ), WvcmException.ReasonCode.FORBIDDEN );
        }
        final List<String> cmd = childrenWanted? childCmd : sourceCmd;
        if( cmd == null ){
            // No cleartool command runs when the kind has nothing in the wanted direction, such as
            // the sources of a folder.
            return Collections.emptyList();
        }
        final List<String> outList = ctProvider.executeGetValues(feedback, cmd);
        final List<String> objSels = CommandResult.splitStdOutList(outList);
        // A folder without subfolders prints an empty first line.
        objSels.removeIf(String::isEmpty);
        return objSels;
    }

    
    public void deliverStream( final String fromStream, final String toView, 
                               final Workspace.MergeFlag[] flags, SrvcFeedback feedback ) 
        throws WvcmException {
        final CommandResult r = ctProvider.executeGetResult( feedback, "deliver", "-complete", 		
        		"-force", "-abort", "-stream", fromStream, "-to", toView);
        r.assertSuccess(IGNORE_NotFound_NoViewInfo);
        // The cancel runs only when the deliver returned a non-zero status without assertSuccess
        // throwing.
        if( r.getStat() != 0 ){
            // Only clean up the deliver when the cleartool deliver failed.
            ctProvider.execute(feedback, "deliver", "-cancel", "-force", "-stream", fromStream);
            throw new WvcmException( NLS.bind(
                Messages.CCaseLib_DELIVER_FAILED_ERROR, 
                r.getStdErr() ), WvcmException.ReasonCode.CANNOT_MERGE_CHECKOUT_NOT_ALLOWED );
        }
    }


    public void lock( final String objSel, SrvcFeedback feedback )
        throws WvcmException {
        try {
	        final CommandResult r = ctProvider.executeGetResult(feedback, "lock", objSel );
	        r.assertSuccess(IGNORE_NotFound_NoViewInfo);
        } catch (WvcmException e) {
        	// Every failure becomes CONFLICT naming objSel; the original message is not carried
        	// over.
        	throw new WvcmException(NLS.bind(Messages.CCaseLib_LOCK_FAILED_ERROR, objSel), 
        		WvcmException.ReasonCode.CONFLICT);
        }
    }

    
    public void reserve( final String objSel, SrvcFeedback feedback )
    	throws WvcmException {
    	final String loginName = System.getProperty("user.name");
    	final String expectedCCLoginName = CTInitArgUtils.getCCLoginName(ctInitArgs);
    	// With no expected login name configured, any user may reserve. This check runs before any
    	// cleartool command.
    	if(  expectedCCLoginName != null && !expectedCCLoginName.equals(loginName) ){
    		throw new WvcmException(
    				NLS.bind(Messages.CCaseLib_UNEXPECTED_LOGIN_NAME, 
        				loginName, expectedCCLoginName), 
        			WvcmException.ReasonCode.UNAUTHORIZED);
    	}
        // a stream being rebased cannot be reserved
        if( rebaseInProgress(objSel, feedback) ){
            throw new WvcmException( NLS.bind( 
            		Messages.CCaseLib_ERROR_REBASE_IN_PROGRESS, objSel), 
            		WvcmException.ReasonCode.CONFLICT);
        }
    	// "-nusers" with the current login name locks the object for everyone except this user.
    	final CommandResult r = ctProvider.executeGetResult(feedback, 
    			"lock", "-nusers", loginName, objSel );
        r.assertSuccess(IGNORE_NotFound_NoViewInfo);
    }

    
    public void unlock( final String objSel, SrvcFeedback feedback )
    throws WvcmException {
    	ctProvider.execute(feedback, "unlock", objSel);
    }

    
    public boolean isLocked(final String objSel, SrvcFeedback feedback)
    	throws WvcmException {
		final String stdOut = ctProvider.execute(feedback, "describe", 
				"-fmt", "%[locked]p", objSel);
		// Only the exact output "locked" counts; any other output, including empty, gives false.
		return stdOut.equals("locked");
    }

    
    public void checkout( final String pathname, SrvcFeedback feedback ) 
    throws WvcmException {
        ctProvider.execute(feedback, "checkout", "-nc", pathname);
    }

    
    /**
     * Performs checkout. When cleartool reports that the view must be set to
     * an activity, an activity is made and set in the view, and the checkout
     * is retried.
     *
     *@param
     *      pathname the name of the object to checkout
     *@param
     *      viewTag the tag of the view in which to make the activity
     *@param
     *      streamSelector the stream in which to make the activity
     */
    public void checkout( final String pathname, final String viewTag, 
                          final String streamSelector, SrvcFeedback feedback ) 
    throws WvcmException {
        final CommandResult r = ctProvider.executeGetResult(feedback, "checkout", "-nc", pathname);
        // The activity error is detected by a substring of standard error. Any other error goes to
        // assertSuccess instead.
        if( r.getStdErr().contains(
            "cleartool: Error: To operate on UCM branch, " +
            "must be set to an activity and a UCM view.") ){            
            // Create an activity, set it in the view, and retry the checkout.
            try {
                makeActivityInView( viewTag, streamSelector,
                                    null, null, true, feedback );
            } catch( WvcmException e ){
                // The retry below reports the problem if the activity is still missing.
                logIgnoredExceptionAsAlwaysVisible( "CCaseLib.checkout", Messages.CCaseLib_IGNORED_EXCEPTION_CREATE_ACTIVITY_FOR_CHECKOUT, e );
            }
            // The retry uses the plain checkout, which throws if the checkout still fails.
            checkout( pathname, feedback );
        } else {
            r.assertSuccess(IGNORE_NoViewInfo);
        }
    }

    
    /**
     * Uncheckout the given path. The local changes will silently be removed.
     * 
     * @param pathname The path to uncheckout.
     */
    public void uncheckout( final String pathname, SrvcFeedback feedback ) 
    throws WvcmException {
        ctProvider.execute(feedback, "uncheckout", "-rm", pathname);
    }

    
    public List<String[]> describeForVerInfo(final List<String> pathnames, 
            final ResultBehaviorFlags flags, SrvcFeedback feedback) 
        throws WvcmException {
        return describeForObjInfo( pathnames, true, false, flags, feedback );
    }

    
    public List<String[]> describeForElemInfo(final List<String> pathnames, 
                        final ResultBehaviorFlags flags, SrvcFeedback feedback) 
        throws WvcmException {
        return describeForObjInfo( pathnames, false, true, flags, feedback );
    }


    public List<String[]> describeForObjInfo(final List<String> pathnames, 
                        final ResultBehaviorFlags flags, SrvcFeedback feedback) 
        throws WvcmException {
        return describeForObjInfo( pathnames, false, false, flags, feedback );
    }


    /**
     * Invokes "cleartool describe", caching the output lines by pathname 
     * and universal selector. Pathnames found in the cache are not described
     * again; the others are described as a batch. Versions, elements, symbolic
     * links, view private objects and derived objects are not cached.
     * 
     * @param pathnames list of pathnames to get describe output for
     * @param getElementPathName 
     *      true to also get the element path name and group/user, and the
     *      version comment when syncing of version comments is enabled
     * @param getElementInfo
     *      true to also get the type and permissions
     * @param flags 
     *      see ResultBehaviorFlags
     * @param feedback
     *      see SrvcFeedback
     * @return a list of tokens
     *    meta type|universal selector|name|date
     *    plus the optional fields above
     * @throws WvcmException    thrown from the exception factory based on the 
     *  output from the cleartool. See WvcmException.
     */
    private List<String[]> describeForObjInfo(final List<String> pathnames, 
        final boolean getElementPathName, final boolean getElementInfo, 
        final ResultBehaviorFlags flags, SrvcFeedback feedback) 
    throws WvcmException { 
        // The two options add different fields at the same positions, so they cannot be combined.
        if( getElementPathName && getElementInfo ){
            throw new IllegalArgumentException(
                "Only one of getElementPathName and getElementType may be specified" );
        }
        final List<String> stdOutList = new ArrayList<String>(pathnames.size());
        
        // the reordered pathnames guaranteed same as stdOutList 
        final List<String> reorderedPathnames = new ArrayList<String>(pathnames.size());
        final List<String> subsetToDescribe = new ArrayList<String>();
        
        for( final String pathname : pathnames ){
            // Cached lines come first in the result, then the newly described ones, so the result
            // order can differ from pathnames. reorderedPathnames records the order actually used.
            final String describeOutput = describeOutputByName.get( null, pathname );
            if( describeOutput == null ){
                subsetToDescribe.add(pathname);
            } else {
                // good - already described. So, save its output line for later processing.
                stdOutList.add(describeOutput);
                reorderedPathnames.add(pathname);
            }
        }
        
        final String isSyncCCVersionCommentsEnabledString = CTInitArgUtils.getSyncCCVersionComments(ctInitArgs);
        final boolean isSyncCCVersionCommentsEnabled = 
            isSyncCCVersionCommentsEnabledString != null 
                && isSyncCCVersionCommentsEnabledString.equalsIgnoreCase("true");
        
        // count is the number of '|' separated fields requested. It is 4 for the base fields, 7
        // with element path, group/user and comment, and 6 with element path alone or with type
        // and permissions.
        int count = 4;
        String format = "%m|%[universal_selector]p|%n|%Nd";
        if( getElementPathName ){
            if (isSyncCCVersionCommentsEnabled) {
                // The comment is wrapped in "!#$" and "$#!" so that it can be found even when it
                // holds '|' or line breaks. getComment depends on these exact markers.
                format += "|%En|%[group]p/%u|!#$%Nc$#!";
                count += 3;
            } else {
                format += "|%En|%[group]p/%u";
                count += 2;
            }
        } else if( getElementInfo ){
            format += "|%[type]p|%[permissions]p";
            count += 2;
        }
        
        format += "\\n";
        
        final List<String> argsPrefix = new ArrayList<String>(Arrays.asList("describe", "-fmt", format));
        
        // Describe the pathnames not found in the cache;
        // stdOutList and reorderedPathnames stay parallel.
        if( subsetToDescribe.size() > 0 ){
            stdOutList.addAll(executeBatched(feedback, null, flags, argsPrefix, subsetToDescribe));
            reorderedPathnames.addAll(subsetToDescribe);
        }
        
        final List<String[]> result = new ArrayList<String[]>(pathnames.size());
        for( int i = 0; i < stdOutList.size(); i++ ){
            final String line = stdOutList.get(i);
            String[] tokens = getObjInfoTokens(line, count, argsPrefix, 
                                               subsetToDescribe, stdOutList);
            if( getElementPathName ){
                // tokens[4] is the %En field, the element path name.
                tokens[4] = ObjSelUtils.extendedElemPathName( tokens[4] );
                if (isSyncCCVersionCommentsEnabled) {
					// the comment may span several output lines
					final String[] comment = new String[1];
					// getComment returns the index of the comment's last line, so the loop skips
					// the comment's continuation lines.
					i = getComment(i, tokens[count - 1], stdOutList, comment);
					tokens[count - 1] = new String(comment[0]);
                }
            }
            final String mtype = tokens[0];
            if (!(mtype.endsWith("version") || mtype.equals("symbolic link")
                    || mtype.endsWith("element") || mtype.equals("view private object")
                    || mtype.equals("derived object"))) {
                // Each cached line is stored under both the pathname and its universal selector,
                // so a later lookup by either finds it.
                describeOutputByName.put( null, reorderedPathnames.get(i), line );
                describeOutputByName.put( null, tokens[1], line );
            }
            result.add(tokens);
        }
        return result;
    }

 
	/**
	 * Gets the change set comment from the stdOutList string array.
	 * @param i index into stdOutList string array.
	 * @param line string which contains comment start string.
	 * @param stdOutList all the lines returned by cleartool.
	 * @param resultComment element the comment will be stored
	 * @return int index of the last line of the change set comment in stdOutList.
	 * @throws WvcmException
	 */
	public int getComment(int i, final String line,
			final List<String> stdOutList, final String[] resultComment)
			throws WvcmException {
		// With no start marker, the index is returned unchanged and resultComment is left as it
		// was.
		final int start = line.indexOf("!#$");
		if (start != -1) {
			final String comment = line.substring(start + "!#$".length());
			final int end = comment.indexOf("$#!");
			if (end != -1) {
				resultComment[0] = comment.substring(0, end);
			} else {
				final StringBuffer result = new StringBuffer(comment);
				boolean endOfCommentFound = false;
				for (int j = i + 1; j < stdOutList.size(); j++) {
					i = j;
					final int end2 = (stdOutList.get(j)).indexOf("$#!");
					if (end2 != -1) {
						// Continuation lines are joined with the workspace line delimiter.
						result.append(getWorkspaceLineDelimiterText()).append(
								stdOutList.get(j).substring(0, end2));
						endOfCommentFound = true;
						break;
					} else {
						result.append(getWorkspaceLineDelimiterText()).append(
								stdOutList.get(j));
					}
				}
				// Reaching the end of the output without "$#!" aborts. The error names the
				// configured change set comment format, or an empty one when none is set.
				if (!endOfCommentFound) {
					String changeSetCommentFormat = CTInitArgUtils
							.getChangeSetCommentFormatOption(ctInitArgs);
					if (changeSetCommentFormat == null) {
						changeSetCommentFormat = EMPTY_STRING;
					}
					throw new WvcmException(
							NLS.bind(
									Messages.CCaseLib_ERROR_INVALID_CHANGE_SET_COMMENT_FORMAT,
									changeSetCommentFormat),
							WvcmException.ReasonCode.ABORTED);
				}
				resultComment[0] = result.toString();
			}
		}
		return i;
	}

    
    /**
     * Gets the element path names of the given versions.
     * Does not use the describe cache.
     */ 
    public List<String> describeGetElemPathnames( 
    		final List<String> verStrings, final ResultBehaviorFlags flags, SrvcFeedback feedback )
    throws WvcmException {
        // Returns early because executeBatched would otherwise run describe with no names.
        if( verStrings.isEmpty() ) return new ArrayList<String>();
        final List<String> cleartoolArgs =
            new ArrayList<String>(Arrays.asList("describe", "-fmt", "%En\\n"));
        return executeBatched(feedback, null, flags, cleartoolArgs, verStrings);
    }


    /**
     * Execute the describe short on a selector in a view.
     * 
     * @param arg the select.
     * @param flags the behavior when the select is not found.
     * @param viewTag the view tag, or null to run outside a view.
     * @param feedback The SrvcFeedback call back
     * @return describe on the selector passed in parameter.
     * @throws WvcmException
     */
    public String describeShort(final String arg, final ResultBehaviorFlags flags, 
    		final String viewTag, SrvcFeedback feedback) 
    	throws WvcmException {
    	// A null viewTag runs the command without a working directory in a view.
    	final String dirContext = (viewTag == null)? null : getPathIntoView(viewTag);
    	try {
            return ctProvider.execute(feedback, dirContext, flags, "describe", "-short", arg);
		} catch (WvcmException ex) {
			// A "Not a vob object" error on a universal selector is re-thrown as NOT_FOUND, with
			// an extra message before the cleartool text. Other errors pass unchanged.
			if(ObjSelUtils.isUniversalSelector(arg) && 
					ex.getMessage().contains("cleartool: Error: Not a vob object: ") ) {
				throw new WvcmException(Messages.CCaseLib_POSSIBLE_RMELEM+'\n'+ex.getMessage(),
						WvcmException.ReasonCode.NOT_FOUND);
			} 
			throw ex;
		}
    }


	public List<String> describeShort(List<String> ids, CommandResult.ResultBehaviorFlags flags, String viewTag, SrvcFeedback feedback) throws WvcmException {
        String dirContext= (viewTag == null) ? null : getPathIntoView(viewTag);
		List<String> cmd= new ArrayList<String>(Arrays.asList("describe", "-short"));
		try {
			// Batched first; if the batch fails, falls back to one describeShort call per id,
			// keeping the order of ids.
			return executeBatched(feedback, dirContext, flags, cmd, ids);
		}
		catch (WvcmException e) {
			List<String> results= new ArrayList<String>();
			for (String id: ids)
				results.add(describeShort(id, flags, viewTag, feedback));
			return results;
		}
	}


	public String describeGetSLink (String objSel, SrvcFeedback feedback) throws WvcmException {
		String stdOut= ctProvider.execute(feedback, "describe", "-fmt", "%[slink_text]p", objSel);
		return stdOut;
	}


	public List<String> diffBl(boolean activities, boolean elements, boolean firstOnly, String firstVersionSet, String secondVersionSet, String contextViewTag, SrvcFeedback feedback) throws WvcmException {
        String workingDirectory= getPathIntoView(contextViewTag);
		List<String> args= new ArrayList<String>();
		args.add("diffbl");
		if (activities)
			args.add("-activities");
		args.add(elements ? "-element" : "-versions");
		if (firstOnly)
			args.add("-first_only");

		args.add(firstVersionSet);
		args.add(secondVersionSet);

		List<String> outputLines= ctProvider.executeGetValues(feedback, workingDirectory, IGNORE_Nothing, args.toArray(new String[args.size()]));

		// Output of diffbl -activities -versions -first_only is returned unfiltered.
		if (activities && !elements && firstOnly)
			return outputLines;

		// Keeps only lines beginning with <<, >>, <- or ->. Removal happens in place, so i stays
		// put while count shrinks; the list from executeGetValues must therefore be modifiable.
		for (int i= 0, count = outputLines.size(); i < count;)
		{
			String line = outputLines.get(i);
			if (line.startsWith("<<") || line.startsWith(">>") || line.startsWith("<-") || line.startsWith("->"))
			{
				++i;
			}
			else
			{
				outputLines.remove(i);
				--count;
			}
		}
		return outputLines;
	}


	/**
	 * URL-encodes the value and wraps it in double quotes; getAttr reverses this. Example: a b
	 * becomes a+b, passed as "a+b".
	 */
	private List<String> generateAttrArgs (String attype, String objectSelector, String value) {
		String preparedValue;
		try {
			preparedValue =  URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException("Unexpected UnsupportedEncodingException encoding characters with UTF-8") ;
		}
		return Arrays.asList(new String[]{attype, "\""+preparedValue+"\"", objectSelector});
	}


	public String getAttr (String attype, String objectSelector, SrvcFeedback feedback) throws WvcmException {

		String value= ctProvider.execute(feedback, "describe", "-fmt", "%NS[" + attype + "]a", objectSelector);

		int valueLength=  value.length();
		try {
			// Output of 2 characters or fewer (empty, or just the quotes) means no value and gives
			// null. Otherwise the first and last characters are dropped and the rest URL-decoded,
			// so "a+b" gives a b.
			return valueLength <= 2 ? null : URLDecoder.decode(value.substring(1, valueLength-1), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("Unexpected UnsupportedEncodingException decoding characters with UTF-8") ;
		}
	}


	/**
	 * Returns all the attribute types defined in a VOB.
	 *
	 * @param vobTag The VOB tag
	 * @return A map of (attype,valuetype) pairs.
	 * @throws WvcmException
	 */
	public Map<String, String /* attype*/ > getAllAttributeTypes (String vobTag, SrvcFeedback feedback) throws WvcmException {
		Map<String /* attype*/, String /* valuetype*/> attrs;
		// Per-VOB cache with no invalidation in this class; the cached map instance itself is
		// returned, so callers that modify it modify the cache.
		attrs= vobTag2attrMap.get(vobTag);
		if (attrs != null)
			return attrs;
		List<String> lines= ctProvider.executeGetValues(feedback, "lstype", "-long", "-kind", "attype", "-invob", vobTag);

		attrs= new HashMap<String /* attype*/, String /* valuetype*/>();
		String attype= null;
		// attype stays set until the next "attribute type" line, so a value type line is credited
		// to the most recent attribute type; value type lines before any attribute type are
		// ignored.
		for (String line: lines) {
			Matcher am= ATTRIBUTE_TYPE_PATTERN.matcher(line);
			if (am.find())
				attype= am.group(1);
			else if (attype != null) {
				Matcher vm= VALUE_TYPE_PATTERN.matcher(line);
				if (vm.find()) {
					String vtype= vm.group(1);
					attrs.put(attype, vtype);
				}
			}
		}
		vobTag2attrMap.put(vobTag, attrs);

		return attrs;
	}


	/**
	 * Get the raw attributes (name/value pairs) for version history entries.
	 * @param elemUSel Element (versioned object) selector whose version history is to be queried
	 * @param attypes Attribute type definitions in the online VOB, as returned by getAllAttributeTypes().
	 *  (can be null)
	 * @param feedback SrvcFeedback
	 * @return A map from version universal selectors to raw attributes.
	 * If version has no attributes, then value will be null.
	 * If its attributes cannot be parsed, then value will be an empty map.
	 * If the argument is to a versioned object or derived object that does not have any version string,
	 * then its value will be null.
	 * @throws WvcmException
	 */
	public Map<String, Map<String, String /* value */ >> getRawAttributesForVersionHistoryEntries (String elemUSel, Map<String, String /* attype*/ > attypes, SrvcFeedback feedback) throws WvcmException {

		String format = "%m|%[universal_selector]p|%a|%Sa\n";

		List<String> lines= ctProvider.executeGetValues(feedback, null, new CommandResult.ResultBehaviorFlags(), "lshistory", "-nco", "-fmt", format, elemUSel);

		Map<String, Map<String, String /* value */>> result= new HashMap<String, Map<String,String>>();

		for (String line: lines) {
			// String.split drops trailing empty strings, so a line whose %a and %Sa fields are
			// both empty yields 2 tokens and maps to null. A '|' inside an attribute value yields
			// more than 4 tokens and maps to an empty map.
			String[] tokens = line.split("\\|");

			if (tokens.length < 2) {
				throw new IllegalStateException(String.format("stdout line contains %d tokens, but at least it should contain 2 tokens.\n", tokens.length));
			}
			final String mtype= tokens[0]; // could have value of "derived object version" or "version".
			if (!"version".equals(mtype) && !"derived object version".equals(mtype))
			{
				// unexpected mtype !
				// Don't put anything in result map
				continue;
			}

			final String versionUSel= tokens[1];
			if (tokens.length == 2) {
				// versioned object (element) or derived object, without any version strings
				result.put(versionUSel, null);
				continue;
			}

			if (tokens.length != 4) {
				/*
				 * another class of versioned object or derived object may have more tokens.
				 * Assume unexpected attribute signature, and do not compute raw attributes
				 */
				result.put(versionUSel, Collections.<String,String>emptyMap());
				continue;
			}

			Map<String,String> attrs = new HashMap<String,String>();

			// Looked up once, from the VOB of the first version line that reaches this point; the
			// parameter is reassigned, so later lines reuse the same map.
			if (attypes == null)
				attypes= getAllAttributeTypes(ObjSelUtils.getObjSelVobSel(versionUSel), feedback);

			if (fillRawAttributes(attrs, tokens[2], tokens[3], attypes, feedback)) {
				// A successful parse that found no pairs is reported as null, as for a version
				// without attributes.
				result.put(versionUSel, attrs.isEmpty() ? null : attrs);
				continue;
			}

			/*
			 * Assume unexpected attribute signature, and do not compute raw attributes
			 */
			result.put(versionUSel, Collections.<String,String>emptyMap());
		}


		return result;
	}


	/**
	 * Parses the %a text (attype=value pairs) together with the %Sa text (values only) and
	 * requires each pair's value to equal the value at the same position, so a value that itself
	 * contains ", " breaks the alignment and is rejected. Returns false on any unexpected shape;
	 * entries added before the failure stay in the map, so callers must not use it after a false
	 * return.
	 */
	private boolean fillRawAttributes(Map<String, String> result, String pairsStr, String valuesStr, Map<String, String> attypes, SrvcFeedback feedback) throws WvcmException {
		if (pairsStr.length() < 2 || valuesStr.length() < 2)
			return false;

		pairsStr= pairsStr.substring(1, (pairsStr.length()-1)); // remove first and last brackets
		valuesStr =valuesStr.substring(1, (valuesStr.length()-1)); // remove first and last brackets

		// An empty list between the enclosing characters splits into one empty element, which has
		// no '=' and makes the method return false rather than true with an empty map.
		String[] pairs= pairsStr.split(", ");
		String[] values= valuesStr.split(", ");

		if (pairs.length != values.length)
			return false;

		for (int i=0; i< pairs.length; i++) {
			String pair= pairs[i];
			int eq= pair.indexOf('='); if (eq == -1)
				return false;

			String attype= pair.substring(0, eq);
			// A repeated attribute type is treated as an unexpected signature.
			if (result.containsKey(attype))
				return false;

			String vtype= attypes.get(attype);
			if (vtype == null) // attype not known in repository. Case not handled
				return false;

			String value= pair.substring(eq+1);
			if (! value.equals(values[i]))
				return false;

			// String-typed values must be enclosed in double quotes, which are stripped; other
			// types are stored as written.
			if ("string".equals(vtype)) {
				if (value.length() < 2 || ! value.startsWith("\"") || ! value.endsWith("\""))
					return false;
				value= value.substring(1, value.length()-1);
			}

			result.put(attype, value);
		}

		return true;
	}


	/**
	 * Get the raw attributes using gpath.
	 * @param gpath
	 * @param feedback
	 * @return A map from attribute names to values, or null if there are none.
	 * @throws WvcmException
	 */
	public Map<String, String /* value */ > getRawAttributesForGpath (String gpath, SrvcFeedback feedback) throws WvcmException {
		Map<String, String> result;
		String attrString= ctProvider.execute(feedback, "describe", "-fmt", "%a|%Sa", gpath);
		if (attrString == null)
			return null;
		String[] strings= attrString.split("\\|");
		if (strings.length == 0)
			return null;

		String vobTag= getVobTagFromGpath(gpath, feedback);
		Map<String, String /* attype*/ > attypes = getAllAttributeTypes(vobTag, feedback);

		result = new HashMap<String,String>();
		// Optimized attribute gathering: use a, and Sa attributes, and check all values returned.

		if (strings.length == 2 && fillRawAttributes(result, strings[0], strings[1], attypes, feedback))
			return result.isEmpty() ? null : result;

		// Non optimized attribute gathering: one call per attribute.

		return getRawAttributes(gpath, attypes, feedback);
	}


	/**
	 * Get the raw attributes (name/value pairs) for the given attribute selector
	 *
	 * @param path objectSelector: Pathname, View-extended element pathname,
	 *   Object Selector (element, branch, version)
	 * @param attypes Attribute type definitions, as returned by getAllAttributeTypes().
	 * @return A map from attribute names to values (string values have no
	 *   surrounding enclosing double-quotes), or null if it has no attributes.
	 * @throws WvcmException
	 */
	public Map<String, String /* value */ > getRawAttributes (String path, Map<String, String /* attype*/ > attypes, SrvcFeedback feedback) throws WvcmException {

		Map<String, String> result = new HashMap<String, String>();

		// One cleartool call per attribute type known in the VOB; null or empty output means the
		// attribute is not set. Returns null, not an empty map, when nothing is set.
		for (String attype: attypes.keySet()){
			String value= ctProvider.execute(feedback, "describe", "-fmt", "%NS[" + attype + "]a", path);
			if (value == null || value.isEmpty())
				continue;
			if ("string".equals(attypes.get(attype)))
				value = unquote(value);
			result.put(attype, value);
		}

		return result.isEmpty() ? null : result;
	}


	public List<String> getComponents(List<String> baselineSels, boolean objSelector, SrvcFeedback feedback) throws WvcmException {
		List<String> result= new ArrayList<String>(baselineSels.size());
		List<String> subsetToCompute= new ArrayList<String>();
		String key= objSelector ? "objSel" : "uuid";

		// An empty input returns an empty list without touching the cache or running cleartool.
		if (baselineSels.isEmpty())
			return result;

		// Find fast members among arguments: those whose component has already been cached.
		for (String baselineSel: baselineSels) {
			String componentName= componentByBaseline.get(key, baselineSel);
			if (componentName == null)
				subsetToCompute.add(baselineSel);
		}

		// Compute component for those remaining uncached arguments
		List<String> computedComponents= Collections.emptyList();
		if (subsetToCompute.size() > 0) {
			computedComponents= computeComponents(subsetToCompute, objSelector, feedback);
			componentByBaseline.put(key, subsetToCompute, computedComponents);
		}

		// Second pass: a baseline found in the cache uses the cached value; otherwise the next
		// computed value is taken. This relies on computeComponents returning exactly one
		// component per uncached baseline, in the order of subsetToCompute.
		Iterator<String> it= computedComponents.iterator();
		for (String baselineSel: baselineSels) {
			String componentName= componentByBaseline.get(key, baselineSel);
			if (componentName == null) {
				if (! it.hasNext())
					throw new IllegalStateException("Uncached component list is not of expected length");
				componentName= it.next();
			}
			result.add(componentName);
		}
		return result;
	}


	public String getComponent(String baselineSel, boolean objSelector, SrvcFeedback feedback) throws WvcmException {
		return getComponents(Collections.singletonList(baselineSel), objSelector, feedback).get(0);
	}


	public Map<String, String /* componentNameSelector */ > getRootedComponents(String streamSel, String viewTag, SrvcFeedback feedback) throws WvcmException {
		return getRootedComponentsHelper(streamSel, viewTag, false, feedback);
	}


	/**
	 * @param streamSel must be non null
	 * @param viewTag can be null
	 * @param onlyModifiable
	 * @param feedback
	 * @return
	 * @throws WvcmException
	 */
	private Map<String, String> getRootedComponentsHelper(String streamSel, String viewTag, boolean onlyModifiable,
			SrvcFeedback feedback) throws WvcmException {
		List<String> allComponents= getRootedComponentNameSelectors(streamSel, onlyModifiable, feedback);
		Map<String /* componentNameSelector */, String /*componentRootDirName */ > result= computeComponentRootDirs (allComponents, viewTag == null ? null : getPathIntoView(viewTag), feedback);
		return result;
	}


	/**
	 * return list of component name selectors (e.g. component:MyComponent@\myvob)
	 * @param streamSel must be non null
	 * @param onlyModifiable
	 * @param feedback
	 * @return
	 * @throws WvcmException
	 */
	public List<String> getRootedComponentNameSelectors(String streamSel, boolean onlyModifiable,
			SrvcFeedback feedback) throws WvcmException {
		if (streamSel == null)
			throw new IllegalArgumentException("Stream selector must not be null");
		// Modifiable components come from the stream's mod_comps; otherwise every component that
		// has a foundation baseline is returned.
		if (onlyModifiable) {
			List<String> lines= ctProvider.executeGetValues(feedback, "describe", "-fmt", "%[mod_comps]CXp", streamSel);
			List<String> allComponents= CommandResult.splitStdOutList(lines);
			return allComponents;
		}
		else
			return new ArrayList<String>(getFoundationBaselines(streamSel, true, feedback).keySet());
	}


	public Map<String, String /* componentNameSelector */ > getModifiableRootedComponents(String streamSel, String viewTag, SrvcFeedback feedback) throws WvcmException {
		return getRootedComponentsHelper(streamSel, viewTag, true, feedback);
	}


	public String getInitialBaseline(String compSel, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "describe", "-fmt", "%[initial_bl]Xp", compSel);
	}


	public void syncToStreamConfiguration (String viewTag, SrvcFeedback feedback) throws WvcmException {
		CommandResult r= ctProvider.executeGetResult(feedback, "setcs", "-stream", "-tag", viewTag);
		String stdErr= r.getStdErr();
		// Checked before assertSuccess so a snapshot-view handle failure surfaces as
		// METHOD_NOT_SUPPORTED.
		if (stdErr.contains("cleartool: Error: Unable to get snapshot view handle"))
			throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_CCLT, stdErr), WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
		r.assertSuccess(IGNORE_NoViewInfo);
	}


	public String getCurrentActivity (String viewTag, SrvcFeedback feedback) throws WvcmException {
		String curAct= ctProvider.execute(feedback, "lsactivity", "-cact", "-fmt", "%[universal_selector]p", "-view", viewTag);
		// Empty output means the view has no current activity and gives null.
		return curAct.length() == 0 ? null : curAct;
	}


	/**
	 * Returns CCaseDirectoryEntryMap mapping universal selectors of directory entries to their names
	 *
	 * @param verString any version selection string
	 * @return a CCaseDirectoryEntryMap.
	 * The map is not a synchronized map.
	 *
	 */
	public CCaseDirectoryEntryMap getDirectoryOfVobObjects(String verString, String vobuuid, SrvcFeedback feedback) throws WvcmException {
		if (verString == null) {
			throw new IllegalArgumentException("Null version for getDirectory()");
		}

		List<String> entryLines = ctProvider.executeGetValues(feedback, "ls", "-dump", verString);

		if (entryLines == null)
			throw new IllegalArgumentException("getDirectoryOfVobObjects: null result from executing ls -dump of " + verString);

		CCaseDirectoryEntryMap result = new CCaseDirectoryEntryMap(entryLines.size());
		boolean lookingForName= true;
		String name= null;
		// ls -dump output: each "===> name:" line is paired with the next "cataloged oid" line;
		// lines in between are ignored. lost+found is skipped by staying in name-search mode.
		for (String line: entryLines) {
			if (lookingForName) {
				Matcher nameMatcher = NAME_PATTERN.matcher(line);
				if (nameMatcher.find()) {
					name= nameMatcher.replaceFirst("$1");
					if (name.equals("lost+found"))
						continue;
					lookingForName= false;
				}
			}
			else {
				Matcher oidMatcher= OID_PATTERN.matcher(line);
				if (oidMatcher.find()) {
					String oid= oidMatcher.replaceFirst("$1");
					result.put(ObjSelUtils.makeUsel(vobuuid, oid), name);
					lookingForName= true;
					name= null;
				}
			}
		}
		return result;
	}


	/**
	 * Get the universal selector of the element designated by a version selector
	 *
	 * @param verSelectorString
	 * @param vobSel
	 * @return universal selector of the element, oid selector of a symbolic link,
	 *   or NULL if neither is found in the dump.
	 * @throws WvcmException
	 */
	public String getElementUsel(String verSelectorString, String vobSel, SrvcFeedback feedback) throws WvcmException {
		List<String> verDump= ctProvider.executeGetValues(feedback, "dump", verSelectorString);
		String oid= null;
		// The first elem= line wins and gives the element's universal selector via its dbid.
		// Otherwise the most recent oid= line is remembered, so for a symbolic link the oid line
		// must come before the mtype line.
		for (String line: verDump) {
			// Elem: we take universal_selector of the element or branch.
			Matcher m= ELEM_DBID_PATTERN.matcher(line);
			if (m.find()) {
				String elemDbidString= m.replaceAll("$1");
				String dbidSel= ObjSelUtils.formatSelector("dbid",elemDbidString,vobSel);
				return getUniversalSelector(dbidSel, feedback);
			}
			// Remember the oid; a symbolic link is designated by its oid selector
			Matcher m2 = DUMP_OID_PATTERN.matcher(line);
			if (m2.find())
				oid= m2.group(1);
			if (line.startsWith("mtype=symbolic link")) {
				return ObjSelUtils.formatSelector("oid", oid, vobSel);
			}
		}
		return null;
	}


	private List<String> getElemPathNames(List<String> pathNames, SrvcFeedback feedback) throws WvcmException {
		List<String> elemPathNamesAlmost = describeGetElemPathnames(pathNames, IGNORE_Nothing, feedback);
		List<String> result= new ArrayList<String>(elemPathNamesAlmost.size());
		for (String elemPathName: elemPathNamesAlmost) {
			result.add(ObjSelUtils.extendedElemPathName(elemPathName));
		}
		return  result;
	}


	private String getElemPathName(String pathName, SrvcFeedback feedback) throws WvcmException {
		return getElemPathNames(Collections.singletonList(pathName), feedback).get(0);
	}


	private List<String> computeUniversalSelectors(List<String> objNames, SrvcFeedback feedback) throws WvcmException {
		// The Java literal "\\n" passes a backslash followed by n to the format, not a newline
		// character.
		List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("describe", "-fmt", "%[universal_selector]p\\n"));
		return executeBatched( feedback, cleartoolArgs, objNames);
	}


	private String computeUniversalSelector(String objName, SrvcFeedback feedback) throws WvcmException {
		return computeUniversalSelectors(Collections.singletonList(objName), feedback).get(0);
	}


	/**
	 * Returns universal selectors of VOB elements, branches or versions
	 *
	 * @param objNames selectors; those already universal are returned as they are,
	 *   otherwise all are computed by cleartool.
	 * @param feedback
	 * @return corresponding universal selectors.
	 * @throws WvcmException
	 */
	public List<String> getUniversalSelectors(List<String> objNames, SrvcFeedback feedback) throws WvcmException {
		List<String> result= new ArrayList<String>(objNames.size());
		boolean needCompute= false;
		// All or nothing: only when every name is already universal is the list returned without
		// running cleartool; a single non-universal name sends the whole list to cleartool. An
		// empty list returns an empty result.
		for (String objName: objNames) {
			if (! ObjSelUtils.isUniversalSelector(objName)) {
				result.clear();
				needCompute= true;
				break;
			}
			result.add(objName);
		}
		if (needCompute) {
			result= computeUniversalSelectors(objNames, feedback);
		}
		return result;
	}


	public String getUniversalSelector(String objName, SrvcFeedback feedback) throws WvcmException {
		return getUniversalSelectors(Collections.singletonList(objName), feedback).get(0);
	}


	/**
	 * Returns a Map object mapping filenames in directory named pathname
	 * to booleans which if true mean the file is a directory
	 *
	 * @param pathname
	 *            if pathname is an oid-selector, the name of the gpath.
	 * @return a Map.
	 */
	public Map<String, Boolean> getFSDirectory(String pathname, SrvcFeedback feedback) throws WvcmException {
		if (pathname == null) {
			throw new IllegalArgumentException("Null pathname for getFSDirectory()");
		}

		// An oid selector is first turned into a gpath with any version extension removed.
		String targetName= ObjSelUtils.isOidSelector(pathname) ? gpathNoVersionExtension(pathname, null, feedback) : pathname;
		File rootdir = new File(targetName);
		// listFiles returns null for a non-directory or on an I/O error; both are reported as
		// IllegalArgumentException.
		File[] files = rootdir.listFiles();

		if (files == null) {
			throw new IllegalArgumentException("Can't list files for non-directory: " + targetName);
		}

		Map<String, Boolean> result = new HashMap<String, Boolean>(files.length);

		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			// Entries that no longer exist when checked are left out.
			if (file.exists()) {
				boolean isDirectory = file.isDirectory();

				result.put(file.getName(), Boolean.valueOf(isDirectory));
			}
		}

		return result;
	}


	/**
	 * Returns a Map object mapping filenames in directory named pathname to
	 * their mtype numbers.
	 *
	 * @param pathname
	 * @return a Map.
	 *
	 * @throws WvcmException
	 */
	public Map<String, String /*mtype*/> getCCDirectory(String pathname, SrvcFeedback feedback) throws WvcmException {
		if (pathname == null) {
			throw new IllegalArgumentException("Null pathname for getCCDirectory()");
		}

		String targetName= ObjSelUtils.isOidSelector(pathname) ? gpathNoVersionExtension(pathname, null, feedback) : pathname;

		List<String> entryLines= directoryTreeHelper(targetName, false, feedback);

		Map<String, String> result = new HashMap<String, String>();
		String name = null; // Found name, need mtype
		// Same name/next-line pairing as getDirectoryOfVobObjects, but keyed by name and valued by
		// the numeric mtype; lost+found resets name so its mtype line is not recorded.
		for (String line: entryLines) {
			if (name == null) {
				Matcher nameMatcher= NAME_PATTERN.matcher(line);
				if (nameMatcher.find()) {
					name= nameMatcher.group(1);
					if (name.equals("lost+found"))
						name = null;
				}
			}
			else {
				Matcher mtypeMatcher= MTYPE_PATTERN.matcher(line);
				if (mtypeMatcher.find()) {
					String mtype= mtypeMatcher.group(1);
					result.put(name, mtype);
					name = null;
				}
			}
		}
		return result;
	}


	private List<String> directoryTreeHelper(String targetName, boolean doRecurse, SrvcFeedback feedback) throws WvcmException {
		List<String> args= new ArrayList<String>(4);
		args.add("ls");
		if (doRecurse) {
			args.add("-recurse");
			args.add("-short");
		}
		else{
			args.add("-dump");
		}
		args.add(targetName);

		CommandResult r = ctProvider.executeGetResult(feedback, null, args);
		// A nonzero status for a path outside a VOB becomes METHOD_NOT_SUPPORTED; any other
		// failure goes through assertSuccess.
		if (r.getStat() != 0)
		{
			String pattern = "cleartool: Error: Pathname is not within a VOB:";
			if (r.getStdErr() != null && r.getStdErr().startsWith(pattern))
			{
				throw new WvcmException(r.toString(), WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
			}
			else
			{
				r.assertSuccess(CCaseLib.IGNORE_Nothing);
			}

		}

		List<String> stdOutList = r.getStdOutList();
		if (r.getStdOutList() == null) {
			throw new IllegalArgumentException("directoryTreeHelper: null result from executing cleartool ls of " + targetName);
		}
		return stdOutList;
	}


	private String gpathNoVersionExtension (String pathname, String viewTag, SrvcFeedback feedback) throws WvcmException {
		// remove version extension, if pathname is a version extended pathname.
		return gpath(pathname, viewTag, feedback).replaceAll("@@/.+","");
	}


	/**
	 * Gets the latest baselines of the components rooted in this stream.
	 * @param streamSel
	 * @param feedback
	 * @return latest rooted baselines
	 * @throws WvcmException
	 */
	public List<String> getLatestRootedBaselines(String streamSel, SrvcFeedback feedback) throws WvcmException {
		List<String> allBaselines = getLatestBaselines(streamSel, feedback);
		// Get only rooted (non-detached) components
		List<String> rootedComponents = getUniversalSelectors(
				new ArrayList<String>(getRootedComponents(streamSel, null,feedback).keySet()), feedback);
		List<String> allComponents = getComponents(allBaselines, false, feedback);
		List<String> result = new ArrayList<String>(rootedComponents.size());
		Iterator<String> it = allComponents.iterator();
		// Baselines and components are paired by position, so getComponents must return one
		// component per baseline in the same order. Fewer components throw; surplus components are
		// ignored.
		for (String baseline: allBaselines) {
			if (!it.hasNext()) {
				throw new IllegalStateException("Number of components does not match number of baselines");
			}
			String component = it.next();
			// Membership is plain string equality, so both lists must hold the same selector form
			// for a match.
			if (rootedComponents.contains(component)) {
				result.add(baseline);
			}
		}
		
		return result;
	}


	public List<String> getLatestBaselines(String streamSel, SrvcFeedback feedback) throws WvcmException {
		List<String> baselines = ctProvider.executeGetValues(feedback, 
				"describe", "-fmt", "%[latest_bls]CXp", streamSel);
		return CommandResult.splitStdOutList(baselines);
	}


	/**
	 * Splits a line of cleartool output into its '|'-separated attributes.
	 * @param line  output line containing several attributes of an object
	 * @param count the number of attributes expected
	 * @param cleartoolArgs may be used for diagnostics of caller: full command when throwing an exception
	 * @param objNames may be used for diagnostics of caller: full command when throwing an exception
	 * @param fullStdOutList may be used for diagnostics of caller: full output when throwing an exception
	 * @return the string array.
	 */
	public static String[] getObjInfoTokens(String line, int count,
			List<String> cleartoolArgs, List<String> objNames, List<String> fullStdOutList) {
		// The bar is escaped because split takes a regex. String.split drops trailing empty
		// strings, so "sel|" gives one token and fails a count of 2. A field containing '|' gives
		// too many tokens.
		String[] tokens = line.split("\\|");
		if (tokens.length != count) {
			String argString = cleartoolArgs == null 
					? "<command not provided>" : CommonUtils.myToString(' ', cleartoolArgs, false);
			String objString = objNames == null 
					? "<object names not provided>" : CommonUtils.myToString(' ', objNames, false);
			String stdOutString = fullStdOutList == null 
					? "<stdout not provided>" : CommonUtils.myToString('\n', fullStdOutList, false);
			throw new IllegalStateException(
				String.format(
						"stdout line contains %d tokens, " +
						"but expected %d tokens separated by '|'.\n" +
						"Line:\n%s\n" +
						"Cleartool command and full output:\n\n%s\n%s\n\n%s\n",
						tokens.length, count, line, argString, objString, stdOutString));
		}
		
		return tokens;
	}

	
	public static String[] getObjInfoTokens(String line, int count) {
		return getObjInfoTokens(line, count, null, null, null);
	}

		
	/**
	 * Given the family UUID of a vob, gets the vob-tag by calling
	 * lsvob -short -family &lt;uuid&gt;.<br>
	 * Results are cached per UUID.
	 * @param vobFamilyUUID
	 * @param feedback
	 * @return the vob tag name, or an empty string if none was found.
	 * @throws WvcmException if more than one vob tag is found
	 */
	public String computeVobTagFromVobFamilyUuid(String vobFamilyUUID, SrvcFeedback feedback) throws WvcmException {	
		// Empty tags are cached too, so a UUID with no tag is not queried again.
		if (vobFamily2VobTag.containsKey(vobFamilyUUID)) {
			return vobFamily2VobTag.get(vobFamilyUUID);
		}
		
		CommandResult.ResultBehaviorFlags ignoreFlags = new CommandResult.ResultBehaviorFlags(
				CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
		List<String> lines = ctProvider.executeGetValues(feedback, null, ignoreFlags,
				"lsvob", "-short", "-family", vobFamilyUUID);
		int count = lines.size();
		// More than one tag for a family is a CONFLICT, and no tag yields an empty string.
		if (count > 1) {
			throw new WvcmException(
				NLS.bind(Messages.ERR_TOO_MANY_VOB_TAGS_WITH_COUNT, vobFamilyUUID, count),
				WvcmException.ReasonCode.CONFLICT);
		}
		
		String vobTag = count > 0 ? lines.get(0) : EMPTY_STRING;
		vobFamily2VobTag.put(vobFamilyUUID, vobTag);

		return vobTag;
	}

	
	/**
	 * @param viewTag
	 * @param feedback
	 * @return {stream selector, stream name}
	 * @throws WvcmException
	 */
	private String[] getViewsStreamSelectorParts(String viewTag, SrvcFeedback feedback) throws WvcmException {
		CommandResult.ResultBehaviorFlags ignoreFlags = IGNORE_NotFound_NoViewInfo;

		String stdout = ctProvider.execute(feedback, null, ignoreFlags,
				"lsstream", "-fmt", "%[universal_selector]%Xp|%n", "-view", viewTag);
		String[] parts = getObjInfoTokens(stdout, 2);
		
		return parts;
	}


	/**
	 * Gets the UCM stream attached to the specified view.
	 * @param viewTag
	 * @param feedback
	 * @return The stream for the view, as a universal selector.
	 * @throws WvcmException
	 */
	public String getStreamUniversalSelector(String viewTag, SrvcFeedback feedback) throws WvcmException {
		String streamSel = streamByView.get(null, viewTag);
		if (streamSel == null) {
			streamSel = getViewsStreamSelectorParts(viewTag, feedback)[0];
			// An empty selector is not cached, so a view without one is queried again on the next
			// call.
			if (streamSel.length() > 0) {
				streamByView.put(null, viewTag, streamSel);
			}
		}
		
		return streamSel;
	}


	/**
	 * Gets the project of a stream, using describe -fmt %[project]Xp.
	 * 
	 * @param streamSel
	 * @param feedback
	 * @return selector of the project referred to by the given stream.
	 * @throws WvcmException
	 */
	public String getProjectObjectSelector(String streamSel, SrvcFeedback feedback) throws WvcmException {
		String projectSel = projectByStream.get(null, streamSel);
		if (projectSel == null) {
			projectSel = ctProvider.execute(feedback, "describe", "-fmt", "%[project]Xp", streamSel);
			// Any non-null result, including an empty one, is cached.
			if (projectSel != null) {
				projectByStream.put(null, streamSel, projectSel);
			}
		}
		return projectSel;
	}


	public String getVobuuid(String verString, SrvcFeedback feedback) throws WvcmException{
		String vobUSel = computeUniversalSelector(
				ObjSelUtils.formatSelector("vob", verString), feedback);
		return ObjSelUtils.vobUuidSelectorSubstring(vobUSel);
	}


	public String getVobSelector(String vobTag, SrvcFeedback feedback) throws WvcmException {
		return computeUniversalSelector(
				ObjSelUtils.formatSelector("vob", vobTag), feedback);
	}


	/**
	 * @param baselineSelector
	 * @param feedback
	 * @return Label type name of the baseline, or an empty string if none was found
	 * @throws WvcmException
	 */
	public String getLabelTypeName(String baselineSelector, SrvcFeedback feedback) throws WvcmException {
		String lbtypeName = labeltypeByBaseline.get(null, baselineSelector);
		if (lbtypeName == null) {
			lbtypeName = computeTypeNameFromHyperlink("BaselineLbtype", baselineSelector, feedback);
			// An empty name is not cached, so a baseline without this hyperlink is queried each
			// time.
			if (lbtypeName.length() > 0) {
				labeltypeByBaseline.put(null, baselineSelector, lbtypeName);
			}
		}
		return lbtypeName;
	}

	
	protected String computeTypeNameFromHyperlink(String hltype, String baselineSelector, SrvcFeedback feedback)
	throws WvcmException {
		String lbTypeName;
		List<String> targets =
			getHyperlinkTargets(hltype, baselineSelector, feedback);
				// Pick the first one
				if (targets.isEmpty()) {
					lbTypeName = new String();
				} else {
					String target = targets.get(0);
					lbTypeName = ObjSelUtils.getObjSelName(target);
				}
		return lbTypeName;
	}

	
	
	/**
	 * Creates an activity in the given view, falling back to a ClearQuest activity
	 * when the stream is in a ClearQuest-enabled project.
	 * @param viewTag
	 * @param streamSelector
	 * @param title
	 * @param comment
	 * @param setCurrent
	 * @param feedback
	 * @return activity selector
	 * @throws WvcmException
	 */
	public String makeActivityInView(String viewTag, String streamSelector,
			String title, String comment, boolean setCurrent, SrvcFeedback feedback) throws WvcmException {
		
		String streamsPvobUUIDString = ObjSelUtils.vobUuidSelectorSubstring(streamSelector);

		String activity = null;
		// A view once found to be on a ClearQuest-enabled stream skips the plain mkact attempt and
		// goes straight to a ClearQuest activity.
		if (viewsOnUCMCQStreams.contains(viewTag) == false) {
			// First try a plain cleartool mkact.
			List<String> cleartoolArgs = mkactCommandPrefixArgs(title, comment, setCurrent);
	
			// Used only when the failure is not the ClearQuest case.
			CommandResult.ResultBehaviorFlags ignoreFlags =
				IGNORE_NotFound_NoViewInfo;
			
			// Run from a path inside the view, because mkact without -in acts on that view's
			// stream.
			CommandResult r = ctProvider.executeGetResult(
					feedback, getPathIntoView(viewTag), cleartoolArgs);
			
			if (r.getStat() != 0) {
				// Matched by prefix against the exact message text, including its line break. Any
				// other wording falls through to assertSuccess.
				String pattern = 
					"cleartool: Error: The \"mkactivity\" command can not be used in a stream which is\n"
					+ "contained in a ClearQuest-enabled project.";
				if (r.getStdErr() != null && r.getStdErr().startsWith(pattern)) {
					activity =  createAndSetCQActivity(
							title, viewTag, streamsPvobUUIDString, feedback);
					viewsOnUCMCQStreams.add(viewTag);
					activityOnCQEnabledProject.add(activity);
				} else {
					r.assertSuccess(ignoreFlags);
				}
			} else {
				String info = r.getStdOut();
				activity = ObjSelUtils.createActivitySelectorFromStdOut(streamsPvobUUIDString, info);
				activityOnNonCQEnabledProject.add(activity);
			}
		} else {
			activity = createAndSetCQActivity(
					title, viewTag, streamsPvobUUIDString, feedback);
			activityOnCQEnabledProject.add(activity);
		}
		return activity;
	}

	
	/**
	 * Tells whether an activity belongs to a ClearQuest-enabled project.
	 * Results are cached per activity.
	 * @param activitySelector
	 * @param feedback
	 * @return true if the activity has ClearQuest information
	 * @throws WvcmException
	 */
	public boolean isActivityOnCQEnabledProject(String activitySelector, 
			SrvcFeedback feedback) throws WvcmException {
		boolean result = false;
		// The ClearQuest set is checked first. An unseen activity is classified once by its
		// ClearQuest variables, and that answer is kept.
		if (activityOnCQEnabledProject.contains(activitySelector)) {
		    result = true;
		} else if (activityOnNonCQEnabledProject.contains(activitySelector)) {
		    result = false;
		} else {		
			Map<String, String> pvarMap = getCQPvarForActivity(
					activitySelector, feedback);		
			if (pvarMap.isEmpty()) {
				result = false;
				activityOnNonCQEnabledProject.add(activitySelector);
			} else {
				result = true;
				activityOnCQEnabledProject.add(activitySelector);
			}
		}
		
		return result;
	}


	public String makeActivityInStream(String streamSelector, String title, String comment,
			SrvcFeedback feedback) throws WvcmException {
		// setCurrent is true, so -nset is never added here.
		List<String> cleartoolArgs = mkactCommandPrefixArgs(title, comment, true);
		cleartoolArgs.add("-in");
		cleartoolArgs.add(streamSelector);

		CommandResult.ResultBehaviorFlags ignoreFlags =
			IGNORE_NotFound_NoViewInfo;

		String info = ctProvider.execute(feedback, null, ignoreFlags,
				cleartoolArgs.toArray(new String[cleartoolArgs.size()]));
		return ObjSelUtils.createActivitySelectorFromStdOut(
				ObjSelUtils.getObjSelVobSel(streamSelector), info);
	}


	private final List<String> mkactCommandPrefixArgs(String title, String comment, boolean setCurrent) {
		List<String> args = new ArrayList<String>(6);
		args.add("mkact");
		args.add("-force");
		// An empty title adds no -headline, but an empty comment is still passed with -comment.
		if (title != null && title.length() != 0) {
			args.add("-headline");
			args.add(title);
		}
		if (comment != null) {
			args.add("-comment");
			args.add(comment);
		}
		if (!setCurrent) {
			args.add("-nset");
		}
		return args;
	}


	/**
	 * @param isDirectory True to make a directory, false for an element
	 * @param pathname The pathname of the element
	 * @param feedback feedback context
	 * @throws WvcmException upon error
	 */
	public void makeElement(boolean isDirectory, String pathname, SrvcFeedback feedback) throws WvcmException {
		List<String> cleartoolArgs = new ArrayList<String>(7);

		if (isDirectory) {
			cleartoolArgs.add("mkdir");
		} else {
			cleartoolArgs.add("mkelem");
		}
		
		addCommentArg(cleartoolArgs, null);

		if (!isDirectory) {
			cleartoolArgs.add("-ci");
		}
        cleartoolArgs.add("-master");        
        cleartoolArgs.add(pathname);
        
        CommandResult result = ctProvider.executeGetResult(feedback, cleartoolArgs);
        // Directories get no type manager fallback, and any failure is raised at once.
        if (isDirectory) {
            result.assertSuccess(IGNORE_NoViewInfo);
            return;
        }
        boolean elemChtype = false;
        List<String> stdErr = result.getStdErrList();
        // Stderr is scanned before the status is checked, so a type manager failure is recognized
        // even though the command failed.
        for (String line : stdErr) {
            Matcher m = TFD_CREATE_VERSION_FAILED.matcher(line);
            if (m.find()) {
                elemChtype = true;
                break;
            }
        }
        
        // On this path the mkelem failure itself is never asserted.
        if (elemChtype) {
            // The type manager could not create the version: change the element
            // to a compressed file and check it in.
            changeElementType("compressed_file", pathname, feedback);
            checkin(true, null, Collections.singletonList(pathname), feedback);
        } else {
            result.assertSuccess(IGNORE_NoViewInfo);
        }

	}


	public void changeElementType(String elemType, String controlledPathname, SrvcFeedback fb) throws WvcmException {
		ctProvider.execute(fb, "chtype", "-force", "-pname", elemType, controlledPathname);
	}

	
	public void checkoutIgnoreExpectedFailures(String viewTag, 
			String pathname, String streamSelector, SrvcFeedback feedback) throws WvcmException {
		CommandResult r = ctProvider.executeGetResult(
				feedback, "checkout", "-nc", pathname); 
		
		boolean alreadyCheckedOut = false;
		boolean notVobObject = false;
		{
			boolean loggedHeader = false;
			// Every cleartool error line is logged at debug level, with the header written once
			// before the first line.
			for (String line: r.getStdErrList()) {
				if (line.matches("cleartool: Error: .*")) {
				    if (!loggedHeader) {
				        logDebug(NLS.bind(Messages.CCaseLib_IGNORED_ERROR, "CCaseLib.checkoutIgnoreExpectedFailures")); //$NON-NLS-1$
				        loggedHeader = true;
				    }
				    logDebug(line);
				    if (line.matches("cleartool: Error: Element \".*?\" is already checked out to view \".*?\".")) {
	                    alreadyCheckedOut = true;
				    } else if (line.contains("cleartool: Error: Not a vob object")) {
				        notVobObject = true;
				    }
				}
			}
		}
		
		// Already checked out and not a VOB object both count as done, and none of the recovery
		// steps below run.
		if (alreadyCheckedOut || notVobObject) {
			return;
		}
		
		String stdErr = r.getStdErr();
		// Only a missing component root is reported here. When one is found, handling continues
		// with this same result.
		if (stdErr.contains(
				"cleartool: Error: Config spec indicates that checkouts are not allowed for element")) {
			String crde = lookupComponentCRDE(pathname, feedback);
			if (crde == null) {
				throw new WvcmException(
						NLS.bind(Messages.CTUcmView_ERROR_INVALID_UCM_COMPONENT, pathname),
						WvcmException.ReasonCode.NOT_FOUND);
			}
		}
		
		// The component is added to the project as modifiable and the stream is rebased to it
		// before the checkout is repeated. The new result can still reach the activity case below.
		if (stdErr.contains("the stream lacks foundation baselines")) {
			String compSel =
				lookupFriendlyUcmComponentSelectorFromGPath(pathname, feedback);
			if (compSel == null) {
				throw new WvcmException(
						NLS.bind(Messages.CCaseLib_PATH_MUST_BE_IN_A_COMPONENT_ERROR, pathname),
						WvcmException.ReasonCode.NOT_FOUND);
			}
			
			String projSel = getProjectObjectSelector(streamSelector, feedback);
			ctProvider.execute(feedback, 
					"chproject", "-amodcomp", compSel, projSel);
			
			rebaseStreamComp(viewTag, streamSelector, compSel, feedback);
			
			r = ctProvider.executeGetResult(
					feedback, "checkout", "-nc", pathname);
            stdErr = r.getStdErr();
		}
		
		if (stdErr.contains(
			"cleartool: Error: To operate on UCM branch, must be set to an activity and a UCM view.")) {
			// Make a new activity in the view and set it.
			makeActivityInView(viewTag, streamSelector, null, null, true, feedback);
			
			// Do the checkout again
			r = ctProvider.executeGetResult(
					feedback,
					"checkout", "-nc", pathname);
			stdErr = r.getStdErr();
		} 
		
		int status = r.getStat();
		// Exit status 1 with empty stderr is handled by reloading the config spec, undoing the
		// checkout and checking out again. This result is then not asserted.
		if (status == 1 && stdErr.length() == 0) {
			cleanupThenRetryCheckout(viewTag, pathname, feedback);
			
			return;
		}
		
		if (stdErr.contains(
				"cleartool: Warning: Non-UCM checkout of \""
				+ pathname
				+ "\".  Any modifications will not participate in any UCM change management operations.")) {
			cleanupThenRetryCheckout(viewTag, pathname, feedback);
		}
		
		// Any error not handled above is raised here, with nothing ignored.
		r.assertSuccess(IGNORE_Nothing);
	}


	private void cleanupThenRetryCheckout(String viewTag,
			String pathname, SrvcFeedback feedback) throws WvcmException {
		// The config spec is reloaded before the uncheckout and the new checkout, so the second
		// checkout runs under the current rules.
		ctProvider.execute(feedback, "setcs", "-current", "-tag", viewTag);
		uncheckout(pathname, feedback);
		
		checkout(pathname, feedback);
	}


	/**
	 * Removes an attribute, ignoring the errors for a missing attribute type
	 * or a missing attribute on the object.
	 */
	public void rmAttrIgnoreExpectedFailures(String attype, String objectSelector,
			SrvcFeedback feedback) throws WvcmException {
		String[] cleartoolArgs = {"rmattr", attype, objectSelector};
		CommandResult.ResultBehaviorFlags ignoreFlags = new CommandResult.ResultBehaviorFlags(
				CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
		CommandResult r = ctProvider.executeGetResult(feedback, null, Arrays.asList(cleartoolArgs));
		boolean ok = false;
		// Only exit status 1 with one of the two messages for this exact type name is ignored.
		if (r.getStat() == 1) {
			String stdErr = r.getStdErr();
			if (stdErr != null
					&& (stdErr.contains("cleartool: Error: Attribute type not found: \"" + attype + "\".")
					|| stdErr.contains("cleartool: Error: No attribute of type \"" + attype + "\" on object."))) {
				ok = true;
			}
		}
		if (!ok) {
			r.assertSuccess(ignoreFlags);
		}
	}

	
	/**
	 * Sets the current activity of the specified view.
	 * @param viewTag view into which the activity is to be set
	 * @param actName activity selector
	 * @param feedback feedback context
	 */
	public void setActivity(String viewTag, String actName, SrvcFeedback feedback) throws WvcmException {
		ctProvider.execute(feedback, "setact", "-view", viewTag, actName);
	}


	public void setAttr(String attype, String objectSelector, String value,
			boolean replace, SrvcFeedback feedback) throws WvcmException {
		List<String> cleartoolArgs = new ArrayList<String>(4);
		cleartoolArgs.add("mkattr");
		cleartoolArgs.add("-nc");
		
		if (replace) {
			cleartoolArgs.add("-replace");
		}
	
		cleartoolArgs.addAll(generateAttrArgs(attype, objectSelector, value));

		CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);
        retryIfNoType(r, cleartoolArgs, "attype", feedback);
	}


	public void setHyperlink(String hltype, String fromObjectSelector, String toObjectSelector,
			SrvcFeedback feedback) throws WvcmException {
		String [] cleartoolArgsStr = {"mkhlink", "-nc",
				hltype, fromObjectSelector, toObjectSelector };
		List<String> cleartoolArgs = new ArrayList<String>(
				Arrays.asList(cleartoolArgsStr));

		CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);
        retryIfNoType(r, cleartoolArgs, "hltype", feedback);
	}

	
	private final void retryIfNoType(CommandResult result, 
			List<String> cleartoolArgs, String typeString, SrvcFeedback feedback)
			throws WvcmException {
		
		if (result.getStat() == 0)
		    return;
		
        String typeKind = null;
        // Maps the type command suffix to the word cleartool uses in its message.
        if (typeString.equals("attype")) {
            typeKind = "attribute";
        }
        else if (typeString.equals("hltype")) {
            typeKind = "hyperlink";
        }
        else {
            throw new IllegalArgumentException(
                    "Type not yet supported: " + typeString);
        }
		
		// A failure without stderr cannot be classified.
		if (result.getStdErrList() == null || result.getStdErrList().size() ==  0)
			throw new IllegalArgumentException("Error parsing arguments");

		// Compiled on each call because the type word, "attribute" or "hyperlink", is part of the
		// pattern.
		Pattern MK_ERR_PATTERN =
			Pattern.compile("^.*? " + typeKind + 
			" type \"(.*?)\" not found in VOB \"(.*?)\" and no global type definition can be found.$");
		
		// Only the first stderr line is examined; a missing-type message on a later line is not
		// recognized.
		String primaryErr = result.getStdErrList().get(0);
		
		Matcher m = MK_ERR_PATTERN.matcher(primaryErr);
		if (m.find()) {
			// Create the missing type as a global, shared type.
			String mkTypeArg = m.replaceFirst("$1@$2");
			ctProvider.execute(feedback, 
					"mk" + typeString, "-nc", "-global", "-shared", mkTypeArg);
			// Do the create again.
			ctProvider.execute(feedback, cleartoolArgs);
		} else if (primaryErr.contains("cleartool: Error: Object already has an attribute of type")) {
		    // *Should* only be possible with a reserved stream
		    throw new WvcmException(Messages.CCaseLib_ERROR_STREAM_RESERVED, null, WvcmException.ReasonCode.FORBIDDEN);
		} else {
		    result.assertSuccess(IGNORE_Nothing);
			// Reached only if assertSuccess returns normally for this non-zero status.
			throw new IllegalStateException("cleartool error processing failed: " + primaryErr);
		}
	}


	/**
	 * Gets the pathname of a selector, without canonicalizing it.
	 * @param oidSel
	 * @param viewTag
	 * @param feedback
	 * @throws WvcmException
	 */
	public String gpathDontCanonicalize(
		String oidSel, String viewTag, SrvcFeedback feedback) throws WvcmException {
		// get(0) takes the single entry returned for the single selector, so the list must not be
		// empty.
		return gpath(Collections.singletonList(oidSel), viewTag, false, feedback).get(0);
	}

	
	/**
	 * Gets the canonical pathname of a selector.
	 * 
	 * @param oidSel
	 * @param viewTag
	 * @param feedback
	 * @return the canonical pathname
	 * @throws WvcmException
	 */
	public String gpath(String oidSel, String viewTag, SrvcFeedback feedback) throws WvcmException {
		return gpath(Collections.singletonList(oidSel), viewTag, true, feedback).get(0);
	}


	public List<String> gpath(List<String> oidSels, String viewTag, 
			boolean canonicalize, SrvcFeedback feedback) throws WvcmException {
		// With IGNORE_Nothing, any describe error is raised.
		List<String> pathnames = describeShort(
				oidSels, IGNORE_Nothing, viewTag, feedback);
		return canonicalize
		? CommonUtils.canonicalizePathnames(pathnames)
		: pathnames;
	}


	private String getUcmObjKind(String objSel, SrvcFeedback feedback) throws WvcmException {
		String objSelector = ObjSelUtils.formatSelector("anyactivity", objSel);
		// The cache is keyed by the selector as passed, not by the formatted anyactivity selector.
		String mtype = mtypeByObject.get(null, objSel);
		if (mtype == null) {
			mtype = ctProvider.execute(
					feedback, "describe", "-fmt", "%m", objSelector); 
			if (mtype != null) {
				mtypeByObject.put(null, objSel, mtype);
			}
		}
		return mtype;
	}



	/**
 	* Create a baseline in a component.
 	* @param viewTag
 	* @param componentSel
 	* @param nameHint
 	* @param addDependentComps list of component objects that this component
 	* depends upon
 	* @param dropDependentComps
 	* @param feedback
 	* @return selector of the created component baseline
	*/
	public String makeBaseline(final String viewTag, final String componentSel,
			final String nameHint, final List<String> addDependentComps,
			final List<String> dropDependentComps, final SrvcFeedback feedback)
			throws WvcmException {
		return makeBaseline(viewTag, componentSel, nameHint, false, addDependentComps,
				dropDependentComps, feedback);
	}



	/**
 	* Create a baseline in a component.
 	* @param viewTag
 	* @param componentSel
 	* @param nameHint
 	* @param identical select baseline even if identical with predecessor discovered on mkbl
 	* @param addDependentComps list of component objects that this component
 	* depends upon
 	* @param dropDependentComps
 	* @param feedback
 	* @return selector of the created component baseline
	 * @throws WvcmException 
	*/
	public String makeBaseline(final String viewTag, final String componentSel,
			final String nameHint, final boolean identical, final List<String> addDependentComps,
			final List<String> dropDependentComps, final SrvcFeedback feedback)
			throws WvcmException {
	    // Without a hint the baseline gets the fixed default name; a given hint is cleaned first
	    // so it is usable as a baseline name.
	    final String baseName = nameHint != null ? cleanName(nameHint) : Messages.CCaseLib_CTWVCM_BASELINE_NAME;
	    
		final List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList(
				"mkbl", "-view", viewTag));
		if (componentSel != null) {
			cleartoolArgs.add("-component");
			cleartoolArgs.add(componentSel);
		}
		// With identical set, a baseline is made even when nothing changed since its predecessor.
		if (identical)
		    cleartoolArgs.add("-identical");

		final String addDepComponents = CommonUtils
				.getCommaSeparatedFromList(addDependentComps);
		// An empty list gives the empty string, and then the dependency option is left out.
		if (!addDepComponents.equals(CCaseLib.EMPTY_STRING)) {
			cleartoolArgs.add("-adepends_on");
			cleartoolArgs.add(addDepComponents);
		}

		final String dropDepComponents = CommonUtils
				.getCommaSeparatedFromList(dropDependentComps);
		if (!dropDepComponents.equals(CCaseLib.EMPTY_STRING)) {
			cleartoolArgs.add("-ddepends_on");
			cleartoolArgs.add(dropDepComponents);
		}
		cleartoolArgs.add(baseName);
		
		
		// The result is read rather than asserted, because the unlabeled-baselines warning on
		// stderr is handled as its own outcome and not as a failure.
		CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);
		final Matcher errMatcher = UNLABELED_BASELINE_PATTERN.matcher(r.getStdErr());
		if (errMatcher.find())
		{

		    final String componentName;
		    if (ObjSelUtils.isUniversalSelector(componentSel))
		        componentName = describeShort(componentSel, IGNORE_Nothing, viewTag, feedback);
		    else
		        componentName = ObjSelUtils.getObjSelName(componentSel);
            
		    String baselineName = null;
		    // The lazy last group takes only one character, so this replacement keeps any text
		    // before the warning plus everything from the first listed baseline onward, one "name
		    // (component comp)" entry per line.
		    final String allWarningLines = errMatcher.replaceFirst("$2").trim();
		    final String[] warningLines = allWarningLines.split("\\n");
		    
		    for (String warningLine : warningLines)
		    {
		        final Matcher lineMatcher = COMPONENT_LINE_PATTERN.matcher(warningLine);
		        // A line not in the "name (component comp)" form is left whole by both
		        // replacements, so it matches only if it equals the component name.
		        final String warningBlName = lineMatcher.replaceFirst("$1").trim();
		        final String warningCompName = lineMatcher.replaceFirst("$2").trim();
		           
		        if (componentName.equals(warningCompName))
				{
					baselineName = warningBlName;
					break;
				}
		    }
		    if (baselineName != null)
		    {
 		        // The unlabeled baseline is labeled in the VOB of the view's stream, so the stream
 		        // has to be looked up first.
 		        final String streamSel = getStreamUniversalSelector(viewTag, feedback);
		        try {
			        ctProvider.execute(feedback, "chbl", "-incremental", 
			        		ObjSelUtils.formatSelector("baseline", baselineName, ObjSelUtils.getObjSelVobSel(streamSel)));
		        } catch (WvcmException ex) {
		        	// Only the "could not be labeled" failure is turned into FORBIDDEN with its
		        	// own message; any other chbl failure is rethrown as is.
		        	if (ex.getMessage().contains("Some baselines could not be labeled"))
							throw new WvcmException(
									Messages.CCaseLib_CHBL_LABEL_CONFLICT_ERROR,
									WvcmException.ReasonCode.FORBIDDEN, ex);
				    else
						 throw ex;
 		        }
		     }
		     // After the warning path the caller always gets null, whether or not a baseline was
		     // found and labeled.
		     return null;
		}
		else
		{
		    // new baseline, but name could be different
            r.assertSuccess(IGNORE_NotFound_NoViewInfo);
    		final String componentName = ObjSelUtils.getObjSelName(componentSel);
    		
    		String baselineMade = null;
     		   for (String line : r.getStdOutList())
		    {
                Matcher m = CREATED_BASELINE_PATTERN.matcher(line);
                // The first "Created baseline" line that mentions this component wins; if none
                // matches, null is returned.
                if ( m.find() && line.contains(componentName))
     		    {
     		        baselineMade = m.group(1);
     		        break;
     		    }
		    }
     		return baselineMade;
		}
	}


	/**
	 * Get the latest baseline in a component in a stream.
	 * 
	 * @param streamSel
	 *            stream object selector.
	 * @param compName
	 *            component universal selector.
	 * @param feedback
	 * @return latest baseline object selector
	 */
	public String getLatestBaselineInStreamOfComponent(final String streamSel,
			final String compName, final SrvcFeedback feedback)
			throws WvcmException {
		final String result = lookupLatestBaselineInStreamOfComponent(streamSel, compName, feedback);
		if (result == null){
			throw new WvcmException(
					NLS.bind(
							Messages.CCaseLib_ERROR_COULD_NOT_FIND_BASELINE_IN_STREAM,
							compName, streamSel),
					WvcmException.ReasonCode.NOT_FOUND);
		}
		return result;
	}

	
	/**
	 * Get the latest baseline in a component in a stream.
	 * 
	 * @param streamSel
	 *            stream object selector
	 * @param compName
	 *            component universal selector.
	 * @param feedback
	 * @return latest baseline object selector or null if no baseline found
	 */
	String lookupLatestBaselineInStreamOfComponent(final String streamSel,
			final String compName, final SrvcFeedback feedback)
			throws WvcmException {
		final List<String> latestBaselines = getLatestBaselines(streamSel,
				feedback);
		// The check comes after getLatestBaselines, so that cleartool call runs even when the
		// argument is rejected.
		if (!ObjSelUtils.isUniversalSelector(compName)) {
			throw new IllegalArgumentException("Component path must be a universal selector"); //$NON-NLS-1$
		}
		
		String result = null;
		final List<String> components = getComponents(latestBaselines, false,
				feedback);
		
		// getComponents returns one component per baseline in the same order, so the two lists are
		// walked in step.
		final Iterator<String> blIt = latestBaselines.iterator();
		for (final String component : components) {
			final String bl = blIt.next();
			if (compName.equals(component)) {
				result = bl;
				break;
			}
		}
		return result;
	}


	/**
	 * Get the components of the given baselines.
	 * 
	 * @param blSelectors
	 *            baseline selectors.
	 * @param objSelector
	 *            if true, return component object selector, otherwise
	 *            universal selector
	 * @param feedback
	 * @return the list of component selectors, in the order of the baselines.
	 */
	private List<String> computeComponents(final List<String> blSelectors,
			final boolean objSelector, final SrvcFeedback feedback)
			throws WvcmException {
		List<String> cleartoolArgs;
		List<String> componentSels;
		cleartoolArgs = new ArrayList<String>(Arrays.asList("describe", "-fmt",
				"%[component]Xp\\n"));
		componentSels = executeBatched(feedback, cleartoolArgs, blSelectors);
		// Component object selectors are turned into universal selectors unless objSelector asks
		// for the raw describe output.
		if (!objSelector)
			componentSels = getUniversalSelectors(componentSels, feedback);
		return componentSels;
	}


	/**
	 * Get the component root dir pathnames for the given components in a view.
	 * 
	 * @param compSels
	 *            component selectors.
	 * @param viewTag
	 *            view tag
	 * @param feedback
	 * @return list of ComponentRootDir pathnames
	 */
	public List<String> getComponentRootDirPathnames(
			final List<String> compSels, final String viewTag,
			final SrvcFeedback feedback) throws WvcmException {
		return getComponentRootDirs(compSels, getPathIntoView(viewTag),
				feedback);
	}


	/**
	 * Get a component's root directory in a view.
	 * 
	 * @param compSel
	 *            component selector.
	 * @param viewTag
	 * @param feedback
	 * @return pathname of the root directory of the component named by
	 *         <CODE>compSel</CODE> in the view named by <CODE>viewTag</CODE>.
	 * @throws WvcmException
	 */
	public String getComponentRootDirPathname(final String compSel,
			final String viewTag, SrvcFeedback feedback) throws WvcmException {
		List<String> dirs = getComponentRootDirPathnames(Collections
				.singletonList(compSel), viewTag, feedback);
		// On a miss the list holds exactly one entry per selector or an exception was thrown, so
		// index 0 exists.
		return dirs.get(0);
	}


	/**
	 * Returns the ComponentRootDir pathnames of the specified components in
	 * the specified view, using the cache where possible.
	 * 
	 * @param compSels
	 *            list of component selectors for which ComponentRootDir
	 *            pathnames are returned.
	 * @param pathIntoView
	 *            the VOB pathname of the view to use
	 * @param feedback
	 */
	private List<String> getComponentRootDirs(final List<String> compSels,
			final String pathIntoView, final SrvcFeedback feedback)
			throws WvcmException {
		// An empty list from the cache is a miss; the same list is filled and stored under the
		// view path and selectors.
		final List<String> result = rootDirByComponentAndView.get(pathIntoView,
				compSels);

		// An empty result means a cache miss: look for the component root
		// dirs, and put them into the cache.
		if (result.isEmpty()) {
			final Map<String, String> rootDirs = computeComponentRootDirs(
					compSels, pathIntoView, feedback);
			for (String compSel : compSels) {
				final String rootDir = rootDirs.get(compSel);
				// One component without a root dir fails the whole call, and nothing is cached.
				if (rootDir == null)
					throw new WvcmException(NLS.bind(
							Messages.CCaseLib_COULD_NOT_GET_COMPONENT_ROOT,
							compSel, pathIntoView), null,
							WvcmException.ReasonCode.FORBIDDEN);
				result.add(rootDir);
			}

			rootDirByComponentAndView.put(pathIntoView, compSels, result);
			return result;

		} else {
			// The cache hit.
			return result;
		}
	}


	/**
	 * Returns the pathnames of the ComponentRootDir hyperlinks of the specified
	 * components in the specified view, keyed by component. Components without
	 * a ComponentRootDir hyperlink get no entry.
	 * <p>
	 * If no view is given, the hyperlink target is checked with the
	 * <CODE>dump</CODE> command; an unavailable target maps to
	 * <CODE>"&lt;unavailable&gt;"</CODE>, otherwise to <CODE>null</CODE>.
	 * 
	 * @param componentNames
	 *            list of component selectors for which ComponentRootDir
	 *            hyperlinks are returned.
	 * @param pathIntoView
	 *            the VOB pathname of the view to use. Can be null, in which case
	 *            no view will be used.
	 * @param feedback
	 */
	private Map<String,String> computeComponentRootDirs(final List<String> componentNames,
			final String pathIntoView, final SrvcFeedback feedback)
			throws WvcmException {

		final Map<String,String> result = new HashMap<String,String>(componentNames.size());

		final String crdHlinkType = "ComponentRootDir";
		final List<String> lines = getHyperlinks(crdHlinkType, componentNames,
				pathIntoView, feedback);
		
		// Hyperlink lines line up with componentNames by position. Extra lines are an error, and
		// missing trailing lines leave those names without an entry.
		final Iterator<String> it = componentNames.iterator();
		for (String line : lines) {
			if (it.hasNext() == false)
			{
				throw new IllegalStateException("Number of hyperlink lines does not match number of components");
			}
			final String name = it.next();
			
			// With no entry, getComponentRootDirs reports this component as having no root.
			if (line.length() == 0) {
				// no ComponentRootDir hyperlink for this component
				continue;
			}

			if (pathIntoView == null) {
				String value = null;
				final Matcher hlinkMatcher = HLINK_TO_EMPTY_PATTERN.matcher(line);
				if( hlinkMatcher.find() )
				{
				    final String hlinkSel = hlinkMatcher.group(1);
                    final CommandResult cmdResult = ctProvider.executeGetResult(feedback, "dump", "hlink:" + hlinkSel);
                    // Only this replica-lookup failure maps to "<unavailable>"; a successful dump,
                    // or any other error, leaves the value null.
                    if (cmdResult.getStat() != 0)
                    {
                        if (cmdResult.getStdErr().contains("cleartool: Error: Unable to find replica in registry for VOB with object ID"))
                            value = "<unavailable>";
					}
				}
				result.put(name, value);
			} else {
				// Example: a line ending in -> "/vobs/p/comp@@/main/1" gives "/vobs/p/comp" before
				// canonicalizing; the greedy group stops at the last "@@".
				final Matcher m = COMP_ROOT_DIR_PATTERN.matcher(line);
				if (!m.find()) {
					throw new WvcmException(
							NLS
									.bind(
											Messages.CCaseLib_COULD_NOT_GET_COMPONENT_ROOT,
											name, pathIntoView), null,
							WvcmException.ReasonCode.FORBIDDEN);
				}

				String vobRootDir = m.replaceFirst("$1");
				vobRootDir = CommonUtils.canonicalizePathname(vobRootDir);
				result.put(name, vobRootDir);
			}
		}
		return result;
	}


	/**
	 * Get hyperlink attributes of objects via <code>describe</code>.
	 * 
	 * @param hlType
	 *            the hyperlink type to return
	 * @param objectNames
	 *            selectors of the objects
	 * @param pathIntoView
	 *            the VOB pathname of the view to use. Can be null, in which case
	 *            no view will be used.
	 * @param feedback
	 * @return list of hyperlink lines (never <code>null</code>)
	 */
	private List<String> getHyperlinks(final String hlType,
			final List<String> objectNames, final String pathIntoView,
			final SrvcFeedback feedback) throws WvcmException {
		
		// Returning early keeps describe from running with no object arguments.
		if(objectNames.size() == 0) {
			return new ArrayList<String>();
		}

		CommandResult.ResultBehaviorFlags ignoreFlags = CCaseLib.IGNORE_NotFound_NoViewInfo;
		final List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList(
				"describe", "-fmt", "%[hlink:"+hlType + "]p" + "\\n"));
		return executeBatched(feedback, pathIntoView, ignoreFlags, cleartoolArgs, objectNames); 
	}


	/**
	 * Return the hyperlinks of the given type of an object.
	 * 
	 * @param hyperlinkType
	 *            name of the hyperlink type
	 * @param objectName
	 *            selector or universal selector
	 * @param feedback
	 * @return the hyperlink line from <code>describe</code>, or an
	 *         empty String if there is none.
	 * @throws WvcmException
	 */
	protected String getHyperlinksLine(final String hyperlinkType,
			final String objectName, final SrvcFeedback feedback)
			throws WvcmException {
		List<String> linkLines = getHyperlinks(hyperlinkType, Collections
				.singletonList(objectName), null, feedback);
		// An object that was not found is ignored by the flags and may produce no line, so this
		// yields the empty string.
		if (linkLines.size() == 0) {
			return new String();
		} else {
			return linkLines.get(0);
		}
	}


	/**
	 * Get the objects at the target end of the hyperlinks of the given type
	 * from the given object.
	 * 
	 * @param hltype
	 *            name of the hyperlink type
	 * @param objSel
	 *            selector of the object
	 * @param feedback
	 * @return a list of strings with the results; never <code>null</code>
	 */
	public List<String> getHyperlinkTargets(String hltype, String objSel, SrvcFeedback feedback) throws WvcmException {
		return getHyperlinkEnds(true, hltype, objSel, feedback);
	}

	
	public List<String> getHyperlinkSources(String hltype, String objSel, SrvcFeedback feedback) throws WvcmException {
		return getHyperlinkEnds(false, hltype, objSel, feedback);
	}

	
	
	private List<String> getHyperlinkEnds(boolean isTarget, String hltype, String objSel, SrvcFeedback feedback) throws WvcmException {
        List<String> result = new ArrayList<String>();
        
        // The token right after the arrow is the far end. For example, for the line L -> "Y" with
        // isTarget set, the result is Y.
        final String arrow = isTarget ? "->" : "<-";
        final String[] tokens = getHyperlinksLine(hltype, objSel, feedback).split(" ");
        boolean nextIsResult = false;
        for (String token : tokens) {
        	if (nextIsResult) {
        		// Quotes around the name are dropped, so a quoted token yields the bare selector.
        		if (token.charAt(0) == '"') {
        			token = token.substring(1, token.length() - 1);
        		}
        		result.add(token);
        		nextIsResult = false;
        	}
        	else {
        		nextIsResult = token.equals(arrow);
        	}
        }
        return result;
	}


	/**
	 * Remove a name from a directory.
	 */
	public void removeName (final String folderPathname, final String nameToRemove, final SrvcFeedback feedback)
	throws WvcmException
	{
		String pathname = new StringBuilder (String.valueOf(folderPathname))
			.append('/')
			.append(nameToRemove)
			.toString();
		ctProvider.execute(feedback, "rmname", "-nc", "-force", pathname);
	}


	public void moveName (final String oldPathname, final String newPathname, final SrvcFeedback feedback)
	throws WvcmException
	{
		ctProvider.execute(feedback, "move", "-nc", oldPathname, newPathname);
	}


	public void link (final String oldVersPathname, final String newPathname, final SrvcFeedback feedback)
	throws WvcmException
	{
		ctProvider.execute(feedback, "ln", "-nc", oldVersPathname, newPathname);
	}


	public void symLink (final String linkTarget, final String newPathname, final SrvcFeedback feedback)
	throws WvcmException {
		ctProvider.execute(feedback, "ln", "-s", "-nc", linkTarget, newPathname);
	}


	
	public final String makeView (final String viewTagHint, final String stream, final String viewMode, final SrvcFeedback fbk)
	throws WvcmException
	{
		final String viewTag = InteropUtilities.BUILD_ID_PREFIX + viewTagHint;
	    // Position of the tag value in args: "mkview", "-tag", tag puts it at index 2; with
	    // "-stream", stream before it, at index 4.
	    int viewTagIndex = 2;
	    List<String> args = new ArrayList<String> (14);
	    args.add("mkview");
	    if (stream != null)
	    {
	        args.add("-stream");
	        args.add(stream);
	        viewTagIndex = 4;
	    }
	    
	    final String viewStgParentDir = CTInitArgUtils.getStgLoc(ctInitArgs); 
	    ObjSelUtils.validateViewStgPath(viewStgParentDir);
	    
        String path = ObjSelUtils.computeStgPath(true, viewTag, viewStgParentDir);
        if (viewMode != null)
            args.addAll(Arrays.asList("-tag", viewTag, "-tmode", viewMode));
        else
            args.addAll(Arrays.asList("-tag", viewTag, "-tmode", getTextMode()));
 
        final boolean useTripleSet = CTInitArgUtils.useTripleSet(ctInitArgs);
        if (useTripleSet)
        {
            final String host = CTInitArgUtils.getHost(ctInitArgs);
            final String hpathStgDir = CTInitArgUtils.getHpath(ctInitArgs);
            final String gpathStgDir = CTInitArgUtils.getGpath(ctInitArgs);
            ObjSelUtils.validateViewStgPath(gpathStgDir);
            final String hpath = ObjSelUtils.computeStgPath(true, viewTag, hpathStgDir);
            final String gpath = ObjSelUtils.computeStgPath(true, viewTag, gpathStgDir);
            args.addAll(Arrays.asList("-host", host, 
                                      "-hpath", hpath,
                                      "-gpath", gpath));
        }
        // The storage path must stay the last argument, because the retry loop replaces
        // args.size()-1.
        args.add(path);
        
        boolean keepTrying = true;
        String uniqueViewTag = viewTag;
        while (keepTrying)
    	{
            CommandResult r = ctProvider.executeGetResult(fbk, args);
            if (r.getStdErr().contains("registry entry already exists") || ERROR_VIEW_TAG_EXISTS.matcher(r.getStdErr()).find()) {
                // Retry naming: a tag with no "_digit" end gets "_1", "_0" to "_8" step to the
                // next digit ("x_3" becomes "x_4"), and "_9" switches to the original tag plus a
                // uniquifier for one final attempt. So there are at most ten mkview attempts
                // before the last one.
                final byte UNDERSCORE = "_".getBytes()[0];
                byte[] viewTagChars = uniqueViewTag.getBytes();
                int viewTagLen = uniqueViewTag.length();
                // This needs a tag of at least two bytes.
                if ( viewTagChars[viewTagLen-2] == UNDERSCORE &&
                     viewTagChars[viewTagLen-1] ==    '9')
                {
                    // viewTag has end in "_9"
                    final String suffix = CommonUtils.uniquifier();
                    uniqueViewTag = viewTag + suffix;
                    keepTrying = false;
                }
                else if ( viewTagChars[viewTagLen-2] ==  UNDERSCORE && 
                          viewTagChars[viewTagLen-1] >= '0' &&
                          viewTagChars[viewTagLen-1] <= '8')
                {
                    // viewTag has end in _[0-8], replace with next digit
                    viewTagChars[viewTagLen-1] += 1;
                    uniqueViewTag = new String(viewTagChars);
                }
                else
                {
                    // viewTag has no number at end
                    final String suffix = "_1";
                    uniqueViewTag = viewTag + suffix;
                }
                
                // replace view tag
                args.set(viewTagIndex, uniqueViewTag);
                
                // replace last path argument - viewstgDir
                final String randStgSuffix = uniqueViewTag;
                // The storage directory is recomputed from the new tag, so each retry also asks
                // for a new storage path.
                path = ObjSelUtils.computeStgPath(true, randStgSuffix, viewStgParentDir);
                args.set(args.size()-1, path);
                
                // replace contents in hpath and gpath, if case of "-host" usage
                if (useTripleSet)
                {
                    final String hpathStgDir = CTInitArgUtils.getHpath(ctInitArgs);
                    final String gpathStgDir = CTInitArgUtils.getGpath(ctInitArgs);
                    final String hpath = ObjSelUtils.computeStgPath(true, randStgSuffix, hpathStgDir);
                    final String gpath = ObjSelUtils.computeStgPath(true, randStgSuffix, gpathStgDir);
                    
                    // With the triple set the tail is "-hpath", hpath, "-gpath", gpath, path, so
                    // gpath sits at size-2 and hpath at size-4.
                    args.set(args.size()-2, gpath);
                    args.set(args.size()-4, hpath);
                }

                // last attempt with a uniquified view tag
                if (!keepTrying)
                {
                    // This last attempt uses execute, so a failure here is thrown instead of
                    // looping again.
                    ctProvider.execute(fbk, args);
                }
            }
            else
            {
                // Any other stderr is checked as a normal result, and missing view info is not
                // treated as an error.
                r.assertSuccess(IGNORE_NoViewInfo);
                keepTrying = false;
            }
    	}
        return uniqueViewTag;
	}


	public final String makeView (String viewTag, String stream, SrvcFeedback fbk) throws WvcmException
	{
		return makeView (viewTag, stream, getTextMode(), fbk);
	}


	public final String makeComponent(
			String compRootPath,
			String compSel,
			String streamSel,
			boolean isSubVobComponent,
			SrvcFeedback fbk)
		throws WvcmException
	{
		final String compName = ObjSelUtils.getObjSelName(compSel);
		String uniqueCompSel = compSel;
		
		String uniqueRoot = CommonUtils.canonicalizePathname(compRootPath);

		// check that the root and the name match
		if (isSubVobComponent && !uniqueRoot.endsWith(new StringBuilder()
				.append('/')
				.append(compName)
				.toString())) {
			throw new IllegalArgumentException(
					"Component name must match last segment of component path"); //$NON-NLS-1$
		}
		
		String[] cleartoolArgs = new String[] { "mkcomp", "-nc", "-root",
				compRootPath, compSel };
		
		CommandResult r = ctProvider.executeGetResult(fbk, cleartoolArgs);
		final String stdErr = r.getStdErr();

		// An invalid name is reported as FORBIDDEN with a localized message, and the cleartool
		// failure is kept as the cause.
		if (r.getStat() != 0 && stdErr != null
				&& stdErr
						.contains("cleartool: Error: Invalid name: ")) {
			WvcmException cmdFaildException = r.computeOperationFailedException();
			throw new WvcmException(
					NLS
							.bind(
									Messages.CCaseLib_ERROR_MKCOMP_FAILED_INVALID_NAME,
									compName),
					WvcmException.ReasonCode.FORBIDDEN, cmdFaildException);
		}
		
		
		r.assertSuccess(IGNORE_NoViewInfo);

		//
		// only when a stream selector is given, attach the component to the
		// project
		//
		if (streamSel != null) {

			// The component becomes modifiable in the stream's project before the stream is
			// rebased to it in the integration view.
			String projSel = getProjectObjectSelector(streamSel, fbk);
			String[] projAddCompArgs = new String[] { "chproject",
					"-amodcomp", compSel, projSel };
			ctProvider.execute(fbk, projAddCompArgs);

			String defaultUCMViewTag = CTInitArgUtils.getIntViewTag(ctInitArgs);
			rebaseStreamComp(defaultUCMViewTag, streamSel, compSel, fbk);
		}
		// compSel is returned unchanged.
		return uniqueCompSel;
	}


	
	public String makeProject ( final String projectSel,
			final List<String> compSel,
 			SrvcFeedback fbk)
	throws WvcmException
	{
		return makeProject(projectSel, compSel, false, fbk);
	}

	

	/**
	 * Make a new project.
	 * 
	 * @param projectSel
	 * @param compSel
	 *  modifiable components; null = none given
	 * @param singleStream if true, create project with single-stream model
	 * @param fbk
	 * @return possibly uniquified projectSel
	 * @throws WvcmException
	 */
	public String makeProject ( 
			final String projectSel,
			final List<String> compSel,
			final boolean singleStream,
 			SrvcFeedback fbk)
	throws WvcmException
	{
		// The project selector must remain the last argument, because a name clash replaces index
		// size-1.
		List<String> cleartoolArgs = new ArrayList<String> (Arrays.asList("mkproject", "-nc", "-in", "RootFolder"));

		if (compSel != null)
		{
	 		cleartoolArgs.add("-modcomp");
			cleartoolArgs.add(CommonUtils.getCommaSeparatedFromList(compSel));
		}
		if (singleStream)
		{
			cleartoolArgs.add("-model");
			cleartoolArgs.add("SIMPLE");
		}
		cleartoolArgs.add(projectSel);
		
		CommandResult r = ctProvider.executeGetResult(fbk, cleartoolArgs);
		// Without MULTILINE, "^.*?" only reaches across the first line, so the clash is seen only
		// when its message is on the first stderr line.
		Matcher alreadyExists = OBJECT_ALREADY_EXISTS_PATTERN.matcher(r.getStdErr());
		if (alreadyExists.find())
		{
			final String projectName = ObjSelUtils.getObjSelName(projectSel);
			String pVobSelector = ObjSelUtils.getObjSelVobSel(projectSel);
			// There is one retry with a uniquified name in the same project VOB; a second failure
			// is thrown by execute.
			final String uniqueProjectSel = ObjSelUtils.formatSelector("project", projectName + CommonUtils.uniquifier(true), pVobSelector);
			cleartoolArgs.set(cleartoolArgs.size() - 1, uniqueProjectSel);
			ctProvider.execute(fbk, cleartoolArgs);
			return uniqueProjectSel;
		}
		else
		{
			r.assertSuccess(IGNORE_NoViewInfo);
			return projectSel;
		}
	}


	public String makeStream (final String in,
			final boolean isIntegration,
			final List<String> baselineSel,
			final String streamName,
			SrvcFeedback fbk) throws WvcmException
	{
	    return makeStream(in, isIntegration, false, baselineSel, streamName, fbk);
	}


	public String makeStream(String in, boolean isIntegration, boolean readOnly, List<String> baselineSel, String streamName,
			SrvcFeedback feedback) throws WvcmException {
		List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList(new String[] { "mkstream", "-nc", "-in", in }));
		if (isIntegration)
			cleartoolArgs.add("-integration");
		if (readOnly)
			cleartoolArgs.add("-readonly");
		// A null list leaves out -baseline entirely; an empty list still adds the option.
		if (baselineSel != null) {
			cleartoolArgs.add("-baseline");
			cleartoolArgs.add(CommonUtils.getCommaSeparatedFromList(baselineSel));
		}

		// The stream selector takes its VOB part from the "in" selector, so the stream is created
		// in that same VOB.
		String pVobSelector = ObjSelUtils.getObjSelVobSel(in);
		String streamSel = ObjSelUtils.formatSelector("stream", streamName, pVobSelector);
		cleartoolArgs.add(streamSel);

		CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);

		// If the stream already exists, add uniquifier
		Matcher alreadyExists = OBJECT_ALREADY_EXISTS_PATTERN.matcher(r.getStdErr());
		// Without MULTILINE or DOTALL, the pattern matches only when the "already exists" message
		// is on the first line of stderr.
		if (alreadyExists.find()) {
			streamSel = ObjSelUtils.formatSelector("stream", streamName + CommonUtils.uniquifier(true), pVobSelector);
			// The stream selector is always the last argument added, so replacing the last element
			// swaps only the name. The retry runs once; a second name clash is not retried here.
			cleartoolArgs.set(cleartoolArgs.size() - 1, streamSel);
			ctProvider.execute(feedback, cleartoolArgs);
		}
		else
			// any other error => assert invalid
			r.assertSuccess(IGNORE_NoViewInfo);

		return streamSel;
	}


	public void removeView(String viewTag, SrvcFeedback feedback) throws WvcmException {
		// Delete the view on disk.
		String viewStorageDir = null;
		try {
			viewStorageDir = getStorageDirectory(viewTag, false, feedback);
		}
		catch (WvcmException e) {
			// A view tag that is not registered still proceeds to rmview. The storage directory
			// stays null, so there is nothing to wait for afterwards.
			if (!e.getMessage().contains("No matching entries found for view tag"))
				throw e;
		}
		// rmview must finish before the wait, since the wait polls for the directory rmview
		// deletes.
		ctProvider.execute(feedback, CommonUtils.FWDSLASH, IGNORE_NotFound_NoViewInfo, "rmview", "-force", "-tag", viewTag);

		waitForItToBeGone(viewStorageDir);
	}


	/**
	 * Waits for the storage path to be deleted, checking once a second. Throws an
	 * IllegalStateException if it still exists after 10 seconds.
	 * 
	 * @param storageDir
	 *            The storage directory that was deleted
	 */
	protected void waitForItToBeGone(String storageDir) {
		if (storageDir != null) {
			// Wait for it to be physically gone.
			File dir = new File(storageDir);
			try {
				int i = 0;
				while (dir.exists()) {
					// Existence is checked before each sleep, giving at most ten one-second sleeps
					// before giving up. An interrupt ends the wait early and is only logged.
					if (i == 10) // don't wait more than 10 seconds
						throw new IllegalStateException("Storage directory not gone after 10 seconds");
					i++;
					Thread.sleep(1000);
					dir = new File(storageDir);
				}
			}
			catch (InterruptedException e) {
				logIgnoredExceptionAsAlwaysVisible("CCaseLib.waitForItToBeGone", //$NON-NLS-1$
						Messages.CCaseLib_IGNORED_EXCEPTION_WAIT_FOR_STORAGE_REMOVAL, e);
			}
		}
	}


	public void removeStream(String streamSel, SrvcFeedback feedback) throws WvcmException {
		ctProvider.execute(feedback, "rmstream", "-force", streamSel);
	}


	/**
	 * If this is a view, it must be at the root of a view and not a view relative selector.
	 * 
	 * @param vTag
	 *            tag to vob or view
	 * @param isVobTag
	 *            true to treat vTag as VOB tag, false to treat it as view tag
	 * @param feedback
	 *            normal semantics
	 * @return the storage directory path.
	 * @throws WvcmException
	 *             if anything went wrong.
	 */
	public String getStorageDirectory(String vTag, boolean isVobTag, SrvcFeedback feedback) throws WvcmException {
		String info = ctProvider.execute(feedback, isVobTag ? "lsvob" : "lsview", vTag);
		Matcher m = LS_VOBVIEW_PATTERN.matcher(info);
		if (!m.find())
			throw new WvcmException(NLS.bind(Messages.ObjSelUtils_COULD_NOT_FIND_STORAGE_ERROR, vTag, info),
					WvcmException.ReasonCode.FORBIDDEN);
		return m.group(1);
	}


	/** Replace \, /, :, |, @ and space characters in the displayName with underscores. */
	public static final String cleanName(String displayName) {
		// Each listed character is replaced on its own, so "a b:c" gives three parts joined by
		// underscores, and adjacent special characters give adjacent underscores.
		return displayName.replaceAll("[:|@\\\\/ ]", ObjSelUtils.UNDERSCORE);
	}


	/**
	 * Returns the name of the main branch type of the VOB, cached by VOB tag. Access is not
	 * synchronized.
	 * 
	 * @param vobTag
	 *            tag to VOB
	 * @param feedback
	 *            normal semantics
	 * @return the name of the main branch type of the VOB.
	 * @throws WvcmException
	 */
	public String getMainBranchName(String vobTag, SrvcFeedback feedback) throws WvcmException {
		String result = mainBranchNameByVobTag.get(null, vobTag);
		if (result != null)
			return result;

		result = ctProvider.execute(feedback, "describe", "-fmt", "%n", ObjSelUtils.formatSelector("wko", "3", vobTag));
		mainBranchNameByVobTag.put(null, vobTag, result);
		return result;
	}


	/**
	 * Finds all elements with the specified attribute type attached to or under searchRoot.
	 * 
	 * @param searchRoot
	 *            path of folder inside a view to search for attribute assignment
	 * @param attypeName
	 *            name of AType on elements
	 * @param feedback SrvcFeedback
	 * @return possibly empty list of elements; empty if the containing VOB lacks the component
	 *         attribute type
	 * @throws WvcmException if ctlibrary throws an exception
	 */
	public List<String> findElementsWithGivenAttribute(String searchRoot, String attypeName, SrvcFeedback feedback)
	throws WvcmException {
		List<String> results = null;
		// VOBs without the component attribute type return an empty list, and find is not run.
		if (containingVobHasBaseCcSubVobComponentAttype(searchRoot, feedback)) {
			// For attypeName "X" the query is "{attype(X)}".
			String attPattern = new StringBuilder("{attype(").append(attypeName).append(")}").toString();
			results = ctProvider.executeGetValues(feedback, "find", searchRoot, "-all", "-element", attPattern, "-print");
		}
		else
			results = Collections.emptyList();

		return results;
	}


	/**
	 * Get the friendly component selector for the object with the specified GPATH.
	 * 
	 * @param gpath GPATH
	 * @param feedback SrvcFeedback
	 * @return friendly component selector or null if the object is not a component root
	 * @throws WvcmException if ctlibrary throws an exception
	 */
	public String lookupFriendlyUcmComponentSelectorFromGPath(String gpath, SrvcFeedback feedback)
	throws WvcmException {
		String result = null;
		String vobTag = getVobTagFromGpath(gpath, feedback);
		// The dbid selector is resolved in the VOB containing gpath, so both lookups must refer to
		// the same VOB.
		String crdeDBID = lookupComponentCRDE(gpath, feedback);
		if (crdeDBID != null)
			result = getComponentSelector(ObjSelUtils.formatSelector("dbid", crdeDBID, vobTag), feedback);

		return result;
	}


	/**
	 * Get the universal component selector for the object with the specified GPATH.
	 * 
	 * @param gpath GPATH
	 * @param feedback SrvcFeedback
	 * @return universalselector or null if the object is not a component root
	 * @throws WvcmException if ctlibrary throws an exception
	 */
	public String lookupComponentSelectorFromGPath(String gpath, SrvcFeedback feedback)
	throws WvcmException {
		String compSel = lookupFriendlyUcmComponentSelectorFromGPath(gpath, feedback);
		if (compSel != null)
			compSel = getUniversalSelector(compSel, feedback);
		return compSel;
	}


	/**
	 * Returns the universalselector of the component for the given component root path
	 * 
	 * @param gpath gpath to component root element
	 * @param feedback SrvcFeedback to be used
	 * @return Untyped-object-selector for the component referred to by the specified path or null
	 *         if there is no such component
	 * @throws WvcmException
	 *             if anything goes wrong
	 */
	public String getComponentSelectorFromComponentRoot(String gpath, SrvcFeedback feedback) throws WvcmException {
		String result = null;
		String elemGpath = gpath + "@@"; // the element itself rather than the version in the view
		String compSel = getComponentSelector(elemGpath, feedback);
		if (compSel != null){
			result = getUniversalSelector(compSel, feedback);
		}
		
		return result;
	}


	String getComponentSelector(String path, SrvcFeedback feedback) throws WvcmException {
		String result = null;
		String line = getHyperlinksLine("ComponentRootDir", path, feedback);
		// An empty line means no ComponentRootDir hyperlink exists, so the object is not a
		// component root and null is returned. A non-empty line that fails to parse is an error.
		if (line.length() == 0)
			return null;

		Matcher m = HLINK_TARGET_LEFT_ARROW_PATTERN.matcher(line);
		if (m.find())
			result = m.group(1);
		else
			throw new WvcmException(NLS.bind(Messages.CCaseLib_COULD_NOT_GET_COMPONENT_SELECTOR_ERROR,
					"ComponentRootDir", line), null, WvcmException.ReasonCode.FORBIDDEN);

		return result;
	}


	public String getVobTagFromGpath(String gpath, SrvcFeedback feedback) throws WvcmException {
		// This is a one-entry cache holding the VOB root of the last path resolved inside a view.
		// Path.isPrefixOf compares whole segments, so only paths at or below that root skip the
		// describe call. Access is not synchronized.
		if (cachedVobTagPath != null && cachedVobTagPath.isPrefixOf(new Path(gpath)))
			return cachedVobTagValue;

		CommandResult r = ctProvider.executeGetResult(feedback, "describe", "-short",
				ObjSelUtils.formatSelector("vob", gpath));
		try {
			r.assertSuccess(new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO));
		}
		catch (WvcmException ex) {
			// This error is rethrown as NOT_FOUND so callers can tell an unresolvable path from
			// other failures. All other errors pass through unchanged.
			if (ex.getMessage().contains("Unable to determine VOB for pathname"))
				throw new WvcmException(NLS.bind(Messages.CCaseLib_UNABLE_TO_DETERMINE_VOB, ex.getMessage()),
						WvcmException.ReasonCode.NOT_FOUND);
			throw ex;
		}

		String vobTag = r.getStdOut();
		if (vobTag != null && vobTag.length() > 0) {
			// Remember the VOB root inside the view so later paths below it skip the lookup.
			String viewTag = ObjSelUtils.getViewTag(mvfsRoot, gpath);
			// The cache is set only for paths under a view; other paths always run describe.
			if (viewTag != null) {
				cachedVobTagValue = vobTag;
				cachedVobTagPath = new Path(getPathIntoView(viewTag) + vobTag);
			}
		}
		return vobTag;
	}


	public boolean equalObjSels(String sel1, String sel2, SrvcFeedback feedback) throws WvcmException {
		// Null or empty selectors compare unequal without running cleartool. Otherwise both are
		// normalized to universal selectors so different spellings of one object match.
		if (sel1 == null || sel2 == null || sel1.length() == 0 || sel2.length() == 0)
			return false;

		String uSel1 = getUniversalSelector(sel1, feedback);
		String uSel2 = getUniversalSelector(sel2, feedback);

		return uSel1.equals(uSel2);
	}


	public String getDisplayName(String objSel, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "describe", "-fmt", "%n", objSel);
	}


	/**
	 * Returns the extended name of the object. Results for universal selectors and label types
	 * are cached when they name a folder, a stream or a label type. Access is not synchronized.
	 * 
	 * @param viewTag
	 *            tag to view in which other command must be executed.
	 * @param objSel
	 *            VersionUniversalSelector, TypeUniversalSelector, etc
	 * @param feedback
	 *            feedback
	 * @return the extended name
	 * @throws WvcmException
	 */
	public String getExtendedName(String viewTag, String objSel, SrvcFeedback feedback) throws WvcmException {
		String result = null;
		String objSelKind = ObjSelUtils.getObjSelKind(objSel);
		// For all kinds of universal selectors, or for any lbtype, look in the cache.
		if (ObjSelUtils.isUniversalSelector(objSel) || "lbtype".equals(objSelKind)) { //$NON-NLS-1$
			// Lookups happen for every universal selector, but results are stored only for
			// folders, streams and label types (see below). Other universal selectors miss the
			// cache every time.
			result = extendedNameByUSel.get(null, objSel);
			if (result != null)
				return result;
		}

		// Use the viewTag to create a viewPath to use for the current directory, which allows
		// the selector to be relative to the view (e.g. use CRDE names instead of GPATHs).
		CommandResult.ResultBehaviorFlags ignoreFlags = IGNORE_NoViewInfo;
		String viewPath = null;
		if (viewTag != null)
			viewPath = getPathIntoView(viewTag);
		else
			ignoreFlags = IGNORE_NotFound_NoViewInfo;

		result = ctProvider.execute(feedback, viewPath, ignoreFlags, "describe", "-fmt", "%Xn", objSel);

		// Cache folders, streams and label types.
		if (result.startsWith("folder:") || result.startsWith("stream:") || "lbtype".equals(objSelKind)) //$NON-NLS-1$
			extendedNameByUSel.put(null, objSel, result);
		return result;
	}


	/**
	 * Access is not synchronized.
	 * 
	 * @param streamSel stream selector
	 * @param feedback feedback
	 * @return the extended name of the parent stream and if no parent, null.
	 * @throws WvcmException
	 */
	public String getParentStream(String streamSel, SrvcFeedback feedback) throws WvcmException {
		String parentStream = null;
		if (parentByStreamSel.containsKey(null, streamSel)) {
			parentStream = parentByStreamSel.get(null, streamSel);
			// EMPTY_STRING is the cached marker for "no parent", because a null value could not be
			// told apart from a missing key. It is compared with equals, so any empty string
			// counts as no parent.
			if (parentStream.equals(EMPTY_STRING))
				parentStream = null;
		}
		else {
			// lsstream needs an extended selector rather than a universal one.
			String streamObjectSelector = streamSel;
			if (ObjSelUtils.isUniversalSelector(streamSel))
				streamObjectSelector = getExtendedName(null, streamSel, feedback);

			// With depth 2 the output holds the stream and its parent, one "kind|extended name"
			// pair per line. The first line is read as the parent. When it is a project rather
			// than a stream, the stream has no parent stream.
			CommandResult r = ctProvider.executeGetResult(feedback, "lsstream", "-ancestor", "-fmt", "%m|%Xn\\n", "-depth",
					"2", streamObjectSelector);
			r.assertSuccess(IGNORE_Nothing);

			List<String> ancestorTree = r.getStdOutList();
			// Anything other than two lines fails without caching, so a later call queries again.
			if (ancestorTree.size() != 2) {
				StringBuffer msg = new StringBuffer(String.format(
						"Expected 2 lines in ancestor tree of %s.\nStandard Output:%s\n", streamSel, r.getStdOut()));
				throw new IllegalStateException(msg.toString());
			}

			// For "stream|stream:P@\V", tokens are ["stream", "stream:P@\V"] and the parent is
			// "stream:P@\V".
			String[] tokens = getObjInfoTokens(ancestorTree.get(0), 2);
			if (tokens[0].equals("stream"))
				parentStream = tokens[1];
			else
				parentStream = EMPTY_STRING;

			parentByStreamSel.put(null, streamSel, parentStream);
		}

		return parentStream;
	}


	public boolean isViewValid(String viewTag, SrvcFeedback feedback) throws WvcmException {
		CommandResult r = ctProvider.executeGetResult(feedback, "lsview", viewTag);
		// An unreachable albd server raises an exception rather than returning false.
		checkAlbdRunning(r);
		if (r != null && r.getStat() == 0 && r.getStdOutList() != null && r.getStdOutList().size() != 0) {
			// A leading '*' means the view is already running. Otherwise one startview attempt is
			// made, and it counts only with zero status and no stderr.
			if (r.getStdOutList().get(0).charAt(0) == '*') // the view can be reached
				return true;

			r = ctProvider.executeGetResult(feedback, "startview", viewTag);
			if (r != null && r.getStat() == 0 && (r.getStdErrList() == null || r.getStdErrList().size() == 0))
				return true; // the view was re-started.
		}

		return false;
	}


	public boolean isVobValid(String vobTag, SrvcFeedback feedback) {
		CommandResult r = getLsVobOutput(vobTag, feedback);
		if (r != null && r.getStat() == 0 && r.getStdOutList() != null && r.getStdOutList().size() != 0)
			return true;

		return false;
	}


	public boolean isVobMounted(String vobTag, SrvcFeedback feedback) {
		CommandResult r = getLsVobOutput(vobTag, feedback);
		// Mounted means listed with a leading '*'. isVobValid only requires the VOB to be listed
		// at all.
		if (r != null && r.getStat() == 0 && r.getStdOutList() != null && r.getStdOutList().size() != 0 &&
				r.getStdOutList().get(0).charAt(0) == '*')
			return true;
		return false;
	}

	

	private CommandResult getLsVobOutput(String vobTag, SrvcFeedback feedback) {
		try {
			CommandResult r = ctProvider.executeGetResult(feedback, "lsvob", vobTag);
			checkAlbdRunning(r);
			return r;
		}
		catch (WvcmException e) {
			// Any WvcmException, including the albd check, is logged and turned into null. That is
			// why isVobValid and isVobMounted report false instead of throwing.
			logIgnoredExceptionAsAlwaysVisible("CCaseLib.getLsVobOutput", Messages.CCaseLib_IGNORED_EXCEPTION_LIST_VOB, e); //$NON-NLS-1$
			return null;
		}
	}


	/**
	 * @param r
	 *            result to look for albd messages in
	 * @throws WvcmException
	 *             thrown if the albd problem was found.
	 */
	public void checkAlbdRunning(CommandResult r) throws WvcmException {
		// cleartool: Error: Unable to contact albd_server on host '<host>', ...
		if (r.getStdErrList().size() != 0)
			for (String error : r.getStdErrList()) {
				Matcher m = CANT_CONTACT_ALBD_PATTERN.matcher(error);
				if (m.find()) {
					String message = CommandProvider.IS_WINDOWS ? Messages.CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_WINDOWS
							: Messages.CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_UNIX;
					// replaceFirst swaps the matched prefix for the host name and keeps the rest
					// of the line. "cleartool: Error: Unable to contact albd_server on host 'h1':
					// x" becomes "h1: x".
					throw new WvcmException(NLS.bind(message, m.replaceFirst("$1")), WvcmException.ReasonCode.NOT_FOUND); //$NON-NLS-1$
				}
			}
	}


	/**
	 * @param streamSelSuffix
	 *            stream selector or the stream name without the stream kind
	 * @param feedback
	 *            normal semantics
	 * @return the parsed output of a stream query. Null if the query did not yield exactly one
	 *         line without errors, otherwise the extended name and the read_only property.
	 */
	public String[] queryStream(String streamSelSuffix, SrvcFeedback feedback) throws WvcmException {
		// Bare stream names get the "stream" kind prepended; fully qualified selectors are used as
		// given.
		String streamSel = ObjSelUtils.isFullyQualifiedSelector(streamSelSuffix) ? streamSelSuffix : ObjSelUtils
				.formatSelector("stream", streamSelSuffix);

		String vobSel = ObjSelUtils.getObjSelVobSel(streamSel);
		if (!isVobValid(vobSel, feedback))
			throw new WvcmException(NLS.bind(Messages.CCaseLib_INVALID_PVOB_TAG_ERROR, vobSel),
					WvcmException.ReasonCode.FORBIDDEN);

		CommandResult r = ctProvider.executeGetResult(feedback, "lsstream", "-fmt", "%Xn|%[read_only]p\\n", streamSel);

		// Any nonzero status, any stderr, or a line count other than one yields null.
		if (r.getStat() != 0 || (r.getStdErrList() != null && r.getStdErrList().size() != 0)
				|| r.getStdOutList() == null || r.getStdOutList().size() != 1)
			return null;

		// tokens[0] is the extended name and tokens[1] the read_only value, matching the
		// "%Xn|%[read_only]p" format.
		String[] tokens = r.getStdOut().split("\\|"); // extended-object-selector | readonly-boolean
		return tokens;
	}


	/**
	 * @param viewTag
	 *            tag to the view from which to start traversing
	 * @param displayName
	 *            universal selector of a component, or a name relative to the view root
	 * @param feedback
	 *            feedback
	 * @return the component root directory pathname for a universal selector, otherwise the
	 *         pathname of displayName in the view.
	 * @throws WvcmException
	 */
	public String getComponentPathnameFromAnyKindOfName(String viewTag, String displayName, SrvcFeedback feedback)
	throws WvcmException {
		return ObjSelUtils.isUniversalSelector(displayName) ? getComponentRootDirPathname(displayName,
				viewTag, feedback) : ObjSelUtils.composePathname(viewTag, "/" + displayName, ".");
	}


	public String getPathname(String versionUniversalSelector, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "describe", "-fmt", "%n\\n", versionUniversalSelector);
	}


	public String getVerExtendedPathnameInView(String viewTag, String versionSelector, SrvcFeedback feedback)
	throws WvcmException {
		String viewPath = null;
		if (viewTag != null)
			viewPath = getPathIntoView(viewTag);
		return ctProvider.execute(feedback, viewPath, IGNORE_NoViewInfo, "describe", "-cview", "-fmt", "%n\\n",
				versionSelector);
	}


	public String getComment(String pathname, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "describe", "-fmt", "%Nc", pathname);
	}


	public void setComment(String pathname, String comment, SrvcFeedback feedback) throws WvcmException {
		ctProvider.execute(feedback, "chevent", "-replace", "-comment", comment, pathname);
	}


	public String removeType(String typeSel, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "rmtype", "-nc", "-rmall", "-force", typeSel);
	}


	public String getViewConfigSpec(String viewTag, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "catcs", "-tag", viewTag);
	}


	public void setViewConfigSpec(String viewTag, String[] configSpec, SrvcFeedback feedback) throws WvcmException {
		// Write the config spec into the view storage directory, then make the view use it.
		String viewStorage = getStorageDirectory(viewTag, false, feedback);
		// CONFIG_SPEC starts with a forward slash, so the file is "<storage dir>/config_spec".
		String fileName = viewStorage + CONFIG_SPEC;
		File file = new File(fileName);

		try {
			FileOutputStream fos = new FileOutputStream(file);
			PrintWriter writer = new PrintWriter(fos);
			for (int i = 0; i < configSpec.length; i++)
				writer.println(configSpec[i]);
			// The writer is closed before setcs so the config spec file is fully written when
			// cleartool reads it.
			writer.close();
			fos.close();
			ctProvider.execute(feedback, "setcs", "-current", "-tag", viewTag);
		}
		catch (FileNotFoundException e) {
			throw new WvcmException(NLS.bind(Messages.CCaseLib_CS_FILE_NOT_FOUND_ERROR, file.getAbsolutePath()),
					WvcmException.ReasonCode.WRITE_FAILED);
		}
		catch (IOException e) {
			throw new WvcmException(NLS.bind(Messages.CCaseLib_CS_FILE_NOT_FOUND_ERROR, file.getAbsolutePath()),
					WvcmException.ReasonCode.WRITE_FAILED);
		}
	}


	public String mkBrType(String brtypeName, String vobTag, SrvcFeedback feedback) throws WvcmException {
		String name = createExtendedTypeName("brtype", brtypeName, vobTag);
		String[] args = { "mkbrtype", "-nc", "-global", name };
		CommandResult r = ctProvider.executeGetResult(feedback, args);

		// If the branch type already exists or clashes with another type, add uniquifier
		Matcher alreadyExists = OBJECT_ALREADY_EXISTS_PATTERN.matcher(r.getStdErr());
		// Every kind of name clash listed here gets one retry with a uniquified name. Any other
		// error goes to assertSuccess.
		if (alreadyExists.find() ||
				r.getStdErr().contains("would eclipse global definition of branch type") ||
				r.getStdErr().contains("would be eclipsed by definition") ||
				r.getStdErr().contains("Cannot define branch type with the same name as a label type")) {
			name = createExtendedTypeName("brtype", brtypeName + CommonUtils.uniquifier(), vobTag);
			// The type name is the last argument, so only it is replaced for the retry.
			args[args.length - 1] = name;
			ctProvider.execute(feedback, args);
		}
		else
			r.assertSuccess(IGNORE_NoViewInfo);
		return name;
	}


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

    return ctProvider.executeGetValues(feedback, findArgs);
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
              try (FileInputStream passwordStream = new FileInputStream(passwordFile)) {
                  properties.load(passwordStream);
              }
          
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


    /**
     * Builds a URL-encoded CQ record query string from the activity's record type, record id,
     * dbid, dbset and user database, and caches it per activity selector.
     */
    public String getQueryStringForCQResource(String activitySelector, SrvcFeedback feedback) throws WvcmException {
        String queryString = queryStringForActivity.get(null, activitySelector);
        if (queryString == null) {
            Map<String, String> pvarMap = getCQPvarForActivity(activitySelector, feedback);
            Map<String, String> cqArgs = getCQLoginInfo(feedback);

            // Either map is empty when the activity has no linked record or no CQ login
            // information is configured. Both cases are reported as FORBIDDEN.
            if (pvarMap.isEmpty() || cqArgs.isEmpty()) {
                throw new WvcmException(NLS.bind(Messages.CCaseLib_MISSING_CQ_QUERY_ERROR, activitySelector),
                        WvcmException.ReasonCode.FORBIDDEN);
            }

            String recordType = pvarMap.get("Record_Type"); //$NON-NLS-1$
            String recordID = pvarMap.get("Record_ID"); //$NON-NLS-1$
            // Quotes are removed only for the query string. getRecordDbid receives cqArgs
            // unchanged, quotes included.
            String dbset = cqArgs.get("-dbset").replaceAll("\"", new String()); //$NON-NLS-1$ //$NON-NLS-2$
            String userdb = cqArgs.get("-userdb").replaceAll("\"", new String()); //$NON-NLS-1$ //$NON-NLS-2$

            String dbid = getRecordDbid(cqArgs, recordType, recordID, feedback);
            queryString = new StringBuilder("CQ:cq.repo.cq-record:").append(recordType).append(CommonUtils.FWDSLASH) //$NON-NLS-1$
                    .append(dbid).append('@').append(dbset).append(CommonUtils.FWDSLASH).append(userdb).toString();

            try {
                // Encoding turns ':' into %3A and '@' into %40, so the result travels as a single
                // opaque token.
                queryString = URLEncoder.encode(queryString, "UTF-8"); //$NON-NLS-1$
            } catch (UnsupportedEncodingException uee) {
                // Every JVM must support UTF-8, so this cannot occur in practice.
                throw new IllegalStateException("Unexpected UnsupportedEncodingException encoding characters with UTF-8"); //$NON-NLS-1$
            }

            // The cache is keyed only by activity selector. Later changes to the record link or
            // login settings are not seen while the entry lives.
            queryStringForActivity.put(null, activitySelector, queryString);
        }
        return queryString;
    }


    /**
     * Describe prints "type|id". When fewer than two tokens come back, the map is returned empty
     * rather than holding blank values.
     */
    private Map<String, String> getCQPvarForActivity(String activitySelector, SrvcFeedback feedback)
            throws WvcmException {
        String pvar = ucmActivityPvar.get(null, activitySelector);
        if (pvar == null) {
            pvar = ctProvider.execute(feedback, "describe", "-fmt", //$NON-NLS-1$ //$NON-NLS-2$
                    "%[crm_record_type]p|%[crm_record_id]p", activitySelector); //$NON-NLS-1$
            // The raw output is cached even when it yields no record, so an activity without a
            // link stays that way for this instance.
            ucmActivityPvar.put(null, activitySelector, pvar);
        }

        // StringTokenizer drops empty fields. "|id" therefore counts as one token and produces an
        // empty map.
        StringTokenizer tokens = new StringTokenizer(pvar, "|"); //$NON-NLS-1$
        Map<String, String> pvarMap = new HashMap<String, String>();
        if (tokens.countTokens() >= 2) {
            String recordType = tokens.nextToken();
            String recordID = tokens.nextToken();

            pvarMap.put("Record_Type", recordType); //$NON-NLS-1$
            pvarMap.put("Record_ID", recordID); //$NON-NLS-1$
        }

        return pvarMap;
    }


    /**
     * Cached by record type and id alone, not by database. The dbid comes from a perl script run
     * with the CQ credentials.
     */
    private String getRecordDbid(Map<String, String> cqArgs, String recordType, String recordID, SrvcFeedback feedback)
            throws WvcmException {
        String dbid = recordDbids.get(recordType, recordID);
        if (dbid == null) {
            String login = cqArgs.get("-username"); //$NON-NLS-1$
            String password = cqArgs.get("-password"); //$NON-NLS-1$
            String dbset = cqArgs.get("-dbset"); //$NON-NLS-1$
            String userdb = cqArgs.get("-userdb"); //$NON-NLS-1$

            String script = getDbidScriptAbsolutePath();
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
            ratlPerlArgs.add("-type"); //$NON-NLS-1$
            ratlPerlArgs.add(recordType);
            ratlPerlArgs.add("-id"); //$NON-NLS-1$
            ratlPerlArgs.add(recordID);
            dbid = ctProvider.executeRatlPerl(getPasswordFolderPath(), feedback, ratlPerlArgs);
            recordDbids.put(recordType, recordID, dbid);
        }

        return dbid;
    }


    /**
     * Not cached: each call runs the read script again.
     */
    public String getCQActivityComment(String activitySelector, SrvcFeedback feedback) throws WvcmException {
        // get info about the record pointed to by the activity
        Map<String, String> pvarMap = getCQPvarForActivity(activitySelector, feedback);
        String recordType = pvarMap.get("Record_Type"); //$NON-NLS-1$
        String recordId = pvarMap.get("Record_ID"); //$NON-NLS-1$

        // get CQ login information
        Map<String, String> cqArgs = getCQLoginInfo(feedback);
        String login = cqArgs.get("-username"); //$NON-NLS-1$
        String password = cqArgs.get("-password"); //$NON-NLS-1$
        String dbset = cqArgs.get("-dbset"); //$NON-NLS-1$
        String userdb = cqArgs.get("-userdb"); //$NON-NLS-1$

        String script = getReadCommentScriptAbsolutePath();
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
        ratlPerlArgs.add("-type"); //$NON-NLS-1$
        ratlPerlArgs.add(recordType);
        ratlPerlArgs.add("-id"); //$NON-NLS-1$
        ratlPerlArgs.add(recordId);

        String comment = ctProvider.executeRatlPerl(getPasswordFolderPath(), feedback, ratlPerlArgs);

        return comment;
    }


    public void setCQActivityComment(String activitySelector, String comment, SrvcFeedback feedback)
            throws WvcmException {
        // get info about the record pointed to by the activity
        Map<String, String> pvarMap = getCQPvarForActivity(activitySelector, feedback);
        String recordType = pvarMap.get("Record_Type"); //$NON-NLS-1$
        String recordId = pvarMap.get("Record_ID"); //$NON-NLS-1$

        // get CQ login information
        Map<String, String> cqArgs = getCQLoginInfo(feedback);
        String login = cqArgs.get("-username"); //$NON-NLS-1$
        String password = cqArgs.get("-password"); //$NON-NLS-1$
        String dbset = cqArgs.get("-dbset"); //$NON-NLS-1$
        String userdb = cqArgs.get("-userdb"); //$NON-NLS-1$

        String script = getWriteCommentScriptAbsolutePath();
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
        ratlPerlArgs.add("-type"); //$NON-NLS-1$
        ratlPerlArgs.add(recordType);
        ratlPerlArgs.add("-id"); //$NON-NLS-1$
        ratlPerlArgs.add(recordId);
        ratlPerlArgs.add("-comment"); //$NON-NLS-1$
        ratlPerlArgs.add(comment);

        ctProvider.executeRatlPerl(getPasswordFolderPath(), feedback, ratlPerlArgs);
    }


    /**
     * Walk down the pathname of oldVersPathname, making each invisible path
     * element visible by linking it under a unique name in its checked-out
     * parent, then move the resulting pathname to newPathname and restore the
     * temporarily changed parents.
     */
    void fixInvisibleElementPaths(String viewTag, String oldVersPathname, String newPathname, String newParentPathname,
            SrvcFeedback feedback) throws WvcmException {
        String vobTag = getVobTagFromGpath(oldVersPathname, feedback);
        String delimiter = getMainBranchName(vobTag, feedback);
        InvisiblePathname invisiblePathname = new InvisiblePathname(oldVersPathname, delimiter);
        Stack<TempVisiblePath> stack = new Stack<TempVisiblePath>();
        /*
         * Trace down the pathname, making every invisible node visible and
         * remembering each change so it can be undone afterwards
         */
        while (invisiblePathname.hasDescendant()) {
            String oldBase = invisiblePathname.originalPathname();
            String parent = invisiblePathname.parentPathname();
            List<String> args = Arrays.asList("describe", "-fmt", "%En", oldBase); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            CommandResult commandResult = ctProvider.executeGetResult(feedback, args);
            // An element counts as visible only if describe succeeds and its %En name is reachable
            // without the "@@" extended syntax.
            boolean visible = commandResult.getStat() == 0 && !commandResult.getStdOut().contains("@@"); //$NON-NLS-1$
            // The last element is processed even when it is visible, so that its parent is checked
            // out before moveName runs.
            if (!visible || invisiblePathname.isLast()) {
                boolean isCheckedOut = isCheckedout(parent, feedback);
                if (!isCheckedOut) {
                    checkout(parent, feedback);
                }
                if (!visible) {
                    invisiblePathname.assignUniqueLeafName();
                    String base = invisiblePathname.visiblePathname();
                    link(oldBase, base, feedback);
                }
                // An entry is pushed only when there is something to undo. That is the case when
                // the parent was checked out here, or when a unique-name link was added to a
                // non-last level. A last element whose parent was already checked out is skipped.
                if (!isCheckedOut || !invisiblePathname.isLast()) {
                    stack.push(new TempVisiblePath(viewTag, parent, invisiblePathname.leafName(), isCheckedOut
                            || parent.equals(newParentPathname)));
                }
            }
            // descend the pathname hierarchy
            invisiblePathname.makeChildVisible();
        }
        // move to target
        moveName(invisiblePathname.parentPathname(), newPathname, feedback);
        /*
         * The pathname has been moved; now restore the temporarily visible
         * paths in reverse order.
         */
        while (!stack.isEmpty()) {
            TempVisiblePath path = stack.pop();
            path.restore(delimiter, feedback);
        }
    }


    private void removeBranch(String branchName, SrvcFeedback feedback) throws WvcmException {
        ctProvider.execute(feedback, "rmbranch", "-nc", "-force", branchName); //$NON-NLS-1$ //$NON-NLS-2$
    }


    public boolean isCheckedout(String pathname, SrvcFeedback feedback) throws WvcmException {
        boolean checkout = false;

        // Retrieve file status
        String status = ctProvider.execute(feedback, "describe", "-fmt", "%Rf", pathname); //$NON-NLS-1$ //$NON-NLS-2$
        // This is a substring test, so "unreserved" also matches, and both reserved and unreserved
        // checkouts return true.
        if ((status != null) && (status.contains("reserved"))) { //$NON-NLS-1$
            checkout = true;
        }
        return checkout;
    }


    /**
     * A blank configured action, after trimming, makes this method do nothing.
     */
    public void performCQActionOnUCMRecord(String activitySelector, SrvcFeedback feedback) throws WvcmException {
        String newAction = CTInitArgUtils.getCQUCMRecordAction(ctInitArgs).trim();
        if (!newAction.equals("")) {
            // get info about the record pointed to by the activity
            Map<String, String> pvarMap = getCQPvarForActivity(activitySelector, feedback);
            String recordType = pvarMap.get("Record_Type"); //$NON-NLS-1$
            String recordId = pvarMap.get("Record_ID"); //$NON-NLS-1$

            // get CQ login information
            Map<String, String> cqArgs = getCQLoginInfo(feedback);
            String login = cqArgs.get("-username"); //$NON-NLS-1$
            String password = cqArgs.get("-password"); //$NON-NLS-1$
            String dbset = cqArgs.get("-dbset"); //$NON-NLS-1$
            String userdb = cqArgs.get("-userdb"); //$NON-NLS-1$

            String script = getCQActionScriptAbsolutePath();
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
            ratlPerlArgs.add("-type"); //$NON-NLS-1$
            ratlPerlArgs.add(recordType);
            ratlPerlArgs.add("-id"); //$NON-NLS-1$
            ratlPerlArgs.add(recordId);
            ratlPerlArgs.add("-action"); //$NON-NLS-1$
            ratlPerlArgs.add(newAction);

            ctProvider.executeRatlPerl(getPasswordFolderPath(), feedback, ratlPerlArgs);
        }
    }


    public boolean isVOBUCMEnabledFromGPath(String gpath, SrvcFeedback feedback) throws WvcmException {
        // Check if we have computed this vob before
        String vobTag = getVobTagFromGpath(gpath, feedback);
        // Both true and false outcomes are cached per VOB tag, so a VOB's UCM status is computed
        // at most once per instance.
        Boolean ret = cachedIsVOBUCM.get(vobTag);
        if (ret != null) {
            return ret.booleanValue();
        }

        // We are here. That means that we have not considered this vob
        String viewTag = ObjSelUtils.getViewTag(mvfsRoot, gpath);
        String vobPath = getPathIntoView(viewTag) + vobTag;
        boolean enabled = false;

        // Check if we are a vob UCM enabled
        String vobCompCrde = lookupComponentCRDE(vobPath, feedback);
        // With no crde on the VOB root, only its direct children of type code "2" are probed. The
        // first child that has a crde marks the VOB as enabled.
        if (vobCompCrde == null) {
            // Not vob UCM enabled let's go more in details. Check if vob
            // contains
            // part of a composite component.
            Map<String, String> children = getCCDirectory(vobPath, feedback);
            for (String child : children.keySet()) {
                String mtype = children.get(child);
                if (mtype.equals("2")) { //$NON-NLS-1$
                    String childPath = vobPath + CommonUtils.FWDSLASH + child;
                    String compCrde = lookupComponentCRDE(childPath, feedback);
                    if (compCrde != null) {
                        enabled = true;
                        break;
                    }
                }
            }
        } else {
            enabled = true;
        }
        cachedIsVOBUCM.put(vobTag, enabled);
        return enabled;
    }


    public String lookupComponentCRDE(String gpath, SrvcFeedback feedback) throws WvcmException {
        String crdeDBID = null;
        // A path already ending in "@@" is used as-is. Any other path is converted to its element
        // pathname first.
        String elemGpath = gpath.endsWith("@@") ? gpath : getElemPathName(gpath, feedback); //$NON-NLS-1$
        List<String> lines = ctProvider.executeGetValues(feedback, "dump", elemGpath); //$NON-NLS-1$
        for (String string : lines) {
            Matcher matcher = CRDE_PATTERN.matcher(string);
            if (matcher.find()) {
                // The pattern spans the whole line, so this leaves just the digits. For example,
                // "crde=42  " yields "42". Only the first matching dump line is used.
                crdeDBID = matcher.replaceFirst("$1");
                break;
            }
        }

        return crdeDBID;
    }


    public String getComponentRootDir(String compSelector, SrvcFeedback feedback) throws WvcmException {
        return ctProvider.execute(feedback, "describe", "-fmt", "%[root_dir]p", compSelector);
    }


    public void rebaseStream(String viewTag, String streamSelector, String blSel, SrvcFeedback feedback)
            throws WvcmException {
        rebaseStream(viewTag, streamSelector, blSel, null, true, feedback);
    }


    /**
     * Rebase the given workspace stream, using the baseline initially selected
     * for its foundation component.
     * 
     * @param streamSelector
     *            the workspace stream to rebase
     * @param compSel
     *            the foundation component in the given workspace stream for
     *            which we select the initial baseline
     * @param feedback
     *            feedback to show progress
     * @return the object selector of the foundation baseline selected for the
     *         rebase operation
     * @throws WvcmException
     */
    public String rebaseStreamComp(String viewTag, String streamSelector, String compSel, SrvcFeedback feedback)
            throws WvcmException {
        return rebaseStream(viewTag, streamSelector, null, compSel, true, feedback);
    }


    /**
     * Rebase the given stream, using either the specified baseline or the
     * initial baseline of the selected foundation component to perform the
     * stream rebase.
     * 
     * @param viewTag
     *            the name of the view to use for rebase, or null to create an
     *            appropriate temporary view
     * @param streamSelector
     *            the stream to rebase
     * @param blSel
     *            baseline selector or null to use initial baseline of selected
     *            foundation component
     * @param compSel
     *            foundation component selector of the component whose initial
     *            baseline is used, or null to use blSel to rebase
     * @param complete
     *            indicates whether the rebase should be -complete
     * @param feedback
     *            feedback object to show progress
     * @return the baseline selector used for the rebase
     * @throws WvcmException
     */
    public String rebaseStream(String viewTag, String streamSelector, String blSel, String compSel, boolean complete,
            SrvcFeedback feedback) throws WvcmException {
        // A non-empty blSel wins over compSel. If both are null or empty, the call is rejected
        // before any view is made.
        if (blSel == null || blSel.equals(EMPTY_STRING)) {
            if (compSel == null || compSel.equals(EMPTY_STRING)) {
                throw new IllegalArgumentException(
                        String.format("Illegal baseline set for rebasing stream %s", streamSelector));
            }
            blSel = getInitialBaseline(compSel, feedback);
        }

        boolean viewCreated = false;
        // A temporary view is made only when the caller gives none, and it is removed after the
        // rebase.
        if (viewTag == null) {
            viewTag = makeViewOnStream(streamSelector, feedback);
            viewCreated = true;
        }

        List<String> rebaseArgs = new ArrayList<String>(Arrays.asList( //
                "rebase", //$NON-NLS-1$
                "-view", viewTag, //$NON-NLS-1$
                "-stream", streamSelector, //$NON-NLS-1$
                "-baseline", blSel)); //$NON-NLS-1$
        if (complete) {
            rebaseArgs.add("-complete"); //$NON-NLS-1$
        }
        CommandResult commandResult = ctProvider.executeGetResult(feedback, rebaseArgs);
        // When the given view is not attached to the stream, a temporary view is made on the
        // stream and the rebase is retried through the four-argument overload. That overload
        // always uses -complete and passes no component selector. The flag set here makes the
        // final block remove that view.
        if (commandResult.getStdErr().contains("is not attached to stream")) { //$NON-NLS-1$
            viewTag = makeViewOnStream(streamSelector, feedback);
            viewCreated = true;
            rebaseStream(viewTag, streamSelector, blSel, feedback);
        } else if (commandResult.getStdErr().contains( //$NON-NLS-1$
                "because it is not from the parent stream,\nin the parent's stream foundation, from the same project or delivered to the\nparent stream.")) { //$NON-NLS-1$
            String intStream = getIntStreamOfStream(streamSelector, feedback);
            if (ObjSelUtils.isUniversalSelector(streamSelector)) {
                streamSelector = getExtendedName(viewTag, streamSelector, feedback);
            }
            // The integration stream has no parent to rebase first, so the original error goes to
            // assertSuccess instead of climbing further.
            if (streamSelector.equals(intStream)) {
                commandResult.assertSuccess(IGNORE_NoViewInfo);
            }
            String parentStream = getParentStream(streamSelector, feedback);
            String parentViewTag = makeViewOnStream(parentStream, feedback);
            // The parent rebase can settle on a different baseline when it falls into the
            // component-selector branch below. The warning records that switch, and the child then
            // uses the parent's choice.
            String newBlSel = rebaseStream(parentViewTag, parentStream, blSel, compSel, true, feedback);
            if (!blSel.equals(newBlSel)) {
                feedback.notifyWarning(feedback.format(Messages.CCaseLib_WARNING_REBASE_TO_NON_INITIAL,
                        new Object[] { parentStream, newBlSel, streamSelector }));
                blSel = newBlSel;
            }
            rebaseStream(viewTag, streamSelector, blSel, feedback);
            // The parent's temporary view is removed only after the child rebase that relied on
            // the parent's new foundation.
            removeView(parentViewTag, feedback);
        } else if (compSel != null && !compSel.equals(EMPTY_STRING) && (commandResult.getStdErr().contains( //$NON-NLS-1$
                "Can't switch to baseline") //$NON-NLS-1$
                || commandResult.getStdErr().contains("Can't revert to earlier baseline"))) { //$NON-NLS-1$
            // No rebase is done on this path. The stream's current foundation baseline for the
            // component is returned instead, which is why a recursive caller may see a baseline
            // that differs from the one it asked for.
            blSel = getFoundationBaselines(streamSelector, true, feedback).get(compSel);
        } else {
            commandResult.assertSuccess(IGNORE_NoViewInfo);
        }

        if (viewCreated) {
            removeView(viewTag, feedback);
        }

        return blSel;
    }


    /**
     * Two cache levels apply: stream to integration stream here, and project to integration stream
     * below.
     */
    private String getIntStreamOfStream(String streamSel, SrvcFeedback feedback) throws WvcmException {
        String intStream = intstreamByStream.get(null, streamSel);
        if (intStream == null) {
            String projectSel = getProjectObjectSelector(streamSel, feedback);
            intStream = getIntStreamOfProject(projectSel, feedback);
            intstreamByStream.put(null, streamSel, intStream);
        }
        return intStream;
    }


    private String getIntStreamOfProject(String projectSel, SrvcFeedback feedback) throws WvcmException {
        String intStream = intstreamByProject.get(null, projectSel);
        if (intStream == null) {
            intStream = ctProvider.execute(feedback, "describe", "-fmt", "%[istream]CXp", projectSel); //$NON-NLS-1$ //$NON-NLS-2$
            // A null result is not cached, so a failed lookup is retried on the next call.
            if (intStream != null) {
                intstreamByProject.put(null, projectSel, intStream);
            }
        }
        return intStream;
    }


    public String makeViewOnStream(String streamSelector, SrvcFeedback feedback) throws WvcmException {
        // "temp_view" is passed to makeView, and the tag it returns is the one callers must later
        // remove.
        final String viewTag = makeView("temp_view", getExtendedName(null, streamSelector, feedback), feedback);
        return viewTag;

    }


    /**
     * Both outcomes are cached in synchronized sets. Only the first query for a view tag runs
     * lsstream.
     */
    public boolean isBaseCCView(String viewTag, SrvcFeedback feedback) throws WvcmException {
        boolean returnValue = false;

        // Only compute if necessary and if information is not cached yet.
        if (isBaseCCView.contains(viewTag)) {
            returnValue = true;
        }
        if (!returnValue && !isUCMView.contains(viewTag)) {
            // We should be here the first time we refer to the given view Tag.
            String stream = getViewStream(viewTag, feedback);
            if (stream != null) {
                // Ok we got the stream so it is an UCM enabled view.
                isUCMView.add(viewTag);
            } else {
                // It is a baseline ClearCase view.
                returnValue = true;
                isBaseCCView.add(viewTag);
            }
        }
        return returnValue;
    }


    private String getViewStream(String viewTag, SrvcFeedback feedback) throws WvcmException {
        CommandResult commandResult = ctProvider.executeGetResult(feedback, "lsstream", "-short", "-view", viewTag); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        int stat = commandResult.getStat();
        String stdout = commandResult.getStdOut();
        String stderr = commandResult.getStdErr();

        // Status 1 with both streams empty is taken as "view has no stream", which makes
        // isBaseCCView classify the view as a base view. Any other failure goes to assertSuccess.
        if (stat == 1 && (stderr == null || stderr.isEmpty()) && (stdout == null || stdout.isEmpty())) { // not
                                                                                                         // found
                                                                                                         // probably
            return null;
        }
        commandResult.assertSuccess(IGNORE_NotFound_NoViewInfo);

        return stdout != null && !stdout.isEmpty() ? stdout : null;
    }


    /**
     * Records the VOB holding pathname for objSel in the shared map and in the
     * com.ibm.team.interop_CoVOB attribute. A path inside an already recorded VOB leaves both
     * unchanged.
     */
    void setCheckoutVOBList(final String objSel, final String pathname, final SrvcFeedback feedback)
            throws WvcmException {
        final String myPath = CommonUtils.canonicalizePathname(pathname);
        List<String> vobList = checkoutVobs.get(objSel);
        if (vobList != null) {
            final String viewTag = ObjSelUtils.getViewTag(mvfsRoot, myPath);
            final String viewPath = getPathIntoView(viewTag);
            // This assumes myPath starts with the view's own root path, so that stripping its
            // length leaves a path relative to the view.
            final String myRelativePath = myPath.substring(viewPath.length());
            for (String path : vobList) {
                String storedPath = CommonUtils.canonicalizePathname(path);
                // The trailing separator keeps a stored VOB tag from matching a sibling that
                // merely shares its prefix. For example, a stored "/vobs/a" must not claim
                // "/vobs/ab/x".
                if (myRelativePath.startsWith(storedPath + CommonUtils.FWDSLASH)) {
                    return;
                }
            }
        } else {
            vobList = new ArrayList<String>();
        }

        final String vobPath = getVobTagFromGpath(myPath, feedback);

        vobList.add(vobPath);

        checkoutVobs.put(objSel, vobList);

        final String vobSelector = getVobSelector(vobPath, feedback);
        String coVobs = getAttr("com.ibm.team.interop_CoVOB", objSel, feedback); //$NON-NLS-1$
        if (coVobs != null) {
            // This is a substring test against the whole separator-joined attribute value. A
            // selector already contained in it is not appended again.
            if (!coVobs.contains(vobSelector)) {
                coVobs = coVobs + CTLocation.INFO_SEPARATOR_STRING + vobSelector;
                setAttr("com.ibm.team.interop_CoVOB", objSel, coVobs, true, feedback); //$NON-NLS-1$
            }
        } else {
            setAttr("com.ibm.team.interop_CoVOB", objSel, vobSelector, false, feedback); //$NON-NLS-1$
        }
    }


    

    void clearCheckoutVOBPathList(final String objSel, final SrvcFeedback feedback) throws WvcmException
    {
        try
        {
            // A failure to remove the attribute is ignored, so the cached entry below is still
            // dropped.
            rmAttrIgnoreExpectedFailures("com.ibm.team.interop_CoVOB", objSel, feedback);
        }
        catch (final WvcmException e)
        { // ignore
        }
        if(checkoutVobs.containsKey(objSel))
        {
            checkoutVobs.remove(objSel);
        }
    }


    /**
     * Retrieves the checkout VOB namespace from the given object and converts them all to VOB tags and returns them as
     * a list of paths.
     * 
     * @param objSel the entity to retrieve the value(s) for
     * @param feedback
     * @return a List of Strings of floating VOB tag paths
     * @throws WvcmException
     */
    List<String> getCheckoutVobPathList(final String objSel, final SrvcFeedback feedback) throws WvcmException
    {
        final String coVobs = getAttr("com.ibm.team.interop_CoVOB", objSel, feedback);

        final List<String> coVobPaths = new ArrayList<String>();
        // A missing attribute gives an empty list.
        if (coVobs != null)
        {
            final String[] oidsArray = coVobs.split(CTLocation.INFO_SEPARATOR_REGEX);
            for (String oidSelector : oidsArray)
            {
                final String familyUUID = ObjSelUtils.getObjSelName(oidSelector);
                // Each entry's name is a VOB family UUID. The resolved tag gets a leading '.'.
                coVobPaths.add('.' + computeVobTagFromVobFamilyUuid(familyUUID, feedback));
            }
            return coVobPaths;
        }

        return coVobPaths;
    }


    /**
     * Adds or removes the execute permission from the provided path.
     * 
     * @param elementPath
     * @param permission
     * @param feedback
     * @throws WvcmException
     */
    public void setExecutePermission(final String elementPath, final boolean permission, SrvcFeedback feedback)
             throws WvcmException
    {
        List<String> cleartoolArgs = new ArrayList<String>();
        cleartoolArgs.add("protect");
        cleartoolArgs.add("-chmod");
        if (permission)
            cleartoolArgs.add("+x");
        else
            cleartoolArgs.add("-x");
        cleartoolArgs.add(elementPath);
        CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);
        // Over come protect limitation
        String stdErr = r.getStdErr();
        // protect fails on objects that are not in a VOB. That one error is tolerated, and any
        // other failure is raised through assertSuccess.
        if (!stdErr.contains("cleartool: Error: Not a vob object"))
        {
            r.assertSuccess(IGNORE_Nothing);
        }
    }


    /**
     * Convenience method for deciding if an element is executable.
     * 
     * @param perms the current permissions of the element.
     * @return <code>true</code> if the element is executable.
     */
    public static boolean isExecutable(String perms)
    {
        List<Character> permList = new ArrayList<Character>();
        for (int i = 0; i < perms.length(); i++)
        {            
            permList.add(perms.charAt(i));
        }
        permList.retainAll(executableValues);
        return !permList.isEmpty();
    }


    /**
     * Unlike other cleartool resource selectors where the VOB Version Extended Pathname contains the name of the VOB
     * Tag (vobtag:path_in_vob) this is fully dependent on the Registry entry for the Vob Family UUID. So if no registry
     * entry exists this will return the objSel and you will need to use the vob-oid hint on the selector to resource
     * this vob.
     * 
     * @param vobTag
     * @param feedback
     * @return the tag, or else if none is registered, a URI
     * @throws WvcmException
     */
    public String getAdminVobTagForTests(final String vobTag, final SrvcFeedback feedback) throws WvcmException
    {
        final String objSel = ObjSelUtils.formatSelector("vob", vobTag);
        List<String> hLinks = getHyperlinkEnds(true, "AdminVOB", objSel, feedback);
        // The name of the first AdminVOB hyperlink end, or vobTag unchanged when there is none.
        return (hLinks.size() > 0) ? ObjSelUtils.getObjSelName(hLinks.get(0)) : vobTag;
    }


    /**
     * check if the mvfs driver is case sensitive by looking at the mvfs log file
     * 
     * @param feedback
     * @throws WvcmException
     */
    public boolean isCasePreservingMVFS(final SrvcFeedback feedback) throws WvcmException
    {
        //default
        boolean casePreserving = false;

        // On other platforms the answer is always true, and cleartool is not run.
        if (CommandProvider.IS_WINDOWS == false)
        {
            casePreserving = true; // only implemented on Windows
        }
        else
        {
            try
            {
                List<String> logLines = ctProvider.executeMvfsLog(feedback);
                // step 1: parse the output of cleartool mvfs
                // and find the log file
                String logFileName = null;
                // Only the first line naming the kernel log is used.
                for( String logEntry: logLines )
                {
                    Matcher m = LOGFILE_PATTERN.matcher(logEntry);
                    if (m.find())
                    {
                        logFileName = m.group(1);
                        break;
                    }
                }
                // step 2: open the log file
                if( logFileName != null ){
                    File printedLogFile = new File( logFileName );
                    // The whole directory of the reported log is scanned, newest first, so a mode
                    // line in a newer file wins over the named file.
                    File parent = new File( printedLogFile.getParent() );
                    if( parent.exists() )
                    {
                        File [] logFiles = getFilesByLastModifiedDate( parent );
                        // step 3: look for the boot notice
                        for (File logFile : logFiles)
                        {
                            //prepare a read
                            BufferedReader reader = new BufferedReader( new FileReader( logFile ) );
                            String line;
                            while( ( line = reader.readLine() ) != null )
                            {
                                //case preseving mode lets us move on with our lives
                                if( line.contains("Case PRESERVING mode") )
                                {
                                    casePreserving = true;
                                    break;
                                }
                                //downcasing mode means that we should stop and go home
                                if( line.contains("Downcasing mode") )
                                {
                                    break;
                                }
                            }
                            reader.close();
                            // a mode line was found in this file
                            if( line != null )
                            {
                                break;
                            }
                        }
                    }
                }
            }
            catch (final Exception e)
            {
                // can't find the LOGFILE
            }
        }
        return casePreserving;
    }


    /**
     * Gets all the files in the specified directory, sorted by last modified date.
     * 
     * @param dir
     * @return the files, most recently modified first
     */
    private static File[] getFilesByLastModifiedDate(File dir)
    {
        File[] logFiles = dir.listFiles();

        Arrays.sort(logFiles, new Comparator<File>()
        {
            @Override
            public int compare(File f1, File f2)
            {
                // The arguments are reversed to sort newest first. Long.compare avoids the
                // overflow that subtracting the timestamps could cause.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }

        });
        return logFiles;
    }


    /**
     * Lists all versions in the directory tree rooted at <code>pathName</code>. Recursively descends through the
     * directory tree, but only lists directories that are version-controlled. That is, if you cleartool mkelem -ci a
     * directory and you use <code>lstree</code> on its parent, the output will only contain the parent.
     * <P>
     * Even if you specify a directory <code>pathName</code>, the output will include the directory version, even if the
     * directory itself has not been element-ized.
     * <P>
     * Note that <code>lstree</code> will not descend into VOB mountpoints or symbolic links It will also ignore any
     * file that it doesn't consider an element. So this method will work better with CC 5.1 and higher.
     * 
     * Example output (sorted alphabetically):
     * 
     * <pre>
     * 
     *   /vob/v1
     *   /vob/v1/subdir
     *   /vob/v1/subdir/review1.txt@@/main/2
     *   /vob/v1/subdir/review1.txt@@/main/2/codeloos/11
     *   /vob/v1/subdir/review1.txt@@/main/2/codelooslocall/18
     *   /vob/v1/subdir/review1.txt@@/main/2/codelooslocall/codeloos/7
     *   /vob/v1/subdir/review1.txt@@/main/2/codelooslocalc/15 
     * 
     * </pre>
     * 
     * 
     * @param pathName
     * @return the list of all version-extended paths that are in the target's directory tree.
     * @throws WvcmException
     */
    public List<String> listDirectoryTree(final String pathName, final SrvcFeedback feedback) throws WvcmException
    {
        return removeLostAndFoundEntries(directoryTreeHelper(pathName, true, feedback));
    }


    /**
     * Filters out the results whose extended paths contain the name "lost+found"
     * 
     * @param entries
     * @return a new list of lxstree entries, with the lost+found entries filtered out.
     */
    public static List<String> removeLostAndFoundEntries(final List<String> entries)
    {
        List<String> results = new ArrayList<String>();
        for (String entry : entries)
        {
            // because we are only given the extended path to search, we don't know if we are 
            // looking for the top level lost+found directory or something inside a lost+found,
            // so by adding a leading and trailing anchor, we should search for everything
            // with a lost+found directory in it.
            final boolean matches = entry.matches(".*[/\\\\]lost\\+found(@@)?($|.*[/\\\\].+)");
            if (!matches)
                results.add(entry);
        }
        return results;
    }


    /**
     * Retrieve the lst of initial foundation baselines for a stream
     * 
     * @param streamSelector
     * @param feedback
     * @return a list of baseline object selectors
     * @throws WvcmException
     */
    public List<String> getInitialFoundationBaselines(final String streamSelector, final SrvcFeedback feedback)
             throws WvcmException
    {
        String mtype = null;
        boolean timelineStarted = false;
        List<Integer> timelines = new ArrayList<>();

        List<String> lines = ctProvider.executeGetValues(feedback, "dump", streamSelector);
        for (String string : lines)
        {
            // Three states in order: find the mtype line, then find the section header for that
            // type, then collect dbids. A header line is only looked for after mtype is known.
            if (mtype == null)
            {
                Matcher m = MTYPE_STREAM_PATTERN.matcher(string);
                if (m.find())
                {
                    mtype = m.group(1);
                }
            }
            else if (!timelineStarted)
            {
                if("stream".equals(mtype))
                {
                    timelineStarted = string.startsWith("timelines:");
                }
                else
                {
                    timelineStarted = string.startsWith("child activities:");
                }
            }
            else
            {
                // After the section header, every line without a colon is a list entry. The first
                // line containing a colon begins the next section and ends the scan.
                if (string.contains(CommonUtils.COLON))
                {
                    break;
                }
                else
                {
                    Matcher m = DBID_PATTERN.matcher(string);
                    if (m.find())
                    {
                        timelines.add(Integer.parseInt(m.group(1)));
                    }
                }
            }
        }

        String vobSel = ObjSelUtils.getObjSelVobSel(streamSelector);

        // Any type other than "stream", including no mtype line at all, takes this path. It reads
        // the child activities of the third dbid collected above. With fewer than three dbids, the
        // list is emptied and the method returns no baselines.
        if (!"stream".equals(mtype))
        {
            // otherwise read the child activities of the third dbid found above
            if( timelines.size() < 3 ){
                lines.clear();
            }
            else{
                lines = ctProvider.executeGetValues(feedback, "dump", ObjSelUtils.formatSelector(
                        "dbid", Integer.toString(timelines.get(2)), vobSel));
            }
            timelines.clear();
            timelineStarted = false;
            for (String string : lines)
            {
                if (!timelineStarted)
                {
                    timelineStarted = string.startsWith("child activities:");
                }
                else
                {
                    if (string.contains(CommonUtils.COLON))
                    {
                        break;
                    }
                    else
                    {
                        Matcher m = DBID_PATTERN.matcher(string);
                        if (m.find())
                        {
                            timelines.add(Integer.parseInt(m.group(1)));
                        }
                    }
                }
            }
        }

        List<String> baselines = new ArrayList<String>();
        for (Integer timeline : timelines)
        {
            lines = ctProvider.executeGetValues(feedback, "describe", "-fmt", "%[hlink:Foundation]p", ObjSelUtils.formatSelector("dbid",
                    Integer.toString(timeline), vobSel));

            // Only the first output line is examined. A timeline whose Foundation hyperlink text
            // does not match adds nothing.
            Matcher m = FOUNDATION_BL_PATTERN.matcher(lines.get(0));
            if (m.find())
            {
                baselines.add(m.group(1));
            }
        }
        return baselines;
    }

    /** 
     * 
     * Retrieve the initial foundation baseline in a stream
     * @param streamSelector
     * @param componentSelector
     * @param feedback
     * @return baseline 
     * @throws WvcmException
     */
    public String getInitialFoundationBaseline( final String streamSelector, final String componentSelector, final SrvcFeedback feedback ) throws WvcmException
    {
        String baseline = null;
        // A universal selector is turned into its extended name before it is used as a map key.
        final String componentSel =
            ObjSelUtils.isUniversalSelector(componentSelector) ? getExtendedName( null, componentSelector, feedback )
                : componentSelector;
        Map<String, String> componentToBaselineMap;
        // The per-stream map is computed once per instance, including member baselines, and is
        // reused even when it is empty.
        if (streamInitialFoundationMap.get(streamSelector) == null)
        {
        	List<String> baselines = getInitialFoundationBaselines(streamSelector, feedback);
            componentToBaselineMap = getComponentToBaselineMap(baselines, true, feedback);
            streamInitialFoundationMap.put(streamSelector, componentToBaselineMap);
        }
        baseline = streamInitialFoundationMap.get(streamSelector).get(componentSel); 
        // It might be UCM stream, hence use getFoundationBaselines method that searches recursively
        if(baseline == null)
        {
            baseline = getBaselineInFoundation(null, streamSelector, componentSel, feedback);
        }
         
        return baseline;
    }

    /**
     * Retrieve all the baselines in a stream
     * @param streamSelector
     * @param componentSelector
     * @param feedback
     * @return list of all baselines 
     * @throws WvcmException
     */
    public List<String> getAllBaselines( final String streamSelector, final String componentSelector, final SrvcFeedback feedback ) throws WvcmException
    {
        List<String> allBaselines = null;
        final String originalComponentSelector = componentSelector;
        final String componentSel =
            ObjSelUtils.isUniversalSelector(componentSelector) ? getExtendedName( null, componentSelector, feedback )
                : componentSelector;

        if(allBaselines == null)
        {
            // The format produces lines like "<name>|<label status>" with "|<attribute>"
            // optionally added, each ending in a newline. The parsing below relies on this token
            // order.
            List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("lsbl", "-fmt" ));
            StringBuffer formatOptions = new StringBuffer();
            formatOptions.append( "%Xn" );
            formatOptions.append("|").append( "%[label_status]p" );
            String attribute = null;
            PropertyRequestItem.PropertyRequest pr = feedback.getPropertyRequestForResult();
            if (pr != null)
            {
                // Map of requested attributes
                Map<PropertyNameList.PropertyName<?>, PropertyRequestItem.PropertyRequest> prMap = pr.toMap();
                Iterator<PropertyNameList.PropertyName<?>> iter = prMap.keySet().iterator();
            
                while (iter.hasNext())
                {
                    PropertyNameList.PropertyName<?> propertyName = iter.next();
                    // Get the requested names 
                    if("com.ibm.team.importer".equals(propertyName.getNamespace())) 
                    {
                        // Only the first property in the com.ibm.team.importer namespace with a
                        // non-empty name is used. The break below stops at it.
                        attribute = propertyName.getName();
                        if(attribute != null && !attribute.equals(EMPTY_STRING) ) 
                        {
                            String attributeSelector = attribute;
                            if (!ObjSelUtils.isFullyQualifiedSelector(attributeSelector))
                            {
                                // attribute selectors are fully qualified by default: ie. attype:Blah
                                attributeSelector = ObjSelUtils.formatSelector("attype",
                                        attributeSelector);
                            }
                            try
                            {
                                // A type that fails validation is reported as FORBIDDEN, with the
                                // original exception as the cause.
                                validateAndLockType(attributeSelector, false, feedback);
                            }
                            catch (WvcmException e)
                            {
                                throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE,
                                        attributeSelector), WvcmException.ReasonCode.FORBIDDEN, e);
                            }
                            
                            formatOptions.append( "|" ); 
                            formatOptions.append("%NS[");
                            String attributeName = ObjSelUtils.getObjSelName(attributeSelector);
                            formatOptions.append(attributeName);
                            formatOptions.append("]a");
                            break;
                        }
                     }
                }
            }
            formatOptions.append("\\n");
            cleartoolArgs.add(formatOptions.toString());
            cleartoolArgs.add( "-stream" );
            cleartoolArgs.add( streamSelector );
            cleartoolArgs.add( "-component" );
            cleartoolArgs.add( componentSel );
            allBaselines = ctProvider.executeGetValues( feedback, cleartoolArgs );
            List<String> newAllBaselinesList = new ArrayList<String>(allBaselines.size());
            List<String> baselinesWithAttribute = new ArrayList<String>();
            /*
             * Splits the baseline with attribute values to " | " separated vals
             * 0 : baseline selector
             * 1 : label status
             * 2 : attribute value
             */
            for (String baseline : allBaselines)
            {
                String[] baselineAttribute = baseline.split("\\|");
                // Every line must have at least the name and the label status. Otherwise the
                // output is not in the requested format.
                if (baselineAttribute.length < 2)
                {
                    StringBuffer exceptionMessage = new StringBuffer(String.format(
                            "Baseline output contains no tokens separated by '|'.\n"
                                    + "Expected atleast 2 tokens in the output.\n" + "Parsed line:\n%s\n"
                                    + "Stream:\n%s\n" + "Component:\n%s\n", baseline, streamSelector, componentSel));
                    throw new IllegalStateException(exceptionMessage.toString());
                }
                // Baselines whose label status is "Not Labeled" are dropped. split() discards
                // trailing empty tokens, so "bl|Labeled|" yields 2 tokens, and a baseline with an
                // empty attribute value is never recorded in baselinesWithAttribute.
                if (!baselineAttribute[1].equals("Not Labeled"))
                {
                    newAllBaselinesList.add(baselineAttribute[0]);
                    if (baselineAttribute.length == 3)
                    {
                        baselinesWithAttribute.add(baselineAttribute[0] + "|" + baselineAttribute[2]);
                    }
                }
            }
            allBaselines = newAllBaselinesList;

            if(attribute != null)
            {
                 //Construct hashmap with attribute and list of baselines (baseline selector | attribute value).
                if(allObjectsWithAttribute.containsKey(attribute))
                {
                    //Add the baselinesWithAttribute to allBaselinesmap in case
                    //attribute value exists for different baseline of different component
                    List<String> existingBaselinesWithAttribute = allObjectsWithAttribute.get(attribute);
                    // Values for the same attribute accumulate across components and streams,
                    // stored as "selector|value" entries that getAttribute reads back.
                    existingBaselinesWithAttribute.addAll(baselinesWithAttribute);
                    allObjectsWithAttribute.put(attribute, existingBaselinesWithAttribute);
                }
                else
                {
                        allObjectsWithAttribute.put(attribute, baselinesWithAttribute);
                }
            }
            // The key is the stream selector concatenated with the component selector as passed
            // in, before any universal selector is converted.
            allBaselinesForStreamByComponent.put(streamSelector + originalComponentSelector, allBaselines);
        }       
        return allBaselines; 
    }


    /**
     * provides a mechanism to access lsbl for attribute values related to an interesting baseline selector
     * @param ObjectDesc has to be a baseline selector
     * @param attribute is the interesting attribute entity
     * @param feedback
     * @return the value for the attribute and null if the attribute doesn't exist.
     * @throws WvcmException 
     */     
    public String getAttribute(String ObjectDesc, String attribute, SrvcFeedback feedback ) throws WvcmException
    {
        String val =null;
        // Values cached by getAllBaselines are searched first, and the first entry whose selector
        // matches wins. If the attribute was never cached, it is fetched with cleartool using only
        // the attribute name. The result is null when nothing matches.
        if(allObjectsWithAttribute.containsKey(attribute))
        {   
            List<String> allObjects = allObjectsWithAttribute.get(attribute);
            for (String objectWithAttribute : allObjects)
            {
                String[] objectAttribute = getObjInfoTokens(objectWithAttribute,2);
                if(objectAttribute[0].equals(ObjectDesc))
                {
                    val = objectAttribute[1];
                    break;
                }
            }
        }
        else
        {
            String attributeSelector = attribute;
            if(!ObjSelUtils.isFullyQualifiedSelector(attributeSelector))
            {
                attributeSelector = ObjSelUtils.formatSelector("attype",
                        attributeSelector);
            }
            val = getAttr(ObjSelUtils.getObjSelName(attributeSelector), ObjectDesc, feedback);
        }
        val = unquote( val );
        return val;
    }

    public String unquote(String val)
    {
        if( val != null )
        {
            // Requires at least two characters, so a lone quote is returned unchanged, and "\"\""
            // becomes an empty string. null passes through.
            if( val.length() > 1 )
            {
                if( val.startsWith("\"") && val.endsWith("\"") )
                {
                    val = val.substring( 1, val.length() - 1 );
                }
            }
        }
        return val;
    }

    /**
     * Maps each component to its foundation baseline in the given stream.
     * 
     * @param streamSelector
     * @param recurse also include the members of the foundation baselines
     * @param feedback
     * @return a map from component selector to baseline selector
     * @throws WvcmException
     */
    public Map<String, String> getFoundationBaselines(final String streamSelector, final boolean recurse,
             final SrvcFeedback feedback) throws WvcmException
    {
        List<String> bls = ctProvider.executeGetValues( feedback, "describe", "-fmt", "%[found_bls]CXp", 
                streamSelector );
        Map<String, String> componentBaselineMap = getComponentToBaselineMap(bls, recurse, feedback);        
        
        return componentBaselineMap;
    }

    private Map<String, String> getComponentToBaselineMap(List<String> bls, final boolean recurse, final SrvcFeedback feedback) throws WvcmException
    {
        Map<String, String> componentBaselineMap = new HashMap<String, String>();
        // Empty describe output gives an empty map.
        if(bls.size() > 0)
        {
            // found_bls arrives as one value and is split here into individual baselines.
            bls = CommandResult.splitStdOutList(bls);
            // Components are paired with baselines by position, so getComponents must return
            // exactly one component per baseline, in the same order. A shorter list makes next()
            // throw.
            List<String> componentList = getComponents(bls, true, feedback);
            Iterator<String> componentIterator = componentList.iterator();
            for (String baseline : bls)
            {
                final String component = componentIterator.next();
                componentBaselineMap.put(component, baseline);
            }
            if(recurse)
            {
                List<String> memberBls = getMemberBaselines(bls, feedback);
                List<String> memberComponentList = getComponents(memberBls, true, feedback);
                Iterator<String> memberComponentIterator = memberComponentList.iterator();
                for (String member : memberBls)
                {
                    final String component = memberComponentIterator.next();
                    // Direct foundation baselines win over member baselines for the same
                    // component. Among the members, the first one seen for a component is kept.
                    if (!componentBaselineMap.containsKey(component))
                    {
                        componentBaselineMap.put(component, member);
                    }
                }
            }
        }
        return componentBaselineMap;
    }


    public String getPredecessorBaseline(final String baselineSelector, final SrvcFeedback feedback) throws WvcmException
    {
        // The predecessor's name is returned as a baseline selector.
        final String baseline = ctProvider.execute( feedback, "describe", "-fmt", "%[predecessor]Xp", baselineSelector );
        return ObjSelUtils.formatSelector("baseline", baseline);
    }

    public String getBaselineInFoundation(final String viewTag, final String streamSelector, final String componentSelector, final SrvcFeedback feedback ) throws WvcmException
    {
        final String componentSel =
            ObjSelUtils.isUniversalSelector(componentSelector) ? getExtendedName( viewTag, componentSelector, feedback )
            : componentSelector;
        
        Map<String, String> componentFoundBlsMap = new HashMap<String, String>();
        // Cached per stream, always built with recurse enabled.
        if(streamFoundationMap.containsKey(streamSelector))
        {
            componentFoundBlsMap = streamFoundationMap.get(streamSelector);
        }
        else
        {
            componentFoundBlsMap = getFoundationBaselines(streamSelector, true, feedback);
            streamFoundationMap.put(streamSelector, componentFoundBlsMap);
        }
        
        final String foundation = componentFoundBlsMap.get(componentSel);
        
        return foundation;
        
    }

    /**
     * Given an interesting baseline selector, find all the members in the depends on closure for this baseline.
     * This list of "members" does not include the baseline in which the list is being computed
     * @param bls - baseline selector of the interesting baseline(s)
     * @param feedback
     * @return - a list of baselines that are in the depends on closure list of the interesting baseline(s). This will not include the
     * interesting baselines only.
     * @throws WvcmException
     */
    public List<String> getMemberBaselines(List<String> bls, final SrvcFeedback feedback) throws WvcmException
    {
        List<String> memberBaselines = new ArrayList<String>();
        
        // The trailing \n puts each baseline's closure on its own output line, one line per
        // baseline argument.
        List<String> cleartoolArgs = new ArrayList<>(Arrays.asList("describe", "-fmt", "%[depends_on_closure]CXp\\n" ));
        
        List<String> baselinesAdded = new ArrayList<String>();
        for (String bl : bls)
        {
            // Baselines seen before reuse their cached members. Only the rest are described, all
            // in a single cleartool call.
            if (baselineMemberMap.containsKey(bl))
            {
                List<String> members = baselineMemberMap.get(bl);
                memberBaselines.addAll(members);
            }
            else
            {
                cleartoolArgs.add(bl);
                baselinesAdded.add(bl);
            }
        }
        
        if(!baselinesAdded.isEmpty())
		{
			CommandResult r = ctProvider.executeGetResult(feedback, cleartoolArgs);

			List<String> output = r.getStdOutList();

			final Iterator<String> outputIter = output.iterator();
			final Iterator<String> baselineIter = baselinesAdded.iterator();
			// Each output line is paired with the uncached baselines by position, in the order
			// they were added to the command. Pairing stops at whichever list runs out first, so
			// extra lines or baselines are ignored.
			while (outputIter.hasNext() && baselineIter.hasNext())
			{
				final String members = outputIter.next();
				final String interestingBaseline = baselineIter.next();

				List<String> baselines = CommandResult.splitStdOutList(Collections.singletonList(members));

				List<String> actualBaselines = new ArrayList<>();

				for (String baseline : baselines)
				{
					// Empty names are skipped, and names without a type prefix are qualified as
					// baseline selectors.
					if (!baseline.equals(EMPTY_STRING))
					{
						String fqBaseline = baseline;
						if (!ObjSelUtils.isFullyQualifiedSelector(baseline))
						{
							fqBaseline = ObjSelUtils.formatSelector("baseline", baseline);
						}
						memberBaselines.add(fqBaseline);
						actualBaselines.add(fqBaseline);
					}
				}

				// Stored even when empty, so a baseline with no members is not described again.
				baselineMemberMap.put(interestingBaseline, actualBaselines);
			}
		}
        
        return memberBaselines;
    }


    // ========================= Label Types ==========================

    private class LabelTypeComparator implements Comparator<LabelAttribute>
    {
        /**
         * This uses explicit comparisons rather than subtraction, so values of opposite sign near
         * the int limits cannot overflow and reverse the order.
         */
        public int compare(LabelAttribute thisObject, LabelAttribute otherObject)
        {
            int thisValue = thisObject.getValue();
            int otherValue = otherObject.getValue();

            if (thisValue > otherValue)
                return 1;
            else if (thisValue < otherValue)
                return -1;
            else
                return 0;
        }

    }


    /**
     *
     * @param vobtag The symbolic name of a vob that the label types are attached to
     * @param feedback The SrvcFeedback
     * @return List of all label types
     * @throws WvcmException If a cleartool command fails
     */
    public List<String> getAllLabelTypes(String vobtag, String baseCcSubVobCompName, List<String> allbaseCcSubVobCompNames, SrvcFeedback feedback) throws WvcmException
    {
        List<String> allLabelTypes = null;

        List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList(new String[]{"lstype", "-kind", "lbtype", "-fmt"}));

        //The format specifier requests following in order:
        //return the object selector
        StringBuffer formatOptions = new StringBuffer("%Xn");

        String attribute = null;

        PropertyRequestItem.PropertyRequest pr = feedback.getPropertyRequestForResult();
        if (pr != null)
        {
            Map<PropertyNameList.PropertyName<?>, PropertyRequestItem.PropertyRequest> prMap = pr.toMap();
            Iterator<PropertyNameList.PropertyName<?>> iter = prMap.keySet().iterator();
            while(iter.hasNext())
            {
                PropertyNameList.PropertyName<?> propertyName = iter.next();
                if ("com.ibm.team.importer".equals(propertyName.getNamespace()))
                {
                   // In the current implementation, only one attribute is specified
                    attribute = propertyName.getName();
                    if ( attribute != null && !attribute.equals(EMPTY_STRING))
                    {
                        String attributeSelector = attribute;

                        if  (!ObjSelUtils.isFullyQualifiedSelector(attributeSelector))
                        {        // assume the attribute belongs to this vob
                            attributeSelector = ObjSelUtils.formatSelector("attype", attributeSelector);
                        }
                        // validate attribute
                        try
                        {
                            // first, check if the attribute exists in the vob
                            validateAndLockType( attributeSelector, false, feedback );
                        }
                        catch ( WvcmException e )
                        {
                            // Any validation failure, whatever its cause, is reported as an
                            // invalid attribute with FORBIDDEN, and the original exception is kept
                            // as the cause.
                            throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE, attributeSelector), WvcmException.ReasonCode.FORBIDDEN, e);
                        }

                        // For example, attribute "Owner" gives the format "%Xn|%NS[Owner]a" plus
                        // the line break, so the value follows a bar on each type's line. Without
                        // an attribute the format is just "%Xn" and the break.
                        formatOptions.append("|%NS[");
                        String attributeName = ObjSelUtils.getObjSelName(attributeSelector);
                        formatOptions.append(attributeName);
                        formatOptions.append("]a");                   
                        // Only the first non-empty attribute name found in the importer namespace
                        // is used.
                        break;
                    }
                }
            }

        }

        //add an end of the line character to the -fmt argument
        formatOptions.append("\\n");

        // The break is appended as a backslash followed by n inside the -fmt string, not as a Java
        // newline character.
        cleartoolArgs.add(formatOptions.toString());
        cleartoolArgs.add("-invob");
        cleartoolArgs.add(vobtag);
        List<String> labelTypesInfo = ctProvider.executeGetValues(feedback, cleartoolArgs);

        // Only the entries getSortedLabelTypes keeps, in ascending value order, are examined.
        // userLabelTypes preserves that order.
        allLabelTypes = getSortedLabelTypes(baseCcSubVobCompName, allbaseCcSubVobCompNames, labelTypesInfo);

        // only return label types that are not predefined
        List<String> userLabelTypes = new ArrayList<String>(allLabelTypes.size());
        // also keep a list of label types that have a non-null attribute value.
        List<String> labelTypesWithAttribute = new ArrayList<String>();
        for (String labelType : allLabelTypes)
        {
            // String.split drops trailing empty strings, so "lbtype:REL1@/vobs/a|" yields one
            // piece. Only a type with a non-empty attribute value gives exactly two pieces.
            String[] labelAttribute = labelType.split("\\|");

            if( labelAttribute.length >= 1)
            {
                String type = labelAttribute[0];
                String typeName = ObjSelUtils.getObjSelName( type);
                if ( !isPredefinedLabelType( typeName))
                {
                    userLabelTypes.add(type);

                    // A value that itself contains '|' splits into more than two pieces and is not
                    // recorded.
                    if (labelAttribute.length == 2)
                    {
                        labelTypesWithAttribute.add(labelType);
                    }
                }
            }
            else
            {
                //if we are here and we still have data, we encountered an unexpected error
                if( attribute != null)
                {
                 //When a -fmt parameter is used then the tokens have to be separated by '|'
                    StringBuffer exceptionMessage = new StringBuffer(String.format("Label Type output contains no tokens separated by \'|\'.\n"
                                                    + "Expected at least 1 token in the output.\n"
                                                    + "Parsed line:\n%s\n"
                                                    + "Vob:\n%s\n",
                                                    labelType,
                                                    vobtag ));
                    throw new IllegalStateException( exceptionMessage.toString());
                }
            }
        }

        // if an attribute was specified, save the label types with the value mapped to the attribute
        if (attribute != null)
        {
            // Add the attribute as a key to our hash-map so that we can find which objects correspond to this attribute
            if (allObjectsWithAttribute.containsKey(attribute))
            {
                // get returns the stored list itself, so addAll updates the map entry in place.
                // Results accumulate across calls and are not de-duplicated.
                List<String> existingBaselinesWithAttribute = allObjectsWithAttribute.get(attribute);
                existingBaselinesWithAttribute.addAll(labelTypesWithAttribute);
                //Even though technically we're replacing the list, the objects in the List are the same list references as those we grabbed on the first line
                allObjectsWithAttribute.put(attribute, existingBaselinesWithAttribute);
            }
            else
            {
                // we have a brand new attribute
                allObjectsWithAttribute.put(attribute, labelTypesWithAttribute);
            }
        }

        return userLabelTypes;
    }


    /**
     *
     * @param baseCcSubVobCompName
     * @param allbaseCcSubVobCompNames
     * @param allLabelTypes
     * @return The sorted List of label types
     * @throws WvcmException
     */
    public List<String> getSortedLabelTypes(String baseCcSubVobCompName, List<String> allbaseCcSubVobCompNames, List<String> allLabelTypes) throws WvcmException
    {
        List<LabelAttribute> allLabeledAttributes = new ArrayList<LabelAttribute>(allLabelTypes.size());

        for(String labelAttribute : allLabelTypes)
        {
           LabelAttribute validatedAttribute = LabelAttribute.validateLabelAttributeInfo( baseCcSubVobCompName, allbaseCcSubVobCompNames, labelAttribute);
           allLabeledAttributes.add( validatedAttribute);
        }

        // sort the list of label types
        Collections.sort(allLabeledAttributes, new LabelTypeComparator());

        List<String> sortedLabelTypes = new ArrayList<String>(allLabelTypes.size());
        for(LabelAttribute labelAttribute : allLabeledAttributes)
        {
            // Entries with a negative value are dropped after sorting, so the result can be
            // shorter than the input. Equal values keep their input order because Collections.sort
            // is stable.
            if(labelAttribute.getValue() > -1)
            {
                sortedLabelTypes.add(labelAttribute.getLabelAttribute());
            }
        }

        return sortedLabelTypes;
    }


    // ========================= Other ==========================

    /**
     * @param searchRoot The root of the search. This can be any directory in any vob.
     * @param feedback
     * @return List of versions at and under searchRoot that have newLabelType
     *         applied and do not have oldLabelType applied.
     * @throws WvcmException
     */
    public List<String> findNewVersionsForImporter(String searchRoot, String oldLabelType, String newLabelType, SrvcFeedback feedback) throws WvcmException
    {
        //find <searchRoot> -all -version {lbtype(newLabelType) && !lbtype(oldLabelType)} -print

        List<String> findArgs = new ArrayList<String>();
        findArgs.add("find");
        findArgs.add(searchRoot);
        findArgs.add("-all");
        findArgs.add("-version");

        String oldLabelName = ObjSelUtils.getObjSelName(oldLabelType);
        String newLabelName = ObjSelUtils.getObjSelName(newLabelType);
        // For example, old "lbtype:REL1@/vobs/a" and new "lbtype:REL2@/vobs/a" give "{lbtype(REL2)
        // && !lbtype(REL1)}". The vob qualifiers are dropped.
        String labelQuery = new StringBuilder("{lbtype(").append(newLabelName).append(')').append(" && ")
            .append("!lbtype(").append(oldLabelName).append(')').append('}').toString();
        findArgs.add(labelQuery);
        findArgs.add("-print");

        return ctProvider.executeGetValues(feedback, findArgs);
    }


    public Map<String, Boolean> getLockStatus(List<String> objSels, SrvcFeedback feedback) throws WvcmException
    {
        // Duplicate selectors collapse into one key holding the status of the last occurrence.
        Map<String, Boolean> lockStatusMap = new HashMap<String, Boolean>(objSels.size());

        // The trailing line break in the format gives one output line per object.
        List<String> cleartoolArgs = Arrays.asList(new String[]{"describe", "-fmt", "%[locked]p\\n"});
        List<String> lockStatuses = executeBatched(feedback, cleartoolArgs, objSels);

        Iterator<String> statusIterator = lockStatuses.iterator();
        for (String objSel : objSels)
        {
            Boolean status = Boolean.FALSE;
            // This assumes executeBatched returns exactly one line per selector, in the same
            // order. A shorter result throws NoSuchElementException.
            String lockStatus = statusIterator.next();
            // Only the exact text "locked" counts. "obsolete" and any other state map to false.
            if (lockStatus.equals("locked"))
                status = Boolean.TRUE;
            lockStatusMap.put(objSel, status);
        }

        return lockStatusMap;

    }


    /**
     * @param projectSel The project selector
     * @param feedback
     * @return String with the project model
     */
    private String getProjectModel(String projectSel, SrvcFeedback feedback) throws WvcmException
    {
        return ctProvider.execute(feedback, "lsproject", "-fmt", "%[model]p", projectSel);
    }


    /**
     * Check if specified project is single stream.
     *
     * @param projectSel The project selector
     * @param feedback
     * @return true if project is a single stream
     */
    public boolean isSingleStreamProject(String projectSel, SrvcFeedback feedback) throws WvcmException
    {
        boolean isSingleStream = false;

        String model = getProjectModel(projectSel, feedback);
        // This is an exact, case-sensitive match, and surrounding whitespace is not trimmed here.
        if (model.equals("SIMPLE"))
        {
            isSingleStream = true;
        }

        return isSingleStream;
    }


    /*
     * Checks whether or not a rebase is in progress on the specified stream.
     */
    public boolean rebaseInProgress(String streamSel, SrvcFeedback feedback) throws WvcmException
    {
        // Any occurrence of this text anywhere in the dump output counts as a rebase.
        String dumpResult = ctProvider.execute(feedback, "dump", streamSel);
        // Detects the rebase from the text of the dump output.
        return dumpResult.contains("UCM_REBASE");
    }


    /**
     * Gets the kind of the object with the given selector. Results are cached.
     * @throws WvcmException
     */
    public String getObjKind(String objSel, SrvcFeedback feedback) throws WvcmException
    {
        String mtype = mtypeByObject.get(null, objSel);
        if(mtype == null)
        {
            CommandResult r = ctProvider.executeGetResult(feedback, "describe", "-fmt", "%m", objSel);
            mtype = r.getStdOut();
            // An empty or null result is never cached. assertSuccess throws if the command failed;
            // otherwise the value is returned as is, and the next call runs describe again.
            if (mtype == null || mtype.length() == 0)
                r.assertSuccess(new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO));
            else
                mtypeByObject.put(null, objSel, mtype);
        }
        return mtype;
    }


    /**
     * Tells whether the specified file system path has a Base ClearCase SubVob component attype attached to its containing Vob.
     *
     * @param parentPathname dir being checked to see if it has a Base ClearCase SubVob component attribute type
     * @param feedback
     * @return true if the dir has a Base ClearCase SubVob component attype
     * @throws WvcmException
     */
    public boolean containingVobHasBaseCcSubVobComponentAttype(String parentPathname, SrvcFeedback feedback) throws WvcmException
    {
        // For example, parentPathname "/vobs/a/dir" gives
        // "attype:com.ibm.rational.interop.ClearCase.subVOB_Component@/vobs/a/dir", which names
        // the vob through the path.
        String attypeSpec = String.format("attype:%s@%s", "com.ibm.rational.interop.ClearCase.subVOB_Component", parentPathname);

        CommandResult cmdResult = ctProvider.executeGetResult(feedback, "describe", "-short", attypeSpec);
        // Any nonzero status counts as absence, so other describe failures also return false
        // rather than throwing.
        if(cmdResult.getStat() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Get the ClearCase version output of "cleartool -version".
     * Also removes duplicate blank lines.
     * @throws WvcmException
     */
    public String getClearCaseVersion(SrvcFeedback feedback) throws WvcmException
    {
        String lines = ctProvider.execute(feedback, "-version");
        if (lines != null)
        {
            Matcher matcher = CONSECUTIVE_LINE_BREAKS.matcher(lines);
            lines = matcher.replaceAll("\n"); // compress consecutive line breaks
        }
        return lines;
    }


    /**
     *
     * @param feedback
     * @param controllableResourcePath
     * @return clrtxtPath
     * @throws WvcmException
     */
    public String getClrtxtPath(SrvcFeedback feedback, String controllableResourcePath) throws WvcmException{
        CommandResult res = ctProvider.executeCommand(feedback, null, Arrays.asList(CommandProvider.MVFSSTORAGE, controllableResourcePath), Collections.EMPTY_LIST);
        CommandResult.ResultBehaviorFlags ignoreFlags = new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
        res.assertSuccess(ignoreFlags);

        // trim removes the trailing line break and any surrounding whitespace from the path.
        return res.getStdOut().trim();
    }


    /**
     * @param versionName The version's selector
     * @param feedback
     * @return The Activity's Name
     * @throws WvcmException
     */
    public String lookupVersionActivityName(String versionName, SrvcFeedback feedback) throws WvcmException
    {
        return ctProvider.execute(feedback, "describe", "-fmt", "%[activity]Xp", versionName);
    }


    /**
     * Gets a map of Activity Name to ClearCase Universal Selector for each selector
     * passed in.
     * @param activityNames
     * @return
     * @throws WvcmException
     */
    public Map<String, String> getActivitiesUniversalSelectors(Collection<String> activityNames, SrvcFeedback feedback) throws WvcmException{
        int count = activityNames.size();
        Map<String, String> results = new HashMap<String, String>(count);

        String format = "%Xn|%[universal_selector]p\\n";
        List<String> info = executeBatched(feedback, Arrays.asList("lsactivity", "-fmt", format), new ArrayList<String>(activityNames));
        for(String line : info){
            String[] nameAndUSel = line.split("\\|");
            //String line is of the the format [Activity Name]|[ClearCase Universal Selector]\n
            String activitySelector = nameAndUSel[0];
            String name = ObjSelUtils.formatSelectorNoKind(activitySelector);
            // A line without a bar throws ArrayIndexOutOfBoundsException. When a name appears
            // twice, the last selector wins.
            results.put(name, nameAndUSel[1]);
        }
        return results;
    }


    /**
     * Gets a map of each composite baseline's universal selector to the
     * universal selectors of the baselines it depends on.
     * @param streamSelector Stream in question.
     * @param compositeComponentSelector Composite Component the search is configured with.
     * @param feedback The SrvcFeedback
     * @return
     * @throws WvcmException
     */
    public LinkedHashMap<String, List<String>> getAllCompositeBaselines(String streamSelector, String compositeComponentSelector, SrvcFeedback feedback) throws WvcmException
    {
        // lsbl -stream streamSelector -component componentSelector

        List<String> selectors = Arrays.asList("-stream", streamSelector, "-component", compositeComponentSelector);
        return getAllCompositeBaselines(selectors, feedback);
    }


    /**
     * Gets a map of each composite baseline's universal selector to the
     * universal selectors of the baselines it depends on.
     * @param selectors Additional lsbl arguments selecting the baselines.
     * @param feedback The SrvcFeedback
     * @return
     * @throws WvcmException
     */
    public LinkedHashMap<String, List<String>> getAllCompositeBaselines(List<String> selectors, SrvcFeedback feedback) throws WvcmException{

        // lsbl -fmt "%[universal_selector]p %[depends_on]CXp\n \n"
        String formatDirective = CommonUtils.myToString(" ", Arrays.asList("%[universal_selector]p", "%[depends_on]CXp\\n", "\\n"), false);
        // The selectors go after -fmt, so they act as the remaining lsbl options and operands.
        List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("lsbl", "-fmt", formatDirective));
        cleartoolArgs.addAll(selectors);

        List<String> lines = ctProvider.executeGetValues(feedback, cleartoolArgs);

        // LinkedHashMap keeps the order in which lsbl printed the composite baselines.
        LinkedHashMap<String, List<String>> results = new LinkedHashMap<String, List<String>>();
        for(String line : lines)
        {
            // The commas between %[depends_on]CXp entries are removed, so "P Q, R" splits into P,
            // Q and R, with P used as the key.
            String[] parts = line.replace(CommonUtils.COMMA,EMPTY_STRING).split(" ");
            // parts[0] is the composite baseline, parts[1..] are the baselines it depends on.
            if(parts.length >= 2)
            {
                // Only lines with at least two tokens reach here. Shorter lines produce no entry.
                List<String> partsList = new ArrayList<String>(Arrays.asList(parts));
                String key = partsList.remove(0);

                // One extra lsbl per composite baseline resolves its member baselines to universal
                // selectors.
                List<String> memberBaselineUSels = executeBatched
                    (
                        feedback,
                        Arrays.asList("lsbl", "-fmt", "%[universal_selector]p\\n"),
                        partsList
                    );

                results.put(key, memberBaselineUSels);
            }
        }
        return results;
    }


    /**
     * @param baselineSelector
     * @param feedback
     * @return the ClearCase selector for the stream in which the baseline
     *         was created.
     * @throws WvcmException
     */
    public String getCreationStreamSel(String baselineSelector, SrvcFeedback feedback) throws WvcmException{
        String streamName = ctProvider.execute(feedback, "describe", "-fmt", "%[bl_stream]p", baselineSelector);
        // bl_stream yields only the stream name, so it is qualified with the baseline's own vob.
        return ObjSelUtils.formatSelector("stream", streamName, ObjSelUtils.getObjSelVobSel(baselineSelector));
    }


    /**
     * Returns the lines of "lsvtree -all" for the specified element.
     *
     * @param pname
     * @param feedback
     * @return
     * @throws WvcmException
     */
    public List<String> getVersionTreeAllLines(String pname, SrvcFeedback feedback) throws WvcmException{
        IPath path = new Path(pname);
        // For example, "/vobs/a/f.c" runs lsvtree in "/vobs/a" with the operand "f.c".
        IPath parentPath = path.removeLastSegments(1);

        return ctProvider.executeGetValues
            (
                feedback,
                parentPath.toOSString(),
                new CommandResult.ResultBehaviorFlags(),
                "lsvtree",
                "-all",
                path.lastSegment()
            );
    }


    public static class VersionHistoryEntry
    {
        public final String mtype; // the element type

        public final String universalSelector;

        public final String creationDate;
        public final String groupUser;
        public final String versionName;
        public final String predVersionName;
        public final String activityName;
        public final List<String> merges;
        public final String comment;

        // creates a version summary with the specified data.
        public VersionHistoryEntry(String mtype, String universalSelector, String versionName, String predVersionName, String creationDate, String groupUser, String activityName, List<String> merges, String comment)
        {
            this.mtype = mtype;
            this.universalSelector = universalSelector;
            this.creationDate = creationDate;
            this.groupUser = groupUser;
            this.versionName = versionName;
            this.predVersionName = predVersionName;
            this.activityName = activityName;
            this.merges = merges;
            this.comment = comment;
        }
    }


    public VersionHistoryEntry getVersionHistoryEntryForAVersion(String pname, boolean findActivities, SrvcFeedback feedback) throws WvcmException
    {
        List<VersionHistoryEntry> results = getVersionHistoryEntries(pname, findActivities, new String[] {"describe"},  feedback);

        // A describe of one version must produce exactly one entry. Zero entries, for instance for
        // a kind the parser drops, or more than one fails the assertion.
        Assert.isTrue(results != null && results.size() == 1, "Version History Entry for a describe command has to be 1");

        return results.get(0);
    }


    public List<VersionHistoryEntry> getVersionHistoryEntries(String pname, boolean findActivities, SrvcFeedback feedback) throws WvcmException {

        return getVersionHistoryEntries(pname, findActivities, new String[] {"lshistory", "-nco"},  feedback);
    }


    private List<VersionHistoryEntry> getVersionHistoryEntries(String pname, boolean findActivities, String[] ctSubCommands, SrvcFeedback feedback) throws WvcmException{
        IPath path = new Path(pname);
        // The element is named relative to its parent directory, which becomes the working
        // directory of the command.
        IPath parentPath = path.removeLastSegments(1);

        String changeSetCommentFormat = CTInitArgUtils.getChangeSetCommentFormatOption(ctInitArgs);

        String firstPart = findActivities ? VERSION_HISTORY_FMT_W_ACT_FIRST_PART : VERSION_HISTORY_FMT_FIRST_PART;

        String format;
        // By default the comment part is "%Vn", the COLON constant and "%Nc". The init-arg format
        // replaces only that part. In both cases "$#!" closes the text opened by the "!#$" that
        // ends firstPart.
        if (changeSetCommentFormat==null) {
            format = new StringBuilder(firstPart).append("%Vn").append(" ").append(CommonUtils.COLON).append(" ").append("%Nc").append("$#!\\n").toString();
        } else {
            format = new StringBuilder(firstPart).append(changeSetCommentFormat).append("$#!\\n").toString();
        }

        List<String> ctArgs = new ArrayList<String>(Arrays.asList(ctSubCommands));
        ctArgs.add("-fmt");
        ctArgs.add(format);
        ctArgs.add(path.lastSegment());

        List<String> lines = ctProvider.executeGetValues
            (
                feedback,
                parentPath.toOSString(),
                new CommandResult.ResultBehaviorFlags(feedback, CommandResult.ResultBehaviorFlags.Kind.WARN_VOB_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.WARN_NTTYPE_SID_NOT_SUPPORTED),
                ctArgs.toArray(new String[0])
            );

        List<VersionHistoryEntry> results = getVersionHistoryEntries(lines, findActivities);

        return results;
    }


    public List<VersionHistoryEntry> getVersionHistoryEntries(List<String> lines, boolean activities) throws WvcmException
    {
        int count = lines.size();
        List<VersionHistoryEntry> results = new ArrayList<CCaseLib.VersionHistoryEntry>(count);
        // This must equal the number of bar-separated fields before the "!#$" marker in the
        // format. VERSION_HISTORY_FMT_FIRST_PART has eight, so adding or removing a field there
        // means changing this count.
        int maxParts=8; //number of fields in format
        if ( activities ) maxParts++; //with activity, one more

        for (int i = 0; i < count; i++)
        {
            String line = lines.get(i);

            // The limit of maxParts+1 keeps every bar after the last fixed field inside
            // parts[maxParts], so a comment that contains '|' stays whole. A line with fewer than
            // maxParts pieces is rejected below.
            String[] parts = line.split("\\|", maxParts+1);
            if (parts.length < maxParts)
            {
                throw new IllegalStateException(NLS.bind("Could not parse into {0} or more parts, only {1}.  line: {2}", Arrays.asList(maxParts, parts.length, line)));
            }

            String[] comment = new String[1];
            // getComment returns the index the loop continues from, so i may jump forward here.
            // Any lines it reports as consumed are never parsed as entries of their own.
            i = getComment(i, parts[maxParts], lines, comment); //look for a comment, put it in comment[0] element
            //of the array, at the end of the current line we are processing.

            String mtype = parts[0];

            if ( mtype.equals("branch") )
            {
                // parts[maxParts-2] is the %[locked]p field. Only obsolete branches become
                // entries, and they carry null merges. Branches in any other lock state, and kinds
                // that are neither branch nor version, are dropped.
                if( parts[maxParts-2].equals("obsolete"))
                {
                    VersionHistoryEntry e = new VersionHistoryEntry
                        (
                            mtype,
                            parts[1],
                            parts[2],
                            parts[3],
                            parts[4],
                            parts[5], //user
                            activities ? parts[6] : EMPTY_STRING, //oid Activity
                            null,
                            comment[0]
                        );
                    results.add(e);
                }
            }
            else if (mtype.endsWith("version"))   //parts[0] e.g. version, directory version, link version
            {
                //may well have comment at the end of the line/string

                if ("version".equals(mtype))
                {
                    mtype = "version";
                }
                else if ("directory version".equals(mtype))
                {
                    mtype = "directory version";
                }
                else if ("derived object version".equals(mtype))
                {
                    mtype = "derived object version";
                }

                // parts[maxParts-1] is the %[hlink:Merge]p field in both variants of the format,
                // with or without the activity.
                List<String> merges = parseMerges(parts[maxParts-1]);

                //Copy parts[1..n] into the strings!
                char[] buffer;
                // Fields 1 to maxParts-2 are rebuilt from fresh char arrays, so each stored String
                // is its own copy of just those characters.
                for(int j=1; j<maxParts-1; j++)
                {
                    buffer = parts[j].toCharArray(); //copy!
                    parts[j] = String.valueOf(buffer);
                }

                // parts[6] is the activity only when activities is true. Without it, index 6 holds
                // the lock state, which is not stored.
                VersionHistoryEntry e = new VersionHistoryEntry
                    (
                        mtype,
                        parts[1],
                        parts[2],
                        parts[3],
                        parts[4],
                        parts[5], //user
                        activities ? parts[6] : EMPTY_STRING, //oid Activity
                        merges,
                        comment[0]
                    );

                results.add(e);
            }
        }
        return results;
    }


    public List<String> getHistorySince(String elemUSel, String since, SrvcFeedback feedback) throws WvcmException{
        // lshistory -nco -fmt %m|%o -since given_time elemUSel

        String format = "%m|%o\n";

        return ctProvider.executeGetValues
            (
                feedback,
                null, // cwd
                new CommandResult.ResultBehaviorFlags(feedback, CommandResult.ResultBehaviorFlags.Kind.WARN_VOB_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.WARN_NTTYPE_SID_NOT_SUPPORTED),
                "lshistory",
                "-nco",
                "-fmt", format,
                "-since", since,
                elemUSel
            );
    }


    // This method parses the rest of the string (when merge objects are involved)
    // and returns the paths of the incoming merges
    public static List<String> parseMerges(String mergesString){
        List<String> results = new ArrayList<String>();
        java.util.regex.Matcher m = MERGE_PATTERN.matcher(mergesString);
        while (m.find()){
            String arrowInfo = m.group(1);
            // Only incoming arrows ("<-") are kept. The path in group 2 is returned in portable
            // form with '/' separators.
            if(arrowInfo.contains("<-")){
                IPath svPath = new Path(m.group(2));
                results.add(svPath.toPortableString());
            }
        }
        return results;
    }


    /**
     *
     * @param vobTag
     * @param brtypeNames
     * @param isObsolete
     * @return
     */
    public Map<String, String> getBranchTypesByLockState(String vobTag, List<String> brtypeNames, boolean isObsolete, SrvcFeedback feedback) throws WvcmException
    {
        //convert simple brtype names into fully-qualified ones
        List<String> brtypeObjSels = new ArrayList<String>(brtypeNames.size());
        for (String brtypeName : brtypeNames)
        {
            // Each simple name is qualified as a brtype in vobTag before the lookup.
            brtypeObjSels.add(ObjSelUtils.formatSelector("brtype", brtypeName, vobTag));
        }
        return getObjectsByLockState(brtypeObjSels, isObsolete, feedback);
    }



    /**
     * Looks up the specified streams by lock state.
     *
     * @param streamSelectors
     * @param isObsolete
     * @return
     * @throws WvcmException
     */
    private Map<String, String> getStreamsByLockState(List<String> streamSelectors, boolean isObsolete, SrvcFeedback feedback) throws WvcmException
    {
        return getObjectsByLockState(streamSelectors, isObsolete, feedback);
    }


    private Map<String, String> getObjectsByLockState(List<String> objSels, boolean isObsolete, SrvcFeedback feedback) throws WvcmException {
    	Map<String, String> objTypes = new HashMap<String, String>();
    	// Each output line is "name|selector|lock", and the result maps name to universal
    	// selector.
    	List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("describe", "-fmt", "%n|%[universal_selector]p|%[locked]p\\n"));
    	List<String> lines = executeBatched(feedback, null, new CommandResult.ResultBehaviorFlags(feedback, CommandResult.ResultBehaviorFlags.Kind.WARN_VOB_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.TROUBLE_FINDING_GLOBAL_DEFINITION), cleartoolArgs, objSels);
		
		int count = lines.size();	
		for (int i = 0; i < count; i++) {
			String line = lines.get(i);
			String[] parts = line.split("\\|");
			// Each line needs three '|' fields. Lines are kept only when their lock state matches
			// isObsolete.
			if((isObsolete && parts[2].equals("obsolete")) || (!isObsolete && !parts[2].equals("obsolete"))) {
				objTypes.put(parts[0], parts[1]);
			}
		}
		
		return objTypes;
	    }

	
    public Map<String, String> getStreamSelectors(
    		String vobTag, List<String> brtypeNames, SrvcFeedback feedback) throws WvcmException {
    	
		List<String> brtypeObjSels = new ArrayList<String>(brtypeNames.size());
		for (String brtypeName : brtypeNames)
			brtypeObjSels.add(ObjSelUtils.formatSelector("brtype", brtypeName, vobTag));
		List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("describe"));
		List<String> lines = executeBatched(feedback, null, new CommandResult.ResultBehaviorFlags(feedback, CommandResult.ResultBehaviorFlags.Kind.WARN_VOB_NOT_FOUND, CommandResult.ResultBehaviorFlags.Kind.TROUBLE_FINDING_GLOBAL_DEFINITION), cleartoolArgs, brtypeObjSels);
		
    	Map<String, String> streamSelToBrTypeMap = new HashMap<String, String>();
    	String brType = null;
    	for (String line : lines) {
    		Matcher brTypeM = brTypePtn.matcher(line);
    		if (brTypeM.find())
				brType = brTypeM.group(1);
			else {
				Matcher streamM = streamPtn.matcher(line);
				if (streamM.find()) {
					String streamSelector = streamM.group(1);
					streamSelToBrTypeMap.put(streamSelector, brType);
				}
			}
    	}

    	return streamSelToBrTypeMap;
    }

	
	private class Cache {

        private final Map<String, String> cache = new HashMap<String, String>();

        private List<String> get(String keyPrefix, List<String> keys) {
            List<String> result = new ArrayList<String>(keys.size());
            // The flag is read on every call, so turning caching off hides existing entries
            // without removing them.
            if (cachingEnabled) {
	            for (String key : keys) {
	                String realKey = (null == keyPrefix) ? key : (keyPrefix + key);
	                if (!cache.containsKey(realKey)) {
	                    // This is all or nothing: if any key is missing, the result is empty
	                    // rather than partial. It is also empty when caching is off.
	                    result.clear();
	                    break;
	                }
					result.add(cache.get(realKey));
	            }
            }
            return result;
        }

        private String get(String keyPrefix, String key) {
            if (!cachingEnabled) {
				return null;
			} else if (null == keyPrefix) {
				return cache.get(key);
            } else {
				return cache.get(keyPrefix + key);
			}
        }

        private void put(String keyPrefix, List<String> keys, List<String> values) {
            if (cachingEnabled) {
	            Iterator<String> it = keys.iterator();

	            for (String value : values) {
					if (!it.hasNext()) {
						// Surplus values throw only after the earlier pairs are already stored.
						// Surplus keys are silently ignored.
						throw new IllegalArgumentException("Number of keys does not match number of values");
					}
					String key = it.next();
					if (null == keyPrefix) {
						cache.put(key, value);
					} else {
						cache.put(keyPrefix + key, value);
					}
	            }
            }
        }

        private void put(String keyPrefix, String key, String value) {
        	// Null is rejected even with caching off, so a null from get always means absent or
        	// disabled, never a cached null.
        	if (null == value) {
				throw new IllegalArgumentException("Attempt to cache null value");
			}
            if (cachingEnabled) {
	            if (null == keyPrefix) {
					cache.put(key, value);
				} else {
					cache.put(keyPrefix + key, value);
				}
            }
        }

        private boolean containsKey(String keyPrefix, String key) {
            boolean contains = false;
            if (cachingEnabled) {
	            String searchKey = key;
	            if (null != keyPrefix) {
					searchKey = keyPrefix + key;
				}
	            if (cache.containsKey(searchKey)) {
					contains = true;
				}
            }
            return contains;
        }
    }


        public static class InvisiblePathname {

        private final String basePathSegment;
        private final String[] leafNames;
        private final String[] tempLeafNames;
        private final String[] versionExts;
        private int visibleIndex = 0;

        public InvisiblePathname(String pathname, String delimiter) {
            pathname = CommonUtils.canonicalizePathname(pathname);

            // The base path is everything before the leaf that carries the first '@@'.
            // The remainder alternates leaf names and their version extensions.
            int separatorPos;
            // The pathname must contain "@@" with a '/' somewhere before it, or substring throws.
            // For example, "/v/d@@/D/1/f@@/D/2" with delimiter "D" gives base "/v", leaf names [d,
            // f] and version extensions ["/D/1", "/D/2"].
            String basePathSegment = pathname.substring(0, pathname.indexOf("@@"));
            separatorPos = basePathSegment.lastIndexOf(CommonUtils.FWDSLASH);
            this.basePathSegment = basePathSegment.substring(0, separatorPos);
            pathname = pathname.substring(separatorPos + 1);
            pathname = pathname.replace("@@", new String());

            List<String> leafNamesList = new ArrayList<String>();
            List<String> versionExtsList = new ArrayList<String>();
            String[] segments = pathname.split(CommonUtils.FWDSLASH);
            String versionExt = null;
            for (int i = (segments.length - 1); (i >= 0); i--) {
                String segment = segments[i];

                // procede from right to left, accumulating version extended string.
                // until! we come upon the delimiter (e.g., CHECKEDOUT). This
                // terminates the version extended string and indicates next element is
                // the leaf name.
                String newPath = CommonUtils.FWDSLASH + segment;
                versionExt = (versionExt != null) ? newPath + versionExt : newPath;
                if (delimiter.equals(segment)) {
                    versionExtsList.add(0, versionExt.toString());
                    // The segment just left of the delimiter is the leaf name. The extra decrement
                    // skips it, so the scan resumes on the previous leaf's version. Anything left
                    // of the leftmost leaf name is dropped.
                    leafNamesList.add(0, segments[--i]);
                    versionExt = null; // reset for next dir
                }
            }

            this.leafNames = leafNamesList.toArray(new String[0]);
            this.versionExts = versionExtsList.toArray(new String[0]);
            this.tempLeafNames = new String[leafNamesList.size()];
            assert this.leafNames.length == this.versionExts.length;
        }

        public void makeChildVisible() {
            this.visibleIndex++;
        }

        public boolean hasDescendant() {
            // This is true while visibleIndex still points at a leaf; makeChildVisible can move it
            // past the end.
            if (this.visibleIndex < this.leafNames.length)
				return true;
            return false;
        }

        public boolean isLast() {
            if (this.visibleIndex == (this.leafNames.length - 1))
				return true;
            return false;
        }

        /** Returns the name of the visible segment as a string */
        public String visiblePathname() {
            return visiblePathname(this.visibleIndex);
        }

        /**
         * Returns the name of the parent segment as a string. Returns an empty
         * string if called when there IS no parent.
         */
        public String parentPathname() {
            // At the first leaf there is no parent, so this returns an empty string.
            return (this.visibleIndex > 0) ? visiblePathname(this.visibleIndex - 1) : new String();
        }

        /**
         * Leaves 0 through upUntil are appended to the base, with any temporary names substituted.
         */
        private String visiblePathname(int upUntil) {
            String path = this.basePathSegment;
            for (int i = 0; i <= upUntil; i++) {
                path = path + CommonUtils.FWDSLASH + leafName(i);
            }
            return path.toString();
        }

        /**
         * This always uses the real leaf names and version extensions, even after
         * assignUniqueLeafName.
         */
        public String originalPathname() {
            StringBuilder buf = new StringBuilder(this.basePathSegment);

            for (int i = 0; (i <= this.visibleIndex); i++) {
                buf.append(CommonUtils.FWDSLASH).append(this.leafNames[i]).append("@@");
                buf.append(this.versionExts[i]);
            }
            return buf.toString();
        }

        public String leafName() {
            return leafName(this.visibleIndex);
        }

        private String leafName(int i) {
            // A null entry means no temporary name was assigned, so the real leaf name is used.
            return (null != this.tempLeafNames[i]) ? this.tempLeafNames[i] : this.leafNames[i];
        }

        public void assignUniqueLeafName() {
            this.tempLeafNames[this.visibleIndex] = CommonUtils.uniquifier(false);
        }
        }


    public Set<String> getObsoleteBranchTypes(String vobTag, Set<String> brtypeNames, SrvcFeedback feedback) throws WvcmException {
    	// The cache maps a branch type name to its obsolete flag. It is not keyed by vobTag, so a
    	// name looked up in one vob answers for the same name in another until
    	// clearObsoleteBranchTypes runs.
    	Set<String> _branchTypeCache = _branchTypeAllCache.keySet();
    	if (!_branchTypeCache.containsAll(brtypeNames)) {
    		// only look up branch types not yet cached
    		List<String> subBrtypeNames = new ArrayList<String>();
    		for (String brtypeName : brtypeNames) {
    			if (!_branchTypeAllCache.containsKey(brtypeName)) {
    				subBrtypeNames.add(brtypeName);
    			}
    		}
    		Map<String, String> obsoleteBranchTypes = getBranchTypesByLockState(vobTag, subBrtypeNames, true, feedback);
    		for (String subBrtypeName : subBrtypeNames) {
    			_branchTypeAllCache.put(subBrtypeName, obsoleteBranchTypes.keySet().contains(subBrtypeName));
    		}
    		if (!obsoleteBranchTypes.isEmpty()) {
    			printObjects(obsoleteBranchTypes.keySet(), Messages.CCaseLib_INFO_VERSIONS_EXIST_ON_OBSOLETE_BRANCH_TYPES, feedback);
    		}

    		// a branch type guarded by an obsolete stream counts as obsolete too
    		Map<String, String> streamSelToBrTypeMap = getStreamSelectors(vobTag, subBrtypeNames, feedback);
    		if (!streamSelToBrTypeMap.isEmpty()) {
    			List<String> streamSelectors = new ArrayList<String>(streamSelToBrTypeMap.keySet());
    			Map<String, String> obsoleteStreamInfo = getStreamsByLockState(streamSelectors, true, feedback);
    			Set<String> obsoleteStreamNames = obsoleteStreamInfo.keySet();
    			if (!obsoleteStreamNames.isEmpty()) {
    				printObjects(obsoleteStreamNames, Messages.CCaseLib_INFO_VERSIONS_EXIST_ON_OBSOLETE_STREAMS, feedback);
    			}
    			for (Map.Entry<String, String> entry : streamSelToBrTypeMap.entrySet()) {
    				String streamUSel = entry.getKey();
    				String streamName = ObjSelUtils.getObjSelName(streamUSel);
    				if (obsoleteStreamNames.contains(streamName)) {
    					String brType = streamSelToBrTypeMap.get(streamUSel);
    					// The stream pass only ever sets the flag to true. It never clears a
    					// result from the lock-state pass.
    					_branchTypeAllCache.put(brType, true);
    				}
    			}
    		}
    	}

    	Set<String> _obsoleteBranchTypeCache = new HashSet<String>();
    	for (String brtypeName : brtypeNames) {
    		Boolean isObsolete = _branchTypeAllCache.get(brtypeName);
    		// Every requested name is in the cache by now, because each one missing on entry was
    		// stored above.
    		if (isObsolete) {
    			_obsoleteBranchTypeCache.add(brtypeName);
    		}
    	}
    	return _obsoleteBranchTypeCache;
    }


    public void clearObsoleteBranchTypes() throws WvcmException {
    	this._branchTypeAllCache.clear();
    }

    
    private void printObjects(Set<String> objNames, String msgFmt, SrvcFeedback feedback) {
        StringBuffer sb = new StringBuffer();
        for (String objName : objNames) {
            sb.append(objName);
            sb.append(",");
        }
        // This removes the trailing comma. The set must be non-empty, which the callers check.
        sb.deleteCharAt(sb.length()-1);
        feedback.notifyActive(NLS.bind(msgFmt, sb.toString()));
    }


    class TempVisiblePath {

        private final String viewTag;
        private final String parentPath;
        private final String leafName;
        private final boolean restoreOnlyLeaf;

        TempVisiblePath(String viewTag, String parentPath, String leafName, boolean restoreOnlyLeaf) {
            this.viewTag = viewTag;
            this.parentPath = parentPath;
            this.leafName = leafName;
            this.restoreOnlyLeaf = restoreOnlyLeaf;
        }

        public void restore(String delimiter, SrvcFeedback feedback) throws WvcmException {

            // Either only the leaf name is removed from the parent, or the whole parent checkout
            // is undone.
            if (restoreOnlyLeaf) {
				removeName(parentPath, leafName, feedback);
			} else {
				restoreAll(delimiter, feedback);
			}
        }

        // Cancels the checkout of the parent directory and removes the branch
        // left holding only version 0, unless it is the delimiter branch itself
        private void restoreAll(String delimiter, SrvcFeedback feedback) throws WvcmException {
            uncheckout(parentPath, feedback);
            String xName = getExtendedName(viewTag, parentPath, feedback);

            String branchName = null;
            // Both separators are accepted because the extended name may use either.
            if (xName.endsWith("\\0"))
				branchName = xName.substring(0, xName.lastIndexOf("\\0"));
            else if (xName.endsWith("/0"))
				branchName = xName.substring(0, xName.lastIndexOf("/0"));

            if (branchName != null) {
                // A branch named by the delimiter directly after "@@" is kept. For example,
                // "f@@/D/0" keeps "f@@/D", while "f@@/main/D/0" removes "f@@/main/D".
                if (!branchName.matches(".*@@[\\\\/]" + delimiter +"$")) {
					removeBranch(branchName, feedback);
				}
            }
        }
    }


    private static class LabelAttribute {
        private final String labelAttribute;
        private final int value;

        private LabelAttribute(String labelAndAttribute, int value) {
            this.labelAttribute = labelAndAttribute;
            this.value = value;
        }

        /**
         * Validate the label attribute value for the specified label type.
         * 
         * @param labelAndAttribute
         *        Label attribute
         * @param baseCcSubVobCompName
         *         Name of the Base ClearCase subvob component, or null if not
         *         applicable.
         * @param allBaseCcSubVobCompNames
         *         All Base ClearCase subvob components in the root vob.
         */
        public static LabelAttribute validateLabelAttributeInfo(String baseCcSubVobCompName, List<String> allBaseCcSubVobCompNames,
            String labelAndAttribute) throws WvcmException {
            String[] tokens = labelAndAttribute.split("\\|");

            String labelTypeName = null;
            int attributeValue = -1;

            // Anything other than exactly "label|value" with a non-empty value yields -1. Note
            // that split drops trailing empty fields.
            if (tokens.length == 2 && tokens[1].length() > 0) {
                labelTypeName = tokens[0];

                // Decoding happens before splitting, so "%3B" and "%40" act as separators, and "+"
                // becomes a space.
                String token = getDecodedAttrValue(tokens[1]);
                if (baseCcSubVobCompName != null) {
					boolean foundAtSign = false;
					for (String v : token.split(SEMICOLON)) {
						String[] split = v.split(ATSIGN);
						if (split.length > 2) {
							throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE_VALUE, v, labelTypeName), WvcmException.ReasonCode.FORBIDDEN);
						}
						if (split.length > 1) {
							foundAtSign = true;

							String name = split[1];
							// Only the first entry for this component counts; later entries for it
							// are ignored.
							if (baseCcSubVobCompName.equals(name) && (attributeValue < 0)) {
								String valueString = split[0];
								attributeValue = lookupIntValue(valueString, labelTypeName);
							} else if (!allBaseCcSubVobCompNames.contains(name)){
								throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_UNRECOGNIZED_SUBVOB_COMP_NAME, name, labelTypeName), 
									WvcmException.ReasonCode.FORBIDDEN);
							}
						}
					}
					
					// Only a value with no '@' anywhere is parsed whole. For example, "5@A;7@B"
					// with component B gives 7, and "7" gives 7. If there are '@' entries but none
					// for this component, the value stays -1.
					if (!foundAtSign) {
						// no at-sign, use the whole value
						attributeValue = lookupIntValue(token, labelTypeName);
					}
                } else {
					
                	// use label attribute value for non sub-vob branch type
                	attributeValue = lookupIntValue(token, labelTypeName);
                }
            }
            return new LabelAttribute(labelAndAttribute, attributeValue);
        }
        
        private int getValue() {
            return this.value;
        }

        private String getLabelAttribute() {
            return this.labelAttribute;
        }

        private static String getDecodedAttrValue(String token) {
            int valLength = token.length();
            boolean leadingQuote = token.charAt(0) == '"';
            boolean trailingQuote = token.charAt(valLength - 1) == '"';
            String value = token.substring(leadingQuote ? 1 : 0, trailingQuote ? (valLength - 1) : valLength);
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Should never get here!
                throw new IllegalStateException("Unexpected UnsupportedEncodingException decoding characters with UTF-8");
            }
        }
        
        private static int lookupIntValue(String token, String labelTypeName) throws WvcmException {
        	int attributeValue = -1;
			try {
				attributeValue = Integer.parseInt(token);
			} catch (NumberFormatException e) {
				throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE_VALUE, token, labelTypeName), 
					WvcmException.ReasonCode.FORBIDDEN);
			}
			// Negatives are rejected so that -1 stays reserved for "no value".
			if (attributeValue < 0) {
				throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_INVALID_ATTRIBUTE_VALUE, token, labelTypeName), 
						WvcmException.ReasonCode.FORBIDDEN);
            }
			return attributeValue;
        }
    }
}
