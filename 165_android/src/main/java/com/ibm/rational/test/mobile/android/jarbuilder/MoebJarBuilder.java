/*
 * Builds a runnable jar that holds a main class, the classes reachable from it and the
 * .properties, .gif and .png files of every package it touches. buildJar first indexes the given
 * classpath entries, jars and directories, into a class-name-to-location map and a
 * package-to-resources map. It then walks depth first from the main class: each class is copied
 * into the jar through a stream that hands the finished bytecode to ASM with a DependencyRemapper
 * given that stream, and the names in the stream's dependency set are then added in turn. One set
 * of added names limits each class and resource to one entry and stops cycles.
 * collectBundleClasspath and getJVMClasspath supply classpath entries from OSGi bundles or the
 * running JVM, and the static entryFailed flag carries copy failures from addEntry back to
 * buildJar.
 */
package com.ibm.rational.test.mobile.android.jarbuilder;

import com.ibm.rational.test.mobile.android.buildchain.Activator;
import com.ibm.rational.test.mobile.android.internal.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.ManifestElement;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.commons.EmptyVisitor;
import org.objectweb.asm.commons.RemappingClassAdapter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Holds only static members. Every build goes through the shared entryFailed flag, so the flag
 * only describes the build that last reset it.
 */
public class MoebJarBuilder {
    
    /**
     * Boolean.getBoolean is true only when the system property with the fully qualified class name
     * plus ".debug" exists and equals "true", ignoring case. When set, addEntry prints each entry
     * name as it is written.
     */
    private static final boolean debug = Boolean.getBoolean( MoebJarBuilder.class.getName() + ".debug" );
    private static final boolean debugSeveralOccurences = false;
    
    /**
     * Set by addEntry when copying an entry throws, so that buildJar can discard the jar.
     */
    private static boolean entryFailed;
    
    /**
     * Some class names require to have extra classes to be added to the jar that are not identified having in deps of the class
     * Statically declare here those class names that require to force additional classes to be added
     */
    @SuppressWarnings({ "nls" })
    private static Map<String, Collection<String>> forcedDependencies = new Hashtable<String, Collection<String>>();
    static {
        // When LogFactory is added to the jar, these two class names join its dependency set in
        // the CollectingDependenciesInputStream constructor. They are then pulled in with their
        // own dependencies, like any other referenced class.
        forcedDependencies.put( "org.apache.commons.logging.LogFactory", 
                  Arrays.asList("org.apache.commons.logging.impl.LogFactoryImpl",
                                "org.apache.commons.logging.impl.SimpleLog") );
    }
    
    /**
     * Wraps a class file stream so that copying it into the jar also reads its bytecode. Every
     * byte passed through is buffered, and at end of stream the whole buffer is given to an ASM
     * ClassReader with a DependencyRemapper that receives this stream.
     */
    static class CollectingDependenciesInputStream extends InputStream {
        
        /**
         * The class file source. It is owned and closed by the caller, not by this wrapper.
         */
        private InputStream inputStream;
        /**
         * Package-visible rather than private, so it can be reached from outside this class
         * through the stream. The caller keeps the same Set instance and walks it after the copy.
         */
        Set<String> dependencies;
        /**
         * Holds every byte read so far, so that the complete class can be parsed once the end is
         * reached.
         */
        private ByteArrayOutputStream baos;
        
        /**
         * className must be the dotted name of the class being read, because it is the key looked
         * up in forcedDependencies.
         */
        public CollectingDependenciesInputStream(InputStream is, Set<String> dependencies, String className) {
            this.inputStream = is;
            this.dependencies = dependencies;
            Collection<String> forced = forcedDependencies.get(className);
            if (null!=forced)
                this.dependencies.addAll(forced);
            
            baos = new ByteArrayOutputStream();
        }
        
        /**
         * Only the single-byte read is overridden. InputStream's read(byte[]) is built on it, so
         * addEntry's buffered copy still passes every byte through here and reaches the parse at
         * end of stream.
         */
        @Override
        public int read() throws IOException {
            int read = inputStream.read();
            baos.write(read);
            // The parse must wait for -1 because ClassReader needs the complete class file.
            // addEntry therefore fills the dependency set before it returns, which is why callers
            // walk the set only afterwards.
            if (read==-1) {
                ClassReader cr = new ClassReader(baos.toByteArray());
                // EmptyVisitor discards the rewritten class; only the remapper's callbacks matter.
                cr.accept(new RemappingClassAdapter(new EmptyVisitor(), new DependencyRemapper(this)), ClassReader.EXPAND_FRAMES | ClassReader.SKIP_DEBUG);
            }
            return read;
        }
        
    }
    
    
    /**
     * For one package, maps each resource entry name to where it is stored: either a jar file, or
     * the root directory that the slash-separated name is relative to.
     */
    private static class PackageResources {
        
        private Map<String, File> resourceFiles = new Hashtable<String, File>();
        
        public PackageResources() {}
        
    }
    
    /**
     * Writes one entry by copying the stream until read returns 0 or less. The input stream is
     * left open for the caller. An IOException is logged and recorded in entryFailed, since the
     * entry may be incomplete. Writing the same entry name twice raises a ZipException,
     * which is logged this way.
     */
    @SuppressWarnings("nls")
    private static void addEntry(InputStream is, String entryName, long timestamp, ZipOutputStream zos) {
        
        try {
            ZipEntry ze = new ZipEntry(entryName);
            ze.setTime(timestamp);
            
            zos.putNextEntry(ze);
            byte[] data = new byte[8192];
            int len = 0;
            // The loop stops when read returns -1 at end of stream. Going through read(byte[])
            // here is what triggers the dependency parse when the stream is a
            // CollectingDependenciesInputStream.
            while ((len=is.read(data))>0) {
                zos.write(data, 0, len);
            }
            zos.closeEntry();
            
            if (debug) {
                System.out.println(entryName);
            }
        } catch (IOException ex) {
            entryFailed = true;
            Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
        }
        
    }
    
    /**
     * Case-insensitive suffix test. The length guard keeps substring from receiving a negative
     * index. For example, "a/B.CLASS" gives true and "cls" gives false.
     */
    private static boolean isClass(String fileName) {
        if (fileName.length()>=6) {
            if (fileName.substring(fileName.length()-6).equalsIgnoreCase(".class")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only these three extensions count as resources to carry along with a package. Any other
     * non-class file on the classpath is ignored.
     */
    private static boolean isResource(String fileName) {
        if (fileName.length()>=11) {
            if (fileName.substring(fileName.length()-11).equalsIgnoreCase(".properties")) {
                return true;
            }
        }
        if (fileName.length()>=4) {
            if (fileName.substring(fileName.length()-4).equalsIgnoreCase(".gif")) {
                return true;
            }
        }
        if (fileName.length()>=4) {
            if (fileName.substring(fileName.length()-4).equalsIgnoreCase(".png")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Expects a name that passed isClass. It cuts the six-character suffix and turns slashes into
     * dots, so "org/x/Y.class" becomes "org.x.Y". A bare directory file name "Y.class" becomes
     * "Y".
     */
    private static String getClassName(String fileName) {
        return fileName.substring(0, fileName.length()-6).replace('/', '.');
    }
    
    /**
     * Yields the dotted package, so "org.x.Y" gives "org.x". A class in the default package gives
     * the empty string.
     */
    private static String getPackage(String className) {
        int p = className.lastIndexOf('.');
        return p>=0 ? className.substring(0,p) : ""; //$NON-NLS-1$
    }
    
    /**
     * Uses the entry path, so "org/x/msg.properties" gives "org.x" and a top-level "a.gif" gives
     * "". This makes the key match what getPackage yields for classes of the same package.
     */
    private static String getPackageOfResource(String resourceName) {
        int p = resourceName.lastIndexOf('/');
        return p>=0 ? resourceName.substring(0,p).replace('/', '.') : ""; //$NON-NLS-1$
    }
    
    /**
     * Creates the package bucket on first use. A second location for the same resource name
     * replaces the first, because Hashtable.put overwrites.
     */
    private static void addPackageResources(String packageName, String resourceName, Map<String, PackageResources> map, File file) {
        PackageResources resources = map.get(packageName);
        if (resources==null) {
            resources = new PackageResources();
            map.put(packageName, resources);
        }
        resources.resourceFiles.put(resourceName, file);
    }
    
    /**
     * Records every class of the jar against this jar file, unless an earlier classpath entry
     * already supplied it, so the first occurrence in classpath order wins. Resources are recorded
     * under their full entry name with the jar as location. Open and read errors are logged, and
     * the jar is then left partly or wholly unindexed.
     */
    private static void buildClasspathFromJarFile(Map<String, File> classpathMap, Map<String, PackageResources> resourceMap, File file) {
        ZipFile f = null;
        try {
            f = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = f.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                String name = e.getName();
                if (isClass(name)) {
                    String className = getClassName(name);
                    File fClass = classpathMap.get(className);
                    if (fClass==null) {
                        classpathMap.put(className, file);
                    }
                } else if (isResource(name)) {
                    addPackageResources(getPackageOfResource(name), name, resourceMap, file);
                }
            }
        } catch (FileNotFoundException ex) {
            Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
        } catch (ZipException ex) {
            Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
        } catch (IOException ex) {
            Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
        } finally {
            if (f!=null) {
                try {
                    f.close();
                } catch (IOException ex) {
                    Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                }
            }
        }
    }
    
    /**
     * Recurses through a class directory. root stays the top directory and packageName is null at
     * the top level, so top-level names get no leading dot. Classes map to their own .class file,
     * which addClassWithClassDependencies later recognizes by its name. Resources map to root,
     * with a slash path relative to it.
     */
    private static void buildClasspathFromDirectory(Map<String, File> classpathMap, Map<String, PackageResources> resourceMap, File root, File file, String packageName) {
        File[] files = file.listFiles();
        for (File f : files) {
            String name = f.getName();
            if (f.isFile()) {
                if (isClass(name)) {
                    String className = packageName!=null ? packageName + '.' + getClassName(name) : getClassName(name);
                    File fClass = classpathMap.get(className);
                    if (fClass==null) {
                        classpathMap.put(className, f);
                    }
                } else if (isResource(name)) {
                    String packName = ""; //$NON-NLS-1$
                    if (null==packageName) {
                        // At the top level, file is root itself, so the resource's name relative
                        // to it is just its file name.
                        addPackageResources(packName, f.getName(), resourceMap, file);
                    } else {
                        // For example, root/org/x/msg.properties is stored under package "org.x"
                        // as "org/x/msg.properties" with location root. addBundlesInSamePackage
                        // later reopens it as new File(root, name).
                        addPackageResources(packageName, packageName.replace('.', '/') + '/' + f.getName(), resourceMap, root);
                    }
                }
            } else if (f.isDirectory()) {
                // A subdirectory extends the dotted package, so root/org/x gives "org" and then
                // "org.x".
                buildClasspathFromDirectory(classpathMap, resourceMap, root, f, packageName!=null ? packageName + '.' + f.getName() : f.getName());
            }
        }
    }
    
    /**
     * Entries are indexed in collection order, and that order decides which copy of a duplicated
     * class is used. Missing entries are reported on standard error and skipped instead of failing
     * the build.
     */
    @SuppressWarnings("nls")
    private static void buildClasspathMap(Collection<File> classpath, Map<String, File> classpathMap, Map<String, PackageResources> resourceMap) {
        Iterator<File> itFile = classpath.iterator();
        while (itFile.hasNext()) {
            File file = itFile.next();
            
            if (!file.exists()) {
                System.err.println("Classpath entry " + file.getAbsolutePath() + " doesn't exist");
            } else if (file.isFile()) {
                buildClasspathFromJarFile(classpathMap, resourceMap, file);
            } else if (file.isDirectory()) {
                buildClasspathFromDirectory(classpathMap, resourceMap, file, file, null);
            }
        }
    }
    
    
    /**
     * Copies every recorded resource of the package that is not yet in the jar. Resource names
     * contain slashes and class names contain dots, so both can share the alreadyAdded set.
     */
    private static void addBundlesInSamePackage(String packageName, ZipOutputStream zos, Map<String, PackageResources> classpathMap, Set<String> alreadyAdded) {
        PackageResources packageResources = classpathMap.get(packageName);
        if (packageResources!=null) {
            Iterator<String> itPackageResourceName = packageResources.resourceFiles.keySet().iterator();
            while (itPackageResourceName.hasNext()) {
                String resourceName = itPackageResourceName.next();
                if (!alreadyAdded.contains(resourceName)) {
                    File resourceFile = packageResources.resourceFiles.get(resourceName);
                    // The location decides how to read the resource: a directory is a root that
                    // the relative name is joined to, while a file is a jar that holds an entry
                    // with that name.
                    if (resourceFile.isDirectory()) {
                        FileInputStream fis = null;
                        try {
                            File f = new File(resourceFile, resourceName);
                            fis = new FileInputStream(f);
                            addEntry(fis, resourceName, f.lastModified(), zos);
                        } catch (FileNotFoundException ex) {
                            Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                        } finally {
                            if (null!=fis) {
                                try {
                                    fis.close();
                                } catch (IOException ex) {
                                    Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                                }
                            }
                        }
                    } else if (resourceFile.isFile()) {
                        ZipFile zipFile = null;
                        try {
                            zipFile = new ZipFile(resourceFile);
                            ZipEntry resourceEntry = zipFile.getEntry(resourceName);
                            addEntry(zipFile.getInputStream(resourceEntry), resourceName, resourceEntry.getTime(), zos);
                        } catch (ZipException ex) {
                            Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                        } catch (IOException ex) {
                            Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                        } finally {
                            if (null!=zipFile) {
                                try {
                                    zipFile.close();
                                } catch (IOException ex) {
                                    Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                                }
                            }
                        }
                    }
                    // The name is marked even when opening or copying failed. A later class in the
                    // same package therefore does not retry it, and a failed copy is left to
                    // entryFailed.
                    alreadyAdded.add(resourceName);
                }
            }
        }
    }
    
    /**
     * Each name goes through the same recursive add. Names already in alreadyAdded return at once,
     * so a name shared by many classes is written only once.
     */
    private static void addDependencies(Collection<String> dependencies, ZipOutputStream zos, Map<String, File> classpathMap, Map<String, PackageResources> resourceMap, Set<String> alreadyAdded) {
        Iterator<String> it = dependencies.iterator();
        while (it.hasNext()) {
            String dependencyClassName = it.next();
            addClassWithClassDependencies(dependencyClassName, zos, classpathMap, resourceMap, alreadyAdded);
        }
    }
    
    /**
     * Writes the class, then the resources of its package, then everything it references, depth
     * first. A name absent from the classpath index only produces a warning on standard error, and
     * the jar is built without it.
     */
    @SuppressWarnings("nls")
    private static void addClassWithClassDependencies(String className, ZipOutputStream zos, Map<String, File> classpathMap, Map<String, PackageResources> resourceMap, Set<String> alreadyAdded) {
        
        if (!alreadyAdded.contains(className)) {

            File fClass = classpathMap.get(className);
            if (fClass==null) {
                System.err.println("Class " + className + " cannot be found in classpath");
            } else {
                // Only directory-indexed classes point at a .class file. Any other location is a
                // jar that holds the class under its slash path.
                if (isClass(fClass.getName())) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(fClass);
                        Set<String> dependencies = new HashSet<String>();
                        // The entry name is rebuilt from the dotted name, so "org.x.Y" is written
                        // as "org/x/Y.class" with the file's modification time.
                        addEntry(new CollectingDependenciesInputStream(fis, dependencies, className), className.replace('.', '/')+".class", fClass.lastModified(), zos);
                        addBundlesInSamePackage(getPackage(className), zos, resourceMap, alreadyAdded);
                        // The class is marked before its dependencies are walked. A cycle such as
                        // A referencing B and B referencing A therefore ends when B reaches A.
                        alreadyAdded.add(className);
                        // This must follow addEntry, because the dependency set is only filled
                        // once the copy has read the class to its end.
                        addDependencies(dependencies, zos, classpathMap, resourceMap, alreadyAdded);
                    } catch (FileNotFoundException ex) {
                        Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                    } finally {
                        if (null!=fis) {
                            try {
                                fis.close();
                            } catch (IOException ex) {
                                Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                            }
                        }
                    }
                } else {
                    ZipFile zipFile  = null;
                    try {
                        zipFile = new ZipFile(fClass);
                        ZipEntry zipEntry = zipFile.getEntry(className.replace('.', '/')+".class");
                        Set<String> dependencies = new HashSet<String>();
                        // Here the entry keeps the name and time stored in the source jar.
                        addEntry(new CollectingDependenciesInputStream(zipFile.getInputStream(zipEntry), dependencies, className), zipEntry.getName(), zipEntry.getTime(), zos);
                        addBundlesInSamePackage(getPackage(className), zos, resourceMap, alreadyAdded);
                        alreadyAdded.add(className);
                        addDependencies(dependencies, zos, classpathMap, resourceMap, alreadyAdded);
                    } catch (ZipException ex) {
                        Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                    } catch (IOException ex) {
                        Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                    } finally {
                        if (null!=zipFile) {
                            try {
                                zipFile.close();
                            } catch (IOException ex) {
                                Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Turns each Bundle-ClassPath element into a file under the bundle location. A missing header
     * is treated as ".", which is the bundle root. When an existing directory has a bin child, the
     * bin child is used instead. For an element that does not exist, a bin directory next to it is
     * used if present, so a missing "lib/a.jar" falls back to "lib/bin".
     */
    private static void addBundleManifestClasspath(Bundle projBundle, IPath resolvedBundlePath, Collection<File> bundleClasspath) throws BundleException
    {
        String sBPath = projBundle.getHeaders().get("Bundle-ClassPath");
        if( sBPath == null )
        {
            sBPath = ".";
        }
        ManifestElement[] elt = ManifestElement.parseHeader("Bundle-ClassPath", sBPath);
        if (elt!=null) {
            for (int i=0; i<elt.length; i++) {
                IPath entryPath = resolvedBundlePath.append(elt[i].getValue());
                
                File entryFile = entryPath.toFile();
                if (entryFile.exists()) {
                    if (entryFile.isDirectory()) {
                        if (new File(entryFile, "bin").exists()) {
                            entryFile = new File(entryFile, "bin");
                        }
                    }
                    bundleClasspath.add(entryFile);
                } else {
                    File binFile = new File(entryFile.getParentFile(), "bin");
                    if (binFile.exists()) {
                        bundleClasspath.add(binFile);
                    }
                }
            }
        }
    }
    
    // Collects the classpath of the given bundle, its fragments and its required bundles,
    // visiting each bundle once. Returns the latest bundle modification time seen.
    @SuppressWarnings("nls")
    public static long collectBundleClasspath( Bundle projBundle,  
                                               Collection<File> classpath,
                                               Collection<Long> alreadyCollectedBundles,
                                               long outputLastModifiedDate)
    {
        // Bundles are tracked by id, so fragments and Require-Bundle cycles visit each bundle
        // once. A bundle seen before leaves the date unchanged.
        if (!alreadyCollectedBundles.contains(projBundle.getBundleId())) {
            alreadyCollectedBundles.add(projBundle.getBundleId());
            // Keeps the maximum over all visited bundles. buildJar uses this date to decide
            // whether an existing jar is outdated.
            if (projBundle.getLastModified()>outputLastModifiedDate) {
                outputLastModifiedDate = projBundle.getLastModified();
            }
            
            try {
                
                URL bundleUrl = projBundle.getEntry("/");
                // FileLocator resolves the bundle root URL into a file URL, so that its path can
                // be stripped down to a local path below.
                bundleUrl = FileLocator.toFileURL(FileLocator.resolve(bundleUrl));
                
                String fileAbsPath = bundleUrl.getPath();
                
                String fileStart = "file:";
                String jarStart = "jar:";
                
                // The prefixes are peeled in the order file, jar, file, jar to undo nested forms.
                // For example, a path "file:/x/b.jar!/" loses "file:" here and "!/" below, leaving
                // "/x/b.jar".
                if (fileAbsPath.startsWith( fileStart )) {
                    fileAbsPath  = fileAbsPath.substring( fileStart.length() );
                }
                if (fileAbsPath.startsWith( jarStart )) {
                    fileAbsPath  = fileAbsPath.substring( jarStart.length() );
                }
                if (fileAbsPath.startsWith( fileStart )) {
                    fileAbsPath  = fileAbsPath.substring( fileStart.length() );
                }
                if (fileAbsPath.startsWith( jarStart )) {
                    fileAbsPath  = fileAbsPath.substring( jarStart.length() );
                }
                
                String jarFileSuffix = "!/";
                
                if (fileAbsPath.endsWith( jarFileSuffix)) {
                    fileAbsPath = fileAbsPath.substring( 0, fileAbsPath.length() - jarFileSuffix.length());
                }

                IPath fileAbsPathPath = new Path(fileAbsPath);
                
                addBundleManifestClasspath(projBundle,  fileAbsPathPath, classpath);
                
                // Fragments add their own classpath to the host bundle, so they are collected with
                // the same running date.
                Bundle bundles[] = Platform.getFragments(projBundle);
                if( bundles != null )
                    for( Bundle bundle : bundles )
                    {
                        outputLastModifiedDate = collectBundleClasspath(bundle, classpath, alreadyCollectedBundles, outputLastModifiedDate);
                    }

                String requireBundleHeader = projBundle.getHeaders().get("Require-Bundle");
                if (requireBundleHeader!=null) {
                    // Each element value is a required bundle's symbolic name. Names that
                    // Platform.getBundle cannot find are skipped.
                    ManifestElement[] elt = ManifestElement.parseHeader("Require-Bundle", requireBundleHeader);
                    if (elt!=null) {
                        for (int i=0; i<elt.length; i++) {
                            Bundle requiredBundle = Platform.getBundle(elt[i].getValue());
                            if (requiredBundle!=null) {
                                outputLastModifiedDate = collectBundleClasspath(requiredBundle, classpath, alreadyCollectedBundles, outputLastModifiedDate);
                            }
                        }
                    }
                }

            } catch (IOException ex) {
                // A failure stops this bundle's collection but keeps whatever was already added,
                // and the date gathered so far is still returned.
                Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
            } catch (BundleException ex) {
                Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
            }
        }
        return outputLastModifiedDate;
    }

    
    @SuppressWarnings("nls")
    public static Collection<File> getJVMClasspath() {
        Collection<File> classpathEntries = new ArrayList<File>();
        RuntimeMXBean  runtimeMXBean = ManagementFactory.getRuntimeMXBean();
        // The runtime classpath is split on the platform path separator. An empty classpath string
        // still yields one empty entry, which getAbsoluteFile turns into the current directory.
        String jvmClasspath = runtimeMXBean.getClassPath(); // Add all entries of JVM runtime classpath
        String[] jvmCpEntries = jvmClasspath.split(File.pathSeparator);
        for( String entry : jvmCpEntries ) {
            classpathEntries.add( new File(entry).getAbsoluteFile() );
        }
        
        return classpathEntries;
    }
    
    
    /**
     * Rebuilds the jar only when it does not exist or is older than outdateTimestamp. Returns true
     * whenever a build was attempted, even if it failed, and false when the jar was already up to
     * date.
     */
    @SuppressWarnings("nls")
    public static boolean buildJar( String mainClassName, 
                                    File aAGEJarFile, 
                                    Collection<File> classpathEntries,
                                    String aBuildVersion,
                                    long outdateTimestamp ) {
        
        if (!aAGEJarFile.exists() || aAGEJarFile.lastModified()<outdateTimestamp) {
            
            // Both indexes are rebuilt on every build, from the classpath entries in the order
            // given.
            Map<String, File> classpathMap = new Hashtable<String, File>();
            Map<String, PackageResources> resourceMap = new Hashtable<String, PackageResources>();
            
            buildClasspathMap(classpathEntries, classpathMap, resourceMap);
            
            ZipFile zf = null;
            ZipOutputStream zos = null;
            try {
                
                // Reset before writing, because the flag is static and still holds the result of
                // any earlier build.
                entryFailed = false;
                // FileOutputStream replaces any existing content, so an outdated jar is
                // overwritten rather than appended to.
                zos = new ZipOutputStream(new FileOutputStream(aAGEJarFile));
                
                // A fresh set per build means nothing is considered already added from an earlier
                // call.
                addClassWithClassDependencies(mainClassName, zos, classpathMap, resourceMap, new HashSet<String>());
                
                // The manifest is written last, after the class closure, using "\n" line endings.
                // A main class "a.Main" gives a Main-Class line "Main-Class: a.Main" followed by
                // the build version and this plug-in's bundle version.
                StringBuilder manifestContentBuilder = new StringBuilder();
                manifestContentBuilder.append("Manifest-Version: 1.0\n");
                manifestContentBuilder.append("Main-Class: ");
                manifestContentBuilder.append(mainClassName);
                manifestContentBuilder.append("\n");
                manifestContentBuilder.append("Specification-Version: ");
                manifestContentBuilder.append(aBuildVersion);
                manifestContentBuilder.append(" (IBM Rational Test Workbench)\n");
                manifestContentBuilder.append("Created-By: ");
                manifestContentBuilder.append("com.ibm.rational.test.mobile.android.buildchain");
                manifestContentBuilder.append(" ");
                manifestContentBuilder.append(Activator.getDefault().getBundle().getVersion());
                manifestContentBuilder.append(" (IBM Rational Test Workbench)\n");
                addEntry(new ByteArrayInputStream(manifestContentBuilder.toString().getBytes("UTF-8")), "META-INF/MANIFEST.MF", System.currentTimeMillis(), zos);
                
            } catch (FileNotFoundException ex) {
                Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
            } catch (UnsupportedEncodingException ex) {
                Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
            } finally {
                if (null!=zf) {
                    try {
                        zf.close();
                    } catch (IOException ex) {
                        Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                    }
                }
                // Closing the ZipOutputStream writes the zip directory, so the jar is only
                // complete after this close.
                if (null!=zos) {
                    try {
                        zos.close();
                    } catch (IOException ex) {
                        Log.log( Log.CRRTWM1301E_UNEXPECTED_EXCEPTION, ex);
                    }
                }
                // Deleting the incomplete jar makes the next call see a missing file and build
                // again, instead of keeping a broken jar that looks current.
                if (entryFailed) {
                    aAGEJarFile.delete();
                }
            }
            
            return true;
        }
        return false; 
    }

}
