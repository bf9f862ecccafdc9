/*
 * Main plugin class, marked as the dependency-injection root for the net.zenvanor.vortexvouchers
 * package, with createInstance off. It also declares the VortexCore template it depends on. It
 * publishes two namespaced keys under the "vortexvouchers" namespace as shared constants. Its only
 * lifecycle work is setting up the database in the load hook.
 */
package net.zenvanor.vortexvouchers;

import net.zenvanor.vinject.annotation.component.Root;
import net.zenvanor.vinject.annotation.template.TemplateDependency;
import net.zenvanor.vortexvouchers.core.VortexPlugin;

import org.bukkit.NamespacedKey;
import org.jetbrains.annotations.Nullable;

@Root(
        packageName = "net.zenvanor.vortexvouchers",
        createInstance = false,
        templateDependencies = {
                @TemplateDependency(
                        groupId = "net.zenvanor",
                        artifactId = "VortexCore",
                        version = "3.0.0"
                )
        }
)
public final class VortexVouchers extends VortexPlugin {

    // Public static constants, so every component builds keys that are equal to these, with the
    // same namespace and key.
    public static final NamespacedKey VOUCHER_KEY = new NamespacedKey("vortexvouchers", "voucher");
    public static final NamespacedKey UNIQUE_ID_KEY = new NamespacedKey("vortexvouchers", "unique_id");

    @Override
    protected void verifyLicense() throws IllegalStateException {
    }

    @Override
    public void onPreComponentLoad() {
    }

    @Override
    public void onPluginLoad() {
        // Database setup is the only work in any hook here; the enable and disable hooks stay
        // empty.
        initDatabase();
    }

    @Override
    protected void onPluginEnable() {

    }

    @Override
    protected void onPluginDisable() {

    }

    @Override
    protected @Nullable Integer getBstatsPluginId() {
        return 29102;
    }
}
