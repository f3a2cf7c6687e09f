#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class paths and makes R and target/resources.ap_ with aapt.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=()
pkgs=()

# unpack AAR into folder, then its jars into classes
unpack() {
    mkdir -p "$2"
    unzip -qo "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
    done
    return 0
}

for aar in "$T"/aar/main/*.aar; do
    dir="$T/aar/x/$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$T/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# test scope: only the AARs that main does not have (androidx.test's)
for aar in "$T"/aar/test/*.aar; do
    name=$(basename "$aar")
    [ -f "$T/aar/main/$name" ] || unpack "$aar" "$T/aar/x/${name%.aar}" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
