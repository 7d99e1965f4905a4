/*
 * Streams an icon file from an OSGi bundle, taking the bundle id from the iconprovider parameter
 * and the in-bundle path from iconpath. Missing parameters, a rejected path, an empty file or any
 * exception all end in a 404.
 */
package com.ibm.rational.test.lt.server.charting.services;

import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ImageService extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		
		JSONObject data = RPTServerUtilities.extractParamatersAsJson(req);
						
		if(data == null) {
			errorResponse(resp);
			return;
		}
		
		try{
			// Any exception thrown from here on, such as a failed parameter cast or a file that
			// cannot be opened, becomes a 404 through the outer catch.
			Bundle bundle = Platform.getBundle((String) data.get("iconprovider"));
			Path iconPath = new Path((String) data.get("iconpath"));
			if(!isWithinBundle(iconPath)){
				errorResponse(resp);
				return;
			}
			InputStream stream = FileLocator.openStream(bundle, iconPath, false);
			try{
			
			byte[] buf = new byte[1000];
			
			new ArrayList<Byte>();
			int numRead = 0;
			long totalNum = 0;
			
			// The copy runs in 1000-byte chunks, counting bytes so that an empty file can be
			// detected afterwards.
			while((numRead = stream.read(buf)) != -1){
				resp.getOutputStream().write(buf, 0, numRead);
				totalNum += numRead;
			}
						
			if(totalNum == 0){
				errorResponse(resp);
				return;
			}
			
			//we do not support any other kind of icons as yet
			String contentType = "image/gif";
			
			resp.setContentType(contentType);
			resp.setHeader("Content-Type", contentType);
			resp.setStatus(HttpServletResponse.SC_OK);
			
			resp.getOutputStream().flush();
			}finally{
				try{
					stream.close();
				}catch(IOException closeEx){
					// the reply is already decided; nothing more to do
				}
			}
		}catch(Exception ex){
			errorResponse(resp);
		}
	}
	
	/**
	 * Rejects a path with a device such as C: and any path with a .. segment. For example,
	 * icons/../../x is refused, so the lookup cannot leave the bundle root.
	 */
	private static boolean isWithinBundle(Path path) {
		if(path.getDevice() != null){
			return false;
		}
		for(String segment : path.segments()){
			if("..".equals(segment)){
				return false;
			}
		}
		return true;
	}
	
	public void errorResponse(HttpServletResponse response) {
		response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		try {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
}
}
