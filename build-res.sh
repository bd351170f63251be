#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied to target/aar, puts their classes on target/classes and links
# the app's resources with theirs through Debian's aapt 1 (R classes in target/generated-sources/r,
# resources table in target/app.ap_ for Robolectric).
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/generated-sources/r"
pkgs=() ; resdirs=()
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$aar")")
    # aapt 1 rejects <id name="x"/> in values files.
    [ -f "$d/res/values/values.xml" ] && sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' "$d/res/values/values.xml"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$T/classes" && jar xf "$OLDPWD/$j")
    done
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done
rm -rf "$T/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
