/*
 * Serves a session location where no session exists yet. GET reports 404 Not Found, and the two
 * POST methods create a session there. One POST takes the attributes as JSON or XML. The other
 * takes a zip stream whose first entry holds JSON attributes and whose later entries hold store
 * contents. Both creation paths call workspace.aboutToCreate first, reject missing metadata and
 * check each feature against the descriptor registry before they create the session through the
 * shared session manager and apply the attributes. The zip path records each store it writes, so
 * that on any failure it can close the session, delete what it created and rethrow.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.products.onetest.serialization.jaxrs.SerializationSpecs;
import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.IDeserializer;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.ICounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.IStaticDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionManager;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionMetadata;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionAttributesPackage;
import com.ibm.rational.test.lt.execution.stats.core.util.IFeature;
import com.ibm.rational.test.lt.execution.stats.core.util.IFeatureSet;
import com.ibm.rational.test.lt.execution.stats.extensibility.IStatsPersistenceDriver;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import lombok.SneakyThrows;

public class AbsentSessionResource {
    /**
     * Handle where the session's property store is created; it goes to the workspace and the
     * session manager, and on a failed push to deletePropertyStore.
     */
    protected final Object persistenceHandle;
    protected final IResultsWorkspace workspace;

    public AbsentSessionResource(Object persistenceHandle, IResultsWorkspace workspace) {
        this.persistenceHandle = persistenceHandle;
        this.workspace = workspace;
    }

    /**
     * There is nothing to return for an absent session, so GET always answers 404 Not Found.
     */
    @GET
    @Produces({ "application/json", "application/xml" })
    public Object getSession() {
        throw new WebApplicationException(Response.Status.NOT_FOUND);
    }

    /**
     * Throws IllegalArgumentException at the first feature whose id and version have no descriptor
     * silo in the global registry; an empty feature set passes.
     */
    private static void verifyDescriptors(IFeatureSet features) {
        ICounterDescriptorRegistry registry = ExecutionStatsCore.INSTANCE.getCounterDescriptorRegistry();
        for (IFeature f : features.getFeatureInfos()) {
            IStaticDescriptorSilo silo = registry.getDescriptorsSilo(f.getId(), f.getVersion());
            if (silo == null) {
                throw new IllegalArgumentException("The session has a reference to the undefined feature " + f.getId() + " version " + f.getVersion());

            }
        }
    }

    /**
     * Creates the session from deserialized attributes; the try-with-resources closes it once
     * attributes and any live-data strategy are applied, so nothing stays open after the request.
     */
    @SneakyThrows
    @POST
    @Consumes({ "application/xml", "text/xml", "application/json" })
    public void createSession(@Deserializer(SessionAttributesPackage.class) SessionAttributesPackage.SessionAttributes attributes)
            throws PersistenceException {
        // Called before any validation, so the workspace is notified even when the request is then
        // rejected for missing metadata or unknown features.
        workspace.aboutToCreate(persistenceHandle);
        IStatsSessionMetadata metadata = attributes.getMetadata();
        if (metadata == null) {
            throw new IllegalArgumentException("metadata attribute is required");
        }

        verifyDescriptors(metadata.getFeatures());

        IStatsSessionManager sessionManager = ExecutionStatsCore.INSTANCE.getSessionManager();
        try (IStatsSession session = sessionManager.createStatsSession(this.persistenceHandle, metadata);) {
            attributes.apply(session);
            // Live data is opened only when the request names a strategy; the session is still
            // closed by the enclosing try.
            if (attributes.liveDataStrategy != null) {
                session.openLiveData(attributes.liveDataStrategy.strategy);
            }
        }
    }

    /**
     * Expects a zip whose first entry is the JSON attributes and whose every later entry is the
     * raw bytes of one store named in the attributes' source list. Unlike createSession, it
     * refuses a live-data strategy and removes created stores on failure.
     */
    @SneakyThrows
    @POST
    @Consumes("application/octet-stream")
    public void pushSession(InputStream is) throws IOException, InvalidContentException {
        workspace.aboutToCreate(this.persistenceHandle);

        ZipInputStream zis = new ZipInputStream(is);
        ZipEntry entry = zis.getNextEntry();
        if (entry == null) {
            throw new IllegalArgumentException("Missing main entry in zip stream");
        }
        // The deserializer reads from zis while it is positioned on the first entry, using the
        // simple class name of SessionAttributes as the root name.
        IDeserializer deserializer = Serialize.deserializer(Format.JSON,
                SerializationSpecs.get(SessionAttributesPackage.class));
        SessionAttributesPackage.SessionAttributes attributes = (SessionAttributesPackage.SessionAttributes) deserializer
                .read(zis, SessionAttributesPackage.SessionAttributes.class.getSimpleName());

        IStatsSessionMetadata metadata = attributes.getMetadata();
        if (metadata == null) {
            throw new IllegalArgumentException("metadata attribute is required in main entry");
        }
        // A live-data strategy is refused on this path, before any session or store is created.
        if (attributes.liveDataStrategy != null) {
            throw new IllegalArgumentException(
                    "liveDataStrategy is not supported when creating a session with attached stores");
        }

        verifyDescriptors(metadata.getFeatures());

        IStatsPersistenceDriver driver = ExecutionStatsCore.INSTANCE.getDriver();
        // Created outside try-with-resources so the catch block can close it on failure; on
        // success it is closed explicitly after the agents are applied.
        IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().createStatsSession(this.persistenceHandle,
                metadata);
        List<Object> createdPropertyHandles = new ArrayList<>();
        // Pre-filled with an empty list per StoreType so deleteHandles can read the RAW, PACED and
        // CACHE lists even when no store entry arrived.
        EnumMap<SessionAttributesPackage.StoreType, List<Object>> createdStoreHandles = new EnumMap<>(
                SessionAttributesPackage.StoreType.class);
        for (SessionAttributesPackage.StoreType t : SessionAttributesPackage.StoreType.values()) {
            createdStoreHandles.put(t, new ArrayList<>());
        }
        createdPropertyHandles.add(this.persistenceHandle);
        try {
            attributes.apply(session);

            SessionAttributesPackage.SourceList sources = attributes.getSourceList();
            // Each remaining entry must match a store in the source list by entry name; an unknown
            // name aborts the whole push and triggers cleanup.
            while ((entry = zis.getNextEntry()) != null)
            {
                SessionAttributesPackage.StoreReference ref = sources.findStore(entry.getName());
                if (ref == null) {
                    throw new IllegalArgumentException("Included entry is not referenced in source list");
                }
                Object persistenceHandle = ref.assignPersistenceHandle();
                try (OutputStream os = driver.createOutputStream(persistenceHandle))
                {
                    // The handle is recorded before copying so that a failure mid-copy still
                    // deletes the partly written store.
                    createdStoreHandles.get(ref.storeType).add(persistenceHandle);

                    // Copies in 8192-byte chunks; zis.read returns -1 at the end of the current
                    // entry, not of the whole zip, so this loop ends per entry.
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = zis.read(buf)) != -1)
                    {
                        os.write(buf, 0, len);
                    }
                }
            }
            // Agents are applied only after all stores are written; a failure here or in close
            // still reaches the cleanup below.
            sources.applyAgents();
            session.close();
        } catch (Throwable e) {
            try {
                session.close();
            } catch (Throwable closeError) {
                StatsServerExtensions.getLog().logError(closeError);
            }
            // Deletes the session's property store and every store recorded so far.
            deleteHandles(driver, this.persistenceHandle, createdStoreHandles);
            throw e;
        }
    }

    /**
     * Deletes the property store, skipped when its handle is null, then each recorded RAW, PACED
     * and CACHE store with the matching driver call. Each failed deletion is logged and the
     * remaining ones still run. storeHandles must hold a list for all three types.
     */
    private static void deleteHandles(IStatsPersistenceDriver driver, Object propertyHandle,
            Map<SessionAttributesPackage.StoreType, List<Object>> storeHandles) {
        if (propertyHandle != null) {
            try {
                driver.deletePropertyStore(propertyHandle);
            } catch (PersistenceException e) {
                StatsServerExtensions.getLog().logError(e);
            }
        }
        for (Object handle : storeHandles.get(SessionAttributesPackage.StoreType.RAW)) {
            try {
                driver.deleteRawStore(handle);
            } catch (PersistenceException e) {
                StatsServerExtensions.getLog().logError(e);
            }
        }
        for (Object handle : storeHandles.get(SessionAttributesPackage.StoreType.PACED)) {
            try {
                driver.deletePacedStore(handle);
            } catch (PersistenceException e) {
                StatsServerExtensions.getLog().logError(e);
            }
        }
        for (Object handle : storeHandles.get(SessionAttributesPackage.StoreType.CACHE)) {
            try {
                driver.deleteMultiplexedStore(handle);
            } catch (PersistenceException e) {
                StatsServerExtensions.getLog().logError(e);
            }
        }
    }

}
