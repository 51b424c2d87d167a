#!/bin/sh
# Makes a signed extension package (.qbe) in the format QbeInstallerV1 reads:
#   "QBEX" (magic 1480933969, little-endian), int32 format version 1, int32 signature length,
#   the signature, then a zip that holds manifest.json and the extension's other files.
# The signature is RSA PKCS#1 v1.5 over the SHA-256 of the zip bytes (what qbeverify.c checks
# against the PEM public key in the asset QbePublicKey).
#
# usage: make-qbe.sh SOURCE_DIR OUT.qbe PRIVATE_KEY.pem
#   e.g. stubs/native/make-qbe.sh stubs/native/soso src/main/assets/soso.qbe \
#          src/test/resources/qbe/QbePrivateKey.pem
# The key pair was made once with:
#   openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:2048 -out src/test/resources/qbe/QbePrivateKey.pem
#   openssl pkey -in src/test/resources/qbe/QbePrivateKey.pem -pubout -out src/main/assets/QbePublicKey
set -eu
src=$1 out=$2 key=$3
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT

# zip without directory entries and with fixed times, so the same sources give the same package
mkdir "$work/src" && cp -R "$src"/. "$work/src"
(cd "$work/src" && find . -type f -exec touch -t 202001010000 {} + && zip -q -X -D -r "$work/content.zip" .)
openssl dgst -sha256 -sign "$key" -out "$work/sig" "$work/content.zip"

le32() {
  printf "$(printf '\\%03o\\%03o\\%03o\\%03o' $(($1 & 255)) $(($1 >> 8 & 255)) $(($1 >> 16 & 255)) $(($1 >> 24 & 255)))"
}
{
  printf 'QBEX'
  le32 1
  le32 "$(wc -c < "$work/sig")"
  cat "$work/sig" "$work/content.zip"
} > "$out"
