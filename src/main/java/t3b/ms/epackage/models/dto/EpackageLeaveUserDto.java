/*
 * Holds one package movement for a batch request; the tests post JSON arrays of these objects to
 * action_leave and action_sincronizate.
 */
package t3b.ms.epackage.models.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class EpackageLeaveUserDto {

    private int almacen;
    private int packageId;
    private int statusLeave;
    private int tarjetStatus;
    private int camClave;
    /**
     * Boxed, so a JSON null or an absent reasonId stays null instead of becoming 0.
     */
    private Integer reasonId;
    private int userId;
    private String fecha;

}
