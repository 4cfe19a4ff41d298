#!/bin/sh
# Unpacks the AARs into target/classes; aapt builds R and target/app.ap_ from all res.
set -e
cd target
mkdir -p classes generated-sources/r
res="-S ../src/main/res" packages=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -q "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  [ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res --extra-packages "${packages#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_
