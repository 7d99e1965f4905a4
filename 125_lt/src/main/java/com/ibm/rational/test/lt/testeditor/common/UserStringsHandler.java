package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Utility class to handle user-defined strings; strings can be
 * added, removed, saved and loaded to/from the dialog settings.
 * Instances of VPString belonging to the user-defined category
 * are kept in a cache.
 */
public class UserStringsHandler {

	// user-defined string category Id
	public static final String UDEF_ID = "user.defined.strings.1965"; //$NON-NLS-1$
	
	// keep the user defined strings in memory
	protected ArrayList m_userDefinedStrings = null;
	
	public UserStringsHandler() {
		loadUserDefinedStrings();
	}
		
	public UserStringsHandler(Collection existing) {
		loadUserDefinedStrings(existing);
	}

	private void loadUserDefinedStrings(Collection existing) {
		m_userDefinedStrings = new ArrayList();
		m_userDefinedStrings.addAll(existing);
	}

	/**
	 * Load previously saved content from the dialog settings; note this
	 * method can be called more than once if for instance the
	 * caller chooses to refresh user defined strings.
	 */
	public void loadUserDefinedStrings(){
		// clear prev content if any
		if (m_userDefinedStrings != null)
			m_userDefinedStrings.clear();
		
		// After clear, a new list is assigned. Any holder of the old list therefore sees it empty
		// rather than reloaded.
		m_userDefinedStrings = new ArrayList();
		new UserDefinedStringsLoader().read(m_userDefinedStrings);
		
		// Publishes the loaded strings as the category contents. The list is empty when the save
		// preference is off.
		VPContentExtPointHandler.getInstance().refreshCategoryContents(UDEF_ID, m_userDefinedStrings);
	}

	public VPContentExtPointHandler.Category getUserDefinedCategory(){
		return getCategoryById(UDEF_ID);
	}

	/**
	 * Add a user string to the list and save user-defined strings.
	 * 
	 * @param vps
	 */
	public void addUserDefinedString(VPString vps){
		m_userDefinedStrings.add(vps);
		// Every add or remove rewrites all strings and republishes the category.
		saveUserStrings();
	}
	
	/**
	 * Remove a user string.
	 * 
	 * @param vps
	 */
	public void removeUserDefinedString(VPString vps) {
		m_userDefinedStrings.remove(vps);
		saveUserStrings();
	}
	
	public void saveUserStrings() {	
		// Passing onRemove as true makes this write even when the save preference is off.
		new UserDefinedStringsLoader().write(m_userDefinedStrings, true);
	}
	
	protected VPContentExtPointHandler.Category getCategoryById(String catID){
		return VPContentExtPointHandler.getInstance().getCategoryMap().get(catID);
	}

	/**
	 * Simple static method to generate a meaningful id based on
	 * the object and its location.
	 * 
	 * @param vps
	 * @return a string like timeInMillis.hashcode.id
	 */
	public static String generateStringId(VPString vps) {
		// The format is millis.hashCode.getId(). Two calls for the same object within one
		// millisecond give the same id.
		return String.valueOf(System.currentTimeMillis()) + "." + //$NON-NLS-1$
		   String.valueOf(vps.hashCode()) + "." + vps.getId(); //$NON-NLS-1$
	}
	
	/**
	 * Find (in vpStrings) orphaned user-defined strings i.e. those
	 * that were used previously but are not available anymore.
	 */
	public List findOrphanedUserDefinedStrings(List vpStrings) {
		Vector orphaned = new Vector();
		
		for (int i = 0; i < vpStrings.size(); i++) {
			VPString vps = (VPString)vpStrings.get(i);
			
			// Only strings in the user-defined category are checked.
			if (!vps.getCategoryId().equals(UDEF_ID))
				continue;
			
			// Look for the string
			VPString existing = VPContentExtPointHandler.getInstance().
				getString(vps.getCategoryId(), vps.getStringId());
			
			if (existing == null) {
				// Add to orphaned and to preferences
				vps = (VPString)vps.clone();
				orphaned.add(vps);
				addUserDefinedString(vps);
			}
		}
		return orphaned;
	}
}
