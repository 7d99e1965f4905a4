/*
 * Builds a URL from the protocol, host and context path, then downloads the page. The page is
 * accepted only if its meta tags declare exactly one "app name" and one key whose value matches a
 * SHA-256 digest derived from that name. validate() sets result to CHECKING and later to a final
 * code, filling url, its display copy, the app name and the key along the way. The getters only
 * read these fields. Subclasses can override isCancelled() to stop the check between steps with
 * CANCELLED.
 */
package com.ibm.rational.test.lt.webui.buildchain;

import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.webui.buildchain.MetadataReader.Metadata;
import com.ibm.rational.test.lt.webui.buildchain.MetadataReader.MetadataType;

import java.io.IOException;
import java.io.InputStream;
import java.net.IDN;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WebUIAppFromWLChecker extends AbstractWebUIValidateUrl
{
	private String protocol;
	private String address;
	private String app_context;

	private int result;
	private String url;
	private String url_displayable;
	private String app_name;
	private String worklight_MTWW_key;
	
	public WebUIAppFromWLChecker(String _protocol, String _address, String _app_context)
	{
		this.protocol = _protocol;
		this.address = _address;
		this.app_context = _app_context;
		
		this.result = UNCHECKED;
	}

	public int getResult()
	{
		return result;
	}
	
	public String getUrl()
	{
		return url;
	}

	public String getUrlForDisplay()
	{
		return url_displayable;
	}
	
	public String getAppName()
	{
		return app_name;
	}
	
	public String getWorklightMTWWKey()
	{
		return worklight_MTWW_key;
	}
	
	/**
	 * Never cancels here; checkCancelled() polls it between steps, so an override can stop a
	 * running check.
	 */
	protected boolean isCancelled()
	{
		return false;
	}
	
	private boolean checkCancelled()
	{
		if( isCancelled() )
		{
			result = CANCELLED;
			return true;
		}
		return false;
	}
	
	public int validate()
	{
		result = CHECKING;
		
		if( checkCancelled() )
			return result;
		
		// =======================================================================================
		// step 1. create url
		
		// protocl: http:// or https://
		url = protocol;
		
		// server address: host name, or ip address, and port
		if( address==null || address.isEmpty() )
			return result = COULD_NOT_CONNECT;
		try
		{
			// Converts an internationalized host to ASCII, so "bücher.example" becomes
			// "xn--bcher-kva.example". A host it rejects counts as unreachable.
			url += IDN.toASCII(address);
		}
		catch( IllegalArgumentException x )
		{
			return result = COULD_NOT_CONNECT;
		}
		url_displayable = url;
			
		// application context
		boolean end_with_slash = url.endsWith("/");
		if( app_context!=null && app_context.length()>0 )
		{
			if( !end_with_slash && !app_context.startsWith("/") )
			{
				url += "/";
				url_displayable += "/";
			}

			url += app_context;
			url_displayable += app_context;
		}
		
		if( checkCancelled() )
			return result;
		
		// =======================================================================================
		// step 2. connect to the url and read meta data from the page contents	
		
		try
		{
			// => connect
			URL target = new URL(url);
			URLConnection cnc = target.openConnection();
			// Both helpers must run before connect(), because request headers and the socket
			// factory only take effect when set before connecting.
			addTrustManager(cnc);
			setupUserAgent(cnc);
			cnc.connect();
			
			if( checkCancelled() )
				return result;
			
			InputStream is = cnc.getInputStream();
		
			// Note that, the received input stream has ONLY ONE time of reading.
			
			// => read contents
			MetadataReader reader = new MetadataReader();
			try
			{
				// parse copies the whole stream into memory and may decode it twice, so the stream
				// can be closed right after, even if parsing throws.
				reader.parse(is);
			}
			finally
			{
				is.close();
			}
		
			// => no error
			if( reader.hasError() )
				result = INVALID_WEB_UI_APP_FOR_RTWW_RESTRICTED_MODE;
			else
			{
				// => get metadata
				
				// app name
				Metadata md_app_names[] = reader.getMetadata("app name");
				
				// Worklight MTWW
				Metadata md_worklight_MTWWs[] = reader.getMetadata("worklight_MTWW");
				
				if( checkCancelled() )
					return result;
				
				// => validate metadata
				
				if( md_app_names.length!=1 || md_worklight_MTWWs.length!=1 )
					return result = INVALID_WEB_UI_APP_FOR_RTWW_RESTRICTED_MODE;
				
				// A missing or duplicated tag was rejected just above, so index 0 is the single
				// match for each name.
				if( !validateWLMetadata( md_app_names[0], md_worklight_MTWWs[0] ) )
				{
					return result = INVALID_WEB_UI_APP_FOR_RTWW_RESTRICTED_MODE;
				}
				
				// => read values
				app_name = md_app_names[0].content;
				worklight_MTWW_key = md_worklight_MTWWs[0].content;
				
				return result = VALID_WEB_UI_APP_FOR_RTWW_RESTRICTED_MODE;
			}
		}
		catch(IOException x)
		{
			return result = COULD_NOT_CONNECT; 
		}
		catch( NoSuchAlgorithmException x )
		{
			return COULD_NOT_CONNECT;
		}
		catch( KeyManagementException x )
		{
			return COULD_NOT_CONNECT;
		}
		
		// Reached only when the reader flagged an error and result is already INVALID; a cancel
		// detected here replaces that code.
		if( checkCancelled() )
			return result;
		
		return result = INVALID_WEB_UI_APP_FOR_RTWW_RESTRICTED_MODE;
	}
	
	/**
	 * Both tags must come from name attributes and have non-empty content. The key is valid when
	 * it equals the Base64 text of the SHA-256 digest of the app name's UTF-8 bytes, wrapped in a
	 * fixed prefix and suffix.
	 */
	private static final boolean validateWLMetadata(Metadata md_app_name, Metadata md_worklight_MTWW)
	{
		// should be declared with the "name" attribute
		if( md_app_name.type != MetadataType.Name )
			return false;
		if( md_worklight_MTWW.type != MetadataType.Name )
			return false;
		
		// content should not be empty
		if( md_app_name.content==null || md_app_name.content.length()==0 )
			return false;
		String app_name = md_app_name.content;
		if( md_worklight_MTWW.content==null || md_worklight_MTWW.content.length()==0 )
			return false;
			
		// generate a key
		String key = "Worklight_"+app_name+"_123";
		
		// digest
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte thedigest[] = md.digest(key.getBytes("UTF-8"));
		
			// encode
			String encoded = Base64.encode(thedigest);

			// compare
			if( md_worklight_MTWW.content.compareTo(encoded) == 0 )
			{
				// matched
				return true;
			}
		}
		catch(Exception x)
		{
			// Any digest or encoding failure rejects the key instead of propagating.
			return false;
		}
		
		// mismatched
		return false;
	}
}
