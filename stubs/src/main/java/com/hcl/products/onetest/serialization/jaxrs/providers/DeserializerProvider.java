// Stand-in for the maker's JAX-RS serialization providers (com.hcl.products.onetest.serialization):
// reads a request's body (JSON or XML) into a parameter annotated @Deserializer, through the builder
// or the serialization package that the annotation names (none: the parameter's own @SerializableType
// class); @RootType names the root's type.
package com.hcl.products.onetest.serialization.jaxrs.providers;

import com.hcl.products.onetest.serialization.jaxrs.SerializationSpecs;
import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.hcl.test.serialization.build.IBuilder;
import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.hcl.test.serialization.spec.annotation.RootType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

@Provider
@Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.TEXT_XML })
public class DeserializerProvider implements MessageBodyReader<Object> {

	/** JSON, unless the media type is XML. */
	public static Format getFormat(MediaType mediaType) {
		if (mediaType != null && mediaType.getSubtype().endsWith("xml")) //$NON-NLS-1$
			return Format.XML;
		return Format.JSON;
	}

	private static <A extends Annotation> A find(Annotation[] annotations, Class<A> type) {
		for (Annotation a : annotations) {
			if (type.isInstance(a))
				return type.cast(a);
		}
		return null;
	}

	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return find(annotations, Deserializer.class) != null;
	}

	public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException {
		Class<?> spec = find(annotations, Deserializer.class).value();
		if (spec == Object.class)
			spec = type;
		RootType root = find(annotations, RootType.class);
		Format format = getFormat(mediaType);
		try {
			if (IBuilder.class.isAssignableFrom(spec))
				return Serialize.deserializer(format, (IBuilder) spec.getDeclaredConstructor().newInstance()).read(entityStream);
			return Serialize.deserializer(format, SerializationSpecs.get(spec)).read(entityStream,
					root != null ? root.value() : type.getSimpleName());
		} catch (InvalidContentException e) {
			throw new WebApplicationException(e, Response.Status.BAD_REQUEST);
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}
}
