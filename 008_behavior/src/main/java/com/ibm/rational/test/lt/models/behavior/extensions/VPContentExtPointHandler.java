/*
 * Reads the content verification point extension point once and builds a map of categories, each
 * holding typed properties and VPString contents. Each content's property bag merges the
 * category's property values with its own overrides. A lazily created singleton does the load in
 * its constructor, and the later lookup, add, remove and refresh calls all work on that same
 * category map. A bad or duplicate declaration is logged as a warning and skipped without stopping
 * the load, and an exception inside one category element is logged before the loop moves to the
 * next element.
 */
package com.ibm.rational.test.lt.models.behavior.extensions;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class VPContentExtPointHandler 
{

	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static VPContentExtPointHandler instance = null;
	
	/**
	 * Keyed by category id; when two extensions declare the same id, the first one loaded is kept.
	 */
	private HashMap<String, Category> categoryMap = null;

	public static final String extPtId = "com.ibm.rational.test.lt.models.behavior.contentVPData"; 
	
	//Tags and attributes in extension point definition
	public static final String CATEGORY_TAG = "category";
	public static final String PROPERTY_TAG = "property";
	public static final String CONTENT_TAG = "content";
	public static final String DEFAULT_VALUE_TAG = "defaultValue";
	public static final String ID_ATTRIBUTE = "id";
	public static final String LABEL_ATTRIBUTE = "label";
	public static final String CASE_ATTRIBUTE = "caseSensitive";
	public static final String REGEX_ATTRIBUTE = "regex";
	public static final String EDITABLE_ATTRIBUTE = "editable";
	public static final String STARTBYTE_ATTRIBUTE = "startByte";
	public static final String ENDBYTE_ATTRIBUTE = "endByte";
	public static final String NAME_ATTRIBUTE = "name";
	public static final String TYPE_ATTRIBUTE = "type";
	public static final String PROPERTY_ID_ATTRIBUTE = "propertyId";
	public static final String VALUE_ATTRIBUTE ="value";
	public static final String FEATURE_ID_ATTRIBUTE ="featureId";
	public static final String CHECKER_CLASS_ATTRIBUTE = "checker_class";
	
	/**
	 * Only the first call scans the extension registry, through the constructor; every later call
	 * returns that same loaded instance.
	 */
	public static VPContentExtPointHandler getInstance()
	{
		if (instance == null)
		{
			instance = new VPContentExtPointHandler();
		}
		return instance;
	}
	private VPContentExtPointHandler()
	{
		loadPredefinedCategories();
	}
	
	private void loadPredefinedCategories() {
		
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint extPt = reg.getExtensionPoint("com.ibm.rational.test.lt.models.behavior.contentVPData");

		IConfigurationElement[] members = extPt.getConfigurationElements();
		
		// Created before the loop, so with no contributions the map exists but is empty.
		categoryMap = new HashMap<String, Category> (4);
		
		for (int i = 0; i < members.length; i++) 
		{
			IConfigurationElement catElement = members[i];
			
			// Read before the try so the catch handler can still name the contributing plug-in.
			String pluginId = catElement.getDeclaringExtension().getNamespaceIdentifier();
			try
			{
				if (catElement != null)
				{
					String catLabel = catElement.getAttribute(LABEL_ATTRIBUTE);
					String catId = catElement.getAttribute(ID_ATTRIBUTE);
					String featureId = catElement.getAttribute(FEATURE_ID_ATTRIBUTE);
					String checkerClass = catElement.getAttribute(CHECKER_CLASS_ATTRIBUTE);
					
					// The id is checked before the label, so an element missing both only logs the
					// missing id.
					if (catId == null || catId.length() == 0)
					{
						PDLog.INSTANCE
						.log(LTModelPlugin.getDefault(),
								"RPTL1001W_MISSING_CAT_ID",
								15,
								new String[] { pluginId,
										extPtId});
					}
					else if (catLabel == null || catLabel.length() == 0)
					{
						PDLog.INSTANCE
						.log(LTModelPlugin.getDefault(),
								"RPTL1002W_MISSING_CAT_LABEL",
								15,
								new String[] { pluginId,
										extPtId,
										catId });
					}
					else
					{
						// If the checker class cannot be created, the failure is logged and the
						// category is still built, just without a checker.
						IVPContentExtPointChecker checker = null;
						if (checkerClass != null)
						{
							try
							{
								checker = (IVPContentExtPointChecker) catElement.createExecutableExtension(CHECKER_CLASS_ATTRIBUTE);
							}
							catch(Exception e)
							{
								PDLog.INSTANCE
								.log(LTModelPlugin.getDefault(),
										"RPTL1009W_BAD_CLASS",
										15,
										new String[] { pluginId,
												extPtId,
												catId,
												checkerClass});
							}
						}
						
						Category category = new Category();
						category.setLabel(catLabel);
						category.setId(catId);
						category.setFeatureId(featureId);

						// For a duplicate id, this new category is dropped together with its
						// checker, properties and contents.
						if (! storeInMap (categoryMap, catId, category))
						{
							PDLog.INSTANCE
							.log(LTModelPlugin.getDefault(),
									"RPTL1003W_DUP_CATEGORY",
									15,
									new String[] { pluginId,
											extPtId,
											catId });				
						}
						else
						{
							if (checker != null)
							{
								category.setChecker(checker);
							}
							//get the properties for this category
							IConfigurationElement[] properties = catElement.getChildren(PROPERTY_TAG);
							for (int k = 0; k < properties.length; k++)
							{
								IConfigurationElement property = properties[k];
								Property p = new Property();
								p.id = property.getAttribute(ID_ATTRIBUTE);
								p.name = property.getAttribute(NAME_ATTRIBUTE);
								p.type = property.getAttribute(TYPE_ATTRIBUTE);
								p.value = property.getAttribute(VALUE_ATTRIBUTE);
								
								// A missing name or id, or a type other than int, boolean or
								// string (null included), rejects the property. A valid property
								// whose id repeats replaces the earlier one but keeps its place in
								// the LinkedHashMap.
								if (p.isValid())
								{
									category.getProperties().put(p.id, p);
								}
								else
								{
									PDLog.INSTANCE
									.log(LTModelPlugin.getDefault(),
											"RPTL1004W_INVALID_PROPERTY",
											15,
											new String[] { pluginId,
													extPtId,
													catId,
													p.id });
								}
							}
							// Scoped to this category, so it only stops repeated content ids
							// within one category; the same id may appear in different categories.
							HashMap stringMap = new HashMap();
							IConfigurationElement[] contents = catElement.getChildren(CONTENT_TAG);
							for (int m = 0; m < contents.length; m++)
							{
								IConfigurationElement content = contents[m];
								String stringId = content.getAttribute(ID_ATTRIBUTE);
								String stringLabel = content.getAttribute(LABEL_ATTRIBUTE);
								
								if (stringId == null || stringId.length() == 0)
								{
									PDLog.INSTANCE
									.log(LTModelPlugin.getDefault(),
											"RPTL1005W_NO_CONTENT_ID",
											15,
											new String[] { pluginId,
													extPtId,
													catId});		
								}
								else if (stringLabel == null || stringLabel.length() == 0)
								{
									PDLog.INSTANCE
									.log(LTModelPlugin.getDefault(),
											"RPTL1006W_NO_CONTENT_LABEL",
											15,
											new String[] { pluginId,
													extPtId,
													catId,
													stringId });		
								}
								else
								{
									VPString string = VpsFactory.eINSTANCE.createVPString();
									string.setStringId(stringId);
									string.setString(stringLabel);
									
									// When a content id repeats inside a category, the first
									// content is kept and later ones are logged and dropped.
									if (! storeInMap (stringMap, string.getStringId(), string))
									{
										PDLog.INSTANCE
										.log(LTModelPlugin.getDefault(),
												"RPTL1007W_DUP_CONTENT_STRING",
												15,
												new String[] { stringId,
														catId });		
									}
									else
									{
										string.setCategoryId(catId);
										// Defaults when an attribute is absent: case sensitive
										// true, regex false, editable false, start byte 0, end
										// byte -1.
										string.setCasesensitive(getBooleanValue(content,CASE_ATTRIBUTE, true));
										string.setRegex(getBooleanValue(content,REGEX_ATTRIBUTE, false));
										string.setEditable(getBooleanValue(content,EDITABLE_ATTRIBUTE, false));
										string.setStartByte(getIntegerValue(content,STARTBYTE_ATTRIBUTE, 0));
										string.setEndByte(getIntegerValue(content,ENDBYTE_ATTRIBUTE, -1));
										// The string is stored before its property bag is filled,
										// but the category holds the same object, so the
										// properties added below are visible through the category.
										addStringToCat(category, string);
										HashMap overrideMap = new HashMap();
										IConfigurationElement[] defaultValues = content.getChildren(DEFAULT_VALUE_TAG);
										for (int n = 0; n < defaultValues.length; n++)
										{
											IConfigurationElement defaultValue = defaultValues[n];
											String propId = defaultValue.getAttribute(PROPERTY_ID_ATTRIBUTE);
											String value = defaultValue.getAttribute(VALUE_ATTRIBUTE);
											// A later defaultValue with the same propertyId
											// replaces an earlier one; ids that match no category
											// property are never read.
											overrideMap.put(propId, value);
										}
										//now merge the category's property bag with the defaults and overrides for this string,
										//and add them into this string's property bag
										Collection catProps = category.getProperties().values();
										for (Iterator iter = catProps.iterator(); iter.hasNext();)
										{
											Property prop = (Property)iter.next();
											LTNameTypeValue value = CommonFactory.eINSTANCE.createLTNameTypeValue();
											value.setName(prop.getName());
											value.setDataType(prop.getType());
											value.setPropertyId(prop.getId());
											value.setValue(prop.value);
											String overrideValue = (String) overrideMap.get(prop.getId());
											// A defaultValue with no value attribute maps to null,
											// so the category value stays in place.
											if (overrideValue != null)
											{
												value.setValue(overrideValue);
											}
											string.getProperties().add(value);											
										}
									}
								}
							}						
						}
					}
				}
			}
			catch (Exception e)
			{
				// A category stored in the map before the exception stays there, possibly with
				// only part of its properties or contents.
				PDLog.INSTANCE
				.log(LTModelPlugin.getDefault(),
						"RPTL1008W_INVALID_CONTENTVP_EXTENSION",
						15,
						new String[] { extPtId,
								pluginId });		
	
			}
		}
	}

	/**
	 * An existing string with the same id is kept and this one is silently ignored.
	 */
	public void addStringToCat (Category category, VPString string)
	{
		storeInMap (category.getContents(), string.getStringId(), string);		
	}
	
	/**
	 * Removes by id, so whatever string is stored under that id goes, even if it is a different
	 * object.
	 */
	public void removeStringFromCat (Category category, VPString string)
	{
		category.getContents().remove(string.getStringId());
	}
	
	/**
	 * Returns null when either the category id or the string id is unknown.
	 */
	public VPString getString (String categoryId, String stringId)
	{
		Category category = categoryMap.get(categoryId);
		if (category == null)
		{
			return null;
		}
		VPString string =  (VPString)category.getContents().get(stringId);
		return(string);
	}
	/**
	 * A key mapped to null counts as absent. On a clash the map is left unchanged and false is
	 * returned.
	 */
	private boolean storeInMap (HashMap map, String key, Object item)
	{
		Object object = map.get(key);
		if (object != null)
		{
			return false;
		}
		else
		{
			map.put(key, item);
			return true;
		}
		
	}
	/**
	 * The default applies only when the attribute is absent. Any present text other than "true" in
	 * any letter case, such as "yes", yields false.
	 */
	private boolean getBooleanValue (IConfigurationElement element, String attribute, boolean defaultValue)
	{
		boolean value = defaultValue;
		String str = element.getAttribute(attribute);
		if (str != null)
		{
			try
			{
				value = (new Boolean(str)).booleanValue();
			}
			catch (Throwable t)
			{
				value = defaultValue;
			}
		}
		return (value);
	}
	/**
	 * Example: "12" gives 12, while "abc" throws NumberFormatException, which is caught, so the
	 * default (such as -1 for end byte) is returned.
	 */
	private int getIntegerValue (IConfigurationElement element, String attribute, int defaultValue)
	{
		int value = defaultValue;
		String str = element.getAttribute(attribute);
		if (str != null)
		{
			try
			{
				value = (new Integer(str)).intValue();
			}
			catch (Throwable t)
			{
				value = defaultValue;
			}
		}
		return (value);
	}
	
	
	/**
	 * Contents and properties are LinkedHashMaps, so iteration follows insertion order even though
	 * the getters return HashMap.
	 */
	public class Category 
	{
		
		String label = null;
		HashMap contents = new LinkedHashMap();
		HashMap properties = new LinkedHashMap();
		IVPContentExtPointChecker m_checker = null;
		private String id = null;
		private String featureId = null;
		
		public String getLabel() {
			return label;
		}
		public void setId(String catId)
		{
			id = catId;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public HashMap getContents() {
			return contents;
		}
		public HashMap getProperties() {
			return properties;
		}
		public String getId() {
			return id;
		}
		public IVPContentExtPointChecker getChecker()
		{
			return m_checker;
		}
		public void setChecker (IVPContentExtPointChecker checker)
		{
			m_checker = checker;
		}
		/**
		 * Delegates to the checker when one was loaded; otherwise every category is shown.
		 */
		public boolean isShownByDefault()
		{
			if (getChecker() != null)
			{
				return getChecker().isShownByDefault(this);
			}
			return true;
		}
		public String getFeatureId() {
			return featureId;
		}
		public void setFeatureId(String featureId) {
			this.featureId = featureId;
		}
	}
	/**
	 * The loader fills these fields directly from the property element's attributes.
	 */
	public class Property
	{
		String name = null;
		String type = PropertyTypes.BOOL_TYPE;
		String id = null;
		String value = null;
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getType() {
			return type;
		}
		public String getValue()
		{
			return value;
		}
		/**
		 * Value is not checked and may be null.
		 */
		boolean isValid()
		{
			if (this.name == null)
			{
				return false;
			}
			if (this.id == null)
			{
				return false;
			}
			if (! PropertyTypes.isValidType(type))
			{
				return false;
			}
			return true;
		}
	}
	public static class PropertyTypes
	{
		static String INT_TYPE = "int";
		static String BOOL_TYPE = "boolean";
		static String STRING_TYPE = "string";
		/**
		 * Matches exactly and with case sensitivity, so "Int" or null is rejected.
		 */
		public static boolean isValidType(String type)
		{
			if (INT_TYPE.equals(type) || BOOL_TYPE.equals(type) || STRING_TYPE.equals(type) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
	}
	/**
	 * Returns the live map, so changes made by callers affect every user of the singleton.
	 */
	public HashMap<String, Category> getCategoryMap() {
		return categoryMap;
	}
	/**
	 * catId must name a loaded category. Existing contents are cleared and then refilled in list
	 * order, and for duplicate ids in the list the first string is kept.
	 */
	public void refreshCategoryContents(String catId, List strings) 
	{
		Category cat = getCategoryMap().get(catId);
		HashMap contents = cat.getContents();
		contents.clear();
		//now add the vpstrings back into the map
		for (int i = 0; i < strings.size(); i++)
		{
			VPString vps = (VPString)strings.get(i);
			storeInMap(contents, vps.getStringId(), vps);
			
		}
		
	}
	/**
	 * Anything that is not a VPString, null included, is accepted; a VPString is valid only when
	 * its text is non-empty.
	 */
	public static boolean isValidVPString (Object data)
	{
		if (data instanceof VPString)
		{
			VPString vps = (VPString)data;
			if (vps.getString().length() > 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		return true;
	}

}
