// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import java.util.List;

public interface ResourceList<T extends Resource> extends List<T> {

    /** Walks the responses of a request, one at a time. */
    public interface ResponseIterator<T> {
        boolean hasNext();

        /** The next response; a response that is a failure is thrown. */
        T next() throws WvcmException;

        void release();
    }

    <U> ResponseIterator<U> doReadProperties(Feedback feedback) throws WvcmException;

    <U> ResponseIterator<U> doWriteProperties(Feedback feedback) throws WvcmException;

    <U> ResponseIterator<U> doFind(Feedback feedback) throws WvcmException;
}
