#!/usr/bin/env bash
# Run by Maven (generate-sources) and usable by hand: builds the JNI library `endecrypt`
# (src/main/c) with gcc for this machine's own processor (Arm or x86) into
# target/native/libendecrypt.so, which the JVM finds through -Djava.library.path=target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
JAVA_HOME="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
[ -f "$JAVA_HOME/include/jni.h" ] || JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")"
OUT="${1:-target}/native"
mkdir -p "$OUT"
gcc -O2 -fPIC -shared -std=c99 -D_FILE_OFFSET_BITS=64 -D_POSIX_C_SOURCE=200809L -Wall \
  -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$OUT/libendecrypt.so" src/main/c/endecrypt.c
echo "built $OUT/libendecrypt.so ($(uname -m))"
