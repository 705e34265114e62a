/*
 * Holds one process-wide list of sign types: a caller stores it with setSignTypes, and later
 * readers get the same list object back through getInstance().
 */
package com.xh.communits;

import com.xh.responsebean.SignTypeResponseBean;

import java.util.List;

/**
 * Keeps the roll-call kinds the start reply gave, for the sign-task dialog.
 */
public class SignTypeHelper {
    private static SignTypeHelper signTypeHelper = null;
    private List<SignTypeResponseBean> signTypes;

    public static synchronized SignTypeHelper getInstance() {
        if (signTypeHelper == null) {
            signTypeHelper = new SignTypeHelper();
        }
        return signTypeHelper;
    }

    /**
     * Null until setSignTypes has been called.
     */
    public List<SignTypeResponseBean> getSignTypes() {
        return signTypes;
    }

    public void setSignTypes(List<SignTypeResponseBean> signTypes) {
        this.signTypes = signTypes;
    }
}
