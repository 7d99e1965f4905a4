/*
 * Loads content verification-point categories from the contentVPData extension point into a map
 * keyed by category id. Each category holds its declared properties and a map of predefined
 * content strings. getInstance builds the handler once and the load happens in its constructor;
 * after that, getString looks up a content string by category and string id, and
 * refreshCategoryContents replaces a category's contents. Invalid or duplicate declarations are
 * logged through PDLog with a message key and skipped instead of failing the load. Every loaded
 * string gets one property entry per category property, valued from its defaultValue children or
 * else from the property's own value.
 */
package com.ibm.rational.test.lt.models.behavior.extensions;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class VPContentExtPointHandler {

	private static VPContentExtPointHandler instance = null;
	/**
	 * Maps category id to Category; it is filled by loadPredefinedCategories and read by
	 * getString, getCategoryMap and refreshCategoryContents.
	 */
	private HashMap categoryMap = null;
	

	
	public static  final String extPtId ="com.ibm.rational.test.lt.models.behavior.contentVPData";

	public static final String CATEGORY_TAG = "category";
	public static final String PROPERTY_TAG = "property";
	public static final String CONTENT_TAG = "content";
	public static final String DEFAULT_VALUE_TAG = "defaultValue";
		


		public static final String ID_ATTRIBUTE="id";
		public static final String LABEL_ATTRIBUTE="label";
		public static final String CASE_ATTRIBUTE="caseSensitive";
		public static final String REGEX_ATTRIBUTE="regex";
		public static final String EDITABLE_ATTRIBUTE="editable";
		public static final String STARTBYTE_ATTRIBUTE="startByte";
		public static final String ENDBYTE_ATTRIBUTE="endByte";

		
		
		public static final String NAME_ATTRIBUTE="name";
		public static final String TYPE_ATTRIBUTE="type";

		public static final String PROPERTY_ID_ATTRIBUTE="propertyId";
		public static final String VALUE_ATTRIBUTE="value";
		public static final String FEATURE_ID_ATTRIBUTE="featureId";
        public static final String CHECKER_CLASS_ATTRIBUTE="checker_class";
		

		/**
		 * Lazy single instance; the first call reads the whole extension point.
		 */
		public static VPContentExtPointHandler getInstance() {
		if (instance == null) {
			instance = new VPContentExtPointHandler();
		}
		return instance;
	}

	private VPContentExtPointHandler() {
		loadPredefinedCategories();
	}

	private void loadPredefinedCategories() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extPt = registry.getExtensionPoint(extPtId);

		IConfigurationElement[] elements = extPt.getConfigurationElements();

		categoryMap = new HashMap(4);
		
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];
			
			// récupérer le plugin depuis l'elt

			IExtension extension = element.getDeclaringExtension();
			String namespace = extension.getNamespace();

			// One try per contribution: an unexpected exception abandons only this category and is
			// logged under RPTL1008W. A category already put into categoryMap before the exception
			// stays there with whatever properties and contents were added so far.
			try {

	
				if (element == null) {
					// pas normal
					continue;
				}

				// chargement des éléments

				String categoryLabel =element.getAttribute(LABEL_ATTRIBUTE);
				String categoryId =element.getAttribute(ID_ATTRIBUTE);
				String featureId =element.getAttribute(FEATURE_ID_ATTRIBUTE);
				String checkerClassName =element.getAttribute(CHECKER_CLASS_ATTRIBUTE);
				// Id and label are both required; a missing or empty one skips the whole category.
				if(categoryId==null ||categoryId.length()==0)
				{
					// ne chargement pas
               		PDLog.INSTANCE.log(LTModelPlugin.getDefault(),
                           "RPTL1001W_MISSING_CAT_ID",
                                    15 ,
                                   new String[] {
						   namespace,
						   extPtId});
					
					continue;
				}
				
				if(categoryLabel==null ||categoryLabel.length()==0)
				{
					// ne chargement pas
               		PDLog.INSTANCE.log(LTModelPlugin.getDefault(),
                           "RPTL1002W_MISSING_CAT_LABEL",
                                    15 ,
                                   new String[] {
						   namespace,
						   extPtId,
						   categoryId});
					
					continue;
					
				}
				
				//Create instance of checker class
			    IVPContentExtPointChecker checker = null;
			    // The checker is optional; a class that cannot be created or cast is logged, and
			    // the category still loads without a checker.
			    if(checkerClassName!=null)
			    {
			    	try{
				    	checker = (IVPContentExtPointChecker) element.createExecutableExtension(CHECKER_CLASS_ATTRIBUTE);
			    	}
			    	catch(Exception ex)
			    	{
			    		PDLog.INSTANCE.log(LTModelPlugin.getDefault(),
								"RPTL1009W_BAD_CLASS",
								15,
								new String[] {
					            		namespace,
					            		extPtId,
					            		categoryId,
					            		checkerClassName
	   								});
			    	}
			    	
			    	
			    }

				
				// nouvelle catégorie
				Category newCategory = new Category();
				// The category is built first and then offered to storeInMap, which never
				// replaces, so the first contribution with a given id wins and later duplicates
				// are dropped along with all their content.
				newCategory.setLabel(categoryLabel);
				newCategory.setId(categoryId);
				newCategory.setFeatureId(featureId);
	
				// recherche si la catégorie existe deja
				if (!storeInMap(categoryMap,categoryId,newCategory))
				{
					// déclaration en double, on ne rajoute pas
               		PDLog.INSTANCE.log(LTModelPlugin.getDefault(),
                           "RPTL1003W_DUP_CATEGORY",
                                    15 ,
                                   new String[] {
						   namespace,
						   extPtId,
						   categoryId});
					
					continue;

				}
				
				if(checker!=null)
					newCategory.setChecker(checker);
				

				// les propriétés
				IConfigurationElement[] propertyArray =
					element.getChildren(PROPERTY_TAG);
				for (int j = 0; j < propertyArray.length; j++) {
					IConfigurationElement property = propertyArray[j];
					Property newProperty = new Property();
					newProperty.id=property.getAttribute(ID_ATTRIBUTE);
					newProperty.name=property.getAttribute(NAME_ATTRIBUTE);
					newProperty.type=property.getAttribute(TYPE_ATTRIBUTE);
					newProperty.value=property.getAttribute(VALUE_ATTRIBUTE);

					// isValid needs a name, an id and a type of int, boolean or string; a property
					// with no type attribute has null here, fails the check and is dropped. Valid
					// properties that share an id overwrite earlier ones, unlike categories and
					// content strings.
					if (newProperty.isValid())
						newCategory.getProperties().put(newProperty.id, newProperty);
					else
					{
						// propriété non correcte, on ne la rajoute pas
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(),
                           "RPTL1004W_INVALID_PROPERTY",
                                    15 ,
                                   new String[] {
						   namespace,
						   extPtId,
						   categoryId,
						   newProperty.id});

					}
					
				}

				//Content strings already declared, used to reject duplicate ids
				HashMap defaultValueMap=new HashMap();
				// les contenus
			
				IConfigurationElement[] contentArray = element.getChildren(CONTENT_TAG);
			
			
				// defaultValueMap is created per category, so the same string id may appear in
				// different categories but only once within one.
				for (int j = 0; j < contentArray.length; j++) {
					IConfigurationElement content = contentArray[j];
				
					String contentName =content.getAttribute(ID_ATTRIBUTE);
					String contentValue =content.getAttribute(LABEL_ATTRIBUTE);
	
					// Each content needs a non-empty id and label; the label becomes the string
					// text.
					if(contentName==null || contentName.length()==0)
					{
					
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(),
							   "RPTL1005W_NO_CONTENT_ID",
								15 ,
							   new String[] {
							   namespace,
							   extPtId,
							   categoryId});
											   
						// on ne rajoute pas
						continue;
					}
				
					if(contentValue==null || contentValue.length()==0)
					{
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(),
							   "RPTL1006W_NO_CONTENT_LABEL",
								15 ,
							   new String[] {
							   namespace,
							   extPtId,
							   categoryId,
							   contentName});
			       					   	
						// on ne rajoute pas
						continue;
					}
				
				
					VPString vpString = VpsFactory.eINSTANCE.createVPString();
					vpString.setStringId(contentName);
					vpString.setString(contentValue);
					// The duplicate check runs before the string joins the category, so a repeated
					// id keeps the first declaration.
					if(!storeInMap(defaultValueMap,vpString.getStringId(),vpString))
					{
						// nom en double, on ne rajoute pas
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(),
						"RPTL1007W_DUP_CONTENT_STRING" ,
                                    15 ,
                                   new String[] {
									   contentName,
									   categoryId});
						
						continue;

					}

	
					// caractéristique du contenu
				
					vpString.setCategoryId(categoryId);
					// Defaults: case-sensitive true, regex false, editable false, start byte 0,
					// end byte -1.
					vpString.setCasesensitive(getBooleanValue(content, CASE_ATTRIBUTE, true));
					vpString.setRegex(getBooleanValue(content, REGEX_ATTRIBUTE, false));
					vpString.setEditable(getBooleanValue(content, EDITABLE_ATTRIBUTE, false));
					vpString.setStartByte(getIntegerValue(content, STARTBYTE_ATTRIBUTE, 0));
					vpString.setEndByte(getIntegerValue(content, ENDBYTE_ATTRIBUTE, -1));
				
					// on rajoute à la catégorie
					addStringToCat(newCategory, vpString);

					// rajout des default properties
					HashMap propertiesMap = new HashMap();
					// The string was already added to the category above; the category holds the
					// same object, so the properties added below still appear there.
					IConfigurationElement[] defaultValPropArray =
					content.getChildren(DEFAULT_VALUE_TAG);
					for (int k = 0; k < defaultValPropArray.length; k++) {
						IConfigurationElement defVal = defaultValPropArray[k];
						// Maps propertyId to value; a repeated propertyId keeps the last value.
						propertiesMap.put(defVal.getAttribute(PROPERTY_ID_ATTRIBUTE),defVal.getAttribute(VALUE_ATTRIBUTE));
					}
                  	// It is now time to override some default values
					Property property;
					// Example: a category property p with value 1 and a defaultValue child with
					// propertyId p and value 5 gives the string an entry for p valued 5; without
					// the child it stays 1. Children naming no category property are ignored.
					for(Iterator m=newCategory.getProperties().values().iterator();m.hasNext();)
					{
						property=(Property)m.next();
						LTNameTypeValue lnt=CommonFactory.eINSTANCE.createLTNameTypeValue();
						lnt.setName(property.getName());
						lnt.setDataType(property.getType());
						lnt.setPropertyId(property.getId());
						lnt.setValue(property.value);
						String defaultValue =(String)propertiesMap.get(property.getId());
						if(defaultValue!=null)
							lnt.setValue(defaultValue);
					
						// Each string gets its own new LTNameTypeValue objects, so values are not
						// shared between strings of a category.
						vpString.getProperties().add(lnt);		
					}
				
				}
			}
			catch(Exception ex)
							{
			// cas normalement non possible
							PDLog.INSTANCE.log(LTModelPlugin.getDefault(),
								"RPTL1008W_INVALID_CONTENTVP_EXTENSION" ,
										15 ,
									   new String[] {
									   extPtId,
									   namespace});
			}
		}
	}


/**
 * Stores the string in the contents of the given category.
 */
	public void addStringToCat(Category cat,VPString vpString)
	{
		// Overwrites any string already stored under the same id; unlike storeInMap, it performs
		// no duplicate check.
		cat.getContents().put(vpString.getStringId(), vpString);
	}

	// recherche si le string est déjà dans une catégorie de la VP cat
	public VPString getString(String cat, String string) {
		// Returns null when the category is unknown or holds no string with that id.
		Category category = (Category) categoryMap.get(cat);
	
		if (category == null)
			return null;
		return (VPString) category.getContents().get(string);
	}

	/**
	 * One loaded category: contents maps string id to VPString and properties maps property id to
	 * Property.
	 */
	public class Category {
		String label = null;
		HashMap contents = new HashMap();
		HashMap properties = new HashMap();
		IVPContentExtPointChecker m_checker=null;
		private String id = null;
		private String featureId = null;

		public String getLabel() {
			return label;
		}

/**
 * @param id the id to set
 */
public void setId(String id) {
	this.id = id;
}

		public void setLabel(String s) {
			label = s;
		}

		public HashMap getContents() {
			return contents;
		}
		
			public HashMap getProperties() {
			return properties;
		}
	
		
/**
 * @return the id
 */
public String getId() {
	return id;
}

/**
 * @return the checker
 */
public IVPContentExtPointChecker getChecker() {
	return m_checker;
}

/**
 * @param checker the m_checker to set
 */
public void setChecker(IVPContentExtPointChecker checker) {
	this.m_checker = checker;
}

/**
 * Calls checker to see if it should be displayed.  If no checker, true is returned.  
 * @return true if it should be displayed, false otherwise. 
 */
public boolean isShownByDefault()
{
	if(getChecker()!=null)
		return getChecker().isShownByDefault(this);
	else
		return true;
	
	
}

public String getFeatureId() {
	return featureId;
}

public void setFeatureId(String featureId) {
	this.featureId = featureId;
}
		

	}

	public class Property {
		String name = null;
		/**
		 * Replaced during loading by the type attribute, even when that attribute is absent.
		 */
		String type = PropertyTypes.BOOL_TYPE;
		String id = null;
		String value=null;
		/**
		 * Returns the id.
		 * @return String
		 */
		public String getId() {
			return id;
		}
	
		/**
		 * Returns the name.
		 * @return String
		 */
		public String getName() {
			return name;
		}
	
		/**
		 * Returns the type.
		 * @return String
		 */
		public String getType() {
			return type;
		}

	/**
	 * Returns the value
	 */
		public String getValue()
		{
			return value;
		}
		/**
		 * Vérifie si la déclaration de la propriété est valide
		 */
		boolean isValid() {
			if (name == null || id == null || !PropertyTypes.isValidType(type))
				return false;
			else
				return true;
		}
	}

	

	/**
	 * Puts only when no non-null value exists under the key and reports whether it did, so the
	 * first value stored for a key wins.
	 */
	private boolean storeInMap(HashMap map,String key, Object value) {
		if (map.get(key) != null)
			return false;
		else
		 map.put(key, value);
		return true;
	}
	private boolean getBooleanValue(IConfigurationElement e,String attribute,boolean defaultValue)
	{
		boolean result = defaultValue;
			String tmp = e.getAttribute(attribute);
			if (tmp != null) {
				try {
					// Boolean(String) yields true only for text equal to "true" ignoring case, so
					// any other text gives false rather than the default.
					result = (new Boolean(tmp)).booleanValue();
				} catch (Throwable t) {
					result = defaultValue;
				}
			}
					
			return result;
		
	}

	private int getIntegerValue(IConfigurationElement e,String attribute,int defaultValue)
	{
		int result = defaultValue;
			String tmp = e.getAttribute(attribute);
			if (tmp != null) {
				try {
					// Text that is not a decimal int, such as "abc" or a value beyond int range,
					// throws NumberFormatException, and the default is returned.
					result = (new Integer(tmp)).intValue();
				} catch (Throwable t) {
					result = defaultValue;
				}
			}
					
			return result;
		
	}



	/**
	 * Returns the categoryMap.
	 * @return HashMap
	 */
	public HashMap getCategoryMap() {
		// Returns the live map, so changes made through it affect getString.
		return categoryMap;
	}

	public static class PropertyTypes
	{
		static String INT_TYPE ="int";
		static String BOOL_TYPE ="boolean";
		static String STRING_TYPE ="string";
		public static boolean isValidType(String type)
		{
			boolean result ;
			result = (INT_TYPE.equals(type)||BOOL_TYPE.equals(type)||STRING_TYPE.equals(type));
			return result;
		}
	}

/**
 * This method updates the contents map with the new list provided. 
 * This ensures that the string ids are unique within a given category.
 * @param categoryId
 * @param vpContentList
 */
public void refreshCategoryContents(String categoryId,List vpContentList) 
{
	// The category must exist; an unknown id gives null here, and the next line throws
	// NullPointerException.
	Category category =(Category)getCategoryMap().get(categoryId);
	HashMap map = category.getContents();
	// Clearing first makes the list the only source of contents; within the list, the first string
	// with a given id is kept and later ones are dropped.
	map.clear();
	for(int i=0;i<vpContentList.size();i++)
	{
		VPString vpString =(VPString)vpContentList.get(i);
		storeInMap(map,vpString.getStringId(),vpString);
		
	}
	
}
}
