/*
 * Declares four filter kinds; every one starts with ALMACEN, optionally adding FECHA, STATUS or
 * both.
 */
package t3b.ms.epackage.utlis;

public enum TipoFiltro {
    ALMACEN,
    ALMACEN_STATUS,
    ALMACEN_FECHA_STATUS,
    ALMACEN_FECHA

}
