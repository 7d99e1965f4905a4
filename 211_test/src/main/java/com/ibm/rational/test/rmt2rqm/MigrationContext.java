/*
 * Holds the settings for one migration session as static fields, so every caller in the process
 * reads and writes the same single set of values through the paired Get/Set methods. SetDefaults
 * puts every field back to its initial value and is the way to start a fresh session. The
 * repository URL is the only value normalised on the way in; all other setters store what they are
 * given as is.
 */
package com.ibm.rational.test.rmt2rqm;

import java.net.URL;

/**
 * This class represents the overall migration context for one migration session.
 * Common settings such as: Migrating a project or single script, the Rqm repository credentials
 * and URL, the migration items should be retrieved from this context.
 */

public class MigrationContext {
	
	// Overwrite options
	public static final int OVERWRITE_YES_TO_ALL = 0; // Without Prompt
	public static final int OVERWRITE_NO_TO_ALL = 1; // Without Prompt
	public static final int OVERWRITE_PROMPT = 2; // Overwrite artifact ?
	
	/**
	 * All fields are static and unsynchronised, so any code that changes them affects every later
	 * reader in the process.
	 */
	private static boolean m_migrationInProgress = false;
	private static boolean m_migrateProject = false;
	private static String m_rqmRepositoryUrl = null;	
	private static String m_rqmRepositoryLogin = null;
	private static String m_rqmRepositoryPassword = null;
	private static boolean m_convertReuseToKeywords = false;
	private static boolean m_convertGroupToSteps = false;
	private static String[] m_migrationItems = null;
	private static boolean m_useLoginAsOwner = false;
	/**
	 * Starts at OVERWRITE_PROMPT; the int is stored unchecked, so only the three constants above
	 * carry a meaning.
	 */
	private static int m_overwriteAllArtifacts = OVERWRITE_PROMPT;
	private static boolean m_migrateVpAsExpected = false;
	private static String m_migrateVpDescriptionText = "";
	/**
	 * The only boolean that defaults to true; SetDefaults restores that value.
	 */
	private static boolean m_validateCreateActions = true;
	
	/**
	 * Each setter is called with the same value the field starts with, so after this call the
	 * context equals a freshly loaded class; the repository URL ends up null because
	 * SetRepositoryUrl(null) fails to parse.
	 */
	public static void SetDefaults() {
		SetConvertReuseToKeywords(false);
		SetMigrateProject(false);
		SetMigrationInProgress(false);
		SetMigrationItems(null);
		SetRepositoryLogin(null);
		SetRepositoryPassword(null);
		SetRepositoryUrl(null);
		SetUseLoginAsOwner(false);
		SetOverwriteAllArtifacts(OVERWRITE_PROMPT);
		SetConvertGroupToSteps(false);
		SetMigrateVpAsExpected(false);
		SetMigrateVpDescriptionText("");
		SetValidateCreateActions(true);
	}
	
	public static int GetOverwriteAllArtifacts() {
		return m_overwriteAllArtifacts;
	}
	
	public static void SetOverwriteAllArtifacts(int overwriteArtifacts) {
		m_overwriteAllArtifacts = overwriteArtifacts;
	}
	
	public static String[] GetMigrationItems() {
		return m_migrationItems;
	}
	
	public static void SetMigrationItems(String[] migrationItems) {
		m_migrationItems = migrationItems;
	}

	public static boolean GetUseLoginAsOwner() {
		return m_useLoginAsOwner;
	}
	
	public static void SetUseLoginAsOwner(boolean loginAsOwner) {
		m_useLoginAsOwner = loginAsOwner;
	}
	
	public static boolean GetConvertReuseToKeywords() {
		return m_convertReuseToKeywords;
	}
	
	public static void SetConvertReuseToKeywords(boolean reuseToKeywords) {
		m_convertReuseToKeywords = reuseToKeywords;
	}

	public static boolean GetConvertGroupToSteps() {
		return m_convertGroupToSteps;
	}
	
	public static void SetConvertGroupToSteps(boolean groupToSteps) {
		m_convertGroupToSteps = groupToSteps;
	}

	public static boolean GetMigrationInProgress() {
		return m_migrationInProgress;
	}
	
	public static void SetMigrationInProgress(boolean status) {
		m_migrationInProgress = status;
	}
	
	public static boolean GetMigrateProject() {
		return m_migrateProject;
	}
	
	public static void SetMigrateProject(boolean status) {
		m_migrateProject = status;
	}
	
	public static String GetRepositoryUrl() {
		return m_rqmRepositoryUrl;
	}
	
	/**
	 * Rebuilds the URL from protocol, host, port and path only, so user info, query and fragment
	 * are dropped, and always ends it with "/".
	 */
	public static void SetRepositoryUrl(String url) {
		try {
			URL u = new URL(url);
			m_rqmRepositoryUrl = u.getProtocol() + "://" + u.getHost() + ":" + (u.getPort() == -1 ? u.getDefaultPort() : u.getPort()) + u.getPath();
			if (!m_rqmRepositoryUrl.endsWith("/"))
				m_rqmRepositoryUrl += "/";
		} catch (Exception e) {
			// A null or unparseable URL clears the stored value instead of keeping the previous
			// one.
			m_rqmRepositoryUrl = null;
		}
	}
	
	public static String GetRepositoryLogin() {
		return m_rqmRepositoryLogin;
	}
	
	public static void SetRepositoryLogin(String login) {
		m_rqmRepositoryLogin = login;
	}
	
	public static String GetRepositoryPassword() {
		return m_rqmRepositoryPassword;
	}
	
	public static void SetRepositoryPassword(String password) {
		m_rqmRepositoryPassword = password;
	}
	
	public static boolean GetMigrateVpAsExpected() {
		return m_migrateVpAsExpected;
	}
	
	public static void SetMigrateVpAsExpected(boolean b) {
		m_migrateVpAsExpected = b;
	}
	
	public static String GetMigrateVpDescriptionText() {
		return m_migrateVpDescriptionText;
	}
	
	public static void SetMigrateVpDescriptionText(String s) {
		m_migrateVpDescriptionText = s;
	}
	
	public static boolean GetValidateCreateActions() {
		return m_validateCreateActions;
	}
	
	public static void SetValidateCreateActions(boolean b) {
		m_validateCreateActions = b;
	}
}
