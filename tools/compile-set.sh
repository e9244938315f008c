#!/usr/bin/env bash
# The compile set: every source file under src/main/java except those named in
# tools/out-of-build.txt (one path a line, relative to src/main/java; '#' starts a comment)
# is linked into $BUILD_DIR/app-src, which is the build's source directory.
set -euo pipefail
B=${BUILD_DIR:-target}
SRC=src/main/java
OUT=$B/app-src
rm -rf "$OUT"; mkdir -p "$OUT"
LST=$(cd "$B" && pwd)/out-of-build.lst
sed -e 's/#.*//' -e 's/[[:space:]]*$//' tools/out-of-build.txt | grep -v '^$' | sort -u > "$LST" || true
missing=$(cd "$SRC" && comm -23 "$LST" <(find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) || true)
[ -z "$missing" ] || { echo "compile-set: listed but not in $SRC: $missing" >&2; exit 1; }
(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - "$LST" | while read -r f; do
    mkdir -p "$OUT/$(dirname "$f")"; ln -s "$(pwd)/$SRC/$f" "$OUT/$f"
  done
echo "compile-set: $(find "$OUT" -type l | wc -l) files in the build, $(wc -l < "$LST") out (tools/out-of-build.txt)"
