/*
 * Reads resources from a web server: getResource joins the base URL and the path with getURL,
 * opens an HttpURLConnection and returns its input stream when the status is 200.
 */
package com.ibm.rational.test.lt.rqm.repository.impl;

import com.ibm.rational.test.lt.rqm.repository.IRepository;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryCacheInfo;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryFolder;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebServerRepository implements IRepository {

	
	public InputStream getResource(String name, IRepositoryCacheInfo cache)
			throws IOException {
		return null;
	}


	public IRepositoryFolder getFolder(String name) {
		return null;
	}

	public IRepositoryResource[] getFolderListing(IRepositoryFolder folder)
			throws IOException {
		return null;
	}

	
	URL baseUri;
	public WebServerRepository(URL base)
	{
		baseUri = base;
	}
	public InputStream getResource(String uri) throws IOException {
		try {
			URL resUri = getURL(baseUri.toString(), uri);
			HttpURLConnection conn = (HttpURLConnection)resUri.openConnection();
			conn.setDoInput(true);
			conn.connect();
			// For any status other than 200, the code and URL are read first because the error
			// message needs them. The error stream is then closed and the connection disconnected
			// before the throw.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				int code = conn.getResponseCode();
				URL url = conn.getURL();
				InputStream err = conn.getErrorStream();
				if (err != null)
					err.close();
				conn.disconnect();
				throw new IOException ("WebServerRepository Error: " + code + " retrieving "+ url);
			}
			// On success the caller owns the stream and must close it.
			return conn.getInputStream();			
			
		} catch (MalformedURLException e) {
			// A malformed URL is printed and rethrown as an IOException, so callers only have to
			// handle IOException.
			e.printStackTrace();
			throw new IOException(e);
		}
	}
	/**
	 * Puts exactly one slash at the join: base "x/root" and file "/a.txt" give "x/root/a.txt".
	 * Only one leading slash of file is removed.
	 */
	private static URL getURL(String base, String file) throws MalformedURLException
	{
		if (!base.endsWith("/"))
			base+="/";
		if (file.startsWith("/"))
			file = file.substring(1);
		return new URL(base+file);
	}

	public String toString()
	{
		return getClass().getName()+" baseURL="+baseUri.toString();
	}
	
}
