#!/usr/bin/env bash
# Build step run by Maven (generate-test-resources): a self-signed key for the stub web service's
# HTTPS side, naming every host of stubs/hosts, and a trust store holding its certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
keys=target/stub-keystore.p12
trust=target/stub-truststore.p12
[ -f "$keys" ] && [ -f "$trust" ] && exit 0
rm -f "$keys" "$trust" target/stub.crt
san=$(grep -v '^#' stubs/hosts | tr ' ' '\n' | grep -E '[a-z]' | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -keystore "$keys" -storetype PKCS12 -storepass changeit -alias stub -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=vod-api.example -ext "san=$san" >/dev/null
keytool -exportcert -keystore "$keys" -storepass changeit -alias stub -file target/stub.crt >/dev/null
keytool -importcert -noprompt -keystore "$trust" -storetype PKCS12 -storepass changeit -alias stub \
    -file target/stub.crt >/dev/null
