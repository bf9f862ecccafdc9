/*
 * A persisted claim, keyed by a UUID and stored in table vortexvouchers_claims, with Lombok
 * generating its accessors, builder and constructors.
 */
package net.zenvanor.vortexvouchers.database;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.zenvanor.vinject.annotation.database.Column;
import net.zenvanor.vinject.annotation.database.Entity;
import net.zenvanor.vinject.annotation.database.Id;

@Entity(table = "vortexvouchers_claims")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class VoucherClaim {

    @Id
    private UUID uniqueId;
    /**
     * When built without a value, the builder sets this to the build time in epoch milliseconds.
     */
    @Column(nullable = false)
    @Builder.Default
    private Long claimedAt = System.currentTimeMillis();

}
