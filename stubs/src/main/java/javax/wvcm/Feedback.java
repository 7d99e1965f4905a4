// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyRequestItem.PropertyRequest;

/** What an operation tells its caller while it runs, and what the caller asks of it. */
public interface Feedback {

    PropertyRequest getPropertyRequestForResult();

    PropertyRequest getPropertyRequestForModified();

    boolean isAbortRequested();

    void abortRequested(boolean abort);

    Feedback nest();

    Feedback nest(int percentComplete);

    Feedback nest(PropertyRequest request);

    Feedback nest(PropertyRequest request, int percentComplete);

    void notifyActive(String message);

    void notifyCompleted(String message);

    void notifyPercentComplete(int percentComplete);

    void notifyWarning(String message);

    void notifyIsModified(Resource resource);

    String format(String pattern, Object... arguments);
}
