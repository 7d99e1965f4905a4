/*
 * Holds one HTTP request line and its header fields, and derives from them the flags and values
 * the parsers need. Callers pass raw header lines to the public addHeader, which splits "key:
 * value" lines and hands them to the private addHeader; that method records the Content-Type
 * flags, length, content ID and any boundary before it stores the pair. The request line is set on
 * its own and is parsed afresh on each call to getPath, getFileNameRequest and getURLRequest, so
 * it must be set before those are used.
 */
package com.ibm.rational.test.lt.ws.stubs.server.request;

import java.util.HashMap;
import java.util.Map;

public class HttpHeader {
	
	/**
	 * Keys keep the case they arrived with, and a repeated key replaces the earlier value.
	 */
	Map<String, String> headers = new HashMap<String, String>();

	private boolean isMultipartMessage;
	
	private String boundary_value = null;
	
	private boolean isXMLType;

	/**
	 * Stays 0 when no Content-Length header arrives.
	 */
	private int contentLength=0;

	private boolean isXOPType;

	private String contentID;

	private String contentType;

	private String request;


	public Map<String, String> getHeaders() {
		return headers;
	}
	
	public void addHeader(String line){
		String key=null;
		String value=null;
		try{
			// A line counts as "key: value" only if text follows the colon; the value is trimmed
			// of surrounding whitespace. For example, "Content-Length: 42" and
			// "Content-Length:42" both give key "Content-Length" and value "42".
			if(line !=null && line.indexOf(":")>-1 && line.length()>1+line.indexOf(":")){
				key = line.substring(0, line.indexOf(":"));
				value=line.substring(line.indexOf(":")+1).trim();
				addHeader(key, value);
			}else if (line !=null && line.indexOf("boundary=")>-1){
				int from = line.indexOf("boundary=");
				int to = line.indexOf(";", from+9);
				if(to==-1){
					to = line.length();
				}
				boundary_value = line.substring(from+9, to);
				// A quoted value loses its first and last characters, so boundary="abc" gives abc.
				if(boundary_value.startsWith("\"") && boundary_value.length()>1){
					boundary_value = boundary_value.substring(1,boundary_value.length()-1);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setRequest(String request) {
		this.request = request;
	}
	
	/**
	 * Takes the text between the first two spaces, skips the leading '/', then drops the last
	 * "/segment" and any query. For example "GET /svc/op HTTP/1.1" gives "svc", and "GET /svc?wsdl
	 * HTTP/1.1" gives "svc".
	 */
	public String getPath(){
		int start1 = request.indexOf(" ");
		int start2 = request.indexOf(" ", start1+1);
		String path = request.substring(start1+2, start2);
		if(path.lastIndexOf("/")>0){
			path = path.substring(0,path.lastIndexOf("/"));	
		}
		int start3 = path.indexOf("?");
		if(start3 >0 ){
			path = path.substring(0,start3);
		}
		return path;
	}
	
	private void addHeader(String key, String value){
		// The media type checks are case-insensitive substring tests, so one value can set several
		// flags; once set, a flag is never cleared.
		if(key.equalsIgnoreCase("Content-Type")){
			if(value.toLowerCase().indexOf(("Multipart/Related").toLowerCase())>-1){
				isMultipartMessage = true;
			}
			if(value.toLowerCase().indexOf(("text/xml"))>-1){
				isXMLType = true;
			}
			if(value.toLowerCase().indexOf("application/soap+xml")>-1){
				isXMLType = true;
			}
			if(value.toLowerCase().indexOf("application/xop+xml")>-1){
				isXOPType = true;
			}
			contentType = value;
		} else if (key.equalsIgnoreCase("Content-Length")){
			this.contentLength =Integer.valueOf(value);
		} else if (key.equalsIgnoreCase("Content-ID")){
			this.contentID =value;
		}
		// Every header value, not only Content-Type, is scanned for a boundary parameter, and a
		// later one replaces an earlier one.
		if(value.indexOf("boundary=")>-1){
			int from = value.indexOf("boundary=");
			int to = value.indexOf(";", from+9);
			if(to==-1){
				to = value.length();
			}
			boundary_value = value.substring(from+9, to);
			
			// strip the surrounding quotes of a quoted boundary
			if(boundary_value.startsWith("\"") && boundary_value.length()>1){
				boundary_value = boundary_value.substring(1,boundary_value.length()-1);
			}
		}
		headers.put(key, value);
	}

	/**
	 * Only a request line that starts exactly with "GET /" counts, and the test is case-sensitive.
	 */
	public boolean isGETRequest(){
		if ((request!= null) && request.indexOf("GET /")==0){
			return true;
		}
		return false;
	}
	
	public boolean isPOSTRequest(){
		if ((request!= null) && request.indexOf("POST /")==0){
			return true;
		}
		return false;
	}
	
	/**
	 * True for a GET of the root, as in "GET / HTTP/1.1", where getPath yields the empty string.
	 */
	public boolean isDefaultRequest(){
		if (new String().equals(getPath()) && request.indexOf("GET /")==0){
			return true;
		}
		return false;
	}
	
	/**
	 * For "GET /svc/file.xsd?x=1 HTTP/1.1" the target is split on '/', and its last piece,
	 * "file.xsd?x=1", loses the query to give "file.xsd".
	 */
	public String getFileNameRequest(){
		String[] s1 = request.split(" ");
		String[] s2 = s1[1].split("/");
		String lastName= "";
		if(s2.length==0)
			lastName = s1[s1.length-1];
		else
			lastName = s2[s2.length-1];
		int pos = lastName.indexOf("?");
		if(pos>0)
			lastName = lastName.substring(0,pos);		
		return lastName;
	}
	
	public String getURLRequest(){
		String[] s1 = request.split(" ");
		return s1[1];
	}
	
	public boolean isMultipartMessage() {
		return isMultipartMessage;
	}
	
	
	public String getBoundary_value() {
		return boundary_value;
	}

	public boolean isXMLType() {
		return isXMLType;
	}

	public int getContentLength() {
		return contentLength;
	}

	public boolean isXOPType() {
		return isXOPType;
	}

	public String getContentID() {
		return contentID;
	}

	public String getContentType() {
		return contentType;
	}

}
