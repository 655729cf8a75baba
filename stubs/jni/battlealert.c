/* Stand-in for the game's native library battlealert (its C++ core), not the game:
   it hands each string that it receives to BattleAlert.log, so the log shows what reached the game. */
#include <jni.h>

static void echo(JNIEnv *env, jstring s) {
	jclass c = (*env)->FindClass(env, "com/dalrolio/ram/BattleAlert");
	jmethodID log = (*env)->GetStaticMethodID(env, c, "log", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, c, log, s);
}

JNIEXPORT void JNICALL Java_com_dalrolio_ram_BattleAlert_initData(JNIEnv *env, jobject self, jstring data) {
	echo(env, data);
}

JNIEXPORT void JNICALL Java_com_dalrolio_ram_GameMainActivity_onDuokuStatus(JNIEnv *env, jclass cls, jstring tag,
		jstring msg) {
	echo(env, tag);
	echo(env, msg);
}
