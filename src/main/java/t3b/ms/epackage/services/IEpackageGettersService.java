/*
 * Declares the read operations by region, status, date, barcode, providers, positions, trucks and
 * areas. Each returns a bare Object, so callers depend on the runtime type the implementation
 * chooses.
 */
package t3b.ms.epackage.services;

import t3b.ms.epackage.utlis.TipoFiltro;
import t3b.ms.epackage.utlis.TipoTabla;

public interface IEpackageGettersService {

		
	public Object findPackagesByRegion(final int region);
	public Object findPackagesTrucks();
	public Object findByRegionAndStatus(final int region,final int status);
	public Object findByRegionAndDate(int region, String fecha, final TipoFiltro tipoFiltro);
	public Object findBarCodeUb(final String barcode, final TipoTabla tipoTabla);
	public Object findAllProviders();
	public Object findPackagePositions(final int regionId,final TipoTabla tipoTabla);
	public Object findPackageTruck(final int regionId);
	public Object findAreas(final TipoTabla tipoTabla);
 
}
