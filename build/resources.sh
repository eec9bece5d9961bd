#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths,
# compiles src/main/res with the AARs' res through Debian's aapt into target/res.apk and the
# R classes of the libraries, and points Robolectric at them.
#   $1 framework-res.apk
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/res-aars

args=() packages=()
for file in $t/aar-files/*.aar; do
  name=$(basename "$file" .aar); aar=$t/aars/$name
  [ -d "$aar" ] || { mkdir -p "$aar"; unzip -qo "$file" -d "$aar"; }
  [ -f "$aar/classes.jar" ] && (cd $t/classes && unzip -qo "../../$aar/classes.jar" -x 'META-INF/*')
  [ -d "$aar/res" ] || continue
  out=$t/res-aars/$name
  rm -rf "$out"; cp -r "$aar/res" "$out"
  rm -rf "$out/values-v31"                       # API 31 attributes, unknown to aapt's framework-res (API 29)
  find "$out" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  args+=(-S "$out")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${args[@]}" \
  --auto-add-overlay -F $t/res.apk -J $t/generated-sources/r --extra-packages "$extra" --non-constant-id
rm -f $t/generated-sources/r/com/talsalor/app/R.java   # the committed R.java is the app's R

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/res.apk
android_custom_package=com.talsalor.app
PROPS
