package com.ibm.rational.test.lt.recorder.core.extensibility;

import java.util.Set;

import org.osgi.framework.Bundle;

/**
 * <p> This interface allows to get information about packet types defined in
 * the platform. You can get the declaring plugin, the class name of the
 * defining annotation used to create packet objects, the long name of the
 * packet type (supposed unique) and the list of direct subtypes or supertypes.
 * <p> Packet types are represented by strings. That strings are unique
 * identifiers built from package name, a '_' sequence and annotation's name
 * (in UPPER_CASE). Usually, packets names are shorter than those strings.
 */
public interface IPacketExtensionRegistry {
  
  /**
   * Makes it possible to identify the {@link Bundle} which depends on
   * the packet type plugin.
   * 
   * @param packetType full qualified name of the packet type.
   * @return {@link Bundle} plugin that defines the packet type.
   * 
   */
  public Bundle getDeclaringBundle(String packetType);

  /**
   * Allows to get full qualified name of the packet type from its ecore
   * name.
   * 
   * @param ecoreName ecore name (not full qualified) of the packet type.
   * 
   * @return packetType full qualified name of the packet type.
   */
  public String getPacketTypeName(String ecoreName);

  /**
   * Returns the direct supertype of a given packet.
   * 
   * @param packetType name of the packet type which is declared as supertype
   * @return string the {@link String} which is the packetType in which that
   *         supertype is declared
   */
  public String getSuperType(String packetType);

  /**
   * Checks if a given type is an indirect extension of another type. 
   * In case of direct extension, equality between two 
   * parameters, this method still returns true.
   * 
   * 
   * @param extendingType {@link String} name of the extending type. Is the 
   *  packet which must be filtered or not.
   * @param extendedType {@link String} name of the extended type. Used as filter.
   * 
   * @return boolean {@link Boolean} true if the extending type is a direct or
   *  indirect extension of the extended type. 
   *  False in case of no extension.
   */
  public boolean isExtending(String extendingType, String extendedType);

  /**
   * Returns the defining java {@link Annotation} of the packet type.
   * 
   * @param packetType name of the packet type which is declared as supertype
   * @return String the {@link String} which is the packetType in which that
   *         supertype is declared
   */
  public String getAnnotationTypeName(String packetType);

  /**
   * Returns all packet types defined on the platform.
   * 
   * @return all packet types defined on the platform.
   */
  public Set<String> getPacketTypes();

  /**
   * Returns all direct subtypes of a packet type
   * 
   * @param packetType
   *            Packet type we search subtypes of
   * @return {@link String} list of subtypes fro a packet type
   */
  public Set<String> getDirectSubTypes(String packetType);

  /**
   * Returns all subtypes of a packet type
   * 
   * @param packetType
   *            Packet type we search subtypes for
   * @return {@link String} list of subtypes fro a packet type
   */
  public Set<String> getAllSubTypes(String packetType);
  
  /**
   * Used to get the Packet type name from the EClass name of the packet in the
   * PACKETS.ecore model 
   * 
   * @param packetAlias
   *         Full qualified Packet type alias 
   * @return
   *         Packet type name corresponding to the packet alias
   */
  public String resolvePacketAlias (String packetAlias);
  
  /** 
   * Used to get the set of all possible annotation class types
   * 
   * @return
   *         The set of all valid annotation class types
   */
  public Set<String> getAnnotationTypes();
  
}
