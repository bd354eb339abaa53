package t3b.ms.epackage.utlis;

/**
 * ordinal() does not match getValue() because the constants are not in numeric order.
 */
public enum StatusPackage {
    SUCCESS(1),
    DEFAULT(0),
    RECEIPT_PENDING(3),
    RECEIPT_RECEIVED(12),
    PICKING_RECEIVED(13),
    PICKING_CAGE_IN(14),
    PICKING_CAGE_OUT(15),
    SHIPMENT_RECEIVED(4),
    SHIPMENT_TO_STORE(5),
    STORE_RECEIVED(6),
    SHIPMENT_TO_ALMACEN_REJECT(9),
    SHIPMENT_TO_TRANSIT_REJECT(8),
    SHIPMENT_TO_STORE_REJECT(7),
    SHIPMENT_TO_ALMACEN_REASIGN(19),
    SHIPMENT_TO_TRANSIT_REASIGN(18);


    private int value;

    StatusPackage(int value) { this.value = value; }
    public int getValue(){ return this.value; }

}
