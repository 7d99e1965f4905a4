/*
 * Parses a WADL workspace file into a tree of read-only objects built straight from its DOM: an
 * Application holds Resources, which hold nested ResourceElements, which hold Methods, Params and
 * Options. Each object keeps its parent, so callers can walk up to the application.
 * getWadlApplication parses a file at most once per modification stamp and keeps the result in a
 * shared cache, locked by the class monitor. getUniqueId turns a method into its file path plus a
 * chain of indexes, and getWaldMethod follows that chain back, so both depend on the child order
 * that the constructors keep.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads WADL applications from workspace files (both WADL name spaces: elements are matched by
 * their local names). An application is read once and kept until its file changes, so the
 * navigator and the editor's pages see the same objects.
 */
public final class WadlUtils {

	/**
	 * Keyed by the file's portable full path; each value is a pair of the Long modification stamp
	 * at parse time and the Application built from it.
	 */
	private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();

	private WadlUtils() {
	}

	/** @return the application of the WADL file at this workspace path, null when it can't be read */
	public static IWadlApplication getWadlApplication(String path) {
		// A workspace file path needs at least a project segment and a file segment; "/p" alone
		// returns null instead of being handed to getFile.
		if (path == null || new Path(path).segmentCount() < 2)
			return null;
		return getWadlApplication(ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path)));
	}

	/** @return the application of the WADL file, null when it can't be read */
	public static synchronized IWadlApplication getWadlApplication(IFile file) {
		// A missing file returns null before the cache is read, so an old entry for a deleted file
		// is not returned.
		if (file == null || !file.exists())
			return null;
		String key = file.getFullPath().toPortableString();
		Object[] cached = CACHE.get(key);
		// The cached tree is used only while the stamp still matches; any edit changes the stamp,
		// and the file is parsed again and its entry replaced.
		if (cached != null && ((Long) cached[0]).longValue() == file.getModificationStamp())
			return (IWadlApplication) cached[1];
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// Without namespace awareness the DOM's getLocalName gives null, and none of the
			// local-name matching below would find anything.
			f.setNamespaceAware(true);
			Document doc;
			// Passing true reads the file even when the workspace is out of sync with the file
			// system.
			InputStream in = file.getContents(true);
			try {
				doc = f.newDocumentBuilder().parse(in);
			} finally {
				// Closed in finally so a parse failure still releases the stream; the exception
				// then reaches the catch below.
				in.close();
			}
			Element root = doc.getDocumentElement();
			// A root not named application returns null and is not cached, so the next call parses
			// the file again.
			if (!"application".equals(root.getLocalName())) //$NON-NLS-1$
				return null;
			// The location URI is null for files outside the local file system; then included
			// grammars are skipped and inline schemas get no location.
			Application app = new Application(root, key, file.getLocationURI() == null ? null : URI.createURI(file.getLocationURI().toString()));
			CACHE.put(key, new Object[] { Long.valueOf(file.getModificationStamp()), app });
			return app;
		} catch (Exception e) {
			// Any read or parse failure is logged and gives null; nothing is cached for it.
			LoggingUtil.INSTANCE.error(WadlUtils.class, e);
			return null;
		}
	}

	/**
	 * @return the id of the method in the client's model: the path of its WADL file and its place
	 *         in the application, "/p/shop.wadl#0/1/2" for the third method of the second resource
	 *         of the first resources
	 */
	public static String getUniqueId(IWadlMethod method) {
		String place = ""; //$NON-NLS-1$
		IWadlObject child = method;
		// Walks from the method up to the application; child is the object one level below o.
		for (IWadlObject o = method.getParent(); o != null; child = o, o = o.getParent()) {
			// Picks the array that holds child: the application's resources elements, a resources
			// element's resources, a resource's methods when child is a method, otherwise its
			// inner resources.
			Object[] siblings = o instanceof IWadlApplication ? ((IWadlApplication) o).getWadlResources()
					: o instanceof IWadlResources ? ((IWadlResources) o).getWadlResource()
					: child instanceof IWadlMethod ? ((IWadlResource) o).getWadlMethod() : ((IWadlResource) o).getWadlResource();
			// Each index goes in front of what is already built. For a method at index 2 of
			// resource 1 of resources 0 this gives "2", then "1/2", then "0/1/2". WadlObject does
			// not override equals, so indexOf finds the child by identity.
			place = List.of(siblings).indexOf(child) + (place.isEmpty() ? "" : "/" + place); //$NON-NLS-1$ //$NON-NLS-2$
			if (o instanceof IWadlApplication)
				return ((IWadlApplication) o).getResourcePath() + "#" + place; //$NON-NLS-1$
		}
		// Reached only when the parent chain ends without an application.
		return null;
	}

	/** @return the method of this id (see getUniqueId), null when its file or its place is gone */
	public static IWadlMethod getWaldMethod(String uniqueId) {
		// The last '#' splits the file path from the chain of indexes.
		int hash = uniqueId == null ? -1 : uniqueId.lastIndexOf('#');
		IWadlApplication app = hash < 0 ? null : getWadlApplication(uniqueId.substring(0, hash));
		if (app == null)
			return null;
		try {
			String[] place = uniqueId.substring(hash + 1).split("/"); //$NON-NLS-1$
			// The first index picks the resources element, the second its top resource; a chain
			// with fewer than two indexes throws here and gives null.
			IWadlResource res = app.getWadlResources()[Integer.parseInt(place[0])].getWadlResource()[Integer.parseInt(place[1])];
			// Middle indexes go down through inner resources: "0/1/3/2" takes inner resource 3
			// before method 2, while "0/1/2" skips the loop.
			for (int i = 2; i < place.length - 1; i++)
				res = res.getWadlResource()[Integer.parseInt(place[i])];
			return res.getWadlMethod()[Integer.parseInt(place[place.length - 1])];
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** @return the child elements of a WADL element with this local name */
	static List<Element> children(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		// Only direct children are taken, in document order, which the indexes of getUniqueId rely
		// on.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName()))
				list.add((Element) n);
		}
		return list;
	}

	private static String attribute(Element e, String name) {
		// getAttribute gives "" for a missing attribute, so hasAttribute is what tells absent,
		// which becomes null, from empty.
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	/** The common part: the parent and the doc elements. */
	abstract static class WadlObject implements IWadlObject {
		private final IWadlObject parent;
		private final String documentation;

		WadlObject(IWadlObject parent, Element e) {
			this.parent = parent;
			List<Element> docs = children(e, "doc"); //$NON-NLS-1$
			String text = null;
			for (Element doc : docs)
				text = (text == null ? "" : text + "\n") + doc.getTextContent().trim(); //$NON-NLS-1$ //$NON-NLS-2$
			this.documentation = text;
		}

		public IWadlObject getParent() {
			return parent;
		}

		public String getWadlDocumentation() {
			return documentation;
		}
	}

	static final class Application extends WadlObject implements IWadlApplication {
		private final String name;
		private final String path;
		private final IWadlResources[] resources;
		private final List<XSDSchema> schemas = new ArrayList<XSDSchema>();

		Application(Element e, String path, URI location) {
			// The application's parent is null, which is where upward walks stop.
			super(null, e);
			List<Element> docs = children(e, "doc"); //$NON-NLS-1$
			this.name = docs.isEmpty() ? null : attribute(docs.get(0), "title"); //$NON-NLS-1$
			this.path = path;
			List<Element> res = children(e, "resources"); //$NON-NLS-1$
			resources = new IWadlResources[res.size()];
			for (int i = 0; i < resources.length; i++)
				resources[i] = new Resources(this, res.get(i));
			ResourceSet set = new ResourceSetImpl();
			// The "*" key maps every extension to the XSD factory, so included grammars load as
			// schemas whatever their extension.
			set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XSDResourceFactoryImpl()); //$NON-NLS-1$
			for (Element grammars : children(e, "grammars")) { //$NON-NLS-1$
				for (Element include : children(grammars, "include")) { //$NON-NLS-1$
					String href = attribute(include, "href"); //$NON-NLS-1$
					if (href == null || location == null)
						continue;
					try {
						// The href is resolved against the WADL file's location, so "s.xsd" names
						// a file beside it; one failing include is logged and the others are still
						// read.
						Resource r = set.getResource(URI.createURI(href).resolve(location), true);
						for (Object o : r.getContents())
							if (o instanceof XSDSchema)
								schemas.add((XSDSchema) o);
					} catch (RuntimeException ex) {
						LoggingUtil.INSTANCE.error(WadlUtils.class, ex);
					}
				}
				for (Element inline : children(grammars, "schema")) { //$NON-NLS-1$
					XSDSchema schema = XSDFactory.eINSTANCE.createXSDSchema();
					if (location != null)
						schema.setSchemaLocation(location.toString());
					// The location set above lets relative references inside the inline schema
					// resolve against the WADL file.
					schema.setElement(inline);
					schemas.add(schema);
				}
			}
		}

		public String getName() {
			return name;
		}

		public String getResourcePath() {
			return path;
		}

		public IWadlResources[] getWadlResources() {
			return resources;
		}

		public XSDSchema[] getSchemas() {
			// Returns a new array on each call, so callers cannot change the stored list.
			return schemas.toArray(new XSDSchema[schemas.size()]);
		}
	}

	static final class Resources extends WadlObject implements IWadlResources {
		private final String base;
		private final IWadlResource[] resources;

		Resources(IWadlObject parent, Element e) {
			super(parent, e);
			base = attribute(e, "base"); //$NON-NLS-1$
			// Inner resources get this element as their parent, which extractURLForResource and
			// getUniqueId walk back through.
			resources = resources(this, e);
		}

		public String getName() {
			return base;
		}

		public IWadlResource[] getWadlResource() {
			return resources;
		}
	}

	private static IWadlResource[] resources(IWadlObject parent, Element e) {
		List<Element> res = children(e, "resource"); //$NON-NLS-1$
		IWadlResource[] array = new IWadlResource[res.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = new ResourceElement(parent, res.get(i));
		return array;
	}

	private static IWadlParam[] params(IWadlObject parent, Element e) {
		List<Element> ps = children(e, "param"); //$NON-NLS-1$
		IWadlParam[] array = new IWadlParam[ps.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = new Param(parent, ps.get(i));
		return array;
	}

	static final class ResourceElement extends WadlObject implements IWadlResource {
		private final String path;
		private final IWadlResource[] resources;
		private final IWadlMethod[] methods;
		final IWadlParam[] params;

		ResourceElement(IWadlObject parent, Element e) {
			super(parent, e);
			path = attribute(e, "path"); //$NON-NLS-1$
			// Kept package-visible for WadlAnalyzeUtil, which reads the resource's own params
			// directly.
			params = params(this, e);
			resources = resources(this, e);
			List<Element> ms = children(e, "method"); //$NON-NLS-1$
			methods = new IWadlMethod[ms.size()];
			for (int i = 0; i < methods.length; i++)
				methods[i] = new Method(this, ms.get(i));
		}

		public String getURI() {
			return path;
		}

		public IWadlResource[] getWadlResource() {
			return resources;
		}

		public IWadlMethod[] getWadlMethod() {
			return methods;
		}

		public IWadlMethod[] getWadlMethod(UnaryOperator<List<IWadlMethod>> filter) {
			// The filter works on a mutable copy, so it can neither change the methods array nor
			// see changes made to it.
			List<IWadlMethod> kept = filter.apply(new ArrayList<IWadlMethod>(List.of(methods)));
			return kept.toArray(new IWadlMethod[kept.size()]);
		}
	}

	static final class Method extends WadlObject implements IWadlMethod {
		private final String name;
		final String id;
		private final IWadlParam[] requestParams;
		final List<String> requestMediaTypes = new ArrayList<String>();
		/** The element that the request's representation names: its prefix, name space and name. */
		String requestElementPrefix, requestElementNamespace, requestElementName;

		Method(IWadlObject parent, Element e) {
			super(parent, e);
			name = attribute(e, "name"); //$NON-NLS-1$
			id = attribute(e, "id"); //$NON-NLS-1$
			List<Element> requests = children(e, "request"); //$NON-NLS-1$
			// Parameters come only from the first request element, while media types and the
			// request element are gathered from every request.
			requestParams = requests.isEmpty() ? new IWadlParam[0] : params(this, requests.get(0));
			for (Element request : requests) {
				mediaTypes(request, requestMediaTypes);
				for (Element rep : children(request, "representation")) { //$NON-NLS-1$
					String qname = attribute(rep, "element"); //$NON-NLS-1$
					// Only the first representation that names an element is kept.
					if (qname != null && requestElementName == null) {
						int colon = qname.indexOf(':');
						requestElementPrefix = colon < 0 ? "" : qname.substring(0, colon); //$NON-NLS-1$
						// An unprefixed name looks up the default name space; "tns:User" gives
						// prefix "tns", the URI that "tns" is bound to at the representation, and
						// name "User".
						requestElementNamespace = rep.lookupNamespaceURI(colon < 0 ? null : requestElementPrefix);
						requestElementName = qname.substring(colon + 1);
					}
				}
			}
		}

		private static void mediaTypes(Element e, List<String> types) {
			for (Element rep : children(e, "representation")) { //$NON-NLS-1$
				// Representations without a mediaType add nothing; repeated types are all kept.
				String type = attribute(rep, "mediaType"); //$NON-NLS-1$
				if (type != null)
					types.add(type);
			}
		}

		public String getName() {
			return name;
		}

		public IWadlParam[] getWadlRequestParams() {
			return requestParams;
		}
	}

	static final class Param extends WadlObject implements IWadlParam {
		private final String name;
		private final String style;
		private final IWadlOption[] options;

		Param(IWadlObject parent, Element e) {
			super(parent, e);
			name = attribute(e, "name"); //$NON-NLS-1$
			style = attribute(e, "style"); //$NON-NLS-1$
			List<Element> os = children(e, "option"); //$NON-NLS-1$
			options = new IWadlOption[os.size()];
			for (int i = 0; i < options.length; i++)
				options[i] = new Option(this, os.get(i));
		}

		public String getName() {
			return name;
		}

		public String getStyle() {
			return style;
		}

		public IWadlOption[] getWadlOptions() {
			return options;
		}
	}

	static final class Option extends WadlObject implements IWadlOption {
		private final String value;

		Option(IWadlObject parent, Element e) {
			super(parent, e);
			value = attribute(e, "value"); //$NON-NLS-1$
		}

		public String getValue() {
			return value;
		}
	}
}
