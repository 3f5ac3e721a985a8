/*
 * List item wrapping one air together with its number within its run and whether it is the
 * session's highest. The section flag decides whether JumpsAdapter draws it as a header. Title and
 * description are always null and delete marking does nothing.
 */
package com.zalbevio.wooproject.ui.jumps.adapters;

import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.ui.view.adapter.SectionListItem;

public class JumpSectionListItem implements SectionListItem {
    private boolean section;
    private AirsDB air;
    private int index;
    private boolean isHighest;

   public JumpSectionListItem (boolean section, AirsDB air, int index, boolean isHighest) {
       this.section = section;
       this.air = air;
       this.index = index;
       this.isHighest = isHighest;
    }

    @Override
    public boolean isSection(){
        return section;
    }


    public AirsDB getAir() {
        return air;
    }


    public int getIndex() {
        return index;
    }

    public boolean isHighest() {
        return isHighest;
    }



    @Override
    public String getDescription() {
        return null;
    }



    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isMarkedForDelete() {
        return false;
    }

    @Override
    public void markForDelete(boolean mark) {

    }
}
