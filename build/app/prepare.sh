#!/usr/bin/env bash
# Prepares the app module's build (GUIDE §2-3):
#  - the sources under src/main/java become kotlinc's argfile (the .kt files) and javac's source
#    folder (the .java files, copied);
#  - aapt makes the resource apk and ru.evnovel.client's R from src/main/res over each AAR's res;
#  - each AAR package gets its own R, built from its R.txt with aapt's final ids (gen-r.py);
#  - Robolectric's test_config.properties points at the merged manifest, assets and apk.
set -euo pipefail
root=$(cd "$1" && pwd)
target=$2
aars=$3
mkdir -p "$target"
cd "$root"

rm -rf "$target/java-list"
mkdir -p "$target/java-list"
: > "$target/sources.args"
find src/main/java -name '*.kt' -o -name '*.java' | sort | while read -r f; do
  case "$f" in
    *.kt) echo "$root/$f" >> "$target/sources.args" ;;
    *.java) # copied to its package's folder, which Kotlin needs to find it
            pkg=$(sed -n 's/^package \([a-zA-Z0-9_.]*\);.*/\1/p' "$f" | head -n 1)
            mkdir -p "$target/java-list/${pkg//.//}"
            cp "$f" "$target/java-list/${pkg//.//}/" ;;
  esac
done

# kapt reads the list without the Moxy classes the first commit holds written out ($$State,
# $$ViewStateProvider, $$PresentersBinder); drop-moxy-copies.sh then removes moxy-compiler's own
# copies of them, so that each is compiled once (GUIDE §2).
grep -lE '(class|object) `?[A-Za-z0-9_]*[$][$](State|ViewStateProvider|PresentersBinder)\b' \
  $(cat "$target/sources.args") > "$target/moxy-written.txt" || true
grep -vxF -f "$target/moxy-written.txt" "$target/sources.args" > "$target/kapt-sources.args" || true

gen="$target/generated-sources/r"
rm -rf "$gen" "$target/symbols"
mkdir -p "$gen" "$target/symbols" "$root/src/main/assets"
res_args=(-S "$root/src/main/res")
while read -r name pkg; do
  [ -d "$aars/$name/res" ] && res_args+=(-S "$aars/$name/res")
done < "$aars/packages.txt"
aapt package -f -m --auto-add-overlay \
  -M "$target/merged/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --output-text-symbols "$target/symbols" -F "$target/resources.ap_"
python3 "$root/build/app/gen-r.py" "$target/symbols/R.txt" "$aars" "$gen"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/merged/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=ru.evnovel.client
PROPS
