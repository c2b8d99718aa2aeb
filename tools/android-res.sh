#!/usr/bin/env bash
# Build step (run by Maven from target/): unpacks each AAR onto the class path of its scope,
# makes R and the resource APK with aapt, and tells Robolectric where they are.
# Usage: android-res.sh <project dir> <framework-res.apk>
set -euo pipefail
base=$1 framework=$2
rm -rf aar-x generated-sources/r
mkdir -p aar-x generated-sources/r classes test-classes/com/android/tools
res=() pkgs=''
for f in aar/*/*.aar; do
  scope=$(basename "$(dirname "$f")")
  d=aar-x/$scope/$(basename "$f" .aar)
  dest=classes
  [ "$scope" = test ] && dest=test-classes
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # a jar may hold nothing but META-INF (unzip then answers 11)
    [ -f "$j" ] && { unzip -qo "$j" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  if [ "$scope" != test ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.welmedex.piceditor.app
CONF
