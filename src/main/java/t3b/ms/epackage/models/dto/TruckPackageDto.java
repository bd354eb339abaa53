/*
 * Links a package to a truck through camClave and an almacen value, together with an int status.
 */
package t3b.ms.epackage.models.dto;

public class TruckPackageDto {

    private int status;
    private int packageId;
    private int camClave;
    private int almacen;

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    /**
     * As with the other numeric fields except status, the getter widens the stored int to long
     * while the setter takes int.
     */
    public long getPackageId() {
        return packageId;
    }
    public void setPackageId(final int packageId) {
        this.packageId = packageId;
    }
    public long getCamClave() {
        return camClave;
    }
    public void setCamClave(int camClave) {
        this.camClave = camClave;
    }
    public long getAlmacen() {
        return almacen;
    }
    public void setAlmacen(int almacen) {
        this.almacen = almacen;
    }

}
