#!/usr/bin/env bash
# Build step (generate-sources): links the listed sources into one tree, unpacks the AARs and runs aapt.
# Usage: build/prepare.sh BUILD_DIR [PARTS]   PARTS: comma-separated names under build/parts ("all" = build/parts.enabled)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$(mkdir -p "$1" && cd "$1" && pwd); parts=${2:-all}
cd "$root"

# 1. sources: build/sources.list and the parts' lists, each line a path under src/main/java (file or folder)
lists=(build/sources.list)
if [ "$parts" = all ]; then parts=$( (grep -v '^#' build/parts.enabled || true) | tr '\n' , ); fi
IFS=, read -ra ps <<<"$parts"; for p in "${ps[@]}"; do [ -f "build/parts/$p.list" ] && lists+=("build/parts/$p.list") || true; done
src="$out/src"; rm -rf "$src"; mkdir -p "$src"
# build/excluded.list: files (paths under src/main/java) that stay out although a listed folder holds them
excl=${EXCLUDED:-build/excluded.list}; touch "$excl"
cat "${lists[@]}" 2>/dev/null | sed 's/#.*//; s/[[:space:]]*$//' | grep -v '^$' | sort -u | while read -r p; do
  find "src/main/java/$p" -type f \( -name '*.kt' -o -name '*.java' \) -printf '%P\n' 2>/dev/null \
    | while read -r f; do
        if [ -d "src/main/java/$p" ]; then rel="$p/$f"; else rel="$p"; fi
        echo "$rel"
      done
done | sort -u | grep -vxFf <(sed 's/#.*//; s/[[:space:]]*$//' "$excl" | grep -v '^$' || true) | while read -r rel; do
  mkdir -p "$src/$(dirname "$rel")"; ln -sf "$root/src/main/java/$rel" "$src/$rel"
done

# tests: src/test/java/common and foundation, and each chosen part's folder (src/test/java/<part>)
tsrc="$out/test-src"; rm -rf "$tsrc"; mkdir -p "$tsrc"
tparts="common foundation"
tparts="$tparts ${parts//,/ }"
for t in $tparts; do
  [ -d "src/test/java/$t" ] || continue
  find "src/test/java/$t" -type f -printf '%P\n' | while read -r f; do
    grep -qxF "test/$t/$f" "$excl" && continue
    mkdir -p "$tsrc/$t/$(dirname "$f")"; ln -sf "$root/src/test/java/$t/$f" "$tsrc/$t/$f"
  done
done

# 2. AARs (classes on the class path, res converted for aapt)
bash build/aars.sh "$out"

# 3. R for the app's packages and each AAR's
gen="$out/generated-sources/r"; mkdir -p "$gen"
extra=$(cat build/r-packages.txt | tr '\n' ':')$(cat "$out/aar-packages.txt")
resdirs=(); while read -r d; do [ -n "$d" ] && resdirs+=(-S "$d"); done < "$out/aar-res-dirs.txt"
rm -f "$out/resources.ap_"
if ! aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  -I "$out/android-extra.apk" --extra-packages "${extra%:}" -J "$gen" -F "$out/resources.ap_" > "$out/aapt.log" 2>&1; then
  grep -vE 'Package not found for resource|ResourceType W|nothing matches overlay' "$out/aapt.log" | head -50; echo "aapt failed"; exit 1
fi

# 4. Robolectric's view of the linked resources
cfg="$out/test-classes/com/android/tools"; mkdir -p "$cfg"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.soldavik.android\n' \
  "$root/src/main/AndroidManifest.xml" "$out/resources.ap_" > "$cfg/test_config.properties"
