#!/bin/bash
# Prepares Android pieces for a plain-Maven build (no Android SDK / Gradle):
#  1. classes.jar (+ libs/*.jar) of every unpacked AAR -> target/classes (test-scoped AARs -> target/test-classes)
#  2. Debian aapt compiles src/main/res + every AAR's res/ against framework-res.apk:
#       R.java for the app package and for every AAR package -> target/generated-sources/r
#       binary resource table + compiled XML -> target/resources.ap_
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
# usage: android-res.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
BASE=$1; T=$2; FW=$3
AARS=$T/aars                 # *.aar copied here by maven-dependency-plugin copy-dependencies (one folder per scope)
EXP=$T/aars-exploded
GEN=$T/generated-sources/r
APK=$T/resources.ap_
MANIFEST=$BASE/src/main/AndroidManifest.xml
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

stamp=$T/android-res.stamp
if [ -f "$stamp" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$MANIFEST" "$AARS" -newer "$stamp" -print -quit 2>/dev/null)" ]; then
  echo "android-res: up to date"; exit 0
fi

pkgs=(); resdirs=()
for scope in compile runtime provided system test; do
  [ -d "$AARS/$scope" ] || continue
  for aar in "$AARS/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=$EXP/$scope/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # aapt2-only syntax that Debian's aapt (v1) rejects:
    #  <id name="x"/>                     -> <item type="id" name="x"/>
    #  <attr format=".." name="android:x"> (re-declaring a framework attr) -> <attr name="android:x">
    if compgen -G "$d/res/values*/*.xml" >/dev/null; then
      sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
             -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
             -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
             "$d"/res/values*/*.xml
    fi
    #  forward references to ids defined later in the same file: "@id/x" -> "@+id/x"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    fi
    dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest" || [ $? = 1 ]; fi  # 1 = warning (e.g. an empty classes.jar)
    done
    [ $scope = test ] && continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resdirs+=(-S "$d/res"); fi
  done
done
rm -rf "$GEN"; mkdir -p "$GEN"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I "$FW" -J "$GEN" -F "$APK"

# Library R classes: instead of aapt --extra-packages (a full ~40k-line copy of R per library), each
# library gets a tiny R whose nested classes extend the app's: library bytecode does
# getstatic <lib>/R$styleable.X, and JVM field resolution finds X in the superclass.
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  # the project ships these two R classes itself (src/main/java/androidx/...), with ids pinned by res/values/public.xml
  [ -f "$BASE/src/main/java/${p//.//}/R.java" ] && continue
  f=$GEN/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$f"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
PROPS
touch "$stamp"
echo "android-res: R for $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages, $APK"
