/* Stand-in for libvideo_decrypt.so (the native library cannot be had): JniInterface.decode turns the
 * stand-in server's plain encoding back into text. The encoding is the hex of the UTF-8 bytes (no quote
 * characters); the key is not used. Input that is not even-length hex comes back unchanged. */
#include <jni.h>
#include <stdlib.h>

static int hex(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_baidu_video_jni_JniInterface_decode(JNIEnv *env, jobject self,
        jobject context, jstring data, jstring key) {
    if (data == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, data, NULL);
    size_t n = 0;
    while (in[n]) n++;
    char *out = malloc(n / 2 + 1);
    size_t i = 0;
    for (; n % 2 == 0 && i < n / 2; i++) {
        int h = hex(in[2 * i]), l = hex(in[2 * i + 1]);
        if (h < 0 || l < 0) break;
        out[i] = (char) (h * 16 + l);
    }
    jstring result;
    if (n % 2 == 0 && i == n / 2) {
        out[i] = 0;
        result = (*env)->NewStringUTF(env, out);
    } else {
        result = data;
    }
    free(out);
    (*env)->ReleaseStringUTFChars(env, data, in);
    return result;
}
