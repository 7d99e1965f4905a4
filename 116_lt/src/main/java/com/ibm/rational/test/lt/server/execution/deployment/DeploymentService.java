/*
 * Keeps an in-memory tree of resource providers, rooted in one lazily built DiscoveryService, and
 * serves it through the upload servlet base under /deployment/. Entries reach the tree in three
 * ways. The static initializer registers liaison listeners that publish or remove schedule
 * deployments from file mappings and attach per-agent upload directories. mountDeploymentZip
 * mounts an unzipped directory tree, and getRootProvider seeds the upload area with a runTmp
 * directory. Lookups go through DiscoveryService.getResource, which dispatches on the first path
 * segment, and openUrlStream uses it to read /deployment/... URIs directly.
 */
package com.ibm.rational.test.lt.server.execution.deployment;

import com.ibm.rational.test.lt.core.execution.ILiaison;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.core.utils.NextgenEncodeUtil;
import com.ibm.rational.test.lt.server.fileservices.manifest.AbstractUploadServlet;
import com.ibm.rational.test.lt.server.fs.resources.IResource;
import com.ibm.rational.test.lt.server.fs.resources.IResourceProvider;
import com.ibm.rational.test.lt.server.fs.resources.IURIEntity;
import com.ibm.rational.test.lt.server.fs.resources.LocalManifestProvider;
import com.ibm.rational.test.lt.server.fs.resources.UpdatableResourceAcceptor;
import com.ibm.rational.test.lt.server.fs.resources.impl.AbstractResourceBase;
import com.ibm.rational.test.lt.server.fs.resources.impl.URIEntity;
import com.ibm.rational.test.lt.server.fs.resources.impl.URIEntityResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * A {@link AbstractUploadServlet} which serves the following endpoints:
 * 
 * /deployment/upload/* - per-agent upload areas
 * 
 * /deployment/upload/runTmp/* - maps to a temporary directory
 * 
 * /deployment/_id_/* - published deployments. This is all ephemeral, with no
 * persistence.
 */
public class DeploymentService extends AbstractUploadServlet {

	public static final String DEPLOYMENT_DISCOVERY_FILE = "discovery.xml";
	public static final String BOOTSTRAP_JAR = "deployBoot.jar";

	/**
	 * Prefix for every provider base built here and for openUrlStream's routing check; bases are
	 * made by plain concatenation, e.g. '/deployment/' + 'upload/', so the leading and trailing
	 * slashes matter.
	 */
	protected static String resourceBase = "/deployment/";

	/**
	 * The single shared root, created on first use by getRootProvider.
	 */
	private static DiscoveryService rootProvider = null;

	private static final long serialVersionUID = 1134384226519773127L;

	static {
		// Runs once when the class is loaded, so these listeners exist only after something first
		// touches DeploymentService.
		NextgenLiaison.INSTANCE.registerService(new ILiaison.IRptPublishListener() {

			// method 0 publishes, method 1 removes the publication
			@Override
			public void publishRequest(int method, String id, HashMap<String, String> urlMappings) throws IOException {
				if (method == 0) {
					String schName = NextgenEncodeUtil.utf16_To_urlUtf8(id);
					LocalManifestProvider publishRoot = new LocalManifestProvider(resourceBase + schName + "/");
					LocalManifestProvider deployDir = publishRoot.addDirectory("deployment");
					for (Iterator<String> iter = urlMappings.keySet().iterator(); iter.hasNext();) {
						String localPart = iter.next();
						String dynamicPart = urlMappings.get(localPart);
						int lastHack = dynamicPart.lastIndexOf("/deployment/");
						String deploymentName = dynamicPart.substring(lastHack + "/deployment/".length());
						File backingFile = new File(localPart);
						deployDir.addFileResource(backingFile, deploymentName);
					}
					// The schedule's tree is filled before registration; registering a name that
					// is already present replaces the earlier provider.
					DiscoveryService theRoot = getRootProvider();
					synchronized (theRoot) {
						theRoot.registerProvider(schName, publishRoot);
					}
				} else if (method == 1) {
					// Setting the rptPublishNoDelete system property to any value keeps
					// publications when removal is requested.
					if (System.getProperty("rptPublishNoDelete") == null) {
						DiscoveryService theRoot = getRootProvider();
						synchronized (theRoot) {
							theRoot.deRegisterProvider(id);
						}
					}
				} else {
					throw new IOException("Method not supported");
				}
			}

			@Override
			public void publishRequest(int method, String id, ArrayList<HashMap<String, String>> urlMappingsList) throws IOException {
				// Same as the single-map variant, except that every map in the list adds its files
				// to the same deployment directory, in list order.
				if (method == 0) {
					String schName = NextgenEncodeUtil.utf16_To_urlUtf8(id);
					LocalManifestProvider publishRoot = new LocalManifestProvider(resourceBase + schName + "/");
					LocalManifestProvider deployDir = publishRoot.addDirectory("deployment");
					Iterator<HashMap<String, String>> listIter = urlMappingsList.iterator();
					while (listIter.hasNext()) {
						HashMap<String, String> urlMappings = listIter.next();
						for (Iterator<String> iter = urlMappings.keySet().iterator(); iter.hasNext();) {
							String localPart = iter.next();
							String dynamicPart = urlMappings.get(localPart);
							int lastHack = dynamicPart.lastIndexOf("/deployment/");
							String deploymentName = dynamicPart.substring(lastHack + "/deployment/".length());
							File backingFile = new File(localPart);
							deployDir.addFileResource(backingFile, deploymentName);
						}
					}
					DiscoveryService theRoot = getRootProvider();
					synchronized (theRoot) {
						theRoot.registerProvider(schName, publishRoot);
					}
				} else if (method == 1) {
					if (System.getProperty("rptPublishNoDelete") == null) {
						DiscoveryService theRoot = getRootProvider();
						synchronized (theRoot) {
							theRoot.deRegisterProvider(id);
						}
					}
				} else {
					throw new IOException("Method not supported");
				}
			}

		});

		NextgenLiaison.INSTANCE.registerService(new ILiaison.IRptUploadListener() {
			@Override
			public void publishUploadArea(int method, File directoryArea, String executionId, String agentId) throws IOException {
				// Only method 0 is acted on; other values are ignored without error, unlike
				// publishRequest.
				if (method == 0) {
					DiscoveryService theRoot = getRootProvider();
					synchronized (theRoot) {
						// Uses the 'upload' provider registered by getRootProvider; each agent
						// gets its own acceptor at /deployment/upload/<agentId>/, backed by
						// directoryArea.
						IResourceProvider uploadRoot = theRoot.findProvider("upload");
						UpdatableResourceAcceptor uploadAcceptor = new UpdatableResourceAcceptor(resourceBase + "upload/" + agentId + "/", directoryArea);
						uploadRoot.addResource(uploadAcceptor, agentId);
					}
				}
			}
		});
	}

	static File createTempDirectoryDeletedOnExit() throws IOException {
		File tmp = File.createTempFile("rpt.upload.runTmp.", ".dir");
		File tmpDir = tmp.getParentFile();
		tmp.delete();
		File dir = new File(tmpDir, tmp.getName());
		dir.mkdir();
		dir.deleteOnExit();
		return dir;
	}

	/**
	 * Synchronized on the class, so concurrent first calls build only one root. The first call
	 * registers 'upload' and, under it, a 'runTmp' acceptor; I/O failures are rethrown unchecked.
	 */
	static synchronized DiscoveryService getRootProvider() {
		if (rootProvider == null) {
			rootProvider = new DiscoveryService();
			IResourceProvider uploadRoot = new LocalManifestProvider(resourceBase + "upload/");
			rootProvider.registerProvider("upload", uploadRoot);
			File directoryArea = null;
			try {
				directoryArea = createTempDirectoryDeletedOnExit();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			directoryArea.deleteOnExit();
			// Uploads land in this runTmp subfolder of the temp directory and are served at
			// /deployment/upload/runTmp/.
			File runTmpDirectoryArea = new File(directoryArea, "runTmp");
			runTmpDirectoryArea.mkdirs();
			UpdatableResourceAcceptor uploadRunTmpAcceptor = new UpdatableResourceAcceptor(resourceBase + "upload/runTmp/",
					runTmpDirectoryArea);
			try {
				uploadRoot.addResource(uploadRunTmpAcceptor, "runTmp");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return rootProvider;
	}

	@Override
	public IResourceProvider getResourceProvider() {
		// This null check only skips a call; getRootProvider decides creation under the class
		// lock.
		if (rootProvider == null) {
			rootProvider = getRootProvider();
		}
		return rootProvider;
	}

	@Override
	public String getProviderBase() {
		return resourceBase;
	}

	/**
	 * Root of the resource tree: it maps first path segments, such as schedule names and 'upload',
	 * to providers. Its map methods lock this instance, the same lock the listeners take around
	 * registration.
	 */
	static class DiscoveryService extends AbstractResourceBase implements IResourceProvider {

		private HashMap<String, IResourceProvider> scheduleRunToDeployment = new HashMap<String, IResourceProvider>();

		@Override
		public IResource getResource(String[] name) throws IOException {
			Object o = null;
			// Dispatch on the first segment. discovery.xml gives null, and deployBoot.jar is
			// served from the bundle's /bootstrap folder. Any other name selects a registered
			// provider, which receives the result of chomp on the array; an unknown name gives
			// null. An empty array returns the root itself.
			if (name.length > 0) {
				if (name[0].compareTo(DEPLOYMENT_DISCOVERY_FILE) != 0) {
					if (name[0].compareTo(BOOTSTRAP_JAR) == 0) {
						Bundle bundle = Platform.getBundle("com.ibm.rational.test.lt.server.execution");
						URL url = bundle.getEntry("/bootstrap/" + BOOTSTRAP_JAR);
						try {
							o = new URIEntityResource(new URIEntity(url.toURI()));
						} catch (URISyntaxException e) {
							throw new IOException(e);
						}
					} else {
						IResourceProvider provider = findProvider(name[0]);
						if (provider != null) {
							o = provider.getResource(LocalManifestProvider.chomp(name));
						}
					}
				}
			} else {
				o = this;
			}
			return (IResource) o;
		}

		public synchronized IResourceProvider findProvider(String name) {
			return scheduleRunToDeployment.get(name);
		}

		public synchronized void registerProvider(String name, IResourceProvider provider) {
			scheduleRunToDeployment.put(name, provider);
		};

		public synchronized void deRegisterProvider(String name) {
			scheduleRunToDeployment.remove(name);
		}

		/**
		 * Adding a resource straight to the root has no effect; children are attached only through
		 * registerProvider.
		 */
		@Override
		public void addResource(IResource rsc, String nameInContainer) throws IOException {
		}

		@Override
		public URI getProviderBase() {
			URI uri = null;
			try {
				uri = new URI(resourceBase);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			return uri;
		}

		@Override
		public IURIEntity getEntityRef() throws IOException {
			return null;
		}
	}

	/**
	 * Installs a zipfile's content as a published deployment.
	 * 
	 * @param schNamePureJava
	 *            unique name
	 * @param unzipTmpDir
	 *            directory of the unzipping
	 */
	void mountDeploymentZip(String schNamePureJava, File unzipTmpDir) throws IOException {
		// The name is converted with utf16_To_urlUtf8, as the publish listener does, giving the
		// layout /deployment/<name>/deployment/... for the mounted files.
		String schName = NextgenEncodeUtil.utf16_To_urlUtf8(schNamePureJava);
		LocalManifestProvider publishRoot = new LocalManifestProvider(resourceBase + schName + "/");
		getRootProvider().registerProvider(schName, publishRoot);
		LocalManifestProvider deployRoot = publishRoot.addDirectory("deployment");
		for (File subFile : unzipTmpDir.listFiles()) {
			doMountDeploymentZip(subFile, deployRoot);
		}
	}

	/**
	 * Recursion mirrors the directory tree: each subdirectory becomes a LocalManifestProvider
	 * whose base is the parent's base plus the directory name and '/'. The cast needs a
	 * LocalManifestProvider, which deployRoot and every provider created here are. Entries that
	 * are neither file nor directory are skipped.
	 */
	private void doMountDeploymentZip(File file, IResourceProvider provider) throws IOException {
		if (file.isDirectory()) {
			provider.getProviderBase();
			String directoryName = file.getName();
			LocalManifestProvider dirResouce = new LocalManifestProvider(provider.getProviderBase().toString() + directoryName + "/");
			((LocalManifestProvider) provider).addResourceProvider(dirResouce, directoryName);
			for (File subFile : file.listFiles()) {
				doMountDeploymentZip(subFile, dirResouce);
			}
		} else if (file.isFile()) {
			URIEntity fileEntity = new URIEntity(file.toURI());
			URIEntityResource entityResource = new URIEntityResource(fileEntity);
			provider.addResource(entityResource, file.getName());
		}
	}

	/**
	 * Opens a stream to the given URI. A relative URI whose path begins with
	 * /deployment is resolved through the deployment resource provider; any
	 * other URI is opened with the same semantics as URL.openStream.
	 * 
	 * @param uri
	 *            the uri to open a stream to
	 * @return an {@link InputStream} for the resource object pointed to by the
	 *         URI. A <code>null</code> result means no deployment resource
	 *         exists for the URI
	 * @throws IOException
	 *             if the URI cannot be resolved to a resource
	 */
	protected InputStream openUrlStream(URI uri) throws IOException {
		// if the URI isn't absolute and its path begins with /deployment,
		// it refers to a resource of this service
		if (!uri.isAbsolute() && uri.getPath().startsWith("/deployment")) {
			// Example: '/deployment/s1/deployment/a.zip' finds '/deployment/' at 0, leaves
			// 's1/deployment/a.zip' and splits into ['s1','deployment','a.zip']. A path of just
			// '/deployment/' yields [''], not an empty array, and '/deployment' without a slash
			// throws.
			String resourceBase = DeploymentService.this.getProviderBase();
			int pos = uri.getPath().indexOf(resourceBase);
			if (pos == -1) {
				throw new IOException("Invalid servlet routing <" + uri.toString() + "><" + resourceBase + ">");
			}
			String relativeToService = uri.getPath().substring(pos + resourceBase.length());
			String[] resourceParts = relativeToService.split("/");
			IResource rsc = DeploymentService.getRootProvider().getResource(resourceParts);
			if (rsc == null) {
				return null;
			}
			return rsc.getEntityRef().getHttpEntity().getContent();
		} else {
			// Absolute URIs are opened as URLs; URI.toURL throws IllegalArgumentException for a
			// relative URI that does not start with /deployment.
			return uri.toURL().openStream();
		}
	}

}
