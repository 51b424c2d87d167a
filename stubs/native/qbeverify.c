/*
 * Stand-in for the web engine's native library part that checks the signature of an extension
 * package: QbeInstallerV1.QbePackageParser.jniNativeVerify(keyPath, signature, zip).
 * Built as libqbeverify.so and loaded with System.loadLibrary("qbeverify").
 *
 * The signature is RSA (PKCS#1 v1.5) over the SHA-256 digest of the package's zip bytes; the key
 * file holds the PEM public key (SubjectPublicKeyInfo). Checked with OpenSSL's libcrypto.
 * Anything that cannot be read or does not verify answers false.
 */
#include <jni.h>
#include <stdio.h>
#include <openssl/evp.h>
#include <openssl/pem.h>

static EVP_PKEY *read_public_key(JNIEnv *env, jstring key_path)
{
    const char *path = (*env)->GetStringUTFChars(env, key_path, NULL);
    EVP_PKEY *key = NULL;
    FILE *f;

    if (path == NULL)
        return NULL;
    f = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, key_path, path);
    if (f == NULL)
        return NULL;
    key = PEM_read_PUBKEY(f, NULL, NULL, NULL);
    fclose(f);
    return key;
}

JNIEXPORT jboolean JNICALL
Java_com_tencent_smtt_QQBrowserExtension_QbeInstallerV1_00024QbePackageParser_jniNativeVerify(
        JNIEnv *env, jobject self, jstring key_path, jbyteArray signature, jbyteArray zip)
{
    EVP_PKEY *key;
    EVP_MD_CTX *ctx;
    jbyte *sig_bytes, *zip_bytes;
    jsize sig_len, zip_len;
    int ok = 0;

    (void) self;
    if (key_path == NULL || signature == NULL || zip == NULL)
        return JNI_FALSE;
    sig_len = (*env)->GetArrayLength(env, signature);
    zip_len = (*env)->GetArrayLength(env, zip);
    if (sig_len == 0)
        return JNI_FALSE;
    key = read_public_key(env, key_path);
    if (key == NULL)
        return JNI_FALSE;

    sig_bytes = (*env)->GetByteArrayElements(env, signature, NULL);
    zip_bytes = (*env)->GetByteArrayElements(env, zip, NULL);
    ctx = EVP_MD_CTX_new();
    if (sig_bytes != NULL && zip_bytes != NULL && ctx != NULL
            && EVP_DigestVerifyInit(ctx, NULL, EVP_sha256(), NULL, key) == 1
            && EVP_DigestVerify(ctx, (const unsigned char *) sig_bytes, (size_t) sig_len,
                    (const unsigned char *) zip_bytes, (size_t) zip_len) == 1)
        ok = 1;

    EVP_MD_CTX_free(ctx);
    if (zip_bytes != NULL)
        (*env)->ReleaseByteArrayElements(env, zip, zip_bytes, JNI_ABORT);
    if (sig_bytes != NULL)
        (*env)->ReleaseByteArrayElements(env, signature, sig_bytes, JNI_ABORT);
    EVP_PKEY_free(key);
    return ok ? JNI_TRUE : JNI_FALSE;
}
