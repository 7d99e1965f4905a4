package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

public interface IRecmodelWriterObserver {
    /**
     * The recmodel is being closed; this allows to get the object whose serialized form
     * will be persisted in order to retrieve the information later at reading time.
     * 
     * @return null if no object should be persisted
     */
    Object getFooterObject();
    /**
     * The recmodel is being closed.
     */
    void closed(RecmodelWriter writer);
}
