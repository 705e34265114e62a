package com.xh.business_module.dbhelper;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.xh.business_module.db.MaterialInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Material pages and audio, stored as CreateTaskHelper stores a fetched material. */
@RunWith(RobolectricTestRunner.class)
public class MaterialDbTest extends FreshDbTestBase {

    @Test
    public void materialPagesAndAudioAreStored() {
        MaterialInfoEntityDaoHelper materials = MaterialInfoEntityDaoHelper.newInstance();
        materials.insert(material("{'materialId':'m1','type':2,'title':'图片','images':[{'index':0,'materialId':'m1','imageUrl':'/a.png'},"
                + "{'index':1,'materialId':'m1','imageUrl':'/b.png'}]}"), 2);
        materials.insert(material("{'materialId':'m2','type':4,'audios':[{'index':0,'materialId':'m2','audioUrl':'/a.mp3'}]}"), 4);

        assertEquals("图片", materials.query("m1").getTitle());
        assertEquals("/b.png", MaterialInfoDetailEntityDaoHelper.newInstance().query("m1", 1).getImageUrl());
        assertEquals(2, MaterialInfoDetailEntityDaoHelper.newInstance().query("m1").size());
        materials.updateAudioLocalUrl("m2", "/sd/a.mp3");
        assertEquals("/sd/a.mp3", MaterialInfoDetailEntityDaoHelper.newInstance().query("m2", 0).getLocalAudioPath());
    }

    @Test
    public void audioFetchedAgainKeepsItsLocalPath() {
        MaterialInfoEntityDaoHelper materials = MaterialInfoEntityDaoHelper.newInstance();
        String audio = "{'materialId':'m2','type':4,'audios':[{'index':0,'materialId':'m2','audioUrl':'/a.mp3'}]}";
        materials.insert(material(audio), 4);
        materials.updateAudioLocalUrl("m2", "/sd/a.mp3");
        materials.insert(material(audio), 4);
        assertEquals("/sd/a.mp3", MaterialInfoDetailEntityDaoHelper.newInstance().query("m2", 0).getLocalAudioPath());
    }

    private static MaterialInfoEntity material(String json) {
        return new Gson().fromJson(json, MaterialInfoEntity.class);
    }
}
