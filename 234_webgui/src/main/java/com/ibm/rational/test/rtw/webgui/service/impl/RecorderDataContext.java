/*
 * Carries one message posted by a recorder client: the browser id, the raw JSON text and a request
 * type, where 1 marks an action event and 2 a snapshot. The JSON is parsed only when first needed
 * and then cached. The hasDocReadState and hasAppCloseState checks combine the request type with
 * the parsed eventName field to classify the message.
 */
package com.ibm.rational.test.rtw.webgui.service.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.JSONEncodingUtils;
import com.ibm.team.json.JSONObject;

public class RecorderDataContext {

	String browserId;
    String jsonString;
    /**
     * Parsed form of jsonString, filled by getJsonObject on the first successful parse and null
     * until then.
     */
    JSONObject jsonObject;
    /*
     * requestType : 
     * 1 for every action -- (DomContentLoaded, Click, Converation etc,.)
     * 2 for snapshot 
     */
    int requestType;
        
    /*
     * bId  : browser UID
     * jsonS: json string
     * rType: request type
     */
    public RecorderDataContext( String bId, String jsonS, int rType ) {
      
    	browserId = bId;
    	jsonString = jsonS;
    	requestType = rType;
     }
    
    /**
     * Returns the cached object if there is one, otherwise parses jsonString. A null string or any
     * parse exception yields null and leaves the cache empty, so a later call tries the parse
     * again.
     */
    public JSONObject getJsonObject(){
    	
    	if( jsonObject != null ){
    		return jsonObject;
    	}
    	
    	if( jsonString == null ){
    		return null;
    	}
    	
    	try {
			jsonObject = JSONEncodingUtils.getJsonObject(jsonString);
		} catch (Exception e) {
			return null;
		}
    	
    	return jsonObject;
    }
    
    public String getBrowserId(){
    	return browserId;
    }
    
    public String getJsonString(){
    	return jsonString;
    }
    
    public int getRequestType(){
    	return requestType;
    }
    
    public boolean hasSnapshot(){
    	
    	if( requestType == 2 ){
    		return true;
    	}
    	return false;
    }
    
    public boolean hasAction(){
    	
    	if( requestType == 1 ){
    		return true;
    	}
    	return false;
    }
    
    public boolean hasDocReadState(){
    	
    	// The && short-circuits, so a snapshot (type 2) returns false without any parsing; a type
    	// 1 message with {"eventName":"docReady"} returns true because the match ignores case.
    	if( hasAction() && hasDocReadyEvent() ){
    		return true;
    	}
    	
    	return false;
    }
    
    private boolean hasDocReadyEvent(){
    	
    	JSONObject temp = getJsonObject();
    	if( temp == null ){
    		return false;
    	}
    	
    	// A missing eventName, or one that is not a string such as a number, counts as no match.
    	Object eventName = temp.get("eventName");
    	
    	if( eventName instanceof String ){
    		
    		return "DOCREADY".equalsIgnoreCase(( String )eventName );
    	}
    	
    	return false;
    }
    
    public boolean hasAppCloseState(){
    	
    	// Same pattern as hasDocReadState, but it matches the event name appclose in any case,
    	// e.g. AppClose.
    	if( hasAction() && hasAppCloseEvent() ){
    		return true;
    	}
    	
    	return false;
    }
    
    private boolean hasAppCloseEvent(){
    	
    	JSONObject temp = getJsonObject();
    	if( temp == null ){
    		return false;
    	}
    	
    	Object eventName = temp.get("eventName");
    	
    	if( eventName instanceof String ){
    		
    		return "appclose".equalsIgnoreCase( ( String )eventName );
    	}
    	
    	return false;
    }
    
     
}
