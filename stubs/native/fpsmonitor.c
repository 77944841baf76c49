/* Stand-in for the device library libfpsmonitor (SurfaceFlinger frame timing, CPU, GPU, thermal).
 * Built by build/prepare.py with gcc; loaded by FpsMonitorApplication and FpsMonitorService.
 * The two native methods of rikka.fpsmonitor.FpsMonitorService hand their work to the Java
 * stand-in rikka.fpsmonitor.stubs.FpsDevice, loaded through the service's own class loader (under
 * Robolectric that is the sandbox loader that holds the app classes). */
#include <jni.h>

#define DEVICE_CLASS "rikka.fpsmonitor.stubs.FpsDevice"

/* FpsDevice as seen from the class loader of thiz; NULL with a pending exception on failure. */
static jclass device_class(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jclass class_class = (*env)->FindClass(env, "java/lang/Class");
    jmethodID get_loader = (*env)->GetMethodID(env, class_class, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jobject loader = (*env)->CallObjectMethod(env, cls, get_loader);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass loader_class = (*env)->FindClass(env, "java/lang/ClassLoader");
    jmethodID load_class = (*env)->GetMethodID(env, loader_class, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    jstring name = (*env)->NewStringUTF(env, DEVICE_CLASS);
    jclass device = (jclass) (*env)->CallObjectMethod(env, loader, load_class, name);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return device;
}

/* private native Object[] getArguments(int code) */
JNIEXPORT jobjectArray JNICALL
Java_rikka_fpsmonitor_FpsMonitorService_getArguments(JNIEnv *env, jobject thiz, jint code) {
    jclass device = device_class(env, thiz);
    if (device == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, device, "getArguments", "(Ljava/lang/Object;I)[Ljava/lang/Object;");
    if (m == NULL) return NULL;
    return (jobjectArray) (*env)->CallStaticObjectMethod(env, device, m, thiz, code);
}

/* private native void setArguments(int code, Object[] args) */
JNIEXPORT void JNICALL
Java_rikka_fpsmonitor_FpsMonitorService_setArguments(JNIEnv *env, jobject thiz, jint code, jobjectArray args) {
    jclass device = device_class(env, thiz);
    if (device == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, device, "setArguments", "(Ljava/lang/Object;I[Ljava/lang/Object;)V");
    if (m == NULL) return;
    (*env)->CallStaticVoidMethod(env, device, m, thiz, code, args);
}
