#!/bin/sh
# Run by exec-maven-plugin after maven-dependency-plugin copied the AARs to target/aar/<scope>/:
# puts each AAR's classes.jar on the classpath, makes R and the compiled resources with aapt,
# and tells Robolectric where they are (com/android/tools/test_config.properties).
set -eu
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES="" PKGS=""
for aar in "$T"/aar/*/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  if [ "$(basename "$(dirname "$aar")")" = test ]; then unzip -qo "$d/classes.jar" -d "$T/test-classes"; continue; fi
  unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
P
