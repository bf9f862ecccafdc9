/*
 * Tracks one voucher instance by UUID, with its voucher id, creator, creation time and used flag,
 * in table vortexvouchers_tracking.
 */
package net.zenvanor.vortexvouchers.database;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.zenvanor.vinject.annotation.database.Column;
import net.zenvanor.vinject.annotation.database.Entity;

@Entity(table = "vortexvouchers_tracking")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class VoucherTracking {

    /**
     * The primary key is set through the Column annotation, not the Id annotation that
     * VoucherClaim uses.
     */
    @Column(primaryKey = true, nullable = false)
    private UUID uniqueId;
    @Column(nullable = false)
    private String voucherId;
    @Column(nullable = false)
    private UUID creatorId;
    /**
     * When built without a value, the builder uses the current epoch milliseconds.
     */
    @Column(nullable = false)
    @Builder.Default
    private Long createdAt = System.currentTimeMillis();
    /**
     * Instances made with the builder start as unused unless a value is given.
     */
    @Column(nullable = false)
    @Builder.Default
    private Boolean used = false;

}
