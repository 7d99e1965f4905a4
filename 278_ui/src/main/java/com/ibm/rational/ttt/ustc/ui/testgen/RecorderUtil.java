/*
 * Helpers for sizing and labeling recorded calls.
 */
package com.ibm.rational.ttt.ustc.ui.testgen;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.ui.util.LabelUtil;

public class RecorderUtil {
	/**
	 * Ignores the message and returns 1 for every input, so getLen of a call is always 1 + 1 = 2.
	 */
	public static int getLen(Message m) {
		int ret = 0;
		ret = 1;
		return ret;
	}
	public static int getLen(Call call) {
		int ret = 0;
		ret+=getLen(call.getRequest()); 
		ret+=getLen(call.getResponse());
		return ret;		
	}
	public static String getMessage(Call call) {
		String name=LabelUtil.GetText(call);
		// For HTTP calls the label gets the method and URL appended, so a label X becomes X: GET
		// followed by the URL.
		ProtocolConfigurationAlias p=call.getRequest().getSelectedProtocol().getProtocolConfigurationAlias();
		if (p instanceof HttpCallConfigurationAlias) {
			HttpCallConfigurationAlias h=(HttpCallConfigurationAlias)p;
			name=name+": "+h.getHttpMethod()+" "+h.getURL();
		}
		return name;
	}
}
