package t3b.ms.epackage.services;

import java.util.List;

import t3b.ms.epackage.models.dto.EpackageLeaveUserDto;
import t3b.ms.epackage.models.dto.GeneralResponseDto;

/**
 * Write operations, each reporting its outcome in a GeneralResponseDto.
 */
public interface IPackageSettersService {

	/**
	 * Takes seven arguments, the same count as the markers in EPACKAGE_MS_SP_ACTION.
	 */
	public GeneralResponseDto action(final int epackageId,final int positionIdOrigin,final int levelIdOrigin,final int rackIdOrigin,final int areaIdOrigin,final String barcodeUb,final int country);
	public GeneralResponseDto actionReject(final int articleIdReplace, final int barcodeProvider,final int packing,final int status,final int epackageId);
	/**
	 * Takes nine arguments, the same count as the markers in EPACKAGE_MS_SP_ACTION_CAGEIN.
	 */
	public GeneralResponseDto actionCageIn(final int epackageId, final int truckId, final int containerId, final int userId, final int regionId, final int status, final int tableParent, final int impresora, final int iata);
	public GeneralResponseDto actionCageInReject(final int epackageId, final int truckId, final int userId, final int rejectTypeId, final int status,final int observations, final int table,final int barcode, final int iata);
	public GeneralResponseDto actionCageOutReject(final int articleId, final int packag,final int providerId, final int articlesCant, final int userId, final int warehouseId, final int positionId, final int rackId, final int levelId);
	public GeneralResponseDto actionCageOut(final int articleId, final int packag,final int providerId, final int articlesCant, final int userId, final int warehouseId, final int positionId, final int rackId, final int levelId);
	public GeneralResponseDto actionTruckIn(final int tipoMovimiento, final int truckId, final int rejectId, final int clave, final int setId, final int userId);
	/**
	 * Takes a whole list of users in a single call, like actionSincronizate below.
	 */
	public GeneralResponseDto actionLeave(List<EpackageLeaveUserDto> usersList);
	public GeneralResponseDto actionSincronizate(List<EpackageLeaveUserDto> users);
	
}
