/*
 * Repository of VoucherTracking rows keyed by UUID, adding nothing to CrudRepository's operations.
 */
package net.zenvanor.vortexvouchers.database;

import java.util.UUID;

import net.zenvanor.vinject.annotation.component.Repository;
import net.zenvanor.vinject.database.repository.CrudRepository;

@Repository
public interface VoucherTrackingRepository extends CrudRepository<VoucherTracking, UUID> {



}
