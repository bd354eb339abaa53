#!/usr/bin/env bash
# Instala MariaDB si falta, lo arranca, crea el usuario de application.properties y carga
# src/main/resources/dba.sql (base DBA). Se puede correr varias veces.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
service mariadb status >/dev/null || service mariadb start
mariadb -u root <<'SQL'
CREATE USER IF NOT EXISTS 'epackage'@'localhost' IDENTIFIED BY 'epackage';
CREATE USER IF NOT EXISTS 'epackage'@'127.0.0.1' IDENTIFIED BY 'epackage';
GRANT ALL ON DBA.* TO 'epackage'@'localhost';
GRANT ALL ON DBA.* TO 'epackage'@'127.0.0.1';
SQL
mariadb -u root < src/main/resources/dba.sql
