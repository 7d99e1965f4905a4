#!/bin/sh
# Stand-in for the application server's stopServer script: ends the process recorded in
# <profile>/logs/<server>/<server>.pid by startServer.sh and removes that file.
P=$(cd "$(dirname "$0")/.." && pwd)
S=$1
PID_FILE=$P/logs/$S/$S.pid
if [ -z "$S" ] || [ ! -f "$PID_FILE" ] || ! kill "$(cat "$PID_FILE")" 2>/dev/null; then
  echo "Program exiting with error: javax.management.JMRuntimeException: server $S cannot be reached" >&2
  exit 246
fi
rm -f "$PID_FILE"
echo "Server $S stop completed."
