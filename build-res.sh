#!/bin/sh
# Unpacks the AARs that Maven copied into $1/aar and generates R with aapt from the app's and the
# AARs' resources; writes the test config through which Robolectric finds the app.
set -e
target=$1
cd "$(dirname "$0")"
res="-S src/main/res"
packages=""
for aar in $(find "$target/aar" -name '*.aar' | sort); do
  dir=$aar.d
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
  if [ -d "$dir/res" ] || [ -f "$dir/R.txt" ]; then
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
  fi
done
mkdir -p "$target/generated-sources/r" "$target/test-config/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.minetra.freenote
PROPS
