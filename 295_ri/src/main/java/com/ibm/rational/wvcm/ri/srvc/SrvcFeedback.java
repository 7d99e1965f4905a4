package com.ibm.rational.wvcm.ri.srvc;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

/**
 * The service side of a caller's Feedback. Messages and progress go on to the caller's Feedback,
 * if any. The feedbacks nested from one SrvcFeedback share the resources modified by the
 * operation and the proxies already built for its results.
 */
public class SrvcFeedback implements Feedback {

	private final Feedback _feedback;
	private final PropertyRequest _propertyRequest;
	private final List<SrvcResource> _modifiedResources;
	private final Map<String, Resource> _resourceCache;

	public SrvcFeedback(Feedback feedback) {
		this(feedback, feedback == null ? null : feedback.getPropertyRequestForResult(), null);
	}

	/**
	 * A feedback for a nested operation: it follows the given Feedback (nested from the caller's)
	 * and shares the modified resources and proxies of <code>shareWith</code>, if any.
	 */
	protected SrvcFeedback(Feedback feedback, PropertyRequest propertyRequest, SrvcFeedback shareWith) {
		_feedback = feedback;
		_propertyRequest = propertyRequest;
		_modifiedResources = shareWith == null ? new ArrayList<SrvcResource>() : shareWith._modifiedResources;
		_resourceCache = shareWith == null ? new HashMap<String, Resource>() : shareWith._resourceCache;
	}

	/** The feedback of a nested operation; a subclass gives its own kind. */
	protected SrvcFeedback nested(Feedback feedback, PropertyRequest propertyRequest) {
		return new SrvcFeedback(feedback, propertyRequest, this);
	}

	public PropertyRequest getPropertyRequestForResult() {
		return _propertyRequest;
	}

	public PropertyRequest getPropertyRequestForModified() {
		return _feedback == null ? null : _feedback.getPropertyRequestForModified();
	}

	public boolean isAbortRequested() {
		return _feedback != null && _feedback.isAbortRequested();
	}

	public void abortRequested(boolean abort) {
		if (_feedback != null) {
			_feedback.abortRequested(abort);
		}
	}

	public SrvcFeedback nest() {
		return nested(_feedback == null ? null : _feedback.nest(), _propertyRequest);
	}

	public SrvcFeedback nest(int percentComplete) {
		return nested(_feedback == null ? null : _feedback.nest(percentComplete), _propertyRequest);
	}

	public SrvcFeedback nest(PropertyRequest request) {
		return nested(_feedback == null ? null : _feedback.nest(request), request);
	}

	public SrvcFeedback nest(PropertyRequest request, int percentComplete) {
		return nested(_feedback == null ? null : _feedback.nest(request, percentComplete), request);
	}

	public void notifyActive(String message) {
		if (_feedback != null) {
			_feedback.notifyActive(message);
		}
	}

	/** A message of an operation nested in the one that this feedback follows. */
	public void notifyNestedActive(String message) throws WvcmException {
		notifyActive(message);
	}

	public void notifyCompleted(String message) {
		if (_feedback != null) {
			_feedback.notifyCompleted(message);
		}
	}

	public void notifyPercentComplete(int percentComplete) {
		if (_feedback != null) {
			_feedback.notifyPercentComplete(percentComplete);
		}
	}

	public void notifyWarning(String message) {
		if (_feedback != null) {
			_feedback.notifyWarning(message);
		}
	}

	public void notifyIsModified(Resource resource) {
		if (_feedback != null) {
			_feedback.notifyIsModified(resource);
		}
	}

	/** Records a resource that the operation changed, for the caller's modified-resource request. */
	public void notifyIsModified(SrvcResource resource) {
		if (!_modifiedResources.contains(resource)) {
			_modifiedResources.add(resource);
		}
	}

	public List<SrvcResource> get_modifiedResources() {
		return _modifiedResources;
	}

	/** The proxy already built for the location during this operation, or null. */
	public Resource lookupResourceCache(Location location) {
		return _resourceCache.get(location.string());
	}

	public void setResourceCache(Location location, Resource resource) {
		_resourceCache.put(location.string(), resource);
	}

	public String format(String pattern, Object... arguments) {
		return _feedback != null ? _feedback.format(pattern, arguments) : MessageFormat.format(pattern, arguments);
	}
}
