/*
 * Extends the WVCM Resource with the shared property set of this layer: three kinds of location,
 * the authentication realm, the repository, creator login and group, and lists of all or invalid
 * properties. Each property name constant pairs with a getter of the same value type, and
 * meta-properties and per-property exceptions can be looked up by property name. Resources reach
 * their provider through stpProvider() and report their proxy type as a string. The
 * UnsupportedProperty annotation marks methods with a reason code that stays readable at run time.
 */
package com.ibm.rational.wvcm.stp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

public interface StpResource
    extends Resource
{
	/**
	 * The three location properties are all StpLocation values and pair with
	 * getUserFriendlyLocation, getStableLocation and getEfficientLocation below.
	 */
	public final static PropertyNameList.PropertyName<StpLocation> USER_FRIENDLY_LOCATION = new PropertyNameList.PropertyName <StpLocation>("http://xmlns.bravoria.com/TEAM/PROPERTY", "user-friendly-location");

	public final static PropertyNameList.PropertyName<StpLocation> STABLE_LOCATION = new PropertyNameList.PropertyName <StpLocation>("http://xmlns.bravoria.com/TEAM/PROPERTY", "stable-location");

	public final static PropertyNameList.PropertyName<StpLocation> EFFICIENT_LOCATION = new PropertyNameList.PropertyName <StpLocation>("http://xmlns.bravoria.com/TEAM/PROPERTY", "efficient-location");

	public static final PropertyNameList.PropertyName<String> AUTHENTICATION_REALM = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "authentication-realm");

	/**
	 * Holds a list of StpProperty entries rather than a single value; getInvalidProperties returns
	 * the same type.
	 */
	public static final PropertyNameList.PropertyName<StpProperty.List<StpProperty<?>>> INVALID_PROPERTIES = new PropertyNameList.PropertyName<StpProperty.List<StpProperty<?>>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "invalid-properties");

    public final static PropertyNameList.PropertyName<StpProperty.List<StpProperty<?>>> ALL_PROPERTIES = new PropertyNameList.PropertyName <StpProperty.List<StpProperty<?>>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "all-properties");

    public final static PropertyNameList.PropertyName <StpRepository> REPOSITORY = new PropertyNameList.PropertyName <StpRepository>("http://xmlns.bravoria.com/TEAM/PROPERTY", "repository");

    public final static PropertyNameList.PropertyName<String> CREATOR_LOGIN_NAME = new PropertyNameList.PropertyName <String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "creator-login-name");
    public final static PropertyNameList.PropertyName<String> CREATOR_GROUP_NAME = new PropertyNameList.PropertyName <String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "creator-group-name");

	/**
	 * Redeclared so implementations must define equality themselves; any two resources that are
	 * equal must also return the same hashCode.
	 */
	public boolean equals (Object obj);

	public int hashCode();

	public <T> StpProperty<T> getMetaProperties (PropertyNameList.PropertyName<T> propertyName) throws WvcmException;

    /**
     * Reads properties with a snapshot resource and a Feedback, and returns the resulting
     * Resource.
     */
    public Resource doReadProperties (Resource snapshot, Feedback feedback) throws WvcmException;

	boolean hasProperties(PropertyRequestItem requestItem);

    <T> void setPropertyClean (PropertyNameList.PropertyName<T> name, T value);

	/**
	 * Looks up the exception recorded for one property, giving the failure of that single property
	 * instead of a failure of the whole read.
	 */
	public StpException getPropertyException (PropertyNameList.PropertyName<?> propertyName);

	public StpLocation getUserFriendlyLocation() throws WvcmException;

	public StpLocation getStableLocation() throws WvcmException;

	public StpLocation getEfficientLocation() throws WvcmException;

	public String getResourceIdentifier() throws WvcmException;

	public String getAuthenticationRealm() throws WvcmException;

    public StpProperty.List<StpProperty<?>> getInvalidProperties() throws WvcmException;

	/**
	 * Kept at run time so reflection can read it, and allowed on methods only; its one value is
	 * the reason code for the property that method serves.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.METHOD})
    public @interface UnsupportedProperty
		{
		public StpException.StpReasonCode value();
		}

	public StpProperty.List<StpProperty<?>> getAllProperties();

	public StpProperty.List<StpProperty<?>> getCustomProperties();

	public StpRepository getRepository() throws WvcmException;

    public String getCreatorLoginName() throws WvcmException;

    public String getCreatorGroupName() throws WvcmException;

	public StpLocation stpLocation();

	public StpException getResourceError();

    public StpProvider stpProvider();

    <T> void initMetaProperty
	(PropertyNameList.PropertyName<?> property,
	 StpProperty.MetaPropertyName<T> namespace,
	 T data) throws WvcmException;

    public String proxyType();
}
