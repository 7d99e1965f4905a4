package com.ibm.rational.test.lt.services.server.moeb;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * A mobile and web UI service, registered at <code>/moeb/service/&lt;its service interface&gt;</code>:
 * the request's <code>action</code> parameter calls the service's method of that
 * {@link UrlEncodedAction action}, its arguments read from the request parameters (or the parts of a
 * multipart request) that {@link RequestParameter} names, or, for an argument of another class, from
 * the parameters named as its public fields, or from the request's JSON body. The result is
 * answered as JSON (inside an HTML text area for a multipart upload, which a page's frame reads), a
 * {@link FileDownload} as the file. A method that sent an error with {@link #sendError(int, String)}
 * answers nothing more.
 */
public abstract class MoebBaseService extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/** The request being served by this thread, its answer, and how it is answered. */
	public static class ServiceDatas {
		public HttpServletRequest request;
		public HttpServletResponse response;
		/** Whether a file is sent even when the client's copy is as new (If-Modified-Since). */
		public boolean ignoreCache;
		boolean errorSent;
		Map<String, List<Part>> parts;
	}

	private final ThreadLocal<ServiceDatas> serviceDatas = new ThreadLocal<ServiceDatas>();
	private final ILogger log = new LazyLogger(getClass().getSimpleName());

	/** The log of this service's errors. */
	protected ILogger getLog() {
		return log;
	}

	protected ServiceDatas getServiceDatas() {
		return serviceDatas.get();
	}

	/** Answers the request being served with an error; the action's result is then not sent. */
	protected void sendError(int code, String message) throws IOException {
		ServiceDatas datas = getServiceDatas();
		datas.errorSent = true;
		datas.response.sendError(code, message);
	}

	/** Sends the error with the failure's text. */
	protected void sendError(int code, Throwable failure) throws IOException {
		sendError(code, String.valueOf(failure));
	}

	/** The request's body, as text (JSON that the action reads itself). */
	protected String getPostParam(HttpServletRequest request) throws IOException {
		try (InputStream in = request.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The language of the request's client. */
	protected Locale getLocale() {
		return getServiceDatas().request.getLocale();
	}

	/** The address of this server as the client reached it, such as <code>http://host:7080</code>. */
	protected String getServerUrl() {
		HttpServletRequest request = getServiceDatas().request;
		return request.getScheme() + "://" + request.getServerName() + ':' + request.getServerPort(); //$NON-NLS-1$
	}

	/** The folder where the files uploaded for an action are written. */
	protected File getUploadDirectory(String action) {
		return new File(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		serve(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		serve(req, resp);
	}

	private void serve(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String action = req.getParameter("action"); //$NON-NLS-1$
		Method method = action == null ? null : findAction(action);
		if (method == null) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "unknown action " + action); //$NON-NLS-1$
			return;
		}
		ServiceDatas datas = new ServiceDatas();
		datas.request = req;
		datas.response = resp;
		serviceDatas.set(datas);
		try {
			String contentType = req.getContentType();
			File directory = null;
			if (contentType != null && contentType.toLowerCase(Locale.ENGLISH).startsWith("multipart/")) { //$NON-NLS-1$
				directory = getUploadDirectory(action);
				directory.mkdirs();
				req.setAttribute("org.eclipse.jetty.multipartConfig", new MultipartConfigElement(directory.getAbsolutePath())); //$NON-NLS-1$
				datas.parts = new HashMap<String, List<Part>>();
				for (Part part : req.getParts()) {
					List<Part> named = datas.parts.get(part.getName());
					if (named == null)
						datas.parts.put(part.getName(), named = new ArrayList<Part>());
					named.add(part);
				}
			}
			Object result = method.invoke(this, arguments(method, datas, directory));
			if (!datas.errorSent)
				answer(method, result, datas);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (!datas.errorSent && !resp.isCommitted())
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(cause));
		} catch (ServletException | IllegalAccessException | IllegalArgumentException e) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, e.toString());
		} finally {
			serviceDatas.remove();
		}
	}

	/** The public method of this service whose action is the one asked, on it or on its interfaces. */
	private Method findAction(String action) {
		for (Method m : getClass().getMethods()) {
			UrlEncodedAction a = annotation(m, UrlEncodedAction.class);
			if (a != null && a.value().equals(action))
				return m;
		}
		return null;
	}

	private static <A extends Annotation> A annotation(Method m, Class<A> type) {
		A a = m.getAnnotation(type);
		for (Class<?> c = m.getDeclaringClass(); a == null && c != null; c = c.getSuperclass())
			for (Class<?> i : c.getInterfaces()) {
				Method declared = declared(i, m);
				if (declared != null && (a = declared.getAnnotation(type)) != null)
					break;
			}
		return a;
	}

	private static Method declared(Class<?> type, Method m) {
		try {
			return type.getMethod(m.getName(), m.getParameterTypes());
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** The name of a method's parameter, from its annotation on the method or on an interface's. */
	private String parameterName(Method m, int index) {
		List<Method> methods = new ArrayList<Method>();
		methods.add(m);
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
			for (Class<?> i : c.getInterfaces()) {
				Method declared = declared(i, m);
				if (declared != null)
					methods.add(declared);
			}
		for (Method declared : methods)
			for (Annotation a : declared.getParameterAnnotations()[index])
				if (a instanceof RequestParameter)
					return ((RequestParameter) a).value();
		return null;
	}

	private Object[] arguments(Method m, ServiceDatas datas, File uploadDirectory) throws IOException, ServletException {
		Class<?>[] types = m.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			String name = parameterName(m, i);
			if (name != null)
				args[i] = value(types[i], name, datas, uploadDirectory);
			else if (isJson(datas.request) || annotation(m, UrlEncodedAction.class).contentKind() == UrlEncodedAction.ContentKind.Json)
				args[i] = fromJson(types[i], datas.request);
			else
				args[i] = fromFields(types[i], datas, uploadDirectory);
		}
		return args;
	}

	private static boolean isJson(HttpServletRequest request) {
		String type = request.getContentType();
		return type != null && type.toLowerCase(Locale.ENGLISH).contains("json"); //$NON-NLS-1$
	}

	/** An argument posted as the request's JSON body. */
	private static Object fromJson(Class<?> type, HttpServletRequest request) throws IOException, ServletException {
		try (InputStream in = request.getInputStream()) {
			return JSONUtils.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
		} catch (JSONUtils.JSONException e) {
			throw new ServletException("no " + type.getSimpleName() + " in the request's body", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** An argument made of the request's parameters named as its class's public fields. */
	private Object fromFields(Class<?> type, ServiceDatas datas, File uploadDirectory) throws IOException, ServletException {
		try {
			Object o = type.getDeclaredConstructor().newInstance();
			for (Field f : type.getFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT | Modifier.FINAL)) != 0)
					continue;
				Object v = value(f.getType(), f.getName(), datas, uploadDirectory);
				if (v != null)
					f.set(o, v);
			}
			return o;
		} catch (ReflectiveOperationException e) {
			throw new ServletException("no argument of type " + type.getName() + " can be made", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private Object value(Class<?> type, String name, ServiceDatas datas, File uploadDirectory) throws IOException, ServletException {
		List<Part> parts = datas.parts == null ? null : datas.parts.get(name);
		if (type == FileUpload.class)
			return parts == null || parts.get(0).getSubmittedFileName() == null ? null : upload(parts.get(0), uploadDirectory);
		String[] texts;
		if (parts != null) {
			texts = new String[parts.size()];
			for (int i = 0; i < texts.length; i++)
				texts[i] = text(parts.get(i));
		} else
			texts = datas.request.getParameterValues(name);
		if (type.isArray()) {
			if (texts == null)
				return null;
			Object array = Array.newInstance(type.getComponentType(), texts.length);
			for (int i = 0; i < texts.length; i++)
				Array.set(array, i, convert(type.getComponentType(), texts[i]));
			return array;
		}
		if (texts == null || texts.length == 0)
			return type.isPrimitive() ? convert(type, null) : null;
		return convert(type, texts[0]);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Class<?> type, String text) throws ServletException {
		try {
			if (type == String.class)
				return text;
			if (type == int.class || type == Integer.class)
				return text == null ? (type == int.class ? 0 : null) : Integer.valueOf(text.trim());
			if (type == long.class || type == Long.class)
				return text == null ? (type == long.class ? 0L : null) : Long.valueOf(text.trim());
			if (type == boolean.class || type == Boolean.class)
				return text == null ? (type == boolean.class ? false : null) : Boolean.valueOf(text.trim());
			if (type.isEnum())
				return text == null ? null : Enum.valueOf((Class<Enum>) type, text.trim());
		} catch (IllegalArgumentException e) {
			throw new ServletException("bad value " + text + " for " + type.getSimpleName(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw new ServletException("no request parameter can give a " + type.getName()); //$NON-NLS-1$
	}

	private static String text(Part part) throws IOException {
		try (InputStream in = part.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Writes an uploaded file under its own name, in a new folder of the upload directory. */
	private static FileUpload upload(Part part, File uploadDirectory) throws IOException {
		File folder = File.createTempFile("upload", "", uploadDirectory); //$NON-NLS-1$ //$NON-NLS-2$
		folder.delete();
		folder.mkdirs();
		FileUpload upload = new FileUpload();
		upload.file = new File(folder, new File(part.getSubmittedFileName()).getName());
		upload.mimeType = part.getContentType();
		try (InputStream in = part.getInputStream()) {
			Files.copy(in, upload.file.toPath());
		}
		return upload;
	}

	private void answer(Method method, Object result, ServiceDatas datas) throws IOException {
		HttpServletResponse resp = datas.response;
		if (resp.isCommitted())
			return;
		if (result instanceof FileDownload) {
			sendFile((FileDownload) result, datas);
			return;
		}
		if (result == null && (method.getReturnType() == void.class || FileDownload.class.equals(method.getReturnType()))) {
			if (method.getReturnType() == void.class)
				resp.setStatus(HttpServletResponse.SC_OK);
			else
				resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String json;
		try {
			json = JSONUtils.toJson(result);
		} catch (JSONUtils.JSONException e) {
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
			return;
		}
		if (datas.parts != null) {
			resp.setContentType("text/html;charset=UTF-8"); //$NON-NLS-1$
			json = "<textarea>[" + json + "]</textarea>"; //$NON-NLS-1$ //$NON-NLS-2$
		} else
			resp.setContentType("application/json;charset=UTF-8"); //$NON-NLS-1$
		resp.setHeader("Cache-Control", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		resp.setContentLength(bytes.length);
		resp.getOutputStream().write(bytes);
	}

	private static void sendFile(FileDownload download, ServiceDatas datas) throws IOException {
		HttpServletResponse resp = datas.response;
		InputStream in = download.inputStream;
		long lastModified = download.lastModified;
		long size = download.size;
		if (in == null) {
			if (download.file == null || !download.file.isFile()) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			lastModified = download.file.lastModified();
			long since = datas.request.getDateHeader("If-Modified-Since"); //$NON-NLS-1$
			if (!datas.ignoreCache && since >= 0 && lastModified / 1000 <= since / 1000) {
				resp.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
				return;
			}
			size = download.file.length();
			in = new FileInputStream(download.file);
		}
		try (InputStream from = in) {
			if (download.mimeType != null)
				resp.setContentType(download.mimeType);
			if (lastModified > 0)
				resp.setDateHeader("Last-Modified", lastModified); //$NON-NLS-1$
			String name = download.name != null ? download.name : download.file != null ? download.file.getName() : null;
			if (name != null)
				resp.setHeader("Content-Disposition", "attachment; filename=\"" + name + '"'); //$NON-NLS-1$ //$NON-NLS-2$
			if (size >= 0)
				resp.setContentLengthLong(size);
			OutputStream out = resp.getOutputStream();
			from.transferTo(out);
		}
	}
}
