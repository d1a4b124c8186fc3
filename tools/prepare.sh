#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the classes of each AAR onto the class path,
# then has Debian's aapt make R and the resource table (target/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r" "$T/classes/com/android/tools"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  case "$name" in
    androidx.test.*) out="$T/test-classes" ;;   # Robolectric's own AARs: test class path only
    *) out="$T/classes" ;;
  esac
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" 'classes.jar' 'AndroidManifest.xml' 'res/*' 'R.txt' 2>/dev/null || true
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x "META-INF/*" || [ $? -eq 11 ]; fi
    touch "$dir/.done"
  fi
  # a library whose classes use their own R gets it generated with its resources
  if [ -s "$dir/R.txt" ] && [ "$out" = "$T/classes" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); else mkdir -p "$dir/res"; fi
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I "$FRAMEWORK" \
  -F "$T/resources.ap_"

# Robolectric finds the resources through this file on the class path
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
PROPS

# The backend stand-in (stubs/server) answers for every host name the code spells out: a hosts file maps them to
# this machine (-Djdk.net.hosts.file) and a certificate made here names them all (-Djavax.net.ssl.trustStore).
hosts=$(grep -rhoE 'https?://[a-zA-Z0-9.-]+\.example' src/main/java | sed -E 's#https?://##' | sort -u)
ip=${STUB_IP:-127.0.0.1}
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "$ip $h"; done; } > "$T/stub-hosts"
if [ ! -f "$T/stub-server.p12" ] || [ "$T/stub-hosts" -nt "$T/stub-server.p12" ]; then
  rm -f "$T/stub-server.p12" "$T/stub-trust.p12" "$T/stub-server.cer"
  san=$(for h in localhost $hosts; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
  keytool -genkeypair -keystore "$T/stub-server.p12" -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$T/stub-server.p12" -storepass changeit -alias stub -file "$T/stub-server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/stub-trust.p12" -storetype PKCS12 -storepass changeit -alias stub \
    -file "$T/stub-server.cer" >/dev/null 2>&1
fi
