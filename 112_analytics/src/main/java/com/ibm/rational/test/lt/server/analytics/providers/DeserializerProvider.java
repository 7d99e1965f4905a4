/*
 * Reads request bodies for resource parameters marked with @Deserializer, in JSON or XML.
 * isReadable accepts only such parameters; readFrom resolves a helper and root type from the
 * annotations, builds a deserializer for the request format and reads the stream. Settings are
 * rebuilt on each request, though specs come from the SerializationSpecs cache.
 */
package com.ibm.rational.test.lt.server.analytics.providers;

import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.IDeserializer;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.hcl.test.serialization.presentation.IDeserializerHelper;
import com.hcl.test.serialization.spec.IDuplexSpec;
import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.hcl.test.serialization.spec.annotation.RootType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.text.ParseException;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

/**
 * A MessageBodyReader for the @Deserializer annotation
 */
@Provider
@Consumes({"application/xml", "text/xml", "application/json"})
public class DeserializerProvider implements MessageBodyReader<Object> {

	// Pairs the helper that builds objects with the root type name the reader expects; rootType
	// may be null.
	private static class DeserializerSettings {
		public final IDeserializerHelper helper;
		public final String rootType;
		
		public DeserializerSettings(IDeserializerHelper helper, String rootType) {
			this.helper = helper;
			this.rootType = rootType;
		}	
	}
	
	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		if (ProvidersUtil.getAnnotation(annotations, Deserializer.class) != null) {
			return true;
		}
		return false;
	}

	public static Format getFormat(MediaType mediaType) {
		// Any JSON-compatible type gives JSON; everything else, including text/xml, falls back to
		// XML.
		if (mediaType.isCompatible(MediaType.APPLICATION_JSON_TYPE)) {
			return Format.JSON;
		}
		return Format.XML;
	}
	
	@Override
	public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream)
			throws IOException, WebApplicationException {

		try {
			DeserializerSettings settings = getDeserializerSettings(type, annotations);
			
			IDeserializer deserializer = Serialize.deserializer(getFormat(mediaType), settings.helper);
			return deserializer.read(entityStream, settings.rootType);
		} catch (IllegalAccessException e1) {
			throw new IOException(e1);
		} catch (InstantiationException e1) {
			throw new IOException(e1);
		} catch (InvalidContentException icex) {
			/*
			 * A parse error at offset 0 means there is no payload.
			 * In this case, simply return null.
			 */
			if (icex.getCause() instanceof ParseException && ((ParseException) icex.getCause()).getErrorOffset() == 0) {
				return null;
			}
			icex.printStackTrace();
			// Other content errors become a 400 whose body is the exception message.
			throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity(icex.getMessage()).build());
		}
	}

	private static DeserializerSettings getDeserializerSettings(Class<Object> type, Annotation[] annotations)
			throws IllegalAccessException, InstantiationException {
		Class<?> _class = null;
		String rootType = null;
		
		// isReadable accepted this parameter, so the annotation is present here.
		Deserializer deserializer = (Deserializer) ProvidersUtil.getAnnotation(annotations, Deserializer.class);
		_class = deserializer.value();
		// The default marker value means the parameter's own class serves as the spec.
		if(_class == Deserializer.DefaultSerializationSpec.class) {
			_class = type;
		}
		
		IDeserializerHelper helper;
		// A class that is itself a helper is instantiated through its no-argument constructor and
		// leaves rootType null; otherwise the class is read as a spec and asked for the root type
		// of the parameter class.
		if (IDeserializerHelper.class.isAssignableFrom(_class)) {
			helper = (IDeserializerHelper) _class.newInstance();
		} else {
			IDuplexSpec spec = SerializationSpecs.get(_class);
			helper = Serialize.deserializerHelper(spec);
			rootType = spec.getType(type);
		}
		
		// override with specific annotation
		RootType rtAnnotation = ProvidersUtil.getAnnotation(annotations, RootType.class);
		// An explicit @RootType wins in either branch, so a helper class can still get a root
		// type.
		if (rtAnnotation != null) {
			rootType = rtAnnotation.value();
		}
		
		return new DeserializerSettings(helper, rootType);
	}
}
