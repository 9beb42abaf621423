#!/usr/bin/env bash
# Build step run by Maven at generate-sources: jetifies the support-library AARs, puts every AAR's
# classes on the class path (target/classes), makes R with Debian's aapt from the app's and every
# AAR's res, and writes the config Robolectric reads to find the manifest and the packaged resources.
set -euo pipefail
base=${1:-$(pwd)}
out=${2:-$base/target}
cd "$base"
aars=$out/aar; classes=$out/classes; gen=$out/generated-sources/r
mkdir -p "$aars" "$classes" "$gen" "$out/generated-test-resources/com/android/tools"
res_args=(); pkgs=()
# AARs built on the old support library (target/support-aars): the jetifier rewrites their classes
# and res to androidx, into aar-files beside the others.
jetify=()
for f in "$out"/support-aars/*.aar; do
  to=$out/aar-files/$(basename "$f")
  [ -e "$f" ] && [ ! -f "$to" ] && jetify+=("$f" "$to")
done
[ ${#jetify[@]} -eq 0 ] || java -cp "$out/jetifier/*" "$base/build/Jetify.java" "${jetify[@]}"
for f in "$out"/aar-files/*.aar; do
  name=$(basename "$f" .aar); dir=$aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$classes"
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.jalrolix.xemphim
PROPS
