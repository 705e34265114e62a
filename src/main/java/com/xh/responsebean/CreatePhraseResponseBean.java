package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * Reply of sending a voice phrase; data is the phrase as stored.
 */
public class CreatePhraseResponseBean extends BaseResBean {
    private PhraseResponseBean data;

    public PhraseResponseBean getData() {
        return data;
    }

    public void setData(PhraseResponseBean data) {
        this.data = data;
    }
}
