#!/usr/bin/env bash
# Called by Maven at generate-sources, after the AARs are copied to target/aar.
# Unpacks each AAR's classes onto the class path, links the AARs' and the app's resources with
# Debian's aapt2 into the R classes and target/resources.apk, and writes the test_config.properties
# through which Robolectric finds the app. The committed androidx.recyclerview and androidx.cardview
# R classes keep their ids through src/main/stable-ids.txt, so no R is generated for them.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/res-zip $t/generated-sources/r
mkdir -p $t/aar-x $t/res-zip $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
libs=()
packages=()
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    unzip -q -o "$aar" -d "$dir"
    case $name in
        androidx.test.*) out=$t/test-classes ;;
        *) out=$t/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    rm -rf "$out/META-INF" "$out/module-info.class"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o $t/res-zip/$name.zip
        libs+=("$t/res-zip/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
        case $pkg in
            androidx.recyclerview | androidx.cardview) ;;
            *) packages+=("$pkg") ;;
        esac
    fi
done
aapt2 compile --dir src/main/res -o $t/res-zip/app.zip
aapt2 link -o $t/resources.apk -I "$framework" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay --java $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --stable-ids src/main/stable-ids.txt "${libs[@]}" -R $t/res-zip/app.zip
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.renvirio
EOF
