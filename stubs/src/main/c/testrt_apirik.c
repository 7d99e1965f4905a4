/*
 * Stand-in for the tool's native coverage engine libtestrt_apirik, whose JNI entry points
 * com.ibm.rational.testrt.viewers.core.apirik.ApiRik declares. It serves only the calls that the
 * coverage viewer makes when it opens a run's coverage (CVIBuilder, the source page's chart,
 * the rates page, the outline and the editor's menu) and those of the coverage report's XML
 * (CVIXMLBuilder); the other natives are left out, and JNI
 * refuses them when they are called.
 *
 * It reads a plain coverage file (an .fdc entry of the run) through the IApirikFile that the
 * viewer hands in. The first line is "FDC"; each further line is a node, indented under the
 * less indented node above it (by leading spaces), its fields separated by tabs:
 *     <nature>\t<name>[\t<coverage> <covered>/<total>]...
 * where <nature> is a NodeNatureType name without "Node_" (File, Function, Method ...) and each
 * coverage names its items (e.g. "Blocks 3/4"). A node's counts are its own and its children's
 * together; the nodes of every stream hang under the context's global node, named after the
 * first stream read. The file holds no tests (the context stays in global mode) and no coverage
 * types to select (the node has no coverage families).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_CONTEXTS 64
#define MAX_COVERAGES 32
#define MAX_DEPTH 64

#define FN(name) JNICALL Java_com_ibm_rational_testrt_viewers_core_apirik_ApiRik_##name
#define APIRIK "com/ibm/rational/testrt/viewers/core/apirik/ApiRik$"

typedef struct {
    char *name;
    char *nature;
    int parent, down, next; /* indexes; -1 for none */
    int covered[MAX_COVERAGES], total[MAX_COVERAGES];
    unsigned has; /* the coverages that the node or its children count */
} node_t;

typedef struct {
    node_t *nodes; /* nodes[0] is the global node */
    int count, capacity;
    char *coverages[MAX_COVERAGES];
    int coverage_count;
    int views;
} context_t;

static context_t *contexts[MAX_CONTEXTS];

/* A node id is its context's slot and its index + 1; a coverage id adds the coverage + 1. */
#define NODE_ID(ctx, i) (((ctx) << 16) | ((i) + 1))
#define COV_ID(node_id, c) (((node_id) << 8) | ((c) + 1))

static context_t *context_of(jint ctx)
{
    return ctx > 0 && ctx < MAX_CONTEXTS ? contexts[ctx] : NULL;
}

static node_t *node_of(jint id)
{
    context_t *c = context_of(id >> 16);
    int i = (id & 0xffff) - 1;
    return c && i >= 0 && i < c->count ? &c->nodes[i] : NULL;
}

/* The coverage's node, and its coverage index in *cov; NULL for an unknown id. */
static node_t *coverage_of(jint id, int *cov)
{
    node_t *n = node_of(id >> 8);
    *cov = (id & 0xff) - 1;
    return n && *cov >= 0 && *cov < MAX_COVERAGES && (n->has & (1u << *cov)) ? n : NULL;
}

static jobject enum_value(JNIEnv *env, const char *type, const char *name)
{
    char cls[256], sig[260];
    snprintf(cls, sizeof cls, APIRIK "%s", type);
    snprintf(sig, sizeof sig, "L%s;", cls);
    jclass c = (*env)->FindClass(env, cls);
    jfieldID f = c ? (*env)->GetStaticFieldID(env, c, name, sig) : NULL;
    jobject value = f ? (*env)->GetStaticObjectField(env, c, f) : NULL;
    if (!f)
        (*env)->ExceptionClear(env);
    if (c)
        (*env)->DeleteLocalRef(env, c);
    return value;
}

static int add_node(context_t *c, const char *name, const char *nature, int parent)
{
    if (c->count == c->capacity) {
        c->capacity = c->capacity ? 2 * c->capacity : 16;
        c->nodes = realloc(c->nodes, c->capacity * sizeof(node_t));
    }
    node_t *n = &c->nodes[c->count];
    memset(n, 0, sizeof *n);
    n->name = strdup(name);
    n->nature = strdup(nature);
    n->parent = parent;
    n->down = n->next = -1;
    return c->count++;
}

static void free_nodes(context_t *c, int from)
{
    for (int i = from; i < c->count; i++) {
        free(c->nodes[i].name);
        free(c->nodes[i].nature);
    }
    c->count = from;
}

static int coverage_index(context_t *c, const char *name)
{
    for (int i = 0; i < c->coverage_count; i++)
        if (strcmp(c->coverages[i], name) == 0)
            return i;
    if (c->coverage_count == MAX_COVERAGES)
        return -1;
    c->coverages[c->coverage_count] = strdup(name);
    return c->coverage_count++;
}

/* Reads one node line into the context; 0 when it is not one. */
static int parse_line(JNIEnv *env, context_t *c, char *line, int *indents, int *parents, int *depth)
{
    int indent = 0;
    while (line[indent] == ' ')
        indent++;
    char *save, *nature = strtok_r(line + indent, "\t", &save), *name = strtok_r(NULL, "\t", &save);
    char enum_name[128];
    jobject known = NULL;
    if (!name || snprintf(enum_name, sizeof enum_name, "Node_%s", nature) >= (int)sizeof enum_name
            || !(known = enum_value(env, "NodeNatureType", enum_name)))
        return 0;
    (*env)->DeleteLocalRef(env, known);
    while (*depth > 0 && indents[*depth - 1] >= indent)
        (*depth)--;
    if (*depth == MAX_DEPTH || c->count == 0xffff)
        return 0;
    int i = add_node(c, name, nature, *depth ? parents[*depth - 1] : 0);
    indents[*depth] = indent;
    parents[(*depth)++] = i;
    for (char *field; (field = strtok_r(NULL, "\t", &save));) {
        char *counts = strrchr(field, ' ');
        int covered, total, cov, end = 0;
        if (!counts || sscanf(counts + 1, "%d/%d%n", &covered, &total, &end) != 2 || counts[1 + end]
                || covered < 0 || covered > total)
            return 0;
        *counts = 0;
        if ((cov = coverage_index(c, field)) < 0)
            return 0;
        c->nodes[i].covered[cov] += covered;
        c->nodes[i].total[cov] += total;
        c->nodes[i].has |= 1u << cov;
    }
    return 1;
}

JNIEXPORT jint FN(ApiRikInit)(JNIEnv *env, jobject self, jboolean warning_mode)
{
    for (int i = 1; i < MAX_CONTEXTS; i++) {
        if (!contexts[i]) {
            contexts[i] = calloc(1, sizeof(context_t));
            add_node(contexts[i], "", "Global", -1);
            return i;
        }
    }
    return 0;
}

JNIEXPORT void FN(ApiRikClose)(JNIEnv *env, jobject self, jint ctx)
{
    context_t *c = context_of(ctx);
    if (!c)
        return;
    free_nodes(c, 0);
    free(c->nodes);
    for (int i = 0; i < c->coverage_count; i++)
        free(c->coverages[i]);
    free(c);
    contexts[ctx] = NULL;
}

/* The stand-in has nothing to ask or tell, and never exits. */
JNIEXPORT void FN(ApiRikSetMessageCallback)(JNIEnv *env, jobject self, jobject callback)
{
}

JNIEXPORT void FN(ApiRikSetExitCallback)(JNIEnv *env, jobject self, jobject callback)
{
}

/* Calls one of the file's int methods; -1 when it throws (the exception is thrown on return). */
static jint file_call(JNIEnv *env, jobject file, const char *name, const char *sig, ...)
{
    va_list args;
    jclass fc = (*env)->GetObjectClass(env, file);
    jmethodID m = (*env)->GetMethodID(env, fc, name, sig);
    (*env)->DeleteLocalRef(env, fc);
    va_start(args, sig);
    jint r = (*env)->CallIntMethodV(env, file, m, args);
    va_end(args);
    return (*env)->ExceptionCheck(env) ? -1 : r;
}

/* Reads the stream's header line (fgets), goes back (fseek) and reads it whole (fread). */
JNIEXPORT jobject FN(ApiRikReadStream)(JNIEnv *env, jobject self, jint ctx, jobject file)
{
    context_t *c = context_of(ctx);
    jclass fc = (*env)->GetObjectClass(env, file);
    if (!c || file_call(env, file, "fopen", "()I") <= 0)
        return (*env)->ExceptionCheck(env) ? NULL : enum_value(env, "FileNatureType", "Nature_NotFound");
    jstring header = (*env)->CallObjectMethod(env, file, (*env)->GetMethodID(env, fc, "fgets", "()Ljava/lang/String;"));
    if ((*env)->ExceptionCheck(env))
        return NULL;
    const char *h = header ? (*env)->GetStringUTFChars(env, header, NULL) : NULL;
    int fdc = h && strncmp(h, "FDC", 3) == 0 && strspn(h + 3, " \r\n") == strlen(h + 3);
    if (h)
        (*env)->ReleaseStringUTFChars(env, header, h);
    if (!fdc || file_call(env, file, "fseek", "(II)I", 0, SEEK_SET) < 0) {
        if (!(*env)->ExceptionCheck(env))
            file_call(env, file, "fclose", "()I");
        return (*env)->ExceptionCheck(env) ? NULL : enum_value(env, "FileNatureType", "Nature_Unknown");
    }
    jbyteArray buffer = (*env)->NewByteArray(env, 8192);
    char *text = NULL;
    size_t length = 0;
    for (jint n; (n = file_call(env, file, "fread", "([BII)I", buffer, 1, 8192)) > 0;) {
        text = realloc(text, length + n + 1);
        (*env)->GetByteArrayRegion(env, buffer, 0, n, (jbyte *)text + length);
        length += n;
    }
    if ((*env)->ExceptionCheck(env) || file_call(env, file, "fclose", "()I") < 0) {
        free(text);
        return NULL;
    }
    if (!text)
        return enum_value(env, "FileNatureType", "Nature_Unknown");
    text[length] = 0;

    /* A stream with a line that is no node is refused whole. */
    int first = c->count, ok = 1, depth = 0, indents[MAX_DEPTH], parents[MAX_DEPTH];
    char *save, *line = strtok_r(text, "\n", &save); /* the header */
    while (ok && (line = strtok_r(NULL, "\n", &save))) {
        line[strcspn(line, "\r")] = 0;
        if (line[strspn(line, " \t")])
            ok = parse_line(env, c, line, indents, parents, &depth);
    }
    free(text);
    if (!ok) {
        free_nodes(c, first);
        return enum_value(env, "FileNatureType", "Nature_Unknown");
    }
    if (!c->nodes[0].name[0]) {
        jstring name = (*env)->CallObjectMethod(env, file, (*env)->GetMethodID(env, fc, "getFileName", "()Ljava/lang/String;"));
        if ((*env)->ExceptionCheck(env))
            return NULL;
        const char *s = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
        if (s) {
            free(c->nodes[0].name);
            c->nodes[0].name = strndup(s, strrchr(s, '.') ? (size_t)(strrchr(s, '.') - s) : strlen(s));
            (*env)->ReleaseStringUTFChars(env, name, s);
        }
    }
    return enum_value(env, "FileNatureType", "Nature_Fdc");
}

/* Chains each node's children in the order read, and adds each node's counts to its parent's. */
JNIEXPORT void FN(ApiRikLink)(JNIEnv *env, jobject self, jint ctx)
{
    context_t *c = context_of(ctx);
    if (!c)
        return;
    for (int i = c->count - 1; i > 0; i--) {
        node_t *n = &c->nodes[i], *p = &c->nodes[n->parent];
        n->next = p->down;
        p->down = i;
        for (int k = 0; k < c->coverage_count; k++) {
            p->covered[k] += n->covered[k];
            p->total[k] += n->total[k];
        }
        p->has |= n->has;
    }
}

JNIEXPORT jint FN(ApiRikNewView)(JNIEnv *env, jobject self, jint ctx)
{
    context_t *c = context_of(ctx);
    return c ? ++c->views : 0;
}

/* A view holds nothing of its own here. */
JNIEXPORT void FN(ApiRikCloseView)(JNIEnv *env, jobject self, jint ctx, jint view)
{
}

/* Global: the file holds no tests to take one by one. */
JNIEXPORT jboolean FN(ApiRikGetTestMode)(JNIEnv *env, jobject self, jint ctx)
{
    return JNI_TRUE;
}

JNIEXPORT jint FN(ApiRikGetNodeFirst)(JNIEnv *env, jobject self, jint ctx)
{
    return context_of(ctx) ? NODE_ID(ctx, 0) : 0;
}

JNIEXPORT jint FN(ApiRikGetNodeDown)(JNIEnv *env, jobject self, jint node_id)
{
    node_t *n = node_of(node_id);
    return n && n->down >= 0 ? NODE_ID(node_id >> 16, n->down) : 0;
}

JNIEXPORT jint FN(ApiRikGetNodeNext)(JNIEnv *env, jobject self, jint node_id)
{
    node_t *n = node_of(node_id);
    return n && n->next >= 0 ? NODE_ID(node_id >> 16, n->next) : 0;
}

JNIEXPORT jstring FN(ApiRikGetNodeName)(JNIEnv *env, jobject self, jint node_id)
{
    node_t *n = node_of(node_id);
    return n ? (*env)->NewStringUTF(env, n->name) : NULL;
}

/* The path of the file that holds the node: the name of the nearest File node above it, or itself. */
JNIEXPORT jstring FN(ApiRikGetNodeFilePath)(JNIEnv *env, jobject self, jint node_id)
{
    node_t *n = node_of(node_id);
    while (n && strcmp(n->nature, "File") != 0)
        n = n->parent < 0 ? NULL : &context_of(node_id >> 16)->nodes[n->parent];
    return (*env)->NewStringUTF(env, n ? n->name : "");
}

JNIEXPORT jobject FN(ApiRikGetNodeNature)(JNIEnv *env, jobject self, jint node_id)
{
    node_t *n = node_of(node_id);
    char name[128];
    snprintf(name, sizeof name, "Node_%s", n ? n->nature : "Global");
    return enum_value(env, "NodeNatureType", name);
}

/* The file gives no coverage types to select. */
JNIEXPORT jint FN(ApiRikGetFamilyFirst)(JNIEnv *env, jobject self, jint ctx, jint node_id)
{
    return 0;
}

static jint coverage_from(jint node_id, int from)
{
    node_t *n = node_of(node_id);
    for (int k = from; n && k < MAX_COVERAGES; k++)
        if (n->has & (1u << k))
            return COV_ID(node_id, k);
    return 0;
}

JNIEXPORT jint FN(ApiRikGetCoverageFirst)(JNIEnv *env, jobject self, jint ctx, jint view, jint node_id)
{
    return coverage_from(node_id, 0);
}

JNIEXPORT jint FN(ApiRikGetCoverageNext)(JNIEnv *env, jobject self, jint ctx, jint cov_id, jint view, jint node_id)
{
    int k;
    return coverage_of(cov_id, &k) ? coverage_from(cov_id >> 8, k + 1) : 0;
}

JNIEXPORT jstring FN(ApiRikGetCoverageName)(JNIEnv *env, jobject self, jint cov_id)
{
    int k;
    return coverage_of(cov_id, &k) ? (*env)->NewStringUTF(env, context_of(cov_id >> 24)->coverages[k]) : NULL;
}

/* The rate in percent, or -1 when the node has no items of that coverage. */
JNIEXPORT jfloat FN(ApiRikGetCoverageRateFloat)(JNIEnv *env, jobject self, jint cov_id, jint node_id)
{
    int k;
    node_t *n = coverage_of(cov_id, &k);
    return n && n->total[k] ? 100.0f * n->covered[k] / n->total[k] : -1;
}

JNIEXPORT jstring FN(ApiRikGetCoverageRate)(JNIEnv *env, jobject self, jint cov_id, jint node_id)
{
    int k;
    node_t *n = coverage_of(cov_id, &k);
    char rate[32] = "none";
    if (n && n->total[k]) { /* in tenths, with a point whatever the locale */
        int tenths = (int)((1000LL * n->covered[k] + n->total[k] / 2) / n->total[k]);
        snprintf(rate, sizeof rate, "%d.%d%%", tenths / 10, tenths % 10);
    }
    return (*env)->NewStringUTF(env, rate);
}

JNIEXPORT jintArray FN(ApiRikGetCoverageAbsolute)(JNIEnv *env, jobject self, jint cov_id, jint node_id)
{
    int k;
    node_t *n = coverage_of(cov_id, &k);
    jint counts[2] = { n ? n->covered[k] : 0, n ? n->total[k] : 0 };
    jintArray a = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, a, 0, 2, counts);
    return a;
}

static jobject state(JNIEnv *env, int covered, int total)
{
    return enum_value(env, "CoverageState", total == 0 ? "COV_STATE_NONE" : covered == 0 ? "COV_STATE_UNCOVERED"
            : covered == total ? "COV_STATE_COVERED" : "COV_STATE_PARTIALLY_COVERED");
}

JNIEXPORT jobject FN(ApiRikGetCoverageState)(JNIEnv *env, jobject self, jint cov_id, jint node_id)
{
    int k;
    node_t *n = coverage_of(cov_id, &k);
    return n ? state(env, n->covered[k], n->total[k]) : state(env, 0, 0);
}

/* The node's items of every coverage together. */
static void node_counts(jint node_id, int *covered, int *total)
{
    node_t *n = node_of(node_id);
    *covered = *total = 0;
    for (int k = 0; n && k < MAX_COVERAGES; k++) {
        *covered += n->covered[k];
        *total += n->total[k];
    }
}

JNIEXPORT jobject FN(ApiRikGetNodeState)(JNIEnv *env, jobject self, jint ctx, jint view, jint node_id)
{
    int covered, total;
    node_counts(node_id, &covered, &total);
    return state(env, covered, total);
}

/* In quarters, as the outline's overlays show it. */
JNIEXPORT jobject FN(ApiRikGetNodeHowCovered)(JNIEnv *env, jobject self, jint ctx, jint view, jint node_id)
{
    static const char *how[] = { "COV_HOW_UNCOVERED", "COV_HOW_FIRST_COVERED", "COV_HOW_SECOND_COVERED",
            "COV_HOW_THIRD_COVERED", "COV_HOW_COVERED" };
    int covered, total;
    node_counts(node_id, &covered, &total);
    if (total == 0)
        return enum_value(env, "CoverageHowMuch", "COV_HOW_NOTHING_SELECTED");
    int q = (4 * covered + total / 2) / total; /* the nearest quarter; a part is 1 to 3 */
    if (covered > 0 && covered < total)
        q = q < 1 ? 1 : q > 3 ? 3 : q;
    return enum_value(env, "CoverageHowMuch", how[q]);
}
