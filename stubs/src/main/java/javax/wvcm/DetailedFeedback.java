// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.wvcm.PropertyRequestItem.PropertyRequest;

/**
 * A Feedback that keeps what it is told: the messages (shared by the feedbacks nested in it), the
 * percent complete, and the abort request.
 */
public class DetailedFeedback implements Feedback {

    /** The feedback given, or a new DetailedFeedback where none is given. */
    public static Feedback fb(Feedback feedback) {
        return feedback != null ? feedback : new DetailedFeedback();
    }

    private final List<String> _messages;
    private final boolean[] _abort;
    private final PropertyRequest _result;
    private final PropertyRequest _modified;
    private int _percentComplete;

    public DetailedFeedback() {
        this(null, null, new ArrayList<String>(), new boolean[1]);
    }

    private DetailedFeedback(PropertyRequest result, PropertyRequest modified, List<String> messages, boolean[] abort) {
        _result = result;
        _modified = modified;
        _messages = messages;
        _abort = abort;
    }

    /** What this feedback and those nested in it were told, in order. */
    public List<String> getMessages() {
        return Collections.unmodifiableList(_messages);
    }

    public int getPercentComplete() {
        return _percentComplete;
    }

    public PropertyRequest getPropertyRequestForResult() {
        return _result;
    }

    public PropertyRequest getPropertyRequestForModified() {
        return _modified;
    }

    public boolean isAbortRequested() {
        return _abort[0];
    }

    public void abortRequested(boolean abort) {
        _abort[0] = abort;
    }

    public Feedback nest() {
        return nest(null, _percentComplete);
    }

    public Feedback nest(int percentComplete) {
        return nest(null, percentComplete);
    }

    public Feedback nest(PropertyRequest request) {
        return nest(request, _percentComplete);
    }

    public Feedback nest(PropertyRequest request, int percentComplete) {
        _percentComplete = percentComplete;
        return new DetailedFeedback(request, null, _messages, _abort);
    }

    public void notifyActive(String message) {
        _messages.add("active: " + message);
    }

    public void notifyCompleted(String message) {
        _messages.add("completed: " + message);
    }

    public void notifyPercentComplete(int percentComplete) {
        _percentComplete = percentComplete;
    }

    public void notifyWarning(String message) {
        _messages.add("warning: " + message);
    }

    public void notifyIsModified(Resource resource) {
        _messages.add("modified: " + resource.location().string());
    }

    public String format(String pattern, Object... arguments) {
        return MessageFormat.format(pattern, arguments);
    }
}
