/*
 * Service endpoints for web recorder clients: heartbeat polls report which client tabs are live,
 * the recorder JavaScript is streamed to the client, and each recorded event is routed by its
 * numeric browser id. hasAnyClientTask and noTaskForClient parse the same activeTabsInfo payload
 * and register one heartbeat per tab with BrowserContextManager; they differ only in the answers
 * they return. recordWebEvents wraps each step in a RecorderDataContext and hands it to the mobile
 * delegate, to the first UI recorder delegate, or to the browser context manager.
 */
package com.ibm.rational.test.rtw.webgui.service.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BooleanResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BooleanResponses;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.WebRecorderStep;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;
import com.ibm.rational.test.rtw.webgui.recorder.MobileRecorderDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.UIRecorderDelegate;
import com.ibm.rational.test.rtw.webgui.recorder.WGJavaScriptBouncedMessage;
import com.ibm.rational.test.rtw.webgui.service.IUIRecorderDelegate;
import com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.servlet.ServletOutputStream;

import org.eclipse.core.runtime.Platform;

public class WebGuiRecorderServiceImpl extends MoebBaseService implements IWebGuiRecorderService {

	private static final long serialVersionUID = 1L;
	private static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.recorder.ui";
	private static final String ACTIVE_TAB_INFO = "activeTabsInfo";
	 
	/*
	 * Received the list of unique ids for which the client server 
	 * is able to connect. Also holds, whether the recording has started
	 * or not for this client server 
	 * @see com.ibm.rational.test.rtw.webgui.service.impl.IWebGuiRecorderService#hasAnyClientTask(java.lang.String)
	 */ 
	@Override
	public BooleanResponses hasAnyClientTask(String clientTasks) {
		 
		BooleanResponses bRs = new BooleanResponses();
		 
		try{
			
			ArrayList<String> clientId = new ArrayList<String>();
			ArrayList<BooleanResponse> bResponses = new ArrayList<BooleanResponse>();
			
			// Expected input: {"activeTabsInfo":[{"url_kind":..., "browser_type":...,
			// "unique_id":...}, ...]}. A malformed payload, a missing array or a value of the
			// wrong type throws here or inside the loop and ends up in the catch.
			JSONObject json = JSONObject.parse( new StringReader( clientTasks  ));
			JSONArray tabArr = ( JSONArray )json.get( ACTIVE_TAB_INFO );
		
			int count = tabArr.size();
			
			for( int i = 0 ; i < count ; i++){
				
				JSONObject jObject = ( JSONObject )tabArr.get(i);
				String url = ( String )jObject.get( "url_kind" );
				String browser_type = ( String )jObject.get( "browser_type" );
				Object unique_id = jObject.get("unique_id");
				
				if( unique_id == null ){
					// A tab without unique_id is registered under the empty string; a numeric id
					// such as 7 becomes "7" through toString.
					unique_id = "";
				}
				String uId = unique_id.toString();
				clientId.add( uId );
				
				BooleanResponse resp = BooleanResponse.FALSE;
				/*
				 * call the browser context manager to get the state of the browser for given client id
				 */
				if( BrowserContextManager.INSTANCE.registerHeartBeat( uId , url , browser_type ) ){
					
					resp = BooleanResponse.TRUE;
				}
			
				bResponses.add( resp );
			}
			
			bRs.client_id = clientId.toArray( new String[0]);
			bRs.response = bResponses.toArray( new BooleanResponse[0]);
			
 
		}catch(Exception e ){
			
			if ( PDLog.INSTANCE.wouldLog( RecorderActivator.INSTANCE , 69 ) ) {
				PDLog.INSTANCE.log( RecorderActivator.INSTANCE , "CRRTWW0030E_RECORDER_BROWSERTASKEXCEPTION" , 69 , e );
			}
		}
		
		return bRs;
	}

	/**
	 * Same parsing and heartbeat registration as hasAnyClientTask, but the manager's answer is
	 * ignored and every tab is reported FALSE.
	 */
	public static BooleanResponses noTaskForClient( String clientTask ){
	
		BooleanResponses bRs = new BooleanResponses();
		 
		try{
			
			ArrayList<String> clientId = new ArrayList<String>();
			ArrayList<BooleanResponse> bResponses = new ArrayList<BooleanResponse>();
			
			JSONObject json = JSONObject.parse( new StringReader( clientTask  ));
			JSONArray tabArr = ( JSONArray )json.get( ACTIVE_TAB_INFO );
		
			int count = tabArr.size();
			
			for( int i = 0 ; i < count ; i++){
				
				JSONObject jObject = ( JSONObject )tabArr.get(i);
				String url = ( String )jObject.get( "url_kind" );
				String browser_type = ( String )jObject.get( "browser_type" );
				Object unique_id =jObject.get("unique_id");
				
				if( unique_id == null ){
					unique_id = "";
				}
 
				String uId = unique_id.toString();
				clientId.add( uId );
				
			 	BrowserContextManager.INSTANCE.registerHeartBeat( uId , url , browser_type );	
			
				bResponses.add( BooleanResponse.FALSE );
			}
			
			bRs.client_id = clientId.toArray( new String[0]);
			bRs.response = bResponses.toArray( new BooleanResponse[0]);
			
			return bRs;
 
		}catch(Exception e ){
			
			if ( PDLog.INSTANCE.wouldLog( RecorderActivator.INSTANCE , 69 ) ) {
				PDLog.INSTANCE.log( RecorderActivator.INSTANCE , "CRRTWW0030E_RECORDER_BROWSERTASKEXCEPTION" , 69 , e );
			}
		}
		
		return bRs;
	}
	@Override
	public void getJavaScriptSources() throws IOException {
		ServletOutputStream outputStream = getServiceDatas().response.getOutputStream();
		 
		// The webui.highlight preference of the recorder UI plug-in, true when unset, selects the
		// highlight mode of the script that is sent.
		final  boolean highlight = Platform.getPreferencesService().getBoolean(PLUGIN_ID,
				"webui.highlight", true,null);

		WGJavaScriptBouncedMessage.sendJavascript((OutputStream) outputStream, highlight ? WGJavaScriptBouncedMessage.HIGHLIGHT_ENABLED : WGJavaScriptBouncedMessage.HIGHLIGHT_DISABLED , false );

	}

	@Override
	public BooleanResponse recordWebEvents(WebRecorderStep webStep) throws IOException{
		
		/*
		 * webStep : ( requesttype, uniqueId, jsonString )
		 */
		
		/*
		 * Send the acknowledgment back to the client to release the connection !
		 * create recorder data context
		 */
		RecorderDataContext rdc = new RecorderDataContext(webStep.uniqueId, webStep.jsonString, webStep.requestType );
		
		// The id must be a decimal integer, or Integer.parseInt throws NumberFormatException and
		// it escapes this method. Zero selects the mobile path, a negative value the UI recorder
		// path and a positive value the browser path.
		int windowId = Integer.parseInt(rdc.getBrowserId());
		
		//mobile scenario
		if(windowId == 0){
			MobileRecorderDelegate.INSTANCE.messageReceived(rdc);
		}
        else if (windowId < 0){			
			IUIRecorderDelegate[] delegates = UIRecorderDelegate.getRecorderDelegates();	
			
			// With no registered UI delegate, or a first delegate that has no instance, the event
			// is dropped and TRUE is still returned.
			if (delegates != null && delegates.length > 0  && delegates[0].getInstance() != null ) {
				if ( rdc != null) {
					delegates[0].getInstance().messageReceived(rdc);
				}
			} 
         
		} else {
			/*
			 * Process the json string piece of data context !
			 */
			BrowserContextManager.INSTANCE.postJsonEvents(rdc);
		}
			
		 // TRUE is returned whenever the routing did not throw, whether or not any receiver took
		 // the event.
		 return  BooleanResponse.TRUE;
	 
	}
	
}
