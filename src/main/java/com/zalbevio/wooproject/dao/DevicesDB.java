package com.zalbevio.wooproject.dao;

/**
 * A known WOO device. name is the device's BLE address and the row key; isDefault marks the
 * device the app connects to.
 */
public class DevicesDB {

    private Boolean isDefault;
    private String name;

    public DevicesDB(Boolean isDefault, String name) {
        this.isDefault = isDefault;
        this.name = name;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
