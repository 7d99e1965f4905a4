// Stand-in for the maker's JAX-RS serialization providers (com.hcl.products.onetest.serialization):
// writes a resource method's result as JSON or XML through its presenter: the one an IPresentedObject
// carries, else the @Representation of the method (a presenter class, made anew for each answer with
// its @PresenterParam locale set from the request, or a serialization package). The resource that an
// IPresentedObject holds is closed once the answer is written.
package com.hcl.products.onetest.serialization.jaxrs.providers;

import com.hcl.products.onetest.serialization.jaxrs.ProvidersUtil;
import com.hcl.products.onetest.serialization.jaxrs.SerializationSpecs;
import com.hcl.test.serialization.presentation.IPresenter;
import com.hcl.test.serialization.presentation.PresentationTree;
import com.hcl.test.serialization.spec.annotation.Representation;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.hcl.test.serialization.spec.annotation.SerializationPackage;
import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresenterParam;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

@Provider
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
public class RepresentationProvider implements MessageBodyWriter<Object> {
	@Context
	private HttpHeaders headers;

	private static Representation representation(Annotation[] annotations) {
		for (Annotation a : annotations) {
			if (a instanceof Representation)
				return (Representation) a;
		}
		return null;
	}

	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return IPresentedObject.class.isAssignableFrom(type) || representation(annotations) != null
				|| type.isAnnotationPresent(SerializableType.class);
	}

	public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return -1;
	}

	public void writeTo(Object entity, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream out) throws IOException {
		Object object = entity;
		IPresenter presenter = null;
		Closeable resource = null;
		if (entity instanceof IPresentedObject) {
			IPresentedObject<?> p = (IPresentedObject<?>) entity;
			object = p.getObject();
			presenter = p.getPresenter();
			resource = p.getResource();
		}
		try {
			Representation r = representation(annotations);
			if (presenter == null && r != null)
				presenter = presenter(r.value());
			Object tree = PresentationTree.present(object, presenter, r == null || r.typedRoot());
			String text = mediaType != null && mediaType.getSubtype().endsWith("xml") //$NON-NLS-1$
					? PresentationTree.toXml(tree, "root") //$NON-NLS-1$
					: PresentationTree.toJson(tree, false);
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} finally {
			if (resource != null)
				resource.close();
		}
	}

	private IPresenter presenter(Class<?> c) {
		if (c.isAnnotationPresent(SerializationPackage.class) || !IPresenter.class.isAssignableFrom(c))
			return SerializationSpecs.get(c);
		try {
			IPresenter p = (IPresenter) c.getDeclaredConstructor().newInstance();
			Locale locale = ProvidersUtil.getPreferredLocale(headers);
			for (Class<?> k = c; k != null; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					if (f.isAnnotationPresent(PresenterParam.class) && f.getType() == Locale.class) {
						f.setAccessible(true);
						f.set(p, locale);
					}
				}
			}
			return p;
		} catch (ReflectiveOperationException e) {
			throw new WebApplicationException(e);
		}
	}
}
