#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/ and makes R with Debian's aapt.
#   main: AAR classes into target/classes, R for the app and every AAR's package, target/resources.ap_
#   test: the test-scope AARs' classes (Robolectric's androidx.test and others) into target/test-classes
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of .aar files, $2: where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}

if [ "${1:-main}" = test ]; then
    unpack target/test-aars target/test-classes
    exit 0
fi

unpack target/aars target/classes
res=(-S src/main/res)
packages=()
for dir in target/aars/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Debian's aapt is older than these AARs: it refuses <id name="x"/> in values (written here as
        # <item type="id" .../>), a format on a framework attr (dropped), and @id/x before @+id/x in a layout
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# com.briveno.Manifest is the project's own
rm -f target/generated-sources/r/com/briveno/Manifest.java
