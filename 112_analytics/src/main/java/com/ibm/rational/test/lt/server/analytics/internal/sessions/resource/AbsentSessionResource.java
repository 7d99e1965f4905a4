/*
 * Serves the address of a session that does not exist yet, and the two POST variants create it at
 * the persistence handle given at construction. The JSON or XML variant takes deserialized
 * SessionAttributes, checks the metadata and feature descriptors, creates the session, applies the
 * attributes and can open live data. The octet-stream variant reads a zip whose first entry holds
 * the attributes as JSON and whose later entries hold store contents, copied into newly assigned
 * store handles. After the session exists, any failure there closes the session and deletes the
 * property store and each store opened so far.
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
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionAttributesPackage.SessionAttributes;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionAttributesPackage.SourceList;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionAttributesPackage.StoreReference;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionAttributesPackage.StoreType;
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
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Subresource of a session that is absent from the registry.
 * Reading it answers "not found"; it only supports creating the session.
 */
public class AbsentSessionResource {
	/**
	 * Where the new session is created; the workspace and the session manager both receive it, and
	 * pushSession deletes it as the property store on failure.
	 */
	protected final Object persistenceHandle;
	protected final IResultsWorkspace workspace;
	
	public AbsentSessionResource(Object persistenceHandle, IResultsWorkspace workspace) {
		this.persistenceHandle = persistenceHandle;
		this.workspace = workspace;
	}
	
	@GET
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	public Object getSession() {
		throw new WebApplicationException(Response.Status.NOT_FOUND);
	}
	
	/**
	 * Rejects the session when any declared feature, by id and version, has no descriptor silo in
	 * the core registry; both creation paths call it before creating anything.
	 */
	private static void verifyDescriptors(IFeatureSet features) {
		ICounterDescriptorRegistry registry = ExecutionStatsCore.INSTANCE.getCounterDescriptorRegistry();
		
		for (IFeature f : features.getFeatureInfos()) {
			IStaticDescriptorSilo silo = registry.getDescriptorsSilo(f.getId(), f.getVersion());
			if (silo == null) {
				throw new IllegalArgumentException("The session has a reference to the undefined feature "
						+ f.getId() + " version " + f.getVersion());
			}
		}
	}
	
	@POST
	@Consumes({MediaType.APPLICATION_XML, MediaType.TEXT_XML, MediaType.APPLICATION_JSON})
	public void createSession(@Deserializer(SessionAttributesPackage.class) SessionAttributes attributes)
			throws PersistenceException {
		// The whole body, aboutToCreate included, sits in this try so that any Throwable, checked
		// or not, leaves through rethrow without being wrapped.
		try {
		// The workspace is told before the metadata check, so it hears of the creation even when
		// the request is then rejected.
		workspace.aboutToCreate(persistenceHandle);

		IStatsSessionMetadata metadata = attributes.getMetadata();
		if (metadata == null) {
			throw new IllegalArgumentException("metadata attribute is required");
		}
		verifyDescriptors(metadata.getFeatures());
		
		IStatsSessionManager sessionManager = ExecutionStatsCore.INSTANCE.getSessionManager();
		
		// try-with-resources closes the session after attributes and live data are set, also when
		// apply or openLiveData throws; no stores are deleted on this path, unlike pushSession.
		try (IStatsSession session = sessionManager.createStatsSession(persistenceHandle, metadata)) {
			attributes.apply(session);
			
			if (attributes.liveDataStrategy != null) {
				// Live data is opened only when the request names a strategy.
				session.openLiveData(attributes.liveDataStrategy.strategy);
			}
		}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	@POST
	@Consumes("application/octet-stream")
	public void pushSession(InputStream is) throws IOException, InvalidContentException {
		// Errors up to session creation (bad zip, missing metadata, live data request, unknown
		// feature) propagate directly, before any store is written, so no deletion is attempted
		// for them.
		workspace.aboutToCreate(persistenceHandle);
		
		ZipInputStream zis = new ZipInputStream(is);
		// The first entry must hold the session attributes; every later entry holds store
		// contents.
		ZipEntry entry = zis.getNextEntry();
		if (entry == null) {
			throw new IllegalArgumentException("Missing main entry in zip stream");
		}
		
		// Load the session attributes in the main entry
		IDeserializer deserializer = Serialize.deserializer(Format.JSON,
				SerializationSpecs.get(SessionAttributesPackage.class));
		// ZipInputStream ends each read at the current entry's boundary, so the deserializer sees
		// only the first entry.
		SessionAttributes attributes = (SessionAttributes) deserializer.read(zis, SessionAttributes.class.getSimpleName());
		IStatsSessionMetadata metadata = attributes.getMetadata();
		if (metadata == null) {
			throw new IllegalArgumentException("metadata attribute is required in main entry");
		}
		if (attributes.liveDataStrategy != null) {
			throw new IllegalArgumentException("liveDataStrategy is not supported when creating a session with attached stores");
		}
		verifyDescriptors(metadata.getFeatures());
		
		// We create the session and track created store handles. If an error occurs, we will have to clean everything
		IStatsPersistenceDriver driver = ExecutionStatsCore.INSTANCE.getDriver();
		// The session is created before the try so the catch below can close it and delete what
		// was written.
		IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().createStatsSession(persistenceHandle, metadata);
		List<Object> createdPropertyHandles = new ArrayList<>();
		// One list per store type is created up front, so deleteHandles can fetch every type
		// without meeting a null.
		EnumMap<StoreType, List<Object>> createdStoreHandles = new EnumMap<>(StoreType.class);
		for (StoreType t : StoreType.values()) {
			createdStoreHandles.put(t, new ArrayList<>());
		}
		createdPropertyHandles.add(persistenceHandle);
		try {
				attributes.apply(session);
				
				SourceList sources = attributes.getSourceList();
				// Each later entry is matched by name to a store in the source list, and an entry
				// the list does not name aborts the whole push.
				while ((entry = zis.getNextEntry()) != null) {
					StoreReference ref = sources.findStore(entry.getName());
					if (ref == null) {
						throw new IllegalArgumentException("Included entry is not referenced in source list");
					}
	
					// This local persistenceHandle hides the field: it is the new store's handle,
					// not the session's.
					Object persistenceHandle = ref.assignPersistenceHandle();
					try (OutputStream os = driver.createOutputStream(persistenceHandle)) {
						// The handle is recorded as soon as its stream opens, so a failure during
						// the copy still deletes the partly written store.
						createdStoreHandles.get(ref.storeType).add(persistenceHandle);
						byte[] buf = new byte[8192];
						int len;
						// read returns -1 at the end of the current entry, not only at the end of
						// the zip, so each store receives only its own bytes.
						while ((len = zis.read(buf)) != -1) {
							os.write(buf, 0, len);
						}
					}
				}
				// Agents are applied only after every store has been written, and the close is
				// inside the try, so a failing close also triggers cleanup.
				sources.applyAgents();
				session.close();
		} catch (Throwable error) {
			// Be wary of nesting, we are already propagating an exception

			try {
				// The session is closed again because the error may come before the close in the
				// try; a close error is only logged so the original error is the one rethrown.
				session.close();
			} catch (Throwable t) {
				StatsServerExtensions.getLog().logError(t);
			}
			// The field, not the store handle, is passed here, so the session's property store is
			// deleted along with the store lists.
			deleteHandles(driver, persistenceHandle, createdStoreHandles); // log and continue
			throw rethrow(error);
		}
	}
	
	/**
	 * Deletes the specified stores. Exceptions are logged with
	 * {@linkplain StatsServerExtensions#getLog() the server log} and do not stop the deletion.
	 * @param driver The driver instance used to dispose the handles
	 * @param propertyHandle The session's property store handle, if any has been assigned yet (a {@code null} skips it)
	 * @param storeHandles The created store handles, indexed by store type (with RAW, PACED and CACHE values)
	 */
	@SuppressWarnings("null")
	private static void deleteHandles(IStatsPersistenceDriver driver, Object propertyHandle,
			Map<StoreType, List<Object>> storeHandles) {
		if (propertyHandle != null) {
			try {
				driver.deletePropertyStore(propertyHandle);
			} catch (PersistenceException e) {
				StatsServerExtensions.getLog().logError(e);
			}
		}
		
		// Each store type has its own driver delete call; the map must hold a list for RAW, PACED
		// and CACHE, which pushSession fills before anything can fail.
		for (Object handle : storeHandles.get(StoreType.RAW)) {
			try {
				driver.deleteRawStore(handle);
			} catch (PersistenceException e) {
				StatsServerExtensions.getLog().logError(e);
			}
		}
		for (Object handle : storeHandles.get(StoreType.PACED)) {
			try {
				driver.deletePacedStore(handle);
			} catch (PersistenceException e) {
				StatsServerExtensions.getLog().logError(e);
			}
		}
		for (Object handle : storeHandles.get(StoreType.CACHE)) {
			try {
				driver.deleteMultiplexedStore(handle);
			} catch (PersistenceException e) {
				StatsServerExtensions.getLog().logError(e);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
