package com.ibm.rational.test.common.models.behavior.util;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

/**
 * Helpers on the elements of a test: finding the test, searching, versions, annotation zip files.
 */
public class BehaviorUtil {

	/** The version of the model; a test saved by a newer one is refused. */
	private static final int[] CURRENT_VERSION = { 9, 1, 0, 0 };

	/** @return the test that holds the element (the element itself when it is a test), or null */
	public static CBTest getTest(EObject element) {
		for (EObject e = element; e != null; e = e.eContainer()) {
			if (e instanceof CBTest)
				return (CBTest) e;
		}
		return null;
	}

	/**
	 * Runs the work on every element under the root (the root excluded), depth first, until it is
	 * done. A search for one type runs only on the elements of that type.
	 */
	public static void search(CBActionElement root, CBMRunnable runnable) {
		walk(root, runnable, true);
	}

	/** @param includeDisabled false leaves out the disabled elements and what they contain */
	public static void search(CBActionElement root, CBMRunnable runnable, boolean includeDisabled) {
		walk(root, runnable, includeDisabled);
	}

	private static boolean walk(CBActionElement parent, CBMRunnable runnable, boolean includeDisabled) {
		for (CBActionElement child : parent.getChildren()) {
			if (!includeDisabled && !child.isEnabled())
				continue;
			String ofType = runnable instanceof CBMRunnableSearch ? ((CBMRunnableSearch) runnable).getOfType() : null;
			if (ofType == null || isExpectedType(child, new String[] { ofType })) {
				runnable.setObject(child);
				runnable.run();
				if (runnable.isDone())
					return true;
			}
			if (walk(child, runnable, includeDisabled))
				return true;
		}
		return false;
	}

	/** @return the element of the test with the id (the test itself included), or null */
	public static CBActionElement findElementInTest(CBTest test, String id) {
		return findElement(test, id);
	}

	/** @return the element under the root (the root included) with the id, or null */
	public static CBActionElement findElement(CBActionElement root, String id) {
		if (root == null || id == null)
			return null;
		if (id.equals(root.getId()))
			return root;
		for (CBActionElement child : root.getChildren()) {
			CBActionElement found = findElement(child, id);
			if (found != null)
				return found;
		}
		return null;
	}

	/** @return the element of the list, or under one of its elements, with the id, or null */
	@SuppressWarnings("rawtypes")
	public static CBActionElement findElementInList(List elements, String id) {
		for (Object o : elements) {
			if (o instanceof CBActionElement) {
				CBActionElement found = findElement((CBActionElement) o, id);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** @return the proxy of the list (an object with an href) that points at the element, or null */
	public static <T extends EObject> T findProxy(CBActionElement element, List<T> proxies) {
		for (T proxy : proxies) {
			EStructuralFeature href = proxy.eClass().getEStructuralFeature("href"); //$NON-NLS-1$
			if (href != null && element.getId() != null && element.getId().equalsIgnoreCase((String) proxy.eGet(href)))
				return proxy;
		}
		return null;
	}

	/** Adds to the list the elements of the proxies' test that the proxies point at. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void resolveReferences(List dest, List<? extends CBListElementProxy> proxies) {
		for (CBListElementProxy proxy : proxies) {
			CBActionElement element = findElementInTest(getTest(proxy), proxy.getHref());
			if (element != null)
				dest.add(element);
		}
	}

	/** @return the data source among those given that is the given one: of its id, else of its name and class */
	public static DataSource findDataSrc(DataSource ds, Iterator<DataSource> sources) {
		DataSource same = null;
		while (sources.hasNext()) {
			DataSource src = sources.next();
			if (src.getId() != null && src.getId().equals(ds.getId()))
				return src;
			if (same == null && src.eClass() == ds.eClass() && src.getName() != null && src.getName().equals(ds.getName()))
				same = src;
		}
		return same;
	}

	/**
	 * Makes in the test a copy of a data source of another test: a datapool column, in the test's
	 * datapool of the same path (a copy of the other test's when it has none).
	 * @return the copy, or null for another kind of data source
	 */
	public static DataSource makeNewDataSrc(CBTest test, DataSource ds) {
		if (!(ds instanceof DatapoolHarvester) || !(ds.eContainer() instanceof Datapool))
			return null;
		Datapool from = (Datapool) ds.eContainer();
		Datapool to = null;
		for (Datapool dp : test.getDatapools())
			if (dp.getPath() != null && dp.getPath().equals(from.getPath()))
				to = dp;
		if (to == null) {
			to = EcoreUtil.copy(from);
			to.getHarvesters().clear();
			test.getDatapools().add(to);
		}
		DatapoolHarvester copy = EcoreUtil.copy((DatapoolHarvester) ds);
		to.getHarvesters().add(copy);
		return copy;
	}

	/** @return whether a proxy of the list points at the element */
	public static <T extends EObject> boolean isProxyExist(CBActionElement element, List<T> proxies) {
		return findProxy(element, proxies) != null;
	}

	/** @return the first object of the list that is of the class, or null */
	public static <T> T findClassTypeInList(List<?> list, Class<T> type) {
		for (Object o : list) {
			if (type.isInstance(o))
				return type.cast(o);
		}
		return null;
	}

	/**
	 * @return whether the element is of one of the types, given as the names of its classes or
	 *         interfaces (any type when there are none)
	 */
	public static boolean isExpectedType(CBActionElement element, String[] types) {
		if (types == null || types.length == 0)
			return true;
		if (element == null)
			return false;
		for (String t : types) {
			if (t != null && isOfType(element.getClass(), t))
				return true;
		}
		return false;
	}

	private static boolean isOfType(Class<?> c, String name) {
		if (c == null)
			return false;
		if (c.getName().equals(name))
			return true;
		for (Class<?> i : c.getInterfaces()) {
			if (isOfType(i, name))
				return true;
		}
		return isOfType(c.getSuperclass(), name);
	}

	/**
	 * @return the elements under the root of the types (names of classes or interfaces), in order,
	 *         up to the element where the search stops (not included; the whole tree when null)
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList getElementsOfType(CBActionElement root, final String[] types, final CBActionElement stopAt) {
		return getElementsOfType(root, types, stopAt, null);
	}

	/** Told of each element that a search of elements by type found: may end the search. */
	public interface ICallback {
		/** @return whether the search ends after this element, which it added to the list */
		@SuppressWarnings("rawtypes")
		boolean objectFound(List resultList, CBNamedElement element);
	}

	/** @param callback told of each named element found, may end the search; null for none */
	@SuppressWarnings("rawtypes")
	public static ArrayList getElementsOfType(CBActionElement root, final String[] types, final CBActionElement stopAt,
			final ICallback callback) {
		final ArrayList<CBActionElement> result = new ArrayList<CBActionElement>();
		search(root, new CBMRunnable() {
			public void run() {
				CBActionElement e = (CBActionElement) getObject();
				if (e == stopAt) {
					setDone(true);
				} else if (isExpectedType(e, types)) {
					result.add(e);
					if (callback != null && e instanceof CBNamedElement && callback.objectFound(result, (CBNamedElement) e))
						setDone(true);
				}
			}
		});
		return result;
	}

	/** @return the elements under the root that are of the class, in order */
	@SuppressWarnings("rawtypes")
	public static ArrayList getElementsOfType(CBActionElement root, Class type) {
		return getElementsOfType(root, new String[] { type.getName() }, null);
	}

	/**
	 * @return a name for a new element of the class in the test: the prefix when no such element
	 *         bears it, else the prefix and the first number from 1 that none bears
	 */
	@SuppressWarnings("rawtypes")
	public static String findElementUniqueName(CBActionElement test, String prefix, Class type) {
		List<String> names = new ArrayList<String>();
		for (Object element : getElementsOfType(test, type))
			if (element instanceof CBNamedElement)
				names.add(((CBNamedElement) element).getName());
		String name = prefix;
		for (int i = 1; names.contains(name); i++)
			name = prefix + ' ' + i;
		return name;
	}

	/** @return the elements of the list, and those under them, that are of the types */
	@SuppressWarnings("rawtypes")
	public static ArrayList getElementsOfTypeInList(List elements, String[] types) {
		ArrayList<Object> result = new ArrayList<Object>();
		for (Object o : elements) {
			if (o instanceof CBActionElement) {
				if (isExpectedType((CBActionElement) o, types))
					result.add(o);
				result.addAll(getElementsOfType((CBActionElement) o, types, null));
			}
		}
		return result;
	}

	/** @return the elements under the root (the root excluded) of one of the classes, in order, up to stopAt */
	public static <T> List<T> getAllElementsOfClassTypeUnder(CBActionElement root, List<Class<T>> types, CBActionElement stopAt) {
		return getAllElementsOfClassTypeUnder(root, types, stopAt, true);
	}

	/** @param includeDisabled false leaves out the disabled elements and what they contain */
	public static <T> List<T> getAllElementsOfClassTypeUnder(CBActionElement root, List<Class<T>> types, CBActionElement stopAt, boolean includeDisabled) {
		List<T> result = new ArrayList<T>();
		for (Class<T> type : types)
			for (T t : BehaviorUtil2.getElementsOfClassType(root, type, stopAt, includeDisabled))
				if (!result.contains(t))
					result.add(t);
		return result;
	}

	/**
	 * @return the elements of the list, and those under them, that are instances of one of the
	 *         classes, up to the element where the search stops (the whole lists when null); added to
	 *         the given list when there is one
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List getElementsOfClassType(List elements, List classTypes, CBActionElement stopAt, List results) {
		List result = results != null ? results : new ArrayList();
		List<CBActionElement> all = new ArrayList<CBActionElement>();
		for (Object o : elements) {
			if (o instanceof CBActionElement) {
				all.add((CBActionElement) o);
				all.addAll(BehaviorUtil2.getElementsOfClassType((CBActionElement) o, CBActionElement.class));
			}
		}
		for (CBActionElement e : all) {
			if (e == stopAt)
				break;
			for (Object c : classTypes) {
				if (((Class) c).isInstance(e)) {
					result.add(e);
					break;
				}
			}
		}
		return result;
	}

	/** @return a new version object holding the version of the model */
	public static CBVersion createCurrentCBVersion() {
		CBVersion v = BehaviorFactory.eINSTANCE.createCBVersion();
		v.setMajor(CURRENT_VERSION[0]);
		v.setMinor(CURRENT_VERSION[1]);
		v.setRevision(CURRENT_VERSION[2]);
		v.setDelta(CURRENT_VERSION[3]);
		return v;
	}

	/** @return the version of the model */
	public static CBVersion getCurrentVersion() {
		return createCurrentCBVersion();
	}

	/** @return the version written as major.minor.revision.delta (missing parts are 0) */
	public static CBVersion parseVersion(String version) {
		CBVersion v = BehaviorFactory.eINSTANCE.createCBVersion();
		String[] parts = version == null ? new String[0] : version.trim().split("\\."); //$NON-NLS-1$
		int[] n = new int[4];
		for (int i = 0; i < 4 && i < parts.length; i++) {
			try {
				n[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				n[i] = 0;
			}
		}
		v.setMajor(n[0]);
		v.setMinor(n[1]);
		v.setRevision(n[2]);
		v.setDelta(n[3]);
		return v;
	}

	private static int compare(CBVersion a, CBVersion b) {
		int[] x = { a.getMajor(), a.getMinor(), a.getRevision(), a.getDelta() };
		int[] y = { b.getMajor(), b.getMinor(), b.getRevision(), b.getDelta() };
		for (int i = 0; i < 4; i++) {
			if (x[i] != y[i])
				return x[i] < y[i] ? -1 : 1;
		}
		return 0;
	}

	/** @return whether the version is older than the other one (a missing version is older) */
	public static boolean isOlderVersion(CBVersion version, CBVersion other) {
		if (version == null)
			return other != null;
		return other != null && compare(version, other) < 0;
	}

	/** @return whether the version is the same as the other one (two missing versions are the same) */
	public static boolean isCurrentVersion(CBVersion version, CBVersion other) {
		return version == null ? other == null : other != null && compare(version, other) == 0;
	}

	/** @return whether the version is newer than the other one */
	public static boolean isNewerVersion(CBVersion version, CBVersion other) {
		return version != null && (other == null || compare(version, other) > 0);
	}

	/** @return the text with every line indented by the level (a tab per level) */
	public static String indent(String text, int level) {
		StringBuilder prefix = new StringBuilder();
		for (int i = 0; i < level; i++)
			prefix.append('\t');
		StringBuilder out = new StringBuilder();
		for (String line : text.split("\n", -1)) { //$NON-NLS-1$
			if (out.length() > 0)
				out.append('\n');
			if (line.length() > 0)
				out.append(prefix);
			out.append(line);
		}
		return out.toString();
	}

	/** Renames the test suite. */
	public static void modifyTestName(TPFTestSuite testSuite, String newName) {
		testSuite.setName(newName);
	}

	/**
	 * Loads the test suite saved at the workspace path.
	 * @throws RuntimeException when the file is missing or is not a test suite
	 */
	/** @return the URI by which a model refers to that workspace file (its platform resource URI) */
	public static URI createProxyURI(IFile file) {
		return URI.createPlatformResourceURI(file.getFullPath().toString(), false);
	}

	/** @return the URI (as a string) by which a model refers to that workspace file */
	public static String createResourceURIString(IFile file) {
		return createProxyURI(file).toString();
	}

	/** @return a proxy of the behavior of the test of the file, resolved when it is read */
	public static org.eclipse.hyades.models.common.testprofile.TPFBehavior createProxyBehavior(IFile file) {
		return createProxyBehavior(createProxyURI(file).appendFragment("//@behavior")); //$NON-NLS-1$
	}

	/** @return a proxy of the behavior at the URI (null for none) */
	public static org.eclipse.hyades.models.common.testprofile.TPFBehavior createProxyBehavior(URI uri) {
		if (uri == null)
			return null;
		org.eclipse.hyades.models.common.testprofile.TPFBehavior behavior = org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory.eINSTANCE.createTPFBehavior();
		((org.eclipse.emf.ecore.InternalEObject) behavior).eSetProxyURI(uri);
		return behavior;
	}

	public static ITestSuite loadTestSuite(String path) {
		return HyadesFactory.INSTANCE.loadTestSuite(URI.createPlatformResourceURI(path, false));
	}

	/** @return the path of the zip file attached to the annotation */
	public static String getZipFilePath(IAnnotation annotation) {
		return annotation.getFileAnnotation().toFileString();
	}

	/** @return the names of the entries of the zip file */
	public static List<String> getfileListFromZip(String zipFilePath) throws IOException {
		if (zipFilePath == null || !new File(zipFilePath).exists())
			return new ArrayList<String>();
		try (ZipFile zip = new ZipFile(zipFilePath)) {
			List<String> names = new ArrayList<String>();
			for (ZipEntry e : Collections.list(zip.entries()))
				names.add(e.getName());
			return names;
		}
	}

	/**
	 * Puts the file in the zip file under the entry name (replacing an entry of that name) and
	 * deletes the file.
	 * @throws UncheckedIOException when the zip file cannot be rewritten
	 */
	public static void moveFileToZip(String zipFilePath, String entryName, Path file) {
		try {
			rewriteZip(zipFilePath, entryName, file);
			Files.deleteIfExists(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Removes the entry from the zip file.
	 * @throws UncheckedIOException when the zip file cannot be rewritten
	 */
	public static void deleteFileFromZip(String zipFilePath, String entryName) {
		try {
			rewriteZip(zipFilePath, entryName, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void rewriteZip(String zipFilePath, String entryName, Path newContent) throws IOException {
		File zipFile = new File(zipFilePath);
		File tmp = File.createTempFile("zip", ".tmp", zipFile.getAbsoluteFile().getParentFile()); //$NON-NLS-1$ //$NON-NLS-2$
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp.toPath()))) {
			if (zipFile.exists()) {
				try (ZipFile zip = new ZipFile(zipFile)) {
					for (ZipEntry e : Collections.list(zip.entries())) {
						if (e.getName().equals(entryName))
							continue;
						out.putNextEntry(new ZipEntry(e.getName()));
						try (InputStream in = zip.getInputStream(e)) {
							in.transferTo(out);
						}
						out.closeEntry();
					}
				}
			}
			if (newContent != null) {
				out.putNextEntry(new ZipEntry(entryName));
				Files.copy(newContent, (OutputStream) out);
				out.closeEntry();
			}
		}
		Files.move(tmp.toPath(), zipFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
