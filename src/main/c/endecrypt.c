/*
 * libendecrypt: the native methods of com.tools.photoplus.common.FileEnDecrypt.
 *
 * Cipher: ChaCha20 (RFC 8439) keyed by SHA-256 of the key string (a null key uses this
 * library's fixed key string).
 *  - Files and byte arrays: the keystream is XORed over the data, so the length is kept, a file
 *    is transformed in place and the same transform undoes it. The nonce is made from the data
 *    length, so a file encrypted in place decrypts with decryptByte of its bytes.
 *  - Strings: Base64( nonce(12, random) | ciphertext | tag(16) ), the tag being
 *    HMAC-SHA256 over nonce|ciphertext with a key derived from the same key; decryptStr gives
 *    null for data that is not such a string.
 * getKeyStrByName reads the value from the app's settings (see below); nothing is embedded.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/stat.h>

#define FIXED_KEY "endecrypt-library-fixed-key"
#define CHUNK 65536

/* ---------------- SHA-256 ---------------- */

typedef struct {
    uint32_t h[8];
    uint64_t len;
    uint8_t buf[64];
    size_t n;
} sha256_ctx;

static const uint32_t K256[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(sha256_ctx *c, const uint8_t *p) {
    uint32_t w[64], a, b, d, e, f, g, h, cc, t1, t2;
    int i;
    for (i = 0; i < 16; i++)
        w[i] = (uint32_t)p[4 * i] << 24 | (uint32_t)p[4 * i + 1] << 16 | (uint32_t)p[4 * i + 2] << 8 | p[4 * i + 3];
    for (i = 16; i < 64; i++) {
        uint32_t s0 = ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3);
        uint32_t s1 = ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10);
        w[i] = w[i - 16] + s0 + w[i - 7] + s1;
    }
    a = c->h[0]; b = c->h[1]; cc = c->h[2]; d = c->h[3];
    e = c->h[4]; f = c->h[5]; g = c->h[6]; h = c->h[7];
    for (i = 0; i < 64; i++) {
        t1 = h + (ROR(e, 6) ^ ROR(e, 11) ^ ROR(e, 25)) + ((e & f) ^ (~e & g)) + K256[i] + w[i];
        t2 = (ROR(a, 2) ^ ROR(a, 13) ^ ROR(a, 22)) + ((a & b) ^ (a & cc) ^ (b & cc));
        h = g; g = f; f = e; e = d + t1;
        d = cc; cc = b; b = a; a = t1 + t2;
    }
    c->h[0] += a; c->h[1] += b; c->h[2] += cc; c->h[3] += d;
    c->h[4] += e; c->h[5] += f; c->h[6] += g; c->h[7] += h;
}

static void sha256_init(sha256_ctx *c) {
    static const uint32_t iv[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a,
                                   0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    memcpy(c->h, iv, sizeof iv);
    c->len = 0;
    c->n = 0;
}

static void sha256_update(sha256_ctx *c, const uint8_t *p, size_t len) {
    c->len += len;
    while (len > 0) {
        size_t k = 64 - c->n < len ? 64 - c->n : len;
        memcpy(c->buf + c->n, p, k);
        c->n += k; p += k; len -= k;
        if (c->n == 64) {
            sha256_block(c, c->buf);
            c->n = 0;
        }
    }
}

static void sha256_final(sha256_ctx *c, uint8_t out[32]) {
    uint64_t bits = c->len * 8;
    uint8_t pad = 0x80, zero = 0, lenb[8];
    int i;
    sha256_update(c, &pad, 1);
    while (c->n != 56) sha256_update(c, &zero, 1);
    for (i = 0; i < 8; i++) lenb[i] = (uint8_t)(bits >> (56 - 8 * i));
    sha256_update(c, lenb, 8);
    for (i = 0; i < 8; i++) {
        out[4 * i] = (uint8_t)(c->h[i] >> 24);
        out[4 * i + 1] = (uint8_t)(c->h[i] >> 16);
        out[4 * i + 2] = (uint8_t)(c->h[i] >> 8);
        out[4 * i + 3] = (uint8_t)c->h[i];
    }
}

static void hmac_sha256(const uint8_t key[32], const uint8_t *msg, size_t len, uint8_t out[32]) {
    uint8_t k[64], inner[32];
    sha256_ctx c;
    int i;
    memset(k, 0, sizeof k);
    memcpy(k, key, 32);
    for (i = 0; i < 64; i++) k[i] ^= 0x36;
    sha256_init(&c);
    sha256_update(&c, k, 64);
    sha256_update(&c, msg, len);
    sha256_final(&c, inner);
    for (i = 0; i < 64; i++) k[i] ^= 0x36 ^ 0x5c;
    sha256_init(&c);
    sha256_update(&c, k, 64);
    sha256_update(&c, inner, 32);
    sha256_final(&c, out);
}

/* ---------------- ChaCha20 ---------------- */

typedef struct {
    uint32_t s[16];
    uint8_t ks[64];
    size_t used; /* bytes of ks already used; 64 = none left */
} chacha_ctx;

#define ROL(x, n) (((x) << (n)) | ((x) >> (32 - (n))))
#define QR(a, b, c, d) \
    a += b; d ^= a; d = ROL(d, 16); \
    c += d; b ^= c; b = ROL(b, 12); \
    a += b; d ^= a; d = ROL(d, 8);  \
    c += d; b ^= c; b = ROL(b, 7);

static uint32_t le32(const uint8_t *p) {
    return (uint32_t)p[0] | (uint32_t)p[1] << 8 | (uint32_t)p[2] << 16 | (uint32_t)p[3] << 24;
}

static void chacha_init(chacha_ctx *c, const uint8_t key[32], const uint8_t nonce[12]) {
    int i;
    c->s[0] = 0x61707865; c->s[1] = 0x3320646e; c->s[2] = 0x79622d32; c->s[3] = 0x6b206574;
    for (i = 0; i < 8; i++) c->s[4 + i] = le32(key + 4 * i);
    c->s[12] = 0;
    for (i = 0; i < 3; i++) c->s[13 + i] = le32(nonce + 4 * i);
    c->used = 64;
}

static void chacha_next_block(chacha_ctx *c) {
    uint32_t x[16];
    int i;
    memcpy(x, c->s, sizeof x);
    for (i = 0; i < 10; i++) {
        QR(x[0], x[4], x[8], x[12]) QR(x[1], x[5], x[9], x[13])
        QR(x[2], x[6], x[10], x[14]) QR(x[3], x[7], x[11], x[15])
        QR(x[0], x[5], x[10], x[15]) QR(x[1], x[6], x[11], x[12])
        QR(x[2], x[7], x[8], x[13]) QR(x[3], x[4], x[9], x[14])
    }
    for (i = 0; i < 16; i++) {
        uint32_t v = x[i] + c->s[i];
        c->ks[4 * i] = (uint8_t)v;
        c->ks[4 * i + 1] = (uint8_t)(v >> 8);
        c->ks[4 * i + 2] = (uint8_t)(v >> 16);
        c->ks[4 * i + 3] = (uint8_t)(v >> 24);
    }
    c->s[12]++;
    c->used = 0;
}

static void chacha_xor(chacha_ctx *c, uint8_t *p, size_t len) {
    size_t i;
    for (i = 0; i < len; i++) {
        if (c->used == 64) chacha_next_block(c);
        p[i] ^= c->ks[c->used++];
    }
}

/* ---------------- keys ---------------- */

/* key: SHA-256("endecrypt:" | key string); a NULL string uses the fixed key. */
static void derive_key(const char *keystr, size_t len, uint8_t out[32]) {
    sha256_ctx c;
    sha256_init(&c);
    sha256_update(&c, (const uint8_t *)"endecrypt:", 10);
    if (keystr == NULL) {
        keystr = FIXED_KEY;
        len = strlen(FIXED_KEY);
    }
    sha256_update(&c, (const uint8_t *)keystr, len);
    sha256_final(&c, out);
}

static void derive_mac_key(const uint8_t key[32], uint8_t out[32]) {
    sha256_ctx c;
    sha256_init(&c);
    sha256_update(&c, (const uint8_t *)"endecrypt-mac:", 14);
    sha256_update(&c, key, 32);
    sha256_final(&c, out);
}

/* nonce of data of the given length: "EDv1" | length (64 bit, little endian) */
static void length_nonce(uint64_t len, uint8_t nonce[12]) {
    int i;
    memcpy(nonce, "EDv1", 4);
    for (i = 0; i < 8; i++) nonce[4 + i] = (uint8_t)(len >> (8 * i));
}

static int random_bytes(uint8_t *p, size_t len) {
    int fd = open("/dev/urandom", O_RDONLY);
    size_t got = 0;
    if (fd < 0) return 0;
    while (got < len) {
        ssize_t r = read(fd, p + got, len - got);
        if (r <= 0) {
            close(fd);
            return 0;
        }
        got += (size_t)r;
    }
    close(fd);
    return 1;
}

/* ---------------- Base64 ---------------- */

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static char *b64_encode(const uint8_t *p, size_t len) {
    size_t i, o = 0;
    char *out = malloc((len + 2) / 3 * 4 + 1);
    if (!out) return NULL;
    for (i = 0; i + 2 < len; i += 3) {
        uint32_t v = (uint32_t)p[i] << 16 | (uint32_t)p[i + 1] << 8 | p[i + 2];
        out[o++] = B64[v >> 18]; out[o++] = B64[(v >> 12) & 63];
        out[o++] = B64[(v >> 6) & 63]; out[o++] = B64[v & 63];
    }
    if (i < len) {
        uint32_t v = (uint32_t)p[i] << 16 | (i + 1 < len ? (uint32_t)p[i + 1] << 8 : 0);
        out[o++] = B64[v >> 18]; out[o++] = B64[(v >> 12) & 63];
        out[o++] = i + 1 < len ? B64[(v >> 6) & 63] : '=';
        out[o++] = '=';
    }
    out[o] = 0;
    return out;
}

static int b64_value(char ch) {
    const char *q = ch ? strchr(B64, ch) : NULL;
    return q ? (int)(q - B64) : -1;
}

/* returns a malloc'd buffer and its length, or NULL for text that is not Base64 */
static uint8_t *b64_decode(const char *s, size_t len, size_t *outlen) {
    size_t i, o = 0;
    uint8_t *out;
    while (len > 0 && s[len - 1] == '=') len--;
    if (len % 4 == 1) return NULL;
    out = malloc(len * 3 / 4 + 1);
    if (!out) return NULL;
    for (i = 0; i < len; i += 4) {
        uint32_t v = 0;
        size_t k, n = len - i < 4 ? len - i : 4;
        for (k = 0; k < 4; k++) {
            int d = k < n ? b64_value(s[i + k]) : 0;
            if (d < 0) {
                free(out);
                return NULL;
            }
            v = v << 6 | (uint32_t)d;
        }
        out[o++] = (uint8_t)(v >> 16);
        if (n > 2) out[o++] = (uint8_t)(v >> 8);
        if (n > 3) out[o++] = (uint8_t)v;
    }
    *outlen = o;
    return out;
}

/* ---------------- JNI helpers ---------------- */

/* UTF-8 bytes of a Java string (String.getBytes("UTF-8")); NULL for a null string */
static uint8_t *java_utf8(JNIEnv *env, jstring s, size_t *len) {
    jclass cls;
    jmethodID m;
    jbyteArray arr;
    uint8_t *out;
    if (s == NULL) return NULL;
    cls = (*env)->GetObjectClass(env, s);
    m = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    arr = (jbyteArray)(*env)->CallObjectMethod(env, s, m, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env) || arr == NULL) return NULL;
    *len = (size_t)(*env)->GetArrayLength(env, arr);
    out = malloc(*len + 1);
    if (!out) return NULL;
    (*env)->GetByteArrayRegion(env, arr, 0, (jsize)*len, (jbyte *)out);
    out[*len] = 0;
    return out;
}

static jstring java_string(JNIEnv *env, const uint8_t *p, size_t len) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray arr = (*env)->NewByteArray(env, (jsize)len);
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize)len, (const jbyte *)p);
    return (jstring)(*env)->NewObject(env, cls, ctor, arr, (*env)->NewStringUTF(env, "UTF-8"));
}

static void key_of(JNIEnv *env, jstring key, uint8_t out[32]) {
    size_t len = 0;
    uint8_t *k = java_utf8(env, key, &len);
    derive_key((const char *)k, len, out);
    free(k);
}

static jstring encrypt_string(JNIEnv *env, jstring key, jstring text) {
    uint8_t k[32], mk[32], tag[32];
    size_t len = 0;
    uint8_t *plain, *buf;
    char *b64;
    chacha_ctx c;
    jstring res;
    if (text == NULL) return NULL;
    key_of(env, key, k);
    plain = java_utf8(env, text, &len);
    if (plain == NULL) return NULL;
    buf = malloc(12 + len + 16);
    if (!buf || !random_bytes(buf, 12)) {
        free(plain);
        free(buf);
        return NULL;
    }
    memcpy(buf + 12, plain, len);
    free(plain);
    chacha_init(&c, k, buf);
    chacha_xor(&c, buf + 12, len);
    derive_mac_key(k, mk);
    hmac_sha256(mk, buf, 12 + len, tag);
    memcpy(buf + 12 + len, tag, 16);
    b64 = b64_encode(buf, 12 + len + 16);
    free(buf);
    if (!b64) return NULL;
    res = (*env)->NewStringUTF(env, b64);
    free(b64);
    return res;
}

/* the plain bytes of an encryptStr result, or NULL */
static uint8_t *decrypt_string(JNIEnv *env, jstring key, jstring data, size_t *outlen) {
    uint8_t k[32], mk[32], tag[32];
    size_t slen = 0, len = 0, i;
    uint8_t *s, *buf, diff = 0;
    chacha_ctx c;
    if (data == NULL) return NULL;
    s = java_utf8(env, data, &slen);
    if (s == NULL) return NULL;
    buf = b64_decode((const char *)s, slen, &len);
    free(s);
    if (buf == NULL) return NULL;
    if (len < 28) {
        free(buf);
        return NULL;
    }
    key_of(env, key, k);
    derive_mac_key(k, mk);
    hmac_sha256(mk, buf, len - 16, tag);
    for (i = 0; i < 16; i++) diff |= tag[i] ^ buf[len - 16 + i];
    if (diff) {
        free(buf);
        return NULL;
    }
    chacha_init(&c, k, buf);
    chacha_xor(&c, buf + 12, len - 28);
    memmove(buf, buf + 12, len - 28);
    *outlen = len - 28;
    return buf;
}

static jbyteArray transform_bytes(JNIEnv *env, jbyteArray data, jstring key) {
    uint8_t k[32], nonce[12];
    jsize len;
    uint8_t *buf;
    chacha_ctx c;
    jbyteArray out;
    if (data == NULL) return NULL;
    len = (*env)->GetArrayLength(env, data);
    buf = malloc(len > 0 ? (size_t)len : 1);
    if (!buf) return NULL;
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)buf);
    key_of(env, key, k);
    length_nonce((uint64_t)len, nonce);
    chacha_init(&c, k, nonce);
    chacha_xor(&c, buf, (size_t)len);
    out = (*env)->NewByteArray(env, len);
    if (out) (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *)buf);
    free(buf);
    return out;
}

static jboolean transform_file(JNIEnv *env, jstring path, jstring key) {
    uint8_t k[32], nonce[12];
    const char *p;
    int fd;
    struct stat st;
    uint8_t *buf;
    off_t off = 0;
    chacha_ctx c;
    jboolean ok = JNI_TRUE;
    if (path == NULL) return JNI_FALSE;
    p = (*env)->GetStringUTFChars(env, path, NULL);
    if (p == NULL) return JNI_FALSE;
    fd = open(p, O_RDWR);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (fd < 0) return JNI_FALSE;
    if (fstat(fd, &st) != 0 || !S_ISREG(st.st_mode) || (buf = malloc(CHUNK)) == NULL) {
        close(fd);
        return JNI_FALSE;
    }
    key_of(env, key, k);
    length_nonce((uint64_t)st.st_size, nonce);
    chacha_init(&c, k, nonce);
    while (off < st.st_size) {
        size_t want = st.st_size - off < CHUNK ? (size_t)(st.st_size - off) : CHUNK;
        size_t got = 0;
        while (got < want) {
            ssize_t r = pread(fd, buf + got, want - got, off + (off_t)got);
            if (r <= 0) break;
            got += (size_t)r;
        }
        if (got != want) {
            ok = JNI_FALSE;
            break;
        }
        chacha_xor(&c, buf, want);
        got = 0;
        while (got < want) {
            ssize_t w = pwrite(fd, buf + got, want - got, off + (off_t)got);
            if (w <= 0) break;
            got += (size_t)w;
        }
        if (got != want) {
            ok = JNI_FALSE;
            break;
        }
        off += (off_t)want;
    }
    free(buf);
    if (fsync(fd) != 0) ok = JNI_FALSE;
    if (close(fd) != 0) ok = JNI_FALSE;
    return ok;
}

/* ---------------- native methods ---------------- */

#define FN(name) Java_com_tools_photoplus_common_FileEnDecrypt_##name

JNIEXPORT jstring JNICALL FN(encryptStr)(JNIEnv *env, jclass cls, jstring key, jstring text) {
    return encrypt_string(env, key, text);
}

JNIEXPORT jstring JNICALL FN(decryptStr)(JNIEnv *env, jclass cls, jstring key, jstring data) {
    size_t len = 0;
    uint8_t *plain = decrypt_string(env, key, data, &len);
    jstring res;
    if (plain == NULL) return NULL;
    res = java_string(env, plain, len);
    free(plain);
    return res;
}

/* encryptStr with the fixed key */
JNIEXPORT jstring JNICALL FN(encryptStr2)(JNIEnv *env, jclass cls, jstring text) {
    return encrypt_string(env, NULL, text);
}

/* 1 when s is an encryptStr2 result (it decrypts with the fixed key), else 0 */
JNIEXPORT jint JNICALL FN(compStr)(JNIEnv *env, jclass cls, jstring s) {
    size_t len = 0;
    uint8_t *plain = decrypt_string(env, NULL, s, &len);
    if (plain == NULL) return 0;
    free(plain);
    return 1;
}

JNIEXPORT jboolean JNICALL FN(encryptVideo)(JNIEnv *env, jclass cls, jstring path, jstring key) {
    return transform_file(env, path, key);
}

JNIEXPORT jboolean JNICALL FN(decryptVideo)(JNIEnv *env, jclass cls, jstring path, jstring key) {
    return transform_file(env, path, key);
}

JNIEXPORT jbyteArray JNICALL FN(encryptByte)(JNIEnv *env, jclass cls, jbyteArray data, jstring key) {
    return transform_bytes(env, data, key);
}

JNIEXPORT jbyteArray JNICALL FN(decryptByte)(JNIEnv *env, jclass cls, jbyteArray data, jstring key) {
    return transform_bytes(env, data, key);
}

/* the value as a string or NULL, clearing any Java exception */
static jstring checked(JNIEnv *env, jobject v) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return (jstring)v;
}

/*
 * The app's setting for name: the running application's SharedPreferences file "endecrypt"
 * (key = name), else the JVM system property "endecrypt.<name>", else "".
 */
JNIEXPORT jstring JNICALL FN(getKeyStrByName)(JNIEnv *env, jclass cls, jstring name) {
    jclass at, sys;
    jmethodID m;
    jobject app, prefs;
    jstring v = NULL;
    if (name == NULL) return (*env)->NewStringUTF(env, "");
    at = (*env)->FindClass(env, "android/app/ActivityThread");
    if (at != NULL && !(*env)->ExceptionCheck(env)) {
        m = (*env)->GetStaticMethodID(env, at, "currentApplication", "()Landroid/app/Application;");
        app = m ? (*env)->CallStaticObjectMethod(env, at, m) : NULL;
        if (!(*env)->ExceptionCheck(env) && app != NULL) {
            jclass ac = (*env)->GetObjectClass(env, app);
            m = (*env)->GetMethodID(env, ac, "getSharedPreferences",
                                    "(Ljava/lang/String;I)Landroid/content/SharedPreferences;");
            prefs = m ? (*env)->CallObjectMethod(env, app, m, (*env)->NewStringUTF(env, "endecrypt"), 0) : NULL;
            if (!(*env)->ExceptionCheck(env) && prefs != NULL) {
                jclass pc = (*env)->FindClass(env, "android/content/SharedPreferences");
                m = (*env)->GetMethodID(env, pc, "getString", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
                v = checked(env, (*env)->CallObjectMethod(env, prefs, m, name, NULL));
            }
        }
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (v == NULL) {
        size_t len = 0;
        uint8_t *n = java_utf8(env, name, &len);
        if (n != NULL) {
            char *prop = malloc(len + 11);
            if (prop) {
                memcpy(prop, "endecrypt.", 10);
                memcpy(prop + 10, n, len + 1);
                sys = (*env)->FindClass(env, "java/lang/System");
                m = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
                v = checked(env, (*env)->CallStaticObjectMethod(env, sys, m, (*env)->NewStringUTF(env, prop)));
                free(prop);
            }
            free(n);
        }
    }
    return v != NULL ? v : (*env)->NewStringUTF(env, "");
}
