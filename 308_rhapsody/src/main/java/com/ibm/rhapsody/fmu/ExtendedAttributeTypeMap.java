package com.ibm.rhapsody.fmu;

import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Holds at most one extended type per type name. A later addTypeMapping for the same name replaces
 * the earlier one.
 */
public class ExtendedAttributeTypeMap
{
	private final Map<String, ExtendedAttributeType> typeMap;

	/**
	 * Constructor
	 */
	public ExtendedAttributeTypeMap()
	{
		typeMap = new HashMap<String, ExtendedAttributeType>();
	}

	/**
	 * Get the extended type mapped to a specific type
	 * @param type The type name
	 * @return The extended type if exists, else null
	 */
	public ExtendedAttributeType getMappedType(String type)
	{
		return typeMap.get(type);
	}

    /**
     * Walks the typedef chain breadth-first until some name has a mapping. For example, an
     * unmapped typedef T of double yields the mapping for "double". Returns null when the chain
     * ends without a mapped name.
     */
    public ExtendedAttributeType getMappedTypeDef(IRPProject project, String typeName)
    {
    	ExtendedAttributeType type = null;
    	
    	LinkedList<String> queue = new LinkedList<String>();
    	queue.add(typeName);
    	
    	while (!queue.isEmpty())
    	{
    		String element = queue.remove();
    		
    		// First try to find the type in the type list
    		if ((type = getMappedType(element)) != null)
    			break;
    		
    		// If the type is not found in the list, but it's a typedef then add the base type for the queue 
    		IRPType tdefType = (IRPType)project.findNestedElementRecursive(element, "Type");
    		if ((tdefType != null) && tdefType.getKind().equals("Typedef"))
    		{
    			IRPClassifier baseType = tdefType.getTypedefBaseType();
    			// Only IRPType base types are followed; any other classifier ends the chain.
    			if (baseType instanceof IRPType)
    			{
    				queue.add(((IRPType)baseType).getName());
    			}
    		}
    	}
    	
    	return type;
    }
	
	/**
	 * Map a type name to extended type. Overwrite previous mapping
	 * @param type The type name
	 * @param extendedType The extended type
	 */
	public void addTypeMapping(String type, ExtendedAttributeType extendedType)
	{
		typeMap.put(type, extendedType);
	}
}
