/*
 * Keeps statistical observation series (creation times and values) in paging lists backed by a
 * temporary file, and folds that file into the saved resource. Observations added to a sample
 * window get paging lists through fixupObservation, and full chunks are queued to a background
 * paging thread that is started on demand. save drains that thread and flushes every observation
 * list; saveExtendedDataAreaElements then appends the intermediate-save copy and the paging file
 * after the other data, and the metadata records their offset and length. Attached objects and an
 * agent context are registered with the lookup service, and doUnload undoes those registrations.
 * Proxy-list adapters mark their owning objects dirty when watched features change.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualDataTypeList;
import com.ibm.rational.test.lt.models.demandload.StatisticalDemandLoadResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.loaders.util.AgentsContext;
import org.eclipse.hyades.loaders.util.HierarchyContext;
import org.eclipse.hyades.loaders.util.LoadersUtils;
import org.eclipse.hyades.loaders.util.LookupServiceExtensions;
import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDiscreteObservation;
import org.eclipse.hyades.model.statistical.SDSampleWindow;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.model.statistical.SDTextObservation;
import org.eclipse.hyades.model.statistical.SDView;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.UnresolvedCorrelation;
import org.eclipse.hyades.models.hierarchy.util.ContainmentTraverser;
import org.eclipse.hyades.models.hierarchy.util.EMFUtil;
import org.eclipse.hyades.models.hierarchy.util.EObjectVisitor;

/**
 * An extended implementation of the statistical DemandLoadResourceExtendedImpl.
 * The extensions handle statistical specific demand load operations, such as
 * the physical backing for statistical data lists and deregistration of lookup services
 */

public class StatisticalDemandLoadResourceExtendedImpl extends DemandLoadResourceExtendedImpl implements StatisticalDemandLoadResource{

	/**
	 * Built lazily by getContext when a TRCAgent is first attached, used for every registration
	 * and deregistration, and cleaned up and nulled in doUnload.
	 */
	private HierarchyContext context = null;
	/**
	 * When true, attachedHelper does not index objects that have no EMF ID.
	 */
	private boolean disableAttach = false;
	/**
	 * attached registers each object with the lookup service only while this is true.
	 */
	private boolean register = true;
	
	
	
	/**
	 * Null while no paging runs; setPaging(true) creates it, and queDataChunkForPaging does so on
	 * first use.
	 */
	ChunkPagingThread pagingThread =  null;
	private DemandLoadByteWriter dataPagingByteWriter;
	
	/**
	 * Start of the observation data in the save file; -1 until a save or readMetadata sets it, and
	 * intermediateSave copies data only once it is set.
	 */
	private long observationDataOffset =  -1;
	/**
	 * -1 means unset; writeMetaDataToOutputStream replaces it with
	 * DemandLoadEDataTypeEList.DEFAULT_PAGE_OUT_THRESHHOLD before writing.
	 */
	private int activeThreshHold =  -1;
	private DemandLoadByteReader dataPagingByteReader;
	public int chunkCount = 0;
	public int pagedChunkCount = 0;
	public int reloadedChunkCount = 0;
	public int unloadedChunkCount = 0;
	/**
	 * Byte count of the observation data written after observationDataOffset at the last save, so
	 * intermediateSave can copy exactly that range.
	 */
	private long observationDataAreaLength = 0;
	/**
	 * Temp file holding the observation data copied by intermediateSave; the next
	 * saveExtendedDataAreaElements appends it back.
	 */
	private FileChannelProvider intemediateSaveChannelProvider;
	private FileChannelProvider dataPagingChannelProvider;
	/**
	 * Time of the last saveExtendedDataAreaElements call, from RPTTime.currentTimeMillis; -1
	 * before any save.
	 */
	private double lastSaveTime = -1;
	
	/**
	 * Empty class whose one instance serves as a lock: save holds it while paging and writing, and
	 * getChunkingSynchronizer exposes it so other code can lock the same object.
	 */
	public class ChunkingSynchronizer{
		
	};
	
	private ChunkingSynchronizer chunkingSynchronizer = new ChunkingSynchronizer();
	
    /**
     * One ProxyListModAdapter per owning object; an entry is removed when its adapter loses its
     * target, and all entries are cleared in doUnload.
     */
    Map<InternalEObject, ProxyListModAdapter> proxyListAdaptersForEObject = Collections.synchronizedMap(new HashMap<InternalEObject, ProxyListModAdapter>(1));


	/**
	 * Read once from a system property, default 256, and sizes the feature bit mask; a non-numeric
	 * value throws NumberFormatException when the class initialises.
	 */
	private static int MAX_FEATURE_ID_SIZE = Integer.parseInt(System.getProperty("MAX_FEATURE_ID_SIZE", "256"));

	
    /**
     * Adapter that marks its owning object dirty when a change hits one of the feature IDs
     * registered through addFeatureID.
     */
    private final class ProxyListModAdapter implements Adapter
    {
    	private BitSet bmFeatureIdMask =  new BitSet(MAX_FEATURE_ID_SIZE);
    	
    	public void addFeatureID(int featureID){
    		// Accepts IDs 0 to MAX_FEATURE_ID_SIZE - 1; with the default 256, ID 255 is set, while
    		// 256 is logged and dropped.
    		if(featureID > MAX_FEATURE_ID_SIZE - 1)
    			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002019E_DEMANDLOAD_FEATUREID_OUT_OF_BOUNDS" ,  69, new String []{Integer.valueOf(featureID).toString()}); 
    		else
    			bmFeatureIdMask.set(featureID);
    	}

    	private Notifier target;

    	public Notifier getTarget()
    	{
    		return null;
    	}

    	public boolean isAdapterForType(Object type)
    	{
    		return false;
    	}

    	public void notifyChanged(Notification notification)
    	{
    		// For an EObject value the ID comes from the new value, for a plain data value from
    		// the notifier. On a resource loaded from disk, a missing ID or an object still being
    		// read means the change comes from loading, so it is ignored.
    		Object newVal = notification.getNewValue();
    		if (newVal instanceof EObject)
    		{
    			String id = getId((EObject) newVal, false);
    			if (isDlrLoadedFromDisk() && (id == null || getEObjectReader().isLoading(id))) {
    				return;
    			}
    			
    			
    			// Only features registered through addFeatureID mark the object dirty; a
    			// notification whose new value is null marks nothing.
    			if( bmFeatureIdMask.get(notification.getFeatureID(null)) ){
    				markEObjectDirty((InternalEObject) notification.getNotifier());
    			}
    		
    		}
    		else if (newVal != null)
    		{
    			String id = getId((EObject) notification.getNotifier(), false);
    			if (isDlrLoadedFromDisk() && (id == null || getEObjectReader().isLoading(id))) {
    				return;
    			}
    			
    			if( bmFeatureIdMask.get(notification.getFeatureID(null)) ){
    				markEObjectDirty((InternalEObject) notification.getNotifier());
				}
    				
    		}
    	}

    	/**
    	 * When the adapter is removed from its object, the map entry is dropped so a later
    	 * adaptProxyListForPostSaveDirtyManagement call creates a fresh adapter.
    	 */
    	public void setTarget(Notifier target)
    	{
    		if ( ( target == null ) && ( this.target != null ))
    		{
    			proxyListAdaptersForEObject.remove(this.target);
    		}
    		this.target = target;
    	}
    };

 	
	
	
	public SDCounterDescriptor findHeapDescriptor()
		{
			return null;
		}
	
	
	public StatisticalDemandLoadResourceExtendedImpl(URI uri)
	{
		super(uri);
		// The ID map is wrapped in a synchronized map so each access from several threads is
		// serialized.
		setIntrinsicIDToEObjectMap(Collections.synchronizedMap(new HashMap()));
	
	}

	/**
	 * After the base elements, the current file position becomes the observation offset. The
	 * intermediate-save copy is appended first, then the paging file, and the length is the
	 * channel size minus that offset: offset 1000 and size 5000 give 4000. The paging files are
	 * then deleted because their data now lives in the save file.
	 */
	@Override
	public void saveExtendedDataAreaElements(EObjectWriter eObjectWriter) throws IOException{
		super.saveExtendedDataAreaElements(eObjectWriter);
		
		lastSaveTime = RPTTime.currentTimeMillis();
		
		
		setObservationDataOffset(getWriteFileChannelProvider().position());
				
		if(intemediateSaveChannelProvider != null)
		getDirectWriteByteWriter().appendFileContents( new DemandLoadByteReader(intemediateSaveChannelProvider, this));

		
		if(dataPagingChannelProvider != null)
		getDirectWriteByteWriter().appendFileContents(getDataPagingByteReader());
		 
		
		observationDataAreaLength =  getWriteFileChannelProvider().getChannelSize() - getObservationDataOffset();
		
		deletePagingFiles();

	}
	
	/**
	 * Does nothing when the resource is not modified. pageAllObservationChunks must run before
	 * super.save, because saveExtendedDataAreaElements copies the paging file and chunks still in
	 * memory would otherwise be left out.
	 */
	@Override
	public synchronized void save(Map options) throws IOException {
			
		if(isModified){
			synchronized(getChunkingSynchronizer()){	
				DemandLoadResourcePlugin.getDefault().reportStatus("Statistical asset save started", 15, getDirectWriteByteWriter().getFileChannelProvider());
		
				pageAllObservationChunks();
				super.save(options);    
				
				deletePagingFiles();
				
				DemandLoadResourcePlugin.getDefault().reportStatus("Statistical asset save complete", 15, getDirectWriteByteWriter().getFileChannelProvider());
			}
		}
		
	}

	
	
	public ChunkingSynchronizer getChunkingSynchronizer() {
		return chunkingSynchronizer;
	}

	
	@Override
	public void intermediateSave() throws IOException {
		
		// A resource that was never saved or read still has offset -1, so nothing is copied.
		// Otherwise the range at offset, of length observationDataAreaLength, is copied out of the
		// current file before super.intermediateSave runs.
		if(getObservationDataOffset() != -1){
			
		// deleteAtDump returns true, so deletePagingFiles removes this temp file.
		intemediateSaveChannelProvider = new FileChannelProvider() {
											
												@Override
												public long getStartingOffset() {
													return 0;
												}
												
												@Override
												public File createFile() throws IOException {
													return File.createTempFile("Intermediate_DLR_" +
																	(getURI() != null ? getURI().lastSegment() : "" ),
																	".dat");
												}
												
												@Override
												public boolean deleteAtDump() {
													return true;
												}
											};
	
		 DemandLoadByteWriter intermediateSaveByteWriter  = new DemandLoadByteWriter(intemediateSaveChannelProvider, this);
		 intermediateSaveByteWriter.appendPartialFileContents(getDirectByteReader(), observationDataAreaLength, getObservationDataOffset());
		 
		}
	 
		super.intermediateSave();
	}
	
	/**
	 * Waits for the paging thread's queue to drain so that queued chunks are written before the
	 * lists are flushed. The first content object is taken to be a TRCAgent. A null view ends the
	 * method, and so does a null window, which stops the whole scan rather than skipping that
	 * window.
	 */
	private void pageAllObservationChunks(){
		
		DemandLoadResourcePlugin.getDefault().reportStatus("paging observation chunks" , 15 , null);
		if(pagingThread != null)
			pagingThread.waitForDrain();

		
		TRCAgent agent = (TRCAgent) getContents().get(0);
		SDView theView = (SDView) agent.getView();

		if(theView == null) return;
		for(int timeRangeIndex = 0; timeRangeIndex < theView.getWindow().size(); timeRangeIndex++){
					SDSampleWindow theWindow = (SDSampleWindow) theView.getWindow().get(timeRangeIndex);
					
					if(theWindow == null) return;
					
					EList observations = theWindow.getObservations();
				
					
			
					
					for(int i=0; i < observations.size(); i++){
						SDSnapshotObservation observation = (SDSnapshotObservation) observations.get(i);
						
						if(observation != null){
							
							EList timeList = observation.getCreationTime();
							
							// An observation whose creation-time list is not a paging list is
							// skipped, and the scan goes on with the next observation.
							if(!(timeList instanceof DemandLoadEDataTypeEList)) {
								continue;
							}
								
							((DemandLoadEDataTypeEList) timeList).flushToDisk();
							
							
							// Each kind keeps its series in a different feature: value for
							// discrete and contiguous observations, textValue for text ones.
							if(observation instanceof SDDiscreteObservation){
								SDDiscreteObservation dO = (SDDiscreteObservation) observation;
							((DemandLoadEDataTypeEList)dO.getValue()).flushToDisk();
							}
							else if( observation instanceof SDContiguousObservation){
								SDContiguousObservation cO  = (SDContiguousObservation) observation;
							((DemandLoadEDataTypeEList)cO.getValue()).flushToDisk();
							}
							else if( observation instanceof SDTextObservation){
								SDTextObservation tO  = (SDTextObservation) observation;
							((DemandLoadEDataTypeEList)tO.getTextValue()).flushToDisk();
							
							}
							
						}
					}
		
		}
	
		// Unloads the paging writer only after every list has been flushed.
		if(dataPagingByteWriter != null)
		dataPagingByteWriter.unLoad();
	}
	
	
	/**
	 * Adds an adapter to each attached sample window, so observations added to it later are
	 * switched to paging lists.
	 */
	@Override
	public void attached(EObject value)
	{
		super.attached(value);
		if (value instanceof SDSampleWindow)
		((SDSampleWindow)value).eAdapters().add(new Adapter(){

		public Notifier getTarget() {
			return null;
		}

		public boolean isAdapterForType(Object type) {
			return false;
		}

		public void notifyChanged(Notification notification) {
			{
				// feature 1 is the sample window's observations list
				switch (notification.getFeatureID(null))
				{
					case 1:
					// Only single ADD events with a non-null value are fixed up; other event types
					// are ignored.
					if (notification.getEventType() == Notification.ADD)
					{
						if (notification.getNewValue() != null)
						{
							fixupObservation((SDSnapshotObservation)notification.getNewValue());
						}
					}
					break;
					default:
					break;
				}
			}
		
			
		}

		public void setTarget(Notifier newTarget) {
		}
			
		});
		
 		// The context comes from getContext, so it is set once the agent has been attached.
 		if (register) LookupServiceExtensions.getInstance().register(getContext(value), value);
	}

	/**
	 * The first TRCAgent seen finds the context registered under this URI or creates one. It
	 * registers the agent in the AgentsContext for its runtime ID, creating and registering that
	 * context if none exists, and then registers the context. Later calls return the cached
	 * context, including for further agents, and an UnresolvedCorrelation gets null.
	 */
	protected HierarchyContext getContext(EObject object) {
		if ((context == null) && (object instanceof TRCAgent)) {
			context = (HierarchyContext) org.eclipse.hyades.loaders.util.LookupServiceExtensions
					.getInstance().locate(null, HierarchyContext.class,
							getURI().toString());

			if (context == null) {
				context = new HierarchyContext();
			}

			TRCAgent agent = (TRCAgent) object;
			AgentsContext agentsContext = (AgentsContext) LookupServiceExtensions
					.getInstance().locate(
							null,
							AgentsContext.class,
							org.eclipse.hyades.loaders.util.LoadersUtils
									.getLookUpKey(agent.getRuntimeId()));
			if (agentsContext == null) {
				agentsContext = new AgentsContext(agent.getRuntimeId());
				LookupServiceExtensions.getInstance().register(null,
						agentsContext);
			}

			agentsContext.registerAgent(agent);
			context.setAgent(agent);
			context.setContextURI(getURI().toString());
			LookupServiceExtensions.getInstance().register(null, context);
			return context;
		} else if (object instanceof UnresolvedCorrelation) {
			return null;
		} else {
			return context;
		}
	}
	
	/**
	 * The view and descriptors are cleared first and each intrinsic-ID object is deregistered;
	 * then come the base unload, lookup-context removal, EMFUtil.unload, context cleanup,
	 * paging-thread shutdown, file deletion and the adapter map clear.
	 */
	@Override
	protected void doUnload()
	{
		unloadAgentDescriptorAndSampleWindows();
		
		Iterator<String> it = intrinsicIDToEObjectMap.keySet().iterator();
		while(it.hasNext())
		{
			org.eclipse.hyades.loaders.util.LookupServiceExtensions.getInstance().deregister(null,getIntrinsicIDToEObjectMap().get(it.next()));
		}
		
		
		super.doUnload();
		
		unloadLookupContext();
		EMFUtil.unload(this);
		if (context != null)
		{
			context.cleanUp();
			context = null;
		}

		 setPaging(false);
		
		deletePagingFiles();
		proxyListAdaptersForEObject.clear();

	}
	 
	/**
	 * The first content object is taken to be a TRCAgent; clearing its view detaches the sample
	 * windows and their observations.
	 */
	private void unloadAgentDescriptorAndSampleWindows(){
	
		TRCAgent agent = (TRCAgent) getContents().get(0);
		
		agent.setView(null);
		
		agent.getDescriptor().clear();
		
	}
	
	/**
	 * Each provider's dump removes its file only if its deleteAtDump allows it; exceptions are
	 * reported and not rethrown.
	 */
	public void deletePagingFiles(){
	
		   try {  
   		     if(dataPagingChannelProvider != null)
		    	 dataPagingChannelProvider.dump();  
   		   
   		     if(intemediateSaveChannelProvider != null)
		    	 intemediateSaveChannelProvider.dump();
		    } 
		   catch(Exception e)
		   {
			   DemandLoadResourcePlugin.getDefault().reportError("Exception deleting paging files",  69,  e);
		   }
		}
	
	/**
	 * Deregisters the agent from the AgentsContext keyed by its runtime ID and from the one keyed
	 * by a null ID, then every content object, and finally the context both by instance and by its
	 * class and URI key.
	 */
	protected void unloadLookupContext()
	{
		if (context != null)
		{
			if(context.getAgent() != null)
			{
				TRCAgent agent = context.getAgent();
				AgentsContext agentsContext = (AgentsContext) LookupServiceExtensions.getInstance().locate(null, AgentsContext.class, LoadersUtils.getLookUpKey(agent.getRuntimeId()));
				if (agentsContext != null)
				{
					agentsContext.deregisterAgent(agent);
				}
				agentsContext = (AgentsContext) LookupServiceExtensions.getInstance().locate(null, AgentsContext.class, LoadersUtils.getLookUpKey(null));
				if (agentsContext != null)
				{
					agentsContext.deregisterAgent(agent);
				}
				deregisterContents(getContents());
			}
			LookupServiceExtensions.getInstance().deregister(context);
			LookupServiceExtensions.getInstance().deregister(null,HierarchyContext.class,getURI().toString());
		}
	}

	/**
	 * Uses getContext, so objects detached after context was cleared are deregistered with a null
	 * context.
	 */
	public void detached(EObject value) {
		LookupServiceExtensions.getInstance().deregister(getContext(value),value);
	}
	
	
	/**
	 * Deregistration happens in afterChildren, so children are removed before their parents.
	 */
	protected void deregisterContents(List l){
		ContainmentTraverser containmentTraverser = new ContainmentTraverser(l);
		EObjectVisitor objectVisitor = new EObjectVisitor()
		{
			public boolean afterChildren(EObject element)
			{
				LookupServiceExtensions.getInstance().deregister(context,element);
				return true;
			}
			public boolean beforeChildren(EObject element)
			{
				return true;
			}
		};
		containmentTraverser.registerVisitors(objectVisitor);
		containmentTraverser.traverse();
	}


	public boolean isDisableAttach() {
		return disableAttach;
	}
	
	public void setDisableAttach(boolean disableAttach) {
		this.disableAttach = disableAttach;
	}
	
	/**
	 * Objects with an EMF ID go to the base class. Others, unless attaching is disabled, get the
	 * modification-tracking adapter and an entry in the intrinsic ID map under the ID from
	 * getId(eObject, true), skipped if that ID is null.
	 */
	protected void attachedHelper(EObject eObject) {
		if (EcoreUtil.getID(eObject) != null) {
			super.attachedHelper(eObject);
		} else if (!isDisableAttach()) {
			
			if (isTrackingModification()) {
				eObject.eAdapters().add(modificationTrackingAdapter);
			}
			Map<String, EObject> map =  getIntrinsicIDToEObjectMap();						
			if (map != null) {
				String id = getId(eObject, true);
				if (id != null) {
					map.put(id, eObject);
				}
			}
		}
	}

	/**
	 * An empty ID is looked up as "__0"; any other ID goes to the base lookup.
	 */
	protected EObject getEObjectByID(String id) {
		if (id.length() == 0) {
			return getEObjectByID("__0");
		} else {
			return super.getEObjectByID(id);
		}
	}

	public void setModified(boolean isModified) {
		super.setModified(isModified);
		
	}
	
	/**
	 * creationTime becomes a Double paging list on feature 1; the value list on feature 4 holds
	 * Integer for discrete, Double for contiguous and String for text observations.
	 */
	public void fixupObservation(SDSnapshotObservation observation) {

		overrideWithPagingList((InternalEObject)observation, -1, "creationTime", 1, Double.class, false);
		
	
		if (observation instanceof SDDiscreteObservation)
		{
			overrideWithPagingList((InternalEObject)observation, -1, "value", 4, Integer.class, false);
		}
		else if (observation instanceof SDContiguousObservation)
		{
			overrideWithPagingList((InternalEObject)observation, -1, "value", 4, Double.class, false);
		}
		else if (observation instanceof SDTextObservation)
		{
			overrideWithPagingList((InternalEObject)observation,-1, "textValue", 4, String.class, false);
		}	
	
	}
	
	/**
	 * The field is read by reflection, and a list that is already a DemandLoadVirtualDataTypeList
	 * is left alone, so repeated calls do not wrap it twice. Existing elements are copied into the
	 * new list before it is installed. If reflection fails, the error is reported and an empty
	 * replacement list is installed.
	 */
	public void overrideWithPagingList(InternalEObject eObject, int readMode, String fieldName, int featureID, Class containedClass, boolean isLoadComingFromDlrLoad){
		
		Field list = getAccessibleField(eObject, fieldName); 
		
		
		List theOriginalList =  null;
		
		try {
			theOriginalList = (List) list.get(eObject);
		} catch (Exception e) {
			DemandLoadResourcePlugin.getDefault().reportError("Exception over riding list" ,  69,  e);
		}
		
		if(theOriginalList instanceof DemandLoadVirtualDataTypeList){
			return;
		}
		
		DemandLoadEDataTypeEList theReplacementList = new DemandLoadEDataTypeEList(containedClass, eObject, featureID, this, isLoadComingFromDlrLoad);
		
		if((theOriginalList != null) && (theOriginalList.size() > 0))
			theReplacementList.addAll(theOriginalList);

		overrideWithPagingList(eObject, fieldName, theReplacementList);
		
	}
	
	/**
	 * Runs its body only once, while the writer is null: one provider is shared by a writer and a
	 * reader, the writer is told about its sibling reader, and the stream pool is created if
	 * missing.
	 */
	private void initDataPagingFile() throws IOException, FileNotFoundException {
		
		if(dataPagingByteWriter == null){

				
				dataPagingChannelProvider = 
						new FileChannelProvider() {

						@Override
						public boolean deleteAtDump(){
							// The page file is kept when the system property
							// RPTSaveObservationPageData is set to any value.
							if(System.getProperty("RPTSaveObservationPageData") == null   ){
								return true;
							}
							else return false;
							
						}
						@Override
						public long getStartingOffset() {
							return 0;
						}
						@Override
						public File createFile() throws IOException {
							
							String prefix = "DLR_" +  (getURI() != null ? getURI().lastSegment() : "");
							// Prefixes longer than 64 characters are cut to 64; a 70-character
							// name keeps its first 64.
							if(prefix.length() > 64){
								prefix = prefix.substring(0, 64);
							}
							
							return File.createTempFile(prefix, 
									".dat");
						}
						
						};
				
				dataPagingByteWriter = new DemandLoadByteWriter(dataPagingChannelProvider, this);
				dataPagingByteReader  =  new DemandLoadByteReader(dataPagingChannelProvider, this);
				
				dataPagingByteWriter.setSiblingReader(dataPagingByteReader );
				
				if (byteArrayOutputStreamPool == null)
				{
					byteArrayOutputStreamPool = new ByteArrayOutputStreamPool();
				}
		}
		
		
	}

	/**
	 * Starts the paging thread on first use, so callers need not call setPaging first.
	 */
	public void queDataChunkForPaging(DemandLoadVirtualDataTypeList.IDataChunk chunk){
		if (pagingThread == null)
		{
			setPaging(true);
		}
		
		pagingThread.addChunkToQue(chunk);
	}

	public boolean usePagingDataLists(){
		return true;
	}

	/**
	 * false stops and nulls a running thread, and true starts a thread named after the URI's last
	 * segment if none runs; every other combination does nothing.
	 */
	public void setPaging(boolean isPaging) {
		if (isPaging == false && pagingThread != null)
		{
			pagingThread.shutdown();
			pagingThread = null;
		}
		else
		{
			if (isPaging == true && pagingThread == null)
			{
				pagingThread = new ChunkPagingThread(this);
				pagingThread.setName(   (getURI() != null ? getURI().lastSegment() : "") +  " paging thread");
				pagingThread.start();
			}
		}
	}

	/**
	 * Writes the offset (long), threshold (int) and length (long) after the base metadata, in the
	 * same order readMetadata reads them back; a -1 threshold is replaced by the default and
	 * stored in the field.
	 */
	@Override
	protected ByteArrayOutputStream writeMetaDataToOutputStream(EObjectWriter eObjectWriter) throws IOException {

		ByteArrayOutputStream os = super.writeMetaDataToOutputStream(eObjectWriter);
		eObjectWriter.getByteWriter().writeLong(getObservationDataOffset(),os);
		
		if(getActiveThreshHold() == -1)
			activeThreshHold = DemandLoadEDataTypeEList.DEFAULT_PAGE_OUT_THRESHHOLD;
		
		eObjectWriter.getByteWriter().writeInt(activeThreshHold, os);
		eObjectWriter.getByteWriter().writeLong(observationDataAreaLength  , os);
		return os;
	}

	@Override
	protected ByteArrayInputStream readMetadata() throws IOException
	{
		ByteArrayInputStream is = super.readMetadata();
		setObservationDataOffset(DemandLoadByteReader.readLong(is));
		activeThreshHold = DemandLoadByteReader.readInt(is) ;

		// Only files with fileVersion 2 or higher store the length; older files leave the field at
		// its current value.
		if(fileVersion >= 2)
			observationDataAreaLength = DemandLoadByteReader.readLong(is);

		return is;
	}

	
	
	/**
	 * Synchronized on this like save, so it waits for a running save to finish before stopping the
	 * thread.
	 */
	public synchronized void shutDownChunkPagingThread() {
		if (pagingThread != null)
		{
			/*
			 * Stop paging of new data chunks.
			 */
			pagingThread.shutdown();
			pagingThread = null;
		}
	}

	protected long calculateDataAreaStart()
	{
		long start = super.calculateDataAreaStart();
		start = start + 3 * 8; // space for the observation data offset, active threshold and observation data area length
		return start;
	}

	
	/**
	 * Sets up the paging file on first call; on failure it reports the error and returns null
	 * instead of throwing.
	 */
	public DemandLoadByteWriter getDataPagingByteWriter(){
		try {
			
			initDataPagingFile();
			return dataPagingByteWriter;
		
		} catch (Exception e) {
			DemandLoadResourcePlugin.getDefault().reportError( "error initializing paging file" ,  69,  e);
		}
		return null;
	}
	
	/**
	 * Shares the lazy setup with getDataPagingByteWriter, so the reader and writer always use the
	 * same provider.
	 */
	public DemandLoadByteReader getDataPagingByteReader(){
		try {
			
			initDataPagingFile();
			return dataPagingByteReader;
		
		} catch (Exception e) {
			DemandLoadResourcePlugin.getDefault().reportError( "error initializing paging file" ,  69,  e);
		}
		return null;
	}

	
	
	public Integer getActiveThreshHold() {
		return activeThreshHold;
	}

	public void setActiveThreshHold(Integer activeThreshHold) {
		this.activeThreshHold = activeThreshHold;
	}

	public long getObservationDataOffset() {
		return observationDataOffset;
	}
	
	public void setObservationDataOffset(long observationDataOffset){
		DemandLoadResourcePlugin.getDefault().reportStatus("observationDataOffset changed to " + observationDataOffset , 15 , null);
		this.observationDataOffset = observationDataOffset;
	}
	
	

	
	/**
	 * Returns null after reporting an IOException from the lazy setup.
	 */
	public FileChannelProvider getDataPagingFileChannelProvider(){
		try {
			initDataPagingFile();
			return dataPagingChannelProvider;
		} catch (IOException e) {
			DemandLoadResourcePlugin.getDefault().reportError("Exception initializing data paging file" ,  69,  e);
			return null;
		}
	}

	protected ChunkPagingThread getPagingThread() {
		return pagingThread;
	}
	
	public long getObservationDataAreaLength(){
		return observationDataAreaLength;
	}
	
	public double getLastSaveTime()
	{
		return lastSaveTime;
	}
	
    /**
     * One adapter per owning object, created and attached on the first call; each call adds the
     * feature ID to that adapter's mask.
     */
    public void adaptProxyListForPostSaveDirtyManagement(Integer featureId,
            InternalEObject containingObject)
    {		
    	
		ProxyListModAdapter modAdapter = proxyListAdaptersForEObject.get(containingObject);
		
		if (modAdapter == null)
		{
			modAdapter = new ProxyListModAdapter();
			containingObject.eAdapters().add(modAdapter);
    		proxyListAdaptersForEObject.put(containingObject, modAdapter);
		}
		
		modAdapter.addFeatureID(featureId);
			
		
    }
    
    public ProxyListModAdapter getProxyListAdapterForEObject(InternalEObject eObject){
    	return proxyListAdaptersForEObject.get(eObject);
    }


}
