#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aar, puts their classes on the class paths and runs
# Debian's aapt once for R and the resource APK. Called by pom.xml in generate-sources.
set -euo pipefail
target=$1; framework=$2
cd "$(dirname "$0")"
res=(-S src/main/res); packages=()
for scope in main test; do
    for aar in "$target"/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar-x/$scope/$(basename "$aar" .aar)"
        rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
        classes="$target/classes"; [ $scope = test ] && classes="$target/test-aar-classes"
        mkdir -p "$classes"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; }
        done
        if [ $scope = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
