/*
 * Declares three table kinds, INICIAL, NIVEL and REJECT, with no fields or behavior.
 */
package t3b.ms.epackage.utlis;

public enum TipoTabla {
    INICIAL,
    NIVEL,
    REJECT;
}
