package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DLRExtendedEventListener;
import com.ibm.rational.test.lt.models.demandload.DLRExtendedEventListener2;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.precomputedtraversals.LoadTimeEObjectConsumerManager;
import com.ibm.rational.test.lt.models.demandload.precomputedtraversals.PrecomputedTraversalAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.util.FileUtil;

/**
 * This class extends the DemandLoadResource by adding in precomputed traversal
 * and file annotation support
 * 
 */
public class DemandLoadResourceExtendedImpl extends DemandLoadResourceImpl
        implements DemandLoadResourceExtended {

    private PrecomputedTraversalAdapter preComputedTraversalAdapter = null;

    private static final String TRAVERSAL_OFFSET_MAP_ID = "_traversalOffsetMap"; //$NON-NLS-1$

    /**
     * Only these class names may appear in a stored offset or annotation map: a HashMap with
     * String keys and String or Long values. Number is listed because Long's superclass descriptor
     * is resolved too.
     */
    private static final List<String> MAP_STREAM_CLASSES = Arrays.asList(
            "java.util.HashMap", "java.lang.String", "java.lang.Long", "java.lang.Number"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    /**
     * Any class outside MAP_STREAM_CLASSES fails with InvalidClassException before it is resolved,
     * so a stream holding other types never yields an object.
     */
    private static ObjectInputStream createMapInputStream(final ByteArrayInputStream is) throws IOException {
        return new ObjectInputStream(is) {
            protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!MAP_STREAM_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in map data"); //$NON-NLS-1$
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * The 4-byte prefix is decoded as the map's byte length. A negative value or one larger than
     * the whole file cannot be a real length, so it fails here before ByteBuffer.allocate is asked
     * for that size.
     */
    private static int readMapSize(final FileChannelProvider fc, final ByteBuffer size) throws IOException {
        int i = byteArrayToInt(size.array());
        if (i < 0 || i > fc.getFileChannel().size()) {
            throw new IOException("Invalid map size " + i); //$NON-NLS-1$
        }
        return i;
    }

    // Hold the traversal id and the offset in the dlr
    // of the starting offset for that traversal list.

    protected Map<String, String> preComputedTraversalOffsetMap = new HashMap<>();

    /**
     * Keyed by traversal ID. Lists created at load time carry a file offset; lists built in memory
     * start empty.
     */
    private Map<String, DemandLoadVirtualReferenceEListImpl> preComputedTraversalMap = new HashMap<>();

    /**
     * -1 means no traversal offset map was written because it was empty.
     */
    protected long precomputedTraversalMapOffset;

    long bytesReceived = 0;

    protected Map<String, Long> annotationDirectoryMap = new HashMap<>();

    /**
     * -1 means no annotation map was written because it was empty.
     */
    protected long annotationMapOffset;

    private File annotationDir = null;

    private FileChannelProvider annotationFileChannelProvider;

    protected List<DLRExtendedEventListener> eventListeners = Collections.synchronizedList(new ArrayList<DLRExtendedEventListener>());

    /**
     * Shared by every instance and emptied by the shutdown hook. Each entry is the "annotations"
     * folder; its parent temp folder is what gets deleted.
     */
    private static List<File> annotationDirectories = Collections.synchronizedList(new ArrayList<File>());

    /**
     * Providers of extracted annotation files that have not been dumped yet. Shared by every
     * instance.
     */
    private static List<FileChannelProvider> annotationFileChannelProviders = Collections.synchronizedList(new ArrayList<FileChannelProvider>());

    private static boolean shutdownHookRegistered = false;

    /**
     * Runs once at JVM exit. It dumps leftover providers first, so their files are deleted before
     * their directories. It walks backwards so removing entry i does not shift the unvisited ones.
     * Entries whose dump or delete fails simply stay in the lists.
     */
    private static Thread shutdownThread = new Thread() {
        public void run() {
            if (annotationFileChannelProviders == null) {
                return;
            }

            // Delete files that are out of the annotationFileChannelProviders
            // list
            for (int i = annotationFileChannelProviders.size() - 1; i >= 0; i--) {
                FileChannelProvider fcp = annotationFileChannelProviders.get(i);
                try {
                    if (fcp.dump()) {
                        annotationFileChannelProviders.remove(i);
                    }
                }
                catch (IOException e) {
                    PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(),
                                       "RPTW000005E_EXCEPTION_CLEANING_ANNOTATION_DIRS", 15, //$NON-NLS-1$
                                       e);
                }
            }

            // delete the directories
            for (int i = annotationDirectories.size() - 1; i >= 0; i--) {
                File annotationDir = annotationDirectories.get(i);
                // The parent is the unique temp folder made in getAnnotationDir, so the whole
                // tree, including cached annotation files, is removed.
                boolean deleted = FileUtil.deltree(annotationDir.getParentFile());
                if (deleted) {
                    annotationDirectories.remove(annotationDir);
                }
            }
        }
    };

    /**
     * The check and the flag share one class-wide lock, so the hook is added once per JVM.
     * Runtime.addShutdownHook rejects a thread that is already registered.
     */
    private void registerCleanupHook() {
        synchronized (DemandLoadResourceImpl.class) {
            if (!shutdownHookRegistered) {
                Runtime.getRuntime().addShutdownHook(shutdownThread);
                shutdownHookRegistered = true;
            }
        }
    }

    /**
     * Only the provider held in the field is dumped here. Providers it replaced stay in the static
     * list and are handled by the shutdown hook.
     */
    private void cleanupAnnotationDir() {
        // Delete the fileChannelProvider holding the annotations for this
        // resource -- might be null
        try {
            if (annotationFileChannelProvider != null
                && annotationFileChannelProvider.dump()) {
                annotationFileChannelProviders.remove(annotationFileChannelProvider);
            }
        }
        catch (IOException e) {
            PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(),
                               "RPTW000005E_EXCEPTION_CLEANING_ANNOTATION_DIRS", 15, //$NON-NLS-1$
                               e);
        }

        // delete the annotation directory
        if (annotationDir != null) {
            if (FileUtil.deltree(annotationDir.getParentFile())) {
                annotationDirectories.remove(annotationDir);
            }
            annotationDir = null;
        }
    }

    public DemandLoadResourceExtendedImpl() {
        super();
        // The adapter is attached at construction; load switches it off before reading.
        eAdapters().add(preComputedTraversalAdapter = new PrecomputedTraversalAdapter(
                                                                                      this));
    }

    public DemandLoadResourceExtendedImpl(final URI uri) {
        super(uri);
        eAdapters().add(preComputedTraversalAdapter = new PrecomputedTraversalAdapter(
                                                                                      this));
    }

    /**
     * super.load reads the metadata, which calls readMetadata and sets both offsets. Reading the
     * annotation map and the traversals must follow it, or they would see unset offsets.
     */
    public void load(final Map options) throws IOException {
        if (preComputedTraversalAdapter != null) {
            preComputedTraversalAdapter.setActive(false);
        }
        // This load will load the metadata which will contain
        // the annotation map offset
        super.load(options);
        readAnnotationMap();
        loadTraversals();
    }

    /**
     * Both helpers set annotationMapOffset and precomputedTraversalMapOffset, which
     * writeMetaDataToOutputStream records in the header.
     */
    public void saveExtendedDataAreaElements(final EObjectWriter writer)
                                                                           throws IOException {
        super.saveExtendedDataAreaElements(writer);
        saveAnnotationMap();
        saveTraversals(writer);
    }

    /**
     * Listener failures are logged and never stop the save. Events are 0 and 1 around a final
     * save, 2 and 3 around a non-final one.
     */
    public void save(final Map options) throws IOException {
        final boolean finalSave = isFinalSave(options);
        try {
            // notify listeners before saving:
            // 0 for a final save, 2 for a non-final save
            notifyListeners(finalSave ? 0
                                : 2,
                            null);
        }
        catch (final RuntimeException e) {
            PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(),
                               "RPTW000003E_EXCEPTION_PRE_SAVE_NOTIFY", 15, //$NON-NLS-1$
                               e);
            e.printStackTrace();
        }
        super.save(options);
        // after saving: 1 for a final save, 3 for a non-final save
        final int i = finalSave ? 1
                            : 3;
        try {
            notifyListeners(i, null);
        }
        catch (final RuntimeException e) {
            PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(),
                               "RPTW000004E_EXCEPTION_POST_SAVE_NOTIFY", 15, //$NON-NLS-1$
                               e);
            e.printStackTrace();
        }
    }

    /**
     * The read order must match writeMetaDataToOutputStream: annotation offset, then traversal
     * offset, 8 bytes each.
     */
    protected ByteArrayInputStream readMetadata() throws IOException {
        final ByteArrayInputStream is = super.readMetadata();
        annotationMapOffset = DemandLoadByteReader.readLong(is);
        precomputedTraversalMapOffset = DemandLoadByteReader.readLong(is);
        return is;
    }

    protected ByteArrayOutputStream writeMetaDataToOutputStream(final EObjectWriter writer)
                                                                                           throws IOException {
        final ByteArrayOutputStream os = super.writeMetaDataToOutputStream(writer);
        writer.getByteWriter().writeLong(annotationMapOffset, os);
        writer.getByteWriter().writeLong(precomputedTraversalMapOffset, os);
        return os;
    }

    /**
     * The list is created on first use. An object whose ID is already in the list is not added
     * again.
     */
    public void addEObjectToPreComputedTraversal(final String traversalID,
                                                 final EObject eObject) {
        DemandLoadVirtualReferenceEListImpl traversal = preComputedTraversalMap
                .get(traversalID);
        if (traversal == null) {
            preComputedTraversalMap
                    .put(traversalID,
                         traversal = new DemandLoadVirtualReferenceEListImpl(
                                 traversalID, this));
        }
        final String objectID = getId(eObject, true);
        if (!traversal.getIdList().contains(objectID)) {
            traversal.add(eObject);
        }
    }

    /**
     * The ID is appended without a duplicate check, unlike addEObjectToPreComputedTraversal.
     */
    public void addEObjectIDToPreComputedTraversal(final String traversalID,
                                                   final String eObjectID) {
        DemandLoadVirtualReferenceEListImpl traversal = preComputedTraversalMap
                .get(traversalID);
        if (traversal == null) {
            preComputedTraversalMap
                    .put(traversalID,
                         traversal = new DemandLoadVirtualReferenceEListImpl(
                                 traversalID, this));
        }
        traversal.getIdList().add(eObjectID);
    }

    private void loadTraversals() throws IOException {
        loadTraversalOffsetMap();
        // loop over offsetMap, grab offset, create
        // DemandLoadVirtualReferenceEListImpl
        Iterator keyIt = preComputedTraversalOffsetMap.keySet().iterator();
        String listID;
        long offset;
        while (keyIt.hasNext()) {
            listID = (String)keyIt.next();
            // Offsets are stored as decimal Strings relative to dataAreaStart. A list saved at
            // position 1200 with dataAreaStart 1000 is stored as "200".
            offset = new Long(preComputedTraversalOffsetMap
                    .get(listID)).longValue();
            final DemandLoadVirtualReferenceEListImpl list = new DemandLoadVirtualReferenceEListImpl(
                    listID, offset, this);
            preComputedTraversalMap.put(listID, list);
        }
    }

    // reads the traversalmapoffset from the metadata, deserializes the map
    // containing
    // the traversalID and its associated offset and sets the
    // preComputedTraversalOffsetMap equal to the map
    private void loadTraversalOffsetMap() throws IOException {
        // The precomputedtraversalMapOffset is read from the metaData
        if (precomputedTraversalMapOffset != -1) {
            FileChannelProvider fc = getReadFileChannelProvider();
            fc.position(precomputedTraversalMapOffset);
            // allocate a 4 byte buffer for the integer
            ByteBuffer size = ByteBuffer.allocate(4);
            // Reads the 4-byte length prefix that INT_4BYTE_PADDING reserved when the map was
            // saved.
            fc.read(size);
            int i = readMapSize(fc, size);
            // allocate enough space for the map
            ByteBuffer da = ByteBuffer.allocate(i);
            fc.read(da);
            final ByteArrayInputStream is = new ByteArrayInputStream(da.array());
            final ObjectInputStream ois = createMapInputStream(is);
            try {
                // The cast is unchecked. The stored map holds String IDs mapped to String offsets.
                preComputedTraversalOffsetMap = (Map)ois.readObject();
            }
            catch (final ClassNotFoundException e) {
                final IOException ex = new IOException();
                ex.initCause(e);
                throw ex;
            }
        }
    }

    // serializes the preComputedOffsetMap to the dlr
    private void saveTraversalOffsetMap() throws IOException {
        // If the map is empty, we don't have to add it to the dlr at all. In
        // this case, the offset will default
        // to -1
        if (!preComputedTraversalOffsetMap.isEmpty()) {
            // create the output stream
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            // pad the outputstream with 4 bytes to encode the map size
            os.write(DemandLoadResourceImpl.INT_4BYTE_PADDING);
            final ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(preComputedTraversalOffsetMap);
            // write the map to the demandloadresource
            precomputedTraversalMapOffset = getWriteFileChannelProvider().position();
            writeOutputStream(os, TRAVERSAL_OFFSET_MAP_ID, false);
        }
        else {
            precomputedTraversalMapOffset = -1;
        }
    }

    /**
     * A list that fails to save is logged and skipped; its old offset entry, if any, is kept. The
     * offset map is still written afterwards.
     */
    protected void saveTraversals(final EObjectWriter writer) {
        final Iterator<DemandLoadVirtualReferenceEListImpl> traverseIt = preComputedTraversalMap
                .values().iterator();
        while (traverseIt.hasNext()) {
            final DemandLoadVirtualReferenceEListImpl traversal = traverseIt.next();
            // delegate writing each list to normal list saving method
            try {
                // Captured before saveList so the recorded offset is the list's first byte.
                final long traversalPos = getWriteFileChannelProvider().position();
                saveList(writer, new SaveableEList(null, Check.REFERENCE,
                        traversal), false);
                preComputedTraversalOffsetMap.put(traversal.getId(), Long
                        .toString(traversalPos - dataAreaStart));
            }
            catch (final IOException e) {
                PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(),
                                   "RPTW000001E_IOEXCEPTION_SAVING_TRAVERSALS", //$NON-NLS-1$
                                   15, e);
            }
        }

        try {
            saveTraversalOffsetMap();
        }
        catch (final IOException e) {
            PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(),
                               "RPTW0001E_IOEXCEPTION_SAVING_TRAVERSALS", //$NON-NLS-1$
                               15, e);
        }
    }

    /**
     * Returns a pre-computed traversal list based on id
     */
    public EList getPreComputedTraversal(final String traversalID) {
        return preComputedTraversalMap.get(traversalID);
    }

    /**
     * 2 long offsets for preComputedTraversalOffset & annotationMap increase
     * the size of the header by 16 bytes
     */
    protected long calculateDataAreaStart() {
        final long start = super.calculateDataAreaStart();
        // 16 = two 8-byte longs, annotationMapOffset and precomputedTraversalMapOffset.
        return start + 16;
    }

    @Override
    protected void doUnload() {
        // Detaching the adapter and clearing listeners stops this unloaded resource from reacting
        // to later events.
        super.doUnload();
        preComputedTraversalMap.clear();
        cleanupAnnotationDir();
        if (preComputedTraversalAdapter != null) {
            preComputedTraversalAdapter.setTarget(null);
        }
        preComputedTraversalAdapter = null;
        eventListeners.clear();
        LoadTimeEObjectConsumerManager
                .release(this);
    }

    /**
     * If the annotation offset is not -1 we deserialize an annotationMap and
     * load it in
     */
    private void readAnnotationMap() throws IOException {
        // Values in this map are Long offsets into the data area, keyed by annotation ID.
        if (annotationMapOffset != -1) {
            FileChannelProvider fc = getReadFileChannelProvider();
            fc.position(annotationMapOffset);
            // allocate a 4 byte buffer for the integer
            ByteBuffer size = ByteBuffer.allocate(4);
            fc.read(size);

            int i = readMapSize(fc, size);
            // allocate enough space for the map
            ByteBuffer da = ByteBuffer.allocate(i);
            fc.read(da);

            final ByteArrayInputStream is = new ByteArrayInputStream(da.array());
            final ObjectInputStream ois = createMapInputStream(is);
            try {
                annotationDirectoryMap = (Map)ois.readObject();
            }
            catch (final ClassNotFoundException e) {
                final IOException ex = new IOException();
                ex.initCause(e);
                throw ex;
            }
        }
    }

    /**
     * If the annotationMap is empty we don't persist it; we simply mark the
     * offset at -1 signalling an empty Map
     */
    private void saveAnnotationMap() throws IOException {
        if (!annotationDirectoryMap.isEmpty()) {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            // pad the outputstream with 4 bytes to encode the map size
            os.write(DemandLoadResourceImpl.INT_4BYTE_PADDING);
            final ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(annotationDirectoryMap);
            // write the map to output stream
            long pos = writeOutputStream(os, null, false);
            annotationMapOffset = pos;
        }
        else {
            annotationMapOffset = -1;
        }
    }

    /**
     * Returns a URI to a file that contains the bytes of the DATA_AREA
     * associated with the passed CMNAnnotation.
     * 
     * @param annotationElement
     *            the CMNAnnotation whose data needs to be converted to a File
     * @return a URI to a file containing the annotation data.
     */
    public URI getFileAnnotation(final CMNAnnotation annotationElement)
                                                                       throws IOException {
        // Look at URI of annotationElement, retrieve unique ID
        String uri = annotationElement.getURI();
        String annotationID = queryURItoAnnotationID(URI.createURI(uri));
        // use ID and annotationDirectoryMap to get offset
        Long offset = annotationDirectoryMap.get(annotationID);
        // If offset != null, go retrieve from dlr.
        if (offset != null) {
            File annotationDir = getAnnotationDir();

            // create the sub-directories in the annotation directory using the
            // first section of the annotationID as the sub-dir name.
            String elementSudir = annotationID.substring(0, annotationID
                    .indexOf('/'));
            File annotationSubdir = new File(annotationDir, elementSudir);
            annotationSubdir.mkdir();
            File annotation = new File(annotationDir, annotationID);

            // Check if it has already been cached. If so, skip ahead.
            URI targetURI = URI.createFileURI(annotation.getAbsolutePath());
            if (!annotation.exists()) {
                // Layout at the offset: an 8-byte length, then the file bytes. For offset 500 the
                // length is read at 500 and content starts at 508, both relative to dataAreaStart.
                final long fileSize = getEObjectReader()
                        .getDynamicLoadByteReader().readLongFromDataArea(
                                                                         dataAreaStart,
                                                                         offset
                                                                                 .longValue());
                transferFileFromDataArea(annotation, fileSize, offset.longValue()
                                                               + 8);
            }
            return targetURI;
        }
        else {
            return null;
        }
    }

    /**
     * The provider deletes its file on dump. It is also registered statically so the shutdown hook
     * removes it if nothing dumps it sooner.
     */
    private void transferFileFromDataArea(final File targetFile, long fileSize, long offset)
                                                                                       throws IOException {
        // create a temporary file channel provider that caches the file
        annotationFileChannelProvider = new FileChannelProvider() {
            public File createFile() throws IOException {
                return targetFile;
            }

            public boolean deleteAtDump() {
                return true;
            }

            public long getStartingOffset() {
                return 0;
            }
        };
        annotationFileChannelProviders.add(annotationFileChannelProvider);

        // Create the writer for the annotation DLR file
        DemandLoadByteWriter destWriter = new DemandLoadByteWriter(annotationFileChannelProvider, this);

        // Reader over this resource's file
        DemandLoadByteReader sourceReader = getDirectByteReader();
        // Converts the data-area-relative offset into an absolute file position.
        long startPos = offset + dataAreaStart;

        try {
            destWriter.appendPartialFileContents(sourceReader, fileSize, startPos);
        }
        finally {
            // Closing the channel releases the handle; the cached file stays on disk until the
            // provider is dumped.
            destWriter.getFileChannelProvider().getFileChannel().close();
        }
    }

    /**
     * createTempFile, then delete, then mkdir reserves a unique name and turns it into a folder.
     * "annotations" sits one level below, so cleanup can delete the whole parent. Synchronized so
     * concurrent callers share one folder.
     */
    public synchronized File getAnnotationDir() throws IOException {
        if (annotationDir != null) {
            return annotationDir;
        }

        final File systemTempDir = FileUtil.getTempDir();
        final File temp = File.createTempFile("DLR.TestModel.AnnotationDir", "",
                                              systemTempDir);
        if (!temp.delete()) {
            throw new IOException("Unable to create new annotation Dir "
                                  + temp.getAbsolutePath());
        }
        if (!temp.mkdir()) {
            throw new IOException("Unable to create new annotation Dir "
                                  + temp.getAbsolutePath());
        }
        annotationDir = new File(temp, "annotations");
        if (!annotationDir.mkdir()) {
            throw new IOException("Unable to create new annotation Dir "
                                  + annotationDir.getAbsolutePath());
        }

        annotationDirectories.add(annotationDir);
        return annotationDir;
    }

    /**
     * Inverse of annotationIDtoQueryURI: "annotationID=/c1/a.txt" gives "c1/a.txt". A URI without
     * a query yields an empty ID.
     */
    private String queryURItoAnnotationID(URI uri) {
        String annotationID = "";
        if (uri.hasQuery()) {
            // parse out query section
            String query = uri.query();
            // parse out the 'annotationID=/' portion
            annotationID = query.replaceFirst("annotationID=/", "");
        }
        return annotationID;
    }

    /**
     * Will return true if the passed CMNAnnotation has been converted to a File
     * 
     * @param annotationElement
     *            the CMNAnnotation whose URI will be compared.
     * @return true if the annotation data is stored in the dlr.
     */
    public boolean isFileAnnotation(final CMNAnnotation annotationElement) {
        // Look at URI of annotationElement, retrieve unique ID
        String uri = annotationElement.getURI();
        String annotationID = queryURItoAnnotationID(URI.createURI(uri));
        // use ID and annotationDirectoryMap to get offset
        Long offset = annotationDirectoryMap.get(annotationID);
        if (offset != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Given a URI to a file, the DAT section of the annotationElement will be
     * set to the bytes of the File.
     * 
     * @param fileUri
     *            the File whose bytes will be set as the DAT section.
     * @param annotationElement
     *            the CMNAnnotation element that will receive the new DAT
     *            section.
     */
    public void putFileAnnotation(final URI fileUri,
                                  final CMNAnnotation annotationElement)
                                                                        throws IOException {
        EObject container = annotationElement.eContainer();
        markEObjectDirty((InternalEObject)container);
        markEObjectDirty((InternalEObject)annotationElement);
        if (container != null) {
            DemandLoadByteReader sourceReader = new DemandLoadByteReader(new FileChannelProvider() {
                public File createFile() throws IOException {
                    return new File(fileUri.toFileString());
                }

                public boolean deleteAtDump() {
                    return false;
                }

                public long getStartingOffset() {
                    return 0;
                }
            }, this);

            // create the annotation ID as concatenation of containingPartID and
            // filename
            String containerID = getId(container, true);
            String annotationID = containerID + '/'
                                  + sourceReader.getInputChannelProvider().getFileName();
            // The paging file must exist before getPagingByteWriter writes into it.
            initPagingFile();
            if (DEBUG_WRITEPAGING) System.out.println("Paging annotation: "
                                                      + fileUri.toFileString());
            // notify user via RPTW000002I that the annotation is being paged
            PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(),
                               "RPTW000002I_PAGING_ANNOTATION", 11, //$NON-NLS-1$
                               new String[]{fileUri.toString()});
            // move the DAT area into the annotationDirMap
            try {
            long annotationPos = getPagingByteWriter().mergeFileToFile(sourceReader,
                                                                       getDataAreaCurrent()
                                                                               - dataAreaStart);
            annotationDirectoryMap.put(annotationID, new Long(annotationPos));

            // Set the URI of the annotationElement to point to the annotation
            // in the dlr

            // create uri containing annotationID
            annotationElement.setURI(annotationIDtoQueryURI(annotationID)
                    .toString());
            }
            finally {
                // deleteAtDump returns false, so dumping releases the source without deleting the
                // user's file.
                sourceReader.getInputChannelProvider().dump();
            }
        }
        else {
            throw new IOException("Annotation file does not exist "
                                  + fileUri.toFileString());
        }
    }

    private URI annotationIDtoQueryURI(String annotationID) {
        String queryString = "annotationID=/" + annotationID;
        // Builds a query-only URI such as "?annotationID=/c1/a.txt".
        URI theURI = URI.createHierarchicalURI(null, null, null, queryString,
                                               null);
        return theURI;
    }

    /**
     * Currently does nothing; the annotation stays in the
     * annotationDirectoryMap.
     */
    public void removeFileAnnotation(CMNAnnotation annotationElement)
                                                                     throws IOException {
    }

    /**
     * Every initialized resource ensures the JVM-wide cleanup hook is registered.
     */
    protected void init() {
        super.init();
        registerCleanupHook();
    }

    /**
     * Does nothing in this resource.
     */
    public void adaptProxyListForPostSaveDirtyManagement(Integer featureId,
                                                         InternalEObject containingObject) {
    }

    private void reportProgress() {
    }

    /**
     * Notifies every registered listener of the event; listeners implementing
     * DLRExtendedEventListener2 also receive the event data.
     */
    public void notifyListeners(int eventID, Object data) {
        // Iterating over a snapshot lets listeners register or remove themselves during
        // notification without a ConcurrentModificationException.
        DLRExtendedEventListener[] listeners = eventListeners
                .toArray(new DLRExtendedEventListener[0]);
        for (int i = 0; i < listeners.length; i++) {
            DLRExtendedEventListener dlrListener = listeners[i];
            if (dlrListener instanceof DLRExtendedEventListener2) {
                ((DLRExtendedEventListener2)dlrListener).notify(eventID, data, this);
            }
            else {
                dlrListener.notify(eventID, this);
            }
        }
    }

    public void registerListener(DLRExtendedEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeListener(DLRExtendedEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Synchronized with incrementProgress so the long is read and updated atomically.
     */
    public synchronized long getProgress() {
        return bytesReceived;
    }

    public synchronized void incrementProgress(long amt) {
        bytesReceived += amt;
    }
}
