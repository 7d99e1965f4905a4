// Stand-in for the maker's serialization library (com.hcl.test.serialization): the spec of a
// @SerializationPackage class, made of its nested @SerializableType classes. Objects are written by
// their @Attribute fields and getters and read into their @Attribute fields (lists of the spec's
// types, @AsMap maps, texts, numbers, booleans, enums).
package com.hcl.test.serialization.spec;

import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.spec.annotation.AsMap;
import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageSpec implements IDuplexSpec {
	private final Map<String, Class<?>> types = new HashMap<String, Class<?>>();

	public PackageSpec(Class<?> pkg) {
		for (Class<?> c : pkg.getDeclaredClasses()) {
			SerializableType t = c.getAnnotation(SerializableType.class);
			if (t != null)
				types.put(t.value().isEmpty() ? c.getSimpleName() : t.value(), c);
		}
		SerializableType t = pkg.getAnnotation(SerializableType.class);
		if (t != null)
			types.put(t.value().isEmpty() ? pkg.getSimpleName() : t.value(), pkg);
	}

	public Object read(Object tree, String rootType) throws InvalidContentException {
		if (!(tree instanceof Map))
			throw new InvalidContentException("The content is no object"); //$NON-NLS-1$
		String type = rootType != null ? rootType : String.valueOf(((Map<?, ?>) tree).get("type")); //$NON-NLS-1$
		Class<?> c = types.get(type);
		if (c == null)
			throw new InvalidContentException("Unknown type " + type); //$NON-NLS-1$
		return object(c, (Map<?, ?>) tree);
	}

	private Object object(Class<?> c, Map<?, ?> tree) throws InvalidContentException {
		try {
			Constructor<?> k = c.getDeclaredConstructor();
			k.setAccessible(true);
			Object o = k.newInstance();
			for (Class<?> s = c; s != null && s != Object.class; s = s.getSuperclass()) {
				for (Field f : s.getDeclaredFields()) {
					Attribute a = f.getAnnotation(Attribute.class);
					if (a == null || Modifier.isStatic(f.getModifiers()))
						continue;
					String name = a.value().isEmpty() ? f.getName() : a.value();
					if (!tree.containsKey(name))
						continue;
					f.setAccessible(true);
					f.set(o, field(f, tree.get(name)));
				}
			}
			return o;
		} catch (ReflectiveOperationException e) {
			throw new InvalidContentException("Cannot make a " + c.getSimpleName(), e); //$NON-NLS-1$
		}
	}

	private Object field(Field f, Object v) throws InvalidContentException, ReflectiveOperationException {
		AsMap asMap = f.getAnnotation(AsMap.class);
		if (asMap != null) {
			if (!(v instanceof Map))
				throw new InvalidContentException(f.getName() + " is no map"); //$NON-NLS-1$
			@SuppressWarnings("unchecked")
			IMapEntryParser<Object> parser = (IMapEntryParser<Object>) asMap.keyParser().getDeclaredConstructor().newInstance();
			Type element = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
			List<Object> l = new ArrayList<Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
				l.add(parser.parse(String.valueOf(e.getKey()), convert(element, e.getValue())));
			return l;
		}
		return convert(f.getGenericType(), v);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object convert(Type type, Object v) throws InvalidContentException {
		if (v == null)
			return null;
		if (type instanceof ParameterizedType && List.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
			if (!(v instanceof List))
				throw new InvalidContentException("A list was expected: " + v); //$NON-NLS-1$
			Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
			List<Object> l = new ArrayList<Object>();
			for (Object o : (List<?>) v)
				l.add(convert(element, o));
			return l;
		}
		Class<?> c = type instanceof Class ? (Class<?>) type : Object.class;
		try {
			if (c == String.class)
				return v.toString();
			if (c == boolean.class || c == Boolean.class)
				return v instanceof Boolean ? v : Boolean.valueOf(v.toString());
			if (c == int.class || c == Integer.class)
				return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString());
			if (c == long.class || c == Long.class)
				return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString());
			if (c == double.class || c == Double.class)
				return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString());
			if (c.isEnum())
				return Enum.valueOf((Class) c, v.toString());
		} catch (IllegalArgumentException e) {
			throw new InvalidContentException("Not a " + c.getSimpleName() + ": " + v, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (c.isAnnotationPresent(SerializableType.class) && v instanceof Map)
			return object(c, (Map<?, ?>) v);
		if (v instanceof Map && ((Map<?, ?>) v).get("type") != null && types.containsKey(((Map<?, ?>) v).get("type"))) //$NON-NLS-1$ //$NON-NLS-2$
			return read(v, null);
		return v;
	}
}
