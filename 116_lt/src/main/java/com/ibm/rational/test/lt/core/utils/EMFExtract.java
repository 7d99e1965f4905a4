package com.ibm.rational.test.lt.core.utils;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.logging.LTCoreSubComponent;
import com.ibm.rational.test.lt.core.logging.PDLog;

import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler driven through static synchronized methods that share one instance. Each entry point
 * sets the fields that pick a mode, runs a parse, then resets them. A field left set would change
 * the results of the next call.
 */
public class EMFExtract extends DefaultHandler {
	private String tag = null;
	private HashMap map = null;
	
	/**
	 * Holds the parse state between callbacks. Sharing it works because every entry point is
	 * static synchronized, so the class lock lets only one call run at a time.
	 */
	private static EMFExtract instance = new EMFExtract();
	
	/**
	 * Built once when the class loads and reused for every parse under the class lock. It is null
	 * if creation failed, and then nothing is ever read.
	 */
	private static SAXParser parser = makeParser();

	// Parsing is stopped early by throwing a SAXException with this message;
	// any other message is logged as a failure
	private static final String DONE = "DONE";
	
	private static final String RESOURCE_CONTENTS = "ResourceContents";
	
	// For now, get all occurences of every attribute in a set of parent tags
	private boolean allOccurences = false;
	private String attribute = null;
	private String defaultAttributeValue = null;
	
	public static final int EXTRACT_ROOT_ATTRIBUTES = 1;
	public static final int EXTRACT_ALL_INSTANCES_OF = 2;
	
	private String attrValue = null;
	private String subTag = null;
	private String subAttribute = null;

	// These fields are used by the getValues() call that loads a bunch of TE related
	// properties from our test asset.  They are all used by the call so be aware of
	// how they get used if refactoring ever occurs.
	private String[] subAttributeNameValues = null;
	private String[] subAttributeValues = null;
	/**
	 * -1 means off. getRecordCount sets recordCount to 0, which switches startElement3 to
	 * counting.
	 */
	private int recordCount = -1;
	private int featureCount = -1;
	private int attachedFileCount = -1;
	private int syncPointCount = -1;
	private ArrayList arrayList = null;
	/**
	 * Set once a tag element whose attribute equals attrValue has been seen. The subTag and
	 * properties handling only act while it is set.
	 */
	private boolean bInParentTag = false;
	
	private Properties properties = null;
	// Data for getTagProperties()
	private boolean bGetProperties = false;
	private boolean bFoundProperty = false;
	private String propertyName = null;
	private String propertyValue = null;
	
	// So we can read the value of a simple tag.
	private String endStringValue = null;
	private String subStringValue = null;
	/**
	 * startElement sets this for a matching tag in the text modes, and the next characters() call
	 * clears it, so only that one chunk is tested.
	 */
	private boolean tagValid = false;
	
	
	/**
	 * Make a SAX parser (null on error).
	 * 
	 * @return SAXParser
	 */
	private static SAXParser makeParser() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();	
			// Non-validating, and external entities are not fetched, so a parse reads only the
			// bytes of the zip entry.
			factory.setValidating(false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return factory.newSAXParser();
		} catch (Exception e) {
			PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC0002I_FAILED_TO_CREATE_XML_PARSER", 19);
		}
		return null;
	}

	/**
	 * Get values from the ResourceContents entry of the RPTTEST file. If the
	 * attribute is specified then only get values for that attribute. If the
	 * tag is null then assume that root tags contain the desired keys. Note that
	 * IWorkspaceRoot.getLocation() may return null if the resources plugin has not
	 * been loaded up, in which case no values are read.
	 * 
	 * @param zipfile The zip file to process
	 * @param filename The file in the zip to process
	 * @param tag The tag to get values from or null for all root tags
	 * @param attribute The attribute to get
	 * @param map The map to put values into
	 */
	public static synchronized void getValues(IFile zipfile, String filename, String tag, String attribute, HashMap map) {
		// With no attribute, the first matching element's attributes go into map by name.
		if (attribute == null) {
			getValues(zipfile, filename, tag, map);
			return;
		}
		// With no default, elements that lack the attribute add nothing to the map.
		getValues(zipfile, filename, tag, attribute, null, map);
	}

	/**
	 * Get values from ALL occurrences of the attribute in the specified tag
	 * in the zip file. Optionally, specify a default value. Note that this is
	 * awkward at best as values are all put in the map as integers starting with
	 * zero as the key field and incrementing in the order found. If there is a 
	 * default value and an attribute was not found in any occurrence, one will be 
	 * put in at the end. Mixing missed attributes and defaults will probably mess
	 * things up as there is no way of knowing where a miss occurred.
	 * 
	 * @param zipfile The zip file to process
	 * @param filename The file in the zip to process
	 * @param tag The tag to get values from
	 * @param attribute The attribute to get for all tags
	 * @param defaultAttributeValue The default value for the attribute
	 * @param map The map to put values into
	 */
	public static synchronized void getValues(IFile zipfile, String filename, String tag, String attribute, String defaultAttributeValue, HashMap map) {
		// allOccurences makes startElement store matches under Integer keys 0, 1, 2... in document
		// order instead of by attribute name.
		instance.allOccurences = true;
		instance.attribute = attribute;
		instance.defaultAttributeValue = defaultAttributeValue;
		instance.attrValue = null;
		instance.subTag = null;
		instance.subAttribute = null;
		instance.bInParentTag = false;
		getValues(zipfile, filename, tag, map);
		// Reset so the next call starts in first-match mode. tag and map are cleared by
		// getValues(File...).
		instance.allOccurences = false;
		instance.attribute = null;
		instance.defaultAttributeValue = null;
	}
	
	/**
	 * Get values from ALL occurrences of the attribute in the specified tag
	 * in the zip file and that have the attrValue value of the attribute specified
	 * by subAttribute in the subTag.
	 * 
	 * @param zipfile The zip file to process
	 * @param filename The file in the zip to process
	 * @param tag The tag to get values from
	 * @param attribute The attribute to get for all tags
	 * @param attrValue The value for the subAttribute in the subTag that we are searching for
	 * @param subTag The tag that contains subAttribute with attrValue
	 * @param subAttribute The subAttribute in subTag that we will look for with attrValue
	 * @param map The map to put values into
	 */
	public static synchronized void getValues(IFile zipfile, String filename, String tag, String attribute, String attrValue, String subTag, String subAttribute, HashMap map) {
		// With subTag set and no row buffer, startElement sends each element to startElement2.
		// That pairs each matching tag element with the next subTag after it.
		instance.allOccurences = true;
		instance.attribute = attribute;
		instance.attrValue = attrValue;
		instance.subTag = subTag;
		instance.subAttribute = subAttribute;
		instance.bInParentTag = false;
		getValues(zipfile, filename, tag, map);
		instance.allOccurences = false;
		instance.attribute = null;
		instance.attrValue = null;
		instance.subTag = null;
		instance.subAttribute = null;
		instance.bInParentTag = false;
	}

	/**
	 * 
	 * @param zipfile The zip file to process
	 * @param filename The file in the zip to process
	 * @param tag The tag to get values from
	 * @param attribute The attribute to get for all tags
	 * @param attrValue The value for the subAttribute in the subTag that we are searching for
	 * @param subTag The tag that contains subAttribute with attrValue
	 * @param subAttribute The subAttribute in subTag that we will look for with attrValue
	 * @param subAttributeNameValues The names of the values to collect
	 * @param arrayList The list to put the collected properties into
	 */
	public static synchronized void getValues(IFile zipfile, String filename, String tag, String attribute, String attrValue, String subTag, String subAttribute, String[] subAttributeNameValues, ArrayList arrayList) {
		// subAttributeNameValues must not be null. The first Properties in arrayList collects
		// features, sync points and attached files. Each finished row is appended after it as its
		// own Properties.
		instance.subAttributeNameValues = subAttributeNameValues;
		instance.subAttributeValues = new String[subAttributeNameValues.length];
		instance.arrayList = arrayList;
		instance.properties = new Properties();
		instance.arrayList.add(instance.properties);
		instance.featureCount = 0;
		instance.attachedFileCount = 0;
		instance.syncPointCount = 0;
		// The map is null because startElement3 writes only to properties and arrayList.
		getValues(zipfile, filename, tag, attribute, attrValue, subTag, subAttribute, null);
		instance.subAttributeNameValues = null;
		instance.subAttributeValues = null;
		instance.arrayList = null;
		instance.properties = null;
		instance.featureCount = -1;
		instance.attachedFileCount = -1;
		instance.syncPointCount = -1;
	}
	
	/**
	 * Collects name/value pairs from the properties children of a tag element whose attribute
	 * equals attrValue. Parsing stops at the first such element that holds propName=propValue, and
	 * that element's pairs stay in map. The end tag of any other matching element clears map.
	 */
	public static synchronized void getTagProperties(IFile zipFile, String filename, String tag, String attribute, String attrValue, String propName, String propValue, HashMap map) {
		instance.allOccurences = true;
		instance.tag = tag;
		instance.attribute = attribute;
		instance.attrValue = attrValue;
		instance.propertyName = propName;
		instance.propertyValue = propValue;
		instance.bGetProperties = true;
		instance.bFoundProperty = false;
		instance.bInParentTag = false;
		// Results are always put into map; the caller has to check the map to find
		// out whether propName was found and whether it had the value propValue.
		instance.map = map;
		getValues(zipFile, filename, tag, instance.map);
		instance.allOccurences = false;
		instance.tag = null;
		instance.attribute = null;
		instance.attrValue = null;
		instance.propertyName = null;
		instance.propertyValue = null;
		instance.bGetProperties = false;
		instance.bFoundProperty = false;
		instance.bInParentTag = false;
		instance.map = null;
	}
	
	/**
	 * This method ignores attribute as it just counts the tag occurrences. The attribute parameter
	 * is there to mirror the above method.
	 * 
	 * @param zipfile The zip file to process
	 * @param filename The file in the zip to process
	 * @param tag The tag to get values from
	 * @param attribute The attribute to get for all tags
	 * @param attrValue The value for the subAttribute in the subTag that we are searching for
	 * @param subTag The tag that contains subAttribute with attrValue
	 * @return Count of tag occurrences
	 */
	public static synchronized int getRecordCount(IFile zipfile, String filename, String tag, String attribute, String attrValue, String subTag) {
		// Counting mode. startElement3 counts every subTag element in the document, whatever tag,
		// attribute and attrValue are. subTag must be non-null, or startElement never reaches
		// startElement3.
		instance.recordCount = 0;
		getValues(zipfile, filename, tag, attribute, attrValue, subTag, null, (HashMap)null);
		int recordCount = instance.recordCount;
		instance.recordCount = -1;
		return recordCount;
	}
	
	// Simple get use case:
	// Reuse the code above - not pretty but works and saves typing...
	public static synchronized String getFirstValue(IFile zipfile, String filename, String tag, String attribute) {
		// First-match mode. The first tag element's attributes go into map by name and the parse
		// stops, so the result is null if that element lacks the attribute.
		HashMap map = new HashMap();
		instance.allOccurences = false;
		instance.attribute = attribute;
		instance.attrValue = null;
		instance.subTag = null;
		instance.subAttribute = null;
		instance.bInParentTag = false;
		getValues(zipfile, filename, tag, map);
		instance.allOccurences = false;
		instance.attribute = null;
		return (String)map.get(attribute);
	}
	
	/**
	 * Get the contents of the zip file into the map.
	 * 
	 * @param zipfile The zip file to process
	 * @param filename The file in the zip to process
	 * @param tag The tag to get values from or null for all root tags
	 * @param map The map to put values into
	 */
	public static synchronized void getValues(IFile zipfile, String filename, String tag, HashMap map) {
		// If the workspace file has no local location, file is null. The parse below then fails
		// and is logged instead of returning early.
		File file = getFileFromPath((Path)zipfile.getFullPath());
		getValues(file, filename, tag, map);
	}

	/**
	 * Get the contents of the zip read from the stream into the map, as getValues(File, ...) does
	 * with a file. The stream is not closed.
	 */
	public static synchronized void getValues(InputStream zipStream, String filename, String tag, HashMap map) {
		if (parser == null)
			return;
		try {
			if (filename == null || filename.length() == 0)
				filename = RESOURCE_CONTENTS;
			ZipInputStream zis = new ZipInputStream(new FilterInputStream(zipStream) {
				@Override
				public void close() {
				}
			});
			ZipEntry ze = zis.getNextEntry();
			while (ze != null && !ze.getName().equals(filename))
				ze = zis.getNextEntry();
			if (ze != null) {
				instance.tag = tag;
				instance.map = map;
				parser.parse(zis, instance);
			}
		} catch (Exception e) {
			if (!DONE.equals(e.getMessage())) {
				PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC0003I_FAILED_EXTRACTING_DATA", 19);
			}
		}
		instance.tag = null;
		instance.map = null;
	}

	/**
	 * Find text contained in a simple, one line text tag (can be used to find a comment that ends with a particular filename).
	 * This allows user to have read URL File comments that end with the extension of the file ie
	 * <!--readFile: localhost:9080/whatever/test.gif Test.Gif -->
	 * May have leading and/or trailing white space in comment.
	 * @param zipFile The File
	 * @param filename The File Entry of zip
	 * @param tag	The (Comment) Tag
	 * @param endString - The endString to use to match comment tag.  The actual string can be before and after this
	 * 						simply just has to end with endString
	 * @param map	Where to place results
	 */
	public static synchronized void getContainedTextEndingWith(IFile zipFile, String filename, String tag, String endString, HashMap map){
		instance.attrValue = null;
		instance.subTag = null;
		instance.subAttribute = null;
		instance.bInParentTag = false;
		// A non-null endStringValue makes startElement set tagValid instead of stopping, so the
		// element's text is checked in characters().
		instance.endStringValue = endString;
		instance.tagValid = false;
		getValues(zipFile, filename, tag, map);
		instance.tagValid = false;
		instance.endStringValue = null;
	}

	
	/**
	 * Find text contained in a simple, one line text tag (can be used to find a comment that contains a particular filename).
	 * ie for comments <!--readFile: localhost:9080/whatever/myText.txt myText.txt -->
	 * <!--readFile: localhost:9080/whatever/test.gif test.gif with more text -->

	 * @param zipFile The File
	 * @param filename The File Entry of zip
	 * @param tag	The (Comment) Tag
	 * @param subString - The subString to use to match comment tag.
	 * 						simply just has to contain the subString
	 * @param map	Where to place results
	 */
	public static synchronized void getContainedTextWithSubString(IFile zipFile, String filename, String tag, String subString, HashMap map){
		instance.attrValue = null;
		instance.subTag = null;
		instance.subAttribute = null;
		instance.bInParentTag = false;
		// Same as above, but characters() tests for containment rather than a suffix.
		instance.subStringValue = subString;
		instance.tagValid = false;
		getValues(zipFile, filename, tag, map);
		instance.tagValid = false;
		instance.subStringValue = null;
	}
	
	
	/**
	 * Get the contents of the zip file into the map.
	 * 
	 * @param zipfile The zip file to process
	 * @param filename The file in the zip to process
	 * @param tag The tag to get values from or null for all root tags
	 * @param map The map to put values into
	 */
	public static synchronized void getValues(URI zipfile, String filename, String tag, HashMap map) {
		instance.attrValue = null;
		instance.subTag = null;
		instance.subAttribute = null;
		instance.bInParentTag = false;
		File file = getFileFromURI(zipfile);
		if (file != null)
			getValues(file, filename, tag, map);
	}
	/**
	 * Get the contents of the zip file into the map.
	 * 
	 * @param file the File
	 * @param filename the File Entry of zip
	 * @param tag The tag to get values from or null for all root tags
	 * @param map The map to place results
	 */
	
	public static synchronized void getValues(File file, String filename, String tag, HashMap map) {
		// Without a parser nothing is read and map is left as it was.
		if (parser == null)
			return;
		
		ZipInputStream zis = null;

		try {
			if (filename == null || filename.length() == 0)
				filename = RESOURCE_CONTENTS;

			zis = new ZipInputStream(new FileInputStream(file));
			ZipEntry ze = null;

			// Skip entries until the named one. getNextEntry leaves the stream at that entry's
			// data, so the parser reads only that entry.
			while (ze == null) {
				ze = zis.getNextEntry();
				if (ze == null || ze.getName().equals(filename)) {
					break;
				} else
					ze = null;
			}
			if (ze == null) {
				zis.close();
				return;
			}

			instance.tag = tag;
			instance.map = map;
			parser.parse(zis, instance);
		} catch (Exception e) {
			// DONE is the normal early stop thrown from the callbacks, not an error.
			if (!DONE.equals(e.getMessage())) {
				PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC0003I_FAILED_EXTRACTING_DATA", 19);
			}
		}

		try {
			if (zis != null) {
				zis.close();
				zis = null;
			}
		} catch (IOException e) {
		}

		// Cleared so the shared handler keeps no reference to the caller's map.
		instance.tag = null;
		instance.map = null;
	}
	
	/**
	 * Go from a workspace path to a File. Note that for the IFile to work, use IFile.getFullPath() rather
	 * than trying to construct a path from the URI.
	 * 
	 * @param path - Workspace relative form of IPath for a project file.
	 * @return File - or null if not found
	 */
	public static File getFileFromPath(IPath path) {
		try {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceRoot root = workspace.getRoot();
			// If this fails, getLocation is null, so workspace not fully active yet?
			root.getLocation(); 
			IFile ffile = root.getFile(path);
			// Get the IPath on this file.
			IPath fpath = ffile.getLocation();
			// Finally get end result.
			File file = fpath.toFile();
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Go from a workspace path to an IFile.
	 * 
	 * @param path - Workspace relative form of IPath for a project file.
	 * @return IFile - or null if not found
	 */
	public static IFile getIFileFromPath(IPath path) {
		try {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceRoot root = workspace.getRoot();
			// If this fails, getLocation is null, so workspace not fully active yet?
			root.getLocation(); 
			IFile ffile = root.getFile(path);
			return ffile;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Get a File from a URI to a resource relative to the workspace.
	 * 
	 * @param uri
	 * @return File
	 */
	public static File getFileFromURI(URI uri) {
		File theFile = null;
		IFile file = getIFileFromURI(uri);
		if (file != null) {
			theFile = getFileFromPath(file.getFullPath());
		}
		return theFile;
	}
	
	/**
	 * Get an IFile from a URI to a resource relative to the workspace.
	 * 
	 * @param uri
	 * @param fileRequiredToExist - true if you want a null returned if the file does not exist at the given URI.
	 * If it is false, this method creates an IFile for the given URI. It might return non-null, but when you use
	 * it the file may be null.
	 * @return IFile or null
	 */
	public static IFile getIFileFromURI(URI uri, boolean fileRequiredToExist) {
		// Strip the fragment of the URI if it exists, ie for URIs like
		// platform:/resource/RPT Test Project/core_main_good_rc1.testsuite5#//@test.2
		if (!fileRequiredToExist){
			// getFile only makes a handle, so this returns non-null even when nothing exists at
			// the path.
			String strPath = getWorkspaceFilePath(uri.trimFragment());
			return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(strPath));
		}
		return getIFileFromURI(uri);
	}
	

	/**
	 * Get an IFile from a URI to a resource relative to the workspace. CANNOT return
	 * a File that is not present.  See getIFileFromURI(uri, false).
	 * @param uri
	 * @return IFile or null
	 */
	
	public static IFile getIFileFromURI(URI uri) {
		IFile file = getWorkspaceFile(uri);
		return file;
	}
	/**
	 * Get an IFile from a URI to a resource relative to the workspace. CANNOT return
	 * a File that is not present.  See getIFileFromURI(uri, false).
	 * @param uri
	 * @return IFile or null
	 */

	public static IFile getWorkspaceFile(URI uri) {
		IFile file = null;
		if (uri != null) {
			// Only a FILE resource is returned, so a folder or project path gives null.
			file = (IFile)getWorkspaceResource(uri, true, false, false);
		}
		return file;
	}
	/**
	 * Get a IResource from a URI to a resource relative to the workspace.
	 * @param uri
	 * @param bFiles - Include Files
	 * @param bFolders - Include Folders
	 * @param bProjects - Include projects
	 * @return Resource or null
	 */
	public static IResource getWorkspaceResource(URI uri, boolean bFiles, boolean bFolders, boolean bProjects) {
		IResource theResource = null;
		String strPath = getWorkspaceFilePath(uri.trimFragment());
		if (strPath != null) {
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			if (workspaceRoot != null) {
				IResource workspaceResource = workspaceRoot.findMember(strPath);
				if (workspaceResource != null) {
					int nType = workspaceResource.getType();
					if( (bFiles && (nType == IResource.FILE)) ||
					    (bFolders && (nType == IResource.FOLDER)) ||
					    (bProjects && (nType == IResource.PROJECT))) {
						theResource = workspaceResource;
					}
				}
			}
		}
		return theResource;
	}
	
	
	/**
	 * Get the workspace path from a URI.
	 * 
	 * @param uri
	 * @return workspace path to resource
	 */
	public static String getWorkspaceFilePath(URI uri) {
		String strPath = null;
		if (uri != null) {
			// Decoded so that escaped characters match workspace names, e.g. "%20" becomes a
			// space.
			String strURI = URI.decode(uri.toString());
			if (strURI != null) {
				strPath = LTCorePlugin.stripPlatformResource(strURI);
			}
		}
		return strPath;
	}

	@Override
	public void characters(char[] buffer,
			int start,
			int length)
		throws SAXException
	{
		// Covers only this callback's span; longer text can arrive over several calls.
		String compString = new String(buffer).substring(start, start+length);
		//Looking for a complete value, so we can find a comment ending with an attachment filename
		if (endStringValue != null && tagValid) {
			if (compString.trim().endsWith(endStringValue)) {
				//add the value to the map and bust out (Outofbox XML Parsing)
				map.put(new Integer(0), compString);
				throw new SAXException(DONE);
			}
		} else if (subStringValue != null && tagValid) {
			//Looking for a complete value, so we can find a comment containing an attachment filename
			if (compString.contains(subStringValue)) {
				//add the value to the map and bust out (Outofbox XML Parsing)
				map.put(new Integer(0), compString);
				throw new SAXException(DONE);
			}
		}
		// Any callback uses up the check, even one holding only whitespace before the text,
		// because tagValid is cleared here.
		tagValid = false;
		super.characters(buffer, start, length);
	}
	
	
	@Override
	public void startElement(String uri,
			String localName,
			String qName,
			Attributes attributes)
			throws SAXException {
		// Mode order is the properties search first, then the subTag modes, then plain tag
		// matching.
		if (bGetProperties) {
			startElement4(uri, localName, qName, attributes);
			return;
		} else if (subTag != null) {
			// This can be 1 of 2 types
			// 1) Type 1 were we are looking for a tag that has an attribute
			//    (subAttribute) that is some specified value (attrValue) that
			//    we will know from prior calls.
			// 2) Type 2 where we are looking for some subAttribute value that
			//    we cannot specify because we do not yet know what it is yet.
			// More importantly, one row of multiple properties will be needed
			if (subAttributeValues == null && recordCount < 0)
				startElement2(uri, localName, qName, attributes);
			else
				startElement3(uri, localName, qName, attributes);
			return;
		} else if (tag == null || tag.equals(qName)) {
			// A null tag matches the first element, the root. In first-match mode the parse then
			// stops, so only the root's attributes are read.
			for (int i=0; i<attributes.getLength(); i++) {
				// Example
				// <com.ibm.rational.test.lt.kernel:RPTTestProperty location="/test" name="/test" version="3"/>
				// <value>TE Recording</value> 
				// userInput 50,20,0;100,40,0
				
				if( allOccurences) {
					// Keys are map.size() at the time. A map passed in with n entries continues
					// numbering at n; e.g. the third match into an empty map gets key 2. The
					// default is added only when no attribute of the element matches, and an
					// element with no attributes adds nothing.
					if( attributes.getQName(i).equals(attribute) ) {
						map.put(new Integer(map.size()), attributes.getValue(i));
						break;
					} else if( defaultAttributeValue != null &&
							i == (attributes.getLength()-1) ) {
						map.put(new Integer(map.size()), defaultAttributeValue);
					}
				} else {
					map.put(attributes.getQName(i), attributes.getValue(i));
				}
			}
			// Only the first occurrence is wanted unless allOccurences is set
			if (!allOccurences && (endStringValue == null && subStringValue == null))
				throw new SAXException(DONE);
			else if (endStringValue == null && subStringValue == null )
				return;
			// Reached only in the text modes; the element's text is checked next in characters().
			tagValid = true;
		}

	}
	
	/**
	 * For a tag element whose attribute equals attrValue, adds the subAttribute value of the next
	 * subTag element started after it, under the next Integer key. Elements in between are ignored
	 * until that subTag is seen, including another tag element.
	 */
	protected void startElement2(String uri,
			String localName,
			String qName,
			Attributes attributes)
			throws SAXException {
		// This means in the hierarchy we are already in our desired parent
		// element. We now expect to see only the desired child element.
		if (bInParentTag) {
			if (subTag.equals(qName)) {
				String strAttr;
				for (int i=0; i<attributes.getLength(); i++) {
					strAttr = attributes.getQName(i);
					// Example
					// <com.ibm.rational.test.lt.kernel:RPTTestProperty location="/test" name="/test" version="3"/>
					// <value>TE Recording</value> 
					// userInput 50,20,0;100,40,0
					
					if ((strAttr.equals(subAttribute))) {
						map.put(new Integer(map.size()), attributes.getValue(i));
					}
				}
				// One subTag value per matching parent; the next value needs another matching tag
				// element.
				bInParentTag = false;
			}
		}
		// This means that we have not yet seen the desired parent element.
		// So, we need to check if this is that element.
		else {
			// If this is the tag we are looking for, confirm the parent attribute
			if( tag.equals(qName)) {
				String strAttr;
				for (int i=0; i<attributes.getLength(); i++) {
					strAttr = attributes.getQName(i);
					// Example
					// <com.ibm.rational.test.lt.kernel:RPTTestProperty location="/test" name="/test" version="3"/>
					// <value>TE Recording</value> 
					// userInput 50,20,0;100,40,0
					
					if ((strAttr.equals(attribute)) && attributes.getValue(i).equals(attrValue)) {
						bInParentTag = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Ignores tag and attrValue, so every subTag element in the document is handled. Its
	 * subAttribute value is an id looked up in subAttributeNameValues. On a hit at index j, the
	 * element's "value" attribute goes into slot j.
	 */
	protected void startElement3(String uri,
			String localName,
			String qName,
			Attributes attributes)
			throws SAXException {
		if (subTag.equals(qName)) {
			// If recordCount >= 0 then we are just counting records
			if (instance.recordCount >= 0) {
				instance.recordCount++;
				return;
			}
			
			// We need a record here...What do we need to know
			
			// Not just a single value like a resolved userInput in the src tags
			// special important
			// Some other value in the property tag (like the .pdl-2 location for the feature in the dest tags)
			for (int i=0; i<attributes.getLength(); i++) {
				if (attributes.getQName(i).equals(subAttribute)) {
					String id = attributes.getValue(subAttribute);
					if (id != null) {
						int j =0;
						for (j=0; j<subAttributeNameValues.length; j++) {
							if (id.equals(subAttributeNameValues[j])) {
								subAttributeValues[j] = attributes.getValue("value");
								break;
							}
						}
						// Index 4 holds the element type. Ids at index 5, 7 and 1 are filed by
						// that type as features "0", "1"..., sync points "sp0"... and attached
						// files "af0".... Slot 4 must therefore be filled before them in each row.
						if (j == 5 && subAttributeValues[4].equals("com.ibm.rational.test.lt.models.behavior.lttest.LTFeature")) {
							properties.setProperty(Integer.toString(featureCount), subAttributeValues[j]);
							featureCount++;
						}
						if (j == 7 && subAttributeValues[4].equals("com.ibm.rational.test.common.models.behavior.CBSyncPoint")) {
							properties.setProperty("sp" + Integer.toString(syncPointCount), subAttributeValues[j]);
							syncPointCount++;
						}
						if (j == 1 && subAttributeValues[4].equals("com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile")) {
							// Put the attached file details into properties
							properties.setProperty("af" + Integer.toString(attachedFileCount), subAttributeValues[j]);
							attachedFileCount++;
						}
						// An id at index 0 ends a row. Slot 0 and every non-null slot are copied
						// into a new Properties appended to arrayList, then all slots are cleared
						// for the next row.
						if (j == 0 && subAttributeValues[0] != null) {
							int k = 1;
							Properties p = new Properties();
							arrayList.add(p);
							p.setProperty(subAttributeNameValues[0], subAttributeValues[0]);
							while (k < subAttributeNameValues.length) {
								if (subAttributeValues[k] != null)
									p.setProperty(subAttributeNameValues[k], subAttributeValues[k]);
								k++;
							}
							for (k=0; k<subAttributeValues.length; k++) {
								subAttributeValues[k] = null;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Inside a matching tag element, records the name and value of each properties element that
	 * has both. It notes when they equal propertyName and propertyValue.
	 */
	protected void startElement4(String uri,
			String localName,
			String qName,
			Attributes attributes)
			throws SAXException {
		if (bInParentTag) {
			if (qName.equals("properties")) {
				String strName = null;
				String strValue = null;
				int nNumAttrs = attributes.getLength();
				for (int i = 0; i < nNumAttrs; i++) {
					// Both found, so stop scanning; attribute order does not matter.
					if ((strName != null) && (strValue != null)) {
						break; // Found all we need
					} else {
						String strAttrName = attributes.getQName(i);
						if (strAttrName.equals("name")) {
							strName = attributes.getValue(i);
						} else if (strAttrName.equals("value")) {
							strValue = attributes.getValue(i);
						} else {
							continue;
						}
					}
				}
				if ((strName != null) && (strValue != null)) {
					if (strName.equals(propertyName) && strValue.equals(propertyValue)) {
						bFoundProperty = true;
					}
					map.put(strName, strValue);
				}
			}
		} else {
			if (tag.equals(qName)) {
				int nNumAttributes = attributes.getLength();
				for (int i = 0; i < nNumAttributes; i++) {
					if (attributes.getQName(i).equals(attribute) && attributes.getValue(i).equals(attrValue)) {
						bInParentTag = true;
						break;
					}
				}
			}
		}
	}

	@Override
	public void endElement(String uri,
			String localName,
			String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// At the matching end tag, stop if the wanted property was seen, keeping map. Otherwise
		// drop the collected pairs and wait for the next matching tag element.
		if (bGetProperties && bInParentTag && qName.equals(tag)) {
			if (bFoundProperty) {
				throw new SAXException(DONE);
			} else {
				map.clear();
				bInParentTag = false;
			}
		}
	}
}
