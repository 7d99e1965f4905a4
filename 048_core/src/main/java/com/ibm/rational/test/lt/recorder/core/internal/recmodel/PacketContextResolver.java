/*
 * Resolves class names read from a packet stream by loading them through the OSGi bundle that
 * declared the stream's context identifier in the packet extension registry.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;

import org.osgi.framework.Bundle;

public class PacketContextResolver implements IContextClassResolver {

    private final IPacketExtensionRegistry registry;

    public PacketContextResolver() {
        // The registry is looked up once here and reused for every resolution.
        this.registry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
    }
    
    public Class<?> resolveClass(String className, String contextId) throws ClassNotFoundException {
        Bundle bundle = registry.getDeclaringBundle(contextId);
        // An unknown context identifier yields ClassNotFoundException rather than a fallback class
        // loader.
        if (bundle == null) {
            throw new ClassNotFoundException(className);
        }
        else {
            return bundle.loadClass(className);
        } 
    }

}
