/*
 * Lazily created holder of the phrase DAO with insert-or-replace, update and lookup by voiceId.
 * The constructor is public, so besides the shared getInstance object other code can create extra
 * instances, and each one fetches the DAO from DaoManager's shared session.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.PhraseInfoDao;

/**
 * 短语语音的本地记录，按 voiceId 存取
 */
public class PhraseInfoDaoHelper {
    private static PhraseInfoDaoHelper phraseInfoDaoHelper;
    private PhraseInfoDao phraseInfoDao;

    public static synchronized PhraseInfoDaoHelper getInstance() {
        if (phraseInfoDaoHelper == null) {
            synchronized (PhraseInfoDaoHelper.class) {
                if (phraseInfoDaoHelper == null) {
                    phraseInfoDaoHelper = new PhraseInfoDaoHelper();
                }
            }
        }
        return phraseInfoDaoHelper;
    }

    public PhraseInfoDaoHelper() {
        phraseInfoDao = DaoManager.getInstance().getDaoSession().getPhraseInfoDao();
    }

    public void insert(PhraseInfo phraseInfo) {
        phraseInfoDao.insertOrReplace(phraseInfo);
    }

    public void updatePhrase(PhraseInfo phraseInfo) {
        // update targets the row with the entity's key, so the record must already be stored.
        phraseInfoDao.update(phraseInfo);
    }

    /**
     * 没有记录时返回null
     */
    public PhraseInfo getPhraseInfo(String voiceId) {
        if (voiceId == null) {
            return null;
        }
        // unique() returns null when nothing matches and throws if more than one row has this
        // voiceId.
        return phraseInfoDao.queryBuilder().where(PhraseInfoDao.Properties.VoiceId.eq(voiceId)).unique();
    }
}
