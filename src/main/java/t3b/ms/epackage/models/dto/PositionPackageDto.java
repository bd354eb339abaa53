/*
 * Carries a package's location as area, rack, level and position ids plus a boolean status, using
 * hand-written accessors instead of Lombok.
 */
package t3b.ms.epackage.models.dto;

public class PositionPackageDto {

    private boolean status;
    private int packageId;
    private int positionId;
    private int levelId;
    private int rackId;
    private int areaId;

    public boolean isStatus() {
        return status;
    }
    public void setStatus(boolean status) {
        this.status = status;
    }
    /**
     * Each id is stored as an int, but its getter returns long (a lossless widening) while its
     * setter takes int, so the property type differs between getter and setter.
     */
    public long getPackageId() {
        return packageId;
    }
    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }
    public long getPositionId() {
        return positionId;
    }
    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }
    public long getLevelId() {
        return levelId;
    }
    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }
    public long getRackId() {
        return rackId;
    }
    public void setRackId(int rackId) {
        this.rackId = rackId;
    }
    public long getAreaId() {
        return areaId;
    }
    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

}
