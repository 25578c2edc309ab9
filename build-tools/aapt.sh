#!/usr/bin/env bash
# The resource step of a part: links its manifest and res/ with the AARs' res/ (android-libs/target/aar-res)
# against Debian's framework-res.apk, writes R for the manifest's package (or for R_PACKAGE when set), for the
# AARs' packages and for the part's extra packages (R package "committed": the part commits its own R, and aapt's
# copy of it is dropped), writes the resource apk, and names both for Robolectric in
# com/android/tools/test_config.properties on the test class path.
# usage: aapt.sh <part dir> <target dir> <framework-res.apk> <R package, committed or -> <extra packages, ':'-separated, or ->
set -euo pipefail
part=$(cd "$1" && pwd)
target=$2
framework=$3
rpackage=$4
extra=$5
aars="$part/../android-libs/target/aar-res"
manifest="$part/src/main/AndroidManifest.xml"
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)

packages=$(paste -sd: "$aars/packages.txt")
[ "$extra" != "-" ] && packages="$packages:$extra"
args=(package -f -m --auto-add-overlay -M "$manifest" -I "$framework"
      -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages")
[ "$rpackage" = committed ] && args+=(--custom-package aapt.dropped)
[ "$rpackage" != committed ] && [ "$rpackage" != "-" ] && args+=(--custom-package "$rpackage")
[ -d "$part/src/main/res" ] && args+=(-S "$part/src/main/res")
for res in "$aars"/*/res; do args+=(-S "$res"); done
[ -d "$part/src/main/assets" ] && args+=(-A "$part/src/main/assets")

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt "${args[@]}"
rm -rf "$target/generated-sources/r/aapt"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$package
PROPS
