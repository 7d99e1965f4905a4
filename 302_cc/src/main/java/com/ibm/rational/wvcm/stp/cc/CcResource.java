package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stp.StpResource;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

/**
 * Super interface for all CC Resources. All arbitrary properties can only
 * be set and requested from this interface directly.
 * Subinterfaces should only add properties as final Properties 
 * @see CcDynamicProperties
 */
public interface CcResource extends StpResource
{
    /**
     * Set to true if this Resource is resolved and ready for property
     * requests, false otherwise.
     * @return <tt>true</tt> if the resource is resolved;
     * <tt>false</tt> otherwise.
     * @throws WvcmException A cause of {@link IOException}
     * <div class="note"><strong>Note</strong>: This method should
     * not attempt to resolve the Resource. Consider method
     * {@link #resolve()} instead.</div>
     */
    public boolean isResolved() throws WvcmException;

    /**
     * Return the CcProvider which manages this Resource.
     * The implementation of this method depends on the type of resource
     * (e.g. whether it's an CC vs. CQ resource), but must return the
     * correct provider for the given resource.  Clients
     * include callbacks which must determine the target host
     * to which they are dispatching the callback.
     *
     * @return the CcProvider which manages this Resource.
     */
     public CcProvider ccProvider();

     /**
      * @param propertyRequest Property request to check
      * @return true iff the given property request can be satisfied by the provider.
      */
     boolean hasSupportedProperties(PropertyRequestItem propertyRequest);

     /**
      * Given a Resource, update the properties of this CCResource
      * and return the newly updated resource.
      *
      * @param update Resource containing properties to write.
      * @param fb Optional feedback sink
      * @throws WvcmException in several ways; check {@link javax.wvcm.ErrorCode}
      */
     public Resource doWriteProperties(Resource update, Feedback fb)
     throws WvcmException;

 	// Narrows the return type to CcResource
 	@SuppressWarnings("javadoc")
	@Override
 	public CcResource doResolve() throws WvcmException;

     /**
      * Redeclared with the inherited signature. The return type stays Resource, so unlike
      * doResolve, a caller must cast to reach CcResource methods.
      */
     @SuppressWarnings("javadoc")
	@Override
	public Resource readProperties(Feedback fb) throws WvcmException;

     /**
      * The two-argument form reads the properties named by a separate request resource, whereas
      * the Feedback-only form works from this resource itself.
      */
     @SuppressWarnings("javadoc")
	@Override
	public Resource readProperties(Resource request, Feedback fb) throws WvcmException;

     /**
      * Keeps the Resource return type, whereas doResolve above narrows it to CcResource. Code that
      * needs a CcResource without a cast should call doResolve.
      */
     @SuppressWarnings("javadoc")
	@Override
	public Resource resolve() throws WvcmException;

     /**
      * Writes from this resource itself, whereas the two-argument form below takes a separate
      * update resource.
      */
     @SuppressWarnings("javadoc")
	@Override
	public Resource writeProperties(Feedback fb) throws WvcmException;

     /**
      * Same Resource return type as the other redeclared methods, so the result needs a cast to be
      * used as a CcResource.
      */
     @SuppressWarnings("javadoc")
	@Override
	public Resource writeProperties(Resource update, Feedback fb) throws WvcmException;

}
