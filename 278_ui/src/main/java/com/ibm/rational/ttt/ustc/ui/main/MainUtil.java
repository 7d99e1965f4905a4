/*
 * Static checks that tell whether a call, request or response belongs to an archived call.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;

public class MainUtil {
	
	
	public static boolean IsArchived(Call call){
		
		if(call instanceof ArchivedCall){
			return true;
		}
		
		return false;
	}
	
	/**
	 * A null request counts as archived. Otherwise the request is archived only when its EMF
	 * container is an ArchivedCall.
	 */
	public static boolean IsArchived(Request request){
		
		if(request!=null&&!(request.eContainer() instanceof ArchivedCall)){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Uses the same rule as the Request overload: null counts as archived.
	 */
	public static boolean IsArchived(Response response){
		
		if(response!=null&&!(response.eContainer() instanceof ArchivedCall)){
			return false;
		}
		
		return true;
	}

}
