/*
 * Immutable holder for one GenderSelection value fixed at construction; a different selection
 * needs a new instance.
 */
package com.zalbevio.wooproject.models;

import com.zalbevio.wooproject.enums.GenderSelection;

public class GenderSelectorBusModel {

    private final GenderSelection genderSelection;

    public GenderSelectorBusModel(final GenderSelection genderSelection) {
        this.genderSelection = genderSelection;
    }

    public GenderSelection getGenderSelection() {
        return genderSelection;
    }

}
