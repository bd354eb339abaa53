/*
 * Spring repository that runs a stored procedure through Consulta on a connection the caller
 * supplies, then turns the returned QryRespDTO into text. obtenerResultadoStore writes every row
 * as a JSON object and can wrap the rows in a response envelope. invokeStoreJson returns only one
 * cell. Execution errors make the public methods return null, while formatting errors make the
 * private formatters return an empty string. The only shared state is the static logger and the
 * Gson instance, which is thread-safe.
 */
package t3b.ms.epackage.models.repository;

import dnn.nominae.modulobdconexion.db.Consulta;
import dnn.nominae.modulobdconexion.dto.CampoDTO;
import dnn.nominae.modulobdconexion.dto.ColumnaDTO;
import dnn.nominae.modulobdconexion.dto.QryRespDTO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class StoreImp implements IStore {

	private static final Logger log = LoggerFactory.getLogger(StoreImp.class);

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	
	/**
	 * A null connection yields null. When connClose is true this method closes the connection
	 * after formatting; when it is false the caller keeps ownership.
	 */
	@Override
	public String obtenerResultadoStore(Connection conn,boolean connClose,String store, ArrayList<Object> in,ArrayList<Integer> out, String labelArray, boolean withHeadResponse) {
		QryRespDTO resp;
		String datos = null;

		try {
			if (conn != null) {

				log.info("Conexión a la base de datos exitosa.!!!");

				Consulta peticion = new Consulta();
				resp = peticion.ejecutaSelectSP(conn, store, in);
				
				// Formatting failures are caught inside obtieneInfo and give "". Null from this
				// method therefore means only a missing connection or an exception while executing
				// or closing.
				datos = obtieneInfo(resp,labelArray,withHeadResponse);
			}
			if(connClose) {
				conn.close();
			}
			return datos;

		} catch (Exception ex) {
			log.info("Error en el repositorio generico".concat(ex.getMessage()));
			return null;
		}

	}
	
	/**
	 * Builds one JSON object per row, with keys in column order. It returns "" when the result
	 * code is not 1, when the columns are null, or when any exception occurs.
	 */
	private String obtieneInfo(QryRespDTO resp,String label,boolean withHeadResponse) {

		String filaaux;
		String headArray = label!=null ? ("\""+label+"\": ") : "";
		String salida = "";
		try {

			/*
			 * Obtener un json con los datos de respuesta
			 */
			if (resp.getRes() == 1) {
				
				ArrayList<ColumnaDTO> cols = resp.getColumnas();
				
				salida = "";
				filaaux = "";
				
				if (cols != null ) {
					
					for(HashMap<String, CampoDTO>fila: resp.getDatosTabla()) {

						filaaux = "";
						for(ColumnaDTO col:cols){

								// A SQL NULL is written as a JSON null.
								if (fila.get(col.getEtiqueta()).getValor() == null) {
									filaaux += ",\"" + col.getEtiqueta() + "\":null";
									continue;
								}
								// The java.sql.Types code decides whether the value is written
								// bare, as a number, or quoted, as a string.
								switch(col.getIdTipo()) {
								// Text that is not an int, such as "3.5", throws here, and the
								// catch then empties the whole result.
								case Types.INTEGER:
									filaaux += ",\"" + col.getEtiqueta() + "\":"+ Integer.parseInt(fila.get(col.getEtiqueta()).getValor().toString())	+ "";
									break;
								// Both NUMERIC and DECIMAL pass through Double, so "12" is written
								// as 12.0.
								case Types.NUMERIC:
									filaaux += ",\"" + col.getEtiqueta() + "\":"+ Double.parseDouble(fila.get(col.getEtiqueta()).getValor().toString()) + "";
									break;
								case Types.DECIMAL:
									filaaux += ",\"" + col.getEtiqueta() + "\":"+ Double.parseDouble(fila.get(col.getEtiqueta()).getValor().toString()) + "";
									break;
								case Types.FLOAT:
									filaaux += ",\"" + col.getEtiqueta() + "\":"+ Float.parseFloat(fila.get(col.getEtiqueta()).getValor().toString()) + "";
									break;
								case Types.DOUBLE:
									filaaux += ",\"" + col.getEtiqueta() + "\":"+ Double.parseDouble(fila.get(col.getEtiqueta()).getValor().toString()) + "";
									break;
								case Types.VARCHAR:
									// A value equal to the text "empty" becomes an empty string. The
									// text is written as an escaped JSON string.
									filaaux += ",\"" + col.getEtiqueta() + "\":"+ gson.toJson(fila.get(col.getEtiqueta()).getValor().toString().replaceAll("^empty$", ""));
									break;		
								// Dates, timestamps and other types take the string path, so they
								// appear as their quoted toString text.
								default: filaaux += ",\"" + col.getEtiqueta() + "\":"+ gson.toJson(fila.get(col.getEtiqueta()).getValor().toString().replaceAll("^empty$", ""));
								}
						}
						// For example, ",\"id\":1,\"name\":\"a\"" becomes
						// ",{\"id\":1,\"name\":\"a\"}". The first key's leading comma is dropped,
						// and a new comma goes before the object.
						filaaux = ","+"{" + filaaux.substring(1) + "}";
						salida += filaaux;
						
					}
					// Removes the comma before the first object. With zero rows salida is "", so
					// substring(1) throws and the catch returns "".
					salida = salida.substring(1);

					// Without the header the result is bare objects separated by commas, such as
					// {..},{..}. With the header they are placed in brackets after res and msg,
					// keyed by the label when one is given.
					salida = !withHeadResponse? (salida) 
							: "{\"res\":\"1\", \"msg\":\"DATOS OBTENIDOS\", "+headArray +"["+salida + "]}" ;
					
				} else {

					salida = "";

				}
			}
		} catch (

		Exception ex) {
			System.out.println("ex: " + ex.getMessage());
			ex.printStackTrace();
			salida = "";
		}
		return salida;
	}

	private String obtenerOutSp(QryRespDTO argRes) {
		StringBuilder sb = new StringBuilder();
		for (CampoDTO col : (argRes.getParamOut())) {
			sb.append(col.getValor().toString()).append("#prm-out#");
		}
		return sb.toString();
	}

	/**
	 * Returns a single value rather than a row set. Null signals an exception or a missing
	 * connection, and an empty string means no rows or a non-1 result code.
	 */
	@Override
	public String invokeStoreJson(Connection conn, String store, ArrayList<Object> in) {

		QryRespDTO resp;
		String datos = null;

		try {
			if (conn != null) {
				log.info("Conexión a la base de datos exitosa.!!!");
				Consulta peticion = new Consulta();
				resp = peticion.ejecutaSelectSP(conn, store, in);
				// The connection is left open here; closing it is up to the caller.
				datos = obtieneInfo(resp);
			}
			return datos;

		} catch (Exception ex) {
			log.info("Error en el repositorio generico".concat(ex.getMessage()));
			return null;
		}
	}

	private String obtieneInfo(QryRespDTO resp) {

		String salida = "";
		try {

			/*
			 * Devuelve el valor de la ultima columna de la ultima fila
			 */
			if (resp.getRes() == 1) {
				ArrayList<ColumnaDTO> cols = resp.getColumnas();
				if (cols != null) {

					for (HashMap<String, CampoDTO> fila : resp.getDatosTabla()) {

						for (ColumnaDTO col : (cols)) {

							// Each assignment overwrites the previous one. For two rows with
							// columns a and b, the result is row two's b value. A null cell throws
							// here, and the catch returns "", discarding earlier values.
							salida = fila.get(col.getEtiqueta()).getValor().toString();
						}
					}
				} else {
					salida = "";
				}
			}
		} catch (Exception ex) {
			System.out.println("ex: " + ex.getMessage());
			ex.printStackTrace();
			salida = "";
		}
		return salida;
	}
}
