/*
 * Answers read-only lookups for packages, positions, trucks, providers and areas by calling stored
 * procedures and handing back their JSON text. Each method runs the same sequence:
 * Config.cargaConfig, a fresh Conexion built from the static Config fields, one procedure call
 * through the injected IStore repository, a check of the raw text by the inherited
 * gestionarSimpleResultado, and a close of the connection in finally. Most methods return a
 * GeneralResponseDto from that check as is, and otherwise return the raw text wrapped in square
 * brackets. Any exception is logged or printed and becomes a null return, so callers must expect
 * null.
 */
package t3b.ms.epackage.services;

import dnn.nominae.modulobdconexion.db.utils.Conexion;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import t3b.ms.epackage.models.dto.GeneralResponseDto;
import t3b.ms.epackage.models.repository.IStore;
import t3b.ms.epackage.utlis.Config;
import t3b.ms.epackage.utlis.StatusPackage;
import t3b.ms.epackage.utlis.TipoFiltro;
import t3b.ms.epackage.utlis.TipoTabla;

/**
 * Spring bean; its methods share no fields beyond the static Config values and the repository, and
 * each call opens and closes its own connection.
 */
@Service
public class PackageGettersService extends StoreManagerService implements IEpackageGettersService{

	private static  final Logger log = LoggerFactory.getLogger(PackageGettersService.class);
	/**
	 * Runs every stored procedure here, always on the connection the calling method has just
	 * opened.
	 */
	@Autowired
	private IStore repository;

	/**
	 * Lists a region's packages through the general package query with the ALMACEN filter.
	 */
	@Override
	public Object findPackagesByRegion(int regionId) {
		Connection conn = null;
		try {
			// Config.cargaConfig runs before the Config fields are read on every call, so the
			// connection uses whatever values it loads.
			Config.cargaConfig();
			Conexion conex = new Conexion();
			log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
			// The connection is opened per call and is never shared with another method.
			conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
			conn = conex.getConexion();
			// Parameter order follows the procedure's four slots: region, date, status and filter
			// name; date and status go as empty strings here.
			String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_CONSULTA_EPACKAGE(?,?,?,?)", new ArrayList<>(Arrays.asList(regionId, "", "", TipoFiltro.ALMACEN.name())), null, null, false);
			// gestionarSimpleResultado returns a GeneralResponseDto when the text signals an
			// error; any other result means the text is used as is.
			Object data = super.gestionarSimpleResultado(jsonBd);
			if(data instanceof GeneralResponseDto)
				return data;//En caso de error
			// Plain concatenation, for example {"id":1},{"id":2} becomes [{"id":1},{"id":2}].
			return "[" + jsonBd + "]";
		} catch (Exception ex) {
			log.error("Ocurrio error en Servicio findPackagesByRegion() " + ex);
			// Null here means an exception was thrown, which is distinct from the error DTO
			// returned above.
			return null;
		} finally {
			// A failure while closing is only logged, so it never replaces the value already
			// returned by the try block.
			try {
				// conn stays null when loading the settings or connecting threw before getConexion
				// assigned it.
				if (null != conn) {
					log.info("Desconectando de la base de datos. (/sync/packages)");
					conn.close();
				}
			} catch (Exception ex) {
				log.error("Error Finaly Cath findPackagesByRegion " + ex);
			}
		}
	}

	/**
	 * Same package query as findPackagesByRegion, filtered by region and status with
	 * ALMACEN_STATUS.
	 */
	@Override
	public Object findByRegionAndStatus(int regionId, int statusId) {
		Connection conn = null;
		try {
			Config.cargaConfig();
			Conexion conex = new Conexion();
			log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
			conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
			conn = conex.getConexion();
			// statusId fills the third slot as a number while the date slot stays an empty string.
			String jsonBd = repository.obtenerResultadoStore(conn, false, "CALL DBA.EPACKAGE_MS_SP_CONSULTA_EPACKAGE(?,?,?,?)", new ArrayList<>(Arrays.asList(regionId, "", statusId, TipoFiltro.ALMACEN_STATUS.name())), null, null, false);
			Object data = super.gestionarSimpleResultado(jsonBd);
			if(data instanceof GeneralResponseDto)
				return new ArrayList<>();//En caso de error
			return "[" + jsonBd + "]";
		} catch (Exception ex) {
			log.error("Ocurrio error en Servicio findByRegionAndStatus() " + ex);
			return null;
		} finally {
			try {
				if (null != conn) {
					log.info("Desconectando de la base de datos. (/epackage/packages_status)");
					conn.close();
				}
			} catch (Exception ex) {
				log.error("Error Finaly Cath findByRegionAndStatus " + ex);
			}
		}
	}
	
	/**
	 * Looks up positions for one barcode, with the table type passed as its enum constant name.
	 */
	@Override
	public Object findBarCodeUb(String barCodeUb, TipoTabla tipo) {
		Connection conn = null;
		try {
			Config.cargaConfig();
			Conexion conex = new Conexion();
			log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
			conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
			conn = conex.getConexion();
			String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_CONSULTA_BARCODE_POSICIONES(?,?)", new ArrayList<>(Arrays.asList(barCodeUb, tipo.name())), null, null, false);
			// The checked result is returned directly, with no bracket wrapping, on success as
			// well as on error.
			return super.gestionarSimpleResultado(jsonBd);
		} catch (Exception ex) {
			log.error("Ocurrio error en Servicio findBarCodeUb() " + ex);
			return null;
		} finally {
			try {
				if (null != conn) {
					log.info("Desconectando de la base de datos. (/epackage/find_BarCode_Ub)");
					conn.close();
				}
			} catch (Exception ex) {
				log.error("Error Finaly Cath findBarCodeUb " + ex);
			}
		}
	}
	
	/**
	 * Date query whose status slot depends on the filter; only the two cases below reach the
	 * database.
	 */
	@Override
	public Object findByRegionAndDate(int regionId, String date, TipoFiltro tipo) {
		Connection conn = null;
		try {
			Config.cargaConfig();
			Conexion conex = new Conexion();
			log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
			conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
			conn = conex.getConexion();
			Object data = null;
			String jsonBd = "";
			// Only these two filters query the database. For any other filter, data stays null, no
			// procedure is called and the answer is an empty array.
			switch (tipo) {
			case ALMACEN_FECHA_STATUS:
				// The status slot is fixed at RECEIPT_PENDING (3) for ALMACEN_FECHA_STATUS.
				jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_CONSULTA_EPACKAGE(?,?,?,?)", new ArrayList<>(Arrays.asList(regionId, date, StatusPackage.RECEIPT_PENDING.getValue(), tipo.name())), null, null, false);
				data = super.gestionarSimpleResultado(jsonBd);
				break;
			case ALMACEN_FECHA:
				// The status slot is fixed at DEFAULT (0) for ALMACEN_FECHA.
				jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_CONSULTA_EPACKAGE(?,?,?,?)", new ArrayList<>(Arrays.asList(regionId, date, StatusPackage.DEFAULT.getValue(), tipo.name())), null, null, false);
				data = super.gestionarSimpleResultado(jsonBd);
				break;
			default:
				break;
			}
			// When no case ran, data is null and fails this check, so the method falls through to
			// the bracket wrapping.
			if(data instanceof GeneralResponseDto)
				return data;//En caso de error
			return "[" + jsonBd + "]";
		} catch (Exception ex) {
			log.error("Ocurrio error en Servicio findByRegionAndDate() " + ex);
			return null;
		} finally {
			try {
				if (null != conn) {
					log.info("Desconectando de la base de datos. (/epackage/packageToDate ó /epackage/providers )");
					conn.close();
				}
			} catch (Exception ex) {
				log.error("Error Finaly Cath findByRegionAndDate " + ex);
			}
		}
	}
	
	/**
	 * The providers procedure takes no parameters, so the parameter list is null.
	 */
	@Override
	public Object findAllProviders() {
		Connection conn = null;
		try {
			Config.cargaConfig();
			Conexion conex = new Conexion();
			log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
			conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
			conn = conex.getConexion();
			String jsonBd = repository.obtenerResultadoStore(conn, false, "CALL DBA.EPACKAGE_MS_SP_CONSULTA_ALLPROVEEDORES()", null, null, null, false);
			Object data = super.gestionarSimpleResultado(jsonBd);
			if(data instanceof GeneralResponseDto)
				return data;//En caso de error
			return "[" + jsonBd + "]";
		} catch (Exception ex) {
			log.error("Ocurrio error en Servicio findAllProviders() " + ex);
			return null;
		} finally {
			try {
				if (null != conn) {
					log.info("Desconectando de la base de datos. (/epackage/providersCat)");
					conn.close();
				}
			} catch (Exception ex) {
				log.error("Error Finaly Cath findAllProviders " + ex);
			}
		}
	}
	
	/**
	 * The table type decides which position set the procedure returns; its constant name is passed
	 * next to the region.
	 */
	@Override
	public Object findPackagePositions(int regionId, TipoTabla tipo) {
		Connection conn = null;
		try {
			Config.cargaConfig();
			Conexion conex = new Conexion();
			log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
			conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
			conn = conex.getConexion();
			String jsonBd = repository.obtenerResultadoStore(conn, false, "CALL DBA.EPACKAGE_MS_SP_CONSULTA_EPCK_POSICIONES(?,?)", new ArrayList<>(Arrays.asList(regionId, tipo.name())), null, null, false);
			Object data = super.gestionarSimpleResultado(jsonBd);
			if(data instanceof GeneralResponseDto)
				return data;//En caso de error
			return "[" + jsonBd + "]";
		} catch (Exception ex) {
			log.error("Ocurrio error en Servicio findPackagePositions() " + ex);
			return null;
		} finally {
			try {
				if (null != conn) {
					log.info("Desconectando de la base de datos. (/epackage/position_package ó /epackage/position_package_reject)");
					conn.close();
				}
			} catch (Exception ex) {
				log.error("Error Finaly Cath findPackagePositions " + ex);
			}
		}
	}
	
	/**
	 * Packages tied to trucks for one region; the region is the procedure's only parameter.
	 */
	@Override
	public Object findPackageTruck(int regionId) {
		Connection conn = null;
		try {
			Config.cargaConfig();
			Conexion conex = new Conexion();
			log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
			conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
			conn = conex.getConexion();
			String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_CONSULTA_TRUCK_PACKAGE(?)", new ArrayList<>(Arrays.asList(regionId)),null, null, false);
			Object data = super.gestionarSimpleResultado(jsonBd);
			if(data instanceof GeneralResponseDto)
				return data;//En caso de error
			return "[" + jsonBd + "]";
		} catch (Exception ex) {
			log.error("Ocurrio error en Servicio findPackageTruck() " + ex);
			return null;
		} finally {
			try {
				if (null != conn) {
					log.info("Desconectando de la base de datos. (/epackage/truck_package)");
					conn.close();
				}
			} catch (Exception ex) {
				log.error("Error Finaly Cath findPackageTruck " + ex);
			}
		}
	}
	
	/**
	 * Trucks for all regions; the procedure takes no parameters.
	 */
	@Override
	public Object findPackagesTrucks() {
		Connection conn = null;
			try {
		    Config.cargaConfig();
			Conexion conex = new Conexion();
			log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
			conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
			conn = conex.getConexion();
			String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_CONSULTA_EPCK_TRUCKS_ALL()", null,null, null, false);
			Object data = super.gestionarSimpleResultado(jsonBd);
			if(data instanceof GeneralResponseDto)
				return data;//En caso de error
			return "[" + jsonBd + "]";
		} catch (Exception ex) {
			// This method prints the stack trace instead of writing to the class logger.
			ex.printStackTrace();
			return null;
		} finally {
			try {
				if (null != conn) {
					log.info("Desconectando de la base de datos. (/sync/packages_trucks)");
					conn.close();
				}
			} catch (Exception ex) {
				log.error("Error Finaly Cath findPackagesTrucks " + ex);
			}
		}
	}

	/**
	 * Area catalogue for a table type, read through invokeStoreJson rather than
	 * obtenerResultadoStore.
	 */
	@Override
	public Object findAreas(TipoTabla tipo) {
		Connection conn = null;
		// jsonBd starts empty so the catch block has something to log if the call itself threw.
		String jsonBd = "";
		try {
			Config.cargaConfig();
			Conexion conex = new Conexion();
			log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
			conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
			conn = conex.getConexion();
			jsonBd = repository.invokeStoreJson(conn, "CALL DBA.EPACKAGE_MS_SP_GET_AREAS_FULL(?)", new ArrayList<>(Arrays.asList(tipo.name())));
			Object data = super.gestionarSimpleResultado(jsonBd);
			if(data instanceof GeneralResponseDto)
				return data;//En caso de error
			// The text is not wrapped in brackets here; only a comma before the closing bracket is
			// removed, for example [{"id":1},{"id":2},] becomes [{"id":1},{"id":2}].
			return (jsonBd.replace("},]", "}]"));
		} catch (Exception ex) {
			// Only the procedure text is logged, not the exception itself.
			log.error(jsonBd);
			return null;
		} finally {
			try {
				if (null != conn) {
					log.info("Desconectando de la base de datos. (/sync/areas)");
					conn.close();
				}
			} catch (Exception ex) {
				log.error("Error Finaly Cath findAreas " + ex);
			}
		}
	}
}
