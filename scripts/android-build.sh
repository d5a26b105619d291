#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars, links the
# app's and the libraries' resources with aapt2 (every id of the committed R files pinned), writes
# the libraries' R classes, and the config from which Robolectric reads the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/res-compiled" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/res-compiled" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes/com/android/tools"

libs=() pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$T/aar/$name
  unzip -q -o "$aar" -d "$dir"
  dest=$T/classes
  case $name in monitor-*) dest=$T/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
  done
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/res-compiled/$name.zip"
    libs+=(-R "$T/res-compiled/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$T/res-compiled/app.zip"

# Stable ids from the committed R files: "com.telmeto.printplugin:type/name = 0x7f..".
# R names a style with "_" where the resource has ".".
awk '/static final class/ { type = $5 }
     /public static int/ { name = $4; id = $6; sub(/;/, "", id)
       if (id !~ /^0x/) id = sprintf("0x%08x", id)
       if (type == "style") gsub(/_/, ".", name)
       print "com.telmeto.printplugin:" type "/" name " = " id }' \
  src/main/java/com/telmeto/printplugin/R.java src/main/java/com/telmeto/print/R.java | sort -u > "$T/stable-ids.txt"

aapt2 link -o "$T/app.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml "${libs[@]}" \
  -R "$T/res-compiled/app.zip" --auto-add-overlay --stable-ids "$T/stable-ids.txt" \
  --java "$T/generated-sources/aapt" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The app's own R classes are committed.
rm -f "$T/generated-sources/aapt/com/telmeto/printplugin/R.java"

# Every pinned id must stand in the linked table.
aapt2 dump resources "$T/app.ap_" \
  | sed -n 's/^ *resource \(0x[0-9a-f]*\) \([a-z]*\/[^ ]*\).*/com.telmeto.printplugin:\2 = \1/p' | sort -u > "$T/linked-ids.txt"
missing=$(comm -23 "$T/stable-ids.txt" "$T/linked-ids.txt")
if [ -n "$missing" ]; then
  echo "These ids of the committed R files are not in the linked resources:" >&2
  echo "$missing" >&2
  exit 1
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.telmeto.printplugin
PROPS
