#!/usr/bin/env bash
# Unpacks each AAR of target/aars: classes.jar and libs/*.jar into target/classes (this module's
# jar), res/, AndroidManifest.xml and R.txt into target/aar/<name>/. Also writes
# target/aar/packages.txt: "<name> <package>" for each AAR that has resources or a manifest.
set -euo pipefail
target=$1
rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes"
: > "$target/aar/packages.txt"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  mkdir -p "$dir"
  unzip -qq -o "$aar" -d "$dir" -x "jni/*" lint.jar proguard.txt 2>/dev/null || [ $? -eq 11 ]
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit code 11: an excluded name that the jar does not hold
    unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
      'META-INF/MANIFEST.MF' module-info.class 2>/dev/null || [ $? -eq 11 ]
  done
  rm -f "$dir"/classes.jar
  # android.support and android.arch: classes only (Glide 3 looks for android.support's
  # FragmentActivity); their resources repeat androidx's
  case "$name" in support-*|viewmodel-1.1.*) rm -rf "$dir"; continue ;; esac
  # aapt 1 rejects a redeclared framework attr that carries a format (constraintlayout 2.0.4)
  [ -f "$dir/res/values/values.xml" ] && sed -i 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' "$dir/res/values/values.xml"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  echo "$name $pkg" >> "$target/aar/packages.txt"
done
