/*
 * Process-wide registry that maps service names to service objects, held in one eagerly created
 * instance; ReflectionUtilities is one consumer that reads it with findService, which returns null
 * for an unregistered name.
 */
package com.ibm.rational.test.mt.documentmodel.util;

import java.util.Hashtable;

public class ServiceBroker implements IServiceBroker {
    private static ServiceBroker serviceBroker = new ServiceBroker();
    private Hashtable services;

    public static IServiceBroker getServiceBroker() {
        return serviceBroker;
    }


    private ServiceBroker() {
        services = new Hashtable();
    }


    /**
     * Replaces any earlier service under the same name; Hashtable rejects null names and null
     * services.
     */
    public void provideService(String serviceName, Object service) {
        services.put(serviceName, service);
    }


    public boolean removeService(String serviceName) {
        boolean exists = services.containsKey(serviceName);

        if (exists) {
            services.remove(serviceName);
        }
        return exists;
    }


    public Object findService(String serviceName) {
        return services.get(serviceName);
    }
}
