#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put in
# target/aars (and target/test-aars), compiles their resources and the app's with aapt2, links them
# into target/resources.ap_ with R classes in target/generated-sources/r, and writes the config
# Robolectric reads from the test class path.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

libs=() packages=()
for aar in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/classes
  [[ $aar == */test-aars/* ]] && out=$T/test-classes
  unzip -qo "$aar" -d "$T/aar/$name"
  [ -f "$T/aar/$name/classes.jar" ] && unzip -qo "$T/aar/$name/classes.jar" -d "$out"
  if [[ $out == "$T/classes" && -d $T/aar/$name/res ]] && [ -n "$(ls -A "$T/aar/$name/res")" ]; then
    aapt2 compile --dir "$T/aar/$name/res" -o "$T/flat/$name.zip"
    libs+=(-R "$T/flat/$name.zip")
    package=$(grep -o 'package="[^"]*"' "$T/aar/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # androidx.recyclerview's R is committed under src/main/java with fixed ids.
    [ "$package" != androidx.recyclerview ] && packages+=("$package")
  fi
done

# Every id in the committed androidx/recyclerview/R.java is kept as it is.
awk '/class (attr|dimen|id) /{split($0, w, "class "); split(w[2], t, " "); type=t[1]}
     /class styleable/{type=""}
     type && /public static final int [a-z_A-Z]+ = 0x/{gsub(/;/, ""); print "pl.dravolio.ceremonia:" type "/" $5 " = " $7}' \
  src/main/java/androidx/recyclerview/R.java > "$T/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --stable-ids "$T/stable-ids.txt" -A src/main/assets "${libs[@]}" -R "$T/flat/app.zip" \
  -o "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=pl.dravolio.ceremonia
EOF
