/*
 * Serializable bean that reads the provisioning mode once from OIMEnv and caches whether it equals
 * "OFF", ignoring case; the setter can override the cached value.
 */
package oracle.iam.uiplatform.platform;

import java.io.Serializable;

import oracle.iam.platform.utils.OIMEnv;

public class EnvBean implements Serializable {

    private static final long  serialVersionUID = 1L;

    private Boolean provisioningModeOff = null;

    public Boolean getProvisioningModeOff(){
        // Null means the mode has not been looked up yet, so the lookup runs only on the first
        // call.
        if (provisioningModeOff == null){
            try {
                // Set before the lookup so that a failure or a null mode caches FALSE and is not
                // retried.
                provisioningModeOff = Boolean.FALSE;
                String provModeValue = OIMEnv.getProvisioningMode();
                if (provModeValue != null)
                    provisioningModeOff = "OFF".equalsIgnoreCase(provModeValue);
            } catch (Exception e){
                // lookup failures leave the mode at FALSE
            }
        }
        return provisioningModeOff;
    }

    public void setProvisioningModeOff(Boolean provModeOff){
        // Passing null makes the next getter call look the mode up again.
        provisioningModeOff = provModeOff;
    }
}
