/*
 * Reemplazo de la libreria externa dnn.nominae.modulobdconexion, que ningun repositorio sirve:
 * solo los miembros que llama ms-epackage.
 */
package dnn.nominae.modulobdconexion.dto;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QryRespDTO {

    private int res;
    private ArrayList<ColumnaDTO> columnas = new ArrayList<>();
    private ArrayList<HashMap<String, CampoDTO>> datosTabla = new ArrayList<>();
    /** Vacio: las llamadas del servicio no tienen parametros OUT. */
    private ArrayList<CampoDTO> paramOut = new ArrayList<>();
}
