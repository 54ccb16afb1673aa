#!/usr/bin/env bash
# Android glue for a plain-Maven build. Maven runs it in generate-sources (after maven-dependency-plugin has
# copied the AARs to target/aar-files/{main,test}); it can also be run by hand after such a copy.
# Output: target/classes, target/test-classes <- contents of each AAR's classes.jar and libs/*.jar (main / test scope)
#         target/staged-src   <- the only source root of kotlinc and javac: src/main/java and stubs/ minus the paths in
#                                compile-excludes.txt, plus R.java for the app and for every AAR package (aapt)
#         target/resources.ap_ <- compiled resources, assets, manifest; Robolectric reads it (binary resources mode)
#         target/test-classes/com/android/tools/test_config.properties <- tells Robolectric where both are
set -euo pipefail
shopt -s nullglob globstar
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v aidl >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "prepare.sh: run: apt-get update && apt-get install -y aapt aidl android-framework-res unzip" >&2; exit 1
fi
rm -rf "$T/aar" "$T/staged-src"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"

# 1. AARs: classes onto the class path; res dirs and package names for aapt
res=(); pkgs=()
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$T/aar-files/$scope"/*.aar; do
    d="$T/aar/$scope/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do unzip -qo "$jar" -d "$out"; done
    values=("$d"/res/values*/*.xml)
    # aapt 1 rejects two aapt2-era forms found in AARs: <id name=../> and a format= on an android: attr
    [ ${#values[@]} -gt 0 ] && sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' "${values[@]}"
    # aapt 1 needs an id declared before an @id/ reference to it (material's layouts refer forward): declare on use
    layouts=("$d"/res/layout*/*.xml)
    [ ${#layouts[@]} -gt 0 ] && sed -i -e 's#"@id/#"@+id/#g' "${layouts[@]}"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  done
done
rm -rf "$T/aar-files"   # maven-dependency-plugin copies them afresh on every build

# 2. Sources: src/main/java plus stubs/ (stand-ins for outside code), minus compile-excludes.txt
#    (a path or glob per line, relative to src/main/java, '#' comments)
cp -rp src/main/java "$T/staged-src"
[ -d stubs ] && cp -rp stubs/. "$T/staged-src/"
rm -f "$T/staged-src/README.md"
if [ -f compile-excludes.txt ]; then
  while read -r pattern; do
    pattern="${pattern%%#*}"; pattern="${pattern//[[:space:]]/}"
    [ -n "$pattern" ] && rm -rf "$T/staged-src"/$pattern
  done < compile-excludes.txt
fi

# 2b. AIDL: Debian's aidl writes the Stub/Proxy Java of each interface under src/main/aidl (parcelable
#     declarations there are only read)
for f in src/main/aidl/**/*.aidl; do
  if grep -q '^\(oneway \)\?interface ' "$f"; then aidl -Isrc/main/aidl -o"$T/staged-src" "$f"; fi
done

# 3. aapt: R.java (final ids) for the app's package and, via --extra-packages, for the code's other R packages
#    (one merged resource table) and every AAR package; resources.ap_
pkgs+=(com.ixvozo.kwgame com.zennorio.paas com.torrera.gamecp com.torrera.lib)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/staged-src" -F "$T/resources.ap_"

# 4. Robolectric's build-system API: read from the test class path by RobolectricTestRunner
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
echo "prepare.sh: ${#pkgs[@]} AARs unpacked, R.java for $(( ${#pkgs[@]} + 1 )) packages"
