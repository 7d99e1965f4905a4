// Stands in for the modeling tool's API (its model element interface); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

/**
 * Declares only part of the real model element interface; code that needs its other methods won't
 * compile against this stub, though the host itself would supply them.
 */
public interface IRPModelElement {
	IRPAssociationClass addAssociation(IRPRelation end1, IRPRelation end2, String name);
	IRPDependency addDependency(String str, String url);
	IRPDependency addDependencyTo(IRPModelElement elem);
	IRPLink addLinkToElement(IRPModelElement from, IRPRelation rel, IRPModelElement white, IRPModelElement red);
	IRPModelElement addNewAggr(String type, String name);
	void addProperty(String name, String type, String values);
	void addSpecificStereotype(IRPStereotype stereotype);
	IRPStereotype addStereotype(String name, String metaClass);
	IRPModelElement changeTo(String metaClass);
	IRPModelElement clone(String name, IRPModelElement newParent);
	void deleteFromProject();
	IRPModelElement findElementsByFullName(String name, String type);
	IRPModelElement findNestedElement(String name, String type);
	IRPModelElement findNestedElementRecursive(String name, String type);
	IRPCollection getAllTags();
	IRPCollection getAnnotations();
	IRPCollection getAssociationClasses();
	IRPCollection getConstraints();
	IRPCollection getControlledFiles();
	IRPCollection getDependencies();
	String getDescription();
	String getDescriptionRTF();
	String getDisplayName();
	String getFullPathName();
	IRPCollection getHyperLinks();
	String getInterfaceName();
	int getIsExternal();
	int getIsOfMetaClass(String str);
	IRPCollection getLocalTags();
	String getMetaClass();
	String getName();
	IRPCollection getNestedElements();
	IRPCollection getNestedElementsByMetaClass(String type, int recursive);
	IRPCollection getNestedElementsRecursive();
	IRPStereotype getNewTermStereotype();
	IRPCollection getOverriddenProperties(int filterType);
	IRPModelElement getOwner();
	IRPProject getProject();
	String getPropertyValue(String key);
	String getPropertyValueConditional(String key, IRPCollection stereotypes, IRPCollection languages);
	String getPropertyValueExplicit(String key);
	IRPCollection getReferences();
	IRPUnit getSaveUnit();
	IRPStereotype getStereotype();
	IRPCollection getStereotypes();
	IRPTag getTag(String tagName);
	String getUserDefinedMetaClass();
	void highLightElement();
	int locateInBrowser();
	void removeProperty(String key);
	void removeStereotype(IRPStereotype stereotype);
	void setDescription(String description);
	void setDisplayName(String displayName);
	void setGUID(String guid);
	void setName(String name);
	void setOwner(IRPModelElement owner);
	void setPropertyValue(String name, String value);
	void setStereotype(IRPStereotype st);
	IRPTag setTagElementValue(IRPTag tag, IRPModelElement value);
	IRPTag setTagValue(IRPTag tag, String value);

	/** The element's unique id in the model. */
	String getGUID();
}
