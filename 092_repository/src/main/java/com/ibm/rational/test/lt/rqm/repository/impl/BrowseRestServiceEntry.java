/*
 * Downloads a browse response over HTTP and turns it into a list of entries, each a map from child
 * element local name to text. browseResource reads the whole body into memory and passes it to
 * parseResourceBrowserService only on HTTP 200. That method parses it with Abdera and selects the
 * nodes at BROWSE_XPATH, whose soapenv prefix browseResource registers first. Callers read fields
 * through getValue with the key constants.
 */
package com.ibm.rational.test.lt.rqm.repository.impl;

import com.ibm.rqm.adapter.library.data.NewRequester;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Document;
import org.apache.abdera.model.Element;
import org.apache.abdera.xpath.XPath;

public class BrowseRestServiceEntry {
	protected static String BROWSE_XPATH = "/soapenv:Envelope/soapenv:Body/response/returnValue/values";
	public static String RESOURCE_NAME = "resourceName";
	public static String RESOURCE_TYPE = "resourceType";
	public static String RESOURCE_URN = "resourceURN";
	public static String RELATIVE_PATH = "relativePath";
	public static String SHARED_PREFIX = "sharePrefix";
	
	private static final String SOAPENV_PREFIX = "soapenv";
	private static final String SOAPENV_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";
	
	/**
	 * Keys are element local names without namespace, for example resourceName or resourceType.
	 */
	Map<String, String> values = new HashMap<String, String>();
	
	protected BrowseRestServiceEntry(Map<String, String> map)
	{
		values = map;
	}
	
	public String getValue(String key)
	{
		return values.get(key);
	}
	
	protected static List<BrowseRestServiceEntry> parseResourceBrowserService(XPath xpath, Map<String, String> xpathNamespaces, InputStream htmlStream)
	{
		Document doc = Abdera.getNewParser().parse(htmlStream);
		List<BrowseRestServiceEntry> entries = new ArrayList<BrowseRestServiceEntry>();
		List<Element> nodes = xpath.selectNodes(BROWSE_XPATH, doc.getRoot(), xpathNamespaces);
		for (Element e: nodes)
		{
			Map<String, String> valueMap = new HashMap<String, String>();
			List<Element> values = e.getElements();
			for ( Element e1 : values)
			{
				// A child repeated under the same local name overwrites the earlier one, so the
				// last text wins.
				valueMap.put(e1.getQName().getLocalPart(), e1.getText());
			}	
			entries.add(new BrowseRestServiceEntry(valueMap));
		}
		return entries;
	}
	
	public static List<BrowseRestServiceEntry> browseResource(NewRequester requster, String url)
	{
		List<BrowseRestServiceEntry> entries = null;
		XPath xpath= Abdera.getNewXPath();
		Map<String, String> namespaces = xpath.getDefaultNamespaces();
		// BROWSE_XPATH uses the soapenv prefix, so the prefix must be mapped before nodes are
		// selected.
		namespaces.put(SOAPENV_PREFIX, SOAPENV_NAMESPACE);
        
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		Integer rc = requster.downloadResource(url, outStream);
		// Any status other than 200, including other 2xx codes, yields null rather than an empty
		// list, and RARsRepository.getFolderListing turns that null into an IOException.
		if ( rc== HttpURLConnection.HTTP_OK)
		{
			InputStream in = new ByteArrayInputStream(outStream.toByteArray());
			entries = parseResourceBrowserService(xpath, namespaces, in);
		}
		else
		{
			entries = null;
		}
		return entries;
	}
	
	
}
