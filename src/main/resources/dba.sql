-- Base de datos DBA de ms-epackage (MariaDB): tablas y procedimientos que llaman los servicios.
-- Se puede cargar varias veces: scripts/start-db.sh
CREATE DATABASE IF NOT EXISTS DBA;
USE DBA;

CREATE TABLE IF NOT EXISTS epackage_proveedor (
    pclave INT PRIMARY KEY,
    nombre VARCHAR(100) NOT NULL
);

-- tipo_tabla, area_resguardo_id, rack_id, nivel_id y posicion_id: donde esta resguardado.
CREATE TABLE IF NOT EXISTS epackage_package (
    id INT PRIMARY KEY,
    folio VARCHAR(30) NOT NULL DEFAULT '',
    paquete_desc VARCHAR(200) NOT NULL DEFAULT '',
    pclave INT NOT NULL DEFAULT 0,
    tclave INT NOT NULL DEFAULT 0,
    almacen INT NOT NULL,
    clave_articulo INT NOT NULL DEFAULT 0,
    fecha_recibo DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    codigo_barras VARCHAR(50) NOT NULL DEFAULT '',
    unidad_empaque VARCHAR(20) NOT NULL DEFAULT '',
    status INT NOT NULL,
    status_actual VARCHAR(50) NOT NULL DEFAULT '',
    cam_clave INT NULL,
    tipo_tabla VARCHAR(10) NULL,
    area_resguardo_id INT NULL,
    rack_id INT NULL,
    nivel_id INT NULL,
    posicion_id INT NULL
);

-- Posiciones NIVEL y REJECT en una sola tabla, separadas por tipo_tabla.
CREATE TABLE IF NOT EXISTS EPACKAGE_POSICIONES_X_NIVEL (
    posicion_id INT NOT NULL,
    nivel_id INT NOT NULL,
    rack_id INT NOT NULL,
    area_resguardo_id INT NOT NULL,
    codigo_barras_ub VARCHAR(50) NOT NULL,
    tipo_tabla VARCHAR(10) NOT NULL,
    PRIMARY KEY (tipo_tabla, area_resguardo_id, rack_id, nivel_id, posicion_id)
);

CREATE TABLE IF NOT EXISTS epackage_historial (
    id INT AUTO_INCREMENT PRIMARY KEY,
    package_id INT NOT NULL,
    almacen INT NOT NULL,
    status_origen INT NOT NULL,
    status_destino INT NOT NULL,
    motivo INT NULL,
    cam_clave INT NULL,
    useq INT NOT NULL,
    fecha DATETIME NOT NULL
);

DELIMITER //

-- Lecturas

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_CONSULTA_EPACKAGE(IN p_region INT, IN p_fecha VARCHAR(20),
        IN p_status VARCHAR(10), IN p_filtro VARCHAR(30))
BEGIN
    SELECT e.id AS id, e.folio AS folio, e.paquete_desc AS description, e.pclave AS providerId,
           e.tclave AS storeId, e.almacen AS regionId, e.clave_articulo AS articleId,
           DATE_FORMAT(e.fecha_recibo, '%Y-%m-%d %H:%i:%s') AS receiptDate, e.codigo_barras AS barcode,
           e.unidad_empaque AS unity, e.status AS status, e.status_actual AS statusActual
      FROM epackage_package e
     WHERE e.almacen = p_region
       AND (p_filtro NOT IN ('ALMACEN_STATUS', 'ALMACEN_FECHA_STATUS') OR e.status = p_status)
       AND (p_filtro NOT IN ('ALMACEN_FECHA', 'ALMACEN_FECHA_STATUS') OR DATE(e.fecha_recibo) = DATE(p_fecha))
     ORDER BY e.id;
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_CONSULTA_BARCODE_POSICIONES(IN p_barcode VARCHAR(50), IN p_tipo VARCHAR(10))
BEGIN
    SELECT posicion_id AS positionId, nivel_id AS levelId, rack_id AS rackId, area_resguardo_id AS areaId
      FROM EPACKAGE_POSICIONES_X_NIVEL
     WHERE codigo_barras_ub = p_barcode AND tipo_tabla = p_tipo;
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_CONSULTA_ALLPROVEEDORES()
BEGIN
    SELECT pclave AS providerId, nombre AS name FROM epackage_proveedor ORDER BY pclave;
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_CONSULTA_EPCK_POSICIONES(IN p_region INT, IN p_tipo VARCHAR(10))
BEGIN
    SELECT TRUE AS status, id AS packageId, posicion_id AS positionId, nivel_id AS levelId,
           rack_id AS rackId, area_resguardo_id AS areaId
      FROM epackage_package
     WHERE almacen = p_region AND tipo_tabla = p_tipo
     ORDER BY id;
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_CONSULTA_TRUCK_PACKAGE(IN p_region INT)
BEGIN
    SELECT status, id AS packageId, cam_clave AS camClave, almacen
      FROM epackage_package
     WHERE almacen = p_region AND cam_clave IS NOT NULL
     ORDER BY id;
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_CONSULTA_EPCK_TRUCKS_ALL()
BEGIN
    SELECT status, id AS packageId, cam_clave AS camClave, almacen
      FROM epackage_package
     WHERE cam_clave IS NOT NULL
     ORDER BY id;
END //

-- Una fila cuya ultima columna es el arreglo JSON de las posiciones del tipo; ninguna si no hay.
CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_GET_AREAS_FULL(IN p_tipo VARCHAR(10))
BEGIN
    SELECT tipo_tabla AS tipo,
           JSON_ARRAYAGG(JSON_OBJECT('positionId', posicion_id, 'levelId', nivel_id, 'rackId', rack_id,
                   'areaId', area_resguardo_id, 'barCodeUb', codigo_barras_ub)
               ORDER BY area_resguardo_id, rack_id, nivel_id, posicion_id) AS areas
      FROM EPACKAGE_POSICIONES_X_NIVEL
     WHERE tipo_tabla = p_tipo
     GROUP BY tipo_tabla;
END //

-- Movimientos: cada uno valida, aplica y responde una fila (res, msg) con EPACKAGE_SP_REGISTRA.

-- Motivo por el que no se puede mover el paquete, o NULL. Un origen NULL no se revisa.
CREATE OR REPLACE FUNCTION EPACKAGE_FN_VALIDA(p_region INT, p_id INT, p_origen INT) RETURNS VARCHAR(100)
READS SQL DATA
BEGIN
    DECLARE v_almacen INT DEFAULT (SELECT almacen FROM epackage_package WHERE id = p_id);
    DECLARE v_status INT DEFAULT (SELECT status FROM epackage_package WHERE id = p_id);
    RETURN CASE WHEN v_almacen IS NULL THEN 'Paquete inexistente'
                WHEN v_almacen <> p_region THEN 'El paquete no pertenece al almacen'
                WHEN v_status <> p_origen THEN 'El paquete no esta en el status origen'
           END;
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_SP_REGISTRA(IN p_error VARCHAR(100), IN p_id INT, IN p_destino INT,
        IN p_motivo INT, IN p_cam INT, IN p_useq INT, IN p_fecha DATETIME)
BEGIN
    IF p_error IS NULL THEN
        INSERT INTO epackage_historial (package_id, almacen, status_origen, status_destino, motivo, cam_clave, useq, fecha)
            SELECT id, almacen, status, p_destino, p_motivo, p_cam, p_useq, p_fecha FROM epackage_package WHERE id = p_id;
        UPDATE epackage_package SET status = p_destino, cam_clave = COALESCE(NULLIF(p_cam, 0), cam_clave)
         WHERE id = p_id;
        SELECT 1 AS res, 'Movimiento aplicado' AS msg;
    ELSE
        SELECT 0 AS res, p_error AS msg;
    END IF;
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_ACTION(IN p_region INT, IN p_id INT, IN p_origen INT, IN p_destino INT,
        IN p_motivo INT, IN p_useq INT, IN p_fecha DATETIME)
BEGIN
    CALL EPACKAGE_SP_REGISTRA(EPACKAGE_FN_VALIDA(p_region, p_id, p_origen), p_id, p_destino, p_motivo, NULL, p_useq, p_fecha);
END //

-- El paquete pasa a SHIPMENT_TO_TRANSIT_REJECT (8) desde cualquier status.
CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_ACTION_REJECT(IN p_region INT, IN p_id INT, IN p_cam INT, IN p_motivo INT,
        IN p_useq INT, IN p_fecha DATETIME)
BEGIN
    CALL EPACKAGE_SP_REGISTRA(EPACKAGE_FN_VALIDA(p_region, p_id, NULL), p_id, 8, p_motivo, p_cam, p_useq, p_fecha);
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_TRUCK_IN(IN p_region INT, IN p_id INT, IN p_origen INT, IN p_destino INT,
        IN p_cam INT, IN p_useq INT)
BEGIN
    CALL EPACKAGE_SP_REGISTRA(EPACKAGE_FN_VALIDA(p_region, p_id, p_origen), p_id, p_destino, NULL, p_cam, p_useq, NOW());
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_ACTION_LEAVE(IN p_region INT, IN p_id INT, IN p_origen INT, IN p_destino INT,
        IN p_cam INT, IN p_motivo INT, IN p_useq INT, IN p_fecha DATETIME)
BEGIN
    CALL EPACKAGE_SP_REGISTRA(EPACKAGE_FN_VALIDA(p_region, p_id, p_origen), p_id, p_destino, p_motivo, p_cam, p_useq, p_fecha);
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_ACTION_SINCRONIZATE(IN p_region INT, IN p_id INT, IN p_origen INT,
        IN p_destino INT, IN p_cam INT, IN p_motivo INT, IN p_useq INT, IN p_fecha DATETIME)
BEGIN
    CALL EPACKAGE_MS_SP_ACTION_LEAVE(p_region, p_id, p_origen, p_destino, p_cam, p_motivo, p_useq, p_fecha);
END //

-- Entrada (p_entra) a una posicion existente del tipo, o salida de la posicion donde esta el paquete.
CREATE OR REPLACE PROCEDURE EPACKAGE_SP_CAGE(IN p_entra BOOLEAN, IN p_tipo VARCHAR(10), IN p_region INT, IN p_id INT,
        IN p_useq INT, IN p_origen INT, IN p_destino INT, IN p_area INT, IN p_rack INT, IN p_nivel INT, IN p_posicion INT)
BEGIN
    DECLARE v_error VARCHAR(100) DEFAULT EPACKAGE_FN_VALIDA(p_region, p_id, p_origen);
    IF v_error IS NULL AND p_entra AND NOT EXISTS (SELECT 1 FROM EPACKAGE_POSICIONES_X_NIVEL
            WHERE tipo_tabla = p_tipo AND area_resguardo_id = p_area AND rack_id = p_rack
              AND nivel_id = p_nivel AND posicion_id = p_posicion) THEN
        SET v_error = 'Posicion inexistente';
    ELSEIF v_error IS NULL AND NOT p_entra AND NOT EXISTS (SELECT 1 FROM epackage_package
            WHERE id = p_id AND tipo_tabla = p_tipo AND area_resguardo_id = p_area AND rack_id = p_rack
              AND nivel_id = p_nivel AND posicion_id = p_posicion) THEN
        SET v_error = 'El paquete no esta en esa posicion';
    END IF;
    IF v_error IS NULL THEN
        UPDATE epackage_package
           SET tipo_tabla = IF(p_entra, p_tipo, NULL), area_resguardo_id = IF(p_entra, p_area, NULL),
               rack_id = IF(p_entra, p_rack, NULL), nivel_id = IF(p_entra, p_nivel, NULL),
               posicion_id = IF(p_entra, p_posicion, NULL)
         WHERE id = p_id;
    END IF;
    CALL EPACKAGE_SP_REGISTRA(v_error, p_id, p_destino, NULL, NULL, p_useq, NOW());
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_ACTION_CAGEIN(IN p_region INT, IN p_id INT, IN p_useq INT, IN p_origen INT,
        IN p_destino INT, IN p_area INT, IN p_rack INT, IN p_nivel INT, IN p_posicion INT)
BEGIN
    CALL EPACKAGE_SP_CAGE(TRUE, 'NIVEL', p_region, p_id, p_useq, p_origen, p_destino, p_area, p_rack, p_nivel, p_posicion);
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_ACTION_CAGEIN_REJECT(IN p_region INT, IN p_id INT, IN p_useq INT,
        IN p_origen INT, IN p_destino INT, IN p_area INT, IN p_rack INT, IN p_nivel INT, IN p_posicion INT)
BEGIN
    CALL EPACKAGE_SP_CAGE(TRUE, 'REJECT', p_region, p_id, p_useq, p_origen, p_destino, p_area, p_rack, p_nivel, p_posicion);
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_ACTION_CAGEOUT(IN p_region INT, IN p_id INT, IN p_useq INT, IN p_origen INT,
        IN p_destino INT, IN p_area INT, IN p_rack INT, IN p_nivel INT, IN p_posicion INT)
BEGIN
    CALL EPACKAGE_SP_CAGE(FALSE, 'NIVEL', p_region, p_id, p_useq, p_origen, p_destino, p_area, p_rack, p_nivel, p_posicion);
END //

CREATE OR REPLACE PROCEDURE EPACKAGE_MS_SP_ACTION_CAGEOUT_REJECT(IN p_region INT, IN p_id INT, IN p_useq INT,
        IN p_origen INT, IN p_destino INT, IN p_area INT, IN p_rack INT, IN p_nivel INT, IN p_posicion INT)
BEGIN
    CALL EPACKAGE_SP_CAGE(FALSE, 'REJECT', p_region, p_id, p_useq, p_origen, p_destino, p_area, p_rack, p_nivel, p_posicion);
END //

DELIMITER ;
