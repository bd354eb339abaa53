/*
 * Reemplazo de la libreria externa dnn.nominae.modulobdconexion, que ningun repositorio sirve:
 * solo los miembros que llama ms-epackage, con JDBC real.
 */
package dnn.nominae.modulobdconexion.db.utils;

import java.sql.Connection;
import java.sql.DriverManager;

public class Conexion {

    private Connection conexion;

    /** Carga el driver y abre la conexion a surl + host:port/name. */
    public void creaConexion(String host, String user, String pass, String port, String name, String driv,
                             String surl) throws Exception {
        Class.forName(driv);
        conexion = DriverManager.getConnection(surl + host + ":" + port + "/" + name, user, pass);
    }

    public Connection getConexion() {
        return conexion;
    }
}
