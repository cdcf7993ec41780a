#!/usr/bin/env bash
# Installs what the build and the tests need where it is missing (aapt, Android's framework
# resources, PostgreSQL, parse-server) and starts PostgreSQL and parse-server on localhost.
# The application id and client key are the manifest's; the master key is the tests' own.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
    || ! command -v pg_ctlcluster >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res postgresql >/dev/null
fi

cluster=$(pg_lsclusters -h | awk 'NR==1 {print $1 " " $2}')
pg_ctlcluster $cluster start >/dev/null 2>&1 || true
until pg_isready -q -h localhost; do sleep 1; done
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='parse'\"" | grep -q 1 ||
  su postgres -c "psql -qc \"CREATE ROLE parse LOGIN SUPERUSER PASSWORD 'parse'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='parse'\"" | grep -q 1 ||
  su postgres -c "createdb -O parse parse"

if ! curl -sf http://localhost:1337/parse/health >/dev/null; then
  [ -x server/node_modules/.bin/parse-server ] || (cd server && npm ci --no-audit --no-fund --loglevel=error)
  (cd server && nohup node_modules/.bin/parse-server --appId pintxopotelite --clientKey pintxopotelite-client \
    --masterKey pintxopotelite-master --databaseURI postgres://parse:parse@localhost:5432/parse \
    --port 1337 --mountPath /parse --allowClientClassCreation true > parse-server.log 2>&1 &)
  for _ in $(seq 60); do curl -sf http://localhost:1337/parse/health >/dev/null && break; sleep 1; done
  curl -sf http://localhost:1337/parse/health >/dev/null || { cat server/parse-server.log; exit 1; }
fi
