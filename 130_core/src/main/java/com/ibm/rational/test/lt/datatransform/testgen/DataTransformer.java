package com.ibm.rational.test.lt.datatransform.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.provider.datatransform.adapters.DataTransformException;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * Transforms the recorded bodies of a generated HTTP test that a data transform takes (by their
 * Content-Type) into the form that the test shows and correlates, for instance binary XML into XML.
 * A transformed request or response keeps the id of its transform; the transforms are applied in
 * the order of their ids, and an element is transformed once.
 */
public class DataTransformer {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.datatransform.adapters"; //$NON-NLS-1$
	private static final String CONTENT_TYPE = "Content-Type"; //$NON-NLS-1$

	private static final DataTransformer INSTANCE = new DataTransformer();

	public static DataTransformer getInstance() {
		return INSTANCE;
	}

	/**
	 * @param container the folder of the generated test
	 * @param impliedRulesFiles receives the rules files of the transforms, which find the values of the transformed data
	 * @return OK, or an ERROR holding one status a failure
	 */
	public IStatus transformData(LTTest test, IContainer container, List<String> ids, IProgressMonitor monitor, Set<File> impliedRulesFiles) {
		MultiStatus status = new MultiStatus(PLUGIN_ID, 0, "Data transformation", null); //$NON-NLS-1$
		List<CBActionElement> elements = getTransformableElements(test);
		monitor.beginTask("", ids.size()); //$NON-NLS-1$
		try {
			for (String id : ids) {
				try {
					IDataTransform transform = AdapterHandler.getInstance().getAdapterForId(id);
					impliedRulesFiles.addAll(transform.getRulesFiles());
					for (CBActionElement element : elements) {
						transform(element, transform, status);
					}
				} catch (DataTransformException e) {
					status.add(new Status(IStatus.ERROR, PLUGIN_ID, e.getLocalizedMessage(), e));
				}
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
		return status;
	}

	/** @return the elements of the test whose bodies a transform may change (requests and responses) */
	private static List<CBActionElement> getTransformableElements(LTTest test) {
		List<CBActionElement> elements = new ArrayList<CBActionElement>();
		for (TreeIterator<EObject> it = test.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof HTTPRequest || o instanceof HTTPResponse) {
				elements.add((CBActionElement) o);
			}
		}
		return elements;
	}

	/**
	 * Transforms the test's requests and responses that the transform takes (by their Content-Type)
	 * and that no transform changed yet.
	 * @param result receives the elements transformed
	 */
	public IStatus transformData(LTTest test, IDataTransform transform, IProgressMonitor monitor, List<CBActionElement> result) {
		MultiStatus status = new MultiStatus(PLUGIN_ID, 0, "Data transformation", null); //$NON-NLS-1$
		List<CBActionElement> elements = getTransformableElements(test);
		monitor.beginTask("", elements.size()); //$NON-NLS-1$
		try {
			for (CBActionElement element : elements) {
				if (monitor.isCanceled()) {
					break;
				}
				if (transform(element, transform, status)) {
					result.add(element);
				}
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
		return status;
	}

	/**
	 * Transforms the bodies of the element (a request or a response) whatever their Content-Type.
	 * @throws DataTransformException when the transform fails
	 */
	public void transformElement(IDataTransform transform, CBActionElement element) throws DataTransformException {
		for (LTAnnotation body : getBodies(element)) {
			Object transformed = transform.transformData(body.getBytes());
			if (transformed instanceof String) {
				body.setBinary(false);
				body.setString((String) transformed);
			}
		}
		element.setTransformID(transform.getId());
	}

	/**
	 * Gives the element's bodies back their form before the transform (the element's transform).
	 * @throws DataTransformException when the element's transform is unknown or fails
	 */
	public void unTransformElement(CBActionElement element) throws DataTransformException {
		if (element.getTransformID() == null || element.getTransformID().length() == 0) {
			return;
		}
		IDataTransform transform = AdapterHandler.getInstance().getAdapterForId(element.getTransformID());
		for (LTAnnotation body : getBodies(element)) {
			Object data = transform.unTransformData(body.getString());
			if (data instanceof byte[]) {
				body.setBinary(true);
				body.setBytes((byte[]) data);
			} else if (data instanceof String) {
				body.setString((String) data);
			}
		}
		element.setTransformID(null);
	}

	/**
	 * Gives all the transformed elements of the test their data before the transforms.
	 * @param result receives the elements changed
	 */
	public IStatus unTransformData(LTTest test, IProgressMonitor monitor, List<CBActionElement> result) {
		MultiStatus status = new MultiStatus(PLUGIN_ID, 0, "Data transformation", null); //$NON-NLS-1$
		List<CBActionElement> elements = getTransformableElements(test);
		monitor.beginTask("", elements.size()); //$NON-NLS-1$
		try {
			for (CBActionElement element : elements) {
				if (monitor.isCanceled()) {
					break;
				}
				if (element.getTransformID() != null && element.getTransformID().length() > 0) {
					try {
						unTransformElement(element);
						result.add(element);
					} catch (DataTransformException e) {
						status.add(new Status(IStatus.ERROR, PLUGIN_ID, e.getLocalizedMessage(), e));
					}
				}
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
		return status;
	}

	/**
	 * Gives all the transformed elements of the test their data before the transforms.
	 * @param container the folder of the test
	 * @param ids receives the ids of the transforms removed
	 */
	public IStatus unTransformData(LTTest test, IContainer container, IProgressMonitor monitor, List<String> ids) {
		for (CBActionElement element : getTransformableElements(test)) {
			String id = element.getTransformID();
			if (id != null && id.length() > 0 && !ids.contains(id)) {
				ids.add(id);
			}
		}
		return unTransformData(test, monitor, new ArrayList<CBActionElement>());
	}

	private static List<LTAnnotation> getBodies(CBActionElement element) {
		List<LTAnnotation> bodies = new ArrayList<LTAnnotation>();
		if (element instanceof HTTPRequest && ((HTTPRequest) element).getHttpPostData() != null) {
			bodies.addAll(((HTTPRequest) element).getHttpPostData().getHttpPostDataChunk());
		} else if (element instanceof HTTPResponse && ((HTTPResponse) element).getContentData() != null) {
			bodies.add(((HTTPResponse) element).getContentData());
		}
		return bodies;
	}

	/** @return true when the element was transformed */
	private static boolean transform(CBActionElement element, IDataTransform transform, MultiStatus status) {
		if (element.getTransformID() != null && element.getTransformID().length() > 0) {
			return false;
		}
		boolean request = element instanceof HTTPRequest;
		List<?> headers = request ? ((HTTPRequest) element).getHeaders() : ((HTTPResponse) element).getHeaders();
		String contentType = null;
		for (Object header : headers) {
			if (CONTENT_TYPE.equalsIgnoreCase(((HTTPHeader) header).getName())) {
				contentType = ((HTTPHeader) header).getValue();
			}
		}
		if (!transform.mustDoWithProperty(CONTENT_TYPE, contentType)) {
			return false;
		}
		boolean transformedAny = false;
		for (LTAnnotation body : getBodies(element)) {
			try {
				Object transformed = transform.transformData(body.getBytes());
				if (transformed instanceof String) {
					body.setBinary(false);
					body.setString((String) transformed);
					element.setTransformID(transform.getId());
					transformedAny = true;
				}
			} catch (DataTransformException e) {
				status.add(new Status(IStatus.ERROR, PLUGIN_ID, e.getLocalizedMessage(), e));
			}
		}
		return transformedAny;
	}
}
