package com.ibm.rational.test.lt.server.fs.resources;

import com.ibm.rational.test.lt.server.fs.model.EntryType;
import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.model.TransferCache;
import com.ibm.rational.test.lt.server.fs.model.TransferContainer;
import com.ibm.rational.test.lt.server.fs.model.TransferEntry;
import com.ibm.rational.test.lt.server.fs.resources.impl.AbstractResourceBase;
import com.ibm.rational.test.lt.server.fs.resources.impl.URIEntity;
import com.ibm.rational.test.lt.server.fs.resources.impl.URIEntityResource;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;

/**
 * Provides a simple implementation of as provider that can create more providers and
 * resources along with a simple provider that loads its contents from a local source
 * (e.g., a virtual directory in the file system).
 * 
 * 
 */
public class LocalManifestProvider extends AbstractResourceBase implements
        IResourceProvider {

    /**
     * Drops the first path element such as to pass a shortened path to the next level...
     * 
     * @param parts
     * @return
     */
    public static String[] chomp(String[] parts) {
        // parts must hold at least one element, because an empty array gives a negative size here.
        // For example ["a","b","c"] becomes ["b","c"], and ["a"] becomes [].
        String[] sub = new String[parts.length - 1];
        System.arraycopy(parts, 1, sub, 0, parts.length - 1);
        return sub;
    }

    /**
     * Breaks the <b>entire</b> tree under the base root path and mounts each file/dir as
     * a new local manifest provider/file resource.
     * 
     * @param realFsDir
     * @throws IOException
     */
    public void mountFileSystem(File realFsDir) throws IOException {
        try {
            // realFsDir must be a readable directory, because listFiles returns null otherwise.
            // Entries that are neither files nor directories are skipped.
            for (File f : realFsDir.listFiles()) {
                if (f.isDirectory()) {
                    // The subdirectory is registered before the recursion, so its files land in
                    // the child's container and not in this one.
                    LocalManifestProvider subDir = addDirectory(f.getName());
                    subDir.mountFileSystem(f);
                } else if (f.isFile()) {
                    addFileResource(f, f.getName());
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IOException(e);
        }
    }

    /* Call to get the xml factory objects we need */
    private ObjectFactory fsFactory = new ObjectFactory();

    /* the root container object we're contructing */
    private TransferContainer fsContainer = fsFactory.createTransferContainer();

    /* the base of all transfers (must end with /) and end properly */
    private String virtualBase;

    public TransferContainer getContainer() {
        return fsContainer;
    }

    public LocalManifestProvider(String virtualBase) {
        // Backslashes are rejected and a trailing "/" is added, so "/TOP" becomes "/TOP/". Every
        // remoteURI below is built by plain concatenation onto this value.
        if (virtualBase.contains("\\")) {
            throw new IllegalArgumentException("virtualBase=" + virtualBase
                    + " must use internet style // separators.");
        }
        if (!virtualBase.endsWith("/")) {
            virtualBase += "/";
        }
        this.virtualBase = virtualBase;
        // The container's virtual name is set only after the trailing "/" has been added.
        fsContainer.setVirtualName(virtualBase);
    }

    /**
     * Adds a local file as an entity in this container
     */
    public void addFileResource(File localFile, String nameInContainer) {
        try {
            // LocalBinding wraps the file's URI in a URIEntityResource; that resource is what
            // supplies the ETag below.
            LocalBinding binding = new LocalBinding(localFile, nameInContainer);
            /* setup the entry so we can use it later */
            binding.entry = fsFactory.createTransferEntry();
            // The size is read once, when the file is added, and is not refreshed if the file
            // changes later.
            binding.entry.setSize(localFile.length());
            // Only the name is URL-encoded. For example "/TOP/" + "my file.txt" gives
            // "/TOP/my+file.txt", because URLEncoder turns a space into "+".
            binding.entry.setRemoteURI(virtualBase
                    + URLEncoder.encode(nameInContainer, "UTF-8"));
            // Cache info stays null unless the entity reports an ETag.
            binding.entry.setCache(null);
            binding.entry.setEntryType(EntryType.ENTITY.toString());
            binding.entry.setName(binding.nameInContainer);

            /* if the resource has a tag, include it */
            TransferCache cachInfo = fsFactory.createTransferCache();
            // A resource without a tag simply leaves the entry with no cache info.
            String eTag = binding.resource.getEntityRef().getETag();
            if (eTag != null) {
                cachInfo.setCacheScheme("ETag");
                cachInfo.setCacheValue(eTag);
                binding.entry.setCache(cachInfo);
            }

            /* add it in */
            fsContainer.getEntries().add(binding.entry);
            // Bindings are keyed by the raw, unencoded name. A repeated name replaces the binding
            // in the map, but the entries list still gains another entry.
            localBindings.put(binding.nameInContainer, binding);
        } catch (UnsupportedEncodingException e) {
            // Failures are rethrown unchecked, so this method declares no exceptions.
            throw new RuntimeException(e); /* should never happen utf8 */
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Add a resource as an entity in this container
     */
    @Override
    public void addResource(IResource rsc, String nameInContainer) throws IOException {
        try {
            // The binding's URI comes from the resource's local URI. If that URI cannot be parsed,
            // the failure surfaces as an IOException.
            ResourceBinding binding = new ResourceBinding(new URI(rsc.getEntityRef()
                    .getLocalURI()), nameInContainer, rsc);
            /* setup the entry so we can use it later */
            binding.entry = fsFactory.createTransferEntry();
            // The size of an arbitrary resource is not known here, so -1 is recorded.
            binding.entry.setSize(-1L);
            binding.entry.setRemoteURI(virtualBase
                    + URLEncoder.encode(nameInContainer, "UTF-8"));
            binding.entry.setCache(null);
            binding.entry.setEntryType(EntryType.ENTITY.toString());
            binding.entry.setName(binding.nameInContainer);

            /* add it in */
            fsContainer.getEntries().add(binding.entry);
            localBindings.put(binding.nameInContainer, binding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e); /* should never happen utf8 */
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Add a resource provider as a directory and return the provider
     */
    public IResourceProvider addResourceProvider(IResourceProvider provider,
            String nameInContainer) {
        try {
            // The provider's own base URI becomes the binding URI, and the provider object itself
            // is shared, not copied.
            ResourceBinding binding = new ResourceBinding(provider.getProviderBase(),
                    nameInContainer, provider);
            /* setup the entry so we can use it later */
            binding.entry = fsFactory.createTransferEntry();
            binding.entry.setSize(-1L);
            binding.entry.setRemoteURI(virtualBase
                    + URLEncoder.encode(nameInContainer, "UTF-8"));
            binding.entry.setCache(null);
            // DIRECTORY marks the entry as a container in the manifest, although its content is
            // served by the external provider.
            binding.entry.setEntryType(EntryType.DIRECTORY.toString());
            binding.entry.setName(binding.nameInContainer);

            /* add it in and return the provider */
            fsContainer.getEntries().add(binding.entry);
            localBindings.put(binding.nameInContainer, binding);
            return provider;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Add a sub directory and return it
     */
    public LocalManifestProvider addDirectory(String nameInContainer) {
        try {
            /* setup the entry so we can use it later */
            LocalManifestProvider subDir = new LocalManifestProvider(virtualBase
                    + URLEncoder.encode(nameInContainer, "UTF-8"));

            // The binding parses subDir's virtual base as a URI, which is where URISyntaxException
            // can come from.
            LocalDirectoryBinding binding = new LocalDirectoryBinding(subDir,
                    nameInContainer);
            binding.entry = fsFactory.createTransferEntry();
            binding.entry.setSize(-1L);
            binding.entry.setRemoteURI(virtualBase
                    + URLEncoder.encode(nameInContainer, "UTF-8"));
            binding.entry.setCache(null);
            binding.entry.setEntryType(EntryType.DIRECTORY.toString());
            binding.entry.setName(binding.nameInContainer);

            /* add it in and return the sub directory (and bind it) */
            fsContainer.getEntries().add(binding.entry);
            localBindings.put(binding.nameInContainer, binding);
            return subDir;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e); /* should never happen */
        } catch (URISyntaxException e) {
            throw new RuntimeException(e); /* should really never happen */
        }
    }

    /**
     * Facades the linkto directory (current assumes static) as a new mirrored resource
     * also called nameInContainer - returns this virtual directory. Note: this does not
     * maintain the same {@link LocalManifestProvider} object. Instead, it sets up a
     * facade that recreates the links in the new class. Deleting a watched LMP object
     * will break the links - caveat emptor.
     * 
     * @param nameInContainer
     * @param linkTo
     * @return the new mirrored directory.
     * @throws IOException
     *             if there's something wrong about the linked in object (cannot be
     *             facaded, unefficiently created, etc)
     */
    public LocalManifestProvider addMirroredDirectory(String nameInContainer,
            LocalManifestProvider linkTo) throws IOException {
        // The mirror is a fresh subdirectory filled from linkTo's bindings as they stand now;
        // anything added to linkTo later does not appear in the mirror.
        LocalManifestProvider mirrorDir = addDirectory(nameInContainer);

        // HashMap iteration order is unspecified, so mirrored entries may come out in a different
        // order than the original ones.
        Iterator<ResourceBinding> bindingsIter = linkTo.localBindings.values().iterator();
        while (bindingsIter.hasNext()) {
            ResourceBinding binding = bindingsIter.next();
            // The provider check runs first, so a local directory is recursed into only when its
            // resource reports itself as a provider. Other providers are shared by reference, not
            // copied.
            if (binding.resource.isImplementorOf(RESOUCE_PROVIDER)) {
                if (binding instanceof LocalDirectoryBinding) {
                    LocalDirectoryBinding dirBinding = (LocalDirectoryBinding) binding;
                    mirrorDir.addMirroredDirectory(dirBinding.nameInContainer,
                            dirBinding.directory);
                } else {
                    mirrorDir.addResourceProvider((IResourceProvider) binding.resource,
                            binding.nameInContainer);
                }
            } else if (binding instanceof LocalBinding) {
                // Local files are added again, so their size and ETag are re-read at mirroring
                // time.
                mirrorDir.addFileResource(((LocalBinding) binding).localFile,
                        binding.nameInContainer);
            } else {
                // Other resources are added again through addResource, so their size becomes -1 in
                // the mirror.
                mirrorDir.addResource(binding.resource, binding.nameInContainer);
            }
        }
        return mirrorDir;
    }

    class ResourceBinding {

        /* the uri that points to the underlying data resouce */
        URI uri;

        /* the name in the container as requested by the server user */
        String nameInContainer;

        /*
         * the entry that describes this in the fsContainer (related to uri and
         * nameInContainer)
         */
        TransferEntry entry;

        /* the underlying resource object from which data/provider/updatables can be from */
        IResource resource;

        ResourceBinding(URI uri, String nameInContainer) {
            // With a null URI, the resource is null as well.
            this(uri, nameInContainer, uri != null ? new URIEntityResource(new URIEntity(
                    uri)) : null);
        }

        ResourceBinding(URI uri, String nameInContainer, IResource resource) {
            this.uri = uri;
            this.nameInContainer = nameInContainer;
            this.resource = resource;
        }

        @Override
        public String toString() {
            return nameInContainer + " -> " + (uri != null ? uri.toString() : "null");
        }

    }

    /** The binding to a local file (use URI to store the file address) */
    class LocalBinding extends ResourceBinding {

        /* the local file that is bound to establish this entry (NON-LINKED) */
        File localFile;

        LocalBinding(File localFile, String nameInContainer) {
            super(localFile != null ? localFile.toURI() : null, nameInContainer);
            this.localFile = localFile;
        }

    }

    /** The binding to a local sub directory (use URI to store the virtual base) */
    class LocalDirectoryBinding extends ResourceBinding {

        LocalManifestProvider directory;

        LocalDirectoryBinding(LocalManifestProvider subDir, String nameInContainer)
                throws URISyntaxException {
            // virtualBase is already encoded and ends with "/", which is what makes it usable as a
            // URI here.
            super(new URI(subDir.virtualBase), nameInContainer, subDir);
            directory = subDir;
        }
    }

    /**
     * Keyed by the raw nameInContainer; getResource looks up parts[0] against this key without
     * decoding it.
     */
    protected HashMap<String, ResourceBinding> localBindings = new HashMap<String, ResourceBinding>();

    @Override
    public IURIEntity getEntityRef() {
        // The manifest is built once per call, capturing the container as it is at this moment.
        // Every getHttpEntity call on the returned reference hands back this same object.
        final HttpEntity httpEntity = JAXBUtil.createHttpEntity(ObjectFactory.class,
                fsFactory.createTransferManifest(fsContainer));
        IURIEntity manifestAsEntity = new IURIEntity() {

            @Override
            public void writeOut(HttpEntity networkEntity, long offset) throws IOException {
                // Write attempts throw an unchecked exception, not an IOException.
                throw new RuntimeException("Read only mode");
            }

            @Override
            public void writeOut(HttpEntity networkEntity) throws IOException {
                throw new RuntimeException("Read only mode");
            }

            @Override
            public void setLocalURI(String local) {
                throw new RuntimeException("Read only mode");
            }

            @Override
            public String getLocalURI() {
                return null;
            }

            @Override
            public HttpEntity getHttpEntity(long offset, long maxChunk)
                    throws IOException {
                // Ranged reads are not offered for the manifest; only the whole entity can be
                // read.
                throw new RuntimeException("Not supported");
            }

            @Override
            public HttpEntity getHttpEntity() throws IOException {
                return httpEntity;
            }

            @Override
            public String getETag() {
                return null; /* never e-tagged */
            }
        };
        return manifestAsEntity;
    }

    @Override
    public IResource getResource(String[] parts) throws IOException {
        IResource resource = null;
        // An empty path resolves to this provider, so its manifest is what gets served.
        if (parts.length == 0) {
            resource = this;
        } else {
            ResourceBinding binding = null;
            // Only the lookup is done under the lock; the rest of the resolution runs outside it.
            synchronized (localBindings) {
                binding = localBindings.get(parts[0]);
            }
            // With no binding for the first element, the result is null.
            if (binding != null) {
                // Providers resolve the rest of the path themselves. A leaf is returned even if
                // path elements remain, so ["f.txt","x"] yields f.txt.
                if (binding.resource.isImplementorOf(RESOUCE_PROVIDER)) {
                    IResourceProvider resourceProvider = binding.resource
                            .getProxy(IResourceProvider.class);
                    resource = resourceProvider.getResource(chomp(parts));
                } else {
                    resource = binding.resource;
                }
            }
        }
        return resource;
    }

    @Override
    public URI getProviderBase() {
        URI uri;
        try {
            // virtualBase always ends with "/", so this URI can serve as a base for relative
            // names.
            uri = new URI(virtualBase);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e); /* hopefully this never happens */
        }
        return uri;
    }

}
