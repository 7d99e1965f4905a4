package com.ibm.rqm.appscan.common;

/**
 * This class represents several constants that is used throughout the project,
 * along with some inner classes
 */
public final class Constants
{
	/**
	 * The database version value to check against
	 */
	public static final int Check_DbVersion = 928;

	/**
	 * Contains constants for the column names returned in result sets
	 */
	public static final class DbColumns
	{
		/**
		 * The name of the "Action" column
		 */
		public static final String Action = "Action"; //$NON-NLS-1$
		/**
		 * The name of the "ActivityId" column
		 */
		public static final String ActivityId = "ActivityId"; //$NON-NLS-1$
		/**
		 * The name of the "CompletedIteration" column
		 */
		public static final String CompletedIteration = "CompletedIteration"; //$NON-NLS-1$
		/**
		 * The name of the "Contact" column
		 */
		public static final String Contact = "Contact"; //$NON-NLS-1$
		/**
		 * The name of the "Content" column
		 */
		public static final String Content = "Content"; //$NON-NLS-1$
		/**
		 * The name of the "CurrentIteration" column
		 */
		public static final String CurrentIteration = "CurrentIteration"; //$NON-NLS-1$
		/**
		 * The name of the "Description" column
		 */
		public static final String Description = "Description"; //$NON-NLS-1$
		/**
		 * The name of the "FolderId" column
		 */
		public static final String FolderId = "FolderId"; //$NON-NLS-1$
		/**
		 * The name of the "FolderItemId" column
		 */
		public static final String FolderItemId = "FolderItemId"; //$NON-NLS-1$
		/**
		 * The name of the "Id" column
		 */
		public static final String Id = "Id"; //$NON-NLS-1$
		/**
		 * The name of the "IssueTitle" column
		 */
		public static final String IssueTitle = "IssueTitle"; //$NON-NLS-1$
		/**
		 * The name of the "LastUpdated" column
		 */
		public static final String LastUpdated = "LastUpdated"; //$NON-NLS-1$
		/**
		 * The name of the "Name" column
		 */
		public static final String Name = "Name"; //$NON-NLS-1$
		/**
		 * The name of the "OptionId" column
		 */
		public static final String OptionId = "OptionId"; //$NON-NLS-1$
		/**
		 * The name of the "OwnerId" column
		 */
		public static final String OwnerId = "OwnerId"; //$NON-NLS-1$
		/**
		 * The name of the "ErrorMsgId" column
		 */
		public static final String ErrorMsgId = "ErrorMsgId"; //$NON-NLS-1$
		/**
		 * The name of the "ErrorMsgParam" column
		 */
		public static final String ErrorMsgParam = "ErrorMsgParam"; //$NON-NLS-1$
		/**
		 * The name of the "StartDate" column
		 */
		public static final String StartDate = "StartDate"; //$NON-NLS-1$
		/**
		 * The name of the "State" column
		 */
		public static final String State = "State"; //$NON-NLS-1$
		/**
		 * The name of the "TestPolicyId" column
		 */
		public static final String TestPolicyId = "TestPolicyId"; //$NON-NLS-1$
		/**
		 * The name of the "TestURL" column
		 */
		public static final String TestURL = "TestURL"; //$NON-NLS-1$
		/**
		 * The name of the "Type" column
		 */
		public static final String Type = "Type"; //$NON-NLS-1$
		/**
		 * The name of the "UserId" column
		 */
		public static final String UserId = "UserId"; //$NON-NLS-1$
	}

	/**
	 * Contains constants for the names of elements used in JSON
	 */
	public static final class JSONElements
	{
		/**
		 * Path element for activities
		 */
		public static final String Activity = "activity"; //$NON-NLS-1$
		/**
		 * Path element for iterations
		 */
		public static final String Iteration = "iteration"; //$NON-NLS-1$
		/**
		 * Path element for jobs
		 */
		public static final String Job = "job"; //$NON-NLS-1$
		/**
		 * Parameter used to uniquely identify an AppScan job
		 */
		public static final String JobId = "jobId"; //$NON-NLS-1$
		/**
		 * Parameter for the user id
		 */
		public static final String UserId = "userId"; //$NON-NLS-1$
		/**
		 * Name of the job return map
		 */
		public static final String JobReturn = "jobReturn"; //$NON-NLS-1$
		/**
		 * Element used to store the last RQM Page ID that was processed
		 */
		public static final String LastPageId = "lastPageId"; //$NON-NLS-1$
		/**
		 * Element used to store the last RQM Vulnerability ID that was processed
		 */
		public static final String LastVulnId = "lastVulnId"; //$NON-NLS-1$
		/**
		 * Name for the owner parameter from RQM
		 */
		public static final String OwnerId = "OwnerId"; //$NON-NLS-1$
		/**
		 * Name for the user from RQM
		 */
		public static final String UserName = "UserName"; //$NON-NLS-1$
		/**
		 * Name for the full name from RQM
		 */
		public static final String FullName = "FullName"; //$NON-NLS-1$
		/**
		 * Path element for reports
		 */
		public static final String Report = "report"; //$NON-NLS-1$
		/**
		 * Parameter used to uniquely identify an AppScan report
		 */
		public static final String ReportId = "reportId"; //$NON-NLS-1$
		/**
		 * Path element for report packs
		 */
		public static final String ReportPack = "reportpack"; //$NON-NLS-1$
		/**
		 * Parameter used to uniquely identify an AppScan report pack
		 */
		public static final String ReportPackId = "reportPackId"; //$NON-NLS-1$
		/**
		 * Name of the report return map
		 */
		public static final String ReportReturn = "reportReturn"; //$NON-NLS-1$
		/**
		 * Path element for results
		 */
		public static final String Results = "results"; //$NON-NLS-1$
		/**
		 * Path element for URLs
		 */
		public static final String Urls = "urls"; //$NON-NLS-1$
		/**
		 * Path element for vulnerabilities
		 */
		public static final String Vulnerabilities = "vulnerabilities"; //$NON-NLS-1$
		/**
		 * Parameter used to store issue counts
		 */
		public static final String IssueCount = "issue_count"; //$NON-NLS-1$
		/**
		 * Parameter used to store severity
		 */
		public static final String Severity = "severity"; //$NON-NLS-1$
		/**
		 * Parameter used to store base URL
		 */
		public static final String BaseUrl = "baseUrl"; //$NON-NLS-1$
		/**
		 * Parameter used to store database version
		 */
		public static final String DatabaseVersion = "DatabaseVersion"; //$NON-NLS-1$
		/**
		 * Parameter used to store stored procedure version
		 */
		public static final String StoredProcedureVersion = "StoredProcedureVersion"; //$NON-NLS-1$
		/**
		 * Parameter used to store whether Client matches Server
		 */
		public static final String ClientMatchesServer = "ClientMatchesServer"; //$NON-NLS-1$
		/**
		 * Parameter used to store whether Database version is valid
		 */
		public static final String IsValidDatabaseVersion = "IsValidDatabaseVersion"; //$NON-NLS-1$
		/**
		 * Command used to check the version between client and server
		 */
		public static final String CheckDatabaseVersion = "CheckDatabaseVersion"; //$NON-NLS-1$
		/**
		 * Template Name
		 */
		public static final String TemplateName = "templateName"; //$NON-NLS-1$
		/**
		 * Severity Threshold
		 */
		public static final String SeverityThreshold = "severityThreshold"; //$NON-NLS-1$
		/**
		 * Log Count
		 */
		public static final String LogCount = "logCount"; //$NON-NLS-1$
		/**
		 * Duplicate Pages Count
		 */
		public static final String DuplicatePagesCount = "DuplicatePagesCount"; //$NON-NLS-1$
		/**
		 * Non Parsed Page Count
		 */
		public static final String NonParsedPageCount = "NonParsedPageCount"; //$NON-NLS-1$
		/**
		 * Page Count
		 */
		public static final String PageCount = "PageCount"; //$NON-NLS-1$
		/**
		 * Pages Scanned
		 */
		public static final String PagesScanned = "PagesScanned"; //$NON-NLS-1$
		/**
		 * Security Entities Tested
		 */
		public static final String SecEntitiesTested = "SecEntitiesTested"; //$NON-NLS-1$
		/**
		 * Security Entities Count
		 */
		public static final String SecEntitiesCount = "SecEntitiesCount"; //$NON-NLS-1$
		/**
		 * Name for the scan name parameter
		 */
		public static final String Name = "Name"; //$NON-NLS-1$
		/**
		 * Folder ID parameter
		 */
		public static final String FolderId = "FolderId"; //$NON-NLS-1$

	}

	/**
	 * Values that can exist in a folder or the database
	 */
	public static final class Values
	{
		/**
		 * Neither a db record or folder has been created
		 */
		public static final int NoObjectId = 0;
		/**
		 * A folder record has been created but not a db record
		 */
		public static final int FolderId = 1;
		/**
		 * Existing Folder, Id is invalid
		 */
		public static final int InvalidObjectId = -1;
		/**
		 * Template Folder
		 */
		public static final int TemplateFolderId = 2;
	}

	/**
	 * Percents used for progress indicator
	 */
	public static final class PercentProgress
	{
		/**
		 * There is nothing currently being done in the job
		 */
		public static final int Starting = 5;
		/**
		 * There is work currently being done in the job
		 */
		public static final int Running = 10;
		/**
		 * Progress weights of the pages and security parts
		 */
		public static final int PagesWeight = 30;
		/**
		 * Running, PagesWeight and SecurityWeight add up to 100 (10 + 30 + 60), so changing one
		 * changes that total.
		 */
		public static final int SecurityWeight = 60;
	}

	/**
	 * Severity Constants
	 */
	public static final class Severity
	{
		/**
		 * Values rise by 100 from Information (100) to High (400), so the larger number is the
		 * more severe level.
		 */
		public static final int High = 400;
		public static final int Medium = 300;
		public static final int Low = 200;
		public static final int Information = 100;
	}
}
