/*
 * Mutable data carrier for one package; Lombok generates getters, setters, equals, hashCode and
 * toString over all twelve fields.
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
public class EpackageDto {

    private long id;
    private String folio;
    private String description;
    private int providerId;
    private int storeId;
    private int regionId;
    private int articleId;
    private String receiptDate;
    private String barcode;
    private String unity;
    /**
     * The numeric status and its text form statusActual are separate fields, and nothing here
     * keeps them in step.
     */
    private int status;
    private String statusActual;

}
