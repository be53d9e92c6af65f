#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars (classes into target/classes),
# then runs aapt to make R for the app and the libraries and the resource apk Robolectric reads.
set -euo pipefail
T=target
mkdir -p "$T/aar" "$T/aar-classes" "$T/classes" "$T/generated-sources/r"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/aar-classes"; fi
    done
    touch "$dir/.done"
  fi
done
cp -r "$T/aar-classes/." "$T/classes/"
apk="$T/resources.ap_"
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets -newer "$apk" 2>/dev/null | head -1)" ]; then
  exit 0
fi
args=(); pkgs=""
for dir in "$T"/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${args[@]}" "${assets[@]}" \
  --extra-packages "${pkgs#:}:com.zt.player:io.rong.imkit:io.rong.callkit" \
  -J "$T/generated-sources/r" -F "$apk"
