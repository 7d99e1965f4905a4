/*
 * Stand-in for the test manager's COM server (a host program) behind its Java-COM bridge library
 * (RtcomtestserverBridge), which 250's proxies load: a server object (ITMSServer's class) that
 * keeps test suites in memory, and its suites (ITMSSuite). A suite gets its UID when it is
 * inserted under a name; the server answers a suite by UID or name, and refuses (IOException, as
 * the bridge turns a failed COM call into one) an unknown one, a name already taken, or a call
 * that this stand-in doesn't serve. Objects are numbered from 1; 0 is none.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define SERVER_CLSID "6BBABDDC-8997-44E0-8617-316DEF811601"
#define SUITE_CLSID "0F677005-A904-4A5C-B999-FD4E0CAF75D6"
#define MAX_OBJECTS 4096

enum kind { NONE, SERVER, SUITE };

static struct object {
	enum kind kind;
	int inserted; /* a suite that the server keeps */
	char name[256];
	char uid[64];
} objects[MAX_OBJECTS];
static int count;
static int next_uid = 1;

static void fail(JNIEnv *env, const char *message) {
	jclass io = (*env)->FindClass(env, "java/io/IOException");
	if (io != NULL) (*env)->ThrowNew(env, io, message);
}

static struct object *get(JNIEnv *env, jlong handle, enum kind kind) {
	if (handle < 1 || handle > count || objects[handle - 1].kind != kind) {
		fail(env, "No such COM object");
		return NULL;
	}
	return &objects[handle - 1];
}

static jlong create(JNIEnv *env, enum kind kind) {
	if (count == MAX_OBJECTS) {
		fail(env, "Out of COM objects");
		return 0;
	}
	memset(&objects[count], 0, sizeof(objects[count]));
	objects[count].kind = kind;
	return ++count;
}

/* copies a Java string into buffer; 0 when it is null */
static int text(JNIEnv *env, jstring s, char *buffer, size_t size) {
	if (s == NULL) return 0;
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buffer, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return 1;
}

/* the inserted suite whose name (by_name) or UID is key; 0 when there is none */
static jlong find(const char *key, int by_name) {
	for (int i = 0; i < count; i++) {
		if (objects[i].kind == SUITE && objects[i].inserted
				&& strcmp(by_name ? objects[i].name : objects[i].uid, key) == 0) return i + 1;
	}
	return 0;
}

/* the bridge's creation of a COM object of a class (the runtime's stand-in asks it) */
JNIEXPORT jlong JNICALL Java_com_ibm_rjcb_ComObjectProxy_createInstance(JNIEnv *env, jclass cls, jstring clsid, jstring iid) {
	char id[64];
	if (!text(env, clsid, id, sizeof(id))) return 0;
	if (strcmp(id, SERVER_CLSID) == 0) return create(env, SERVER);
	if (strcmp(id, SUITE_CLSID) == 0) return create(env, SUITE);
	return 0;
}

JNIEXPORT void JNICALL Java_com_ibm_rational_testmanager_rtcomtestserver_RtcomtestserverBridgeObjectProxy_initializeProxyInfo(JNIEnv *env, jclass cls) {
}

#define SERVER_JNI(name) Java_com_ibm_rational_testmanager_rtcomtestserver_ITMSServerJNI_##name
#define SUITE_JNI(name) Java_com_ibm_rational_testmanager_rtcomtestserver_ITMSSuiteJNI_##name

JNIEXPORT jlong JNICALL SERVER_JNI(CreateSuite)(JNIEnv *env, jclass cls, jlong server) {
	return get(env, server, SERVER) == NULL ? 0 : create(env, SUITE);
}

static jlong lookup(JNIEnv *env, jlong server, jstring key, int by_name) {
	char k[256];
	if (get(env, server, SERVER) == NULL) return 0;
	if (!text(env, key, k, sizeof(k))) {
		fail(env, "No suite given");
		return 0;
	}
	jlong suite = find(k, by_name);
	if (suite == 0) {
		char message[320];
		snprintf(message, sizeof(message), "No suite %s", k);
		fail(env, message);
	}
	return suite;
}

JNIEXPORT jlong JNICALL SERVER_JNI(GetSuite)(JNIEnv *env, jclass cls, jlong server, jstring uid) {
	return lookup(env, server, uid, 0);
}

JNIEXPORT jlong JNICALL SERVER_JNI(GetSuiteByName)(JNIEnv *env, jclass cls, jlong server, jstring name) {
	return lookup(env, server, name, 1);
}

JNIEXPORT void JNICALL SERVER_JNI(DeleteSuite)(JNIEnv *env, jclass cls, jlong server, jstring uid) {
	jlong suite = lookup(env, server, uid, 0);
	if (suite != 0) objects[suite - 1].inserted = 0;
}

JNIEXPORT void JNICALL SERVER_JNI(DeleteSuiteByName)(JNIEnv *env, jclass cls, jlong server, jstring name) {
	jlong suite = lookup(env, server, name, 1);
	if (suite != 0) objects[suite - 1].inserted = 0;
}

JNIEXPORT void JNICALL SUITE_JNI(Insert)(JNIEnv *env, jclass cls, jlong handle, jstring name) {
	struct object *suite = get(env, handle, SUITE);
	char n[256];
	if (suite == NULL) return;
	if (!text(env, name, n, sizeof(n)) || n[0] == 0) {
		fail(env, "A suite needs a name");
		return;
	}
	if (suite->inserted || find(n, 1) != 0) {
		fail(env, "The suite exists");
		return;
	}
	snprintf(suite->name, sizeof(suite->name), "%s", n);
	snprintf(suite->uid, sizeof(suite->uid), "{SUITE-%08d}", next_uid++);
	suite->inserted = 1;
}

JNIEXPORT void JNICALL SUITE_JNI(Load)(JNIEnv *env, jclass cls, jlong handle, jstring uid) {
	struct object *suite = get(env, handle, SUITE);
	char u[64];
	if (suite == NULL || !text(env, uid, u, sizeof(u))) return;
	jlong found = find(u, 0);
	if (found == 0) {
		fail(env, "No such suite");
		return;
	}
	*suite = objects[found - 1];
	suite->inserted = 0; /* a copy of the kept one */
}

JNIEXPORT void JNICALL SUITE_JNI(Update)(JNIEnv *env, jclass cls, jlong handle) {
	struct object *suite = get(env, handle, SUITE);
	if (suite == NULL) return;
	jlong kept = suite->uid[0] ? find(suite->uid, 0) : 0;
	if (kept == 0) {
		fail(env, "The suite was never inserted");
		return;
	}
	if (&objects[kept - 1] != suite) snprintf(objects[kept - 1].name, sizeof(suite->name), "%s", suite->name);
}

JNIEXPORT void JNICALL SUITE_JNI(Rename)(JNIEnv *env, jclass cls, jlong handle, jstring name) {
	struct object *suite = get(env, handle, SUITE);
	char n[256];
	if (suite == NULL || !text(env, name, n, sizeof(n))) return;
	if (find(n, 1) != 0) {
		fail(env, "The name is taken");
		return;
	}
	snprintf(suite->name, sizeof(suite->name), "%s", n);
}

JNIEXPORT jstring JNICALL SUITE_JNI(getName)(JNIEnv *env, jclass cls, jlong handle) {
	struct object *suite = get(env, handle, SUITE);
	return suite == NULL ? NULL : (*env)->NewStringUTF(env, suite->name);
}

JNIEXPORT jstring JNICALL SUITE_JNI(getUID)(JNIEnv *env, jclass cls, jlong handle) {
	struct object *suite = get(env, handle, SUITE);
	return suite == NULL ? NULL : (*env)->NewStringUTF(env, suite->uid);
}
