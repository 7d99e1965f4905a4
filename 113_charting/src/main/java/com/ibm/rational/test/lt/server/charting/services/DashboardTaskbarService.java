/*
 * Builds the dashboard taskbar layout as a JSON array when the servlet object is constructed, and
 * doGet returns that cached array on every request. The array is filled from two Eclipse extension
 * points. Menus come first, each carrying either its own handler or a nested menuitems list, and
 * standalone menu items follow. Item icons outside /images are rewritten into an
 * iconprovider/iconpath query.
 */
package com.ibm.rational.test.lt.server.charting.services;

import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class DashboardTaskbarService extends HttpServlet {

	private final static String  TASKBAR_MENU_SERVICE_ID = "com.ibm.rational.test.lt.server.charting.RPTDashboardTaskbarMenu";
	private final static String  TASKBAR_MENUITEM_SERVICE_ID = "com.ibm.rational.test.lt.server.charting.RPTDashboardTaskbarMenuItem";
	
	private static final long serialVersionUID = 2770754565323191576L;
	
	//we only need to calculate this once
	JSONArray menuArray = new JSONArray();
	
	{
		// The registry returns an empty array when nothing contributes, so the result is then an
		// empty list.
		IConfigurationElement[] menus = Platform.getExtensionRegistry().getConfigurationElementsFor(TASKBAR_MENU_SERVICE_ID);
		
		for(IConfigurationElement menu : menus){
			JSONObject menuJSO = new JSONObject();
			
			String menuHandler = menu.getAttribute("jshandler");
			if(menuHandler != null){
				menuJSO.put("jshandler", menu.getAttribute("jshandler"));
			}
			menuJSO.put("menutext", menu.getAttribute("menutext"));
			menuJSO.put("type", "menu");
			menuJSO.put("tooltip", menu.getAttribute("tooltip"));
			
			menuArray.add(menuJSO);
			
			//read into config elements if there is no handler
			if(menuHandler == null){
				IConfigurationElement[] menuItems = menu.getChildren("MenuItem");
			
				// The menuitems key is added only when at least one MenuItem child exists, so
				// clients must treat it as optional.
				if(menuItems != null && menuItems.length > 0){
					JSONArray menuitems = new JSONArray();
					menuJSO.put("menuitems", menuitems);
					
					for(IConfigurationElement menuItemConfig : menuItems){
						JSONObject menuItemJSO = new JSONObject();
					
						menuItemJSO.put("menutext", menuItemConfig.getAttribute("menutext"));
						menuItemJSO.put("tooltip", menuItemConfig.getAttribute("tooltip"));
						menuItemJSO.put("jshandler", menuItemConfig.getAttribute("jshandler"));
						
						//may not have an icon
						String iconPath	= menuItemConfig.getAttribute("iconpath");
						if(iconPath != null){					
							// Paths already under /images are sent unchanged.
							if(!iconPath.startsWith("/images")){
								//serve the icon from the declaring bundle through the image service
								String iconSrc = "/images/get?iconprovider=";
								iconSrc += menuItemConfig.getDeclaringExtension().getNamespaceIdentifier();
								iconSrc += "&iconpath=";
								// Example: namespace a.b with iconpath icons/run.gif becomes
								// /images/get?iconprovider=a.b&iconpath=/icons/run.gif, with the
								// slash inserted to make the path absolute.
								if(!iconPath.startsWith("/")){
									iconSrc += "/";
								}				
								iconSrc += iconPath;
								iconPath = iconSrc;
							}
							menuItemJSO.put("icon", iconPath);
						}
						
						// Boolean.valueOf is true only for "true", ignoring case. If both flags
						// are set, restricttoactive wins, so at most one flag is emitted, and
						// false values emit nothing.
						if(menuItemConfig.getAttribute("restricttoactive") != null &&
								Boolean.valueOf(menuItemConfig.getAttribute("restricttoactive"))){
							menuItemJSO.put("restricttoactive", true);
						
						}else if(menuItemConfig.getAttribute("restricttoinactive") != null &&
								Boolean.valueOf(menuItemConfig.getAttribute("restricttoinactive"))){
							menuItemJSO.put("restricttoinactive", true);
						}
						
						menuitems.add(menuItemJSO);
					} //end read menuitem config
				}
			} //end read menuitem node		
		} //end read menu node
		
		IConfigurationElement[] menuItems = Platform.getExtensionRegistry().getConfigurationElementsFor(TASKBAR_MENUITEM_SERVICE_ID);
		// Standalone items are appended after every menu, so menus always precede them in the
		// array. They carry no icon or restriction flags.
		for(IConfigurationElement menuItem : menuItems){
			JSONObject menuItemJSO = new JSONObject();
			
			String menuHandler = menuItem.getAttribute("jshandler");
			if(menuHandler != null){
				menuItemJSO.put("jshandler", menuItem.getAttribute("jshandler"));
			}
			menuItemJSO.put("menutext", menuItem.getAttribute("menutext"));
			menuItemJSO.put("type", "menuitem");
			menuItemJSO.put("tooltip", menuItem.getAttribute("tooltip"));
			
			menuArray.add(menuItemJSO);
		}
	}
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// Nothing changes the array after construction, so every GET returns the same content.
		RPTServerUtilities.writeResponse(menuArray.toString(false).getBytes("UTF-8"), req, resp, null);		
	}
}
