/*
 * Turns the string returned by a stored-procedure call into a result for the caller. A null string
 * is treated as a database failure with code -1, an empty one as a warning with code 0, and
 * anything else as the payload. Subclasses call one of the two protected methods after each
 * repository call.
 */
package t3b.ms.epackage.services;

import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import t3b.ms.epackage.models.dto.GeneralResponseDto;
import t3b.ms.epackage.models.repository.StoreImp;
import t3b.ms.epackage.utlis.TipoMessage;

public abstract class StoreManagerService {
    /**
     * Entries logged here appear under the StoreImp logger name, not under this class.
     */
    private static final Logger log = LoggerFactory.getLogger(StoreImp.class);
    /**
     * Returns a non-empty string as is, so the result is either that String or a
     * GeneralResponseDto, and callers must check which one they got.
     */
    protected Object gestionarSimpleResultado(String jsonBd) {
        try {
            if (jsonBd == null) {
                log.error("Ocurrio error durante la conexion con la base de datos.!!!");
                return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Se ha presentado error en el servicio (Cod: ERR_CBD).");
            } else if (jsonBd.length() == 0) {
                log.warn("No se ha encontrado resultado en la base de datos.!!!");
                return new GeneralResponseDto(0, TipoMessage.ADVERTENCIA.name() + ": No se ha encontrado resultado con los parametros indicados.");
            }
            return jsonBd;
        } catch (Exception e) {
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS" + e.getMessage());
        }
    }

    protected GeneralResponseDto gestionarResultado(String jsonBd) {
        try {
            if (jsonBd == null) {
                log.error("Ocurrio error durante la conexion con la base de datos.!!!");
                return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Se ha presentado error en el servicio (Cod: ERR_CBD).");
            } else if (jsonBd.length() == 0) {
                log.warn("No se ha ejecutado procedimiento almacenado.!!!");
                return new GeneralResponseDto(0, TipoMessage.ADVERTENCIA.name() + ": No se ha podido procesar la información con los parametros indicados.");
            }
            // The whole JSON text is lowercased before parsing, keys and string values alike. A
            // reply such as {"Message":"OK"} arrives as message "ok", and only lowercase field
            // names in GeneralResponseDto receive values.
            return new Gson().fromJson(jsonBd.toLowerCase(), GeneralResponseDto.class);
        } catch (Exception e) {
            // Malformed JSON that Gson rejects ends up here as a -1 error response.
            return new GeneralResponseDto(-1, TipoMessage.ERROR.name() + ": Cod: EXCP_SERVICE_MS" + e.getMessage());
        }
    }

}
