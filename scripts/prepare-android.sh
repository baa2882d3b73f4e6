#!/usr/bin/env bash
# Run by Maven before compile: puts each AAR's classes on the class path (target/classes, or
# target/test-classes for test-scope AARs) and has Debian's aapt build R.java and the resource APK
# from src/main/res and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-exploded"
res_dirs=()
packages=()
explode() { # $1 = aar, $2 = class folder
    local dir="$T/aar-exploded/$(basename "$1" .aar)"
    mkdir -p "$dir" "$2"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}
# Only the app's own AARs bring resources into R and the resource APK.
for aar in "$T"/aars/main/*.aar; do
    explode "$aar" "$T/classes"
    dir="$T/aar-exploded/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$T"/aars/test/*.aar; do [ -f "$aar" ] && explode "$aar" "$T/test-classes"; done
mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"
