/*
 * Holds the SQL text the repository runs and declares the two methods that execute it. The CALL
 * strings invoke stored procedures in the DBA schema, and the SELECT strings are fixed queries.
 * obtenerResultadoStore runs a procedure on a caller-supplied connection and returns its rows as
 * JSON text. invokeStoreJson runs one and returns a single cell's value. Fields declared in an
 * interface are implicitly public, static and final, so implementors and callers share these
 * strings directly.
 */
package t3b.ms.epackage.models.repository;

import java.sql.Connection;
import java.util.ArrayList;

public interface IStore {
	
	/**
	 * Each '?' is a JDBC placeholder, filled in order from the input list passed with the call, so
	 * this procedure expects four values in that order.
	 */
	public final String EPACKAGE_MS_SP_CONSULTA_EPACKAGE = "CALL DBA.EPACKAGE_MS_SP_CONSULTA_EPACKAGE(?,?,?,?)";
	/**
	 * This procedure has no placeholders.
	 */
	public final String EPACKAGE_MS_SP_CONSULTA_EPCK_TRUCKS_ALL = "CALL DBA.EPACKAGE_MS_SP_CONSULTA_EPCK_TRUCKS_ALL()";
	public final String EPACKAGE_MS_SP_CONSULTA_BARCODE_POSICIONES = "CALL DBA.EPACKAGE_MS_SP_CONSULTA_BARCODE_POSICIONES(?,?)";
	public final String EPACKAGE_MS_SP_ACTION = "CALL DBA.EPACKAGE_MS_SP_ACTION(?,?,?,?,?,?,?)";
	public final String EPACKAGE_MS_SP_ACTION_REJECT = "CALL DBA.EPACKAGE_MS_SP_ACTION_REJECT(?,?,?,?,?,?)";
	public final String EPACKAGE_MS_SP_ACTION_SINCRONIZATE = "CALL DBA.EPACKAGE_MS_SP_ACTION_SINCRONIZATE(?,?,?,?,?,?,?,?)";
	public final String EPACKAGE_MS_SP_CONSULTA_ALLPROVEEDORES = "CALL DBA.EPACKAGE_MS_SP_CONSULTA_ALLPROVEEDORES()";
	public final String EPACKAGE_MS_SP_CONSULTA_EPCK_POSICIONES = "CALL DBA.EPACKAGE_MS_SP_CONSULTA_EPCK_POSICIONES(?,?)";
	public final String EPACKAGE_MS_SP_CONSULTA_TRUCK_PACKAGE = "CALL DBA.EPACKAGE_MS_SP_CONSULTA_TRUCK_PACKAGE(?)";
	public final String EPACKAGE_MS_SP_GET_AREAS_FULL = "CALL DBA.EPACKAGE_MS_SP_GET_AREAS_FULL(?)";
	public final String EPACKAGE_MS_SP_ACTION_CAGEIN = "CALL DBA.EPACKAGE_MS_SP_ACTION_CAGEIN(?,?,?,?,?,?,?,?,?)";
	public final String EPACKAGE_MS_SP_ACTION_CAGEIN_REJECT = "CALL DBA.EPACKAGE_MS_SP_ACTION_CAGEIN_REJECT(?,?,?,?,?,?,?,?,?)";
	public final String EPACKAGE_MS_SP_ACTION_CAGEOUT_REJECT = "CALL DBA.EPACKAGE_MS_SP_ACTION_CAGEOUT_REJECT(?,?,?,?,?,?,?,?,?)";
	public final String EPACKAGE_MS_SP_ACTION_CAGEOUT = "CALL DBA.EPACKAGE_MS_SP_ACTION_CAGEOUT(?,?,?,?,?,?,?,?,?)";
	public final String EPACKAGE_MS_SP_TRUCK_IN = "CALL DBA.EPACKAGE_MS_SP_TRUCK_IN(?,?,?,?,?,?)";
	public final String EPACKAGE_MS_SP_ACTION_LEAVE = "CALL DBA.EPACKAGE_MS_SP_ACTION_LEAVE(?,?,?,?,?,?,?,?)";
	
	/********************************************************************************/
	public final String  QRY_FIND_BY_REGION_AND_STATUS = "SELECT e.id as id \r\n" + 
			"        , e.folio as folio\r\n" + 
			"        , e.paquete_desc as description\r\n" + 
			"        , e.pclave as providerId\r\n" + 
			"        , e.tclave as storeId\r\n" + 
			"        , e.almacen as regionId\r\n" + 
			"        , e.clave_articulo as articleId\r\n" + 
			"        , e.fecha_recibo as receiptDate\r\n" + 
			"        , e.codigo_barras as barcode\r\n" + 
			"        , e.unidad_empaque as unity\r\n" + 
			"        , e.status as status\r\n" + 
			"        , e.status_actual as statusActual\r\n" + 
			"    FROM dba.epackage_package e \r\n" + 
			"WHERE e.almacen = 1002 \r\n" + 
			"AND e.status = 15";
	/**
	 * This query has no placeholders: its filter is a literal in the text, so every run returns
	 * the same rows. The AS aliases give the columns camelCase labels.
	 */
	public final String  QRY_FIND_BY_BARCODE_UB = "SELECT e.posicion_id as positionId\r\n" +
			"       ,e.nivel_id as levelId\r\n" +
			"       ,e.rack_id as rackId\r\n" +
			"       ,e.area_resguardo_id as areaId \r\n" +
			"    FROM dba.EPACKAGE_POSICIONES_X_NIVEL e  \r\n" +
			"WHERE e.codigo_Barras_Ub = 'UB100262410006'";
	/**
	 * Region, receipt date and status are all literals in the text, so this query takes no bound
	 * values. The aliases match those of QRY_FIND_BY_REGION_AND_STATUS.
	 */
	public final String  QRY_FIND_BY_REGION_AND_DATE = "SELECT e.id as id \r\n" + 
			"        , e.folio as folio\r\n" + 
			"        , e.paquete_desc as description\r\n" + 
			"        , e.pclave as providerId\r\n" + 
			"        , e.tclave as storeId\r\n" + 
			"        , e.almacen as regionId\r\n" + 
			"        , e.clave_articulo as articleId\r\n" + 
			"        , e.fecha_recibo as receiptDate\r\n" + 
			"        , e.codigo_barras as barcode\r\n" + 
			"        , e.unidad_empaque as unity\r\n" + 
			"        , e.status as status\r\n" + 
			"        , e.status_actual as statusActual\r\n" + 
			"    FROM dba.epackage_package e \r\n" + 
			"WHERE e.almacen = 1002 \r\n" + 
			"AND date(e.fecha_Recibo) = '2021/03/17' \r\n" + 
			"AND  e.status = 3";
	/********************************************************************************/
	public String obtenerResultadoStore(Connection conn,boolean connClose,String store, ArrayList<Object> in, ArrayList<Integer> out, String labelArray, boolean withHeadResponse);
	/**
	 * In the implementation this method never closes the connection and takes no label or header
	 * flag.
	 */
	public String invokeStoreJson(Connection conn,String store,ArrayList<Object> in);
 
}
