#!/usr/bin/env bash
# Part of the Maven build (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path, links the app's and the libraries' resources with
# Debian's aapt into the resource apk that Robolectric loads, and writes the libraries' R classes.
# The app's own R stays src/main/java/com/welmenix/lesoni/R.java, pinned by res/values/public.xml.
set -euo pipefail
framework=$1
top=$(pwd)
t=$top/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/assets"
res=(-S "$top/src/main/res")
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  case $name in
    monitor-*|espresso-idling-resource-*) out=$t/test-classes ;;  # test-only AARs
    *) out=$t/classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$t/classes" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/res" ] || continue
  # aapt1 rejects some library res as it comes; these rewrites keep their meaning.
  rm -rf "$dir"/res/*-v3?
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
  res+=(-S "$dir/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.welmenix.lesoni | paste -sd:)
aapt package -f --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -F "$t/resources.ap_" -m -J "$t/generated-sources/r" --extra-packages "$extra"
# aapt's R for the app itself is not compiled: R.java of the sources is the app's R.
rm "$t/generated-sources/r/com/welmenix/lesoni/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.welmenix.lesoni
PROPS
