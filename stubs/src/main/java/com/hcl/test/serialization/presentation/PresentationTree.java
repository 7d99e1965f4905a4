// Stand-in for the maker's serialization library (com.hcl.test.serialization): presents an object
// through its presenters (maps and lists, such as presenters build, as they are) into a tree of maps (a node: "type" then its attributes and children),
// lists and plain values, and writes that tree as JSON or XML.
package com.hcl.test.serialization.presentation;

import com.google.gson.GsonBuilder;
import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.hcl.test.serialization.util.IThrowingIterator;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PresentationTree {
	private static final String TYPE = "type"; //$NON-NLS-1$

	private PresentationTree() {
	}

	/** The tree of an object; typedRoot: whether the root node says its type. */
	public static Object present(Object object, IPresenter presenter, boolean typedRoot) {
		Object tree = value(object, presenter);
		if (!typedRoot && tree instanceof Map)
			((Map<?, ?>) tree).remove(TYPE);
		return tree;
	}

	static Object value(Object object, IPresenter presenter) {
		if (object == null || object instanceof String || object instanceof Number || object instanceof Boolean)
			return object;
		if (object instanceof Enum)
			return object.toString();
		if (presenter instanceof ITreePresenter) {
			// the tree presenter chooses the presenter of the object and all below it
			IPresenter chosen = ((ITreePresenter) presenter).getPresenter(object);
			if (chosen != null)
				return value(object, chosen);
		}
		if (object instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) object).entrySet())
				map.put(String.valueOf(e.getKey()), value(e.getValue(), presenter));
			return map;
		}
		if (object instanceof Iterable) {
			List<Object> l = new ArrayList<Object>();
			for (Object o : (Iterable<?>) object)
				l.add(value(o, presenter));
			return l;
		}
		INodePresenter p = nodePresenter(object, presenter);
		if (p != null) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			String type = p.getType(object);
			if (type != null)
				map.put(TYPE, type);
			p.present(object, new Node(map, presenter));
			return map;
		}
		if (object.getClass().isAnnotationPresent(SerializableType.class))
			return attributes(object, presenter);
		return object.toString();
	}

	private static INodePresenter nodePresenter(Object object, IPresenter presenter) {
		IPresenter p = presenter;
		if (p instanceof StaticTreePresenter)
			return ((StaticTreePresenter) p).getNodePresenter(object);
		if (p instanceof INodePresenter)
			return (INodePresenter) p;
		return null;
	}

	/** A @SerializableType object: its @Attribute fields and getters. */
	static Map<String, Object> attributes(Object object, IPresenter presenter) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		SerializableType t = object.getClass().getAnnotation(SerializableType.class);
		map.put(TYPE, t.value().isEmpty() ? object.getClass().getSimpleName() : t.value());
		List<AccessibleObject> members = new ArrayList<AccessibleObject>();
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields())
				members.add(f);
			for (Method m : c.getDeclaredMethods())
				members.add(m);
		}
		for (AccessibleObject m : members) {
			Attribute a = m.getAnnotation(Attribute.class);
			if (a == null || Modifier.isStatic(((Member) m).getModifiers()))
				continue;
			try {
				m.setAccessible(true);
				Object v;
				String name;
				if (m instanceof Field) {
					v = ((Field) m).get(object);
					name = ((Field) m).getName();
				} else {
					v = ((Method) m).invoke(object);
					name = ((Method) m).getName().replaceFirst("^(get|is)", ""); //$NON-NLS-1$ //$NON-NLS-2$
					name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
				}
				if (v != null)
					map.put(a.value().isEmpty() ? name : a.value(), value(v, presenter));
			} catch (ReflectiveOperationException e) {
				throw new PresentationException(e);
			}
		}
		return map;
	}

	private static final class Node implements IPresentationNode {
		private final Map<String, Object> map;
		private final IPresenter presenter;

		Node(Map<String, Object> map, IPresenter presenter) {
			this.map = map;
			this.presenter = presenter;
		}

		public void addAttribute(String name, String value) {
			map.put(name, value);
		}

		public void addAttribute(String name, long value) {
			map.put(name, value);
		}

		public void addAttribute(String name, double value) {
			map.put(name, value);
		}

		public void addAttribute(String name, boolean value) {
			map.put(name, value);
		}

		public <T> void addAttribute(String name, Iterable<? extends T> values, IStringProvider<? super T> provider) {
			List<String> l = new ArrayList<String>();
			for (T v : values)
				l.add(provider.getString(v));
			map.put(name, l);
		}

		public void addChild(String name, Object child) {
			map.put(name, value(child, presenter));
		}

		public void addChildList(String name, Iterable<?> children) {
			addChildList(name, children.iterator());
		}

		public void addChildList(String name, Iterator<?> children) {
			List<Object> l = new ArrayList<Object>();
			while (children.hasNext())
				l.add(value(children.next(), presenter));
			map.put(name, l);
		}

		public <E extends Exception> void addChildList(String name, IThrowingIterator<?, E> children) throws E {
			List<Object> l = new ArrayList<Object>();
			while (children.hasNext())
				l.add(value(children.next(), presenter));
			map.put(name, l);
		}

		public <T> void addChildMapItemKeys(String name, Iterable<? extends T> children, IStringProvider<? super T> provider) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (T c : children)
				m.put(provider.getString(c), value(c, presenter));
			map.put(name, m);
		}

		public IPresentationNode using(IPresenter other) {
			return new Node(map, other);
		}
	}

	public static String toJson(Object tree, boolean indented) {
		GsonBuilder b = new GsonBuilder().serializeSpecialFloatingPointValues();
		if (indented)
			b.setPrettyPrinting();
		return b.create().toJson(tree);
	}

	/** A node as an element named by its type (else by name): plain values as attributes, the rest as child elements. */
	public static String toXml(Object tree, String name) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		xml(sb, tree, name);
		return sb.toString();
	}

	private static void xml(StringBuilder sb, Object tree, String name) {
		if (tree instanceof Map) {
			Map<?, ?> m = (Map<?, ?>) tree;
			sb.append('<').append(name);
			List<Map.Entry<?, ?>> nested = new ArrayList<Map.Entry<?, ?>>();
			for (Map.Entry<?, ?> e : m.entrySet()) {
				Object v = e.getValue();
				if (v instanceof Map || v instanceof Collection)
					nested.add(e);
				else if (v != null)
					sb.append(' ').append(e.getKey()).append("=\"").append(escape(v.toString())).append('"'); //$NON-NLS-1$
			}
			sb.append('>');
			for (Map.Entry<?, ?> e : nested)
				xml(sb, e.getValue(), e.getKey().toString());
			sb.append("</").append(name).append('>'); //$NON-NLS-1$
		} else if (tree instanceof Collection) {
			sb.append('<').append(name).append('>');
			for (Object o : (Collection<?>) tree)
				xml(sb, o, "item"); //$NON-NLS-1$
			sb.append("</").append(name).append('>'); //$NON-NLS-1$
		} else {
			sb.append('<').append(name).append('>').append(tree == null ? "" : escape(tree.toString())).append("</").append(name).append('>'); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
