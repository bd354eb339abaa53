/*
 * Runs package status changes in the database by calling one stored procedure per action. Each
 * public method loads settings with Config.cargaConfig and opens a fresh connection through
 * Conexion. It then passes its arguments by position into a CALL statement through the injected
 * IStore repository. The returned JSON string goes to the inherited gestionarResultado, which
 * turns it into a GeneralResponseDto. Any exception becomes a -1 response naming the method, and
 * the finally block closes the connection whenever one was obtained. The two list-taking methods
 * use one connection for a call per item.
 */
package t3b.ms.epackage.services;

import dnn.nominae.modulobdconexion.db.utils.Conexion;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import t3b.ms.epackage.models.dto.EpackageLeaveUserDto;
import t3b.ms.epackage.models.dto.GeneralResponseDto;
import t3b.ms.epackage.models.repository.IStore;
import t3b.ms.epackage.utlis.Config;
import t3b.ms.epackage.utlis.DateUtil;
import t3b.ms.epackage.utlis.TipoMessage;

/**
 * Registered as a Spring service so the repository field is injected; the repository is the only
 * state shared between calls.
 */
@Service
public class PackageSettersService extends StoreManagerService implements IPackageSettersService {

    private static final Logger log = LoggerFactory.getLogger(PackageSettersService.class);

    /**
     * Runs each CALL text with its argument list on the given connection and returns a string,
     * which gestionarResultado then interprets; null and empty strings get their own responses
     * there.
     */
    @Autowired
    private IStore repository;

    /**
     * Binds seven values in this order: region, package, origin status, target status, reason,
     * user, date. The user comes before the date even though the signature lists the date first.
     */
    @Override
    public GeneralResponseDto action(int arg_regionid, int arg_epackageid, int arg_originstatus, int arg_targetstatus,
                                     int arg_idmotivo, String arg_fecha, int arg_useq) {
        // Declared outside the try so the finally block can reach it; if setup fails before a
        // connection is obtained it stays null and nothing is closed.
        Connection conn = null;
        try {
            // Runs before each connection so the Config fields read on the next lines are loaded
            // first.
            Config.cargaConfig();
            Conexion conex = new Conexion();
            log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
            conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
            conn = conex.getConexion();
            // A supplied date string is parsed and reformatted with DateUtil, and a null one is
            // replaced by the current time, so the procedure receives a date-time string in
            // DateUtil's format either way.
            String fecha = (arg_fecha != null)?DateUtil.getDateWithTimeStr(DateUtil.getDateTime(arg_fecha)) : DateUtil.getDateWithTimeStr(new Date());
            // The procedure binds by position, so the list order must match its placeholders
            // exactly; the trailing null, null and false are the same in every method here.
            String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_ACTION(?,?,?,?,?,?,?)",
                    new ArrayList<>(Arrays.asList(arg_regionid, arg_epackageid, arg_originstatus, arg_targetstatus,
                            arg_idmotivo, arg_useq, fecha)), null, null, false);
            // A null result becomes a -1 error, an empty one a 0 warning, and any other text is
            // parsed as the response JSON.
            return super.gestionarResultado(jsonBd);
        } catch (Exception ex) {
            // Exceptions are not rethrown: a failed connection, a date that fails to parse or a
            // repository error all reach the caller as a -1 response, with the exception message
            // appended right after the method name.
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS (action)" + ex.getMessage());
        } finally {
            // A failure while closing is only logged, so it never replaces the response already
            // returned from the try or catch.
            try {
                if (conn != null) {
                    log.info("Desconectando de la base de datos. {/epackage/action}");
                    conn.close();
                }
            } catch (Exception ex) {
                log.info("Error Finaly Cath" + ex);
            }
        }
    }

    /**
     * Sends six values: region, package, the argCamClave value, reason, user and the current time.
     * No date can be supplied, so the timestamp is always taken when the call runs.
     */
    @Override
    public GeneralResponseDto actionReject(int arg_regionid, int arg_epackageid, int argCamClave, int arg_idmotivo, int arg_useq) {
        Connection conn = null;
        try {
            Config.cargaConfig();
            Conexion conex = new Conexion();
            log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
            conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
            conn = conex.getConexion();
            String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_ACTION_REJECT(?,?,?,?,?,?)",
                    new ArrayList<>(Arrays.asList(arg_regionid,arg_epackageid, argCamClave, arg_idmotivo,
                            arg_useq, DateUtil.getDateWithTimeStr(new Date()))), null, null, false);
            return super.gestionarResultado(jsonBd);
        } catch (Exception ex) {
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS (actionReject)" + ex.getMessage());
        } finally {
            try {
                if (conn != null) {
                    log.info("Desconectando de la base de datos. {/epackage/action_reject}");
                    conn.close();
                }
            } catch (Exception ex) {
                log.info("Error Finaly Cath" + ex);
            }
        }
    }

    /**
     * The user argument is bound third, right after the package, although it is last in the
     * signature. The two statuses follow, then area, rack, level and position, and no date is
     * sent.
     */
    @Override
    public GeneralResponseDto actionCageIn(int arg_regionid, int arg_epackageid,int arg_originstatus, int arg_targetstatus,
                                           int arg_areaId, int arg_rackId, int arg_levelId, int arg_positionId, int arg_useq) {
        Connection conn = null;
        try {
            Config.cargaConfig();
            Conexion conex = new Conexion();
            log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
            conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
            conn = conex.getConexion();
            String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_ACTION_CAGEIN(?,?,?,?,?,?,?,?,?)",
                    new ArrayList<>(Arrays.asList(arg_regionid, arg_epackageid, arg_useq, arg_originstatus, arg_targetstatus,
                            arg_areaId, arg_rackId, arg_levelId, arg_positionId)), null, null, false);
            return super.gestionarResultado(jsonBd);
        } catch (Exception ex) {
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS (actionCageIn)" + ex.getMessage());
        } finally {
            try {
                if (conn != null) {
                    log.info("Desconectando de la base de datos. {/epackage/action_cage_in}");
                    conn.close();
                }
            } catch (Exception ex) {
                log.info("Error Finaly Cath" + ex);
            }
        }
    }

    /**
     * Same nine-value layout as actionCageIn, with the user third, but routed to the cage-out
     * procedure.
     */
    @Override
    public GeneralResponseDto actionCageOut(int arg_regionid, int arg_epackageid,int arg_originstatus, int arg_targetstatus,
                                            int arg_areaId, int arg_rackId, int arg_levelId, int arg_positionId, int arg_useq) {
        Connection conn = null;
        try {
            Config.cargaConfig();
            Conexion conex = new Conexion();
            log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
            conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
            conn = conex.getConexion();
            String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_ACTION_CAGEOUT(?,?,?,?,?,?,?,?,?)",
                    new ArrayList<>(Arrays.asList(arg_regionid, arg_epackageid, arg_useq, arg_originstatus, arg_targetstatus,
                            arg_areaId, arg_rackId, arg_levelId, arg_positionId)), null, null, false);
            return super.gestionarResultado(jsonBd);
        } catch (Exception ex) {
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS (actionCageOut)" + ex.getMessage());
        } finally {
            try {
                if (conn != null) {
                    log.info("Desconectando de la base de datos. {/epackage/action_cage_out}");
                    conn.close();
                }
            } catch (Exception ex) {
                log.info("Error Finaly Cath" + ex);
            }
        }
    }

    /**
     * Same nine-value layout as actionCageIn, with the user third, but routed to the cage-in
     * reject procedure.
     */
    @Override
    public GeneralResponseDto actionCageInReject(int arg_regionid, int arg_epackageid,int arg_originstatus, int arg_targetstatus,
                                                 int arg_areaId, int arg_rackId, int arg_levelId, int arg_positionId, int arg_useq) {
        Connection conn = null;
        try {
            Config.cargaConfig();
            Conexion conex = new Conexion();
            log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
            conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
            conn = conex.getConexion();
            String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_ACTION_CAGEIN_REJECT(?,?,?,?,?,?,?,?,?)",
                    new ArrayList<>(Arrays.asList(arg_regionid, arg_epackageid, arg_useq, arg_originstatus, arg_targetstatus,
                            arg_areaId, arg_rackId, arg_levelId, arg_positionId)), null, null, false);
            return super.gestionarResultado(jsonBd);
        } catch (Exception ex) {
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS (actionCageInReject)" + ex.getMessage());
        } finally {
            try {
                if (conn != null) {
                    log.info("Desconectando de la base de datos. {/epackage/action_cage_in_reject}");
                    conn.close();
                }
            } catch (Exception ex) {
                log.info("Error Finaly Cath" + ex);
            }
        }
    }

    /**
     * Same nine-value layout as actionCageIn, with the user third, but routed to the cage-out
     * reject procedure.
     */
    @Override
    public GeneralResponseDto actionCageOutReject(int arg_regionid, int arg_epackageid,int arg_originstatus, int arg_targetstatus,
                                                  int arg_areaId, int arg_rackId, int arg_levelId, int arg_positionId, int arg_useq) {
        Connection conn = null;
        try {
            Config.cargaConfig();
            Conexion conex = new Conexion();
            log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
            conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
            conn = conex.getConexion();
            String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_ACTION_CAGEOUT_REJECT(?,?,?,?,?,?,?,?,?)",
                    new ArrayList<>(Arrays.asList(arg_regionid, arg_epackageid, arg_useq, arg_originstatus, arg_targetstatus,
                            arg_areaId, arg_rackId, arg_levelId, arg_positionId)), null, null, false);
            return super.gestionarResultado(jsonBd);
        } catch (Exception ex) {
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS (actionCageOutReject)" + ex.getMessage());
        } finally {
            try {
                if (conn != null) {
                    log.info("Desconectando de la base de datos. {/epackage/action_cage_out_reject}");
                    conn.close();
                }
            } catch (Exception ex) {
                log.info("Error Finaly Cath" + ex);
            }
        }
    }

    /**
     * Sends six values in signature order and no date. Unlike the other methods, it also logs the
     * raw arguments separated by spaces before connecting.
     */
    @Override
    public GeneralResponseDto actionTruckIn(int arg_regionid, int arg_epackageid, int arg_originstatus,
                                            int arg_targetstatus, int camClave, int arg_useq) {
        Connection conn = null;
        try {
            Config.cargaConfig();
            Conexion conex = new Conexion();
            log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
            log.info(arg_regionid + " " + arg_epackageid + " " + arg_originstatus + " " + arg_targetstatus
            + " " + camClave + " " + arg_useq);
            conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
            conn = conex.getConexion();
            String jsonBd = repository.obtenerResultadoStore(conn, true, "CALL DBA.EPACKAGE_MS_SP_TRUCK_IN(?,?,?,?,?,?)",
                    new ArrayList<>(Arrays.asList(arg_regionid, arg_epackageid, arg_originstatus, arg_targetstatus,
                            camClave, arg_useq)), null, null, false);
            return super.gestionarResultado(jsonBd);
        } catch (Exception ex) {
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS (actionTruckIn)" + ex.getMessage());
        } finally {
            try {
                if (conn != null) {
                    log.info("Desconectando de la base de datos. {/epackage/action_truck_in}");
                    conn.close();
                }
            } catch (Exception ex) {
                log.info("Error Finaly Cath" + ex);
            }
        }
    }

    /**
     * Calls the leave procedure once per list item over a single connection, in list order. A
     * failure on any item stops the loop and returns the -1 response, but the items before it have
     * already been sent.
     */
    @Override
    public GeneralResponseDto actionLeave(List<EpackageLeaveUserDto> ePackageLeaveDto) {
        Connection conn = null;
        try {
            Config.cargaConfig();
            Conexion conex = new Conexion();
            log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
            conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
            conn = conex.getConexion();
            // An empty list sends nothing and gets the empty-result answer.
            String jsonBd = "";
            // Each numeric field goes through Long.valueOf, and a null reason id is sent as the
            // int 0. A null date becomes the current time, while a supplied one is parsed and
            // reformatted as in action.
            for (EpackageLeaveUserDto item: ePackageLeaveDto){
                // Passes false as the second repository argument, where the single-call methods
                // pass true.
                jsonBd = repository.obtenerResultadoStore(conn, false, "CALL DBA.EPACKAGE_MS_SP_ACTION_LEAVE(?,?,?,?,?,?,?,?)",
                        new ArrayList<>(Arrays.asList(Long.valueOf(item.getAlmacen()), Long.valueOf(item.getPackageId()),
                                Long.valueOf(item.getStatusLeave()),
                                Long.valueOf(item.getTarjetStatus()), Long.valueOf(item.getCamClave()),
                                item.getReasonId() != null ? item.getReasonId() : 0,
                                Long.valueOf(item.getUserId()),
                                (item.getFecha() != null)
                                        ? DateUtil.getDateWithTimeStr(DateUtil.getDateTime(item.getFecha()))
                                        : DateUtil.getDateWithTimeStr(new Date()))), null, null, false);
            }
            // jsonBd is overwritten on each pass, so it holds only the final item's result. For
            // example, with three items the results of the first two are discarded and only the
            // third decides the response.
            return super.gestionarResultado(jsonBd);
        } catch (Exception ex) {
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS (actionLeave)" + ex.getMessage());
        } finally {
            try {
                if (conn != null) {
                    log.info("Desconectando de la base de datos. {/epackage/action_leave}");
                    conn.close();
                }
            } catch (Exception ex) {
                log.info("Error Finaly Cath" + ex);
            }
        }
    }

    /**
     * Same per-item loop, connection handling and value order as actionLeave, but routed to the
     * synchronize procedure.
     */
    @Override
    public GeneralResponseDto actionSincronizate(List<EpackageLeaveUserDto> ePackageLeaveDto) {
        Connection conn = null;
        try {
            Config.cargaConfig();
            Conexion conex = new Conexion();
            log.info(Config.host, Config.user, Config.port, Config.name, Config.driv);
            conex.creaConexion(Config.host, Config.user, Config.pass, Config.port, Config.name, Config.driv, Config.surl);
            conn = conex.getConexion();
            // An empty list sends nothing and gets the empty-result answer.
            String jsonBd = "";
            for (EpackageLeaveUserDto bean : ePackageLeaveDto) {
                // Unlike actionLeave, a supplied date string is passed through exactly as
                // received, so whatever format the caller used reaches the procedure unchanged;
                // only a null date is generated with DateUtil.
                jsonBd = repository
                        .obtenerResultadoStore(conn, false,
                                "CALL DBA.EPACKAGE_MS_SP_ACTION_SINCRONIZATE(?,?,?,?,?,?,?,?)",
                                new ArrayList<>(Arrays.asList(Long.valueOf(bean.getAlmacen()), Long.valueOf(bean.getPackageId()),
                                        Long.valueOf(bean.getStatusLeave()), Long.valueOf(bean.getTarjetStatus()),
                                        Long.valueOf(bean.getCamClave()),
                                        (bean.getReasonId() != null) ? bean.getReasonId() : 0, Long.valueOf(bean.getUserId()),
                                        ((bean.getFecha() != null) ? bean.getFecha()
                                                : DateUtil.getDateWithTimeStr(new Date())))),
                                null, null, false);
            }
            // As in actionLeave, only the last item's result is interpreted here.
            return super.gestionarResultado(jsonBd);
        } catch (Exception ex) {
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS (actionSincronizate)" + ex.getMessage());
        } finally {
            try {
                if (conn != null) {
                    log.info("Desconectando de la base de datos. {/epackage/action_sincronizate}");
                    conn.close();
                }
            } catch (Exception ex) {
                log.info("Error Finaly Cath" + ex);
            }
        }
    }


}
