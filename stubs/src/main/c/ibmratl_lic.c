/*
 * Stand-in for the native licensing library libibmratl_lic, whose JNI entry points
 * com.torlavex.licensing.FLEXLicenseControl declares. No license server or license file
 * can be had here, so this library grants nothing: every checkout answers "no license
 * available", every checkin fails (nothing was checked out), every validation fails and
 * the server version check finds no server. Each refusal leaves its reason for
 * getErrorStringNative.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TL_OK 0
#define TL_FAILED 501
#define TL_NOLICENSEAVAILABLE 503
#define TL_NOSERVER 505

#define FN(name) JNICALL Java_com_torlavex_licensing_FLEXLicenseControl_##name

static char license_path[1024];
static char last_error[2048];

static void set_license_path(JNIEnv *env, jstring path)
{
    const char *s = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    snprintf(license_path, sizeof license_path, "%s", s ? s : "");
    if (s)
        (*env)->ReleaseStringUTFChars(env, path, s);
}

/* Formats the error text; each %s argument is a jstring (NULL prints as "null"). */
static void set_error(JNIEnv *env, const char *fmt, jstring a, jstring b)
{
    const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
    const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
    snprintf(last_error, sizeof last_error, fmt, sa ? sa : "null", sb ? sb : "null", license_path);
    if (sa)
        (*env)->ReleaseStringUTFChars(env, a, sa);
    if (sb)
        (*env)->ReleaseStringUTFChars(env, b, sb);
}

static void set_feature_error(JNIEnv *env, const char *what, jintArray feature)
{
    char ids[512] = "";
    jsize n = feature ? (*env)->GetArrayLength(env, feature) : 0;
    jint *v = feature ? (*env)->GetIntArrayElements(env, feature, NULL) : NULL;
    for (jsize i = 0; i < n && strlen(ids) < sizeof ids - 16; i++)
        snprintf(ids + strlen(ids), sizeof ids - strlen(ids), i ? ".%d" : "%d", (int)v[i]);
    if (v)
        (*env)->ReleaseIntArrayElements(env, feature, v, JNI_ABORT);
    snprintf(last_error, sizeof last_error, "%s feature %s: no license server or license file grants it (license path \"%s\")",
             what, ids, license_path);
}

/* The checkout result: status in element 0, days to expiry in element 1. */
static jintArray checkout_result(JNIEnv *env, jint rc)
{
    jint values[2] = { rc, 0 };
    jintArray result = (*env)->NewIntArray(env, 2);
    if (result)
        (*env)->SetIntArrayRegion(env, result, 0, 2, values);
    return result;
}

jint FN(initialize)(JNIEnv *env, jclass cls, jstring licenseLocation, jintArray versionDate)
{
    set_license_path(env, licenseLocation);
    last_error[0] = '\0';
    return TL_OK;
}

jint FN(initializeVersion)(JNIEnv *env, jclass cls, jstring licenseLocation)
{
    set_license_path(env, licenseLocation);
    last_error[0] = '\0';
    return TL_OK;
}

jint FN(setLicensePathNative)(JNIEnv *env, jclass cls, jstring licensePath)
{
    set_license_path(env, licensePath);
    return TL_OK;
}

jint FN(checkServerVersionNative)(JNIEnv *env, jclass cls, jintArray feature)
{
    set_feature_error(env, "No license server to check for", feature);
    return TL_NOSERVER;
}

jint FN(checkServerVersionNativeString)(JNIEnv *env, jclass cls, jstring featureName)
{
    set_error(env, "No license server to check for feature %s%.0s (license path \"%s\")", featureName, NULL);
    return TL_NOSERVER;
}

jstring FN(getVendorStringNative)(JNIEnv *env, jclass cls, jstring featureName)
{
    set_error(env, "No vendor string: feature %s%.0s is not licensed (license path \"%s\")", featureName, NULL);
    return NULL;
}

/* No license is ever checked out, so there is no heartbeat to report to the listener. */
void FN(setHeartbeatListenerNative)(JNIEnv *env, jclass cls, jobject listener)
{
}

void FN(useManualHeartbeatsNative)(JNIEnv *env, jclass cls)
{
}

jint FN(doHeartbeatNative)(JNIEnv *env, jclass cls)
{
    return 0;
}

jintArray FN(Out)(JNIEnv *env, jclass cls, jintArray feature, jstring key, jint dupGroup, jint n, jint linger)
{
    set_feature_error(env, "No license available for", feature);
    return checkout_result(env, TL_NOLICENSEAVAILABLE);
}

jintArray FN(Out_1Name)(JNIEnv *env, jclass cls, jstring featureName, jstring key, jint dupGroup, jint n, jint linger)
{
    set_error(env, "No license available for feature %s%.0s: no license server or license file grants it (license path \"%s\")",
              featureName, NULL);
    return checkout_result(env, TL_NOLICENSEAVAILABLE);
}

jintArray FN(Out_1NameIbmRatl)(JNIEnv *env, jclass cls, jstring featureName, jstring featureVersion, jstring key,
                               jint dupGroup, jint n, jint linger)
{
    set_error(env, "No license available for feature %s version %s: no license server or license file grants it (license path \"%s\")",
              featureName, featureVersion);
    return checkout_result(env, TL_NOLICENSEAVAILABLE);
}

jint FN(In)(JNIEnv *env, jclass cls, jintArray feature, jstring key, jint dupGroup)
{
    set_feature_error(env, "Cannot check in", feature);
    return TL_FAILED;
}

jint FN(In_1Name)(JNIEnv *env, jclass cls, jstring featureName, jstring key)
{
    set_error(env, "Cannot check in feature %s%.0s: it is not checked out (license path \"%s\")", featureName, NULL);
    return TL_FAILED;
}

/* 1 means valid; this library never answers 1. */
jint FN(Validate_1License)(JNIEnv *env, jclass cls, jstring licensePath, jstring featureName)
{
    set_error(env, "License %s does not grant feature %s", licensePath, featureName);
    return 0;
}

jstring FN(getErrorStringNative)(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, last_error);
}

/* There is no support ID or password: the static supportId and supportPw stay as they are. */
jint FN(getSupportIdAndPassword)(JNIEnv *env, jclass cls)
{
    snprintf(last_error, sizeof last_error, "No support ID or password: no license server");
    return TL_FAILED;
}

/* No wizard is ever shown, nothing is read from the registry and nothing is retried here. */
void FN(SetNoLicenseWizard)(JNIEnv *env, jclass cls)
{
}

void FN(ignoreLicenseSettingsNative)(JNIEnv *env, jclass cls, jboolean ignore)
{
}

void FN(setRetryForeverNative)(JNIEnv *env, jclass cls, jboolean retry)
{
}

jobjectArray FN(getFeatureListNative)(JNIEnv *env, jclass cls)
{
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

/* No feature is known: throws LicenseNotFoundException, as getFeatureInfo's throws clause allows. */
jobject FN(getFeatureInfoNative)(JNIEnv *env, jclass cls, jstring featureName)
{
    set_error(env, "No such feature %s%.0s (license path \"%s\")", featureName, NULL);
    jclass ex = (*env)->FindClass(env, "com/torlavex/licensing/LicenseNotFoundException");
    if (ex)
        (*env)->ThrowNew(env, ex, last_error);
    return NULL;
}
