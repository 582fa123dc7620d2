#!/bin/bash
# Compiles the app's Android resources with Debian's aapt (installing it when missing), unpacks
# the classes of the AAR dependencies into target/classes and writes R classes for the libraries.
# The app's own R ids come from src/main/java/com/zalraren/warrantydoc/R.java, pinned by
# res/values/public.xml, so the generated copy of that one class is dropped.
set -euo pipefail
TARGET="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mkdir -p "$TARGET/classes" "$TARGET/generated-sources/r"
RES_ARGS=()
PACKAGES=()
for aar in "$TARGET"/aar-files/*.aar; do
  dir="$TARGET/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt 1 reads <id> only in its <item type="id"> form, refuses a framework attribute given a
    # format again, and an id used before its @+id
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -f "$dir/classes.jar" ] && (cd "$TARGET/classes" && unzip -qo "$dir/classes.jar")
  if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    PACKAGES+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$TARGET/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$TARGET/resources.apk"
rm -f "$TARGET/generated-sources/r/com/zalraren/warrantydoc/R.java"
