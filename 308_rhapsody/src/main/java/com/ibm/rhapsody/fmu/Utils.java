/*
 * Helpers for exporting blocks as FMUs through a modeling API: they rewrite a component's
 * comma-separated path fields (libraries, additional sources, standard headers, include path),
 * locate the block, package, component, configuration or stereotype to work on, zip files into an
 * FMU archive laid out by file type and CPU, follow port-to-port links down nested parts, and read
 * or write properties and tags. Path edits follow one route: the accessor's getter, a split by
 * toPaths, a normalizing set operation, a comma join, then the accessor's setter. The
 * active-component helpers share state through two properties: stampActiveComponent records the
 * active component and configuration, and removeActiveComponent reads them back to restore that
 * selection before deleting.
 */
package com.ibm.rhapsody.fmu;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPComponent;
import com.torlavex.rhapsody.core.IRPConfiguration;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPType;
import com.torlavex.rhapsody.core.RhapsodyRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Utils {

	/**
	 * Paths are always written back joined by commas, though toPaths accepts runs of commas and
	 * semicolons, so a field "a;b" becomes "a,b" after any set operation.
	 */
	private static final String SRC_SEPARATOR = ",";
	private static final String SRC_SEPARATORS_REGEXP = "[,;]+";
	/**
	 * Name of the tag on a configuration whose instance values point at the block that
	 * configuration exports; setupFMUConfig takes the same tag from the stereotype.
	 */
	private static final String FMU_REF_TAG_NAME = "Class";
	
	/**
	 * Identity normalizer, so paths compare as exact strings; the three-argument
	 * mergeComponentPaths uses it.
	 */
	public static PathNormalizer nullPathNormalizer = new NullPathNormalizer();
	/**
	 * Each accessor binds one path field of a component to a get/set pair, letting the union,
	 * intersection and difference helpers work on any of the four fields with one body of code.
	 */
	public static final ComponentPathAccessor librariesAccessor = new ComponentPathAccessor() {
		public void setPath(IRPComponent component, String path) {
			component.setLibraries(path);
		}

		public String getPath(IRPComponent component) {
			return component.getLibraries();
		}			
	};
	public static final ComponentPathAccessor additionalSourcesAccessor = new ComponentPathAccessor() {
		public void setPath(IRPComponent component, String path) {
			component.setAdditionalSources(path);
		}

		public String getPath(IRPComponent component) {
			return component.getAdditionalSources();
		}			
	};
	public static final ComponentPathAccessor standardHeadersAccessor = new ComponentPathAccessor() {
		public void setPath(IRPComponent component, String path) {
			component.setStandardHeaders(path);
		}

		public String getPath(IRPComponent component) {
			return component.getStandardHeaders();
		}			
	};
	public static final ComponentPathAccessor includePathAccessor = new ComponentPathAccessor() {
		public void setPath(IRPComponent component, String path) {
			component.setIncludePath(path);
		}

		public String getPath(IRPComponent component) {
			return component.getIncludePath();
		}			
	};

	/*
	 * 	Joins the items in the source collection using the specified separator.
	 */
	public static String join(Collection<String> source, String separator) {
        // The separator goes before every item except the first, so [a, b, c] with "," gives
        // "a,b,c" and an empty collection gives an empty string.
        StringBuilder sb = new StringBuilder();
        String sep = "";
        for(String s: source) {
            sb.append(sep).append(s);
            sep = separator;
        }
        return sb.toString();
	}
	
	/*
	 * 	Selects items in the source collection that match the regular expression.
	 */
	public static Collection<String> regexFilter(Collection<String> source, String regex) {
		// matches() requires the whole item to fit the pattern: with regex ".*\\.h" the item "x.h"
		// is kept but "x.hpp" is dropped.
		Pattern pattern = Pattern.compile(regex);
		ArrayList<String> filtered = new ArrayList<String>();
		for (String item: source) {			
		    if (pattern.matcher(item).matches()) {
		        filtered.add(item);
		    }
		}
		return filtered;
	}
	
    /**
     * Replaces every literal $(OMROOT) in the field with the application's root directory;
     * String.replace treats the token as plain text, so the dollar sign and parentheses need no
     * escaping.
     */
    public static void substComponentPathsOmRoot(IRPApplication app, IRPComponent component, ComponentPathAccessor accessor) {
    	accessor.setPath(
    			component, 
    			accessor.getPath(component).replace("$(OMROOT)", app.getOMROOT()));
    }
	
	public static Set<String> createNormalizedPathSet(Collection<String> paths, PathNormalizer pathNormalizer) {
        // LinkedHashSet drops entries that become equal after normalizing while keeping first-seen
        // order, so the field written back keeps its original ordering.
        Set<String> result = new LinkedHashSet<String>();
        for (String path: paths) {
        	result.add(pathNormalizer.normalizePath(path));
        }
        return result; 
	}

	public static void unionComponentPaths(IRPComponent comp, Collection<String> addition, PathNormalizer pathNormalizer, ComponentPathAccessor accessor) {
		// Current field value is split, unioned with the addition after both are normalized, and
		// rejoined: field "a;b" plus [b, c] becomes "a,b,c" with the identity normalizer.
		accessor.setPath(
				comp,
				Utils.join(
						Utils.normalizedPathsUnion(
								Utils.toPaths(accessor.getPath(comp)), 
								addition, 
								pathNormalizer), 
						SRC_SEPARATOR));
	}

	public static void intersectComponentPaths(IRPComponent comp, Collection<String> addition, PathNormalizer pathNormalizer, ComponentPathAccessor accessor) {
		// Keeps only current entries also present in the given collection, in the field's order:
		// field "a,b,c" with [c, a] becomes "a,c".
		accessor.setPath(
				comp,
				Utils.join(
						Utils.normalizedPathsIntersection(
								Utils.toPaths(accessor.getPath(comp)), 
								addition, 
								pathNormalizer), 
						SRC_SEPARATOR));
	}

	public static void differComponentPaths(IRPComponent comp, Collection<String> addition, PathNormalizer pathNormalizer, ComponentPathAccessor accessor) {
		// Removes entries present in the given collection: field "a,b" minus [b] becomes "a", and
		// minus [a, b] becomes an empty string.
		accessor.setPath(
				comp,
				Utils.join(
						Utils.normalizedPathsDifference(
								Utils.toPaths(accessor.getPath(comp)), 
								addition, 
								pathNormalizer), 
						SRC_SEPARATOR));
	}

	/**
	 * Splits on any run of commas or semicolons, so "a;b,,c" gives [a, b, c]. A null or empty field gives
	 * an empty collection. A leading separator yields an empty first entry, as String.split does.
	 */
	public static Collection<String> toPaths(String srcField) {		
		final String srcString = srcField;		
		if (isNullOrEmpty(srcString))
			return Collections.emptySet();
		
		// Trailing separators are dropped by split, so "a,b;" gives [a, b]; the result here is a
		// fixed-size list and the empty case an immutable set, so callers should only read it.
		return Arrays.asList(srcString.split(SRC_SEPARATORS_REGEXP));
	}
	
	/**
	 * Maps a path to the form used for comparison; two paths count as one entry when their
	 * normalized strings are equal, and the normalized form is what gets written back.
	 */
	public interface PathNormalizer {
		String normalizePath(String path);
	}
	
	public static class NullPathNormalizer implements PathNormalizer {
		public String normalizePath(String path) {
			return path;
		}		
	}
	
	/**
	 * The set helpers read a field with getPath and store the rewritten value with setPath on the
	 * same component.
	 */
	public interface ComponentPathAccessor {
		void setPath(IRPComponent component, String path);
		String getPath(IRPComponent component);
	}	
	
	/**
	 * Performs A U B operation on the given collections
	 * @param baseSet collection of file paths
	 * @param newSet collection of file paths
	 * @param pathNormalizer normalizer applied to every path
	 * @return A U B
	 */
	public static Collection<String> normalizedPathsUnion(
			Collection<String> baseSet,
			Collection<String> newSet,
			PathNormalizer pathNormalizer) {
		
        // Result order is the base paths first, then new paths not already present.
        Set<String> result = createNormalizedPathSet(baseSet, pathNormalizer);
        result.addAll(createNormalizedPathSet(newSet, pathNormalizer));
        return result; 
	}

	/**
	 * Performs A (intersect) B operation on the given collections
	 * @param baseSet collection of file paths
	 * @param newSet collection of file paths
	 * @param pathNormalizer normalizer applied to every path
	 * @return A (intersect) B
	 */

	public static Collection<String> normalizedPathsIntersection(
			Collection<String> baseSet, 
			Collection<String> newSet,
			PathNormalizer pathNormalizer) {
        // Both sides are normalized before retainAll, so entries match by normalized form; order
        // follows the base collection.
        Set<String> result = createNormalizedPathSet(baseSet, pathNormalizer);
        Set<String> nsp = createNormalizedPathSet(newSet, pathNormalizer); 
        result.retainAll(nsp);
        return result; 
	}
	
	/**
	 * Performs A - B operation on the given collections
	 * @param baseSet collection of file paths
	 * @param newSet collection of file paths
	 * @param pathNormalizer normalizer applied to every path
	 * @return A - B
	 */
	public static Collection<String> normalizedPathsDifference(
			Collection<String> baseSet, 
			Collection<String> newSet,
			PathNormalizer pathNormalizer) {
		
        // Because both sides are normalized first, a base entry is removed whenever its normalized
        // form appears among the normalized new paths.
        Set<String> result = createNormalizedPathSet(baseSet, pathNormalizer);
        Set<String> nsp = createNormalizedPathSet(newSet, pathNormalizer);		
        result.removeAll(nsp);
        return result; 
	}
	
	/* detect initial active component block */
	public static IRPClass getActiveComponentBlock(IRPApplication app) throws FMUException {			
		// Walks application, active project, active configuration and its initial instances,
		// throwing FMUException at the first missing link.
		if (app == null)
			throw new FMUException("No application is specified!");
		
		IRPProject project = app.activeProject();
		if (project == null)
			throw new FMUException("No active project!");
		
		IRPConfiguration activeConf = project.getActiveConfiguration();
		if (activeConf == null)
			throw new FMUException("No active configuration!");
		
		IRPCollection initialInstances = activeConf.getInitialInstances();						
		if (initialInstances.getCount() <= 0)
			throw new FMUException("No initial instances!");
		
		// Exactly one initial instance is required; two or more fail here, before the type check
		// below.
		if (initialInstances.getCount() > 1)
			throw new FMUException("Must be exactly 1 initial instance!");
					
		IRPModelElement initialInstance = null;
		// With the count fixed at one, the loop sees a single element; if it is not a class,
		// initialInstance stays null and the exception below is thrown.
		for (Object obj : initialInstances.toList())
		if (obj instanceof IRPClass) {
			initialInstance = (IRPModelElement)obj;
			break;
		}		
		
		if (initialInstance == null)
			throw new FMUException("Active configuration must have a Class initial instance!");
		
		return (IRPClass)initialInstance;
	}
	
	public static IRPClass getSelectedSysMLBlock(IRPApplication app) throws FMUException {			
		if (app == null)
			throw new FMUException("No application is specified!");
		
		// Requires exactly one selected element, and that element must be a class.
		IRPCollection elements = app.getListOfSelectedElements();						
		if (elements.getCount() <= 0)
			throw new FMUException("No element is selected!");
		
		if (elements.getCount() > 1)
			throw new FMUException("Too many elements are selected!");

		// Collection indices are 1-based, so index 1 is the single selected element.
		Object element = elements.getItem(1);
		if (!(element instanceof IRPClass))
			throw new FMUException("Block must be selected!");
					
		return (IRPClass)element;
	}	
	
	public static IRPPackage getPackage(IRPProject project, String packageName) {
		// Only the project's top-level packages are searched, by exact name.
		return (IRPPackage)lookupByName(
				packageName, 
				project.getPackages());
	}
	
	/**
	 * Linear scan of the 1-based collection returning the first element whose name equals the
	 * given one exactly, case included, or null when none does.
	 */
	public static IRPModelElement lookupByName(String name, IRPCollection collection) {		
		int count = collection.getCount();		
		for (int i = 1; i <= count; ++i) {
			IRPModelElement elem = (IRPModelElement)collection.getItem(i);
			if (elem.getName().equals(name))
				return elem;
		}
		
		return null;
	}
	
	public static IRPComponent getComponent(IRPPackage p, String componentName) {
		return (IRPComponent)lookupByName(
				componentName, 
				p.getNestedComponents());
	}
	
	/**
	 * Same first-exact-match scan as lookupByName, over the component's configurations; null when
	 * no configuration has that name.
	 */
	public static IRPConfiguration getConfiguration(IRPComponent component, String configurationName) {
		IRPCollection configs = component.getConfigurations();
		
		int count = configs.getCount();		
		for (int i = 1; i <= count; ++i) {
			IRPConfiguration config =  (IRPConfiguration)configs.getItem(i);
			if (config.getName().equals(configurationName))
				return config;
		}
		
		return null;
	}

	public static String getCurrentTime() {
		// Formats the current local time with a 24-hour clock (HH) in year/month/day order.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(new Date()); 				
	}
	
	
	/**
	 * Applies the same selection checks as getSelectedSysMLBlock: exactly one selected element,
	 * which must be a class.
	 */
	public static IRPClass findSysMLBlockForExport(IRPApplication app) throws FMUException {		
		if (app == null)
			throw new FMUException("No application is specified!");
		
		IRPCollection elements = app.getListOfSelectedElements();						
		if (elements.getCount() <= 0)
			throw new FMUException("No element is selected!");
		
		if (elements.getCount() > 1)
			throw new FMUException("Too many elements are selected!");

		Object element = elements.getItem(1);
		if (!(element instanceof IRPClass))
			throw new FMUException("Block must be selected!");
					
		return (IRPClass)element;
	}

	/*
	 * Returns path to an upper directory, with the path separator at the end.
	 */
	public static String getDir(String fullPath) {
		// Appends the platform separator to the parent, so "/a/b/c.txt" gives "/a/b/" where the
		// separator is a slash.
		File file = new File(fullPath);
		return file.getParent() + File.separatorChar;
	}
	
	public static String getEnvProperty(IRPConfiguration config, String environment, String propertyName) {
		// Keys have the form CPP_CG.<environment>.<name>: environment "E" and name "CPU" give
		// "CPP_CG.E.CPU".
		return config.getPropertyValue("CPP_CG." + environment + '.' + propertyName); 
	}
	
	public static String getCurEnvProperty(IRPConfiguration config, String propertyName) {
		// Resolves the environment from the configuration's own CPP_CG.Configuration.Environment
		// property, then reads the named property under it.
		return getEnvProperty(
				config, 
				config.getPropertyValue("CPP_CG.Configuration.Environment"),
				propertyName); 
	}
	
	public static boolean packFMU(String archiveFullPath,
			IRPConfiguration config,
			String srcRoot,
			String... binaryFileFullPaths) {
		// Delegates with no documentation files, so every input goes through the extension-based
		// placement of the binary list.
		return packFMU(
				archiveFullPath, 
				config, 
				srcRoot, 
				Collections.<String>emptyList(), 
				binaryFileFullPaths);
	}
	
	public static boolean packFMU(String archiveFullPath,
			IRPConfiguration config,
			String srcRoot,
			Collection<String> docFileFullPaths,
			String... binaryFileFullPaths) {
		// Builds the archive in three passes: documentation files, then the varargs files placed
		// by extension, then the runtime files for the configured compiler unless UseLIBCMT is
		// True. Returns true only after the stream closes normally; I/O failures are printed and
		// yield false.
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(archiveFullPath));			
			String env = config.getPropertyValue("CPP_CG.Configuration.Environment");			
			// Only a CPU value equal to x86, ignoring case, selects the 32-bit folders; any other
			// value, null included, selects 64-bit.
			boolean bit32 = "x86".equalsIgnoreCase(Utils.getEnvProperty(config, env, "CPU"));

			// One 1 KB buffer is reused by every addZipEntry call to copy file contents.
			byte[] buffer = new byte[1024];
			String zipPath;
			File file; 
			
			// Each documentation file goes under documentation/ whatever its extension.
			for (String inputFileFullPath : docFileFullPaths)  {				
				zipPath = "documentation/";
				file = new File(inputFileFullPath);
								
				addZipEntry(zos, buffer, zipPath, file);
			}
						
			for (String inputFileFullPath : binaryFileFullPaths)  {				
				zipPath = "";
				file = new File(inputFileFullPath);
								
				// Placement by suffix: .dll goes to binaries/win32/ or binaries/win64/, .so to
				// binaries/linux32/ or binaries/linux64/, C and C++ sources and headers to
				// sources/, listed document types to documentation/, anything else to the archive
				// root; matching is case-sensitive, so X.DLL lands at the root.
				if (inputFileFullPath.endsWith(".dll"))
					zipPath = "binaries/win" + (bit32 ? "32" : "64") + '/';
				else
				if (inputFileFullPath.endsWith(".so"))
					zipPath = "binaries/linux" + (bit32 ? "32" : "64") + '/';
				else
				if (inputFileFullPath.endsWith(".c") || 
					inputFileFullPath.endsWith(".cpp") ||
					inputFileFullPath.endsWith(".h") ||
					inputFileFullPath.endsWith(".hpp"))
					zipPath = "sources/";
				else
				if (inputFileFullPath.endsWith(".txt") || 
					inputFileFullPath.endsWith(".rtf") ||
					inputFileFullPath.endsWith(".pdf") ||
					inputFileFullPath.endsWith(".html") ||
					inputFileFullPath.endsWith(".docx") ||
					inputFileFullPath.endsWith(".doc"))
					zipPath = "documentation/";
				
				addZipEntry(zos, buffer, zipPath, file);
			}
			
			// Runtime files are bundled unless UseLIBCMT reads True; a lookup that throws falls
			// back to False and a null value also fails the True test, so bundling is the default.
			if (!"True".equalsIgnoreCase(getProperty(
					config, 
					getUseLIBCMTPropKey(env), 
					"False"))) {
				
				String ideVersion = Utils.getCurEnvProperty(config, "IDEVersion");
				if (ideVersion.startsWith("VC")) {
					// The text after VC is parsed as an integer: "VC14" on a non-x86 CPU gives
					// folder win64/VisualStudio14/, read from srcRoot +
					// runtimes/win64/VisualStudio14/ and stored under
					// binaries/win64/VisualStudio14/.
					int vsVer = Integer.parseInt(ideVersion.substring(2));
					String path = "win" + (bit32 ? "32" : "64") + "/VisualStudio" + vsVer + '/';					
					zipPath = "binaries/" + path;
					// srcRoot is concatenated directly, so it must end with a separator, as
					// getDir's result does.
					String runtimeRootDir = srcRoot + "runtimes/" + path;					
					
					File runtimeRootDirFile = new File(runtimeRootDir);
					if (runtimeRootDirFile.exists()) {
						File[] runtimeFiles = runtimeRootDirFile.listFiles();						
						// Only plain files in that directory are added; subdirectories are not
						// descended.
						for (File f : runtimeFiles) 
							if (!f.isDirectory())
								addZipEntry(zos, buffer, zipPath, f);
					}
				}
			}
			
			// Closing here writes the zip's central directory before success is reported;
			// ZipOutputStream ignores the second close in the finally block.
			zos.close();
			return true;
		}
		catch (FileNotFoundException fne) {
			fne.printStackTrace();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		finally {
			if (zos != null)
				try {
					zos.close();
				} catch (IOException e) {}
		}
			
		return false;		
	}

	/**
	 * Returns the property value, or defValue only when the lookup throws the API's runtime
	 * exception; a null result is returned as is.
	 */
	public static String getProperty(IRPConfiguration config, String propName, String defaultValue) {
		try {
			return config.getPropertyValue(propName);
		}
		catch (RhapsodyRuntimeException e) {
			return defaultValue;
		}
	}

	/**
	 * A file that cannot be opened is skipped silently, and so is one whose entry cannot be
	 * started; read or write errors after that propagate to packFMU. The entry name is zipPath
	 * plus the file's bare name.
	 */
	private static void addZipEntry(ZipOutputStream zos, byte[] buffer, String zipPath, File file) throws IOException {
		FileInputStream in;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return;
		}
		
		try {
			try {
				zos.putNextEntry(new ZipEntry(zipPath + file.getName()));
			} catch (IOException e) {
				return;
			}
			
			int len;
			// Copies in buffer-sized chunks until read reports no more bytes.
			while ((len = in.read(buffer)) > 0)
				zos.write(buffer, 0, len);
			
			zos.closeEntry();
		} finally {
			in.close();
		}
	}
	
	/**
	 * Finds a component by name in the named top-level package, or in the project itself when path
	 * is null.
	 */
	public static IRPComponent getPluginComponent(IRPProject project, String path, String name) throws FMUException {
		return (IRPComponent)findNestedElement(project, path, name, "Component");
	}
	

	public static IRPStereotype getPluginStereotype(IRPProject project, String path, String name) throws FMUException {
		return (IRPStereotype)findNestedElement(project, path, name, "Stereotype");
	}

	/**
	 * A null path searches the project directly; otherwise only a top-level package of that exact
	 * name is searched. A missing package or a missing element throws FMUException carrying the
	 * element where the search stopped.
	 */
	public static IRPModelElement findNestedElement(IRPProject project, String path, String name, String metaClass) throws FMUException {
		IRPModelElement looker = path == null ? project : getPackage(project, path);
		if (looker == null)
			throw new FMUException("Can't find " + metaClass + " '" + name + "' in missing package '" + path + "'", project);
		
		IRPModelElement elem = ((IRPPackage)looker).findNestedElement(name, metaClass);
		if (elem == null)
			throw new FMUException("Can't find " + metaClass + " '" + name + "' in package '" + path + "'", looker);
		
		return elem;
	}
	
	/**
	 * True when stereo equals one of the stereotypes applied to elem.
	 */
	public static boolean hasStereotype(IRPModelElement elem, IRPStereotype stereo) {		
		for (Object obj : elem.getStereotypes().toList())
			if (stereo.equals(obj))
				return true;
		
		return false;
	}
	
	/**
	 * Follows links inward from a port: each step takes a link whose other part has the same owner
	 * as the current port, moves to the port at the far end, and repeats until no link, part or
	 * port is found. The result alternates port, link, part, port; a port with no such link gives
	 * a one-element list.
	 */
	public static Collection<IRPModelElement> getLinkedDrillDown(IRPSysMLPort basePort) {
		Vector<IRPModelElement> result = new Vector<IRPModelElement>();
		IRPInstance end;
		
		result.add(basePort);
		
		while (true) {
			// getInnerLink runs again on each newly reached port, so the walk goes one nesting
			// level deeper per iteration.
			IRPLink link = getInnerLink(basePort);
			if (link == null)
				break;
			
			end = getOtherLinkedPart(link, basePort);
			if (end == null)
				break;

			basePort = getOtherLinkedPort(link, basePort);
			if (basePort == null)
				break;
			
			// port/link/part/port/link/part/port/...
			result.add(link);
			result.add(end);
			result.add(basePort);
		}
		
		return result;								
	}
	
	/**
	 * Non-instance elements are skipped; non-port instances contribute their names in order, while
	 * ports only update last, so only the final port's name is appended at the end.
	 */
	public static Collection<String> getLinkedDrillDownTrace(IRPSysMLPort port) {
		Collection<IRPModelElement> drildown = getLinkedDrillDown(port);
		Vector<String> result = new Vector<String>();
		
		IRPInstance last = null;
		for (IRPModelElement elem : drildown) {
			if (!(elem instanceof IRPInstance)) 
				continue;
			
			last = (IRPInstance)elem;
			if (elem instanceof IRPSysMLPort)
				continue; // skip ports
			
			result.add(elem.getName());
		}

		// The trace is returned only when the last instance seen is a port; otherwise the caller
		// gets an empty immutable list.
		if (last != null && last instanceof IRPSysMLPort) {
			result.add(last.getName());
			return result;
		}
		
		return Collections.<String>emptyList();
	}
	

	/**
	 * Scans the port's references for the first link whose opposite part shares the port's owner;
	 * that owner comparison is what selects the next link. Null when none qualifies.
	 */
	private static IRPLink getInnerLink(IRPSysMLPort basePort) {
		for (Object obj : basePort.getReferences().toList()) {
			if (obj instanceof IRPLink) {
				IRPLink link = (IRPLink)obj;
				IRPInstance other = getOtherLinkedPart(link, basePort);					
				if (other != null && basePort.getOwner().equals(other.getOwner()))
					return link;
			}					
		}
		
		return null;	
	}

	/**
	 * Checks the from end first, then the to end; null when basePort is at neither end.
	 */
	private static IRPInstance getOtherLinkedPart(IRPLink link, IRPSysMLPort basePort) {
		if (basePort.equals(link.getFrom()))
			return link.getTo();
						
		if (basePort.equals(link.getTo()))																
			return link.getFrom();					
				
		return null;
	}

	/**
	 * Mirrors getOtherLinkedPart but returns the port at the opposite end, so both helpers resolve
	 * the same side of the link.
	 */
	private static IRPSysMLPort getOtherLinkedPort(IRPLink link, IRPSysMLPort basePort) {
		if (basePort.equals(link.getFrom()))
			return link.getToSysMLPort();
						
		if (basePort.equals(link.getTo()))																
			return link.getFromSysMLPort();					
				
		return null;
	}
	
	/**
	 * Strips one pair of matching outer quotes, double or single: "\"x\"" becomes x, while "'x\""
	 * stays unchanged.
	 */
	public static String unquote(String value) {
		if (value != null && 
			((value.startsWith("\"") && value.endsWith("\"")) || 
			 (value.startsWith("'") && value.endsWith("'"))))
			value = value.substring(1, value.length() - 1);
		
		return value;
	}
	
	/**
	 * Upper-cases only the first character, so "value" gives "Value"; requires a non-empty value,
	 * since substring(0, 1) throws on an empty one.
	 */
	public static String getCapString(String value) {
		return value.substring(0, 1).toUpperCase() + value.substring(1);
	}
	
	/**
	 * Returns the existing nested element of that name and metaclass and creates it under owner
	 * only when absent, so repeated calls yield the same element.
	 */
	public static IRPModelElement lazyCreateElement(IRPModelElement owner, String metaClass, String name) {
		IRPModelElement result = owner.findNestedElement(name, metaClass);		
		if (result == null)
			result = owner.addNewAggr(metaClass, name);
		
		return result;		
	}
	
	/**
	 * type is used only on the add path, when setting fails because the key is not yet defined.
	 */
	public static void assignProperty(IRPModelElement element, String key, String type, String value) {
		try {
			element.setPropertyValue(key, value);
		}
		catch (RhapsodyRuntimeException e) {
			// the property does not exist yet
			element.addProperty(key, type, value);
		}		
	}
	
	/**
	 * Keys written by stampActiveComponent and read by removeActiveComponent and
	 * isStampedComponent; they hold full path names of the component and configuration active
	 * before the stamp.
	 */
	static final String FMU_HELPER_STRUCT_BASED_ON_COMPONENT = 
			"fmu.helperStruct.basedOnComponent";
	static final String FMU_HELPER_STRUCT_BASED_ON_CONFIGURATION = 
			"fmu.helperStruct.basedOnConfiguration";
	
	/**
	 * If the component is the active one, the component and configuration recorded by
	 * stampActiveComponent are restored first; a non-active component is just deleted. Returns
	 * whatever is active afterwards.
	 */
	public static IRPComponent removeActiveComponent(IRPComponent activeComponent) {
		IRPProject project = activeComponent.getProject();
		if (activeComponent.equals(project.getActiveComponent())) {
		    String basedOnComponentName = activeComponent.getPropertyValue(FMU_HELPER_STRUCT_BASED_ON_COMPONENT);
		    if (basedOnComponentName != null) {
		        // A null stored name leaves the active component as it is.
		        project.setActiveComponent(basedOnComponentName);
		    }
			// The configuration is looked up by its stored full name with metaclass Configuration
			// and made active only if found.
			IRPConfiguration configuration = 
					(IRPConfiguration)project.findElementsByFullName(
						activeComponent.getPropertyValue(FMU_HELPER_STRUCT_BASED_ON_CONFIGURATION),
						"Configuration");
			if (configuration != null)
				project.setActiveConfiguration(configuration);
		}
		
		// Deletion follows the switch, so the returned active component is the restored one when
		// restoring succeeded.
		activeComponent.deleteFromProject();
		return project.getActiveComponent();
	}
		
	/**
	 * Stores whatever is active at the moment of the call, so it must run before activeComponent
	 * itself becomes active, or it would record its own name.
	 */
	public static void stampActiveComponent(IRPComponent activeComponent) {
		IRPProject project = activeComponent.getProject();
		if (project.getActiveComponent() != null)
			assignProperty(
					activeComponent, 
					Utils.FMU_HELPER_STRUCT_BASED_ON_COMPONENT, 
					"String", 
					project.getActiveComponent().getFullPathName());

		if (project.getActiveConfiguration() != null)
			assignProperty(
					activeComponent, 
					Utils.FMU_HELPER_STRUCT_BASED_ON_CONFIGURATION, 
					"String",
					project.getActiveConfiguration().getFullPathName());
	}
	
	/**
	 * Stamped means the based-on-component property reads non-empty; an undefined property throws
	 * and is reported as false.
	 */
	public static boolean isStampedComponent(IRPComponent component) {
		String str;
		try {
			str = component.getPropertyValue(Utils.FMU_HELPER_STRUCT_BASED_ON_COMPONENT);
		}
		catch (RhapsodyRuntimeException e) {
			return false;
		}
		return str != null && str.length() > 0;
	}
		
	/**
	 * Uses the identity normalizer, so only exactly equal path strings are merged.
	 */
	public static void mergeComponentPaths(IRPComponent activeComponent, IRPComponent other, ComponentPathAccessor accessor) {
		mergeComponentPaths(activeComponent, other, nullPathNormalizer, accessor);
	}

	/**
	 * Adds other's entries for the field to activeComponent's, keeping activeComponent's entries
	 * first; other is only read.
	 */
	public static void mergeComponentPaths(IRPComponent activeComponent, IRPComponent other, PathNormalizer pathNormalizer, ComponentPathAccessor accessor) {
		unionComponentPaths(activeComponent, toPaths(accessor.getPath(other)), pathNormalizer, accessor);
	}

	/**
	 * True when the configuration's Class tag holds an instance value referring to element; null
	 * arguments or a missing tag give false.
	 */
	public static boolean isFMUConfig(IRPConfiguration conf, IRPClass element) {		
		if (conf == null || element == null)
			return false;
		
		IRPTag tag = conf.getTag(FMU_REF_TAG_NAME);		
		if (tag != null)
			for (Object value : tag.getValueSpecifications().toList()) 
				if (value instanceof IRPInstanceValue && 
					((IRPInstanceValue)value).getValue().equals(element))
					return true;
			
		return false;		
	}
	
	/**
	 * Returns the first instance value of the Class tag, cast to IRPClass; null when the
	 * configuration, the tag or any instance value is missing.
	 */
	public static IRPClass getFMUConfigBlock(IRPConfiguration conf) {
		if (conf == null)
			return null;
		
		IRPTag tag = conf.getTag(FMU_REF_TAG_NAME);
		if (tag != null)
			for (Object value : tag.getValueSpecifications().toList()) 
				if (value instanceof IRPInstanceValue)
					return (IRPClass)((IRPInstanceValue)value).getValue();
		
		return null;
	}

	/**
	 * Makes the configuration export element: applies the stereotype, points its Class tag at
	 * element, replaces all initial instances with element alone, and sets the scope to implicit.
	 */
	public static void setupFMUConfig(IRPConfiguration conf, IRPClass element, IRPStereotype stereo) {
        conf.setStereotype(stereo);
		conf.setTagElementValue(stereo.getTag(Utils.FMU_REF_TAG_NAME), element);
		
		List<?> l = conf.getInitialInstances().toList();
		for (Object obj : l) 
			conf.deleteInitialInstance((IRPModelElement)obj);
		
		conf.addInitialInstance(element);
		conf.setScopeType("implicit");
	}	
	
	/**
	 * Key of the environment's UseLIBCMT property, which packFMU reads to decide whether runtime
	 * files are bundled.
	 */
	public static String getUseLIBCMTPropKey(String environment) {
		return "CPP_CG." + environment + ".UseLIBCMT";
	}
	
	public static String getBuildCommandSetPropKey(String environment) {
		return "CPP_CG." + environment + ".BuildCommandSet";
	}
	
	/**
	 * Deletes children depth-first before the directory itself, since a directory must be empty to
	 * delete; the first file that fails to delete stops the walk with FileNotFoundException.
	 */
	public static void delete(File file) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children) 
				delete(child);
		}
		
		if (!file.delete())
			throw new FileNotFoundException("Failed to delete: " + file);		
	}
	
	/**
	 * Turns a null tag, a null value or a whitespace-only value into null; a non-blank value is
	 * returned untrimmed.
	 */
	public static String tag2String(IRPTag tag) {
		if (tag == null)
			return null;
		
		String value = tag.getValue();
		if (value == null || value.trim().length() == 0)
			return null;
			
		return value;
	}
	
	/**
	 * Each element referencing the FMITypeDefinition stereotype in package FMI is taken as an FMI
	 * type and mapped under the name of every model type listed in its EquivalentRhapsodyType tag.
	 * Those elements must carry the BaseFMIType, EquivalentRhapsodyType and NativeFmiType tags,
	 * which are read without null checks.
	 */
	public static ExtendedAttributeTypeMap createTypeMap(IRPProject project) throws FMUException {
		IRPStereotype baseType = Utils.getPluginStereotype(project, "FMI", "FMITypeDefinition");
		ExtendedAttributeTypeMap typeMap = new ExtendedAttributeTypeMap();
		
		for (Object obj : baseType.getReferences().toList()) {
			IRPType fmiType = (IRPType)obj;			
			IRPTag baseFmiTypeTag = fmiType.getTag("BaseFMIType");
			IRPTag rhapsodyTypeTag = fmiType.getTag("EquivalentRhapsodyType");
			IRPTag minValTag = fmiType.getTag("MinValue");
			IRPTag maxValTag = fmiType.getTag("MaxValue");
			IRPTag nativeFmiType = fmiType.getTag("NativeFmiType");
					
			for (Object value : rhapsodyTypeTag.getValueSpecifications().toList()) {
				if (value instanceof IRPInstanceValue) {
					IRPModelElement modelElement = ((IRPInstanceValue)value).getValue();
					if (modelElement instanceof IRPType) {
						IRPType rhapsodyType = (IRPType)modelElement;
						// Min and max bounds become null when blank, and only a NativeFmiType
						// value equal to true, ignoring case, sets the native flag.
						typeMap.addTypeMapping(
								rhapsodyType.getName(),
								new ExtendedAttributeType(
									fmiType.getName(),
									ExtendedAttributeType.EFmiType.fromString(baseFmiTypeTag.getValue()),
									Utils.tag2String(minValTag),
									Utils.tag2String(maxValTag),
								nativeFmiType.getValue().equalsIgnoreCase("true")));
					}
				}
			}
		}		
		
		return typeMap;
	}
	
	/**
	 * Collects ports of the requested class from element and, recursively, from its base
	 * classifiers; the LinkedHashSet keeps own ports first and drops a port reached twice through
	 * shared bases. Null arguments give an empty set.
	 */
	public static <T extends IRPInstance> Collection<T> getPortsIncludingBases(IRPClassifier element, Class<T> portClass) {
		LinkedHashSet<T> result = new LinkedHashSet<T>(); 
		
		if (element == null || portClass == null)
			return result;		

		findPortsIncludingBases(element, portClass, result);
		return result;		
	}
	
	private static <T extends IRPInstance> void findPortsIncludingBases(IRPClassifier element, Class<T> portClass, Collection<T> result) {
		for (Object obj : element.getPorts().toList()) {
			IRPInstance ir = (IRPInstance)obj;
			// The test uses the runtime class of the port object, so portClass must be a type that
			// object implements.
			Class<?> type = ir.getClass();
			if (portClass.isAssignableFrom(type))
				result.add(portClass.cast(ir));
		}	
		
		// Bases are searched after the classifier's own ports, depth-first.
		for (Object obj : element.getBaseClassifiers().toList())
			findPortsIncludingBases((IRPClassifier)obj, portClass, result);
	}

	/**
	 * Returns the first constructor with zero arguments, in operation order, or null.
	 */
	public static IRPOperation findDefaultCtor(
			IRPClassifier element) {
		
		for (IRPOperation operation : getCtors(element)) {
			if (operation.getArguments().getCount() == 0)
				return operation;
		}
		
		return null;		
	} 
	
	private static Iterable<IRPOperation> getCtors(IRPClassifier element) {
		ArrayList<IRPOperation> ctors = new ArrayList<IRPOperation>();
		for (Object obj : element.getOperations().toList()) {
			IRPOperation op = (IRPOperation)obj;
			// getIsCtor returns an int flag; any non-zero value counts as a constructor.
			if (op.getIsCtor() != 0)
				ctors.add(op);
		}
		
		return ctors;
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.isEmpty();
	}
	
	/**
	 * The number is inserted as decimal text, so replaceAll(t, "N", 3) replaces each N with 3.
	 */
	protected static String replaceAll(String text, String regex, int value) {
		return replaceAll(text, regex, String.valueOf(value));
	}
	
	/**
	 * Both pattern and replacement are quoted, so regex matches as literal text and $ or backslash
	 * in value are inserted literally: "a.b" in "xa.by" with "$1" gives "x$1y".
	 */
	public static String replaceAll(String text, String regex, String value) {
		return text.replaceAll(Pattern.quote(regex), Matcher.quoteReplacement(value));
	}
	
	/**
	 * Each line containing the token is emitted once per value with the token replaced, other
	 * lines are copied, and every output line ends with a newline: lines "A" and "x=@" with token
	 * @ and values [1, 2] give "A\nx=1\nx=2\n". An empty values list drops matching lines.
	 */
	protected static String replaceAll(String text, String regex, Vector<String> values) {
		String result = new String();
		Scanner scs = new Scanner(text);
		Pattern pattern = Pattern.compile(Pattern.quote(regex));
		while(scs.hasNextLine()) {
			String line = scs.nextLine();
			Matcher matcher = pattern.matcher(line);
			if (matcher.find()) {
				matcher.reset();
				for(String value : values) {
					String newLine = matcher.replaceAll(Matcher.quoteReplacement(value));
					result = result + newLine + "\n";
				}
				
				continue;
			}
			result = result + line + "\n";
		}
	
		return result;
	}
	
	/**
	 * Joins ancestor names from the nearest owner outward with underscores, stopping before the
	 * topmost owner whose own owner is null: element owned by P, P by Q, Q by root R gives "P_Q".
	 * The element's own name is left out, and it must sit at least two levels below the root, or
	 * substring throws on the empty result.
	 */
	public static String generateInvertedPath(IRPModelElement element) {
		IRPModelElement curElement = element;
		String retStr = "";
		
		while (true) {
			curElement = curElement.getOwner();
			if (curElement.getOwner() != null)
				retStr = retStr + curElement.getName() + "_";
			else
				return retStr.substring(0, retStr.length() - 1);
		}
	}
	
    /**
     * Uniform get/set over named values on a model element, with one implementation below using
     * properties and another using tags.
     */
    public interface ValueAccessor {
		/**
		 * 
		 * @param object getting from
		 * @param name
		 * @param defValue default value to be returned if the value is not found
		 * @return value as string or defValue 
		 */
		String get(IRPModelElement object, String name, String defValue);
		
		void set(IRPModelElement object, String name, String value);
	}	
    
	public static class PropertyValueAccessor implements ValueAccessor {
		/**
		 * Key prefix: domain.namespace. for a fixed namespace, or domain. when the metaclass is
		 * implied.
		 */
		private String m_prefix;
		private boolean m_bImplyMetaclass;
		
		/**
		 * Fixed namespace: the key is domain.namespace.name.
		 */
		PropertyValueAccessor(String domain, String namespace) {
			m_prefix = domain + '.' + namespace + '.';
			m_bImplyMetaclass = false;
		}
		
		/**
		 * Metaclass-implied form: domain D on a Class element with name N gives key D.Class.N.
		 */
		PropertyValueAccessor(String domain) {
			m_prefix = domain + '.';
			m_bImplyMetaclass = true;
		}
		
		/**
		 * Any exception from the lookup, as well as a null or empty value, yields defValue.
		 */
		public String get(IRPModelElement object, String name, String defValue) {
			String value = null;
			try {
				value = object.getPropertyValue(getKey(object, name));
			}
			catch (Exception e) {}
			return value != null && value.length() != 0 ? value : defValue;
		}
		
		private String getKey(IRPModelElement object, String name) {
    		return m_prefix + (m_bImplyMetaclass ? (object.getMetaClass() + '.' + name) : name);			
		}

		/**
		 * Uses the same key as get, but any exception from setting the property propagates to the
		 * caller.
		 */
		public void set(IRPModelElement object, String name, String value) {
			object.setPropertyValue(getKey(object, name), value);
		}
	}

	/**
	 * get returns defValue only when the tag is absent; a present tag's value is returned even if
	 * empty. set throws IllegalArgumentException when the tag is missing.
	 */
	public static class TagValueAccessor implements ValueAccessor {
		public String get(IRPModelElement object, String name, String defValue) {
			IRPTag tag = object.getTag(name);
			return tag == null ? defValue : tag.getValue();			
		}		
		
		public void set(IRPModelElement object, String name, String value) {
			IRPTag tag = object.getTag(name);
			if (tag == null)
				throw new IllegalArgumentException("The name refers to a missing tag '" + name + "'");
			
			object.setTagValue(tag, value);
		}		
	}
	
	/**
	 * Shared instance; TagValueAccessor has no fields.
	 */
	public static final TagValueAccessor tagValueAccessor = new TagValueAccessor();
	
}
