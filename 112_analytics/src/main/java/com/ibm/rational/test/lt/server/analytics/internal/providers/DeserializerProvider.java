/*
 * Reads XML or JSON request bodies into objects for REST parameters that carry a Deserializer
 * annotation. isReadable accepts a parameter only when that annotation is present, and readFrom
 * then resolves a helper and root type through getDeserializerSettings and passes the stream to a
 * JSON or XML deserializer chosen by media type. The helper is either a class that implements
 * IDeserializerHelper, instantiated directly, or a SerializationSpec wrapped in a spec-based
 * helper, and a RootType annotation overrides the root type in both cases.
 */
package com.ibm.rational.test.lt.server.analytics.internal.providers;

import com.ibm.rational.test.lt.execution.stats.util.serialize.AbstractDeserializer;
import com.ibm.rational.test.lt.execution.stats.util.serialize.IDeserializerHelper;
import com.ibm.rational.test.lt.execution.stats.util.serialize.InvalidContentException;
import com.ibm.rational.test.lt.execution.stats.util.serialize.JsonDeserializer;
import com.ibm.rational.test.lt.execution.stats.util.serialize.XmlDeserializer;
import com.ibm.rational.test.lt.execution.stats.util.serialize.annotation.Deserializer;
import com.ibm.rational.test.lt.execution.stats.util.serialize.annotation.RootType;
import com.ibm.rational.test.lt.execution.stats.util.serialize.spec.SerializationSpec;
import com.ibm.rational.test.lt.execution.stats.util.serialize.spec.SpecBasedDeserializerHelper;
import com.ibm.rational.test.lt.server.analytics.providers.ProvidersUtil;
import com.ibm.rational.test.lt.server.analytics.providers.SerializationSpecs;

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
 * The {@link MessageBodyReader} generic implementation to support @{@link Deserializer} annotations
 * in REST interface. It's generic for @{@link Deserializer#value()} and @{@link RootType#value()}.
 */
@Provider
@Consumes({MediaType.APPLICATION_XML, MediaType.TEXT_XML, MediaType.APPLICATION_JSON})
public class DeserializerProvider implements MessageBodyReader<Object> {

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations,
            MediaType mediaType) {
        // The decision ignores the Java type and media type; the media types handled are limited
        // by the class-level Consumes list.
        if (ProvidersUtil.getAnnotation(annotations, Deserializer.class) != null)
            return true;
        return false;
    }

    @Override
    public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations,
            MediaType mediaType, MultivaluedMap<String, String> httpHeaders, InputStream entityStream)
            throws IOException {
        try {
            DeserializerSettings settings = getDeserializerSettings(type, annotations);

            AbstractDeserializer deserializer;
            // Only JSON-compatible types use the JSON reader; application/xml and text/xml both
            // fall through to the XML reader.
            if (mediaType.isCompatible(MediaType.APPLICATION_JSON_TYPE))
                deserializer = new JsonDeserializer(settings.helper);
            else
                deserializer = new XmlDeserializer(settings.helper);

            // rootType can be null here when the helper is an IDeserializerHelper and no RootType
            // annotation is given.
            return deserializer.read(entityStream, settings.rootType);

        } catch (IllegalAccessException e) {
            // Reflection failures from creating the helper are reported to the framework as I/O
            // errors.
            throw new IOException(e);
        } catch (InstantiationException e) {
            throw new IOException(e);
        } catch (InvalidContentException e) {
            // A parse failure at offset 0 makes the method return null, so the resource receives a
            // null argument instead of an error response.
            if (e.getCause() instanceof ParseException
                    && ((ParseException) e.getCause()).getErrorOffset() == 0)
                return null;

            // Any other content error is logged and becomes an HTTP 400 whose body is the
            // exception message.
            e.printStackTrace();
            // generate a bad request on the server side, to have a response for the client
            throw new WebApplicationException(
                    Response.status(Response.Status.BAD_REQUEST).entity(e.getMessage()).build());
        }
    }

    // Immutable pair carrying the resolved helper and root type name from getDeserializerSettings
    // to readFrom.
    private static class DeserializerSettings {
        public final IDeserializerHelper helper;
        public final String rootType;

        public DeserializerSettings(IDeserializerHelper helper, String rootType) {
            this.helper = helper;
            this.rootType = rootType;
        }
    }

    private static DeserializerSettings getDeserializerSettings(Class<Object> type,
            Annotation[] annotations) throws IllegalAccessException, InstantiationException {
        String rootType = null;
        // first look for deserializer
        Deserializer annotation = ProvidersUtil.getAnnotation(annotations, Deserializer.class);

        // annotation is dereferenced without a null check, which relies on the framework calling
        // readFrom only after isReadable returned true.
        Class<?> helperClass = annotation.value();
        // The default marker value means the target class itself supplies the helper or the
        // serialization spec.
        if (helperClass == Deserializer.DefaultSerializationSpec.class)
            helperClass = type;

        Object helper;

        // Direct instantiation needs an accessible no-argument constructor, otherwise the
        // reflection exceptions reach readFrom.
        if (IDeserializerHelper.class.isAssignableFrom(helperClass))
            helper = (IDeserializerHelper) helperClass.newInstance();
        else {
            SerializationSpec spec = SerializationSpecs.get(helperClass);
            helper = new SpecBasedDeserializerHelper(spec);
            // For spec-based helpers the spec maps the target class to the root type name.
            rootType = spec.getType(type);
        }

        RootType rtAnnotation = ProvidersUtil.getAnnotation(annotations, RootType.class);
        // An explicit RootType annotation wins over the name derived from the spec.
        if (rtAnnotation != null)
            rootType = rtAnnotation.value();

        return new DeserializerSettings((IDeserializerHelper) helper, rootType);
    }
}
