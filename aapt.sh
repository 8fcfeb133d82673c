#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin:build-classpath wrote the ':'-separated
# lists $T/aars.txt (main AARs) and $T/aars-test.txt (test-only AARs); $1 is the build folder.
#  1) unzip each AAR to target/aar/NN-name; its classes.jar (+ libs/*.jar) -> target/classes
#  2) one aapt call: app res + every AAR's res -> target/resources.ap_, and R.java for the app
#     package plus every library package that has res or a non-empty R.txt (--extra-packages)
#  3) com/android/tools/test_config.properties (read by Robolectric from the test class path)
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target} FW=/usr/share/android-framework-res/framework-res.apk
PKG=free.music.downloader.app.mp3.download.popular.songs.albums
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=() i=10
unpack() { # $1 = AAR list file, $2 = where the classes go
  for a in $(tr ':' ' ' < "$1"); do
    d=$T/aar/$((i++))-$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack $T/aars.txt $T/classes
if [ -s $T/aars-test.txt ]; then unpack $T/aars-test.txt $T/test-classes; fi
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
