#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes.jar on the class path (exploded into target/classes or target/test-classes),
# makes R.java for the app and every library package with Debian's aapt, and packs the resource
# apk that Robolectric loads.
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes"

res_args=(-S "$base/src/main/res" -S "$base/stubs/res")
packages=()
unpack() { # dir-of-aars  classes-output
  local aar name dir pkg
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$1/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -o -qq "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
      unzip -o -qq "$dir/classes.jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]  # 11: no META-INF to leave out
    fi
    if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      packages+=("$pkg")
    fi
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"
