/*
 * Reemplazo de la libreria externa dnn.nominae.modulobdconexion, que ningun repositorio sirve:
 * solo los miembros que llama ms-epackage, con JDBC real.
 */
package dnn.nominae.modulobdconexion.db;

import dnn.nominae.modulobdconexion.dto.CampoDTO;
import dnn.nominae.modulobdconexion.dto.ColumnaDTO;
import dnn.nominae.modulobdconexion.dto.QryRespDTO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Consulta {

    /**
     * Ejecuta la llamada con los valores de entrada en orden (una lista nula no liga ninguno) y
     * devuelve las columnas y filas del resultado con res 1. Un error SQL se lanza.
     */
    public QryRespDTO ejecutaSelectSP(Connection conn, String store, ArrayList<Object> in) throws SQLException {
        QryRespDTO resp = new QryRespDTO();
        try (CallableStatement cs = conn.prepareCall(store)) {
            if (in != null) {
                for (int i = 0; i < in.size(); i++) {
                    cs.setObject(i + 1, in.get(i));
                }
            }
            if (cs.execute()) {
                try (ResultSet rs = cs.getResultSet()) {
                    ResultSetMetaData md = rs.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        resp.getColumnas().add(new ColumnaDTO(md.getColumnLabel(i), md.getColumnType(i)));
                    }
                    while (rs.next()) {
                        HashMap<String, CampoDTO> fila = new HashMap<>();
                        for (ColumnaDTO col : resp.getColumnas()) {
                            fila.put(col.getEtiqueta(), new CampoDTO(rs.getObject(col.getEtiqueta())));
                        }
                        resp.getDatosTabla().add(fila);
                    }
                }
            }
        }
        resp.setRes(1);
        return resp;
    }
}
