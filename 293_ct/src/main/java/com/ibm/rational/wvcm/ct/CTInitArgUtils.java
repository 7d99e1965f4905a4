package com.ibm.rational.wvcm.ct;

import java.util.Map;

/**
 * Static accessors over a shared Map<String, String> of init arguments. The map is read and
 * written in place, so a setter affects every holder of the same map. String getters return null
 * for an absent key and boolean getters return false. Numeric getters return a default when the
 * key is absent and throw NumberFormatException on text that does not parse.
 */
public class CTInitArgUtils
{
   /**
    * This is the prefix of most keys below, so changing it renames every stored key and stops maps
    * built with the old names from being read. Keys under the com.ibm.team.connector.scm prefix
    * are not affected.
    */
   public static final String CLEARCASE_NAMESPACE = "com.ibm.rational.wvcm.ct";

   // Key name for storing state location string (staging location).
   private static final String STG_LOC_KEY = CLEARCASE_NAMESPACE + ".STG_LOC";

   // Maximum number of providers (cleartool session)
   public static final String PROVIDER_CACHE_MAX_SIZE_KEY = "com.ibm.rational.wvcm.ct."
         + "PROVIDER_MAX_CACHE_SIZE";

   // Key name for storing login name in cleartool uses
   private static final String CC_LOGIN_NAME_KEY = CLEARCASE_NAMESPACE + ".CLEARCASE_LOGIN_NAME";

   // Key name for storing CLEARQUEST_DBSET_NAME.
   private static final String CQ_DBSET_NAME_KEY = CLEARCASE_NAMESPACE + ".CLEARQUEST_DBSET_NAME";

   // Key name for storing CLEARQUEST_USERDB_NAME.
   private static final String CQ_USERDB_NAME_KEY = CLEARCASE_NAMESPACE + ".CLEARQUEST_USERDB_NAME";

   // Key name for storing the ClearQuest login name
   private static final String CQ_LOGIN_NAME_KEY = CLEARCASE_NAMESPACE + ".CLEARQUEST_LOGIN_NAME";

   // Component Vob tag key
   public static final String COMPVOB_TAG_KEY_NAME = "COMPONENT_VOB_TAG";
   /**
    * The full key is the namespace plus the public bare name, giving
    * "com.ibm.rational.wvcm.ct.COMPONENT_VOB_TAG". Callers that only know the bare name must add
    * the prefix themselves.
    */
   private static final String COMPVOB_TAG_KEY = CLEARCASE_NAMESPACE + "." + COMPVOB_TAG_KEY_NAME;

   public static final String COMPVOB_TAG_PREFIX_KEY_NAME = "COMPONENT_VOB_TAG_PREFIX";
   /**
    * Unlike the plain component VOB tag key, this full key is public, so callers can use it
    * directly as well as through getCompVobTagPrefix.
    */
   public static final String COMPVOB_TAG_PREFIX_KEY =
         CLEARCASE_NAMESPACE + "." + COMPVOB_TAG_PREFIX_KEY_NAME;

   // Key name for storing host machine name in CQ webimport.
   private static final String HOST_KEY = CLEARCASE_NAMESPACE + ".HOST";

   // Key name for storing hpath required by the CQ webimport script.
   private static final String HPATH_KEY = CLEARCASE_NAMESPACE + ".HPATH";

   // Key name for storing gpath required by the CQ webimport script.
   private static final String GPATH_KEY = CLEARCASE_NAMESPACE + ".GPATH";

   // Key name to indicate whether a triple set (create activity, update
   // tasks, checkin tasks) should be used instead of the complete set (create
   // activity, update tasks, edit tasks, checkin tasks -q)
   private static final String USE_TRIPLE_SET_KEY = CLEARCASE_NAMESPACE + ".TRIPLE_SET";

   // Key name for storing maximum lengths of commands created by ccengine.
   private static final String MAX_CT_CMD_LEN_KEY = CLEARCASE_NAMESPACE + ".MAX_CT_CMD_LEN";

   // Key name for storing the minimum execution time to trigger an export to
   // the activity log of commands used by the CC engine.
   private static final String REPORT_ACTIVITY_MORE_THAN = CLEARCASE_NAMESPACE
         + ".REPORT_ACTIVITY_MORE_THAN";

   // Key name for storing locale string (language).
   private static final String LOCALE_KEY = CLEARCASE_NAMESPACE + ".LOCALE";

   // Key name for storing uca xml export action name
   private static final String CQ_UCM_RECORD_ACTION_KEY = CLEARCASE_NAMESPACE
         + ".CLEARQUEST_UCM_RECORD_ACTION";

   // Key name for storing command line switch that will dump the environment
   private static final String DUMP_ENV_KEY = CLEARCASE_NAMESPACE + ".DUMP_ENV";

   // Key name for the check-in comment to be used on all CC versions created
   // during the import of a ChangeSet.
   private static final String CI_COMMENT_KEY = CLEARCASE_NAMESPACE + ".CHECKIN_COMMENT";

   // Key name for the subvob tag to be used with UCM Streams when creating new
   // feeds.
   private static final String UCM_SUBVOB_TAG_KEY = "com.ibm.team.connector.scm.UCM_SUBVOB_TAG";

   // Key name for storing the option to create a CC version from an old exported version
   // when the only difference with the new exported version is the comments. 
   public static final String SYNC_CC_VERSION_COMMENTS_KEY = CLEARCASE_NAMESPACE
         + ".SYNC_CC_VERSION_COMMENTS";

   // Key name for the setting when cleartool trace triggers needs to be used.
   private static final String CLEARCASE_TRACE_TRIGGERS_KEY = CLEARCASE_NAMESPACE
         + ".CLEARCASE_TRACE_TRIGGERS";

   /**
    * This key has no namespace prefix, unlike most keys here, so it matches a bare
    * "VERSION_STRING" entry in the map.
    */
   private static final String CLEARCASE_VERSION_STRING = "VERSION_STRING";

   // key name of the character set to be used for commands (cleartool) 
   public static final String CHARACTER_SET_FOR_COMMANDS = CLEARCASE_NAMESPACE
         + ".CHARACTER_SET_FOR_COMMANDS";

   // Key name for the option that selects how change set comments are imported.
   private static final String CHANGE_SET_COMMENT_FORMAT_OPTION_KEY = CLEARCASE_NAMESPACE
         + ".CHANGE_SET_COMMENT_FORMAT_OPTION";

   // Key name for the maximum number of versions added to on/off zip. This
   // parameter is used to avoid exceeding the maximum number of entries in a zip file.
   public static final String MAX_VERSION_PER_DATA_ZIP = CLEARCASE_NAMESPACE
         + ".MAX_VERSION_PER_DATA_ZIP";

   // Property name that rules the maximum size of a data.zip file in bytes.
   public static final String MAX_DATA_ZIP_FILE_SIZE = CLEARCASE_NAMESPACE
         + ".MAX_DATA_ZIP_FILE_SIZE";

   // Key name for the maximum size of a compressed file added to on/off zip. This
   // parameter is used to avoid exceeding the maximum size of an entry in a compressed file.
   public static final String MAX_UNCOMPRESSED_FILE_SIZE_IN_ZIP = CLEARCASE_NAMESPACE
         + ".MAX_UNCOMPRESSED_FILE_SIZE_IN_ZIP";

   // Key name for the maximum number of versions of a file
   // that is recommend to be added to on/off zip.
   // Files that have more versions will display a warning
   // about performance issues in the log
   public static final String MAX_RECOMMENDED_VERSIONS_PER_FILE = CLEARCASE_NAMESPACE
         + ".MAX_RECOMMENDED_VERSIONS_PER_FILE";

   // Ignores the timestamp of the previous export. 
   // This property should only be used to fix an existing export.
   public static final String IGNORE_PREVIOUS_EXPORT_TIMESTAMP =
         CLEARCASE_NAMESPACE + ".IGNORE_PREVIOUS_EXPORT_TIMESTAMP";

   // Stream script directory name
   public static final String IA_STREAM_SCRIPT_DIR_BASENAME = "STREAM_SCRIPT_DIR";

   // Install location key name
   public static final String IA_INSTALL_LOCATION_BASENAME = "INSTALL_LOCATION";

   // Key name for stream filter
   private static final String STREAM_FILTER_KEY = CLEARCASE_NAMESPACE + ".STREAM_FILTER";

   // View tag used for accessing resources in a development stream.
   private static final String INT_VIEW_TAG_KEY = CLEARCASE_NAMESPACE + ".INT_VIEW_TAG";

   // Key name for storing the CC view tag
   private static final String VIEW_TAG_KEY = CLEARCASE_NAMESPACE + ".VIEW_TAG";

   // Key name for storing the tag for the PVOB
   private static final String PVOB_TAG_KEY = CLEARCASE_NAMESPACE + ".PVOB_TAG";

   // Private key indicating the tag for the SClink
   private static final String SC_VOB_TAG_KEY = "com.ibm.team.connector.scm.SC_VOB_TAG";

   // Key name for indicating cleartools should be kept
   // running between commands (if supported)
   private static final String KEEP_ALIVE_KEY = CLEARCASE_NAMESPACE + ".KEEP_ALIVE_KEY";

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // STATE LOCATION: STG_LOC
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getStgLoc(Map<String, String> args)
   {
      // Returns null when the key is absent; no default is applied.
      return args.get(STG_LOC_KEY);
   }

   public static void setStgLoc(Map<String, String> args, String stgLoc)
   {
      // Replaces any earlier value stored under the same key.
      args.put(STG_LOC_KEY, stgLoc);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // LOGIN NAME IN CC: CLEARCASE_LOGIN_NAME
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getCCLoginName(Map<String, String> args)
   {
      String ccLoginName = args.get(CC_LOGIN_NAME_KEY);
      return ccLoginName;
   }

   public static void setCCLoginName(Map<String, String> args, String ccLoginName)
   {
      args.put(CC_LOGIN_NAME_KEY, ccLoginName);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // STREAM FILTER: STREAM_FILTER_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getStreamFilter(Map<String, String> args)
   {
      return args.get(STREAM_FILTER_KEY);
   }

   public static void setStreamFilter(Map<String, String> args, String streamFilter)
   {
      args.put(STREAM_FILTER_KEY, streamFilter);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // VIEW TAG KEY: VIEW_TAG_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getViewTag(Map<String, String> args)
   {
      return args.get(VIEW_TAG_KEY);
   }

   public static void setViewTag(Map<String, String> args, String viewTag)
   {
      args.put(VIEW_TAG_KEY, viewTag);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // Integration VIEW TAG KEY: INT_VIEW_TAG_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getIntViewTag(Map<String, String> args)
   {
      return args.get(INT_VIEW_TAG_KEY);
   }

   public static void setIntViewTag(Map<String, String> args, String intViewTag)
   {
      args.put(INT_VIEW_TAG_KEY, intViewTag);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // PVOB TAG KEY: PVOB_TAG_KEY , used by SCLink
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getPvobTag(Map<String, String> args)
   {
      return args.get(PVOB_TAG_KEY);
   }

   public static void setPvobTag(Map<String, String> args, String pvobTag)
   {
      args.put(PVOB_TAG_KEY, pvobTag);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // COMPONENT_VOB TAG KEY: COMPVOB_TAG_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getCompVobTag(Map<String, String> args)
   {
      return args.get(COMPVOB_TAG_KEY);
   }

   public static void setCompVobTag(Map<String, String> args, String compVobTag)
   {
      args.put(COMPVOB_TAG_KEY, compVobTag);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // COMPONENT_VOB TAG PREFIX KEY: COMPVOB_TAG_PREFIX_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getCompVobTagPrefix(Map<String, String> args)
   {
      return args.get(COMPVOB_TAG_PREFIX_KEY);
   }

   public static void setCompVobTagPrefix(Map<String, String> args, String compVobTagPrefix)
   {
      args.put(COMPVOB_TAG_PREFIX_KEY, compVobTagPrefix);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // HOST KEY: HOST
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   // value to be used for host machine name in CQ webimport.
   public static final String getHost(Map<String, String> args)
   {
      String host = args.get(HOST_KEY);
      return host;
   }

   /**
    * Sets the value to be used for host machine name in CQ webimport.
    *
    * @param args The argument map being modified.
    * @param host The host name.
    */
   public static void setHost(Map<String, String> args, String host)
   {
      args.put(HOST_KEY, host);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // HPATH KEY: HPATH
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   // value to be used for host path in CQ webimport.
   public static final String getHpath(Map<String, String> args)
   {
      String hpath = args.get(HPATH_KEY);
      return hpath;
   }

   /**
    * Sets the value to be used for host path in CQ webimport.
    *
    * @param args The argument map being modified.
    * @param hpath The host path.
    */
   public static void setHpath(Map<String, String> args, String hpath)
   {
      args.put(HPATH_KEY, hpath);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // GPATH KEY: GPATH
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   // value to be used for gpath in CQ webimport.
   public static final String getGpath(Map<String, String> args)
   {
      String gpath = args.get(GPATH_KEY);
      return gpath;
   }

   /**
    * Sets the value to be used for gpath in CQ webimport.
    *
    * @param args The argument map being modified.
    * @param gpath The gpath.
    */
   public static void setGpath(Map<String, String> args, String gpath)
   {
      args.put(GPATH_KEY, gpath);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // USE TRIPLE SET KEY: USE_TRIPLE_SET_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final boolean useTripleSet(Map<String, String> args)
   {
      // The key text ends in ".TRIPLE_SET", not ".USE_TRIPLE_SET". If it is absent, or holds any
      // text other than "true", this reads as false.
      Boolean retObj = getBooleanValue(args, USE_TRIPLE_SET_KEY);
      return retObj.booleanValue();
   }

   public static final void setUseTripleSet(Map<String, String> args, boolean value)
   {
      // Boolean.toString writes exactly "true" or "false", which getBooleanValue reads back
      // unchanged.
      args.put(USE_TRIPLE_SET_KEY, Boolean.toString(value));
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // MAX CMD LEN KEY: MAX_CT_CMD_LEN_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final int getMaxCmdLen(Map<String, String> args)
   {
      // Zero is returned when the key is absent, so callers cannot tell an unset length from an
      // explicit 0.
      return getIntegerValue(args, MAX_CT_CMD_LEN_KEY, 0).intValue();
   }

   public static final void setMaxCmdLen(Map<String, String> args, int value)
   {
      args.put(MAX_CT_CMD_LEN_KEY, Integer.toString(value));
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // KEEP ALIVE KEY: KEEP_ALIVE_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final boolean keepAlive(Map<String, String> args)
   {
      // The key text ends in ".KEEP_ALIVE_KEY", so a setting named only ".KEEP_ALIVE" is not seen
      // and this reads as false.
      Boolean retObj = getBooleanValue(args, KEEP_ALIVE_KEY);
      return retObj.booleanValue();
   }

   public static final void setKeepAlive(Map<String, String> args, boolean value)
   {
      args.put(KEEP_ALIVE_KEY, Boolean.toString(value));
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // PROVIDER_CACHE_MAX_SIZE: PROVIDER_CACHE_MAX_SIZE_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final int getProviderCacheMaxSize(Map<String, String> args)
   {
      // The stored key text is "com.ibm.rational.wvcm.ct.PROVIDER_MAX_CACHE_SIZE", with MAX before
      // CACHE, unlike the constant name. Outside settings must match that string. When the key is
      // absent this returns 0.
      return getIntegerValue(args, PROVIDER_CACHE_MAX_SIZE_KEY, 0).intValue();
   }

   public static final void setProviderCacheMaxSize(Map<String, String> args, int value)
   {
      // String.valueOf(int) writes plain decimal text, which getIntegerValue parses back to the
      // same value.
      args.put(PROVIDER_CACHE_MAX_SIZE_KEY, String.valueOf(value));
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // CQ LOGIN NAME: CQ_LOGIN_NAME_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getCQLoginName(Map<String, String> args)
   {
      return args.get(CQ_LOGIN_NAME_KEY);
   }

   /**
    * sets the value for  CLEARQUEST_LOGIN_NAME 
    *
    * @param args The argument map being modified.
    * @param cqLoginName value for  CLEARQUEST_LOGIN_NAME 
    */
   public static void setCQLoginName(Map<String, String> args, String cqLoginName)
   {
      args.put(CQ_LOGIN_NAME_KEY, cqLoginName);
   }
   
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // CQ DBSET NAME: CQ_DBSET_NAME_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getCQDbsetName(Map<String, String> args)
   {
      return args.get(CQ_DBSET_NAME_KEY);
   }

   /**
    * sets the value for  CLEARQUEST_DBSET_NAME 
    *
    * @param args The argument map being modified.
    * @param cqDbsetName value for  CLEARQUEST_DBSET_NAME 
    */
   public static void setCQDbsetName(Map<String, String> args, String cqDbsetName)
   {
      args.put(CQ_DBSET_NAME_KEY, cqDbsetName);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // CQ USERDB NAME: CQ_USERDB_NAME_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getCQUserdbName(Map<String, String> args)
   {
      return args.get(CQ_USERDB_NAME_KEY);
   }

   /**
    * sets the value for  CLEARQUEST_USERDB_NAME
    *
    * @param args The argument map being modified.
    * @param cqUserdbName value for  CLEARQUEST_USERDB_NAME
    */
   public static void setCQUserdbName(Map<String, String> args, String cqUserdbName)
   {
      args.put(CQ_USERDB_NAME_KEY, cqUserdbName);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // REPORT ACTIVITY MORE THAN KEY: REPORT_ACTIVITY_MORE_THAN
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getFeedbackCmdMinDurationValue(Map<String, String> args)
   {
      // Returned as raw text, or null when absent, even though the setter takes an int. Parsing,
      // and any failure of it, is left to the caller.
      return args.get(REPORT_ACTIVITY_MORE_THAN);
   }

   /**
    * sets the value for when a report record of the activity should be logged.
    *
    * @param args The argument map being modified.
    * @param value value for when a report record of the activity should be
    *   logged.
    */
   public static final void setFeedbackCmdMinDurationValue(Map<String, String> args, int value)
   {
      // Stored as decimal text, and the getter hands that text back unparsed.
      args.put(REPORT_ACTIVITY_MORE_THAN, String.valueOf(value));
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // LOCALE: LOCALE_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   /**
    * Returns the value of the language parameter.
    *
    * @param args The argument map holding parameters.
    * @return The value for locale ,null if not specified
    */
   public static final String getLocale(Map<String, String> args)
   {
      return args.get(LOCALE_KEY);
   }

   /**
    * Sets the value of the language parameter.
    *
    * @param args The argument map being modified.
    * @param locale The value for locale.
    */
   public static void setLocale(Map<String, String> args, String locale)
   {
      args.put(LOCALE_KEY, locale);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // UCM Record Action KEY: CQ_UCM_RECORD_ACTION_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   /**
    * Returns the value of the parameter.
    *
    * @param args The argument map holding parameters.
    * @return The value for uca xml import action name ,null if not specified
    */
   public static final String getCQUCMRecordAction(Map<String, String> args)
   {
      return args.get(CQ_UCM_RECORD_ACTION_KEY);
   }

   /**
    * Sets the value of the  parameter.
    *
    * @param args The argument map being modified.
    * @param recordState The value for uca xml import action name
    */
   public static void setCQUCMRecordAction(Map<String, String> args, String recordState)
   {
      args.put(CQ_UCM_RECORD_ACTION_KEY, recordState);
   }

   /**
    * Returns the name of the stream script directory.
    *
    * @param args The argument map holding parameters.
    * @return The value for STREAM_SCRIPT_DIR ,null if not specified.
    */

   public static String getStreamScriptDirectory(Map<String, String> args)
   {
      // Read from the bare key "STREAM_SCRIPT_DIR" with no namespace prefix. Returns null when
      // absent.
      return args.get(IA_STREAM_SCRIPT_DIR_BASENAME);
   }

   public static String getInstallLocation(Map<String, String> args)
   {
      // Also a bare key, "INSTALL_LOCATION", without the namespace prefix. Returns null when
      // absent.
      return args.get(IA_INSTALL_LOCATION_BASENAME);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--
   // DUMP ENV:  DUMP_ENV_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   // If set to 'true' the environment is dumped.
   public static final boolean getDumpEnv(Map<String, String> args)
   {
      // Only "true", in any case and trimmed, turns this on; "1" or "yes" leave it off.
      Boolean retObj = getBooleanValue(args, DUMP_ENV_KEY);
      return retObj.booleanValue();
   }

   public static void setDumpEnv(Map<String, String> args, boolean value)
   {
      args.put(DUMP_ENV_KEY, Boolean.toString(value));
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--
   //  CI_COMMENT_KEY: CI_COMMENT_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   /**
    * - Check-in comment is the value  to be used on all CC versions
    * created during the import of a ChangeSet. 
    */
   public static final String getCheckinComment(Map<String, String> args)
   {
      return args.get(CI_COMMENT_KEY);
   }

   public static void setCheckinComment(Map<String, String> args, String value)
   {
      args.put(CI_COMMENT_KEY, value);
   }

   public static String getSyncCCVersionComments(Map<String, String> args)
   {
      // Kept as raw text, not parsed as a boolean. Returns null when absent.
      return args.get(SYNC_CC_VERSION_COMMENTS_KEY);
   }

   public static void setSyncCCVersionComments(Map<String, String> args, String syncCCVersionComments)
   {
      args.put(SYNC_CC_VERSION_COMMENTS_KEY, syncCCVersionComments);
   }

   //--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // Change set comment format options
   
   public static String getChangeSetCommentFormatOption(Map<String, String> args)
   {
      // Raw option text, null when absent. No allowed values are checked here.
      return args.get(CHANGE_SET_COMMENT_FORMAT_OPTION_KEY);
   }

   public static void setChangeSetCommentFormatOption(Map<String, String> args,
   String changeSetCommentFormatOption)
   {
      args.put(CHANGE_SET_COMMENT_FORMAT_OPTION_KEY, changeSetCommentFormatOption);
   }

  
   //--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // MAX VERSION PER DATA ZIP
    
   /**
    * Sets the maximum number of versions added to on/off zip. This
    * parameter is used to avoid exceeding the maximum number of entries in a zip file.
    *
    * @param args The argument map being modified.
    * @param maxVersionPerDataZip The maximum number of versions added to on/off zip. 
    */
   public static void setMaxVersionPerDataZip(Map<String, String> args,
         long maxVersionPerDataZip)
   {
      // Stored as decimal text, which getLongValue reads back exactly, including values above the
      // int range.
      args.put(MAX_VERSION_PER_DATA_ZIP, String.valueOf(maxVersionPerDataZip));
   }
   
   /**
    * Returns the maximum number of versions added to on/off zip. This
    * parameter is used to avoid exceeding the maximum number of entries in a zip file.
    * The default value is 65535.
    *
    * @param args The argument map holding parameters
    * @return The value for the maximum number of versions added to on/off zip. 
    */
   public static long getMaxVersionPerDataZip(Map<String, String> args)
   {
      // 65535 is 2^16 − 1, the largest entry count the classic zip format can record. A present
      // but non-numeric value throws NumberFormatException rather than returning it.
      long maxVersionPerDataZip = CTInitArgUtils.getLongValue(args,
            MAX_VERSION_PER_DATA_ZIP, 65535L).longValue();
      return maxVersionPerDataZip;
   }
   
   //--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // MAX DATA ZIP FILE SIZE
    
   /**
    * Sets the maximum size of a data.zip file in bytes. 
    *
    * @param args The argument map being modified.
    * @param maxDataZipFileSize The maximum size of a data.zip file in bytes. 
    */
   public static void setMaxDataZipFileSize(Map<String, String> args,
         long maxDataZipFileSize)
   {
      // Stored as decimal text. Values above 2147483647 survive because the getter parses a long.
      args.put(MAX_DATA_ZIP_FILE_SIZE, String.valueOf(maxDataZipFileSize));
   }
   
   /**
    * Returns the maximum size of a data.zip file in bytes. 
    * Default 4194304000 bytes.
    *
    * @param args The argument map holding parameters
    * @return The maximum size of a data.zip file in bytes. 
    */
   public static long getMaxDataZipFileSize(Map<String, String> args)
   {
      // 4194304000 is 4000 × 1024 × 1024 bytes, that is 4000 MiB. It is above Integer.MAX_VALUE,
      // so it needs the long literal and the long reader; an int would overflow.
      long maxDataZipFileSize = CTInitArgUtils.getLongValue(args,
            MAX_DATA_ZIP_FILE_SIZE, 4194304000L).longValue();
      return maxDataZipFileSize;
   }
   
   //--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // MAX UNCOMPRESSED FILE SIZE IN ZIP

   /**
    * Sets the maximum size of a compressed file added to on/off zip. This
    * parameter is used to avoid exceeding the maximum size of an entry in a compressed file.
    * Default 4Gb (bytes)
    *
    * @param args The argument map being modified.
    * @param maxDataZipFileSize The maximum size of a compressed file added to on/off zip. 
    */
   public static void setMaxUncompressedFileSizeInZip(Map<String, String> args,
         long maxDataZipFileSize)
   {
      args.put(MAX_UNCOMPRESSED_FILE_SIZE_IN_ZIP, String.valueOf(maxDataZipFileSize));
   }
   
   /** 
    * Returns the maximum size of a compressed file added to on/off zip. This
    * parameter is used to avoid exceeding the maximum size of an entry in a compressed file.
    * The default value is set to 4294967296 bytes
    *
    * @param args The argument map holding parameters
    * @return The value for the maximum size of a compressed file added to on/off zip. 
    */
   public static long getMaxUncompressedFileSizeInZip(Map<String, String> args)
   {
      // 4294967296 is 2^32 bytes, 4 GiB, one more than the largest value an unsigned 32-bit field
      // holds. It does not fit an int, hence the long literal.
      long maxUncompressedFileSizeInZip = CTInitArgUtils.getLongValue(args,
            MAX_UNCOMPRESSED_FILE_SIZE_IN_ZIP, 4294967296L).longValue();
      return maxUncompressedFileSizeInZip;
   }
   
   //--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // MAX RECOMMENDED VERSIONS PER FILE

   /**
    * Sets the maximum number of versions of a file that is 
    * recommend to be added to on/off zip. Files that have more versions will display 
    * a warning about performance issues in the log.
    *
    * @param args The argument map being modified.
    * @param maxRecommendedVersionsPerFile The maximum number of versions of a file  
    * that is recommend to be added to on/off zip.
    * The default value is set to 10000.
    */
   public static void setMaxRecommendedVersionsPerFile(Map<String, String> args,
         long maxRecommendedVersionsPerFile)
   {
      args.put(MAX_RECOMMENDED_VERSIONS_PER_FILE, String.valueOf(maxRecommendedVersionsPerFile));
   }
   
   /**
    * Returns the maximum number of versions of a file that is 
    * recommend to be added to on/off zip. Files that have more versions will display 
    * a warning about performance issues in the log.
    * The default value is set to 10000.
    *
    * @param args The argument map holding parameters
    * @return The value for the maximum number of versions of a file that is 
    * recommend to be added to on/off zip. 
    */

   public static long getMaxRecommendedVersionsPerFile(Map<String, String> args)
   {
      // A present but non-numeric value throws NumberFormatException rather than returning 10000.
      long maxRecommendedVersionsPerFile = CTInitArgUtils.getLongValue(args,
            MAX_RECOMMENDED_VERSIONS_PER_FILE, 10000L).longValue();
      return maxRecommendedVersionsPerFile;
   }
   
   //--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // IGNORE PREVIOUS EXPORT TIMESTAMP

   /**
    * Sets the boolean that indicates if the current export needs to ignore the timestamp
    * of the previous export. This property should only be used to fix an existing export.  
    * 
    * The default value is false.
    *
    * @param args The argument map being modified.
    * @param ignoreTimestampOfPreviousExport The boolean that indicates if the current export 
    * needs to ignore the timestamp of the previous export. 
    */
   public static void setIgnorePreviousExportTimestamp(Map<String, String> args,
         boolean ignoreTimestampOfPreviousExport)
   {
      // String.valueOf(boolean) writes "true" or "false", which ignorePreviousExportTimestamp
      // reads back. An absent key reads as false.
      args.put(IGNORE_PREVIOUS_EXPORT_TIMESTAMP, String.valueOf(ignoreTimestampOfPreviousExport));
   }
   
   /**
    * Returns the boolean that indicates if the current export needs to ignore the   
    * timestamp of the previous export. This property should only be used to fix an 
    * existing export.  
    * 
    * The default value is false.
    *
    * @param args The argument map holding parameters
    * @return The value that indicates if the current export needs to ignore   
    * the timestamp of the previous export. 
    */
   public static boolean ignorePreviousExportTimestamp(Map<String, String> args)
   {
      boolean ignoreTimestampOfPreviousExport = CTInitArgUtils.getBooleanValue(args,
            IGNORE_PREVIOUS_EXPORT_TIMESTAMP).booleanValue();
      return ignoreTimestampOfPreviousExport;
   }


   
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--
   //   TRACE TRIGGERS : CLEARCASE_TRACE_TRIGGERS_KEY
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--

   // If set to 'true'  results of trigger scripts is saved in the log
   // directory.
   public static final boolean traceTriggers(Map<String, String> args)
   {
      // Same rule as the other flags: absent or any text other than "true" reads as false.
      Boolean retObj = getBooleanValue(args, CLEARCASE_TRACE_TRIGGERS_KEY);
      return retObj.booleanValue();
   }

   public static void setTraceTriggers(Map<String, String> args, boolean value)
   {
      args.put(CLEARCASE_TRACE_TRIGGERS_KEY, Boolean.toString(value));
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // CC Version: value
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final void setCcVersionString(Map<String, String> args, String value)
   {
      // The key is not namespaced, so this writes over any entry named "VERSION_STRING" already in
      // the map.
      args.put(CLEARCASE_VERSION_STRING, value);
   }

   public static final String getCcVersionString(Map<String, String> args)
   {
      // Returns null when absent.
      return args.get(CLEARCASE_VERSION_STRING);
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // CHARSET
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getCharSet(Map<String, String> args)
   {
      // This key lives under the com.ibm.team.connector.scm prefix, not CLEARCASE_NAMESPACE. The
      // same literal is returned by getCharSetKeyName, so both must change together.
      String value = args.get("com.ibm.team.connector.scm.CHARACTER_SET");
      if (value == null)
      {
         // Unlike the other getters, a missing character set is an error rather than null. Callers
         // get IllegalStateException, so the key must be in the map before this is called.
         throw new IllegalStateException("the parameter CharacterSet must not be null");
      }
      return value;
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==
   // boolean attribute
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==

   private static final Boolean getBooleanValue(Map<String, String> args, String key)
   {
      String booleanString = args.get(key);
      if (booleanString != null)
      {
         // Trimming lets a value with blanks around it, such as "true " with a trailing space,
         // still count as true.
         booleanString = booleanString.trim();
      }
      // Only the text "true", in any letter case and after trimming, yields true. Null, empty,
      // "yes", "1" and any other text all yield false. So a missing key reads as false and this
      // method never returns null. For example, " TRUE " gives true and "on" gives false.
      return Boolean.valueOf(Boolean.toString(true).equalsIgnoreCase(booleanString));
   }

   private static final Integer getIntegerValue(Map<String, String> args, String key, int defaultValue)
   {
      // The default is used only when the key is absent. A key that is present with unparsable
      // text never falls back to it.
      Integer result = Integer.valueOf(defaultValue);

      String intString = args.get(key);
      if (intString != null)
      {
         // Unlike the boolean reader, the text is not trimmed. " 5", "", "abc" or a number outside
         // the int range make Integer.valueOf throw NumberFormatException to the caller instead of
         // falling back to the default.
         result = Integer.valueOf(intString);
      }

      return result;
   }
   
   private static final Long getLongValue(Map<String, String> args, String key, long defaultValue)
   {
      Long result = Long.valueOf(defaultValue);

      String longString = args.get(key);
      if (longString != null)
      {
         // Same rule as the integer reader: untrimmed, empty or out-of-range text throws
         // NumberFormatException rather than returning the default.
         result = Long.valueOf(longString);
      }

      return result;
   }

   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==
   //
   // Accessors for the key names.
   //
   // --==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==--==

   public static final String getStgLocKeyName()
   {
      // The key-name accessors let code outside this class build or inspect the map without access
      // to the private constants.
      return STG_LOC_KEY;
   }

   public static final String getCCLoginNameKeyName()
   {
      return CC_LOGIN_NAME_KEY;
   }

   public static final String getChangeSetCommentFormatOptionKeyName()
   {
      return CHANGE_SET_COMMENT_FORMAT_OPTION_KEY;
   }

   public static final String getStreamFilterKeyName()
   {
      return STREAM_FILTER_KEY;
   }

   public static final String getViewTagKeyName()
   {
      return VIEW_TAG_KEY;
   }

   public static final String getIntViewTagKeyName()
   {
      return INT_VIEW_TAG_KEY;
   }

   public static final String getPvobKeyName()
   {
      return PVOB_TAG_KEY;
   }

   public static String getScVobKeyName()
   {
      // This key and the UCM subvob key use the com.ibm.team.connector.scm prefix rather than
      // CLEARCASE_NAMESPACE, and this class offers only their names, not accessors for their
      // values.
      return SC_VOB_TAG_KEY;
   }

   public static String getUcmSubVobKeyName()
   {
      return UCM_SUBVOB_TAG_KEY;
   }

   public static final String getCompVobKeyName()
   {
      return COMPVOB_TAG_KEY;
   }

   public static final String getUseTripleSetKeyName()
   {
      return USE_TRIPLE_SET_KEY;
   }

   public static final String getMaxCmdLenName()
   {
      return MAX_CT_CMD_LEN_KEY;
   }

   public static final String getKeepAliveKeyName()
   {
      return KEEP_ALIVE_KEY;
   }

   public static final String getCQLoginNameKeyName()
   {
      return CQ_LOGIN_NAME_KEY;
   }

   public static final String getCQDbsetNameKeyName()
   {
      return CQ_DBSET_NAME_KEY;
   }

   public static final String getCQUserdbNameKeyName()
   {
      return CQ_USERDB_NAME_KEY;
   }

   public static final String getHostKeyName()
   {
      return HOST_KEY;
   }

   public static final String getHpathKeyName()
   {
      return HPATH_KEY;
   }

   public static final String getGpathKeyName()
   {
      return GPATH_KEY;
   }

   public static final String getLocaleKeyName()
   {
      return LOCALE_KEY;
   }

   public static final String getCQUCMRecordActionKeyName()
   {
      return CQ_UCM_RECORD_ACTION_KEY;
   }

   public static final String getCharSetKeyName()
   {
      // Must stay equal to the literal read in getCharSet, since it is not a shared constant.
      return "com.ibm.team.connector.scm.CHARACTER_SET";
   }

   public static final String getCharSetForCommandsKeyName()
   {
      return CHARACTER_SET_FOR_COMMANDS;
   }
}
