package com.ibm.rqm.adapter.rtc.service.internal.util.json;

/**
 * CustomTypes and CustomTypeProfiles accept only subtypes, and getters returning a subtype are
 * wrapped as nested proxies.
 */
public interface ICustomType
{
   // Marker interface: objects that use this interface do
   // not need to be aware of JSONs capabilities

}
