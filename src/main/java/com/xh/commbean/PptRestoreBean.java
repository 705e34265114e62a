package com.xh.commbean;

import com.xh.comm.bean.channel.Ma;
import java.util.List;

/**
 * Strokes read back for a PPT page, and whether they belong to the draft layer.
 */
public class PptRestoreBean {
    private List<Ma> stokes;
    private boolean draftStatus;

    public List<Ma> getStokes() {
        return stokes;
    }

    public void setStokes(List<Ma> stokes) {
        this.stokes = stokes;
    }

    public boolean isDraftStatus() {
        return draftStatus;
    }

    public void setDraftStatus(boolean draftStatus) {
        this.draftStatus = draftStatus;
    }
}
