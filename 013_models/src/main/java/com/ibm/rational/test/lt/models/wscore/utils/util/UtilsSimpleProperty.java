package com.ibm.rational.test.lt.models.wscore.utils.util;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides methods to deal with Simple Properties.
 */
public final class UtilsSimpleProperty {

	/**
	 * Class constructor.
	 */
	private UtilsSimpleProperty() {

		// Utility class with static methods
		// Nothing to do.
	}
	
	/**
	 * This method extracts from a name written on a simple property format, its name without namespace.
	 * 
	 * @param name name of the simple property.
	 * @return Simple property name without namespace (ex: With simpleProperty named "name:surname", 
	 * the return value will be "surname").
	 */
	public static String extractNameWithoutNameSpace(String name) {

		if(name == null) {
			
			return null;
		}
		
		// Everything after the first colon is kept: "a:b:c" gives "b:c", ":x" gives "x", and
		// "name:" gives "".
		if (name.indexOf(":") != -1) {
			
			return name.substring(name.indexOf(":") + 1);
			
		}else {
			
			return name;
		}
		
	}
	
	/**
	 * Finds in the list a simple property corresponding to the given name without namespace.
	 * For this we will compare if the property name without namespace corresponds to the given parameter.
	 * @param properties       List where we are going to find a simple property.
	 * @param nameWithoutNameSpace Property name to search in the list.
	 * @return A simple property corresponding to the given name inside the list of simple properties.
	 */
	public static SimpleProperty getSimplePropertyFromNameWithoutNameSpace(List properties, String nameWithoutNameSpace) {
		
		// A null name returns before the list is touched.
		if(nameWithoutNameSpace == null) {
			
			return null;
		}
		
		Iterator iter = properties.iterator();
		
		SimpleProperty prop;
		String nameOfTheCurrentProp;
		
		while(iter.hasNext()) {
			
			prop = (SimpleProperty) iter.next();
			
			// Names are compared after stripping the prefix, so "ns1:id" and "ns2:id" both match
			// "id". The first one in list order wins.
			nameOfTheCurrentProp = extractNameWithoutNameSpace(prop.getName());
			
			if(nameWithoutNameSpace.equals(nameOfTheCurrentProp)) {
				
				return prop;			
			}
		}
		
		return null;
	}

	/**
	 * Find the list of simple properties in a HashMap.
	 * With this method we can find more easily the list of Simple Properties by searching using its name.
	 * @param properties List of simple properties
	 * @return A hashmap of the simple properties.
	 */
	public static HashMap<String,String> getHashMapByValuePairs(List properties){

		HashMap<String,String> mappi = new HashMap<String, String>();
		
		Iterator iter = properties.iterator();
		
		while(iter.hasNext()){
			
			SimpleProperty prop = (SimpleProperty)iter.next();
			
			// With duplicate names, a later property overwrites an earlier one, so the last one
			// wins.
			mappi.put(prop.getName(), prop.getValue());
		}

		return mappi;
	}

	/**
	 * The reverse of getHashMapByValuePairs: one simple property for each entry, in the map's
	 * order.
	 */
	public static List<SimpleProperty> createListFromMap(Map<String,String> map){
		List<SimpleProperty> list = new ArrayList<SimpleProperty>();
		for (Map.Entry<String,String> e : map.entrySet())
			list.add(UtilsCreationUtil.createSimpleProperty(e.getKey(), e.getValue()));
		return list;
	}

	/**
	 * Finds in the list the value of the simple property corresponding to the given name.
	 * The difference with getSimplePropertyFromNameWithoutNameSpace is that here we 
	 * only compare if the given name is equal to the property name, whfereas in getSimplePropertyFromNameWithoutNamaSpace 
	 * we compare the simple property name without namespace to given nameWithoutNameSpace.
	 * @param properties       List where we are going to find a simple property.
	 * @param name Property name to search in the list.
	 * @return The value of the simple property corresponding to the given name inside the list of simple properties or null if none corresponds.
	 */
	public static String getSimpleProperty(List properties, String name){
        
        // Null is returned both when no property matches and when the matching property's value is
        // null.
        SimpleProperty prop = getSimplePropertyObject(properties, name);
        
        if(prop != null)
                return prop.getValue();
        else
                return null;
        
	}
    
	/** The same as getSimpleProperty, on an array of properties. */
	public static String getSimpleProperty(SimpleProperty[] properties, String name){
		return getSimpleProperty(Arrays.asList(properties), name);
	}

	/**
	 * Find a simple property from its name.
	 * 
	 * @param properties       List where we are going to find a simple property.
	 * @param name Property name to search in the list.
	 * @return A simple property or null if none corresponds.
	 */
	public static SimpleProperty getSimplePropertyObject(List properties,String name){
        
		Iterator it = properties.iterator();
		
		SimpleProperty prop;
		
		while(it.hasNext()){
			
			prop = (SimpleProperty)it.next();
			
			// The comparison is exact, prefix included, and the first match in list order is
			// returned.
			if (prop.getName().equals(name))
			
				return prop;
		}
		
		return null;
		
	}
    
	/**
	 * Sets the value of the property of this name, adding the property when the list has none.
	 */
	public static void setPropertyNamed(List properties, String name, String value) {
		SimpleProperty prop = getSimplePropertyObject(properties, name);
		if (prop == null)
			properties.add(UtilsCreationUtil.createSimpleProperty(name, value));
		else
			prop.setValue(value);
	}

	/**
	 * Gives the first list each property of the second, by name: a value replaces the value of the
	 * property of that name, a name that the first list lacks is added as a new property.
	 */
	public static void mergeListWithSecondParameter(List<SimpleProperty> properties, List<SimpleProperty> added) {
		for (SimpleProperty prop : added)
			setPropertyNamed(properties, prop.getName(), prop.getValue());
	}

	/** New properties of the same names and values, in their order. */
	public static List<SimpleProperty> copy(List properties) {
		List<SimpleProperty> copies = new ArrayList<SimpleProperty>();
		for (Object prop : properties)
			copies.add(UtilsCreationUtil.createSimpleProperty(((SimpleProperty) prop).getName(), ((SimpleProperty) prop).getValue()));
		return copies;
	}

	/**
	 * Same as getSimpleProperty, but returns the name instead.
	 * @param properties List where to find the entry
	 * @param value the alias for the parameter
	 * @return the name of the parameter
	 */
	public static String getNameFromValue(List properties, String value){
        
		Iterator it = properties.iterator();
		
		SimpleProperty prop;
		
		while (it.hasNext()) {
		
			prop = (SimpleProperty)it.next();
			
			// Properties with a null value never match, and the first match in list order is
			// returned.
			if (value.equals(prop.getValue()))
			
				return prop.getName();
		}
		
		return null;
		
	}
    
	/**
	 * Method used to get the value of all the simple properties in the list.
	 * @param properties List of the simple properties we want to get the value of.
	 * @return a String list containing the values of all the simple properties we provided.
	 */
	public static List<String> getListOfPropertyValues(List<SimpleProperty> properties) {
		
		// List order is kept, with one entry per property, duplicates and nulls included.
		List<String> result = new ArrayList<String>(0);
		
		Iterator<SimpleProperty> iter = properties.iterator();
		
		while(iter.hasNext()){
			
			result.add(iter.next().getValue());
		}

		return result;
	}

	/**
	 * Method used to get the name of all the simple properties in a list.
	 * @param properties List of the simple properties we want to get the name of.
	 * @return a String list containing the names of all the simple properties we provided.
	 */
	public static List<String> getListOfPropertyNames(List<SimpleProperty> properties) {
		
		// Like getListOfPropertyValues, this gives one name per property in list order.
		List<String> result = new ArrayList<String>(0);
		
		Iterator<SimpleProperty> iter = properties.iterator();
		
		while(iter.hasNext()){
			
			result.add(iter.next().getName());
		}

		return result;

	}	
}
