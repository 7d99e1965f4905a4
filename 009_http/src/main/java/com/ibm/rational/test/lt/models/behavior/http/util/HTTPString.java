/*
 * Reads one or more strings out of an HTTP request model element, chosen by a type key (request
 * line, body, headers, basic or NTLM authentication, response status), and can write a new value
 * back with the same keys. The constructors fill the string list: simple keys add one value
 * directly, while header keys go through getOrSetHeaders, which also records the header list,
 * prefix, header ids and last match index. Callers walk the values with start, hasNext and next;
 * next sets the current position that get, getId, getModelType, getArgStart and the path helpers
 * read. changeString uses the same key dispatch as the SubstituterHost constructor but sets values
 * on the model instead.
 */
package com.ibm.rational.test.lt.models.behavior.http.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;

/**
 * This class will only hold one string or a number of similar 
 * strings. For Example, it will hold multiple headers of the
 * same type Set-Cookie.
 *
 */
public class HTTPString {

	/**
	 * Collected strings, one per match; left empty when the source is binary or is not a request.
	 */
	private ArrayList <String>str;			
	/**
	 * Kept parallel to str for header keys, so objIds.get(i) is the id of the header whose text is
	 * str.get(i).
	 */
	private ArrayList <String>objIds;		// This will hold only header id's
	private String type;
	/**
	 * Position of the next string that next returns; start resets it to 0.
	 */
	private int index;
	/**
	 * Position last returned by next, read by get, getId and getModelType; 0 before any next call.
	 */
	private int curindex;
	
	/**
	 * Prefix of the last header lookup, prepended by getModelType and getTypeFromID.
	 */
	private String headerPrefix;
	/**
	 * True only for the "req_nhdr_" prefix, in which case header names are collected instead of
	 * values.
	 */
	private boolean isHeaderName;
	private boolean isHeader;

	private EList<? extends HTTPHeader> hdrList;
	/**
	 * Index in hdrList of the last header that matched; later matches overwrite earlier ones.
	 */
	private int hdrListMatch;
	
	public HTTPString() {
		//null constructor so that there is a constructor with no parameter
	}
	   
	/**
	 * Both data constructors call this first; the no-argument constructor skips it, leaving str
	 * null, which isNull treats as empty.
	 */
	private void init(String type) {
		str = new ArrayList <String>();
		objIds = new ArrayList <String>();
		isHeader = false;
		this.type = type;
		index=0;
		curindex=0;
	}

	/**
	 * With hdrName true the type is matched as a header name; with hdrName false the prefix is cut
	 * off and the rest is matched as a header id.
	 */
	public HTTPString(HTTPRequest req, String type, boolean hdrName, boolean request) {
		init(type);
		EList<? extends HTTPHeader> hdr;
		String prefix;
		
		if (request){
			hdr = req.getHeaders();
			prefix = "req_hdr_";
		}else{
			hdr = req.getResponse().getHeaders();
			prefix = "resp_hdr_";
		}
		if (hdrName){
			getOrSetHeaders(hdr, type, false, prefix, null);
		}else{
			getOrSetHeaders(hdr, type, true, prefix, null);
		}
	}
	/**
	 * If the object is a HTTPPostDataChunk, then str here
	 * will only have the string, not binary data.
	 * if type is resp_content or req_content then it will 
	 * only hold string data not binary data.
	 * @param subHost
	 * @param type
	 */
	public HTTPString(SubstituterHost subHost, String type) {
		init(type);
		
		HTTPRequest req;
		
		// Body text comes only from a non-binary post data chunk; any other host leaves str empty,
		// and the method returns before the request branches.
		if (type.equals("req_content")){			
			if (subHost instanceof HTTPPostDataChunk){
				if (!((HTTPPostDataChunk)subHost).isBinary()){
					str.add(((HTTPPostDataChunk)subHost).getString());
				}
			}else{
				str.clear();
			}
			return;
		}
		if (subHost instanceof HTTPRequest){	
			req = (HTTPRequest)subHost;

			if (type.equals("sc_host")){
				str.add(req.getConnection().getHost());				  
			}else if (type.equals("req_method")){
				str.add(req.getMethod());				
			}else if (type.equals("req_uri")){				
				str.add(req.getUri());				
			}else if (type.equals("resp_content")){
				if (req.getResponse().getContentData().isBinary()){
					str.clear();
				}else{
					str.add(req.getResponse().getContent());
				}
			}else if (type.equals("resp_hdr_Referer-RPT-Generated (read-only)")){
				getOrSetHeaders(req.getResponse().getHeaders(), "Referer-RPT-Generated (read-only)", false, "resp_hdr_", null);				
			}else if (type.equals("req_hdr_host")){
				getOrSetHeaders(req.getHeaders(), "Host", false, "req_hdr_", null);				
			}else if (type.equals("req_hdr_:authority")) {
				getOrSetHeaders(req.getHeaders(), ":authority", false, "req_hdr_", null);				
			}else if (type.equals("resp_hdr_cookie")){
				getOrSetHeaders(req.getResponse().getHeaders(), "Set-Cookie", false, "resp_hdr_", null);				
			}else if (type.equals("resp_hdr_location")){
				// With no response a single null element is stored, so isNull is false but get
				// returns null.
				if (req.getResponse() == null){
					str.add(null);
				}else{
					getOrSetHeaders(req.getResponse().getHeaders(), "Location", false, "resp_hdr_", null);
				}
			}else if (type.equals("referer_uri")){
				// The host comes from ":authority" when the HTTP version starts with "2",
				// otherwise from "Host"; getHeader collects into str, so those values stay there
				// until the clear below.
				String host = getHeader(req.getHeaders(),req.getVersion().startsWith("2") ? ":authority" : "Host", false, "req_hdr_");
				if (req.getConnection() == null){
					return;
				}
				String referer = req.getUri(); 
				if (!referer.toLowerCase().startsWith("http")){
					if (req.getConnection().getSSL() != null){
						referer = "https://"+(host==null?"":host)+req.getUri();						
					}
					else{
						referer = "http://"+(host==null?"":host)+req.getUri();
					}
				} 
				str.clear();
				str.add(referer);
				// getHeader set isHeader, so it is reset here to make getModelType return the type
				// key.
				isHeader=false;
			}else if (type.equals("resp_hdr_Server")){
				getOrSetHeaders(req.getResponse().getHeaders(), "Server", false, "resp_hdr_", null);				
			}else if (type.equals("resp_hdr_contentType")){
				getOrSetHeaders(req.getResponse().getHeaders(), "Content-Type", false, "resp_hdr_", null);
			}else if (type.equals("req_hdr_referer")){
				getOrSetHeaders(req.getHeaders(), "Referer", false, "req_hdr_", null);
			}else if (type.startsWith("req_hdr_")){
				getOrSetHeaders(req.getHeaders(), type, true, "req_hdr_", null);
			}else if (type.startsWith("req_nhdr_")){
				getOrSetHeaders(req.getHeaders(), type, true, "req_nhdr_", null);
			}else if (type.startsWith("resp_hdr_")){
				getOrSetHeaders(req.getResponse().getHeaders(), type, true, "resp_hdr_", null);
			}else if (type.startsWith("bauth_")){
				BasicAuthentication baut = req.getAuthentication();
				if (type.equals("bauth_passwd")){
					str.add(baut.getPassword());
				}else if (type.equals("bauth_user_id")){
					str.add(baut.getUserId());
				}
			}else if (type.startsWith("proxy_ba_")){
				BasicAuthentication baut = req.getConnection().getProxy().getBasicAuthentication();
				if (type.equals("proxy_ba_user_id")){
					str.add(baut.getUserId());
				}else if (type.equals("proxy_ba_passwd")){
					str.add(baut.getPassword());
				}
			}else if (type.startsWith("ntlm_")){
				// The cast requires the connection's authentication object to be NTLM.
				NTLM ntl = (NTLM)req.getConnection().getAuthentication();
				if (type.equals("ntlm_auth_domain")){
					str.add(ntl.getAuthenticateDomainName());
				}else if (type.equals("ntlm_nego_domain")){
					str.add(ntl.getNegotiateDomainName());
				}else if (type.equals("ntlm_nego_host")){
					str.add(ntl.getNegotiateHostName());
				}else if (type.equals("ntlm_auth_host")){
					str.add(ntl.getAuthenticateHostName());
				}else if (type.equals("ntlm_psw")){
					str.add(ntl.getAuthenticatePassword());
				}else if (type.equals("ntlm_uname")){
					str.add(ntl.getAuthenticateUserName());
				}
			}else if (type.equals("resp_status")){
				str.add(Integer.toString(req.getResponse().getStatusCode()));
			}else if (type.equals("resp_value")){
				str.add(req.getResponse().getReasonPhrase());
			} else {
				// A request with an unrecognised key yields one placeholder message string.
				str.add(UtilMessages.RPHC0001W_UNKNOWN);
			}
		}else{
			str.clear();
		}
	}
	
	/**
	 * This is here for ease of use
	 * @param list
	 * @param headerName
	 * @param id
	 * @param headerPrefix
	 * @return the first collected string, or null if none
	 */
	private String getHeader(EList<? extends HTTPHeader> list, String headerName, boolean id, String headerPrefix) {
		// Appends to str, so the result is the first string collected overall, which may predate
		// this lookup.
		getOrSetHeaders(list, headerName, id, headerPrefix, null);
		if (str.size() > 0)
			return str.get(0);
		return null;
	}
	
	/**
	 * 
	 * @return the header prefix plus the current header id, or the type
	 */
	public String getModelType(){
		// For header keys the result is the prefix plus the current header's id, e.g. "resp_hdr_"
		// and id "h3" give "resp_hdr_h3".
		if (isHeader){	
			return (headerPrefix + objIds.get(curindex));
		}
		return type;
	}
	
	/**
	 * This will get or set the header value
	 * @param list
	 * @param headerName
	 * @param id
	 * @param headerPrefix
	 * @param newValue if not null, the header value will be set to it if it matches headerName
	 */
	private void getOrSetHeaders(EList<? extends HTTPHeader> list, String headerName, boolean id, String headerPrefix, String newValue  ){
		
		// Lookup state is updated even in set mode.
		isHeader = true;

		HTTPHeader hdr = null;
		String objID = null;
		boolean found = false;

		hdrList = list;
		this.headerPrefix = headerPrefix;
		isHeaderName = headerPrefix.equals("req_nhdr_");

		if (id){
			// With id matching, "req_hdr_X1" and prefix "req_hdr_" give id "X1".
			objID = headerName.substring(headerPrefix.length());
		}
		
		for(int i=0; i<list.size(); i++){

			found = false;
			hdr = list.get(i);

			if (id){
				if (hdr.getId().equals(objID)){
					found = true;
				}
			}else if( hdr.getName().startsWith(headerName) || hdr.getName().equalsIgnoreCase(headerName) ){
				found = true;
			}
			if (found){
				// In set mode only the first match changes and nothing is collected.
				if (newValue != null){
					hdr.setValue(newValue);
					return;
				}							
				if (isHeaderName){
					str.add(hdr.getName());	
				}else{
					str.add(hdr.getValue());
				}
				objIds.add(hdr.getId());
				hdrListMatch=i;
			 }
		}
	}

	/**
	 * True if the string is null or the size == 0
	 * @return
	 */
	public boolean isNull(){
		if (str == null || str.size() == 0){
			return true;
		}
		return false;
	}

	/**
	 * True if the response content holds binary data
	 * @return
	 */
	public boolean isGif(){

		// Only "resp_content" values are tested; any collected string that HTTPUtil.isBinary flags
		// gives true.
		if (!type.equals("resp_content")){
			return false;
		}
		
		for (int i=0; i<str.size(); i++){
			String myStr = str.get(i);
			if (HTTPUtil.isBinary(myStr)){
				return true;
			}
		}
		return false;
	}
	
	
	public void start(){
		// Resets only the read position; curindex keeps pointing at the last value returned.
		index = 0;
	}

	public boolean hasNext(){
		if (index < str.size()){
			return true;
		}
		return false;
	}

	public String next(){
		if (index < str.size()){
			curindex = index;
			return str.get(index++);
		}
		return null;
	}
	
	/**
	 * Before any next call this returns the first element, since curindex starts at 0.
	 */
	public String get(){
		if (curindex < str.size()){
			return str.get(curindex);
		}
		return null;
	}

	public String getId(){
		if (curindex < objIds.size()){
			return objIds.get(curindex);
		}
		return null;
	}

	public String getType(){
		return type;
	}
	
	/**
	 * This will not handle nbsp;
	 * 
	 *
	 */
	public void removeWhiteSpace(){

		// Only the space character is removed; tabs and line breaks stay.
		for (int i=0; i<str.size(); i++){
			
			StringBuffer newStr = new StringBuffer();
			String tmp = str.get(i);
			
			for (int j=0; j<tmp.length(); j++){
				
				if (tmp.charAt(j) != ' '){					
					newStr.append(tmp.charAt(j));
				}
			}
			str.set(i, newStr.toString());
		}
	}

	public int getArgStart() {
		int start = 0;
		// For URI-like keys the result is the index just past the first '?', or past the first ';'
		// if there is no '?', e.g. "/a/b?x=1" gives 5; with neither it stays -1.
		if (type.equals("req_uri") || type.equals("resp_hdr_location")){
			start = get().indexOf("?");
			if ( start == -1) {
				start = get().indexOf(";");
			} 
			if (start > -1) {
				start++;
			}
		}else if (get().length() == 0) {
			start = -1;
		}else {
			start = 0;
		}
		return start;

	}

	private String getPath(char lastIndex) {
		String uri = get();
		if (uri == null)
			return "";
		int ind = getArgStart();
		// When the argument start equals the length, as with a trailing '?', nothing is cut.
		if (ind > -1 && ind < uri.length()) {
			uri = uri.substring(0, ind);
		}
		uri = getUriStripHttp(uri);
		if (uri.length() == 0)
			return uri;
		int li = uri.lastIndexOf(lastIndex);
		if (li == -1) {
			return "";
		}
			
		return uri.substring(0,li);
	}

	public String getUriStripHttp(String uri) {
		if (uri.startsWith("http")) {
			int ind = uri.indexOf("://");
			if (ind>0)
				ind = uri.indexOf('/',ind+3);
			if (ind <= 0) {
				return "";
			}
			uri = uri.substring(ind);
		} 
		return uri;
	}
	public String getPath() {
		return getPath('/');
	}

	/**
	 * Passes the separator just before the arguments, so "/a/b?x" with offset 5 cuts at '?' and
	 * yields "/a/b"; offsets of 0 or -1 return the whole current string.
	 */
	public String getPathToArgs() {
		int offset = getArgStart();
		if (offset > 0) {
			return getPath(this.get().charAt(offset-1));
		} else {	
			return get();
		}
	}
	
	/**
	 * Counts headers up to and including the last match that have its exact name, so the third
	 * "Set-Cookie" gives prefix plus "Set-Cookie_3".
	 */
	public String getTypeFromID() {
		//get last index count id instance may not match the true index.
	    int counter = 0;
	    HTTPHeader hdr = null;
	    for (int j = 0; j <= hdrListMatch; j++){
	        hdr = hdrList.get(j);
	        if (hdr.getName().equals(hdrList.get(hdrListMatch).getName())){
	            counter++;
	        }
	    }

	    String type;
	    if (hdr != null){
	        type = headerPrefix + hdrList.get(hdrListMatch).getName()+"_"+counter;
	    }else{	        
	        type = UtilMessages.RPHC0001W_UNKNOWN;
	    }
	    
	    return type;
	}

	/**
	 * This needs to handle all types of objects that this can hold.
	 * 
	 * @param subHost
	 * @param type
	 * @param newValue
	 */
	public void changeString(CBActionElement subHost, String type, String newValue) {

		HTTPRequest req = null;

		// Only post data chunks take body text; for any other host req stays null.
		if (type.equals("req_content")){
			if (subHost instanceof HTTPPostDataChunk){
				((HTTPPostDataChunk)subHost).setString(newValue);
				return;
			}
		}else{
			if (subHost instanceof HTTPRequest){	
				req = (HTTPRequest)subHost;
			}
		}
		// Keys such as "sc_host", "req_method" and "referer_uri" have no branch here, so they
		// change nothing.
		if (type.equals("req_uri")){
			req.setUri(newValue);				
		}else if (type.equals("resp_content")){
      		req.getResponse().setContent(newValue);				
		} else if (type.equals("req_hdr_host")){
			getOrSetHeaders(req.getHeaders(), "Host", false, "req_hdr_", newValue);
		} else if (type.equals("req_hdr_:authority")) {
			getOrSetHeaders(req.getHeaders(), ":authority", false, "req_hdr_", newValue);
		}else if (type.equals("resp_hdr_cookie")){
			getOrSetHeaders(req.getResponse().getHeaders(), "Set-Cookie", false, "resp_hdr_", newValue);				
		}else if (type.equals("resp_hdr_location")){
			getOrSetHeaders(req.getResponse().getHeaders(), "Location", false, "resp_hdr_", newValue);
		}else if (type.equals("resp_hdr_Server")){
			getOrSetHeaders(req.getResponse().getHeaders(), "Server", false, "resp_hdr_", newValue);				
		}else if (type.equals("resp_hdr_contentType")){
			getOrSetHeaders(req.getResponse().getHeaders(), "Content-Type", false, "resp_hdr_", newValue);
		}else if (type.equals("req_hdr_referer")){
			getOrSetHeaders(req.getHeaders(), "Referer", false, "req_hdr_", newValue);
		}else if (type.startsWith("req_hdr_")){       					
			getOrSetHeaders(req.getHeaders(), type, true, "req_hdr_", newValue);
		}else if (type.startsWith("req_nhdr_")){       					
			getOrSetHeaders(req.getHeaders(), type, true, "req_nhdr_", newValue);
		}else if (type.startsWith("resp_hdr_")){       					
			getOrSetHeaders(req.getResponse().getHeaders(), type, true, "resp_hdr_", newValue);
		}else if (type.startsWith("bauth_")){
			BasicAuthentication baut = req.getAuthentication();
			if (type.equals("bauth_passwd")){
				baut.setPassword(newValue);
			}else if (type.equals("bauth_user_id")){
				baut.setUserId(newValue);
			}			
		}else if (type.startsWith("proxy_ba_")){
			BasicAuthentication baut = req.getConnection().getProxy().getBasicAuthentication();
			if (type.equals("proxy_ba_user_id")){
				baut.setUserId(newValue);
			}else if (type.equals("proxy_ba_passwd")){
				baut.setPassword(newValue);
			}
		}else if (type.startsWith("ntlm_")){
			NTLM ntl = (NTLM)req.getConnection().getAuthentication();
			if (type.equals("ntlm_auth_domain")){
				ntl.setAuthenticateDomainName(newValue);
			}else if (type.equals("ntlm_nego_domain")){
				ntl.setNegotiateDomainName(newValue);
			}else if (type.equals("ntlm_nego_host")){
				ntl.setNegotiateHostName(newValue);
			}else if (type.equals("ntlm_auth_host")){
				ntl.setAuthenticateHostName(newValue);
			}else if (type.equals("ntlm_psw")){
				ntl.setAuthenticatePassword(newValue);
			}else if (type.equals("ntlm_uname")){
				ntl.setAuthenticateUserName(newValue);
			}
		}else if (type.equals("resp_status")){
			// newValue must parse as an integer, otherwise the Integer constructor throws
			// NumberFormatException.
			req.getResponse().setStatusCode(new Integer(newValue));
		}else if (type.equals("resp_value")){
			req.getResponse().setReasonPhrase(newValue);
		}
	}

}
