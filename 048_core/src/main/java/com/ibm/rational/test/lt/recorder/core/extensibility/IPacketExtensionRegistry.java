package com.ibm.rational.test.lt.recorder.core.extensibility;

import java.util.Set;

import org.osgi.framework.Bundle;

/**
 * Interface for a registry that stores information about registered
 * packet extensions.
 */
public interface IPacketExtensionRegistry {

    /**
     * Returns the bundle declaring a given packet extension.
     * @pre type != null
     */
    Bundle getDeclaringBundle(String type);

    /**
     * Returns the name associated to a given packet extension.
     * @pre type != null
     */
    String getPacketTypeName(String type);
    
    /**
     * Returns the super type to a given packet type.
     * @pre type != null
     */
    String getSuperType(String type);
    
    /**
     * Is type a sub-type of superType?
     * @pre type != null
     * @pre superType != null
     */
    boolean isExtending(String type, String superType);
    
    /**
     * Returns the name associated to a given annotation.
     * @pre type != null
     */
    String getAnnotationTypeName(String type);
    
    /**
     * Returns the collection of all packet types as strings.
     */
    Set<String> getPacketTypes();
    
    /**
     * Returns all packet types that extend a given one, including
     * indirect subtypes.
     * @pre type != null
     */
    Set<String> getAllSubTypes(String type);
    
    /**
     * Returns all packet types that directly extend a given packet type.
     * @pre type != null
     */
    Set<String> getDirectSubTypes(String type);
    
    /**
     * Returns the collection of all annotation types as strings.
     */
    Set<String> getAnnotationTypes();
}
