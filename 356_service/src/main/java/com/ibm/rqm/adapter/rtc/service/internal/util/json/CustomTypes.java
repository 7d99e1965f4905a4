/*
 * Turns parsed JSON into instances of annotated interfaces. newInstance wraps the JSON object at
 * the type's CustomType path in a dynamic proxy, and each ValueMapping method call reads its value
 * from that object through JSON.select. Results that are custom types, alone or in arrays, become
 * nested proxies built the same way. equals, hashCode and toString are answered from the wrapped
 * JSON. isType tests whether an object has the type's path as a key.
 */
package com.ibm.rqm.adapter.rtc.service.internal.util.json;

import com.ibm.rqm.adapter.rtc.service.internal.util.JSON;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class CustomTypes
{
    private CustomTypes()
    {
    }

    /**
     * The type must carry CustomType, and the value at its path must be a JSONObject, or
     * JSON.select throws IllegalArgumentException. Getters read values on each call, not up front.
     */
    public static <T extends ICustomType> T newInstance(JSONObject object, Class<T> type)
    {
        CustomType customType = type.getAnnotation(CustomType.class);

        // always select a JSONObject according to the custom type's annotation,
        // the invocation handler works only for JSONObjects
        JSONObject data = JSON.select(object, customType.path(), JSONObject.class);

        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InternalInvocationHandler(data)));
    }

    /**
     * Uses the annotation path as one top-level key, without splitting on slashes. A type without
     * CustomType is never a match.
     */
    public static <T extends ICustomType> boolean isType(JSONObject object, Class<T> type)
    {
        CustomType customType = type.getAnnotation(CustomType.class);

        if (customType == null)
        {
            return false;
        }

        String path = customType.path();

        return object.containsKey(path);
    }

    /**
     * Holds the selected JSON object for one proxy. Every custom type uses this same handler
     * class, which lets equals compare any two such proxies.
     */
    private static final class InternalInvocationHandler implements InvocationHandler
    {
        private final JSONObject fData;

        private InternalInvocationHandler(JSONObject data)
        {
            fData = data;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object,
         * java.lang.reflect.Method, java.lang.Object[])
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            // Object methods are matched by name only and answered from fData. So two proxies over
            // equal JSON are equal and have the same hash code.
            if ("equals".equals(method.getName()))// $NON-NLS-1$
            {
                return equals(this, args);
            }
            else if ("hashCode".equals(method.getName()))// $NON-NLS-1$
            {
                return hashCode(this);
            }
            else if ("toString".equals(method.getName()))// $NON-NLS-1$
            {
                return toString(this);
            }

            ValueMapping annotation = method.getAnnotation(ValueMapping.class);

            if (annotation != null)
            {
                String path = annotation.path();

                Class<?> returnType = method.getReturnType();

                // For an array result, each element of the JSONArray at the path becomes one
                // entry. Custom-type components become nested proxies, and other non-primitive
                // components throw IllegalArgumentException.
                if (returnType.isArray())
                {
                    returnType = returnType.getComponentType();

                    JSONArray array = JSON.select(fData, path, JSONArray.class);

                    Object newArray = Array.newInstance(returnType, array.size());

                    int index = 0;
                    for (Object next : array)
                    {
                        if (returnType.isPrimitive())
                        {
                            Array.set(newArray, index, JSON.select(next, "/", returnType)); //$NON-NLS-1$
                        }
                        else if (ICustomType.class.isAssignableFrom(returnType))
                        {
                            Array.set(newArray, index, CustomTypes.newInstance((JSONObject) next, returnType.asSubclass(ICustomType.class)));
                        }
                        else
                        {
                            throw new IllegalArgumentException();
                        }

                        index++;
                    }

                    return newArray;
                }
                else
                {
                    // Selects the JSONObject at the path and wraps it. newInstance then applies
                    // the nested type's own CustomType path inside that object.
                    if (ICustomType.class.isAssignableFrom(returnType))
                    {
                        JSONObject object = JSON.select(fData, path, JSONObject.class);
                        return CustomTypes.newInstance(object, returnType.asSubclass(ICustomType.class));
                    }

                    // Any other result is returned as stored, or null when a path step is missing.
                    // A stored value of another type throws IllegalArgumentException.
                    return JSON.select(fData, path, returnType);
                }
            }

            return method.invoke(proxy, args);
        }

        /**
         * True only for a single argument that is a proxy using this handler class with equal JSON
         * data. The proxies' interfaces are not compared.
         */
        private static boolean equals(InternalInvocationHandler handler, Object[] args)
        {
            if (args.length != 1)
            {
                return false;
            }

            Object arg = args[0];

            if (arg == null || !Proxy.isProxyClass(arg.getClass()))
            {
                return false;
            }

            InvocationHandler handler2 = Proxy.getInvocationHandler(arg);

            if (handler2 instanceof InternalInvocationHandler)
            {
                return ((InternalInvocationHandler) handler2).fData.equals(handler.fData);
            }

            return false;
        }

        private static int hashCode(InternalInvocationHandler handler)
        {
            return handler.fData.hashCode();
        }

        private static String toString(InternalInvocationHandler handler)
        {
            return handler.fData.toString();
        }
    }
}
