/*
 * Result code and message returned by the endpoints; the tests read res 1 as applied, 0 as refused
 * and -1 for an unparseable fecha.
 */
package t3b.ms.epackage.models.dto;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class GeneralResponseDto {

    private int res;
    private String msg;

}
