package com.zalbevio.wooproject.models.achievements;

import com.google.gson.annotations.SerializedName;
import com.zalbevio.wooproject.models.IdValue;

/**
 * An unlocked milestone; its id also names its image.
 */
public class MilestoneUnlocked {

    @SerializedName("_id")
    private IdValue id;

    public IdValue getId() {
        return id;
    }
}
