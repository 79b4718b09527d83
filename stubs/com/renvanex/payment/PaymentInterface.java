package com.renvanex.payment;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;

/**
 * Stand-in for the billing plug-in (billing is an outside service, not part of this project):
 * every purchase is answered unpaid.
 */
@YPlugin(entrance = YPlugin.Entrance.ACTIVITY, strategy = YPlugin.Policy.FORCE)
public class PaymentInterface extends YmnPluginWrapper {

    private static int Payment_unpaid = 139002;

    @YFunction(name = "payForProduct")
    public void payForProduct(String args) {
        sendResult(Payment_unpaid, "unpaid");
    }

    @Override
    public String getPluginId() {
        return "139";
    }

    @Override
    public String getPluginName() {
        return "payment";
    }

    @Override
    public int getPluginVersion() {
        return 1;
    }

    @Override
    public String getSdkVersion() {
        return "1.0";
    }
}
