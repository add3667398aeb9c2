#!/usr/bin/env bash
# Removes moxy-compiler's copy of each Moxy class the sources hold written out (listed by
# prepare.sh in moxy-written.txt), so that the written-out class is the one compiled (GUIDE §2).
set -euo pipefail
target=$1
gen="$target/generated-sources/kapt/compile"
while read -r f; do
  pkg=$(sed -n 's/^package \([a-zA-Z0-9_.]*\).*/\1/p' "$f" | head -n 1)
  grep -oE '(class|object) `?[A-Za-z0-9_]*[$][$](State|ViewStateProvider|PresentersBinder)\b' "$f" \
    | sed -E 's/^(class|object) `?//' | while read -r name; do
      rm -f "$gen/${pkg//.//}/$name.java"
    done
done < "$target/moxy-written.txt"
