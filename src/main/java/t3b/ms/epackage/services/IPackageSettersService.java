/*
 * Declares the state-changing package operations. Each takes plain ids, plus a date string for
 * action or a list of user DTOs for leave and synchronize, and reports its outcome through a
 * GeneralResponseDto rather than a checked exception. Callers read success or failure from the
 * returned object.
 */
package t3b.ms.epackage.services;

import java.util.List;

import t3b.ms.epackage.models.dto.EpackageLeaveUserDto;
import t3b.ms.epackage.models.dto.GeneralResponseDto;

public interface IPackageSettersService {

	/**
	 * fecha is the only String argument, so its format is whatever the implementation accepts.
	 */
	public GeneralResponseDto action(final int regionId,final int epackageId,final int originStatus,final int targetStatus,final int reasonId,final String fecha,final int userId);
	public GeneralResponseDto actionReject(final int regionId, final int epackageId,final int camClave,final int reasonId,final int userId);
	/**
	 * The four cage operations share one signature: origin and target status plus area, rack,
	 * level and position ids.
	 */
	public GeneralResponseDto actionCageIn(final int regionId, final int epackageId, final int originStatus, final int targetStatus, final int areaId, final int rackId, final int levelId, final int positionId, final int userId);
	public GeneralResponseDto actionCageInReject(final int regionId, final int epackageId, final int originStatus, final int targetStatus, final int areaId,final int rackId, final int levelId,final int positionId, final int userId);
	public GeneralResponseDto actionCageOutReject(final int regionId, final int epackageId,final int originStatus, final int targetStatus, final int areaId, final int rackId, final int levelId, final int positionId, final int userId);
	public GeneralResponseDto actionCageOut(final int regionId, final int epackageId,final int originStatus, final int targetStatus, final int areaId, final int rackId, final int levelId, final int positionId, final int userId);
	public GeneralResponseDto actionTruckIn(final int regionId, final int epackageId, final int originStatus, final int targetStatus, final int camClave, final int userId);
	/**
	 * These two take a list of users rather than scalar ids, so one call covers many entries.
	 */
	public GeneralResponseDto actionLeave(List<EpackageLeaveUserDto> usersList);
	public GeneralResponseDto actionSincronizate(List<EpackageLeaveUserDto> users);
	
}
