/*
 * Reemplazo de la libreria externa dnn.nominae.modulobdconexion, que ningun repositorio sirve:
 * solo los miembros que llama ms-epackage.
 */
package dnn.nominae.modulobdconexion.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ColumnaDTO {

    private String etiqueta;
    /** Tipo java.sql.Types de la columna. */
    private int idTipo;
}
