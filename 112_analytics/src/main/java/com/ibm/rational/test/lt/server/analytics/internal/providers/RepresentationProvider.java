/*
 * Serializes any response entity whose resource method carries @Representation to JSON or XML,
 * acting as a JAX-RS message body writer. For each response, writeTo first resolves a presenter,
 * then fills that presenter's Locale parameters from the request headers. It then picks the format
 * and indentation from the "f" and "i" query parameters, falling back to the negotiated media type
 * for the format. It sets Content-Type and a no-cache Cache-Control header before serializing. Any
 * Closable attached to an Embedded entity is closed in a finally block.
 */
package com.ibm.rational.test.lt.server.analytics.internal.providers;

import com.ibm.rational.test.lt.execution.stats.core.util.query.Closable;
import com.ibm.rational.test.lt.execution.stats.core.util.query.Embedded;
import com.ibm.rational.test.lt.execution.stats.core.util.query.PresenterParam;
import com.ibm.rational.test.lt.execution.stats.util.presentation.IPresenter;
import com.ibm.rational.test.lt.execution.stats.util.serialize.AbstractSerializer;
import com.ibm.rational.test.lt.execution.stats.util.serialize.IndentedJsonSerializer;
import com.ibm.rational.test.lt.execution.stats.util.serialize.IndentedXmlSerializer;
import com.ibm.rational.test.lt.execution.stats.util.serialize.JsonSerializer;
import com.ibm.rational.test.lt.execution.stats.util.serialize.XmlSerializer;
import com.ibm.rational.test.lt.execution.stats.util.serialize.annotation.Representation;
import com.ibm.rational.test.lt.execution.stats.util.serialize.spec.SerializationSpec;
import com.ibm.rational.test.lt.execution.stats.util.serialize.spec.SpecBasedPresenter;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;
import com.ibm.rational.test.lt.server.analytics.providers.ProvidersUtil;
import com.ibm.rational.test.lt.server.analytics.providers.SerializationSpecs;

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
@Produces({ "application/json", "application/xml" })
public class RepresentationProvider implements MessageBodyWriter<Object> {

    // Request URI context; its query parameters drive useJson and indentOutput.
    @Context
    UriInfo uriInfo;

    // Request headers, the source of the preferred Locale injected into presenters.
    @Context
    HttpHeaders headers;

    // A single no-cache CacheControl, configured in the initializer below and reused as the
    // Cache-Control value on every write.
    private final CacheControl noCache = new CacheControl();
    {
        noCache.setNoCache(true);
    }

    public RepresentationProvider() {
    }

    @Override
    public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // -1 tells the runtime the length is unknown in advance, since the body is streamed by a
        // serializer.
        return -1;
    }

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // Only annotated entities are accepted, which getPresenterSettings relies on when it reads
        // the annotation.
        if (ProvidersUtil.getAnnotation(annotations, Representation.class) != null) {
            return true;
        }
        return false;
    }

    // Tri-state result: false for f=xml, true for f=json, null for an absent or other value so
    // writeTo falls back to the media type. Matching is case-sensitive, so ?f=JSON yields null.
    private Boolean useJson() {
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
        // Presence alone enables indentation, so even an empty ?i= turns it on.
        String value = uriInfo.getQueryParameters().getFirst("i");
        if (value != null) {
            return true;
        }
        return false;
    }

    @Override
    public void writeTo(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, Object> httpHeaders,
            OutputStream entityStream) throws IOException {
        try {
            PresenterSettings settings = getPresenterSettings(t, annotations);
            injectParameters(settings.presenter);

            // An explicit query parameter overrides content negotiation.
            Boolean useJson = useJson();
            if (useJson == null) {
                useJson = isJson(mediaType);
            }

            // Headers are set before anything is written to entityStream, because header changes
            // take effect only before the body starts.
            httpHeaders.putSingle("Content-Type", getContentType(useJson));
            // prevent caching
            httpHeaders.putSingle("Cache-Control", noCache);
            AbstractSerializer serializer = createSerializer(useJson, indentOutput(), settings.presenter);
            write(t, entityStream, serializer, settings.typedRoot);
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        } catch (InstantiationException e) {
            throw new IOException(e);
        } finally {
            // Runs on success and on failure, releasing whatever the embedded result holds open.
            if (t instanceof Embedded) {
                Embedded<?> embedded = (Embedded<?>) t;
                Closable closable = embedded.getClosable();
                if (closable != null) {
                    closable.close();
                }
            }
        }
    }

    // Resolution order: a non-null presenter carried by an Embedded entity comes first. Otherwise
    // the @Representation class is used, instantiated with its no-arg constructor on every call if
    // it implements IPresenter. Failing that, a SpecBasedPresenter is built from its
    // SerializationSpec. If no spec can be built, the error is logged and the request ends with a
    // 500.
    private static PresenterSettings getPresenterSettings(Object t, Annotation[] annotations) throws IllegalAccessException, InstantiationException {
        if (t instanceof Embedded) {
            // has priority over everything
            Embedded<?> e = (Embedded<?>) t;
            IPresenter presenter = e.getPresenter();
            if (presenter != null) {
                return new PresenterSettings(presenter, e.isTypedRoot());
            }
        }

        Representation repr = ProvidersUtil.getAnnotation(annotations, Representation.class);
        // repr is expected to be non-null here because isWriteable accepted only annotated
        // entities.
        if (IPresenter.class.isAssignableFrom(repr.value())) {
            return new PresenterSettings((IPresenter) repr.value().newInstance(), repr.typedRoot());
        }

        try {
            SerializationSpec spec = SerializationSpecs.get(repr.value());
            return new PresenterSettings(new SpecBasedPresenter(spec), repr.typedRoot());
        } catch (IllegalArgumentException e) {
            StatsServerExtensions.getLog().logError(
                    new StringBuilder("The @Representation class ").append(repr.value()).append(" must either implement IPresenter or be annotated (see nested exception)").toString(),
                    e);
            throw new WebApplicationException(Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    // Only public fields, inherited ones included, that are annotated with @PresenterParam and
    // typed exactly Locale are set. Any failure to set one is logged and does not abort the
    // response.
    private void injectParameters(Object object) {
        @SuppressWarnings("unchecked")
        Class<? extends Object> clazz = (Class<? extends Object>) object.getClass();
        for (Field f : clazz.getFields()) {
            if (f.getAnnotation(PresenterParam.class) != null) {
                if (f.getType().equals(Locale.class)) {
                    try {
                        // Set to the expected Locale for the request
                        f.set(object, ProvidersUtil.getPreferredLocale(headers));
                    } catch (Exception e) {
                        StatsServerExtensions.getLog().logError(e);
                    }
                }
            }
        }
    }

    // Carries the chosen presenter together with the typedRoot flag handed on to the serializer.
    private static class PresenterSettings {
        public final IPresenter presenter;
        public final boolean typedRoot;

        public PresenterSettings(IPresenter presenter, boolean typedRoot) {
            this.presenter = presenter;
            this.typedRoot = typedRoot;
        }
    }

    // Embedded wrappers are unwrapped so that only their payload is serialized.
    private static void write(Object object, OutputStream out, AbstractSerializer serializer, boolean typedRoot) throws IOException {
        if (object instanceof Embedded) {
            Embedded<?> embedded = (Embedded<?>) object;
            serializer.write(embedded.getObject(), out, typedRoot);
        } else {
            serializer.write(object, out, typedRoot);
        }
    }

    private static String getContentType(boolean json) {
        if (json) {
            return "application/json;charset=UTF-8";
        }
        // Only the JSON content type declares a charset.
        return "application/xml";
    }

    private static AbstractSerializer createSerializer(boolean useJson, boolean indent, IPresenter presenter) {
        if (useJson) {
            return indent ? new IndentedJsonSerializer(presenter) : new JsonSerializer(presenter);
        } else {
            return indent ? new IndentedXmlSerializer(presenter) : new XmlSerializer(presenter);
        }
    }

    private static boolean isJson(MediaType mediaType) {
        return mediaType.isCompatible(MediaType.APPLICATION_JSON_TYPE);
    }

}
