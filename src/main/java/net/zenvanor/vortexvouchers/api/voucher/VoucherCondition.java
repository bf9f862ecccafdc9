/*
 * A condition, identified by id, with its expression text and the commands tied to it.
 */
package net.zenvanor.vortexvouchers.api.voucher;

import java.util.List;

public interface VoucherCondition {
    String id();
    String condition();
    List<String> commands();
}
