package com.ibm.rational.test.mt.documentmodel.util;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.RationalTestException;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Maps the numeric file-type constants to file suffixes and to folders inside a script datastore,
 * and builds names and paths from them. Every member is static.
 */
public class FileManager
{

	/******** Script File Types *****************/

	/**
	 * The type for the main script source file created by the user (there are several
	 * implicitly related files which are derived from this one by extension).
	 */
	public  static final int SCRIPT				  	= 1;
	/**
	 * The type for the helper script file.
	 */
	public  static final int HELPER				  	= 2;
	/**
	 * The type for the script definition file.
	 */
	public  static final int SCRIPT_DEFINITION  	= 3;
	/**
	 * The type for an object map file.
	 */
	public  static final int OBJECT_MAP         = 4;
	/**
	 * The type for a local object map file.
	 */
	public  static final int LOCAL_OBJECT_MAP   = 5;
	/**
	 * The type for a file containing a verification point definition.
	 */
	public  static final int VERIFICATION_POINT = 6;
	/**
	 * The type for a java class file.
	 */
	public  static final int CLASS              = 7;
	/**
	 * The type for a test template file.
	 */
	public  static final int TEMPLATE           = 8;
	/**
	 * The type for a Data Store Descriptor file.
	 */
	public  static final int DATASTORE_DEFINITION = 9;
	/**
	 * The type for a typed data pool transfer object (.rftjdtr) file.
	 */
	public  static final int DATATRANSFER         = 10;

	/**
	 * The type for a java source file.
	 */
	public  static final int SCRIPT_JAVA	     = 11;

	/**
	 * The type for a helper java source file.
	 */
	public  static final int HELPER_JAVA	     = 12;

	/**
	 * The type for a VisualBasic source file.
	 */
	public  static final int SCRIPT_VB	     = 13;

	/**
	 * The type for a helper VisualBasic source file.
	 */
	public  static final int HELPER_VB	     = 14;

  	/**
	 * The type for a C# source file.
	 */
  	public   static final int SCRIPT_CSHARP      = 15;

  	/**
	 * The type for the helper C# source file.
	 */
  	public   static final int HELPER_CSHARP      = 16;



  	/**
	 * The type for the output file created by the Playback engine
	 */
	public static final int SCRIPT_OUTPUT		 = 17 ;

	// Verification point subtypes
	/**
	 * The subtype for the baseline images associated with a VP.
	 */
	public  static final int VERIFICATION_POINT_BASE 	 = 18;
	/**
	 * The subtype for the expected file associated with a VP.
	 */
	public  static final int VERIFICATION_POINT_EXPECTED = 19;
	/**
	 * The subtype for the actual results file associated with a VP.
	 */
	public  static final int VERIFICATION_POINT_ACTUAL   = 20;

	/**
	 * The type for a data pool/data store file.
	 */
	public static final int DATAPOOL_DATA   		 = 21;

	/**
	 * The type for a local (not referenced) data pool/data store file.
	 */
	public static final int LOCAL_DATAPOOL   		 = 22;

	/**
	 * The type for a data pool iterator/data store view file.
	 */
	public static final int DATAPOOL_ITERATOR   	 = 23;

	/**
	 * The type for a String Table
	 */
	public static final int STRING_TABLE			 = 24;


	/**
	 * The type for a test suite file.
	 */
	public  static final int TEST_SUITE		     	 = 25;

	/**
	 * The type for a execution log file.
	 */
	public  static final int EXECUTION		     	 = 26;


	/******** Language Types *****************/
	/**
	 * The identifier for the Java programming language.
	 */
	public static final String TEST_LANGUAGE_JAVA        = "java";
	/**
	 * The identifier for the Visual Basic programming language.
	 */
	public static final String TEST_LANGUAGE_VB        	 = "vb";
	/**
	 * The identifier for the C# programming language.
	 */
	public static final String TEST_LANGUAGE_CSHARP      = "cs";

	/******** File Suffixes for the test/script files created for use by the test runner (Java and VB)*****************/
	public static final String LOGSTORE_SUFFIX	  		 = "_logs";

	//Java files
	private static final String SCRIPT_SUFFIX_JAVA        		= "java";
	/**
	 * Script and helper sources share one suffix per language. isHelper tells a helper apart by
	 * its folder and by the "Helper" part of its name.
	 */
	private static final String HELPER_SUFFIX_JAVA        		= "java";

	//Visual Basic files
	private static final String SCRIPT_SUFFIX_VB        		= "vb";
	private static final String HELPER_SUFFIX_VB        		= "vb";

	//C# files
	private static final String SCRIPT_SUFFIX_CSHARP        	= "cs";
	private static final String HELPER_SUFFIX_CSHARP        	= "cs";

	//Generic files
	private static final String SCRIPT_DEFINITION_SUFFIX     	= "rftdef";
	private static final String DATASTORE_DEFINITION_SUFFIX     = "rftdsd";
	private static final String OBJECT_MAP_SUFFIX             	= "rftmap";
	private static final String LOCAL_OBJECT_MAP_SUFFIX			= "rftxmap";
	private static final String VERIFICATION_POINT_SUFFIX      	= "rftvp";
  	private static final String VERIFICATION_POINT_BASE_SUBSUFFIX	= "base";
  	private static final String VERIFICATION_POINT_EXPECTED_SUBSUFFIX	= "exp";
  	private static final String VERIFICATION_POINT_ACTUAL_SUBSUFFIX	= "act";
    private static final String CLASS_SUFFIX        			= "class";
    private static final String TEMPLATE_SUFFIX					= "rfttpl";
	private static final String DATATRANSFER_SUFFIX			    = "rftjdtr";
	private static final String DATAPOOL_SUFFIX					= "rftdp";
	private static final String LOCAL_DATAPOOL_SUFFIX			= "rftxdp";
	private static final String DATAPOOL_ITERATOR_SUFFIX		= "rftiter";
	private static final String STRING_TABLE_SUFFIX				= "properties";
	/**
	 * No file type maps to this suffix, so getFileSuffix(int) and getFileType never produce or
	 * return it.
	 */
	public  static final String CSV_SUFFIX					    = "csv";
	private static final String TEST_SUITE_SUFFIX			    = "testsuite";
	public  static final String EXECUTION_SUFFIX			    = "execution";


	/**
	 * The string suffix used to recognize the helper class associated with a script class. By
	 * default, it is "Helper". All other characters in the name are the same as the
	 * main script class.
	 * @return the suffix used for forming a helper script file name.
	 */
    public static String getHelperClassNameSuffix()
    {
    	// isHelper and the helper file builders rely on this value, so changing it changes every
    	// helper name they form or recognise.
    	return "Helper";
    }

    /**
     * Returns the suffix string associated with a given file type.
     * @param fileType type of the file to return the suffix for, see constants
     * available in this class
     * @return suffix for the given file type.
     * @throws RationalTestException if file type is unknown.
     */
    public static String getFileSuffix( int fileType)
    {
    	String suffix;

    	// Only types that own a suffix are listed. SCRIPT, HELPER, SCRIPT_OUTPUT and the
    	// verification point subtypes fall to default and throw.
    	switch (fileType)
    	{
    		case SCRIPT_JAVA:
    			suffix = SCRIPT_SUFFIX_JAVA;
    			break;

    		case SCRIPT_VB:
    			suffix = SCRIPT_SUFFIX_VB;
    			break;

    		case SCRIPT_CSHARP:
    			suffix = SCRIPT_SUFFIX_CSHARP;
    			break;

    		case HELPER_JAVA:
    			suffix = HELPER_SUFFIX_JAVA;
    			break;

    		case HELPER_VB:
    			suffix = HELPER_SUFFIX_VB;
    			break;

    		case HELPER_CSHARP:
    			suffix = HELPER_SUFFIX_CSHARP;
    			break;

    		case SCRIPT_DEFINITION:
    			suffix = SCRIPT_DEFINITION_SUFFIX;
    			break;

    		case DATASTORE_DEFINITION:
    			suffix = DATASTORE_DEFINITION_SUFFIX;
    			break;

    		case OBJECT_MAP:
    			suffix = OBJECT_MAP_SUFFIX;
    			break;

    		case LOCAL_OBJECT_MAP:
    			suffix = LOCAL_OBJECT_MAP_SUFFIX;
    			break;

    		case VERIFICATION_POINT:
    			suffix = VERIFICATION_POINT_SUFFIX;
    			break;

    		case CLASS:
    			suffix = CLASS_SUFFIX;
    			break;

    		case TEMPLATE:
    			suffix = TEMPLATE_SUFFIX;
    			break;

    		case DATATRANSFER:
    			suffix = DATATRANSFER_SUFFIX;
    			break;
    			
    		case DATAPOOL_DATA:
	    		suffix = DATAPOOL_SUFFIX;
	    		break;
	    		
	    	case LOCAL_DATAPOOL:
	    		suffix = LOCAL_DATAPOOL_SUFFIX;
	    		break;
	    		
	    	case DATAPOOL_ITERATOR:
	    		suffix = DATAPOOL_ITERATOR_SUFFIX;
	    		break;

	    	case STRING_TABLE:
	    		suffix = STRING_TABLE_SUFFIX;
	    		break;
	    		
	    	case TEST_SUITE:
	    		suffix = TEST_SUITE_SUFFIX;
	    		break;
	    		
	    	case EXECUTION:
	    		suffix = EXECUTION_SUFFIX;
	    		break;

    		default:
    			throw new RationalTestException("File Manager: Internal Error: getFileSuffix: Unknown file type: " + fileType);

    	}

    	return suffix;
    }

    /**
     * Returns the sub-suffix string associated with a given verification point subtype.
     * @param fileType one of the verification point subtypes available in this class
     * @return sub-suffix for the given subtype.
     * @throws RationalTestException if the subtype is unknown.
     */
    public static String getFileSubSuffix(int fileType)
    {
    	String suffix;

    	// Accepts only the three verification point subtypes. They give sub-suffixes, as in
    	// "name.base.rftvp".
    	switch (fileType)
    	{
      case VERIFICATION_POINT_BASE:
        suffix = VERIFICATION_POINT_BASE_SUBSUFFIX;
        break;

      case VERIFICATION_POINT_EXPECTED:
        suffix = VERIFICATION_POINT_EXPECTED_SUBSUFFIX;
        break;

      case VERIFICATION_POINT_ACTUAL:
        suffix = VERIFICATION_POINT_ACTUAL_SUBSUFFIX;
        break;
      default:
        throw new RationalTestException(
            "File Manager: Internal Error: getFileSuffix: Unknown file type: " +
            fileType);
    	}

    	return suffix;
    }

    /**
     * Determines whether the given file location is a helper source file
     * stored in the resources folder of the given datastore.
     * @param sDatastoreLocation the location of the datastore.
     * @param sLocation the location of the file.
     * @return true if the file is a helper source file, false otherwise.
     */
    public static boolean isHelper(String sDatastoreLocation, String sLocation)
    {
    	// A null location gives -1, so the method returns false without touching
    	// sDatastoreLocation.
    	int nIndex = sLocation != null ? sLocation.lastIndexOf('.') : -1;
    	if (nIndex != -1 && sDatastoreLocation != null && sLocation != null)
    	{
    		String sSuffix = sLocation.substring(nIndex + 1, sLocation.length());
    		// All three helper suffixes equal the script suffixes, so this only checks for a
    		// source file. The folder and name checks below decide the result.
    		if (sSuffix.equals(HELPER_SUFFIX_JAVA) || sSuffix.equals(HELPER_SUFFIX_VB) || sSuffix.equals(HELPER_SUFFIX_CSHARP))
    		{
    			// The path must contain "<datastore>/resources/" built with the platform
    			// separator. A path written with the other separator never matches.
    			String sHead = sDatastoreLocation + File.separatorChar + DATASTORE_RESOURCES + File.separatorChar;
    			if (sLocation.indexOf(sHead) != -1)
    			{
    				nIndex = sLocation.lastIndexOf(File.separatorChar);
    				if (nIndex != -1)
    				{
    					String sFile = sLocation.substring(nIndex + 1, sLocation.length());
    					String sHelperClassNameSuffix = getHelperClassNameSuffix();
    					// The "Helper" marker may appear anywhere in the file name, so
    					// "HelperTools.java" under resources also returns true.
    					nIndex = sFile.indexOf(sHelperClassNameSuffix);
    					if (nIndex != -1)
    						return true;
    				}
    			}
    		}
    	}
    	return false;
    }

    /**
     * Returns the file type associated with a given file suffix.
     * @param fileSuffix the suffix of the file (excluding "."), case insensitive.
     * @return the file type, or -1 if the suffix is not recognized.
     */
    public static int getFileType(String fileSuffix)
    {
    	// A null suffix becomes empty, which matches nothing and gives -1. Because script and
    	// helper suffixes are equal, "java", "vb" and "cs" always map to the SCRIPT_ type and
    	// never to HELPER_. The DATAPOOL_ITERATOR and STRING_TABLE suffixes are not mapped and
    	// also give -1.
    	String suffix = fileSuffix != null ? fileSuffix.toLowerCase() : "";
    	if (SCRIPT_SUFFIX_JAVA.equals(suffix))
    		return SCRIPT_JAVA;
    	if (SCRIPT_SUFFIX_CSHARP.equals(suffix))
    		return SCRIPT_CSHARP;
    	if (SCRIPT_SUFFIX_VB.equals(suffix))
    		return SCRIPT_VB;
    	if (SCRIPT_DEFINITION_SUFFIX.equals(suffix))
    		return SCRIPT_DEFINITION;
    	if (DATASTORE_DEFINITION_SUFFIX.equals(suffix))
    		return DATASTORE_DEFINITION;
    	if (OBJECT_MAP_SUFFIX.equals(suffix))
    		return OBJECT_MAP;
    	if (LOCAL_OBJECT_MAP_SUFFIX.equals(suffix))
    		return LOCAL_OBJECT_MAP;
    	if (VERIFICATION_POINT_SUFFIX.equals(suffix))
    		return VERIFICATION_POINT;
    	if (CLASS_SUFFIX.equals(suffix))
    		return CLASS;
    	if (TEMPLATE_SUFFIX.equals(suffix))
    		return TEMPLATE;
    	if (DATATRANSFER_SUFFIX.equals(suffix))
    		return DATATRANSFER;
    	if (DATAPOOL_SUFFIX.equals(suffix))
    		return DATAPOOL_DATA;
    	if (LOCAL_DATAPOOL_SUFFIX.equals(suffix))
    		return LOCAL_DATAPOOL;
    	if (TEST_SUITE_SUFFIX.equals(suffix))
    		return TEST_SUITE;
    	if (EXECUTION_SUFFIX.equals(suffix))
    		return EXECUTION;
    	return -1;
    }

    /**
     * An empty location means the datastore root. getFile and getDataStoreRelativeName add no
     * subfolder for an empty location.
     */
    private static final String DATASTORE_NONE      = "";
    private static final String DATASTORE_RESOURCES = "resources";
    private static final String DATASTORE_TEMPLATES = "templates";
	private static final String DATASTORE_OUTPUT    = DATASTORE_NONE;

    /**
     * Returns a directory name within the script datastore for files of
     * this type.
     * @param fileType the type of the file to obtain the location for,
     * see constants available in this class.
     * @return the relative path for a given file type (can be empty).
     */
    public static String getFileDataStoreLocation(int fileType)
    {
    	String location;
    	// Types not listed here throw: CLASS, DATATRANSFER, DATAPOOL_ITERATOR, EXECUTION and the
    	// verification point subtypes. getFile(int) and getDataStoreRelativeName(int) therefore
    	// reject these types even where getFileSuffix(int) knows a suffix for them. SCRIPT and
    	// HELPER have a location here but no suffix, so those two methods reject them as well.
    	switch (fileType)
    	{
    		case SCRIPT_OUTPUT:
    			 location = DATASTORE_OUTPUT; break;
    		case SCRIPT:
    		case SCRIPT_JAVA:
    		case OBJECT_MAP:
    			 location = DATASTORE_NONE; break;
    		case VERIFICATION_POINT:
    			 location = DATASTORE_RESOURCES; break;
    		case HELPER_JAVA:
    		case HELPER:
    		case SCRIPT_DEFINITION:
    		case DATASTORE_DEFINITION:
    		case LOCAL_OBJECT_MAP:
    		case LOCAL_DATAPOOL:
    		case STRING_TABLE:
   			 	 location = DATASTORE_RESOURCES; break;
    		case SCRIPT_VB:
    		case SCRIPT_CSHARP:
   			 	 location = DATASTORE_NONE; break;
    		case HELPER_VB:
    		case HELPER_CSHARP:
   			 	 location = DATASTORE_RESOURCES; break;
    		case TEMPLATE:
    			 location = DATASTORE_TEMPLATES; break;
    		case DATAPOOL_DATA:
    		case TEST_SUITE:
    			 location = DATASTORE_NONE; break;
    		default:
    			throw new RationalTestException("File Manager: Internal Error: getFileDataStoreLocation: Unknown file type: " + fileType);
    	}
    	return location;
    }

	/**
	 * Returns the file for a given type and base name.
	 * @param scriptDataStore name of the script datastore to find the file within.
	 * @param baseName the "base" name of the file (namespace qualified file name).
	 * @param fileType the type of file to return, one of the constants listed in this class.
	 * @return an instance of the java.io.File.
	 * @throws RationalTestException if the file type is not supported.
	 */
    public static File getFile(String scriptDataStore, String baseName, int fileType)
    {
    	// The location is looked up before the suffix, and either lookup throws for an unsupported
    	// type.
    	return getFile(scriptDataStore,
    					FileManager.getFileDataStoreLocation(fileType),
    					baseName,
    					getFileSuffix(fileType));
    }

    /**
     * Returns the file for a given name, datastore location, and file type.
     * Note that this does not substitute the script name specified in baseName
     * with the type and suffix.  It literally forms a file name out of
     * the script data store, data store relative location and the base name,
     * while retaining it suffix (or adds it if needed).
     *
     * @param scriptDataStore the name of the script datastore.
     * @param location the datastore relative location of the file.
     * @param baseName the base name of the file (without path).
     * @param suffix the suffix of the file.
     * @return instance of java.io.File for the given name, location, and suffix.
     */
    public static File getFile(String scriptDataStore, String location, String baseName, String suffix)
    {
    	// As a side effect, every missing parent directory of the result is created, even when the
    	// caller only wants the path.
    	File result = null;
    	String base =baseName;
    	// The suffix is appended unless baseName already ends with it, compared without case. A
    	// base with another suffix gains a second one: "a.txt" with "java" becomes "a.txt.java". A
    	// base with no suffix gives null from getFileSuffix(String), so equalsIgnoreCase fails and
    	// the suffix is added.
    	if (suffix != null && !suffix.equalsIgnoreCase(getFileSuffix(base)))
    		base +=  '.' + suffix;
    	if (location != null && !location.equals(""))
    		// Form the location within the repository
    		result = new File( new File(scriptDataStore, location), base);
    	else
    		// Form the location within the data store
    		result = new File(scriptDataStore, base);
    	// Make sure the path exists to the file we are looking for
    	ensurePath(result);
		return result;
    }

    /**
     * Returns a relative file name (including the file name only) for a given
     * type and base name.  The relative file name is relative to the
     * script datastore and can be used as a part of an absolute name.
     * @param baseName "base" name of the file (namespace qualified file name).
     * @param fileType type of the file to return, one of the static constants
     * available in this class.
     * @return Relative file name.
     * @throws RationalTestException if the file type is not supported.
     */
    public static String getDataStoreRelativeName(String baseName, int fileType)
    {
    	return getDataStoreRelativeName(
    			FileManager.getFileDataStoreLocation(fileType),
    			baseName,
    			getFileSuffix(fileType));
    }

	/**
	 * Returns a relative file name for a given base name, namespace given by
	 * the datastore sub-location, and the datastore file type.
	 *
	 * @param location the relative location of the file within the datastore, can be empty or null
	 * @param baseName the base name of the file (without extension), can include namespace
	 * @param suffix the suffix of the file
	 * @return the name of the file relative to the datastore location without leading separator, can be empty
	 */
    public static String getDataStoreRelativeName(String location, String baseName, String suffix)
    {
    	// Unlike getFile, this always appends the suffix, creates no directories and needs no
    	// datastore. For example, location "/resources/", base "a/B" and suffix "java" give
    	// "resources" + separator + "a/B.java". Without a location, baseName is used as given,
    	// leading separators included.
    	String result = null;
    	if (location != null && !location.equals(""))
    		{
    		// Construct path within datastore
    		location = stripSeparatorChars(location);
    		result = location + File.separatorChar + stripSeparatorChars(baseName) + '.' + suffix;
    		}
    	else
    		// No sub-directories in the datastore
    		result = baseName + '.' + suffix;

    	return result;
    }
    
    /**
     * Removes at most one trailing and one leading '/' or '\'. For example, "/res/" becomes "res"
     * but "//res" becomes "/res". The path must be non-empty, and so must be longer than a single
     * separator; otherwise charAt throws StringIndexOutOfBoundsException.
     */
    private static String stripSeparatorChars(String path)
    {
		// No trailing separators in the result
		char c = path.charAt(path.length() - 1);
		if (c == '/' || c == '\\')
			path = path.substring(0, path.length() - 1);
		// No leading separators in the result
		c = path.charAt(0);
		if (c == '/' || c == '\\')
			path = path.substring(1);
		return path;
    }

	/**
	 * Given a script name with '.' to separate namespace elements,
	 * returns the name of the script as a relative filename
	 * without a suffix. For example, given the script name
	 * 'com.ibm.test.TEST' the base name is 'com/ibm/test/TEST'
	 * @return the base file name for a given script name or null if
	 * script name is null
	 */
    public static String getBaseName(String scriptName)
    {
    	if (scriptName == null) return null;
    	// Every dot becomes a separator, so a name that still carries an extension loses it. On
    	// Unix, "a.b.java" becomes "a/b/java".
    	return scriptName.replace('.',File.separatorChar);
    }
    /**
	 * Returns the name of the script without the namespace. For
	 * example, given the qualified script name 'com.ibm.TMTest' the script name is
	 * 'TMTest'.
	 * @param scriptFullName name of the script, possibly with a namespace prefix.
	 * @return the name without a namespace or null if the script name is null.
	 */
    public static String getScriptName(String scriptFullName)
    {
    	if (scriptFullName == null)
    		return null;

	    int dotLoc = scriptFullName.lastIndexOf('.');
	    // With dotLoc > 0, a name with a leading dot such as ".Test" is returned whole. A trailing
	    // dot gives an empty name.
	    if (dotLoc > 0)
			return scriptFullName.substring(dotLoc + 1);
	    else
			return scriptFullName;
    }
    /**
	 * Makes sure that the "file" represented by the given instance of
	 * java.io.File has all necessary path to save it and all the
	 * parent directories in the path of the file exist. If needed
	 * directories are created.
	 * @param file path to build.
	 */
    public static void ensurePath(File file)
    {
	    // Recurses up to the topmost missing ancestor first, then creates each level on the way
	    // back down. The result of mkdir is not checked, so a failure shows only when the file is
	    // later written.
	    String parentName = file.getParent();
	    if (parentName != null && ! parentName.equals(""))
	    {
		    File parent = new File(parentName);
			if (!parent.exists())
			{
				ensurePath(parent);
				parent.mkdir();
			}
	    }
    }

	/**
	 * Returns the suffix (extension) of the file name. For example, given
	 * the file name 'TMTest.rft.java' returns 'java'.
	 * @param fileName name of the file, with or without the path.
	 * @return the last suffix of the file name, or null if the file name
	 * has no suffix or is null.
	 */
    public static String getFileSuffix(String fileName)
    {
		if (fileName == null) return fileName;
		int dotLoc = fileName.lastIndexOf('.');
		int slashLoc = fileName.lastIndexOf('/');
		int backslashLoc = fileName.lastIndexOf('\\');

		// With dotLoc > 0, a name like ".project" has no suffix. The dot must also follow the last
		// separator of either kind, so "dir.v1/file" has no suffix.
		if (dotLoc > 0 && dotLoc > slashLoc && dotLoc > backslashLoc)
			return fileName.substring(dotLoc + 1);
		else
			return null;
    }

	/**
	 * Returns the suffix preceding the last suffix of the file name.
	 * A nice marriage of stripFileSuffix and getFileSuffix.
	 * @param fileName name of the file, with or without the path.
	 * @return The string between the second-to-last dot and the last dot,
	 * or null if there is none.
	 */
    public static String getFileSubSuffix(String fileName)
    {
    	// For example, "a.rft.java" strips to "a.rft" and gives "rft", while "a.java" strips to
    	// "a" and gives null.
    	String strippedName = stripFileSuffix(fileName);
    	return getFileSuffix(strippedName);
    }

	/**
	 * Returns the name of the file without a suffix (i.e. removes extension). For
	 * example, given the file name 'TMTest.rft.java' removes the '.java' portion
	 * only.
	 * @param fileName name of the file, with or without the path.
	 * @return the name with the last subsuffix removed or null if file name
	 * passed as an argument is null.
	 */
    public static String stripFileSuffix(String fileName)
    {
		if (fileName == null) return fileName;
		int dotLoc = fileName.lastIndexOf('.');
		int slashLoc = fileName.lastIndexOf('/');
		int backslashLoc = fileName.lastIndexOf('\\');

		if (dotLoc > 0 && dotLoc > slashLoc && dotLoc > backslashLoc)
			return fileName.substring(0, dotLoc);
		else
			return fileName;
    }

	/**
	 * Changes the suffix (extension of the file name) to the one
	 * specified by the file type.  If the file already has a suffix,
	 * replaces the current one, otherwise adds the new one.
	 *
	 * @param fileType type of the file, used to obtain the new extension
	 * @param fileName name of the file, with or without a path, which could
	 *        already have an extension (suffix); for example, MyFile.tmv
	 * @return the same file name but with extension (suffix) replaced; for example,
	 *         "MyFile.rftvp"
	 */
    public static String replaceFileSuffix(String fileName, int fileType)
    {
		// getFileSuffix(int) throws for types without a suffix, such as SCRIPT or HELPER.
		return stripFileSuffix(fileName) + "." + getFileSuffix(fileType);
    }

	/**
	 * Returns the name of the directory name given a full path to the file
	 * (absolute or relative). Equivalent to java.io.File.getParent().
	 * @param fileName the name of the file including absolute path.
	 * @return a string with the name of the directory or null if the name
	 * has no parent.
	 */
    public static String getDirectory(String fileName)
    {
	    // fileName must not be null; the File constructor throws NullPointerException for null.
	    return (new File(fileName)).getParent();
    }

	/**
	 * Returns the simple file name from the full given file path.
	 * @param fileName the full file path and name
	 * @return the file name without the path
	 */
    public static String stripDirectory(String fileName)
    {
	    return (new File(fileName)).getName();
    }

	/**
	 * Translates a Unix path name into Windows format (replaces '/' with '\').
	 * @param fileName the name of the file in UNIX format to convert to Windows
	 * representation.
	 * @return a Windows path name. For example, the parameter 'C:/MyFile' will be
	 * converted to 'C:\MyFile'.
	 */
    public static String toWindowsFileName(String fileName)
    {
		if (fileName == null) return null;
		return fileName.replace('/', '\\');
    }

	/**
	 * Translates a Windows path name into Unix format (replaces '\' with '/').
	 * @param fileName the name of the file in Windows format to convert to Unix
	 * representation.
	 *
	 * @return a Unix path name. For example, the parameter 'C:\MyFile' will be
	 * converted to 'C:/MyFile'.
	 */
    public static String toUnixFileName(String fileName)
    {
		if (fileName == null) return null;
		return fileName.replace('\\', '/');
    }

	/**
	 * Determines whether the specified language suffix is supported or not.
	 * @param suffix the suffix of the language file (excluding "."),
	 * one of the constants available in this class.
	 * @return true if supported, false otherwise.
	 */
    public static boolean isSupportedLanguageSuffix(String suffix)
    {
    	if (suffix == null) return false;
		// Comparison is case-sensitive, unlike getFileType, so "JAVA" is not supported here.
		if (!suffix.equals(TEST_LANGUAGE_JAVA) && !suffix.equals(TEST_LANGUAGE_VB) && !suffix.equals(TEST_LANGUAGE_CSHARP))
			return false;
		else
			return true;
    }

	/**
	 * Returns the type for the source file of a given script programming
	 * language.
	 * @param language the language in which the source file of the script
	 * is written: "java", "vb" or "cs", see constants available in this class.
	 * @return SCRIPT_JAVA, SCRIPT_VB or SCRIPT_CSHARP.
	 * @throws RationalTestException if the language is unknown.
	 */
   private static int getScriptLanguageType(String language)
   {
   		// language must not be null, because equals on it throws NullPointerException before the
   		// RationalTestException is reached.
   		if (language.equals(TEST_LANGUAGE_JAVA))
   			return SCRIPT_JAVA;
   		else if (language.equals(TEST_LANGUAGE_VB))
   			return SCRIPT_VB;
   		else if (language.equals(TEST_LANGUAGE_CSHARP))
   			return SCRIPT_CSHARP;
   		else
   			throw new RationalTestException("File Manager: Internal Error: Unknown language: " + language);
   }

	/**
	 * Returns the type for the helper source file of a given script
	 * programming language.
	 * @param language the language in which the source file of the helper
	 * is written: "java", "vb" or "cs", see constants available in this class.
	 * @return HELPER_JAVA, HELPER_VB or HELPER_CSHARP.
	 * @throws RationalTestException if the language is unknown.
	 */
   private static int getHelperLanguageType(String language)
   {
   		if (language.equals(TEST_LANGUAGE_JAVA))
   			return HELPER_JAVA;
   		else if (language.equals(TEST_LANGUAGE_VB))
   			return HELPER_VB;
   		else if (language.equals(TEST_LANGUAGE_CSHARP))
   			return HELPER_CSHARP;
   		else
   			throw new RationalTestException("File Manager: Internal Error: Unknown language: " + language);
   }

	/**
	 * Returns the file suffix for a given script programming language.
	 * @param language the language in which the source of the script is
	 * written: "java", "vb" or "cs".
	 * @return the file suffix for the given language, for example "java".
	 */
   public static String getScriptLanguageSuffix(String language)
   {
   		// The constant is the receiver, so a null language reaches the RationalTestException
   		// instead of a NullPointerException.
   		if (TEST_LANGUAGE_JAVA.equals(language))
   			return SCRIPT_SUFFIX_JAVA;
   		else if (TEST_LANGUAGE_CSHARP.equals(language))
   			return SCRIPT_SUFFIX_CSHARP;
   		else if (TEST_LANGUAGE_VB.equals(language))
   			return SCRIPT_SUFFIX_VB;
   		else
   			throw new RationalTestException("File Manager: Internal Error: Unknown language: " + language);
   }

	/**
	 * Returns the file suffix for the suffix of a given helper
	 * programming language.
	 *
	 * @param language the language in which the source of the helper
	 * is written: "java", "vb" or "cs".
	 * @return the file suffix for the given language, for example "java".
	 */
   public static String getHelperLanguageSuffix(String language)
   {
   		if (TEST_LANGUAGE_JAVA.equals(language))
   			return HELPER_SUFFIX_JAVA;
   		else if (TEST_LANGUAGE_CSHARP.equals(language))
   			return HELPER_SUFFIX_CSHARP;
   		else if (TEST_LANGUAGE_VB.equals(language))
   			return HELPER_SUFFIX_VB;
   		else
   			throw new RationalTestException("File Manager: Internal Error: Unknown language: " + language);
   }


   /**
	 * Returns the full path for the scripts' source file of a given
	 * script name, scripts data store and the language in which
	 * the script is to be programmed.
	 * @param scriptName the qualified (namespace prefixed) script name.
	 * @param datastore path to the ScriptDataStore.
	 * @param language the language in which the source code of the script
	 * is written: "java", "vb" or "cs".
	 * @return the path to the script source file.
	 */
   public static String getScriptFile(String datastore, String scriptName, String language)
   {
   	// With no datastore, this returns a datastore-relative name and creates nothing. With a
   	// datastore, getFile also creates the parent folders. For example, datastore "/ds", script
   	// "com.x.T" and "java" give "/ds/com/x/T.java".
   	if (datastore == null || datastore.equals("")) return ( getDataStoreRelativeName(FileManager.getBaseName(scriptName), getScriptLanguageType(language)));
   	return getFile(datastore, getBaseName(scriptName), getScriptLanguageType(language)).getPath();
   }

   /**
	 * Returns the full path for the scripts' source file of the
	 * shared helper/library script for a given script, name, scripts
	 * data store and the language of the source file of the helper.
	 * @param scriptName the qualified (namespace prefixed) script name whose
	 * helper file is to be found.
	 * @param datastore path to the ScriptDataStore.
	 * @param language the language in which the source code of the helper
	 * is written: "java", "vb" or "cs".
	 * @return path to the helper script source file.
	 */
   public static String getScriptHelperFile(String datastore, String scriptName, String language)
   {
   	// The helper name is the script base name plus "Helper", placed in resources. For example,
   	// "com.x.T" in "java" gives "resources/com/x/THelper.java" relative to the datastore.
   	if (datastore == null || datastore.equals("")) return ( getDataStoreRelativeName(FileManager.getBaseName(scriptName) + getHelperClassNameSuffix(), getHelperLanguageType(language)));
   	return getFile(datastore, FileManager.getBaseName(scriptName) + getHelperClassNameSuffix(), getHelperLanguageType(language)).getPath();
   }

    /**
	 * Returns the full path for the scripts Test Suite file of a given script name,
	 * scripts data store and the language in which the script is being programmed.
	 * @param scriptName the qualified (namespace prefixed) script name.
	 * @param datastore path to the ScriptDataStore.
	 * @param language the language in which the source code of the script
	 * is written: "java", "vb" or "cs".
	 * @return path to the test suite descriptor file.
	 */
   public static String getTestSuiteFile(String datastore, String scriptName, String language)
   {
   	// Test suites sit at the datastore root. For example, "com.x.T" gives "com/x/T.testsuite".
   	if (datastore == null || datastore.equals("")) return ( getDataStoreRelativeName(FileManager.getBaseName(scriptName), TEST_SUITE));
   	return getFile(datastore, getBaseName(scriptName), TEST_SUITE).getPath();
   }

    /**
	 * Checks a given datastore relative location to see if it is one of the special
	 * locations within the datastore that are to be used for non-test files.
	 * @param relativePath the path relative to the root location of the datastore.
	 * @return the special path in the datastore or the root (base) datastore path.
	 */
   public static String checkForSpecialFolders(String relativePath)
   {
	 // Make the path lowercase
	 relativePath = relativePath.toLowerCase();
	 if (File.separatorChar == '\\')
	 	relativePath = toWindowsFileName(relativePath);

	 // Ensure trailing slash
	 if (!relativePath.endsWith(File.separator))
	 	relativePath+= File.separator;

	 // Check for resources/
	 String folderName = FileManager.getFileDataStoreLocation(HELPER);
	 // A separator was appended above, so a path that equals the folder name, such as "Resources"
	 // after lowercasing, also matches.
	 if (relativePath.startsWith(folderName + File.separator))
	 	return folderName;

	 // Check for templates/
	 folderName = FileManager.getFileDataStoreLocation(TEMPLATE);
	 if (relativePath.startsWith(folderName + File.separator))
	 	return folderName;

	 // Any other path, null excepted, maps to the datastore root. A null path throws
	 // NullPointerException on toLowerCase.
	 return DATASTORE_NONE;
   }

   /**
	 * Determine if a given datapool (datastore) name as passed to the scripts in the execution
	 * file is in the public datapools folder - which is the data store root. A datapool is
	 * private (local) if its name is empty, is the constant (language localised) name, or
	 * does not have the public data pool suffix (i.e. "rftdp").
	 * @param datapoolName
	 * @return true if the datapool is private (i.e. "local")
	 */
   public static boolean isPrivateDatapool(String datapoolName)
   {
	 // The suffix test ignores case, so "Data.RFTDP" counts as public. A name with no suffix gives
	 // null, which equalsIgnoreCase rejects, so it counts as private, as does "Data.csv".
	 if (datapoolName==null || datapoolName.equals("") ||
		 datapoolName.equals( Message.fmt("wsw.local_datapool")) ||
		 !FileManager.getFileSuffix(FileManager.DATAPOOL_DATA).equalsIgnoreCase(FileManager.getFileSuffix(datapoolName)))
	 	return true;

 	 return false;
   }

	/**
	 * Return a full path to a private (script local) datapool name for a given
	 * script name.
	 * @param scriptName the name of the script whose local datapool is sought.
	 * @return the name of the local data pool in its full path (datastore and relative).
	 */
  public static String getPrivateDatapoolName(String scriptName)
  {
  	// The result is relative to the datastore. For example, "com.x.T" gives
  	// "resources/com/x/T.rftxdp" with the platform separator.
  	String fileName = getFileDataStoreLocation(LOCAL_DATAPOOL) + File.separator + getBaseName(scriptName) + "."  + getFileSuffix(LOCAL_DATAPOOL);
  	return fileName;
  }

  public static String getManifestVersion(File jarFile)
  {
  	// Reads the standard "Manifest-Version" attribute, which is the manifest format version rather
  	// than a product version.
  	return getManifestProperty( jarFile, Attributes.Name.MANIFEST_VERSION);
  }


  /**
   * Returns null if the jar has no manifest, lacks the attribute, or cannot be read. Failures are
   * logged through Debug and never thrown.
   */
  public static String getManifestProperty( File jarFile, Attributes.Name name)
  {
  	String result = null;
  	JarFile jf = null;
  	try
  	{
  		jf = new JarFile( jarFile);
  		Manifest manifest = jf.getManifest();
  		if (manifest != null)
  		{
  			Attributes  manifestEntries = manifest.getMainAttributes();
  			result = manifestEntries.getValue( name);
  		}
  	}
  	catch (Exception exc)
  	{
  		Debug.PrintfException(exc);
  	}
  	finally
  	{
  		if (jf != null)
  		{
  			try
  			{
  				jf.close();
  			}
  			catch (IOException exc)
  			{
  				Debug.PrintfException(exc);
  			}
  		}
  	}
  	return result;
  }
}
