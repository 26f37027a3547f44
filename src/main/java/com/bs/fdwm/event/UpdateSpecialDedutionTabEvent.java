/*
 * Carries two string totals, total_after and total_loss, as public fields set in the constructor.
 */
package com.bs.fdwm.event;

public class UpdateSpecialDedutionTabEvent {

    public String total_after;
    public String total_loss;

    public UpdateSpecialDedutionTabEvent(String total_after, String total_loss) {
        this.total_after = total_after;
        this.total_loss = total_loss;
    }

}
