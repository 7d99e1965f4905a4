/*
 * Exposes one statistics session over JAX-RS. It covers the session's description, attributes,
 * time ranges, per-user settings, counter tree, raw data content and the query endpoints. Read
 * endpoints that return data open a store from the session's sources list, stack converter views
 * on it (rescale, expand, filter) and return the top view wrapped in a PresentedObject along with
 * the opened store. The q* endpoints come as GET/POST pairs that build an IDataStoreQuery and
 * funnel into private helpers, which pick sources by a spec string and delegate to
 * SessionStoreQueries. Sub-resource locators return a new object per request, and close() closes
 * the underlying session.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.products.onetest.serialization.jaxrs.ProvidersUtil;
import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.hcl.test.serialization.spec.annotation.Representation;
import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.ExecutionStats;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IReportsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsData;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRangeList;
import com.ibm.rational.test.lt.execution.stats.core.session.query.IQueryableData;
import com.ibm.rational.test.lt.execution.stats.core.session.query.IQueryableExistence;
import com.ibm.rational.test.lt.execution.stats.core.session.query.IQueryableSource;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionAttributesPackage;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionRepresentation;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionStoreQueries;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionUserSettingsPackage;
import com.ibm.rational.test.lt.execution.stats.core.session.query.TimeRangePackage;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.IStatsSessionUserSettings;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IResolvedDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.DynamicDescriptorUtil;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.ICumulativePacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IPacedData;
import com.ibm.rational.test.lt.execution.stats.store.IPacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;
import com.ibm.rational.test.lt.execution.stats.store.IScale;
import com.ibm.rational.test.lt.execution.stats.store.ISingleData;
import com.ibm.rational.test.lt.execution.stats.store.IStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.convert.IConverterStoreFactory;
import com.ibm.rational.test.lt.execution.stats.store.query.IExistenceQueryStore;
import com.ibm.rational.test.lt.execution.stats.store.query.IQueryStore;
import com.ibm.rational.test.lt.execution.stats.store.query.input.DataStoreQuery;
import com.ibm.rational.test.lt.execution.stats.store.query.input.IDataStoreQuery;
import com.ibm.rational.test.lt.execution.stats.store.query.input.StoreQuerySerializationPackage;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;
import com.ibm.rational.test.lt.execution.stats.util.CounterPath;
import com.ibm.rational.test.lt.execution.stats.util.CounterPathMatcher;
import com.ibm.rational.test.lt.execution.stats.util.ICounterMatcher;
import com.ibm.rational.test.lt.execution.stats.util.ICounterPath;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.CounterFolderDeepRepresentation;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.StoreContentRepresentation;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.StoreLastRepresentation;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.StoreMapContentRepresentation;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.StoreMapLastRepresentation;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.StoreRepresentation;
import com.ibm.rational.test.lt.server.analytics.internal.sessions.representation.UserSettingsDeltaPackage;
import com.ibm.rational.test.lt.server.analytics.rtb.IRtbViewer;
import com.ibm.rational.test.lt.server.analytics.util.WebAnalyticsUrl;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * Holds one session plus the results and reports workspaces, which are only passed on to deletion
 * checks and the export sub-resource; closing this resource closes the session, so whoever creates
 * it decides the session's lifetime.
 */
public class SessionResource implements Closeable {
   protected final IStatsSession session;
   private final IResultsWorkspace resultsWorkspace;
   private final IReportsWorkspace reportsWorkspace;

   public SessionResource(IStatsSession session, IResultsWorkspace resultsWorkspace, IReportsWorkspace reportsWorkspace) {
      this.session = session;
      this.resultsWorkspace = resultsWorkspace;
      this.reportsWorkspace = reportsWorkspace;
   }

   @GET @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML}) 
   public IPresentedObject<IStatsSession> getDescription(
         @QueryParam("show") List<String> show, @DefaultValue("") @QueryParam("userId") String userId)
   {
      // Options are rebuilt for every request. The default empty userId becomes null, and show is
      // a repeated parameter, so "?show=assets&show=overrides" sets both flags. The rtb flag is
      // not a request choice; it only reports whether an RTB viewer extension is registered.
      SessionRepresentation.Options options = new SessionRepresentation.Options();
      options.userId = (userId.isEmpty() ? null : userId);
      options.assets = show.contains("assets");
      options.rtb = StatsServerExtensions.getRtbViewer() != null;
      options.overrides = show.contains("overrides");
      SessionRepresentation presenter = new SessionRepresentation(options);
      return new PresentedObject<IStatsSession>(session, presenter);
   }
   
   /**
    * Setting the session description is only supported through XML or JSON content.
    */
   @POST @Consumes({MediaType.APPLICATION_XML, "text/xml", MediaType.APPLICATION_JSON})
   public void setAttributes(@Deserializer(SessionAttributesPackage.class) SessionAttributesPackage.SessionAttributes attributes) throws PersistenceException {
      // Metadata must be absent here; every other attribute in the posted package is applied
      // directly to the live session, which may persist and therefore throw PersistenceException.
      if (attributes.getMetadata() != null) {
         throw new IllegalArgumentException("metadata cannot be specified for an existing session");
      }
      attributes.apply(session);
   }
   
   /**
    * Raw octet-stream content posted to an existing session is always refused with 403 and the
    * message "Session already exists"; only the XML/JSON overload above can update the session.
    */
   @POST @Consumes(MediaType.APPLICATION_OCTET_STREAM)
   public void setAttributes() {
      throw new WebApplicationException(Response.status(Status.FORBIDDEN).entity("Session already exists").build());
   }
   
   @DELETE
   public void delete() {
      // The session manager deletes by persistence handle, and only when the results workspace
      // allows deleting that handle; otherwise the answer is 403. This resource's own session
      // object is not closed here.
      Object handle = session.getPersistenceHandle();
      if (resultsWorkspace.canDelete(handle)) {
         ExecutionStatsCore.INSTANCE.getSessionManager().deleteStatsSession(handle);
      } else {
         throw new WebApplicationException(Status.FORBIDDEN);
      }
   }
   
   @Path("descriptors")
   public DescriptorsResource getDescriptors() {
      // A fresh descriptors sub-resource is built on each request from the session's current
      // descriptors.
      return new DescriptorsResource(session.getDescriptors()); 
   }

   @GET @Path("timeranges") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   @Representation(SessionRepresentation.class)
   public IStatsTimeRangeList getTimeRanges() {
      return session.getTimeRanges();
   }
   
   /**
    * Setting the time ranges is only supported through XML or JSON content.
    */
   @POST @Path("timeranges") @Consumes({MediaType.APPLICATION_XML, "text/xml", MediaType.APPLICATION_JSON})
   public void setTimeRanges(@Deserializer(TimeRangePackage.class) TimeRangePackage.TimeRanges timeRanges) {
      // The run range is fixed for the session, so a body that specifies it is rejected before
      // anything changes; the other ranges are applied in place to the session's own list.
      if (timeRanges.isRunRangeSpecified()) {
         throw new IllegalArgumentException("runRange cannot be modified"); 
      }
      timeRanges.apply(session.getTimeRanges());
   }
   
   @Path("sources")
   public SourcesResource getSourcesList() { 
      return new SourcesResource(session.getSourcesList());
   }

   @GET @Path("settings") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   @Representation(SessionUserSettingsPackage.class)
   public IStatsSessionUserSettings getSessionUserSettings(@DefaultValue("default") @QueryParam("userId") String userId) throws PersistenceException {
      return session.getUserSettings(userId);
   }

   @POST @Path("settings") @Consumes({MediaType.APPLICATION_XML, "text/xml", MediaType.APPLICATION_JSON})
   public void setUserSessionSettings(@QueryParam("userId") String userId, @Deserializer(UserSettingsDeltaPackage.class) UserSettingsDeltaPackage.UserSettingsDelta delta) throws PersistenceException {
      // Without this check a missing userId would reach getUserSettings as null; the request is
      // rejected instead with IllegalArgumentException.
      if (userId == null) {
         throw new IllegalArgumentException("Missing required argument: userId");
      }
      // The delta mutates the settings object obtained from the session for this user; nothing
      // else is written here.
      IStatsSessionUserSettings settings = session.getUserSettings(userId);
      delta.apply(settings);
   }

   @POST @Path("rtb") @Consumes({MediaType.APPLICATION_XML, "text/xml", MediaType.APPLICATION_JSON})
   public void displayRTB(
      @QueryParam("counter") String counter,
      @DefaultValue("-1") @QueryParam("timeRange") int timeRange,
      @Deserializer(StoreQuerySerializationPackage.class) DataStoreQuery postContent)
   {
      // When no RTB viewer extension is registered the call returns normally, which JAX-RS answers
      // with 204, so clients get no error signal.
      IRtbViewer rtbViewer = StatsServerExtensions.getRtbViewer();
      if (rtbViewer == null) {
         return;
      }
      // The counter parameter is resolved as a descriptor path. An unknown counter, or one with no
      // basic value, gives 404. The default timeRange of -1 is passed through unchanged, and the
      // wildcard projections come from the posted query. A false result from openViewer becomes
      // 503.
      IResolvedDescriptor<IDynamicCounterDefinition> resolvedCounter = session.getDescriptors().getResolver().resolve(new DescriptorPath(counter));
      if (resolvedCounter == null || !DynamicDescriptorUtil.hasBasicValue(resolvedCounter)) {
         throw new WebApplicationException(Status.NOT_FOUND);
      }
      if (!rtbViewer.openViewer(
         session.getPersistenceHandle(),
         timeRange,
         resolvedCounter,
         postContent.getWildcardProjections()))
      {
         throw new WebApplicationException(Status.SERVICE_UNAVAILABLE);
      }
   }

   @GET @Path("counters") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   @Representation(CounterFolderDeepRepresentation.class)
   public IPresentedObject<ICounterFolder> getCounters() throws PersistenceException {
      // The opened store is passed as the Closeable of the presented object, so the presentation
      // step receives the store along with the root folder it renders through
      // CounterFolderDeepRepresentation.
      ICumulativePacedStatsStore store = session.getSourcesList().openStatsStore();
      return new PresentedObject<ICounterFolder>(store.getTree().getRoot(), (Closeable) store);
   }
   
   @Path("root")
   public CounterFolderResource getRoot() throws PersistenceException {
      // Unlike getCounters, the opened store goes to the CounterFolderResource, which receives it
      // with the root folder for the sub-resource's requests.
      ICumulativePacedStatsStore store = session.getSourcesList().openStatsStore();
      return new CounterFolderResource(store.getTree().getRoot(), (IStatsStore) store);
   }
   
   /**
    * Builds a rescaled, expanded, optionally filtered view of the session store. The counter
    * filter is prepared first, so a bad counter string fails before any store is opened. The
    * PresentedObject receives both the top view and the base store, with the representation that
    * decides the output shape.
    */
   private IPresentedObject<IPacedStatsStore> getStoreContent(List<String> counters, long from, long to, long cumulativeFrom, int points, StoreRepresentation representation)  throws PersistenceException {
      ICounterMatcher filter = createFilter(counters);
      
      // The resulting store is created step by step
      IRescalablePacedStore store = session.getSourcesList().openStatsStore();
      IConverterStoreFactory factory = ExecutionStats.INSTANCE.getConverterStoreFactory();
      // A to of -1 means "up to the end". For example, from=0, to=-1, points=300 on a store with
      // 1200 observations becomes createRescale(0, 1200, 300).
      if (to==-1) {
         to = store.getData().getObservationsCount(true);
      }
      IScale.IRescale rescale = store.getData().getScale().createRescale(from, to, points);
      // Order matters: rescaling works on the raw store and expansion with cumulativeFrom is
      // applied to the rescaled view, so cumulative values follow the rescaled points.
      ICumulativePacedStatsStore rescaled = factory.createRescaledStore(store, rescale);
      IPacedStatsStore expanded           = factory.createExpandedStore(rescaled, cumulativeFrom);
           
      // A null filter means no counter parameters were given, and every counter of the expanded
      // view is returned.
      IPacedStatsStore filtered = (filter!=null ? factory.createFilteredStore(expanded, filter) : expanded);
      return new PresentedObject<IPacedStatsStore>(filtered, store, representation); 
   }
   
   @GET @Path("content") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   public IPresentedObject<IPacedStatsStore> getContent(
         @QueryParam("counter") List<String> counters,
         @DefaultValue("0") @QueryParam("from") long from,
         @DefaultValue("-1") @QueryParam("to") long to,
         @DefaultValue("0") @QueryParam("cumulativeFrom") long cumulativeFrom,
         @DefaultValue("300") @QueryParam("points") int points)  throws PersistenceException {
      
      // Same pipeline as "mcontent"; the two endpoints differ only in the representation used to
      // write the store.
      return getStoreContent(counters, from, to, cumulativeFrom, points, new StoreContentRepresentation());
   }
   
   @GET @Path("mcontent") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   public IPresentedObject<IPacedStatsStore> getContentAsMap(
         @QueryParam("counter") List<String> counters,
         @DefaultValue("0") @QueryParam("from") long from,
         @DefaultValue("-1") @QueryParam("to") long to,
         @DefaultValue("0") @QueryParam("cumulativeFrom") long cumulativeFrom,
         @DefaultValue("300") @QueryParam("points") int points)  throws PersistenceException {
      
      // Map-shaped output of the same rescaled, expanded and filtered store as "content".
      return getStoreContent(counters, from, to, cumulativeFrom, points, new StoreMapContentRepresentation());
   }
   
   @GET @Path("qcontent") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   public IPresentedObject<IQueryStore<IPacedData>> queryContentGet(
         @QueryParam("counter") List<String> counters,
         @DefaultValue("0") @QueryParam("from") long from,
         @DefaultValue("-1") @QueryParam("to") long to,
         @DefaultValue("0") @QueryParam("cumulativeFrom") long cumulativeFrom,
         @DefaultValue("-1") @QueryParam("points") int points,
         @DefaultValue("-1") @QueryParam("interval") long interval,
         @QueryParam("sources") String sources,
         @Context HttpHeaders headers) throws PersistenceException {
      // Unlike "content", points and interval default to -1 here and are handed unchanged to
      // SessionStoreQueries.content. The locale comes from the request's Accept-Language
      // preferences.
      return _queryContent(simpleQuery(counters), from, to, cumulativeFrom, points, interval, sources, ProvidersUtil.getPreferredLocale(headers));
   }

   @POST @Path("qcontent") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "text/xml"})
   public IPresentedObject<IQueryStore<IPacedData>> queryContentPost(
         @QueryParam("counter") List<String> counters,
         @DefaultValue("0") @QueryParam("from") long from,
         @DefaultValue("-1") @QueryParam("to") long to,
         @DefaultValue("0") @QueryParam("cumulativeFrom") long cumulativeFrom,
         @DefaultValue("-1") @QueryParam("points") int points,
         @DefaultValue("-1") @QueryParam("interval") long interval,
         @QueryParam("sources") String sources,
         @Deserializer(StoreQuerySerializationPackage.class) DataStoreQuery postContent,
         @Context HttpHeaders headers) throws PersistenceException {
      Locale locale = ProvidersUtil.getPreferredLocale(headers);
      // The body may be absent; optionalQuery then falls back to the same counter-only query the
      // GET variant builds.
      return _queryContent(optionalQuery(counters, postContent, locale), from, to, cumulativeFrom, points, interval, sources, locale);
   }

   private IPresentedObject<IQueryStore<IPacedData>> _queryContent(IDataStoreQuery query, long from, long to, long cumulativeFrom, int points, long interval, String sources, Locale locale) throws PersistenceException {
      // The sources spec, possibly null when the parameter is absent, selects which sources are
      // queried before the data query is bound to them.
      IQueryableData queryable = queryableSource(sources).dataQuery(query);
      return SessionStoreQueries.content(queryable, from, to, cumulativeFrom, points, interval, locale);
   }

   /**
    * Same as getStoreContent but without rescaling: the raw store is expanded directly, so every
    * observation stays available to the "last" representations.
    */
   private IPresentedObject<IPacedStatsStore> getStoreLast(List<String> counters, long cumulativeFrom, StoreRepresentation representation)  throws PersistenceException {
      ICounterMatcher filter = createFilter(counters);
      
      // The resulting store is created step by step
      IRescalablePacedStore store = session.getSourcesList().openStatsStore();
      IConverterStoreFactory factory = ExecutionStats.INSTANCE.getConverterStoreFactory();

      IPacedStatsStore expanded = factory.createExpandedStore(store, cumulativeFrom);
      IPacedStatsStore filtered = (filter!=null ? factory.createFilteredStore(expanded, filter) : expanded);
      return new PresentedObject<IPacedStatsStore>(filtered, store, representation); 
   }

   /**
    * Returns the last sample of all available (non filtered) samples
    */
   @GET @Path("last") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   public IPresentedObject<IPacedStatsStore> getLast(
         @QueryParam("counter") List<String> counters,
         @DefaultValue("0") @QueryParam("cumulativeFrom") long cumulativeFrom) throws PersistenceException  {
      // The representation picks the final sample of the expanded, filtered store.
      return getStoreLast(counters, cumulativeFrom, new StoreLastRepresentation());
   }
  

   /**
    * Returns the last sample of all available (non filtered) samples, as a map
    */  
   @GET @Path("mlast") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   public IPresentedObject<IPacedStatsStore> getLastAsMap(
         @QueryParam("counter") List<String> counters,
         @DefaultValue("0") @QueryParam("cumulativeFrom") long cumulativeFrom) throws PersistenceException {
      return getStoreLast(counters, cumulativeFrom, new StoreMapLastRepresentation());
   }
   
   @GET @Path("qlast") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   public IPresentedObject<IQueryStore<ISingleData>> queryLastGet(
         @QueryParam("counter") List<String> counters,
         @DefaultValue("0") @QueryParam("cumulativeFrom") long cumulativeFrom,
         @DefaultValue("-1") @QueryParam("index") long index,
         @QueryParam("sources") String sources,
         @Context HttpHeaders headers) throws PersistenceException {
      // The index defaults to -1 and is passed as is to SessionStoreQueries.last.
      return _queryLast(simpleQuery(counters), cumulativeFrom, index, sources, ProvidersUtil.getPreferredLocale(headers));
   }

   @POST @Path("qlast") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "text/xml"})
   public IPresentedObject<IQueryStore<ISingleData>> queryLastPost(
         @QueryParam("counter") List<String> counters,
         @DefaultValue("0") @QueryParam("cumulativeFrom") long cumulativeFrom,
         @DefaultValue("-1") @QueryParam("index") long index,
         @QueryParam("sources") String sources,
         @Deserializer(StoreQuerySerializationPackage.class) DataStoreQuery postContent,
         @Context HttpHeaders headers) throws PersistenceException {
      Locale locale = ProvidersUtil.getPreferredLocale(headers);
      // The posted query, if any, is overwritten with the counter parameters and the request
      // locale before use.
      return _queryLast(optionalQuery(counters, postContent, locale), cumulativeFrom, index, sources, locale);
   }

   private IPresentedObject<IQueryStore<ISingleData>> _queryLast(IDataStoreQuery query, long cumulativeFrom, long index, String sources, Locale locale) throws PersistenceException {
      IQueryableData queryable = queryableSource(sources).dataQuery(query);
      // Mirrors _queryContent: choose the sources, bind the query, then delegate the last-value
      // computation with cumulativeFrom and index.
      return SessionStoreQueries.last(queryable, cumulativeFrom, index, locale);
   }

   @GET @Path("qranges") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   public IPresentedObject<IQueryStore<ISingleData>> queryRangesGet(
         @QueryParam("counter") List<String> counters,
         @QueryParam("sources") String sources,
         @QueryParam("ranges") String ranges,
         @Context HttpHeaders headers) throws PersistenceException {
      // The ranges parameter stays a raw string until _queryRanges parses it.
      return _queryRanges(simpleQuery(counters), sources, ranges, ProvidersUtil.getPreferredLocale(headers));
   }

   @POST @Path("qranges") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   @Consumes({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "text/xml"})
   public IPresentedObject<IQueryStore<ISingleData>> queryRangesPost(
         @QueryParam("counter") List<String> counters,
         @QueryParam("sources") String sources,
         @QueryParam("ranges") String ranges,
         @Deserializer(StoreQuerySerializationPackage.class) DataStoreQuery postContent,
         @Context HttpHeaders headers) throws PersistenceException {
      Locale locale = ProvidersUtil.getPreferredLocale(headers);
      return _queryRanges(optionalQuery(counters, postContent, locale), sources, ranges, locale);
   }

   private IPresentedObject<IQueryStore<ISingleData>> _queryRanges(IDataStoreQuery query, String sources, String ranges, Locale locale) throws PersistenceException {
      IQueryableData queryable = queryableSource(sources).dataQuery(query);
      // parseIntegerList can return null (parameter absent) or an empty list (parameter given but
      // empty), and SessionStoreQueries.ranges receives that distinction.
      return SessionStoreQueries.ranges(queryable, parseIntegerList(ranges), locale);
   }

   /**
    * Parses a comma-separated list of integers. Empty segments are skipped, so "0,,2" gives [0,
    * 2]. Values below -1 are dropped without error, so "-3,1" gives [1]. Any segment that is not
    * an integer, including one with a space such as "1, 2", fails with IllegalArgumentException.
    */
   private static List<Integer> parseIntegerList(String list) {
      if (list == null) {
         return null;
      } else if (list.isEmpty()) {
         return Collections.emptyList();
      } else {
         String[] segments = list.split(",");
         ArrayList<Integer> ret = new ArrayList<Integer>(segments.length);
         for (String s: segments) {
            if (!s.isEmpty()) {
               try {
                  int v = Integer.parseInt(s);
                  if (v >= -1) {
                     ret.add(v);
                  }
               } catch (NumberFormatException nfe) {
                  throw new IllegalArgumentException("Invalid ranges parameter");
               }
            }
         }
         return ret;
      }
   }

   @GET @Path("qexists") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   public IPresentedObject<IExistenceQueryStore> queryExists(
         @QueryParam("counter") List<String> counters,
         @QueryParam("sources") String sources) throws PersistenceException {
      // The existence query takes the counters as plain strings and uses no locale, unlike the
      // data queries.
      IQueryableExistence queryable = queryableSource(sources).newExistenceQuery().countersAsString(counters);
      return SessionStoreQueries.exists(queryable);
   }
   
   @GET @Path("instances") @Produces({MediaType.APPLICATION_JSON , MediaType.APPLICATION_XML})
   public IPresentedObject<Object> getInstances(
         @QueryParam("wildcard") List<String> wildcards,
         @QueryParam("instance") List<String> instances,
         @QueryParam("sources") String sources,
         @Context HttpHeaders headers) throws PersistenceException {
      // The wildcard and instance lists are empty when absent, and are passed unchanged with the
      // chosen sources and the preferred locale.
      return SessionStoreQueries.instances(queryableSource(sources), wildcards, instances, ProvidersUtil.getPreferredLocale(headers));
   }

   @Path("export")
   public SessionExportResource export() {
      // The export sub-resource shares this resource's session and both workspaces.
      return new SessionExportResource(session, resultsWorkspace, reportsWorkspace);
   }
   
   @GET @Path("url")
   public String getUrl() {
      return WebAnalyticsUrl.getSessionUrl(session.getPersistentId(), false);
   }
   
   /**
    * An empty list yields null, which callers read as "no filter". Each counter string is parsed
    * as a static counter path, and the matcher accepts a counter that matches any of the paths.
    */
   private static ICounterMatcher createFilter(List<String> counters) {
      if (counters.isEmpty()) {
         return null;
      } else {
         List<ICounterPath> paths = new ArrayList<ICounterPath>(counters.size());
         for (String c : counters) {
            paths.add(CounterPath.fromStaticString(c));
         }
         return new CounterPathMatcher(paths);
      }
   }
   
   private IQueryableSource queryableSource(String sources) {
      // Every query endpoint goes through here, so they all read sources the same way from one
      // spec string.
      return session.queryBuilder().sources().spec(sources);
   }

   @Override
   public void close() throws IOException {
      // Closing the session ends it for every sub-resource or presented object that was built from
      // it.
      session.close();
   }

   @Path("livedata") 
   public SessionLiveDataResource getLiveData() {
      // Only sessions with live data expose this sub-resource; for others the locator returns
      // null, which JAX-RS turns into a not-found response.
      ILiveStatsData dataStrategy = session.getLiveData();
      return dataStrategy == null ? null : new SessionLiveDataResource(dataStrategy);
   }

   private static IDataStoreQuery simpleQuery(List<String> counters) {
      // Each counter string becomes one DescriptorPath, so "counter=a&counter=b" gives two
      // queries, and no counters gives an empty query list.
      List<DescriptorPath> paths = counters.stream().map(c -> new DescriptorPath(c)).collect(Collectors.toList());
      return new IDataStoreQuery() {
         @Override
         public List<DescriptorPath> getQueries() {
            return paths;
         }
      };
   }

   /**
    * A posted query is changed in place: its queries are replaced by the counter parameters and
    * its locale is set, so the body's own query list does not survive.
    */
   private static IDataStoreQuery optionalQuery(List<String> counters, DataStoreQuery query, Locale locale) {
      if (query == null) {
         return simpleQuery(counters);
      } else {
         query.setQueriesAsString(counters);
         query.setLocale(locale);
         return query;
      }
   }

}
