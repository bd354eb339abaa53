/*
 * Exercises the service's HTTP endpoints through MockMvc against a real database, with no network
 * port. Before every test cargaDatos empties four tables and inserts two providers, two storage
 * positions and six packages. Each test then posts form parameters through llama, or a JSON array
 * through lista, and checks the JSON reply; movement tests also read the changed rows back with
 * valor. Every SQL helper opens its own connection from Config through Conexion and closes it when
 * done. The read tests check which rows each query filter keeps, and the movement tests check
 * status, truck, position and history changes, including that refused moves write nothing.
 */
package t3b.ms.epackage;

import dnn.nominae.modulobdconexion.db.utils.Conexion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import t3b.ms.epackage.utlis.Config;

/**
 * Cada trabajo por su endpoint, contra la base DBA de MariaDB (scripts/start-db.sh). Vacia las
 * tablas y carga sus propias filas antes de cada prueba.
 */
@SpringBootTest(properties = "eureka.client.enabled=false")
@AutoConfigureMockMvc
class EpackageControllerTest {

    /**
     * Shared by every test; it drives the controllers in-process and returns ResultActions for
     * assertions.
     */
    @Autowired
    private MockMvc mvc;

    /**
     * Runs before each test, so each one starts from the same rows whatever earlier movement tests
     * changed.
     */
    @BeforeEach
    void cargaDatos() throws Exception {
        // Rows are deleted rather than tables dropped, so the schema must already exist; history
        // is emptied too, which lets the COUNT assertions start from zero.
        for (String tabla : new String[]{"epackage_package", "EPACKAGE_POSICIONES_X_NIVEL", "epackage_proveedor", "epackage_historial"}) {
            sql("DELETE FROM " + tabla);
        }
        sql("INSERT INTO epackage_proveedor (pclave, nombre) VALUES (?, ?), (?, ?)", 10, "Proveedor Uno", 11, "Proveedor Dos");
        // Insert with no column list, so it depends on the table's column order; the
        // find_BarCode_Ub tests expect UB100 to map to positionId 1, levelId 2, rackId 3, areaId 4
        // and UBR1 to 5, 6, 7, 8.
        sql("INSERT INTO EPACKAGE_POSICIONES_X_NIVEL VALUES (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?)",
                1, 2, 3, 4, "UB100", "NIVEL", 5, 6, 7, 8, "UBR1", "REJECT");
        String paquete = "INSERT INTO epackage_package (id, folio, almacen, status, fecha_recibo, cam_clave, tipo_tabla,"
                + " area_resguardo_id, rack_id, nivel_id, posicion_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Package 1, status 3, received on 17 March, with no truck or position: the starting point
        // for most movement tests.
        sql(paquete, 1, "F1", 1002, 3, "2021-03-17 09:00:00", null, null, null, null, null, null);
        // Package 2, status 15, is the only status-15 row, so packages_status finds it alone.
        sql(paquete, 2, "F2", 1002, 15, "2021-03-17 11:00:00", null, null, null, null, null, null);
        // Package 3 sits in the NIVEL position area 4, rack 3, level 2, position 1 with status 14,
        // matching bar code UB100.
        sql(paquete, 3, "F3", 1002, 14, "2021-03-18 09:00:00", null, "NIVEL", 4, 3, 2, 1);
        // Package 4 sits in the REJECT position 8, 7, 6, 5 with status 9, matching bar code UBR1.
        sql(paquete, 4, "F4", 1002, 9, "2021-03-18 09:00:00", null, "REJECT", 8, 7, 6, 5);
        // Package 5 is on truck 31 with status 4 in warehouse 1002.
        sql(paquete, 5, "F5", 1002, 4, "2021-03-18 09:00:00", 31, null, null, null, null, null);
        // Package 6 is the only row in warehouse 2000, on truck 40.
        sql(paquete, 6, "F6", 2000, 4, "2021-03-18 09:00:00", 40, null, null, null, null, null);
    }

    @Test
    void apiDocs() throws Exception {
        // Checks that the generated OpenAPI document carries the title and lists paths under the
        // /almacen/rest prefix.
        mvc.perform(get("/v3/api-docs"))
                .andExpect(jsonPath("$.info.title").value("Documentación Microservicio Epackage"))
                .andExpect(jsonPath("$.paths['/almacen/rest/epackage/action'].post").exists())
                .andExpect(jsonPath("$.paths['/almacen/rest/sync/areas'].post").exists());
    }

    // Lecturas

    @Test
    void packagesStatus() throws Exception {
        // A description containing a double quote and a backslash checks that the reply escapes
        // them into valid JSON; jsonPath compares the decoded string.
        sql("UPDATE epackage_package SET paquete_desc = ? WHERE id = ?", "Caja 12\" \\ chica", 2);
        // content().json without the strict flag ignores extra fields such as description, but the
        // array length must still match.
        llama("/epackage/packages_status", "regionId", "1002", "statusId", "15")
                .andExpect(content().json("[{\"id\":2,\"folio\":\"F2\",\"regionId\":1002,\"status\":15,\"receiptDate\":\"2021-03-17 11:00:00\"}]"))
                .andExpect(jsonPath("$[0].description").value("Caja 12\" \\ chica"));
        // Warehouse 9 has no packages, so the reply is an empty array, not an error.
        llama("/epackage/packages_status", "regionId", "9", "statusId", "15").andExpect(content().json("[]"));
    }

    @Test
    void findBarCodeUb() throws Exception {
        // Strict comparison: the reply must hold exactly these four fields.
        llama("/epackage/find_BarCode_Ub", "BarCodeUb", "UB100")
                .andExpect(content().json("{\"positionId\":1,\"levelId\":2,\"rackId\":3,\"areaId\":4}", true));
        // UBR1 belongs to a REJECT position, so this endpoint answers with res 0 and a message
        // starting ADVERTENCIA instead of a position.
        llama("/epackage/find_BarCode_Ub", "BarCodeUb", "UBR1")
                .andExpect(jsonPath("$.res").value(0))
                .andExpect(jsonPath("$.msg").value(org.hamcrest.Matchers.startsWith("ADVERTENCIA")));
    }

    @Test
    void findBarCodeUbReject() throws Exception {
        llama("/epackage/find_BarCode_Ub_Reject", "BarCodeUb", "UBR1")
                .andExpect(content().json("{\"positionId\":5,\"levelId\":6,\"rackId\":7,\"areaId\":8}", true));
    }

    @Test
    void providers() throws Exception {
        // The date uses slashes; only package 1 is expected even though package 2 has the same
        // day.
        llama("/epackage/providers", "regionId", "1002", "date", "2021/03/17").andExpect(content().json("[{\"id\":1}]"));
    }

    @Test
    void packageToDate() throws Exception {
        // With a dashed date both 17 March packages are returned; lenient comparison accepts them
        // in any order.
        llama("/epackage/packageToDate", "regionId", "1002", "date", "2021-03-17").andExpect(content().json("[{\"id\":1},{\"id\":2}]"));
    }

    @Test
    void providersCat() throws Exception {
        llama("/epackage/providersCat")
                .andExpect(content().json("[{\"providerId\":10,\"name\":\"Proveedor Uno\"},{\"providerId\":11,\"name\":\"Proveedor Dos\"}]"));
    }

    @Test
    void positionPackage() throws Exception {
        // Only package 3 is expected; package 4, in a REJECT position, shows up only in the reject
        // variant.
        llama("/epackage/position_package", "regionId", "1002")
                .andExpect(content().json("[{\"packageId\":3,\"positionId\":1,\"levelId\":2,\"rackId\":3,\"areaId\":4}]"));
    }

    @Test
    void positionPackageReject() throws Exception {
        llama("/epackage/position_package_reject", "regionId", "1002")
                .andExpect(content().json("[{\"packageId\":4,\"positionId\":5,\"levelId\":6,\"rackId\":7,\"areaId\":8}]"));
    }

    @Test
    void truckPackage() throws Exception {
        // Strict: only package 5 matches, since package 6 is in warehouse 2000, and no extra
        // fields are allowed.
        llama("/epackage/truck_package", "regionId", "1002")
                .andExpect(content().json("[{\"status\":4,\"packageId\":5,\"camClave\":31,\"almacen\":1002}]", true));
    }

    @Test
    void syncPackages() throws Exception {
        // Region 2000 narrows the sync to package 6.
        llama("/sync/packages", "regionId", "2000").andExpect(content().json("[{\"id\":6,\"regionId\":2000}]"));
    }

    @Test
    void syncPackagesTrucks() throws Exception {
        // With no region, both trucked packages are returned, from both warehouses.
        llama("/sync/packages_trucks").andExpect(content().json("[{\"packageId\":5,\"camClave\":31},{\"packageId\":6,\"camClave\":40}]"));
    }

    @Test
    void syncAreas() throws Exception {
        // The tipo filter keeps only the REJECT position and adds its bar code to the reply.
        llama("/sync/areas", "tipo", "REJECT")
                .andExpect(content().json("[{\"positionId\":5,\"levelId\":6,\"rackId\":7,\"areaId\":8,\"barCodeUb\":\"UBR1\"}]"));
    }

    @Test
    void peticionesSimultaneasRecibenSuPropiaRespuesta() throws Exception {
        // Eight threads run 80 tasks that alternate between two expected answers, so a reply
        // crossed between concurrent requests fails an assertion.
        ExecutorService hilos = Executors.newFixedThreadPool(8);
        List<Future<?>> llamadas = new ArrayList<>();
        for (int i = 0; i < 80; i++) {
            // Even tasks query status 15 and expect package 2; odd tasks query status 3 and expect
            // package 1.
            boolean par = i % 2 == 0;
            llamadas.add(hilos.submit(() -> {
                llama("/epackage/packages_status", "regionId", "1002", "statusId", par ? "15" : "3")
                        .andExpect(jsonPath("$[0].id").value(par ? 2 : 1));
                // Package 5 is in status 4: even tasks send originStatus 4 and targetStatus 4,
                // which applies (res 1) and leaves it at 4, so every later even call still
                // matches; odd tasks send originStatus 3 and are refused (res 0).
                return llama("/epackage/action", "regionId", "1002", "epackageId", "5", "originStatus", par ? "4" : "3",
                        "targetStatus", "4", "userId", "9").andExpect(jsonPath("$.res").value(par ? 1 : 0));
            }));
        }
        // get rethrows any assertion failure from a task wrapped in an ExecutionException, so one
        // bad reply fails the test.
        for (Future<?> llamada : llamadas) {
            llamada.get();
        }
        hilos.shutdown();
    }

    // Movimientos

    @Test
    void action() throws Exception {
        // Moves package 1 from status 3 to 12 and expects one history row recording origin 3 and
        // user 9.
        aplicado(llama("/epackage/action", "regionId", "1002", "epackageId", "1", "originStatus", "3", "targetStatus", "12", "userId", "9"));
        assertEquals(12, valor("SELECT status FROM epackage_package WHERE id = ?", 1));
        // COUNT(*) comes back as a Long, hence 1L.
        assertEquals(1L, valor("SELECT COUNT(*) FROM epackage_historial WHERE package_id = ? AND status_origen = ? AND useq = ?", 1, 3, 9));
    }

    @Test
    void movimientosRechazadosNoCambianNada() throws Exception {
        // Refused because package 1 is in status 3, not 4.
        llama("/epackage/action", "regionId", "1002", "epackageId", "1", "originStatus", "4", "targetStatus", "12", "userId", "9")
                .andExpect(jsonPath("$.res").value(0));
        // Refused because package 1 belongs to warehouse 1002, not 2000.
        llama("/epackage/action", "regionId", "2000", "epackageId", "1", "originStatus", "3", "targetStatus", "12", "userId", "9")
                .andExpect(jsonPath("$.res").value(0));
        // Refused: position 77 does not match the seeded position in area 4, rack 3, level 2.
        llama("/epackage/action_cage_in", "regionId", "1002", "epackageId", "1", "originStatus", "3", "targetStatus", "14",
                "areaId", "4", "rackId", "3", "levelId", "2", "positionId", "77", "userId", "9").andExpect(jsonPath("$.res").value(0));
        // Package 4 sits in a REJECT position, and the plain cage-out call on it is expected to be
        // refused.
        llama("/epackage/action_cage_out", "regionId", "1002", "epackageId", "4", "originStatus", "9", "targetStatus", "3",
                "areaId", "8", "rackId", "7", "levelId", "6", "positionId", "5", "userId", "9").andExpect(jsonPath("$.res").value(0));
        // None of the four refused calls may change the package rows or leave a history row.
        assertEquals(3, valor("SELECT status FROM epackage_package WHERE id = ?", 1));
        // posicion_id is NULL, and valor returns null for it.
        assertNull(valor("SELECT posicion_id FROM epackage_package WHERE id = ?", 1));
        assertEquals(5, valor("SELECT posicion_id FROM epackage_package WHERE id = ?", 4));
        assertEquals(0L, valor("SELECT COUNT(*) FROM epackage_historial"));
    }

    @Test
    void actionReject() throws Exception {
        // No origin or target status is sent; the reject call is expected to set status 8, store
        // truck 32 on the package and record reason 5 in history.
        aplicado(llama("/epackage/action_reject", "regionId", "1002", "epackageId", "2", "camClave", "32", "reasonId", "5", "userId", "9"));
        assertEquals(8, valor("SELECT status FROM epackage_package WHERE id = ?", 2));
        assertEquals(32, valor("SELECT cam_clave FROM epackage_package WHERE id = ?", 2));
        assertEquals(5, valor("SELECT motivo FROM epackage_historial WHERE package_id = ?", 2));
    }

    @Test
    void actionCageIn() throws Exception {
        aplicado(llama("/epackage/action_cage_in", "regionId", "1002", "epackageId", "1", "originStatus", "3", "targetStatus", "14",
                "areaId", "4", "rackId", "3", "levelId", "2", "positionId", "1", "userId", "9"));
        // Expected string built by ubicacion: table type, area, rack, level, position, then the
        // new status 14.
        assertEquals("NIVEL 4 3 2 1 14", ubicacion(1));
    }

    @Test
    void actionCageInReject() throws Exception {
        aplicado(llama("/epackage/action_cage_in_reject", "regionId", "1002", "epackageId", "1", "originStatus", "3", "targetStatus", "9",
                "areaId", "8", "rackId", "7", "levelId", "6", "positionId", "5", "userId", "9"));
        assertEquals("REJECT 8 7 6 5 9", ubicacion(1));
    }

    @Test
    void actionCageOut() throws Exception {
        aplicado(llama("/epackage/action_cage_out", "regionId", "1002", "epackageId", "3", "originStatus", "14", "targetStatus", "15",
                "areaId", "4", "rackId", "3", "levelId", "2", "positionId", "1", "userId", "9"));
        // CONCAT_WS skips NULLs, so "15" alone shows that cage-out cleared every position column
        // of package 3.
        assertEquals("15", ubicacion(3));
    }

    @Test
    void actionCageOutReject() throws Exception {
        aplicado(llama("/epackage/action_cage_out_reject", "regionId", "1002", "epackageId", "4", "originStatus", "9", "targetStatus", "3",
                "areaId", "8", "rackId", "7", "levelId", "6", "positionId", "5", "userId", "9"));
        // Same check for the reject area: the position columns are cleared and the status becomes
        // 3.
        assertEquals("3", ubicacion(4));
    }

    @Test
    void actionTruckIn() throws Exception {
        aplicado(llama("/epackage/action_truck_in", "regionId", "1002", "epackageId", "1", "originStatus", "3", "targetStatus", "4",
                "camClave", "31", "userId", "9"));
        assertEquals(4, valor("SELECT status FROM epackage_package WHERE id = ?", 1));
        assertEquals(31, valor("SELECT cam_clave FROM epackage_package WHERE id = ?", 1));
    }

    @Test
    void actionLeaveMueveCadaPaquete() throws Exception {
        // Two items: the first carries an explicit fecha and a null reasonId, the second omits
        // both; each package moves to status 5 and package 1 also takes truck 33.
        aplicado(lista("/epackage/action_leave", "[{\"almacen\":1002,\"packageId\":5,\"statusLeave\":4,\"tarjetStatus\":5,\"camClave\":31,"
                + "\"reasonId\":null,\"userId\":9,\"fecha\":\"2021-03-17 10:15:00\"},"
                + "{\"almacen\":1002,\"packageId\":1,\"statusLeave\":3,\"tarjetStatus\":5,\"camClave\":33,\"userId\":9}]"));
        assertEquals(5, valor("SELECT status FROM epackage_package WHERE id = ?", 5));
        assertEquals(5, valor("SELECT status FROM epackage_package WHERE id = ?", 1));
        assertEquals(33, valor("SELECT cam_clave FROM epackage_package WHERE id = ?", 1));
        // The history date must equal the supplied fecha; DATE_FORMAT turns it into a string for
        // the comparison.
        assertEquals("2021-03-17 10:15:00", valor("SELECT DATE_FORMAT(fecha, '%Y-%m-%d %H:%i:%s') FROM epackage_historial WHERE package_id = ?", 5));
    }

    @Test
    void actionLeaveFechaIlegible() throws Exception {
        // fecha cannot be parsed, so the reply is res -1 and package 5 must keep status 4.
        lista("/epackage/action_leave", "[{\"almacen\":1002,\"packageId\":5,\"statusLeave\":4,\"tarjetStatus\":5,\"camClave\":31,"
                + "\"userId\":9,\"fecha\":\"ayer\"}]").andExpect(jsonPath("$.res").value(-1));
        assertEquals(4, valor("SELECT status FROM epackage_package WHERE id = ?", 5));
    }

    @Test
    void actionSincronizate() throws Exception {
        // Like action_leave, but reasonId 2 is expected as motivo next to the supplied fecha.
        aplicado(lista("/epackage/action_sincronizate", "[{\"almacen\":1002,\"packageId\":5,\"statusLeave\":4,\"tarjetStatus\":5,"
                + "\"camClave\":31,\"reasonId\":2,\"userId\":9,\"fecha\":\"2021-03-18 08:00:00\"}]"));
        assertEquals(5, valor("SELECT status FROM epackage_package WHERE id = ?", 5));
        assertEquals("2021-03-18 08:00:00 2", valor("SELECT CONCAT(DATE_FORMAT(fecha, '%Y-%m-%d %H:%i:%s'), ' ', motivo) FROM epackage_historial WHERE package_id = ?", 5));
    }

    /**
     * Parameters alternate name and value, so the array length must be even or the loop reads past
     * its end.
     */
    private ResultActions llama(String ruta, String... parametros) throws Exception {
        MockHttpServletRequestBuilder peticion = post("/almacen/rest" + ruta);
        for (int i = 0; i < parametros.length; i += 2) {
            peticion.param(parametros[i], parametros[i + 1]);
        }
        return mvc.perform(peticion);
    }

    /**
     * Sends the JSON text unchanged as the body, for the endpoints that take an array of
     * EpackageLeaveUserDto.
     */
    private ResultActions lista(String ruta, String json) throws Exception {
        return mvc.perform(post("/almacen/rest" + ruta).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * res 1 is what the tests treat as applied.
     */
    private static void aplicado(ResultActions respuesta) throws Exception {
        respuesta.andExpect(jsonPath("$.res").value(1));
    }

    /** Status del paquete precedido de su posicion, si esta resguardado. */
    private static Object ubicacion(int id) throws Exception {
        // CONCAT_WS skips NULL columns, so a package with no position yields its status alone.
        return valor("SELECT CONCAT_WS(' ', tipo_tabla, area_resguardo_id, rack_id, nivel_id, posicion_id, status)"
                + " FROM epackage_package WHERE id = ?", id);
    }

    /**
     * Reloads Config and opens a new connection on every call; the callers close it with
     * try-with-resources.
     */
    private static Connection conexion() throws Exception {
        Config.cargaConfig();
        Conexion conex = new Conexion();
        conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
        return conex.getConexion();
    }

    /**
     * JDBC parameters are 1-based, so value i binds to index i + 1.
     */
    private static PreparedStatement prepara(Connection conn, String sql, Object... valores) throws Exception {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
        return ps;
    }

    /**
     * Runs one statement on its own connection and ignores the update count.
     */
    private static void sql(String sql, Object... valores) throws Exception {
        try (Connection conn = conexion(); PreparedStatement ps = prepara(conn, sql, valores)) {
            ps.executeUpdate();
        }
    }

    /**
     * Returns the first column of the first row, or null when there is no row; a row holding NULL
     * gives the same null.
     */
    private static Object valor(String sql, Object... valores) throws Exception {
        try (Connection conn = conexion(); PreparedStatement ps = prepara(conn, sql, valores)) {
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }
}
