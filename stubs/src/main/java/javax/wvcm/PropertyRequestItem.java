// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.wvcm.PropertyNameList.PropertyName;

/** A property name, or a property name with the properties to read from the resources that it names. */
public interface PropertyRequestItem {

    /** A property with the request for the resources that its value names. */
    public static class NestedPropertyName<T> implements PropertyRequestItem {
        private final PropertyName<T> _root;
        private final PropertyRequest _nested;

        public NestedPropertyName(PropertyName<T> root, PropertyRequest nested) {
            _root = root;
            _nested = nested;
        }

        public PropertyName<T> getRoot() {
            return _root;
        }

        public PropertyRequest getNested() {
            return _nested;
        }

        @Override
        public String toString() {
            return _root + (_nested.toArray().length == 0 ? "" : "{" + _nested + "}");
        }
    }

    /** The properties to read. */
    public static class PropertyRequest implements PropertyRequestItem, Feedback {
        private final NestedPropertyName<?>[] _items;

        public PropertyRequest(PropertyRequestItem... items) {
            List<NestedPropertyName<?>> list = new ArrayList<NestedPropertyName<?>>();
            for (PropertyRequestItem item : items) {
                if (item instanceof PropertyRequest) {
                    list.addAll(Arrays.asList(((PropertyRequest) item)._items));
                } else if (item instanceof NestedPropertyName) {
                    list.add((NestedPropertyName<?>) item);
                } else {
                    list.add(new NestedPropertyName<Object>((PropertyName<Object>) item, new PropertyRequest()));
                }
            }
            _items = list.toArray(new NestedPropertyName<?>[list.size()]);
        }

        /** Each property name with the request for the resources that it names. */
        public java.util.Map<PropertyName<?>, PropertyRequest> toMap() {
            java.util.Map<PropertyName<?>, PropertyRequest> map = new java.util.LinkedHashMap<PropertyName<?>, PropertyRequest>();
            for (NestedPropertyName<?> item : _items) {
                map.put(item.getRoot(), item.getNested());
            }
            return map;
        }

        public NestedPropertyName<?>[] toArray() {
            return _items.clone();
        }

        @Override
        public String toString() {
            return Arrays.toString(_items);
        }

        /* As a Feedback, a property request asks for itself on the result and hears nothing. */

        public PropertyRequest getPropertyRequestForResult() {
            return this;
        }

        public PropertyRequest getPropertyRequestForModified() {
            return null;
        }

        public boolean isAbortRequested() {
            return false;
        }

        public void abortRequested(boolean abort) {
        }

        public Feedback nest() {
            return this;
        }

        public Feedback nest(int percentComplete) {
            return this;
        }

        public Feedback nest(PropertyRequest request) {
            return request;
        }

        public Feedback nest(PropertyRequest request, int percentComplete) {
            return request;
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
            return java.text.MessageFormat.format(pattern, arguments);
        }
    }
}
