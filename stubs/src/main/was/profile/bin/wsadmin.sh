#!/bin/sh
# Stand-in for the application server's wsadmin scripting client (no server here). It checks that
# the script files named by -f and -profile exist, as wsadmin does before running them, and records
# each call in <profile>/logs/wsadmin.log; it runs no Jython.
P=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$P/logs"
prev=
for a in "$@"; do
  case "$prev" in
    -f|-profile)
      if [ ! -f "$a" ]; then
        echo "Exception received while running file \"$a\"; exception information: java.io.FileNotFoundException: $a" >&2
        exit 105
      fi;;
  esac
  prev=$a
done
echo "$*" >> "$P/logs/wsadmin.log"
echo "wsadmin: ran $*"
