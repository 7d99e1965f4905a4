/*
 * Defines a fixed set of HTTP field identifiers, each wrapping an href string that addresses part
 * of an HTTP call configuration, plus a test that tells whether a given href belongs to this set.
 * Five identifiers name single fields and must match whole. The six ending in '@' are prefixes for
 * entries in the header, cookie and REST parameter lists, so an href that continues past the
 * prefix still counts. The table blocks in this package use the same prefixes to route link
 * navigation to a row and column.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import com.ibm.rational.ttt.common.ui.blocks.msg.MSGFields;

public class HTTPFields {	
		/**
		 * HTTP Fields
		 */
		public static final HTTPFields VERSION = 				new HTTPFields("VERSION_HTTP.ws.ibm.com");
		public static final HTTPFields URL = 					new HTTPFields("URL_HTTP.ws.ibm.com");
		public static final HTTPFields METHOD = 					new HTTPFields("METHOD_HTTP.ws.ibm.com");
		public static final HTTPFields REST_RESOURCE = 			new HTTPFields("REST_RESOURCE_HTTP.ws.ibm.com");
		public static final HTTPFields HEADER_NAME = 			new HTTPFields("NAME_HEADER_HTTP.ws.ibm.com@");
		public static final HTTPFields HEADER_VALUE = 			new HTTPFields("VALUE_HEADER_HTTP.ws.ibm.com@");
		public static final HTTPFields COOKIE_NAME = 			new HTTPFields("NAME_COOKIE_HTTP.ws.ibm.com@");
		public static final HTTPFields COOKIE_VALUE = 			new HTTPFields("VALUE_COOKIE_HTTP.ws.ibm.com@");
		
		
		public static final HTTPFields REST_NAME = 				new HTTPFields("NAME_REST_HTTP.ws.ibm.com@");
		public static final HTTPFields REST_VALUE = 			new HTTPFields("VALUE_REST_PARAM_HTTP.ws.ibm.com@");
		
		/**
		 * Built from the generic protocol configuration alias href with an "HTTP@" prefix, so it
		 * differs from the protocol-neutral field.
		 */
		public static final HTTPFields CONFIGURATION_ALIAS_NAME = new HTTPFields("HTTP@"+MSGFields.F_PROTOCOL_CONFIGURATION_ALIAS_NAME.getHRef());
		
		/**
		 * Is the String argument correspond to HTTPFields value
		 *
		 * @param field_name
		 */
		public static boolean IsProtocolHTTPField(String field_name ) {
			// Null yields false. Example: an href made of HEADER_NAME's href plus any suffix
			// passes its startsWith test and returns true, but the same suffix after URL's href
			// returns false, because URL needs exact equality.
			if ( field_name == null ) return false;
			if(!(field_name.equals(CONFIGURATION_ALIAS_NAME.getHRef())||			
			field_name.equals(METHOD.getHRef())||
			field_name.equals(VERSION.getHRef())||
			field_name.equals(URL.getHRef())||
			field_name.equals(REST_RESOURCE.getHRef())||
			field_name.startsWith(HEADER_NAME.getHRef())||
			field_name.startsWith(HEADER_VALUE.getHRef())||
			field_name.startsWith(REST_NAME.getHRef())||
			field_name.startsWith(REST_VALUE.getHRef())||
			field_name.startsWith(COOKIE_NAME.getHRef())||
			field_name.startsWith(COOKIE_VALUE.getHRef())))
				return false;
			else 
				return true;
		}
		
		/**
		 * The identity text of each constant, set once in the private constructor, so the
		 * constants above are the only instances this class creates.
		 */
		private String href;
		private HTTPFields(String href) {
			this.href = href;
		}
		public String getHRef() {
			return href;
		}
		@Override
		public boolean equals(Object obj)
		{
			// A String argument is compared with the href, so a constant equals its own href text;
			// any other object falls back to identity from Object.
			if(obj instanceof String)
				return this.href.equals((String)obj);
			return super.equals(obj);
		}
	}
