#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path, and runs
# Debian's aapt over the app's resources and theirs: R.java for the app and for every library
# package, and target/resources.ap_ for Robolectric.
# Usage: android-res.sh <project dir> <framework-res.apk>
set -euo pipefail
base=$1
framework=$2
target=$base/target
exploded=$target/aar/exploded
mkdir -p "$exploded" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# aapt1 reads aapt2-era XML only after these edits.
sanitize_res() {
  local res=$1
  find "$res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  # Forward @id references in library layouts need the id declared first.
  local ids
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" 2>/dev/null | sed 's#@+id/##' | sort -u || true)
  if [ -n "$ids" ]; then
    mkdir -p "$res/values"
    local declared
    declared=$(grep -rhoE '(type="id" name="[^"]+"|<id name="[^"]+")' "$res/values" 2>/dev/null | sed -E 's#.*name="([^"]+)"#\1#' | sort -u || true)
    {
      echo '<?xml version="1.0" encoding="utf-8"?>'
      echo '<resources>'
      comm -23 <(echo "$ids") <(echo "$declared") | sed 's#.*#  <item type="id" name="&"/>#'
      echo '</resources>'
    } > "$res/values/aapt1-ids.xml"
  fi
}

unpack() {
  local aar=$1 into=$2
  local name
  name=$(basename "$aar" .aar)
  local dir=$exploded/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -d "$dir/res" ] && sanitize_res "$dir/res"
    touch "$dir/.done"
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$into" && jar xf "$j")
  done
  # jar xf leaves META-INF from each jar; drop the signatures some SDKs carry.
  rm -f "$into"/META-INF/*.SF "$into"/META-INF/*.RSA "$into"/META-INF/*.DSA 2>/dev/null || true
  echo "$dir"
}

res_dirs=()
packages=()
declare -A main_aar=()
for aar in "$target"/aar/main/*.aar; do
  [ -f "$aar" ] || continue
  main_aar[$(basename "$aar")]=1
  dir=$(unpack "$aar" "$target/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
for aar in "$target"/aar/all/*.aar; do
  [ -f "$aar" ] || continue
  [ -n "${main_aar[$(basename "$aar")]:-}" ] && continue
  unpack "$aar" "$target/test-classes" > /dev/null
done

# The project imports butterknife.R.
packages+=(butterknife)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.velberex.shangjie' | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
