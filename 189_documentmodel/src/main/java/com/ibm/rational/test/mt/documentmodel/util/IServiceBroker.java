package com.ibm.rational.test.mt.documentmodel.util;

/**
 * This is an interface of a generic service broker. User can provide a service to the broker.
 * After this user can retrieve the existing service from the broker.
 */
public interface IServiceBroker
{
  /** User can provide a service to the broker.
    * @param serviceType   Type (name) of the service.
    * @param serviceData   Data of the service.
    */
  public void provideService(String serviceType, Object serviceData);

  /** User can retrieve the existing service from the broker.
    * @param serviceType   Type (name) of the service.
    * @return  Data of the service or null if no such service.
    */
  public Object findService(String serviceType);

  /** User can remove  the existing service from the broker.
    * @param serviceType   Type (name) of the service.
    * @return  'true' service was found and removed or  'false' there was no such service.
    */
  public boolean removeService(String serviceType);
}
