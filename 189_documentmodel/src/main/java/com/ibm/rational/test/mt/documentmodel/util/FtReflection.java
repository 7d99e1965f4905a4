/*
 * Reflection helpers that read public fields, load classes, build objects and arrays, and look up
 * and call methods by name, by parameter classes or by a signature string. Most operations come in
 * two forms: the plain form catches failures, records them in the static lastException and
 * invokeExceptionRaised, reports them through Debug and returns null, 0, false or an empty string,
 * while the Ext form hands failures to throwRationalException, which throws on every path. Method
 * lookups walk the superclass chain plus the interfaces named at each level. Calls funnel through
 * invokeMethod2Ext, which retries a blocked call on interface and superclass declarations, and the
 * typed getters and invokers unbox its result.
 */
package com.ibm.rational.test.mt.documentmodel.util;

import com.ibm.rational.test.mt.documentmodel.impl.datapool.value.MethodInfo;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class FtReflection {
  /**
   * Holds the failure from the most recent plain-form call; it is static, so one value is shared
   * by every caller and must be read right after the call whose outcome is wanted, before any
   * other call here resets it.
   */
  private static Throwable lastException = null;

  public static Throwable getLastException() {
    return lastException;
  }

  public static void clearLastException() {
    invokeExceptionRaised = false;
    lastException = null;
  }

  /**
   * Set true when the most recent plain-form call failed. Since the plain methods return null, 0
   * or false both on failure and on a genuine null or zero result, this flag is the only way to
   * tell the two apart.
   */
  public static volatile boolean invokeExceptionRaised = false;
  /**
   * Passing these null arrays means a no-argument call: reflection lookups treat null parameter
   * types as an empty array, and Constructor.newInstance and Method.invoke accept null arguments
   * for zero-parameter targets.
   */
  public static final Object[] NilArgs = null;
  public static final Class[] NilCls = null;

  /**
   * Reads a public instance field, including inherited public fields, because Class.getField
   * searches superclasses and interfaces. Both status fields are cleared first so a stale failure
   * from an earlier call is not mistaken for this one. A null parent returns null with no failure
   * recorded.
   */
  public static Object getField(String field, Object parent) {
    invokeExceptionRaised = false;
    lastException = null;
    try {
      if (parent == null)
        return null;
      Class cIn = parent.getClass();
      Field theFieldHandle = cIn.getField(field);
      Object result = theFieldHandle.get(parent);
      invokeExceptionRaised = false;
      lastException = null;
      return result;
    } catch (NoSuchFieldException noField) {
      invokeExceptionRaised = true;
      lastException = noField;
      Debug.PrintfException(noField);
    } catch (IllegalAccessException illAccess) {
      invokeExceptionRaised = true;
      lastException = illAccess;
      Debug.PrintfException(illAccess);
    } catch (IllegalArgumentException illArg) {
      invokeExceptionRaised = true;
      lastException = illArg;
      Debug.PrintfException(illArg);
    } catch (NullPointerException nullPointer) {
      invokeExceptionRaised = true;
      lastException = nullPointer;
      Debug.PrintfException(nullPointer);
    }
    return null;
  }

  /**
   * Any failure in getField, a null field value, or a value that is not an Integer (the
   * ClassCastException is swallowed) all yield 0; check invokeExceptionRaised to separate a lookup
   * failure from a real 0.
   */
  public static int getIntField(String field, Object parent) {
    try {
      Object theResult = getField(field, parent);
      if (theResult == null)
        return 0;
      Integer theInteger = (Integer) theResult;
      return theInteger.intValue();
    } catch (Exception e) {
    }
    return 0;
  }

  /**
   * Same pattern as getIntField: a failed lookup, a null value or a non-Boolean value all give
   * false.
   */
  public static boolean getBooleanField(String field, Object parent) {
    try {
      Object theResult = getField(field, parent);
      if (theResult == null)
        return false;
      Boolean theBoolean = (Boolean) theResult;
      return theBoolean.booleanValue();
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Passing null to Field.get is how a static field is read; if the named field is an instance
   * field, Field.get throws NullPointerException, which is recorded like the other failures.
   */
  public static Object getStaticField(String field, Class parent) {
    invokeExceptionRaised = false;
    lastException = null;
    try {
      if (parent == null)
        return null;
      Class cIn = parent;
      Field theFieldHandle = cIn.getField(field);
      Object result = theFieldHandle.get(null);
      invokeExceptionRaised = false;
      lastException = null;
      return result;
    } catch (NoSuchFieldException noField) {
      invokeExceptionRaised = true;
      lastException = noField;
      Debug.PrintfException(noField);
    } catch (IllegalAccessException illAccess) {
      invokeExceptionRaised = true;
      lastException = illAccess;
      Debug.PrintfException(illAccess);
    } catch (IllegalArgumentException illArg) {
      invokeExceptionRaised = true;
      lastException = illArg;
      Debug.PrintfException(illArg);
    } catch (NullPointerException nullPointer) {
      invokeExceptionRaised = true;
      lastException = nullPointer;
      Debug.PrintfException(nullPointer);
    }
    return null;
  }

  /**
   * Returns 0 on lookup failure, null value or non-Integer value, as getIntField does.
   */
  public static int getStaticIntField(String field, Class parent) {
    try {
      Object theResult = getStaticField(field, parent);
      if (theResult == null)
        return 0;
      Integer theInteger = (Integer) theResult;
      return theInteger.intValue();
    } catch (Exception e) {
    }
    return 0;
  }

  public static boolean getStaticBooleanField(String field, Class parent) {
    try {
      Object theResult = getStaticField(field, parent);
      if (theResult == null)
        return false;
      Boolean theBoolean = (Boolean) theResult;
      return theBoolean.booleanValue();
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Looks up a public constructor matching clss, then calls it; if the lookup fails, the null
   * return leaves lastException as getConstructor set it.
   */
  public static Object invokeConstructor(Class theClass, Object[] args,
      Class[] clss) {
    Constructor constructor = getConstructor(theClass, clss);

    if (constructor == null)
      return null;

    return invokeConstructor(constructor, args);
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Object invokeConstructorExt(Class theClass, Object[] args,
      Class[] clss) {
    // getConstructorExt throws rather than returning null, so constructor is non-null when it
    // reaches the call below.
    Constructor constructor = getConstructorExt(theClass, clss);
    
    return invokeConstructorExt(constructor, args);
  }

  @SuppressWarnings("deprecation")
  public static Object invokeConstructor(Constructor constructor, Object[] args)
  {
    // A failure inside the constructor arrives as InvocationTargetException; storing
    // getTargetException lets callers see the constructor's own exception rather than the
    // reflective wrapper. Other failures, such as a wrong argument count, fall to the general
    // catch.
    invokeExceptionRaised = false;
    lastException = null;
    try {
      Object result = constructor.newInstance(args);
      invokeExceptionRaised = false;
      lastException = null;
      return result;
    } catch (InvocationTargetException invTarget) {
      Debug.PrintfException(invTarget);

      invokeExceptionRaised = true;
      lastException = invTarget.getTargetException();
    }

    catch (IllegalAccessException illAcc) {
      Debug.PrintfException(illAcc);

      invokeExceptionRaised = true;
      lastException = illAcc;
    } catch (Exception exc) {
        Debug.PrintfException(exc);

        invokeExceptionRaised = true;
        lastException = exc;      
    }

    return null;
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  @SuppressWarnings("deprecation")
  public static Object invokeConstructorExt(Constructor constructor, Object[] args)
  {
    try {
      // Every failure, including one thrown by the constructor body, goes to
      // throwRationalException, which always throws, so the trailing return null is never reached.
      // The description is built from the declaring class and the runtime classes of args, e.g.
      // "com.x.Foo" with "<init>(java.lang.String, null)".
      return constructor.newInstance(args);
    } catch (Throwable e) {
      throwRationalException(e, constructor.getDeclaringClass().getName(),
          "<init>" + getParameterList(args));
    }
    return null;
  }
  
  /**
   * Class.getConstructor only finds public constructors, so a non-public one lands in the
   * NoSuchMethodException branch and returns null with the failure recorded.
   */
  public static Constructor getConstructor(Class theClass, Class[] clss)
  {
    invokeExceptionRaised = false;
    lastException = null;
    try {
      if (theClass == null)
        return null;
      Constructor theConstructorHandle = theClass.getConstructor(clss);

      invokeExceptionRaised = false;
      lastException = null;
      return theConstructorHandle;

    } catch (NoSuchMethodException noSuchMethod) {
      Debug.PrintfException(noSuchMethod);

      invokeExceptionRaised = true;
      lastException = noSuchMethod;
    }

    catch (Exception exc) {
        Debug.PrintfException(exc);

        invokeExceptionRaised = true;
        lastException = exc;      
    }
    return null;
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Constructor getConstructorExt(Class theClass, Class[] clss) {
    try {
      // A null theClass makes the call throw NullPointerException, and theClass.getName() in the
      // catch then throws again before throwRationalException is reached.
      Constructor theConstructorHandle = theClass.getConstructor(clss);
      return theConstructorHandle;
    } catch (Throwable e) {
      throwRationalException(e, theClass.getName(), 
          "<init>" + getParameterList(clss));
    }
    return null;
  }

  /**
   * If loadClass fails, cIn is null and getConstructor returns null for it, so the result is null;
   * getConstructor clears the status fields first, so the load failure is not kept in them.
   */
  public static Object invokeConstructor(String theClass, Object[] args,
      Class[] clss) {
    Class cIn = loadClass(theClass);
    return invokeConstructor(cIn, args, clss);
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Object invokeConstructorExt(String theClass, Object[] args,
      Class[] clss) {
    Class cIn = loadClassExt(theClass);
    return invokeConstructorExt(cIn, args, clss);
  }

  /**
   * Creates an instance through the public no-argument constructor of the named class.
   */
  public static Object invokeConstructor(String theClass) {
    return invokeConstructor(theClass, NilArgs, NilCls);
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Object invokeConstructorExt(String theClass) {
    return invokeConstructorExt(theClass, NilArgs, NilCls);
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Object invokeArrayConstructorExt(String arrayClassName, int length)
  {
    // The Object[] case is built directly without loading a class. For any other name,
    // arrayClassName must be a JVM array descriptor: for example "[Ljava.lang.String;" loads
    // String[], and a length of 3 gives a String[3].
    if (arrayClassName.equals("[Ljava.lang.Object;"))
    {
      return new Object[length];
    }

    Class arrayClass = FtReflection.loadClassExt(arrayClassName);
    
    return invokeArrayConstructor(arrayClass, length);
  }
  
  public static Object invokeArrayConstructor(String arrayClassName, int length)
  {
    // A null result from loadClass stops here, with the load failure left in lastException.
    if (arrayClassName.equals("[Ljava.lang.Object;"))
    {
      return new Object[length];
    }

    Class arrayClass = FtReflection.loadClass(arrayClassName);
    
    if (arrayClass == null)
      return null;
    
    return invokeArrayConstructor(arrayClass, length);
  }

  public static Object invokeArrayConstructor(Class arrayClass, int length)
  {
    // arrayClass must itself be an array type; for a non-array class getComponentType returns null
    // and Array.newInstance then throws NullPointerException. For an int[] class the component is
    // int, so the result is a primitive array.
    Class componentClass = arrayClass.getComponentType();
    
    return Array.newInstance(componentClass, length);
  }
  
  public static Class loadClass(String theClass)
  {
    invokeExceptionRaised = false;
    lastException = null;
    try {
      // Class.forName initialises the class, so its static initialisers run here, and their
      // failures (ExceptionInInitializerError and other linkage errors) are caught by the
      // Throwable branch.
      Class cls = Class.forName(theClass);
      invokeExceptionRaised = false;
      lastException = null;
      return cls;
    } catch (ClassNotFoundException notFound) {
      invokeExceptionRaised = true;
      lastException = notFound;

      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      notFound.printStackTrace(pw);
      
      Debug.PrintfException(notFound);
    }
    catch (Throwable exc) {
      invokeExceptionRaised = true;
      lastException = exc;      
      Debug.PrintfException(exc);
    }

    return null;
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Class loadClassExt(String theClass)
  {
    try {
      // Any failure, including ClassNotFoundException, goes to throwRationalException; a checked
      // exception such as ClassNotFoundException matches none of its specific branches and comes
      // out wrapped in WrappedException.
      return Class.forName(theClass);
    } catch (Throwable e) {
      throwRationalException(e, theClass, "<load>");
    }
    
    return null;
  }
  
  /**
   * Existence is tested by loading, so a class that is present but fails static initialisation or
   * linking counts as missing, and its error is kept in lastException.
   */
  public static boolean classExists(String theClass) {
    invokeExceptionRaised = false;
    lastException = null;

    boolean exists = false;
    
    try {
      Class.forName(theClass);
      exists = true;
   } catch (Throwable e) {
     invokeExceptionRaised = true;
     lastException = e;
    }
    
    return exists;
  }
  
  public static boolean hasMethod(String theMethod, Class theClass,
      Class[] clss) {
    invokeExceptionRaised = false;
    lastException = null;

    boolean result = false;
    try {
      if (theClass == null)
        return false;

      // This getMethod throws NoSuchMethodException rather than returning null, so a missing
      // method reaches the catch and result stays false. It also searches non-public declared
      // methods, so a private match counts as present.
      Method theMethodHandle = getMethod(theClass, theMethod, clss);

      invokeExceptionRaised = false;

      result = (theMethodHandle != null);

    } catch (NoSuchMethodException noSuchMethod) {
      invokeExceptionRaised = true;
      lastException = noSuchMethod;
    }

    catch (Exception exc) {
        invokeExceptionRaised = true;
        lastException = exc;      
    }

    return result;
  }

  public static boolean hasMethod(String theMethod, Object theObject,
      Class[] clss)
  {
    // A null object gives false without touching the status fields.
    if (theObject == null)
      return false;
    return hasMethod(theMethod, theObject.getClass(), clss);
  }

  public static boolean hasMethod(String theMethod, Object theObject) {
    return hasMethod(theMethod, theObject, NilCls);
  }

  public static Object invokeStaticMethod(String theMethod, Class theClass,
      Object[] args, Class[] clss) {
    invokeExceptionRaised = false;
    lastException = null;
    try {
      if (theClass == null)
        return null;

      // The lookup includes non-public and interface declarations, so setAccessible is attempted
      // to let private or protected static methods be called. If it is refused with
      // SecurityException, the call still goes ahead and may then fail with
      // IllegalAccessException.
      Method theMethodHandle = getMethod(theClass, theMethod, clss);

      try {
        theMethodHandle.setAccessible(true);
      } catch (SecurityException sec) {
      }
      // A null receiver is what marks a static call; if the method found is an instance method,
      // invoke throws NullPointerException, which the Throwable branch records.
      Object result = theMethodHandle.invoke(null, args);
      invokeExceptionRaised = false;
      lastException = null;
      return result;
    } catch (InvocationTargetException invTarget) {
      invokeExceptionRaised = true;
      lastException = invTarget.getTargetException();
      Debug.PrintfException(invTarget);
    } catch (NoSuchMethodException noSuchMethod) {
      invokeExceptionRaised = true;
      lastException = noSuchMethod;
      Debug.PrintfException(noSuchMethod);
    } catch (IllegalAccessException illAcc) {
      invokeExceptionRaised = true;
      lastException = illAcc;
      Debug.PrintfException(illAcc);
    }
    catch (Throwable exc) {
      invokeExceptionRaised = true;
      lastException = exc;      
      Debug.PrintfException(exc);
    }
    return null;
  }

  /**
   * Converts a reflective failure into a thrown exception and never returns normally.
   * NoSuchMethodException and java.lang.IllegalAccessException become the datapool
   * MethodNotFoundException and IllegalAccessException. For InvocationTargetException the target's
   * own exception is used, rethrown unchanged if it is an Error or RuntimeException and otherwise
   * wrapped in WrappedException. Other Errors and RuntimeExceptions are rethrown unchanged, and
   * any remaining checked exception is wrapped.
   */
  private static void throwRationalException(Throwable e, String className, String method)
  {
    String methodName = className + "." + method;
    
    if (e instanceof java.lang.NoSuchMethodException)
    {
      Debug.PrintfException(e);
      throw new com.ibm.rational.test.mt.documentmodel.impl.datapool.MethodNotFoundException((java.lang.NoSuchMethodException)e);
    }
    else if (e instanceof java.lang.reflect.InvocationTargetException)
    {
      Throwable t = ((java.lang.reflect.InvocationTargetException)e).getTargetException();
      Debug.PrintfException(t);
      if (t instanceof Error)
      {
        throw (Error)t;
      }
      else if (t instanceof RuntimeException)
      {
        throw (RuntimeException) t;
      }
      else
      {
        throw new com.ibm.rational.test.mt.documentmodel.impl.datapool.WrappedException(t);
      }
    }
    else if (e instanceof java.lang.IllegalAccessException)
    {
      Debug.PrintfException(e);
      throw new com.ibm.rational.test.mt.documentmodel.impl.datapool.IllegalAccessException((java.lang.IllegalAccessException)e);
    }
    else if (e instanceof Error)
    {
      throw (Error) e;
    }
    else if (e instanceof RuntimeException)
    {
      throw (RuntimeException) e;
    }
    else
    {
      throw new com.ibm.rational.test.mt.documentmodel.impl.datapool.WrappedException(e);
    }

  }
  
  
  /**
   * Because throwRationalException throws no checked exceptions, the datapool exceptions it
   * creates are unchecked; callers need no throws clause but get unchecked exceptions for a
   * missing method or blocked access.
   */
  @SuppressWarnings("deprecation")
  public static Object invokeStaticMethodExt(String theMethod, Class theClass, Object[] args, Class[] clss)
  {
    Object result = null;
    try
    {
      if (theClass == null)
        return null;

      // The description passed on uses the declared parameter classes, e.g.
      // "parse(java.lang.String)".
      Method theMethodHandle = getMethod(theClass, theMethod, clss);

      try {
        theMethodHandle.setAccessible(true);
      } catch (SecurityException sec) {
      }

      result = theMethodHandle.invoke(null, args);
      
    }
    catch (Throwable e)
    {
      throwRationalException(e, theClass.getName(), theMethod + getParameterList(clss));
    }
    return result;
  }

  public static Object invokeStaticMethod(String theMethod, Class theClass) {
    return invokeStaticMethod(theMethod, theClass, NilArgs, NilCls);
  }

  /**
   * Calls method on theObject and, if access is refused, retries with other declarations of the
   * same name and parameter types. InvocationTargetException from any attempt propagates to the
   * caller as is. theClass steers the fallback search and is normally the runtime class of
   * theObject.
   */
  public static Object invokeMethod2Ext(Method method, Object theObject,
      Class theClass, Object[] args) throws InvocationTargetException, IllegalAccessException
  {
    IllegalAccessException firstIllAcc = null;
    
    try
    {
      try
      {
        // Making the method accessible first lets protected or private methods found by the lookup
        // helpers be called directly; a refusal is ignored and left to surface as
        // IllegalAccessException.
        method.setAccessible(true);
      }
      catch (SecurityException sec)
      {
      }

      return method.invoke(theObject, args);
    }
    catch (IllegalAccessException illAcc)
    {
    /*
     * handle the case where a subclass of the class defining generic interface
     * methods cannot access the interface methods as they are declared
     * protected
     */
    
      firstIllAcc = illAcc;
      
      // First fallback: the same method as declared on each interface theClass names directly
      // (superinterfaces are not searched). A lookup miss moves on to the next interface, and an
      // IllegalAccessException from that call is ignored.
      Class[] interfaces = theClass.getInterfaces();

      for (int i = 0; i < interfaces.length; i++)
      {
        Method m2 = null;

        try
        {
          m2 = interfaces[i].getDeclaredMethod(method.getName(),
              method.getParameterTypes());
        }
        catch (NoSuchMethodException nsm)
        {
        }
        catch (Error e)
        {
          Debug.PrintfException(e);
          throw e;
        }
        catch (RuntimeException e)
        {
          Debug.PrintfException(e);
          throw e;
        }
        if (m2 != null)
          try
          {
            return m2.invoke(theObject, args);
          }
          catch (IllegalAccessException clx2)
          {
            // do nothing
          }
      }

      // An interface has no superclass chain to search, so the first access failure is reported
      // straight away.
      if (theClass.isInterface())
        throw firstIllAcc;

      // It may be that the declared interfaces methods of the superclass are
      // declared protected and so are not accessible to the subclass objects
      Class cSuper = theClass;

      // Second fallback: walk every superclass and call the declaration found at each level. An
      // access failure there is kept in lastException and the walk continues; Errors and
      // RuntimeExceptions end the search at once.
      while (cSuper != null)
      {
        cSuper = cSuper.getSuperclass();
        if (cSuper == null)
          break;

        Method m2 = null;

        try
        {
          m2 = cSuper.getDeclaredMethod(method.getName(),
              method.getParameterTypes());
        }
        catch (NoSuchMethodException e)
        {
        }

        if (m2 != null)
        {
          try
          {
            return m2.invoke(theObject, args);
          }
          catch (IllegalAccessException ex2)
          {
            Debug.PrintfException(ex2);
            lastException = ex2;
          }
          catch (Error e)
          {
            Debug.PrintfException(e);
            throw e;
          }
          catch (RuntimeException e)
          {
            Debug.PrintfException(e);
            throw e;
          }
        }
      }
    
      // The exception thrown is the one from the original call, not one from a fallback attempt,
      // so callers see why the method they asked for was refused.
      throw firstIllAcc;      // nothing succeeded, throw first IllegalAccessException
    }
    catch (Error e)
    {
      Debug.PrintfException(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      Debug.PrintfException(e);
      throw e;
    }
  }
  
  /**
   * Plain wrapper over invokeMethod2Ext: an exception thrown by the target method is stored as its
   * own cause (getTargetException), and any other failure is stored as is; both return null.
   */
  public static Object invokeMethod(Method method, Object theObject,
      Class theClass, Object[] args) {
    invokeExceptionRaised = false;
    lastException = null;

    try {

      return invokeMethod2Ext(method, theObject, theClass, args);
      
    } catch (InvocationTargetException invTarget) {
      invokeExceptionRaised = true;
      lastException = invTarget.getTargetException();
      Debug.PrintfException(invTarget);
    } catch (Throwable exc) {
      invokeExceptionRaised = true;
      lastException = exc;
      Debug.PrintfException(exc);
    }
    return null;
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Object invokeMethodExt(Method method, Object theObject,
      Class theClass, Object[] args)
  {
    try {

      // Every failure, including an exception from the target method, is handed to
      // throwRationalException, which unwraps InvocationTargetException so the target's own
      // unchecked exception reaches the caller unchanged.
      return invokeMethod2Ext(method, theObject, theClass, args);
      
    } catch (Throwable e) {
      throwRationalException(e, theClass.getName(), 
          method.getName() + getParameterList(args));
    }
    
    return null;
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Object invokeMethodExt(String methodName, Object theObject,
      Class theClass, Object[] args, Class[] clss)
  {
    try
    {
      // Exceptions already produced by the inner invokeMethodExt are unchecked, so passing them
      // through throwRationalException again leaves them unchanged; only a lookup miss from
      // getMethod is newly turned into MethodNotFoundException.
      Method method = getMethod(theClass, methodName, clss);

      return invokeMethodExt(method, theObject, theClass, args);
    }
    catch (Throwable e)
    {
      throwRationalException(e, theClass.getName(), methodName + getParameterList(args));
    }
    
    return null;
  }

  public static Object invokeMethod(String methodName, Object theObject,
      Class theClass, Object[] args, Class[] clss)
  {
    try
    {
      // Only a lookup miss is handled here; invokeMethod(Method, ...) already catches and records
      // every failure during the call itself.
      Method method = getMethod(theClass, methodName, clss);

      return invokeMethod(method, theObject, theClass, args);
    }
    catch (NoSuchMethodException noSuchMethod)
    {
      invokeExceptionRaised = true;
      lastException = noSuchMethod;
      Debug.PrintfException(noSuchMethod);
    }
    
    return null;
  }

  
  /**
   * Finds the method by name and signature string instead of Class objects. theObject must not be
   * null, since its class is read before any check. A null args becomes an empty array so
   * zero-parameter methods can be called.
   */
  public static Object invokeMethod(String methodName, Object theObject,
      Object[] args, String signature)
   {
     if (args == null)
      args = new Object[0];  
    
    Class theClass = theObject.getClass();
  
    Method theMethod = getMethod(theObject, methodName, signature);

    if (theMethod != null)
    {
      return invokeMethod(theMethod, theObject, theClass, args);
    }

    // When no match is found the method returns null without setting either status field, so they
    // keep whatever an earlier call left in them.
    Debug.PrintfError("Invoke Method On: " + theObject.toString() +
        " Method: " + methodName + signature + " Not Found");
    return null;
  }

  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Object invokeMethodExt(String methodName, Object theObject,
      Object[] args, String signature)
  {
    if (args == null)
      args = new Object[0];  
    
    Class theClass = theObject.getClass();
  
    // Same lookup as the plain form; on a miss a fresh NoSuchMethodException is raised so
    // throwRationalException reports it as MethodNotFoundException with the name and signature.
    Method theMethod = getMethod(theObject, methodName, signature);

    if (theMethod != null)
    {
      return invokeMethodExt(theMethod, theObject, theClass, args);
    }

    Debug.PrintfError("Invoke Method On: " + theObject.toString() +
        " Method: " + methodName + signature + " Not Found");
    
    throwRationalException(new NoSuchMethodException(), theClass.getName(), 
        methodName + signature);

    return null;
  }


  /**
   * Searches the runtime class, then each superclass in turn; at each level the class's own
   * declared methods are checked before the interfaces it names directly, and the first match
   * wins, so a subclass declaration hides a superclass one. Within a level getDeclaredMethods has
   * no fixed order, so if several overloads match the signature, which one is chosen is not
   * defined.
   */
  private static Method getMethod(Object theObject, String methodName,
      String signature)
  {
    Method theMethod = null;
    
    Class superclass = theObject.getClass();

    while (theMethod == null && superclass != null)
    {
      Method[] methods = superclass.getDeclaredMethods();
      
      theMethod = matchMethod(methods, methodName, signature);
      
      if (theMethod == null)
      {
        // Look through interfaces implemented by this level in the interface hierarchy
        // and see whether the interface method matches as the specification in the interface
        // method may override the implementation specification in the subclass
      
        Class[] interfaces = superclass.getInterfaces();
        
        for (int i = 0 ; i < interfaces.length && theMethod == null; i++)
        {
          methods = interfaces[i].getDeclaredMethods();
          theMethod = matchMethod(methods, methodName, signature);
        }      
      }        

      superclass = superclass.getSuperclass();
    }

    return theMethod;
  }

  /**
   * Only the parameter types go into the candidate's signature (the return-type argument is null),
   * so a match depends on the name and on ReflectionUtilities.matchSig accepting the signature
   * string against it. A null array returns null.
   */
  private static Method matchMethod(Method[] methodsToSearch, String methodName,
      String signature)
  {
    if (methodsToSearch != null) 
    {
      for (int mi = 0; mi < methodsToSearch.length; mi++) 
      {
        Method method = methodsToSearch[mi];
        
        if (method.getName().equals(methodName)) 
        {
          String sig = ReflectionUtilities.getSignature(method
              .getParameterTypes(), null);
  
            if (ReflectionUtilities.matchSig(signature, sig)) 
          {
            return method;
          }
        }
      }
  
      return null;
    }
    else
    {
      return null;
    }
    
  }
  

  /**
   * Formats the declared parameter classes for messages, e.g. {String.class, int.class} gives
   * "(java.lang.String, int)", and null or empty gives "()".
   */
  public static String getParameterList(Class[] clss)
  {
    int n = clss == null ? 0 : clss.length;
    
    StringBuffer s = new StringBuffer("(");
    
    for (int i = 0; i < n; i++)
    {
      if (i != 0)
          s.append(", ");

      s.append(clss[i].getName());
    }
    
    s.append(")");
    
    return s.toString();
  }
  
  /**
   * Uses the runtime classes of the arguments, so they may differ from the declared parameter
   * types. For example {"a", null, 5} gives "(java.lang.String, null, java.lang.Integer)".
   */
  public static String getParameterList(Object[] objects)
  {
    int n = objects == null ? 0 : objects.length;
    
    StringBuffer s = new StringBuffer("(");
    
    for (int i = 0; i < n; i++)
    {
      if (i != 0)
          s.append(", ");

      if (objects[i] == null)
          s.append("null");
      else
          s.append(objects[i].getClass().getName());
    }
    
    s.append(")");
    
    return s.toString();
  }
  
  
  public static Object invokeMethod(String theMethod, Object theObject, Object[] args, Class[] clss)
  {
    // A null object gives null without touching the status fields.
    if (theObject == null)
      return null;
    return invokeMethod(theMethod, theObject, theObject.getClass(), args, clss);
  }
  
  // This version will throw a documented exception that forwards the required exception information
  // such as method name and class name
  public static Object invokeMethodExt(String methodName, Object theObject, Object[] args, Class[] clss)
  {
    Class theClass = theObject.getClass();
    
    try {
      // Unlike the overload that takes theClass, this lookup uses Class.getMethod, so only public
      // methods, declared or inherited, are found; a protected or private one is reported as
      // MethodNotFoundException.
      Method method = theClass.getMethod(methodName, clss);
      return invokeMethodExt(method, theObject, theClass, args);
    } catch (Throwable e) {
      throwRationalException(e, theClass.getName(), 
          methodName + getParameterList(clss));
    }
    
    return null;
  }
  
  public static Object invokeMethod(String theMethod, Object theObject) {
    return invokeMethod(theMethod, theObject, NilArgs, NilCls);
  }

  /**
   * Returns "" for a lookup or call failure, a null result or a result that is not a String, since
   * the ClassCastException is swallowed.
   */
  public static String invokeStringMethod(String theMethod, Object theObject,
      Object[] args, Class[] clss) {
    try {
      Object theResult = invokeMethod(theMethod, theObject, args, clss);
      if (theResult == null)
        return "";
      String strValue = (String) theResult;
      return strValue;
    } catch (Exception e) {
    }
    return "";
  }

  public static boolean invokeBooleanMethod(String theMethod, Object theObject,
      Object[] args, Class[] clss) {
    try {
      Object theResult = invokeMethod(theMethod, theObject, args, clss);
      if (theResult == null)
        return false;
      Boolean theBoolean = (Boolean) theResult;
      return theBoolean.booleanValue();
    } catch (Exception e) {
    }
    return false;
  }

  public static int invokeIntMethod(String theMethod, Object theObject,
      Object[] args, Class[] clss) {
    try {
      Object theResult = invokeMethod(theMethod, theObject, args, clss);
      if (theResult == null)
        return 0;
      Integer theInteger = (Integer) theResult;
      return theInteger.intValue();
    } catch (Exception e) {
    }
    return 0;
  }

  /**
   * Unlike the String, boolean and int forms, this has no catch, so a result that is not a Long
   * throws ClassCastException to the caller. A failed call still yields 0.
   */
  protected static long invokeLongMethod(String theMethod, Object theObject,
      Object[] args, Class[] clss) {
    Object theResult = invokeMethod(theMethod, theObject, args, clss);
    if (theResult != null) {
      Long theLong = (Long) theResult;
      return theLong.longValue();
    } else
      return 0;
  }

  /**
   * As with invokeLongMethod, a non-Short result throws ClassCastException here, while a failed
   * call yields 0.
   */
  protected static short invokeShortMethod(String theMethod, Object theObject,
      Object[] args, Class[] clss) {
    Object theResult = invokeMethod(theMethod, theObject, args, clss);
    if (theResult != null) {
      Short theShort = (Short) theResult;
      return theShort.shortValue();
    } else
      return 0;
  }

  public static String invokeStringMethod(String theMethod, Object theObject) {
    return invokeStringMethod(theMethod, theObject, NilArgs, NilCls);
  }

  public static boolean invokeBooleanMethod(String theMethod, Object theObject) {
    return invokeBooleanMethod(theMethod, theObject, NilArgs, NilCls);
  }

  public static int invokeIntMethod(String theMethod, Object theObject) {
    return invokeIntMethod(theMethod, theObject, NilArgs, NilCls);
  }

  public static long invokeLongMethod(String theMethod, Object theObject) {
    return invokeLongMethod(theMethod, theObject, NilArgs, NilCls);
  }

  public static short invokeShortMethod(String theMethod, Object theObject) {
    return invokeShortMethod(theMethod, theObject, NilArgs, NilCls);
  }

  /**
   * Only interfaces that theClass names directly are compared by fully qualified name; those of
   * superclasses or superinterfaces are not found and give null.
   */
  public static Class getInterface(Class theClass, String theInterface) {
    if (theClass == null)
      return null;

    Class theResult = null;
    try {
      Class[] theInterfaceList = theClass.getInterfaces();

      for (int nIndex = 0; nIndex < theInterfaceList.length; nIndex++) {
        if (theInterface.equals(theInterfaceList[nIndex].getName())) {
          theResult = theInterfaceList[nIndex];
          return theResult;
        }
      }
    } catch (Exception exc) {
      Debug.PrintfException(exc);
    }

    return theResult;
  }

  /**
   * Class.getMethod finds only public methods, including inherited ones, so a non-public method is
   * reported as NoSuchMethodException and null is returned.
   */
  public static Class getReturnType(String theMethod, Object theObject,
      Class[] clss) {
    invokeExceptionRaised = false;
    lastException = null;

    try {
      if (theObject == null)
        return null;

      Class cIn = theObject.getClass();

      Method theMethodHandle = cIn.getMethod(theMethod, clss);

      Class cls = theMethodHandle.getReturnType();
      invokeExceptionRaised = false;
      lastException = null;
      return cls;
    } catch (NoSuchMethodException noSuchMethod) {
      invokeExceptionRaised = true;
      lastException = noSuchMethod;
      Debug.PrintfException(noSuchMethod);
    }

    catch (Throwable exc) {
      invokeExceptionRaised = true;
      lastException = exc;
      Debug.PrintfException(exc);
    }
    return null;
  }

  public static Class getReturnType(String theMethod, Object theObject) {
    return getReturnType(theMethod, theObject, NilCls);
  }

  /**
   * Tests only the name prefix: java.lang.Integer and java.lang.String give true, while int gives
   * false because its name is "int", and a null class gives false.
   */
  public static boolean isPrimitive(Class cls) {
    if (cls == null)
      return false;
    try {
      String name = cls.getName();
      boolean isPrim = name.startsWith("java.lang.");
      return isPrim;
    } catch (Exception e) {
    }
    return false;

  }

  /**
   * A null object gives null.
   */
  public static String getClassName(Object comp) {
    if (comp == null)
      return null;
    
    try {
      Class cls = comp.getClass();
      return cls.getName();
    } catch (Exception e) {
    }
    return "";
  }

  public static String ComputeSimpleClassName(Object comp) {
    if (comp == null)
      return null;
    
    try {
      return getSimpleClassName(getClassName(comp));
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Drops everything from the last ';', then everything up to and including the last '.'. Traces:
   * "com.a.B" gives "B", "[Ljava.lang.String;" gives "String", "a.Outer$Inner" gives
   * "Outer$Inner", and a name with no dot is returned unchanged.
   */
  public static String getSimpleClassName(String fullClassName)
  {
    if (fullClassName == null)
      return null;
    
    try {
      String name = fullClassName;
      int nIndex1 = name.lastIndexOf((int) ';');
      if (nIndex1 > 0)
        name = name.substring(0, nIndex1);

      int nIndex2 = name.lastIndexOf((int) '.');

      if (nIndex2 > 0)
        name = name.substring(nIndex2 + 1);

      return name;
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Compares fully qualified names along the superclass chain only, so an interface name never
   * matches here; isInterfaceOf covers that case.
   */
  public static boolean isInstanceOf(Object theObject, String theClass) {
    if (theObject != null) {
      Class cInquiry = theObject.getClass();
      while (cInquiry != null) {
        String name = cInquiry.getName();
        if (name.equals(theClass))
          return true;
        cInquiry = cInquiry.getSuperclass();
      }
      return false;
    } else
      return false;
  }

  /**
   * Checks the interfaces named directly at each level of the superclass chain; an interface
   * inherited only through another interface is not matched.
   */
  public static boolean isInterfaceOf(Object theObject, String theClass) {
    if (theObject != null) {
      Class cInquiry = theObject.getClass();
      while (cInquiry != null) {
        Class[] theInterfaceList = cInquiry.getInterfaces();

        for (int nIndex = 0; nIndex < theInterfaceList.length; nIndex++) {
          String name = theInterfaceList[nIndex].getName();
          if (name.equals(theClass)) {
            return true;
          }
        }
        cInquiry = cInquiry.getSuperclass();
      }
      return false;
    } else
      return false;
  }

  /**
   * Gathers every declared method of each class in the chain plus the interfaces named at each
   * level, so an overridden method appears once per declaring class, and an interface reached from
   * several levels is listed each time. Unlike matchMethod, the signatures here include the return
   * type.
   */
  public static MethodInfo[] getMethods(Class cls)
  {
    Vector miv = new Vector();
    while (cls != null) {
      Method[] methods = cls.getDeclaredMethods();
      for (int x = 0; methods != null && x < methods.length; x++) {
        String name = methods[x].getName();
        String sig = ReflectionUtilities.getSignature(
            methods[x].getParameterTypes(), methods[x].getReturnType());
        String declaringClass = methods[x].getDeclaringClass().getName();
        miv.add(new MethodInfo(declaringClass,name, sig));
      }

      Class[] interfaces = cls.getInterfaces();

      for (int i = 0; i < interfaces.length; i++) {
        methods = interfaces[i].getDeclaredMethods();
        for (int y = 0; methods != null && y < methods.length; y++) {
          String name = methods[y].getName();
          String sig = ReflectionUtilities.getSignature(methods[y]
              .getParameterTypes(), methods[y].getReturnType());
          String declaringClass = methods[y].getDeclaringClass().getName();
          miv.add(new MethodInfo(declaringClass,name, sig));
        }
      }
      cls = cls.getSuperclass();
    }

    return (MethodInfo[]) miv.toArray(new MethodInfo[0]);
  }
  
  /**
   * Resolution order: the public method from Class.getMethod (which also covers inherited public
   * ones), then, level by level, the class's own declared method of any access, then the
   * interfaces it names. A miss throws NoSuchMethodException with no message. A null clss throws
   * NullPointerException, because only NoSuchMethodException is caught.
   */
  public static Method getMethod(Class clss, String method, Class[] params) throws NoSuchMethodException
  {
    Method m = null;
    try {
      m = clss.getMethod(method, params);
    } catch (NoSuchMethodException e) {
    }
    
    Class superclass = clss;
    
    while (m == null && superclass != null) {      
      try {
        m = superclass.getDeclaredMethod(method, params);
      } catch (NoSuchMethodException e) {
      }
      if (m == null)
      {
        Class[] interfaces = superclass.getInterfaces();
        for (int i = 0 ; i < interfaces.length && m == null; i++)
        {
          try
          {
            m = interfaces[i].getDeclaredMethod(method, params);
          }
          catch (NoSuchMethodException e)
          {
          }
        }
      }
      superclass = superclass.getSuperclass();
    }      
    
    if (m == null)
    {
      throw new NoSuchMethodException();
    }
    
    return m;
  }
  
}
