/*
 * Keeps the configured platforms as one JSON array string in the plugin's preference store, and
 * each platform's password in Equinox secure storage under its UUID. Every read or write reparses
 * or reserializes the whole array, so there is no cached copy to keep in sync. Replacing a
 * platform removes the old entry and inserts the new one at the same index, and the first platform
 * added to an empty list becomes the active one. getDomains wraps the server connector's reply and
 * turns the 401 and 404 status strings into error messages.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.util;

import com.ibm.rational.test.rtw.webgui.extensibility.Activator;
import com.ibm.rational.test.rtw.webgui.extensibility.MSG;
import com.ibm.rational.test.rtw.webgui.extensibility.asset.ExtensibilityRequest;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

public class ExtensibilityPreferenceUtils {
	
	
	public static void addPlatform(JSONObject jPlatform){
		// Append the new platform at the end of the platform array
		addPlatform(jPlatform, getJPlatformArray().size());
	}
	
	private static void addPlatform(JSONObject jPlatformObject, int index){
		JSONArray jPlatformArray = getJPlatformArray();
		jPlatformArray.add(index, jPlatformObject);
		setPlatformArray(jPlatformArray.toString());
		// Only when the array was empty before this insert does the new platform become active;
		// later additions leave the active UUID alone.
		if(jPlatformArray.size() == 1)
			setActivePlatformUUID((String)jPlatformObject.get(ExtensibilityConstants.PARAM_UUID));
	}
	
	// Substitute
	public static void replacePlatform(String uuid, JSONObject jPlatformObject){
		// Reinserting at the removed index keeps the platform's place in the list, and forcing the
		// old UUID keeps the active-platform setting and the password key valid.
		int index = removePlatform(uuid);
		jPlatformObject.put(ExtensibilityConstants.PARAM_UUID, uuid);
		addPlatform(jPlatformObject, index);
	}
	
	// Remove
	public static int removePlatform(String uuid){
		JSONArray jPlatformArray = getJPlatformArray();
		JSONObject jPlatformObject = getJPlatformObjectByUUID(uuid);
		int index = jPlatformArray.indexOf(jPlatformObject);
		jPlatformArray.remove(index);
		setPlatformArray(jPlatformArray.toString());
		return index;
	}
	
	
	public static JSONArray getJPlatformArray(){
		// An empty preference string, as when nothing is stored yet, gives an empty array; a parse
		// failure is printed and also leaves the empty array.
		String jsonPref = getPlatformArray();
		JSONArray jPlatformArray = new JSONArray();
		if(!jsonPref.equals(""))
			try {
				jPlatformArray = JSONArray.parse(new StringReader(jsonPref));
			} catch (IOException e) {
				e.printStackTrace();
			}
		return jPlatformArray;
	}
	
	public static String getPlatformUUID(int index){
		String uuid = "";
		JSONArray jPlatformArray = getJPlatformArray();
		uuid = (String)((JSONObject) jPlatformArray.get(index)).get(ExtensibilityConstants.PARAM_UUID);
		return uuid;
	}
	
	public static JSONObject getJPlatformObjectByIndex(int index){
		JSONArray jPlatformArray = getJPlatformArray();
		JSONObject jPlatformObject = (JSONObject)jPlatformArray.get(index);
		return jPlatformObject;
	}
	
	public static JSONObject getJPlatformObjectByUUID(String uuid){
		JSONObject jPlatformObject = null;
		JSONArray jPlatformArray = getJPlatformArray();
		for(int index = 0; index <= jPlatformArray.size(); index ++){
			jPlatformObject = (JSONObject)jPlatformArray.get(index);
			if(jPlatformObject.get(ExtensibilityConstants.PARAM_UUID).equals(uuid))
				break;
		}
		return jPlatformObject;
	}

	
	public static JSONObject getDomains(String host, String user, String pwd){

		JSONObject jDomains = new JSONObject();
		jDomains.put(ExtensibilityConstants.PARAM_DOMAINLIST, "");
		String domainList = ExtensibilityRequest.getConnector().getDomainList(host, user, pwd);
		jDomains.put(ExtensibilityConstants.PARAM_DOMAINLIST, domainList);
		
		// The connector reports failure by returning the status code itself as the list: "401"
		// gets the credentials error, "404" an error naming the host, and any other reply is taken
		// as the domain list.
		if(domainList.equals(String.valueOf(401)))
			jDomains.put(ExtensibilityConstants.PARAM_ERROR, MSG.WEPLP_ERROR_MSG);
		else if(domainList.equals(String.valueOf(404)))
			jDomains.put(ExtensibilityConstants.PARAM_ERROR, NLS.bind(MSG.WEPP_ERROR_404, host));

		return jDomains;
	}

	// Prefixes the host with the http:// schema
	public static String getURL(String url) {
		// Adds the scheme without checking whether one is already present.
		return "http://" + url;
	}
	public static String getDefaultURL(){
		return getURL(ExtensibilityConstants.HOSTS[0]);
	}
	// Expecting schema = http://
	public static String getHost(String url){
		return url.replace("http://", "");
	}

	
	//
	// Read and write preference values
	//
	public static void setPlatformArray(String platformArray) {
        // The whole array string replaces the stored value; readers reparse it each time.
        Activator.getDefault().getPreferenceStore().setValue(ExtensibilityConstants.PREF_EXT_PLATFORMS, platformArray);
    }
	
	public static String getPlatformArray() {
        IPreferenceStore pStore = Activator.getDefault().getPreferenceStore();
        // An unset key yields an empty string, which getJPlatformArray treats as no platforms.
        String platformArray = pStore.getString(ExtensibilityConstants.PREF_EXT_PLATFORMS);
        return platformArray;
    }
	
	// A platform's password is kept in the secure storage, encrypted, under the platform's uuid;
	// one that an older version left in the platform's JSON is still read.
	public static void setPassword(String uuid, String password) {
		try {
			ISecurePreferences secure = SecurePreferencesFactory.getDefault().node(Activator.PLUGIN_ID);
			// flush writes the value out at once; storage failures are only printed, so the wizard
			// still finishes.
			secure.put(uuid, password, true);
			secure.flush();
		} catch (StorageException | IOException e) {
			e.printStackTrace();
		}
	}

	public static String getPassword(JSONObject jPlatformObject) {
		// The JSON password, if any, serves as the default, so a value in secure storage under the
		// UUID wins; with neither, the result is null.
		String password = (String) jPlatformObject.get(ExtensibilityConstants.PARAM_PASSWORD);
		try {
			password = SecurePreferencesFactory.getDefault().node(Activator.PLUGIN_ID)
					.get((String) jPlatformObject.get(ExtensibilityConstants.PARAM_UUID), password);
		} catch (StorageException e) {
			// When secure storage fails, the JSON value is returned.
			e.printStackTrace();
		}
		return password;
	}

    public static void setActivePlatformUUID(String uuid) {
        Activator.getDefault().getPreferenceStore().setValue(ExtensibilityConstants.PREF_EXT_PLATFORM_UUID, uuid);
    }


	public static String getActivePlatformUUID() {
        IPreferenceStore pStore = Activator.getDefault().getPreferenceStore();
        String uuid = pStore.getString(ExtensibilityConstants.PREF_EXT_PLATFORM_UUID);
        return uuid;
    }


    public static void setExtensibilityEnabled(boolean enabled){
    	Activator.getDefault().getPreferenceStore().setValue(ExtensibilityConstants.PREF_EXT_ENABLED, enabled);
    }
    
    
    public static boolean isExtensibilityEnabled(){
    	return Activator.getDefault().getPreferenceStore().getBoolean(ExtensibilityConstants.PREF_EXT_ENABLED);
    }
}
