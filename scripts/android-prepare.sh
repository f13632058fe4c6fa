#!/usr/bin/env bash
# Android part of the build, run by maven-antrun-plugin in generate-sources, after
# maven-dependency-plugin copied the resolved AARs to target/aar-files (main) and
# target/aar-files-test (test-only):
#  1. unpack each AAR to target/aars/<groupId.artifactId-version>/
#  2. put each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes),
#     which both kotlinc and javac have on their class path and surefire puts on the test class path
#  3. aapt (v1, Debian): link src/main/res + every AAR's res/ against framework-res.apk (API 29) into
#     target/app.ap_, and write R.java for the app package and for EXTRA_R_PACKAGES (all symbols)
#  4. RGen.java: an R class for each AAR's package with the symbols of its R.txt (as AGP does)
#  (3a) FRAMEWORK_EXT=true: a second framework include, target/android-ext/android-ext.apk, that declares the
#     public attributes of API 30+ (android:lStar, ...) with their real ids, read from android.R$attr in
#     the android-all jar; with it, androidx.core 1.7+ (and all that needs it) links
# Env: BASEDIR, TARGET, FRAMEWORK_RES, EXTRA_R_PACKAGES (':'-separated, may be empty), JAVA_HOME_DIR,
#      ANDROID_ALL_JAR, FRAMEWORK_EXT (true|false)
set -euo pipefail
BASEDIR=${BASEDIR:-$(pwd)}
TARGET=${TARGET:-$BASEDIR/target}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
GEN=$TARGET/generated-sources/r

extract() { # zip dest [entries...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$zip" "$@" -d "$dest" || [ $? -eq 11 ]   # 11 = none of the named entries present
  else
    (cd "$dest" && jar xf "$zip" "$@")
  fi
}

unpack_aars() { # from-dir aars-dir classes-dir
  local from=$1 aars=$2 classes=$3
  rm -rf "$aars"; mkdir -p "$aars" "$classes"
  [ -d "$from" ] || return 0
  shopt -s nullglob
  for f in "$from"/*.aar; do
    local d="$aars/$(basename "$f" .aar)"
    extract "$f" "$d"
    [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$classes"
    for j in "$d"/libs/*.jar; do extract "$j" "$classes"; done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}

# AGP stops on a class found in two libraries; unzip would just overwrite it: warn instead
warn_duplicates() { # aars-dir
  command -v unzip >/dev/null 2>&1 || return 0
  local dups
  dups=$(for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do [ -f "$j" ] && unzip -Z1 "$j" '*.class' 2>/dev/null; done \
         | grep -v -E '(^|/)module-info\.class$|^META-INF/' | sort | uniq -d || true)
  [ -z "$dups" ] || echo "WARNING: $(echo "$dups" | wc -l) classes come in more than one AAR, e.g. $(echo "$dups" | head -n3 | tr '\n' ' ')"
}

unpack_aars "$TARGET/aar-files"      "$TARGET/aars"      "$TARGET/classes"
warn_duplicates "$TARGET/aars"
unpack_aars "$TARGET/aar-files-test" "$TARGET/aars-test" "$TARGET/test-classes"

# ---- resources ----
# aapt v1 knows no 'navigation' resource type: stage src/main/res with res/navigation*/ moved to
# res/xml*/ and @navigation/ references rewritten to @xml/ (NavInflater reads any XML resource)
APPRES=$TARGET/res-app
rm -rf "$APPRES"; mkdir -p "$APPRES"
[ -d "$BASEDIR/src/main/res" ] && cp -r "$BASEDIR/src/main/res/." "$APPRES/"
for nd in "$APPRES"/navigation "$APPRES"/navigation-*; do
  [ -d "$nd" ] || continue
  xd="$APPRES/xml${nd#"$APPRES"/navigation}"
  mkdir -p "$xd"; mv "$nd"/* "$xd"/; rmdir "$nd"
done
{ grep -rlZ --include='*.xml' '@navigation/' "$APPRES" || true; } | xargs -0 -r sed -i 's#@navigation/#@xml/#g'

# AAR values were written by AGP/aapt2; aapt v1 needs two rewrites:
#  <id name="x"/>                        -> <item type="id" name="x"/>
#  <attr format="..." name="android:x"/> -> <attr name="android:x"/>   (no re-declared format)
find "$TARGET/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
# aapt v1 has no fraction-valued <dimen> (material 1.6: <dimen name="m3_fab_corner_size">30%</dimen>)
find "$TARGET/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
# aapt v1 has no <font> values tag (places 6.x: <font name="x">@font/y</font>, a font alias) -> <item type="font">
find "$TARGET/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<font name="([^"]*)">([^<]*)</font>#<item type="font" name="\1">\2</item>#g'
# resource dirs qualified for API 30+ (values-v31, color-v31, ...) may name framework symbols newer than
# framework-res.apk (API 29), e.g. @android:color/system_neutral1_1000: leave them out; on SDK 35 the
# unqualified resources are used instead
dropped=$(find "$APPRES" "$TARGET/aars" -mindepth 1 -maxdepth 3 -type d \( -path "$APPRES/*" -o -path '*/res/*' \) \
  | grep -E -- '/[a-z]+(-[^/]*)?-v(3[0-9]|[4-9][0-9])(-[^/]*)?$' || true)
if [ -n "$dropped" ]; then
  echo "left out (API 30+ qualifier): $(echo "$dropped" | sed "s#$TARGET/##" | tr '\n' ' ')"
  echo "$dropped" | xargs -r rm -rf
fi
# aapt2 accepts @id/x before @+id/x declares it (later in the file or in another file), aapt v1
# does not: in XML files outside values*/ write every @id/ reference as @+id/
find "$APPRES" "$TARGET/aars" -path '*/res*/*' -name '*.xml' ! -path '*/values*' -print0 \
  | xargs -0 -r grep -lZ '"@id/' | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

rm -rf "$GEN" "$TARGET/r-txt"; mkdir -p "$GEN" "$TARGET/r-txt"
res_args=(-S "$APPRES")      # first -S wins on a name clash, later ones are overlays
for d in "$TARGET"/aars/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

# ---- (3a) framework extension: public attrs newer than framework-res.apk ----
ext_args=()
if [ "${FRAMEWORK_EXT:-true}" = true ] && [ -n "${ANDROID_ALL_JAR:-}" ]; then
  EXT=$TARGET/android-ext
  if [ ! -f "$EXT/android-ext.apk" ]; then
    rm -rf "$EXT"; mkdir -p "$EXT/res/values"
    last=$(aapt dump resources "$FRAMEWORK_RES" | sed -nE 's/.*spec resource 0x0101([0-9a-f]{4}) android:attr\/.*/\1/p' | sort | tail -n1)
    "$JAVA_HOME_DIR/bin/javap" -constants -classpath "$ANDROID_ALL_JAR" 'android.R$attr' \
      | sed -nE 's/.*public static final int ([A-Za-z0-9_]+) = ([0-9]+);.*/\1 \2/p' \
      | awk -v last=$((16#0101$last)) '$2 > last { printf "%s 0x%08x\n", $1, $2 }' > "$EXT/attrs.txt"
    { echo '<resources>'; awk '{ print "  <attr name=\"" $1 "\"/>" }' "$EXT/attrs.txt"; echo '</resources>'; } > "$EXT/res/values/attrs.xml"
    { echo '<resources>'; awk '{ print "  <public type=\"attr\" name=\"" $1 "\" id=\"" $2 "\"/>" }' "$EXT/attrs.txt"; echo '</resources>'; } > "$EXT/res/values/public.xml"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$EXT/AndroidManifest.xml"
    aapt package -f -x -M "$EXT/AndroidManifest.xml" -S "$EXT/res" -F "$EXT/android-ext.apk"
    echo "android-ext.apk: $(wc -l < "$EXT/attrs.txt") attrs after 0x0101$last (API 29's last)"
  fi
  ext_args=(-I "$EXT/android-ext.apk")
fi

# R.java (final ids) for the app package and for EXTRA_R_PACKAGES, all symbols; R.txt for RGen
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" "${ext_args[@]}" \
  -J "$GEN" \
  --output-text-symbols "$TARGET/r-txt" \
  -F "$TARGET/app.ap_" \
  ${EXTRA_R_PACKAGES:+--extra-packages "$EXTRA_R_PACKAGES"} \
  "${asset_args[@]}" \
  "${res_args[@]}"
echo "aapt: linked $(( ${#res_args[@]} / 2 )) res dirs into $TARGET/app.ap_"

# library R classes: each AAR's own symbols (its R.txt) with the app's values
app_pkg=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
"${JAVA_HOME_DIR:+$JAVA_HOME_DIR/bin/}java" "$BASEDIR/scripts/RGen.java" "$TARGET/r-txt/R.txt" "$GEN" "$app_pkg:$EXTRA_R_PACKAGES" "$TARGET"/aars/*/
