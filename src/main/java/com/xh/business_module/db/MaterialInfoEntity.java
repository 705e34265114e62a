/*
 * Row for one material package whose image and audio detail rows are loaded on demand through the
 * attached DaoSession. Both lists come from the same detail DAO through two separate queries keyed
 * by materialId, not by the id primary key. Each list is cached on its own, so reading images does
 * not load audios. Neither getter looks at type; any split between the two lists is made by the
 * DAO queries.
 */
package com.xh.business_module.db;

import com.xh.greendao.DaoSession;
import com.xh.greendao.MaterialInfoDetailEntityDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 素材包表：图片/音频页在 material_info_detail_entity 中按 materialId 关联
 */
public class MaterialInfoEntity {

    private Long id;
    private String materialId;
    /**
     * type is only stored here; no method in this class branches on it.
     */
    private int type;
    private String title;
    private String content;

    /** 图片页（type 2、3） */
    private List<MaterialInfoDetailEntity> images;
    /** 音频（type 4） */
    private List<MaterialInfoDetailEntity> audios;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public MaterialInfoEntity(Long id, String materialId, int type, String title, String content) {
        this.id = id;
        this.materialId = materialId;
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public MaterialInfoEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * To-many relationship, resolved on first access.
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MaterialInfoDetailEntity> getImages() {
        // Cached after the first load: if materialId is later changed from "A" to "B", this still
        // returns the list for "A".
        if (images == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MaterialInfoDetailEntityDao targetDao = daoSession.getMaterialInfoDetailEntityDao();
            List<MaterialInfoDetailEntity> imagesNew = targetDao._queryMaterialInfoEntity_Images(materialId);
            synchronized (this) {
                // Rechecked under the lock so concurrent first calls keep one list and every
                // caller returns that list.
                if (images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /**
     * To-many relationship, resolved on first access.
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MaterialInfoDetailEntity> getAudios() {
        // Follows the same lazy pattern as getImages with its own field and query; the two caches
        // never refresh each other.
        if (audios == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MaterialInfoDetailEntityDao targetDao = daoSession.getMaterialInfoDetailEntityDao();
            List<MaterialInfoDetailEntity> audiosNew = targetDao._queryMaterialInfoEntity_Audios(materialId);
            synchronized (this) {
                if (audios == null) {
                    audios = audiosNew;
                }
            }
        }
        return audios;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Must be set before either getter runs, or they throw. The field is transient, so
        // serialization drops it.
        this.daoSession = daoSession;
    }
}
