#!/usr/bin/env bash
# Called by Maven in the initialize phase, once the AARs are copied into $1/aar: unpacks them, puts their classes
# in the output folder $2 (so they are on the compile and test class path), and lets Debian's aapt make R
# (for the app's package and every other package whose R the code imports) and the resource package
# that Robolectric loads.
set -euo pipefail
out=$1
classes=$2
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
packages=com.xh.business_module:com.xh.ztkt:com.xh.view:com.xh.player:com.xh.image:com.xh.online_module:com.fen.afmtch:com.uilib.headtoast

rm -rf "$out/r"
mkdir -p "$out/r" "$classes"
res=()
for aar in "$out"/aar/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] && [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar"); }
    manifest=$dir/AndroidManifest.xml
    if [ -f "$dir/classes.jar" ] && [ "$dir/classes.jar" -nt "$classes/.aar-$(basename "$dir")" ]; then
        (cd "$classes" && unzip -qqo "$dir/classes.jar" && touch ".aar-$(basename "$dir")")
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)"
    fi
done

aapt package -f -m --auto-add-overlay -J "$out/r" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" -I "$framework" --extra-packages "$packages" -F "$out/resources.ap_"
