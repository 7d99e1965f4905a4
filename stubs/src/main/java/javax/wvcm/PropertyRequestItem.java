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
    public static class PropertyRequest implements PropertyRequestItem {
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
    }
}
