#!/usr/bin/env bash
# Installs Debian's samba (as root) and starts a throwaway smbd on 127.0.0.1 for the SMB tests: port 4445,
# shares "share" and "share2" on temporary folders, user "smbtest" with password "smbtest". The tests read the address
# from the system properties smb.port / smb.user / smb.password (defaults as here) and skip nothing.
# Usage: bash build/start-smbd.sh [port]; stop with: kill "$(cat /tmp/smbd-test/smbd.pid)"
set -euo pipefail
port="${1:-4445}"
dir=/tmp/smbd-test
if ! command -v smbd >/dev/null; then
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends samba >/dev/null \
    || { apt-get update -q >/dev/null && DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends samba >/dev/null; }
fi
mkdir -p "$dir"/{share,share2,lock,state,cache,private,pid,log}
chmod 777 "$dir/share" "$dir/share2"
id smbtest >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin smbtest
cat >"$dir/smb.conf" <<EOF
[global]
  workgroup = WORKGROUP
  server role = standalone server
  smb ports = $port
  interfaces = lo
  bind interfaces only = yes
  disable netbios = yes
  server min protocol = SMB2_02
  lock directory = $dir/lock
  state directory = $dir/state
  cache directory = $dir/cache
  private dir = $dir/private
  pid directory = $dir/pid
  log file = $dir/log/%m.log
  passdb backend = tdbsam:$dir/private/passdb.tdb
  load printers = no
  printing = bsd
  printcap name = /dev/null
[share]
  path = $dir/share
  read only = no
  force user = root
  create mask = 0666
  directory mask = 0777
[share2]
  path = $dir/share2
  read only = no
  force user = root
EOF
# a server started before reads the shares again
if [ -f "$dir/smbd.pid" ] && kill -HUP "$(cat "$dir/smbd.pid")" 2>/dev/null; then sleep 1; exit 0; fi
printf 'smbtest\nsmbtest\n' | smbpasswd -c "$dir/smb.conf" -s -a smbtest >/dev/null
smbd -D -s "$dir/smb.conf"
for _ in $(seq 50); do
  if (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; then break; fi
  sleep 0.2
done
pgrep -o -f "smbd -D -s $dir/smb.conf" >"$dir/smbd.pid"
echo "smbd listening on 127.0.0.1:$port, shares //127.0.0.1/share and share2, user smbtest"
