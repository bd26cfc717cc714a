#!/bin/bash
# Runs Debian's aapt over the app's res/ and every unpacked AAR's res/ to make
#  - R.java for the app package (from the manifest), com.selravo.wjz and every AAR package
#  - the compiled resource package Robolectric loads (android_resource_apk)
#  - com/android/tools/test_config.properties, Robolectric's "build system API" file.
# Usage: gen-r.sh <project basedir>
set -euo pipefail
base=$(cd "$1" && pwd)
target=$base/target
aar=$target/aar/main
files=$target/aar-files
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
extra_app_packages="com.selravo.wjz"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$gen" "$target/aar"; mkdir -p "$gen" "$target/classes/com/android/tools" "$target/test-classes"

# Unpack each AAR into its own folder; its classes.jar (and libs/*.jar) go onto the class path.
unpack() {  # $1 = main|test, $2 = class folder
  for f in "$files/$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$target/aar/$1/$(basename "$f" .aar)"
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack main "$target/classes"
rm -f "$target/classes/META-INF/MANIFEST.MF"
unpack test "$target/test-classes"
res_args=(-S "$base/src/main/res")
pkgs=($extra_app_packages)
for d in "$aar"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

# Assets merged as Android's build does: every AAR's assets/, then the app's over them.
assets=$target/merged-assets
rm -rf "$assets"; mkdir -p "$assets"
for d in "$aar"/*/assets; do
  [ -d "$d" ] && cp -r "$d"/. "$assets"/
done
cp -r "$base/src/main/assets"/. "$assets"/

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -A "$assets" \
  "${res_args[@]}" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
PROPS
echo "gen-r: $(find "$gen" -name R.java | wc -l) R.java files, ${#res_args[@]} -S args"
