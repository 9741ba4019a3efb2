#!/usr/bin/env bash
# Compiles Android resources with aapt 1 and makes unpacked AARs usable by Maven.
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# has copied every AAR (all scopes) to target/aar/<groupId>.<artifactId>-<version>.aar
#   usage: android-res.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] ||
  { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

manifest=$base/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app_pkg=$(pkg_of "$manifest")

res=(-S "$base/src/main/res")   # app first: leftmost -S wins
libs=(unnamed)                  # the fragments of package unnamed use a bare R
mkdir -p "$out/classes"
for aar in "$out"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  # AAR code -> target/classes (on javac's and surefire's classpath)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # an R class is needed only for libraries that declare resources
  if [ -s "$d/R.txt" ]; then libs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
done
extra=$(printf '%s\n' "${libs[@]}" | grep -vx "$app_pkg" | sort -u | paste -sd: -)

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$fw" "${res[@]}" \
  -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"

# Robolectric's "build system API": read from the test classpath
cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
