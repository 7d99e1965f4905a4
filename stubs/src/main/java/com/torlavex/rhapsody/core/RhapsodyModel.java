// Stands in for the modeling tool (its in-memory model, the application object and its registries); the host
// program is not rebuilt. Each element is a plain record (metaclass, name, GUID, owner, children, features,
// references, tool properties, graphical properties) behind an object of the tool's class for the IRP interface of its
// metaclass (369_core's RP class, as the tool hands out): a subclass made at run time whose every public method the
// record's handler answers, made with 0 as its native handle, so that no native method is called.
// A project is built in memory through the IRP calls, or loaded from a small XML file:
//   <model selected="id ...">                    ids of the selected elements
//     <Project name="P" id="p1">                 element: tag = metaclass, name, id = GUID
//       <Class name="A" id="a" Body="text" OtherClass="@b" Stereotypes="@s1 @s2">
//                                                 other attributes are features; "@id ..." are references
//         <property name="General.Model.X" value="v"/>     tool property
//         <graphical name="Position" value="10,20"/>        graphical property (graph nodes, edges)
//         <Tag name="weight" Value="3"/>          children
// and saved back to its file on save. A metaclass (new term) named with spaces is written with '_' for them. An
// element made as a new term (addNewAggr, changeTo) takes the project's new-term stereotype of that name.
package com.torlavex.rhapsody.core;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.FieldAccessor;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

public final class RhapsodyModel {

	/** The system property naming the model file that the application loads when none is open. */
	public static final String MODEL_FILE_PROPERTY = "rhapsody.model";

	private static Application active;

	/** Metaclasses whose interface is not "IRP" + the metaclass. */
	private static final Map<String, String> KINDS = new LinkedHashMap<>();
	static {
		String[] pairs = { "ActivityDiagram", "Flowchart", "ActivityDiagramGE", "ActivityDiagram",
				"Block", "Class", "Interface", "Class", "Object", "Instance", "Part", "Instance",
				"Action", "State", "CallBehavior", "State", "ReferenceActivity", "State", "ActionBlock", "State",
				"ObjectNode", "State", "EventState", "AcceptEventAction", "MessageAction", "State",
				"Association", "Relation", "AssociationEnd", "Relation", "Aggregation", "Relation",
				"Composition", "Relation", "ControlFlow", "Transition", "ObjectFlow", "Transition",
				"DefaultTransition", "Transition", "Reception", "EventReception", "ActivityParameter", "Pin",
				"ActivityFlow", "Transition", "StandardPort", "Port", "FlowPort", "SysMLPort",
				"ProxyPort", "Port", "Swimlane", "Swimlane", "ValueProperty", "Attribute", "ValueType", "Type",
				"InterfaceBlock", "Class", "FlowProperty", "Attribute", "BindingConnector", "Flow", "connector", "Link",
				"Internal Block Diagram", "StructureDiagram", "InputOutputTable", "TableView", "GlobalVariable", "Attribute" };
		for (int i = 0; i < pairs.length; i += 2) {
			KINDS.put(pairs[i], pairs[i + 1]);
		}
	}

	private RhapsodyModel() {
	}

	/** The application that RhapsodyAppServer hands out: the one opened last, else the model file the setting names. */
	static synchronized Application active() {
		if (active == null) {
			String file = System.getProperty(MODEL_FILE_PROPERTY);
			if (file == null) {
				throw new RhapsodyRuntimeException("no model open: set -D" + MODEL_FILE_PROPERTY + "=<model file>");
			}
			Application app = (Application) open(new File(file));
			// the tool keeps what a stand-alone add-in changed: the model goes back to its file when the add-in ends
			Runtime.getRuntime().addShutdownHook(new Thread(() -> save(app)));
		}
		return active;
	}

	/** Loads the model file and makes its application the active one. */
	public static synchronized IRPApplication open(File file) {
		Application app = new Application(file);
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			Element root = doc.getDocumentElement();
			Map<String, Elem> byId = new LinkedHashMap<>();
			List<Object[]> refs = new ArrayList<>();
			for (Element e : elements(root)) {
				app.projects.add(read(app, e, null, byId, refs));
			}
			for (Object[] r : refs) {
				List<Elem> to = new ArrayList<>();
				for (String id : ((String) r[2]).trim().split("\\s+(?=@)")) { // the tool's GUIDs hold a space
					Elem target = byId.get(id.substring(1));
					if (target == null) {
						throw new RhapsodyRuntimeException("unknown element " + id + " in " + file);
					}
					to.add(target);
				}
				((Elem) r[0]).refs.put((String) r[1], to);
			}
			for (String id : root.getAttribute("selected").trim().split("\\s+")) {
				if (!id.isEmpty() && byId.containsKey(id)) {
					app.selection.add(byId.get(id));
				}
			}
		} catch (RhapsodyRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RhapsodyRuntimeException("cannot read model " + file + ": " + e);
		}
		active = app;
		return app;
	}

	/** A new application holding one empty project, made the active one. */
	public static synchronized IRPApplication create(String projectName) {
		Application app = new Application(null);
		app.projects.add(new Elem(app, "Project", projectName, null));
		active = app;
		return app;
	}

	/** Selects the given elements in the application, as the user does in the browser. */
	public static void select(IRPApplication app, IRPModelElement... elements) {
		Application a = (Application) app;
		a.selection.clear();
		for (IRPModelElement e : elements) {
			a.selection.add(elem(e));
		}
	}

	/** What the add-ins wrote to the tool's output window so far. */
	public static String output(IRPApplication app) {
		return ((Application) app).output.toString();
	}

	/**
	 * The tool's model check: each check of the external checker registry is handed every element of the active
	 * project whose metaclass it names; for each check that fails, the elements it reports (the checked element
	 * when it reports none), by check name.
	 */
	public static Map<String, List<IRPModelElement>> checkModel(IRPApplication app) {
		Application a = (Application) app;
		Elem project = a.projects.get(0);
		List<Elem> elements = new ArrayList<>(project.all());
		elements.add(0, project);
		Map<String, List<IRPModelElement>> failed = new LinkedHashMap<>();
		for (RPExternalCheck check : new ArrayList<>(a.checks.checks)) {
			for (String meta : check.getMetaclasses().split(",")) {
				for (Elem e : elements) {
					Collection col = new Collection(new ArrayList<>());
					if (e.is(meta) && !check.check((IRPModelElement) e.proxy, col)) {
						List<IRPModelElement> l = failed.computeIfAbsent(check.getName(), k -> new ArrayList<>());
						for (Object o : col.items.isEmpty() ? List.of(e.proxy) : col.items) {
							l.add((IRPModelElement) o);
						}
					}
				}
			}
		}
		return failed;
	}

	/**
	 * The tool's code generation of a class as its simplifiers see it: each simplifier of the code generation
	 * simplifiers registry is handed the class and each event that its receptions name (the tool generates an event
	 * as a class), each with its clone in the simplified model (a class of its name, in no project), to simplify and
	 * then to post-simplify, between the beginning and the end of its simplification. The clones, in that order.
	 */
	public static List<IRPModelElement> simplify(IRPApplication app, IRPClass cls) {
		Application a = (Application) app;
		List<Elem> sources = new ArrayList<>(List.of(elem(cls)));
		for (Elem r : elem(cls).childrenOf("EventReception")) {
			if (r.ref("Event") != null && !sources.contains(r.ref("Event"))) {
				sources.add(r.ref("Event"));
			}
		}
		List<IRPModelElement> clones = new ArrayList<>();
		for (Elem s : sources) {
			clones.add((IRPModelElement) new Elem(a, "Class", s.name, null).proxy);
		}
		for (RPCodeGenSimplifier simplifier : new ArrayList<>(a.simplifiers.simplifiers)) {
			simplifier.beginSimplification();
			for (int i = 0; i < sources.size(); i++) {
				simplifier.simplify((IRPModelElement) sources.get(i).proxy, clones.get(i), "");
			}
			for (int i = 0; i < sources.size(); i++) {
				simplifier.postSimplify((IRPModelElement) sources.get(i).proxy, clones.get(i), "");
			}
			simplifier.endSimplification();
		}
		return clones;
	}

	/** The element that an add-in highlighted (located) in the tool last, or null. */
	public static IRPModelElement highlighted(IRPApplication app) {
		return (IRPModelElement) proxy(((Application) app).highlighted);
	}

	private static Elem read(Application app, Element e, Elem owner, Map<String, Elem> byId, List<Object[]> refs) {
		String tag = e.getTagName().replace('_', ' ');
		Elem el = new Elem(app, KINDS.containsKey(tag) ? tag : e.getTagName(), e.getAttribute("name"), owner);
		if (e.hasAttribute("id")) {
			el.guid = e.getAttribute("id");
		}
		byId.put(el.guid, el);
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			String k = attrs.item(i).getNodeName(), v = attrs.item(i).getNodeValue();
			if (k.equals("name") || k.equals("id")) {
				continue;
			}
			if (v.startsWith("@")) {
				refs.add(new Object[] { el, k, v });
			} else {
				el.features.put(k, v);
			}
		}
		for (Element c : elements(e)) {
			if (c.getTagName().equals("property")) {
				el.properties.put(c.getAttribute("name"), c.getAttribute("value"));
			} else if (c.getTagName().equals("graphical")) {
				el.graphical.put(c.getAttribute("name"), c.getAttribute("value"));
			} else {
				read(app, c, el, byId, refs);
			}
		}
		return el;
	}

	private static List<Element> elements(Element parent) {
		List<Element> res = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				res.add((Element) n);
			}
		}
		return res;
	}

	static void save(Application app) {
		if (app.file == null) {
			return;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("model");
			StringBuilder sel = new StringBuilder();
			for (Elem s : app.selection) {
				sel.append(sel.length() == 0 ? "" : " ").append(s.guid);
			}
			if (sel.length() > 0) {
				root.setAttribute("selected", sel.toString());
			}
			doc.appendChild(root);
			for (Elem p : app.projects) {
				root.appendChild(write(doc, p));
			}
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(app.file));
		} catch (Exception e) {
			throw new RhapsodyRuntimeException("cannot save model " + app.file + ": " + e);
		}
	}

	private static Element write(Document doc, Elem el) {
		Element e = doc.createElement(el.metaClass.replace(' ', '_'));
		e.setAttribute("name", el.name);
		e.setAttribute("id", el.guid);
		el.features.forEach(e::setAttribute);
		el.refs.forEach((k, to) -> {
			StringBuilder b = new StringBuilder();
			for (Elem t : to) {
				b.append(b.length() == 0 ? "@" : " @").append(t.guid);
			}
			if (b.length() > 0) {
				e.setAttribute(k, b.toString());
			}
		});
		el.properties.forEach((k, v) -> e.appendChild(pair(doc, "property", k, v)));
		el.graphical.forEach((k, v) -> e.appendChild(pair(doc, "graphical", k, v)));
		for (Elem c : el.children) {
			e.appendChild(write(doc, c));
		}
		return e;
	}

	private static Element pair(Document doc, String tag, String name, String value) {
		Element p = doc.createElement(tag);
		p.setAttribute("name", name);
		p.setAttribute("value", value);
		return p;
	}

	static Elem elem(Object proxy) {
		return proxy == null ? null : (Elem) ((Handled) proxy).handler();
	}

	/** What the tool's objects that stand for elements are here: each is answered by its element's record. */
	interface Handled {
		InvocationHandler handler();

		void handler(InvocationHandler handler);
	}

	/** The subclass made for each list of interfaces. */
	private static final Map<Set<Class<?>>, Class<?>> TYPES = new LinkedHashMap<>();

	/**
	 * An object of the tool's class for the first of the interfaces (the RP class of the interface or of the nearest
	 * one it extends) that implements them all, each public method answered by the handler.
	 */
	static synchronized Object proxy(Elem handler, List<Class<?>> kinds) {
		Set<Class<?>> key = new LinkedHashSet<>(kinds);
		key.remove(Handled.class);
		try {
			Class<?> type = TYPES.get(key);
			if (type == null) {
				Class<?> base = toolClass(key.iterator().next());
				type = new ByteBuddy().subclass(base).implement(new ArrayList<>(key)).implement(Handled.class)
						.defineField("handler", InvocationHandler.class, Visibility.PRIVATE)
						.method(ElementMatchers.isPublic()).intercept(InvocationHandlerAdapter.toField("handler"))
						.method(ElementMatchers.isDeclaredBy(Handled.class)).intercept(FieldAccessor.ofField("handler"))
						.make().load(base.getClassLoader(), ClassLoadingStrategy.UsingLookup.of(MethodHandles.privateLookupIn(base, MethodHandles.lookup())))
						.getLoaded();
				TYPES.put(key, type);
			}
			Handled o = (Handled) type.getConstructor(int.class).newInstance(0);
			o.handler(handler);
			return o;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 369_core's class that implements the interface, else that of the nearest interface it extends. */
	static Class<?> toolClass(Class<?> kind) {
		try {
			Class<?> c = Class.forName(RhapsodyModel.class.getPackage().getName() + "." + kind.getSimpleName().substring(1));
			if (kind.isAssignableFrom(c)) {
				return c;
			}
		} catch (ClassNotFoundException e) {
			// none of its own
		}
		for (Class<?> i : kind.getInterfaces()) {
			Class<?> c = toolClass(i);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	static Object proxy(Elem e) {
		return e == null ? null : e.proxy;
	}

	/** The interface that stands for a metaclass. */
	static Class<?> kind(String metaClass) {
		String k = KINDS.getOrDefault(metaClass, metaClass);
		try {
			return Class.forName(RhapsodyModel.class.getPackage().getName() + ".IRP" + k);
		} catch (ClassNotFoundException e) {
			return IRPModelElement.class;
		}
	}

	/** "Classes" -> "Class", "Packages" -> "Package", "Ports" -> "Port", "Flows" -> "Flow". */
	static String singular(String plural) {
		if (plural.endsWith("sses")) {
			return plural.substring(0, plural.length() - 2);
		}
		if (plural.endsWith("ies")) {
			return plural.substring(0, plural.length() - 3) + "y";
		}
		return plural.endsWith("s") ? plural.substring(0, plural.length() - 1) : plural;
	}

	/** One model element (also a graph node or edge of a diagram): its record and the handler of its proxy. */
	static final class Elem implements InvocationHandler {
		private static int handles;
		final Application app;
		String metaClass;
		String name;
		String guid = "GUID " + UUID.randomUUID();
		Elem owner;
		final List<Elem> children = new ArrayList<>();
		final Map<String, String> features = new LinkedHashMap<>();
		final Map<String, List<Elem>> refs = new LinkedHashMap<>();
		final Map<String, String> properties = new LinkedHashMap<>();
		final Map<String, String> graphical = new LinkedHashMap<>();
		Object proxy;
		final int handle = ++handles;

		Elem(Application app, String metaClass, String name, Elem owner) {
			this.app = app;
			this.metaClass = metaClass;
			this.name = name == null ? "" : name;
			this.owner = owner;
			if (owner != null) {
				owner.children.add(this);
			}
			proxy = RhapsodyModel.proxy(this, List.of(kind(metaClass)));
		}

		Elem project() {
			Elem e = this;
			while (e.owner != null) {
				e = e.owner;
			}
			return e;
		}

		String fullPathName() {
			if (owner == null || owner.owner == null) {
				return name;
			}
			return owner.fullPathName() + "::" + name;
		}

		List<Elem> all() {
			List<Elem> res = new ArrayList<>();
			for (Elem c : children) {
				res.add(c);
				res.addAll(c.all());
			}
			return res;
		}

		Elem child(String kind, String childName) {
			for (Elem c : children) {
				if (c.name.equals(childName) && (kind == null || kind.isEmpty() || c.is(kind))) {
					return c;
				}
			}
			return null;
		}

		boolean is(String kind) {
			return metaClass.equals(kind) || KINDS.getOrDefault(metaClass, metaClass).equals(kind);
		}

		List<Elem> childrenOf(String kind) {
			List<Elem> res = new ArrayList<>();
			for (Elem c : children) {
				if (c.is(kind)) {
					res.add(c);
				}
			}
			return res;
		}

		Elem ref(String key) {
			List<Elem> l = refs.get(key);
			return l == null || l.isEmpty() ? null : l.get(0);
		}

		void setRef(String key, Object target) {
			if (target == null) {
				refs.remove(key);
			} else {
				refs.put(key, new ArrayList<>(Collections.singletonList(elem(target))));
			}
		}

		List<Elem> refList(String key) {
			return refs.computeIfAbsent(key, k -> new ArrayList<>());
		}

		Elem add(String kind, String childName) {
			return new Elem(app, kind, childName, this);
		}

		/** The tag of that name: the element's own, else one that a stereotype of the element defines. */
		Elem tag(String tagName) {
			Elem t = child("Tag", tagName);
			if (t == null) {
				for (Elem s : stereotypes()) {
					for (Elem st = s; st != null && t == null; st = st.base()) {
						t = st.child("Tag", tagName);
					}
					if (t != null) {
						break;
					}
				}
			}
			return t;
		}

		List<Elem> stereotypes() {
			List<Elem> l = refs.get("Stereotypes");
			return l == null ? Collections.emptyList() : l;
		}

		/** The element's own tag that a setTagValue on the given tag changes (a stereotype's tag is copied first). */
		Elem ownTag(Object tagProxy) {
			Elem t = elem(tagProxy);
			if (t == null) {
				throw new RhapsodyRuntimeException("no tag given to " + fullPathName());
			}
			if (t.owner == this) {
				return t;
			}
			Elem own = child("Tag", t.name);
			if (own == null) {
				own = add("Tag", t.name);
				own.features.putAll(t.features);
			}
			return own;
		}

		Elem findStereotype(String stName) {
			for (Elem e : project().all()) {
				if (e.is("Stereotype") && e.name.equals(stName)) {
					return e;
				}
			}
			return null;
		}

		List<Elem> referencing() {
			List<Elem> res = new ArrayList<>();
			for (Elem e : project().all()) {
				for (List<Elem> l : e.refs.values()) {
					if (l.contains(this) && !res.contains(e)) {
						res.add(e);
					}
				}
			}
			return res;
		}

		void delete() {
			for (Elem g : project().all()) {
				if (g.metaClass.startsWith("Graph") && g.ref("ModelObject") == this && g.owner != null) {
					g.delete(); // the element's nodes and edges go with it
				}
			}
			if (owner != null) {
				owner.children.remove(this);
			}
			for (Elem e : project().all()) {
				for (List<Elem> l : e.refs.values()) {
					l.remove(this);
				}
			}
			app.selection.remove(this);
			owner = null;
		}

		@Override
		public Object invoke(Object self, Method m, Object[] args) throws Throwable {
			Object res = dispatch(self, m, args);
			Class<?> r = m.getReturnType();
			if (res != null && r.isInterface() && !r.isInstance(res) && res instanceof Handled) {
				// the tool hands an element as it is where its API declares another interface (a stereotype as
				// a generalization's base class, a class as an attribute's type)
				List<Class<?>> kinds = new ArrayList<>(List.of(res.getClass().getInterfaces()));
				kinds.add(r);
				try {
					return RhapsodyModel.proxy(elem(res), kinds);
				} catch (IllegalArgumentException | IllegalStateException e) {
					return res;
				}
			}
			return res;
		}

		private Object dispatch(Object self, Method m, Object[] args) throws Throwable {
			String n = m.getName();
			Object[] a = args == null ? new Object[0] : args;
			Class<?> r = m.getReturnType();
			switch (n) {
			case "equals": // the proxies of one element (before and after a changeTo) are equal
				return a[0] instanceof Handled && elem(a[0]) == this;
			case "hashCode":
				return System.identityHashCode(this);
			case "getComInterface": // the tool's handle of the element
				return handle;
			case "toString":
				return metaClass + " " + fullPathName();
			case "getName":
				return name;
			case "setName":
				name = a[0] == null ? name : (String) a[0]; // no name given leaves the name
				return null;
			case "getMetaClass":
				return metaClass;
			case "getInterfaceName":
				return kind(metaClass).getSimpleName();
			case "getUserDefinedMetaClass": {
				Elem nt = newTerm();
				return nt == null ? metaClass : nt.name;
			}
			case "getIsOfMetaClass":
				return is((String) a[0]) || kind((String) a[0]) != IRPModelElement.class && kind((String) a[0]).isInstance(self) || ((String) a[0]).equals(invoke(self, IRPModelElement.class.getMethod("getUserDefinedMetaClass"), null)) ? 1 : 0;
			case "getGUID":
				return guid;
			case "getCurrentDirectory":
				// where the unit's files are: as set, else the folder of the model file
				return features.containsKey("CurrentDirectory") ? features.get("CurrentDirectory")
						: app.file == null ? new File(".").getAbsolutePath() : app.file.getAbsoluteFile().getParent();
			case "getFilename":
				if (is("ControlledFile")) {
					return features.getOrDefault("Filename", name);
				}
				break;
			case "open":
				if (is("ControlledFile")) {
					return null; // the stand-in opens no editor window
				}
				break;
			case "setGUID":
				guid = (String) a[0];
				return null;
			case "getOwner":
				return proxy(owner);
			case "setOwner": {
				Elem o = elem(a[0]);
				if (owner != null) {
					owner.children.remove(this);
				}
				owner = o;
				o.children.add(this);
				return null;
			}
			case "getProject":
				return proxy(project());
			case "getItsStatechart": {
				Elem sc = owner;
				while (sc != null && !(sc.proxy instanceof IRPStatechart)) {
					sc = sc.owner;
				}
				return proxy(sc);
			}
			case "getContents": {
				// a swimlane holds the elements that name it as their swimlane
				List<Elem> l = new ArrayList<>();
				for (Elem e : project().all()) {
					if (e.ref("ItsSwimlane") == this || e.ref("Swimlane") == this) {
						l.add(e);
					}
				}
				return coll(refs.containsKey("Contents") ? refs.get("Contents") : l);
			}
			case "addConnector": {
				// a pin of the action: "InPin", "OutPin" or "InOutPin"
				Elem pin = add("Pin", "");
				pin.features.put("PinDirection", ((String) a[0]).replace("Pin", ""));
				return pin.proxy;
			}
			case "getRootState": {
				Elem root = child("State", "ROOT");
				return (root != null ? root : add("State", "ROOT")).proxy;
			}
			case "getSendAction": {
				Elem sa = childrenOf("SendAction").stream().findFirst().orElse(null);
				if (sa == null && "EventState".equals(features.get("StateType"))) {
					sa = add("SendAction", "");
				}
				return proxy(sa);
			}
			case "addEventReception": {
				// a reception of the project's event of that name; the event is made beside the class when there is none
				Elem ev = findInProject((String) a[0], "Event");
				Elem evr = add("EventReception", (String) a[0]);
				evr.setRef("Event", (ev != null ? ev : owner.add("Event", (String) a[0])).proxy);
				return evr.proxy;
			}
			case "addLink": {
				Elem l = add("Link", "");
				String[] ends = { "From", "To", "Instantiates", "FromPort", "ToPort" };
				for (int i = 0; i < ends.length; i++) {
					l.setRef(ends[i], a[i]);
				}
				return l.proxy;
			}
			case "getNewCollaboration":
				// a collaboration of no diagram yet: generateSequence places it
				return new Elem(app, "Collaboration", "", null).proxy;
			case "addClassifierRole": {
				Elem role = add("ClassifierRole", (String) a[0]);
				role.setRef("FormalClassifier", a[1]);
				role.features.put("RoleType", a[1] instanceof IRPActor ? "ACTOR" : "CLASS");
				return role.proxy;
			}
			case "addMessage": {
				// a message realized by an operation, or by an event (a reception stands for its event)
				Elem item = elem(a[0]);
				if (item != null && item.is("EventReception") && item.ref("Event") != null) {
					item = item.ref("Event");
				}
				Elem msg = add("Message", item == null ? (String) a[1] : item.name);
				msg.setRef("FormalInterfaceItem", a[0] == null ? null : item.proxy);
				msg.setRef("Source", a[2]);
				msg.setRef("Target", a[3]);
				if (item != null) {
					msg.features.put("MessageType", item.proxy instanceof IRPOperation ? "OPERATION" : "EVENT");
				}
				return msg.proxy;
			}
			case "generateSequence": {
				Elem sd = elem(a[1]).add("SequenceDiagram", (String) a[0]);
				owner = sd;
				sd.children.add(this);
				return sd.proxy;
			}
			case "getTarget":
			case "setTarget":
				// a hyperlink leads to the element it depends on
				if (is("HyperLink")) {
					if (n.equals("getTarget")) {
						return proxy(ref("DependsOn"));
					}
					setRef("DependsOn", a[0]);
					return null;
				}
				break;
			case "setDisplayOption":
				features.put("DisplayOption", String.valueOf(a[0]));
				features.put("DisplayName", (String) a[1]);
				return null;
			case "getDescribingDiagram":
				for (Elem d : refs.getOrDefault("DescribingDiagrams", Collections.emptyList())) {
					if (d.name.equals(a[0])) {
						return d.proxy;
					}
				}
				return null;
			case "createGraphics":
				// a node for each state of the statechart that has none yet
				for (Elem st : all()) {
					if (st.is("State") && st.referencing().stream().noneMatch(g -> g.metaClass.equals("GraphNode"))) {
						add("GraphNode", st.name).setRef("ModelObject", st.proxy);
					}
				}
				return null;
			case "getSaveUnit": {
				Elem u = this;
				while (u != null && !IRPUnit.class.isAssignableFrom(kind(u.metaClass))) {
					u = u.owner;
				}
				return proxy(u);
			}
			case "getFullPathName":
				return fullPathName();
			case "getDisplayName":
				return features.getOrDefault("DisplayName", name);
			case "getDescription":
			case "getDescriptionRTF":
				return features.getOrDefault("Description", "");
			case "getNestedElements":
				return coll(children);
			case "getNestedElementsRecursive": {
				List<Elem> l = new ArrayList<>();
				l.add(this);
				l.addAll(all());
				return coll(l);
			}
			case "getNestedElementsByMetaClass": {
				List<Elem> l = new ArrayList<>();
				for (Elem c : ((Integer) a[1]) != 0 ? all() : children) {
					if (c.is((String) a[0])) {
						l.add(c);
					}
				}
				return coll(l);
			}
			case "findNestedElement":
				return proxy(child((String) a[1], (String) a[0]));
			case "findNestedElementRecursive":
				for (Elem c : all()) {
					if (c.name.equals(a[0]) && (a[1] == null || c.is((String) a[1]))) {
						return c.proxy;
					}
				}
				return null;
			case "findElementsByFullName":
				for (Elem c : all()) {
					if ((c.fullPathName().equals(a[0]) || c.name.equals(a[0])) && c.is((String) a[1])) {
						return c.proxy;
					}
				}
				return null;
			case "findElementByGUID":
				for (Elem c : project().all()) {
					if (c.guid.equals(a[0])) {
						return c.proxy;
					}
				}
				return null;
			case "findAllByName":
			case "findClass":
			case "findType":
			case "findEvent":
			case "findAttribute":
			case "findInterfaceItem":
			case "findRelation":
			case "findGeneralization": {
				String k = n.equals("findAllByName") ? (String) a[1] : n.substring(4);
				Elem found = null;
				for (Elem c : children) {
					boolean named = c.name.equals(a[0]) || k.equals("InterfaceItem") && (c.signature(true).equals(a[0]) || c.signature(false).equals(a[0]));
					if (named && (c.is(k) || r.isInstance(c.proxy) && !k.equals("AllByName"))) {
						found = c;
						break;
					}
				}
				return proxy(found);
			}
			case "addActivityDiagram":
				return add("ActivityDiagram", "").proxy;
			case "addCallBehavior": {
				Elem cb = add("CallBehavior", elem(a[0]).name);
				cb.setRef("ReferenceToActivity", a[0]);
				return cb.proxy;
			}
			case "addInternalTransition": {
				Elem t = add("Transition", "");
				t.setRef("ItsTrigger", a[0]);
				return t.proxy;
			}
			case "addNewAggr": {
				Elem c = add((String) a[0], (String) a[1]);
				c.applyNewTerm();
				if (c.is("Component")) {
					c.add("Configuration", "DefaultConfig"); // the tool gives a new component its default configuration
				}
				return c.proxy;
			}
			case "deleteFromProject":
				delete();
				return null;
			case "changeTo": {
				// a new term of the element's metaclass keeps its interface, and takes the term's stereotype in place of the old one's
				Class<?> k = kind((String) a[0]) == IRPModelElement.class ? proxy.getClass().getInterfaces()[0] : kind((String) a[0]);
				Elem old = newTerm();
				if (old != null) {
					stereotypes().remove(old);
				}
				metaClass = (String) a[0];
				applyNewTerm();
				proxy = RhapsodyModel.proxy(this, List.of(k));
				return proxy;
			}
			case "clone": {
				Elem c = copy(elem(a[1]));
				c.name = (String) a[0];
				return c.proxy;
			}
			case "getTag":
				return proxy(tag((String) a[0]));
			case "getLocalTags":
				return coll(childrenOf("Tag"));
			case "getAllTags": {
				List<Elem> l = new ArrayList<>(childrenOf("Tag"));
				for (Elem s : stereotypes()) {
					for (Elem t : s.childrenOf("Tag")) {
						if (child("Tag", t.name) == null) {
							l.add(t);
						}
					}
				}
				return coll(l);
			}
			case "setTagValue": {
				Elem t = ownTag(a[0]);
				t.features.put("Value", (String) a[1]);
				return t.proxy;
			}
			case "setTagElementValue": {
				Elem t = ownTag(a[0]);
				t.setRef("ValueSpecifications", a[1] == null ? null : t.instanceValue(elem(a[1])).proxy);
				return t.proxy;
			}
			case "getValueSpecifications":
				if (is("Tag")) {
					return coll(refs.getOrDefault("ValueSpecifications", Collections.emptyList()));
				}
				break;
			case "addElementDefaultValue":
				refList("ValueSpecifications").add(instanceValue(elem(a[0])));
				return null;
			case "getValue":
				if (is("InstanceValue")) {
					return proxy(ref("Value"));
				}
				if (is("Tag") && !features.containsKey("Value") && ref("ValueSpecifications") != null) {
					return ref("ValueSpecifications").name;
				}
				break;
			case "getStereotype":
				return proxy(stereotypes().isEmpty() ? null : stereotypes().get(0));
			case "getStereotypes":
				return coll(stereotypes());
			case "getNewTermStereotype":
				return proxy(newTerm());
			case "addStereotype":
			case "setStereotype":
			case "addSpecificStereotype": {
				Elem s = n.equals("addStereotype") ? findStereotype((String) a[0]) : elem(a[0]);
				if (s == null) {
					s = project().add("Stereotype", (String) a[0]);
					s.features.put("OfMetaClass", (String) a[1]);
				}
				if (!stereotypes().contains(s)) {
					refList("Stereotypes").add(s);
				}
				return n.equals("addStereotype") ? s.proxy : null;
			}
			case "removeStereotype":
				refList("Stereotypes").remove(elem(a[0]));
				return null;
			case "addDependency":
			case "addDependencyTo": {
				Elem target = n.equals("addDependency") ? findInProject((String) a[0], (String) a[1]) : elem(a[0]);
				if (target == null) {
					throw new RhapsodyRuntimeException("no element " + a[0] + " to depend on");
				}
				Elem d = add("Dependency", target.name);
				d.setRef("DependsOn", target.proxy);
				d.setRef("Dependent", proxy);
				return d.proxy;
			}
			case "getDependent":
				return proxy(ref("Dependent") != null ? ref("Dependent") : owner);
			case "getReferences":
				return coll(referencing());
			case "getPropertyValue":
			case "getPropertyValueExplicit":
			case "getPropertyValueConditional":
				return property((String) a[0]);
			case "setPropertyValue":
				properties.put((String) a[0], (String) a[1]);
				return null;
			case "addProperty":
				properties.put((String) a[0], (String) a[2]);
				return null;
			case "removeProperty":
				properties.remove(a[0]);
				return null;
			case "getOverriddenProperties":
				return new Collection(new ArrayList<>(properties.keySet()));
			case "highLightElement":
			case "locateInBrowser":
				app.highlighted = this;
				return r == int.class ? 1 : null;
			case "getGraphicalProperty": {
				String v = graphical.get((String) a[0]);
				return v == null ? null : new GraphicalProperty((String) a[0], v);
			}
			case "setGraphicalProperty":
				graphical.put((String) a[0], (String) a[1]);
				return null;
			case "getIsExternal":
			case "getIsUnresolved":
				return intFeature(n.substring(2));
			case "isTypelessObject":
				return ref("OtherClass") == null ? 1 : 0;
			case "getOtherClass":
			case "getOfClass":
				return proxy(ref("OtherClass"));
			case "getAttributesIncludingBases":
			case "getInterfaceItemsIncludingBases":
			case "getRelationsIncludingBases": {
				List<Elem> l = new ArrayList<>();
				String what = n.substring(3, n.length() - "IncludingBases".length());
				for (Elem c = this; c != null; c = c.base()) {
					l.addAll(c.collection(what));
				}
				return coll(l);
			}
			case "getBaseClassifiers": {
				List<Elem> l = new ArrayList<>();
				for (Elem g : childrenOf("Generalization")) {
					l.add(g.ref("BaseClass"));
				}
				return coll(l);
			}
			case "getDerivedClassifiers": {
				List<Elem> l = new ArrayList<>();
				for (Elem e : project().all()) {
					if (e.is("Generalization") && e.ref("BaseClass") == this) {
						l.add(e.owner);
					}
				}
				return coll(l);
			}
			case "addGeneralization":
			case "addSuperclass": {
				Elem g = add("Generalization", elem(a[0]).name);
				g.setRef("BaseClass", a[0]);
				return null;
			}
			case "getInterfaceItems": {
				List<Elem> l = new ArrayList<>();
				for (Elem c : children) {
					if (IRPInterfaceItem.class.isAssignableFrom(kind(c.metaClass))) {
						l.add(c);
					}
				}
				return coll(l);
			}
			case "getRelations":
				return coll(collection("Relations"));
			case "getElementsInDiagram":
			case "getCorrespondingGraphicElements":
			case "getGraphicalElements": {
				List<Elem> l = new ArrayList<>();
				for (Elem c : all()) {
					if (c.metaClass.startsWith("Graph")) {
						if (n.equals("getGraphicalElements") || n.equals("getCorrespondingGraphicElements") && c.ref("ModelObject") == elem(a[0])) {
							l.add(c);
						} else if (n.equals("getElementsInDiagram") && c.ref("ModelObject") != null) {
							l.add(c.ref("ModelObject"));
						}
					}
				}
				return coll(l);
			}
			case "getModelObject":
				return proxy(ref("ModelObject"));
			case "getGraphicalParent":
				return proxy(owner != null && owner.metaClass.startsWith("Graph") ? owner : null);
			case "getDiagram": {
				Elem d = owner;
				while (d != null && d.metaClass.startsWith("Graph")) {
					d = d.owner;
				}
				return proxy(d);
			}
			case "addNewNodeForElement":
			case "addNewNodeByType": {
				boolean byType = n.equals("addNewNodeByType");
				Elem g = add("GraphNode", byType ? (String) a[0] : elem(a[0]).name);
				if (!byType && a[0] instanceof IRPPort) {
					// a port's node sits on the node (of its block, or of a part of it) whose border holds the point
					for (Elem node : all()) {
						Elem shown = node.ref("ModelObject");
						if (node != g && node.is("GraphNode") && shown != null && node.touches((Integer) a[1], (Integer) a[2])
								&& (shown == elem(a[0]).owner || shown.ref("OtherClass") == elem(a[0]).owner)) {
							g.owner.children.remove(g);
							g.owner = node;
							node.children.add(g);
							break;
						}
					}
				}
				if (!byType) {
					g.setRef("ModelObject", a[0]);
				} else if (a[0].equals("Swimlane") && owner != null && owner.proxy instanceof IRPFlowchart) {
					g.setRef("ModelObject", owner.add("Swimlane", "swimlane_" + owner.childrenOf("Swimlane").size()).proxy);
				}
				g.graphical.put("Position", a[1] + "," + a[2]);
				g.graphical.put("Width", String.valueOf(a[3]));
				g.graphical.put("Height", String.valueOf(a[4]));
				return g.proxy;
			}
			case "populateDiagram": {
				// a node for each element; an edge for each relation of a listed kind between shown elements
				Map<Elem, Elem> nodes = new LinkedHashMap<>();
				int y = 0;
				for (Object o : ((Collection) a[0]).items) {
					IRPGraphNode g = (IRPGraphNode) invoke(self, IRPDiagram.class.getMethod("addNewNodeForElement", IRPModelElement.class, int.class, int.class, int.class, int.class), new Object[] { o, 10, y += 10, 100, 50 });
					nodes.put(elem(o), elem(g));
				}
				List<Object> kinds = a[1] == null ? Collections.emptyList() : ((Collection) a[1]).items;
				for (Elem from : nodes.keySet()) {
					for (Elem rel : from.children) {
						Elem to = rel.ref(rel.is("Dependency") ? "DependsOn" : "OtherClass");
						String relKind = rel.is("Dependency") ? "Dependency" : rel.features.getOrDefault("RelationType", rel.metaClass);
						if (to != null && nodes.containsKey(to) && (kinds.contains(relKind) || kinds.contains(rel.metaClass))) {
							Elem g = add("GraphEdge", rel.name);
							g.setRef("ModelObject", rel.proxy);
							g.setRef("Source", nodes.get(from).proxy);
							g.setRef("Target", nodes.get(to).proxy);
						}
					}
				}
				return null;
			}
			case "addComponent": {
				Elem c = add("Component", (String) a[0]);
				c.add("Configuration", "DefaultConfig"); // a new component comes with one configuration
				return c.proxy;
			}
			case "getPath":
				if (is("Configuration") && features.containsKey("Path")) {
					String p = features.get("Path");
					return (Integer) a[0] != 0 && app.file != null ? app.file.getAbsoluteFile().toPath().resolveSibling(p).toString() : p;
				}
				if (is("Configuration")) {
					// the configuration's output folder: <component>/<configuration>, under the model's folder when absolute
					String path = (owner == null ? "" : owner.name + File.separator) + name;
					return (Integer) a[0] != 0 ? new File((String) invoke(self, IRPUnit.class.getMethod("getCurrentDirectory"), null), path).getPath() : path;
				}
				break;
			case "addRelation":
			case "addRelationTo": {
				// an association: an end in this classifier (role a[1]) and its inverse in the other one (role a[4]);
				// addRelation names the other class and its package instead, so its arguments come one later
				int i = n.equals("addRelation") ? 1 : 0;
				Elem to = i == 0 ? elem(a[0]) : null;
				if (i == 1) {
					for (Elem p : project().all()) {
						if (to == null && p.is("Package") && p.name.equals(a[1])) {
							to = p.child("Class", (String) a[0]);
						}
					}
					if (to == null) {
						return null; // no such class in that package: nothing is made
					}
				}
				Elem end1 = add("AssociationEnd", (String) a[1 + i]);
				Elem end2 = to.add("AssociationEnd", (String) a[4 + i]);
				end1.setRef("OtherClass", to.proxy);
				end2.setRef("OtherClass", proxy);
				end1.setRef("Inverse", end2.proxy);
				end2.setRef("Inverse", end1.proxy);
				end1.features.put("Multiplicity", (String) a[3 + i]);
				end2.features.put("Multiplicity", (String) a[6 + i]);
				return end1.proxy;
			}
			case "addAssociation": {
				Elem c = add("AssociationClass", (String) a[2]);
				c.setRef("End1", a[0]);
				c.setRef("End2", a[1]);
				return c.proxy;
			}
			case "addLinkToElement": {
				// a link from this part to the other element, in the part's owner
				Elem l = owner.add("Link", "");
				l.setRef("From", proxy);
				l.setRef("To", a[0]);
				l.setRef("Instantiates", a[1]);
				l.setRef("FromPort", a[2]);
				l.setRef("ToPort", a[3]);
				return l.proxy;
			}
			case "completeRelations": {
				// draws the links and flows between the elements of the given nodes that the diagram doesn't show yet
				Map<Elem, Elem> nodes = new LinkedHashMap<>();
				for (Object o : ((Collection) a[0]).items) {
					nodes.put(elem(o).ref("ModelObject"), elem(o));
				}
				for (Elem rel : project().all()) {
					Elem from = nodes.get(rel.ref(rel.refs.containsKey("End1") ? "End1" : "From"));
					Elem to = nodes.get(rel.ref(rel.refs.containsKey("End2") ? "End2" : "To"));
					boolean shown = false;
					for (Elem g : all()) {
						shown |= g.is("GraphEdge") && g.ref("ModelObject") == rel;
					}
					if (from != null && to != null && !shown) {
						Elem g = add("GraphEdge", rel.name);
						g.setRef("ModelObject", rel.proxy);
						g.setRef("Source", from.proxy);
						g.setRef("Target", to.proxy);
					}
				}
				return null;
			}
			case "setEnd1ViaPort":
			case "setEnd2ViaPort":
			case "setEnd1ViaSysMLPort":
			case "setEnd2ViaSysMLPort":
				// the end is the part, reached through its port
				setRef(n.substring(3, 7), a[0]);
				setRef(n.substring(3, 7) + n.substring(10), a[1]);
				return null;
			case "getSignature":
			case "getSignatureNoArgNames":
				return signature(n.equals("getSignature"));
			case "getItsClass":
			case "getFlowchart": {
				// the activity's context: as set, else the element that owns it
				Elem c = ref(n.substring(3).replaceFirst("^Its", ""));
				for (Elem o = owner; c == null && o != null; o = o.owner) {
					c = r.isInstance(o.proxy) ? o : null;
				}
				return proxy(c);
			}
			case "addNewEdgeForElement": {
				Elem g = add("GraphEdge", elem(a[0]).name);
				g.setRef("ModelObject", a[0]);
				g.setRef("Source", a[1]);
				g.setRef("Target", a[4]);
				return g.proxy;
			}
			case "getActiveConfiguration":
			case "getActiveComponent": {
				Elem c = ref(n.substring(3));
				if (c == null && n.equals("getActiveComponent")) {
					c = firstAll("Component");
				}
				if (c == null && n.equals("getActiveConfiguration")) {
					Elem comp = (Elem) elem(invoke(self, IRPProject.class.getMethod("getActiveComponent"), null));
					c = comp == null ? null : comp.childrenOf("Configuration").stream().findFirst().orElse(null);
				}
				return proxy(c);
			}
			case "setActiveConfiguration":
			case "setActiveComponent": {
				Elem c = a[0] instanceof String ? firstAllNamed(n.substring(9), (String) a[0]) : elem(a[0]);
				setRef(n.substring(3), c == null ? null : c.proxy);
				return null;
			}
			case "getComponents":
			case "getProfiles":
				return coll(allOf(singular(n.substring(3))));
			case "save":
				RhapsodyModel.save(app);
				return null;
			case "load":
				return null; // every unit of the model is in memory
			case "addLinkToPartViaPort": {
				// from the class's own port (that end is the port itself) to the part, through the part's port
				Elem l = add("Link", "");
				l.setRef("From", a[2]);
				l.setRef("To", a[0]);
				l.setRef(a[1] instanceof IRPSysMLPort ? "ToSysMLPort" : "ToPort", a[1]);
				return l.proxy;
			}
			case "getTargetName": {
				// the file that a configuration builds: its feature, relative to the model file's folder
				String p = features.getOrDefault("TargetName", features.getOrDefault("Path", name) + "/" + (owner == null ? name : owner.name));
				return (Integer) a[0] != 0 && app.file != null ? app.file.getAbsoluteFile().toPath().resolveSibling(p).toString() : p;
			}
			}
			return generic(self, m, n, a, r);
		}

		private Object generic(Object self, Method m, String n, Object[] a, Class<?> r) throws Throwable {
			if (n.startsWith("get") && a.length == 0) {
				String key = n.substring(3).replaceFirst("^Its", "");
				if (r == IRPCollection.class) {
					return coll(collection(key));
				}
				if (refs.containsKey(key) || refs.containsKey(n.substring(3))) {
					return proxy(refs.containsKey(key) ? ref(key) : ref(n.substring(3)));
				}
				if (IRPModelElement.class.isAssignableFrom(r)) {
					for (Elem c : children) {
						if (r.isInstance(c.proxy)) {
							return c.proxy;
						}
					}
					return null;
				}
				return convert(features.get(key) != null ? features.get(key) : features.get(n.substring(3)), r);
			}
			if ((n.startsWith("is") || n.startsWith("has")) && a.length == 0) {
				return convert(features.get(n.substring(n.startsWith("is") ? 2 : 3)), r);
			}
			if (n.startsWith("set") && a.length == 1) {
				String key = n.substring(3);
				if (a[0] == null || a[0] instanceof Handled) {
					setRef(key, a[0]);
				} else if (a[0] instanceof Collection) {
					List<Elem> l = new ArrayList<>();
					for (Object o : ((Collection) a[0]).items) {
						l.add(elem(o));
					}
					refs.put(key, l);
				} else {
					features.put(key, String.valueOf(a[0]));
				}
				return null;
			}
			if (n.startsWith("add") && a.length == 1 && a[0] instanceof String && IRPModelElement.class.isAssignableFrom(r)) {
				String k = n.substring(3).replaceFirst("^Nested", "");
				if (k.equals("Flows")) {
					k = "Flow";
				}
				return add(k, (String) a[0]).proxy;
			}
			if (n.startsWith("add") && a.length == 0 && IRPModelElement.class.isAssignableFrom(r)) {
				return add(r.getSimpleName().substring(3), "").proxy;
			}
			if (n.startsWith("add") && a.length == 1 && a[0] instanceof Handled) {
				String key = n.substring(3) + "s";
				refList(key).add(elem(a[0]));
				return IRPModelElement.class.isAssignableFrom(r) ? a[0] : null;
			}
			if ((n.startsWith("remove") || n.startsWith("delete")) && a.length == 1 && a[0] != null) {
				String key = n.substring(n.startsWith("remove") ? 6 : 6) + "s";
				if (refs.containsKey(key)) {
					refs.get(key).remove(elem(a[0]));
				} else {
					elem(a[0]).delete();
				}
				return null;
			}
			throw new UnsupportedOperationException("the modeling tool stand-in has no " + m.getDeclaringClass().getSimpleName() + "." + n);
		}

		/** "name(type arg, ...)", or "name(type, ...)" without argument names; a reception takes its event's. */
		String signature(boolean withNames) {
			Elem of = ref("Event") != null ? ref("Event") : this;
			StringBuilder b = new StringBuilder(name).append('(');
			for (Elem arg : of.childrenOf("Argument")) {
				String type = arg.ref("Type") != null ? arg.ref("Type").name : arg.features.getOrDefault("Type", "");
				b.append(b.charAt(b.length() - 1) == '(' ? "" : ",").append(type).append(withNames ? " " + arg.name : "");
			}
			return b.append(')').toString();
		}

		/** The elements that a collection getter names: a reference list, else the children of that metaclass. */
		List<Elem> collection(String key) {
			if (refs.containsKey(key) || refs.containsKey(key + "s")) {
				return refs.containsKey(key) ? refs.get(key) : refs.get(key + "s"); // getConveyed lists what addConveyed added
			}
			String k = singular(key);
			if (k.equals("BehavioralDiagram") || k.equals("Port")) {
				// activity diagrams and statecharts; standard and flow ports
				List<Elem> l = new ArrayList<>();
				for (Elem c : children) {
					if (k.equals("Port") ? c.proxy instanceof IRPPort || c.proxy instanceof IRPSysMLPort : c.proxy instanceof IRPStatechart) {
						l.add(c);
					}
				}
				return l;
			}
			if (k.endsWith("Diagram") && !k.equals("Diagram")) {
				return childrenOf(k);
			}
			if (k.equals("Classifier") && is("Collaboration")) {
				return childrenOf("ClassifierRole");
			}
			switch (k) {
			case "NestedComponent":
				return childrenOf("Component");
			case "GlobalVariable":
				return childrenOf("Attribute");
			case "UserDefinedStereotype":
				return childrenOf("Stereotype");
			case "SubState":
			case "SubStateVertice":
				return childrenOf(k.equals("SubState") ? "State" : "StateVertex").isEmpty() ? stateChildren(k.equals("SubState")) : childrenOf("State");
			case "HyperLink":
				return childrenOf("HyperLink");
			case "Annotation": {
				List<Elem> l = new ArrayList<>(); // comments, requirements and constraints
				for (Elem c : children) {
					if (c.is("Comment") || c.is("Requirement") || c.is("Constraint") || c.is("Annotation")) {
						l.add(c);
					}
				}
				return l;
			}
			case "Type":
				return childrenOf("Type");
			default:
				List<Elem> l = new ArrayList<>();
				Class<?> want = kind(k);
				for (Elem c : children) {
					if (c.is(k) || want != IRPModelElement.class && want.isInstance(c.proxy)) {
						l.add(c);
					}
				}
				return l;
			}
		}

		private List<Elem> stateChildren(boolean statesOnly) {
			List<Elem> l = new ArrayList<>();
			for (Elem c : children) {
				if (c.proxy instanceof IRPStateVertex && (!statesOnly || c.proxy instanceof IRPState)) {
					l.add(c);
				}
			}
			return l;
		}

		Elem base() {
			for (Elem g : childrenOf("Generalization")) {
				return g.ref("BaseClass");
			}
			return null;
		}

		/** True when the point lies on this node's area, its border included (6 points around it). */
		boolean touches(int x, int y) {
			try {
				String[] p = graphical.get("Position").split(",");
				int x0 = Integer.parseInt(p[0].trim()), y0 = Integer.parseInt(p[1].trim());
				int w = Integer.parseInt(graphical.get("Width")), h = Integer.parseInt(graphical.get("Height"));
				return x >= x0 - 6 && x <= x0 + w + 6 && y >= y0 - 6 && y <= y0 + h + 6;
			} catch (RuntimeException e) {
				return false;
			}
		}

		/** An element made as a new term (a stereotype of the project that is a new term, by name) carries its stereotype. */
		void applyNewTerm() {
			for (Elem s : project().all()) {
				if (s.is("Stereotype") && "1".equals(s.features.get("IsNewTerm")) && s.name.equalsIgnoreCase(metaClass)) {
					if (!stereotypes().contains(s)) {
						refList("Stereotypes").add(s);
					}
					return;
				}
			}
		}

		Elem newTerm() {
			for (Elem s : stereotypes()) {
				if ("1".equals(s.features.get("IsNewTerm"))) {
					return s;
				}
			}
			return null;
		}

		Elem instanceValue(Elem target) {
			Elem v = new Elem(app, "InstanceValue", target.name, this);
			v.setRef("Value", target.proxy);
			return v;
		}

		String property(String key) {
			for (Elem e = this; e != null; e = e.owner) {
				if (e.properties.containsKey(key)) {
					return e.properties.get(key);
				}
			}
			return "";
		}

		int intFeature(String key) {
			return (Integer) convert(features.get(key), int.class);
		}

		Elem findInProject(String elementName, String kind) {
			for (Elem e : project().all()) {
				if (e.name.equals(elementName) && (kind == null || kind.isEmpty() || e.is(kind))) {
					return e;
				}
			}
			return null;
		}

		Elem firstAll(String kind) {
			List<Elem> l = allOf(kind);
			return l.isEmpty() ? null : l.get(0);
		}

		Elem firstAllNamed(String kind, String elementName) {
			for (Elem e : allOf(kind)) {
				if (e.name.equals(elementName)) {
					return e;
				}
			}
			return null;
		}

		List<Elem> allOf(String kind) {
			List<Elem> l = new ArrayList<>();
			for (Elem e : project().all()) {
				if (e.is(kind)) {
					l.add(e);
				}
			}
			return l;
		}

		Elem copy(Elem newOwner) {
			Elem c = new Elem(app, metaClass, name, newOwner);
			c.features.putAll(features);
			refs.forEach((k, v) -> c.refs.put(k, new ArrayList<>(v)));
			c.properties.putAll(properties);
			c.graphical.putAll(graphical);
			for (Elem ch : new ArrayList<>(children)) {
				ch.copy(c);
			}
			return c;
		}

		static Object convert(String v, Class<?> r) {
			if (r == void.class) {
				return null;
			}
			if (r == int.class || r == Integer.class) {
				if (v == null || v.isEmpty()) {
					return 0;
				}
				return v.equalsIgnoreCase("true") ? 1 : v.equalsIgnoreCase("false") ? 0 : Integer.parseInt(v);
			}
			if (r == boolean.class) {
				return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
			}
			if (r == String.class) {
				return v == null ? "" : v;
			}
			return null;
		}

		static Collection coll(List<Elem> l) {
			List<Object> items = new ArrayList<>();
			for (Elem e : l) {
				if (e != null) {
					items.add(e.proxy);
				}
			}
			return new Collection(items);
		}
	}

	/** A list of elements or strings, indexed from 1 as the tool's collections are. */
	static final class Collection implements IRPCollection {
		final List<Object> items;

		Collection(List<?> items) {
			this.items = new ArrayList<>(items);
		}

		public Object getItem(int index) {
			return items.get(index - 1);
		}

		public int getCount() {
			return items.size();
		}

		public List toList() {
			return new ArrayList<>(items);
		}

		public void addGraphicalItem(IRPGraphElement item) {
			items.add(item);
		}

		public void addItem(IRPModelElement item) {
			items.add(item);
		}

		public void empty() {
			items.clear();
		}

		public void setSize(int size) {
			while (items.size() < size) {
				items.add(null);
			}
			while (items.size() > size) {
				items.remove(items.size() - 1);
			}
		}

		public void setString(int index, String value) {
			items.set(index - 1, value);
		}
	}

	static final class GraphicalProperty implements IRPGraphicalProperty {
		final String key;
		final String value;

		GraphicalProperty(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	static final class CheckRegistry implements IRPExternalCheckRegistry {
		final List<RPExternalCheck> checks = new ArrayList<>();
		String failedElementsComments = "";

		public void setFailedElementsComments(String comments) {
			failedElementsComments = comments;
		}
	}

	static final class SimplifiersRegistry implements IRPCodeGenSimplifiersRegistry {
		final List<RPCodeGenSimplifier> simplifiers = new ArrayList<>();
		final List<String> messages = new ArrayList<>();

		public void advanceCodeGenProgressBar() {
		}

		public void notifySimplificationDone() {
		}

		public void writeCodeGenMessage(String message) {
			messages.add(message);
		}
	}

	/** The running tool as the add-ins reach it: its projects, the user's selection, its output window. */
	static final class Application implements IRPApplication {
		final File file;
		final List<Elem> projects = new ArrayList<>();
		final List<Elem> selection = new ArrayList<>();
		final List<RPApplicationListener> listeners = new ArrayList<>();
		final CheckRegistry checks = new CheckRegistry();
		final SimplifiersRegistry simplifiers = new SimplifiersRegistry();
		final StringBuilder output = new StringBuilder();
		Elem highlighted;

		Application(File file) {
			this.file = file;
		}

		public IRPProject activeProject() {
			return projects.isEmpty() ? null : (IRPProject) projects.get(0).proxy;
		}

		public IRPCollection getProjects() {
			return Elem.coll(projects);
		}

		public IRPModelElement getSelectedElement() {
			return selection.isEmpty() ? null : (IRPModelElement) selection.get(0).proxy;
		}

		public IRPCollection getListOfSelectedElements() {
			return Elem.coll(selection);
		}

		public IRPCollection getSelectedGraphElements() {
			List<Elem> l = new ArrayList<>();
			for (Elem e : selection) {
				if (e.metaClass.startsWith("Graph")) {
					l.add(e);
				}
			}
			return Elem.coll(l);
		}

		public IRPDiagram getDiagramOfSelectedElement() {
			for (Elem e : selection) {
				if (e.metaClass.startsWith("Graph")) {
					return (IRPDiagram) ((IRPGraphElement) e.proxy).getDiagram();
				}
			}
			return null;
		}

		public IRPCollection createNewCollection() {
			return new Collection(new ArrayList<>());
		}

		public IRPExternalCheckRegistry getExternalCheckerRegistry() {
			return checks;
		}

		public IRPCodeGenSimplifiersRegistry getCodeGenSimplifiersRegistry() {
			return simplifiers;
		}

		public String getOMROOT() {
			return System.getProperty("rhapsody.omroot", file == null ? "." : file.getAbsoluteFile().getParent());
		}

		public String getIniFileParameterValue(String section, String key) {
			return System.getProperty("rhapsody.ini." + section + "." + key, "");
		}

		public String version() {
			return "stand-in";
		}

		public void writeToOutputWindow(String tab, String message) {
			output.append(message);
			System.out.print(message);
		}

		public void highLightElement(IRPModelElement element) {
			highlighted = elem(element);
		}

		public void saveAll() {
			save(this);
		}

		public void refreshAllViews() {
		}

		public void createNewProject(String directory, String name) {
			projects.add(0, new Elem(this, "Project", name, null));
		}

		public void addToModel(String file, int withDescendants) {
			addUnit(file, false);
		}

		public void addToModelByReference(String file) {
			addUnit(file, true);
		}

		/**
		 * The tool loads a unit from its file into the active project; the stand-in copies the unit of an open
		 * project that is kept in that file (its CurrentDirectory and Filename, joined as the tool joins them).
		 */
		private void addUnit(String file, boolean byReference) {
			for (Elem p : projects) {
				for (Elem u : p.all()) {
					if (file.equals(u.features.get("CurrentDirectory") + "\\" + u.features.get("Filename"))) {
						Elem c = u.copy(projects.get(0));
						if (byReference) {
							c.features.put("ReferenceUnit", "1");
						}
						return;
					}
				}
			}
			throw new RhapsodyRuntimeException("no unit in " + file);
		}

		/** The stand-in has no code generator: a listener connected to it is never called. */
		public IRPModelElement getTheCodeGeneratorInterface() {
			return null;
		}

		public IRPPlugInWindow getPlugInWindow(int a, int b, int c) {
			throw new RhapsodyRuntimeException("the stand-in has no plug-in windows");
		}

		public void build() {
			throw new RhapsodyRuntimeException("the stand-in has no code generator");
		}

		public void generate() {
			throw new RhapsodyRuntimeException("the stand-in has no code generator");
		}

		public void make() {
			throw new RhapsodyRuntimeException("the stand-in has no code generator");
		}

		public void regenerate() {
			throw new RhapsodyRuntimeException("the stand-in has no code generator");
		}
	}
}
