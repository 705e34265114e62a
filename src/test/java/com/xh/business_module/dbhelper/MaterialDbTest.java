/*
 * Checks that storing a material a second time, from the same JSON and with type 4, keeps the
 * local audio path set in between by updateAudioLocalUrl.
 */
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
    public void audioFetchedAgainKeepsItsLocalPath() {
        MaterialInfoEntityDaoHelper materials = MaterialInfoEntityDaoHelper.newInstance();
        String audio = "{'materialId':'m2','type':4,'audios':[{'index':0,'materialId':'m2','audioUrl':'/a.mp3'}]}";
        materials.insert(material(audio), 4);
        materials.updateAudioLocalUrl("m2", "/sd/a.mp3");
        materials.insert(material(audio), 4);
        // The detail row is looked up by material id and audio index 0, the index given in the
        // JSON.
        assertEquals("/sd/a.mp3", MaterialInfoDetailEntityDaoHelper.newInstance().query("m2", 0).getLocalAudioPath());
    }

    private static MaterialInfoEntity material(String json) {
        return new Gson().fromJson(json, MaterialInfoEntity.class);
    }
}
