#!/bin/sh
# Stand-in for the application server's managesdk script. The SDKs installed are the folders of
# <profile>/sdk; -enableProfile records the chosen SDK in <profile>/properties/sdk.properties.
P=$(cd "$(dirname "$0")/.." && pwd)
case "$1" in
  -listAvailable)
    echo "Available SDKs :"
    for d in "$P"/sdk/*/; do [ -d "$d" ] && echo "SDK name: $(basename "$d")"; done
    echo "Successfully performed the requested managesdk task.";;
  -enableProfile)
    name=; sdk=
    while [ $# -gt 0 ]; do
      case "$1" in -profileName) name=$2; shift;; -sdkname) sdk=$2; shift;; esac; shift
    done
    if [ -z "$name" ] || [ -z "$sdk" ] || [ ! -d "$P/sdk/$sdk" ]; then
      echo "The SDK \"$sdk\" is not available for profile \"$name\"." >&2
      echo "The requested managesdk task failed."; exit 1
    fi
    mkdir -p "$P/properties"
    echo "$name=$sdk" >> "$P/properties/sdk.properties"
    echo "Profile $name now enabled to use SDK $sdk."
    echo "Successfully performed the requested managesdk task.";;
  *) echo "The requested managesdk task failed: unknown task $1"; exit 1;;
esac
