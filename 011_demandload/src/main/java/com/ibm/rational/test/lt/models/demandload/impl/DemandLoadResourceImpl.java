package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadList;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResource;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceException;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualEObjectList;
import com.ibm.rational.test.lt.models.demandload.IDLRWriteTarget;
import com.ibm.rational.test.lt.models.demandload.ISortedDirectoryAreaPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.hyades.models.common.common.CMNNamedElement;

/**
 * Base implementation of DemandLoadResource instances.
 * <p>
 * For details on the format, see DemandLoadResource file format
 */

@SuppressWarnings({ "unchecked", "deprecation" })
public class DemandLoadResourceImpl extends ResourceImpl implements DemandLoadResource
{
	// These are the options for an intermediate save; isFinalSave returns false for them.
	public static HashMap<String,Boolean> INTERMEDIATE_SAVE = new HashMap<String,Boolean>();
	static{ INTERMEDIATE_SAVE.put("intermediate_save",true); } 
	
	/**
	 * Used to determine whether a List ID is a generated List ID or an object
	 * ID.
	 */
	private static final String LIST_ID_STRING = "__"; //$NON-NLS-1$
	private static final String ROOT_LIST_ID = "_rootList"; //$NON-NLS-1$
	static final int MB = 1024*1024; //1mb

	
	/**
	 * Check vector for saveEList and saveEObject. 
	 */
	public enum Check
	{
		NOTHING, DIRECT_RESOURCE, RESOURCE, CONTAINER, REFERENCE 
	}
	
	/**
	 * Metadata Increase Per Version accounts for the size addition per version to the metadata area for each added variable
	 */
	private static final long CURRENT_VERSION = 2;
	// This is indexed by version - 1. Each slot counts the 8-byte header fields that version
	// added, and calculateDataAreaStart fills it.
	protected int[] metaDataIncreasesPerVersion = new int[(int) CURRENT_VERSION];
	
	/**
	 * constant to simplify int array padding
	 */
	public static final byte[] INT_4BYTE_PADDING = new byte[4];

	/**
	 * The starting offset for data in the file. Initially this is equal to the
	 * length of the metadata area.
	 */
	protected long dataAreaStart;

	/**
	 * The total length of the basic data items of the file,
	 * namely all the objects (except ones made intransient) and the paging lists. 
	 * Differs from directory area start mostly because of the paging
	 * data lists, paging file support, and reference support
	 */
	protected long baseDataLength = 0;
	
	/**
	 * A buffer containing single directory elements, for writing to the file
	 */
	protected ByteBuffer theDirectoryEntryByteBuffer;
	
	/**
	 * Used in conjunction with the directoryEntryBuffer, stores how many DirectoryEntries in this buffer
	 */
	protected int bufferedDirectoryEntries;

	/**
	 * A byte writer for writing directly to the resource's file
	 * This writer is parent to the DemandLoadByteReader, which is basically
	 * responsible for in-line caching
	 */
	private DemandLoadByteWriter directWriteByteWriter;
	
	private DemandLoadByteReader theDirectWriteByteReader;

	/**
	 * Records where the boundary between the data area and the
	 * directory area will be for the purpose of saving the file.
	 */
	protected long directoryAreaStart;
	
	/**
	 * Records the current extent of the data area, in other words, the current
	 * available starting location for the next save point
	 */
	private long dataAreaCurrent;

	/**
	 * The binary format version of the file. Note that this is different from
	 * the "fidelity" or version of the model objects themselves.
	 */
	protected long fileVersion;

	/**
	 * Offset in the metadata of the first list in the file. Use this to start
	 * loading an individual resource.
	 */
	protected long rootListOffset = -1;

	/**
	 * Offset in the metadata to the EPackage list. Includes EPackage
	 * sccessories like EPackageData, EClassData, and EStructuralFeatureData.
	 * Needed to initialize the file and to save data. The StructuralFeatureData
	 * is also helpful for reading objects quickly.
	 */
	protected long ePackageListOffset;

	/**
	 * The unique ID for the next generated list ID. This value is increased for
	 * every new list.
	 */
	protected long lastListId;

	/**
	 * For the convenience of code that needs to map objects without IDs to
	 * names automatically.
	 */
	protected Map<InternalEObject, String> eObjectsToGeneratedIdsMap = new WeakHashMap<InternalEObject, String>();
	/**
	 * A list of the EPackages found in this file. For writing, its useful to
	 * keep track of some indexed package data here.
	 */
	protected List<EPackageData> ePackageDataList = new ArrayList<EPackageData>();

	/**
	 * A map of the EPackage data, keyed by the EPackage.
	 */
	protected Map<EPackage, EPackageData> ePackageDataMap = new HashMap<EPackage, EPackageData>();

	/**
	 * A map of the EClass data of all of the EClasses encountered in writing
	 */
	protected Map<EClass, EClassData> eClassDataMap = new HashMap<EClass, EClassData>();

	/**
	 * Cache of reflectively accessible fields, keyed by class name and field name.
	 */
	private Map<String, Field> accessibleFieldMap = new HashMap<String, Field>();

	/**
	 * Runs logic needed to read an EObject
	 */
	protected EObjectReader eObjReader;

	/**
	 * contains "virtual contents"
	 */
	protected EList contents;

	/**
	 * Read-only file length
	 */
	private long readOnlyFileLength = -1;

	/**
	 * To eliminate excessive recreation of underlying "storage" byte array
	 */
	protected ByteArrayOutputStreamPool byteArrayOutputStreamPool;


	final static boolean DEBUG_WRITEPAGING;
	final static boolean DEBUG_DLRSAVE;
	final static boolean DEBUG_DLRLOAD;
	static {
		// Each flag is on whenever its system property is set, whatever the value.
		DEBUG_WRITEPAGING = System.getProperty("rptWritePagingTestlogDebug")!=null; //$NON-NLS-1$
		DEBUG_DLRSAVE = System.getProperty("rptDLRSaveDebug")!=null; //$NON-NLS-1$
		DEBUG_DLRLOAD= System.getProperty("rptDLRLoadDebug")!=null; //$NON-NLS-1$
	}
	
	/**
	 * This stores the number of objects attached.
	 */
	int objNum = 0;
	int attachNum = 0;
	static final int DEBUG_OUTPUT_GRANULARITY = 100;

	/**
	 * Used during saving to remember where the directory area entries are put
	 */
	private Map<String, Long> pagingDirectoryAreaMap;

	/**
	 * paging byte/directory writers to save time
	 */
	protected DemandLoadByteWriter pagingByteWriter = null;
	private DemandLoadByteReader pagingByteReader = null;

	// This is replaced by the header's value when a file is loaded.
	protected int maxIdLength = 56;

	// This is fixed when the instance is created: a 56-byte ID plus an 8-byte offset, 64 bytes per
	// entry.
	private int directoryEntryLength = maxIdLength+8;


	/**
	 * Provides writing and buffering functionality for the temporary directory area file
	 */
	private DirectoryAreaBuffer thePagingDirectoryAreaBuffer;

	private DirectoryAreaReader directoryAreaReader;

	/**
	 * A synchronized set of EObjects that have been recently changed/loaded and then modified.
	 * This set must be cleared after each save.
	 */
	private Set<InternalEObject> dirtyContainers;

	private FileChannelProvider pagingFileChannelProvider = null;

	/**
	 * The ChannelProvider to use entirely for a single saving session
	 */
	
	private FileChannelProvider theWriteFileChannelProvider = null;

	/**
	 * The channel provider used for reading the resource file
	 */
	
	private FileChannelProvider theReadFileChannelProvider = null;

	/**
	 * Separate paging directory area provider
	 */
	
	public FileChannelProvider thePagingDirectoryAreaFileChannelProvider = null;

	private FileChannelProvider existingDirectoryAreaFileChannelProvider = null;

	private boolean dlrLoadedFromDisk = false;


	public DemandLoadResourceImpl()
	{
		super();
		init();
		postInit();
	}

	public DemandLoadResourceImpl(URI uri)
	{
		super(uri);
		init();
		postInit();
	}

	/**
	 * Initializes the internal hash maps that this class relies on.
	 */
	protected void init()
	{
		setIntrinsicIDToEObjectMap(new WeakValueHashMap<>());
		contents = new DemandLoadVirtualContentsEList("_rootList", this); //$NON-NLS-1$
		// A new resource counts as modified until it is saved.
		setModified(true);
		// This must be set before postInit copies it into dataAreaCurrent.
		dataAreaStart = calculateDataAreaStart();
		dirtyContainers = Collections.synchronizedSet( new HashSet<InternalEObject>() );
		byteArrayOutputStreamPool = new ByteArrayOutputStreamPool();
	}

	/**
	 * Sets the dataAreaCurrent, which is the location of the byte writer's
	 * cursor. This is the location at which future object background writes and
	 * reads will occur.
	 */
	private void postInit()
	{
		setDataAreaCurrent(dataAreaStart);
	}

	/**
	 * Computes where the data area starts (metadata length).
	 * 
	 * @return the offset in the file where the data area starts.
	 */
	protected long calculateDataAreaStart()
	{
		// Slot 1 counts the 8-byte header fields that version 2 added; only version 2 files carry
		// the base data length. readMetadata subtracts 8 bytes per counted field for each version
		// newer than the file's. This runs once per instance from init(), so the count is 1.
		metaDataIncreasesPerVersion[1]++; //for directory area start, which should be > 0
		// seven long metadata fields
		return 56;
	} 

	/**
	 * Returns an EObject in the resource by ID.
	 */
	public EObject getEObject(String uriFragment)
	{
		return getEObjectByID(uriFragment);
	}

	protected EObject getEObjectByID(String id)
	{
		// Look up in table.
		InternalEObject obj = (InternalEObject) getIntrinsicIDToEObjectMap().get(id);
		// Objects already in memory are returned without reading. Otherwise the reader loads the
		// object, and a read error gives null.
		if (obj != null)
		{
			return obj;
		}

		// Read the object from file if it isn't in the map yet.
		try
		{
			return getEObjectReader().getEObjectById(id);
		}
		catch (IOException e)
		{
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002002E_NO_OBJECT_BY_ID", 11, new String[] { id }); //$NON-NLS-1$
			return null;
		}
		
	}

	/**
	 * Returns the ID (really, a URI-like fragment in the case of DemandLoadResource) of an EObject in the resource.
	 */
	public String getURIFragment(EObject eObject)
	{
		return getId(eObject, true);
	}

	/**
	 * Not implemented. Will throw {@link UnsupportedOperationException}.
	 */
	protected void doSave(OutputStream outputStream, Map options) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Not implemented. Will throw {@link UnsupportedOperationException}.
	 */
	protected void doLoad(InputStream inputStream, Map options) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Loads the metadata, directory area, EPackage data and root list from disk.
	 */
	public void load(Map options) throws IOException
	{
		// Loading happens once; a resource that is already loaded returns at once.
		if (isLoaded)
			return;

		// This is set before reading so attached() asks the reader which objects it is loading
		// instead of marking them dirty.
		dlrLoadedFromDisk  = true;

		Notification notification = setLoaded(true);
		isLoading = true;
		try
		{
			eObjReader = new EObjectReader(this, getDirectByteReader());
			// The order matters: the header supplies directoryAreaStart and maxIdLength for the
			// directory reader, and ePackageListOffset for the package data.
			readMetadata();
			initDirectoryAreaReader();
			readEPackageData();
			readRootList();
		}
		catch (Throwable e)
		{
			// Load failures are reported but not thrown, and the resource still counts as loaded.
			DemandLoadResourcePlugin.getDefault().reportError(
					"error loading", 69, e); //$NON-NLS-1$
		}
		finally
		{
			if (notification != null)
			{
				eNotify(notification);
			}
			// Anything marked while reading is cleared, so a freshly loaded resource has nothing
			// to save.
			setModified(false);
			dirtyContainers.clear();
		}
	}

	protected ByteArrayInputStream readMetadata() throws IOException
	{
		FileChannelProvider fc = getReadFileChannelProvider();
		fc.position(0);
		ByteBuffer buf = ByteBuffer.allocate((int) dataAreaStart);
		fc.read(buf);
		ByteArrayInputStream is = new ByteArrayInputStream(buf.array());
		// The version comes first so the header size can be corrected. Example: with counts {0,
		// 1}, a version 1 file subtracts 1 × 8, so dataAreaStart drops from 56 to 48. A version 2
		// file keeps 56.
		fileVersion = DemandLoadByteReader.readLong(is);

		//kick back datastart if this is an older version file
		for (int i = metaDataIncreasesPerVersion.length; i > fileVersion; i--)
		{
			dataAreaStart -= (metaDataIncreasesPerVersion[i - 1] * 8);
		}

		// The field order must match writeMetaDataToOutputStream: version, directory area start,
		// root list offset, EPackage list offset, last list ID, max ID length, base data length.
		directoryAreaStart = DemandLoadByteReader.readLong(is);
		rootListOffset = DemandLoadByteReader.readLong(is);
		ePackageListOffset = DemandLoadByteReader.readLong(is);
		lastListId = DemandLoadByteReader.readLong(is);
		maxIdLength = (int) DemandLoadByteReader.readLong(is);
		// Version 1 headers lack the base data length, so everything between the data area and the
		// directory area counts as base data.
		if (fileVersion >= 2)
			baseDataLength = DemandLoadByteReader.readLong(is);
		else
			baseDataLength = directoryAreaStart - dataAreaStart;

		// New writes start right after the base data, so the extended elements and directory area
		// that follow it get rewritten by the next save.
		setDataAreaCurrent(dataAreaStart + baseDataLength);
		return is;
	}

	private DirectoryAreaReader initDirectoryAreaReader() throws IOException
	{
		// The reader is built with the current directoryAreaStart and maxIdLength, since a save
		// moves the directory area.
		return directoryAreaReader
				= new DirectoryAreaReader(getReadFileChannelProvider(), directoryAreaStart, maxIdLength);
	}

	protected static int byteArrayToInt(byte[] array)
	{

		if (array != null)
		{
			// The value is big-endian. Bytes 1 to 3 are masked against sign extension; byte 0
			// needs no mask because its sign lands in the top bits. Example: {0, 0, 1, 2} gives
			// 258. At least 4 bytes are needed, and null gives 0.
			int theInt = (((array[0] << 24) | (((array[1]) << 16) & 0x00ff0000)
					| (((array[2]) << 8) & 0x0000ff00) | ((array[3]) & 0x000000ff)));

			return theInt;
		}
		else
		{
			return 0;
		}
	}

	private void readRootList()
	{
		contents = new DemandLoadVirtualEListImpl(ROOT_LIST_ID, this);
	}

	private void readEPackageData() throws IOException
	{
		FileChannelProvider fc = getReadFileChannelProvider();

		fc.position(ePackageListOffset);
		ByteBuffer size = ByteBuffer.allocate(4);
		fc.read(size);
		// This is the big-endian length written by writeOutputStream. Zero means nothing follows,
		// and ePackageDataList is left as it is.
		int i = byteArrayToInt(size.array());

		if (i == 0) return;

		ByteBuffer ePackageDataBuffer = ByteBuffer.allocate(i);
		fc.read(ePackageDataBuffer);
		ByteArrayInputStream is = new ByteArrayInputStream(ePackageDataBuffer.array());
		ePackageDataList = getEObjectReader().getDynamicLoadByteReader().loadEPackageDataList(is);
	}


	/**
	 * Page the eObject's children lists
	 * 
	 * @param eObject
	 * @throws IOException
	 */
	public void pageLists(EObject eObject) throws IOException {

		// The paging file, its directory file and its writer must exist before anything is paged.
		initPagingFile();

		if(DEBUG_WRITEPAGING){
			System.out.println("Paging children of "+getId(eObject,true)); //$NON-NLS-1$
		}
		PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002007I_PAGING_LISTS", 11, new String[] { getId(eObject,true) }); //$NON-NLS-1$

		EClass eClass = eObject.eClass();
		int featureCount = eClass.getFeatureCount();

		EStructuralFeature.Internal eStructuralFeature;
		Object value;
		FeatureKind kind;

		for (int i = 0; i < featureCount; ++i)
		{
			eStructuralFeature = (EStructuralFeature.Internal) eClass.getEStructuralFeature(i);
			kind = FeatureKind.get(eStructuralFeature, this);
			value = eObject.eGet(eStructuralFeature, false);

			if(eStructuralFeature.isTransient())
				continue;

			switch (kind)
			{
			// Single references are followed recursively so nested lists get paged too.
			// Proxy-resolving kinds fall to default and are left alone.
			case EOBJECT:
			case EOBJECT_CONTAINMENT:
				EObject child = (EObject) value;
				if (child != null)
					pageLists(child);
				break;

			case EOBJECT_CONTAINMENT_LIST:
			case EOBJECT_LIST:
				List list = (List) value;
				// Empty lists stay in memory.
				if (!list.isEmpty())
				{
					// The list is stored under a new generated ID, which the replacement list uses
					// to read it back.
					String listId = generateId();
					SaveableEList saveableList = new SaveableEList(listId, Check.CONTAINER, list);
					EObjectWriter writer = new EObjectWriter(getPagingByteWriter(), this);
					saveList(writer, saveableList,true);
					DemandLoadVirtualEObjectList pagingList;
					// We need to create a new EObject list that we can use to load back
					// the contents of the list that we've written.

					if (((EReference)eStructuralFeature).getEOpposite() != null)
					{
						pagingList = new DemandLoadEObjectContainmentWithInverseEList<>(listId, eStructuralFeature.getEType().getInstanceClass(), (InternalEObject) eObject, eStructuralFeature.getFeatureID(), ((EReference)eStructuralFeature).getEOpposite().getFeatureID(), eStructuralFeature, this);
					}
					else
					{
						pagingList = new DemandLoadVirtualEcoreEListImpl((InternalEObject) eObject, eStructuralFeature, listId, this);
					}
					pagingList.setSaved(true);


					// The object's Java field named after the feature is replaced by reflection,
					// so the field name must match the feature name.
					overrideWithPagingList(eObject, eStructuralFeature.getName(), pagingList);
				}
				break;

			default:

			}
		}

	}

	protected void initPagingFile() throws IOException, FileNotFoundException {
		if(pagingFileChannelProvider==null){
			// The temporary paging file is deleted when dumped, and its data starts at offset 0.
			pagingFileChannelProvider = new FileChannelProvider() {

				public boolean deleteAtDump(){
					return true;
				}

				public File createFile() throws IOException{
					return File
							.createTempFile(
									"DLRPagingFile", ".dat"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				public long getStartingOffset() {
					return 0;
				}

			};
			// The provider must be assigned before getPagingByteWriter runs, because the writer is
			// built on pagingFileChannelProvider.
			getPagingDirectoryAreaFileChannelProvider();
			getPagingByteWriter();
		}
	}


	/**
	 * The public save method that is capable of saving in the new format.
	 *  
	 */
	public void save(Map options) throws IOException
	{
		// This flushes only when paging was started; the paged data must be on disk before
		// savePagedLists copies it.
		if(pagingFileChannelProvider!=null){
			DemandLoadResourcePlugin.getDefault().reportStatus("flushing paging byte writer", //$NON-NLS-1$
					15,getDirectWriteByteWriter().getFileChannelProvider() );
			getPagingByteWriter().flush();
		}
		intermediateSave();
		setModified(false);
		setLoaded(true);

		// The buffer is dropped so the next save starts a new paging directory buffer.
		thePagingDirectoryAreaBuffer = null;
	}
	
	 

	protected void intermediateSave() throws IOException
	{
		try
		{

			synchronized (getThePagingDirectoryAreaBuffer())
			{
				// Writing resumes at dataAreaCurrent, just past the base data, so the previous
				// save's extended elements and directory area are overwritten; save(EObjectWriter)
				// copies that directory area to a temporary file first.
				getWriteFileChannelProvider().position(getDataAreaCurrent());

				EObjectWriter writer = new EObjectWriter(getDirectWriteByteWriter(), this);

				// Save out the content of the data area and metadata area, using the FileChannel's position to
				// track behind the scenes
				save(writer);

				getDirectWriteByteWriter().flush();

				DemandLoadResourcePlugin.getDefault().reportStatus(
						PDLog.INSTANCE.prepareMessage(DemandLoadResourcePlugin.getDefault(), "RPTW002016I_SAVING_METADATA", 15, new String[0]), //$NON-NLS-1$
						15, getDirectByteReader().getInputChannelProvider());
				// The header goes in last, at offset 0, after the data and directory area have
				// been written, so it only points at areas already written.
				writeMetaData(writeMetaDataToOutputStream(writer));

				// This forces getFileLength to reread the length, which the save has changed.
				readOnlyFileLength = -1;

				// The directory area has moved, so a reader built on the old position is replaced.
				if (directoryAreaReader != null)
					initDirectoryAreaReader();

				//Reset data location to the new dataAreaStart
				setDataAreaCurrent(dataAreaStart + baseDataLength);

				DemandLoadResourcePlugin.getDefault().reportStatus("final directory Area start: "+directoryAreaStart,  //$NON-NLS-1$
						15,getDirectWriteByteWriter().getFileChannelProvider() );
				
			}


		}
		catch (IOException e)
		{
			// Errors inside save(EObjectWriter) are logged there and passed on to this handler.
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002005E_IOEXCEPTION_SAVING_RESOURCE",  //$NON-NLS-1$
					15, new String[] { uri.toString() }, e);
			throw e;
		}
		catch (RuntimeException e)
		{
			DemandLoadResourcePlugin.getDefault().reportError(
					"Runtime exception saving Demandload resource",  //$NON-NLS-1$
					69, e);
			// Callers of save only ever see IOException, so runtime failures are wrapped.
			throw new IOException(e);
		}
		finally
		{
			// Don't unload here.
			byteArrayOutputStreamPool.clear();
			if(this.directWriteByteWriter!=null)
				directWriteByteWriter.unLoad();
		}
	} 

	/**
	 * @param writer
	 * @throws IOException 
	 */
	protected void save(EObjectWriter writer) throws IOException
	{
		try{
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002009I_STORING_EXISTING_DIRECTORY", 15); //$NON-NLS-1$

			// Store the existing directory Area to a temporary area
			DemandLoadResourcePlugin.getDefault().reportStatus("storing existing directory area to temporary file", //$NON-NLS-1$
					15,getDirectWriteByteWriter().getFileChannelProvider() );

			// This must run before anything is written. New data starts at or before the old
			// directory area, which would otherwise be overwritten before saveDirectoryArea merges
			// it.
			storeExistingDirectoryArea();

			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002010I_TRANSFERRING_PAGED_DATA", 15); //$NON-NLS-1$

			// Save the paged lists
			savePagedLists();

			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002011I_SAVING_ROOT_LIST", 15); //$NON-NLS-1$

			saveRootList(writer);

			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002012I_SAVING_DIRTY_OBJECTS", 15); //$NON-NLS-1$

			saveDirtyEObjects(writer);

			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002013I_SAVING_EPACKAGE_LIST", 15); //$NON-NLS-1$

			saveEPackageList();

			// This is measured after the EPackage list and before the extended elements. Base data
			// is therefore the paged lists, root list, dirty objects and EPackage list, and the
			// next save writes right after it. Example: position 10,056 with dataAreaStart 56
			// gives 10,000.
			baseDataLength = getWriteFileChannelProvider().position()-dataAreaStart;

			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002014I_SAVING_EXTENDED_CONTENTS", 15); //$NON-NLS-1$

			saveExtendedDataAreaElements(writer);

			getDirectWriteByteWriter().flush();

			DemandLoadResourcePlugin.getDefault().reportStatus("extended data area elements save completed",  //$NON-NLS-1$
					15,getDirectWriteByteWriter().getFileChannelProvider() );
			
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002015I_SAVING_DIRECTORY_AREA", 15); //$NON-NLS-1$

			// The merge reads the temporary file made by storeExistingDirectoryArea in this same
			// save.
			saveDirectoryArea(writer); 

			// The temporary directory files are dumped only after the merged directory area has
			// been written.
			removeExistingDirectoryArea();
			removePagingDirectoryArea();

			// The dirty containers saved by saveDirtyEObjects were removed from the list there.
		}
		catch(Throwable e){
			// Any failure is logged and passed on to the caller.
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002018E_DEMANDLOAD_RESOURCE_ERROR", 69, //$NON-NLS-1$
					new String[]{"unexpected exception"}, e); //$NON-NLS-1$
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}


	public void removePagingDirectoryArea() throws IOException{
		if(thePagingDirectoryAreaFileChannelProvider!=null)
			thePagingDirectoryAreaFileChannelProvider.dump();
	}


	protected void removeExistingDirectoryArea() throws IOException {
		if(existingDirectoryAreaFileChannelProvider!=null)
			existingDirectoryAreaFileChannelProvider.dump();
	}

	/**
	 * May be overridden by subclasses to do extended save of their lists 
	 * Note that for the "pre exiting" directory entrs, care must be taken to preserve the order of the entries
	 * Also care must be taken to see if an extended save actually needs to occur
	 * 
	 */ 
	public void saveExtendedDataAreaElements(EObjectWriter writer) throws IOException{

	}

	public FileChannelProvider getPagingDirectoryAreaFileChannelProvider() throws IOException {

		if(thePagingDirectoryAreaFileChannelProvider==null){

			thePagingDirectoryAreaFileChannelProvider = new FileChannelProvider() {

				public boolean deleteAtDump(){
					return true;
				}

				public long getStartingOffset() {
					return 0;
				}

				public File createFile() throws IOException{
					return File
							.createTempFile(
									"DLRDirectoryAreaPagingFile", ".dat"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			};
		}

		return thePagingDirectoryAreaFileChannelProvider;
	}



	public void storeExistingDirectoryArea() throws IOException
	{
		//copies the existing directory area entries, if any, to a temporary file that is deleted when dumped
		existingDirectoryAreaFileChannelProvider
				= new FileChannelProvider()
				{

					public boolean deleteAtDump()
					{
						return true;
					}

					public long getStartingOffset()
					{
						return 0;
					}

					public File createFile() throws IOException
					{
						return File.createTempFile(
								"DLRCurrentDirectory", ".dat"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				};

		// Write destination
		DemandLoadByteWriter dlbr = new DemandLoadByteWriter(existingDirectoryAreaFileChannelProvider, this);

		// Get byte count 
		long size = getDirectByteReader().getInputChannelProvider().getChannelSize() - this.directoryAreaStart;

		// Each entry is a maxIdLength-byte ID plus an 8-byte offset, 64 bytes by default, so the
		// area must be a whole number of entries. Example: 3 entries take 192 bytes.
		if (size % this.directoryEntryLength!=0)
		{
			IOException e = new IOException(
					"Temp File size not divisible by directory area length"); //$NON-NLS-1$
			DemandLoadResourcePlugin.getDefault().reportError(
					"error storing pre-existing directory entries to temporary file",  //$NON-NLS-1$
					69, e);
			throw e;
		}

		// The copy moves the shared reader's position, so it is restored afterwards.
		long pos = getDirectByteReader().getInputChannelProvider().position();

		dlbr.appendPartialFileContents(getDirectByteReader(), size, directoryAreaStart);
		getDirectByteReader().getInputChannelProvider().position(pos);

	}

	protected ByteArrayOutputStream writeMetaDataToOutputStream(
			EObjectWriter writer) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream((int) dataAreaStart);
		// A version 1 file keeps its version 1 header, which has no base data length; any other
		// file is written as version 2. The field order must match readMetadata.
		boolean versionOne = fileVersion == 1;
		writer.getByteWriter().writeLong(versionOne ? 1 : 2, os);
		writer.getByteWriter().writeLong(directoryAreaStart,os);
		writer.getByteWriter().writeLong(rootListOffset, os);
		writer.getByteWriter().writeLong(ePackageListOffset, os);
		writer.getByteWriter().writeLong(lastListId, os);
		writer.getByteWriter().writeLong(maxIdLength,os);
		if (!versionOne)
			writer.getByteWriter().writeLong(baseDataLength, os);
		return os;
	}

	private void writeMetaData(ByteArrayOutputStream os) throws IOException {

		ByteBuffer buf =ByteBuffer.wrap(os.toByteArray());
		getDirectWriteByteWriter().getFileChannelProvider().position(0);
		getDirectWriteByteWriter().write(buf);
	}

	/**
	 * Saves the resource's root list if any of its elements needs to be saved.
	 * 
	 * @param writer
	 */
	protected void saveRootList(EObjectWriter writer) throws IOException
	{
		// TODO tidyness, better to keep track if contained values have changed
		boolean rootListNeedsSave = false;
		for (int i = 0; i < contents.size(); i++)
		{
			if (!saveOnlyDirtyEObjects() || dirtyContainers.contains(contents.get(i)))
			{

				rootListNeedsSave = true;
				break;
			}
		}

		if (rootListNeedsSave)
		{
			// The root list offset is relative to dataAreaStart, unlike ePackageListOffset. If no
			// root element is dirty, the earlier offset stays valid because base data is not
			// overwritten.
			rootListOffset = getWriteFileChannelProvider().position() - dataAreaStart;
			saveList(writer, new SaveableEList(ROOT_LIST_ID, Check.CONTAINER, contents),false);
		}
	}

	/**
	 * Writes a list, and for container lists also its elements and any
	 * deferred lists, to the data area.
	 * 
	 * @param writer
	 *            The writer to use
	 * @param list
	 *            The list to write out
	 * @param pagingFile
	 *            whether to write to the paging file instead of the resource file
	 * @return the offset where the list's data was written.
	 */
	protected long saveList(EObjectWriter writer, SaveableEList list, boolean pagingFile)
	throws IOException
	{
		ByteArrayOutputStream os = byteArrayOutputStreamPool.getByteArrayOutputStream();
		// This reserves the length prefix that writeOutputStream fills in.
		os.write(INT_4BYTE_PADDING);

		writer.getByteWriter().saveList(list, os);

		long pos = writeOutputStream(os,list.id,pagingFile);
		byteArrayOutputStreamPool.releaseByteArrayOutputStream(os);

		// Container lists own their elements, so the elements follow the list, and then any lists
		// they deferred.
		if (list.check == Check.CONTAINER)
		{ 
			List<SaveableEList> deferredLists = new ArrayList<SaveableEList>();
			saveEObjects(writer, list.list, deferredLists, true,pagingFile);
			saveDeferredLists(writer, deferredLists,pagingFile);
		}

		return pos;
	}

	protected void saveDeferredLists(EObjectWriter writer,
			List<SaveableEList> deferredLists, boolean pagingFile) throws IOException
	{
		Iterator<SaveableEList> it = deferredLists.iterator();
		while (it.hasNext())
		{
			SaveableEList deferredList = it.next();
			saveList(writer, deferredList,pagingFile);
		}

		return;
	}

	/**
	 * Determine if only dirty eobjects should be saved. If true, only dirty EObjects
	 * are saved to disk using the save() mechanism.  This improves speed.  Note that paged
	 * objects are always written and unaffected by this variable
	 *  
	 * @return true, 
	 */
	public boolean saveOnlyDirtyEObjects() {
		return true;
	}

	/**
	 *  
	 */
	protected void saveEObjects(EObjectWriter writer, List<InternalEObject> eObjects,
			List<SaveableEList> deferredLists, boolean writeListIndex, boolean pagingFile)
	throws IOException
	{
		int size = eObjects.size();

		List<InternalEObject> deferredEObjects = new ArrayList<InternalEObject>();
		for (int i = 0; i < size; i++)
		{
			InternalEObject eObject;
			eObject = eObjects.get(i);

			// Only save the EObject if all objects are saved or it is dirty
			if (!saveOnlyDirtyEObjects() || dirtyContainers.contains(eObject))
			{
				// Only first-level list members record their position; deferred objects get -1.
				int index = writeListIndex ? i : -1;
				saveEObject(writer, eObject, index, deferredEObjects, deferredLists,pagingFile);
			}
		}

		// Objects deferred while saving this batch are saved after it, recursively, until none are
		// deferred.
		if (deferredEObjects.size() > 0)
		{
			saveEObjects(writer, deferredEObjects, deferredLists, false,pagingFile);
		}
	}

	/**
	 * @param object
	 * @throws IOException
	 */
	protected long saveEObject(EObjectWriter writer, InternalEObject object, int index,
			List<InternalEObject> deferredEObjects, List<SaveableEList> deferredLists, boolean pagingFile)
	throws IOException
	{
		ByteArrayOutputStream os = byteArrayOutputStreamPool.getByteArrayOutputStream();
		os.write(INT_4BYTE_PADDING);


		// TODO this checker is erroneous.  For efficiency of checking
		//		for any related resources, we should wait for a save Point
		writer.saveEObject(object, Check.CONTAINER, os, deferredEObjects, deferredLists, index);
		long pos = writeOutputStream(os, getId(object,true),pagingFile);
		byteArrayOutputStreamPool.releaseByteArrayOutputStream(os);

		return pos;
	}

	/**
	 * Commits a byte output stream, prefixed with its length, either to the
	 * paging file or to the resource file
	 * 
	 * @param os
	 * @param id
	 * @param pagingFile
	 * @return
	 * @throws IOException
	 */
	protected long writeOutputStream(ByteArrayOutputStream os, String id, boolean pagingFile) throws IOException{

		IDLRWriteTarget writeTarget;
		if(pagingFile){
			writeTarget = new DLRWriteTarget(
					getPagingByteWriter(), 
					dataAreaStart-directoryAreaStart,
					getThePagingDirectoryAreaBuffer());
		}
		else{
			writeTarget = new DLRWriteTarget(
					getDirectWriteByteWriter(), 
					dataAreaStart, getThePagingDirectoryAreaBuffer());
		}


		//replace the padding int with the length
		byte[] bytes = os.toByteArray();
		// The first 4 bytes are the caller's placeholder, and the length excludes them. Example: a
		// 14-byte array holds 10 payload bytes and gets the big-endian prefix 00 00 00 0A.
		final int size = bytes.length - 4;
		bytes[0] = (byte) (size >>> 24);
		bytes[1] = (byte) (size >>> 16);
		bytes[2] = (byte) (size >>> 8);
		bytes[3] = (byte) (size >>> 0);

		// Progress is counted in payload bytes, without the prefix.
		if (this instanceof DemandLoadResourceExtended)
			((DemandLoadResourceExtended) this).incrementProgress(size);

		long writeValue = writeTarget.writeObjectToDataArea(id, bytes);

		return writeValue;
	}

	private String extractID(byte[] directoryEntry)
	{
		byte[] idBuffer = new byte[maxIdLength];
		int i = 0;
		// IDs end at a zero byte unless they fill all maxIdLength bytes, and they are decoded with
		// the platform default charset.
		while (i < maxIdLength && directoryEntry[i] != 0)
		{
			idBuffer[i] = directoryEntry[i];
			i++;
		}
		return new String(idBuffer, 0, i);
	}


	/**
	 * Saves out the table of contents for IDs to offsets index, at the current
	 * write position. Because it gets added to with each save, info from the
	 * previous save must be included in this save's directory area. Hence, the
	 * merge of ID/offset pairs at this point.
	 * <p>
	 * Each entry consists of an ID padded to maxIdLength bytes followed by an
	 * 8 byte offset.
	 * <p>
	 * Note: To minimize disk access, the current method uses its own in-memory
	 * buffer rather than the ByteWriter methods.
	 * 
	 * @param writer
	 */
	protected void saveDirectoryArea(EObjectWriter writer) throws IOException
	{
		//Capture data in the persistence byte store
		getThePagingDirectoryAreaBuffer().flushDirectoryEntries();


		// The directory area begins right after the extended elements. The flush above writes only
		// to the temporary paging directory file, so it leaves this position alone and lets
		// createDAPages size its pages from that file's full length.
		directoryAreaStart = getWriteFileChannelProvider().position();

		DemandLoadResourcePlugin.getDefault().reportStatus("directoryAreaStart: "+directoryAreaStart,  //$NON-NLS-1$
				15,null );
		

		//allocate a byte buffer to write onto the disk at once
		ByteBuffer directoryEntryByteBuffer = getTheDirectoryEntryByteBuffer();
		directoryEntryByteBuffer.rewind();		
		bufferedDirectoryEntries = 0;


		LinkedList<ISortedDirectoryAreaPage> pages = new LinkedList<ISortedDirectoryAreaPage>();


		// Pages of the paging directory area
		boolean includeOriginalDA = true;
		DemandLoadResourcePlugin.getDefault().reportStatus("created DA entires for pre-existing objects",  //$NON-NLS-1$
				15, null );
		// These are new and resaved entries, read in pages of 32768 entries and marked as not from
		// the original directory area. Each page must be sorted by ID for the merge to work.
		List<ISortedDirectoryAreaPage> list = createDAPages(getPagingDirectoryAreaFileChannelProvider(),
				32768,!includeOriginalDA);
		if(list!=null)
			pages.addAll(list);
		else
			DemandLoadResourcePlugin.getDefault().reportStatus("no pre-existing directory entries",  //$NON-NLS-1$
					15, null );

		// Pages of the original directory area
		DemandLoadResourcePlugin.getDefault().reportStatus("creating DA entries for new or resaved objects",  //$NON-NLS-1$
				15,null );
		// These are the previous save's entries, as one page covering the whole temporary copy
		// (pageSize -1).
		list = createDAPages(existingDirectoryAreaFileChannelProvider,
				-1,includeOriginalDA);

		if(list!=null)
			pages.addAll(list);
		else
			DemandLoadResourcePlugin.getDefault().reportStatus("no new or resaved objects",  //$NON-NLS-1$
					15, null );
		
		
		// Pages are ordered by their current entry, so the smallest pending ID is at the front;
		// resortPages keeps this true after every pop.
		Collections.sort(pages, SortedDirectoryAreaPageComparator.INSTANCE);


		// Iterate the DA Pages, merging them in ID order.
		// Entries from the original directory area are overridden by new or resaved entries of the same id.

		DemandLoadResourcePlugin.getDefault().reportStatus("iterating DA Pages",  //$NON-NLS-1$
				15, getDirectWriteByteWriter().getFileChannelProvider() );
		// This is a k-way merge: take the front page's head, restore the order, then compare with
		// the new front head to settle a duplicate ID.
		while(!pages.isEmpty()){

			ISortedDirectoryAreaPage page = pages.getFirst();

			// get next directory entry and read the current indexEntry
			byte[] directoryEntry = page.popCurrent();

			//if this page is now empty, then forget it
			kickPageStack(pages);

			if(directoryEntry != null){
				// Look ahead to see if next one is a duplicate
				byte[] nextEntryID = !pages.isEmpty() && !pages.getFirst().isEmpty() ? pages.getFirst().peekCurrentId(): null;
				if (nextEntryID != null)
				{
					String currentID = extractID(directoryEntry);
					String nextID = extractID(nextEntryID);
					if (currentID.equals(nextID))
					{
						// if the current entry is from the original directory area, and we have a resaved or new directory entry
						// to replace it, then skip the current entry, and go on to the next
						if (page.isOriginalDirectoryArea())
						{
							// The new entry for this ID is still at the head of the front page and
							// is written on the next pass.
							continue;
						}
						// Otherwise, if the current directory entry is the new one, we write it out and skip the next entry.
						else
						{
							writeDirectoryEntry(directoryEntry);

							// skip the next entry
							pages.getFirst().popCurrent();
							// The duplicate at the new front head is dropped, whether it is an
							// original entry or a second new one.
							kickPageStack(pages);
							continue;
						}
					}
					else // forward to next id
					{
						writeDirectoryEntry(directoryEntry);
						continue;
					}
				}
				else // no nextEntry, just write.
				{
					writeDirectoryEntry(directoryEntry);
					continue;
				}
			}
		}
		// flush any remaining buffer entries
		flushDirectoryEntryBuffer();

		DemandLoadResourcePlugin.getDefault().reportStatus("directory area save complete",  //$NON-NLS-1$
				15, getDirectWriteByteWriter().getFileChannelProvider() );

		// This releases the 2 MiB buffer (32768 × 64 bytes); it is reallocated on the next save.
		theDirectoryEntryByteBuffer = null;

	}

	private void kickPageStack(LinkedList<ISortedDirectoryAreaPage> pages)
	throws IOException
	{
		// This is called after popping the front page's head. An exhausted page is dropped;
		// otherwise the page may now belong further back.
		if (pages.getFirst().isEmpty())
		{
			pages.removeFirst();
		}
		else
		{
			resortPages(pages);
		}
	}

	private void writeDirectoryEntry(byte[] directoryEntry) throws IOException
	{
		// flush the buffer if full
		if (bufferedDirectoryEntries == 32768)
		{
			// The buffer holds exactly 32768 entries, so every entry must be directoryEntryLength
			// bytes long or put overflows.
			flushDirectoryEntryBuffer();
		}

		getTheDirectoryEntryByteBuffer().put(directoryEntry);
		bufferedDirectoryEntries++;
	} 

	private void flushDirectoryEntryBuffer() throws IOException {
		getTheDirectoryEntryByteBuffer().flip();
		getDirectWriteByteWriter().write(getTheDirectoryEntryByteBuffer());
		getTheDirectoryEntryByteBuffer().clear();
		bufferedDirectoryEntries = 0;
	}

	private void resortPages(LinkedList<ISortedDirectoryAreaPage> pages) throws IOException
	{
		// The list is never empty here, because kickPageStack resorts only when the front page
		// still has entries.
		if(pages.size()==1) return;

		// if we are already in order, return.
		Comparator<ISortedDirectoryAreaPage> comp = SortedDirectoryAreaPageComparator.INSTANCE;
		// Equal heads do not count as ordered, so a duplicate ID across pages is settled below.
		if (comp.compare(pages.getFirst(), pages.get(1)) < 0)
			return;

		// Move first to proper position in list
		ISortedDirectoryAreaPage movingPage = pages.removeFirst();
		ISortedDirectoryAreaPage currentPage = pages.getFirst();
		boolean found = false;
		boolean bRemovedDupeFromCurrent = false;
		int index = 0 ;
		// This is an insertion: walk the remaining pages, already sorted, until one compares
		// greater than movingPage.
		while (!found) {                      
			int val = comp.compare(movingPage, currentPage);
			if (val < 0) {
				// goes in front of the current page
				found = true;
				// Add page to the list at index 
			}
			else if (val == 0) {
				// duplicate keys: drop the entry from the original directory area
				if (movingPage.isOriginalDirectoryArea())
				{	
					// The new entry wins. The next head of movingPage is then compared with the
					// same page.
					movingPage.popCurrent();
				}
				else if (currentPage.isOriginalDirectoryArea())
				{
					found = true;						
					// The original entry in currentPage is dropped. Its next head may now be out
					// of place, which bRemovedDupeFromCurrent handles after the insert.
					currentPage.popCurrent(); 
					if (!currentPage.isEmpty()) bRemovedDupeFromCurrent = true;
				} 
				// Otherwise, log a warning and drop the current entry.
				else
				{
					PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002003W_DUPLICATE_OBJECT_ID", 11,   //$NON-NLS-1$
							new String[] { new String(currentPage.peekCurrentId()) });
					// Two new entries share one ID; the one in currentPage is discarded after the
					// warning.
					found = true;
					currentPage.popCurrent();
				}
				if (currentPage.isEmpty())
				{
					// An emptied page is removed so the merge never pops from it.
					pages.remove(index);
				}
			}
			else {
				index++;
				// Not found, add at end of stack of pages
				if (index < pages.size()){
					currentPage = pages.get(index);
				}
				else{
					found = true;						
				}
			}
		}

		// movingPage may have been emptied by dropping its own duplicate heads, and is then not
		// put back.
		if(!movingPage.isEmpty()){ // otherwise we've already pulled out a dupe

			pages.add(index,movingPage);
		}

		if (bRemovedDupeFromCurrent)
		{
			// The page that lost its head sits right after the reinserted movingPage. It moves to
			// the front and is resorted the same way.
			pages.addFirst(pages.remove(index + 1));
			resortPages(pages);
		}
	}

	private List<ISortedDirectoryAreaPage> createDAPages(
			FileChannelProvider daFileChannelProvider,int pageSize,boolean originalDA) throws IOException {

		LinkedList<ISortedDirectoryAreaPage> list = new LinkedList<ISortedDirectoryAreaPage>();

		long fileSize = daFileChannelProvider.getChannelSize();
		long offset = 0;
		daFileChannelProvider.position(0);

		// Math.min keeps -1 as -1, and the next line turns that into one page holding every entry.
		// An empty file gives no pages and null.
		pageSize = (int) Math.min(pageSize,fileSize/directoryEntryLength);
		pageSize = pageSize==-1?(int) (fileSize/directoryEntryLength):pageSize;

		while( offset < fileSize){
			ISortedDirectoryAreaPage page = new SortedDirectoryAreaPage(daFileChannelProvider,offset,pageSize,maxIdLength,originalDA);
			list.add(page);
			if(pageSize == -1) break;
			offset+=pageSize*directoryEntryLength;
			// The last page is shortened to what remains. Example: 70,000 entries with pageSize
			// 32768 give pages of 32768, 32768 and 4464.
			if(fileSize < offset + pageSize*directoryEntryLength){
				pageSize = (int) ((fileSize-offset)/directoryEntryLength);
			}
		}

		return list.size() > 0 ? list : null;
	}

	protected void saveEPackageList() throws IOException {

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		os.write(INT_4BYTE_PADDING);
		
		// The whole EPackage list is rewritten on every save.
		getDirectWriteByteWriter().saveEPackageList(ePackageDataList, os);
		// This is taken before the write and stored as an absolute file position; readEPackageData
		// seeks straight to it and reads the 4-byte length prefix.
		ePackageListOffset = getWriteFileChannelProvider().position();
		writeOutputStream(os,null,false);
	}


	protected void savePagedLists() throws IOException
	{
		if(pagingFileChannelProvider!=null){
			// Paged list data is copied to the resource file's current write position,
			// dataAreaCurrent moves past the copy, and the temporary paging file is dumped.
			getDirectWriteByteWriter().appendFileContents(getPagingByteReader());
			setDataAreaCurrent(getWriteFileChannelProvider().position());
			pagingFileChannelProvider.dump();
		}
	}

	protected void saveDirtyEObjects(EObjectWriter writer) throws IOException 
	{
		// The copy is made with toArray, which Collections.synchronizedSet runs under its lock, so
		// iterating the copy needs no lock.
		List dirtyList = new ArrayList(dirtyContainers);
		Iterator it = dirtyList.iterator();
		List<InternalEObject> deferredEObjects = new ArrayList<InternalEObject>();
		List<SaveableEList> deferredLists = new ArrayList<SaveableEList>();

		while (it.hasNext())
		{
			EObject obj = (EObject) it.next();

			// Dirty objects are saved on their own, not as list members, so no index is written.
			saveEObject(writer, (InternalEObject) obj, -1, deferredEObjects, deferredLists, false);


		}

		saveEObjects(writer, deferredEObjects, deferredLists,false,false);
		saveDeferredLists(writer,deferredLists,false);

		dirtyContainers.removeAll(dirtyList);
	}

	File getFile(URI uri) throws IOException
	{
		File file = null;
		URIConverter uriConverter = getURIConverter();
		URI theURI = uriConverter.normalize(uri);

		if (theURI.isFile())
		{
			file = new File(theURI.toFileString());
		}
		else if ("platform".equals(theURI.scheme()) && theURI.segmentCount() > 1 && //$NON-NLS-1$
				"resource".equals(theURI.segment(0))) //$NON-NLS-1$
		{
			StringBuffer platformResourcePath = new StringBuffer();
			for (int i = 1, size = theURI.segmentCount(); i < size; ++i)
			{
				platformResourcePath.append('/');
				platformResourcePath.append(URI.decode(theURI.segment(i)));
			}
			IFile iFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(platformResourcePath.toString()));

			if (iFile.exists())
			{
				file = iFile.getLocation().toFile();
			}
			else
			{
				try
				{
					iFile.create(new ByteArrayInputStream(new byte[0]), 0, new NullProgressMonitor());
				}
				catch (CoreException e)
				{
					IOException ex = new IOException("Unable to create workspace file: "+platformResourcePath); //$NON-NLS-1$
					ex.initCause(e);
					throw ex;
				}
				file = iFile.getLocation().toFile();
			}
		}
		return file;
	}


	protected boolean useZip()
	{
		return false;
	}

	/**
	 * Overriding attached to set a reference to this as the active Resource when
	 * there is an attachment. These methods also keep track of objects that are
	 * added or removed, so the containers of those objects and any affected
	 * list references can be updated at time of save.
	 * 
	 * @see #attachedHelper(EObject)
	 */
	public void attached(EObject eObject)
	{
		// The check comes before the increment, so objects 1, 101, 201 and so on are logged,
		// showing the incremented count.
		if (attachNum++ % 100 == 0)
		{
			if (DEBUG_DLRLOAD)
			{
				System.out.println("Attached EObject #" + attachNum + ", " + getId(eObject, true)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002008I_ATTACHED_EOBJECT", 11, new String[] { Integer.toString(attachNum), getId(eObject,true) }); //$NON-NLS-1$
		}

		if (isAttachedDetachedHelperRequired())
			attachedHelper(eObject);

		// Objects the reader is loading from disk are not marked dirty; in a resource never loaded
		// from disk, every attachment marks.
		if (!dlrLoadedFromDisk || !getEObjectReader().isLoading(getId(eObject, true)))
		{
			if (!isModified)
				setModified(true);

			// Okay, add this to the modified Components list so that we can save it on a commit to disk.
			synchronized (dirtyContainers)
			{
				// The container is marked as well, so its list is rewritten with the new member.
				if (eObject.eContainer() != null)
					dirtyContainers.add((InternalEObject) eObject.eContainer());
				dirtyContainers.add((InternalEObject) eObject);
			}
		}
	}

	public void detached(EObject eObject)
	{
		if (isAttachedDetachedHelperRequired())
			detachedHelper(eObject);

		if (!getEObjectReader().isLoading(getId(eObject, true)))
		{
			if (!isModified())
				setModified(true);

			if (eObject.eContainer() != null && isLoaded)
			{
				synchronized (dirtyContainers)
				{
					dirtyContainers.add((InternalEObject) eObject.eContainer());
				}
			}
		}
	}

	public EList getContents()
	{
		return contents;
	}

	// Used to not have to reopen the channel every time.
	public long getFileLength() throws IOException
	{
		// -1 marks the cached length stale; intermediateSave resets it after writing.
		if (readOnlyFileLength == -1) 
			readOnlyFileLength = getWriteFileChannelProvider().getFileLength();
		return readOnlyFileLength;
	}

	/**
	 * Used by the writer
	 * 
	 * @param ePackage
	 * @param eClass
	 * @return the generated eClass ID for a given EClass 
	 */
	public int getEClassId(EPackage ePackage, EClass eClass)
	{
		EClassData eClassData = getEClassData(ePackage, eClass);
		return eClassData.id;
	}

	public EClassData getEClassData(EPackage ePackage, EClass eClass)
	{
		EClassData eClassData = eClassDataMap.get(eClass);

		if (eClassData == null)
		{
			EPackageData ePackageData = getEPackageData(ePackage);
			eClassData = new EClassData();
			eClassData.ePackageID = ePackageData.id;
			// Class IDs go out in order of first use within the package, not by classifier index.
			// The slot is filled below, so the next call gets the next free one.
			eClassData.id = ePackageData.allocateEClassID();
			eClassData.eClass = eClass;

			int featureCount = eClass.getFeatureCount();
			EStructuralFeatureData[] eStructuralFeaturesData = eClassData.eStructuralFeatureData = new EStructuralFeatureData[featureCount];
			for (int i = 0; i < featureCount; ++i)
			{
				EStructuralFeatureData eStructuralFeatureData = eStructuralFeaturesData[i] = new EStructuralFeatureData();
				EStructuralFeature.Internal eStructuralFeature = (EStructuralFeature.Internal) eClass.getEStructuralFeature(i);
				eStructuralFeatureData.name = eStructuralFeature.getName();

				// A container reference that does not resolve proxies is marked transient, just
				// like a truly transient feature.
				eStructuralFeatureData.isTransient = eStructuralFeature.isTransient()
				|| eStructuralFeature.isContainer() && 
				!eStructuralFeature.isResolveProxies();

				eStructuralFeatureData.kind = FeatureKind.get(eStructuralFeature, this);

				if (eStructuralFeature instanceof EAttribute)
				{
					EAttribute eAttribute = (EAttribute) eStructuralFeature;
					EDataType eDataType = eAttribute.getEAttributeType();
					eStructuralFeatureData.eDataType = eDataType;
					eStructuralFeatureData.eFactory = eDataType.getEPackage().getEFactoryInstance();
				}
			}

			ePackageData.eClassData[eClassData.id] = eClassData;
			eClassDataMap.put(eClass, eClassData);
			return eClassData;
		}

		return eClassData;
	}

	protected int getEPackageId(EPackage ePackage)
	{
		EPackageData ePackageData = getEPackageData(ePackage);
		return ePackageData.id;
	}

	protected EPackageData getEPackageData(EPackage ePackage)
	{
		EPackageData ePackageData = ePackageDataMap.get(ePackage);

		if (ePackageData == null)
		{
			ePackageData = new EPackageData();
			ePackageData.ePackage = ePackage;
			ePackageData.eClassData = new EClassData[ePackage.getEClassifiers().size()];

			for (int i = 0; i < ePackageData.eClassData.length; ++i)
			{
				ePackageData.eClassData[i] = null;
			}

			// The package ID is its index in ePackageDataList, which follows the order of first
			// use.
			ePackageData.id = ePackageDataList.size();
			ePackageDataList.add(ePackageData);
			ePackageDataMap.put(ePackage, ePackageData);
			return ePackageData;
		}

		return ePackageData;
	}

	protected EClassData getEClassData(EPackageData packageData, int classId)
	throws DemandLoadResourceException
	{
		if (packageData.eClassData.length<classId-1) {
			throw new DemandLoadResourceException(
					"Invalid // unknown class id " + classId //$NON-NLS-1$
					+ " for package id " + packageData.id); //$NON-NLS-1$
		}
		return packageData.eClassData[classId];
	}

	protected EPackageData getEPackageData(int packageId)
	throws DemandLoadResourceException
	{
		if (ePackageDataList.size()<packageId-1)
			throw new DemandLoadResourceException(
					"Invalid // unknown package id: " + packageId);  //$NON-NLS-1$
		return ePackageDataList.get(packageId);
	}

	protected synchronized long  findOffsetById(String id)
	{
		try
		{
			// -1 means not found, either because no directory area has been loaded or because the
			// lookup failed.
			if (directoryAreaReader == null)
				return -1;

			return directoryAreaReader.lookup(id);
		}
		catch (IOException e)
		{
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002002E_NO_OBJECT_BY_ID", 11, new String[] { id }); //$NON-NLS-1$
			return -1;
		}
	}

	// Named elements use their own ID; other objects get a generated ID
	// if autogen is set and none has been assigned yet.
	public String getId(EObject object, boolean autogen)
	{
		// Named elements keep their own ID and are never put in the generated-ID map.
		if (object instanceof CMNNamedElement) 
		{
			return ((CMNNamedElement) object).getId();
		} 

		// The map holds its keys weakly, so a generated ID is lost once its object is no longer
		// referenced elsewhere.
		String newId = eObjectsToGeneratedIdsMap.get(object);

		// With autogen false, an unnamed object without an ID gives null.
		if ((newId == null) && autogen)
		{
			newId = generateId();
			eObjectsToGeneratedIdsMap.put((InternalEObject) object, newId);
		}
		return newId;
	}

	protected void putId(EObject obj, String id)
	{
		if (!(obj instanceof CMNNamedElement))
			eObjectsToGeneratedIdsMap.put((InternalEObject) obj, id);
	}

	public List<String> getPagingListIdList(String id) throws IOException
	{
		long offset = findOffsetById(id);
		if (offset != -1)
			return this.readIdListAtOffset(offset);

		return new ArrayList<String>();
	}

	public List<String> readIdListAtOffset(long offset) throws IOException
	{
		// Reads go through the shared byte reader, so it stays locked for the whole record.
		synchronized (getEObjectReader().getDynamicLoadByteReader())
		{
			// The record layout is: list ID, element count, owning object ID, one more compressed
			// int that is skipped, then that many element IDs.
			InputStream is = getEObjectReader().getDynamicLoadByteReader().getObjectStream(dataAreaStart, offset);
			String id = getEObjectReader().getDynamicLoadByteReader().readString(is);

			int size = DemandLoadByteReader.readCompressedInt(is);
			ArrayList<String> list = new ArrayList<String>(size);
			getEObjectReader().getDynamicLoadByteReader().readString(is); // object id for owning object

			DemandLoadByteReader.readCompressedInt(is);

			for (int i = 0; i < size; i++)
			{
				id = getEObjectReader().getDynamicLoadByteReader().readString(is);
				list.add(id);
			}
			return list;
		}
	}

	public String generateId()
	{
		// Example: lastListId 7 gives "__7" and becomes 8. The counter is stored in the header, so
		// IDs keep rising across saves.
		return LIST_ID_STRING + Long.toString(lastListId++);
	}

	public ResourceSet getResourceSet()
	{
		return super.getResourceSet();
	}

	/**
	 * Set a specific field in a eobject to an accessible value 
	 * 
	 * @param eObject
	 * @param fieldName
	 * @param pagingList
	 */
	void overrideWithPagingList(EObject eObject, String fieldName,
			DemandLoadList pagingList) {
		Field field = getAccessibleField(eObject,fieldName);
		if(field!=null){
			try{
				field.set(eObject, pagingList);
			}catch(Throwable e ){
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002006E_UNABLE_TO_SET_PAGING_LIST", 11,  //$NON-NLS-1$
						new String[] { eObject.getClass().getName(), fieldName },e);
			}
		}
		else{
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002004E_NO_FIELD_FOR_PAGING_LIST", 11, //$NON-NLS-1$
					new String[] { eObject.getClass().getName(), fieldName });
			// A missing field throws here, while a failed set is only logged.
			throw new RuntimeException(
					"Unable to get accessible field for "+eObject.getClass().getName()+"."+fieldName); //$NON-NLS-1$ //$NON-NLS-2$

		}
	}

	protected Field getAccessibleField(EObject eObject, String fieldName) {

		Class clazz = eObject.getClass();
		String name = clazz.getName() + "." + fieldName; //$NON-NLS-1$

		// Results are cached by class and field name. Failed lookups are not cached and are tried
		// again.
		Field accessibleField = accessibleFieldMap.get(name);
		if (accessibleField == null)
		{
			try
			{
				// getField returns null when no class in the hierarchy declares the field. The
				// exception setAccessible then throws is logged below, and null is returned.
				accessibleField = getField(clazz, fieldName);
				accessibleField.setAccessible(true);
				accessibleFieldMap.put(name, accessibleField);
			}
			catch (Exception e)
			{
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002004E_NO_FIELD_FOR_PAGING_LIST", 11,  //$NON-NLS-1$
						new String[] { eObject.getClass().getName(), fieldName });
			}
		}
		return accessibleField;
	}
	/**
	 * Snooping function. Gets a declared field from the class or its
	 * superclasses using reflection.
	 */
	private Field getField(Class clazz, String fieldName)
	{
		Field field = null;
		while (field == null && clazz != null)
		{
			try
			{
				// Declared fields include private ones, so each superclass is searched in turn.
				field = clazz.getDeclaredField(fieldName);
			}
			catch (Exception e)
			{
				clazz = clazz.getSuperclass();
			}
		}

		return field;
	}

	/**
	 * Gets the EObjectReader, creating it if needed.
	 */
	public EObjectReader getEObjectReader()
	{
		if (eObjReader == null)
		{
			try
			{
				eObjReader = new EObjectReader(this, getDirectByteReader());
			}
			catch (IOException e)
			{
				DemandLoadResourcePlugin.getDefault().reportError(
						"Exception constructing EObjectReader",  //$NON-NLS-1$
						69, e);
			}
		}
		return eObjReader;
	}

	public void setIsLoaded(Boolean loaded)
	{
		super.setLoaded(loaded.booleanValue());
	}

	/**
	 * @see
	 * org.eclipse.emf.ecore.resource.impl.ResourceImpl#doUnload()
	 */
	protected void doUnload()
	{
		try
		{
			// Adapters are cleared first, while the ID map still holds the loaded objects; that
			// map is cleared further down.
			unloadAdapters();

			eObjectsToGeneratedIdsMap.clear();

			ePackageDataList.clear();
			ePackageDataMap.clear();
			eClassDataMap.clear();

			eObjReader = null;

			accessibleFieldMap.clear();

			if (getReadFileChannelProvider() != null)
			{
				getReadFileChannelProvider().dump();
				theReadFileChannelProvider = null;
			}
			clearWriteChannels();
			contents.clear();
			if (getResourceSet() != null)
				getResourceSet().getResources().remove(this);

			if(byteArrayOutputStreamPool!=null){
				byteArrayOutputStreamPool.clear();
			}

			thePagingDirectoryAreaBuffer = null;
			theDirectoryEntryByteBuffer = null;
			getIntrinsicIDToEObjectMap().clear();

			pagingByteWriter = null;
			pagingByteReader = null;

			// Clear the dirty containers list.
			dirtyContainers.clear();
		}
		catch (Exception e)
		{
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW002001E_FILECHANNELEXCEPTION_UNLOADING_RESOURCE", 15, e); //$NON-NLS-1$
		}
		// This runs even when cleanup fails partway.
		setLoaded(false);
	}


	protected void clearWriteChannels() throws IOException
	{
		if(theDirectWriteByteReader!=null){
			theDirectWriteByteReader.unloadCache();
			theDirectWriteByteReader.getInputChannelProvider().dump();
			theDirectWriteByteReader = null;
		}

		if(this.pagingDirectoryAreaMap!=null){
			pagingDirectoryAreaMap.clear();
			pagingDirectoryAreaMap = null;
		}

		if (getWriteFileChannelProvider() != null)
		{
			getWriteFileChannelProvider().dump();
			theWriteFileChannelProvider = null;
		}

		if (pagingFileChannelProvider != null)
		{
			pagingFileChannelProvider.dump();
			pagingFileChannelProvider = null;
		}

		if(existingDirectoryAreaFileChannelProvider!=null){
			existingDirectoryAreaFileChannelProvider.dump();
			existingDirectoryAreaFileChannelProvider = null;
		}

		if(thePagingDirectoryAreaFileChannelProvider!=null){
			thePagingDirectoryAreaFileChannelProvider.dump();
			thePagingDirectoryAreaFileChannelProvider = null;
		}
	}

	/**
	 * unload adapters, otherwise resource set may not be cleaned up
	 */
	private void unloadAdapters() {
		Collection loadedEObjectKeys = getIntrinsicIDToEObjectMap().keySet();
		Iterator<String> it = loadedEObjectKeys.iterator();

		while (it.hasNext())
		{
			Object obj = it.next();
			InternalEObject ieo = (InternalEObject) getIntrinsicIDToEObjectMap().get(obj);
			if (ieo != null && ieo.eAdapters() != null)
			{
				ieo.eAdapters().clear();
			}
		}
	}
	/**
	 * Lazily creates the channel provider used for writing the resource file.
	 */
	public FileChannelProvider getWriteFileChannelProvider() {

		if (theWriteFileChannelProvider == null)
		{
			theWriteFileChannelProvider =  new WriteChannelProvider(this);
		} 
		return theWriteFileChannelProvider;
	}


	public FileChannelProvider getReadFileChannelProvider() throws IOException {
		if (theReadFileChannelProvider == null )
		{
			theReadFileChannelProvider = new ReadChannelProvider(this); 
		} 
		return theReadFileChannelProvider;
	}


	public boolean usePagingDataLists(){
		return false;
	}

	public DemandLoadByteWriter getDirectWriteByteWriter() {
		if (directWriteByteWriter == null)
		{
			try
			{
				directWriteByteWriter = new DemandLoadByteWriter(getWriteFileChannelProvider(), this);
				// If construction fails, the error is only reported and null is returned.
				directWriteByteWriter.setSiblingReader(getDirectByteReader());
			}
			catch (IOException e)
			{
				DemandLoadResourcePlugin.getDefault().reportError(
						"IOException creating directWriteByteWriter",  //$NON-NLS-1$
						69, e);
			}
		}
		return directWriteByteWriter;
	}

	public DemandLoadByteReader getDirectByteReader() throws IOException
	{
		if (theDirectWriteByteReader == null)
		{
			theDirectWriteByteReader = new DemandLoadByteReader(getReadFileChannelProvider(), this);
		}
		return theDirectWriteByteReader;
	}

	public DemandLoadByteWriter getPagingByteWriter(){
		if(pagingByteWriter==null){
			try {
				// pagingFileChannelProvider must already be set by initPagingFile.
				pagingByteWriter = new DemandLoadByteWriter(pagingFileChannelProvider, this);
				pagingByteWriter.setSiblingReader(getPagingByteReader());
			} catch (IOException e) {
				DemandLoadResourcePlugin.getDefault().reportError(
						"Exception creating pagingByteWriter",  //$NON-NLS-1$
						69, e);
			}
		}
		return pagingByteWriter;
	}

	public DemandLoadByteReader getPagingByteReader(){
		return this.pagingByteReader = pagingByteReader != null? pagingByteReader : 
			new DemandLoadByteReader(pagingFileChannelProvider, this);
	}

	protected void setDataAreaCurrent(long newDataAreaCurrent){
		dataAreaCurrent = newDataAreaCurrent;
	}

	public long getDataAreaCurrent(){
		return dataAreaCurrent;
	}

	protected Boolean isFinalSave(Map options){
		//when NOT saved as intermediate, define as final
		Boolean finalSave = options!=null && options.get("intermediate_save")!=null?
				!((Boolean)options.get("intermediate_save")).booleanValue():true;

		// The save is final unless options map "intermediate_save" to true, as INTERMEDIATE_SAVE
		// does. A null map or a missing key counts as final.
		finalSave = finalSave != null ? finalSave.booleanValue() : false;
		return finalSave;
	}

	/**
	 * Called after the object has been attached (which is before any set commands are run)
	 * The eObject is added to the containers list in case a save is triggered
	 * 
	 * @param eObject
	 */
	public void markEObjectDirty(InternalEObject eObject) {
		// Just mark the element dirty; the containers list is cleared for every save
		synchronized(dirtyContainers){
			// isModified is updated only when the object is newly added.
			if(!dirtyContainers.contains(eObject)){ 
				dirtyContainers.add(eObject);
				if(!isModified)
					setModified(true);
			}
		}
	}



	/**
	 * Remove from the dirty objects list
	 * @param eObject
	 */
	public void clearFromDirty(InternalEObject eObject) {
		synchronized(dirtyContainers){
			if(dirtyContainers!=null)
				dirtyContainers.remove( eObject);
		}				
	}

	public boolean isDlrLoadedFromDisk(){
		return dlrLoadedFromDisk;
	}


	public ByteBuffer getTheDirectoryEntryByteBuffer()
	{
		// The buffer holds 32768 entries, which is 32768 × 64 = 2,097,152 bytes at the default
		// entry length.
		return theDirectoryEntryByteBuffer = theDirectoryEntryByteBuffer != null
				?
						theDirectoryEntryByteBuffer
						: ByteBuffer.allocate(32768*directoryEntryLength);
	}


	public DirectoryAreaBuffer getThePagingDirectoryAreaBuffer() throws IOException
	{      
		// intermediateSave locks on this buffer, and save() nulls it afterwards, so each save
		// creates a new one.
		if(thePagingDirectoryAreaBuffer!=null) return thePagingDirectoryAreaBuffer;

		if(thePagingDirectoryAreaFileChannelProvider ==null){
			thePagingDirectoryAreaFileChannelProvider =  getPagingDirectoryAreaFileChannelProvider();
		}

		// Write destination
		DemandLoadByteWriter dlbr = new DemandLoadByteWriter(thePagingDirectoryAreaFileChannelProvider, this);
		thePagingDirectoryAreaBuffer = new DirectoryAreaBuffer(dlbr,maxIdLength);

		return thePagingDirectoryAreaBuffer;
	}

	enum FeatureKind
	{
		EOBJECT_CONTAINER, EOBJECT_CONTAINER_PROXY_RESOLVING, EOBJECT, EOBJECT_PROXY_RESOLVING, EOBJECT_LIST, EOBJECT_LIST_PROXY_RESOLVING, EOBJECT_CONTAINMENT, EOBJECT_CONTAINMENT_PROXY_RESOLVING, EOBJECT_CONTAINMENT_LIST, EOBJECT_CONTAINMENT_LIST_PROXY_RESOLVING, BOOLEAN, BYTE, CHAR, DOUBLE, FLOAT, INT, LONG, SHORT, STRING, DATA, DATA_LIST, PAGING_DATA_LIST, FEATURE_MAP;

		public static FeatureKind get(
				EStructuralFeature eStructuralFeature, DemandLoadResource res)
		{
			// Containment is tested before container, and proxy resolution before multiplicity, so
			// each reference gets exactly one kind.
			if (eStructuralFeature instanceof EReference)
			{
				EReference eReference = (EReference) eStructuralFeature;

				if (eReference.isContainment())
				{
					if (eReference.isResolveProxies())
					{
						if (eReference.isMany()) 
						{
							return EOBJECT_CONTAINMENT_LIST_PROXY_RESOLVING;
						} 
						else 
						{
							return EOBJECT_CONTAINMENT_PROXY_RESOLVING;
						}
					}

					// containment, not resolving 
					if (eReference.isMany())
					{
						return EOBJECT_CONTAINMENT_LIST;
					}

					return EOBJECT_CONTAINMENT;
				}
				else if (eReference.isContainer())
				{
					if (eReference.isResolveProxies()) {
						return EOBJECT_CONTAINER_PROXY_RESOLVING;
					}
					return EOBJECT_CONTAINER;
				}
				else // not a container
				{
					if (eReference.isResolveProxies()) 
					{
						if (eReference.isMany())
						{
							return EOBJECT_LIST_PROXY_RESOLVING;
						}

						return EOBJECT_PROXY_RESOLVING; 
					} 
					else 
					{
						// neither resolving nor a container or containment
						if(eReference.isMany()){
							return EOBJECT_LIST; 
						}

						return EOBJECT; 
					}
				}
			} else {
				EAttribute eAttribute = (EAttribute) eStructuralFeature;
				EDataType eDataType = eAttribute.getEAttributeType();
				// TODO Double check that the identity comparison is OK to have here
				String instanceClassName = eDataType.getInstanceClassName();

				// Feature maps are caught before the many check, so a multi-valued feature map is
				// FEATURE_MAP, not DATA_LIST.
				if (instanceClassName == "org.eclipse.emf.ecore.util.FeatureMap$Entry")return FEATURE_MAP; //$NON-NLS-1$ 

				if (eAttribute.isMany())
				{
					// Paging data lists apply only to String, double and int lists, and only when
					// usePagingDataLists returns true; this class returns false.
					if (res.usePagingDataLists() && ( instanceClassName == "java.lang.String"  //$NON-NLS-1$
							|| instanceClassName == "double"  //$NON-NLS-1$
							|| instanceClassName == "int" //$NON-NLS-1$
					) ) 
					{ 
						return PAGING_DATA_LIST;
					}
					else
					{
						return DATA_LIST;
					}
				}

				// An attribute but not a list.
				if (instanceClassName == "java.lang.String") { //$NON-NLS-1$
					return STRING;
				} 
				else if (instanceClassName == "boolean") { //$NON-NLS-1$
					return BOOLEAN;
				} 
				else if (instanceClassName == "byte") { //$NON-NLS-1$
					return BYTE;
				} 
				else if (instanceClassName == "char") { //$NON-NLS-1$
					return CHAR;
				} 
				else if (instanceClassName == "double") { //$NON-NLS-1$
					return DOUBLE;
				} 
				else if (instanceClassName == "float") { //$NON-NLS-1$
					return FLOAT;
				} 
				else if (instanceClassName == "int") { //$NON-NLS-1$
					return INT;
				} 
				else if (instanceClassName == "long") { //$NON-NLS-1$
					return LONG;
				} 
				else if (instanceClassName == "short") { //$NON-NLS-1$
					return SHORT;
				} 
				else 
				{
					// Otherwise, this is presumed to be an object not of type
					// EObject, thus just some untyped (serializeable/ readable)
					// data. 
					return DATA; 
				}
			}
		}
	} 

	protected class EPackageData
	{
		public int id; // index into ePackageDataList
		public EPackage ePackage;
		public EClassData[] eClassData;

		/**
		 * @return the next available ID in the list, -1 if full
		 */
		public final int allocateEClassID()
		{
			// This returns the first empty slot, or -1 when every classifier slot is taken.
			int length = eClassData.length;

			for (int i = 0; i < length; ++i)
			{
				EClassData eClassData = this.eClassData[i];

				if (eClassData == null)
				{
					return i;
				}
			}

			return -1;
		}

		public final int countEClasses()
		{
			int count = 0;
			int length = eClassData.length;

			for (int i = 0; i < length; ++i)
			{
				EClassData eClassData = this.eClassData[i];

				if (eClassData != null)
				{
					++count;
				}
			}

			return count;
		}
	}

	protected class EClassData
	{
		public int ePackageID;
		public int id;
		public EClass eClass;
		public EFactory eFactory;
		public EStructuralFeatureData[] eStructuralFeatureData;
	}

	protected class EStructuralFeatureData
	{
		public String name;
		public boolean isTransient;
		public int featureID;
		public EStructuralFeature eStructuralFeature;
		public FeatureKind kind;
		public EFactory eFactory;
		public EDataType eDataType;
	}

	protected class SaveableEList
	{
		public String id;
		public Check check;
		public List list;

		public SaveableEList(String id, Check check, List list)
		{
			this.id = id;
			this.check = check;
			this.list = list;
		}
	} 

}
