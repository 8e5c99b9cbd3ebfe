#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into the class path, res/ for aapt), runs aapt to make R
# and the resource apk, and writes Robolectric's test_config.properties. Called by Maven in generate-sources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-unpacked"

unpack() {  # unpack AAR $1 into dir $2, its jars into class dir $3
  local aar=$1 dir=$2 classes=$3
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  done
  return 0
}

for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/aar-unpacked/$(basename "$aar" .aar)" "$target/classes"
done
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$target/aars/main/$name.aar" ] && continue
  unpack "$aar" "$target/aar-unpacked/test-$name" "$target/test-classes"
done

# library res/ dirs, in the order aapt needs, then any other library with resources
order="appcompat-v7 design support-compat support-media-compat cardview-v7 coordinatorlayout gridlayout-v7 recyclerview-v7 transition bottom-navigation-bar glide"
resargs=()
packages=dradanor.formwork
declare -A seen
for want in $order; do
  for dir in "$target"/aar-unpacked/*"$want"-[0-9]*; do
    [ -d "$dir/res" ] || continue
    case "$(basename "$dir")" in test-*) continue ;; esac
    resargs+=(-S "$dir/res"); seen[$dir]=1
  done
done
for dir in "$target"/aar-unpacked/*; do
  case "$(basename "$dir")" in test-*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  [ -d "$dir/res" ] && [ -z "${seen[$dir]:-}" ] && [ -n "$(ls -A "$dir/res")" ] && resargs+=(-S "$dir/res")
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lorbelix.app
PROPS
