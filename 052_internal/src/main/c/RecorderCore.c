/*
 * Native part of the recorder core (Libraries/libRecorderCore64.so of the plug-in): the reference
 * clock that recording sessions time their packets with (NativeTime), on this machine a monotonic
 * clock counting nanoseconds.
 */
#include <jni.h>
#include <stdlib.h>
#include <time.h>

JNIEXPORT jlong JNICALL
Java_com_ibm_rational_test_lt_recorder_core_internal_util_NativeTime_queryPerformanceCounter(JNIEnv *env, jclass cls)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (jlong)ts.tv_sec * 1000000000LL + ts.tv_nsec;
}

JNIEXPORT jlong JNICALL
Java_com_ibm_rational_test_lt_recorder_core_internal_util_NativeTime_queryPerformanceFrequency(JNIEnv *env, jclass cls)
{
	return 1000000000LL;
}

JNIEXPORT jboolean JNICALL
Java_com_ibm_rational_test_lt_recorder_core_internal_util_NativeTime_setenv(JNIEnv *env, jclass cls, jstring name, jstring value)
{
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	const char *v = (*env)->GetStringUTFChars(env, value, NULL);
	int ret = setenv(n, v, 1);
	(*env)->ReleaseStringUTFChars(env, name, n);
	(*env)->ReleaseStringUTFChars(env, value, v);
	return ret == 0 ? JNI_TRUE : JNI_FALSE;
}
