/*
 * Exposes the package service over HTTP under /almacen/rest. Each endpoint binds its request
 * parameters or JSON body and hands them unchanged to one of two services: the getters service for
 * queries, the setters service for state changes. The result is wrapped in a 200 OK response.
 * Apart from the two injected services the controller holds no state. It does no validation or
 * error mapping, so any failure comes either from Spring's parameter binding or from the services.
 * Every endpoint, the read-only lookups included, is mapped as POST.
 */
package t3b.ms.epackage.controllers;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import t3b.ms.epackage.models.dto.EpackageLeaveUserDto;
import t3b.ms.epackage.models.dto.GeneralResponseDto;
import t3b.ms.epackage.services.IEpackageGettersService;
import t3b.ms.epackage.services.IPackageSettersService;
import t3b.ms.epackage.utlis.StatusPackage;
import t3b.ms.epackage.utlis.TipoFiltro;
import t3b.ms.epackage.utlis.TipoTabla;

@RestController
@RequestMapping(path = "/almacen/rest")
public class EpackageController {

    /**
     * Serves every lookup endpoint and every /sync endpoint.
     */
    @Autowired
    private IEpackageGettersService gettersService;

    /**
     * Serves every endpoint that changes a package's status, position or truck. All of them
     * declare a GeneralResponseDto response except the two that take a list body, whose response
     * type is left open.
     */
    @Autowired
    private IPackageSettersService settersService;

    /**
     * Both parameters are primitive and required. A request that omits either one, or sends a
     * non-numeric value, is rejected by Spring's binding before the service runs.
     */
    @PostMapping(value = "/epackage/packages_status", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> listPackagesStatus(@RequestParam(required = true) int regionId, @RequestParam(required = true) int statusId) {
        return ResponseEntity.ok().body(this.gettersService.findByRegionAndStatus(regionId, statusId));
    }

    @PostMapping(value = "/epackage/find_BarCode_Ub", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> findBarCodeUb(@RequestParam(required = true) String BarCodeUb) {
        return ResponseEntity.ok().body(this.gettersService.findBarCodeUb(BarCodeUb, TipoTabla.NIVEL));
    }

    /**
     * Same barcode lookup as the endpoint above, differing only in passing TipoTabla.REJECT as the
     * table selector.
     */
    @PostMapping(value = "/epackage/find_BarCode_Ub_Reject", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> findBarCodeUbReject(@RequestParam(required = true) String BarCodeUb) {
        return ResponseEntity.ok().body(this.gettersService.findBarCodeUb(BarCodeUb, TipoTabla.REJECT));
    }

    /**
     * Shares findByRegionAndDate with packageToDate, and only the filter differs:
     * ALMACEN_FECHA_STATUS here, ALMACEN_FECHA there. The date arrives as a raw string and is not
     * parsed at this layer, so its format is whatever the service expects.
     */
    @PostMapping(value = "/epackage/providers", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> providers(@RequestParam(required = true) int regionId, @RequestParam(required = true) String date) {
        return ResponseEntity.ok().body(this.gettersService.findByRegionAndDate(regionId, date, TipoFiltro.ALMACEN_FECHA_STATUS));
    }

    @PostMapping(value = "/epackage/packageToDate", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> packageToDate(@RequestParam(required = true) int regionId, @RequestParam(required = true) String date) {
        return ResponseEntity.ok().body(this.gettersService.findByRegionAndDate(regionId, date, TipoFiltro.ALMACEN_FECHA));
    }

    /**
     * Takes no parameters and applies no region filter at this layer; it returns whatever
     * findAllProviders yields.
     */
    @PostMapping(value = "/epackage/providersCat", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> providersCat() {
        return ResponseEntity.ok().body(this.gettersService.findAllProviders());
    }

    /**
     * Position lookups come in two variants that pass the same regionId and differ only in the
     * TipoTabla value: NIVEL here, REJECT in positionPackageReject.
     */
    @PostMapping(value = "/epackage/position_package", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> positionPackage(@RequestParam(required = true) int regionId) {
        return ResponseEntity.ok().body(this.gettersService.findPackagePositions(regionId, TipoTabla.NIVEL));
    }

    @PostMapping(value = "/epackage/position_package_reject", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> positionPackageReject(@RequestParam(required = true) int regionId) {
        return ResponseEntity.ok().body(this.gettersService.findPackagePositions(regionId, TipoTabla.REJECT));
    }

    /**
     * Region-scoped truck lookup; unlike the position endpoints it passes no table selector.
     */
    @PostMapping(value = "/epackage/truck_package", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> truckPackage(@RequestParam(required = true) int regionId) {
        return ResponseEntity.ok().body(this.gettersService.findPackageTruck(regionId));
    }

    /**
     * The /sync endpoints sit outside the /epackage prefix but use the same getters service; here
     * packages are filtered by region only.
     */
    @PostMapping(value = "/sync/packages", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> syncPackages(@RequestParam(required = true) int regionId) {
        return ResponseEntity.ok().body(this.gettersService.findPackagesByRegion(regionId));
    }

    /**
     * Unlike syncPackages it takes no regionId, so no region filter is applied at this layer.
     */
    @PostMapping(value = "/sync/packages_trucks", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> syncPackagesTrucks() {
        return ResponseEntity.ok().body(this.gettersService.findPackagesTrucks());
    }

    /**
     * Spring converts the tipo parameter to the TipoTabla enum by constant name, for example
     * tipo=REJECT. A name that matches no constant fails binding, and the service is not called.
     */
    @PostMapping(value = "/sync/areas", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> syncAreas(@RequestParam(required = true) TipoTabla tipo) {
        return ResponseEntity.ok().body(this.gettersService.findAreas(tipo));
    }

    /**
     * The client supplies both origin and target status. The two remaining service arguments are
     * fixed to StatusPackage.DEFAULT's value and null, so this endpoint can never set them. All
     * arguments are positional ints, so their order must match the service signature exactly.
     */
    @PostMapping("/epackage/action")
    public ResponseEntity<GeneralResponseDto> action(
            @RequestParam(required = true) int regionId,
            @RequestParam(required = true) int epackageId,
            @RequestParam(required = true) int originStatus,
            @RequestParam(required = true) int targetStatus,
            @RequestParam(required = true) int userId) {
        return ResponseEntity.ok().body(
                this.settersService.action(
                        regionId,
                        epackageId,
                        originStatus,
                        targetStatus,
                        StatusPackage.DEFAULT.getValue(),
                        null,
                        userId));
    }

    /**
     * Unlike action, no origin or target status is sent. The client gives a camClave and a
     * reasonId, and any status change is left to the service.
     */
    @PostMapping("/epackage/action_reject")
    public ResponseEntity<GeneralResponseDto> actionReject(
            @RequestParam(required = true) int regionId,
            @RequestParam(required = true) int epackageId,
            @RequestParam(required = true) int camClave,
            @RequestParam(required = true) int reasonId,
            @RequestParam(required = true) int userId) {
        return ResponseEntity.ok().body(
                this.settersService.actionReject(
                        regionId,
                        epackageId,
                        camClave,
                        reasonId,
                        userId));
    }



    /**
     * The four cage endpoints take the same nine int parameters and forward them in the same
     * order. Because every argument is an int, swapping two of them would still compile and would
     * silently send the wrong value to the service.
     */
    @PostMapping("/epackage/action_cage_in")
    public ResponseEntity<GeneralResponseDto> actionCageIn(
            @RequestParam(required = true) int regionId,
            @RequestParam(required = true) int epackageId,
            @RequestParam(required = true) int originStatus,
            @RequestParam(required = true) int targetStatus,
            @RequestParam(required = true) int areaId,
            @RequestParam(required = true) int rackId,
            @RequestParam(required = true) int levelId,
            @RequestParam(required = true) int positionId,
            @RequestParam(required = true) int userId) {
        return ResponseEntity.ok().body(
                this.settersService.actionCageIn(
                        regionId,
                        epackageId,
                        originStatus,
                        targetStatus,
                        areaId,
                        rackId,
                        levelId,
                        positionId,
                        userId));
    }

    /**
     * Reject counterpart of actionCageIn, with identical parameters and identical forwarding
     * order.
     */
    @PostMapping("/epackage/action_cage_in_reject")
    public ResponseEntity<GeneralResponseDto> actionCageInReject(
            @RequestParam(required = true) int regionId,
            @RequestParam(required = true) int epackageId,
            @RequestParam(required = true) int originStatus,
            @RequestParam(required = true) int targetStatus,
            @RequestParam(required = true) int areaId,
            @RequestParam(required = true) int rackId,
            @RequestParam(required = true) int levelId,
            @RequestParam(required = true) int positionId,
            @RequestParam(required = true) int userId) {
        return ResponseEntity.ok().body(
                this.settersService.actionCageInReject(
                        regionId,
                        epackageId,
                        originStatus,
                        targetStatus,
                        areaId,
                        rackId,
                        levelId,
                        positionId,
                        userId));
    }

    /**
     * Reject counterpart of actionCageOut. The four location ids areaId, rackId, levelId and
     * positionId are passed through as given, with no check at this layer that they belong to
     * regionId.
     */
    @PostMapping("/epackage/action_cage_out_reject")
    public ResponseEntity<GeneralResponseDto> actionCageOutReject(
            @RequestParam(required = true) int regionId,
            @RequestParam(required = true) int epackageId,
            @RequestParam(required = true) int originStatus,
            @RequestParam(required = true) int targetStatus,
            @RequestParam(required = true) int areaId,
            @RequestParam(required = true) int rackId,
            @RequestParam(required = true) int levelId,
            @RequestParam(required = true) int positionId,
            @RequestParam(required = true) int userId) {
        return ResponseEntity.ok().body(
                this.settersService.actionCageOutReject(
                        regionId,
                        epackageId,
                        originStatus,
                        targetStatus,
                        areaId,
                        rackId,
                        levelId,
                        positionId,
                        userId));
    }

    /**
     * Same parameter set as actionCageIn, routed to the service's cage-out operation.
     */
    @PostMapping("/epackage/action_cage_out")
    public ResponseEntity<GeneralResponseDto> actionCageOut(
            @RequestParam(required = true) int regionId,
            @RequestParam(required = true) int epackageId,
            @RequestParam(required = true) int originStatus,
            @RequestParam(required = true) int targetStatus,
            @RequestParam(required = true) int areaId,
            @RequestParam(required = true) int rackId,
            @RequestParam(required = true) int levelId,
            @RequestParam(required = true) int positionId,
            @RequestParam(required = true) int userId) {
        return ResponseEntity.ok().body(
                this.settersService.actionCageOut(
                        regionId,
                        epackageId,
                        originStatus,
                        targetStatus,
                        areaId,
                        rackId,
                        levelId,
                        positionId,
                        userId));
    }

    /**
     * Loading onto a truck identifies the truck by camClave instead of by an area, rack, level and
     * position.
     */
    @PostMapping("/epackage/action_truck_in")
    public ResponseEntity<GeneralResponseDto> actionTruckIn(
            @RequestParam(required = true) int regionId,
            @RequestParam(required = true) int epackageId,
            @RequestParam(required = true) int originStatus,
            @RequestParam(required = true) int targetStatus,
            @RequestParam(required = true) int camClave,
            @RequestParam(required = true) int userId) {
        return ResponseEntity.ok().body(
                this.settersService.actionTruckIn(
                        regionId,
                        epackageId,
                        originStatus,
                        targetStatus,
                        camClave,
                        userId));
    }

    /**
     * Takes a JSON array body that Spring deserializes into EpackageLeaveUserDto items. An empty
     * array still reaches the service, and the declared response type is left open.
     */
    @PostMapping("/epackage/action_leave")
    public ResponseEntity<?> actionLeave(@RequestBody List<EpackageLeaveUserDto> ePackageLeaveDto) {
        return ResponseEntity.ok().body(
                this.settersService.actionLeave(ePackageLeaveDto));
    }

    /**
     * Same body shape as actionLeave, routed to actionSincronizate instead.
     */
    @PostMapping("/epackage/action_sincronizate")
    public ResponseEntity<?> actionSincronizate(@RequestBody List<EpackageLeaveUserDto> ePackageLeaveDto) {
        return ResponseEntity.ok().body(
                this.settersService.actionSincronizate(ePackageLeaveDto));
    }


}
