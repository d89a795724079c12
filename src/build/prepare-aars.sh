#!/bin/sh
# Makes AAR dependencies usable without Gradle/AGP. Called by Maven (exec-maven-plugin, generate-sources):
#   $1 basedir  $2 build dir  $3 AARs of compile/runtime scope  $4 all AARs (incl. test scope); $3/$4 are ':'-separated
# 1. classes.jar of each AAR -> target/classes (main) or target/test-classes (test-only)
# 2. aapt (v1, Debian) over app res + every AAR's res -> R.java for the app and every library package, and resources.ap_
# 3. com/android/tools/test_config.properties so Robolectric loads the manifest and resources.ap_
set -eu
B=$1; T=$2; MAIN=$3; ALL=$4
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
S=""; PKGS=""
for aar in $(echo "$ALL" | tr ':' ' '); do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  case ":$MAIN:" in *":$aar:"*) out="$T/classes" ;; *) out="$T/test-classes" ;; esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
# aapt v1 vs. AARs built by aapt2 / compileSdk 34:
#  - <id name="x"/> is aapt2-only syntax -> <item type="id" name="x"/>
#  - android:lStar (API 31) is unknown to the API-29 framework-res.apk -> drop it from androidx.core's ColorStateListItem styleable
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's#<id \(name="[^"]*"\) */>#<item type="id" \1/>#g' \
  -e '/<attr name="android:lStar"\/>/d' {} +
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "${PKGS#:}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.lormerel.leadledger
PROPS
