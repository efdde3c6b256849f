#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project's root.
# Unpacks the AARs that maven-dependency-plugin listed (target/aar-main.txt, target/aar-test.txt):
# their classes into target/classes (test-only ones into target/test-classes), their res into
# target/aar/<name>/res. Then one aapt run over src/main/res and every AAR's res makes R (for
# com.gallaren and each other package that the code imports R from) and target/resources.ap_,
# which Robolectric loads through target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
root=$(pwd)
t="$root/target"
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "android-build: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }
command -v aapt >/dev/null || { echo "android-build: aapt is missing (apt-get install aapt)" >&2; exit 1; }

rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_dirs=()
packages=()

unpack() { # $1: list file, $2: classes folder, $3: list file whose AARs are left out
    local list=$1 out=$2 skip=${3:-/dev/null} aar dir name
    [ -s "$list" ] || return 0
    tr ':' '\n' <"$list" | while read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        tr ':' '\n' <"$skip" | grep -qxF "$aar" && continue
        name=$(basename "$aar" .aar)
        dir="$t/aar/$name"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
        done
        rm -rf "$out/META-INF"
        echo "$name"
    done
}

main_aars=$(unpack "$t/aar-main.txt" "$t/classes")
test_aars=$(unpack "$t/aar-test.txt" "$t/test-classes" "$t/aar-main.txt")

# aapt 1 refuses some aapt2-only forms found in AAR res; rewrite them in the unpacked copies.
fix_res() {
    local res=$1
    find "$res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{(<attr)\s+format="[^"]*"\s+(name="android:[^"]+")}{$1 $2}g;
        s{(<attr\s+name="android:[^"]+")\s+format="[^"]*"}{$1}g;'
    find "$res" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

for name in $main_aars; do
    dir="$t/aar/$name"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        fix_res "$dir/res"
        res_dirs+=(-S "$dir/res")
        packages+=("$pkg")
    fi
done

# R packages that the code imports besides com.gallaren and the AARs that ship res.
packages+=($(cat "$root/scripts/r-packages.txt" 2>/dev/null || true))

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_dirs[@]}" \
    -I "$framework" \
    -J "$t/generated-sources/r" \
    ${extra:+--extra-packages "$extra"} \
    "${assets[@]}" \
    -F "$t/resources.ap_"

cat >"$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
EOF
