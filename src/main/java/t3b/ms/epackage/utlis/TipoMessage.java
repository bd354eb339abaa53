package t3b.ms.epackage.utlis;

/**
 * Reordering constants changes ordinal(), which then no longer matches earlier values.
 */
public enum TipoMessage {
    OK, //el proceso termino correctamente
    INFORMACION, //Si quisiera mostrar un mensaje de guía.
    ADVERTENCIA, //Mensaje indicandole que realice alguna acción.
    ERROR, //Cuando ocurre una Exception controlada.
    EXCEPCION //No controlada

}
