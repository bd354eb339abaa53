/*
 * Reemplazo de la libreria externa dnn.nominae.modulobdconexion, que ningun repositorio sirve:
 * solo los miembros que llama ms-epackage.
 */
package dnn.nominae.modulobdconexion.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CampoDTO {

    /** Nulo para un NULL de SQL. */
    private Object valor;
}
