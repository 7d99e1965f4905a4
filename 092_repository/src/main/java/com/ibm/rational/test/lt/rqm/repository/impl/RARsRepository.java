/*
 * Reads files and folder listings from a server over HTTP through a NewRequester, mapping
 * repository paths onto a root path on the server side. The constructor picks a separator and
 * normalises the root prefix fLHS. getResource and getFolderListing both join fLHS with the given
 * path, turn forward slashes into that separator, URL-encode the result and append it to a prefix:
 * fUrlPrefix for downloads, fBrowsePrefix for listings. getResource can send an If-Modified-Since
 * time taken from a cache and stores the Last-Modified header back into it. getFolderListing
 * parses through BrowseRestServiceEntry and wraps each child as RarsFile or RarsFolder.
 */
package com.ibm.rational.test.lt.rqm.repository.impl;

import com.ibm.rational.test.lt.rqm.repository.IRepository;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryCacheInfo;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryFile;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryFolder;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryResource;
import com.ibm.rational.test.lt.rqm.adapter.PathUtil;
import com.ibm.rqm.adapter.library.data.NewRequester;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.eclipse.core.runtime.IPath;

public class RARsRepository implements IRepository {

	NewRequester fRequester;
	String fUrlPrefix;
	/**
	 * Root path put in front of every request path; the constructor makes sure it ends with a
	 * separator.
	 */
	String fLHS;
	/**
	 * Separator of the server path: the first character of LHS if that is a slash or backslash,
	 * otherwise a backslash.
	 */
	String fSeperator;
	String fBrowsePrefix;
	
	final static String ECLIPSE_SLASH = "/";
	final static String UNC_SLASH = "\\";
	/*
	 * Date/Time Format for Last-Modified  Header: RFC 2822/822
	 */
	final static String SDF = "EEE, d MMM yyyy HH:mm:ss";
	final static String LAST_MOD = "Last-Modified";
	
	/**
	 * Allow for both UNIX & Windows Paths.
	 */
	/** RARsRepository
	 * @param requester
	 * @param browsePrefix
	 * @param urlPrefix
	 * @param LHS
	 */
	public RARsRepository(NewRequester requester, String browsePrefix, String urlPrefix, String LHS)
	{
		fRequester = requester;
		fUrlPrefix = urlPrefix;
		fBrowsePrefix = browsePrefix;
		fSeperator = "\\";
		// Example: LHS "/data" gives separator "/" and fLHS "/data/"; LHS "C:\tests" starts with
		// neither slash, so it gets a backslash separator and fLHS "C:\tests\".
		if (LHS.startsWith(ECLIPSE_SLASH) || LHS.startsWith(UNC_SLASH))
			fSeperator = LHS.substring(0, 1);
		
		// A trailing slash of either kind is kept as it is, even when it differs from the chosen
		// separator.
		if (LHS.endsWith(ECLIPSE_SLASH) || LHS.endsWith(UNC_SLASH))
			fLHS = LHS;
		else
			fLHS = LHS + fSeperator;
	}
	
	
	/**
	 * Drops one leading slash or backslash, so joining with fLHS, which already ends in a
	 * separator, does not double it.
	 */
	private String stripFrontSeperator(String uri)
	{
		if (uri.startsWith(ECLIPSE_SLASH) || uri.startsWith(UNC_SLASH))
			 return uri.substring(1);
		return uri;
	}
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.rqm.repository.IRepository#getResource(java.lang.String, com.ibm.rational.test.lt.rqm.repository.IRepositoryCacheInfo)
	 */
	public InputStream getResource(String uri, IRepositoryCacheInfo cache) throws IOException {
		uri = stripFrontSeperator(uri);
		
		String resourcePart = fLHS+uri;
		// Every forward slash, including any in fLHS, becomes the separator; backslashes stay. For
		// example, fLHS "C:\tests\" and uri "a/b.txt" give "C:\tests\a\b.txt".
		resourcePart = resourcePart.replace(ECLIPSE_SLASH, fSeperator);
		ByteArrayOutputStream fileContents = new ByteArrayOutputStream();
		long lastModeTS;	// -1 means no If-Modified-Since time is passed
			
		lastModeTS = getCachesLastModified(cache, uri);
		// If the system property NO_RARS_CACHING is set to any value, the If-Modified-Since time
		// is dropped and a full download is forced.
		if (System.getProperty("NO_RARS_CACHING") != null) lastModeTS = -1;

		Map<String, Object> result = fRequester.downloadResource(fUrlPrefix+URLEncoder.encode(resourcePart, "UTF-8"), fileContents, lastModeTS);
		// The requester reports the status as a string under rqm_responseCode; a non-numeric value
		// makes parseInt throw NumberFormatException.
		int httpRC = Integer.parseInt((String) result.get("rqm_responseCode"));
		InputStream in = null;
		
		// 304 returns null, the interface's signal that the cached copy is current.
		if (httpRC == HttpURLConnection.HTTP_NOT_MODIFIED) {
			in = null;		/* file has not changed, no download necessary */ 
		} else if (httpRC == HttpURLConnection.HTTP_OK) {
			byte [] file = fileContents.toByteArray();
			// An empty 200 body is treated as an error rather than as an empty file.
			if (file.length  == 0)
				throw new IOException();
			in = new ByteArrayInputStream(file);
			if (cache != null) {
				Map<String, List<String>> headers = (Map<String, List<String>>) result.get("rqm_responseHeader");
				if (headers != null) {
					List<String> hdrList = headers.get(LAST_MOD);
					if ((hdrList != null) && (hdrList.size() > 0)) {
						// Only the first Last-Modified value is stored, as the raw header string.
						// Its key is uri with the leading separator stripped, the same key
						// getCachesLastModified reads.
						cache.setCacheValue(uri, hdrList.get(0));
					}
				}
			}
		} else {
			// Any other status, such as other 2xx or 3xx codes, becomes an IOException naming the
			// code and the stripped uri.
			throw new IOException("HTTP RC=" + httpRC +" - " + uri );
		}
		
		return in;
	}
	/**
	 * Looks up the stored Last-Modified string (value name null) and returns its parsed time plus
	 * 1000 ms; it returns -1 when there is no cache or no entry.
	 */
	private long getCachesLastModified(
			IRepositoryCacheInfo<String> cache, String fileKey) {
		long lastModeTS = -1;
		if (cache != null) {    // strings for Last Modified Cache entry
			String lastMod = cache.getCacheValue(fileKey, null);
			if (lastMod != null) {
				lastModeTS = parseModifyTime(lastMod) + 1000;
			}
		}
		return lastModeTS;
	}


	/**
	 * Parses in GMT with a US locale so English day and month names match. The pattern has no zone
	 * field; SimpleDateFormat.parse stops at the end of the pattern, so a trailing " GMT" is
	 * ignored. Input that cannot be parsed returns -1.
	 */
	private long parseModifyTime(String strDate) {
		TimeZone tz_gmt = TimeZone.getTimeZone("GMT");
		SimpleDateFormat sdformat = new SimpleDateFormat(SDF,  Locale.US);
		sdformat.setTimeZone(tz_gmt);
		long date = -1;

		try 
		{
			Date ifNotModDate = sdformat.parse(strDate);  
			date =  ifNotModDate.getTime();
		} catch (ParseException e1) {
			// Continue...
		}
		return date;
	}

	
	/**
	 * Same as the two-argument form with no cache, so no If-Modified-Since time is sent and
	 * nothing is stored.
	 */
	public InputStream getResource(String uri) throws IOException {
		return getResource(uri, null);
	}
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.rqm.repository.IRepository#getFolderListing(com.ibm.rational.test.lt.rqm.repository.IRepositoryFolder)
	 */
	public IRepositoryResource[] getFolderListing(IRepositoryFolder folder)
			throws IOException {
		ArrayList<IRepositoryResource> listingArray = new ArrayList<IRepositoryResource>();
		// folderPath only builds the child names; the request path below is built separately from
		// the raw folder name.
		IPath folderPath = PathUtil.newPath(folder.getResourceName());
		if (!folderPath.hasTrailingSeparator())
			folderPath = folderPath.addTrailingSeparator();
		
		String folderStr = fLHS+folder.getResourceName();
		folderStr = folderStr.replace(ECLIPSE_SLASH, fSeperator);
		folderStr = URLEncoder.encode(folderStr, "UTF-8");
		
		List<BrowseRestServiceEntry> entries = BrowseRestServiceEntry.browseResource(fRequester, fBrowsePrefix + folderStr);
		
		if (entries == null)
			throw new IOException("Unable to browse to "+folderStr);			
		
			
		for (BrowseRestServiceEntry entry : entries)
		{
			String type = entry.getValue(BrowseRestServiceEntry.RESOURCE_TYPE);
			// Child names are the folder path plus the entry's resourceName, for example folder
			// "scripts" and name "a.txt" give "scripts/a.txt".
			String entryName = folderPath.append(entry.getValue(BrowseRestServiceEntry.RESOURCE_NAME)).toString();
			// Only the types file and folder become resources, and the comparison is
			// case-sensitive.
			if (type.equals("file"))
				listingArray.add(new RarsFile(entryName));
			else if (type.equals("folder"))
				listingArray.add(new RarsFolder(entryName));
			// Other content types are ignored
		}			
	
		// The array keeps the order in which the server listed the entries.
		IRepositoryResource [] result = new IRepositoryResource[listingArray.size()];
		
		for (int i=0; i<listingArray.size(); i++)
		{
			result[i] = listingArray.get(i);
		}
		
		return result;
	}
	public class RarsFolder extends RarsResource implements IRepositoryFolder
	{
		public RarsFolder(String resName) {
			super(resName);
		}
	}
	
	public class RarsFile extends RarsResource implements IRepositoryFile
	{
		public RarsFile(String resName) {
			super(resName);
		}
	}
	
	/**
	 * Holds the repository-relative name given at construction; RarsFile and RarsFolder differ
	 * only in the marker interface they implement. These are inner classes, not static ones, so
	 * creating one needs an enclosing RARsRepository.
	 */
	public class RarsResource implements IRepositoryResource
	{

		String resourceName = null;
		public RarsResource(String resName)
		{
			resourceName = resName;
		}
		
		
		public String getResourceName() {
			return resourceName;
		}
		
	}
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.rqm.repository.IRepository#getFolder(java.lang.String)
	 */
	public IRepositoryFolder getFolder(String name) {
		// Makes a folder handle without contacting the server; the folder is first reached when it
		// is listed.
		return new RarsFolder(name);
	}

	
	public String toString()
	{
		return "URL="+fUrlPrefix+", "
				+"LSH="+fLHS+", "
				+"Browse="+fBrowsePrefix;
	}
}
