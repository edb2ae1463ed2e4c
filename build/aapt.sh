#!/bin/bash
# Unpacks each AAR into a folder of its own, then generates R.java for the app and for every unpacked AAR, and the resource table Robolectric reads.
# Usage: aapt.sh BASEDIR AARS_DIR R_OUT_DIR RESOURCES_AP
set -e
base=$1 aars=$2 out=$3 ap=$4
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  [ "$aar" -nt "$dir" ] && rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
done
args=() packages=()
for dir in "$aars"/*/; do
  [ -f "$dir/AndroidManifest.xml" ] && [ -d "$dir/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # The old support library is there for its classes only (Glide 3 names them); its
  # resources clash with AndroidX's.
  case "$pkg" in android.support.*) continue ;; esac
  args+=(-S "$dir/res") packages+=("$pkg")
done
# The ads library module's R (com.solvano.adlib) comes from the app's own resources.
packages+=(com.solvano.adlib)
mkdir -p "$out" "$base/src/main/assets"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F "$ap" ${extra:+--extra-packages "$extra"}
