package com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The RhapsodyUtils is an utility class containing useful function to manipulate Rhapsody elements.
 */

public class RhapsodyUtils 
{
	//Current Rhapsody application.
	protected static IRPApplication rhpApp = null; 
	
	/**
	 * Returns a modified name based on the given one using a naming convention of adding a numeric value at the end.
	 * The naming convention is to append the numeric value of the current date to it.
	 * for example, "MyElement" can be modified to "MyElement_1072701050359".
	 * 
	 * @param	String name to be modified.
	 * @param	IPRPackage	pkg owner package containing the given classifier name, if exists the the name is 
	 * being modified, otherwise the name is left unchanged.
	 * 
	 * @return	String the modified name.
	 * 
	 */
	public static String getNewClassName(String name,
			IRPPackage pkg)
	{
		// If no class in the package has this name, it is returned unchanged; pkg must not be
		// null.
		String res = name;
		
		//Find out whether the name already exists among the classes of the package.
		IRPCollection classesColl = pkg.getClasses();
		List classes = classesColl.toList();
		Iterator iter = classes.iterator();
		
		//Is the name found in namespace?
		boolean nameFound = false;
		IRPClass rhpClass = null;
		// Stops at the first class whose name matches exactly; the comparison is case-sensitive.
		while(iter.hasNext() && !nameFound)
		{
			rhpClass = (IRPClass)iter.next();
			if(rhpClass.getName().equals(name))
			{
				nameFound = true;
			}
		}
		if (nameFound)
		{
			Date currentDate = new Date();
			// The suffix is the current time in milliseconds, e.g. "Order" becomes
			// "Order_1072701050359"; the new name is not checked against the package again.
			res = name + "_" + currentDate.getTime();
		}
		
		return res;
	}
	
	/**
	 * Returns the rhapsody package enclosing the given rhpElement at some level.
	 * 
	 * @param IRPModelElement rhpElement.
	 * 
	 * @return IRPPackage the owning (some level) package.
	 */
	public static IRPPackage getPackage(IRPModelElement element) 
	{
		IRPPackage res = null;
		IRPModelElement trace = element;
		
		// Returns the element itself if it is a package, otherwise the nearest owning package;
		// null if element is null or no owner is a package.
		while (trace != null && res == null)
		{
			if (trace instanceof IRPPackage)
			{
				res = (IRPPackage)trace;
			}
			else 
			{
				trace = trace.getOwner();
			}
		}
		
		return res;
	}
	
	/**
	 * Gets the name-value pairs from the tags belonging to the Rhapsody element with names in the given list of names.
	 * other tags are ignored.
	 * 
	 * @param IRPModelElement	rhpElement owner element.
	 * @param List				tagNames list of tags to be collected.
	 * 
	 * @return Map				HasMap of <String name, String value>.
	 */
	public static Map<String, String> getTags(IRPModelElement rhpElement,
			List<String> tagNames) 
	{
		// Returns null, not an empty map, when rhpElement is null. Only tags named in tagNames are
		// kept, and if two tags share a name the later one wins.
		Map<String, String> res = null;
		
		if (rhpElement != null)
		{
			res = new HashMap<String,String>();
			IRPCollection tagColl = rhpElement.getAllTags();
			List tags = tagColl.toList();
			Iterator iter = tags.iterator();
			
			while (iter.hasNext())
			{
				IRPTag rhpTag = (IRPTag)iter.next();
				String tagName = rhpTag.getName();
				
				if (tagNames.contains(tagName))
				{
					String tagValue = rhpTag.getValue();
					//Put the name-value in the returned Map
					res.put(tagName, tagValue);
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Checks whether the the given rhapsody element has the given stereotype.
	 * 
	 * @param	IRPModelElement element.
	 * @param	String stereotypeName.
	 * 
	 * @return	boolean true if the element has the given stereotype otherwise false.
	 */
	public static boolean hasStereotype(IRPModelElement element,
			String stereotypeName) 
	{
		boolean res = false;
		IRPCollection stereotypesColl = element.getStereotypes();
		List stereotypes = stereotypesColl.toList();
		Iterator sterIter = stereotypes.iterator();
		// Stops at the first match; entries that are not IRPStereotype are skipped.
		while(!res && sterIter.hasNext())
		{
			Object sterObj = sterIter.next();
			if (sterObj instanceof IRPStereotype)
			{
				IRPStereotype ster = (IRPStereotype)sterObj;
				if (ster.getName().equals(stereotypeName))
				{
					res = true;
				}
			}
		}
		return res;
	}
	
	/**
	 * Updates the value of the tag. if the tag does not exist in the given element
	 * then create the tag inside the element
	 * 
	 * @param IRPModelElement rhpElement
	 * @param String tagName
	 * @param String tagValue
	 */
	public static void updateTag(IRPModelElement rhpElement,
			String tagName,
			String tagValue) 
	{
		if (rhpElement != null)
		{
			// An existing tag is reused, so repeated calls update one tag instead of adding
			// duplicates; a null element is ignored.
			IRPTag rhpTag = rhpElement.getTag(tagName);
			if (rhpTag == null)
			{
				rhpTag = (IRPTag)rhpElement.addNewAggr("Tag", tagName);
			}
			rhpElement.setTagValue(rhpTag, tagValue);
		}		
	}
	
	/**
	 * Updates or creates the tags of the element with <tagName, tagValue> from nameValueList.
	 * 
	 * @param IRPModelElement rhpElement
	 * @param List nameValueList
	 */
	public static void updateTags(IRPModelElement rhpElement,
			List<StringMapEntry> nameValueList) 
	{
		if (rhpElement != null)
		{
			Iterator<StringMapEntry> iter = nameValueList.iterator();
			StringMapEntry entry = null;
			
			// Entries are applied in list order, so a name repeated in the list ends with its last
			// value.
			while (iter.hasNext())
			{
				entry = iter.next();
				String name = entry.getKey();
				String value = entry.getValue();
				IRPTag rhpTag = rhpElement.getTag(name);
				if (rhpTag == null)
				{
					rhpTag = (IRPTag)rhpElement.addNewAggr("Tag", name);
				}
				rhpElement.setTagValue(rhpTag, value);
			}
		}		
	}
	
	/**
	 * Writes a message to the output window.
	 * 
	 * @param String title.
	 * @param String message.
	 */
	public static void writeToOutputWindow (String title,
			String message) 
	{
		//initialize application if needed.
		if (rhpApp == null)
		{
			// The active application is looked up once and cached; if none is active the message
			// is dropped and the lookup is tried again on the next call.
			rhpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		}
		
		if (rhpApp != null)
		{
			rhpApp.writeToOutputWindow(title, message);
		}
		
	}
	
	/**
	 * Gets the current Rhapsody application.
	 * 
	 * @return the current Rhapsody application.
	 */
	public static IRPApplication getRhpApp() 
	{
		// Returns null until writeToOutputWindow or setRhpApp has set it.
		return rhpApp;
	}

	/**
	 * Sets a new Rhapsody application.
	 * 
	 * @param IRPApplication newRhpApp
	 */
	public static void setRhpApp(IRPApplication newRhpApp) 
	{
		rhpApp = newRhpApp;
	}
		
}
