// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.fluent;

import com.hcl.onetest.results.log.attachment.IAttachmentContentType;
import com.hcl.onetest.results.log.attachment.ISequentialAttachmentBuilder;
import com.hcl.onetest.results.log.client.IClientLog;
import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogDispatch;
import com.hcl.onetest.results.log.fluent.annotations.LogElement;
import com.hcl.onetest.results.log.fluent.annotations.LogElementProperty;
import com.hcl.onetest.results.log.fluent.annotations.LogEndEvent;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.write.ILog;
import com.hcl.onetest.results.log.write.ILogProperties;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Makes the logger of an annotated schema interface. A method that returns a schema interface starts
 * an element of that type (its parent is the element passed first, or the element the method is
 * called on) and returns it; a method marked @LogEndEvent ends the element it is called on; any
 * other method writes an event of that name in it (or in the element passed first). Parameters
 * marked @LogProperty or @LogElementProperty become the record's properties; a stream's content is
 * kept as an attachment of the log (of the property's content type, else of the "contentType"
 * property), the property being its id. @LogDispatch methods hand elements on by id.
 */
public final class FluentLog<T> {
	private final Class<T> schema;

	private FluentLog(Class<T> schema) {
		this.schema = schema;
	}

	public static <T> FluentLog<T> from(Class<T> schema) {
		return new FluentLog<T>(schema);
	}

	public T newLogger(ILog log) {
		return newLogger(log, schema.getClassLoader());
	}

	/** The logger, its schema's types loaded by that class loader. */
	public T newLogger(ILog log, ClassLoader loader) {
		return schema.cast(Proxy.newProxyInstance(loader, new Class<?>[] { schema }, new Node(log, null, null)));
	}

	private static <X> X proxy(Class<X> type, Node node) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, node));
	}

	private static String typeName(Class<?> type) {
		LogActivity a = type.getAnnotation(LogActivity.class);
		if (a != null && !a.value().isEmpty())
			return a.value();
		LogElement e = type.getAnnotation(LogElement.class);
		if (e != null && !e.value().isEmpty())
			return e.value();
		return type.getSimpleName();
	}

	private static Node nodeOf(Object o) {
		if (o != null && Proxy.isProxyClass(o.getClass()) && Proxy.getInvocationHandler(o) instanceof Node)
			return (Node) Proxy.getInvocationHandler(o);
		return null;
	}

	private static final class Node implements InvocationHandler {
		final ILog log;
		final String id;
		final String type;

		Node(ILog log, String id, String type) {
			this.log = log;
			this.id = id;
			this.type = type;
		}

		@Override
		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			if (m.getDeclaringClass() == Object.class) {
				switch (m.getName()) {
				case "equals": return proxy == args[0]; //$NON-NLS-1$
				case "hashCode": return System.identityHashCode(proxy); //$NON-NLS-1$
				default: return type + ":" + id; //$NON-NLS-1$
				}
			}
			if (m.isDefault())
				return InvocationHandler.invokeDefault(proxy, m, args);
			Class<?> ret = m.getReturnType();
			LogDispatch d = m.getAnnotation(LogDispatch.class);
			if (d != null) {
				switch (d.value()) {
				case TRANSFER:
					return id;
				case SHARE: {
					Object activity = args[0];
					Node n = nodeOf(activity);
					String shareId = n == null ? null : n.id;
					return new ISharedActivity<Object>() {
						public String getShareId() { return shareId; }
						public Object getActivity() { return activity; }
					};
				}
				default: // GET_SHARED, ACCEPT: the element the id names
					return proxy(ret, new Node(log, (String) args[0], typeName(ret)));
				}
			}
			if (ret == ISharedElement.class) {
				return new ISharedElement<Object>() {
					public String getShareId() { return id; }
					public Object getElement() { return proxy; }
				};
			}
			ILogProperties props = properties(m, args);
			String parent = id;
			if (args != null && args.length > 0 && nodeOf(args[0]) != null)
				parent = nodeOf(args[0]).id;
			if (ret.isInterface()) {
				String childId = UUID.randomUUID().toString();
				String childType = typeName(ret);
				log.write(ILog.START, childType, childId, parent, props);
				return proxy(ret, new Node(log, childId, childType));
			}
			if (m.isAnnotationPresent(LogEndEvent.class))
				log.write(ILog.END, type, id, null, props);
			else
				log.write(ILog.EVENT, m.getName(), parent, parent, props);
			return defaultValue(ret);
		}

		private ILogProperties properties(Method m, Object[] args) throws IOException {
			Map<String, Object> props = new LinkedHashMap<String, Object>();
			Annotation[][] annotations = m.getParameterAnnotations();
			for (int i = 0; args != null && i < args.length; i++) {
				for (Annotation a : annotations[i]) {
					if (a instanceof LogProperty && args[i] instanceof InputStream && log instanceof IClientLog) {
						String type = ((LogProperty) a).contentType();
						for (int j = 0; type.isEmpty() && j < args.length; j++)
							for (Annotation b : annotations[j])
								if (b instanceof LogProperty && "contentType".equals(((LogProperty) b).name())) //$NON-NLS-1$
									type = String.valueOf(args[j]);
						ISequentialAttachmentBuilder builder = ((IClientLog) log).getAttachmentStorage().newSequentialBuilder(IAttachmentContentType.staticType(type));
						builder.append(((InputStream) args[i]).readAllBytes());
						props.put(((LogProperty) a).name(), builder.build());
					} else if (a instanceof LogProperty)
						props.put(((LogProperty) a).name(), args[i]);
					else if (a instanceof LogElementProperty)
						props.put(m.getParameters()[i].getName(), args[i]);
				}
			}
			return new ILogProperties(props);
		}

		private static Object defaultValue(Class<?> c) {
			if (c == boolean.class) return Boolean.FALSE;
			if (c == long.class) return 0L;
			if (c == int.class) return 0;
			if (c == double.class) return 0d;
			return null;
		}
	}
}
