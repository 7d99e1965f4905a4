/*
 * Wraps a native model-element object behind IRPModelElement: each instance holds an int handle,
 * and each public method forwards its arguments to a matching native method, adding that handle
 * last as the cookie. Object arguments are reduced to their own handles before the call, with null
 * sent as 0, while strings and ints pass through unchanged. Results come back from the native side
 * already typed as interface objects, strings, byte arrays or ints, and are returned as they are.
 * The class keeps no state beyond the inherited handle, so the Java side imposes no order on
 * calls.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPModelElement
public class RPModelElement extends RPInterface implements IRPModelElement
{
    // construction
    public RPModelElement(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPAssociationClass addAssociation(final IRPRelation end1, final IRPRelation end2, final java.lang.String name)
        { return addAssociationNative((end1==null)?0:((RPRelation)end1).m_COMInterface,(end2==null)?0:((RPRelation)end2).m_COMInterface,name,m_COMInterface); }
    /**
     * Receives both relation ends as handles read from RPRelation instances, with 0 for a null
     * end; for example addAssociation(r1, null, "A") arrives here as (handle of r1, 0, "A", this
     * handle). A non-null end that implements IRPRelation without being an RPRelation makes the
     * cast in addAssociation throw ClassCastException before this is reached.
     */
    protected native IRPAssociationClass addAssociationNative(final int end1, final int end2, final java.lang.String name, final int cookie);
    /**
     * Both strings go to the native side as given: unlike object arguments, a null string is not
     * replaced by 0 or any other value.
     */
    public IRPDependency addDependency(final java.lang.String str, final java.lang.String url)
        { return addDependencyNative(str,url,m_COMInterface); }
    protected native IRPDependency addDependencyNative(final java.lang.String str, final java.lang.String url, final int cookie);
    /**
     * The target is cast to RPModelElement, so any subclass of it is accepted; a null target is
     * sent as 0 rather than raising an exception on the Java side.
     */
    public IRPDependency addDependencyTo(final IRPModelElement elem)
        { return addDependencyToNative((elem==null)?0:((RPModelElement)elem).m_COMInterface,m_COMInterface); }
    protected native IRPDependency addDependencyToNative(final int elem, final int cookie);
    /**
     * When non-null, rel must be an RPRelation and the other three must be RPModelElement
     * instances. Each null is turned into 0 on its own, independent of the others.
     */
    public IRPLink addLinkToElement(final IRPModelElement from, final IRPRelation rel, final IRPModelElement white, final IRPModelElement red)
        { return addLinkToElementNative((from==null)?0:((RPModelElement)from).m_COMInterface,(rel==null)?0:((RPRelation)rel).m_COMInterface,(white==null)?0:((RPModelElement)white).m_COMInterface,(red==null)?0:((RPModelElement)red).m_COMInterface,m_COMInterface); }
    /**
     * Argument order follows the public method, with the cookie last: a call with from and red
     * both null reaches here as (0, rel handle, white handle, 0, this handle).
     */
    protected native IRPLink addLinkToElementNative(final int from, final int rel, final int white, final int red, final int cookie);
    public IRPModelElement addNewAggr(final java.lang.String type, final java.lang.String name)
        { return addNewAggrNative(type,name,m_COMInterface); }
    protected native IRPModelElement addNewAggrNative(final java.lang.String type, final java.lang.String name, final int cookie);
    /**
     * All three strings are passed straight through, and being void, the method gives the caller
     * no value to check.
     */
    public void addProperty(final java.lang.String name, final java.lang.String type, final java.lang.String values)
        { addPropertyNative(name,type,values,m_COMInterface); }
    protected native void addPropertyNative(final java.lang.String name, final java.lang.String type, final java.lang.String values, final int cookie);
    /**
     * addRedefines and removeRedefines further down convert their element argument the same way
     * and differ only in the native entry they call.
     */
    public void addRedefines(final IRPModelElement elem)
        { addRedefinesNative((elem==null)?0:((RPModelElement)elem).m_COMInterface,m_COMInterface); }
    protected native void addRedefinesNative(final int elem, final int cookie);
    /**
     * Takes an existing stereotype object, reduced to its RPStereotype handle, whereas
     * addStereotype below works from a name and a metaclass string and returns an IRPStereotype.
     */
    public void addSpecificStereotype(final IRPStereotype stereotype)
        { addSpecificStereotypeNative((stereotype==null)?0:((RPStereotype)stereotype).m_COMInterface,m_COMInterface); }
    protected native void addSpecificStereotypeNative(final int stereotype, final int cookie);
    public IRPStereotype addStereotype(final java.lang.String name, final java.lang.String metaClass)
        { return addStereotypeNative(name,metaClass,m_COMInterface); }
    protected native IRPStereotype addStereotypeNative(final java.lang.String name, final java.lang.String metaClass, final int cookie);
    public void becomeTemplateInstantiationOf(final IRPModelElement elem)
        { becomeTemplateInstantiationOfNative((elem==null)?0:((RPModelElement)elem).m_COMInterface,m_COMInterface); }
    protected native void becomeTemplateInstantiationOfNative(final int elem, final int cookie);
    /**
     * Returns an IRPModelElement produced by the native call; the handle held by this instance is
     * not touched on the Java side.
     */
    public IRPModelElement changeTo(final java.lang.String metaClass)
        { return changeToNative(metaClass,m_COMInterface); }
    protected native IRPModelElement changeToNative(final java.lang.String metaClass, final int cookie);
    /**
     * newParent is optional on the Java side, since null is sent as 0, while name goes through as
     * given, null included.
     */
    public IRPModelElement clone(final java.lang.String name, final IRPModelElement newParent)
        { return cloneNative(name,(newParent==null)?0:((RPModelElement)newParent).m_COMInterface,m_COMInterface); }
    protected native IRPModelElement cloneNative(final java.lang.String name, final int newParent, final int cookie);
    public void deleteDependency(final IRPDependency ref)
        { deleteDependencyNative((ref==null)?0:((RPDependency)ref).m_COMInterface,m_COMInterface); }
    protected native void deleteDependencyNative(final int ref, final int cookie);
    /**
     * Only this element's handle is sent; nothing here clears or changes m_COMInterface
     * afterwards, so the wrapper keeps the same handle after the call.
     */
    public void deleteFromProject()
        { deleteFromProjectNative(m_COMInterface); }
    protected native void deleteFromProjectNative(final int cookie);
    /**
     * errorMessage and getErrorMessage further down call two separate native entries with the same
     * cookie-only signature.
     */
    public java.lang.String errorMessage()
        { return errorMessageNative(m_COMInterface); }
    protected native java.lang.String errorMessageNative(final int cookie);
    /**
     * Despite the plural name, the return type is a single IRPModelElement, taken as is from the
     * native call.
     */
    public IRPModelElement findElementsByFullName(final java.lang.String name, final java.lang.String type)
        { return findElementsByFullNameNative(name,type,m_COMInterface); }
    protected native IRPModelElement findElementsByFullNameNative(final java.lang.String name, final java.lang.String type, final int cookie);
    /**
     * findNestedElement and findNestedElementRecursive take the same (name, type) pair and differ
     * only in the native entry they call.
     */
    public IRPModelElement findNestedElement(final java.lang.String name, final java.lang.String type)
        { return findNestedElementNative(name,type,m_COMInterface); }
    protected native IRPModelElement findNestedElementNative(final java.lang.String name, final java.lang.String type, final int cookie);
    public IRPModelElement findNestedElementRecursive(final java.lang.String name, final java.lang.String type)
        { return findNestedElementRecursiveNative(name,type,m_COMInterface); }
    protected native IRPModelElement findNestedElementRecursiveNative(final java.lang.String name, final java.lang.String type, final int cookie);
    /**
     * getAllTags and getLocalTags further down both take only the cookie and reach separate native
     * entries.
     */
    public IRPCollection getAllTags()
        { return getAllTagsNative(m_COMInterface); }
    protected native IRPCollection getAllTagsNative(final int cookie);
    public IRPCollection getAnnotations()
        { return getAnnotationsNative(m_COMInterface); }
    protected native IRPCollection getAnnotationsNative(final int cookie);
    public IRPCollection getAssociationClasses()
        { return getAssociationClassesNative(m_COMInterface); }
    protected native IRPCollection getAssociationClassesNative(final int cookie);
    /**
     * The only getter here that returns a raw byte array; the Java side does no decoding of it.
     */
    public byte[] getBinaryID()
        { return getBinaryIDNative(m_COMInterface); }
    protected native byte[] getBinaryIDNative(final int cookie);
    public IRPCollection getConstraints()
        { return getConstraintsNative(m_COMInterface); }
    protected native IRPCollection getConstraintsNative(final int cookie);
    public IRPCollection getConstraintsByHim()
        { return getConstraintsByHimNative(m_COMInterface); }
    protected native IRPCollection getConstraintsByHimNative(final int cookie);
    public IRPCollection getControlledFiles()
        { return getControlledFilesNative(m_COMInterface); }
    protected native IRPCollection getControlledFilesNative(final int cookie);
    public IRPCollection getDependencies()
        { return getDependenciesNative(m_COMInterface); }
    protected native IRPCollection getDependenciesNative(final int cookie);
    /**
     * There are four readers of the description (plain, HTML, plain text and RTF), each a separate
     * native entry taking only the handle. The matching setters further down follow the same
     * pattern.
     */
    public java.lang.String getDescription()
        { return getDescriptionNative(m_COMInterface); }
    protected native java.lang.String getDescriptionNative(final int cookie);
    public java.lang.String getDescriptionHTML()
        { return getDescriptionHTMLNative(m_COMInterface); }
    protected native java.lang.String getDescriptionHTMLNative(final int cookie);
    public java.lang.String getDescriptionPlainText()
        { return getDescriptionPlainTextNative(m_COMInterface); }
    protected native java.lang.String getDescriptionPlainTextNative(final int cookie);
    public java.lang.String getDescriptionRTF()
        { return getDescriptionRTFNative(m_COMInterface); }
    protected native java.lang.String getDescriptionRTFNative(final int cookie);
    public java.lang.String getDisplayName()
        { return getDisplayNameNative(m_COMInterface); }
    protected native java.lang.String getDisplayNameNative(final int cookie);
    public java.lang.String getDisplayNameRTF()
        { return getDisplayNameRTFNative(m_COMInterface); }
    protected native java.lang.String getDisplayNameRTFNative(final int cookie);
    public java.lang.String getErrorMessage()
        { return getErrorMessageNative(m_COMInterface); }
    protected native java.lang.String getErrorMessageNative(final int cookie);
    public java.lang.String getFullPathName()
        { return getFullPathNameNative(m_COMInterface); }
    protected native java.lang.String getFullPathNameNative(final int cookie);
    public java.lang.String getFullPathNameIn()
        { return getFullPathNameInNative(m_COMInterface); }
    protected native java.lang.String getFullPathNameInNative(final int cookie);
    public java.lang.String getGUID()
        { return getGUIDNative(m_COMInterface); }
    protected native java.lang.String getGUIDNative(final int cookie);
    public IRPCollection getHyperLinks()
        { return getHyperLinksNative(m_COMInterface); }
    protected native IRPCollection getHyperLinksNative(final int cookie);
    public java.lang.String getIconFileName()
        { return getIconFileNameNative(m_COMInterface); }
    protected native java.lang.String getIconFileNameNative(final int cookie);
    public java.lang.String getInterfaceName()
        { return getInterfaceNameNative(m_COMInterface); }
    protected native java.lang.String getInterfaceNameNative(final int cookie);
    /**
     * Flag-style getters such as this one return the native int unchanged; no mapping to boolean
     * happens on the Java side.
     */
    public int getIsExternal()
        { return getIsExternalNative(m_COMInterface); }
    protected native int getIsExternalNative(final int cookie);
    /**
     * The metaclass name is forwarded as a string and the int answer is returned as it comes.
     */
    public int getIsOfMetaClass(final java.lang.String str)
        { return getIsOfMetaClassNative(str,m_COMInterface); }
    protected native int getIsOfMetaClassNative(final java.lang.String str, final int cookie);
    public int getIsShowDisplayName()
        { return getIsShowDisplayNameNative(m_COMInterface); }
    protected native int getIsShowDisplayNameNative(final int cookie);
    public int getIsUnresolved()
        { return getIsUnresolvedNative(m_COMInterface); }
    protected native int getIsUnresolvedNative(final int cookie);
    public IRPCollection getLocalTags()
        { return getLocalTagsNative(m_COMInterface); }
    protected native IRPCollection getLocalTagsNative(final int cookie);
    public IRPDiagram getMainDiagram()
        { return getMainDiagramNative(m_COMInterface); }
    protected native IRPDiagram getMainDiagramNative(final int cookie);
    public java.lang.String getMetaClass()
        { return getMetaClassNative(m_COMInterface); }
    protected native java.lang.String getMetaClassNative(final int cookie);
    public java.lang.String getName()
        { return getNameNative(m_COMInterface); }
    protected native java.lang.String getNameNative(final int cookie);
    public IRPCollection getNestedElements()
        { return getNestedElementsNative(m_COMInterface); }
    protected native IRPCollection getNestedElementsNative(final int cookie);
    /**
     * recursive is an int, not a boolean, and is passed through unchanged together with the type
     * string.
     */
    public IRPCollection getNestedElementsByMetaClass(final java.lang.String type, final int recursive)
        { return getNestedElementsByMetaClassNative(type,recursive,m_COMInterface); }
    protected native IRPCollection getNestedElementsByMetaClassNative(final java.lang.String type, final int recursive, final int cookie);
    public IRPCollection getNestedElementsRecursive()
        { return getNestedElementsRecursiveNative(m_COMInterface); }
    protected native IRPCollection getNestedElementsRecursiveNative(final int cookie);
    public IRPStereotype getNewTermStereotype()
        { return getNewTermStereotypeNative(m_COMInterface); }
    protected native IRPStereotype getNewTermStereotypeNative(final int cookie);
    public IRPModelElement getOfTemplate()
        { return getOfTemplateNative(m_COMInterface); }
    protected native IRPModelElement getOfTemplateNative(final int cookie);
    public java.lang.String getOverlayIconFileName()
        { return getOverlayIconFileNameNative(m_COMInterface); }
    protected native java.lang.String getOverlayIconFileNameNative(final int cookie);
    /**
     * filterType is forwarded as a raw int with no range check on the Java side.
     */
    public IRPCollection getOverriddenProperties(final int filterType)
        { return getOverriddenPropertiesNative(filterType,m_COMInterface); }
    protected native IRPCollection getOverriddenPropertiesNative(final int filterType, final int cookie);
    /**
     * pattern, matchOption and propertyType all reach the native side unchanged, in the same
     * order, ahead of the cookie.
     */
    public IRPCollection getOverriddenPropertiesByPattern(final java.lang.String pattern, final int matchOption, final int propertyType)
        { return getOverriddenPropertiesByPatternNative(pattern,matchOption,propertyType,m_COMInterface); }
    protected native IRPCollection getOverriddenPropertiesByPatternNative(final java.lang.String pattern, final int matchOption, final int propertyType, final int cookie);
    public IRPModelElement getOwner()
        { return getOwnerNative(m_COMInterface); }
    protected native IRPModelElement getOwnerNative(final int cookie);
    public IRPProject getProject()
        { return getProjectNative(m_COMInterface); }
    protected native IRPProject getProjectNative(final int cookie);
    public java.lang.String getPropertyValue(final java.lang.String key)
        { return getPropertyValueNative(key,m_COMInterface); }
    protected native java.lang.String getPropertyValueNative(final java.lang.String key, final int cookie);
    /**
     * Either collection may be null and is then sent as 0; a non-null one must be an RPCollection.
     * A call getPropertyValueConditional("k", null, langs) reaches the native side as ("k", 0,
     * handle of langs, this handle).
     */
    public java.lang.String getPropertyValueConditional(final java.lang.String key, final IRPCollection stereotypes, final IRPCollection languages)
        { return getPropertyValueConditionalNative(key,(stereotypes==null)?0:((RPCollection)stereotypes).m_COMInterface,(languages==null)?0:((RPCollection)languages).m_COMInterface,m_COMInterface); }
    protected native java.lang.String getPropertyValueConditionalNative(final java.lang.String key, final int stereotypes, final int languages, final int cookie);
    /**
     * Uses the same argument conversion as getPropertyValueConditional above but calls its own
     * native entry.
     */
    public java.lang.String getPropertyValueConditionalExplicit(final java.lang.String key, final IRPCollection stereotypes, final IRPCollection languages)
        { return getPropertyValueConditionalExplicitNative(key,(stereotypes==null)?0:((RPCollection)stereotypes).m_COMInterface,(languages==null)?0:((RPCollection)languages).m_COMInterface,m_COMInterface); }
    protected native java.lang.String getPropertyValueConditionalExplicitNative(final java.lang.String key, final int stereotypes, final int languages, final int cookie);
    public java.lang.String getPropertyValueExplicit(final java.lang.String key)
        { return getPropertyValueExplicitNative(key,m_COMInterface); }
    protected native java.lang.String getPropertyValueExplicitNative(final java.lang.String key, final int cookie);
    public IRPCollection getRedefines()
        { return getRedefinesNative(m_COMInterface); }
    protected native IRPCollection getRedefinesNative(final int cookie);
    public IRPCollection getReferences()
        { return getReferencesNative(m_COMInterface); }
    protected native IRPCollection getReferencesNative(final int cookie);
    /**
     * Returns a plain int from the native side, paired with setRequirementTraceabilityHandle
     * further down, which sends an int back the same way.
     */
    public int getRequirementTraceabilityHandle()
        { return getRequirementTraceabilityHandleNative(m_COMInterface); }
    protected native int getRequirementTraceabilityHandleNative(final int cookie);
    public IRPUnit getSaveUnit()
        { return getSaveUnitNative(m_COMInterface); }
    protected native IRPUnit getSaveUnitNative(final int cookie);
    public IRPStereotype getStereotype()
        { return getStereotypeNative(m_COMInterface); }
    protected native IRPStereotype getStereotypeNative(final int cookie);
    public IRPCollection getStereotypes()
        { return getStereotypesNative(m_COMInterface); }
    protected native IRPCollection getStereotypesNative(final int cookie);
    public IRPTag getTag(final java.lang.String tagName)
        { return getTagNative(tagName,m_COMInterface); }
    protected native IRPTag getTagNative(final java.lang.String tagName, final int cookie);
    public IRPCollection getTemplateParameters()
        { return getTemplateParametersNative(m_COMInterface); }
    protected native IRPCollection getTemplateParametersNative(final int cookie);
    /**
     * getTi returns an IRPTemplateInstantiation built natively; setTi further down takes one and
     * sends its RPTemplateInstantiation handle, or 0 for null.
     */
    public IRPTemplateInstantiation getTi()
        { return getTiNative(m_COMInterface); }
    protected native IRPTemplateInstantiation getTiNative(final int cookie);
    public java.lang.String getUserDefinedMetaClass()
        { return getUserDefinedMetaClassNative(m_COMInterface); }
    protected native java.lang.String getUserDefinedMetaClassNative(final int cookie);
    public int hasNestedElements()
        { return hasNestedElementsNative(m_COMInterface); }
    protected native int hasNestedElementsNative(final int cookie);
    public int hasPanelWidget()
        { return hasPanelWidgetNative(m_COMInterface); }
    protected native int hasPanelWidgetNative(final int cookie);
    public void highLightElement()
        { highLightElementNative(m_COMInterface); }
    protected native void highLightElementNative(final int cookie);
    public int isATemplate()
        { return isATemplateNative(m_COMInterface); }
    protected native int isATemplateNative(final int cookie);
    public int isDescriptionRTF()
        { return isDescriptionRTFNative(m_COMInterface); }
    protected native int isDescriptionRTFNative(final int cookie);
    public int isDisplayNameRTF()
        { return isDisplayNameRTFNative(m_COMInterface); }
    protected native int isDisplayNameRTFNative(final int cookie);
    public int isModified()
        { return isModifiedNative(m_COMInterface); }
    protected native int isModifiedNative(final int cookie);
    /**
     * Unlike the void UI calls near it, this one returns an int, which is handed back unchanged.
     */
    public int locateInBrowser()
        { return locateInBrowserNative(m_COMInterface); }
    protected native int locateInBrowserNative(final int cookie);
    /**
     * lockOnDesignManager and unlockOnDesignManager at the end are separate void calls. Nothing in
     * this class records whether a lock is held, so pairing them is left to the caller.
     */
    public void lockOnDesignManager()
        { lockOnDesignManagerNative(m_COMInterface); }
    protected native void lockOnDesignManagerNative(final int cookie);
    /**
     * pageId is forwarded as a raw int; the Java side does not check it against any set of pages.
     */
    public void openFeaturesDialog(final int pageId)
        { openFeaturesDialogNative(pageId,m_COMInterface); }
    protected native void openFeaturesDialogNative(final int pageId, final int cookie);
    public void removeProperty(final java.lang.String key)
        { removePropertyNative(key,m_COMInterface); }
    protected native void removePropertyNative(final java.lang.String key, final int cookie);
    public void removeRedefines(final IRPModelElement elem)
        { removeRedefinesNative((elem==null)?0:((RPModelElement)elem).m_COMInterface,m_COMInterface); }
    protected native void removeRedefinesNative(final int elem, final int cookie);
    public void removeStereotype(final IRPStereotype stereotype)
        { removeStereotypeNative((stereotype==null)?0:((RPStereotype)stereotype).m_COMInterface,m_COMInterface); }
    protected native void removeStereotypeNative(final int stereotype, final int cookie);
    public void setDescription(final java.lang.String description)
        { setDescriptionNative(description,m_COMInterface); }
    protected native void setDescriptionNative(final java.lang.String description, final int cookie);
    /**
     * The hyperlink collection is optional on the Java side: null becomes 0, and a non-null value
     * must be an RPCollection or the cast throws.
     */
    public void setDescriptionAndHyperlinks(final java.lang.String description, final IRPCollection hyperlinks)
        { setDescriptionAndHyperlinksNative(description,(hyperlinks==null)?0:((RPCollection)hyperlinks).m_COMInterface,m_COMInterface); }
    protected native void setDescriptionAndHyperlinksNative(final java.lang.String description, final int hyperlinks, final int cookie);
    public void setDescriptionHTML(final java.lang.String description)
        { setDescriptionHTMLNative(description,m_COMInterface); }
    protected native void setDescriptionHTMLNative(final java.lang.String description, final int cookie);
    public void setDescriptionRTF(final java.lang.String description)
        { setDescriptionRTFNative(description,m_COMInterface); }
    protected native void setDescriptionRTFNative(final java.lang.String description, final int cookie);
    public void setDisplayName(final java.lang.String displayName)
        { setDisplayNameNative(displayName,m_COMInterface); }
    protected native void setDisplayNameNative(final java.lang.String displayName, final int cookie);
    public void setDisplayNameRTF(final java.lang.String displayName)
        { setDisplayNameRTFNative(displayName,m_COMInterface); }
    protected native void setDisplayNameRTFNative(final java.lang.String displayName, final int cookie);
    public void setGUID(final java.lang.String guid)
        { setGUIDNative(guid,m_COMInterface); }
    protected native void setGUIDNative(final java.lang.String guid, final int cookie);
    public void setIsShowDisplayName(final int val)
        { setIsShowDisplayNameNative(val,m_COMInterface); }
    protected native void setIsShowDisplayNameNative(final int val, final int cookie);
    /**
     * A null diagram is sent as 0; a non-null one must be an RPDiagram instance.
     */
    public void setMainDiagram(final IRPDiagram diagram)
        { setMainDiagramNative((diagram==null)?0:((RPDiagram)diagram).m_COMInterface,m_COMInterface); }
    protected native void setMainDiagramNative(final int diagram, final int cookie);
    public void setName(final java.lang.String name)
        { setNameNative(name,m_COMInterface); }
    protected native void setNameNative(final java.lang.String name, final int cookie);
    public void setOfTemplate(final IRPModelElement elem)
        { setOfTemplateNative((elem==null)?0:((RPModelElement)elem).m_COMInterface,m_COMInterface); }
    protected native void setOfTemplateNative(final int elem, final int cookie);
    /**
     * The owner goes through an RPModelElement cast like the other element arguments, and null is
     * sent as 0.
     */
    public void setOwner(final IRPModelElement owner)
        { setOwnerNative((owner==null)?0:((RPModelElement)owner).m_COMInterface,m_COMInterface); }
    protected native void setOwnerNative(final int owner, final int cookie);
    public void setPropertyValue(final java.lang.String name, final java.lang.String value)
        { setPropertyValueNative(name,value,m_COMInterface); }
    protected native void setPropertyValueNative(final java.lang.String name, final java.lang.String value, final int cookie);
    public void setRequirementTraceabilityHandle(final int handle)
        { setRequirementTraceabilityHandleNative(handle,m_COMInterface); }
    protected native void setRequirementTraceabilityHandleNative(final int handle, final int cookie);
    /**
     * Sends a single stereotype handle, or 0 for null, through its own native entry, separate from
     * the one addSpecificStereotype uses.
     */
    public void setStereotype(final IRPStereotype st)
        { setStereotypeNative((st==null)?0:((RPStereotype)st).m_COMInterface,m_COMInterface); }
    protected native void setStereotypeNative(final int st, final int cookie);
    /**
     * Three object arguments are converted here, each on its own: tag through RPTag, and both
     * collections through RPCollection, with 0 for any null. The returned IRPTag comes from the
     * native side.
     */
    public IRPTag setTagContextValue(final IRPTag tag, final IRPCollection stereotypes, final IRPCollection languages)
        { return setTagContextValueNative((tag==null)?0:((RPTag)tag).m_COMInterface,(stereotypes==null)?0:((RPCollection)stereotypes).m_COMInterface,(languages==null)?0:((RPCollection)languages).m_COMInterface,m_COMInterface); }
    protected native IRPTag setTagContextValueNative(final int tag, final int stereotypes, final int languages, final int cookie);
    /**
     * value is an element, converted to its handle or 0; setTagValue below takes a string in that
     * position instead.
     */
    public IRPTag setTagElementValue(final IRPTag tag, final IRPModelElement value)
        { return setTagElementValueNative((tag==null)?0:((RPTag)tag).m_COMInterface,(value==null)?0:((RPModelElement)value).m_COMInterface,m_COMInterface); }
    protected native IRPTag setTagElementValueNative(final int tag, final int value, final int cookie);
    /**
     * Only the tag is converted to a handle; the value string passes through unchanged, null
     * included.
     */
    public IRPTag setTagValue(final IRPTag tag, final java.lang.String value)
        { return setTagValueNative((tag==null)?0:((RPTag)tag).m_COMInterface,value,m_COMInterface); }
    protected native IRPTag setTagValueNative(final int tag, final java.lang.String value, final int cookie);
    public void setTi(final IRPTemplateInstantiation ti)
        { setTiNative((ti==null)?0:((RPTemplateInstantiation)ti).m_COMInterface,m_COMInterface); }
    protected native void setTiNative(final int ti, final int cookie);
    /**
     * Takes no arguments beyond the cookie; any effect it has on the template instantiation
     * happens entirely in native code.
     */
    public void synchronizeTemplateInstantiation()
        { synchronizeTemplateInstantiationNative(m_COMInterface); }
    protected native void synchronizeTemplateInstantiationNative(final int cookie);
    public void unlockOnDesignManager()
        { unlockOnDesignManagerNative(m_COMInterface); }
    /**
     * Last native entry of the class; like all the others it takes this element's handle as its
     * final argument.
     */
    protected native void unlockOnDesignManagerNative(final int cookie);
}
