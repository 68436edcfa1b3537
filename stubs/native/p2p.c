/* Stand-in for libp2p, the app's native request signer (network.SignUtil.check).
 * It signs the name/value pairs it is given: the pairs sorted by name, joined as name=value&...,
 * hashed with 64-bit FNV-1a and returned as 16 hex digits. The back-end replacement computes the same. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *name; char *value; } pair;

static char *utf(JNIEnv *env, jobject obj, jmethodID m) {
    jstring s = (jstring) (*env)->CallObjectMethod(env, obj, m);
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    char *copy = strdup(c);
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static int by_name(const void *a, const void *b) {
    return strcmp(((const pair *) a)->name, ((const pair *) b)->name);
}

JNIEXPORT jstring JNICALL Java_com_galrono_firstp2p_network_SignUtil_check(JNIEnv *env, jclass cls, jobject ctx, jobject list) {
    jclass listClass = (*env)->GetObjectClass(env, list);
    jmethodID size = (*env)->GetMethodID(env, listClass, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    jclass pairClass = (*env)->FindClass(env, "org/apache/http/message/BasicNameValuePair");
    jmethodID getName = (*env)->GetMethodID(env, pairClass, "getName", "()Ljava/lang/String;");
    jmethodID getValue = (*env)->GetMethodID(env, pairClass, "getValue", "()Ljava/lang/String;");
    int n = (*env)->CallIntMethod(env, list, size);
    pair *pairs = calloc(n ? n : 1, sizeof(pair));
    for (int i = 0; i < n; i++) {
        jobject p = (*env)->CallObjectMethod(env, list, get, i);
        pairs[i].name = utf(env, p, getName);
        pairs[i].value = utf(env, p, getValue);
        (*env)->DeleteLocalRef(env, p);
    }
    qsort(pairs, n, sizeof(pair), by_name);
    unsigned long long h = 1469598103934665603ULL;
    for (int i = 0; i < n; i++) {
        const char *parts[4] = { i ? "&" : "", pairs[i].name, "=", pairs[i].value };
        for (int k = 0; k < 4; k++)
            for (const unsigned char *c = (const unsigned char *) parts[k]; *c; c++) {
                h ^= *c;
                h *= 1099511628211ULL;
            }
        free(pairs[i].name);
        free(pairs[i].value);
    }
    free(pairs);
    char out[17];
    snprintf(out, sizeof out, "%016llx", h);
    return (*env)->NewStringUTF(env, out);
}
