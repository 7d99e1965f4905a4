package com.ibm.rational.test.lt.sdksamples.codegen.socket.config;

import com.ibm.rational.test.lt.codegen.lttest.config.LTTestExtensionPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.sdksamples.codegen.socket.ISocketConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This simple class provides the implementation for the
 * LTTest plug-ins extension point for the Socket behavior plug-in.
 *
 * @see #getSupportedModelElementTypes()
 */
public class SocketExtensionPreferences extends LTTestExtensionPreferences {

	/**
	 * This method returns the name of the extension point for
	 * this plug-in.
	 * 
	 * @return String The extension point prefs.
	 */
	public String getStructureDefinitionType() {
		return ISocketConstants.EXT_TYPE_SOCKET;
	}

	
	/**
	 * This message returns an array of Strings that describe
	 * the types of model elements supported by this implementation.
	 * <p>
	 * These strings correspond to the model element types
	 * associated with the model element implementation Java
	 * classes supported by this implementation.
	 *
	 * @return String[]The array of IModelElement types.
	 */
	@Override
	public String[] getSupportedModelElementTypes() {
		// The inherited types come first and the five socket types are appended after them in a
		// fixed order. Duplicates are not removed.
		ArrayList types = new ArrayList();  // temp array
		// first get the already-defined model elements
		String [] superTypes = super.getSupportedModelElementTypes();
		for ( int idx = 0; idx < superTypes.length; idx++ ) {
			types.add(superTypes[idx]);
		}
		// add the ones added by this plugin
		types.add(ISocketConstants.TYPE_SOCKET_CLOSE);
		types.add(ISocketConstants.TYPE_SOCKET_CONNECT);
		types.add(ISocketConstants.TYPE_SOCKET_RECV);
		types.add(ISocketConstants.TYPE_SOCKET_SEND);
		types.add(ISocketConstants.TYPE_SOCKET_USER_CODE);
		
		// return the requested type set...
		String[] rtnVal = new String[types.size()];
		// The array already has the exact size, so toArray fills it in place.
		types.toArray(rtnVal);
		return rtnVal;
	}
	
	/**
	 * This message returns these preferences if the 'featureList'
	 * parameter contains the socket sample feature, otherwise null.
	 */
	public LTTestExtensionPreferences supportsFeatures(List featureList) {
		Iterator iterator = featureList.iterator();
		boolean foundSocket = false;
		// Stops at the first matching feature. An empty list returns null. Each entry must be an
		// LTFeature with a non-null value, or the cast or equals throws.
		while ( iterator.hasNext() && ! foundSocket ) {
			LTFeature feature = (LTFeature)iterator.next();
			foundSocket = feature.getValue().equals("com.ibm.rational.test.lt.feature.sdksamples.socket");
		}
		// Returning null tells the caller these preferences do not apply to the feature list.
		return (foundSocket ? this : null);
	}
	
}
