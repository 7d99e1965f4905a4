package com.ibm.rational.ui.common.table;

/**
 * Groups the notification contract between content that changes and the table providers that
 * mirror it.
 */
public interface IContentMessage {

    /**
     * Implemented by input objects that report added, removed or changed elements to registered
     * listeners.
     */
    public interface StructureChangeSource {
        
        /**
         * 
         * @param l The listener to add
         */
        void addStructureChangedListener(StructureChangedListener l);
        
        /**
         * 
         * @param l The listener to remove
         */
        void removeStructureChangedListener(StructureChangedListener l);
    }


    /**
     * Callbacks may arrive off the UI thread. UIAbstractTableProvider marshals them with
     * Display.syncExec before touching the viewer.
     */
    public interface StructureChangedListener {
        /**
         * 
         * @param content the content that has changed.
         * @param new_object the object added.
         */
        void objectAdded(StructureChangeSource content, Object new_object);

        /**
         * 
         * @param content the content that has changed.
         * @param new_objects the objects added.
         */
        void objectsAdded(StructureChangeSource content, Object[] new_objects);

        /**
         * 
         * @param content the content that has changed.
         * @param removed_object the object removed
         * 
         */
        void objectRemoved(StructureChangeSource content, Object removed_object);

        /**
         * 
         * @param content the content that has changed.
         * @param removed_objects the objects removed
         * 
         */
        void objectsRemoved(StructureChangeSource content, Object[] removed_objects);

        /**
         * 
         * @param content the content that has changed.
         * @param modified_object the changed object
         * 
         */
        void objectChanged(StructureChangeSource content, Object modified_object);
    }


}
