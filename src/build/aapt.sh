#!/usr/bin/env bash
# Unpacks the AARs (classes onto Maven's class paths, resources fixed for Debian's aapt v1) and runs one aapt
# over the app's and every AAR's resources: R for com.example.myapplication, com.example.video and each library package.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/aar-res" "$T/generated-sources/aapt"
mkdir -p "$T/aars" "$T/aar-res" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes"
unpack() { # dir-of-aars classes-dir
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    mkdir -p "$T/aars/$n"
    unzip -qo "$f" -d "$T/aars/$n"
    [ -f "$T/aars/$n/classes.jar" ] && unzip -qqo "$T/aars/$n/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF'
    for j in "$T/aars/$n"/libs/*.jar; do [ -e "$j" ] && unzip -qqo "$j" -d "$2" -x 'META-INF/MANIFEST.MF'; done
    echo "$n" >> "$T/aars/.list"
  done
}
: > "$T/aars/.list"
unpack "$T/aar-files" "$T/classes"
unpack "$T/aar-files-test" "$T/test-classes"
res_args=()
pkgs=()
while read -r n; do
  d="$T/aars/$n"
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$T/aar-res/$n"
  r="$T/aar-res/$n"
  find "$r" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
  find "$r" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  res_args+=(-S "$r")
done < "$T/aars/.list"
extra=$(IFS=:; echo "com.example.video:${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FW" --extra-packages "$extra" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
