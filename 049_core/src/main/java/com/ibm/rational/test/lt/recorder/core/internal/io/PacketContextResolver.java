/*
 * Maps context ids found in a packet stream to class-loading contexts from the packet extension
 * registry, and resolves class names within them. toContextObject parses "type" or "type:version".
 * It returns a BundleContext when the registry knows the type and its current persistence version
 * is not lower than the persisted one; otherwise it returns a placeholder context that wraps the
 * raw document in an UnsupportedPacket or UnsupportedVersionPacket. resolveClass loads classes
 * from the context's bundle, trying versioned upgrade classes first for older data, and records in
 * hasUpgrades whether one was used.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.PacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.UnsupportedPacket;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.UnsupportedVersionPacket;

import org.osgi.framework.Bundle;
import org.w3c.dom.Document;

public class PacketContextResolver implements IContextClassResolver {
    protected final PacketExtensionRegistry registry;
    
    /**
     * Once set it stays true for the life of this resolver.
     */
    private boolean hasUpgrades;
    
    /**
     * Always available, since it is only built when the registry knows the type's bundle and
     * version.
     */
    protected static class BundleContext implements IContext {
        private final Bundle bundle;
        private final int persistedVersion;
        private final int currentVersion;

        public BundleContext(Bundle bundle, int persistedVersion, int currentVersion) {
            this.bundle = bundle;
            this.persistedVersion = persistedVersion;
            this.currentVersion = currentVersion;
        }
        
        public Bundle getBundle() {
            return bundle;
        }
        
        public int getPersistedVersion() {
            return persistedVersion;
        }
        
        public int getCurrentVersion() {
            return currentVersion;
        }
        
        @Override
        public boolean isAvailable() {
            return true;
        }
        
        @Override
        public Object getPlaceholderObject(Document document) {
            return null;
        }
    }
    
    /**
     * For packet types with no declaring bundle; the data is kept as an UnsupportedPacket.
     */
    protected static class UnknownPacketContext implements IContext {
        private final String packetType;

        public UnknownPacketContext(String packetType) {
            this.packetType = packetType;
        }

        @Override
        public boolean isAvailable() {
            return false;
        }
        
        @Override
        public Object getPlaceholderObject(Document document) {
            return new UnsupportedPacket(packetType, document);
        }
    }
    
    /**
     * For data persisted with a newer version than the registry supports.
     */
    protected static class UnknownVersionContext implements IContext {
        private final String packetType;

        public UnknownVersionContext(String packetType) {
            this.packetType = packetType;
        }

        @Override
        public boolean isAvailable() {
            return false;
        }
        
        @Override
        public Object getPlaceholderObject(Document document) {
            return new UnsupportedVersionPacket(packetType, document);
        }
    }
    
    protected interface IContext {
        /**
         * @return {@code true} if the context could be resolved for class loading
         */
        public boolean isAvailable();
        
        /**
         * This method is called only if {@link #isAvailable()} return value is {@code false}.
         * 
         * @param document Document holding the data of the unsupported object
         * @return An object that somehow stores the data being unsupported
         */
        public Object getPlaceholderObject(Document document);
    }
    
    public PacketContextResolver() {
        // Cast to the concrete registry, which provides the bundle and version lookups.
        registry = (PacketExtensionRegistry)RecorderCore.INSTANCE.getPacketExtensionRegistry();
    }
    
    @Override
    public Object toContextObject(String contextId) {
        // The last colon separates the version, so only the final segment is read as the version.
        int index = contextId.lastIndexOf(':');
        int version;
        String packetType;
        // Example: "a.http" gives version 1 and type "a.http", while "a.http:3" gives version 3
        // and type "a.http".
        if(index == -1) { // No version suffix
            version = 1;
            packetType = contextId;
        } else {
            // A non-numeric suffix throws NumberFormatException.
            version = Integer.parseInt(contextId.substring(index+1));
            packetType = contextId.substring(0, index);
        }
        Bundle bundle = registry.getDeclaringBundle(packetType);
        if(bundle == null)
            return new UnknownPacketContext(packetType);
        int currentVersion = registry.getPacketPersistenceVersion(packetType);
        // Example: data persisted at version 3 with the registry at version 2 gives the
        // unsupported-version placeholder.
        if(currentVersion < version) // Persisted with a newer version than the supported one
            return new UnknownVersionContext(packetType);
        return new BundleContext(bundle, version, currentVersion);
    }
    
    @Override
    public Class<?> resolveClass(String className, Object context) throws ClassNotFoundException {
        // Expects a BundleContext; the placeholder contexts would fail this cast.
        BundleContext bc = (BundleContext)context;
        Bundle bundle = bc.getBundle();
        if(bundle == null)
            throw new ClassNotFoundException(className);
        int currentVersion = bc.getCurrentVersion();
        int persistedVersion = bc.getPersistedVersion();
        // Example: "a.b.Foo" persisted at version 1 with current version 3 tries "a.b.v1.Foo",
        // then "a.b.v2.Foo", then "a.b.Foo". The first class found wins.
        if(persistedVersion < currentVersion) {
            // It's assumed here that package name is X.Y.v[ver].[class]
            int index = className.lastIndexOf('.')+1;
            // With no dot, pack is empty and the candidates become "v1.Foo" and so on.
            String pack = className.substring(0, index);
            String name = className.substring(index);
            for(int i=persistedVersion;i < currentVersion;i++) {
                String cn = pack + 'v' + i + '.' + name;
                try {
                    Class<?> ret = bundle.loadClass(cn);
                    hasUpgrades = true;
                    return ret;
                } catch(ClassNotFoundException e) {
                    // What is thrown if not found
                }
            }
        }
        // Used when the versions match, or when no upgrade class exists for any intermediate
        // version.
        return bundle.loadClass(className);
    }
    
    public boolean hasUpgrades() {
        return hasUpgrades;
    }
    
    @Override
    public boolean isAvailable(Object context) {
        return ((IContext)context).isAvailable();
    }
    
    @Override
    public Object getPlaceholderObject(Document document, Object context) {
        return ((IContext)context).getPlaceholderObject(document);
    }
}
