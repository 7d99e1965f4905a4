/*
 * Saves objects as JSON strings built by JSONUtils rather than Jackson, encoded as UTF-8 and
 * written through FileLockUtil. Zipping is inherited unchanged.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;

import java.io.UnsupportedEncodingException;

public abstract class AbstractMoebLogElements<T>  extends AbstractLogElements<T>{
	
	@Override
	public void saveFile(Object obj, String workingDir) {
		String json = getJsonForObject(obj);
		// A null string means getJsonForObject already printed a conversion error, so no write
		// happens and any existing file is left as it was.
		if(json == null) return;
		try {
			FileLockUtil.writeBytesToFile(workingDir,getFileName(),json.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public String getJsonForObject(Object obj){
		try {
			return JSONUtils.toJson(obj);
		} catch (com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils.JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
