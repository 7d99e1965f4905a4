// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import java.text.MessageFormat;

import javax.wvcm.PropertyRequestItem.PropertyRequest;

/**
 * The Feedback that an operation uses when its caller gives none: it requests no properties,
 * shares its abort request with the feedbacks nested in it, and has no one to tell of progress.
 */
public class DetailedFeedback implements Feedback {

    /** The feedback given, or a new DetailedFeedback where none is given. */
    public static Feedback fb(Feedback feedback) {
        return feedback != null ? feedback : new DetailedFeedback(null, new boolean[1]);
    }

    private final boolean[] _abort;
    private final PropertyRequest _result;

    private DetailedFeedback(PropertyRequest result, boolean[] abort) {
        _result = result;
        _abort = abort;
    }

    public PropertyRequest getPropertyRequestForResult() {
        return _result;
    }

    public PropertyRequest getPropertyRequestForModified() {
        return null;
    }

    public boolean isAbortRequested() {
        return _abort[0];
    }

    public void abortRequested(boolean abort) {
        _abort[0] = abort;
    }

    public Feedback nest() {
        return this;
    }

    public Feedback nest(int percentComplete) {
        return this;
    }

    public Feedback nest(PropertyRequest request) {
        return new DetailedFeedback(request, _abort);
    }

    public Feedback nest(PropertyRequest request, int percentComplete) {
        return nest(request);
    }

    public void notifyActive(String message) {
    }

    public void notifyCompleted(String message) {
    }

    public void notifyPercentComplete(int percentComplete) {
    }

    public void notifyWarning(String message) {
    }

    public void notifyIsModified(Resource resource) {
    }

    public String format(String pattern, Object... arguments) {
        return MessageFormat.format(pattern, arguments);
    }
}
