/*
 * Writes response entities for resource methods marked with @Representation as JSON or XML. For
 * each write it picks a presenter, either one carried by an Embedded entity or one built from the
 * annotation, fills its public @PresenterParam Locale fields from the request headers, then
 * serializes with the format chosen by the f and i query parameters or the negotiated media type.
 * Responses are marked no-cache, and any Closable held by an Embedded entity is closed after
 * writing, even on failure.
 */
package com.ibm.rational.test.lt.server.analytics.providers;

import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.ISerializer;
import com.hcl.test.serialization.Serialize;
import com.hcl.test.serialization.presentation.IPresenter;
import com.hcl.test.serialization.spec.IDuplexSpec;
import com.hcl.test.serialization.spec.annotation.Representation;
import com.ibm.rational.test.lt.execution.stats.core.util.query.Closable;
import com.ibm.rational.test.lt.execution.stats.core.util.query.Embedded;
import com.ibm.rational.test.lt.execution.stats.core.util.query.PresenterParam;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Locale;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

@Provider
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
public class RepresentationProvider implements MessageBodyWriter<Object> {

	// Injected per request by the JAX-RS runtime; read for the f and i query parameters.
	@Context
	UriInfo uriInfo;

	// Source of the preferred locale passed to presenters.
	@Context
	HttpHeaders headers;

	// Built once and set as Cache-Control on every response this writer produces.
	private final CacheControl noCache;
	
	public RepresentationProvider() {
		noCache = new CacheControl();
		noCache.setNoCache(true);
	}
	
	private static class PresenterSettings {
		public final IPresenter presenter;
		/**
		 * Forwarded unchanged to the serializer as its last argument.
		 */
		public final boolean typedRoot;
		
		public PresenterSettings(IPresenter presenter, boolean typedRoot) {
			this.presenter = presenter;
			this.typedRoot = typedRoot;
		}	
	}
	
	@Override
	public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// -1 tells the runtime the length is unknown in advance.
		return -1;
	}

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		if (ProvidersUtil.getAnnotation(annotations, Representation.class) != null) {
			return true;
		}
		return false;
	}

	/**
	 * @return null when no f parameter detected
	 */
	private Boolean useJson() {
		// Only the exact values xml and json count; any other value, or none, leaves the choice to
		// the media type.
		String value = uriInfo.getQueryParameters().getFirst("f");
		if ("xml".equals(value)) {
			return false;
		}
		if ("json".equals(value)) {
			return true;
		}
		return null;
	}

	private boolean indentOutput() {
		String value = this.uriInfo.getQueryParameters().getFirst("i");

		// Presence alone enables indentation, so ?i or ?i=false both indent.
		if (value != null) {
			return true;
		}
		return false;
	}

	@Override
	public void writeTo(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
		try {
			PresenterSettings settings = getPresenterSettings(t, annotations);

			// Parameters are injected before serializing so the presenter sees the request locale.
			injectParameters(settings.presenter);

			Boolean useJson = useJson();
			if (useJson == null) {
				// no f parameter: fall back on the media type
				useJson = isJson(mediaType);
			}
			// Content-Type follows the chosen format, so ?f=xml on a JSON request yields
			// application/xml.
			httpHeaders.putSingle(HttpHeaders.CONTENT_TYPE, getContentType(useJson));
			httpHeaders.putSingle(HttpHeaders.CACHE_CONTROL, noCache);

			ISerializer serializer = Serialize.serializer(getFormat(useJson, indentOutput()), settings.presenter);
			write(t, entityStream, serializer, settings.typedRoot);
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		} catch (InstantiationException e) {
			throw new IOException(e);
		} finally {
			// Runs whether writing succeeded or failed, releasing what the Embedded entity holds.
			if (t instanceof Embedded) {
				Embedded<?> embedded = (Embedded<?>) t;
				Closable closable = embedded.getClosable();
				if (closable != null) {
					closable.close();
				}
			}
		}
	}

	private static PresenterSettings getPresenterSettings(Object t, Annotation[] annotations)
			throws IllegalAccessException, InstantiationException {
		// An Embedded entity's own presenter takes precedence over the annotation; a null one
		// falls through.
		if (t instanceof Embedded) {
			Embedded<?> e = (Embedded<?>) t;
			IPresenter presenter = e.getPresenter();
			if (presenter != null) {
				return new PresenterSettings(presenter, e.isTypedRoot());
			}
		}

		Representation repr = ProvidersUtil.getAnnotation(annotations, Representation.class);
		// isWriteable guaranteed the annotation; a presenter class is instantiated through its
		// no-argument constructor.
		if (IPresenter.class.isAssignableFrom(repr.value())) {
			return new PresenterSettings((IPresenter) repr.value().newInstance(), repr.typedRoot());
		}
		try {
			IDuplexSpec spec = SerializationSpecs.get(repr.value());
			return new PresenterSettings(Serialize.presenter(spec), repr.typedRoot());
		} catch (IllegalArgumentException e) {
			StatsServerExtensions.getLog()
					.logError(  "The @Representation class " + repr.value()
								+ " must either implement IPresenter or be annotated (see nested exception)", e);
			throw new WebApplicationException(Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

	private void injectParameters(Object object) {
		Class<? extends Object> klass = object.getClass();
		// getFields returns public fields only, including inherited ones, so non-public parameters
		// are not filled.
		for (Field f : klass.getFields()) {
			if (f.getAnnotation(PresenterParam.class) != null) {
				if (f.getType().equals(Locale.class)) {
					try {
						f.set(object, ProvidersUtil.getPreferredLocale(headers));
					} catch (Exception e) {
						// if the field type matches, this is not expected
						StatsServerExtensions.getLog().logError(e);
					}
				}
			}
		}
	}

	private static void write(Object object, OutputStream out, ISerializer serializer, boolean typedRoot)
			throws IOException {
		if (object instanceof Embedded) {
			Embedded<?> embedded = (Embedded<?>) object;
			// The wrapped object is serialized, not the Embedded wrapper.
			serializer.write(embedded.getObject(), out, typedRoot);
		} else {
			serializer.write(object, out, typedRoot);
		}
	}

	private static String getContentType(boolean useJson) {
		if (useJson) {
			return MediaType.APPLICATION_JSON + ";charset=UTF-8";
		} else {
			return MediaType.APPLICATION_XML;
		}
	}

	private static Format getFormat(boolean useJson, boolean indent) {
		if (useJson) {
			return indent ? Format.JSON_INDENTED : Format.JSON;
		} else {
			return indent ? Format.XML_INDENTED : Format.XML;
		}
	}

	private static boolean isJson(MediaType mediaType) {
		return mediaType.isCompatible(MediaType.APPLICATION_JSON_TYPE);
	}

}
