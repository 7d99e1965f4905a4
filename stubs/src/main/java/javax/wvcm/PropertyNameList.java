// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import java.util.Arrays;

/** A list of property names. */
public class PropertyNameList {

    /** The name of a property, in a namespace, with the type of its value. */
    public static class PropertyName<T> implements PropertyRequestItem {
        private final String _namespace;
        private final String _name;

        public PropertyName(String name) {
            this(null, name);
        }

        public PropertyName(String namespace, String name) {
            _namespace = namespace;
            _name = name;
        }

        public NestedPropertyName<T> nest(PropertyRequestItem... items) {
            return new NestedPropertyName<T>(this, new PropertyRequestItem.PropertyRequest(items));
        }

        public String getNamespace() {
            return _namespace;
        }

        public String getName() {
            return _name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PropertyName && java.util.Objects.equals(_namespace, ((PropertyName<?>) o)._namespace)
                    && _name.equals(((PropertyName<?>) o)._name);
        }

        @Override
        public int hashCode() {
            return _name.hashCode();
        }

        @Override
        public String toString() {
            return _namespace == null ? _name : _namespace + _name;
        }
    }

    private final PropertyName<?>[] _names;

    public PropertyNameList(PropertyName<?>[] names) {
        _names = names.clone();
    }

    public PropertyName<?>[] getPropertyNames() {
        return _names.clone();
    }

    @Override
    public String toString() {
        return Arrays.toString(_names);
    }
}
