#!/bin/bash
# Unpacks the AARs into the class path and runs Debian's aapt (aapt1) over the app's res and the
# AARs' res: writes R.java (app, common library, butterknife and each AAR package), resources.ap_
# and the test_config.properties with which Robolectric loads them.
set -e
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}"); mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
RES=(); PKGS=(butterknife com.hikvision.common)
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar); rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$f")
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "$d/classes.jar" -x 'META-INF/*')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    find "$d/res" -path "*/layout*/*.xml" -exec sed -i "s#\"@id/#\"@+id/#g" {} +
    find "$d/res" -path "*/values*/*.xml" -exec sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' {} +
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && PKGS+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  "${A[@]}" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.hikvision.park.taiyuan
P
