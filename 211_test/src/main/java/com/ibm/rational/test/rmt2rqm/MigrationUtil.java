/*
 * Helpers that move test assets from a local project on disk to a repository server over HTTP. The
 * URL getters join the repository URL from MigrationContext with fixed service paths and the
 * shared, mutable project alias. The Migrate methods build XML documents by string concatenation,
 * PUT them to those URLs through RQMConnectionHelper, and accept only HTTP 200 or 201.
 * MigrateKeyword can chain into MigrateRemoteScript, whose server id comes from GenerateExternalId
 * and whose script path comes from GetAssociatedProjectPath. The path helpers normalise separators
 * and walk a path upward to a project root, which IsRmtProjectPath checks by parsing .project
 * through ProjectReader and the static s_valid flag.
 */
package com.ibm.rational.test.rmt2rqm;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.DocumentManager;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.context.DocumentUtil;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.misc.HtmlUtil;
import com.ibm.rational.test.rqm.client.RQMConnectionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Miscellaneous utility methods required 
 * for the migration
 */
public class MigrationUtil
{
    /**
     * File extensions of the local project's artifacts, given without the leading dot.
     */
    public static final String RMT_SCRIPT_EXTENSION = "rmt";
    public static final String RMT_LOG_EXTENSION = "execution";
    public static final String RMT_PAUSED_LOG_EXTENSION = "rmtplog";
    public static final String RMT_KEYWORD_EXTENSION = "kwd";
    public static final String RMT_KEYWORD_LIBRARY_EXTENSION = "kwl";
    public static final String RMT_DATAPOOL_EXTENSION = "rftdp";
    
    /**
     * Name of the XML file that marks a project directory; IsRmtProjectPath accepts the directory
     * only if a comment element in this file contains RMT_PROJECT_COMMENT.
     */
    public static final String RMT_PROJECT_FILE = ".project";
    public static final String RMT_PROJECT_COMMENT = "RMT Project File";
    
    /**
     * Service path appended to the repository URL by every artifact getter except
     * GetContentArtifactUrl, which uses RQM_ATTACHMENT_SERVICE_PATH instead.
     */
    public final static String RQM_INTEGRATION_SERVICE_PATH = "/secure/service/com.ibm.rqm.integration.service.IIntegrationService";   
    public final static String RQM_RESOURCES_STR_NAME = "resources";
	public final static String RQM_ATTACHMENT_SERVICE_PATH = "/secure/service/com.ibm.rqm.planning.service.internal.rest.IAttachmentRestService";
	public final static String RQM_INTERNAL_ATTACHMENT_SERVICE_PATH = "/web/dojo/../../service/com.ibm.rqm.planning.service.internal.rest.IAttachmentRestService";
	/**
	 * Query-string prefix that GetContentArtifactUrl joins directly to the attachment service
	 * path, with the alias appended as the value.
	 */
	public final static String RQM_PROJALIAS_QRY_STR = "?projectAlias=";
    public static final String RQM_SCRIPT_ARTIFACT_NAME = "testscript";
    public static final String RQM_KEYWORD_ARTIFACT_NAME = "keyword";
    public static final String RQM_REMOTESCRIPT_ARTIFACT_NAME = "remotescript";
    public static final String RQM_CONTENT_ARTIFACT_NAME = "content";
    public static final String RQM_ATTACHMENT_ARTIFACT_NAME = "attachment";
    public static final String RQM_LOG_ARTIFACT_NAME = "executionresult";
    public static final String RQM_TESTCASE_ARTIFACT_NAME = "testcase";
    public static final String RQM_EWI_ARTIFACT_NAME = "executionworkitem";
    public static final String RQM_PROJECTS_ARTIFACT_NAME = "projects";
    public static final String RQM_DATAPOOL_ARTIFACT_NAME = "datapool";
    
    /**
     * Directory name written with a Windows backslash as its separator, whatever File.separator is
     * on the running platform.
     */
    public static final String RMT_DATAPOOL_DIR_NAME = "Datapools\\";
    /**
     * Property key read from a keyword's root statement; a non-blank value makes MigrateKeyword
     * also send a remote script, and MigrateRemoteScript builds the script path from it.
     */
    public static final String AUTOMATION_INFO = "__RFTAUTOMATIONINFO__";
    
    public static final String RQM_TESTCASE_NAME = "RMTMigration";
    public static final String RQM_EWI_NAME = "RMTMigrationEWI";
    
    /**
     * Project alias shared by all URL getters and changed through setRQMProjAlias; the default
     * holds a '+' where m_rqm_proj_area_name holds a space, so it can go straight into a URL path
     * or query.
     */
    public static String m_rqm_proj_area_alias = "Quality+Manager";
    
    /**
     * Display form of the project area name, kept apart from the alias; the URL getters in this
     * class never read it.
     */
    public static String m_rqm_proj_area_name = "Quality Manager";
    
    public static final String RQM_ROOT_SERVICES = "rootservices";
    public static final String RQM_OPEN_SERVICES_VER = "http://open-services.net/xmlns/qm/1.0/";
    public static final String RQM_SERVICE_PROVIDER_TAG = "qmServiceProviders";
    
    /**
     * Returns null when no repository URL is set; otherwise the result has the shape
     * <repo>/secure/service/...IIntegrationService/resources/<alias>/testscript. The alias is read
     * at call time, so a later setRQMProjAlias changes every URL built after it.
     */
    public static String GetScriptArtifactUrl ( ) {
        
        String url = MigrationContext.GetRepositoryUrl ( );
        
        if ( url != null ) 
        {               	
            // Only one trailing slash is removed, so the fixed path, which starts with '/', does
            // not produce a double slash; a URL ending in two slashes keeps one of them.
            if ( url.endsWith ( "/" )) 
            {                
                url = url.substring ( 0, 
                        url.length() - 1 );                   
            }            

            url = url + RQM_INTEGRATION_SERVICE_PATH + 
            		"/" + RQM_RESOURCES_STR_NAME + "/" + m_rqm_proj_area_alias +"/" + RQM_SCRIPT_ARTIFACT_NAME;           
        }
        
        return url ;    
    }
    
    /**
     * Same construction as GetScriptArtifactUrl, ending in the execution-result segment.
     */
    public static String GetLogArtifactUrl ( ) {
        
        String url = MigrationContext.GetRepositoryUrl();
        
        if ( url != null ) 
        {        	
            if ( url.endsWith ( "/" )) 
            {                
                url = url.substring ( 0, 
                        url.length() - 1 );                   
            }        
            
            url = url + RQM_INTEGRATION_SERVICE_PATH + 
            		"/" + RQM_RESOURCES_STR_NAME + "/" + m_rqm_proj_area_alias +"/" + RQM_LOG_ARTIFACT_NAME;
        }
        
        return url;        
    }
            
    /**
     * Same construction, ending in the datapool segment.
     */
    public static String GetDatapoolArtifactUrl ( ) {
        
        String url = MigrationContext.GetRepositoryUrl();
        
        if ( url != null ) 
        {       	
            if ( url.endsWith ( "/" )) 
            {                
                url = url.substring ( 0, 
                        url.length() - 1 );                   
            }  
            
            url = url + RQM_INTEGRATION_SERVICE_PATH + 
            		"/" + RQM_RESOURCES_STR_NAME + "/" + m_rqm_proj_area_alias +"/" + RQM_DATAPOOL_ARTIFACT_NAME;
        }
        
        return url;                    
    }
    
    /**
     * Same construction, ending in the test case segment; MigrateTestCase appends "/<name>" to it,
     * and MigrateEWI uses it inside a href.
     */
    public static String GetTestCaseArtifactUrl ( ) {
        
        String url = MigrationContext.GetRepositoryUrl();
        
        if ( url != null ) 
        {        	
            if ( url.endsWith ( "/" )) 
            {                
                url = url.substring ( 0, 
                        url.length() - 1 );                   
            }  
            
            url = url + RQM_INTEGRATION_SERVICE_PATH + 
            		"/" + RQM_RESOURCES_STR_NAME + "/" + m_rqm_proj_area_alias +"/" + RQM_TESTCASE_ARTIFACT_NAME;
        }
        
        return url;             
    }
    
    /**
     * Same construction, ending in the execution work item segment used by MigrateEWI.
     */
    public static String GetEWIArtifactUrl ( ) {
        
        String url = MigrationContext.GetRepositoryUrl();
        
        if ( url != null ) 
        {        	
            if ( url.endsWith ( "/" )) 
            {                
                url = url.substring ( 0, 
                        url.length() - 1 );                   
            }  
            
            url = url + RQM_INTEGRATION_SERVICE_PATH + 
            		"/" + RQM_RESOURCES_STR_NAME + "/" + m_rqm_proj_area_alias +"/" + RQM_EWI_ARTIFACT_NAME;
        }
        
        return url;             
    }
   
    /**
     * Unlike the other getters, this one points at the attachment service and passes the alias as
     * a query parameter rather than as a path segment, so callers must not append "/<id>" to it as
     * they do to the others.
     */
    public static String GetContentArtifactUrl ( ) {
        
        String url = MigrationContext.GetRepositoryUrl();
        
        if ( url != null ) 
        {        	
            if ( url.endsWith ( "/" )) 
            {                
                url = url.substring ( 0, 
                        url.length() - 1 );                   
            }  
            
            url = url + RQM_ATTACHMENT_SERVICE_PATH + 
        		                   RQM_PROJALIAS_QRY_STR + getRQMProjAlias();
        }
        
        return url;             
    }
    
    
    /**
     * Same construction, ending in the keyword segment; MigrateKeyword appends "/" plus its path
     * argument.
     */
    public static String GetKeywordArtifactUrl ( ) {
        
        String url = MigrationContext.GetRepositoryUrl ( );
        
        if ( url != null ) 
        {               	
            if ( url.endsWith ( "/" )) 
            {                
                url = url.substring ( 0, 
                        url.length() - 1 );                   
            }            

            url = url + RQM_INTEGRATION_SERVICE_PATH + 
            		"/" + RQM_RESOURCES_STR_NAME + "/" + m_rqm_proj_area_alias +"/" + RQM_KEYWORD_ARTIFACT_NAME;           
        }
        
        return url ;    
    }
    
    /**
     * Same construction, ending in the remote-script segment; MigrateRemoteScript appends "/" plus
     * an id from GenerateExternalId.
     */
    public static String GetRemoteScriptArtifactUrl ( ) {
        
        String url = MigrationContext.GetRepositoryUrl ( );
        
        if ( url != null ) 
        {               	
            if ( url.endsWith ( "/" )) 
            {                
                url = url.substring ( 0, 
                        url.length() - 1 );                   
            }            

            url = url + RQM_INTEGRATION_SERVICE_PATH + 
            		"/" + RQM_RESOURCES_STR_NAME + "/" + m_rqm_proj_area_alias +"/" + RQM_REMOTESCRIPT_ARTIFACT_NAME;           
        }
        
        return url ;    
    }
    
    /**
     * Lists projects rather than artifacts, so no alias segment is added: the result is
     * <repo>/...IIntegrationService/projects.
     */
    public static String GetRQMProjectsArtifactUrl ( ) {
        
        String url = MigrationContext.GetRepositoryUrl ( );
        
        if ( url != null ) 
        {               	
            if ( url.endsWith ( "/" )) 
            {                
                url = url.substring ( 0, 
                        url.length() - 1 );                   
            }            

            url = url + RQM_INTEGRATION_SERVICE_PATH + 
            		"/" + RQM_PROJECTS_ARTIFACT_NAME;           
        }
        
        return url ;    
    }
    
    /**
     * Builds the id as checksum-of-path, an underscore, then the uuid; a document at the same path
     * with the same uuid always yields the same id, so a repeated PUT addresses the same server
     * resource.
     */
    public static String GenerateExternalId ( String uuid, String filePath )
    {
        String externalId = null;

        externalId = Encrypt(filePath) + "_" + uuid; 
        return externalId;
    }
    
    /**
     * Returns the CRC32 checksum of the UTF-8 bytes of x as an unsigned decimal string between 0
     * and 4294967295; equal inputs always give equal output.
     */
    public static String Encrypt ( String x )
    {
        String encryptedString = null;
        
        try
        {            
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            
            crc.reset();
            // A null x throws here and lands in the catch block, where x.indexOf throws again, so
            // the caller gets a NullPointerException instead of a result.
            crc.update(x.getBytes("UTF-8"));
            
            encryptedString = String.valueOf(crc.getValue());
        }
        catch (Exception e)
        {
        	// Fallback used only if checksumming fails: returns everything after the first path
        	// separator, or null when x has none.
        	int ix = x.indexOf(File.separatorChar);    		
    		if (ix >= 0) {
    			encryptedString = x.substring(ix+1);
    		}
        }
        
        return encryptedString;
    } 
    
	/**
	 * Opening of the keyword document; MigrateKeyword appends the elements and then
	 * XML_KEYWORD_FOOTER, so the two must stay matched.
	 */
	private static String XML_KEYWORD_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
			+ "<keyword xmlns=\"http://galbenia.net/xmlns/alm/qm/v0.1/\" xmlns:jzalm=\"http://galbenia.net/xmlns/alm/v0.1/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\r\n";

	private static String XML_KEYWORD_FOOTER = "</keyword>\r\n";
    
	/**
	 * Builds the keyword XML, PUTs it to the keyword URL plus "/" plus path, and accepts only HTTP
	 * 200 or 201. If the keyword carries non-blank automation info, it then sends the remote
	 * script as well and returns that call's result. Otherwise it returns true. Every failure,
	 * including a null repository URL, which yields an invalid "null/..." URL, surfaces as
	 * DocumentException.
	 */
	public static boolean MigrateKeyword(IDocument keyword, String keywordName,
			IDocument rmtDocument, String path) throws DocumentException {

		// create XML file for this keyword
		String xmlData = XML_KEYWORD_HEADER;
		boolean migrated = false;
		String creator = MigrationContext.GetRepositoryLogin();
		boolean ownerAsMe = MigrationContext.GetUseLoginAsOwner();
		java.net.URL url = null;
		try {
			// The keyword name and description go through transformHtmlTags, but the creator and
			// the other values are inserted as they stand.
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:identifier")
					+ DocumentUtil.transformHtmlTags(keywordName)
					+ HtmlUtil.MakeEndTag("dc:identifier") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:title")
					+ DocumentUtil.transformHtmlTags(keywordName)
					+ HtmlUtil.MakeEndTag("dc:title") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:description")
					+ DocumentUtil.transformHtmlTags(keyword.getRootStatement()
							.getPlainText())
					+ HtmlUtil.MakeEndTag("dc:description") + "\r\n";

			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:creator") + creator
					+ HtmlUtil.MakeEndTag("dc:creator") + "\r\n";
			// The owner is the login when the context says to use the login as owner, and the
			// literal "anonymous" otherwise; the creator is always the login.
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:owner")
					+ (ownerAsMe ? creator : "anonymous")
					+ HtmlUtil.MakeEndTag("dc:owner") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:state") + "Draft"
					+ HtmlUtil.MakeEndTag("dc:state") + "\r\n";

			// Links the keyword to its source document by the document's local path, written as
			// the href attribute text.
			xmlData += "\r\n"
					+ HtmlUtil.MakeStartTag("testscript href=\""
							+ keyword.getPath() + "\"")
					+ HtmlUtil.MakeEndTag("testscript") + "\r\n";
			
			xmlData += XML_KEYWORD_FOOTER;

			url = new java.net.URL(GetKeywordArtifactUrl() + "/" + path);
			Map retMap = RQMConnectionHelper.putToServer(url, xmlData);

			// A missing response code unboxes to a NullPointerException in the comparison below;
			// the catch turns that, like any other failure, into DocumentException.
			Integer responseCode = (Integer)retMap.get("rqm_responseCode");
			
			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
				throw new DocumentException("Error sending keyword on RQM server: "+url);
			}

			migrated = true;
		} catch (Exception e) {
			System.out.println(e.getClass().getName() + " : " + e.getMessage());
			e.printStackTrace();
			// The original exception is printed, then replaced, so callers see only the URL in the
			// message; url stays null if the failure happened before the URL was built.
			throw new DocumentException("Error sending keyword on RQM server: " + url);
		}

		// send the "sister" remote script only if the keyword has a script name property present.
		if (migrated) {
				String automationInfo = null;
				// Read only after the keyword PUT succeeded, so a remote script is never sent for
				// a keyword the server rejected.
				automationInfo = keyword.getRootStatement().getProperty(AUTOMATION_INFO);
				if (automationInfo != null && automationInfo.trim().length() > 0) {
					// Overwrites migrated; since MigrateRemoteScript returns true or throws, a
					// remote-script failure propagates as an exception rather than a false result.
					migrated = MigrateRemoteScript(keyword,rmtDocument);
				}
		}

		return migrated;
	}
    
    /**
     * File inside the project root whose whole content is taken as the associated project's
     * directory name.
     */
    private static String ASSOCIATED_PROJECT_IDENTIFIER_FILE_NAME = ".rftproject";
    private static String SITE_FILE_NAME = "site.ini";
    private static String RESOURCE_FOLDER_NAME = "resources";
   
    
    /**
     * Resolves the associated project as a sibling of the project root: <root>/../<name>. A
     * directory such as C:\ws\proj\ with a .rftproject containing "ftproj" gives
     * C:\ws\proj\\..\ftproj. The result is null when no root is found or when neither site.ini nor
     * a resources folder exists there.
     */
    public static String GetAssociatedProjectPath ( String mtProjectPath )
    {
        Assert.Validate( mtProjectPath != null ); 
        
        String ftProjectPath = null; 
        String mtProjectDir = GetProjectRootDirectory(mtProjectPath);
        String ftProjectName = null;
        
        if ( mtProjectDir != null ) 
        {            
            ftProjectName = GetAssociatedProjectName ( mtProjectDir );
            
            // The root returned by GetProjectRootDirectory already ends with a separator, so this
            // path carries a doubled separator, which the file system resolves as a single one.
            ftProjectPath = mtProjectDir + File.separator + 
            ".." + File.separator + ftProjectName;            
            
            File siteIniFile = new File ( 
                    ftProjectPath + File.separator + SITE_FILE_NAME
                    );
            
            File resourcesFolder = new File (
                    ftProjectPath + File.separator + RESOURCE_FOLDER_NAME
                    );
            
            // Either marker is enough; the path is dropped only when both are missing, which also
            // covers an empty project name pointing at the parent directory itself.
            if ( !siteIniFile.exists() && 
                    !resourcesFolder.exists()) 
            {
                ftProjectPath = null;              
            }            
        }
        
        return ftProjectPath;        
    }
    
    /**
     * Returns the .rftproject content verbatim, with any trailing newline or spaces kept, or ""
     * when there is no project root, no file, or a read error.
     */
    public static String GetAssociatedProjectName ( String mtProjectPath ) 
    {
        Assert.Validate ( mtProjectPath != null );
        
        String ftProjectName = ""; 
        String mtProjectDir = 
            GetProjectRootDirectory ( mtProjectPath );
        
        if ( mtProjectDir != null ) 
        {
            String ftProjectFilePath = 
                mtProjectDir + File.separator + 
                ASSOCIATED_PROJECT_IDENTIFIER_FILE_NAME;
            
            File ftProjectFile = new File ( ftProjectFilePath );
            
            if ( ftProjectFile.exists() ) 
            {
                try 
                {
                    // FileReader uses the platform's default charset, and the finally block closes
                    // it on both normal and failing reads.
                    FileReader fr = new FileReader ( ftProjectFilePath );    
                    try 
                    {
                    
                    int c;
                    
                    while ( ( c = fr.read() ) != -1  ) 
                    {
                        ftProjectName += String.valueOf ( ( char ) c );                        
                    }
                    }
                    finally 
                    {
                        fr.close();
                    }
                } 
                catch (Exception e) 
                {
                  e.printStackTrace();                   
                }
            }
        }
        
        return ftProjectName;        
    }    
    
    /**
     * set this name to indicate the type of script
     */
    private static String DEFAULT_AUTOMATION_PROVIDER = "RQM-KEY-RFT-APTR-TYPE-NAME";
    
	/**
	 * Opening of the remote-script document; it declares an extra "as" prefix for the jobId and
	 * reportPackId elements that MigrateRemoteScript writes.
	 */
	private static String XML_REMOTESCRIPT_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
			+ "<remotescript xmlns=\"http://galbenia.net/xmlns/alm/qm/v0.1/\" xmlns:jzalm=\"http://galbenia.net/xmlns/alm/v0.1/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:as=\"http://galbenia.net/xmlns/alm/appscan/v0.1/\">\r\n";

	private static String XML_REMOTESCRIPT_FOOTER = "</remotescript>\r\n";
    
	/**
	 * Builds a remote-script XML for the keyword's automation script and PUTs it under an id from
	 * GenerateExternalId, using the uuid of keywordDocument and the path of rmtDocument. It
	 * returns true on success; any failure, including a non-200/201 response, throws
	 * DocumentException.
	 */
	public static boolean MigrateRemoteScript(IDocument keywordDocument,IDocument rmtDocument) throws DocumentException {

		// create XML file for this remote script
		String xmlData = XML_REMOTESCRIPT_HEADER;
		boolean migrated = false;
		String creator = MigrationContext.GetRepositoryLogin();
		boolean ownerAsMe = MigrationContext.GetUseLoginAsOwner();
		java.net.URL url = null;
		
		try {
			String automationScript = keywordDocument.getRootStatement().getProperty(AUTOMATION_INFO);
			String fullPath = "";
			String scriptName = null;
			// every "." of the script name becomes a path separator below the associated project
			if (automationScript != null && automationScript.trim().length() > 0) {
				// Every dot in the script name becomes a path separator, so "pkg.sub.Script"
				// becomes pkg\sub\Script on Windows.
				scriptName = automationScript.replace('.',File.separatorChar);				
				// The associated project is located from the RMT document's path, not the
				// keyword's; Assert.Validate requires that path to be non-null.
				String ftProjectPath = GetAssociatedProjectPath ( rmtDocument.getPath());
				if (ftProjectPath != null) {
					// When no associated project is found, fullPath stays empty and the fullpath
					// element is sent empty.
					fullPath = ftProjectPath + File.separator + scriptName;
				}
			}

			// The identifier is the keyword uuid, an underscore, and the raw automation name; it
			// reads "null" when the property is absent.
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:identifier")
					+ keywordDocument.getUniqueId() +"_"+automationScript
					+ HtmlUtil.MakeEndTag("dc:identifier") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:title")
					+ automationScript
					+ HtmlUtil.MakeEndTag("dc:title") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:description")
					+ HtmlUtil.MakeEndTag("dc:description") + "\r\n";

			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:creator") + creator
					+ HtmlUtil.MakeEndTag("dc:creator") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:owner")
					+ (ownerAsMe ? creator : "anonymous")
					+ HtmlUtil.MakeEndTag("dc:owner") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:state") + "Draft"
					+ HtmlUtil.MakeEndTag("dc:state") + "\r\n";

			// add node for remote script info
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("type")
					+ DEFAULT_AUTOMATION_PROVIDER
					+ HtmlUtil.MakeEndTag("type") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("shareprefix")
					+ HtmlUtil.MakeEndTag("shareprefix") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("relativepath")
					+ HtmlUtil.MakeEndTag("relativepath") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("manageadapter") + "true"
					+ HtmlUtil.MakeEndTag("manageadapter") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("adapterid")
					+ HtmlUtil.MakeEndTag("adapterid") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("fullpath") + fullPath
					+ HtmlUtil.MakeEndTag("fullpath") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("as:jobId")
					+ HtmlUtil.MakeEndTag("as:jobId") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("as:reportPackId")
					+ HtmlUtil.MakeEndTag("as:reportPackId") + "\r\n";

			xmlData += XML_REMOTESCRIPT_FOOTER;
		
			// The server id is derived from the RMT document path, so the same keyword sent from
			// the same document always lands on the same resource.
			url = new java.net.URL(GetRemoteScriptArtifactUrl() + "/" + GenerateExternalId(keywordDocument.getUniqueId(),rmtDocument.getPath()));
			Map retMap = RQMConnectionHelper.putToServer(url, xmlData);
			Integer responseCode = (Integer)retMap.get("rqm_responseCode");
			
			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
				throw new DocumentException("Error sending remote script on RQM server: "+url);
			}
		} catch (Exception e) {
			throw new DocumentException("Error sending remote script on RQM server: "+url);
		}

		// Reached only when no exception was thrown, so this method never returns false.
		migrated = true;
		return migrated;
	}
    
	private static String XML_TESTCASE_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
			+ "<qm:testcase xmlns:qm=\"http://galbenia.net/xmlns/alm/qm/v0.1/\" xmlns:jzalm=\"http://galbenia.net/xmlns/alm/v0.1/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:ewi=\"http://galbenia.net/xmlns/alm/qm/v0.1/executionworkitem/v0.1\">\r\n";

	private static String XML_TESTCASE_FOOTER = "</qm:testcase>\r\n";
			
	/**
	 * Sends a test case named testCaseName, with that name used as both identifier and URL segment
	 * and not escaped for XML or URL use. It returns true on success and otherwise throws
	 * DocumentException.
	 */
	public static boolean MigrateTestCase(String testCaseName) throws DocumentException {

		// create XML file for the test case
		String xmlData = XML_TESTCASE_HEADER;
		boolean migrated = false;
		String creator = MigrationContext.GetRepositoryLogin();
		boolean ownerAsMe = MigrationContext.GetUseLoginAsOwner();
		java.net.URL url = null;
		try {
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:identifier")
					+ testCaseName
					+ HtmlUtil.MakeEndTag("dc:identifier") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:title")
					+ testCaseName
					+ HtmlUtil.MakeEndTag("dc:title") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:description")
					+ HtmlUtil.MakeEndTag("dc:description") + "\r\n";

			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:creator") + creator
					+ HtmlUtil.MakeEndTag("dc:creator") + "\r\n";
			// Test cases use the jzalm namespace for owner and state, while keywords and remote
			// scripts use dc.
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("jzalm:owner") 
					+ (ownerAsMe ? creator : "anonymous")
					+ HtmlUtil.MakeEndTag("jzalm:owner") + "\r\n";
			// A fixed state identifier rather than the "Draft" that the other artifacts send.
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("jzalm:state") + "com.ibm.rqm.planning.common.new"
					+ HtmlUtil.MakeEndTag("jzalm:state") + "\r\n";

			xmlData += XML_TESTCASE_FOOTER;

			// The name is appended without URL encoding, so a space or '#' in it changes the URL
			// the server sees.
			url = new java.net.URL(GetTestCaseArtifactUrl() + "/" + testCaseName);

			Map retMap = RQMConnectionHelper.putToServer(url, xmlData);
			Integer responseCode = (Integer)retMap.get("rqm_responseCode");
			
			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
				throw new DocumentException("Error sending test case on RQM server: "+url);
			}
		} catch (Exception e) {
			throw new DocumentException("Error sending test case on RQM server: "+url);
		}

		migrated = true;
		return migrated;
	}
	
	private static String XML_EWI_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
			+ "<qm:executionworkitem xmlns:qm=\"http://galbenia.net/xmlns/alm/qm/v0.1/\" xmlns:jzalm=\"http://galbenia.net/xmlns/alm/v0.1/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:ewi=\"http://galbenia.net/xmlns/alm/qm/v0.1/executionworkitem/v0.1\">\r\n";

	private static String XML_EWI_FOOTER = "</qm:executionworkitem>\r\n"; 
    
	/**
	 * Sends an execution work item named ewiName, built the same way as a test case, with a href
	 * to a test case. It returns true on success and throws DocumentException on any failure.
	 */
	public static boolean MigrateEWI(String ewiName) throws DocumentException {

		// create XML file for the execution work item
		String xmlData = XML_EWI_HEADER;
		boolean migrated = false;
		String creator = MigrationContext.GetRepositoryLogin();
		boolean ownerAsMe = MigrationContext.GetUseLoginAsOwner();
		java.net.URL url = null;
		try {
			
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:identifier")
					+ ewiName
					+ HtmlUtil.MakeEndTag("dc:identifier") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:title")
					+ ewiName
					+ HtmlUtil.MakeEndTag("dc:title") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:description")
					+ HtmlUtil.MakeEndTag("dc:description") + "\r\n";

			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:creator") + creator
					+ HtmlUtil.MakeEndTag("dc:creator") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("jzalm:owner") 
					+ (ownerAsMe ? creator : "anonymous")
					+ HtmlUtil.MakeEndTag("jzalm:owner") + "\r\n";
			xmlData += HtmlUtil.MakeNrTabs(1)
					+ HtmlUtil.MakeStartTag("dc:state") + "Draft"
					+ HtmlUtil.MakeEndTag("dc:state") + "\r\n";
			// The href always names RQM_TESTCASE_NAME, never a parameter, so every work item links
			// to the test case that MigrateTestCase stores under that name; the href reads
			// "null/..." when no repository URL is set.
			xmlData += HtmlUtil.MakeStartTag("qm:testcase href=\""+ GetTestCaseArtifactUrl() + "/" + RQM_TESTCASE_NAME + "\"")
					+ HtmlUtil.MakeEndTag("qm:testcase") + "\r\n";

			xmlData += XML_EWI_FOOTER;

			url = new java.net.URL(GetEWIArtifactUrl() + "/" + ewiName);

			Map retMap = RQMConnectionHelper.putToServer(url, xmlData);
			Integer responseCode = (Integer)retMap.get("rqm_responseCode");
			
			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
				throw new DocumentException("Error sending test case on RQM server: "+url);
			}
		} catch (Exception e) {
			throw new DocumentException("Error sending test case on RQM server: "+url);
		}

		migrated = true;
		return migrated;
	}
	
	/**
	 * Returns the last directory name of the project root containing projectRoot, or null when no
	 * root is found; for example C:\ws\proj\scripts\a.rmt with root C:\ws\proj\ gives "proj".
	 */
	public static String GetProjectName ( String projectRoot ) 
    {
        Assert.Validate( projectRoot != null ); 
        
        String projectName = null;
        
        projectRoot = GetProjectRootDirectory( projectRoot );
        
        if ( projectRoot == null ) 
        {
            return projectName;
        }
        
        // GetProjectRootDirectory always ends its result with a separator, so it is removed first,
        // or lastIndexOf would find that trailing separator and yield "".
        if ( projectRoot.endsWith( File.separator ) ) 
        {
            projectRoot = projectRoot.substring( 0, projectRoot.length() - 1 );
        }
        
        int index = projectRoot.lastIndexOf( File.separator );
        
        if ( index >= 0 ) 
        {
            projectName = projectRoot.substring( index + 1 );
        }
        
        return projectName;        
    }
    
    /**
     * Walks upward from the full path and returns the deepest prefix accepted by IsRmtProjectPath,
     * always ending in File.separator, or null when none qualifies. For C:\ws\proj\a.rmt it tries
     * C:\ws\proj\a.rmt\, then C:\ws\proj\, then C:\ws\, then C:\, and stops at the first hit.
     */
    public static String GetProjectRootDirectory( String path ) 
    {
        Assert.Validate( path != null );
        
        String projectRoot = null;
        
        if ( path != null ) 
        {
            path = ConvertToLocalPath( path );
            
            // Separators become '/' only so the split below is the same on every platform; each
            // prefix is rebuilt with File.separator.
            path = replaceAll( File.separator, "/", path );
            
            String names[] = path.split( "/" );              
            
            if ( names != null && names.length > 0 ) 
            {
                String partialPath = null;
                
                // Starting from the longest prefix makes a nested project win over an enclosing
                // one.
                for ( int i = names.length - 1; i >= 0; i-- ) 
                {
                    partialPath = "";
                    
                    for ( int j = 0; j <= i; j++ ) 
                    {
                        // Rebuilds the prefix from segment 0 on each pass, so the walk costs
                        // quadratic string work in the path depth, which is harmless for normal
                        // paths.
                        partialPath += names[j] + File.separator;                        
                    }
                    
                    if ( IsRmtProjectPath ( partialPath) ) 
                    {
                        projectRoot = partialPath;

                        break;                        
                    }                    
                }                
            }
        }
        
        return projectRoot;        
    }

	/**
	 * Same upward walk as GetProjectRootDirectory, but only reports whether any prefix is a
	 * project root; each candidate costs a directory check and possibly an XML parse.
	 */
	public static boolean HasRmtProjectInPath (String path) {
		Assert.Validate( path != null );
		
		boolean flag = false;
		
		if ( path != null ) 
        {
            path = ConvertToLocalPath( path );
            
            path = replaceAll( File.separator, "/", path );
            
            String names[] = path.split( "/" );              
            
            if ( names != null && names.length > 0 ) 
            {
                String partialPath = null;
                
                for ( int i = names.length - 1; i >= 0; i-- ) 
                {
                    partialPath = "";
                    
                    for ( int j = 0; j <= i; j++ ) 
                    {
                        partialPath += names[j] + File.separator;                        
                    }
                    
                    if ( IsRmtProjectPath ( partialPath) ) 
                    {
                    	flag = true;
                    	break;
                    }
                }
            }
        }

		return flag;
	}

    
    /**
     * True only when path is an existing directory holding a .project file that parses and has a
     * comment element whose text contains RMT_PROJECT_COMMENT. The result is passed through the
     * static s_valid flag, so concurrent calls share that flag.
     */
    public static boolean IsRmtProjectPath ( String path )
    {
        Assert.Validate( path != null );
        
        boolean flag = false;

        // Reset before any check, so a result left over from the previous call cannot carry over
        // into this one.
        s_valid = false;
        
        if (path != null) 
        {
            File file = new File(path);

            // A file path such as a script is rejected here without touching its contents, which
            // is what lets the upward walk skip non-directory prefixes cheaply.
            if (file.exists() && file.isDirectory())
            {
                String updatedPath = path + File.separator + RMT_PROJECT_FILE;
                
             	updatedPath = replaceAll( 
             	   File.separatorChar + File.separator, 
             	   File.separator, 
             	   updatedPath);
             	
                File prjFile = new File(path + File.separator + RMT_PROJECT_FILE);
                if ( prjFile.exists() ) 
                {
                    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                    // Namespace awareness is needed because ProjectReader matches on localName,
                    // which a non-namespace-aware parser may leave empty.
                    saxParserFactory.setNamespaceAware( true );
                    saxParserFactory.setValidating( false ); 

                    XMLReader xmlReader = null;
                    
                    try 
                    {
                        SAXParser saxParser = saxParserFactory.newSAXParser();
                        xmlReader = saxParser.getXMLReader();  
                        // the project file needs no external entities or DTDs
                        xmlReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                        xmlReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                        // This feature name is parser-specific; if the parser does not recognise
                        // it, the SAXException is printed below, but xmlReader is already set and
                        // parsing still goes ahead with the two features set earlier.
                        xmlReader.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
                    } 
                    catch (SAXException exc) 
                    {                        
                        exc.printStackTrace();                        
                    } 
                    catch (ParserConfigurationException exc) 
                    {                        
                        exc.printStackTrace();    
                    }
                    
                    // Stays null only when the parser itself could not be created, in which case
                    // the method returns false.
                    if ( xmlReader != null ) 
                    {						
						DefaultHandler handler = new ProjectReader ();
						
                        xmlReader.setContentHandler( handler );
                        xmlReader.setErrorHandler( handler );
                        
                        try 
                        {
                            InputStream istream = 
                                new FileInputStream ( path + File.separator + RMT_PROJECT_FILE );
                                
                            InputSource is = new InputSource ( istream );

                            // Read, parse and not-found errors are swallowed, so a malformed file
                            // still counts as valid if the matching comment text was seen before
                            // the error.
                            xmlReader.parse ( is );
                        } 
                        catch (FileNotFoundException exc) 
                        {                            
                        } 
                        catch (IOException exc) 
                        {                            
                        } catch (SAXException exc) 
                        {                            
                        }                        
                    
                        // Copies the flag that ProjectReader's characters callback may have set
                        // during parse.
                        flag = s_valid;
                    }                    
                }
            }
        }
        
        return flag;
    }
    
    /**
     * Written by IsRmtProjectPath (reset) and by ProjectReader (set to true); only the parse
     * inside IsRmtProjectPath should touch it between those two points.
     */
    private static boolean s_valid = false;
    
    /**
     * SAX handler that tracks whether parsing is inside a name or comment element, matching on the
     * local name case-insensitively; only text inside a comment element can set s_valid.
     */
    private static class ProjectReader
		extends DefaultHandler
	{
        boolean inComment = false;
        boolean inName = false;
        
		public void startElement
            ( 
               String uri, 
               String localName,
               String qName,
               Attributes attributes             
            ) 
        {
		    if (localName.equalsIgnoreCase("name")) 
            {
		        inName = true;                
	        } 
            else if (localName.equalsIgnoreCase("comment")) 
            {
	            inComment = true;
			}
		}
		
		public void endElement
            (
               String uri, 
               String localName, 
               String qName
            )
        {
			if (localName.equalsIgnoreCase("name")) 
            {
				inName = false;                
		    } 
            else if (localName.equalsIgnoreCase("comment")) 
            {
                inComment = false;                
		    }
		}
		
		public void characters
             ( 
                char[] ch, 
                int start, 
                int length 
             )
        {
            // Each characters call may hold only part of an element's text, and the search runs on
            // each part separately.
            if ( inComment ) 
            {
                String commentField = new String ( ch, start, length );                
                
                // Containment, not equality, is checked, so a comment with extra text around the
                // marker still counts.
                if (-1 != 
                    commentField.indexOf ( RMT_PROJECT_COMMENT ))             
                {
                    s_valid = true;                    
                }
            }
		}
	}
    
    /**
     * Rewrites both '\' and '/' as File.separator, drops one leading separator, collapses doubled
     * separators, and keeps a leading double separator for UNC paths. On Windows, /a//b becomes
     * a\b and \\srv\share becomes \\srv\share. On a Unix platform the leading '/' of an absolute
     * path is also dropped.
     */
    public static String ConvertToLocalPath (String path)
    {
        Assert.Validate( path != null );
        
        boolean bIsUNCPath = false;
        String sDoubleSeparator = File.separator + File.separator;
        
        path = replaceAll( "\\", File.separator, path );
        path = replaceAll( "/", File.separator, path );
               
        // A path that starts with two separators is treated as UNC and keeps them; a path with one
        // has it removed.
        if ( path.startsWith( File.separator ) ) 
        {
            if (!path.startsWith( sDoubleSeparator ))
            {
                path = path.substring( 1 );
            }
            else 
            {
                bIsUNCPath = true;
            }
        }
        
        // Collapsing also turns a UNC path's leading pair into one separator, which the block
        // below restores.
        path = replaceAll( 
            				sDoubleSeparator,
            				File.separator,
            				path);
        
        if (bIsUNCPath) 
        {
            path = File.separator.toString() + path;            
        }
        
        return path;        
    }
    
    /**
     * Gets the uuid of a script
     */
    public static String GetUuidOfScript ( String scriptPath ) 
    {
        // Opens the document through the DocumentManager singleton and returns its unique id; any
        // failure, including a missing file or a null path, yields null instead of an exception.
        String uuid = null;
        
        try 
        {
            IDocument rmtDoc = 
                DocumentManager.getInstance().openDocument( scriptPath );
                
            uuid = rmtDoc.getUniqueId();             
        } 
        catch ( Exception e ) 
        { 
            uuid = null;	
        }
    
        return uuid;       
    }    
    
    
    /**
     * Literal, non-regex replacement of every occurrence of sFind. For example, replaceAll("\\",
     * "/", "a\\b\\c") gives "a/b/c".
     */
    public static String replaceAll ( 
        String  sFind, 
        String  sReplacement, 
        String  sToReplace 
     ) 
   {
      String sReplaced = sToReplace;
                 
      int i = sReplaced.indexOf ( sFind, 0 );
      int iLen = sFind.length ( );

      while ( i > -1  ) 
      {
         sReplaced = sReplaced.substring ( 0, i ) + 
                     sReplacement + sReplaced.substring ( i + iLen ); 
         // The search resumes after the inserted text, so a replacement that contains sFind is not
         // replaced again. It also means a run of three separators collapses only to two: "a///b"
         // becomes "a//b".
         i = sReplaced.indexOf ( sFind,  i + sReplacement.length ( ) );      
      }
            
      return sReplaced;     
   }

	/**
	 * @param m_rqm_proj_area_alias the m_rqm_proj_area_alias to set
	 */
	public static void setRQMProjAlias(String m_rqm_proj_area_alias) {
		// Takes effect for every URL built after this call, since the getters read the shared
		// static field each time.
		MigrationUtil.m_rqm_proj_area_alias = m_rqm_proj_area_alias;
	}

	/**
	 * @return the m_rqm_proj_area_alias
	 */
	public static String getRQMProjAlias() {
		return m_rqm_proj_area_alias;
	}

	/**
	 * Stores the display name only; no URL getter in this class reads it.
	 */
	public static void setRQMProjAreaName(String m_rqm_proj_area_name) {
		MigrationUtil.m_rqm_proj_area_name = m_rqm_proj_area_name;
	}

	public static String getRQMProjAreaName() {
		return m_rqm_proj_area_name;
	}

    
   
    
    
}
