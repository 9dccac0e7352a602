#!/usr/bin/env bash
# Unpacks the AARs listed by maven-dependency-plugin:build-classpath, puts their classes on the
# class path (target/classes, target/test-classes), compiles all resources with Debian's aapt,
# generates R.java for the app and every library package, and writes Robolectric's test_config.
# Run from the project base dir (exec-maven-plugin does that).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/test-aars" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

RES=(-S src/main/res) PKGS=() RTXT=()
unpack() {  # $1 = list file from build-classpath, $2 = unpack dir, $3 = class dir
  local aar d j
  for aar in $(tr ':' ' ' < "$1"); do
    [ "$2" = "$T/test-aars" ] && [ -d "$T/aars/$(basename "$aar" .aar)" ] && continue  # already on main path
    d="$2/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$3"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$3"; done
    if [ "$2" = "$T/aars" ] && [ -s "$d/R.txt" ]; then
      # aapt (v1) lacks aapt2's <id name=".."/> shorthand (lifecycle 2.3, savedstate 1.1)
      # and rejects a format="" on a reference to a framework attr (constraintlayout 2.0.4)
      [ -d "$d/res/values" ] && sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
        -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' "$d"/res/values/*.xml
      # and fails on forward @id references inside a layout (material 1.4.0): make them @+id
      for l in "$d"/res/layout*/; do [ -d "$l" ] && sed -i 's#"@id/#"@+id/#g' "$l"*.xml; done
      [ -d "$d/res" ] && RES+=(-S "$d/res")
      RTXT+=("$d/R.txt")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done
  return 0
}
unpack "$T/aar-classpath.txt" "$T/aars" "$T/classes"
unpack "$T/test-aar-classpath.txt" "$T/test-aars" "$T/test-classes"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --output-text-symbols "$T" \
  -F "$T/resources.ap_"
# a small R per library: only its own symbols (its R.txt), with the app's final values (target/R.txt)
for i in "${!PKGS[@]}"; do
  out="$T/generated-sources/r/${PKGS[$i]//.//}/R.java"; mkdir -p "$(dirname "$out")"
  awk -v pkg="${PKGS[$i]}" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    ($2 " " $3) in val { f[$2] = f[$2] "    public static " $1 " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in f) print "  public static final class " t " {\n" f[t] "  }"
          print "}" }' "$T/R.txt" "${RTXT[$i]}" > "$out"
done

# the code also imports R under com.cyriro.android and com.leanplum.fcm: same resources, same values
for pkg in com.cyriro.android com.leanplum.fcm; do
  out="$T/generated-sources/r/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  sed "s/^package .*;/package $pkg;/" "$T/generated-sources/r/com/cyriro/android/itcybersecurity/R.java" > "$out"
done

B="$(pwd)"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.cyriro.android.itcybersecurity
PROPS
