package t3b.ms.epackage.utlis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fecha con hora en el formato que la base de datos toma como DATETIME.
 */
public class DateUtil {

    private static final String FORMATO_FECHA_HORA = "yyyy-MM-dd HH:mm:ss";

    public static String getDateWithTimeStr(Date fecha) {
        return new SimpleDateFormat(FORMATO_FECHA_HORA).format(fecha);
    }

    public static Date getDateTime(String fecha) throws ParseException {
        return new SimpleDateFormat(FORMATO_FECHA_HORA).parse(fecha);
    }

}
