/*
 * Stand-in for the game's native half (libTerransForce). The game itself is not part of this
 * project: callBack only logs the three values it gets, through android.util.Log.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_cocos2dx_TerransForce_HeitaoSdkManager_callBack(JNIEnv *env, jclass clazz,
        jint functionId, jint nResult, jstring desc)
{
    char head[64];
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring text;

    snprintf(head, sizeof head, "functionId=%d nResult=%d desc=", (int) functionId, (int) nResult);
    text = (*env)->NewStringUTF(env, head);
    if (desc != NULL) {
        jmethodID concat = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, text), "concat",
                "(Ljava/lang/String;)Ljava/lang/String;");
        text = (jstring) (*env)->CallObjectMethod(env, text, concat, desc);
    }
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "callBack"), text);
}
