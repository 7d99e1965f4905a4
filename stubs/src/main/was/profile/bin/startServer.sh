#!/bin/sh
# Stand-in for the application server's startServer script: "starts" the named server as a
# background process and writes its process id to <profile>/logs/<server>/<server>.pid.
P=$(cd "$(dirname "$0")/.." && pwd)
S=$1
if [ -z "$S" ] || [ "${S#-}" != "$S" ]; then
  echo "Exception: a server name is required" >&2; exit 1
fi
PID_FILE=$P/logs/$S/$S.pid
if [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then
  echo "An instance of the server may already be running: $S"; exit 255
fi
mkdir -p "$P/logs/$S"
nohup sleep 86400 >/dev/null 2>&1 &
echo $! > "$PID_FILE"
echo "Server $S open for e-business; process id is $!"
