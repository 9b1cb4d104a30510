/*
 * Stand-in for the native cocos2d-x game behind games.core.NativeCall: it answers NativeCall's
 * four native methods by printing, one line a call, what it got.
 */
#include <jni.h>
#include <stdio.h>

static void printString(JNIEnv *env, const char *prefix, jstring value) {
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    printf("%s%s\n", prefix, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL Java_games_core_NativeCall_SendBroadCastGameEvent__I(JNIEnv *env, jclass cls, jint gameEvent) {
    printf("[native] game event %d\n", gameEvent);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_games_core_NativeCall_SendBroadCastGameEvent__ILjava_lang_String_2(JNIEnv *env, jclass cls, jint gameEvent, jstring params) {
    char prefix[64];
    snprintf(prefix, sizeof prefix, "[native] game event %d: ", gameEvent);
    printString(env, prefix, params);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_games_core_NativeCall_CompleteDownloadImage(JNIEnv *env, jclass cls, jbyteArray data, jstring key) {
    jsize length = data ? (*env)->GetArrayLength(env, data) : 0;
    char prefix[64];
    snprintf(prefix, sizeof prefix, "[native] image of %d bytes: ", (int) length);
    printString(env, prefix, key);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_games_core_NativeCall_UpdateDeviceInfo(JNIEnv *env, jclass cls, jstring deviceInfo) {
    printString(env, "[native] device info: ", deviceInfo);
    fflush(stdout);
}
