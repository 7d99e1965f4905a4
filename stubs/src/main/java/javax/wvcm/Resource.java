// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;

/** A resource of a provider, with the properties read from it or set on it. */
public interface Resource {

    /** How a copy goes. */
    enum CopyFlag { OVERWRITE }

    PropertyName<List<PropertyName<?>>> ALL_CUSTOM_PROPERTIES = new PropertyName<List<PropertyName<?>>>("all-custom-properties");
    PropertyName<String> COMMENT = new PropertyName<String>("comment");
    PropertyName<String> CONTENT_CHARACTER_SET = new PropertyName<String>("content-character-set");
    PropertyName<String> CONTENT_IDENTIFIER = new PropertyName<String>("content-identifier");
    PropertyName<Locale> CONTENT_LANGUAGE = new PropertyName<Locale>("content-language");
    PropertyName<Long> CONTENT_LENGTH = new PropertyName<Long>("content-length");
    PropertyName<String> CONTENT_TYPE = new PropertyName<String>("content-type");
    PropertyName<Date> CREATION_DATE = new PropertyName<Date>("creation-date");
    PropertyName<String> CREATOR_DISPLAY_NAME = new PropertyName<String>("creator-display-name");
    PropertyName<String> DISPLAY_NAME = new PropertyName<String>("display-name");
    PropertyName<Boolean> IS_EXECUTABLE = new PropertyName<Boolean>("is-executable");
    PropertyName<Date> LAST_MODIFIED = new PropertyName<Date>("last-modified");
    PropertyName<ResourceList<Folder>> PARENT_LIST = new PropertyName<ResourceList<Folder>>("parent-list");
    PropertyName<Location> PATHNAME_LOCATION = new PropertyName<Location>("pathname-location");
    PropertyName<List<String>> PROVIDER_LIST = new PropertyName<List<String>>("provider-list");
    PropertyName<String> RESOURCE_IDENTIFIER = new PropertyName<String>("resource-identifier");
    PropertyName<ResourceList<Folder>> WORKSPACE_FOLDER_LIST = new PropertyName<ResourceList<Folder>>("workspace-folder-list");

    Location location();

    Provider provider();

    PropertyNameList propertyNameList();

    <T> T getProperty(PropertyName<T> name) throws WvcmException;

    /** The value read for the property, the failure to read it, or null if it wasn't read. */
    Object lookupProperty(PropertyName<?> name);

    <T> void setProperty(PropertyName<T> name, T value);

    <T> void initProperty(PropertyName<T> name, T value);

    void removeProperty(PropertyName<?> name);

    String getDisplayName() throws WvcmException;

    void setDisplayName(String name);

    String getComment() throws WvcmException;

    void setComment(String comment);

    String getResourceIdentifier() throws WvcmException;

    Date getCreationDate() throws WvcmException;

    Location getPathnameLocation() throws WvcmException;

    String getContentType() throws WvcmException;

    void setContentCharacterSet(String characterSet);

    Resource doReadProperties(Feedback feedback) throws WvcmException;

    Resource doWriteProperties(Feedback feedback) throws WvcmException;

    Resource doWriteContent(java.io.InputStream content, String contentIdentifier, Feedback feedback) throws WvcmException;

    void doUnbindAll(Feedback feedback) throws WvcmException;

    Resource doReadContent(OutputStream content, Resource request, Feedback feedback) throws WvcmException;

    <T extends Resource> T doFind(Feedback feedback) throws WvcmException;

    <T extends Resource> T doFindOne(Feedback feedback) throws WvcmException;

    <T extends Resource> ResourceList.ResponseIterator<T> doFindAll(Feedback feedback) throws WvcmException;

    Resource doResolve() throws WvcmException;

    Resource resolve() throws WvcmException;

    Resource readProperties(Feedback feedback) throws WvcmException;

    Resource readProperties(Resource request, Feedback feedback) throws WvcmException;

    Resource writeProperties(Feedback feedback) throws WvcmException;

    Resource writeProperties(Resource update, Feedback feedback) throws WvcmException;
}
