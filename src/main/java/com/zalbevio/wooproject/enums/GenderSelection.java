/*
 * Maps the stored int codes 0, 1 and 2 to gender filter values and back; getFromSelection turns
 * any other code, such as -1 or 5, into EVERYONE, so a lookup never fails.
 */
package com.zalbevio.wooproject.enums;

public enum GenderSelection {
    EVERYONE(0),
    MEN(1),
    WOMAN(2);

    int selection;

    GenderSelection(int selection) {
        this.selection = selection;
    }

    public int getSelection() {
        return selection;
    }

    public static GenderSelection getFromSelection(int selection) {
        switch (selection) {
            case 1:
                return MEN;
            case 2:
                return WOMAN;
            default:
                return EVERYONE;
        }
    }
}
