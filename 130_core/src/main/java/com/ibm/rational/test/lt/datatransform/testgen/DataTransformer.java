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
		List<CBActionElement> elements = new ArrayList<CBActionElement>();
		for (TreeIterator<EObject> it = test.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof HTTPRequest || o instanceof HTTPResponse) {
				elements.add((CBActionElement) o);
			}
		}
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

	private static void transform(CBActionElement element, IDataTransform transform, MultiStatus status) {
		if (element.getTransformID() != null && element.getTransformID().length() > 0) {
			return;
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
			return;
		}
		List<LTAnnotation> bodies = new ArrayList<LTAnnotation>();
		if (request && ((HTTPRequest) element).getHttpPostData() != null) {
			bodies.addAll(((HTTPRequest) element).getHttpPostData().getHttpPostDataChunk());
		} else if (!request && ((HTTPResponse) element).getContentData() != null) {
			bodies.add(((HTTPResponse) element).getContentData());
		}
		for (LTAnnotation body : bodies) {
			try {
				Object transformed = transform.transformData(body.getBytes());
				if (transformed instanceof String) {
					body.setBinary(false);
					body.setString((String) transformed);
					element.setTransformID(transform.getId());
				}
			} catch (DataTransformException e) {
				status.add(new Status(IStatus.ERROR, PLUGIN_ID, e.getLocalizedMessage(), e));
			}
		}
	}
}
