// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import java.util.List;

public interface ResourceList<T> extends List<T> {

    /** Walks the responses of a request, one at a time. */
    public interface ResponseIterator<T> extends java.util.Iterator<T> {
        void release();
    }
}
