#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AndroidX/Material AARs that Maven resolved
# (classes into target/classes, test-only ones into target/test-classes) and compiles the app's and the
# AARs' resources with Debian's aapt into target/generated-sources/r and target/resources.ap_.
set -euo pipefail
BASE=$1
T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aars" "$T/aar-classes" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, classes dir; prints the unpacked folder
  local aar=$1 out name
  name=$(basename "$aar" .aar)
  out="$T/aars/$name"
  if [ ! -d "$out" ]; then
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    if [ -d "$out/res" ]; then # aapt (v1) rewrites of resources written for aapt2
      find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$out/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  echo "$out"
}

RES=(-S "$BASE/src/main/res")
PKGS=()
IFS=: read -r -a RUNTIME < "$T/aar-runtime.txt" || true
for aar in "${RUNTIME[@]}"; do
  [ -n "$aar" ] || continue
  out=$(unpack "$aar" "$T/aar-classes")
  [ -d "$out/res" ] && RES+=(-S "$out/res")
  if [ -s "$out/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
    # androidx.viewpager's R is a source file of this project (src/main/java/androidx/viewpager/R.java)
    [ "$pkg" != androidx.viewpager ] && PKGS+=("$pkg")
  fi
done
IFS=: read -r -a TESTS < "$T/aar-test.txt" || true
for aar in "${TESTS[@]}"; do
  [ -n "$aar" ] || continue
  case ":${RUNTIME[*]}:" in *"$aar"*) continue;; esac
  unpack "$aar" "$T/test-classes" > /dev/null
done

cp -r "$T/aar-classes/." "$T/classes/"

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"
