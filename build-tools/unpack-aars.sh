#!/usr/bin/env bash
# Unzips each AAR that android-libs copied: its classes.jar (and libs/*.jar) into target/classes, its res/ and
# AndroidManifest.xml into target/aar-res/<aar>/, and lists their packages in
# target/aar-res/packages.txt for the parts' aapt step.
set -euo pipefail
target=$1
rm -rf "$target/aar-res" "$target/aar-tmp"
mkdir -p "$target/classes" "$target/aar-res" "$target/aar-tmp"
: > "$target/aar-res/packages.txt"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    tmp="$target/aar-tmp/$name"
    mkdir -p "$tmp"
    unzip -qo "$aar" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true
    done
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
        mkdir -p "$target/aar-res/$name"
        cp -r "$tmp/res" "$tmp/AndroidManifest.xml" "$target/aar-res/$name/"
    fi
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> "$target/aar-res/packages.txt"
done
rm -rf "$target/aar-tmp"
