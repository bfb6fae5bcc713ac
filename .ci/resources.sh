#!/usr/bin/env bash
# Makes R (for the app and the swipe module's package) and the resource APK with Debian's aapt,
# and unpacks the AAR dependencies' classes onto the class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-$PWD/target}"
EXTRA_PKGS=(com.well.swipecomm)
res_args=(-S src/main/res)
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for f in "$T"/aar/*.aar; do
  aar="${f%.aar}/"
  rm -rf "$aar" && unzip -qo "$f" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$aar"res 2>/dev/null)" ]; then res_args+=(-S "$aar"res); fi
  EXTRA_PKGS+=("$(grep -o -m1 '\spackage="[^"]*"' "$aar"AndroidManifest.xml | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${EXTRA_PKGS[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.calrelin.masterclean
PROPS
