/*
 * Loads the database connection settings from application.properties on the classpath into static
 * fields, which callers read only after calling cargaConfig; the test's conexion helper reloads
 * them before opening every connection.
 */
package t3b.ms.epackage.utlis;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Datos de conexion a la base de datos, leidos de application.properties.
 */
public class Config {

    public static String host;
    public static String user;
    public static String pass;
    public static String port;
    public static String name;
    public static String driv;
    public static String surl;

    /**
     * If the resource is not on the classpath, getResourceAsStream returns null and prop.load
     * throws a NullPointerException, so nothing is assigned.
     */
    public static void cargaConfig() throws IOException {
        Properties prop = new Properties();
        try (InputStream in = Config.class.getResourceAsStream("/application.properties")) {
            prop.load(in);
        }
        // A key absent from the file leaves its field null.
        host = prop.getProperty("bd.host");
        user = prop.getProperty("bd.user");
        pass = prop.getProperty("bd.pass");
        port = prop.getProperty("bd.port");
        name = prop.getProperty("bd.name");
        driv = prop.getProperty("bd.driver");
        // surl is only a prefix: Conexion appends host, ":" port, "/" name to it to build the JDBC
        // URL.
        surl = prop.getProperty("bd.url");
    }

}
