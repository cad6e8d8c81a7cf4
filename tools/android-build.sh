#!/usr/bin/env bash
# Android build steps Maven has no plug-in for: unpack the AARs (classes onto the class path,
# res into aapt's run), compile src/main/aidl with Debian's aidl, and let Debian's aapt make R
# and the resources apk Robolectric reads. Everything it writes stays under target/.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/generated-sources/aidl $T/aar-x

res_dirs=()
packages=()
unpack() { # $1 = folder of .aar files, $2 = classes folder
    [ -d "$1" ] || return 0
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$T/aar-x/$name
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            # Debian's aapt rejects <id name="x"/> in values files.
            find "$dir/res" -name '*.xml' -path '*values*' -exec \
                sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
        fi
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x "META-INF/*" -d "$2" >/dev/null 2>&1 || true
        for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -x "META-INF/*" -d "$2" >/dev/null 2>&1 || true; done
        if [ "$2" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack $T/aar/main $T/classes
unpack $T/aar/test $T/test-classes

# aidl: one call per file; hand-written binders are declared in a preprocessed file.
if [ -d src/main/aidl ]; then
    pre=()
    [ -f src/main/aidl/preprocessed.aidl ] && pre=(-p src/main/aidl/preprocessed.aidl)
    find src/main/aidl -name '*.aidl' ! -name preprocessed.aidl | while read -r f; do
        grep -qE '^\s*(oneway\s+)?interface\s' "$f" || continue
        aidl -I src/main/aidl "${pre[@]}" -o $T/generated-sources/aidl "$f"
    done
fi

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
    -I "$FRAMEWORK_RES" -J $T/generated-sources/r \
    ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
