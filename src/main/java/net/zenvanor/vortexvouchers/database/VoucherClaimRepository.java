/*
 * Repository of VoucherClaim rows keyed by UUID, inheriting its CRUD operations from
 * CrudRepository.
 */
package net.zenvanor.vortexvouchers.database;

import java.util.List;
import java.util.UUID;

import net.zenvanor.vinject.annotation.component.Repository;
import net.zenvanor.vinject.database.repository.CrudRepository;

@Repository
public interface VoucherClaimRepository extends CrudRepository<VoucherClaim, UUID> {

    /**
     * Redeclared so that findAll is typed as a List of every stored claim.
     */
    @Override
    List<VoucherClaim> findAll();

}
